package net.lanlatra.android.widget;

import android.content.Context;
import android.widget.LinearLayout;

import net.lanlatra.android.model.ThermostatStatus.Setting;

/**
 * A popup laid over the thermostat screen for one setting.
 */
public abstract class PopupView extends LinearLayout {
	private final Setting setting;

	protected PopupView(Context context, Setting setting) {
		super(context);
		this.setting = setting;
	}

	/**
	 * Tells which setting this popup was opened for.
	 */
	public Setting getSetting() {
		return setting;
	}

	/**
	 * Distance from the popup's left edge to the point that sits over the tapped control.
	 */
	public abstract int getContentWidth();
}
