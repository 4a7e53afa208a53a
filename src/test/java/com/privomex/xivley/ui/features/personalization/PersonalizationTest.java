/*
 * Drives the personalization survey under Robolectric, from a location's screen through to what
 * the cloud and the local cache hold afterward. The CloudStandIn is seeded with two answered
 * questions for location L1, and the location is cached in PrefsManager. DeviceSelectionActivity
 * then shows the location's DeviceListFragment. The test opens the survey, lays out its list,
 * checks which rows are marked answered, picks one more answer and closes the survey. It then
 * reads the saved answers back from the cloud state and from PrefsManager. setUp signs out before
 * starting a cloud and signing in, and tearDown restores the main-thread callbacks before signing
 * out.
 */
package com.privomex.xivley.ui.features.personalization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.luxproducts.homecomfort.thermostat.R;
import com.privomex.xivley.app.model.location.Location;
import com.privomex.xivley.ui.features.dashboard.mainDashboard.DeviceSelectionActivity;
import com.privomex.xivley.ui.features.dashboard.mainDashboard.deviceList.DeviceListFragment;
import com.privomex.xivley.util.PrefsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.Collections;

import standin.CloudStandIn;
import standin.MainThreadCallbacks;
import standin.Session;

/** The personalization survey from a location's screen, against the stand-in survey service. */
@RunWith(RobolectricTestRunner.class)
public class PersonalizationTest {

    /**
     * Started by setUp for each test; the test seeds its JSON state and later reads it back, so
     * the checks see what the app sent rather than only what it shows.
     */
    private CloudStandIn cloud;

    @Before
    public void setUp() throws Exception {
        // Signing out first leaves no session from an earlier test in the shared application
        // before a new cloud is started.
        Session.signOut(RuntimeEnvironment.getApplication());
        cloud = CloudStandIn.start();
        MainThreadCallbacks.install();
        Session.signIn(RuntimeEnvironment.getApplication(), cloud,
                Session.account(cloud, "ann@example.com", "Ann", "Lee"));
    }

    @After
    public void tearDown() {
        // Undone before signing out, the reverse of the order setUp installs and signs in.
        MainThreadCallbacks.restore();
        Session.signOut(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds one survey entry in the shape the cloud stores, a question id and its answer text;
     * the asserts compare saved entries to it with JsonObject equality, so both keys and string
     * values must match.
     */
    private static JsonObject answer(String qid, String answer) {
        JsonObject result = new JsonObject();
        result.addProperty("qid", qid);
        result.addProperty("answer", answer);
        return result;
    }

    @Test
    public void surveyShowsItsAnswersAndSubmittedAnswersReachTheService() throws Exception {
        // Only questions 1 and 3 are answered, so the screen still has to list the unanswered ones
        // around them.
        JsonArray survey = new JsonArray();
        survey.add(answer("1", "Energy Savings"));
        survey.add(answer("3", "Peace of Mind"));
        JsonObject surveys = new JsonObject();
        surveys.add("L1", survey);
        cloud.state.add("surveys", surveys);
        // Parsed from JSON so the location carries one device and the signed-in account's id with
        // an owner role, the shape the location screen reads.
        Location location = new Gson().fromJson("{\"id\":\"L1\",\"name\":\"Home\",\"isverified\":true,"
                + "\"devices\":[{\"id\":\"D0A1B2C3\",\"devicemodel\":3}],"
                + "\"users\":[{\"id\":\"acc-ann@example.com\",\"locationroles\":[{\"role\":{\"name\":\"Owner\"}}]}]}",
                Location.class);
        // The location screen reads the location list, the current location and the permission
        // flag from PrefsManager, so all three are stored before the activity is built.
        PrefsManager.getInstance().saveUserLocations(Collections.singletonList(location));
        PrefsManager.getInstance().saveDeviceInfo(location);
        PrefsManager.getInstance().saveLocationPermissionStatus(true);
        DeviceSelectionActivity activity = Robolectric.buildActivity(DeviceSelectionActivity.class).setup().get();
        // commitNow puts the fragment in the container at once, so its views can be found right
        // after.
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, DeviceListFragment.newInstance(location, false)).commitNow();
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // past the double-tap guard

        activity.findViewById(R.id.txt_personalization).performClick();
        Session.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("personalizationFragment") != null);
        PersonalizationFragment survey0 = (PersonalizationFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("personalizationFragment");
        // Robolectric does not lay views out on its own, so the list is measured and laid out at
        // 1000 by 2000 pixels for RecyclerView to bind its rows as children.
        RecyclerView list = survey0.requireView().findViewById(R.id.recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        // Four rows though only two answers were seeded: row i is question i+1. Rows 0 and 2,
        // questions 1 and 3, are selected because they hold answers, while row 1 shows Comfort as
        // its choice but is not selected.
        assertEquals(4, list.getChildCount());
        assertEquals("Comfort", ((TextView) list.getChildAt(1).findViewById(R.id.personalize_info)).getText().toString());
        assertTrue(list.getChildAt(0).isSelected());
        assertFalse(list.getChildAt(1).isSelected());
        assertTrue(list.getChildAt(2).isSelected());

        // Tapping row 1's background answers question 2 with Comfort; closing the survey is what
        // sends all answers.
        list.getChildAt(1).findViewById(R.id.personalization_bg_view).performClick();
        survey0.requireView().findViewById(R.id.btn_close).performClick();
        Session.waitFor(() -> !survey0.isAdded());
        // The saved array holds all four questions in order: question 2 now Comfort, and
        // unanswered question 4 sent with the string null as its answer rather than a JSON null.
        JsonArray saved = cloud.state.getAsJsonObject("surveys").getAsJsonArray("L1");
        assertEquals(4, saved.size());
        assertEquals(answer("2", "Comfort"), saved.get(1));
        assertEquals(answer("4", "null"), saved.get(3));
        // The same answers reach the local cache for L1, read back by index like the cloud copy.
        assertEquals("Comfort", PrefsManager.getInstance().getPersonalizations("L1").get(1).getAnswer());
    }
}
