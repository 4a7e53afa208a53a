/*
 * The host's side of signing in, for tests and the start command: the browser step of the OAuth2
 * code flow (opening the sign-in page the app asks for and handing the redirect back), and a
 * signed-in session for tests that begin behind sign-in.
 */
package standin;

import android.app.Activity;
import android.content.Context;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.privomex.xivley.api.ApiClient;
import com.privomex.xivley.common.AuthStateManager;
import com.privomex.xivley.constants.IntegerConstants;
import com.privomex.xivley.util.PrefsManager;
import com.privomex.xivley.util2.AuthRequests;

import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationManagementActivity;
import net.openid.appauth.AuthorizationRequest;
import net.openid.appauth.AuthorizationResponse;
import net.openid.appauth.TokenResponse;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class Session {

    private Session() {
    }

    /** The account the sign-in stand-in knows. */
    public static JsonObject account(CloudStandIn cloud, String email, String first, String last) {
        JsonObject account = new JsonObject();
        account.addProperty("email", email);
        account.addProperty("firstname", first);
        account.addProperty("lastname", last);
        account.addProperty("accountId", "acc-" + email);
        cloud.state.add("account", account);
        return account;
    }

    /**
     * A fresh start for the next test: the app's singletons outlive Robolectric's per-test
     * application, so the signed-in state and the open progress dialog are cleared.
     */
    public static void signOut(Context context) {
        forgetEventSubscribers();
        AuthStateManager.getInstance(context).replace(new AuthState());
        PrefsManager.getInstance().setContext(context);
        PrefsManager.getInstance().clearSession();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        com.privomex.xivley.util.DialogUtils.getInstance().dismissProgressDialog();
    }

    /** Screens of earlier tests stay registered on the app-wide event bus: a new test starts with a new bus. */
    private static void forgetEventSubscribers() {
        try {
            java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The phone's browser, which the sign-in pages open in. */
    public static void installBrowser(Context context) {
        ShadowPackageManager packages = Shadows.shadowOf(context.getPackageManager());
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        PackageInfo info = new PackageInfo();
        info.packageName = browser.getPackageName();
        info.versionName = "1.0";
        info.signatures = new Signature[] {new Signature("0102")};
        packages.installPackage(info);
        packages.addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_BROWSABLE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        packages.addIntentFilterForActivity(browser, filter);
    }

    /** Stores a signed-in session for the account, as a completed sign-in leaves it. */
    public static void signIn(Context context, CloudStandIn cloud, JsonObject account) {
        AuthorizationRequest request = AuthRequests.buildAuthRequest(IntegerConstants.FLOW_LOGIN);
        AuthorizationResponse response = new AuthorizationResponse.Builder(request)
                .setAuthorizationCode("code").setState(request.state).build();
        String jwt = Routes.jwt(account);
        cloud.state.addProperty("refreshToken", "refresh-" + account.get("accountId").getAsString());
        TokenResponse token = new TokenResponse.Builder(response.createTokenExchangeRequest())
                .setAccessToken(jwt).setTokenType("Bearer")
                .setRefreshToken(cloud.state.get("refreshToken").getAsString())
                .setAccessTokenExpirationTime(System.currentTimeMillis() + 3_600_000L).build();
        AuthState state = new AuthState(response, null);
        state.update(token, null);
        AuthStateManager.getInstance(context).replace(state);
        PrefsManager.getInstance().saveJwt(jwt);
    }

    /**
     * The browser's part: the activity asked for the sign-in page (AppAuth's management activity);
     * open the page, follow it to the redirect and hand the redirect back as AppAuth does.
     * Returns false when the activity asked for no sign-in page.
     */
    public static boolean completeBrowserStep(Activity activity, CloudStandIn cloud) throws Exception {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity shadow = Shadows.shadowOf(activity);
        ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
        if (started == null || started.intent.getComponent() == null
                || !started.intent.getComponent().getClassName().equals(AuthorizationManagementActivity.class.getName())) {
            return false;
        }
        shadow.getNextStartedActivity();
        AuthorizationRequest request = AuthorizationRequest.jsonDeserialize(
                started.intent.getStringExtra("authRequest"));
        OkHttpClient browser = new OkHttpClient.Builder().followRedirects(false)
                .sslSocketFactory(cloud.clientSocketFactory(), cloud.clientTrustManager()).build();
        Uri redirect;
        try (Response page = browser.newCall(new Request.Builder().url(request.toUri().toString()).build()).execute()) {
            redirect = Uri.parse(page.header("Location"));
        }
        // The response is built from the redirect without comparing its state to the request's, a
        // check AppAuth's management activity makes before passing the result on.
        Intent data = new AuthorizationResponse.Builder(request).fromUri(redirect).build().toIntent();
        shadow.receiveResult(started.intent, Activity.RESULT_OK, data);
        return true;
    }

    /** Runs the main looper until the condition holds (background calls finish on their own threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(20);
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out waiting");
            }
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Waits until no call of the program's client is on its way, its callback included. */
    public static void waitForReplies() throws InterruptedException {
        OkHttpClient client = (OkHttpClient) ApiClient.getInstance().getRetrofit().callFactory();
        waitFor(() -> client.dispatcher().runningCallsCount() == 0);
    }

    /** The claims of the JWT the app stored. */
    public static JsonObject claimsOfStoredJwt() {
        return Routes.claims("Bearer " + PrefsManager.getInstance().getJwt());
    }
}
