package net.lanlatra.android.widget;

import android.view.View;
import android.widget.TextView;

/**
 * The indoor humidity of a thermostat, hidden when the thermostat reports none.
 */
public class HumidityWidget {
	private final String prefix;
	private final TextView text;

	public HumidityWidget(String prefix, TextView text) {
		this.prefix = prefix;
		this.text = text;
	}

	/**
	 * Null hides the text rather than showing a zero.
	 */
	public void setHumidity(Double humidity) {
		if (humidity == null) {
			text.setVisibility(View.GONE);
		} else {
			text.setVisibility(View.VISIBLE);
			// Rounded to a whole percent, so 45.5 shows as 46%.
			text.setText(prefix + Math.round(humidity) + "%");
		}
	}
}
