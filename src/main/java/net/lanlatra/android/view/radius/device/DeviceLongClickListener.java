package net.lanlatra.android.view.radius.device;

import android.view.View;

/**
 * Selects the row, which offers to remove the device.
 */
public class DeviceLongClickListener implements View.OnLongClickListener {
    private final DeviceRow row;

    public DeviceLongClickListener(DeviceRow row) {
        this.row = row;
    }

    @Override
    public boolean onLongClick(View v) {
        row.checkBox.setChecked(true);
        // True consumes the long press, so no click follows it.
        return true;
    }
}
