/*
 * Declares the dashboard binding's public view references and the view model that
 * DeviceDashboardBindingImpl observes. The constructor only stores the views it is handed, so
 * which layout view each field holds depends on the order of the arguments the subclass passes.
 * setViewModel is abstract so the subclass can mark its dirty flags and request a rebind.
 * setListener only stores the listener, and marks nothing dirty.
 */
package com.privomex.xivley.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.privomex.xivley.callback.ThermostatListener;
import com.privomex.xivley.ui.features.dashboard.deviceDashboard.RuntimeViewModel;

public abstract class DeviceDashboardBinding extends ViewDataBinding {

  public final Button decrTempButton;

  public final AppCompatImageView holdTempButton;

  public final ImageView incrTempArrow;

  public final RelativeLayout classicLayout;

  public final RelativeLayout holdTempLayout;

  public final RelativeLayout targetTempLayout;

  public final RelativeLayout targetTempRow;

  public final TextView targetTempValue;

  public final TextView targetTempLabel;

  public final TextView holdTempText;

  public final TextView holdTempLabel;

  /**
   * The subclass reads this both when rebinding and when a click arrives. While it is null, the
   * views keep their default values and clicks do nothing.
   */
  protected RuntimeViewModel mViewModel;

  protected DeviceDashboardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button decrTempButton, AppCompatImageView holdTempButton, ImageView incrTempArrow,
      RelativeLayout classicLayout, RelativeLayout holdTempLayout, RelativeLayout targetTempLayout,
      RelativeLayout targetTempRow, TextView targetTempValue, TextView targetTempLabel,
      TextView holdTempText, TextView holdTempLabel) {
    // _localFieldCount sizes the base class's table of observed fields; the subclass passes 3, one
    // for each LiveData it registers.
    super(_bindingComponent, _root, _localFieldCount);
    this.decrTempButton = decrTempButton;
    this.holdTempButton = holdTempButton;
    this.incrTempArrow = incrTempArrow;
    this.classicLayout = classicLayout;
    this.holdTempLayout = holdTempLayout;
    this.targetTempLayout = targetTempLayout;
    this.targetTempRow = targetTempRow;
    this.targetTempValue = targetTempValue;
    this.targetTempLabel = targetTempLabel;
    this.holdTempText = holdTempText;
    this.holdTempLabel = holdTempLabel;
  }

  public abstract void setViewModel(RuntimeViewModel viewModel);

  /**
   * The layout's listener variable. No bound view reads it: the buttons reach the listener
   * through the view model, which holds its own reference.
   */
  protected ThermostatListener mListener;

  public void setListener(ThermostatListener listener) {
    this.mListener = listener;
  }
}
