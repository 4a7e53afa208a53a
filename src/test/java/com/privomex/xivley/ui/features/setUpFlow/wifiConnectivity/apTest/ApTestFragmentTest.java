package com.privomex.xivley.ui.features.setUpFlow.wifiConnectivity.apTest;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Looper;
import android.widget.TextView;

import com.luxproducts.homecomfort.thermostat.R;
import com.privomex.xivley.LuxApp;
import com.privomex.xivley.api.ApiClient;
import com.privomex.xivley.ui.features.setUpFlow.wifiConnectivity.DeviceInstallationActivity;
import com.privomex.xivley.util.PrefsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.function.BooleanSupplier;

import standin.DeviceHttpStandIn;
import standin.Session;

/**
 * Installer AP test: each button sends its uart/ioctl command (or reads sys) to the device
 * in AP mode and shows the device's answer. Nothing in the program opens ApTestFragment; it is
 * put in the setup screen's container here, where the device client is switched on.
 */
@RunWith(RobolectricTestRunner.class)
public class ApTestFragmentTest {

    private Application app;
    private DeviceHttpStandIn device;
    private DeviceInstallationActivity activity;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // No cloud here; only the device in AP mode is talked to.
        Session.signOut(app);
        // ApiClient outlives Robolectric's per-test application: start from a fresh process's client
        ApiClient.getInstance().setRetrofit(null);
        app.onCreate();
        // "W100" is the name that comes back in the sys info answer.
        device = new DeviceHttpStandIn("AA:BB:CC:01:02:03", "W100");
        PrefsManager.getInstance().saveString("deviceType", app.getString(R.string.CS1));
        activity = Robolectric.buildActivity(DeviceInstallationActivity.class).setup().get();
        // Retrofit on a phone answers on the main thread (its Android platform); under the JVM it
        // would answer on OkHttp's threads, so the device client gets the phone's executor.
        ApiClient.getInstance().setRetrofit(ApiClient.getInstance().getRetrofit().newBuilder()
                .callbackExecutor(androidx.core.content.ContextCompat.getMainExecutor(app)).build());
        // commitNow so the fragment's buttons exist before the first press.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, new ApTestFragment()).commitNow();
    }

    @After
    public void tearDown() throws Exception {
        ((LuxApp) app).refreshHttpClient();
        device.close();
        Session.signOut(app);
    }

    /**
     * Returns once the result text changes; an answer equal to the text already shown would end in
     * a timeout.
     */
    private String press(int button, int result) throws Exception {
        TextView text = activity.findViewById(result);
        String before = text.getText().toString();
        activity.findViewById(button).performClick();
        waitFor(() -> !text.getText().toString().equals(before));
        return text.getText().toString();
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // idle() runs only what is already due and never advances the looper clock, so delayed
            // posts do not run here.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void buttonsSendTheirCommandsAndShowTheAnswers() throws Exception {
        // Order matters: the terminal status reflects the test mode and config set by the two
        // presses before it, and exiting AP mode comes last.
        assertEquals("Success: 0, Device Info 3;1.2", press(R.id.getMacBtn, R.id.getMacText));
        assertEquals("Success: 0", press(R.id.testHeatStageButton, R.id.testHeatStageText));
        assertEquals("Heat1;Aux", device.testMode);
        assertEquals("Success: 0", press(R.id.configureSettingsButton, R.id.configureSettingsText));
        assertEquals("Terminal Status: testMode=Heat1;Aux;config=true",
                press(R.id.getTerminalStatusbutton, R.id.getTerminalStatusText));
        assertEquals("Mac: AA:BB:CC:01:02:03, Name: W100", press(R.id.testGetSysInfoButton, R.id.testGetSysInfoText));
        assertEquals("Success: 0, Device Info null", press(R.id.testExitAPModeButton, R.id.testExitAPModeText));
        assertEquals(false, device.apMode);
        assertEquals("Go Back", ((TextView) activity.findViewById(R.id.btnToNetworkConnectFragment)).getText().toString());
    }
}
