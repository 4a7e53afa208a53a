/*
 * Shows the enrollment page for the session's program in a WebView and drives it with native
 * buttons. After each page load or button press, window.webviewRendering is polled every 100 ms
 * until it is false. The page is then probed for webview-apply-now, webview-form and
 * webview-review, in that order. The first element found picks the buttons: sign up (plus "not
 * now" if requested), then submit and cancel, then done. The buttons click hidden page elements.
 * Back, "not now" and the two choice dialogs either record the offer prompt time, turn offers off,
 * or close the screen.
 */
package net.lanlatra.android.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.flurry.android.FlurryAgent;
import com.luxproducts.homecomfort.thermostat.R;
import com.privomex.xivley.api.ApiClient;

import java.util.Collections;
import java.util.Date;

import net.lanlatra.android.AppState;
import net.lanlatra.android.MercuryApplication;
import net.lanlatra.android.http.AuthHeaders;

@SuppressLint("SetJavaScriptEnabled")
public class ProgramOffersWidgetView extends BroadcastReceiverActivity {

    /**
     * Wait between render checks. It is also the delay before the first check after a button
     * press.
     */
    private static final int RENDER_CHECK_DELAY_MS = 100;


    WebView webView;

    LinearLayout buttonsLayout;

    Button signUpButton;
    Button notNowButton;

    Button submitButton;
    Button doneButton;
    Button cancelButton;

    /**
     * Both handlers are created on the main thread with the activity, so their runnables run on
     * the main thread.
     */
    Handler handler = new Handler();
    /**
     * One shared instance, so that onPageFinished can cancel a pending check with removeCallbacks
     * before starting a new one.
     */
    Runnable renderCheckRunnable = new RenderCheckRunnable(this);

    /**
     * Whether the sell page also shows "Not Now". It comes from the "showNotNow" extra and is
     * false when there are no extras.
     */
    private Boolean showNotNow;

    /**
     * Set once the review page has been detected. From then on, back leaves the screen directly.
     */
    private Boolean offerCompleted;
    private Handler uiHandler = new Handler();

    /**
     * Example: a base URL B and program id 7 give B/enroll/7.
     */
    public static String getEnrollUrl(AppState session) {
        return session.baseUrl + "/enroll/" + session.programId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a session the screen closes at once, because the URL and headers both need it.
        if (session == null) {
            finish();
            return;
        }

        Bundle bundle = getIntent().getExtras();
        showNotNow = bundle != null && bundle.getBoolean("showNotNow", false);
        offerCompleted = false;

        setContentView(R.layout.program_offers_widget_view);

        webView = (WebView) findViewById(R.id.web);

        webView.setWebViewClient(new OfferWebViewClient(this, app.getApi(), app.getUserAgent(), session.authToken));
        webView.getSettings().setJavaScriptEnabled(true);

        // Turning on multiple windows sends pages that open a new window to
        // OfferWebChromeClient.onCreateWindow.
        webView.getSettings().setSupportMultipleWindows(true);
        webView.setWebChromeClient(new OfferWebChromeClient(this));
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

        // Remote debugging of page contents is turned on only in debug builds.
        if (MercuryApplication.isDebug) {
            WebView.setWebContentsDebuggingEnabled(true);
        }

        buttonsLayout = (LinearLayout) findViewById(R.id.buttons);

        cancelButton = (Button) findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new CancelOfferClickListener(this));

        signUpButton = (Button) findViewById(R.id.sign_up);
        signUpButton.setOnClickListener(new SignUpClickListener(this));

        notNowButton = (Button) findViewById(R.id.not_now);
        notNowButton.setOnClickListener(new NotNowClickListener(this));

        submitButton = (Button) findViewById(R.id.submit);
        submitButton.setOnClickListener(new SubmitClickListener(this));

        doneButton = (Button) findViewById(R.id.done);
        doneButton.setOnClickListener(new DoneClickListener(this));

        // The WebView is loaded on every creation, including after recreation.
        webView.loadUrl(getEnrollUrl(session), AuthHeaders.create(app.getUserAgent(), session.authToken));

    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // The WebView is only redrawn on a configuration change; the page is not reloaded.
        webView.invalidate(); // to redraw
    }

    @Override
    public void onBackPressed() {
        //if the user hit back to dismiss the offer, we still allow them to exit

        if (offerCompleted) {
            super.onBackPressed();
        } else if (webView.canGoBack()) {
            webView.goBack();
        } else {
            // With no history left, leaving is logged and now is recorded as the offer prompt
            // time.
            logOfferEvent("Button pressed: Offer Back");
            app.peekSession().setOfferPromptTime(new Date().getTime());
            super.onBackPressed();
        }
    }

    /**
     * When no prompt time is stored, the first "not now" records the time and closes without
     * asking. Later ones, including any after a back press that stored a time, show dialog 2342
     * instead.
     */
    private void promptReminderOrFinish() {
        if (app.peekSession().getOfferPromptTime() == null) {
            app.peekSession().setOfferPromptTime(new Date().getTime());
            finish();
        } else {
            showDialogSafely(2342);
        }
    }


    final void checkRendering() {
        // The double negation turns the flag into a boolean. evaluateJavascript delivers the
        // result as a JSON string, so the callback receives "true" or "false".
        webView.evaluateJavascript("!!window.webviewRendering", new RenderStateCallback(this));
    }

    private void handleRenderResult(boolean rendering) {
        if (rendering) {
            // While the page still reports that it is rendering, another check is posted after 100
            // ms. This repeats until the flag goes false.
            handler.postDelayed(renderCheckRunnable, RENDER_CHECK_DELAY_MS);
        } else {
            checkElementExists("webview-apply-now");
        }
    }

    private void checkElementExists(String htmlId) {
        // The script returns the element's outerHTML or null. evaluateJavascript JSON-encodes that
        // result, so a missing element arrives as the string "null".
        String expression = String.format("(function() {var element = document.getElementById('%s');return element ? element.outerHTML : null;})()", htmlId);
        webView.evaluateJavascript(expression, new ElementHtmlCallback(this, htmlId));
    }

    private void clickElement(String id) {
        // The flag is set to true before the click so that the poll posted by the button handler
        // keeps waiting until the page clears it. The click goes through $, so it needs jQuery on
        // the page. The result is ignored.
        String expression = String.format("(function() {window.webviewRendering = true;$('#%s').click();})()", id);
        webView.evaluateJavascript(expression, null);
    }

    /**
     * The probes run as a chain: each miss starts the next probe from its callback. If none of the
     * three is found, the buttons stay as they were; after a button press that means none are
     * shown.
     */
    private void onElementFound(String htmlId, String htmlContent) {
        if ("webview-apply-now".equals(htmlId)) {
            if (hasContent(htmlContent)) {
                if (showNotNow) {
                    showButtons(signUpButton, notNowButton);
                } else {
                    showButtons(signUpButton);
                }
                logOfferEvent("Show program offer sell page");
            } else {
                checkElementExists("webview-form");
            }
        } else if ("webview-form".equals(htmlId)) {
            if (hasContent(htmlContent)) {
                showButtons(submitButton, cancelButton);
                logOfferEvent("Show program offer form page");
            } else {
                checkElementExists("webview-review");
            }
        } else if ("webview-review".equals(htmlId)) {
            if (hasContent(htmlContent)) {
                showButtons(doneButton);
                // Reaching the review page marks the offer complete, which changes onBackPressed.
                offerCompleted = true;
                logOfferEvent("Show program offer review page");
            }
        }
    }

    private boolean hasContent(String html) {
        // A missing element can arrive as null, as the JSON text "null", or as an empty string,
        // and each counts as absent. A found element is a non-empty quoted JSON string.
        return html != null && !"null".equals(html) && html.length() > 0;
    }


    /**
     * The change is posted rather than applied directly, and it runs as ShowButtonsRunnable.
     * Calling it with no arguments hides every button and the bar.
     */
    private void showButtons(Button... visibleButtons) {
        uiHandler.post(new ShowButtonsRunnable(this, visibleButtons));
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        String title = null;
        String body = null;
        String positive = null;
        String negative = null;
        DialogInterface.OnClickListener positiveListener = null;
        DialogInterface.OnClickListener negativeListener = null;
        switch (id) {
            // Id 2341 confirms cancelling the application; its "Yes" closes the screen and its
            // "No" only dismisses the dialog.
            case 2341:
                title = "Cancel your application?";
                body = "Cancel your application? Your enrollment will not be submitted.";
                positive = "Yes";
                negative = "No";
                positiveListener = new CancelApplicationYesListener(this);
                negativeListener = new CancelApplicationNoListener(this);
                break;
            // Id 2342 asks whether to prompt again. "Later" records the prompt time and "Don't Ask
            // Again" turns offers off; both close the screen.
            case 2342:
                title = "Ask again?";
                body = "Should we ask again about enrolling your thermostat to earn rewards?";
                positive = "Yes, Remind Me Later";
                negative = "Don't Ask Again";
                positiveListener = new AskAgainLaterListener(this);
                negativeListener = new AskAgainNeverListener(this);
                break;
        }
        // Any other id passes null for every text and listener to createChoiceDialog.
        return createChoiceDialog(title, body, positive, positiveListener, negative, negativeListener);
    }

    @Override
    protected void onSessionReady() {
        receiverHelper.addListener(new OfferRefreshReceiver(this));

    }

    private void logOfferEvent(String eventName) {
        // Every offer event carries the session's program id as its single parameter.
        FlurryAgent.logEvent(eventName, Collections.singletonMap("programId", session.programId));
    }

    static class RenderCheckRunnable implements Runnable {
        private final ProgramOffersWidgetView activity;

        RenderCheckRunnable(ProgramOffersWidgetView activity) {
            this.activity = activity;
        }

        @Override
        public void run() {
            activity.checkRendering();
        }
    }

    static class RenderStateCallback implements ValueCallback<String> {
        private final ProgramOffersWidgetView activity;

        RenderStateCallback(ProgramOffersWidgetView activity) {
            this.activity = activity;
        }

        @Override
        public void onReceiveValue(String value) {
            // Only the exact string "true" counts as rendering. Any other result, including
            // "null", moves on to the element probes.
            activity.handleRenderResult("true".equals(value));
        }
    }

    static class ElementHtmlCallback implements ValueCallback<String> {
        private final ProgramOffersWidgetView activity;
        private final String htmlId;

        ElementHtmlCallback(ProgramOffersWidgetView activity, String htmlId) {
            this.activity = activity;
            this.htmlId = htmlId;
        }

        @Override
        public void onReceiveValue(String value) {
            activity.onElementFound(htmlId, value);
        }
    }

    static class ShowButtonsRunnable implements Runnable {
        private final ProgramOffersWidgetView activity;
        private final Button[] visibleButtons;

        ShowButtonsRunnable(ProgramOffersWidgetView activity, Button[] visibleButtons) {
            this.activity = activity;
            this.visibleButtons = visibleButtons;
        }

        @Override
        public void run() {
            // All five buttons are hidden first, so only the ones passed in end up visible. The
            // bar itself is hidden when none are passed.
            activity.signUpButton.setVisibility(View.GONE);
            activity.notNowButton.setVisibility(View.GONE);
            activity.submitButton.setVisibility(View.GONE);
            activity.doneButton.setVisibility(View.GONE);
            activity.cancelButton.setVisibility(View.GONE);
            for (Button button : visibleButtons) {
                button.setVisibility(View.VISIBLE);
            }
            activity.buttonsLayout.setVisibility(visibleButtons.length > 0 ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Keeps the offer's pages in this view, signed in as the session, and checks what a loaded page
     * shows once it has rendered.
     */
    static class OfferWebViewClient extends WebViewClient {
        private final ProgramOffersWidgetView activity;
        private final String userAgent;
        private final String authToken;

        OfferWebViewClient(ProgramOffersWidgetView activity, ApiClient api, String userAgent, String authToken) {
            this.activity = activity;
            this.userAgent = userAgent;
            this.authToken = authToken;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only the host is compared; scheme and port are not. Navigation to another host, or
            // any navigation when the base URL has no host, is returned as false so the WebView
            // loads it itself without auth headers.
            String baseHost = Uri.parse(activity.session.baseUrl).getHost();
            if (baseHost == null || !baseHost.equalsIgnoreCase(Uri.parse(url).getHost())) {
                return false;
            }
            // Same-host links are reloaded through loadUrl so each request carries the user agent
            // and token headers. Returning true stops the WebView's own load of the same URL.
            view.loadUrl(url, AuthHeaders.create(userAgent, authToken));
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Any poll still pending is cancelled before a new check starts, so only one poll
            // chain runs per loaded page.
            activity.handler.removeCallbacks(activity.renderCheckRunnable);
            activity.checkRendering();
        }
    }

    /**
     * Pages that open a new window (terms, program details) are shown in the browser.
     */
    static class OfferWebChromeClient extends WebChromeClient {
        private final ProgramOffersWidgetView activity;

        OfferWebChromeClient(ProgramOffersWidgetView activity) {
            this.activity = activity;
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // The URL comes from the link under the last touch. With no such URL, nothing opens.
            String url = view.getHitTestResult().getExtra();
            if (url != null) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
            // Returning false tells the WebView that no new window was created.
            return false;
        }
    }

    static class SignUpClickListener implements View.OnClickListener {
        private final ProgramOffersWidgetView activity;

        SignUpClickListener(ProgramOffersWidgetView activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.logOfferEvent("Button pressed: Offer Sign Up");
            // All buttons are hidden before the page click so they cannot be pressed again
            // mid-transition. The render poll starts 100 ms later.
            activity.showButtons();
            activity.clickElement("webview-apply-now");
            activity.handler.postDelayed(activity.renderCheckRunnable, RENDER_CHECK_DELAY_MS);
        }
    }

    static class SubmitClickListener implements View.OnClickListener {
        private final ProgramOffersWidgetView activity;

        SubmitClickListener(ProgramOffersWidgetView activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.logOfferEvent("Button pressed: Offer Submit");
            // Submit follows the same sequence as sign up, but clicks the page's webview-submit
            // element.
            activity.showButtons();
            activity.clickElement("webview-submit");
            activity.handler.postDelayed(activity.renderCheckRunnable, RENDER_CHECK_DELAY_MS);
        }
    }

    static class NotNowClickListener implements View.OnClickListener {
        private final ProgramOffersWidgetView activity;

        NotNowClickListener(ProgramOffersWidgetView activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.logOfferEvent("Button pressed: Offer Not Now");
            // Pressing "Not Now" closes the screen or asks about reminders, depending on whether a
            // prompt time is stored.
            activity.promptReminderOrFinish();
        }
    }

    static class CancelOfferClickListener implements View.OnClickListener {
        private final ProgramOffersWidgetView activity;

        CancelOfferClickListener(ProgramOffersWidgetView activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // The cancel button only asks for confirmation; the screen closes only if "Yes" is
            // chosen in dialog 2341.
            activity.showDialogSafely(2341);
        }
    }

    static class DoneClickListener implements View.OnClickListener {
        private final ProgramOffersWidgetView activity;

        DoneClickListener(ProgramOffersWidgetView activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.logOfferEvent("Button pressed: Offer Done");
            activity.finish();
        }
    }

    static class CancelApplicationYesListener implements DialogInterface.OnClickListener {
        private final ProgramOffersWidgetView activity;

        CancelApplicationYesListener(ProgramOffersWidgetView activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            activity.logOfferEvent("Button pressed: Offer Cancel");
            // Cancelling the application records no prompt time, unlike back and "Remind Me
            // Later".
            activity.finish();
        }
    }

    static class CancelApplicationNoListener implements DialogInterface.OnClickListener {
        private final ProgramOffersWidgetView activity;

        CancelApplicationNoListener(ProgramOffersWidgetView activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Choosing "No" only dismisses the dialog and leaves the offer page as it was.
            dialog.dismiss();
        }
    }

    static class AskAgainLaterListener implements DialogInterface.OnClickListener {
        private final ProgramOffersWidgetView activity;

        AskAgainLaterListener(ProgramOffersWidgetView activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // "Remind Me Later" stores now as the prompt time before closing.
            activity.app.peekSession().setOfferPromptTime(new Date().getTime());
            activity.finish();
        }
    }

    static class AskAgainNeverListener implements DialogInterface.OnClickListener {
        private final ProgramOffersWidgetView activity;

        AskAgainNeverListener(ProgramOffersWidgetView activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            activity.logOfferEvent("Button pressed: Offer Don't Ask Again");
            // "Don't Ask Again" clears offersEnabled in the session, the same flag
            // ProgramOffersSettingsView toggles.
            activity.app.peekSession().offersEnabled = false;
            activity.finish();
        }
    }

    /**
     * Signs the screen out on an auth exception broadcast; any other broadcast reloads the offer.
     */
    static class OfferRefreshReceiver implements ReceiverHelper.Listener {
        private final ProgramOffersWidgetView activity;

        OfferRefreshReceiver(ProgramOffersWidgetView activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("RadioThermostat.com.AUTH_EXCEPTION_BROADCAST_SIGNAL".equals(intent.getAction())) {
                activity.handleAuthException(intent);
            } else {
                // A reload fires onPageFinished, which starts a fresh render check and sets the
                // buttons again.
                activity.webView.reload();
            }
        }
    }
}
