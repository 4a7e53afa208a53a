/*
 * Checks that ScheduleActivity, given a thermostat in system mode 0 as its DeviceInfoObj extra,
 * shows the dialog tagged SystemMode Alert from restartSplash, and that the dialog's change-mode
 * button sets the result and finishes the screen.
 */
package com.privomex.xivley.ui.features.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.DialogFragment;

import com.privomex.xivley.app.model.schedule.Thermostat;
import com.privomex.xivley.util.PrefsManager;
import com.luxproducts.homecomfort.thermostat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Touching the schedule of a thermostat whose system mode is Off offers the mode control; taking
 * it ends the schedule screen with openSystemMode "true", which the dashboard reads.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleActivityTest {

    @Test
    public void changeModeOnAnOffThermostatReturnsOpenSystemMode() {
        // Given a context before the activity is built, so the screen's PrefsManager calls have
        // one.
        PrefsManager.getInstance().setContext(RuntimeEnvironment.getApplication());
        Thermostat off = new Thermostat();
        off.setId("t1");
        off.setSystemMode(0);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScheduleActivity.class)
                .putExtra("DeviceInfoObj", off);
        ScheduleActivity activity = Robolectric.buildActivity(ScheduleActivity.class, intent).setup().get();

        // The dialog fragment is committed through the main looper, so the looper is idled before
        // the dialog is looked up by its tag.
        activity.restartSplash();
        ShadowLooper.idleMainLooper();
        DialogFragment alert = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("SystemMode Alert");
        alert.getView().findViewById(R.id.btn_change_mode).performClick();

        // The result code, the string extra and the finishing state are what the dashboard side
        // depends on, so all three are checked.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("true", shadowOf(activity).getResultIntent().getStringExtra("openSystemMode"));
        assertTrue(activity.isFinishing());
    }
}
