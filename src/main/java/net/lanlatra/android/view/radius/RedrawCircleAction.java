package net.lanlatra.android.view.radius;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Draws the chosen radius around the location and fits the map to it.
 */
public class RedrawCircleAction implements Runnable {
	private final DistanceSetupView view;

	public RedrawCircleAction(DistanceSetupView view) {
		this.view = view;
	}

	@Override
	public void run() {
		// the map may not be ready yet; its ready callback draws the circle
		if (view.map == null) return;
		// The old circle is removed so only one is ever on the map.
		if (view.circle != null) {
			view.circle.remove();
		}
		LatLng center = new LatLng(view.latitude, view.longitude);
		view.circle = view.map.addCircle(new CircleOptions().center(center).radius(view.radius));
		// Metres over the Earth's mean radius of 6371000 m give the angle; 1000 m gives about
		// 0.009°.
		double dLat = Math.toDegrees(view.radius / 6371000.0);
		// A degree of longitude shrinks with cos(latitude): at 60° the same 1000 m spans about
		// 0.018°, and the span grows toward the poles.
		double dLng = dLat / Math.cos(Math.toRadians(view.latitude));
		// 40 is the padding in pixels around the bounds.
		view.map.moveCamera(CameraUpdateFactory.newLatLngBounds(new LatLngBounds(
				new LatLng(view.latitude - dLat, view.longitude - dLng),
				new LatLng(view.latitude + dLat, view.longitude + dLng)), 40));
	}
}
