/*
 * Adapts a list of Location objects to rows of the shared provisioning_list_row layout and shows
 * each location's name instead of its toString text, so a tapped position maps back to the same
 * Location.
 */
package net.lanlatra.android.view.provisioning;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.luxproducts.homecomfort.thermostat.R;

import java.util.List;

import net.lanlatra.android.model.Location;

/**
 * One row per location, showing its name.
 */
public class LocationAdapter extends ArrayAdapter<Location> {

    public LocationAdapter(Context context, List<Location> locations) {
        super(context, R.layout.provisioning_list_row, locations);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds only while the row layout's root is a TextView, which ArrayAdapter also
        // requires when it is given no text view id; the text it set is overwritten next.
        TextView view = (TextView) super.getView(position, convertView, parent);
        view.setText(getItem(position).getName());
        return view;
    }
}
