package net.lanlatra.android.view.radius;

import android.location.Address;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Marks the geocoded address on the map and centres the map on it.
 */
public class ShowMarkerAction implements Runnable {
	private final LocationSetupView view;
	private final Address address;

	public ShowMarkerAction(LocationSetupView view, Address address) {
		this.view = view;
		this.address = address;
	}

	@Override
	public void run() {
		// the map may not be ready yet; its ready callback geocodes again
		if (view.map == null) return;
		LatLng position = new LatLng(address.getLatitude(), address.getLongitude());
		// Only one marker is kept: the previous address's marker is removed before the new one is
		// added and stored.
		if (view.marker != null) {
			view.marker.remove();
		}
		view.marker = view.map.addMarker(new MarkerOptions().position(position));
		// moveCamera jumps to zoom level 15 on the address without animating.
		view.map.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 15));
	}
}
