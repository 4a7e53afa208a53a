/*
 * Launch screen that decides where the app opens. onCreate stores the screen size in DialogUtils,
 * notes a widget device id when launched from a widget, and checks the stored auth state: an
 * unauthorized session is cleared and sent to the welcome screen, otherwise the presenter fetches
 * the user's locations. The presenter's success reaches onUserInfoLoaded, which starts the
 * inherited update check, and onUpdateDone then calls routeAfterLogin to pick the device
 * dashboard, device selection or tech support screen from the stored profile. Widget prefs under
 * "DeviceIdForWidget" are kept in step on the way, and each navigation method finishes this
 * activity.
 */
package com.privomex.xivley.ui.features.auth.splash;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;

import com.privomex.xivley.common.AuthStateManager;
import com.privomex.xivley.binding.ImageTextLayoutBinding;
import com.privomex.xivley.model.DeviceModel;
import com.privomex.xivley.services.SignalRConnectionManager;
import com.privomex.xivley.ui.base.BaseActivity;
import com.privomex.xivley.ui.features.auth.WelcomeActivity;
import com.privomex.xivley.ui.features.dashboard.deviceDashboard.DeviceDashBoardActivity;
import com.privomex.xivley.ui.features.dashboard.mainDashboard.DeviceSelectionActivity;
import com.privomex.xivley.ui.features.setUpFlow.TechSupportActivity;
import com.privomex.xivley.util.DialogUtils;
import com.privomex.xivley.util.PrefsManager;
import com.privomex.xivley.util2.AppUtils;
import com.privomex.xivley.app.model.location.Location;
import com.privomex.xivley.app.model.schedule.Thermostat;
import com.privomex.xivley.app.model.user.UserProfile;
import com.privomex.xivley.widget.AppWidgetProvider;
import com.luxproducts.homecomfort.thermostat.R;
import com.microsoft.appcenter.analytics.Analytics;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SplashActivity extends BaseActivity implements BaseActivity.InAppUpdateListener, SplashContract.SplashContractView {

    private static final String TAG = SplashActivity.class.getSimpleName();

    /**
     * Assigned twice with the same instance: the SplashPresenterImpl constructor calls
     * setPresenter, then onCreate stores the return value of the constructor.
     */
    private SplashContract.SplashContractPresenter presenter;
    /**
     * Stays empty unless the launch intent carried isFromWidget=true; routeAfterLogin treats a
     * non-empty value as a request to open that device.
     */
    private String widgetDeviceId = "";
    private ImageTextLayoutBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Window features must be requested before super.onCreate and setContentView, because
        // requestWindowFeature throws once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.act_splash);
        configureBrandViews();
        presenter  = new SplashPresenterImpl(this);
        Bundle extras = getIntent().getExtras();
        // getBoolean defaults to false, so an intent without the flag counts as a normal launch.
        if(extras != null && extras.getBoolean("isFromWidget",false)){
            widgetDeviceId = PrefsManager.getInstance().getString("DeviceIdForWidget");
        }
        System.gc();
        Runtime.getRuntime().gc();
        // Raw pixel sizes of the default display go into the DialogUtils singleton, together with
        // this activity as its context, before any dialog is shown.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        DialogUtils.getInstance().setScreenHeight(height);
        DialogUtils.getInstance().setScreenWidth(width);
        DialogUtils.getInstance().setContext(this);
        AuthStateManager authService = AuthStateManager.getInstance(this);
        // A null manager or an unauthorized state both clear the session and open the welcome
        // screen with no message.
        if(authService == null || !authService.getCurrent().isAuthorized()) {
            PrefsManager.getInstance().clearSession();
            goToWelcome(null);
        }else {
            // The progress dialog stays up across the network call; showError, onUserInfoLoaded,
            // the navigation methods and onDestroy each dismiss it.
            DialogUtils.getInstance().showProgressDialog(this);
            presenter.checkForUpdates();
        }

    }

    private void configureBrandViews() {
        // The image and subtitle are shown only when the brand key differs, ignoring case, from
        // the one literal; otherwise they keep their layout visibility.
        if(!AppUtils.getBrandKey().equalsIgnoreCase("Lux")) {
            binding.image.setVisibility(View.VISIBLE);
            binding.subtitle.setVisibility(View.VISIBLE);
        }
    }

    public void setPresenter(SplashContract.SplashContractPresenter presenter) {
        this.presenter =  presenter;
    }

    /**
     * Every presenter failure ends on the welcome screen, with the text passed in the "message"
     * extra.
     */
    @Override
    public void showError(String errorMessage) {
        DialogUtils.getInstance().dismissProgressDialog();
        goToWelcome(errorMessage);
    }

    /**
     * Reached from routeAfterLogin when the profile has no locations and no pending invites; opens
     * TechSupportActivity.
     */
    public void restartSplash() {
        DialogUtils.getInstance().dismissProgressDialog();
        Intent intent = new Intent(SplashActivity.this, TechSupportActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Reached when the user has locations or invites but no single verified device and no matching
     * widget device; the SignalR connection is closed before leaving.
     */
    public void showRestartDialog() {
        SignalRConnectionManager.getInstance().disconnect();
        DialogUtils.getInstance().dismissProgressDialog();
        Intent intent = new Intent(SplashActivity.this, DeviceSelectionActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Thermostat is put as an intent extra, so it must be Parcelable or Serializable for putExtra
     * to accept it; isFromSplash tells the dashboard where it came from.
     */
    public void goToDeviceDashboard(Thermostat deviceInfo) {

        SignalRConnectionManager.getInstance().disconnect();
        DialogUtils.getInstance().dismissProgressDialog();
        Intent intent = new Intent(SplashActivity.this, DeviceDashBoardActivity.class);
        intent.putExtra("isFromSplash",true);
        intent.putExtra("deviceInfo",deviceInfo);
        startActivity(intent);
        finish();

    }

    @Override
    public void onUserInfoLoaded(UserProfile userProfile) {
        Log.d(TAG, "checkForAppUpdates");
        if (userProfile != null) {
            checkForUpdates(this);
        }
        DialogUtils.getInstance().dismissProgressDialog();
    }

    private void goToWelcome(String errorMessage) {

        DialogUtils.getInstance().dismissProgressDialog();
        // Widget state is cleared first so a home-screen widget no longer shows a device from the
        // signed-out session.
        clearWidgetState();
        Intent intent = new Intent(this, WelcomeActivity.class);
        intent.putExtra("message",errorMessage);
        startActivity(intent);
        finish();

    }


    private void clearWidgetState() {

        PrefsManager.getInstance().saveString("DeviceIdForWidget", "");
        PrefsManager.getInstance().saveDeviceInfoForWidget(null);
        refreshWidgets();
    }


    @Override
    protected void onDestroy() {
        DialogUtils.getInstance().dismissProgressDialog();
        super.onDestroy();
    }

    /**
     * Logs only; routing continues solely through onUpdateDone.
     */
    @Override
    public void onUpdateRequired() {
        Log.d(TAG, "onUpdateAvailable");

    }

    @Override
    public void onUpdateDone() {
        Log.d(TAG, "onUpdateUnavailable");
        // The single path from the update check into routing.
        routeAfterLogin();
    }

    private void trackUserEmail(UserProfile userProfile) {
        Map<String, String> eventProperties = new HashMap<>();

        // One analytics event named "emailid" carries the email as its property.
        eventProperties.put("emailid", userProfile.getEmail());
        Analytics.trackEvent("emailid", eventProperties);
    }

    private void routeAfterLogin() {
        // Reads back the profile stored by SplashPresenterImpl.persistUserInfo; when it is null or
        // has no email, no screen is opened from here.
        UserProfile userProfile = PrefsManager.getInstance().getUserResponse();

        if (userProfile != null && userProfile.getEmail() != null && !userProfile.getEmail().isEmpty()) {

            AppUtils.onUserProfileLoaded(userProfile);
            trackUserEmail(userProfile);

            Log.d(TAG, "handleOrganizationListResponse: UserInfoModel:" + userProfile.toString());

            // Entered with at least one location or with pending invites, so locations may still
            // be null here; for example, two invites and null locations gives noOfLocations 0.
            if ((userProfile.getLocations() != null && userProfile.getLocations().size() > 0) || userProfile.getPendingInvites() > 0) {
                int noOfLocations = 0;
                if (userProfile.getLocations() == null) {
                    noOfLocations = 0;
                } else {
                    noOfLocations = userProfile.getLocations().size();
                }
                // The default view is chosen only when the key has never been stored, so a choice
                // saved earlier is left untouched.
                if(!PrefsManager.getInstance().hasKey("isModernViewSelected")) {
                    // Modern view is the default when the user has KONO or CS1 devices, or none at all
                    List<Integer> deviceTypes = new ArrayList<>();
                    if (userProfile.getLocations() != null) {
                        for (Location location : userProfile.getLocations()) {
                            if (location == null || location.getDevices() == null) {
                                continue;
                            }
                            for (Thermostat thermostat : location.getDevices()) {
                                deviceTypes.add(thermostat.getDeviceModel());
                            }
                        }
                    }
                    boolean isModernView = deviceTypes.contains(DeviceModel.KONO.ordinal()) || deviceTypes.contains(DeviceModel.CS1.ordinal()) || deviceTypes.isEmpty();
                    PrefsManager.getInstance().setModernViewSelected(isModernView);
                }
                // Example: one verified location whose device list has exactly one device; that
                // device becomes the widget device, its location is saved and the dashboard opens
                // directly.
                if(noOfLocations == 1 && userProfile.getLocations().get(0) != null && userProfile.getLocations().get(0).isVerified() && userProfile.getLocations().get(0).getDevices() != null && userProfile.getLocations().get(0).getDevices().size() == 1){
                    PrefsManager.getInstance().saveString("DeviceIdForWidget", userProfile.getLocations().get(0).getDevices().get(0).getId());
                    PrefsManager.getInstance().saveDeviceInfo(userProfile.getLocations().get(0));
                    refreshWidgets();
                    goToDeviceDashboard(userProfile.getLocations().get(0).getDevices().get(0));
                }else if(!widgetDeviceId.isEmpty()){
                    Thermostat deviceInfo = findWidgetDevice(userProfile.getLocations() != null ? userProfile.getLocations() : new ArrayList<Location>());
                    if(deviceInfo != null){
                        goToDeviceDashboard(deviceInfo);
                    }else {
                        showRestartDialog();
                    }
                }else {
                    showRestartDialog();
                }
            } else {
                // No locations and no invites: any widget device is cleared before going to the
                // tech support screen.
                notifyWidgetDeviceCleared();
                restartSplash();
            }
        }

    }

    private void notifyWidgetDeviceCleared() {
        // Does nothing when widgets are disabled or no widget device is stored; otherwise clears
        // both prefs and sends the custom "WidgetDeviceUpdated" action with a null device so the
        // provider can show an empty state.
        if(!PrefsManager.getInstance().isWidgetEnabled()){
            return;
        }
        String deviceIdForWidget = PrefsManager.getInstance().getString("DeviceIdForWidget");
        if(!deviceIdForWidget.isEmpty()){
            PrefsManager.getInstance().saveString("DeviceIdForWidget", "");
            PrefsManager.getInstance().saveDeviceInfoForWidget(null);
            Intent updateIntent = new Intent(this, AppWidgetProvider.class);
            updateIntent.setAction("WidgetDeviceUpdated");
            updateIntent.putExtra("DeviceInfoModel", (Serializable) null);
            sendBroadcast(updateIntent);
        }
    }

    /**
     * Compares only the first device of each location with widgetDeviceId, ignoring case; on a
     * match the whole location is saved and that device returned, otherwise widget state is
     * cleared, widgets refreshed and null returned.
     */
    private Thermostat findWidgetDevice(List<Location> locations) {
        boolean isDeviceFound = false;
        for(Location location: locations){
            // Null locations and locations with a null or empty device list are skipped.
            if(location != null && location.getDevices() != null && location.getDevices().size() > 0 ){
                Thermostat deviceInfo = location.getDevices().get(0);
                if(deviceInfo != null && deviceInfo.getId().equalsIgnoreCase(widgetDeviceId)){
                    PrefsManager.getInstance().saveDeviceInfo(location);
                    isDeviceFound = true;
                    return deviceInfo;
                }
            }
        }
        if(!isDeviceFound){
            PrefsManager.getInstance().saveString("DeviceIdForWidget", "");
            PrefsManager.getInstance().saveDeviceInfoForWidget(null);
            refreshWidgets();
        }

        return null;
    }

    private void refreshWidgets() {
        // Skipped when widgets are disabled; otherwise every placed widget of this provider
        // receives the standard update action.
        if(!PrefsManager.getInstance().isWidgetEnabled()){
            return;
        }

        Intent intent = new Intent(this, AppWidgetProvider.class);
        intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        // Ask every placed widget of this provider to redraw
        int[] ids = AppWidgetManager.getInstance(this)
                .getAppWidgetIds(new ComponentName(this, AppWidgetProvider.class));
        intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
        sendBroadcast(intent);
    }
}
