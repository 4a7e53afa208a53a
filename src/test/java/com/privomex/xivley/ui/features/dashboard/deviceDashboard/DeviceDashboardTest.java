/*
 * Drives one thermostat's dashboard end to end under Robolectric. Each test edits the device
 * record from setUp before open() launches the app from its launch intent, lets the splash route
 * to DeviceDashBoardActivity, and waits until the location's weather is on screen. Tests then act
 * through views, dialogs or the fragment's listener methods. They use Session.waitFor to poll
 * either the device record, for what the app wrote back to the cloud, or the binding, for what it
 * shows, with SignalRHub.push feeding live values. setUp must run before open(), and tearDown
 * drains replies and the main looper before signing out.
 */
package com.privomex.xivley.ui.features.dashboard.deviceDashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupWindow;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luxproducts.homecomfort.thermostat.R;
import com.privomex.xivley.binding.DashboardBinding;
import com.privomex.xivley.binding.HumidityBinding;
import com.privomex.xivley.binding.NumberPickerBinding;
import com.privomex.xivley.binding.ThermostatDashboardBinding;
import com.privomex.xivley.app.model.schedule.Thermostat;
import com.privomex.xivley.ui.features.auth.splash.SplashActivity;
import com.privomex.xivley.ui.features.dashboard.viewmodel.FanModeDialog;
import com.privomex.xivley.ui.features.dashboard.viewmodel.HumidityModePopup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import standin.CloudStandIn;
import standin.Session;
import standin.SignalRHub;

/** One thermostat's dashboard, reached from the start, against the cloud and hub stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class DeviceDashboardTest {

    /**
     * Started fresh for each test; tests read its state and, in aRefusedFanChange, override one
     * route with cloud.on.
     */
    private CloudStandIn cloud;
    /**
     * The thermostat record placed in the cloud's user state; tests edit it before open() to pick
     * a model or mode, and poll it afterwards to see what the app sent.
     */
    private JsonObject device;

    @Before
    public void setUp() throws Exception {
        // Signing out first clears whatever an earlier test left in the application's session
        // before a new cloud is started.
        Session.signOut(RuntimeEnvironment.getApplication());
        cloud = CloudStandIn.start();
        JsonObject account = Session.account(cloud, "ann@example.com", "Ann", "Lee");
        device = new JsonObject();
        device.addProperty("id", "T1");
        device.addProperty("name", "Hall");
        // Model 3 is the default here and is read through DashboardBinding; the tests that set
        // model 0 or 2 get ThermostatDashboardBinding instead.
        device.addProperty("devicemodel", 3);
        device.addProperty("isonline", true);
        device.addProperty("tempformat", 1);
        device.addProperty("currenttemp", 70);
        device.addProperty("systemmode", 1);
        device.addProperty("runmode", 0);
        device.addProperty("fanmode", 0);
        device.addProperty("systemmodecapability", 4);
        // inAHold relies on these: holdheat 68 is the value before the change, and maxheatlimit 90
        // caps a dialed 95.
        device.addProperty("holdheat", 68);
        device.addProperty("holdcool", 76);
        device.addProperty("minheatlimit", 40);
        device.addProperty("maxheatlimit", 90);
        device.addProperty("mincoollimit", 45);
        device.addProperty("maxcoollimit", 95);
        JsonObject location = new JsonObject();
        location.addProperty("id", "L1");
        location.addProperty("name", "Home");
        location.addProperty("isverified", true);
        location.addProperty("timezone", "1");
        JsonArray devices = new JsonArray();
        // Gson's JsonArray.add keeps the object itself, so later edits to device change what the
        // cloud state holds.
        devices.add(device);
        location.add("devices", devices);
        JsonObject user = new JsonObject();
        user.addProperty("id", "acc-ann@example.com");
        user.addProperty("email", "ann@example.com");
        JsonArray locations = new JsonArray();
        locations.add(location);
        user.add("locations", locations);
        cloud.state.add("user", user);
        JsonObject weather = new JsonObject();
        // open() waits for this 51 to show as "51°" in the weather text, and treats that as the
        // location's data having loaded.
        weather.addProperty("tempF", 51);
        weather.addProperty("humidity", 40);
        weather.addProperty("icon", 1);
        weather.addProperty("iconTextDay", "Sunny");
        weather.addProperty("iconTextNight", "Clear");
        weather.addProperty("forecastHighF", 60);
        weather.addProperty("forecastLowF", 45);
        JsonObject weathers = new JsonObject();
        // Weather is keyed by location id, so it has to match the location's "L1".
        weathers.add("L1", weather);
        cloud.state.add("weather", weathers);
        Session.signIn(RuntimeEnvironment.getApplication(), cloud, account);
        // Installed once the session exists; tearDown restores it only after the main looper has
        // drained.
        standin.MainThreadCallbacks.install();
    }

    @After
    public void tearDown() throws Exception {
        // Replies still on their way land while the session is there.
        Session.waitForReplies();
        // Runs the callbacks those replies posted to the main looper, so none of them fire after
        // MainThreadCallbacks.restore or sign-out.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        standin.MainThreadCallbacks.restore();
        Session.signOut(RuntimeEnvironment.getApplication());
    }

    /** From the start command: the splash routes the one device to its dashboard. */
    private DeviceDashBoardActivity open() throws Exception {
        // Starts the app the way the launcher would, with the package's own launch intent, so the
        // splash chooses where to go.
        Intent main = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.luxproducts.homecomfort.thermostat");
        Activity splash = Robolectric.buildActivity(SplashActivity.class, main).create().get();
        // The splash routes asynchronously, so the test polls until the next activity has been
        // queued instead of reading it at once.
        Session.waitFor(() -> Shadows.shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(DeviceDashBoardActivity.class.getName(), next.getComponent().getClassName());
        // setup() takes the dashboard through create, start and resume, so its fragment is
        // attached to R.id.container before the binding is read.
        DeviceDashBoardActivity dashboard = Robolectric.buildActivity(DeviceDashBoardActivity.class, next).setup().get();
        Session.waitFor(() -> {
            ViewDataBinding shown = DataBindingUtil.getBinding(
                    dashboard.getSupportFragmentManager().findFragmentById(R.id.container).getView());
            // Either layout may be bound, depending on the device model. DashboardBinding shows
            // the weather in outdoorTempText and ThermostatDashboardBinding shows it in
            // weatherText, and either must start with "51°".
            return (shown instanceof DashboardBinding ? ((DashboardBinding) shown).outdoorTempText
                    : ((ThermostatDashboardBinding) shown).weatherText).getText().toString().startsWith("51°");
        });
        return dashboard;
    }

    /** The dashboard's binding, as the fragment holds it. */
    private static DashboardBinding screen(DeviceDashBoardActivity activity) {
        // Casts to DashboardBinding, so it only suits the default model; the classic-layout tests
        // fetch ThermostatDashboardBinding themselves.
        return DataBindingUtil.getBinding(activity.getSupportFragmentManager().findFragmentById(R.id.container).getView());
    }

    @Test
    public void dashboardShowsTheDeviceAndWeatherAndFollowsHubPushes() throws Exception {
        // Off: the set-point bar is hidden, the indoor temperature still shows.
        device.addProperty("systemmode", 0);
        DeviceDashBoardActivity dashboard = open();
        // The record's 70 shows without a degree sign on this layout, unlike the classic layout's
        // "70°".
        assertEquals("70", screen(dashboard).currentTempText.getText().toString());
        assertTrue(screen(dashboard).currentTempText.isShown());
        // With system mode 0, the fan-mode label is expected to carry the schedule_pause string.
        assertEquals(dashboard.getString(R.string.schedule_pause), screen(dashboard).txtFanMode.getText().toString());
        // The hub pushes until the app has connected and listens for the device.
        Session.waitFor(() -> {
            // Each poll pushes again, and only the shown text reaching "73" ends the wait.
            SignalRHub.push("T1", "currenttemp", "73");
            return screen(dashboard).currentTempText.getText().toString().equals("73");
        });
    }

    private static DeviceDashboardFragment fragment(DeviceDashBoardActivity activity) {
        // The same container fragment as screen(), cast to the fragment so tests can call its
        // listener methods directly.
        return (DeviceDashboardFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void aGeoThermostatOpensTheClassicViewWhichFollowsHubPushesToo() throws Exception {
        device.addProperty("devicemodel", 0);
        DeviceDashBoardActivity dashboard = open();
        ThermostatDashboardBinding classic = DataBindingUtil.getBinding(
                dashboard.getSupportFragmentManager().findFragmentById(R.id.container).getView());
        assertEquals("70°", classic.currentTempText.getText().toString());
        Session.waitFor(() -> {
            SignalRHub.push("T1", "currenttemp", "71");
            return classic.currentTempText.getText().toString().equals("71°");
        });
    }

    @Test
    public void aHumidifyingGeoxSendsTheHumiditySetPointChosenInModeControl() throws Exception {
        device.addProperty("devicemodel", 2);
        // Mode 2 with set point 30 starts the picker at index 4 (10, 15, 20, 25, 30), which is the
        // old value passed to onValueChange below.
        device.addProperty("humiditymode", 2);
        device.addProperty("humiditysetpoint", 30);
        DeviceDashBoardActivity dashboard = open();
        ThermostatDashboardBinding classic = DataBindingUtil.getBinding(
                dashboard.getSupportFragmentManager().findFragmentById(R.id.container).getView());
        classic.menuButton.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // The dialog is found by tag, so the looper is idled first to let the show transaction
        // commit.
        ModeControlDialog dialog = (ModeControlDialog) dashboard.getSupportFragmentManager().findFragmentByTag("Mode Control");
        HumidityBinding pickers = DataBindingUtil.getBinding(dialog.getView());
        // Humidification offers 10% to 60% in steps of 5, then Off.
        assertEquals("40%", pickers.numberPickerHumidity.getDisplayedValues()[6]);
        // NumberPicker.setValue does not call the change listener, so the test calls onValueChange
        // itself. Index 6 is 40%, so 40 is what should reach humiditysetpoint.
        pickers.numberPickerHumidity.setValue(6);
        dialog.onValueChange(pickers.numberPickerHumidity, 4, 6);
        Session.waitFor(() -> device.get("humiditysetpoint").getAsInt() == 40);
    }

    /** The dial's touch listener: drag start, drag, release at the value. */
    private static void turnDial(DeviceDashBoardActivity dashboard, int value) {
        DeviceDashboardFragment dial = fragment(dashboard);
        dial.onRefresh();
        dial.onRangeChanged(value, 1);
        dial.onHumidityChanged(value);
        // Idles so that any popup or request posted by the release has happened before the caller
        // looks for it.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps an action of the pause-schedule popup the dial opened. */
    private static void tapPausePopup(int action) {
        // Takes the most recent popup window shown in the app, so call it right after turnDial has
        // opened one.
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(action).performClick();
    }

    @Test
    public void onARunningScheduleTheDialOffersHoldAndPause() throws Exception {
        // Run mode 1 makes the dial open the pause-schedule popup rather than sending a change
        // straight away.
        device.addProperty("runmode", 1);
        DeviceDashBoardActivity dashboard = open();
        turnDial(dashboard, 74);
        tapPausePopup(R.id.btnPauseScheduleAction);
        // The wait needs both prioritymode present and run mode 3, so the whole pause update has
        // landed before the fields are checked; the dialed 74 goes to overrideheat.
        Session.waitFor(() -> device.has("prioritymode") && device.get("runmode").getAsInt() == 3);
        assertEquals(0, device.get("prioritymode").getAsInt());
        assertEquals(74, device.get("overrideheat").getAsInt());

        // A paused schedule offers the same choice; holding ends it.
        turnDial(dashboard, 72);
        // From a paused schedule, this action is expected to switch to a hold: run mode 2,
        // holdheat 72 and prioritymode 1.
        tapPausePopup(R.id.btnScheduleOffAction);
        Session.waitFor(() -> device.get("runmode").getAsInt() == 2);
        assertEquals(72, device.get("holdheat").getAsInt());
        assertEquals(1, device.get("prioritymode").getAsInt());
    }

    @Test
    public void pauseLastsUntilTodaysOnlyEventWhenItIsStillAhead() throws Exception {
        device.addProperty("runmode", 1);
        JsonArray days = new JsonArray();
        // The same single event is put on all seven days, so whichever weekday the test runs on,
        // it is today's only event.
        for (int day = 0; day < 7; day++) {
            days.add(JsonParser.parseString("{\"events\":[{\"hour\":1439,\"temp\":70}]}"));
        }
        JsonObject week = new JsonObject();
        week.add("days", days);
        JsonObject schedule = new JsonObject();
        schedule.add("heatweekschedule", week);
        device.add("schedule", schedule);
        DeviceDashBoardActivity dashboard = open();
        turnDial(dashboard, 74);
        tapPausePopup(R.id.btnPauseScheduleAction);
        Session.waitFor(() -> device.has("overrideduration"));
        // overrideduration is compared as seconds since the epoch, and the pause end must lie less
        // than 24 hours ahead.
        assertTrue(device.get("overrideduration").getAsLong() - System.currentTimeMillis() / 1000 < 24 * 3600);
    }

    @Test
    public void inAHoldTheDialSendsTheSetPointKeptWithinTheHeatLimit() throws Exception {
        device.addProperty("runmode", 2);
        DeviceDashBoardActivity dashboard = open();
        turnDial(dashboard, 95);
        // Polls for any change from the starting 68, then checks the worked case: 95 is dialed, 90
        // (maxheatlimit) is sent, and the target text shows the same 90.
        Session.waitFor(() -> device.get("holdheat").getAsInt() != 68);
        assertEquals(90, device.get("holdheat").getAsInt());
        assertEquals("90", screen(dashboard).targetTempText.getText().toString());
    }

    @Test
    public void optOutSendsTheDeviceAndTheOptOutButtonGoes() throws Exception {
        // A demand-response event runs until 2099 at the location; its thermostat is in event run mode.
        device.addProperty("runmode", 6);
        // The location object inside the cloud state, so the demandresponse set here is what the
        // app loads, and later where its opt-out lands.
        JsonObject location = cloud.state.getAsJsonObject("user").getAsJsonArray("locations").get(0).getAsJsonObject();
        location.add("demandresponse", JsonParser.parseString("{\"optout\":false,\"intervals\":[{\"endtime\":\"2099-01-01T12:00:00\"}]}"));
        DeviceDashBoardActivity dashboard = open();
        // The end-time text appears once the event has been read, and the opt-out button is
        // checked only after that.
        Session.waitFor(() -> screen(dashboard).endTimeText.getText().toString().startsWith(dashboard.getString(R.string.endtime)));
        assertEquals(View.VISIBLE, screen(dashboard).btnOptOut.getVisibility());
        screen(dashboard).btnOptOut.performClick();
        // The confirmation is answered by calling the fragment's onOptOutYes directly instead of
        // tapping a dialog button.
        fragment(dashboard).onOptOutYes();
        Session.waitFor(() -> location.getAsJsonObject("demandresponse").get("optout").getAsBoolean());
        // The button is expected to be INVISIBLE, not GONE, so it still keeps its space in the
        // layout.
        Session.waitFor(() -> screen(dashboard).btnOptOut.getVisibility() == View.INVISIBLE);
    }

    /** Opens the mode control from the menu button; it closes itself once the device answers. */
    private static ModeControlDialog modeControl(DeviceDashBoardActivity dashboard) {
        screen(dashboard).btnMenu.performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // Null until the show transaction has run, which is why the looper is idled first.
        return (ModeControlDialog) dashboard.getSupportFragmentManager().findFragmentByTag("Mode Control");
    }

    @Test
    public void modeControlFromTheMenuSendsFanAndSystemModeToTheDevice() throws Exception {
        // A record with no capability reads as the full list.
        device.remove("systemmodecapability");
        DeviceDashBoardActivity dashboard = open();
        // Fan options On, Auto, IAQ; modes Heat, Cool, Auto, Off.
        ModeControlDialog dialog = modeControl(dashboard);
        NumberPickerBinding pickers = DataBindingUtil.getBinding(dialog.getView());
        // System mode 1 from the record starts the right-hand picker on Heat.
        assertEquals("Heat", pickers.numberPickerRight.getDisplayedValues()[pickers.numberPickerRight.getValue()]);
        pickers.numberPickerLeft.setValue(0);
        // Moving the fan picker from index 1 (Auto) to 0 (On) is expected to store fanmode 1 and
        // close the dialog, and the wait needs both.
        dialog.onValueChange(pickers.numberPickerLeft, 1, 0);
        Session.waitFor(() -> device.get("fanmode").getAsInt() == 1 && !dialog.isAdded());
        assertEquals("Fan - On", screen(dashboard).txtHvacMode.getText().toString());
        ModeControlDialog modes = modeControl(dashboard);
        NumberPickerBinding modePickers = DataBindingUtil.getBinding(modes.getView());
        // Index 1 on the mode picker is Cool, expected to arrive as systemmode 2 with autochange
        // false.
        modePickers.numberPickerRight.setValue(1);
        modes.onValueChange(modePickers.numberPickerRight, 0, 1);
        Session.waitFor(() -> device.get("systemmode").getAsInt() == 2 && !modes.isAdded());
        assertEquals(false, device.get("autochange").getAsBoolean());
    }

    @Test
    public void aRefusedFanChangeKeepsTheShownFanMode() throws Exception {
        device.remove("systemmodecapability");
        DeviceDashBoardActivity dashboard = open();
        String before = screen(dashboard).txtHvacMode.getText().toString();
        // From here every device PUT answers 400, so the cloud refuses the fan choice.
        cloud.on("PUT", "www.api-server.example", "/api/device",
                call -> CloudStandIn.json(400, "{\"message\":\"Device busy\"}"));
        ModeControlDialog dialog = modeControl(dashboard);
        NumberPickerBinding pickers = DataBindingUtil.getBinding(dialog.getView());
        pickers.numberPickerLeft.setValue(0);
        dialog.onValueChange(pickers.numberPickerLeft, 1, 0);
        // The refusal shows as an alert. The test then dismisses the mode dialog itself and checks
        // that neither the label nor the stored fanmode 0 changed.
        Session.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        dialog.dismiss();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, screen(dashboard).txtHvacMode.getText().toString());
        assertEquals(0, device.get("fanmode").getAsInt());
    }

    @Test
    public void theClassicDashboardSurvivesTheScheduleAskingForTheSystemMode() throws Exception {
        device.addProperty("devicemodel", 0);
        DeviceDashBoardActivity dashboard = open();
        dashboard.findViewById(R.id.btnSchedule).performClick();
        ShadowActivity.IntentForResult started = Shadows.shadowOf(dashboard).getNextStartedActivityForResult();
        // Hands back the schedule screen's result asking for the system mode; the extra is the
        // string "true", not a boolean.
        Shadows.shadowOf(dashboard).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putExtra("openSystemMode", "true"));
        // The test only requires that handling this result leaves the dashboard running.
        assertFalse(dashboard.isFinishing());
    }

    @Test
    public void anActiveBatteryAlertIsShownAndItsCloseButtonAcknowledgesIt() throws Exception {
        // Alert type 3 is both enabled in alerts and unacknowledged in activealerts; the key names
        // differ in case between the two lists.
        device.add("alerts", JsonParser.parseString("[{\"alerttype\":3,\"isenabled\":true}]"));
        device.add("activealerts", JsonParser.parseString("[{\"alertType\":3,\"isAcknowledged\":false}]"));
        DeviceDashBoardActivity dashboard = open();
        // Expected to be shown on open under the tag "dialog".
        DialogFragment alert = (DialogFragment) dashboard.getSupportFragmentManager().findFragmentByTag("dialog");
        alert.getView().findViewById(R.id.btn_close).performClick();
        Session.waitFor(() -> device.getAsJsonArray("activealerts").get(0).getAsJsonObject()
                .get("isAcknowledged").getAsBoolean());
    }

    @Test
    public void aDeviceThatNeedsFirmwareShowsTheFirmwareNotice() throws Exception {
        // With this flag set, open() is expected to leave the firmware notice fragment under its
        // tag.
        device.addProperty("isotarequired", true);
        DeviceDashBoardActivity dashboard = open();
        assertTrue(dashboard.getSupportFragmentManager().findFragmentByTag("show firmwareUpdatePopup")
                instanceof FirmwareUpdatePopupFragment);
    }

    @Test
    public void theKotlinDashboardDialogsCloseWhenTheirScreenIsRecreated() throws Exception {
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class).setup();
        // Both dialogs get a null first argument and a bare Thermostat, and they are hosted in a
        // plain AppCompatActivity rather than the dashboard.
        new FanModeDialog(null, new Thermostat("D1"), false).show(host.get().getSupportFragmentManager(), "fan");
        new HumidityModePopup(null, new Thermostat("D1")).show(host.get().getSupportFragmentManager(), "humidity");
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // A recreated host normally restores its fragments, but here neither tag is expected to
        // come back.
        host.recreate();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertNull(host.get().getSupportFragmentManager().findFragmentByTag("fan"));
        assertNull(host.get().getSupportFragmentManager().findFragmentByTag("humidity"));
    }
}
