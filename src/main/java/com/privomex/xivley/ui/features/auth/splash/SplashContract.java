/*
 * Contract between the splash screen and its presenter: the presenter starts the fetch, the view
 * receives the loaded profile.
 */
package com.privomex.xivley.ui.features.auth.splash;

import com.privomex.xivley.ui.base.BaseView;
import com.privomex.xivley.app.model.user.UserProfile;

public interface SplashContract {

    interface SplashContractPresenter {
        void checkForUpdates();

    }

    interface SplashContractView extends BaseView<SplashContractPresenter> {

        void onUserInfoLoaded(UserProfile userProfile);
    }
}
