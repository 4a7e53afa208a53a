/*
 * Each tap on up or down moves the shown temperature by one degree, keeps it within the limits,
 * and reports the new value and period to the listener at once. Done only asks the listener to
 * remove the drawer. showPeriod must run before any tap, because the period and starting
 * temperature used by onClick are set only there. The panel's colour and top margin are fixed when
 * the drawer is built, from the mode and the screen orientation at that moment.
 */
package net.lanlatra.android.view.schedule;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.luxproducts.homecomfort.thermostat.R;

import net.lanlatra.android.TemperatureFormatter;
import net.lanlatra.android.model.Period;
import net.lanlatra.android.model.ThermostatMode;

/**
 * Panel that slides out of the ScheduleAxis to set one period's temperature, one degree a tap,
 * within the thermostat's limits. Its arrow points at the period's axis button.
 */
public class TemperatureDrawer extends RelativeLayout implements View.OnClickListener {
	private final SelectionListener listener;
	private final boolean celsius;
	private final double minTemp, maxTemp;
	private final ImageView arrow;
	private final TextView label, tempView;
	private Period period;
	private double temp;

	public TemperatureDrawer(Context context, SelectionListener listener, ThermostatMode mode, boolean celsius, double minTemp, double maxTemp) {
		super(context);
		this.listener = listener;
		this.celsius = celsius;
		this.minTemp = minTemp;
		this.maxTemp = maxTemp;

		LayoutInflater.from(context).inflate(R.layout.temperature_drawer, this);
		arrow = (ImageView) findViewById(R.id.arrow);
		label = (TextView) findViewById(R.id.label);
		tempView = (TextView) findViewById(R.id.temp);
		findViewById(R.id.up).setOnClickListener(this);
		findViewById(R.id.down).setOnClickListener(this);
		findViewById(R.id.done).setOnClickListener(this);
		// Only HEAT gets the heat colour; every other mode, not just COOL, gets the cool colour.
		findViewById(R.id.panel).setBackgroundResource(mode == ThermostatMode.HEAT ? R.color.heat_day_time : R.color.cool_day_time);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The orientation is read once, so a drawer built in portrait keeps the portrait margin.
		params.topMargin = (int) getResources().getDimension(getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT
				? R.dimen.schedule_temp_drawer_port_margin : R.dimen.schedule_temp_drawer_land_margin);
		setLayoutParams(params);
	}

	public ImageView getArrow() {
		return arrow;
	}

	public void showPeriod(Period period, double temp) {
		this.period = period;
		this.temp = temp;
		label.setText(listener.getPeriodLabel(period));
		tempView.setText(TemperatureFormatter.format(temp, celsius));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.done) {
			listener.removeDrawer();
			return;
		}
		// The step is added before clamping: at 29.5 with a maximum of 30, up gives 30.5, which is
		// clamped to 30. A start value with a fraction keeps it until it reaches a limit.
		temp = Math.max(minTemp, Math.min(maxTemp, temp + (v.getId() == R.id.up ? 1 : -1)));
		tempView.setText(TemperatureFormatter.format(temp, celsius));
		// The listener is called even when the clamp leaves the value unchanged, for example on a
		// further tap of up at the maximum.
		listener.setTemperature(temp, period);
	}
}
