package com.privomex.xivley.ui.base;

import retrofit2.Call;
import retrofit2.Response;

/**
 * How ApiClient reports the outcome of a request: onSuccess with the reply body, onResponse with
 * a non-2xx reply it leaves unparsed, onMessage with the error text the server sent, onFailure
 * when the request could not be sent or read, with a tag that names the request.
 */
public interface RequestCallback<T> {

    void onSuccess(Object response);

    /**
     * The raw Response is passed as it came; the caller reads its code or error body itself.
     */
    void onResponse(Response response);

    /**
     * Only some requests report server messages, so callers of the others need not handle it.
     */
    default void onMessage(String message) {
    }

    /**
     * message here is the tag that names the request, not error text from the server.
     */
    void onFailure(Call<T> call, Throwable t, String message);
}
