package com.privomex.xivley.util2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.provider.Settings;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luxproducts.homecomfort.thermostat.R;
import com.privomex.xivley.LuxApp;
import com.privomex.xivley.app.model.user.UserProfile;
import com.privomex.xivley.services.SignalRConnectionManager;
import com.privomex.xivley.ui.features.auth.WelcomeActivity;
import com.privomex.xivley.ui.features.schedule.autoschedule.GeofenceInfo;
import com.privomex.xivley.util.DialogUtils;
import com.privomex.xivley.util.PrefsManager;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

/**
 * Static helpers shared by the screens: brand, connectivity, keyboard, messages, sign-out and the
 * stored session values.
 */
public class AppUtils {

    /**
     * The partner this build is made for; the cloud keys users, invitations and pairing by it.
     */
    private static final String BRAND_KEY = "Lux";

    /**
     * The cloud host whose name must resolve before the app counts the internet as reachable.
     */
    private static final String CLOUD_HOST = "www.thermo-cloud.example";

    //region brand and session

    public static String getBrandKey() {
        // The cloud keys users, invitations and pairing by this value, so every request of this
        // build sends the same fixed key.
        return BRAND_KEY;
    }

    public static String getAppName() {
        return LuxApp.getAppContext().getString(R.string.app_name);
    }

    /**
     * The Xively account id, read from the "accountId" claim of the stored session JWT.
     */
    public static String getAccountId() {
        // Precondition: a stored JWT of three dot-separated parts. The middle part is the claims,
        // base64url without padding.
        String payload = PrefsManager.getInstance().getJwt().split("\\.")[1];
        // The JWT alphabet is URL-safe and has no '=' padding or line breaks, so all three flags
        // are needed for the decode.
        String json = new String(Base64.decode(payload, Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP),
                StandardCharsets.UTF_8);
        return JsonParser.parseString(json).getAsJsonObject().get("accountId").getAsString();
    }

    /**
     * The id this phone reports with its geofence updates; made once and kept in preferences.
     */
    public static String getOrCreateDeviceId() {
        String uuid = PrefsManager.getInstance().getMobileUuid();
        // An empty stored id means none was made yet. Once saved, the same id is returned for the
        // life of the install.
        if (uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString();
            PrefsManager.getInstance().saveMobileUuid(uuid);
        }
        return uuid;
    }

    /**
     * Stores a freshly loaded profile and its session values, which routing and the screens read
     * back from preferences.
     */
    public static void onUserProfileLoaded(UserProfile userProfile) {
        PrefsManager.getInstance().saveUserResponse(userProfile);
        userProfile.saveSession();
    }

    /**
     * Clears the stored session, disconnects live updates and opens the welcome screen in a new
     * task, which shows the given message.
     */
    public static void signOutToWelcome(Activity activity, String message) {
        // The dialog is closed while its activity still exists; once the activity finishes, the
        // dialog's window would be left without it.
        DialogUtils.getInstance().dismissProgressDialog();
        // The session is cleared before the welcome screen starts, so that screen and its routing
        // see a signed-out user.
        PrefsManager.getInstance().clearSession();
        SignalRConnectionManager.getInstance().disconnect();
        Intent intent = new Intent(activity, WelcomeActivity.class);
        // CLEAR_TASK drops every screen of the old task, so Back cannot return to a signed-in
        // screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("message", message);
        activity.startActivity(intent);
        activity.finish();
    }

    //endregion

    //region connectivity and location

    public static boolean isNetworkConnected(Context context) {
        // Precondition: the application object is a LuxApp. Any other type throws
        // ClassCastException here.
        return ((LuxApp) context.getApplicationContext()).isNetworkAvailable();
    }

    /**
     * Whether the cloud host's name resolves, i.e. the connected network reaches the internet.
     * It does a lookup, so it is called off the main thread.
     */
    public static boolean isInternetAvailable() {
        // Any failure of the name lookup (no network, no DNS, a security exception) counts as no
        // internet.
        try {
            InetAddress.getByName(CLOUD_HOST);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isHighAccuracyLocationMode(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE,
                Settings.Secure.LOCATION_MODE_OFF) == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY;
    }

    /**
     * The first match of the geocoder for an address text, or null when it finds none.
     */
    public static Address geocodeAddress(Context context, String location) {
        try {
            // Only the first match is asked for. The geocoder throws IOException when its service
            // or the network is unavailable.
            List<Address> addresses = new Geocoder(context).getFromLocationName(location, 1);
            return addresses == null || addresses.isEmpty() ? null : addresses.get(0);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * The stored home geofence of a location; regions name their location id in their address.
     * Without one, a region at 0,0 with radius 0, which the callers read as not set.
     */
    public static GeofenceInfo findScheduleItem(String locationId) {
        List<GeofenceInfo> regions = PrefsManager.getInstance().getMonitoredRegions();
        if (regions != null) {
            for (GeofenceInfo region : regions) {
                // Null regions and regions without an address are skipped. The first region whose
                // address contains the id wins.
                if (region != null && region.getAddress() != null && region.getAddress().contains(locationId)) {
                    return region;
                }
            }
        }
        return new GeofenceInfo(locationId, 0, 0, 0);
    }

    //endregion

    //region views and keyboard

    public static void hideKeyboardFromView(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideKeyboard(Activity activity) {
        View focused = activity.getCurrentFocus();
        if (focused != null) {
            hideKeyboardFromView(activity, focused);
        }
    }

    /**
     * Makes a touch on any view under root other than a text field hide the keyboard.
     */
    public static void attachKeyboardDismiss(View root, final Activity activity) {
        // Text fields are left out, so touching a field does not close the keyboard it opens.
        if (!(root instanceof EditText)) {
            // Returning false leaves the touch unconsumed, so the view still gets its clicks and
            // scrolls.
            root.setOnTouchListener((v, event) -> {
                hideKeyboard(activity);
                return false;
            });
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            // Only views present now are covered. Views added later get no listener unless this is
            // called again.
            for (int i = 0; i < group.getChildCount(); i++) {
                attachKeyboardDismiss(group.getChildAt(i), activity);
            }
        }
    }

    /**
     * Disables the view for a second, so a double tap acts once.
     */
    public static void disableTemporarily(final View view) {
        view.setEnabled(false);
        // Runs on the view's thread after 1000 ms, even if the view was enabled again meanwhile.
        view.postDelayed(() -> view.setEnabled(true), 1000);
    }

    /**
     * Screen height over width.
     */
    public static double computeAspectRatio(Activity activity) {
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // For example, 2340 × 1080 gives 2.1667. The cast to double avoids integer division, which
        // would give 2.
        return (double) metrics.heightPixels / metrics.widthPixels;
    }

    //endregion

    //region messages

    public static void showSnackbar(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Closes the progress dialog and shows the message in an alert.
     */
    public static void showErrorMessage(Activity activity, String message) {
        DialogUtils.getInstance().dismissProgressDialog();
        DialogUtils.getInstance().showAlert(activity, message);
    }

    public static void showTryAgainError(Activity activity) {
        showErrorMessage(activity, activity.getString(R.string.try_again_error_msg));
    }

    /**
     * After the given number of seconds, unless the timer is cancelled first (when the reply
     * comes), gives up waiting: closes the progress dialog and shows the try-again error.
     */
    public static void scheduleRetryCheck(final Activity activity, Timer timer, int seconds) {
        // A Timer cannot schedule again once it has been cancelled, so each wait needs a fresh
        // Timer.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The task runs on the Timer's own thread, and dialogs must be shown on the UI
                // thread.
                activity.runOnUiThread(() -> showTryAgainError(activity));
            }
        }, seconds * 1000L);
    }

    public static void cancelTimer(Timer timer) {
        // After cancel this timer is finished for good. Tasks not yet run never run.
        timer.cancel();
    }

    //endregion

    //region values

    public static boolean isOdd(int number) {
        return number % 2 != 0;
    }

    /**
     * Wraps device properties as {"state": properties}, the form device updates are sent in.
     */
    public static JsonObject buildStateObject(JsonObject properties) {
        JsonObject stateObject = new JsonObject();
        stateObject.add("state", properties);
        return stateObject;
    }

    //endregion
}
