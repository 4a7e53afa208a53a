/*
 * Drives the device settings screen under Robolectric against a CloudStandIn, checking that
 * renaming and each advanced-settings popup end up written to the device the cloud holds and
 * handed back to the caller. Every test starts from signedInOwnerWithDevice, which signs in, seeds
 * preferences and the cloud with one location holding the device, and builds the launching intent;
 * setUp then creates the activity from that intent. The helpers open, choose and drag act on one
 * popup at a time. settle blocks until the request count grows past its value from before the
 * action, then pauses so the answer can reach the screen. Assertions read the cloud's copy of the
 * device through cloudDevice.
 */
package com.privomex.xivley.ui.features.deviceSettings;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.SeekBar;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luxproducts.homecomfort.thermostat.R;
import androidx.databinding.DataBindingUtil;

import com.privomex.xivley.api.ApiClient;
import com.privomex.xivley.binding.DeviceDashboardBinding;
import com.privomex.xivley.app.model.location.Location;
import com.privomex.xivley.app.model.schedule.Thermostat;
import com.privomex.xivley.customviews.SeekerView;
import com.privomex.xivley.popup.CalibrationPopup;
import com.privomex.xivley.util.PrefsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Arrays;
import java.util.List;

import standin.CloudStandIn;
import standin.Session;

/** Device settings: rename and the settings popups, through the settings screen and the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsActivityTest {

    /**
     * The device JSON each test starts from unless it builds its own, ActivityAlertTest included;
     * assertions lean on name Hallway, highroomtempthreshold 85, awayheat 62, awaycool 80 and two
     * enabled alerts in this order.
     */
    static final String DEVICE = "{\"id\":\"d1\",\"name\":\"Hallway\",\"isonline\":true,\"devicemodel\":3,"
            + "\"tempformat\":1,\"currenttemp\":72.0,\"lock\":0,\"minontime\":5,\"timeformat\":0,\"screenontime\":0,"
            + "\"swingheat\":1,\"swingcool\":1,\"stage2offsetheat\":0,\"sensorcal\":0,\"highroomtempthreshold\":85,"
            + "\"systemmode\":1,\"awayheat\":62,\"awaycool\":80,\"minheatlimit\":40,\"maxheatlimit\":90,"
            + "\"mincoollimit\":50,\"maxcoollimit\":92,"
            + "\"alerts\":[{\"alerttype\":1,\"isenabled\":true,\"name\":\"High Temperature\"},"
            + "{\"alerttype\":3,\"isenabled\":true,\"name\":\"Low Battery\"}]}";

    /**
     * Started fresh in setUp; its requests are counted to detect writes, and its state holds the
     * user record the device lives in.
     */
    private CloudStandIn cloud;
    /**
     * Replaced in the GeoX test by an activity built from a modified device.
     */
    private DeviceSettingsActivity activity;

    /** A signed-in owner of the device's location, the device in the cloud and in hand, as the dashboard passes it. */
    public static Intent signedInOwnerWithDevice(CloudStandIn cloud, Class<?> screen) {
        // DEVICE is parsed on every call, so no caller shares or mutates another's JsonObject.
        return signedInOwnerWithDevice(cloud, screen, JsonParser.parseString(DEVICE).getAsJsonObject());
    }

    static Intent signedInOwnerWithDevice(CloudStandIn cloud, Class<?> screen, JsonObject device) {
        // After signing in and routing callbacks to the main thread, the saved userId u1 is
        // matched by a Location that lists u1 with the Owner role.
        Session.signIn(RuntimeEnvironment.getApplication(), cloud, Session.account(cloud, "ann@example.com", "Ann", "Lee"));
        mainThreadCallbacks();
        PrefsManager.getInstance().saveString("userId", "u1");
        PrefsManager.getInstance().saveDeviceInfo(new Gson().fromJson(
                "{\"id\":\"l1\",\"users\":[{\"id\":\"u1\",\"locationroles\":[{\"role\":{\"name\":\"Owner\"}}]}]}", Location.class));
        JsonObject location = JsonParser.parseString("{\"id\":\"l1\",\"devices\":[]}").getAsJsonObject();
        // deepCopy keeps the cloud's record apart from the JsonObject the caller passed, so later
        // edits to one do not reach the other.
        location.getAsJsonArray("devices").add(device.deepCopy());
        JsonObject user = new JsonObject();
        user.add("locations", new com.google.gson.JsonArray());
        user.getAsJsonArray("locations").add(location);
        // The device ends up at user.locations[0].devices[0] in the cloud state, replacing any
        // earlier user record.
        cloud.state.add("user", user);
        // The extra is a Thermostat deserialized from the same JSON, under the key the first test
        // also reads back from the result intent.
        return new Intent(RuntimeEnvironment.getApplication(), screen)
                .putExtra("DeviceInfoObject", new Gson().fromJson(device, Thermostat.class));
    }

    /** As on a phone, where Retrofit answers on the main thread (on the JVM it answers on OkHttp's). */
    public static void mainThreadCallbacks() {
        android.os.Handler main = new android.os.Handler(android.os.Looper.getMainLooper());
        // Retrofit's callbackExecutor becomes Handler.post on the main looper, so response
        // callbacks run on the thread that owns the views; the ApiClient singleton keeps the
        // rebuilt instance for later calls.
        ApiClient.getInstance().setRetrofit(ApiClient.getInstance().getRetrofit().newBuilder().callbackExecutor(main::post).build());
    }

    @Before
    public void setUp() throws Exception {
        // Signing out first clears any session a previous test left behind before a new cloud
        // starts.
        Session.signOut(RuntimeEnvironment.getApplication());
        cloud = CloudStandIn.start();
        Intent intent = signedInOwnerWithDevice(cloud, DeviceSettingsActivity.class);
        // setup() takes the activity through create, start and resume, so its views exist before
        // any test touches them.
        activity = Robolectric.buildActivity(DeviceSettingsActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        Session.signOut(RuntimeEnvironment.getApplication());
        // Restores the modern view that homeAndAwayTemperaturesAreSavedWithTheDevice turns off, so
        // later tests are not left in the classic view.
        PrefsManager.getInstance().setModernViewSelected(true);
    }

    private JsonObject cloudDevice() {
        // Looked up on every call rather than cached, so the waits in the tests see each new
        // write.
        return standin.WidgetRoutes.device(cloud, "d1");
    }

    /** Taps an advanced-settings row, opening the list first, and returns the popup it opened. */
    private View open(int setting) {
        // The advanced list toggles on each click, so it is clicked only while unselected; a
        // second open in the same test would otherwise close it.
        if (!activity.findViewById(R.id.lyt_advanced_settings).isSelected()) {
            activity.findViewById(R.id.lyt_advanced_settings).performClick();
        }
        // The row index comes from matching the setting's string against
        // R.array.advanced_settings, so it follows that array's order; a string absent from the
        // array gives -1.
        List<String> rows = Arrays.asList(activity.getResources().getStringArray(R.array.advanced_settings));
        activity.onViewClick(null, rows.indexOf(activity.getString(setting)));
        // activeDialog is the popup the row click has just opened on the activity.
        return activity.activeDialog;
    }

    /** Waits for the next device write and for its answer to reach the screen. */
    private void settle(int writes) throws InterruptedException {
        // writes is the request count taken before the action, so this returns once at least one
        // new request has arrived; the fixed 300 ms wait lets the response be delivered on the
        // main thread.
        Session.waitFor(() -> cloud.requests.size() > writes);
        long end = System.currentTimeMillis() + 300;
        Session.waitFor(() -> System.currentTimeMillis() > end);
    }

    /** Clicks a popup choice and waits for the device write to come back. */
    private void choose(View popup, int id) throws InterruptedException {
        // Counted before the click, so a request sent during the click itself is still caught.
        int writes = cloud.requests.size();
        popup.findViewById(id).performClick();
        settle(writes);
    }

    /** Drags a popup's seek bar to a step and lets go. */
    private void drag(View popup, int progress) throws InterruptedException {
        SeekBar bar = ((SeekerView) popup.findViewById(R.id.seekerView)).seekBar;
        // The popup is its own seek-bar listener and is called directly with fromUser true, since
        // setProgress alone reports a programmatic change; onStopTrackingTouch then ends the drag
        // as a release would.
        SeekBar.OnSeekBarChangeListener listener = (SeekBar.OnSeekBarChangeListener) popup;
        int writes = cloud.requests.size();
        bar.setProgress(progress);
        listener.onProgressChanged(bar, progress, true);
        listener.onStopTrackingTouch(bar);
        settle(writes);
    }

    @Test
    public void renameAndEachPopupWriteTheDeviceAndComeBackAsTheResult() throws Exception {
        RecyclerView basic = activity.findViewById(R.id.lv_my_kono);
        // The first child of the basic list holds the name field, and IME_ACTION_DONE submits the
        // edited text.
        EditText name = basic.getChildAt(0).findViewById(R.id.deviceNameEdit);
        name.setText("Upstairs hall");
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        Session.waitFor(() -> "Upstairs hall".equals(cloudDevice().get("name").getAsString()));

        // Each choice waits for its own write before the next popup opens, so the writes reach the
        // cloud in this order.
        choose(open(R.string.thermostat_lock), R.id.btnLock);
        choose(open(R.string.fc), R.id.txtBottomContent);
        choose(open(R.string.minimum_compressor_delay), R.id.lytTwoMinutes);
        choose(open(R.string.clock_settings), R.id.lyt24Hours);
        choose(open(R.string.backlight_settings), R.id.txtAlwaysOn);
        // Swing step 2 is expected back as 4 for both heat and cool; calibration step 7, two above
        // the centre step 5, is expected back as sensorcal 200.
        drag(open(R.string.temprature_swing), 2);
        drag(open(R.string.stage_2_offset), 3);
        drag(open(R.string.calibration), 7);

        JsonObject sent = cloudDevice();
        assertEquals(2, sent.get("lock").getAsInt());
        assertEquals(0, sent.get("tempformat").getAsInt());
        assertEquals(2, sent.get("minontime").getAsInt());
        assertEquals(4, sent.get("swingheat").getAsInt());
        assertEquals(4, sent.get("swingcool").getAsInt());
        // With a swing of 4 and no offset stored, any offset move snaps to 2.
        assertEquals(2, sent.get("stage2offsetheat").getAsInt());
        assertEquals(200, sent.get("sensorcal").getAsInt());

        // Back press should finish with RESULT_OK and the updated Thermostat under
        // DeviceInfoObject; clock and backlight are compared with the cloud's values, not fixed
        // numbers.
        activity.onBackPressed();
        Thermostat shown = (Thermostat) Shadows.shadowOf(activity).getResultIntent().getSerializableExtra("DeviceInfoObject");
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(activity).getResultCode());
        assertEquals("Upstairs hall", shown.getDisplayName());
        assertEquals(2, shown.getLock());
        assertEquals(Integer.valueOf(200), shown.getSensorCal());
        assertEquals(sent.get("timeformat").getAsInt(), shown.getTimeFormat());
        assertEquals(sent.get("screenontime").getAsInt(), shown.getScreenOnTime());
    }

    @Test
    public void aDeviceNameOver36CharactersIsRefusedWithoutACall() throws Exception {
        EditText name = ((RecyclerView) activity.findViewById(R.id.lv_my_kono)).getChildAt(0).findViewById(R.id.deviceNameEdit);
        // This name is 42 characters, over the 36 allowed, so both the cloud and the field must
        // still read Hallway.
        name.setText("Upstairs hallway by the guest bedroom door");
        name.onEditorAction(EditorInfo.IME_ACTION_DONE);
        // Draining pending replies and idling the main looper lets any stray call or callback
        // finish before checking that nothing changed.
        Session.waitForReplies();
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("Hallway", cloudDevice().get("name").getAsString());
        assertEquals("Hallway", name.getText().toString());
    }

    @Test
    public void withAWideSwingAStageOffsetAboveTheMinimumIsKept() throws Exception {
        // Swing step 3 leaves room for offset step 5 to be stored as 5, unlike the narrower swing
        // of the first test.
        drag(open(R.string.temprature_swing), 3);
        drag(open(R.string.stage_2_offset), 5);
        assertEquals(5, cloudDevice().get("stage2offsetheat").getAsInt());
    }

    @Test
    public void homeAndAwayTemperaturesAreSavedWithTheDevice() throws Exception {
        // In the classic view the home and away row opens the setHomeAwayTemp dialog fragment;
        // idling the looper commits that fragment before it is looked up.
        PrefsManager.getInstance().setModernViewSelected(false);
        open(R.string.home_and_away_temperatures);
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        androidx.fragment.app.DialogFragment dialog = (androidx.fragment.app.DialogFragment)
                activity.getSupportFragmentManager().findFragmentByTag("setHomeAwayTemp");
        DeviceDashboardBinding tracker = DataBindingUtil.getBinding(
                dialog.getView().findViewById(R.id.classic_dashboard_temperature_tracker_layout));
        // One up-arrow tap should move awayheat from 62 to 63; editTempImgView saves, and awaycool
        // must stay at 80.
        tracker.incrTempArrow.performClick();
        int writes = cloud.requests.size();
        dialog.getView().findViewById(R.id.editTempImgView).performClick();
        settle(writes);
        assertEquals(63, cloudDevice().get("awayheat").getAsInt());
        assertEquals(80, cloudDevice().get("awaycool").getAsInt());
    }

    @Test
    public void overCoolIsOfferedToADehumidifyingGeoXAndSavesItsLimit() throws Exception {
        // A copy of DEVICE changed to model 2 with humidity and dehumidification fields; the
        // over-cool row is then expected as the last advanced row.
        JsonObject geox = JsonParser.parseString(DEVICE).getAsJsonObject();
        geox.addProperty("devicemodel", 2);
        geox.addProperty("indoorrelativeairhumidity", 40);
        geox.addProperty("humiditymode", 1);
        geox.addProperty("dehumidificationappliance", 2);
        geox.addProperty("mode", 2);
        geox.addProperty("dehumidificationcoollimit", 100);
        // A second activity is built on the same cloud, and signedInOwnerWithDevice replaces the
        // cloud's user record with one holding this device.
        activity = Robolectric.buildActivity(DeviceSettingsActivity.class,
                signedInOwnerWithDevice(cloud, DeviceSettingsActivity.class, geox)).setup().get();
        activity.findViewById(R.id.lyt_advanced_settings).performClick();
        RecyclerView rows = activity.findViewById(R.id.lv_advanced_setting);
        activity.onViewClick(null, rows.getAdapter().getItemCount() - 1);
        View popup = activity.activeDialog;
        SeekBar bar = ((SeekerView) popup.findViewById(R.id.seeker_view)).seekBar;
        // A limit of 100 opens at step 8; moving two steps to 10 and saving is expected to write
        // 120.
        assertEquals(8, bar.getProgress());
        bar.setProgress(10);
        int writes = cloud.requests.size();
        popup.findViewById(R.id.save_temp).performClick();
        settle(writes);
        assertEquals(120, cloudDevice().get("dehumidificationcoollimit").getAsInt());
    }

    @Test
    public void calibrationMovesInWholeDegreesOnlyWhileTheRoomIsBetween45And90() throws Exception {
        // The bar spans 0 to 10 with sensorcal 0 at step 5, and each step is shown as its progress
        // minus 5.
        CalibrationPopup popup = (CalibrationPopup) open(R.string.calibration);
        android.widget.TextView value = popup.findViewById(R.id.txtCalibration);
        SeekBar bar = ((SeekerView) popup.findViewById(R.id.seekerView)).seekBar;
        assertEquals(10, bar.getMax());
        assertEquals(5, bar.getProgress());
        popup.onProgressChanged(bar, 0, true);
        assertEquals("-5", value.getText().toString());
        popup.onProgressChanged(bar, 10, true);
        assertEquals("5", value.getText().toString());

        // Closes the open popup before a second one is built for a room at 91, above the 90 limit.
        activity.onSelected("close", 0, "btnClose");
        Thermostat hot = (Thermostat) activity.getIntent().getSerializableExtra("DeviceInfoObject");
        hot.setCurrentTemp(91);
        CalibrationPopup outOfRange = new CalibrationPopup(activity, activity, hot);
        // Step 9 would read 4 inside the range, but with the room at 91 the value stays 0.
        outOfRange.onProgressChanged(bar, 9, true);
        assertEquals("0", ((android.widget.TextView) outOfRange.findViewById(R.id.txtCalibration)).getText().toString());
    }

    @Test
    public void unitSwitchAndSwingStepsFollowTheModel() throws Exception {
        View units = open(R.string.fc);
        // txtBottomContent writes tempformat 0, and txtTopContent writes it back to 1.
        choose(units, R.id.txtBottomContent);
        assertEquals(0, cloudDevice().get("tempformat").getAsInt());
        choose(open(R.string.fc), R.id.txtTopContent);
        assertEquals(1, cloudDevice().get("tempformat").getAsInt());

        View swing = open(R.string.temprature_swing);
        SeekBar bar = ((SeekerView) swing.findViewById(R.id.seekerView)).seekBar;
        // Back in tempformat 1, the swing bar has four steps, 0 to 3, and its top step is stored
        // as 9.
        assertEquals(3, bar.getMax());
        drag(swing, 3);
        assertEquals(9, cloudDevice().get("swingheat").getAsInt());
    }
}
