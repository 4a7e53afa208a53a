/*
 * Covers opening a location's auto schedule. setUp seeds the cloud user with ownedLocation(), an
 * L1 with a street address and the signed-in account as its OWNER, and stores that account's id as
 * userId. The first test caches the location and opens it in DeviceSelectionActivity. It then taps
 * the auto-schedule card and expects the location's schedule type to become 1 and a
 * ScheduleActivity intent with isAutoSchedule that shows AutoScheduleFragment. The second test
 * starts that screen directly for a location without an address. GeofenceTest reuses readLocation,
 * ownedLocation and OWNER.
 */
package com.privomex.xivley.ui.features.schedule.autoschedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.luxproducts.homecomfort.thermostat.R;
import com.privomex.xivley.api.ApiClient;
import com.privomex.xivley.app.model.location.Location;
import com.privomex.xivley.ui.base.RequestCallback;
import com.privomex.xivley.ui.features.dashboard.mainDashboard.DeviceSelectionActivity;
import com.privomex.xivley.ui.features.dashboard.mainDashboard.deviceList.DeviceListFragment;
import com.privomex.xivley.ui.features.schedule.ScheduleActivity;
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
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import retrofit2.Call;
import retrofit2.Response;
import standin.CloudStandIn;
import standin.Session;

/** The owner switches the auto (geofence) schedule on from a location's screen. */
@RunWith(RobolectricTestRunner.class)
public class AutoScheduleTest {

    /**
     * Equals the user id ScheduleEditTest.user gives, so the signed-in account, the userId
     * preference and the location's owner entry are one user.
     */
    static final String OWNER = "acc-ann@example.com";
    private CloudStandIn cloud;

    @Before
    public void setUp() throws Exception {
        Session.signOut(RuntimeEnvironment.getApplication());
        cloud = CloudStandIn.start();
        Session.signIn(RuntimeEnvironment.getApplication(), cloud,
                Session.account(cloud, "ann@example.com", "Ann", "Lee"));
        cloud.state.add("user", ownedLocation());
        // Stored as userId, the same id as the owner entry ownedLocation adds.
        PrefsManager.getInstance().saveString("userId", OWNER);
        standin.MainThreadCallbacks.install();
    }

    @After
    public void tearDown() {
        // Restored before the looper is drained and the session ends, the reverse of setUp's
        // order.
        standin.MainThreadCallbacks.restore();
        ShadowLooper.idleMainLooper(); // what the screens left queued runs while still signed in
        Session.signOut(RuntimeEnvironment.getApplication());
    }

    /** The cloud user whose location L1, at a street address, Ann owns. */
    static JsonObject ownedLocation() {
        // Starts from ScheduleEditTest's one-thermostat user and edits its first location in
        // place, since Gson's getAsJsonObject returns the element inside user, not a copy.
        JsonObject user = ScheduleEditTest.user(ScheduleEditTest.thermostat());
        JsonObject location = user.getAsJsonArray("locations").get(0).getAsJsonObject();
        location.add("address", new Gson().fromJson("{\"address1\":\"12 Main St\",\"city\":\"Springfield\","
                + "\"state\":\"IL\",\"postalcode\":\"62701\",\"countrycode\":\"US\"}", JsonObject.class));
        // A users list with one entry, OWNER in an OWNER role.
        JsonArray users = new JsonArray();
        users.add(new Gson().fromJson("{\"id\":\"" + OWNER + "\",\"email\":\"ann@example.com\","
                + "\"locationroles\":[{\"role\":{\"id\":\"1\",\"name\":\"OWNER\"}}]}", JsonObject.class));
        location.add("users", users);
        return user;
    }

    /** The location as the program reads it (GET location). */
    static Location readLocation(String id) throws Exception {
        // Same pattern as ScheduleEditTest.readDevice: any callback fills the reference, and
        // anything but a Location fails the cast.
        AtomicReference<Object> result = new AtomicReference<>();
        ApiClient.getInstance().getLocation(id, false, new RequestCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                result.set(response);
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t, String message) {
                result.set(t);
            }

            @Override
            public void onResponse(Response response) {
                result.set(response);
            }

            @Override
            public void onMessage(String message) {
                result.set(message);
            }
        });
        Session.waitFor(() -> result.get() != null);
        return (Location) result.get();
    }

    /** The location opened from the list, as LocationListAdapter opens it. */
    static DeviceListFragment openLocation(DeviceSelectionActivity activity, Location location) {
        // Added to the back stack and committed allowing state loss, then the looper is idled so
        // the commit has run before the fragment is returned.
        DeviceListFragment fragment = DeviceListFragment.newInstance(location, false);
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment)
                .addToBackStack(null).commitAllowingStateLoss();
        ShadowLooper.idleMainLooper();
        return fragment;
    }

    @Test
    public void autoScheduleCardTurnsTheLocationsAutoScheduleOnAndOpensIt() throws Exception {
        // The user's locations as the start leaves them cached, and the location list on screen.
        PrefsManager.getInstance().saveUserLocations(java.util.Collections.singletonList(readLocation("L1")));
        DeviceSelectionActivity selection = Robolectric.buildActivity(DeviceSelectionActivity.class).setup().get();
        DeviceListFragment list = openLocation(selection, PrefsManager.getInstance().getUserLocations().get(0));

        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS); // the screen drops taps in its first second
        list.getView().findViewById(R.id.card_view_auto_schedule).performClick();
        // Started activities queue on the shadow; each check drains the queue and keeps a
        // ScheduleActivity intent, so other intents started on the way are skipped and the wait
        // ends once one is found.
        Intent[] opened = new Intent[1];
        Session.waitFor(() -> {
            Intent next;
            while ((next = Shadows.shadowOf(selection).getNextStartedActivity()) != null) {
                if (ScheduleActivity.class.getName().equals(next.getComponent().getClassName())) {
                    opened[0] = next;
                }
            }
            return opened[0] != null;
        });

        // The card has set L1's schedule type in the cloud to 1, read back fresh; the started
        // intent is then built into a ScheduleActivity to see which fragment fills its container.
        assertEquals(1, readLocation("L1").getScheduleType());
        assertTrue(opened[0].getBooleanExtra("isAutoSchedule", false));
        ScheduleActivity schedule = Robolectric.buildActivity(ScheduleActivity.class, opened[0]).setup().get();
        Fragment shown = schedule.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(shown instanceof AutoScheduleFragment);
    }

    @Test
    public void aLocationWithoutAnAddressOpensItsAutoSchedule() throws Exception {
        // Removing the address in the cloud before the read makes the cached current location have
        // none.
        cloud.state.getAsJsonObject("user").getAsJsonArray("locations").get(0).getAsJsonObject().remove("address");
        PrefsManager.getInstance().saveDeviceInfo(readLocation("L1"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScheduleActivity.class)
                .putExtra("isAutoSchedule", true);
        ScheduleActivity schedule = Robolectric.buildActivity(ScheduleActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(schedule.getSupportFragmentManager().findFragmentById(R.id.container) instanceof AutoScheduleFragment);
        // Without an address the screen still shows AutoScheduleFragment, and the street view is
        // INVISIBLE, keeping its space, rather than GONE.
        assertEquals(View.INVISIBLE, schedule.findViewById(R.id.street).getVisibility());
    }
}
