/*
 * Drives the location screens of DeviceSelectionActivity against CloudStandIn: listing, renaming,
 * adding and deleting locations, and inviting a user. It also opens a location's
 * DeviceListFragment to send Home and Away, opt out of a demand-response event, and remove devices
 * and invitations. setUp seeds a cloud user with two verified locations: L1 with one device, and
 * L2 with two devices and a pending invitation. It then signs in and routes through
 * SplashActivity. Each test acts through views, then polls cloud.state or the screen with
 * Session.waitFor until the change shows.
 */
package com.privomex.xivley.ui.features.dashboard.mainDashboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.luxproducts.homecomfort.thermostat.R;
import com.privomex.xivley.app.model.location.Location;
import com.privomex.xivley.model.OccupancyMode;
import com.privomex.xivley.ui.features.auth.splash.SplashActivity;
import com.privomex.xivley.ui.features.dashboard.mainDashboard.deviceList.DeviceListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import okhttp3.mockwebserver.MockResponse;
import standin.CloudStandIn;
import standin.Session;

/** The locations screens reached from DeviceSelectionActivity, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LocationScreensTest {

    private CloudStandIn cloud;
    /**
     * Built in setUp; each test works through this instance's views and fragment manager.
     */
    private DeviceSelectionActivity activity;

    @Before
    public void setUp() throws Exception {
        Session.signOut(RuntimeEnvironment.getApplication());
        cloud = CloudStandIn.start();
        JsonObject account = Session.account(cloud, "ann@example.com", "Ann", "Lee");
        JsonObject user = new JsonObject();
        user.addProperty("id", "acc-ann@example.com");
        user.addProperty("email", "ann@example.com");
        user.addProperty("firstname", "Ann");
        user.addProperty("lastname", "Lee");
        JsonArray locations = new JsonArray();
        locations.add(location("L1", "Home", "L1-dev0"));
        locations.add(location("L2", "Cabin", "L2-dev0", "L2-dev1"));
        JsonObject invitation = new JsonObject();
        invitation.addProperty("id", "inv-1");
        invitation.addProperty("inviteename", "Cy");
        invitation.addProperty("locationid", "L2");
        invitation.addProperty("invitationstatus", "PENDING");
        // The pending invitation goes into the invitations array location() created empty for L2.
        // Later tests count on it being that location's only invitation.
        locations.get(1).getAsJsonObject().getAsJsonArray("invitations").add(invitation);
        user.add("locations", locations);
        cloud.state.add("user", user);
        Session.signIn(RuntimeEnvironment.getApplication(), cloud, account);
        standin.MainThreadCallbacks.install();
        // The start routes a user with two locations to the device selection screen.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        Session.waitFor(() -> Shadows.shadowOf(splash).peekNextStartedActivity() != null);
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(DeviceSelectionActivity.class.getName(), next.getComponent().getClassName());
        // Building from the intent the splash started gives the activity whatever extras the
        // splash attached.
        activity = Robolectric.buildActivity(DeviceSelectionActivity.class, next).setup().get();
    }

    @After
    public void tearDown() {
        standin.MainThreadCallbacks.restore();
        Session.signOut(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds a verified location with a US address, time zone 3, daylight saving and type 1. It
     * gets one model-3 device per id, named Stat plus the id, the signed-in account as its only
     * user with role Owner, and an empty invitations list.
     */
    private static JsonObject location(String id, String name, String... deviceIds) {
        JsonObject location = new JsonObject();
        location.addProperty("id", id);
        location.addProperty("name", name);
        location.addProperty("isverified", true);
        location.addProperty("timezone", 3);
        location.addProperty("daylightsaving", true);
        location.addProperty("locationtype", 1);
        JsonObject address = new JsonObject();
        address.addProperty("countrycode", "US");
        address.addProperty("postalcode", "12345");
        address.addProperty("address1", "1 Main St");
        address.addProperty("city", "Springfield");
        address.addProperty("state", "IL");
        location.add("address", address);
        JsonArray devices = new JsonArray();
        for (String deviceId : deviceIds) {
            JsonObject device = new JsonObject();
            device.addProperty("id", deviceId);
            device.addProperty("name", "Stat " + deviceId);
            device.addProperty("devicemodel", 3);
            devices.add(device);
        }
        location.add("devices", devices);
        // The role sits at users[].locationroles[].role.name, the nesting UserProfileTest also
        // reads for ownership.
        JsonObject role = new JsonObject();
        role.addProperty("name", "Owner");
        JsonObject holder = new JsonObject();
        holder.add("role", role);
        JsonArray roles = new JsonArray();
        roles.add(holder);
        JsonObject owner = new JsonObject();
        owner.addProperty("id", "acc-ann@example.com");
        owner.addProperty("name", "Ann Lee");
        owner.addProperty("email", "ann@example.com");
        owner.add("locationroles", roles);
        JsonArray users = new JsonArray();
        users.add(owner);
        location.add("users", users);
        location.add("invitations", new JsonArray());
        return location;
    }

    private RecyclerView locationList() {
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        // Rows are bound only after a measure and layout pass. measure(0, 0) passes unspecified
        // specs and layout gives the list 1080 by 1920, so findViewHolderForAdapterPosition can
        // find its rows. Calling this again lays the list out anew after its data changes.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    private static String rowName(RecyclerView list, int row) {
        // The row must be laid out first, since findViewHolderForAdapterPosition gives null for a
        // row that is not.
        return ((TextView) list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.location_name))
                .getText().toString();
    }

    @Test
    public void listsTheUsersLocations() {
        RecyclerView list = locationList();
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Home", rowName(list, 0));
        assertEquals("Cabin", rowName(list, 1));
        assertEquals(View.GONE, activity.findViewById(R.id.add_location_layout).getVisibility()); // outside edit mode
    }

    private Fragment shown(String tag) throws InterruptedException {
        // Waits until a fragment with the tag is attached, then returns it.
        Session.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static String alertText() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // Null when no dialog has been shown; otherwise the text of the dialog's standard message
        // view.
        return dialog == null ? null : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private JsonObject cloudLocation(int index) {
        // Reads the cloud's live copy, so indexes shift after a server-side delete: once L1 is
        // gone, index 0 is L2.
        return cloud.state.getAsJsonObject("user").getAsJsonArray("locations").get(index).getAsJsonObject();
    }

    private void editLocation(String name) throws InterruptedException {
        // In edit mode a tap on row 0, Home, opens the newLocationFragment form; the new name is
        // typed into its name field and confirmed.
        activity.findViewById(R.id.edit_group).performClick();
        locationList().findViewHolderForAdapterPosition(0).itemView.performClick();
        View form = shown("newLocationFragment").getView();
        ((TextView) form.findViewById(R.id.edtLocationName)).setText(name);
        form.findViewById(R.id.locationConfirmationBtn).performClick();
    }

    @Test
    public void renamesALocation() throws Exception {
        editLocation("Lake House");
        // The row is polled until the new name shows, then the cloud copy is checked to hold it
        // too.
        Session.waitFor(() -> "Lake House".equals(rowName(locationList(), 0)));
        assertEquals("Lake House", cloudLocation(0).get("name").getAsString());
    }

    @Test
    public void anEmptyNameIsRefusedWithoutACall() throws Exception {
        // Comparing the request count before and after shows the empty name was refused before any
        // call reached the cloud.
        int before = cloud.requests.size();
        editLocation("");
        assertEquals(activity.getString(R.string.name_min_length_validation_error), alertText());
        assertEquals(before, cloud.requests.size());
    }

    private DeviceListFragment openLocation(int row) throws InterruptedException {
        locationList().findViewHolderForAdapterPosition(row).itemView.performClick();
        // Waits for the container to hold a DeviceListFragment, which is how an opened location is
        // shown.
        Session.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof DeviceListFragment);
        return (DeviceListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    @Test
    public void invitesAUserToALocation() throws Exception {
        activity.findViewById(R.id.edit_group).performClick();
        activity.findViewById(R.id.invite_user_layout).performClick();
        View form = shown("inviteUser").getView();
        ((TextView) form.findViewById(R.id.edt_name)).setText("Bob");
        ((TextView) form.findViewById(R.id.edt_email)).setText("bob@example.com");
        // The form's location choices are laid out like the main list; row 1 is Cabin, L2.
        RecyclerView choices = form.findViewById(R.id.rv_location_list);
        choices.measure(0, 0);
        choices.layout(0, 0, 1080, 1920);
        choices.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.radio_btn_loc_name).performClick();
        form.findViewById(R.id.btn_send_invite).performClick();
        // L2 already holds one pending invitation, so the entry at index 1 is the new invite; the
        // last wait shows the form closing after the send.
        Session.waitFor(() -> cloudLocation(1).getAsJsonArray("invitations").size() == 2);
        JsonObject invitation = cloudLocation(1).getAsJsonArray("invitations").get(1).getAsJsonObject();
        assertEquals("bob@example.com", invitation.get("inviteeemail").getAsString());
        Session.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("inviteUser") == null);
    }

    @Test
    public void opensALocationAndSendsHomeThenAway() throws Exception {
        DeviceListFragment location = openLocation(0);
        View screen = location.getView();
        // The system clock is moved 2 seconds before each tap on these screens, so no two taps
        // fall within 2 seconds of each other.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        screen.findViewById(R.id.home_icon).performClick();
        Session.waitFor(() -> cloud.state.has("notifications") && cloud.state.getAsJsonArray("notifications").size() == 1);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        screen.findViewById(R.id.away_icon).performClick();
        Session.waitFor(() -> cloud.state.getAsJsonArray("notifications").size() == 2);
        // The reply's thermostats are Away, and the screen keeps Away chosen.
        Session.waitForReplies();
        // After the cloud's replies arrive, idling the main looper applies them to the labels
        // before they are checked.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.findViewById(R.id.away_label).isSelected());
        assertFalse(screen.findViewById(R.id.home_label).isSelected());
        JsonArray sent = cloud.state.getAsJsonArray("notifications");
        assertEquals("L1", sent.get(0).getAsJsonObject().get("locationid").getAsString());
        // Notifications are stored in tap order, Home first, each with the OccupancyMode ordinal
        // for L1.
        assertEquals(OccupancyMode.HOME.ordinal(), sent.get(0).getAsJsonObject().get("geofencestatus").getAsInt());
        assertEquals(OccupancyMode.AWAY.ordinal(), sent.get(1).getAsJsonObject().get("geofencestatus").getAsInt());
    }

    @Test
    public void optingOutOfAnEventHidesTheOptOutButton() throws Exception {
        DeviceListFragment location = openLocation(0);
        View screen = location.getView();
        // A demand-response event starts at the location (its thermostat in event run mode); the screen reloads.
        cloudLocation(0).add("demandresponse", com.google.gson.JsonParser.parseString(
                "{\"optout\":false,\"intervals\":[{\"endtime\":\"2099-01-01T12:00:00\"}]}"));
        JsonObject device = cloudLocation(0).getAsJsonArray("devices").get(0).getAsJsonObject();
        device.addProperty("runmode", 6);
        device.addProperty("systemmode", 1);
        device.addProperty("locationid", "L1");
        // refreshDeviceList(false) reloads the screen from the changed cloud data; the end-time
        // text starting with the endtime string shows the event has been picked up.
        location.refreshDeviceList(false);
        Session.waitFor(() -> ((TextView) screen.findViewById(R.id.txtDrEndTime)).getText().toString()
                .startsWith(activity.getString(R.string.endtime)));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btnOptOut).getVisibility());
        screen.findViewById(R.id.btnOptOut).performClick();
        // onOptOutYes is called directly after the tap rather than through a dialog button. The
        // cloud's optout flag then turns true and the button becomes INVISIBLE, not GONE.
        location.onOptOutYes();
        Session.waitFor(() -> cloudLocation(0).getAsJsonObject("demandresponse").get("optout").getAsBoolean());
        Session.waitFor(() -> screen.findViewById(R.id.btnOptOut).getVisibility() == View.INVISIBLE);
    }

    @Test
    public void deletesALocation() throws Exception {
        activity.findViewById(R.id.edit_group).performClick();
        // In edit mode each row has a delete button; row 0 is Home, L1, and the deleteAction
        // fragment's remove button confirms.
        locationList().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_delete).performClick();
        shown("deleteAction").getView().findViewById(R.id.button_remove).performClick();
        Session.waitFor(() -> cloud.state.getAsJsonObject("user").getAsJsonArray("locations").size() == 1);
        // The remaining location, now at index 0 in the cloud, is L2, and the list shrinks to the
        // Cabin row.
        assertEquals("L2", cloudLocation(0).get("id").getAsString());
        Session.waitFor(() -> locationList().getAdapter().getItemCount() == 1);
        assertEquals("Cabin", rowName(locationList(), 0));
    }

    private static RecyclerView laidOut(View screen, int id) {
        // The same measure and layout pass as locationList, for any list inside the given screen.
        RecyclerView list = screen.findViewById(id);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void removesADeviceAndAnInvite() throws Exception {
        View screen = openLocation(1).getView();
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        screen.findViewById(R.id.holder_edit_devices).performClick();
        // Edit-devices mode puts a delete button on each device row; row 0 of L2 is L2-dev0, so
        // L2-dev1 remains.
        laidOut(screen, R.id.device_selection_list).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.btn_delete).performClick();
        shown("deleteAction").getView().findViewById(R.id.button_remove).performClick();
        Session.waitFor(() -> cloudLocation(1).getAsJsonArray("devices").size() == 1);
        assertEquals("L2-dev1", cloudLocation(1).getAsJsonArray("devices").get(0).getAsJsonObject().get("id").getAsString());
        Session.waitFor(() -> laidOut(screen, R.id.device_selection_list).getAdapter().getItemCount() == 1);
        // Waiting for the first deleteAction fragment to go makes the next shown("deleteAction")
        // find the invitation's confirmation and not the old one.
        Session.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("deleteAction") == null);
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        screen.findViewById(R.id.holder_edit_users).performClick();
        // Row 0 is the owner; row 1 is the invitation.
        laidOut(screen, R.id.end_user_selection_list).findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.endUserImage).performClick();
        shown("deleteAction").getView().findViewById(R.id.button_remove).performClick();
        // Removing the invitation empties L2's invitations in the cloud, and the user list keeps
        // only the owner row.
        Session.waitFor(() -> cloudLocation(1).getAsJsonArray("invitations").size() == 0);
        Session.waitFor(() -> laidOut(screen, R.id.end_user_selection_list).getAdapter().getItemCount() == 1);
    }

    @Test
    public void removingADeviceTheServerAlreadyRemovedLeavesTheRestListed() throws Exception {
        View screen = openLocation(1).getView();
        // The cloud drops L2-dev0 first and answers the app's DELETE on /api/pair with 404. The
        // screen still ends with one device listed and the confirmation closed.
        cloudLocation(1).getAsJsonArray("devices").remove(0);
        cloud.on("DELETE", "www.api-server.example", "/api/pair", call -> new MockResponse().setResponseCode(404));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        screen.findViewById(R.id.holder_edit_devices).performClick();
        laidOut(screen, R.id.device_selection_list).findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.btn_delete).performClick();
        shown("deleteAction").getView().findViewById(R.id.button_remove).performClick();
        Session.waitFor(() -> laidOut(screen, R.id.device_selection_list).getAdapter().getItemCount() == 1);
        Session.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("deleteAction") == null);
    }

    @Test
    public void aLocationWhoseJsonHasNoDeviceListOpens() {
        // This JSON has no devices key at all. The fragment is placed with commitNow and the
        // looper idled, and the device list is expected to show zero rows.
        Location shed = new Gson().fromJson("{\"id\":\"L3\",\"name\":\"Shed\",\"isverified\":true,\"users\":[]}", Location.class);
        activity.getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, DeviceListFragment.newInstance(shed, false)).commitNow();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        View screen = activity.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        assertEquals(0, laidOut(screen, R.id.device_selection_list).getAdapter().getItemCount());
    }

    private static void pickFirst(View field) {
        // Opens the field's picker dialog, accepts its current choice with the positive button,
        // then idles the looper so the choice reaches the form.
        field.performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addsALocation() throws Exception {
        activity.findViewById(R.id.edit_group).performClick();
        activity.findViewById(R.id.add_location_layout).performClick();
        View form = shown("newLocationFragment").getView();
        pickFirst(form.findViewById(R.id.edtCountry));
        pickFirst(form.findViewById(R.id.edtTimeZone));
        pickFirst(form.findViewById(R.id.edtTypeOfLocation));
        ((TextView) form.findViewById(R.id.edtZipCode)).setText("54321");
        ((TextView) form.findViewById(R.id.edtStreetAddress)).setText("2 Oak Ave");
        ((TextView) form.findViewById(R.id.edtCity)).setText("Madison");
        ((TextView) form.findViewById(R.id.edtState)).setText("WI");
        form.findViewById(R.id.dl_saving_yes).performClick();
        ((TextView) form.findViewById(R.id.edtLocationName)).setText("Lodge");
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        // All fields are filled before the confirm tap, and the clock is moved 2 seconds first, as
        // before the other taps.
        form.findViewById(R.id.locationConfirmationBtn).performClick();
        Session.waitFor(() -> cloud.state.getAsJsonObject("user").getAsJsonArray("locations").size() == 3);
        // The new location is appended third, at index 2, with the typed name and postal code.
        JsonObject added = cloudLocation(2);
        assertEquals("Lodge", added.get("name").getAsString());
        assertEquals("54321", added.getAsJsonObject("address").get("postalcode").getAsString());
        // The saved location opens; Back returns to the list, which now holds it.
        Session.waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof DeviceListFragment);
        activity.getSupportFragmentManager().popBackStack();
        // After Back, the list view must exist again before its rows are counted; the new location
        // is the last row.
        Session.waitFor(() -> activity.findViewById(R.id.recycler_view) != null
                && locationList().getAdapter().getItemCount() == 3);
        assertEquals("Lodge", rowName(locationList(), 2));
    }

}
