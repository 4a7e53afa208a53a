/*
 * Runs the contextual action bar for a selected device row and inflates its menu on creation. A
 * delete tap asks the row to remove its device and ends the mode. The row's actionMode field and
 * selection are cleared on destroy.
 */
package net.lanlatra.android.view.radius.device;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.luxproducts.homecomfort.thermostat.R;

/**
 * The selected row's action bar: delete removes the device from the location.
 */
public class DeviceActionModeCallback implements ActionMode.Callback {
    private final DeviceRow row;

    public DeviceActionModeCallback(DeviceRow row) {
        this.row = row;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        mode.getMenuInflater().inflate(R.menu.radius_device_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // false tells the framework the menu was not changed here.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        if (item.getItemId() == R.id.delete) {
            row.removeDevice();
            // Finishing the mode leads to onDestroyActionMode, which clears the row.
            mode.finish();
            return true;
        }
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Runs however the mode ends, back press included, so the row can start a new mode next
        // time.
        row.actionMode = null;
        row.setSelected(false);
    }
}
