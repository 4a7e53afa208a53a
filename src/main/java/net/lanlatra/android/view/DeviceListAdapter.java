package net.lanlatra.android.view;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.luxproducts.homecomfort.thermostat.R;

import java.util.List;

/**
 * One row per thermostat name found on the network.
 */
public class DeviceListAdapter extends ArrayAdapter<String> {

    public DeviceListAdapter(Context context, List<String> names) {
        // ArrayAdapter with only a layout needs that layout's root to be a TextView.
        super(context, R.layout.add_device_list_row, names);
    }
}
