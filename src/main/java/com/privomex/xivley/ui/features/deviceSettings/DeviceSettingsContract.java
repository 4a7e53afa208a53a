/*
 * Pairs the settings screen with its presenter: the presenter saves a thermostat, and the view
 * gets back either the saved thermostat or a list of alert identities.
 */
package com.privomex.xivley.ui.features.deviceSettings;

import com.privomex.xivley.model.alert.UserIdentity;
import com.privomex.xivley.app.model.schedule.Thermostat;
import com.privomex.xivley.ui.base.BaseView;

import java.util.List;

public interface DeviceSettingsContract {
    interface View extends BaseView<Presenter> {
        void showDeviceInfo(Thermostat currentDevice);

        void showDevices(List<UserIdentity> deviceAlerts);
    }

    interface Presenter {
        void saveSetting(String deviceId, Thermostat deviceUpdate);

    }
}
