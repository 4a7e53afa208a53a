package com.privomex.xivley.api;

import c.b.i;
import c.b.p;
import c.b.x;

import com.privomex.xivley.app.model.QueryResult;
import com.privomex.xivley.model.alert.AlertGroup;
import com.privomex.xivley.model.alert.AlertPlaceholder;
import com.privomex.xivley.ui.features.personalization.PersonalizationRequest;

import java.util.List;

/**
 * Content endpoints. The caller passes the Content-Type header explicitly on each call.
 */
public interface ContentApi {
    @c.b.f
    c.b_2<List<QueryResult>> fetchItems(@x String url, @i(a = "Content-Type") String contentType);

    @p
    c.b_2<QueryResult> updateItem(@x String url, @i(a = "Content-Type") String contentType, @c.b.a_2 PersonalizationRequest request);

    /**
     * The token goes in a header named "jwt", not in "authorization".
     */
    @p
    c.b_2<AlertPlaceholder> updateItemWithJwt(@x String url, @i(a = "Content-Type") String contentType,
                                              @i(a = "jwt") String auth, @c.b.a_2 AlertGroup request);
}
