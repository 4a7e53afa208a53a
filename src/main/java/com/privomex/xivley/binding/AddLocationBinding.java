/*
 * Exposes the add/edit location form's fifteen views as final public fields, so screens can read
 * and fill the form without looking views up. The implementing subclass supplies every view
 * through the constructor once, and the fields never change afterwards. Anyone holding the binding
 * therefore reaches the same view instances for the life of the inflated layout.
 */
package com.privomex.xivley.binding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * Views of the add/edit location form: the scrolling root, its content panel, the text fields,
 * the daylight-saving yes/no choices, the confirm button and the close button.
 */
public abstract class AddLocationBinding extends ViewDataBinding {

    public final ImageView btnClose;

    public final LinearLayout contentLayout;

    /**
     * The daylight-saving choice is two plain text views, not a checkable widget, so they hold no
     * selected state of their own.
     */
    public final TextView dlSavingNo;

    public final TextView dlSavingYes;

    public final EditText edtCity;

    public final EditText edtCountry;

    public final EditText edtLocationName;

    public final EditText edtState;

    public final EditText edtStreetAddress;

    public final EditText edtTimeZone;

    public final EditText edtTypeOfLocation;

    public final EditText edtZipCode;

    public final Button locationConfirmationBtn;

    /**
     * The scrolling root of the form, the same view the binding was created on.
     */
    public final ScrollView mRoot;

    public final TextView txtTitle;

    /**
     * Parameters follow field names alphabetically; the subclass decides which found view goes
     * into each.
     */
    protected AddLocationBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView btnClose
            , LinearLayout contentLayout
            , TextView dlSavingNo
            , TextView dlSavingYes
            , EditText edtCity
            , EditText edtCountry
            , EditText edtLocationName
            , EditText edtState
            , EditText edtStreetAddress
            , EditText edtTimeZone
            , EditText edtTypeOfLocation
            , EditText edtZipCode
            , Button locationConfirmationBtn
            , ScrollView mRoot
            , TextView txtTitle
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnClose = btnClose;
        this.contentLayout = contentLayout;
        this.dlSavingNo = dlSavingNo;
        this.dlSavingYes = dlSavingYes;
        this.edtCity = edtCity;
        this.edtCountry = edtCountry;
        this.edtLocationName = edtLocationName;
        this.edtState = edtState;
        this.edtStreetAddress = edtStreetAddress;
        this.edtTimeZone = edtTimeZone;
        this.edtTypeOfLocation = edtTypeOfLocation;
        this.edtZipCode = edtZipCode;
        this.locationConfirmationBtn = locationConfirmationBtn;
        this.mRoot = mRoot;
        this.txtTitle = txtTitle;
    }
}
