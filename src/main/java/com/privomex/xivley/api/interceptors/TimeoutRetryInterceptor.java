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
     * Stored in fields, so concurrent calls overwrite each other's values.
     */
    Response response;
    Request request;

    @Override
    public Response intercept(Chain chain) throws IOException {
        try {
            response = chain.proceed(chain.request());
            request = chain.request();
        } catch (SocketTimeoutException e) {
            response = chain.proceed(chain.request());
        }

        return response;
    }
}
