/*
 * Shows one alert that cannot be cancelled, telling the user the app must restart to finish an
 * update. The alert is built as soon as the activity is created. Its single button completes the
 * flexible update through the base activity and closes this screen, and any exception while
 * building or showing the alert is only printed.
 */
package com.privomex.xivley.ui.features;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.privomex.xivley.ui.base.BaseActivity;
import com.luxproducts.homecomfort.thermostat.R;

public class FlexibleUpdateRestartAlertActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        restartSplash();
    }

    private void restartSplash() {
        try {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            // The app name is passed twice, so the message resource can use it in up to two
            // placeholders.
            builder.setMessage(String.format(FlexibleUpdateRestartAlertActivity.this.getString(
                    R.string.flexible_update_app_alert_msg), getString(R.string.app_name),
                    getString(R.string.app_name)))
                    .setPositiveButton(R.string.flexible_update_app_alert_btn_txt, (dialog, which) -> onUpdateConfirmed(dialog, which))
                    .setCancelable(false);
            builder.show();

        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void onUpdateConfirmed(DialogInterface dialog, int which) {
        // The update is completed before finish(), while the activity is still running.
        completeFlexibleUpdate();
        finish();
    }
}
