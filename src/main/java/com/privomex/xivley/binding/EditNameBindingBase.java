/*
 * Holds the four views of the edit-name layout in public final fields, each set once by the
 * subclass constructor.
 */
package com.privomex.xivley.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class EditNameBindingBase extends ViewDataBinding {

    protected EditNameBindingBase(Object _bindingComponent, View _root, int _localFieldCount
            , EditText editFirstName
            , EditText editLastName
            , TextView txtEditEmail
            , Button btnEditInfo
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.editFirstName = editFirstName;
        this.editLastName = editLastName;
        // txtEditEmail is stored as editEmail and btnEditInfo as infoButton. The subclass passes
        // the edt_email and info_button views, from slots 4 and 1, for these two.
        this.editEmail = txtEditEmail;
        this.infoButton = btnEditInfo;

    }
    public final EditText editFirstName;
    public final EditText editLastName;
    public final TextView editEmail;
    public final Button infoButton;

}
