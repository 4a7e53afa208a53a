/*
 * Holds the four views of the personalize layout in public final fields, set once by the subclass
 * constructor.
 */
package com.privomex.xivley.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class PersonalizeBindingBase extends ViewDataBinding {

    protected PersonalizeBindingBase(Object _bindingComponent, View _root, int _localFieldCount
            , Button btnClose
            , ImageView personalizeImage
            , TextView personalizeInfo
            , TextView personalizeTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        // Each parameter goes to the field of the same name. The subclass fills personalizeInfo
        // and personalizeTitle from slots 4 and 3.
        this.btnClose = btnClose;
        this.personalizeImage = personalizeImage;
        this.personalizeInfo = personalizeInfo;
        this.personalizeTitle = personalizeTitle;
    }
    public final Button btnClose;
    public final ImageView personalizeImage;
    public final TextView personalizeInfo;
    public final TextView personalizeTitle;
}
