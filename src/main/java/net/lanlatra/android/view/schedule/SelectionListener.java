package net.lanlatra.android.view.schedule;

import net.lanlatra.android.model.Period;

/**
 * Told by the TemperatureDrawer of the temperature chosen for a period.
 */
public interface SelectionListener {
	/**
	 * Called on every up or down tap, not only when the drawer closes.
	 */
	void setTemperature(double temperature, Period period);

	void removeDrawer();

	String getPeriodLabel(Period period);
}
