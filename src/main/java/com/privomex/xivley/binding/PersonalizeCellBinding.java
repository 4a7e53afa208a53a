/*
 * Declares the personalization tile's views and its item variable. inflate builds the tile from
 * lst_cell_personalize through the default component, a subclass turns setItem into view updates,
 * and getItem returns whatever was last stored.
 */
package com.privomex.xivley.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.luxproducts.homecomfort.thermostat.R;
import com.privomex.xivley.ui.features.personalization.PersonalizationItem;

/**
 * One personalization tile: the tile layout and its title, with the item it shows.
 */
public abstract class PersonalizeCellBinding extends ViewDataBinding {

    public final LinearLayout container;

    public final TextView title;

    /**
     * Null until setItem is called; the subclass writes it and its bind pass reads it.
     */
    protected PersonalizationItem mItem;

    protected PersonalizeCellBinding(Object _bindingComponent, View _root, int _localFieldCount
            , LinearLayout container
            , TextView title
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.container = container;
        this.title = title;
    }

    public abstract void setItem(PersonalizationItem item);

    public PersonalizationItem getItem() {
        return mItem;
    }

    /**
     * attachToRoot is passed through, so with true the tile is added to root at once; the result
     * is cast to PersonalizeCellBinding.
     */
    public static PersonalizeCellBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return ViewDataBinding.<PersonalizeCellBinding>inflateInternal(inflater, R.layout.lst_cell_personalize, root, attachToRoot,
                DataBindingUtil.getDefaultComponent());
    }
}
