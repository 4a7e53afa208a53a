/*
 * OkHttp interceptor that asks a subclass, before each request, whether the network is up. If it
 * is not, the call fails with an ApiException carrying a localized no-internet message, and
 * nothing is sent.
 */
package com.privomex.xivley.api.interceptors;

import android.content.Context;

import com.privomex.xivley.exception.ApiException;
import com.luxproducts.homecomfort.thermostat.R;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public abstract class NetworkCheckInterceptor implements Interceptor {

    private Context context;

    public NetworkCheckInterceptor(Context context) {
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        if (!isNetworkAvailable()) {
            throw new ApiException(context.getString(R.string.no_internet_available));
        }

        return chain.proceed(request);
    }

    /**
     * Subclasses supply this check; it runs on whichever thread OkHttp uses for the call.
     */
    public abstract boolean isNetworkAvailable();

}
