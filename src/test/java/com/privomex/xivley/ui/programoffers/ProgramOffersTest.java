/*
 * Exercises the program-offers screen opened from a location's device list. setUp signs in, puts
 * one owned location L1 into the cloud state and the same location into PrefsManager, then shows
 * DeviceListFragment in DeviceSelectionActivity. Each test opens ProgramOffersFragment by tapping
 * its entry, in some cases after program() has added an offer for L1. Results are read from the
 * cloud's demandresponse record, the recorded requests, the latest alert, stored preferences or
 * the offers view.
 */
package com.privomex.xivley.ui.programoffers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.luxproducts.homecomfort.thermostat.R;
import com.privomex.xivley.app.model.location.Location;
import com.privomex.xivley.model.EnrollmentStatus;
import com.privomex.xivley.ui.features.dashboard.mainDashboard.DeviceSelectionActivity;
import com.privomex.xivley.ui.features.dashboard.mainDashboard.deviceList.DeviceListFragment;
import com.privomex.xivley.ui.features.webView.WebViewActivity;
import com.privomex.xivley.util.PrefsManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.CloudStandIn;
import standin.MainThreadCallbacks;
import standin.Session;

/** Program offers from a location's screen, eligibility and enrolment, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProgramOffersTest {

    /**
     * Given to the program as its enrollmentUrl, and expected back as the WebViewURL extra and as
     * the page the web view loads.
     */
    private static final String ENROLL_URL = "https://www.api-server.example/programs/SaveEnergy/enroll";
    private CloudStandIn cloud;
    private DeviceSelectionActivity activity;

    @Before
    public void setUp() throws Exception {
        Session.signOut(RuntimeEnvironment.getApplication());
        cloud = CloudStandIn.start();
        MainThreadCallbacks.install();
        Session.signIn(RuntimeEnvironment.getApplication(), cloud,
                Session.account(cloud, "ann@example.com", "Ann", "Lee"));
        // Ann is this location's Owner, automatic offer checks start off and ehenrollstatus starts
        // at 0, so each test begins unenrolled.
        JsonObject location = new Gson().fromJson("{\"id\":\"L1\",\"name\":\"Home\",\"isverified\":true,"
                + "\"devices\":[{\"id\":\"D0A1B2C3\",\"devicemodel\":3}],"
                + "\"users\":[{\"id\":\"acc-ann@example.com\",\"locationroles\":[{\"role\":{\"name\":\"Owner\"}}]}],"
                + "\"demandresponse\":{\"automaticcheckavailableoffers\":false,\"ehenrollstatus\":0}}", JsonObject.class);
        JsonObject user = new JsonObject();
        user.addProperty("id", "acc-ann@example.com");
        user.add("locations", new JsonArray());
        user.getAsJsonArray("locations").add(location);
        cloud.state.add("user", user);
        // what signing in leaves stored: the user's id, locations and the location on screen
        Location stored = new Gson().fromJson(location, Location.class);
        PrefsManager.getInstance().saveString("userId", "acc-ann@example.com");
        List<Location> locations = new ArrayList<>();
        locations.add(stored);
        PrefsManager.getInstance().saveUserLocations(locations);
        PrefsManager.getInstance().saveDeviceInfo(stored);
        PrefsManager.getInstance().saveLocationPermissionStatus(true);

        // commitNow puts the device list in place synchronously, so txt_program_offers exists
        // before the idle and before any test taps it.
        activity = Robolectric.buildActivity(DeviceSelectionActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, DeviceListFragment.newInstance(stored, false)).commitNow();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        MainThreadCallbacks.restore();
        Session.signOut(RuntimeEnvironment.getApplication());
    }

    private void program(boolean eligible) {
        JsonObject program = new JsonObject();
        program.addProperty("programName", "SaveEnergy");
        program.addProperty("emailAddress", "help@saveenergy.example");
        program.addProperty("enrollmentUrl", ENROLL_URL);
        program.addProperty("eligible", eligible);
        JsonObject programs = new JsonObject();
        // Keyed by location id; JsonObject.add replaces any earlier "programs" member, so a second
        // call swaps the offer.
        programs.add("L1", program);
        cloud.state.add("programs", programs);
    }

    private ProgramOffersFragment openOffers() {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // past the double-tap guard
        activity.findViewById(R.id.txt_program_offers).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Null if the tap did not show the fragment under this tag.
        return (ProgramOffersFragment) activity.getSupportFragmentManager().findFragmentByTag("program offers");
    }

    private ProgramOffersFragment openOffersAndCheck() {
        ProgramOffersFragment offers = openOffers();
        // On an unenrolled location this tap starts the eligibility check that the tests then wait
        // on.
        offers.requireView().findViewById(R.id.enroll_unenroll_button).performClick();
        return offers;
    }

    private JsonObject demandResponse() {
        // Read anew on each call from the cloud state's first location, L1.
        return cloud.state.getAsJsonObject("user").getAsJsonArray("locations").get(0)
                .getAsJsonObject().getAsJsonObject("demandresponse");
    }

    private static String alertText() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Null while no alert has been shown, so a waitFor on it keeps polling.
        return dialog == null ? null : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void offersCheckEligibilityAndEnrolmentIsRecordedAndShown() throws Exception {
        program(true);
        ProgramOffersFragment offers = openOffers();
        // the auto-check switch first: its location update has the location's screen re-read the location
        offers.requireView().findViewById(R.id.programs_switch).performClick();
        // The switch is expected to reach the cloud as automaticcheckavailableoffers true; the
        // idle after it lets the screen's re-read finish before the enroll tap.
        Session.waitFor(() -> demandResponse().get("automaticcheckavailableoffers").getAsBoolean());
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        offers.requireView().findViewById(R.id.enroll_unenroll_button).performClick();
        // The offers popup is only reachable through the private offersPopup field, which the test
        // polls until it is set.
        Field field = ProgramOffersFragment.class.getDeclaredField("offersPopup");
        field.setAccessible(true);
        Session.waitFor(() -> {
            try {
                return field.get(offers) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        // The eligibility path carries the location id, L1.
        assertTrue(cloud.requests.stream().anyMatch(r -> r.getPath().equals("/api/lanlatra/L1/eligibility")));
        PopupWindow popup = (PopupWindow) field.get(offers);
        // Tapping Interested on an eligible offer is expected to start WebViewActivity for the
        // enrolment page.
        popup.getContentView().findViewById(R.id.drInterestedButton).performClick();

        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(ENROLL_URL, started.getStringExtra("WebViewURL"));
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
        WebView page = web.webView;
        assertEquals(ENROLL_URL, Shadows.shadowOf(page).getLastLoadedUrl());
        // the host's part: the page moves on to its review step
        Shadows.shadowOf(page).getWebViewClient().onPageFinished(page, ENROLL_URL + "#review");
        // Reaching the review step is expected to record the enrolment: ehenrollstatus 1 and the
        // program's email in the location's demandresponse.
        JsonObject demand = demandResponse();
        Session.waitFor(() -> demand.get("ehenrollstatus").getAsInt() == 1);
        assertEquals("help@saveenergy.example", demand.get("programemail").getAsString());

        TextView status = offers.requireView().findViewById(R.id.status_text);
        // Once pending, the service contact is shown, the enroll button is gone and the program
        // name is labelled.
        Session.waitFor(() -> status.getText().toString().contains("PENDING"));
        assertEquals(View.VISIBLE, offers.requireView().findViewById(R.id.serviceContact).getVisibility());
        assertEquals(View.GONE, offers.requireView().findViewById(R.id.enroll_unenroll_button).getVisibility());
        assertEquals("Program Name : SaveEnergy", ((TextView) offers.requireView().findViewById(R.id.program_name)).getText().toString());

        // reopened, the offers screen shows the enrolment
        offers.requireView().findViewById(R.id.btn_close).performClick();
        // openOffers idles past the double-tap guard again, so the second tap is accepted.
        View reopened = openOffers().requireView();
        assertTrue(((TextView) reopened.findViewById(R.id.status_text)).getText().toString().contains("PENDING"));
        assertEquals(View.GONE, reopened.findViewById(R.id.enroll_unenroll_button).getVisibility());
    }

    @Test
    public void noProgramOrIneligibleLocationShowsNotEligible() throws Exception {
        String notEligible = activity.getString(R.string.not_eligible_for_DR_programs);
        openOffersAndCheck();
        Session.waitFor(() -> notEligible.equals(alertText()));

        // Dismissing and resetting clears the latest alert, so the second wait cannot pass on the
        // first dialog's message.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        ShadowAlertDialog.reset();
        // Now an offer exists but eligible is false, and the same not-eligible message is
        // expected.
        program(false);
        activity.getSupportFragmentManager().findFragmentByTag("program offers").requireView()
                .findViewById(R.id.enroll_unenroll_button).performClick();
        Session.waitFor(() -> notEligible.equals(alertText()));
        // The recorded requests show that an eligibility call for L1 was made.
        assertTrue(cloud.requests.stream().anyMatch(r -> r.getPath().equals("/api/lanlatra/L1/eligibility")));
    }

    @Test
    public void enrolmentIsSavedWhenAnotherStoredLocationHasNoName() throws Exception {
        List<Location> stored = PrefsManager.getInstance().getUserLocations();
        // A second stored location with only an id and no name sits next to L1.
        stored.add(new Gson().fromJson("{\"id\":\"L2\",\"isverified\":true}", Location.class));
        PrefsManager.getInstance().saveUserLocations(stored);
        openOffers();
        // Posts PENDING on the default EventBus while the offers screen is open, and expects L1's
        // stored location to end with that status's ordinal despite the nameless L2.
        EventBus.getDefault().post(EnrollmentStatus.PENDING);
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        Location home = PrefsManager.getInstance().getUserLocations().stream()
                .filter(l -> "L1".equals(l.getId())).findFirst().get();
        assertEquals(EnrollmentStatus.PENDING.ordinal(), home.getDemandResponse().getEnrollStatus());
    }

    @Test
    public void theRebatesSwitchIsKeptForItsLocation() throws Exception {
        openOffers().requireView().findViewById(R.id.rebates_switch).performClick();
        // The switch is stored under the location id followed by REBATES, as the string "true".
        assertEquals("true", PrefsManager.getInstance().getString("L1REBATES"));
    }
}
