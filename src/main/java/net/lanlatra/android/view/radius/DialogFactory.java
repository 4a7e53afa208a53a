/*
 * Button handler that only dismisses the dialog it belongs to, whichever button was pressed.
 */
package net.lanlatra.android.view.radius;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Closes a setup dialog without acting.
 */
public class DialogFactory implements DialogInterface.OnClickListener {

	public DialogFactory(Context context) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
