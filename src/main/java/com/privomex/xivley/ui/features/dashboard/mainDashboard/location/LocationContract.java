/*
 * Pairs the location screen's presenter and view: the view forwards geofence events, location
 * edits and new-location submissions, and the presenter answers through showLocation,
 * onLocationSaved or errors.
 */
package com.privomex.xivley.ui.features.dashboard.mainDashboard.location;

import com.privomex.xivley.app.model.Geofence;
import com.privomex.xivley.app.model.location.Location;
import com.privomex.xivley.model.token.organization.LocationDetails;
import com.privomex.xivley.ui.base.BaseView;

public interface LocationContract {
    interface Presenter {
        /**
         * Pushes a geofence change to the server.
         */
        void handleEvent(Geofence geofence);
        /**
         * oldName is the location's name before editing and is passed on with the update.
         */
        void saveLocation(Location location, String oldName);
        void submitGeofence(LocationDetails location);
    }

    interface View extends BaseView<Presenter> {
        void showLocation(Location location);
        void onLocationSaved(Location location);
    }
}
