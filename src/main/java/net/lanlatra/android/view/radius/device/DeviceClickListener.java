/*
 * A click on a device row passes the row's device id and its status view to the DevicesView, which
 * asks whether to override that device's proximity state; the listener keeps no state of its own.
 */
package net.lanlatra.android.view.radius.device;

import android.view.View;

import net.lanlatra.android.view.radius.DevicesView;

/**
 * Offers to override the device's proximity state.
 */
public class DeviceClickListener implements View.OnClickListener {
    private final DeviceRow row;
    private final DevicesView devicesView;
    private final String deviceId;

    public DeviceClickListener(DeviceRow row, DevicesView devicesView, String deviceId) {
        this.row = row;
        this.devicesView = devicesView;
        this.deviceId = deviceId;
    }

    @Override
    public void onClick(View v) {
        devicesView.confirmStateOverride(deviceId, row.statusView);
    }
}
