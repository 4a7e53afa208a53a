package com.privomex.xivley.api;

import c.b.i;
import c.b.o;
import c.b.x;

import com.privomex.xivley.app.model.KeyValueList;
import com.privomex.xivley.app.model.response.ApiResponse;
import com.privomex.xivley.model.token.TokenModel;
import com.privomex.xivley.model.token.organization.OrganizationsResponse;

import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Calls that pass the authorization header value per call rather than through an interceptor.
 * Every call also takes a caller-built endpoint and Content-Type.
 */
public interface AuthorizedApi {

    @o
    c.b_2<TokenModel> postWithAuth(@x String endPoint, @i(a = "Content-Type") String contentType,
                                   @i(a = "authorization") String auth);

    @c.b.f
    c.b_2<OrganizationsResponse> getWithAuth(@x String endPoint, @i(a = "Content-Type") String contentType,
                                             @i(a = "authorization") String auth);

    @o
    c.b_2<List<ApiResponse>> postListWithAuth(@x String endPoint, @i(a = "Content-Type") String contentType,
                                              @i(a = "authorization") String auth, @c.b.a_2 KeyValueList items);

    /**
     * Raw RequestBody in and ResponseBody out, so the caller handles encoding and parsing.
     */
    @o
    c.b_2<ResponseBody> postRequestWithAuth(@x String endPoint, @i(a = "Content-Type") String contentType,
                                            @i(a = "authorization") String auth, @c.b.a_2 RequestBody body);
}
