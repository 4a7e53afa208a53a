/*
 * Cancel button of the override dialog: the dialog closes and the devices screen's selection is
 * cleared, so no proximity state is posted.
 */
package net.lanlatra.android.view.radius;

import android.content.DialogInterface;

/**
 * Keeps a device's proximity state.
 */
public class CancelOverrideListener implements DialogInterface.OnClickListener {
	private final DevicesView view;

	public CancelOverrideListener(DevicesView view) {
		this.view = view;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		view.clearSelection();
	}
}
