package net.lanlatra.android.web;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.lanlatra.android.http.AuthHeaders;

/**
 * Keeps the server's pages in the web view and signed in as the user: a link to a page of the
 * server loads with the user's headers, any other link is left to the web view.
 */
public class AppWebViewClient extends WebViewClient {
	private final String serverUrl;
	private final String userAgent;
	private final String authToken;

	public AppWebViewClient(String serverUrl, String userAgent, String authToken) {
		this.serverUrl = serverUrl;
		this.userAgent = userAgent;
		this.authToken = authToken;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// With no server URL, every link is left to the web view.
		if (serverUrl != null && isServerUrl(url)) {
			// Loading the page here lets the user's headers go with the request, and returning
			// true stops the web view's own load.
			view.loadUrl(url, AuthHeaders.create(userAgent, authToken));
			return true;
		}
		return false;
	}

	private boolean isServerUrl(String url) {
		if (!url.startsWith(serverUrl)) {
			return false;
		}
		// A match must end on a path boundary. With server "s", the links "s", "s/x", "s?q" and
		// "s#f" match but "sx" does not. A server ending in "/" already marks the boundary.
		if (url.length() == serverUrl.length() || serverUrl.endsWith("/")) {
			return true;
		}
		return "/?#".indexOf(url.charAt(serverUrl.length())) >= 0;
	}
}
