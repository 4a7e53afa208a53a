/*
 * Runs the welcome screen's AppAuth sign-in. The two buttons, or a "message" extra from the
 * launching intent, pick a flow type, and restartSplash opens the browser authorization request.
 * onActivityResult takes the returned code, startAuthorization exchanges it for tokens, and
 * handleAuthResult stores the JWT and branches on the flow type. Account creation first registers
 * the user in the cloud; the other flows ask the presenter to check for updates, and onUpdateDone
 * then calls routeAfterLogin. routeAfterLogin reads the saved profile and opens tech support, the
 * device dashboard or device selection. The flowType field must be set before each restartSplash,
 * because it is read again when the result comes back.
 */
package com.privomex.xivley.ui.features.auth;

import android.appwidget.AppWidgetManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import retrofit2.Call;
import retrofit2.Response;

import com.privomex.xivley.constants.IntegerConstants;
import com.privomex.xivley.api.ApiClient;
import com.privomex.xivley.common.AuthStateManager;
import com.privomex.xivley.binding.LoginBinding;
import com.privomex.xivley.model.DeviceModel;
import com.privomex.xivley.app.model.location.Location;
import com.privomex.xivley.app.model.schedule.Thermostat;
import com.privomex.xivley.app.model.user.UserProfile;
import com.privomex.xivley.services.SignalRConnectionManager;
import com.privomex.xivley.ui.base.BaseActivity;
import com.privomex.xivley.ui.base.RequestCallback;
import com.privomex.xivley.ui.features.auth.splash.SplashContract;
import com.privomex.xivley.ui.features.auth.splash.SplashPresenterImpl;
import com.privomex.xivley.ui.features.dashboard.deviceDashboard.DeviceDashBoardActivity;
import com.privomex.xivley.ui.features.dashboard.mainDashboard.DeviceSelectionActivity;
import com.privomex.xivley.ui.features.setUpFlow.TechSupportActivity;
import com.privomex.xivley.util.DialogUtils;
import com.privomex.xivley.util.PrefsManager;
import com.privomex.xivley.util2.AppUtils;
import com.privomex.xivley.util2.AuthRequests;
import com.privomex.xivley.widget.AppWidgetProvider;
import com.luxproducts.homecomfort.thermostat.R;
import com.microsoft.appcenter.analytics.Analytics;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.ClientAuthentication;
import net.openid.appauth.TokenRequest;
import net.openid.appauth.TokenResponse;

/**
 * Welcome screen and splash view: it drives the browser sign-in and then navigates according to
 * the signed-in user's saved profile.
 */
public class WelcomeActivity extends BaseActivity implements View.OnClickListener, BaseActivity.InAppUpdateListener , SplashContract.SplashContractView {

    private static final String TAG = WelcomeActivity.class.getSimpleName();
    /**
     * Created in onCreate and replaced whenever setPresenter or attachPresenter is called; the
     * token and profile callbacks use it to start the update check.
     */
    private SplashContract.SplashContractPresenter presenter;
    private LoginBinding binding;
    /**
     * Starts as an empty string, but getStringExtra returns null when the extra is absent, so
     * onCreate checks it for null before matching.
     */
    private String message = "";

    //region ================================================================================
    //  MVP Methods
    //endregion ================================================================================

    @Override
    public void setPresenter(SplashContract.SplashContractPresenter presenter) {
        attachPresenter(presenter);
    }

    //region ================================================================================
    //  Activity LifeCycle
    //endregion ================================================================================

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bindView is given the welcome layout and returns the view binding, which is then cast to
        // LoginBinding; both buttons and the content container are reached through it.
        binding= (LoginBinding) bindView(R.layout.activity_welcome);
        this.presenter = new SplashPresenterImpl(this);
        binding.btnLogin.setOnClickListener(this);
        binding.btnCreateAccount.setOnClickListener(this);
        // Both the auth state manager and the AuthorizationService must exist before the message
        // checks below, because the transition-user branch calls restartSplash from onCreate.
        mAuthStateManager = AuthStateManager.getInstance(this);
        authService = new AuthorizationService(this);
        if(getIntent() != null){
            message = getIntent().getStringExtra(STR_MESSAGE);
        }
        if(message != null) {
            // Only the first matching substring is acted on, in this order: reset success,
            // "isTransitionUser", "isSessionExpired", log-out success, no internet. A message
            // containing none of them shows nothing.
            if (message.contains(getString(R.string.reset_password_success))) {
                showPasswordResetDialog();
            }else if (message.contains("isTransitionUser")) {
                // A transition user is sent straight back to the browser sign-in. After the token
                // exchange, handleAuthResult shows the reset-password dialog for this flow type.
                flowType = IntegerConstants.FLOW_TRANSITION_USER;
                restartSplash();
            }else if(message.contains("isSessionExpired")){
                DialogUtils.getInstance().showAlert(this,getString(R.string.session_expired));
            } else if(message.contains(getString(R.string.log_out_success_msg))){
                DialogUtils.getInstance().showAlert(this,getString(R.string.log_out_success_msg));
            } else if(message.contains(getString(R.string.no_internet_available))){
                DialogUtils.getInstance().showAlert(this,getString(R.string.no_internet_available));
            }
        }
        // getBoolean throws if the isTablet resource is missing, and that case, like any other
        // exception here, leaves the default layout width.
        try{
            final boolean isTablet = getResources().getBoolean(R.bool.isTablet);
            if(isTablet){
                // On tablets the content is narrowed to two thirds of the screen; for example, a
                // 1200-pixel-wide screen gives (int)(1200 / 1.5) = 800 pixels.
                binding.lytContentParent.getLayoutParams().width  = (int)(DialogUtils.getInstance().getScreenWidth()/1.5);
            }
        }catch (Exception e){
        }
    }

    //region ================================================================================
    //  View Click
    //endregion ================================================================================

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnLogin:
                // Without a network the sign-in page cannot load, so an error alert is shown and
                // flowType keeps its previous value.
                if (!AppUtils.isNetworkConnected(this)) {
                    showError(getResources().getString(R.string.network_connection_issue));
                    return;
                }
                flowType = IntegerConstants.FLOW_LOGIN;
                restartSplash();
                break;

            case R.id.btnCreateAccount:
                if (!AppUtils.isNetworkConnected(this)) {
                    showError(getResources().getString(R.string.network_connection_issue));
                    return;
                }
                // Create-account uses the same browser request, but this flow type makes
                // buildAuthRequest and handleAuthResult take their own paths.
                flowType = IntegerConstants.FLOW_CREATE_ACCOUNT;
                restartSplash();

                break;
        }
    }

    /**
     * Builds the authorization request for the current flowType and launches it with RC_AUTH, so
     * the outcome arrives in onActivityResult.
     */
    public void restartSplash() {
        // open the sign-in page in the browser
        try {
            AuthorizationRequest request = AuthRequests.buildAuthRequest(flowType);
            startActivityForResult(authService.getAuthorizationRequestIntent(request), RC_AUTH);
        } catch (ActivityNotFoundException ex) {
            Map<String, String> properties = new HashMap<>();
            properties.put("ActNotFound", "no browser installed");

            Analytics.trackEvent("ActNotFound::Welcome Act", properties);
            ex.printStackTrace();
            DialogUtils.getInstance().showAlert(this, getString(R.string.browser_not_installed_error));

        }
    }

    //region ================================================================================
    //  Lifecycle Methods
    //endregion ================================================================================

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The service is disposed once and the field is nulled, so a repeat call to onDestroy
        // skips it.
        if (authService != null) {
            authService.dispose();
            authService = null;
        }
    }

    //region ================================================================================
    //  Authentication Flow
    //endregion ================================================================================

    private AuthStateManager mAuthStateManager;
    /**
     * Intent extra key read in onCreate to pick which alert or flow to show.
     */
    private static final String STR_MESSAGE = "message";

    /**
     * Request code that ties the browser result to this activity's authorization request in
     * onActivityResult.
     */
    private static final int RC_AUTH = 100;

    private AuthorizationService authService;
    /**
     * Current flow, one of the IntegerConstants flow values; it is shared between the launch in
     * restartSplash and the result handling in onActivityResult, handleAuthResult and the reset
     * dialog.
     */
    private int flowType;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RESULT_CANCELED) {
            Log.d("__", "Cancelled flow");
        } else {
            if (requestCode == RC_AUTH && data != null) {
                AuthorizationResponse resp = AuthorizationResponse.fromIntent(data);
                AuthorizationException ex = AuthorizationException.fromIntent(data);
                // Both the response and the exception go into the persisted auth state before
                // branching, so the state matches the browser outcome even when no code was
                // returned.
                mAuthStateManager.updateAfterAuthorization(resp, ex);
                Log.d("__","AuthorizationResponse" + resp);
                Log.d("__","AuthorizationException" + ex);
                // A returned authorization code is exchanged for tokens, and the flow continues
                // asynchronously in startAuthorization.
                if (resp != null && resp.authorizationCode != null) {
                    TokenRequest tokenRequest = resp.createTokenExchangeRequest();
                    startAuthorization( tokenRequest);
                } else if (flowType == IntegerConstants.FLOW_LOGOUT) {
                    // reset the auth state, keeping only configuration and registration
                    AuthState ob = mAuthStateManager.getCurrent();
                    AuthState clearedState = new AuthState(ob.getAuthorizationServiceConfiguration());
                    if (ob.getLastRegistrationResponse() != null) {
                        clearedState.update(ob.getLastRegistrationResponse());
                    }
                    mAuthStateManager.replace(clearedState);
                    DialogUtils.getInstance().showAlert(this, getString(R.string.log_out_success_msg));
                } else if(ex!=null && ex.getMessage()!=null) {
                    // Exceptions are told apart by matching their message against string
                    // resources: a user cancel is only logged, the forgot-password message opens
                    // the reset dialog, and anything else shows a generic retry alert.
                    if(ex.getMessage().contains(getString(R.string.user_cancelled_flow)) || ex.getMessage().contains(getString(R.string.user_cancelled))){
                        Log.d("__","User cancelled flow" + ex.getMessage());
                    }else if (ex.getMessage().contains(getString(R.string.forgot_password_flow))) {
                        showPasswordResetDialog();
                    }else{
                        DialogUtils.getInstance().showAlert(this, getString(R.string.try_again_error_msg));
                    }
                }
            }else{
                // This branch runs when the request code is not RC_AUTH or the data is null. Only
                // null data acts, clearing the auth state as the logout branch does and recording
                // a logout event.
                if(data==null){
                    if(mAuthStateManager!=null)
                    {
                        AuthState ob = mAuthStateManager.getCurrent();
                        if(ob != null) {
                            AuthState clearedState = new AuthState(ob.getAuthorizationServiceConfiguration());
                            if (ob.getLastRegistrationResponse() != null) {
                                clearedState.update(ob.getLastRegistrationResponse());
                            }
                            mAuthStateManager.replace(clearedState);
                            Analytics.trackEvent("UserSession.logout");
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows a progress dialog, then sends the token request using the client authentication stored
     * in the current auth state. The response is delivered to handleAuthResult through the
     * callback.
     */
    private void startAuthorization( TokenRequest request) {
        DialogUtils.getInstance().showProgressDialog(this);
        final ClientAuthentication clientAuth;
        try {
            // getClientAuthentication throws UnsupportedAuthenticationMethod when the stored
            // client configuration names a method AppAuth cannot build, so no token request is
            // sent.
            clientAuth = mAuthStateManager.getCurrent().getClientAuthentication();
        } catch (ClientAuthentication.UnsupportedAuthenticationMethod ex) {
            DialogUtils.getInstance().showAlert(this, getString(R.string.client_unsupported_error_msg));
            return;
        }

        try {
            authService.performTokenRequest(
                    request,
                    clientAuth,
                    (resp, ex) -> {
                        handleAuthResult(resp, ex);
                    });
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the token response and then decides on isAuthorized rather than on resp, so a failed
     * exchange, a non-null ex, ends in the retry alert.
     */
    private void handleAuthResult(TokenResponse resp, AuthorizationException ex) {

        mAuthStateManager.updateAfterTokenResponse(resp, ex);
        if (!mAuthStateManager.getCurrent().isAuthorized()) {
            DialogUtils.getInstance().dismissProgressDialog();
            DialogUtils.getInstance().showAlert(this, getString(R.string.try_again_error_msg));
        } else {
            // set saveJwt
            PrefsManager.getInstance().saveJwt(mAuthStateManager.getCurrent().getAccessToken());
            // Transition users get the reset-password dialog, whose OK button restarts the sign-in
            // as a normal login; new accounts are created in the cloud first; every other flow
            // goes straight to the update check.
            if(flowType==IntegerConstants.FLOW_TRANSITION_USER){
                showPasswordResetDialog();
            }else if(flowType==IntegerConstants.FLOW_CREATE_ACCOUNT){
                loadUserProfile();
            }else {
                SignalRConnectionManager.getInstance().connectIfNeeded();
                presenter.checkForUpdates();
            }
        }
    }

    /**
     * Shows the reset-success message; tapping OK switches flowType to login and reopens the
     * browser sign-in, so the user signs in again.
     */
    private void showPasswordResetDialog() {
        DialogUtils.getInstance().showOkDialog(this,getString(R.string.reset_password_success), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                flowType = IntegerConstants.FLOW_LOGIN;
                restartSplash();
            }
        });
    }

    private void loadUserProfile(){
        // Registers the user in the cloud. On success the returned object is cast to UserProfile,
        // the real-time connection is opened and the update check starts, as in a normal login.
        ApiClient.getInstance().createUserInCloud(new RequestCallback() {
            @Override
            public void onSuccess(Object object) {
                SignalRConnectionManager.getInstance().connectIfNeeded();
                AppUtils.onUserProfileLoaded((UserProfile) object);
                presenter.checkForUpdates();
            }

            @Override
            public void onFailure(Call call, Throwable t, String message) {
                DialogUtils.getInstance().dismissProgressDialog();
                // An UnknownHostException, or a message containing the network-issue text, is
                // reported as a connection problem; every other failure gets the generic retry
                // alert.
                if (t instanceof UnknownHostException
                        || (t.getMessage() != null && t.getMessage().contains(getString(R.string.network_connection_issue)))) {
                    DialogUtils.getInstance().showAlert(WelcomeActivity.this, getString(R.string.network_connection_issue));
                } else {
                    DialogUtils.getInstance().showAlert(WelcomeActivity.this, getString(R.string.try_again_error_msg));
                }
            }

            @Override
            public void onResponse(Response response) {
                // Responses reaching this callback are shown as an error alert with the HTTP
                // status message.
                showError(response.message());
            }

            @Override
            public void onMessage(String message) {
                showError(message);
            }
        });
    }

    /**
     * Dismisses the progress dialog, opens TechSupportActivity and finishes this activity, so Back
     * does not return to the welcome screen.
     */
    public void showRestartDialog(){
        DialogUtils.getInstance().dismissProgressDialog();
        startActivity(new Intent(this, TechSupportActivity.class));

        finish();
    }
    /**
     * Opens device selection and finishes this activity; reached when the user has several
     * locations or devices.
     */
    public void openDeviceSelection(){
        DialogUtils.getInstance().dismissProgressDialog();
        startActivity(new Intent(this, DeviceSelectionActivity.class));

        finish();
    }

    @Override
    public void onUserInfoLoaded(UserProfile userProfile) {
        Log.d(TAG, "checkForAppUpdates");
        DialogUtils.getInstance().dismissProgressDialog();
        if (userProfile != null) {
            checkForUpdates(this);
        }
    }
    public void attachPresenter(SplashContract.SplashContractPresenter presenter) {
        this.presenter = presenter;
    }


    //region ================================================================================
    //  CallBacks
    //endregion ================================================================================
    @Override
    public void showError(String message) {
        DialogUtils.getInstance().dismissProgressDialog();
        DialogUtils.getInstance().showAlert(this, message);
    }

    @Override
    public void onUpdateRequired() {
        Log.d(TAG, "onUpdateAvailable");
    }

    @Override
    public void onUpdateDone() {
        Log.d(TAG, "onUpdateUnavailable");
        // Once no update is pending, navigation continues from the saved profile.
        routeAfterLogin();
    }
    /**
     * Opens the dashboard for the single device, passing it as "deviceInfo" and marking the launch
     * "isFromSplash", then finishes this activity.
     */
    public void openDeviceDashboard(Thermostat device) {
        SignalRConnectionManager.getInstance().connectIfNeeded();
        DialogUtils.getInstance().dismissProgressDialog();
        Intent intent = new Intent(this, DeviceDashBoardActivity.class);
        intent.putExtra("isFromSplash", true);
        intent.putExtra("deviceInfo", device);
        startActivity(intent);

        finish();
    }

    //region ================================================================================
    //  Route Navigation methods
    //endregion ================================================================================

    private void trackUserEmail(UserProfile userProfile) {
        Map<String, String> properties = new HashMap<>();
        properties.put("emailid", userProfile.getEmail());
        Analytics.trackEvent("emailid", properties);
    }

    private void routeAfterLogin() {
        // Works from the profile saved in preferences; without one the method returns and no
        // navigation happens.
        UserProfile userProfile = PrefsManager.getInstance().getUserResponse();
        if(userProfile == null){
            return;
        }
        AppUtils.onUserProfileLoaded(userProfile);
        trackUserEmail(userProfile);


        // The view choice is computed only while no preference exists, so a stored choice is never
        // overwritten here.
        if(!PrefsManager.getInstance().hasKey("isModernViewSelected")) {
            List<Integer> thermostats = new ArrayList<>();
            // Null locations, null entries and null device lists add nothing, as the checks
            // further down allow them.
            if (userProfile.getLocations() != null) {
                for (Location location : userProfile.getLocations()) {
                    if (location == null || location.getDevices() == null) {
                        continue;
                    }
                    for (Thermostat device : location.getDevices()) {
                        // Collects every device model number across all locations so they can be
                        // compared with the enum ordinals below.
                        thermostats.add(device.getDeviceModel());
                    }
                }
            }
            // Modern view is chosen if any device is a KONO or CS1, or if there are no devices.
            // For example, models {CS1, other} give true, an empty list gives true, and only other
            // models give false.
            boolean isModernViewSelected =
                    thermostats.contains(DeviceModel.KONO.ordinal())
                            || thermostats.contains(DeviceModel.CS1.ordinal())
                            || thermostats.isEmpty();
            PrefsManager.getInstance().setModernViewSelected(isModernViewSelected);
        }

        int locationSize = userProfile.getLocations() == null ? 0 : userProfile.getLocations().size();
        // No locations and no pending invites sends the user to tech support setup, as the splash routes.
        if (locationSize <= 0 && userProfile.getPendingInvites() <= 0) {
            showRestartDialog();
        } else if (locationSize == 1 && userProfile.getLocations().get(0) != null &&
            userProfile.getLocations().get(0).isVerified() &&
            userProfile.getLocations().get(0).getDevices() != null &&
            userProfile.getLocations().get(0).getDevices().size() == 1) {
            // The single device's id and its location are stored so the widget can show this
            // device before the widget is refreshed.
            PrefsManager.getInstance().saveString("DeviceIdForWidget", userProfile.getLocations().get(0).getDevices().get(0).getId());
            PrefsManager.getInstance().saveDeviceInfo(userProfile.getLocations().get(0));
            updateWidget();
            openDeviceDashboard(userProfile.getLocations().get(0).getDevices().get(0));
        } else {
            openDeviceSelection();
        }
    }

    /**
     * Does nothing unless the widget is enabled; otherwise broadcasts APPWIDGET_UPDATE with every
     * placed widget id of AppWidgetProvider, so all its instances redraw.
     */
    private void updateWidget() {
        if(!PrefsManager.getInstance().isWidgetEnabled()){
            return;
        }
        Intent intent = new Intent( this, AppWidgetProvider.class );
        intent.setAction( AppWidgetManager.ACTION_APPWIDGET_UPDATE );
        int ids[] = AppWidgetManager.getInstance( this ).getAppWidgetIds( new ComponentName( this, AppWidgetProvider.class ) );
        intent.putExtra( AppWidgetManager.EXTRA_APPWIDGET_IDS, ids );
        sendBroadcast( intent );
    }
}
