/*
 * Declares a view that can show pending invitations, and a listener that receives menu clicks by
 * title and position.
 */
package com.privomex.xivley.ui.preferences;

import com.privomex.xivley.ui.base.BaseView;
import com.privomex.xivley.app.model.invitation.Invitation;

public interface SettingsContract {
    interface SettingsView extends BaseView<SettingsContract.ItemClickListener> {
        void showPendingInvites(Invitation _invites);
    }

    interface ItemClickListener {
        void onItemClick(String menuTitle, int position);
    }
}
