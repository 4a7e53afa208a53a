/*
 * Pairs the profile screen with its presenter. The view gets the presenter through BaseView, asks
 * it to update the account, and receives the updated UserProfile back.
 */
package com.privomex.xivley.ui.profile;

import com.privomex.xivley.app.model.user.UserProfile;
import com.privomex.xivley.ui.base.BaseView;

public interface ProfileInfoContract {

    interface ProfileInfoView extends BaseView<ProfileInfoPresenter> {

        void onAccountUpdated(final UserProfile account);
    }

    interface ProfileInfoPresenter {

       void updateAccount(final UserProfile account);
    }
}
