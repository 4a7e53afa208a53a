package net.lanlatra.android.view.radius;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

/**
 * Keeps the map once it is ready and draws the chosen distance on it.
 */
public class MapReadyCallback implements OnMapReadyCallback {
	private final DistanceSetupView view;

	public MapReadyCallback(DistanceSetupView view) {
		this.view = view;
	}

	@Override
	public void onMapReady(GoogleMap map) {
		// Stored first, since redrawCircle does nothing while map is null.
		view.map = map;
		view.redrawCircle();
	}
}
