/*
 * Walks DeviceInstallationActivity from its first step through joining the device's Wi-Fi, listing
 * networks, sending credentials and pairing the device to a location. DeviceHttpStandIn answers
 * over HTTP, DeviceTcpStandIn over raw TCP, and CloudStandIn holds the account. setUp signs in,
 * seeds one location in both the cloud and PrefsManager, and marks Wi-Fi as the active network.
 * joinDeviceWifi then picks the type, clears the intro dialog, feeds in the device gateway and
 * resumes the activity. The device and cloud answers arrive from network threads, so the helpers
 * poll the main looper against real time.
 */
package com.privomex.xivley.ui.features.setUpFlow.wifiConnectivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.luxproducts.homecomfort.thermostat.R;
import com.privomex.xivley.LuxApp;
import com.privomex.xivley.api.ApiClient;
import com.privomex.xivley.app.model.location.Location;
import com.privomex.xivley.ui.features.dashboard.deviceDashboard.DeviceDashBoardActivity;
import com.privomex.xivley.ui.features.setUpFlow.wifiConnectivity.apTest.CameraPairingFragment;
import com.privomex.xivley.ui.features.setUpFlow.wifiConnectivity.apTest.NetworkListFragment;
import com.privomex.xivley.ui.features.setUpFlow.wifiConnectivity.apTest.WifiNetworkFragment;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;

import standin.CloudStandIn;
import standin.DeviceHttpStandIn;
import standin.DeviceTcpStandIn;
import standin.Session;

/**
 * Wi-Fi setup over HTTP and over raw TCP, and pairing to the location: from the first setup
 * step of DeviceInstallationActivity, against the device stand-ins and the cloud stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ProvisioningTest {

    /**
     * Hardware address the TCP device reports. The TCP pairing test expects the cloud to hold the
     * same device id as the HTTP test.
     */
    private static final byte[] MAC = {(byte) 0xAA, (byte) 0xBB, (byte) 0xCC, 0x01, 0x02, 0x03};

    private Application app;
    private CloudStandIn cloud;
    private DeviceHttpStandIn httpDevice;
    private DeviceTcpStandIn tcpDevice;
    /**
     * Kept so joinDeviceWifi can pause and resume the activity after the Wi-Fi settings hop.
     */
    private ActivityController<DeviceInstallationActivity> controller;
    private DeviceInstallationActivity activity;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // ApiClient outlives Robolectric's per-test application: start from a fresh process's client
        ApiClient.getInstance().setRetrofit(null);
        // Startup is run by hand after the client is cleared, so whatever it builds does not come
        // from an earlier test's client.
        app.onCreate();
        Session.signOut(app);
        cloud = CloudStandIn.start();
        Session.signIn(app, cloud, Session.account(cloud, "ann@example.com", "Ann", "Lee"));
        JsonObject location = new JsonObject();
        location.addProperty("id", "L1");
        location.addProperty("name", "Home");
        location.add("devices", new JsonArray());
        JsonArray locations = new JsonArray();
        locations.add(location);
        JsonObject user = new JsonObject();
        user.addProperty("id", "acc-ann@example.com");
        user.add("locations", locations);
        // The cloud holds one location, L1, with no devices. A successful pairing must add exactly
        // one entry to its devices array.
        cloud.state.add("user", user);
        // what viewing the location leaves behind before "add device"
        List<Location> stored = new Gson().fromJson(locations, new TypeToken<List<Location>>() { }.getType());
        // The app's stored location comes from the same JSON, so its id matches the cloud's until
        // a test changes the cloud side.
        PrefsManager.getInstance().saveUserLocations(stored);
        PrefsManager.getInstance().saveDeviceInfo(stored.get(0));

        httpDevice = new DeviceHttpStandIn("AA:BB:CC:01:02:03", "Kono");
        // The third value is what arrives back at the device as the security type, 3 for Home, in
        // the HTTP test.
        httpDevice.networks.add(new String[] {"Home", "-40", "3", "6"});
        httpDevice.networks.add(new String[] {"Guest", "-70", "0", "11"});
        tcpDevice = new DeviceTcpStandIn(MAC, 0, 1, 7);
        tcpDevice.networks.add(new DeviceTcpStandIn.Network("Home", -40, 3, 6));
        tcpDevice.networks.add(new DeviceTcpStandIn.Network("Guest", -70, 0, 11));
        // Wi-Fi is the active network by default. The mobile-data test replaces this with a mobile
        // connection to reach the failure screen.
        Shadows.shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() throws Exception {
        // the client the app keeps across tests goes back to the cloud
        ((LuxApp) app).refreshHttpClient();
        httpDevice.close();
        tcpDevice.close();
        Session.signOut(app);
    }

    /** The user picks the type, lets the setup start, joins the device's Wi-Fi (gateway given). */
    private Fragment joinDeviceWifi(int deviceType, int... gateway) throws Exception {
        // The type is stored under the same deviceType key that DeviceTypeTest shows the type
        // screen writing, and before the activity is built.
        PrefsManager.getInstance().saveString("deviceType", app.getString(deviceType));
        controller = Robolectric.buildActivity(DeviceInstallationActivity.class).setup();
        activity = controller.get();
        // Retrofit on a phone answers on the main thread (its Android platform); under the JVM it
        // would answer on OkHttp's threads, so the device client gets the phone's executor.
        ApiClient.getInstance().setRetrofit(ApiClient.getInstance().getRetrofit().newBuilder()
                .callbackExecutor(ContextCompat.getMainExecutor(app)).build());
        activity.findViewById(R.id.btnLetsGo).performClick();
        // Let's Go opens a confirmation alert, and its positive button is what moves the flow on.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        activity.findViewById(R.id.btnGoToWifiSettings).performClick();
        // Consumes the intent for the system Wi-Fi settings so that nextActivity later sees only
        // the screen started after pairing.
        Shadows.shadowOf(activity).getNextStartedActivity();
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.gateway = (gateway[3] << 24) | (gateway[2] << 16) | (gateway[1] << 8) | gateway[0];
        Shadows.shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(dhcp);
        // Pausing and resuming stands for the user returning from the system Wi-Fi settings with
        // the gateway now set.
        controller.pause().resume();
        // Returns whichever fragment replaces the instructions: WifiNetworkFragment,
        // NetworkListFragment or ConnectionFailureFragment, depending on the case.
        waitFor(() -> !(shown() instanceof ProvisioningInstructionsFragment));
        return shown();
    }

    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Runs the main looper, its clock following real time (delayed posts), until the condition holds. */
    private static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // A 20-second real-time deadline. Each pass advances the looper clock 20 ms and sleeps 20
        // ms, so delayed posts fire about when real network answers arrive.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            // Fails the test once the deadline passes while the condition is still false.
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    private static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    private RecyclerView networkList() throws Exception {
        RecyclerView list = activity.findViewById(R.id.recyclerViewWifi);
        // Waits until every adapter item is attached as a child, so that getChildAt(index) and the
        // child count are both valid. With two networks this means two children.
        waitFor(() -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getItemCount());
        return list;
    }

    private static String row(RecyclerView list, int index) {
        return ((TextView) list.getChildAt(index).findViewById(R.id.wifi_text)).getText().toString();
    }

    /** Taps the network, types the password and connects. */
    private void connect(RecyclerView list, int index, String password) {
        // Clicking the row selects that network; the password and the connect button come next.
        list.getChildAt(index).performClick();
        ((TextView) activity.findViewById(R.id.edtWifiPassword)).setText(password);
        activity.findViewById(R.id.btnConnectWifi).performClick();
    }

    /** The message of the alert now showing, which is then closed. */
    private static String alertShown() {
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(alert.isShowing());
        // The alert is closed before its message is returned, so a later call passes only if a
        // refusal shows an alert again.
        alert.dismiss();
        return Shadows.shadowOf(alert).getMessage().toString();
    }

    private String nextActivity() throws Exception {
        // Peeks first so the wait does not consume the intent; getNextStartedActivity then takes
        // it.
        waitFor(() -> Shadows.shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = Shadows.shadowOf(activity).getNextStartedActivity();
        return started.getComponent().getClassName();
    }

    private String failureText() {
        // The failure screen shows its reason in txtStep1, whether it comes from the app or from
        // the cloud.
        return ((TextView) shown().getView().findViewById(R.id.txtStep1)).getText().toString();
    }

    private JsonArray cloudDevices() {
        // Reads the devices array of the cloud's first location, which pairing is expected to
        // fill.
        return cloud.state.getAsJsonObject("user").getAsJsonArray("locations").get(0).getAsJsonObject()
                .getAsJsonArray("devices");
    }

    @Test
    public void httpSetupSendsTheCredentialsReadsTheMacAndPairsTheDevice() throws Exception {
        // The HTTP path lands on WifiNetworkFragment. The test checks the rows, connects to Home,
        // and then reads what the device and the cloud received.
        assertTrue(joinDeviceWifi(R.string.kono_smart, 10, 10, 10, 1) instanceof WifiNetworkFragment);
        RecyclerView list = networkList();
        assertEquals(2, list.getChildCount());
        assertEquals("Home", row(list, 0));
        connect(list, 0, "secret");

        assertEquals(DeviceDashBoardActivity.class.getName(), nextActivity());
        assertEquals("Home", httpDevice.station.get("ssid").getAsString());
        assertEquals(3, httpDevice.station.get("security").getAsInt());
        assertEquals("secret", httpDevice.station.get("passphrase").getAsString());
        // The first ioctl the device records must be the one that takes it out of AP mode.
        assertEquals("exit", httpDevice.ioctl.get(0).get("apMode").getAsString());
        assertEquals("aa-bb-cc-01-02-03", cloudDevices().get(0).getAsJsonObject().get("id").getAsString());
        // The paired device must also appear in the location saved locally, not only in the cloud.
        Location saved = PrefsManager.getInstance().getOrganizationInfo();
        assertEquals("aa-bb-cc-01-02-03", saved.getDevices().get(0).getId());
    }

    @Test
    public void deviceAnsweringServerErrorOnceIsAskedAgainAndListsItsNetworks() throws Exception {
        // The device fails its next request once; seeing both networks listed shows the flow asks
        // again after a server error.
        httpDevice.failNext = 1;
        assertTrue(joinDeviceWifi(R.string.kono_smart, 10, 10, 10, 1) instanceof WifiNetworkFragment);
        assertEquals(2, networkList().getChildCount());
    }

    @Test
    public void connectWithNoNetworkChosenOrNoPasswordIsRefused() throws Exception {
        joinDeviceWifi(R.string.kono_smart, 10, 10, 10, 1);
        RecyclerView list = networkList();
        ((TextView) activity.findViewById(R.id.edtWifiPassword)).setText("secret");
        activity.findViewById(R.id.btnConnectWifi).performClick();
        assertEquals(app.getString(R.string.wifi_name_password_empty_error), alertShown());
        connect(list, 0, "");
        assertEquals(app.getString(R.string.wifi_name_password_empty_error), alertShown());
    }

    @Test
    public void tcpSetupRefusesAnEmptyPassword() throws Exception {
        joinDeviceWifi(R.string.geo, 192, 168, 1, 1);
        connect(networkList(), 0, "");
        assertEquals(app.getString(R.string.wifi_name_password_empty_error), alertShown());
    }

    @Test
    public void tcpSetupSendsTheCredentialFrameAndPairsTheDevice() throws Exception {
        // The TCP path lands on NetworkListFragment instead of WifiNetworkFragment, with the
        // networks in the order the device holds them.
        assertTrue(joinDeviceWifi(R.string.geo, 192, 168, 1, 1) instanceof NetworkListFragment);
        RecyclerView list = networkList();
        assertEquals("Guest", row(list, 1));
        connect(list, 0, "secret");

        assertEquals(DeviceDashBoardActivity.class.getName(), nextActivity());
        assertEquals("Home", tcpDevice.ssid);
        assertEquals(3, tcpDevice.security);
        // The auth value the device records is 0 for this credential frame.
        assertEquals(0, tcpDevice.auth);
        assertEquals("secret", tcpDevice.passphrase);
        assertEquals("aa-bb-cc-01-02-03", cloudDevices().get(0).getAsJsonObject().get("id").getAsString());
    }

    @Test
    public void deviceThatDoesNotJoinTheNetworkShowsTheFailureScreen() throws Exception {
        joinDeviceWifi(R.string.geo, 192, 168, 1, 1);
        // Home is dropped from the device after the list was shown, so the network the user picks
        // is no longer one the device can join.
        tcpDevice.networks.remove(0);
        connect(networkList(), 0, "secret");
        waitFor(() -> shown() instanceof ConnectionFailureFragment);
        // No device is paired in the cloud when joining fails.
        assertEquals(0, cloudDevices().size());
    }

    @Test
    public void cameraModelPassesThePairingDialogBeforeTheInstructions() throws Exception {
        // The camera model shows CameraPairingFragment as a dialog tagged "dialog" after the intro
        // alert. Its Continue button leads to the instructions.
        PrefsManager.getInstance().saveString("deviceType", app.getString(R.string.CS1));
        activity = Robolectric.buildActivity(DeviceInstallationActivity.class).setup().get();
        activity.findViewById(R.id.btnLetsGo).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        CameraPairingFragment dialog = (CameraPairingFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        dialog.getView().findViewById(R.id.btnContinue).performClick();
        idle();
        assertTrue(shown() instanceof ProvisioningInstructionsFragment);
    }

    @Test
    public void mobileDataInsteadOfTheDeviceWifiAsksToTurnDataOff() throws Exception {
        // Mobile data as the active network replaces the Wi-Fi set in setUp, so the join check
        // fails at once.
        Shadows.shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(joinDeviceWifi(R.string.kono_smart, 10, 10, 10, 1) instanceof ConnectionFailureFragment);
        assertEquals("Please turn off your data and try again!", failureText());
    }

    @Test
    public void pairingToAnUnknownLocationShowsTheCloudsMessage() throws Exception {
        // The cloud's location id is changed to L2 while the app still stores L1. The failure
        // screen then shows the cloud's own error text.
        cloud.state.getAsJsonObject("user").getAsJsonArray("locations").get(0).getAsJsonObject()
                .addProperty("id", "L2");
        joinDeviceWifi(R.string.kono_smart, 10, 10, 10, 1);
        connect(networkList(), 0, "secret");
        waitFor(() -> shown() instanceof ConnectionFailureFragment);
        assertEquals("Location not found", failureText());
    }
}
