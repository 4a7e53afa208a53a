/*
 * Base for add-device screens that run a SearchTask which must outlive a rotation. The task is
 * detached and handed to the platform in onRetainNonConfigurationInstance, then reattached in the
 * next instance's onCreate, so its callbacks reach the live activity. When the screen finishes,
 * onPause detaches it instead. onCreateDialog adds a cancelable progress dialog and a message
 * dialog, and passes every other id to the superclass.
 */
package net.lanlatra.android.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.luxproducts.homecomfort.thermostat.R;

public abstract class AddDeviceSearchingActivity extends AddDeviceActivity {
	protected static final String SEARCH_TAG = AddDeviceSearchingActivity.class
			.getSimpleName();

	protected SearchTask searchState;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        @SuppressWarnings("deprecation")
		Object retained = getLastNonConfigurationInstance();
        // instanceof is false for null, so a first launch with nothing retained leaves searchState
        // null.
        if (retained instanceof SearchTask) {
            SearchTask retainedTask = (SearchTask) retained;
            if (retainedTask != null) {
            	searchState = retainedTask;
            	// Points the retained task at this new instance so its results reach the screen
            	// now showing.
            	searchState.attach(this);
            }
        }
    }

    @Override
    public void onPause() {
        // Only a finishing activity detaches here; during a rotation isFinishing is false and the
        // detach happens in onRetainNonConfigurationInstance.
        if (isFinishing() && searchState != null) {
    		searchState.detach();
    	}
        super.onPause();
    }

	@Override
	public Object onRetainNonConfigurationInstance() {
		if (searchState != null) {
			searchState.detach();
		}
		return searchState;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		if (id == 500) {
			ProgressDialog progressDialog = new ProgressDialog(this);
			dialog = progressDialog;
			progressDialog.setMessage(getResources().getString(
					R.string.add_device_searching_dialog_message));
			progressDialog.setIndeterminate(true);
			// Cancelling the spinner ends the whole activity, not just the dialog.
			progressDialog.setCancelable(true);
			progressDialog
					.setOnCancelListener(new DialogInterface.OnCancelListener() {
						public void onCancel(DialogInterface dialog) {
							finish(); // Finish this activity
						}
					});
		} else if (id == 501) {
			dialog = createMessageDialog(null, getResources().getString(
					R.string.add_device_searching_no_thermostats_dialog_message));
		} else {
			dialog = super.onCreateDialog(id);
		}
		return dialog;
	}

}
