/*
 * One button is added per supported choice, in the order of the enum values, and each button's
 * listener captures its own choice so a tap reports exactly that choice. Only the current choice
 * gets a coloured style; the others stay grey. Button sizes depend on orientation and screen
 * density, and an unknown setting leaves the popup empty.
 */
package net.lanlatra.android.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.LinearLayout;

import net.lanlatra.android.model.FanMode;
import net.lanlatra.android.model.HoldMode;
import net.lanlatra.android.model.Thermostat;
import net.lanlatra.android.model.ThermostatMode;
import net.lanlatra.android.model.ThermostatStatus.Setting;

/**
 * The choices of one setting (mode, fan or hold) as a row of buttons in portrait, or a column in
 * landscape; the current choice is shown on, and a tap is handed to the listener.
 */
public class SettingPopup extends PopupView {

	public SettingPopup(Context context, int orientation, Setting setting, Thermostat thermostat,
			final ControlListener listener, int width, int height) {
		super(context, setting);
		boolean portrait = orientation == Configuration.ORIENTATION_PORTRAIT;
		setOrientation(portrait ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
		float density = context.getResources().getDisplayMetrics().density;
		// In portrait four buttons share the given width, so a fifth supported choice would
		// overflow it. In landscape every button is a fixed 120 dp wide.
		int buttonWidth = portrait ? width / 4 : (int) (120 * density);
		int buttonHeight = (int) (44 * density);
		switch (setting) {
		case MODE:
			for (final ThermostatMode mode : ThermostatMode.values()) {
				if (thermostat.isSupportedThermostatMode(mode)) {
					// Example: when the thermostat runs EMERGENCY_HEAT, that button is red, a COOL
					// button is grey, and a current AUTO would be teal.
					PopupStyle style = mode != thermostat.getThermostatMode() ? PopupStyle.OFF_GREY
							: mode == ThermostatMode.COOL ? PopupStyle.COOLING_BLUE
							: mode == ThermostatMode.HEAT || mode == ThermostatMode.EMERGENCY_HEAT ? PopupStyle.HEATING_RED
							: PopupStyle.ON_TEAL;
					addButton(context, mode.getLabel(), buttonWidth, buttonHeight, style, new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							listener.onModeSelected(mode);
						}
					});
				}
			}
			break;
		case FAN:
			for (final FanMode mode : FanMode.values()) {
				if (thermostat.isSupportedFanMode(mode)) {
					addButton(context, thermostat.getFanModeDescription(mode), buttonWidth, buttonHeight,
							mode == thermostat.getFanMode() ? PopupStyle.ON_TEAL : PopupStyle.OFF_GREY,
							new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							listener.onFanSelected(mode);
						}
					});
				}
			}
			break;
		case HOLD:
			// Any hold mode other than PERMANENT_HOLD counts as not held, so Off is shown as the
			// current choice.
			final boolean held = thermostat.getHoldMode() == HoldMode.PERMANENT_HOLD;
			// Always two buttons, On first, whatever the thermostat supports.
			for (final boolean enabled : new boolean[] { true, false }) {
				addButton(context, enabled ? "On" : "Off", buttonWidth, buttonHeight,
						enabled == held ? PopupStyle.ON_TEAL : PopupStyle.OFF_GREY, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						listener.onHoldSelected(enabled);
					}
				});
			}
			break;
		default:
			break;
		}
	}

	private void addButton(Context context, String label, int width, int height, PopupStyle style,
			View.OnClickListener onClick) {
		// Each button is laid out crosswise to the popup: vertical inside a horizontal row,
		// horizontal inside a vertical column.
		PopupButton button = new PopupButton(context, getOrientation() == LinearLayout.HORIZONTAL
				? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL, label, width, height, style, false);
		button.setOnClickListener(onClick);
		addView(button);
	}

	@Override
	public int getContentWidth() {
		// Half the measured width, so the pointer sits at the popup's middle; before measuring
		// this is 0.
		return getMeasuredWidth() / 2;
	}
}
