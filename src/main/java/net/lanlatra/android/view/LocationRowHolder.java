/*
 * Holds the views of one location row, looked up once by id, and rebinds them: bindAwayButton and
 * showLocked switch between the Away button and the lock text, while bindRadiusButton and
 * hideRadiusButton show or remove the Radius button. Clicks are forwarded to the LocationView
 * passed in.
 */
package net.lanlatra.android.view;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.luxproducts.homecomfort.thermostat.R;

import net.lanlatra.android.model.Location;

/**
 * The views of one location's heading row in the location list: its name, its Away button (or the
 * lock shown during a locked demand-response event) and its Radius button.
 */
public class LocationRowHolder {

	private final TextView nameText;
	private final Button awayButton;
	private final TextView lockedText;
	private final Button radiusButton;

	public LocationRowHolder(View row) {
		nameText = (TextView) row.findViewById(R.id.location_name);
		awayButton = (Button) row.findViewById(R.id.away_btn);
		lockedText = (TextView) row.findViewById(R.id.locked);
		radiusButton = (Button) row.findViewById(R.id.radius_btn);
	}

	public void setName(String name) {
		nameText.setText(name);
	}

	public void showLocked() {
		awayButton.setVisibility(View.GONE);
		lockedText.setVisibility(View.VISIBLE);
	}

	public void bindAwayButton(final LocationView activity, final Location location) {
		// Both visibilities are set, so a holder earlier put into the locked state shows the
		// button again.
		lockedText.setVisibility(View.GONE);
		awayButton.setVisibility(View.VISIBLE);
		awayButton.setSelected(location.isAway());
		awayButton.setText(location.isAway() ? R.string.end_away_label : R.string.set_away_label);
		awayButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isAway is read at click time, so the request is the opposite of the current
				// state: an away location sends requestAway(false, id).
				activity.requestAway(!location.isAway(), location.getId());
			}
		});
	}

	public void bindRadiusButton(final LocationView activity, final Location location) {
		radiusButton.setVisibility(View.VISIBLE);
		radiusButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.removeRadiusTooltip();
				activity.startRadiusSetup(location);
			}
		});
	}

	public void hideRadiusButton() {
		// GONE frees the button's space in the row.
		radiusButton.setVisibility(View.GONE);
	}

	View getRadiusButton() {
		return radiusButton;
	}
}
