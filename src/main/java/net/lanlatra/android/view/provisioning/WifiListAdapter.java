/*
 * Starts empty, because no list is given to the constructor; networks are added later through
 * ArrayAdapter's add methods, and each row shows the network's SSID instead of its toString text.
 */
package net.lanlatra.android.view.provisioning;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.luxproducts.homecomfort.thermostat.R;

import net.lanlatra.android.model.WifiNetwork;

/**
 * One row per scanned Wi-Fi network, showing its name.
 */
public class WifiListAdapter extends ArrayAdapter<WifiNetwork> {

    public WifiListAdapter(Context context) {
        super(context, R.layout.provisioning_list_row);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast assumes the row layout's root is a TextView, as ArrayAdapter also requires when
        // it is given no text view id.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getSSID());
        return view;
    }
}
