package net.lanlatra.android.widget;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import net.lanlatra.android.model.ThermostatStatus.Setting;

/**
 * A popup that explains why a setting can't be changed, its pointer at the tapped control.
 */
public class MessagePopup extends PopupView {
	private final String message;
	private final int offset;

	public MessagePopup(Context context, int orientation, Setting setting, int width, int offset, String message) {
		super(context, setting);
		this.message = message;
		this.offset = offset;
		// The popup holds one grey button, which gets the given width and the offset.
		addView(new PopupButton(context, LinearLayout.VERTICAL, message, width,
				ViewGroup.LayoutParams.WRAP_CONTENT, PopupStyle.OFF_GREY, true, offset));
	}

	public String getMessage() {
		return message;
	}

	@Override
	public int getContentWidth() {
		return offset;
	}
}
