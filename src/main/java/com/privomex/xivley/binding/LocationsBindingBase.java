/*
 * Keeps the ten views of the locations layout, from the root RelativeLayout down to the three text
 * labels, in public final fields. Each is set once by the subclass constructor.
 */
package com.privomex.xivley.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

public abstract class LocationsBindingBase extends ViewDataBinding {

    protected LocationsBindingBase(Object _bindingComponent, View _root, int _localFieldCount
            , LinearLayout addLocationLayout
            , LinearLayout editGroupLayout
            , LinearLayout inviteUserLayout
            , RelativeLayout rootLayout
            , RecyclerView recyclerView
            , View seperator
            , SwipeRefreshLayout swipeContainer
            , TextView txtAddLocation
            , TextView txtEditLocations
            , TextView txtInviteUser
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        // Each parameter goes to the field of the same name, except seperator, which is stored as
        // separator.
        this.addLocationLayout = addLocationLayout;
        this.editGroupLayout = editGroupLayout;
        this.inviteUserLayout = inviteUserLayout;
        this.rootLayout = rootLayout;
        this.recyclerView = recyclerView;
        this.separator = seperator;
        this.swipeContainer = swipeContainer;
        this.txtAddLocation = txtAddLocation;
        this.txtEditLocations = txtEditLocations;
        this.txtInviteUser = txtInviteUser;
    }
    /**
     * The subclass fills addLocationLayout, editGroupLayout and inviteUserLayout from slots 3, 8
     * and 5, the views with ids add_location_layout, edit_group and invite_user_layout.
     */
    public final LinearLayout addLocationLayout;
    public final LinearLayout editGroupLayout;
    public final LinearLayout inviteUserLayout;
    public final RelativeLayout rootLayout;
    public final RecyclerView recyclerView;
    public final View separator;
    public final SwipeRefreshLayout swipeContainer;
    public final TextView txtAddLocation;
    public final TextView txtEditLocations;
    public final TextView txtInviteUser;
}
