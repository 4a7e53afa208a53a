/*
 * Runs geofencing end to end: a signed-in session against CloudStandIn, registered fences read
 * from LocationHost, and transition intents fed straight into GeoFenceTransitionForegroundService.
 * One test registers the fence through the device selection screen's dialog and again through
 * BootCompleteReceiver. The others check the notify request an exit produces, and the retries that
 * end in the alert screen when notify keeps failing. setUp starts a fresh cloud for each test and
 * tearDown signs out, so no session carries over.
 */
package com.privomex.xivley.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.Geofence;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.privomex.xivley.app.model.location.Location;
import com.privomex.xivley.broadcastreceivers.BootCompleteReceiver;
import com.privomex.xivley.model.OccupancyMode;
import com.privomex.xivley.ui.features.dashboard.mainDashboard.DeviceSelectionActivity;
import com.privomex.xivley.ui.features.schedule.GeofenceAlertActivity;
import com.privomex.xivley.ui.features.schedule.ScheduleEditTest;
import com.privomex.xivley.util.PrefsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import standin.CloudStandIn;
import standin.LocationHost;
import standin.Session;

/**
 * The location's geofence is registered with Play services' location host at Turn On and again
 * after boot; a transition delivered to the transition service notifies the location's Home/Away.
 */
@RunWith(RobolectricTestRunner.class)
public class GeofenceTransitionTest {

    private CloudStandIn cloud;

    @Before
    public void setUp() throws Exception {
        // Signing out before starting the cloud clears any session left by an earlier test in the
        // same process.
        Session.signOut(RuntimeEnvironment.getApplication());
        cloud = CloudStandIn.start();
        Session.signIn(RuntimeEnvironment.getApplication(), cloud,
                Session.account(cloud, "ann@example.com", "Ann", "Lee"));
        // The cloud user comes from ScheduleEditTest's builders with one thermostat; the first
        // test edits its first location in place.
        cloud.state.add("user", ScheduleEditTest.user(ScheduleEditTest.thermostat()));
    }

    @After
    public void tearDown() {
        Session.signOut(RuntimeEnvironment.getApplication());
    }

    /** The host's part: the intent Play services sends for a transition of the fence named locationId. */
    private static Intent transition(int type, String locationId) {
        // Only the request id matters to the test; region, expiry and transition types are set
        // because Geofence.Builder will not build without them.
        Geofence fence = new Geofence.Builder().setRequestId(locationId)
                .setCircularRegion(41.88, -87.63, 1609).setExpirationDuration(Geofence.NEVER_EXPIRE)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT).build();
        // The fence is marshalled into a byte array and the Parcel is recycled once marshall has
        // copied the bytes out; a list of such arrays is what the geofence_list extra carries.
        Parcel parcel = Parcel.obtain();
        ((Parcelable) fence).writeToParcel(parcel, 0);
        ArrayList<byte[]> fences = new ArrayList<>();
        fences.add(parcel.marshall());
        parcel.recycle();
        return new Intent(RuntimeEnvironment.getApplication(), GeoFenceTransitionForegroundService.class)
                .putExtra("com.google.android.location.intent.extra.transition", type)
                .putExtra("com.google.android.location.intent.extra.geofence_list", fences);
    }

    private static void deliver(Intent intent) {
        // create then startCommand(0, 1) runs onCreate and onStartCommand with no flags and start
        // id 1.
        Robolectric.buildService(GeoFenceTransitionForegroundService.class, intent).create().startCommand(0, 1);
    }

    private long notifies() {
        // Counts every request whose path ends in /notify, whatever its reply, so failed tries
        // count too.
        return cloud.requests.stream().filter(r -> r.getPath().endsWith("/notify")).count();
    }

    @Test
    public void turnOnRegistersTheLocationsGeofenceAndBootRegistersItAgain() throws Exception {
        JsonObject location = cloud.state.getAsJsonObject("user").getAsJsonArray("locations").get(0).getAsJsonObject();
        // The cloud's first location gets schedule type 1, an empty users list and a geofencing
        // record for L1. The same JSON is then parsed into a Location and saved locally, so the
        // local and cloud copies match.
        location.addProperty("scheduletype", 1);
        location.add("users", new JsonArray());
        location.add("geofencing", new Gson().fromJson("{\"id\":\"G1\",\"locationid\":\"L1\","
                + "\"latitude\":41.88,\"longitude\":-87.63,\"radius\":1.0}", JsonObject.class));
        PrefsManager.getInstance().saveUserLocations(Collections.singletonList(new Gson().fromJson(location, Location.class)));
        // The phone: location on, and the app allowed to use it always.
        Context app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        Shadows.shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        // Restarting the host leaves it with no fences, so the key set checked below holds only
        // what this flow registered.
        LocationHost.restart();

        Robolectric.buildActivity(DeviceSelectionActivity.class).setup();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the work posted by the dialog's positive button finish
        // before the fences are checked.
        ShadowLooper.idleMainLooper();
        assertEquals(Collections.singleton("L1"), LocationHost.fences.keySet());

        // A second restart empties the host again, so the next check shows BootCompleteReceiver
        // registering L1 anew rather than the earlier fence surviving.
        LocationHost.restart();
        new BootCompleteReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(Collections.singleton("L1"), LocationHost.fences.keySet());
    }

    @Test
    public void exitNotifiesAwayWithoutManualOverride() throws Exception {
        deliver(transition(Geofence.GEOFENCE_TRANSITION_EXIT, "L1"));
        Session.waitFor(() -> cloud.state.has("notifications"));
        JsonObject sent = cloud.state.getAsJsonArray("notifications").get(0).getAsJsonObject();
        assertEquals("L1", sent.get("locationid").getAsString());
        // The geofence status is sent as the OccupancyMode ordinal, and an exit is reported with
        // manual override false.
        assertEquals(OccupancyMode.AWAY.ordinal(), sent.get("geofencestatus").getAsInt());
        assertFalse(sent.get("manualoverride").getAsBoolean());
    }

    @Test
    public void notifyFailingFiveTimesOpensTheAlertScreen() throws Exception {
        DeviceSelectionActivity selection = Robolectric.buildActivity(DeviceSelectionActivity.class).setup().get();
        // The fence id gone is the one the notify calls fail for; the alert's start is later read
        // through the selection activity's shadow.
        deliver(transition(Geofence.GEOFENCE_TRANSITION_ENTER, "gone"));
        // Each failed try is retried after a longer wait; the clock moves on a minute per look.
        Session.waitFor(() -> {
            ShadowLooper.idleMainLooper(1, TimeUnit.MINUTES);
            Intent next = Shadows.shadowOf(selection).peekNextStartedActivity();
            // The poll ends once the next started activity is GeofenceAlertActivity; until then it
            // returns false and waitFor looks again.
            return next != null && GeofenceAlertActivity.class.getName().equals(next.getComponent().getClassName());
        });
        // Exactly five notify requests means the alert came after the fifth failure, with no sixth
        // try made by then.
        assertEquals(5, notifies());
    }
}
