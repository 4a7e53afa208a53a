package com.privomex.xivley.ui.features.schedule;

import android.app.AlertDialog;
import android.os.Bundle;

import com.privomex.xivley.ui.base.BaseActivity;
import com.luxproducts.homecomfort.thermostat.R;

/**
 * Shown when the Home/Away state of a geofence transition could not be sent to the cloud after
 * all retries: tells the user and closes.
 */
public class GeofenceAlertActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // Both OK and a cancel finish the activity, so it never stays open after the dialog goes.
        builder.setTitle(R.string.home_away_aware)
                .setMessage(R.string.geofence_status_update_failed)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> finish())
                .setOnCancelListener(dialog -> finish());
        builder.show();
    }
}
