package com.privomex.xivley.ui.features.dashboard.deviceDashboard;

import com.privomex.xivley.app.model.schedule.Thermostat;

/**
 * interface used to listen for changes in device info
 */
public interface DeviceInfoListener {
    /**
     * Called with fresh device data; implementers must ignore data for other devices.
     */
    void onDeviceInfoChanged(Thermostat deviceInfo);
}
