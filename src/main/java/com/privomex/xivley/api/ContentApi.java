/*
 * Declares Retrofit calls to caller-built URLs for content items: a GET that returns a list of
 * query results, and two PUTs that send a personalization request or an alert group.
 */
package com.privomex.xivley.api;

import retrofit2.http.Header;
import retrofit2.http.PUT;
import retrofit2.http.Url;

import com.privomex.xivley.app.model.QueryResult;
import com.privomex.xivley.model.alert.AlertGroup;
import com.privomex.xivley.model.alert.AlertPlaceholder;
import com.privomex.xivley.ui.features.personalization.PersonalizationRequest;

import java.util.List;

public interface ContentApi {
    @retrofit2.http.GET
    retrofit2.Call<List<QueryResult>> fetchItems(@Url String url, @Header(value = "Content-Type") String contentType);

    @PUT
    retrofit2.Call<QueryResult> updateItem(@Url String url, @Header(value = "Content-Type") String contentType, @retrofit2.http.Body PersonalizationRequest request);

    /**
     * The token travels in a header named jwt, not in the authorization header that the
     * AuthorizedApi calls use.
     */
    @PUT
    retrofit2.Call<AlertPlaceholder> updateItemWithJwt(@Url String url, @Header(value = "Content-Type") String contentType,
                                              @Header(value = "jwt") String auth, @retrofit2.http.Body AlertGroup request);
}
