/*
 * Exercises the settings menu reached from DeviceSelectionActivity's account button against
 * CloudStandIn: editing the profile name, answering pending invites, opening web pages and partner
 * links, switching app preferences, signing out, resetting the password, and refreshing the token
 * when the stored JWT has expired. setUp seeds a cloud user and a matching cached profile,
 * rebuilds the API client to call back on the main looper, then opens the settings fragment. Tests
 * reach menu rows by their labels through tap. Replies are posted to the main looper, so checks
 * that depend on the cloud wait with Session.waitFor, while cloud.requests and cloud.state show
 * what reached the server.
 */
package com.privomex.xivley.ui.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.privomex.xivley.app.model.schedule.Thermostat;
import com.privomex.xivley.ui.features.dashboard.deviceDashboard.DeviceDashBoardActivity;
import com.privomex.xivley.ui.features.dashboard.viewmodel.ClassicDashboardFragment;
import org.robolectric.shadows.ShadowApplication;

import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.privomex.xivley.LuxApp;
import com.privomex.xivley.api.ApiClient;
import com.privomex.xivley.util2.LocationPermissions;
import retrofit2.Retrofit;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.luxproducts.homecomfort.thermostat.R;
import com.privomex.xivley.ui.features.auth.WelcomeActivity;
import com.privomex.xivley.ui.features.dashboard.mainDashboard.DeviceSelectionActivity;
import com.privomex.xivley.ui.features.webView.WebViewActivity;
import com.privomex.xivley.ui.profile.ProfileInfoFragment;
import com.privomex.xivley.util.DialogUtils;
import com.privomex.xivley.util.PrefsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.List;

import okhttp3.mockwebserver.RecordedRequest;
import standin.CloudStandIn;
import standin.Session;

/**
 * From DeviceSelectionActivity's account button: profile, pending invites, web pages,
 * app preferences, sign-out, reset password and the token refresh on a 401.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private CloudStandIn cloud;
    private DeviceSelectionActivity activity;

    @Before
    public void setUp() throws Exception {
        Session.signOut(RuntimeEnvironment.getApplication());
        cloud = CloudStandIn.start();
        JsonObject account = Session.account(cloud, "ann@example.com", "Ann", "Lee");
        // The cloud's user starts as a copy of the account, with an id, no locations, and the
        // location flag added.
        JsonObject user = account.deepCopy();
        user.addProperty("id", "acc-ann@example.com");
        user.add("locations", new JsonArray());
        // The flag is seeded with the app's own reading, so the full-object comparison after a
        // name edit can isolate the name.
        user.addProperty("isgpsenabled", LocationPermissions.isLocationAvailable(RuntimeEnvironment.getApplication()));
        cloud.state.add("user", user);
        Session.installBrowser(RuntimeEnvironment.getApplication());
        Session.signIn(RuntimeEnvironment.getApplication(), cloud, account);
        // The cached profile is parsed from the same JSON, so the app and the cloud agree before
        // any edit.
        PrefsManager.getInstance().saveUserResponse(new com.google.gson.Gson().fromJson(user,
                com.privomex.xivley.app.model.user.UserProfile.class));
        // Must run before the activity is built, so every request the screen makes uses the
        // main-thread callback client.
        onMainThread();
        activity = Robolectric.buildActivity(DeviceSelectionActivity.class).setup().get();
        activity.findViewById(R.id.accountSettingBtn).performClick();
        // Idling lets the fragment that the account button commits reach the container before tap
        // looks it up.
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Retrofit answers on Android's main thread; under Robolectric it does not detect Android, so
     * the app's client is given the main thread as its callback executor, as on a phone.
     */
    private static void onMainThread() {
        // The client outlives Robolectric's per-test application: rebuilt for this one.
        LuxApp app = (LuxApp) RuntimeEnvironment.getApplication();
        ApiClient.getInstance().setRetrofit(null);
        app.onCreate();
        Retrofit retrofit = ApiClient.getInstance().getRetrofit();
        Handler main = new Handler(Looper.getMainLooper());
        // Using Handler.post as the executor queues each reply on the main looper, where it runs
        // only when a test idles or waits.
        ApiClient.getInstance().setRetrofit(retrofit.newBuilder().callbackExecutor(main::post).build());
    }

    @After
    public void tearDown() {
        Session.signOut(RuntimeEnvironment.getApplication());
    }

    private Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Calls onViewClick with the position of the label in the menu_settings array rather than
     * touching a list row. The menu therefore has to be the current fragment.
     */
    private void tap(String row) {
        List<String> rows = Arrays.asList(activity.getResources().getStringArray(R.array.menu_settings));
        SettingsFragment settings = (SettingsFragment) current();
        settings.onViewClick(settings.getView(), rows.indexOf(row));
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Returns the first recorded request with this method and path, or null when the cloud never
     * received one.
     */
    private RecordedRequest request(String method, String path) {
        for (RecordedRequest request : cloud.requests) {
            if (request.getMethod().equals(method) && request.getPath().equals(path)) {
                return request;
            }
        }
        return null;
    }

    /**
     * Opens the profile, sets the first name and presses back. The tests show that the edit
     * reaches the cloud only after this back press.
     */
    private void editFirstName(String name) {
        tap("Account Information");
        ((EditText) current().getView().findViewById(R.id.edit_first_name)).setText(name);
        activity.onBackPressed();
    }

    @Test
    public void profileNameIsChangedAndReadBack() throws Exception {
        // Copied before the edit, so it holds the cloud user as it was plus the one expected
        // change.
        JsonObject expected = cloud.state.getAsJsonObject("user").deepCopy();
        expected.addProperty("firstname", "Anna");
        editFirstName("Anna");
        Session.waitFor(() -> "Anna".equals(PrefsManager.getInstance().getUserResponse().getFirstName()));
        // only the name reaches the cloud: the location flag and the rest stay as they were
        assertEquals(expected, cloud.state.getAsJsonObject("user"));
    }

    @Test
    public void anEmptyNameIsNotSent() throws Exception {
        editFirstName("");
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        // No PUT to the user endpoint is recorded, and the stored first name is unchanged.
        assertNull(request("PUT", "/api/user"));
        assertEquals("Ann", cloud.state.getAsJsonObject("user").get("firstname").getAsString());
    }

    @Test
    public void aRejectedInviteIsDroppedAndAnAcceptedOneAddsItsLocation() throws Exception {
        // The returned objects are the ones held in cloud.state, so status changes made by the
        // cloud show up through these references.
        JsonObject rejected = invite("inv0", "L8", "Barn");
        JsonObject accepted = invite("inv1", "L9", "Cabin");
        tap("Pending Invites");
        Session.waitFor(() -> current() instanceof PendingInvitesFragment);
        ((PendingInvitesFragment) current()).respondToInvite(false, "inv0");
        Session.waitFor(() -> "REJECTED".equals(rejected.get("invitationstatus").getAsString()));
        ((PendingInvitesFragment) current()).respondToInvite(true, "inv1");
        // Accepting takes the user off the invites screen; rejecting the first invite did not.
        Session.waitFor(() -> !(current() instanceof PendingInvitesFragment));
        assertEquals("ACCEPTED", accepted.get("invitationstatus").getAsString());
        // The location list refetches the user on the accept and fills itself from the reply.
        Session.waitFor(() -> {
            List<com.privomex.xivley.app.model.location.Location> locations = PrefsManager.getInstance().getUserResponse().getLocations();
            return locations != null && locations.size() == 1 && "Cabin".equals(locations.get(0).getName());
        });
    }

    @Test
    public void noPendingInvitesShowsItsAlert() throws Exception {
        tap("Pending Invites");
        // With no invites, the cloud's empty answer shows an alert with the no_pending_invites
        // text, and the menu stays current.
        Session.waitFor(() -> activity.getString(R.string.no_pending_invites).equals(((TextView) ShadowAlertDialog
                .getLatestAlertDialog().findViewById(android.R.id.message)).getText().toString()));
        assertTrue(current() instanceof SettingsFragment);
    }

    /** A pending invite from Bob to Ann, held by the cloud. */
    private JsonObject invite(String id, String locationId, String name) {
        JsonObject invite = new JsonObject();
        invite.addProperty("id", id);
        invite.addProperty("inviterid", "acc-bob");
        JsonObject inviter = new JsonObject();
        inviter.addProperty("id", "acc-bob");
        inviter.addProperty("email", "bob@example.com");
        invite.add("inviter", inviter);
        JsonObject location = new JsonObject();
        location.addProperty("id", locationId);
        location.addProperty("name", name);
        location.addProperty("isverified", true);
        location.add("devices", new JsonArray());
        invite.add("location", location);
        invite.addProperty("inviteeemail", "ann@example.com");
        invite.addProperty("invitationstatus", "PENDING");
        // The invites array is created on first use, so several invites in one test go into the
        // same array.
        if (!cloud.state.has("invites")) {
            cloud.state.add("invites", new JsonArray());
        }
        cloud.state.getAsJsonArray("invites").add(invite);
        return invite;
    }

    private void assertOpens(String url) {
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        // Only created, not resumed: that is enough for WebViewActivity to load its URL into its
        // webView.
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, started).create().get();
        assertEquals(url, Shadows.shadowOf(page.webView).getLastLoadedUrl());
    }

    @Test
    public void webPagesOpenWithTheirUrls() {
        // Each menu page must start WebViewActivity with its own URL. The shadow's
        // started-activity queue is drained in order, one page per pass.
        for (String[] page : new String[][] {{"Terms of Use", "http://www.vendor.example"},
                {"Privacy Policy", "http://www.vendor.example"},
                {"Frequently Asked Questions", "http://www.vendor.example/en/support.html"}}) {
            tap(page[0]);
            assertOpens(page[1]);
        }
        tap("Partners");
        RecyclerView partners = current().getView().findViewById(R.id.rv_partner_list);
        // The partner list is measured and laid out by hand so that its first row exists as a
        // child before it is clicked.
        partners.measure(1080, 1920);
        partners.layout(0, 0, 1080, 1920);
        partners.getChildAt(0).findViewById(R.id.image_view).performClick();
        assertOpens("https://www.accuweather.com/");
    }

    @Test
    public void signOutReturnsToWelcomeAndClearsTheSession() throws Exception {
        tap("Logout");
        // Logout asks first; only the positive button starts the sign-out and its browser step.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Session.completeBrowserStep(activity, cloud));
        Session.waitFor(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(activity.getString(R.string.log_out_success_msg), started.getStringExtra("message"));
        assertFalse(cloud.state.has("refreshToken"));
        assertFalse(com.privomex.xivley.common.AuthStateManager.getInstance(activity).getCurrent().isAuthorized());
    }

    /**
     * Finds the preference row by its label among the fragment's children and clicks it. The
     * button is then clicked in the popup that opens.
     */
    private void pickPreference(String row, int button) {
        ViewGroup list = (ViewGroup) current().getView();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.txtAppPreferenceSettingsName);
            if (name != null && name.getText().toString().equals(row)) {
                list.getChildAt(i).performClick();
            }
        }
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(button).performClick();
    }

    @Test
    public void soundsAndDashboardViewAreSwitchedAndTheDashboardFollows() {
        tap("App Preferences");
        pickPreference("App Sounds", R.id.btnAppSoundOff);
        pickPreference("Device View", R.id.btnClassicView);
        pickPreference("Energy Impact Banner", R.id.btnHideEnergyImpactBanner);
        // All three choices are read back from PrefsManager.
        assertFalse(PrefsManager.getInstance().isAppSoundOn());
        assertFalse(PrefsManager.getInstance().isEnergyImpactBannerShown());
        assertFalse(PrefsManager.getInstance().isModernViewSelected());

        // A dashboard opened after the switch must use ClassicDashboardFragment, because the
        // classic view was chosen.
        Thermostat device = new com.google.gson.Gson().fromJson("{\"id\":\"D1\",\"devicemodel\":3}", Thermostat.class);
        Intent open = new Intent().putExtra("deviceInfo", device);
        DeviceDashBoardActivity dashboard = Robolectric.buildActivity(DeviceDashBoardActivity.class, open).create().get();
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(dashboard.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ClassicDashboardFragment);
    }

    /** A JWT of the account that expired an hour ago. */
    private static String expiredJwt() {
        JsonObject claims = Session.claimsOfStoredJwt();
        claims.addProperty("exp", System.currentTimeMillis() / 1000 - 3600);
        java.util.Base64.Encoder base64 = java.util.Base64.getUrlEncoder().withoutPadding();
        return base64.encodeToString("{\"alg\":\"none\"}".getBytes()) + "." + base64.encodeToString(claims.toString().getBytes()) + ".";
    }

    /**
     * Drains the application's started intents until one targets the screen. Non-matching intents
     * are consumed along the way, and null means none matched.
     */
    private static Intent started(Class<?> screen) {
        for (Intent intent; (intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (intent.getComponent().getClassName().equals(screen.getName())) {
                return intent;
            }
        }
        return null;
    }

    @Test
    public void anExpiredTokenIsRefreshedAndTheRequestReplayed() throws Exception {
        String expired = expiredJwt();
        PrefsManager.getInstance().saveJwt(expired);
        editFirstName("Anna");
        Session.waitFor(() -> "Anna".equals(PrefsManager.getInstance().getUserResponse().getFirstName()));
        assertEquals("Anna", cloud.state.getAsJsonObject("user").get("firstname").getAsString());
        // Two requests to the user endpoint: the first carries the expired token, and the second
        // is the replay after the refresh.
        assertEquals(2, cloud.requests.stream().filter(r -> r.getPath().equals("/api/user")).count());
        // The stored token now expires in the future, so a new one replaced the expired token.
        assertTrue(Session.claimsOfStoredJwt().get("exp").getAsLong() > System.currentTimeMillis() / 1000);
    }

    @Test
    public void aRefusedRefreshSendsTheUserToWelcomeWithTheExpiredSessionMessage() throws Exception {
        PrefsManager.getInstance().saveJwt(expiredJwt());
        // With no refresh token in the cloud, the refresh fails, the edit never lands, and the
        // user is sent to Welcome.
        cloud.state.remove("refreshToken");
        editFirstName("Anna");
        Intent[] welcome = new Intent[1];
        Session.waitFor(() -> (welcome[0] = started(WelcomeActivity.class)) != null);
        assertEquals("Ann", cloud.state.getAsJsonObject("user").get("firstname").getAsString());
        // Welcome is built from the intent the app started, so it shows its session_expired alert.
        Robolectric.buildActivity(WelcomeActivity.class, welcome[0]).setup();
        assertEquals(activity.getString(R.string.session_expired), ((TextView) ShadowAlertDialog.getLatestAlertDialog()
                .findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void resetPasswordEndsSignedOutWithItsMessage() throws Exception {
        tap("Reset Password");
        // Two browser steps are completed: the second only after the app has started an activity
        // for result from the first.
        assertTrue(Session.completeBrowserStep(activity, cloud));
        Session.waitFor(() -> Shadows.shadowOf(activity).peekNextStartedActivityForResult() != null);
        assertTrue(Session.completeBrowserStep(activity, cloud));
        Intent[] welcome = new Intent[1];
        Session.waitFor(() -> (welcome[0] = started(WelcomeActivity.class)) != null);
        // The flow ends on Welcome with the reset message, and the cloud no longer holds a refresh
        // token.
        assertEquals(activity.getString(R.string.reset_password_success), welcome[0].getStringExtra("message"));
        assertFalse(cloud.state.has("refreshToken"));
    }
}
