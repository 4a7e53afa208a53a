package com.privomex.xivley.ui.features.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.privomex.xivley.app.model.schedule.Thermostat;
import com.privomex.xivley.binding.SwitchScheduleBinding;
import com.privomex.xivley.ui.base.BaseActivity;
import com.privomex.xivley.ui.features.deviceSettings.alerts.SystemModeAlertDialog;
import com.privomex.xivley.ui.features.schedule.autoschedule.AutoScheduleFragment;
import com.luxproducts.homecomfort.thermostat.R;

/**
 * Hosts the weekly schedule of the thermostat passed as "DeviceInfoObj" (ScheduleFragment), or,
 * with "isAutoSchedule", the auto (geofence) schedule of the current location
 * (AutoScheduleFragment). The "Standard" switch turns the weekly schedule on and sends it. While
 * the thermostat is off, touching the schedule offers to change the system mode; choosing to
 * ends this screen with the result extra "openSystemMode" = "true".
 */
public class ScheduleActivity extends BaseActivity implements View.OnClickListener {

    private SwitchScheduleBinding binding;
    private Thermostat deviceInfo;
    private SystemModeAlertDialog systemModeAlert = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = (SwitchScheduleBinding) bindView(R.layout.activity_schedule);

        boolean isAutoSchedule = false;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            isAutoSchedule = extras.getBoolean("isAutoSchedule", false);
            // Without extras deviceInfo stays null, and restartSplash then never shows the alert.
            deviceInfo = (Thermostat) extras.getSerializable("DeviceInfoObj");
        }

        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            Fragment fragment = isAutoSchedule ? AutoScheduleFragment.newInstance(deviceInfo)
                    : ScheduleFragment.newInstance(true, deviceInfo);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.container, fragment);
            transaction.commit();
        }

        binding.standardSchedule.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.standard_schedule) {
            // In auto schedule mode the container holds AutoScheduleFragment, so the switch does
            // nothing there.
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.container);
            if (fragment instanceof ScheduleFragment) {
                ((ScheduleFragment) fragment).applySchedule();
            }
        }
    }

    /**
     * Called by ScheduleFragment on each touch of the schedule. While the thermostat's system mode
     * is Off (and it is not changing over automatically) the system mode alert is shown, once at a
     * time.
     */
    public void restartSplash() {
        // Any system mode other than 0, or automatic changeover, means there is nothing to warn
        // about.
        if (deviceInfo == null || deviceInfo.isAutoChange() || deviceInfo.getSystemMode() != 0) {
            return;
        }
        // Non-null only while an alert is up; the dismiss listener clears it so a later touch can
        // show the alert again.
        if (systemModeAlert == null) {
            // The lambda holds this activity; a dialog restored after recreation comes back
            // without it.
            systemModeAlert = new SystemModeAlertDialog(view -> openSystemMode());
            systemModeAlert.setSystemModeAlertListener(() -> systemModeAlert = null);
            systemModeAlert.show(getSupportFragmentManager(), "SystemMode Alert");
        }
    }

    private void openSystemMode() {
        Intent data = new Intent();
        // The flag is the string "true", not a boolean, so the receiver must read it as a string.
        data.putExtra("openSystemMode", "true");
        setResult(RESULT_OK, data);
        finish();
    }
}
