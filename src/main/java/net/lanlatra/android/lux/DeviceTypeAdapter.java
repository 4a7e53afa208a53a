/*
 * Binds DeviceTypeItem rows into add_device_type_row, recycling views, and uses each item's
 * enabled flag both to block selection and to draw the row.
 */
package net.lanlatra.android.lux;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.luxproducts.homecomfort.thermostat.R;

import java.util.List;

/**
 * Shows each device type with its picture; a type that can't be chosen is shown disabled.
 */
public class DeviceTypeAdapter extends ArrayAdapter<DeviceTypeItem> {

	public DeviceTypeAdapter(Context context, List<DeviceTypeItem> items) {
		super(context, R.layout.add_device_type_row, items);
	}

	/**
	 * The list ignores taps on rows that report false here.
	 */
	@Override
	public boolean isEnabled(int position) {
		return getItem(position).isEnabled();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row keeps its old contents, so every field below is set again.
		View view = convertView != null ? convertView
				: LayoutInflater.from(getContext()).inflate(R.layout.add_device_type_row, parent, false);
		DeviceTypeItem item = getItem(position);
		((TextView) view.findViewById(R.id.device_type_label)).setText(item.getLabel());
		((ImageView) view.findViewById(R.id.device_type_image)).setImageResource(item.getImage());
		// Set both ways, since a recycled view may come from a row in the other state.
		view.setEnabled(item.isEnabled());
		return view;
	}
}
