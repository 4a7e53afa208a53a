/*
 * Runs the home-screen widget under Robolectric against the in-memory cloud server. setUp signs in
 * one user with one location and one thermostat and lets SplashActivity pin that device; each test
 * then places the widget and drives it with broadcasts, alarms and taps. The drawn views are read
 * back through the shadow AppWidgetManager, and edits to cloud.state change what the widget's next
 * read returns. Where data must settle, tests wait for a drawn value rather than sleeping for a
 * fixed time.
 */
package com.privomex.xivley.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.luxproducts.homecomfort.thermostat.R;
import com.privomex.xivley.app.model.schedule.Thermostat;
import com.privomex.xivley.ui.features.auth.splash.SplashActivity;
import com.privomex.xivley.ui.features.dashboard.deviceDashboard.DeviceDashBoardActivity;
import com.privomex.xivley.util.PrefsManager;
import com.privomex.xivley.util.SignalRModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.util.ReflectionHelpers;

import standin.CloudStandIn;
import standin.Session;

/** Home-screen widget: the signed-in user's device on the home screen, its refresh and its tap. */
@RunWith(RobolectricTestRunner.class)
public class AppWidgetProviderTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private CloudStandIn cloud;
    /**
     * Kept so tests can change the device in place: the same object sits inside cloud.state, so an
     * edit here reaches the next read.
     */
    private JsonObject device;
    private ShadowAppWidgetManager widgets;
    private ShadowAlarmManager alarms;
    private int widgetId;

    @Before
    public void setUp() throws Exception {
        // Starts from signed-out so that an earlier test's session does not carry over.
        Session.signOut(app);
        // The server starts only once per JVM; this call clears its state, its recorded requests
        // and its routes.
        cloud = CloudStandIn.start();
        JsonObject account = Session.account(cloud, "ann@example.com", "Ann", "Lee");
        device = new JsonObject();
        device.addProperty("id", "dev-1");
        device.addProperty("devicemodel", 3);
        device.addProperty("isonline", true);
        device.addProperty("currenttemp", 71.0);
        device.addProperty("desiredtemp", 68.0);
        // Mode 1 is drawn with the heat icon; the first test later switches it to 2 to get the
        // cool icon.
        device.addProperty("systemmode", 1);
        device.addProperty("runmode", 0);
        // With unit 1 the stored Fahrenheit values are shown as they are, so 71.0 appears as 71.
        device.addProperty("tempformat", 1);
        JsonObject location = new JsonObject();
        location.addProperty("id", "L1");
        location.addProperty("name", "Home");
        location.addProperty("isverified", true);
        JsonArray devices = new JsonArray();
        devices.add(device);
        location.add("devices", devices);
        JsonObject user = new JsonObject();
        user.addProperty("id", "acc-ann@example.com");
        user.addProperty("email", "ann@example.com");
        user.addProperty("firstname", "Ann");
        user.addProperty("lastname", "Lee");
        user.add("locations", new JsonArray());
        user.getAsJsonArray("locations").add(location);
        // Routes answer from cloud.state, so the profile must be in place before the sign-in
        // below.
        cloud.state.add("user", user);
        // The user opens the app once: Splash routes to the one device and pins it for the widget.
        Session.signIn(app, cloud, account);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        // A started next activity shows that Splash has finished routing; a widget placed earlier
        // could find no pinned device.
        Session.waitFor(() -> Shadows.shadowOf(splash).peekNextStartedActivity() != null);
        widgets = Shadows.shadowOf(AppWidgetManager.getInstance(app));
        alarms = Shadows.shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    @After
    public void tearDown() {
        Session.signOut(app);
    }

    /** The home screen places the widget; it shows the stand-in's device once the read returns. */
    private void addWidget() throws Exception {
        // Creating the widget makes the provider draw it and start its read; the id is kept for
        // view().
        widgetId = widgets.createWidget(AppWidgetProvider.class, R.layout.app_widget_layout);
        // 71 is the device's currenttemp, shown in whole degrees.
        Session.waitFor(() -> text(R.id.tv_room_temp).equals("71"));
        // Placing it may start more than one read: none still on its way may land on a later change.
        Session.waitForReplies();
    }

    private View view(int id) {
        // Looks the view up in the layout last drawn for widgetId, so results reflect the latest
        // update.
        return widgets.getViewFor(widgetId).findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private int icon(int id) {
        // ImageView has no getter for its resource id, so the private field is read instead; it
        // holds the id only when the image was set by resource.
        return (int) ReflectionHelpers.getField((ImageView) view(id), "mResource");
    }

    private void broadcast(String action, SignalRModel change) {
        Intent intent = new Intent(app, AppWidgetProvider.class).setAction(action);
        if (change != null) {
            intent.putExtra("SignalRModel", change);
        }
        app.sendBroadcast(intent);
        // Running the main looper delivers the broadcast now, so the provider has redrawn before
        // the caller asserts.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void widgetShowsTheDeviceRefreshesOnItsAlarmAndOpensItsDashboard() throws Exception {
        addWidget();
        assertEquals("71", text(R.id.tv_room_temp));
        assertEquals("68", text(R.id.tv_desired_temp));
        assertEquals(R.drawable.ic_widget_icon_heat, icon(R.id.iv_device_mode));

        // The open dashboard asks the widget to update, which sets the 15-minute refresh alarm.
        broadcast(AppWidgetManager.ACTION_APPWIDGET_UPDATE, null);
        // The device changes in the cloud; the alarm refreshes the widget.
        // (mode first: a read in flight that already sees the new temperature also sees the new mode)
        device.addProperty("systemmode", 2);
        device.addProperty("currenttemp", 75.0);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        // 15 × 60 × 1000 = 900000 ms from now, with 5 s allowed for the time since the alarm was
        // set.
        assertEquals(15 * 60 * 1000, alarm.triggerAtTime - System.currentTimeMillis(), 5000);
        // Firing the alarm makes the provider read the cloud again, which now returns 75 and mode
        // 2.
        alarms.fireAlarm(alarm);
        Session.waitFor(() -> text(R.id.tv_room_temp).equals("75"));
        assertEquals(R.drawable.ic_widget_icon_cool, icon(R.id.iv_device_mode));

        // A second location now exists, so only the widget's pin routes the tap to this device.
        JsonObject other = cloud.state.getAsJsonObject("user").getAsJsonArray("locations").get(0).deepCopy().getAsJsonObject();
        other.addProperty("id", "L2");
        other.getAsJsonArray("devices").get(0).getAsJsonObject().addProperty("id", "dev-2");
        cloud.state.getAsJsonObject("user").getAsJsonArray("locations").add(other);
        view(R.id.parentView).performClick();
        // The tap starts SplashActivity, not the dashboard, so the choice of device is made there
        // from the tap intent.
        Intent tap = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), tap.getComponent().getClassName());
        // Splash is built with the tap intent so that it receives whatever the widget put into it.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, tap).create().get();
        Session.waitFor(() -> Shadows.shadowOf(splash).peekNextStartedActivity() != null);
        Intent opened = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(DeviceDashBoardActivity.class.getName(), opened.getComponent().getClassName());
        // The dashboard receives a Thermostat whose id is the pinned dev-1, not dev-2.
        assertEquals("dev-1", ((Thermostat) opened.getSerializableExtra("deviceInfo")).getId());
    }

    @Test
    public void signalRChangeOfTheWidgetDeviceRedrawsItOthersAreIgnored() throws Exception {
        addWidget();
        // An id other than the widget's device leaves the drawn value at 71.
        broadcast("WidgetDevicePropertyChangeAction", new SignalRModel("dev-9", "currenttemp", "60"));
        assertEquals("71", text(R.id.tv_room_temp));
        // The id is matched regardless of case, and 73.4 is drawn in whole degrees as 73.
        broadcast("WidgetDevicePropertyChangeAction", new SignalRModel("DEV-1", "currenttemp", "73.4"));
        assertEquals("73", text(R.id.tv_room_temp));
        // An autochange of true switches the mode icon to auto.
        broadcast("WidgetDevicePropertyChangeAction", new SignalRModel("dev-1", "autochange", "true"));
        assertEquals(R.drawable.ic_widget_icon_auto, icon(R.id.iv_device_mode));
    }

    @Test
    public void cancelStopsTheRefreshAlarmAndAnAppUpdateSetsItAgain() throws Exception {
        addWidget();
        broadcast(AppWidgetManager.ACTION_APPWIDGET_ENABLED, null);
        broadcast(AppWidgetManager.ACTION_APPWIDGET_UPDATE, null);
        // ENABLED followed by UPDATE still leaves a single refresh alarm.
        assertEquals(1, alarms.getScheduledAlarms().size());
        broadcast("cancelAlarmManager", null);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        // Cancelling also clears the stored flag that marks the alarm as set.
        assertFalse(PrefsManager.getInstance().isWidgetAlarmTriggered());
        // setPackage delivers the package-replaced broadcast to this app's own receivers.
        app.sendBroadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED).setPackage(app.getPackageName()));
        Session.waitFor(() -> alarms.getScheduledAlarms().size() == 1);
    }

    @Test
    public void aDeviceTheUserNoLongerHasIsForgottenAndShowsPlaceholders() throws Exception {
        // The only location loses its device before the widget is placed, so the pinned dev-1 no
        // longer belongs to the user.
        cloud.state.getAsJsonObject("user").getAsJsonArray("locations").get(0).getAsJsonObject()
                .add("devices", new JsonArray());
        widgetId = widgets.createWidget(AppWidgetProvider.class, R.layout.app_widget_layout);
        // addWidget is not used here because it waits for a temperature that never appears; the
        // placeholder turning visible marks the read as done.
        Session.waitFor(() -> view(R.id.tv_desired_temp_default).getVisibility() == View.VISIBLE);
        // The pin is cleared to an empty string and the stored device info to null.
        assertEquals("", PrefsManager.getInstance().getString("DeviceIdForWidget"));
        assertNull(PrefsManager.getInstance().getDeviceInfoForWidget());
        assertEquals(View.GONE, view(R.id.tv_room_temp).getVisibility());
        assertEquals(R.drawable.ic_widget_bar_off, icon(R.id.iv_bar_device_mode));
    }
}
