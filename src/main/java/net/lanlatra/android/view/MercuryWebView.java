/*
 * Shows a titled web page whose title and URL come from intent extras, with JavaScript enabled,
 * and logs any load error. When "authenticated" is set and the URL has the same scheme, host and
 * port as the session's base URL, the session token is sent in an X-Mobile-Auth header. When
 * "fromThermostatView" is set, the title bar takes a themed background and keeps its own padding.
 * With no extras the activity just closes.
 */
package net.lanlatra.android.view;

import android.annotation.SuppressLint;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.luxproducts.homecomfort.thermostat.R;

import java.util.HashMap;
import java.util.Map;

import net.lanlatra.android.AppLog;
import net.lanlatra.android.AttrIds;

@SuppressLint("SetJavaScriptEnabled")


public class MercuryWebView extends AddDeviceActivity {

    private WebView webView;
    private TextView titleView;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The method returns before any layout is set when there is no session, because both the
        // token and the origin check read it.
        if (session == null) {
            return;
        }

        setContentView(R.layout.web_view);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            titleView = (TextView) findViewById(R.id.title);
            titleView.setText(extras.getString("title"));
            setTitle(titleView.getText());

            webView = (WebView) findViewById(R.id.web);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new MercuryWebViewClient(this));

            boolean authenticated = extras.getBoolean("authenticated");
            String url = extras.getString("url");
            // The origin check keeps the session token from being attached to a URL on another
            // scheme, host or port.
            if (authenticated && isBaseUrlOrigin(url)) {
                Map<String, String> authHeaders = new HashMap<String, String>();
                authHeaders.put("X-Mobile-Auth", session.authToken);
                // Headers passed to loadUrl go with this one request only. Later navigation inside
                // the page does not carry them.
                webView.loadUrl(url, authHeaders);

            } else {
                // This path is also taken for a null or unparsable URL, because isBaseUrlOrigin
                // returns false for those.
                webView.loadUrl(url);
            }

            if (extras.getBoolean("fromThermostatView", false)) {
                // save values
                int l = titleView.getPaddingLeft();
                int t = titleView.getPaddingTop();
                int b = titleView.getPaddingBottom();
                int r = titleView.getPaddingRight();
                // set background
                TypedArray a = this.obtainStyledAttributes(AttrIds.TITLE_ATTRS);
                Drawable parentBackground = a.getDrawable(16);
                titleView.setBackgroundDrawable(parentBackground);
                // re-apply padding
                titleView.setPadding(l, t, r, b);
            }

        } else {
            finish();
        }

    }

    /**
     * Hosts and schemes are compared ignoring case, and ports must be equal. Uri.getPort returns
     * −1 when no port is written. So a base with no port matches a URL with no port, but not the
     * same URL written with its default port spelled out.
     */
    private boolean isBaseUrlOrigin(String url) {
        if (url == null || session.baseUrl == null) {
            return false;
        }
        Uri target = Uri.parse(url);
        Uri base = Uri.parse(String.valueOf(session.baseUrl));
        return target.getHost() != null
                && target.getHost().equalsIgnoreCase(base.getHost())
                && target.getScheme() != null
                && target.getScheme().equalsIgnoreCase(base.getScheme())
                && target.getPort() == base.getPort();
    }

    /**
     * Keeps the pages that the shown page links to inside this view.
     */
    static class MercuryWebViewClient extends WebViewClient {
        private final MercuryWebView activity;

        MercuryWebViewClient(MercuryWebView activity) {
            this.activity = activity;
        }

        /**
         * The error is only logged. The WebView goes on showing its own error page, and the screen
         * stays open.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            AppLog.error(TAG, "Unable to load " + failingUrl + ": " + description);
        }
    }
}
