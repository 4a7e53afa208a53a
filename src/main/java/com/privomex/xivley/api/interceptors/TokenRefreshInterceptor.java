/*
 * The refresh goes through AppAuth. refreshAccessToken builds a refresh request from the shared
 * AuthStateManager state, sends it through the AuthorizationService, saves the new access token as
 * the JWT in PrefsManager, and reports the outcome to an OnConfirmListener. On confirm, a separate
 * thread rebuilds the saved request with the new Bearer header, proceeds it down the chain and
 * swaps the reply into the response field. On cancel, the session is cleared and WelcomeActivity
 * is started. The refreshLatch joins the two threads: intercept waits on it, and the success,
 * failure and cancel paths all count it down.
 */
package com.privomex.xivley.api.interceptors;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.privomex.xivley.util.DialogUtils;
import com.privomex.xivley.util.PrefsManager;
import com.privomex.xivley.common.AuthStateManager;
import com.privomex.xivley.callback.OnConfirmListener;
import com.privomex.xivley.exception.ApiException;
import com.privomex.xivley.services.SignalRConnectionManager;
import com.privomex.xivley.ui.features.auth.WelcomeActivity;
import com.luxproducts.homecomfort.thermostat.R;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.concurrent.CountDownLatch;

import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationService;
import net.openid.appauth.ClientAuthentication;
import net.openid.appauth.TokenResponse;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * On a 401 whose body contains "Authorization Failed", refreshes the token once and replays the
 * request with the new Bearer JWT. The calling thread blocks until the refresh or replay finishes.
 * The state is kept in fields, so concurrent calls through the shared instance run one at a time.
 */
public class TokenRefreshInterceptor implements Interceptor {

    /**
     * Reset to true at the start of each intercept and cleared only when the replay fails with
     * UnknownHostException; it is checked after the wait so that this case becomes an
     * ApiException.
     */
    boolean internetAvailable = true;
    private AuthStateManager session;
    private AuthorizationService authService;
    private Context context;
    /**
     * A new latch is created for each 401 that starts a refresh; intercept blocks on it until the
     * refresh or the replay ends.
     */
    private CountDownLatch refreshLatch;
    /**
     * Holds the reply for the current call. The replay thread may close it and replace it, so
     * intercept returns whatever this field holds after the wait.
     */
    private Response response;
    /**
     * The original request, kept so the replay thread can copy its method, body and headers.
     */
    private Request request;
    private boolean refreshing;

    public TokenRefreshInterceptor(Context context) {
        this.context = context;
        this.session = AuthStateManager.getInstance(context);
        authService = new AuthorizationService(context);
    }

    @Override
    public synchronized Response intercept(Chain chain) throws IOException {
        internetAvailable = true;

        response = chain.proceed(chain.request());
        request = chain.request();

        // peekBody reads a copy of the body without consuming it, so the response stays readable
        // when no refresh happens. A 401 without the marker text is returned unchanged.
        if (response.code() == 401 && response.peekBody(Long.MAX_VALUE).string().contains("Authorization Failed")) {
            // Created before refreshAccessToken runs, because the unsupported-authentication path
            // counts it down synchronously inside that call.
            this.refreshLatch = new CountDownLatch(1);
            refreshAccessToken(new OnConfirmListener() {
                @Override
                public void onConfirm() {
                    refreshing = true;
                    // The replay runs on its own thread rather than inside the token callback,
                    // while the thread that called intercept stays blocked on the latch.
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                refreshing = true;
                                // Overwrites the authorization header of the first attempt with
                                // the freshly saved JWT; the method and body are copied from the
                                // original request.
                                Request.Builder builder = request.newBuilder().header("authorization", "Bearer " + PrefsManager.getInstance().getJwt())
                                        .method(request.method(), request.body());

                                Response replayed = chain.proceed(builder.build());
                                // The first 401 is closed only after the replay succeeds; if the
                                // replay fails, intercept returns that 401 unchanged.
                                response.close();
                                response = replayed;
                                refreshLatch.countDown();

                            } catch (Exception e) {
                                e.printStackTrace();
                                // An unknown host during the replay is treated as no connection
                                // and surfaces as an ApiException after the wait; any other error
                                // falls back to returning the 401.
                                if (e instanceof UnknownHostException) {
                                    internetAvailable = false;
                                }

                                refreshLatch.countDown();
                            }
                        }
                    }).start();
                }

                @Override
                public void onCancel() {
                    refreshing = false;
                    // The user is logged out before the waiting thread is released, and that
                    // thread then returns the original 401.
                    logoutAndRedirect();
                    refreshLatch.countDown();
                }
            });
        }

        // Wait until a pending token refresh has finished
        if (refreshLatch != null) {
            try {
                // An interrupt ends the wait early, and whatever response is current at that
                // moment is returned.
                refreshLatch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        if (!internetAvailable) {
            throw new ApiException(context.getString(R.string.no_internet_available));
        }

        return response;
    }

    private void refreshAccessToken(OnConfirmListener listener) {
        ClientAuthentication clientAuthentication;
        try {
            // If the client authentication method is unsupported, no refresh is attempted and the
            // original 401 is returned.
            clientAuthentication = session.getCurrent().getClientAuthentication();
        } catch (ClientAuthentication.UnsupportedAuthenticationMethod e) {
            refreshLatch.countDown();
            return;
        }

        try {
            // An IllegalStateException from building or sending the refresh request is handled
            // like a cancelled refresh.
            authService.performTokenRequest(session.getCurrent().createTokenRefreshRequest(), clientAuthentication, new AuthorizationService.TokenResponseCallback() {
                @Override
                public void onTokenRequestCompleted(TokenResponse response, AuthorizationException e) {
                    try {
                        // The result, success or error, is written into the shared auth state
                        // first, so the isAuthorized check below reflects this refresh.
                        session.updateAfterTokenResponse(response, e);

                        if (!session.getCurrent().isAuthorized()) {
                            if (e != null) {
                                String message = e.error;
                            }
                            listener.onCancel();
                        } else {
                            // This saved token is the JWT that the replay thread reads when it
                            // builds its Bearer header.
                            PrefsManager.getInstance().saveJwt(session.getCurrent().getAccessToken());
                            Log.e("Access token renewed", "Token refresh succeeded");
                            listener.onConfirm();
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                        listener.onCancel();
                    }
                }
            });
        } catch (IllegalStateException e) {
            e.printStackTrace();
            listener.onCancel();
        }
    }

    /**
     * Starts WelcomeActivity as a fresh task with a session-expired extra. FLAG_ACTIVITY_NEW_TASK
     * is required because the stored context need not be an Activity.
     */
    private void logoutAndRedirect() {
        DialogUtils.getInstance().dismissProgressDialog();
        PrefsManager.getInstance().clearSession();
        SignalRConnectionManager.getInstance().disconnect();
        Intent intent = new Intent(context, WelcomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("message", "isSessionExpired");
        context.startActivity(intent);
    }
}
