/*
 * Exercises launch routing and browser sign-in through SplashActivity and WelcomeActivity against
 * CloudStandIn. Each test seeds cloud.state with a user built by the location and user helpers
 * where it needs one. It then either launches the splash or presses the login button and finishes
 * the browser step through Session. Results are read from the next activity a screen started, from
 * PrefsManager, from the cloud's stored user and from the stored JWT's claims.
 */
package com.privomex.xivley.ui.features.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.luxproducts.homecomfort.thermostat.R;
import com.privomex.xivley.ui.features.auth.splash.SplashActivity;
import com.privomex.xivley.ui.features.dashboard.deviceDashboard.DeviceDashBoardActivity;
import com.privomex.xivley.ui.features.dashboard.mainDashboard.DeviceSelectionActivity;
import com.privomex.xivley.ui.features.setUpFlow.TechSupportActivity;
import com.privomex.xivley.util.PrefsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.CloudStandIn;
import standin.Session;

/** Launch and routing, and sign-in, through the program's own screens and the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private CloudStandIn cloud;
    private JsonObject account;

    @Before
    public void setUp() throws Exception {
        Session.signOut(RuntimeEnvironment.getApplication());
        cloud = CloudStandIn.start();
        account = Session.account(cloud, "ann@example.com", "Ann", "Lee");
        // A browser is installed so the login button's browser step can start;
        // Session.completeBrowserStep then finishes it against the cloud.
        Session.installBrowser(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        Session.signOut(RuntimeEnvironment.getApplication());
    }

    private Activity launch() {
        Intent main = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.luxproducts.homecomfort.thermostat");
        // The splash is built from the package's own launcher intent and only created; its routing
        // is then read from what it starts.
        return Robolectric.buildActivity(SplashActivity.class, main).create().get();
    }

    private static String next(Activity activity) {
        // peek leaves the recorded intent in place, so next can be asked again; it returns null
        // until the screen has started something.
        Intent started = Shadows.shadowOf(activity).peekNextStartedActivity();
        return started == null ? null : started.getComponent().getClassName();
    }

    private Activity signedInLaunch() throws Exception {
        // The session is stored before launch, and waitFor returns once the splash has started a
        // screen.
        Session.signIn(RuntimeEnvironment.getApplication(), cloud, account);
        Activity splash = launch();
        Session.waitFor(() -> next(splash) != null);
        return splash;
    }

    private static JsonObject location(String id, int... deviceModels) {
        JsonObject location = new JsonObject();
        location.addProperty("id", id);
        location.addProperty("name", "Home " + id);
        location.addProperty("isverified", true);
        JsonArray devices = new JsonArray();
        for (int model : deviceModels) {
            JsonObject device = new JsonObject();
            // Device ids count up from the array's current size: location("L2", 3, 0) gives
            // L2-dev0 of model 3 and L2-dev1 of model 0.
            device.addProperty("id", id + "-dev" + devices.size());
            device.addProperty("devicemodel", model);
            devices.add(device);
        }
        location.add("devices", devices);
        return location;
    }

    private void user(JsonObject... locations) {
        JsonObject user = new JsonObject();
        user.addProperty("id", "acc-ann@example.com");
        user.addProperty("email", "ann@example.com");
        user.addProperty("firstname", "Ann");
        user.addProperty("lastname", "Lee");
        JsonArray list = new JsonArray();
        for (JsonObject location : locations) {
            list.add(location);
        }
        user.add("locations", list);
        // The built user replaces any cloud user; with no arguments its locations list is empty,
        // not absent.
        cloud.state.add("user", user);
    }

    @Test
    public void signedOutLaunchShowsWelcome() {
        // setUp leaves no session, so launch goes to the welcome screen.
        assertEquals(WelcomeActivity.class.getName(), next(launch()));
    }

    @Test
    public void oneVerifiedLocationWithOneDeviceOpensItsDashboard() throws Exception {
        user(location("L1", 3));
        Activity splash = signedInLaunch();
        assertEquals(DeviceDashBoardActivity.class.getName(), next(splash));
        // With one verified location holding one device, that device's id, L1-dev0, is stored
        // under DeviceIdForWidget.
        assertEquals("L1-dev0", PrefsManager.getInstance().getString("DeviceIdForWidget"));
    }

    @Test
    public void severalLocationsOpenDeviceSelection() throws Exception {
        user(location("L1", 3), location("L2", 3, 0));
        // Two locations, the second with two devices, send the launch to device selection.
        assertEquals(DeviceSelectionActivity.class.getName(), next(signedInLaunch()));
    }

    @Test
    public void signInOfANewAccountCreatesTheCloudUserAndOpensTechSupport() throws Exception {
        // No cloud user is seeded here. After sign-in the cloud holds one with the account's
        // email, and the stored JWT's claims carry the same email.
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.btnLogin).performClick();
        assertTrue(Session.completeBrowserStep(welcome, cloud));
        Session.waitFor(() -> next(welcome) != null);
        assertEquals(TechSupportActivity.class.getName(), next(welcome));
        assertEquals("ann@example.com", cloud.state.getAsJsonObject("user").get("email").getAsString());
        assertEquals("ann@example.com", Session.claimsOfStoredJwt().get("email").getAsString());
    }

    @Test
    public void signInOfAnInvitedUserWithNoLocationOpensDeviceSelectionMarkingHerInvites() throws Exception {
        user();
        // An empty location list with one pending invite routes to device selection, whose account
        // button shows the pending-invites image.
        cloud.state.getAsJsonObject("user").addProperty("pendinginvites", 1);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.btnLogin).performClick();
        assertTrue(Session.completeBrowserStep(welcome, cloud));
        Session.waitFor(() -> next(welcome) != null);
        Intent started = Shadows.shadowOf(welcome).getNextStartedActivity();
        assertEquals(DeviceSelectionActivity.class.getName(), started.getComponent().getClassName());
        // The selection screen is built from the intent the welcome screen started, so it gets
        // that intent's extras.
        Activity selection = Robolectric.buildActivity(DeviceSelectionActivity.class, started).setup().get();
        ImageView account = selection.findViewById(R.id.accountSettingBtn);
        // getCreatedFromResId names the resource the button's drawable was loaded from.
        assertEquals(R.mipmap.personalprefs_with_pending_invites, Shadows.shadowOf(account.getDrawable()).getCreatedFromResId());
    }

    private void invitedUserWithoutLocationList() {
        user();
        // Removing the key, rather than emptying it, makes the user reply carry no locations list
        // at all.
        cloud.state.getAsJsonObject("user").remove("locations");
        cloud.state.getAsJsonObject("user").addProperty("pendinginvites", 1);
    }

    @Test
    public void signInOfAnInvitedUserWhoseReplyHasNoLocationListOpensDeviceSelection() throws Exception {
        invitedUserWithoutLocationList();
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.btnLogin).performClick();
        assertTrue(Session.completeBrowserStep(welcome, cloud));
        Session.waitFor(() -> next(welcome) != null);
        assertEquals(DeviceSelectionActivity.class.getName(), next(welcome));
    }

    @Test
    public void widgetLaunchOfAnInvitedUserWhoseReplyHasNoLocationListOpensDeviceSelection() throws Exception {
        invitedUserWithoutLocationList();
        Session.signIn(RuntimeEnvironment.getApplication(), cloud, account);
        // The stored widget device id matches no location in the reply, yet the widget launch
        // still lands on device selection.
        PrefsManager.getInstance().saveString("DeviceIdForWidget", "L1-dev0");
        Intent main = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.luxproducts.homecomfort.thermostat").putExtra("isFromWidget", true);
        Activity splash = Robolectric.buildActivity(SplashActivity.class, main).create().get();
        Session.waitFor(() -> next(splash) != null);
        assertEquals(DeviceSelectionActivity.class.getName(), next(splash));
    }

    @Test
    public void refusedTokenExchangeKeepsWelcomeWithItsMessage() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        welcome.findViewById(R.id.btnLogin).performClick();
        // The account is removed after the login tap and before the browser step completes, so the
        // token exchange that follows is refused.
        cloud.state.remove("account");
        assertTrue(Session.completeBrowserStep(welcome, cloud));
        Session.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(welcome.getString(R.string.try_again_error_msg),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Only the dialog with the try-again message appears; no screen is started.
        assertEquals(null, next(welcome));
    }
}
