package com.privomex.xivley.api.interceptors;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Retries exactly once on HTTP 500. The second response is returned whatever its code. The first
 * 500 response is closed before the retry.
 */
public class ServerErrorRetryInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = null;

        response = chain.proceed(chain.request());
        Request request = chain.request();

        if (response.code() == 500) {
            response.close();
            return chain.proceed(request.newBuilder().method(request.method(), request.body()).build());
        } else {
            return response;
        }
    }
}
