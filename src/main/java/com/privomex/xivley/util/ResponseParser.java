/*
 * Turns a failed Retrofit response's error body into an ApiResponse, using the app Retrofit's
 * response body converter for that class. A conversion IOException is logged and gives a new
 * ApiResponse, whose message is an empty string.
 */
package com.privomex.xivley.util;

import android.util.Log;

import com.privomex.xivley.api.ApiClient;

import java.io.IOException;
import java.lang.annotation.Annotation;

public class ResponseParser {

    public static ApiResponse parseResponse(retrofit2.Response<?> response) {
        final retrofit2.Converter converter =
                ApiClient.getInstance().getRetrofit().responseBodyConverter(ApiResponse.class, new Annotation[0]);
        ApiResponse apiResponse;

        try {
            apiResponse = (ApiResponse) converter.convert(response.errorBody());
        } catch (IOException ex) {
            Log.e("-- ", "parseError: ", ex);
            apiResponse = new ApiResponse();
        }
        return apiResponse;
    }
}
