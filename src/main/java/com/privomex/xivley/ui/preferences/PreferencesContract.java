package com.privomex.xivley.ui.preferences;

import com.privomex.xivley.ui.base.BaseView;
import com.privomex.xivley.app.model.invitation.InvitationDetails;

import java.util.List;

/**
 * Contract between the settings menu and the presenter that loads the user's pending invites.
 */
public interface PreferencesContract {

    interface View extends BaseView<Presenter> {
        /**
         * Called with the pending invites the server returns.
         */
        void showPreferences(List<InvitationDetails> pendingInvites);
    }

    interface Presenter {
        /**
         * The result arrives through View.showPreferences.
         */
        void loadPreferences();
    }
}
