package net.lanlatra.android.widget;

import net.lanlatra.android.model.FanMode;
import net.lanlatra.android.model.ThermostatMode;

/**
 * Told which choice the user tapped in a thermostat setting popup.
 */
public interface ControlListener {
	void onModeSelected(ThermostatMode mode);

	void onFanSelected(FanMode mode);

	/**
	 * Enabled is true for the On button, which shows as current while the hold is permanent.
	 */
	void onHoldSelected(boolean enabled);
}
