package net.lanlatra.android.view.radius.device;

import android.widget.CompoundButton;

import net.lanlatra.android.view.radius.DevicesView;

/**
 * A checked row is selected and offers to remove its device; unchecking it ends the offer.
 */
public class DeviceCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final DeviceRow row;

    public DeviceCheckListener(DeviceRow row, DevicesView devicesView) {
        this.row = row;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (isChecked) {
            row.setSelected(true);
            // At most one action mode per row; a repeated check keeps the running one.
            if (row.actionMode == null) {
                row.actionMode = row.startActionMode(row.callback);
            }
        } else if (row.actionMode != null) {
            // Finishing runs onDestroyActionMode, which deselects the row and clears actionMode.
            row.actionMode.finish();
        }
    }
}
