package net.lanlatra.android.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.flurry.android.FlurryAgent;
import com.luxproducts.homecomfort.thermostat.R;

import java.util.Collections;
import java.util.Date;

import net.lanlatra.android.AppState;
import net.lanlatra.android.MercuryApplication;
import net.lanlatra.android.http.AuthHeaders;

@SuppressLint("SetJavaScriptEnabled")
public class ProgramOffersWidgetView extends BroadcastReceiverActivity {

    private static final int RENDER_CHECK_DELAY_MS = 100;


    WebView webView;

    LinearLayout buttonsLayout;

    Button signUpButton;
    Button notNowButton;

    Button submitButton;
    Button doneButton;
    Button cancelButton;

    Handler handler = new Handler();
    Runnable renderCheckRunnable = new RenderCheckRunnable(this);

    private Boolean showNotNow;

    private Boolean offerCompleted;
    private Handler uiHandler = new Handler();

    public static String getEnrollUrl(AppState session) {
        // Built by plain concatenation, so a null base URL or program id appears in the text as
        // "null".
        return session.baseUrl + "/enroll/" + session.programId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (session == null) {
            finish();
            return;
        }

        Bundle bundle = getIntent().getExtras();
        // The "Not now" button is offered only when the caller asks for it explicitly.
        showNotNow = bundle != null && bundle.getBoolean("showNotNow", false);
        offerCompleted = false;

        setContentView(R.layout.program_offers_widget_view);

        webView = (WebView) findViewById(R.id.web);

        webView.setWebViewClient(new OfferWebViewClient(this, app.getApi(), app.getUserAgent(), session.authToken));
        webView.getSettings().setJavaScriptEnabled(true);

        webView.getSettings().setSupportMultipleWindows(true);
        webView.setWebChromeClient(new OfferWebChromeClient(this));
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);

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

        // After recreation the WebView is not reloaded here.
        if (savedInstanceState == null) {
            webView.loadUrl(getEnrollUrl(session), AuthHeaders.create(app.getUserAgent(), session.authToken));
        }

    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        webView.invalidate(); // to redraw
    }

    /**
     * Once the review page is reached, back always exits. Otherwise back first moves through the
     * WebView history, and the prompt time is recorded only when back leaves the offer.
     */
    @Override
    public void onBackPressed() {
        //if the user hit back to dismiss the offer, we still allow them to exit

        if (offerCompleted) {
            super.onBackPressed();
        } else if (webView.canGoBack()) {
            webView.goBack();
        } else {
            logOfferEvent("Button pressed: Offer Back");
            app.peekSession().setOfferPromptTime(new Date().getTime());
            super.onBackPressed();
        }
    }

    private void promptReminderOrFinish() {
        // The first time, the prompt time is recorded and the screen closes quietly. Later times
        // ask whether to remind the user.
        if (app.peekSession().getOfferPromptTime() == null) {
            app.peekSession().setOfferPromptTime(new Date().getTime());
            finish();
        } else {
            showDialogSafely(2342);
        }
    }


    final void checkRendering() {
        webView.evaluateJavascript("!!window.webviewRendering", new RenderStateCallback(this));
    }

    /**
     * While the page reports that it is still rendering, the check repeats every 100 ms. After
     * that, the page elements are probed in order: apply-now, then form, then review.
     */
    private void handleRenderResult(boolean rendering) {
        if (rendering) {
            handler.postDelayed(renderCheckRunnable, RENDER_CHECK_DELAY_MS);
        } else {
            checkElementExists("webview-apply-now");
        }
    }

    private void checkElementExists(String htmlId) {
        // The element id is placed into the script as it is, so it must not contain a single
        // quote.
        String expression = String.format("(function() {var element = document.getElementById('%s');return element ? element.outerHTML : null;})()", htmlId);
        webView.evaluateJavascript(expression, new ElementHtmlCallback(this, htmlId));
    }

    private void clickElement(String id) {
        // Sets the rendering flag before clicking so the render check waits for the page the click
        // leads to.
        String expression = String.format("(function() {window.webviewRendering = true;$('#%s').click();})()", id);
        webView.evaluateJavascript(expression, null);
    }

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
                offerCompleted = true;
                logOfferEvent("Show program offer review page");
            }
        }
    }

    /**
     * evaluateJavascript returns a JavaScript null as the text "null", so that text counts as no
     * content.
     */
    private boolean hasContent(String html) {
        return html != null && !"null".equals(html) && html.length() > 0;
    }


    private void showButtons(Button... visibleButtons) {
        // Posted to the UI thread handler so the button changes happen on that thread.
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
            case 2341:
                title = "Cancel your application?";
                body = "Cancel your application? Your enrollment will not be submitted.";
                positive = "Yes";
                negative = "No";
                positiveListener = new CancelApplicationYesListener(this);
                negativeListener = new CancelApplicationNoListener(this);
                break;
            case 2342:
                title = "Ask again?";
                body = "Should we ask again about enrolling your thermostat to earn rewards?";
                positive = "Yes, Remind Me Later";
                negative = "Don't Ask Again";
                positiveListener = new AskAgainLaterListener(this);
                negativeListener = new AskAgainNeverListener(this);
                break;
        }
        // Any other id yields a dialog built from all-null texts and listeners.
        return createChoiceDialog(title, body, positive, positiveListener, negative, negativeListener);
    }

    @Override
    protected void onSessionReady() {
        receiverHelper.addListener(new OfferRefreshReceiver(this));

    }

    private void logOfferEvent(String eventName) {
        FlurryAgent.logEvent(eventName, Collections.singletonMap("programId", session.programId));
    }
}
