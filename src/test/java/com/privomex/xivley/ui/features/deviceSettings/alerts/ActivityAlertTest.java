/*
 * Reaches the alerts screen the way a user does, by clicking row 1 of DeviceSettingsActivity and
 * building ActivityAlert from the intent it started, then checks alert switches and the
 * high-temperature threshold against the device held by CloudStandIn. Setup reuses
 * DeviceSettingsActivityTest.signedInOwnerWithDevice, so the device starts with two enabled alerts
 * and a threshold of 85.
 */
package com.privomex.xivley.ui.features.deviceSettings.alerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Switch;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.luxproducts.homecomfort.thermostat.R;
import com.privomex.xivley.customviews.SeekerView;
import com.privomex.xivley.ui.features.deviceSettings.DeviceSettingsActivity;
import com.privomex.xivley.ui.features.deviceSettings.DeviceSettingsActivityTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import standin.CloudStandIn;
import standin.Session;

/** Alert preferences and thresholds, reached from the device settings' "Alerts" row. */
@RunWith(RobolectricTestRunner.class)
public class ActivityAlertTest {

    /**
     * A fresh cloud per test; cloudDevice reads its copy of d1 after each change.
     */
    private CloudStandIn cloud;
    private ActivityAlert alerts;

    @Before
    public void setUp() throws Exception {
        Session.signOut(RuntimeEnvironment.getApplication());
        cloud = CloudStandIn.start();
        Intent intent = DeviceSettingsActivityTest.signedInOwnerWithDevice(cloud, DeviceSettingsActivity.class);
        DeviceSettingsActivity settings = Robolectric.buildActivity(DeviceSettingsActivity.class, intent).setup().get();
        // Row 1 of the settings list should start ActivityAlert; checking the component before
        // building it fails early if another screen opens.
        settings.onViewClick(null, 1);
        Intent started = Shadows.shadowOf(settings).getNextStartedActivity();
        assertEquals(ActivityAlert.class.getName(), started.getComponent().getClassName());
        alerts = Robolectric.buildActivity(ActivityAlert.class, started).setup().get();
    }

    @After
    public void tearDown() {
        Session.signOut(RuntimeEnvironment.getApplication());
    }

    private View row(int position) {
        // position is an index among the list's laid-out child rows.
        return ((RecyclerView) alerts.findViewById(R.id.listview_alerts)).getChildAt(position);
    }

    private JsonObject cloudDevice() {
        return standin.WidgetRoutes.device(cloud, "d1");
    }

    @Test
    public void switchingAnAlertOffSendsItsPreference() throws Exception {
        // The switch in row 1 maps to alerts[1] in the cloud; it is marked pressed before the
        // change, as during a touch, and alerts[0] must stay enabled.
        Switch toggle = row(1).findViewById(R.id.high_temp_toggle);
        assertTrue(toggle.isChecked());
        toggle.setPressed(true);
        toggle.setChecked(false);
        Session.waitFor(() -> !cloudDevice().getAsJsonArray("alerts").get(1).getAsJsonObject().get("isenabled").getAsBoolean());
        assertTrue(cloudDevice().getAsJsonArray("alerts").get(0).getAsJsonObject().get("isenabled").getAsBoolean());
    }

    @Test
    public void aHighTemperatureThresholdIsSavedInWholeFahrenheitSteps() throws Exception {
        row(0).findViewById(R.id.edit_high_temp_button).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) alerts.getSupportFragmentManager().findFragmentByTag("dialog");
        SeekerView seeker = dialog.getView().findViewById(R.id.seeker_view);
        // The bar has 21 steps with the stored 85 at step 10, so step 5, five steps down, is
        // expected to save 80; the dialog must then be removed.
        assertEquals(20, seeker.seekBar.getMax());
        assertEquals(10, seeker.seekBar.getProgress());
        seeker.seekBar.setProgress(5);
        View save = dialog.getView().findViewById(R.id.save_temp);
        save.setPressed(true);
        save.performClick();
        Session.waitFor(() -> cloudDevice().get("highroomtempthreshold").getAsDouble() == 80);
        Session.waitFor(() -> !dialog.isAdded());
    }

    @Test
    public void aThresholdOfADisabledAlertCannotBeEdited() throws Exception {
        Switch toggle = row(0).findViewById(R.id.high_temp_toggle);
        toggle.setPressed(true);
        toggle.setChecked(false);
        // With that alert switched off, the edit button must open no fragment tagged dialog.
        row(0).findViewById(R.id.edit_high_temp_button).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertFalse(alerts.getSupportFragmentManager().findFragmentByTag("dialog") != null);
    }
}
