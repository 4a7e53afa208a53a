/*
 * Stores the four views of the enrollment popup that a concrete subclass looks up and passes in: a
 * close image, two action buttons and a text view. It has no variables or nested bindings, so the
 * constructor only assigns fields once the base class is set up.
 */
package com.privomex.xivley.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Views of the program enrollment popup: the description text, the interested and remind-later
 * buttons and the close button.
 */
public abstract class DemandResponseDialogBinding extends ViewDataBinding {

    public final ImageView btnClose;

    public final Button drInterestedButton;

    public final Button drRemindMeLaterButton;

    public final TextView locationName;

    /**
     * The two Button parameters sit next to each other. Passing them swapped compiles, but wires
     * the interested action to the remind-later view.
     */
    protected DemandResponseDialogBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView btnClose
            , Button drInterestedButton
            , Button drRemindMeLaterButton
            , TextView locationName
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnClose = btnClose;
        this.drInterestedButton = drInterestedButton;
        this.drRemindMeLaterButton = drRemindMeLaterButton;
        this.locationName = locationName;
    }
}
