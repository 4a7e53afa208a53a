/*
 * Edits a heating schedule through ScheduleActivity's dialogs and checks what the cloud stores.
 * Each test seeds the cloud user with a thermostat built by thermostat() and user(), fetches it
 * through ApiClient as the app would, and starts the activity with it as the DeviceInfoObj extra.
 * An edit goes from a ScheduleFragment row to EditEventDialog, then to EditTimeDialogFragment or
 * EditTempDialog, then to accept. The standard_schedule button then sends the week as a PUT. The
 * saved device is read back and today's heat events are compared, while a day with no events must
 * bring an alert and no PUT. thermostat() and user() are reused by the auto-schedule tests.
 */
package com.privomex.xivley.ui.features.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.TextView;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.luxproducts.homecomfort.thermostat.R;
import com.privomex.xivley.api.ApiClient;
import com.privomex.xivley.app.model.schedule.Thermostat;
import com.privomex.xivley.ui.base.RequestCallback;
import com.privomex.xivley.ui.features.schedule.editor.EditEventDialog;
import com.privomex.xivley.ui.features.schedule.editor.EditTempDialog;
import com.privomex.xivley.ui.features.schedule.editor.EditTimeDialogFragment;
import com.privomex.xivley.util2.DateUtils;

import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;

import retrofit2.Call;
import retrofit2.Response;
import standin.CloudStandIn;
import standin.Session;

/** A schedule event's time and temperature edited on the schedule screen, saved and read back. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleEditTest {

    /**
     * Started per test in setUp; its state holds the user JSON, and its requests list records each
     * call, which the PUT waits and the no-PUT check read.
     */
    private CloudStandIn cloud;

    @Before
    public void setUp() throws Exception {
        Session.signOut(RuntimeEnvironment.getApplication());
        cloud = CloudStandIn.start();
        Session.signIn(RuntimeEnvironment.getApplication(), cloud,
                Session.account(cloud, "ann@example.com", "Ann", "Lee"));
        // The user has to be in the cloud state before readDevice fetches the thermostat from it.
        cloud.state.add("user", user(thermostat()));
    }

    @After
    public void tearDown() {
        Session.signOut(RuntimeEnvironment.getApplication());
    }

    /** A heating thermostat shown in Celsius (tempformat 0; the cloud keeps °F) whose every day runs 70°F from 6:00 and 62°F from 22:00. */
    public static JsonObject thermostat() {
        JsonObject device = new JsonObject();
        device.addProperty("id", "001EC0A1B2C3");
        device.addProperty("locationid", "L1");
        device.addProperty("systemmode", 1);
        device.addProperty("runmode", 1);
        // With the screen in Celsius while the schedule stays in °F, a value picked in the editor
        // comes back converted, as the 68 checked below shows.
        device.addProperty("tempformat", 0);
        device.addProperty("minheatlimit", 45);
        device.addProperty("maxheatlimit", 90);
        device.addProperty("mincoollimit", 60);
        device.addProperty("maxcoollimit", 95);
        JsonObject schedule = new JsonObject();
        // Heat and cool weeks get the same seven days, each parsed afresh so no two days share one
        // JsonObject; emptying one day's events, as a test below does, changes that day only.
        for (String mode : new String[] {"heatweekschedule", "coolweekschedule"}) {
            JsonArray days = new JsonArray();
            for (int day = 0; day < 7; day++) {
                // Event hours are minutes after midnight, so 360 and 1320 are the 6:00 and 22:00
                // starts.
                days.add(new com.google.gson.Gson().fromJson(
                        "{\"phases\":2,\"events\":[{\"hour\":360,\"temp\":70},{\"hour\":1320,\"temp\":62}]}",
                        JsonObject.class));
            }
            JsonObject week = new JsonObject();
            week.add("days", days);
            schedule.add(mode, week);
        }
        device.add("schedule", schedule);
        return device;
    }

    /**
     * Wraps the given devices in location L1 and that location in a user record whose id is the
     * one AutoScheduleTest.OWNER repeats; Gson's JsonArray.add keeps the device objects
     * themselves, not copies.
     */
    public static JsonObject user(JsonObject... devices) {
        JsonObject location = new JsonObject();
        location.addProperty("id", "L1");
        location.addProperty("name", "Home");
        location.addProperty("isverified", true);
        JsonArray list = new JsonArray();
        for (JsonObject device : devices) {
            list.add(device);
        }
        location.add("devices", list);
        JsonObject user = new JsonObject();
        user.addProperty("id", "acc-ann@example.com");
        user.addProperty("email", "ann@example.com");
        JsonArray locations = new JsonArray();
        locations.add(location);
        user.add("locations", locations);
        return user;
    }

    /** The thermostat as the program reads it from the cloud (GET device). */
    static Thermostat readDevice(String id) throws Exception {
        // Whichever callback fires stores its argument, so the reference is non-null once any
        // reply arrives; a failure, raw response or message then fails the cast below with
        // ClassCastException instead of passing quietly.
        AtomicReference<Object> result = new AtomicReference<>();
        ApiClient.getInstance().getDeviceInfo(id, new RequestCallback<Object>() {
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
        // Session.waitFor is given the non-null check, so the cast runs only once a callback has
        // set the result.
        Session.waitFor(() -> result.get() != null);
        return (Thermostat) result.get();
    }

    /**
     * Idles the main looper first so pending fragment transactions have run, then returns the
     * first fragment of the type, or fails the test with the type's name.
     */
    private static <T extends Fragment> T shown(ScheduleActivity activity, Class<T> type) {
        ShadowLooper.idleMainLooper();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    @Test
    public void editedEventTimeAndTemperatureAreSavedAndReadBack() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScheduleActivity.class)
                .putExtra("DeviceInfoObj", readDevice("001EC0A1B2C3"));
        ScheduleActivity activity = Robolectric.buildActivity(ScheduleActivity.class, intent).setup().get();
        ScheduleFragment schedule = shown(activity, ScheduleFragment.class);
        // The minus one turns getDayOfWeek into an index into the seven days; the schedule screen
        // edits today's events.
        int today = DateUtils.getDayOfWeek() - 1;

        // Row 0 is the 6:00 event; tapping it opens EditEventDialog, and each edit action in it
        // opens a dialog whose set button writes back to the event.
        schedule.onViewClick(null, 0);
        EditEventDialog event = shown(activity, EditEventDialog.class);
        event.getView().findViewById(R.id.txtStartTimeEditAction).performClick();
        EditTimeDialogFragment time = shown(activity, EditTimeDialogFragment.class);
        SingleDateAndTimePicker picker = time.getView().findViewById(R.id.timePicker);
        // 390 minutes after midnight is 6:30; the picker's default date is the time btnSetTime
        // takes.
        picker.setDefaultDate(new Date(DateUtils.startOfDayMillis(new Date()) + 390 * 60000L));
        time.getView().findViewById(R.id.btnSetTime).performClick();
        event.getView().findViewById(R.id.txtTempEditAction).performClick();
        EditTempDialog temp = shown(activity, EditTempDialog.class);
        // 20 in Celsius is 20 × 9/5 + 32 = 68°F in the saved schedule; the looper is idled before
        // the dialog's set button is pressed.
        temp.onModeChanged(20);
        ShadowLooper.idleMainLooper();
        temp.getView().findViewById(R.id.btnSetScheduleTemp).performClick();
        event.getView().findViewById(R.id.btnAccept).performClick();
        // Accepting changes only the screen's copy; standard_schedule is what sends the week, and
        // the wait then looks for a PUT among the recorded requests.
        activity.findViewById(R.id.standard_schedule).performClick();

        Session.waitFor(() -> cloud.requests.stream().anyMatch(r -> r.getMethod().equals("PUT")));
        Thermostat saved = readDevice("001EC0A1B2C3");
        // Event 0 moved from 360 to 390 and from 70°F to 68°F, event 1 keeps 1320, and the run
        // mode stays 1.
        assertEquals(390, saved.getSchedule().getHeatWeekSchedule().getDays().get(today).getEvents().get(0).getHour());
        assertEquals(68.0, saved.getSchedule().getHeatWeekSchedule().getDays().get(today).getEvents().get(0).getTemp(), 0);
        assertEquals(1320, saved.getSchedule().getHeatWeekSchedule().getDays().get(today).getEvents().get(1).getHour());
        assertEquals(1, saved.getRunMode());
    }

    @Test
    public void aStartTimeBeforeThePreviousEventIsHeldFifteenMinutesAfterIt() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScheduleActivity.class)
                .putExtra("DeviceInfoObj", readDevice("001EC0A1B2C3"));
        ScheduleActivity activity = Robolectric.buildActivity(ScheduleActivity.class, intent).setup().get();
        int today = DateUtils.getDayOfWeek() - 1;

        // Row 1 is the 22:00 event, and its start is set to 300 minutes, 5:00, earlier than the
        // 6:00 event before it.
        shown(activity, ScheduleFragment.class).onViewClick(null, 1);
        EditEventDialog event = shown(activity, EditEventDialog.class);
        event.getView().findViewById(R.id.txtStartTimeEditAction).performClick();
        EditTimeDialogFragment time = shown(activity, EditTimeDialogFragment.class);
        SingleDateAndTimePicker picker = time.getView().findViewById(R.id.timePicker);
        picker.setDefaultDate(new Date(DateUtils.startOfDayMillis(new Date()) + 300 * 60000L));
        time.getView().findViewById(R.id.btnSetTime).performClick();
        event.getView().findViewById(R.id.btnAccept).performClick();
        activity.findViewById(R.id.standard_schedule).performClick();

        Session.waitFor(() -> cloud.requests.stream().anyMatch(r -> r.getMethod().equals("PUT")));
        Thermostat saved = readDevice("001EC0A1B2C3");
        // Not 300 but 360 + 15 = 375: the edited event is held fifteen minutes after the one
        // before it, and that earlier event stays at 360.
        assertEquals(375, saved.getSchedule().getHeatWeekSchedule().getDays().get(today).getEvents().get(1).getHour());
        assertEquals(360, saved.getSchedule().getHeatWeekSchedule().getDays().get(today).getEvents().get(0).getHour());
    }

    @Test
    public void aDayOfTheShownModeWithNoEventIsRefusedAndNothingIsSent() throws Exception {
        JsonObject device = thermostat();
        // Since today's index is getDayOfWeek() - 1, this is tomorrow's index, wrapping the last
        // day to 0; the emptied day is in the heat week, the mode this heating thermostat shows.
        int tomorrow = DateUtils.getDayOfWeek() % 7;
        device.getAsJsonObject("schedule").getAsJsonObject("heatweekschedule").getAsJsonArray("days")
                .get(tomorrow).getAsJsonObject().add("events", new JsonArray());
        // Replaces the user from setUp so readDevice returns the altered device.
        cloud.state.add("user", user(device));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScheduleActivity.class)
                .putExtra("DeviceInfoObj", readDevice("001EC0A1B2C3"));
        ScheduleActivity activity = Robolectric.buildActivity(ScheduleActivity.class, intent).setup().get();
        shown(activity, ScheduleFragment.class);

        // Sent as in the other tests; idling and waitForReplies let anything queued or any reply
        // finish before the checks, so the absence of a PUT means something.
        activity.findViewById(R.id.standard_schedule).performClick();
        ShadowLooper.idleMainLooper();
        Session.waitForReplies();

        // The refusal is a platform AlertDialog with the custom-schedule message, and no PUT is
        // among the recorded requests.
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.alert_msg_custom_schedule),
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        assertTrue(cloud.requests.stream().noneMatch(r -> r.getMethod().equals("PUT")));
    }
}
