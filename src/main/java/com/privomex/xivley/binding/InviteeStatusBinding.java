package com.privomex.xivley.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of a pending invite group: the inviter texts, the close button and the list of invites
 * to accept or reject.
 */
public abstract class InviteeStatusBinding extends ViewDataBinding {

    public final ImageView btnClose;

    public final TextView inviteeEmailId;

    public final TextView inviteeName;

    /**
     * The only non-text child; the close button and the two texts are the other fields.
     */
    public final RecyclerView rvAcceptRejectStatus;

    protected InviteeStatusBinding(Object _bindingComponent, View _root, int _localFieldCount
            , ImageView btnClose
            , TextView inviteeEmailId
            , TextView inviteeName
            , RecyclerView rvAcceptRejectStatus
    ) {
        // inviteeEmailId and inviteeName are both TextViews. The subclass passes slot 2, then slot
        // 1, and a swap would still compile.
        super(_bindingComponent, _root, _localFieldCount);
        this.btnClose = btnClose;
        this.inviteeEmailId = inviteeEmailId;
        this.inviteeName = inviteeName;
        this.rvAcceptRejectStatus = rvAcceptRejectStatus;
    }
}
