/*
 * Pairs the invite screen with its presenter. The view receives the presenter through BaseView,
 * and the presenter sends an InvitationRequest and hands the created invitations back to the view.
 */
package com.privomex.xivley.ui.features.invite;

import com.privomex.xivley.app.model.invitation.Invitation;
import com.privomex.xivley.app.model.invitation.InvitationRequest;
import com.privomex.xivley.ui.base.BaseView;

import java.util.List;

public interface InviteContract {

    interface InviteView extends BaseView<InvitePresenter> {

        void onInviteSent(List<Invitation> response);
    }

    interface InvitePresenter {

        void sendInvite(InvitationRequest request);
    }
}
