/*
 * Opens RunTimeActivity for device D1 and checks its bar chart and total runtime against samples
 * CloudStandIn holds by device id and date, for today and yesterday. setUp signs in, saves a
 * location and the thermostat through PrefsManager, and installs MainThreadCallbacks, which
 * tearDown restores before signing out. The test reads bars by hour, taps back a day and writes a
 * screenshot of the whole window. The Config qualifiers fix screen size and density, so the layout
 * is the same on every run.
 */
package com.privomex.xivley.ui.features.dashboard.deviceDashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.luxproducts.homecomfort.thermostat.R;
import com.privomex.xivley.app.model.location.Location;
import com.privomex.xivley.app.model.schedule.Thermostat;
import com.privomex.xivley.util.PrefsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.FileOutputStream;
import java.time.LocalDate;
import java.time.ZoneOffset;

import standin.CloudStandIn;
import standin.MainThreadCallbacks;
import standin.Session;

/** The runtime history chart, from the dashboard's runtime screen against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RuntimeTest {

    private CloudStandIn cloud;

    @Before
    public void setUp() throws Exception {
        Session.signOut(RuntimeEnvironment.getApplication());
        cloud = CloudStandIn.start();
        MainThreadCallbacks.install();
        Session.signIn(RuntimeEnvironment.getApplication(), cloud,
                Session.account(cloud, "ann@example.com", "Ann", "Lee"));
        Location location = new Location("L1");
        // Time zone 0 pairs with the UTC dates used below as day keys.
        location.setTimeZone(0);
        PrefsManager.getInstance().saveDeviceInfo(location);
        Thermostat device = new Gson().fromJson(
                "{\"id\":\"D1\",\"tempformat\":1}", Thermostat.class);
        PrefsManager.getInstance().saveDeviceInfo(device);
        // today: the first hour ran 45 minutes; yesterday: hours 1 and 3 ran 30 and 60 minutes
        LocalDate today = LocalDate.now(ZoneOffset.UTC);
        JsonObject days = new JsonObject();
        // Day keys are ISO dates as LocalDate.toString gives them; samples are listed in hour
        // order starting at hour 1.
        days.add(today.toString(), samples("00:45:00", null));
        days.add(today.minusDays(1).toString(), samples("00:30:00", null, "01:00:00"));
        JsonObject runtime = new JsonObject();
        runtime.add("D1", days);
        cloud.state.add("runtime", runtime);
    }

    @After
    public void tearDown() {
        MainThreadCallbacks.restore();
        Session.signOut(RuntimeEnvironment.getApplication());
    }

    /** One sample an hour; null marks an hour the system did not run. */
    private static JsonArray samples(String... runTimes) {
        JsonArray samples = new JsonArray();
        for (String runTime : runTimes) {
            JsonObject sample = new JsonObject();
            sample.addProperty("airtemp", 70);
            // A null entry becomes a zero runtime with runmode false; every sample reads 70 for
            // airtemp.
            sample.addProperty("runtime", runTime == null ? "00:00:00" : runTime);
            sample.addProperty("runmode", runTime != null);
            samples.add(sample);
        }
        return samples;
    }

    private static float bar(BarChart chart, int hour) {
        // Entries are found by their x value, the hour, not by index; an hour with no entry fails
        // the test and names that hour.
        IBarDataSet set = chart.getData().getDataSetByIndex(0);
        for (int i = 0; i < set.getEntryCount(); i++) {
            BarEntry entry = set.getEntryForIndex(i);
            if (entry.getX() == hour) {
                return entry.getY();
            }
        }
        throw new AssertionError("no bar at hour " + hour);
    }

    @Test
    public void runtimeScreenDrawsTheDaysBarsAndSwitchesDay() throws Exception {
        RunTimeActivity activity = Robolectric.buildActivity(RunTimeActivity.class).setup().get();
        BarChart chart = activity.findViewById(R.id.run_time_chart);
        Session.waitFor(() -> chart.getData() != null);

        assertEquals("D1", cloud.requests.get(0).getRequestUrl().queryParameter("deviceid"));
        assertEquals(45f, bar(chart, 1), 0.01f);
        TextView total = activity.findViewById(R.id.tv_totalruntime);
        // The text is passed as the message, so a failure shows what was drawn; 45 minutes reads
        // with zero-padded hours.
        assertTrue(total.getText().toString(), total.getText().toString().contains("00 hours 45"));

        activity.findViewById(R.id.iv_prev_day).performClick();
        assertEquals(30f, bar(chart, 1), 0.01f);
        assertEquals(2f, bar(chart, 2), 0.01f); // an hour that did not run keeps a small bar
        assertEquals(60f, bar(chart, 3), 0.01f);
        // Yesterday's total is 30 + 60 = 90 minutes, shown as 01 hours 30. The 2-minute bar of the
        // idle hour is not counted, or it would read 01 hours 32.
        assertTrue(total.getText().toString(), total.getText().toString().contains("01 hours 30"));
        // After stepping back a day the next-day arrow is shown, since a later day exists.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_next_day).getVisibility());

        View root = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The target directory must already exist; otherwise FileOutputStream throws and the test
        // fails after all assertions have passed.
        try (FileOutputStream out = new FileOutputStream("target/runtime.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
