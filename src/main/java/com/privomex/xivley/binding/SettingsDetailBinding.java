package com.privomex.xivley.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

/**
 * A settings popup with a header, a title and a first and third option text.
 * txtThird is the top option and txtFirst the bottom one.
 */
public abstract class SettingsDetailBinding extends ViewDataBinding {

    public final LinearLayout lytHeader;

    public final Space space;

    public final TextView txtFirst;

    public final TextView txtTitle;

    public final TextView txtThird;

    protected SettingsDetailBinding(Object _bindingComponent, View _root, int _localFieldCount
            , LinearLayout lytHeader
            , Space space
            , TextView txtFirst
            , TextView txtTitle
            , TextView txtThird
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.lytHeader = lytHeader;
        this.space = space;
        this.txtFirst = txtFirst;
        this.txtTitle = txtTitle;
        this.txtThird = txtThird;
    }
}
