package net.lanlatra.android.view;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Connects to the thermostat of the clicked row, by its name and IP address.
 */
public class DeviceListItemClickListener implements AdapterView.OnItemClickListener {

    private final AddDeviceListView activity;

    public DeviceListItemClickListener(AddDeviceListView activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The header row yields null here.
        String name = (String) parent.getItemAtPosition(position);
        // The header row has no item.
        if (name != null) {
            Intent intent = new Intent(activity, AddDeviceConnectView.class);
            intent.putExtra("name", name);
            // The address is looked up by name, so each row reaches its own thermostat only while
            // names are unique.
            intent.putExtra("ip", activity.extras.get(name));
            activity.finishWithResult(intent);
        }
    }
}
