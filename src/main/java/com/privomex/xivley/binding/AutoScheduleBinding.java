package com.privomex.xivley.binding;

import android.view.View;
import android.widget.Button;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

/**
 * Views of the geofencing setup prompt: the auto schedule card and the dismiss button.
 */
public abstract class AutoScheduleBinding extends ViewDataBinding {

    public final Button btnDismiss;

    public final CardView cardViewAutoSchedule;

    /**
     * The base only stores the two views; nothing here is bound to an expression, so callers
     * change them directly.
     */
    protected AutoScheduleBinding(Object _bindingComponent, View _root, int _localFieldCount
            , Button btnDismiss
            , CardView cardViewAutoSchedule
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnDismiss = btnDismiss;
        this.cardViewAutoSchedule = cardViewAutoSchedule;
    }
}
