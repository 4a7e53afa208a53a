/*
 * Sorts map entries of device id to device by device name, ignoring case; ids play no part, so two
 * devices with equal names compare as equal.
 */
package net.lanlatra.android.view.radius;

import java.util.Comparator;
import java.util.Map;

import net.lanlatra.android.model.GeofenceDevice;

/**
 * Orders a location's devices by name.
 */
public class DeviceOrderComparator implements Comparator<Map.Entry<String, GeofenceDevice>> {

	public DeviceOrderComparator(DevicesView view) {
	}

	@Override
	public int compare(Map.Entry<String, GeofenceDevice> a, Map.Entry<String, GeofenceDevice> b) {
		return String.CASE_INSENSITIVE_ORDER.compare(a.getValue().getDeviceName(), b.getValue().getDeviceName());
	}
}
