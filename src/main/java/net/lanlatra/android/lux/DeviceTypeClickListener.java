package net.lanlatra.android.lux;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Sets up the chosen product: its rows stand in the order of LuxProduct.
 */
public class DeviceTypeClickListener implements AdapterView.OnItemClickListener {

	private final AddLuxDeviceActivity activity;

	public DeviceTypeClickListener(AddLuxDeviceActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The position indexes LuxProduct.values(), so the rows must follow that order. A row past
		// the last constant throws ArrayIndexOutOfBoundsException.
		activity.settings.getVendor().setProduct(LuxProduct.values()[position]);
		activity.startActivitySlideLeft(new Intent(activity, StartAPActivity.class));
	}
}
