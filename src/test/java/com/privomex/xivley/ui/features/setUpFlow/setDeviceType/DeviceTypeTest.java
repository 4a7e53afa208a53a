/*
 * Opens DeviceTypeActivity with the isFromDashboard extra, as the location's add-device entry
 * does, and picks a type from its list with a synthetic touch. The pick is checked in two places,
 * the stored deviceType preference and the screen title. The confirm button must then start
 * DeviceInstallationActivity with the same extra carried over. A second test recreates the
 * activity and checks that the fragment back stack still holds a single entry.
 */
package com.privomex.xivley.ui.features.setUpFlow.setDeviceType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.luxproducts.homecomfort.thermostat.R;
import com.privomex.xivley.ui.features.setUpFlow.wifiConnectivity.DeviceInstallationActivity;
import com.privomex.xivley.util.PrefsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import standin.Session;

/** The device type is chosen from the location's "add device" entry and the setup opens. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTypeTest {

    @Before
    public void setUp() {
        Session.signOut(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        Session.signOut(RuntimeEnvironment.getApplication());
    }

    /**
     * Clicks a row by touch rather than performClick, so the list's own touch handling decides the
     * click. The row must already be laid out, because getChildAt returns only attached views.
     */
    private static void tap(RecyclerView list, int position) {
        View row = list.getChildAt(position);
        // Touches the centre of the row in list coordinates. A row with left 0 and width 1080
        // gives x = 540; top 200 and height 100 give y = 250.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event comes 50 ms after the down at the same point, well inside a tap and short
        // of a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling the main looper runs the work the touch posted before the test reads its effects.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void chosenTypeIsConfirmedAndOpensTheInstallation() {
        Intent fromLocation = new Intent(RuntimeEnvironment.getApplication(), DeviceTypeActivity.class)
                .putExtra("isFromDashboard", true);
        DeviceTypeActivity activity = Robolectric.buildActivity(DeviceTypeActivity.class, fromLocation).setup().get();
        RecyclerView list = activity.findViewById(R.id.deviceTypeList);
        // All four device types are laid out as children once setup returns.
        assertEquals(4, list.getChildCount());

        // Row 1 is the entry whose label is the geo string, as the next two checks show.
        tap(list, 1);
        assertEquals(activity.getString(R.string.geo), PrefsManager.getInstance().getString("deviceType"));
        assertEquals(activity.getString(R.string.geo), ((TextView) activity.findViewById(R.id.txtTitle)).getText().toString());
        activity.findViewById(R.id.btnCorrect).performClick();

        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(DeviceInstallationActivity.class.getName(), started.getComponent().getClassName());
        // The default here is false, so the check passes only if the activity forwards the extra
        // it was opened with.
        assertTrue(started.getBooleanExtra("isFromDashboard", false));
    }

    @Test
    public void recreatedScreenKeepsOneEntryOnTheBackStack() {
        Intent fromLocation = new Intent(RuntimeEnvironment.getApplication(), DeviceTypeActivity.class)
                .putExtra("isFromDashboard", true);
        ActivityController<DeviceTypeActivity> controller = Robolectric.buildActivity(DeviceTypeActivity.class, fromLocation).setup();
        controller.recreate();
        // A count of one after recreate shows the restore did not push a second entry on top of
        // the saved one.
        assertEquals(1, controller.get().getSupportFragmentManager().getBackStackEntryCount());
    }
}
