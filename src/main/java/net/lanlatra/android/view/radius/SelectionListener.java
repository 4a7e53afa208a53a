/*
 * Turns each slider stop into a radius in meters on the distance screen, marks it as changed, then
 * updates the distance text and the map circle.
 */
package net.lanlatra.android.view.radius;

import android.widget.SeekBar;

import net.lanlatra.android.geofence.GeofenceManager;

/**
 * Takes the slider stop as the radius, in meters, and shows it.
 */
public class SelectionListener implements SeekBar.OnSeekBarChangeListener {
	private final DistanceSetupView view;

	public SelectionListener(DistanceSetupView view) {
		this.view = view;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// progress indexes the distances table, so the bar's maximum must be distances.length - 1;
		// the stop is read as miles when the session's useMiles is set.
		view.radius = GeofenceManager.toMeters(view.distances[progress], view.session.useMiles);
		// Set for programmatic changes too, since fromUser is not checked.
		view.dirty = true;
		view.updateDistanceText();
		view.redrawCircle();
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
