/*
 * Drives the settings menu, a RecyclerView of titles taken from a string array. A tap is matched
 * by its title text and routed to a fragment, a web page, the support popup, an invite lookup or
 * an authorization flow. Logout and password reset both run through the AppAuth
 * AuthorizationService: launchAuthorization starts a browser request, and onActivityResult either
 * finishes logout or exchanges the returned code for tokens. TokenRequestCallback then picks the
 * next step from pendingAction and resetPasswordFlow. Pending invites are loaded through
 * SettingsPresenter, which calls back into showPreferences or showError, and an Integer event on
 * the default EventBus rebuilds the menu adapter.
 */
package com.privomex.xivley.ui.preferences;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.privomex.xivley.common.AuthStateManager;
import com.privomex.xivley.binding.SettingsMenuBinding;
import com.privomex.xivley.binding.TechSupportBinding;
import com.privomex.xivley.callback.OnViewClickListener;
import com.privomex.xivley.constants.IntegerConstants;
import com.privomex.xivley.services.SignalRConnectionManager;
import com.privomex.xivley.ui.features.dashboard.mainDashboard.DeviceSelectionActivity;
import com.privomex.xivley.ui.features.webView.WebViewActivity;
import com.privomex.xivley.ui.profile.ProfileInfoFragment;
import com.privomex.xivley.util.DialogUtils;
import com.privomex.xivley.util.GeofenceManager;
import com.privomex.xivley.util.PrefsManager;
import com.privomex.xivley.util2.AppUtils;
import com.privomex.xivley.util2.AuthRequests;
import com.privomex.xivley.app.model.invitation.InvitationDetails;
import com.privomex.xivley.app.model.user.UserProfile;
import com.privomex.xivley.touch.TapListener;
import com.luxproducts.homecomfort.thermostat.R;
import com.microsoft.appcenter.analytics.Analytics;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.ClientAuthentication;
import net.openid.appauth.TokenRequest;
import net.openid.appauth.TokenResponse;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SettingsFragment extends Fragment implements OnViewClickListener, PreferencesContract.View {

   /**
    * Reassigned by each show* method, which opens and commits one replace transaction with it.
    */
   FragmentManager fragmentManager;
   FragmentTransaction fragmentTransaction;
   /**
    * Set in onAttach and cleared in onDetach; several methods return early while it is null, and
    * the show* methods cast it to DeviceSelectionActivity, so the host must be that activity.
    */
   private Context context;
   /**
    * Set here by SettingsPresenter's constructor through setPresenter, and assigned again in
    * onCreateView to the same object.
    */
   private PreferencesContract.Presenter presenter;
   private String tag = getClass().getCanonicalName();
   /**
    * Filled from the menu_settings string array; onViewClick compares these strings to literal
    * case labels, so each array entry must match its label exactly.
    */
   private List<String> menuItems;
   private AuthStateManager authStateManager;
   private AuthorizationService authService;
   private SettingsMenuBinding binding;
   private TechSupportBinding techSupportBinding;
   /**
    * Holds the auth flow in progress, IntegerConstants.FLOW_LOGOUT or FLOW_RESET_PASSWORD, and
    * starts at 0. It is passed to AuthRequests.buildAuthRequest and it also chooses the request
    * code in launchAuthorization.
    */
   private int pendingAction = 0;
   /**
    * Replaced by the presenter's result in showPreferences; its size is saved into the stored
    * profile and the list itself is passed to PendingInvitesFragment.
    */
   private List<InvitationDetails> pendingInvites = new ArrayList<>();
   /**
    * True from a reset-password tap until the flow fails or is cancelled. showLogoutMessage uses
    * it to pick the reset success text, and TokenRequestCallback uses it to chain a successful
    * sign-in into a logout request.
    */
   private boolean resetPasswordFlow;

    public SettingsFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    // Drops the held context before the base class handles the callback.
    @Override
    public void onDetach() {
        this.context = null;
        super.onDetach();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_menu, container, false);
        // The presenter's constructor calls setPresenter on this view, so presenter is already set
        // when this assignment runs.
        presenter = new SettingsPresenter(this);
        resetPasswordFlow = false;
        authStateManager = AuthStateManager.getInstance(context);
        // Released in onDestroy; every authorization request and token request below goes through
        // this instance.
        authService = new AuthorizationService(context);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        menuItems = Arrays.asList(getResources().getStringArray(R.array.menu_settings));
        binding.menuSettings.setLayoutManager(layoutManager);
        AccountPrefAdapter accountPrefAdapter = new AccountPrefAdapter(getActivity(), menuItems);
        binding.menuSettings.setAdapter(accountPrefAdapter);
        // TapListener reports taps on the list to onViewClick along with the tapped position.
        binding.menuSettings.addOnItemTouchListener(new TapListener(getActivity(), this));

        // Subscribes updateUIForPendingInvites so the menu can be rebuilt from outside the
        // fragment.
        registerEventBus();

        return binding.getRoot();
    }

    private void registerEventBus() {
        // Guarded because registering a subscriber that is already registered makes EventBus
        // throw.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    // Releases the authorization service and stops listening for events.
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (authService != null) {
            // Disposing the service ends its use; any later request on it can raise
            // IllegalStateException, which exchangeAuthCode handles.
            authService.dispose();
            authService = null;
        }
        unregisterEventBus();
    }

    @Override
    public void onViewClick(View view, int position) {
        // Once the fragment is detached, the alerts and fragment switches below have no context,
        // so the tap is ignored.
        if (context == null)
            return;

        // Every entry is blocked while offline, even entries that only switch local fragments.
        if (!AppUtils.isNetworkConnected(requireActivity())) {
            DialogUtils.getInstance().showAlert(context, getResources().getString(R.string.network_connection_issue));
            return;
        }
        // Dispatch goes by title rather than position, so reordering menu_settings keeps each
        // action, while renaming an entry leaves it unmatched.
        String _itemTitle = menuItems.get(position);
        switch (_itemTitle) {
            case "Account Information":
                showAccountFragment();
                break;
            case "App Info":
                break;
            case "Terms of Use":
                openWebPage("http://www.vendor.example");
                break;
            case "Privacy Policy":
                openWebPage("http://www.vendor.example");
                break;
            case "Logout":
                resetPasswordFlow = false;
                // The listener acts only on the positive button; any other button just closes the
                // dialog.
                DialogUtils.getInstance().showConfirmDialog(getActivity(), "Logout", getString(R.string.are_you_sure), (dialog, which) -> {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE:
                            pendingAction = IntegerConstants.FLOW_LOGOUT;
                            // With a refresh token and a token that needs refreshing, the tokens
                            // are refreshed first and TokenRequestCallback starts the logout
                            // request afterwards; otherwise the logout request starts at once.
                            if ((authStateManager.getCurrent().getRefreshToken() != null) && authStateManager.getCurrent().getNeedsTokenRefresh()) {
                                exchangeAuthCode(authStateManager.getCurrent().createTokenRefreshRequest());
                            } else {
                                launchAuthorization();
                            }
                            // Geofence monitoring stops as soon as logout is confirmed, before the
                            // browser result comes back.
                            GeofenceManager.getInstance().stopMonitoring();
                            break;
                    }
                });
                break;
            case "Partners":
                showPartnersFragment();
                break;
            case "Help & Support":
                showTechSupportPopup();
                break;
            case "Frequently Asked Questions":
                openWebPage("http://www.vendor.example/en/support.html");
                break;
            case "Reset Password":
                pendingAction = IntegerConstants.FLOW_RESET_PASSWORD;
                // Set before launching, so that after sign-in and token exchange
                // TokenRequestCallback goes on to a logout request.
                resetPasswordFlow = true;
                Analytics.trackEvent("AccountManagement.resetPassword");
                launchAuthorization();
                break;
            case "Pending Invites":
                clearPendingInvites();
                break;
            case "App Preferences":
                showAppPreferences();
            default:
                break;
        }
    }

    private void clearPendingInvites() {
        if (context == null)
            return;

        // The progress dialog stays open until the presenter answers through showPreferences or
        // showError, which both dismiss it.
        DialogUtils.getInstance().showProgressDialog(context);
        presenter.loadPreferences();
    }

    public void showLogoutMessage() {
        DialogUtils.getInstance().dismissProgressDialog();
        // Picks the text for the welcome screen: the reset-password success text if a reset flow
        // led here, otherwise the logout text.
        int resourceId = resetPasswordFlow ? R.string.reset_password_success : R.string.log_out_success_msg;
        AppUtils.signOutToWelcome(getActivity(), getString(resourceId));
    }

    @Override
    public void showPreferences(List<InvitationDetails> pendingInvites) {
        this.pendingInvites = pendingInvites;

        // The count is saved before the branch below, so an empty result stores zero.
        updatePendingInvitesCount();
        DialogUtils.getInstance().dismissProgressDialog();
        // An empty list shows an alert instead of opening PendingInvitesFragment.
        if (this.pendingInvites.size() > 0)
            showPendingInvitesFragment();
        else
            DialogUtils.getInstance().showAlert(context, getString(R.string.no_pending_invites));
    }

    private void updatePendingInvitesCount() {
        // Read, change, save: the stored profile is fetched, its pending-invite count is set, and
        // it is written back.
        UserProfile userProfile = PrefsManager.getInstance().getUserResponse();
        userProfile.setPendingInvites(pendingInvites.size());
        PrefsManager.getInstance().saveUserResponse(userProfile);
    }

    @Override
    public void setPresenter(PreferencesContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showError(String error) {
        // Dismissed before the context check so the progress dialog closes even after detach.
        DialogUtils.getInstance().dismissProgressDialog();
        if (context == null)
            return;

        DialogUtils.getInstance().showAlert(context, error);
    }

    private void openWebPage(String loadUrl) {
        Intent aboutIntent = new Intent(getActivity(), WebViewActivity.class);
        aboutIntent.putExtra("WebViewURL", loadUrl);
        startActivity(aboutIntent);
    }

    public void showTechSupportPopup() {
        // Inflated without a parent because the root becomes the popup's content view.
        techSupportBinding = DataBindingUtil.inflate(LayoutInflater.from(getActivity()), R.layout.layout_techsupport_info, null, false);
        // The final true makes the popup focusable, so it takes key and touch input ahead of the
        // screen under it.
        final PopupWindow popupwindow = new PopupWindow(techSupportBinding.getRoot(),
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                true
        );

        techSupportBinding.txtSupportEmailAddress.setText("Email: \ntechsupport@vendor.example");
        techSupportBinding.txtSupportPhoneNumber.setText("Phone: \n (555)-555-0100");
        // LinkMovementMethod together with Linkify.ALL below turns the email address and phone
        // number in this text into tappable links.
        techSupportBinding.txtSupportEmailAddress.setMovementMethod(LinkMovementMethod.getInstance());
        techSupportBinding.txtSupportPhoneNumber.setMovementMethod(LinkMovementMethod.getInstance());
        Linkify.addLinks(techSupportBinding.txtSupportEmailAddress, Linkify.ALL);
        Linkify.addLinks(techSupportBinding.txtSupportPhoneNumber, Linkify.ALL);

        popupwindow.setAnimationStyle(android.R.style.Animation_Dialog);
        popupwindow.setFocusable(true);
        popupwindow.setTouchable(true);
        popupwindow.setOutsideTouchable(true);
        popupwindow.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        // The fragment's root serves only as the window anchor; the popup is centred with zero
        // offset.
        popupwindow.showAtLocation(binding.getRoot(), Gravity.CENTER, 0, 0);

        techSupportBinding.btnClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                popupwindow.dismiss();
            }
        });
    }

    private void launchAuthorization() {
        try {
            // Builds the request for the current pendingAction, so pendingAction must be set
            // before each call.
            Intent authIntent = authService.getAuthorizationRequestIntent(AuthRequests.buildAuthRequest(pendingAction));
            // Request code 200 marks a logout request and 100 marks any other flow;
            // onActivityResult branches on these values.
            startActivityForResult(authIntent, ((pendingAction == IntegerConstants.FLOW_LOGOUT) ? 200 : 100));

        } catch (ActivityNotFoundException _ex) {
            _ex.printStackTrace();
            DialogUtils.getInstance().showAlert(context, getString(R.string.browser_not_installed_error));
        }
    }

    // Replaces the stored auth state with a fresh one built from the current state.
    private void performLogout() {
        AuthState curAuthState = authStateManager.getCurrent();
        // The new state keeps only the service configuration and, below, any last registration
        // response, so tokens and authorization results are dropped.
        AuthState newAuthState = new AuthState(curAuthState.getAuthorizationServiceConfiguration());

        if (curAuthState.getLastRegistrationResponse() != null) {
            newAuthState.update(curAuthState.getLastRegistrationResponse());
        }

        authStateManager.replace(newAuthState);
        // Ends on the welcome screen through showLogoutMessage, whose text depends on
        // resetPasswordFlow.
        showLogoutMessage();
        Analytics.trackEvent("UserSession.logout");
    }

    private void clearLocalSession() {
        // Local-only sign-out used when a token request cannot be started: the stored session is
        // cleared and the SignalR connection closed, with no server round trip.
        PrefsManager.getInstance().clearSession();
        SignalRConnectionManager.getInstance().disconnect();
        showLogoutMessage();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For code 200 the result data is ignored, so local logout happens whatever the browser
        // returned.
        if (requestCode == 200) {
            performLogout();
        } else if (requestCode != 0) {
            //Token Flow
            AuthorizationResponse _authResponse = AuthorizationResponse.fromIntent(data);
            // Both the response and the exception are read from the same intent, and the auth
            // state records them before the branch below.
            AuthorizationException _authException = AuthorizationException.fromIntent(data);
            authStateManager.updateAfterAuthorization(_authResponse, _authException);

            // A returned authorization code is exchanged for tokens, and TokenRequestCallback
            // continues the flow.
            if ((_authResponse != null) && (_authResponse.authorizationCode != null)) {
                exchangeAuthCode(_authResponse.createTokenExchangeRequest());
            } else {
                // Failures whose message contains either cancel string stay silent; other failures
                // with a message show a retry alert.
                if ((_authException != null) &&
                        (_authException.getMessage() != null) &&
                        (!_authException.getMessage().contains(getString(R.string.user_cancelled_flow))) &&
                        (!_authException.getMessage().contains(getString(R.string.user_cancelled)))) {
                    // When detached, this return also skips the resetPasswordFlow reset below.
                    if (context == null)
                        return;
                    DialogUtils.getInstance().showAlert(context, getString(R.string.try_again_error_msg));
                }
                // Any authorization without a code ends a reset-password flow.
                resetPasswordFlow = false;
            }
        }
    }

    /**
     * Handles both a code exchange from onActivityResult and a refresh request from the logout
     * path.
     */
    private void exchangeAuthCode(TokenRequest _authCode) {
        ClientAuthentication clientAuthentication;
        try {
            // If the auth state's client authentication method is unsupported, no request is sent
            // and an error is shown instead.
            clientAuthentication = authStateManager.getCurrent().getClientAuthentication();
        } catch (ClientAuthentication.UnsupportedAuthenticationMethod ex) {
            Log.d("__", "Token request cannot be made, client authentication for the TOKEN endpoint could not be constructed (%s)", ex);
            showError("Client authentication method is unsupported");
            return;
        }

        try {
            // The outcome arrives asynchronously in TokenRequestCallback.
            authService.performTokenRequest(
                    _authCode,
                    clientAuthentication,
                    new TokenRequestCallback());
        } catch (IllegalStateException _ex) {
            _ex.printStackTrace();
            // If the service rejects the call with IllegalStateException, the user is signed out
            // locally instead.
            clearLocalSession();
        }
    }

    // Hides the soft keyboard.
    @Override
    public void onResume() {
        super.onResume();

        View view = getActivity().getCurrentFocus();
        if (view == null) {
            // With no focused view, a new throwaway view is passed so the helper still has a view
            // to work with.
            view = new View(getActivity());
        }
        AppUtils.hideKeyboardFromView(getActivity(), view);
    }

    private void showAccountFragment() {
        ProfileInfoFragment profileInfoFragment = new ProfileInfoFragment();
        // Each show* method replaces R.id.container in the host's fragment manager and adds the
        // change to the back stack, so Back returns to this menu.
        fragmentManager = ((DeviceSelectionActivity) context).getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.container, profileInfoFragment);
        fragmentTransaction.addToBackStack(ProfileInfoFragment.class.getName());
        fragmentTransaction.commit();
    }

    private void showPartnersFragment() {
        PartnersFragment partnersFragment = new PartnersFragment();
        fragmentManager = ((DeviceSelectionActivity) context).getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.container, partnersFragment);
        fragmentTransaction.addToBackStack(PartnersFragment.class.getName());
        fragmentTransaction.commit();
    }

    private void showPendingInvitesFragment() {
        ((DeviceSelectionActivity) context).showHomeButton();

        PendingInvitesFragment pendingInvitesFragment = new PendingInvitesFragment();
        final Bundle bundle = new Bundle();
        // The cast throws ClassCastException unless the list's runtime class implements
        // Serializable; the initial ArrayList does.
        bundle.putSerializable("pendingInvitesList", (Serializable) pendingInvites);
        pendingInvitesFragment.setArguments(bundle);
        fragmentManager = ((DeviceSelectionActivity) context).getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.container, pendingInvitesFragment);
        fragmentTransaction.addToBackStack(PendingInvitesFragment.class.getName());
        fragmentTransaction.commit();
    }

    private void showAppPreferences() {
        AppPreferencesFragment appPreferencesFragment = new AppPreferencesFragment();
        fragmentManager = ((DeviceSelectionActivity) context).getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.container, appPreferencesFragment);
        fragmentTransaction.addToBackStack(PartnersFragment.class.getName());
        fragmentTransaction.commit();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUIForPendingInvites(Integer _integer) {
        AccountPrefAdapter accountPrefAdapter = new AccountPrefAdapter(getActivity(), menuItems);
        binding.menuSettings.setAdapter(accountPrefAdapter);
    }

    /**
     * Picks the step after a token response from pendingAction and resetPasswordFlow.
     */
    private final class TokenRequestCallback implements AuthorizationService.TokenResponseCallback {

        @Override
        public void  onTokenRequestCompleted(TokenResponse tokenResponse, AuthorizationException authException) {
            // The state is updated first so that isAuthorized reflects this response.
            authStateManager.updateAfterTokenResponse(tokenResponse, authException);

            if (!authStateManager.getCurrent().isAuthorized()) {
                // The retry message is null when the fragment is detached; showError then returns
                // after closing the progress dialog.
                showError(context == null ? null : context.getResources().getString(R.string.try_again_error_msg));
            } else if (pendingAction == IntegerConstants.FLOW_LOGOUT) {
                // Tokens are fresh, so the logout request (code 200) starts now.
                launchAuthorization();
            } else if (resetPasswordFlow) {
                // A successful reset sign-in is turned into logout; resetPasswordFlow stays true,
                // so showLogoutMessage later shows the reset success text.
                pendingAction = IntegerConstants.FLOW_LOGOUT;
                launchAuthorization();
            }
        }
    }
}
