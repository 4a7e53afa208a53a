/*
 * Pairs a view that stores the profile returned by the server with a presenter that sends a
 * changed profile to it.
 */
package com.privomex.xivley.ui.features.dashboard.mainDashboard;

import com.privomex.xivley.ui.base.BaseView;
import com.privomex.xivley.app.model.user.UserProfile;

public interface MainDashboardContract {

    interface View extends BaseView<Presenter> {
        void setCurrentLocation(UserProfile currentLocation);
    }

    interface Presenter {
        void updateLocation(UserProfile location);
    }
}
