/*
 * Declares Retrofit calls whose whole target URL comes from the caller through @Url. Each call
 * sends an explicit Content-Type header and an authorization header string exactly as passed in.
 * The three parsed calls differ only in the reply type: a token model, an organizations response,
 * or a list of responses to a posted key-value list. The fourth sends a caller-built RequestBody
 * and returns the reply unparsed.
 */
package com.privomex.xivley.api;

import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Url;

import com.privomex.xivley.app.model.KeyValueList;
import com.privomex.xivley.app.model.response.ApiResponse;
import com.privomex.xivley.model.token.TokenModel;
import com.privomex.xivley.model.token.organization.OrganizationsResponse;

import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public interface AuthorizedApi {

    @POST
    retrofit2.Call<TokenModel> postWithAuth(@Url String endPoint, @Header(value = "Content-Type") String contentType,
                                   @Header(value = "authorization") String auth);

    @retrofit2.http.GET
    retrofit2.Call<OrganizationsResponse> getWithAuth(@Url String endPoint, @Header(value = "Content-Type") String contentType,
                                             @Header(value = "authorization") String auth);

    @POST
    retrofit2.Call<List<ApiResponse>> postListWithAuth(@Url String endPoint, @Header(value = "Content-Type") String contentType,
                                              @Header(value = "authorization") String auth, @retrofit2.http.Body KeyValueList items);

    /**
     * The reply is an unparsed ResponseBody, so the caller must read and close it.
     */
    @POST
    retrofit2.Call<ResponseBody> postRequestWithAuth(@Url String endPoint, @Header(value = "Content-Type") String contentType,
                                            @Header(value = "authorization") String auth, @retrofit2.http.Body RequestBody body);
}
