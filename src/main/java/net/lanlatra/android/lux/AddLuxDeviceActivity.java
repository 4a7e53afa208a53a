/*
 * Lists the thermostat types a user can add and handles a tap on a type through a shared click
 * listener. Each row is built from a label string, an image and a flag. The back button closes the
 * screen with a slide-right transition instead of the default one.
 */
package net.lanlatra.android.lux;

import android.os.Bundle;
import android.widget.ListView;

import com.luxproducts.homecomfort.thermostat.R;

import java.util.Arrays;
import java.util.List;

import net.lanlatra.android.view.AddDeviceActivity;

public class AddLuxDeviceActivity extends AddDeviceActivity {
	private ListView deviceTypeList;
	private DeviceTypeAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.add_device_type_activity);

		deviceTypeList = (ListView) findViewById(R.id.device_type_list);
		// The items come from getDeviceTypes, which is protected, so a subclass can offer a
		// different list to the same adapter.
		adapter = new DeviceTypeAdapter(this, getDeviceTypes());
		deviceTypeList.setAdapter(adapter);

		// Attached only after the adapter is set, so the listener acts on a populated list.
		initListeners();
	}

	protected List<DeviceTypeItem> getDeviceTypes() {
		return Arrays.asList(new DeviceTypeItem[] {
				new DeviceTypeItem(R.string.add_device_text_lux_geo,
						R.drawable.choose_thermostat_lux_geo, true),
				new DeviceTypeItem(R.string.add_device_text_lux_kono,
						R.drawable.choose_thermostat_lux_kono, true) });
	}

	private void initListeners() {
		deviceTypeList
				.setOnItemClickListener(new DeviceTypeClickListener(this));
	}

	@Override
	public void onBackPressed() {
		finishWithSlideRight(this);
	}

}
