/*
 * Holds the nineteen views of the schedule switch layout as public final fields: images and labels
 * for the off, auto and standard choices, an expansion button, containers, an overlay and a
 * no-schedule view. A subclass locates every view and passes them to the constructor once. Screens
 * then read the fields directly, since the class declares no variables or methods of its own.
 */
package com.privomex.xivley.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class SwitchScheduleBinding extends ViewDataBinding {


      public final TextView autoLabel;

      public final ImageView autoSchedule;

      public final Button btnExpansion;

      public final FrameLayout container;

      public final ImageButton ivOffAutoSchedule;

      /**
       * The outermost view of the layout; SwitchScheduleBindingImpl fills it from slot 0 of its
       * mapped array and clears its tag.
       */
      public final RelativeLayout rootLayout;

      public final ImageView noSchedule;

      public final LinearLayout noScheduleView;

      public final TextView offLabel;

      public final FrameLayout overLay;

      public final RelativeLayout rlContainer;

      public final TextView scheduleOffText;

      public final TextView standardLabel;

      public final ImageView standardSchedule;

      public final RelativeLayout switchParentLayout;

      public final LinearLayout switchTextLayout;

      public final LinearLayout switchesView;

      public final LinearLayout toggleButtons;

      public final TextView tvOffAutoSchedule;

    /**
     * Nineteen views follow in field order, not layout index order, and the subclass must pass
     * them in exactly this sequence; several neighbours share a type, so a swap would not fail but
     * would put a view in the wrong field.
     */
    protected SwitchScheduleBinding(Object bindingComponent, View root, int localFieldCount
        , TextView autoLabel
        , ImageView autoSchedule
        , Button btnExpansion
        , FrameLayout container
        , ImageButton ivOffAutoSchedule
        , RelativeLayout rootLayout
        , ImageView noSchedule
        , LinearLayout noScheduleView
        , TextView offLabel
        , FrameLayout overLay
        , RelativeLayout rlContainer
        , TextView scheduleOffText
        , TextView standardLabel
        , ImageView standardSchedule
        , RelativeLayout switchParentLayout
        , LinearLayout switchTextLayout
        , LinearLayout switchesView
        , LinearLayout toggleButtons
        , TextView tvOffAutoSchedule
    ) {
        super(bindingComponent, root, localFieldCount);
        this.autoLabel = autoLabel;
        this.autoSchedule = autoSchedule;
        this.btnExpansion = btnExpansion;
        this.container = container;
        this.ivOffAutoSchedule = ivOffAutoSchedule;
        this.rootLayout = rootLayout;
        this.noSchedule = noSchedule;
        this.noScheduleView = noScheduleView;
        this.offLabel = offLabel;
        this.overLay = overLay;
        this.rlContainer = rlContainer;
        this.scheduleOffText = scheduleOffText;
        this.standardLabel = standardLabel;
        this.standardSchedule = standardSchedule;
        this.switchParentLayout = switchParentLayout;
        this.switchTextLayout = switchTextLayout;
        this.switchesView = switchesView;
        this.toggleButtons = toggleButtons;
        this.tvOffAutoSchedule = tvOffAutoSchedule;
    }
}
