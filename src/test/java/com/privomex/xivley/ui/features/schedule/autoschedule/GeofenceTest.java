/*
 * Saves and then updates a location's geofence through the auto-schedule screen. setUp seeds the
 * owned location from AutoScheduleTest with schedule type 1, stores the owner's id, and gives the
 * app location permissions and high-accuracy location. Each test caches the location and starts
 * ScheduleActivity with isAutoSchedule. It readies that screen's map through onMapReady with
 * MapHost.readyMap, then opens the geofence editor tagged editLocation, which holds a map of its
 * own. The HostGeocoder shadow turns the location's street address into the home point. The
 * geofencing object in the cloud state shows what was saved, and request counts tell a new
 * geofence, sent as a POST, from an update sent as a PUT.
 */
package com.privomex.xivley.ui.features.schedule.autoschedule;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.luxproducts.homecomfort.thermostat.R;
import com.privomex.xivley.ui.features.schedule.ScheduleActivity;
import com.privomex.xivley.util.PrefsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import standin.CloudStandIn;
import standin.MapHost;
import standin.Session;

/** The owner sets the radius around the home point of the location's geofence, which the cloud keeps. */
@RunWith(RobolectricTestRunner.class)
public class GeofenceTest {

    /**
     * Started per test; location() reads its state live and requests() counts its recorded calls.
     */
    private CloudStandIn cloud;

    @Before
    public void setUp() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Session.signOut(app);
        cloud = CloudStandIn.start();
        Session.signIn(app, cloud, Session.account(cloud, "ann@example.com", "Ann", "Lee"));
        JsonObject user = AutoScheduleTest.ownedLocation();
        // Schedule type 1 is what the auto-schedule card sets, so the location starts as
        // AutoScheduleTest's first test leaves it.
        user.getAsJsonArray("locations").get(0).getAsJsonObject().addProperty("scheduletype", 1);
        cloud.state.add("user", user);
        PrefsManager.getInstance().saveString("userId", AutoScheduleTest.OWNER);
        standin.MainThreadCallbacks.install();
        // The phone: location on in high accuracy, and the app allowed to use it always.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        Shadows.shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE,
                Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
    }

    @After
    public void tearDown() {
        standin.MainThreadCallbacks.restore();
        ShadowLooper.idleMainLooper(); // what the screens left queued runs while still signed in
        Session.signOut(RuntimeEnvironment.getApplication());
    }

    /**
     * Reads L1 from the cloud state at each call, so waits on it see changes the app makes later.
     */
    private JsonObject location() {
        return cloud.state.getAsJsonObject("user").getAsJsonArray("locations").get(0).getAsJsonObject();
    }

    /** The phone's geocoder (the host's part): the location's street address lies at 39.78, -89.65. */
    @Implements(Geocoder.class)
    public static class HostGeocoder {
        /**
         * Replaces Geocoder's name lookup only in tests that list this class in their Config
         * shadows; a name starting with the location's street address gives the fixed point, any
         * other name an empty list, and max is not used.
         */
        @Implementation
        protected List<Address> getFromLocationName(String name, int max) {
            Address address = new Address(Locale.US);
            if (name.startsWith("12 Main St, Springfield")) {
                address.setLatitude(39.78);
                address.setLongitude(-89.65);
                return Collections.singletonList(address);
            }
            return Collections.emptyList();
        }
    }

    /**
     * Returns the first MapFragment among a manager's fragments; the screen and the geofence
     * editor each hold one, so the manager passed in chooses which.
     */
    private static MapFragment map(androidx.fragment.app.FragmentManager fragments) {
        for (Fragment fragment : fragments.getFragments()) {
            if (fragment instanceof MapFragment) {
                return (MapFragment) fragment;
            }
        }
        throw new AssertionError("no map");
    }

    /**
     * The editor is added on the main looper, so the looper is idled before the lookup by tag, and
     * its child map is made ready here before the test touches the editor.
     */
    private GeofenceFragment openEditor(ScheduleActivity activity) {
        activity.findViewById(R.id.edit_locations_button).performClick();
        ShadowLooper.idleMainLooper();
        GeofenceFragment geofence = (GeofenceFragment) activity.getSupportFragmentManager().findFragmentByTag("editLocation");
        map(geofence.getChildFragmentManager()).onMapReady(MapHost.readyMap());
        return geofence;
    }

    /**
     * Only calls whose path contains geofencing count, so the location reads made along the way
     * are left out.
     */
    private long requests(String method) {
        return cloud.requests.stream().filter(r -> r.getMethod().equals(method) && r.getPath().contains("geofencing")).count();
    }

    @Test
    @Config(shadows = HostGeocoder.class)
    public void homePointAndChosenRadiusAreSavedAsTheLocationsGeofence() throws Exception {
        // The location as the auto-schedule card leaves it: stored as current, screen opened.
        PrefsManager.getInstance().saveDeviceInfo(AutoScheduleTest.readLocation("L1"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScheduleActivity.class)
                .putExtra("isAutoSchedule", true);
        ScheduleActivity activity = Robolectric.buildActivity(ScheduleActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        // The screen's own map is made ready before its editor is opened.
        map(activity.getSupportFragmentManager()).onMapReady(MapHost.readyMap());

        GeofenceFragment geofence = openEditor(activity);
        // The slider's last step is the largest radius.
        SeekBar radius = geofence.getView().findViewById(R.id.edit_radius);
        // setProgress does not fire the touch callbacks, so onStopTrackingTouch is called by hand;
        // at the maximum step the label reads 10 Miles and the saved radius is 10.
        radius.setProgress(radius.getMax());
        geofence.onStopTrackingTouch(radius);
        assertEquals("Radius: 10 Miles", ((TextView) geofence.getView().findViewById(R.id.current_radius)).getText().toString());
        geofence.getView().findViewById(R.id.save).performClick();

        // The saved geofence carries the chosen radius, the geocoded home point 39.78, -89.65, and
        // L1's id.
        Session.waitFor(() -> location().has("geofencing"));
        JsonObject saved = location().getAsJsonObject("geofencing");
        assertEquals(10, saved.get("radius").getAsDouble(), 1e-9);
        assertEquals(39.78, saved.get("latitude").getAsDouble(), 1e-9);
        assertEquals(-89.65, saved.get("longitude").getAsDouble(), 1e-9);
        assertEquals("L1", saved.get("locationid").getAsString());

        // Opened again, the marker dragged elsewhere: the same geofence is updated to that point.
        Session.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("editLocation") == null);
        // openEditor finds the editor by its tag, so the first editor has to be gone before a
        // second one is opened, or the lookup could return the old one.
        geofence = openEditor(activity);
        // Dropping the marker at 39.8, -89.6 moves the point; this save updates the existing
        // geofence with a PUT, so the counts end at one POST and one PUT.
        map(geofence.getChildFragmentManager()).onMarkerDragEnd(MapHost.draggedMarker(39.8, -89.6));
        geofence.getView().findViewById(R.id.save).performClick();
        Session.waitFor(() -> requests("PUT") == 1);
        Session.waitFor(() -> location().getAsJsonObject("geofencing").get("latitude").getAsDouble() == 39.8);
        assertEquals(-89.6, location().getAsJsonObject("geofencing").get("longitude").getAsDouble(), 1e-9);
        assertEquals(1, requests("POST"));
    }

    @Test
    @Config(shadows = HostGeocoder.class)
    public void radiusDraggedBeforeTheMapIsReadyIsStillSaved() throws Exception {
        PrefsManager.getInstance().saveDeviceInfo(AutoScheduleTest.readLocation("L1"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScheduleActivity.class)
                .putExtra("isAutoSchedule", true);
        ScheduleActivity activity = Robolectric.buildActivity(ScheduleActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        map(activity.getSupportFragmentManager()).onMapReady(MapHost.readyMap());
        // The editor is opened by hand here so the radius is set before its map is ready, the
        // reverse of openEditor's order.
        activity.findViewById(R.id.edit_locations_button).performClick();
        ShadowLooper.idleMainLooper();
        GeofenceFragment geofence = (GeofenceFragment) activity.getSupportFragmentManager().findFragmentByTag("editLocation");
        SeekBar radius = geofence.getView().findViewById(R.id.edit_radius);
        radius.setProgress(radius.getMax());
        geofence.onStopTrackingTouch(radius);
        map(geofence.getChildFragmentManager()).onMapReady(MapHost.readyMap());
        geofence.getView().findViewById(R.id.save).performClick();
        Session.waitFor(() -> location().has("geofencing"));
        // The radius chosen before onMapReady survives it, and the saved geofence still has 10.
        assertEquals(10, location().getAsJsonObject("geofencing").get("radius").getAsDouble(), 1e-9);
    }
}
