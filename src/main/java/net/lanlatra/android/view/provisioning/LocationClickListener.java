/*
 * Handles a tap on the location list: the tapped Location's id is stored on the shared session
 * thermostat, then the selection screen finishes and hands on an intent for the thermostat Wi-Fi
 * screen.
 */
package net.lanlatra.android.view.provisioning;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import net.lanlatra.android.model.Location;

/**
 * Keeps the chosen location for the thermostat and goes on to join its Wi-Fi network.
 */
public class LocationClickListener implements AdapterView.OnItemClickListener {

    private final SelectLocationActivity activity;

    public LocationClickListener(SelectLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Location location = activity.locationAdapter.getItem(position);
        // Needs a thermostat already placed in ProvisioningSession; if none is set,
        // getCurrentThermostat returns null and this line throws.
        ProvisioningSession.getCurrentThermostat().setLocationId(location.getId());
        activity.finishWithResult(new Intent(activity, ConnectToThermostatWifiActivity.class));
    }
}
