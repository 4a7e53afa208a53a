package com.privomex.xivley.util;

import android.util.Log;

import com.privomex.xivley.api.ApiClient;

import java.io.IOException;
import java.lang.annotation.Annotation;

public class ResponseParser {

    /**
     * Reads the error body of a response into ApiResponse using the Retrofit instance's converter.
     */
    public static ApiResponse parseResponse(c.l<?> response) {
        final c.e converter =
                ApiClient.getInstance().getRetrofit().b(ApiResponse.class, new Annotation[0]);
        ApiResponse apiResponse;

        try {
            apiResponse = (ApiResponse) converter.a(response.f());
        } catch (IOException ex) {
            Log.e("-- ", "parseError: ", ex);
            apiResponse = new ApiResponse();
        }
        return apiResponse;
    }
}
