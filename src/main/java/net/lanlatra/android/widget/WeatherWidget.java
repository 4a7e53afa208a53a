/*
 * update reads the location's current temperature on every call and hides both the text and the
 * icon when it is missing. Otherwise the text shows the prefix and the formatted temperature. The
 * icon is only shown when the location also reports a weather icon.
 */
package net.lanlatra.android.widget;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.luxproducts.homecomfort.thermostat.R;

import net.lanlatra.android.TemperatureFormatter;
import net.lanlatra.android.model.Location;

/**
 * The outdoor temperature of a thermostat's location, hidden while the location has no weather.
 */
public class WeatherWidget {
	private final String prefix;
	private final TextView tempText;
	private final ImageView icon;

	public WeatherWidget(String prefix, TextView tempText, ImageView icon) {
		this.prefix = prefix;
		this.tempText = tempText;
		this.icon = icon;
	}

	public void update(Context context, Location location, boolean useFahrenheit) {
		Double temp = location.getCurrentWeatherTemp();
		if (temp == null) {
			tempText.setVisibility(View.GONE);
			icon.setVisibility(View.GONE);
		} else {
			tempText.setVisibility(View.VISIBLE);
			// The temperature is formatted as a setpoint in the unit chosen by the flag.
			tempText.setText(prefix + TemperatureFormatter.formatSetpoint(temp, useFahrenheit));
			icon.setImageResource(R.drawable.lanlatra_icon);
			// The drawable is the same whatever icon the location reports; the reported icon only
			// decides visibility.
			icon.setVisibility(location.getCurrentWeatherIcon() != null ? View.VISIBLE : View.GONE);
		}
	}
}
