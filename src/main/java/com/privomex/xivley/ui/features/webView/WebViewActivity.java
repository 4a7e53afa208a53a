/*
 * Shows a web page named in the launching intent inside an embedded WebView, with back, forward
 * and done buttons and a progress bar. onCreate reads the URL, the forward-button flag and a
 * program email id from the intent extras, and logs the URL to analytics. It then loads the page
 * and attaches the WebViewClient that restartSplash builds. That client hides the progress bar
 * when a page finishes, sends one terms page to an external app, and closes the screen on SSL
 * errors. When a finished URL contains "#review", it enrolls the program as pending through the
 * API and posts that status on the EventBus.
 */
package com.privomex.xivley.ui.features.webView;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.databinding.DataBindingUtil;

import retrofit2.Response;

import com.privomex.xivley.api.ApiClient;
import com.privomex.xivley.util.DialogUtils;
import com.privomex.xivley.util.PrefsManager;
import com.privomex.xivley.app.model.base.SuccessResponse;
import com.privomex.xivley.binding.WebViewBinding;
import com.privomex.xivley.exception.ApiException;
import com.privomex.xivley.model.EnrollmentStatus;
import com.privomex.xivley.ui.base.BaseActivity;
import com.privomex.xivley.ui.base.RequestCallback;
import com.luxproducts.homecomfort.thermostat.R;
import com.microsoft.appcenter.analytics.Analytics;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class WebViewActivity extends BaseActivity implements View.OnClickListener {
    private static final String LOG_TAG = WebViewActivity.class.getName();
    private WebViewClient webViewClient;
    private WebViewBinding binding;
    /**
     * Replaced in onCreate by the "WebViewURL" extra; getStringExtra returns null when that extra
     * is absent, so this can end up null.
     */
    private String webViewUrl = "";
    /**
     * Keeps its empty default unless the intent carries a non-null "programEmailId"; it is sent
     * as-is in the enrollment request.
     */
    private String programEmailId = "";
    /**
     * Once set by the done button, onBackPressed closes the screen instead of stepping back
     * through the page history.
     */
    private boolean isDoneClicked = false;

    /**
     * Defaults to true when the "isForwardButton" extra is missing, so the forward arrow shows
     * unless the caller turns it off.
     */
    private boolean showForwardButton;

    public WebView webView;

    /**
     * Activity.onCreate method called when instantiating activity object,
     * make layout for current activity
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_web_view);
        if (getIntent() != null) {
            webViewUrl = getIntent().getStringExtra("WebViewURL");
            trackWebViewUrl();
            showForwardButton = getIntent().getBooleanExtra("isForwardButton", true);
            // The extra can be present but null; this check keeps the empty default in that case.
            if(getIntent().hasExtra("programEmailId") && getIntent().getStringExtra("programEmailId") != null){
                programEmailId = getIntent().getStringExtra("programEmailId");
            }
        }
        // Stays visible until the client's onPageFinished hides it.
        setProgressVisible(true);
        webView = binding.lytWebView;
        webView.loadUrl(webViewUrl);

        setupButtons();
        configureWebSettings();
        // restartSplash assigns webViewClient, so it must run before the next line; otherwise
        // setWebViewClient would receive null.
        restartSplash();

        webView.setWebViewClient(webViewClient);
    }

    /**
     * Sends the URL under the event name and property key "webviewURL".
     */
    private void trackWebViewUrl() {
        Map<String, String> properties = new HashMap<>();
        properties.put("webviewURL", webViewUrl);
        Analytics.trackEvent("webviewURL", properties);
    }

    private void setupButtons() {
        // GONE removes the arrow from the layout entirely, not just from view.
        binding.fwdArrowButton.setVisibility(showForwardButton ? View.VISIBLE : View.GONE);
        binding.fwdArrowButton.setOnClickListener(this);
        binding.backArrowButton.setOnClickListener(this);
        binding.doneButton.setOnClickListener(this);
    }

    /**
     * Fits wide pages to the screen width and allows pinch zoom without on-screen zoom buttons.
     */
    private void configureWebSettings() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
    }

    /**
     * Builds the client into the field and enables JavaScript and DOM storage on the same
     * WebView's settings; it starts no navigation itself.
     */
    void restartSplash() {
        webViewClient = new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
                Map<String, String> properties = new HashMap<>();
                properties.put("onReceivedSslError", webViewUrl);
                Analytics.trackEvent("onReceivedSslError", properties);
                // cancel() refuses the page with the bad certificate; finish() then closes the
                // screen instead of leaving it blank.
                handler.cancel();
                finish();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                setProgressVisible(false);
                Log.d("URL", url);
                // This runs on every finished load whose URL contains "#review", so reloading that
                // page sends the enrollment request again. The organization id comes from the
                // stored organization info.
                if (url.contains("#review")) {
                    // The status goes to the API as the ordinal of EnrollmentStatus.PENDING, not
                    // its name.
                    ApiClient.getInstance().enrollDrProgram(programEmailId, EnrollmentStatus.PENDING.ordinal(),
                            PrefsManager.getInstance().getOrganizationInfo().getId()
                            , new RequestCallback() {
                                @Override
                                public void onSuccess(Object enrollDRProgramResponse) {
                                    // The callback result is cast to SuccessResponse. PENDING is
                                    // posted to EventBus subscribers only when its success flag is
                                    // set.
                                    if (((SuccessResponse) enrollDRProgramResponse).isSuccess()) {
                                        Log.d(LOG_TAG, "EH-enroll success");
                                        EventBus.getDefault().post(EnrollmentStatus.PENDING);
                                    } else {
                                        Log.d(LOG_TAG, "EH-enroll failed");
                                    }
                                }

                                @Override
                                public void onFailure(retrofit2.Call apiCall, Throwable failure, String errorMessage) {

                                    // An ApiException is shown as the no-internet message; any
                                    // other failure gets the generic try-again message.
                                    if (failure instanceof ApiException) {
                                        showMessage(getString(R.string.no_internet_available));

                                    } else {
                                        showMessage(getString(R.string.try_again_error_msg));
                                    }
                                    Log.d(LOG_TAG, String.valueOf(failure.getMessage()));
                                }

                                @Override
                                public void onResponse(Response apiResponse) {
                                    Log.d(LOG_TAG, apiResponse.message());
                                }
                            });
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A URL containing the fixed terms page address opens in an external app through
                // ACTION_VIEW, and returning true stops the WebView from loading it. Any other URL
                // shows the progress bar and returns false, so the WebView loads it itself.
                if (url.contains("https://portal.example/connect/terms/program/terms.html")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                } else {
                    setProgressVisible(true);
                    return false;
                }
            }
        };
        WebSettings webSettings = binding.lytWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
    }

    /**
     * Empty messages are skipped so that no blank alert dialog appears.
     */
    private void showMessage(String message) {
        if (!message.isEmpty()) {
            DialogUtils.getInstance().showAlert((Context) WebViewActivity.this, message);
        }
    }

    @Override
    public void onBackPressed() {

        // After Done, back skips the web history and closes the activity straight away.
        if (isDoneClicked) {
            super.onBackPressed();
            return;
        }

        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        // The back arrow goes through onBackPressed, so it walks the page history first. Forward
        // does nothing when there is no forward history. Done sets the flag, so the same back call
        // then closes the screen.
        switch (v.getId()) {
            case R.id.backArrowButton:
                onBackPressed();
                break;
            case R.id.fwdArrowButton:
                if (!webView.canGoForward()) {
                    break;
                }
                webView.goForward();
                break;
            case R.id.done_btn:
                isDoneClicked = true;
                onBackPressed();
                break;
        }
    }

    private void setProgressVisible(boolean isVisible) {
        binding.progressBar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }
}
