/*
 * Pairs a view that displays a returned Thermostat with a presenter that saves a device's settings
 * by its id.
 */
package com.privomex.xivley.ui.features.schedule.autoschedule;

import com.privomex.xivley.app.model.schedule.Thermostat;
import com.privomex.xivley.ui.base.BaseView;

public class GeofenceContract {

    interface SaveView extends BaseView<SavePresenter> {

        void showDeviceInfo(Thermostat thermostat);
    }

    interface SavePresenter {

        void saveGeofence(String deviceId, Thermostat thermostat);
    }

}
