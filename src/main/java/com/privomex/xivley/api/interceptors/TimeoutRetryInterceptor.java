package com.privomex.xivley.api.interceptors;

import java.io.IOException;
import java.net.SocketTimeoutException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Retries exactly once after a socket timeout. A second timeout propagates to the caller.
 */
public class TimeoutRetryInterceptor implements Interceptor {

    /**
     * Shared by concurrent calls; the response returned by a call is kept in a local.
     */
    Response response;
    Request request;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response;
        try {
            response = chain.proceed(chain.request());
            request = chain.request();
        } catch (SocketTimeoutException e) {
            response = chain.proceed(chain.request());
        }

        return response;
    }
}
