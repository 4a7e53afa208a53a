package com.privomex.xivley.util2;

import android.content.Context;
import android.net.Uri;

import com.privomex.xivley.callback.OnConfirmListener;
import com.privomex.xivley.common.AuthStateManager;
import com.privomex.xivley.constants.IntegerConstants;
import com.privomex.xivley.util.PrefsManager;

import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.AuthorizationServiceConfiguration;
import net.openid.appauth.ClientAuthentication;
import net.openid.appauth.ResponseTypeValues;

/**
 * Requests to the sign-in service (OAuth2 authorization code flow, public client). Each flow opens
 * its own page of the service in the browser; all of them share one token endpoint.
 */
public class AuthRequests {

    private static final String AUTH_SERVER = "https://login.api-server.example/oauth2/";
    private static final String CLIENT_ID = "thermostat-android";
    private static final Uri REDIRECT_URI = Uri.parse("com.luxproducts.homecomfort.thermostat:/oauth2redirect");
    // offline_access asks for the refresh token that token renewal needs
    private static final String SCOPE = "openid offline_access";

    /**
     * The request for a flow of IntegerConstants: FLOW_CREATE_ACCOUNT signs up, FLOW_RESET_PASSWORD
     * (reset password) and FLOW_TRANSITION_USER set a new password, FLOW_LOGOUT signs out, any
     * other value signs in.
     */
    public static AuthorizationRequest buildAuthRequest(int flowType) {
        // Only the authorization page differs per flow. Every flow redeems its code at the same
        // token endpoint.
        AuthorizationServiceConfiguration configuration = new AuthorizationServiceConfiguration(
                Uri.parse(AUTH_SERVER + pageFor(flowType)), Uri.parse(AUTH_SERVER + "token"));
        // The redirect URI must match the one registered with the sign-in service and the app's
        // redirect scheme, or the browser cannot hand the code back.
        return new AuthorizationRequest.Builder(configuration, CLIENT_ID, ResponseTypeValues.CODE, REDIRECT_URI)
                .setScope(SCOPE)
                .build();
    }

    private static String pageFor(int flowType) {
        if (flowType == IntegerConstants.FLOW_CREATE_ACCOUNT) {
            return "signup";
        } else if (flowType == IntegerConstants.FLOW_RESET_PASSWORD || flowType == IntegerConstants.FLOW_TRANSITION_USER) {
            return "resetpassword";
        } else if (flowType == IntegerConstants.FLOW_LOGOUT) {
            return "logout";
        }
        return "authorize";
    }

    /**
     * Renews the access token with the stored refresh token and saves it as the JWT; onConfirm
     * when the state is authorized afterwards, else onCancel.
     */
    public static void refreshToken(Context context, OnConfirmListener listener) {
        AuthStateManager stateManager = AuthStateManager.getInstance(context);
        AuthorizationService authService = new AuthorizationService(context);
        ClientAuthentication clientAuthentication;
        try {
            // A client authentication method the library does not support ends the refresh as a
            // cancel. No request is sent.
            clientAuthentication = stateManager.getCurrent().getClientAuthentication();
        } catch (ClientAuthentication.UnsupportedAuthenticationMethod e) {
            // The service holds a browser connection, so it is disposed on every path, including
            // this early return.
            authService.dispose();
            listener.onCancel();
            return;
        }
        authService.performTokenRequest(stateManager.getCurrent().createTokenRefreshRequest(), clientAuthentication,
                (response, ex) -> {
                    authService.dispose();
                    // The response or error is stored in the auth state first, so isAuthorized
                    // reflects this refresh.
                    stateManager.updateAfterTokenResponse(response, ex);
                    if (stateManager.getCurrent().isAuthorized()) {
                        // Callers read the access token from preferences, so it is saved before
                        // they are told of success.
                        PrefsManager.getInstance().saveJwt(stateManager.getCurrent().getAccessToken());
                        listener.onConfirm();
                    } else {
                        listener.onCancel();
                    }
                });
    }
}
