/*
 * Wraps the app's HTTP requests in one shared client: each public method builds a call from an
 * interface created on the stored Retrofit instance, enqueues it asynchronously and reports the
 * outcome to the caller's RequestCallback rather than returning it. Successful replies go to
 * onSuccess, HTTP errors go either to onResponse with the raw reply or to onMessage with text
 * parsed by ResponseParser or a localized fallback, and transport failures go to onFailure with a
 * short label. createUserInCloud and fetchUserLocations can hand the same callback to each other,
 * so one caller request may span two network calls.
 */
package com.privomex.xivley.api;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.privomex.xivley.LuxApp;
import com.privomex.xivley.util.ApiResponse;
import com.privomex.xivley.util.PrefsManager;
import com.privomex.xivley.util.ResponseParser;
import com.privomex.xivley.app.model.Geofence;
import com.privomex.xivley.app.model.KeyValue;
import com.privomex.xivley.app.model.KeyValueList;
import com.privomex.xivley.app.model.QueryResult;
import com.privomex.xivley.app.model.WeatherReport;
import com.privomex.xivley.model.alert.AlertGroup;
import com.privomex.xivley.model.alert.AlertPlaceholder;
import com.privomex.xivley.model.alert.AlertSettings;
import com.privomex.xivley.model.alert.AlertTag;
import com.privomex.xivley.app.model.base.ProgramLocation;
import com.privomex.xivley.app.model.base.ProgramWrapper;
import com.privomex.xivley.app.model.base.SuccessResponse;
import com.privomex.xivley.app.model.base.SuccessResult;
import com.privomex.xivley.model.device.DeviceEntry;
import com.privomex.xivley.model.device.DeviceResponse;
import com.privomex.xivley.model.device.DeviceTag;
import com.privomex.xivley.model.device.NetworkList;
import com.privomex.xivley.model.device.WifiConfig;
import com.privomex.xivley.app.model.invitation.Invitation;
import com.privomex.xivley.app.model.invitation.InvitationDetails;
import com.privomex.xivley.app.model.invitation.InvitationRequest;
import com.privomex.xivley.app.model.invitation.InvitationResult;
import com.privomex.xivley.app.model.invitation.InvitationUpdateRequest;
import com.privomex.xivley.app.model.location.Location;
import com.privomex.xivley.app.model.schedule.DailyRuntime;
import com.privomex.xivley.app.model.schedule.Thermostat;
import com.privomex.xivley.model.token.TokenModel;
import com.privomex.xivley.model.token.organization.LocationDetails;
import com.privomex.xivley.model.token.organization.OrganizationsResponse;
import com.privomex.xivley.app.model.user.GeofenceStatus;
import com.privomex.xivley.app.model.user.UserProfile;
import com.privomex.xivley.util2.ApiUrls;
import com.privomex.xivley.util2.AppUtils;
import com.privomex.xivley.model.RequestStatus;
import com.privomex.xivley.ui.base.RequestCallback;
import com.privomex.xivley.ui.features.personalization.PersonalizationRequest;
import com.luxproducts.homecomfort.thermostat.R;

import java.util.ArrayList;
import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * Holds one lazily created instance reached through getInstance. The constructor leaves the
 * Retrofit field null, so callers must supply it through setRetrofit before issuing any request.
 */
public class ApiClient {
    /**
     * Created on the first getInstance call and kept for the rest of the process, since nothing in
     * this class clears it again.
     */
    private static ApiClient instance;
    /**
     * Shared by every request method, each of which calls retrofit.create on it for every request.
     * Replacing it through setRetrofit affects only calls built afterwards, because a Call that is
     * already enqueued keeps the Retrofit it was made from.
     */
    private Retrofit retrofit;

    private ApiClient() {
    }

    /**
     * Lazily creates the instance with a plain null check on first use, then returns that same
     * object on every later call.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    /**
     * Returns whatever was last passed to setRetrofit, or null if setRetrofit has not been called
     * yet.
     */
    public Retrofit getRetrofit() {
        return retrofit;
    }

    /**
     * Must run before any request method, because each of them dereferences this field to build
     * its call.
     */
    public void setRetrofit(Retrofit retrofit) {
        this.retrofit = retrofit;
    }

    /**
     * Renews a session by posting to a fixed absolute URL with the token sent as a Bearer header.
     * A TokenModel reply goes to onSuccess, and an HTTP error goes unparsed to onResponse.
     */
    public void renewSession(String token, final RequestCallback callback) {
        String url = "https://id.xively.com/api/v1//sessions/renew-session";
        // For token "abc" the header value becomes "Bearer abc". The other token-based methods
        // here build their header the same way.
        String authorization = "Bearer " + token;
        Call<TokenModel> call = retrofit.create(AuthorizedApi.class).postWithAuth(url, "application/json", authorization);
        call.enqueue(new Callback<TokenModel>() {
            @Override
            public void onResponse(Call<TokenModel> call, Response<TokenModel> response) {
                // The body is read before the status check but is used only when the reply is
                // successful and non-null. A successful reply with an empty body therefore invokes
                // no callback method at all.
                TokenModel data = response.body();
                if (response.isSuccessful()) {
                    if (data != null) {
                        callback.onSuccess(data);
                    }
                } else {
                    callback.onResponse(response);
                }
            }

            @Override
            public void onFailure(Call<TokenModel> call, Throwable t) {
                // The third argument is the label handed to the callback together with the
                // failure. Here it is "logout", whereas most other methods use a label close to
                // their own name.
                callback.onFailure(call, t, "logout");
            }
        });
    }

    /**
     * Fetches the organization list with a Bearer token, taking the URL from ApiUrls instead of a
     * literal. As in renewSession, a successful reply with an empty body produces no callback.
     */
    public void getOrganizationList(String token, final RequestCallback callback) {
        String url = ApiUrls.organizationsUrl();
        String authorization = "Bearer " + token;
        Call<OrganizationsResponse> call = retrofit.create(AuthorizedApi.class).getWithAuth(url, "application/json", authorization);
        call.enqueue(new Callback<OrganizationsResponse>() {
            @Override
            public void onResponse(Call<OrganizationsResponse> call, Response<OrganizationsResponse> response) {
                if (response.isSuccessful()) {
                    OrganizationsResponse data = response.body();
                    if (data != null) {
                        callback.onSuccess(data);
                    }
                } else {
                    callback.onResponse(response);
                }
            }

            @Override
            public void onFailure(Call<OrganizationsResponse> call, Throwable t) {
                callback.onFailure(call, t, "getOrganizationList");
            }
        });
    }

    /**
     * Posts a key/value batch with a Bearer JWT. Unlike renewSession, no null check guards the
     * success path, so the decoded list, possibly null, goes straight to onSuccess.
     */
    public void fetchDeviceInfo(String jwt, KeyValueList postData, final RequestCallback callback) {
        String url = "https://blueprint.xively.com/api/v1/batch";
        String authToken = "Bearer " + jwt;
        // The reply type is written fully qualified because a different ApiResponse class, from
        // the util package, is imported into this file for error parsing.
        Call<List<com.privomex.xivley.app.model.response.ApiResponse>> responseCall = retrofit.create(AuthorizedApi.class).postListWithAuth(url,
                "application/json", authToken, postData);
        responseCall.enqueue(new Callback<List<com.privomex.xivley.app.model.response.ApiResponse>>() {
            @Override
            public void onResponse(Call<List<com.privomex.xivley.app.model.response.ApiResponse>> call,
                                   Response<List<com.privomex.xivley.app.model.response.ApiResponse>> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onResponse(response);
                }
            }

            @Override
            public void onFailure(Call<List<com.privomex.xivley.app.model.response.ApiResponse>> call, Throwable t) {
                callback.onFailure(call, t, "deviceInfo");
            }
        });
    }

    /**
     * Lists the account's devices through the batch request of fetchDeviceInfo; each reply entry
     * holds one page of them.
     */
    public void getDevices(String jwt, String accountId, final RequestCallback callback) {
        // Builds a one-entry list: accountId "a1" yields a KeyValueList holding only the pair
        // accountId=a1.
        List<KeyValue> keyValues = new ArrayList<>();
        keyValues.add(new KeyValue("accountId", accountId));
        KeyValueList postData = new KeyValueList();
        postData.setKeyValues(keyValues);
        // All reply handling, including the failure label "deviceInfo", comes from
        // fetchDeviceInfo.
        fetchDeviceInfo(jwt, postData, callback);
    }

    /**
     * Requests a NetworkList through SystemApi. No URL or token is passed here, so the endpoint
     * comes entirely from SystemApi and the Retrofit base URL.
     */
    public void scanNetworks(final RequestCallback callback) {
        Call<NetworkList> call = retrofit.create(SystemApi.class).scanSystem();
        call.enqueue(new Callback<NetworkList>() {
            @Override
            public void onResponse(Call<NetworkList> call, Response<NetworkList> response) {
                if (response.isSuccessful()) {
                    NetworkList data = response.body();
                    if (data != null) {
                        callback.onSuccess(data);
                    }
                } else {
                    callback.onResponse(response);
                }
            }

            @Override
            public void onFailure(Call<NetworkList> call, Throwable t) {
                callback.onFailure(call, t, "networkListScan");
            }
        });
    }

    /**
     * Sends the caller's WifiConfig as the JSON request body and delivers the returned DeviceTag.
     * HTTP errors go back unparsed through onResponse.
     */
    public void configureNetwork(WifiConfig wifiConfig, final RequestCallback callback) {
        Call<DeviceTag> call = retrofit.create(SystemApi.class).postNetworkSettings("application/json",
                wifiConfig);
        call.enqueue(new Callback<DeviceTag>() {
            @Override
            public void onResponse(Call<DeviceTag> call, Response<DeviceTag> response) {
                if (response.isSuccessful()) {
                    DeviceTag data = response.body();
                    if (data != null) {
                        callback.onSuccess(data);
                    }
                } else {
                    callback.onResponse(response);
                }
            }

            @Override
            public void onFailure(Call<DeviceTag> call, Throwable t) {
                callback.onFailure(call, t, "configureNetwork");
            }
        });
    }

    /**
     * Reads system information as a DeviceEntry through SystemApi, with the same success, error
     * and failure routing as scanNetworks.
     */
    public void getKonoDeviceInfo(final RequestCallback callback) {
        Call<DeviceEntry> call = retrofit.create(SystemApi.class).getSystemInfo();
        call.enqueue(new Callback<DeviceEntry>() {
            @Override
            public void onResponse(Call<DeviceEntry> call, Response<DeviceEntry> response) {
                if (response.isSuccessful()) {
                    DeviceEntry data = response.body();
                    if (data != null) {
                        callback.onSuccess(data);
                    }
                } else {
                    callback.onResponse(response);
                }
            }

            @Override
            public void onFailure(Call<DeviceEntry> call, Throwable t) {
                callback.onFailure(call, t, "konoDeviceInfo");
            }
        });
    }

    /**
     * Forwards the caller's JsonObject unchanged to sendIoctl, so the caller decides the whole
     * command content. The result arrives as a DeviceResponse.
     */
    public void exitApMode(JsonObject postData, final RequestCallback callback) {
        Call<DeviceResponse> call = retrofit.create(SystemApi.class).sendIoctl(postData);
        call.enqueue(new Callback<DeviceResponse>() {
            @Override
            public void onResponse(Call<DeviceResponse> call, Response<DeviceResponse> response) {
                if (response.isSuccessful()) {
                    DeviceResponse data = response.body();
                    if (data != null) {
                        callback.onSuccess(data);
                    }
                } else {
                    callback.onResponse(response);
                }
            }

            @Override
            public void onFailure(Call<DeviceResponse> call, Throwable t) {
                callback.onFailure(call, t, "exitApMode");
            }
        });
    }

    /**
     * Checks program eligibility for one location and returns the ProgramWrapper list, possibly
     * null, on success. HTTP errors are turned into text for onMessage rather than passed to
     * onResponse.
     */
    public void getLanlaTraEligibility(String locationId, final RequestCallback callback) {
        // This is a relative path, unlike the absolute URLs most other methods use. For example,
        // location "L1" gives "lanlatra/L1/eligibility".
        String url = "lanlatra/" + locationId + "/eligibility";
        Call<List<ProgramWrapper>> responseCall = retrofit.create(LuxApi.class).listFromUrl(url);
        responseCall.enqueue(new Callback<List<ProgramWrapper>>() {
            @Override
            public void onResponse(Call<List<ProgramWrapper>> call, Response<List<ProgramWrapper>> response) {
                List<ProgramWrapper> data = response.body();
                if (response.isSuccessful()) {
                    callback.onSuccess(data);
                } else if (response.errorBody() != null) {
                    // Unlike most methods here, a parsed message is forwarded even when it is
                    // empty. Only a null parse result falls back to the generic try-again text.
                    ApiResponse apiResponse = ResponseParser.parseResponse(response);
                    if (apiResponse != null) {
                        callback.onMessage(apiResponse.getMessage());
                    } else {
                        callback.onMessage(LuxApp.getAppContext().getString(R.string.try_again_error_msg));
                    }
                } else {
                    // An error reply that has no body also gets the generic try_again_error_msg
                    // text, looked up through the application context.
                    callback.onMessage(LuxApp.getAppContext().getString(R.string.try_again_error_msg));
                }
            }

            @Override
            public void onFailure(Call<List<ProgramWrapper>> call, Throwable t) {
                callback.onFailure(call, t, "DR Eligibility");
            }
        });
    }

    /**
     * Collects available programs for several locations in one request. Each id is copied into a
     * JSON array, so ["a","b"] becomes {"locationsids":["a","b"]} and an empty list sends an empty
     * array.
     */
    public void getAvailableDrPrograms(ArrayList<String> postData, final RequestCallback callback) {
        JsonArray list = new JsonArray();
        for (String id : postData) {
            list.add(id);
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.add("locationsids", list);

        // Posted to a relative path, like the eligibility call. The ProgramLocation list, possibly
        // null, is delivered as is on success.
        Call<List<ProgramLocation>> call = retrofit.create(LuxApi.class).postForDeviceList("lanlatra/programs/available", jsonObject);
        call.enqueue(new Callback<List<ProgramLocation>>() {
            @Override
            public void onResponse(Call<List<ProgramLocation>> call, Response<List<ProgramLocation>> response) {
                List<ProgramLocation> data = response.body();
                if (response.isSuccessful()) {
                    callback.onSuccess(data);
                } else if (response.errorBody() != null) {
                    ApiResponse apiResponse = ResponseParser.parseResponse(response);
                    // Both an unparseable error body and an empty message fall back to the
                    // not_eligible_for_DR_programs text, not the generic try-again text used
                    // elsewhere.
                    if (apiResponse != null && !apiResponse.getMessage().isEmpty()) {
                        callback.onMessage(apiResponse.getMessage());
                    } else {
                        callback.onMessage(LuxApp.getAppContext().getString(R.string.not_eligible_for_DR_programs));
                    }
                } else {
                    callback.onMessage(LuxApp.getAppContext().getString(R.string.not_eligible_for_DR_programs));
                }
            }

            @Override
            public void onFailure(Call<List<ProgramLocation>> call, Throwable t) {
                callback.onFailure(call, t, "DR Eligibility");
            }
        });
    }

    /**
     * Enrolls a location using a two-field JSON body. For example, email "a@b" with status 1 sends
     * {"programemail":"a@b","ehenrollstatus":1} to "lanlatra/<locationID>/enroll".
     */
    public void enrollDrProgram(String email, int status, String locationID, final RequestCallback callback) {
        String url = "lanlatra/" + locationID + "/enroll";
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("programemail", email);
        jsonObject.addProperty("ehenrollstatus", status);

        Call<SuccessResponse> call = retrofit.create(LuxApi.class).postCommandToUrl(url, jsonObject);
        call.enqueue(new Callback<SuccessResponse>() {
            @Override
            public void onResponse(Call<SuccessResponse> call, Response<SuccessResponse> response) {
                SuccessResponse data = response.body();
                // The success body is passed on even if it is null, while HTTP errors go back
                // unparsed through onResponse.
                if (response.isSuccessful()) {
                    callback.onSuccess(data);
                } else {
                    callback.onResponse(response);
                }
            }

            @Override
            public void onFailure(Call<SuccessResponse> call, Throwable t) {
                callback.onFailure(call, t, "DR Eligibility");
            }
        });
    }

    /**
     * Opts the given devices out in one request. For example, ids ["d1","d2"] produce
     * {"deviceids":["d1","d2"],"optoutfrom":"2"}.
     */
    public void optOutFromDr(ArrayList<String> postData, final RequestCallback callback) {
        JsonArray list = new JsonArray();
        for (String id : postData) {
            list.add(id);
        }
        JsonObject jsonObject = new JsonObject();
        jsonObject.add("deviceids", list);
        // Written as the JSON string "2", not a number, because addProperty receives a String
        // here.
        jsonObject.addProperty("optoutfrom", "2");

        Call<SuccessResult> call = retrofit.create(LuxApi.class).postForResult("demandresponse/optout", jsonObject);
        call.enqueue(new Callback<SuccessResult>() {
            @Override
            public void onResponse(Call<SuccessResult> call, Response<SuccessResult> response) {
                SuccessResult data = response.body();
                if (response.isSuccessful()) {
                    callback.onSuccess(data);
                } else {
                    callback.onResponse(response);
                }
            }

            @Override
            public void onFailure(Call<SuccessResult> call, Throwable t) {
                callback.onFailure(call, t, "Opt-Out from DR");
            }
        });
    }

    /**
     * Fetches survey items for a link token and delivers the decoded list, possibly null, through
     * onSuccess. HTTP errors go unparsed to onResponse.
     */
    public void getSurvey(String token, final RequestCallback callback) {
        // The token becomes the value of the link parameter, while linktype and group are the same
        // on every call.
        String url = "https://gateway.survey-service.example/Dev/common/getsurvey?link=" +token +"&linktype=1&group=f9f77816-a51b-499f-b84b-0bcde72a5406";
        Call<List<QueryResult>> responseCall = retrofit.create(ContentApi.class).fetchItems(url, "application/json");
        responseCall.enqueue(new Callback<List<QueryResult>>() {
            @Override
            public void onResponse(Call<List<QueryResult>> call, Response<List<QueryResult>> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onResponse(response);
                }
            }

            @Override
            public void onFailure(Call<List<QueryResult>> call, Throwable t) {
                callback.onFailure(call, t, "personalization");
            }
        });
    }

    /**
     * Submits all personalization answers in one request body and returns the single QueryResult
     * the service sends back. Both survey methods share the "personalization" failure label.
     */
    public void submitSurveyBulk(PersonalizationRequest surveyBulk, final RequestCallback callback) {
        String url = "https://gateway.survey-service.example/Dev/common/surveybulk";
        Call<QueryResult> responseCall = retrofit.create(ContentApi.class).updateItem(url,
              "application/json",surveyBulk);
        responseCall.enqueue(new Callback<QueryResult>() {
            @Override
            public void onResponse(Call<QueryResult> call, Response<QueryResult> response) {
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    callback.onResponse(response);
                }
            }

            @Override
            public void onFailure(Call<QueryResult> call, Throwable t) {
                callback.onFailure(call, t, "personalization");
            }
        });
    }

    /**
     * Posts a whole AlertGroup in one bulk request, authenticated with the JWT currently stored in
     * preferences instead of one passed by the caller.
     */
    public void addAlert(AlertGroup alertGroupList, final RequestCallback callback) {
        String url = "https://gateway.survey-service.example/Dev/alerts/bulk";
        // Read at call time, so a JWT must already have been saved through PrefsManager. It is
        // sent without the "Bearer " prefix that the other token-based methods add.
        String jwt = PrefsManager.getInstance().getJwt();
        // The returned AlertPlaceholder, possibly null, goes to onSuccess, and HTTP errors go
        // unparsed to onResponse.
        Call<AlertPlaceholder> call = retrofit.create(ContentApi.class).updateItemWithJwt(url, "application/json",
                jwt, alertGroupList);
        call.enqueue(new Callback<AlertPlaceholder>() {
            @Override
            public void onResponse(Call<AlertPlaceholder> call, Response<AlertPlaceholder> response) {
                if (response.isSuccessful()) {
                    AlertPlaceholder alertPlaceholder = response.body();
                    callback.onSuccess(alertPlaceholder);
                } else {
                    callback.onResponse(response);
                }
            }

            @Override
            public void onFailure(Call<AlertPlaceholder> call, Throwable t) {
                callback.onFailure(call, t, "AddAlert");
            }
        });
    }

    /**
     * Pairs a device with a location by posting the caller's JSON body. The location id travels in
     * the locationid query parameter.
     */
    public void pairDevice(String locationId, JsonObject deviceIdJsonObject, final RequestCallback callback) {
        String url = "https://www.thermo-cloud.example/api/pair?locationid=" + locationId;
        Call<Thermostat> call = retrofit.create(LuxApi.class).postJsonToUrl(url, deviceIdJsonObject);
        call.enqueue(new Callback<Thermostat>() {
            @Override
            public void onResponse(Call<Thermostat> call, Response<Thermostat> response) {
                if (response.isSuccessful()) {
                    Thermostat data = response.body();
                    callback.onSuccess(data);
                } else if (response.errorBody() != null) {
                    ApiResponse apiResponse = ResponseParser.parseResponse(response);
                    if (apiResponse != null && !apiResponse.getMessage().isEmpty()) {
                        String errorMessage = apiResponse.getMessage();
                        callback.onMessage(errorMessage);
                    } else {
                        callback.onResponse(response);
                    }
                } else {
                    callback.onResponse(response);
                }
            }

            @Override
            public void onFailure(Call<Thermostat> call, Throwable t) {
                callback.onFailure(call, t, "pairDevice");
            }
        });
    }

    /**
     * Removes a pairing by sending only the id. For example, deleting "t9" sends {"id":"t9"}.
     */
    public void deleteDevice(final String id, final RequestCallback callback) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("id", id);
        Call<Thermostat> call = retrofit.create(LuxApi.class).deletePair(jsonObject);
        call.enqueue(new Callback<Thermostat>() {
            @Override
            public void onResponse(Call<Thermostat> call, Response<Thermostat> response) {
                if (response.isSuccessful()) {
                    Thermostat data = response.body();
                    if (data != null) {
                        // The reply's id is overwritten with the requested one. A receiver can
                        // then tell which device was removed, even when the reply carries a
                        // different id or none.
                        data.setId(id);
                    }
                    callback.onSuccess(data);
                } else if (response.errorBody() != null) {
                    ApiResponse apiResponse = ResponseParser.parseResponse(response);
                    if (apiResponse != null && !apiResponse.getMessage().isEmpty()) {
                        String errorMessage = apiResponse.getMessage();
                        callback.onMessage(errorMessage);
                    } else {
                        callback.onResponse(response);
                    }
                } else {
                    callback.onResponse(response);
                }
            }

            @Override
            public void onFailure(Call<Thermostat> call, Throwable t) {
                callback.onFailure(call, t, "deleteDevice");
            }
        });
    }

    /**
     * Posts a prebuilt RequestBody to the same batch endpoint as fetchDeviceInfo, but keeps the
     * reply as a raw body instead of decoding it.
     */
    public void batchUpdateUserInfo(String jwt, RequestBody postData,
                                    final RequestCallback callback) {
        String url = "https://blueprint.xively.com/api/v1/batch";
        String authorization = "Bearer " + jwt;
        Call<ResponseBody> call = retrofit.create(
                AuthorizedApi.class).postRequestWithAuth(url, "application/json", authorization
                , postData);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ResponseBody data = response.body();
                if (response.isSuccessful()) {
                    // The receiver gets the raw ResponseBody, possibly null. OkHttp expects such a
                    // body to be closed once it has been read.
                    callback.onSuccess(data);
                } else {
                    callback.onResponse(response);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                callback.onFailure(call, t, "batchUpdateUserInfo");
            }
        });
    }

    /**
     * Creates the cloud user record. When the server reports that the user already exists, the
     * request turns into fetchUserLocations with the same callback, so the caller receives one
     * outcome from whichever request ends the chain.
     */
    public void createUserInCloud(final RequestCallback callback) {
        Call<UserProfile> createUserRequest = retrofit.create(LuxApi.class).createUser();
        createUserRequest.enqueue(new Callback<UserProfile>() {
            @Override
            public void onResponse(Call<UserProfile> call,
                                   Response<UserProfile> response) {
                if (response.isSuccessful()) {
                    UserProfile data = response.body();
                    if (data != null) {
                        callback.onSuccess(data);
                    } else {
                        // A successful reply without a body still counts as success, but the
                        // callback receives the String "error" instead of a UserProfile, so
                        // receivers have to check the type.
                        callback.onSuccess("error");
                    }
                } else if (response.errorBody() != null) {
                    ApiResponse apiResponse = ResponseParser.parseResponse(response);
                    if (apiResponse != null && !apiResponse.getMessage().isEmpty()) {
                        // The user is already registered, so load the existing user instead.
                        if (apiResponse.getMessage().contains(LuxApp.getAppContext().getString(R.string.error_user_already_exist))) {
                            // The match uses contains, so any message that includes the resource
                            // text, even with other words around it, takes this path.
                            fetchUserLocations(callback);
                        } else {
                            callback.onMessage(apiResponse.getMessage());
                        }
                    } else {
                        callback.onMessage(LuxApp.getAppContext().getString(R.string.try_again_error_msg));
                    }
                } else {
                    callback.onMessage(LuxApp.getAppContext().getString(R.string.try_again_error_msg));
                }
            }

            @Override
            public void onFailure(Call<UserProfile> call, Throwable t) {
                callback.onFailure(call, t, "createUserInCloud");
            }
        });
    }

    /**
     * The caller's loading flag is copied into the returned Location, so the receiver knows
     * whether this fetch came from a loading state. The body is assumed non-null on success.
     */
    public void getLocation(final String locationID, final boolean loading, final RequestCallback callback) {
        String url = "https://www.thermo-cloud.example/api//location?locationid=" + locationID;
        Call<Location> call = retrofit.create(LuxApi.class).getLocation(url);
        call.enqueue(new Callback<Location>() {
            @Override
            public void onResponse(Call<Location> call, Response<Location> response) {
                if (response.isSuccessful()) {
                    Location location = response.body();
                    location.setLoading(loading);
                    callback.onSuccess(location);
                } else if (response.errorBody() != null) {
                    ApiResponse apiResponse = ResponseParser.parseResponse(response);
                    if (apiResponse != null && !apiResponse.getMessage().isEmpty()) {
                        callback.onMessage(apiResponse.getMessage());
                    } else {
                        callback.onMessage(LuxApp.getAppContext().getString(R.string.try_again_error_msg));
                    }
                } else {
                    callback.onMessage(LuxApp.getAppContext().getString(R.string.try_again_error_msg));
                }
            }

            @Override
            public void onFailure(Call<Location> call, Throwable t) {
                callback.onFailure(call, t, "getUserLocations");
            }
        });
    }

    /**
     * Loads the user for the brand key from AppUtils. A user-not-found message leads to
     * createUserInCloud with the same callback, and any other error becomes onMessage text.
     */
    public void fetchUserLocations(final RequestCallback callback) {
        Call<UserProfile> createUserRequest = retrofit.create(LuxApi.class).getLocationUserByPartner(AppUtils.getBrandKey());
        createUserRequest.enqueue(new Callback<UserProfile>() {
            @Override
            public void onResponse(Call<UserProfile> call, Response<UserProfile> response) {
                if (response.isSuccessful()) {
                    UserProfile data = response.body();
                    callback.onSuccess(data);
                } else if (response.errorBody() != null) {
                    ApiResponse apiResponse = ResponseParser.parseResponse(response);
                    if (apiResponse != null && !apiResponse.getMessage().isEmpty()) {
                        String errorMessage = apiResponse.getMessage();
                        // The user does not exist yet, so create it first.
                        if (errorMessage.equalsIgnoreCase(LuxApp.getAppContext().getString(R.string.user_not_found))) {
                            // Unlike the contains check in createUserInCloud, this path needs the
                            // whole message to equal the resource text apart from letter case.
                            createUserInCloud(callback);
                        } else {
                            callback.onMessage(errorMessage);
                        }
                    } else {
                        callback.onMessage(LuxApp.getAppContext().getString(R.string.try_again_error_msg));
                    }
                } else {
                    callback.onMessage(LuxApp.getAppContext().getString(R.string.try_again_error_msg));
                }
            }

            @Override
            public void onFailure(Call<UserProfile> call, Throwable t) {
                callback.onFailure(call, t, "getUserLocations ");
            }
        });
    }

    /**
     * Creates a location from LocationDetails and returns the created Location. An error without a
     * usable message falls back to the raw reply through onResponse, not to generic text.
     */
    public void createLocation(LocationDetails location, final RequestCallback callback) {
        Call<Location> call = retrofit.create(LuxApi.class).createLocation(location);
        call.enqueue(new Callback<Location>() {
            @Override
            public void onResponse(Call<Location> call, Response<Location> response) {
                if (response.isSuccessful()) {
                    Location data = response.body();
                    callback.onSuccess(data);
                } else if (response.errorBody() != null) {
                    ApiResponse apiResponse = ResponseParser.parseResponse(response);
                    if (apiResponse != null && !apiResponse.getMessage().isEmpty()) {
                        String errorMessage = apiResponse.getMessage();
                        callback.onMessage(errorMessage);
                    } else {
                        callback.onResponse(response);
                    }
                } else {
                    callback.onResponse(response);
                }
            }

            @Override
            public void onFailure(Call<Location> call, Throwable t) {
                callback.onFailure(call, t, "createLocation");
            }
        });
    }

    /**
     * Updates the location named by the locationid query parameter, sending the full Location
     * object as the body.
     */
    public void updateLocation(Location location, String locationID, final RequestCallback callback) {
        String url = "https://www.thermo-cloud.example/api/location?locationid=" + locationID;
        Call<Location> call = retrofit.create(LuxApi.class).updateLocation(url, location);
        call.enqueue(new Callback<Location>() {
            @Override
            public void onResponse(Call<Location> call, Response<Location> response) {
                if (response.isSuccessful()) {
                    Location location2 = response.body();
                    // The returned Location is flagged as being in edit mode before delivery, so
                    // receivers can tell it apart from a plain fetch. This step relies on the
                    // success body being non-null.
                    location2.setEditMode(true);
                    callback.onSuccess(location2);
                } else if (response.errorBody() != null) {
                    ApiResponse apiResponse = ResponseParser.parseResponse(response);
                    if (apiResponse != null && !apiResponse.getMessage().isEmpty()) {
                        callback.onMessage(apiResponse.getMessage());
                    } else {
                        callback.onMessage(LuxApp.getAppContext().getString(R.string.try_again_error_msg));
                    }
                } else {
                    callback.onMessage(LuxApp.getAppContext().getString(R.string.try_again_error_msg));
                }
            }

            @Override
            public void onFailure(Call<Location> call, Throwable t) {
                callback.onFailure(call, t, "updateLocation");
            }
        });
    }

    public void deleteLocation(final String locationId, final RequestCallback callback) {
        String url = "https://www.thermo-cloud.example/api/location?locationid=" + locationId;
        Call<Location> call = retrofit.create(LuxApi.class).deleteResource(url);
        call.enqueue(new Callback<Location>() {
            @Override
            public void onResponse(Call<Location> call, Response<Location> response) {
                if (response.isSuccessful()) {
                    Location location = response.body();
                    if (location != null) {
                        // The requested id is stamped onto the returned Location so the receiver
                        // knows which location was removed. A null body is delivered as null.
                        location.setId(locationId);
                    }
                    callback.onSuccess(location);
                } else if (response.errorBody() != null) {
                    ApiResponse apiResponse = ResponseParser.parseResponse(response);
                    if (apiResponse != null && !apiResponse.getMessage().isEmpty()) {
                        callback.onMessage(apiResponse.getMessage());
                    } else {
                        callback.onMessage(LuxApp.getAppContext().getString(R.string.try_again_error_msg));
                    }
                } else {
                    callback.onMessage(LuxApp.getAppContext().getString(R.string.try_again_error_msg));
                }
            }

            @Override
            public void onFailure(Call<Location> call, Throwable t) {
                callback.onFailure(call, t, "deleteLocation");
            }
        });
    }

    /**
     * Saves the caller's UserProfile. This is the only method here that checks its callback for
     * null; with a null callback, both the reply and any failure are ignored.
     */
    public void updateUser(UserProfile userProfile, final RequestCallback callback) {
        Call<UserProfile> call = retrofit.create(LuxApi.class).updateUser(userProfile);
        call.enqueue(new Callback<UserProfile>() {
            @Override
            public void onResponse(Call<UserProfile> call, Response<UserProfile> response) {
                if (callback != null) {
                    if (response.isSuccessful()) {
                        UserProfile serverResponse = response.body();
                        callback.onSuccess(serverResponse);
                    } else if (response.errorBody() != null) {
                        ApiResponse apiResponse = ResponseParser.parseResponse(response);
                        if (apiResponse != null && !apiResponse.getMessage().isEmpty()) {
                            callback.onMessage(apiResponse.getMessage());
                        } else {
                            callback.onMessage(LuxApp.getAppContext().getString(R.string.try_again_error_msg));
                        }
                    } else {
                        callback.onMessage(LuxApp.getAppContext().getString(R.string.try_again_error_msg));
                    }
                }
            }

            @Override
            public void onFailure(Call<UserProfile> call, Throwable t) {
                if (callback != null) {
                    callback.onFailure(call, t, "updateUserInfo");
                }
            }
        });
    }

    /**
     * Fetches one device by id. The id is handed to getDevice rather than built into a URL here,
     * and errors follow the message-based routing.
     */
    public void getDeviceInfo(String id, final RequestCallback callback) {
        Call<Thermostat> call = retrofit.create(LuxApi.class).getDevice(id);
        call.enqueue(new Callback<Thermostat>() {
            @Override
            public void onResponse(Call<Thermostat> call, Response<Thermostat> response) {
                if (response.isSuccessful()) {
                    Thermostat deviceInfo = response.body();
                    callback.onSuccess(deviceInfo);
                } else if (response.errorBody() != null) {
                    ApiResponse apiResponse = ResponseParser.parseResponse(response);
                    if (apiResponse != null && !apiResponse.getMessage().isEmpty()) {
                        callback.onMessage(apiResponse.getMessage());
                    } else {
                        callback.onMessage(LuxApp.getAppContext().getString(R.string.try_again_error_msg));
                    }
                } else {
                    callback.onMessage(LuxApp.getAppContext().getString(R.string.try_again_error_msg));
                }
            }

            @Override
            public void onFailure(Call<Thermostat> call, Throwable t) {
                callback.onFailure(call, t, "getDeviceInfo");
            }
        });
    }

    /**
     * Sends the modified Thermostat for the given id and returns the server's copy, with the same
     * message-based error routing as getDeviceInfo.
     */
    public void updateDeviceInfo(String id, Thermostat device, final RequestCallback callback) {
        Call<Thermostat> call = retrofit.create(LuxApi.class).updateDevice(id, device);
        call.enqueue(new Callback<Thermostat>() {
            @Override
            public void onResponse(Call<Thermostat> call, Response<Thermostat> response) {
                if (response.isSuccessful()) {
                    Thermostat deviceInfo = response.body();
                    callback.onSuccess(deviceInfo);
                } else if (response.errorBody() != null) {
                    ApiResponse apiResponse = ResponseParser.parseResponse(response);
                    if (apiResponse != null && !apiResponse.getMessage().isEmpty()) {
                        callback.onMessage(apiResponse.getMessage());
                    } else {
                        callback.onMessage(LuxApp.getAppContext().getString(R.string.try_again_error_msg));
                    }
                } else {
                    callback.onMessage(LuxApp.getAppContext().getString(R.string.try_again_error_msg));
                }
            }

            @Override
            public void onFailure(Call<Thermostat> call, Throwable t) {
                callback.onFailure(call, t, "updateDeviceInfo");
            }
        });
    }

    /**
     * Posts a GeofenceStatus to the location's notify path and returns the updated Location. For
     * example, location "L1" gives a path ending in "location/L1/notify".
     */
    public void sendLocationNotification(String locationId, GeofenceStatus status, final RequestCallback callback) {
        String url = "https://www.thermo-cloud.example/api/location/" + locationId + "/notify";
        Call<Location> call = retrofit.create(LuxApi.class).notifyLocation(url, status);
        call.enqueue(new Callback<Location>() {
            @Override
            public void onResponse(Call<Location> call, Response<Location> response) {
                if (response.isSuccessful()) {
                    Location data = response.body();
                    callback.onSuccess(data);
                } else if (response.errorBody() != null) {
                    ApiResponse apiResponse = ResponseParser.parseResponse(response);
                    if (apiResponse != null && !apiResponse.getMessage().isEmpty()) {
                        String errorMessage = apiResponse.getMessage();
                        callback.onMessage(errorMessage);
                    } else {
                        callback.onMessage(LuxApp.getAppContext().getString(R.string.try_again_error_msg));
                    }
                } else {
                    callback.onMessage(LuxApp.getAppContext().getString(R.string.try_again_error_msg));
                }
            }

            @Override
            public void onFailure(Call<Location> call, Throwable t) {
                callback.onFailure(call, t, "updateDeviceInfo");
            }
        });
    }

    /**
     * Changes one alert preference per call. For example, type 3 enabled sends
     * {"alerttype":3,"isenabled":true} to the device's alert preference path.
     */
    public void updateAlertPreferences(String deviceId, int type, boolean isEnabled, final RequestCallback callback) {
        String url = "https://www.thermo-cloud.example/api/device/" + deviceId + "/alert/preference";
        JsonObject postData = new JsonObject();
        postData.addProperty("alerttype", type);
        postData.addProperty("isenabled", isEnabled);

        Call<AlertSettings> updateRequest = retrofit.create(LuxApi.class).putToUrl(url, postData);
        updateRequest.enqueue(new Callback<AlertSettings>() {
            @Override
            public void onResponse(Call<AlertSettings> call,
                                   Response<AlertSettings> response) {
                if (response.isSuccessful()) {
                    AlertSettings data = response.body();
                    callback.onSuccess(data);
                } else if (response.errorBody() != null) {
                    ApiResponse apiResponse = ResponseParser.parseResponse(response);
                    if (apiResponse != null && !apiResponse.getMessage().isEmpty()) {
                        String errorMessage = apiResponse.getMessage();
                        callback.onMessage(errorMessage);
                    } else {
                        callback.onMessage(LuxApp.getAppContext().getString(R.string.try_again_error_msg));
                    }
                } else {
                    callback.onMessage(LuxApp.getAppContext().getString(R.string.try_again_error_msg));
                }
            }

            @Override
            public void onFailure(Call<AlertSettings> call, Throwable t) {
                callback.onFailure(call, t, "updateAlertPreferences");
            }
        });
    }

    /**
     * Acknowledges one alert through deleteFromUrl on a path built from both ids. For example,
     * device "d1" with alert 7 gives a path ending in "device/d1/alert/7/acknowledge".
     */
    public void acknowledgeAlert(String deviceId, int alertID, final RequestCallback callback) {
        String url = "https://www.thermo-cloud.example/api/device/" + deviceId + "/alert/" + alertID + "/acknowledge";
        Call<AlertTag> updateRequest = retrofit.create(LuxApi.class).deleteFromUrl(url);
        updateRequest.enqueue(new Callback<AlertTag>() {
            @Override
            public void onResponse(Call<AlertTag> call,
                                   Response<AlertTag> response) {
                if (response.isSuccessful()) {
                    AlertTag data = response.body();
                    callback.onSuccess(data);
                } else if (response.errorBody() != null) {
                    ApiResponse apiResponse = ResponseParser.parseResponse(response);
                    if (apiResponse != null && !apiResponse.getMessage().isEmpty()) {
                        String errorMessage = apiResponse.getMessage();
                        callback.onMessage(errorMessage);
                    } else {
                        callback.onMessage(LuxApp.getAppContext().getString(R.string.try_again_error_msg));
                    }
                } else {
                    callback.onMessage(LuxApp.getAppContext().getString(R.string.try_again_error_msg));
                }
            }

            @Override
            public void onFailure(Call<AlertTag> call, Throwable t) {
                callback.onFailure(call, t, "acknowledgeAlert");
            }
        });
    }

    /**
     * Fetches weather for one location. A successful reply without a body invokes no callback
     * method, while errors follow the message-based routing.
     */
    public void getWeatherInfo(String locationId, final RequestCallback callback) {
        String url = "https://www.thermo-cloud.example/api/weather/location/" + locationId;
        Call<WeatherReport> call = retrofit.create(LuxApi.class).fetchFromUrl(url);
        call.enqueue(new Callback<WeatherReport>() {
            @Override
            public void onResponse(Call<WeatherReport> call, Response<WeatherReport> response) {
                if (response.isSuccessful()) {
                    WeatherReport data = response.body();
                    if (data != null) {
                        callback.onSuccess(data);
                    }
                } else if (response.errorBody() != null) {
                    ApiResponse apiResponse = ResponseParser.parseResponse(response);
                    if (apiResponse != null && !apiResponse.getMessage().isEmpty()) {
                        String errorMessage = apiResponse.getMessage();
                        callback.onMessage(errorMessage);
                    } else {
                        callback.onMessage(LuxApp.getAppContext().getString(R.string.try_again_error_msg));
                    }
                } else {
                    callback.onMessage(LuxApp.getAppContext().getString(R.string.try_again_error_msg));
                }
            }

            @Override
            public void onFailure(Call<WeatherReport> call, Throwable t) {

                callback.onFailure(call, t, "Weather Info");
            }
        });
    }

    /**
     * Creates a geofence by posting the caller's Geofence and returns the stored copy. As with the
     * weather request, an empty success body produces no callback.
     */
    public void addGeofence(Geofence geofence, final RequestCallback callback) {
        String url = "https://www.thermo-cloud.example/api/geofencing";
        Call<Geofence> call = retrofit.create(LuxApi.class).postRequestToUrl(url, geofence);
        call.enqueue(new Callback<Geofence>() {
            @Override
            public void onResponse(Call<Geofence> call, Response<Geofence> response) {
                if (response.isSuccessful()) {
                    Geofence data = response.body();
                    if (data != null) {
                        callback.onSuccess(data);
                    }
                } else if (response.errorBody() != null) {
                    ApiResponse apiResponse = ResponseParser.parseResponse(response);
                    if (apiResponse != null && !apiResponse.getMessage().isEmpty()) {
                        String errorMessage = apiResponse.getMessage();
                        callback.onMessage(errorMessage);
                    } else {
                        callback.onMessage(LuxApp.getAppContext().getString(R.string.try_again_error_msg));
                    }
                } else {
                    callback.onMessage(LuxApp.getAppContext().getString(R.string.try_again_error_msg));
                }
            }

            @Override
            public void onFailure(Call<Geofence> call, Throwable t) {
                callback.onFailure(call, t, "Geofence Info");
            }
        });
    }

    public void updateGeofence(Geofence geofence, final RequestCallback callback) {
        // The target path ends with geofence.getId(), so this expects a geofence that was created
        // earlier and already carries its id.
        String url = "https://www.thermo-cloud.example/api/geofencing/" + geofence.getId();
        Call<Geofence> call = retrofit.create(LuxApi.class).putRequestToUrl(url, geofence);
        call.enqueue(new Callback<Geofence>() {
            @Override
            public void onResponse(Call<Geofence> call, Response<Geofence> response) {
                if (response.isSuccessful()) {
                    Geofence data = response.body();
                    if (data != null) {
                        callback.onSuccess(data);
                    }
                } else if (response.errorBody() != null) {
                    ApiResponse apiResponse = ResponseParser.parseResponse(response);
                    if (apiResponse != null && !apiResponse.getMessage().isEmpty()) {
                        String errorMessage = apiResponse.getMessage();
                        callback.onMessage(errorMessage);
                    } else {
                        callback.onMessage(LuxApp.getAppContext().getString(R.string.try_again_error_msg));
                    }
                } else {
                    callback.onMessage(LuxApp.getAppContext().getString(R.string.try_again_error_msg));
                }
            }

            @Override
            public void onFailure(Call<Geofence> call, Throwable t) {
                callback.onFailure(call, t, "Geofence Info");
            }
        });

    }

    /**
     * Sends an invitation request and returns the list of Invitation objects from the reply,
     * possibly null.
     */
    public void sendInvitation(InvitationRequest invitationRequest, final RequestCallback callback) {
        String url = "https://www.thermo-cloud.example/api/invitation";
        Call<List<Invitation>> call = retrofit.create(LuxApi.class).sendInvitation(url, invitationRequest);
        call.enqueue(new Callback<List<Invitation>>() {
            @Override
            public void onResponse(Call<List<Invitation>> call, Response<List<Invitation>> response) {
                if (response.isSuccessful()) {
                    List<Invitation> data = response.body();
                    callback.onSuccess(data);
                } else if (response.errorBody() != null) {
                    ApiResponse apiResponse = ResponseParser.parseResponse(response);
                    if (apiResponse != null && !apiResponse.getMessage().isEmpty()) {
                        String errorMessage = apiResponse.getMessage();
                        callback.onMessage(errorMessage);
                    } else {
                        // When the error carries no usable message, the raw reply goes to
                        // onResponse, as in pairDevice.
                        callback.onResponse(response);
                    }
                } else {
                    callback.onResponse(response);
                }
            }

            @Override
            public void onFailure(Call<List<Invitation>> call, Throwable t) {
                callback.onFailure(call, t, "Geofence Info");
            }
        });
    }

    /**
     * Updates an existing invitation by id. The id and the request body are handed to
     * updateInvitation without building a URL here.
     */
    public void updateInvitation(InvitationUpdateRequest invitationRequest, String invitationId, final RequestCallback callback) {
        Call<InvitationResult> call = retrofit.create(LuxApi.class).updateInvitation(invitationId, invitationRequest);
        call.enqueue(new Callback<InvitationResult>() {
            @Override
            public void onResponse(Call<InvitationResult> call, Response<InvitationResult> response) {
                if (response.isSuccessful()) {
                    InvitationResult data = response.body();
                    callback.onSuccess(data);
                } else if (response.errorBody() != null) {
                    ApiResponse apiResponse = ResponseParser.parseResponse(response);
                    if (apiResponse != null && !apiResponse.getMessage().isEmpty()) {
                        String errorMessage = apiResponse.getMessage();
                        callback.onMessage(errorMessage);
                    } else {
                        callback.onMessage(LuxApp.getAppContext().getString(R.string.try_again_error_msg));
                    }
                } else {
                    callback.onMessage(LuxApp.getAppContext().getString(R.string.try_again_error_msg));
                }
            }

            @Override
            public void onFailure(Call<InvitationResult> call, Throwable t) {
                callback.onFailure(call, t, "Geofence Info");
            }
        });
    }

    /**
     * Lists the pending invitations and passes the decoded list, possibly null, to onSuccess.
     */
    public void getPendingInvites(final RequestCallback callback) {
        Call<List<InvitationDetails>> call = retrofit.create(LuxApi.class).getPendingInvites();
        call.enqueue(new Callback<List<InvitationDetails>>() {
            @Override
            public void onResponse(Call<List<InvitationDetails>> call, Response<List<InvitationDetails>> response) {
                if (response.isSuccessful()) {
                    List<InvitationDetails> data = response.body();
                    callback.onSuccess(data);
                } else if (response.errorBody() != null) {
                    ApiResponse apiResponse = ResponseParser.parseResponse(response);
                    if (apiResponse != null && !apiResponse.getMessage().isEmpty()) {
                        String errorMessage = apiResponse.getMessage();
                        callback.onMessage(errorMessage);
                    } else {
                        callback.onMessage(LuxApp.getAppContext().getString(R.string.try_again_error_msg));
                    }
                } else {
                    callback.onMessage(LuxApp.getAppContext().getString(R.string.try_again_error_msg));
                }
            }

            @Override
            public void onFailure(Call<List<InvitationDetails>> call, Throwable t) {
                callback.onFailure(call, t, "Geofence Info");
            }
        });
    }

    /**
     * Answers one invitation with a status code. The body always holds invitationstatus and, for
     * an accepted answer, also the mobile UUID stored in preferences.
     */
    public void respondToInvitation(final String invitationId, final int statusCode, final RequestCallback callback) {
        String url = "https://www.thermo-cloud.example/api/invitation/" + invitationId;
        JsonObject postData = new JsonObject();
        // The code is compared with the ordinal of RequestStatus.ACCEPTED, so the numbering
        // follows the order of that enum's constants.
        if (statusCode == RequestStatus.ACCEPTED.ordinal()) {
            postData.addProperty("mobileuuid", PrefsManager.getInstance().getMobileUuid());
        }
        postData.addProperty("invitationstatus", statusCode);
        Call<Invitation> invitationRequest = retrofit.create(LuxApi.class).putItem(url, postData);
        invitationRequest.enqueue(new Callback<Invitation>() {
            @Override
            public void onResponse(Call<Invitation> call, Response<Invitation> response) {
                if (response.isSuccessful()) {
                    Invitation data = response.body();
                    if (data != null) {
                        // A reply without an id gets the requested invitation id, so the receiver
                        // can match the result to the invitation it answered.
                        if (data.getId() == null) {
                            data.setId(invitationId);
                        }
                        // The local status comes from the sent code: 1 marks the invitation
                        // ACCEPTED, and any other value, such as 2, marks it REJECTED.
                        data.setStatus(statusCode == 1 ? RequestStatus.ACCEPTED : RequestStatus.REJECTED);
                        callback.onSuccess(data);
                    }
                } else if (response.errorBody() != null) {
                    ApiResponse apiResponse = ResponseParser.parseResponse(response);
                    if (apiResponse != null && !apiResponse.getMessage().isEmpty()) {
                        String errorMessage = apiResponse.getMessage();
                        callback.onMessage(errorMessage);
                    } else {
                        callback.onMessage(LuxApp.getAppContext().getString(R.string.try_again_error_msg));
                    }
                } else {
                    callback.onMessage(LuxApp.getAppContext().getString(R.string.try_again_error_msg));
                }

            }

            @Override
            public void onFailure(Call<Invitation> call, Throwable t) {
                callback.onFailure(call, t, "Geofence Info");
            }
        });
    }

    /**
     * Fetches runtime figures for one device and day. The date is inserted exactly as given, so
     * the caller decides its format.
     */
    public void getRuntimeData(String deviceId, String date, final RequestCallback callback) {
        // Both values go into query parameters. For example, device "d1" gives a URL ending in
        // "runtime?deviceid=d1&currentdate=" followed by the date text.
        String url = "https://www.thermo-cloud.example/api/device/runtime?deviceid=" + deviceId + "&currentdate=" + date;
        Call<DailyRuntime> call = retrofit.create(LuxApi.class).getInfo(url);
        call.enqueue(new Callback<DailyRuntime>() {
            @Override
            public void onResponse(Call<DailyRuntime> call, Response<DailyRuntime> response) {
                if (response.isSuccessful()) {
                    DailyRuntime data = response.body();
                    callback.onSuccess(data);
                } else if (response.errorBody() != null) {
                    ApiResponse apiResponse = ResponseParser.parseResponse(response);
                    if (apiResponse != null && !apiResponse.getMessage().isEmpty()) {
                        String errorMessage = apiResponse.getMessage();
                        callback.onMessage(errorMessage);
                    } else {
                        callback.onMessage(LuxApp.getAppContext().getString(R.string.try_again_error_msg));
                    }
                } else {
                    callback.onMessage(LuxApp.getAppContext().getString(R.string.try_again_error_msg));
                }
            }

            @Override
            public void onFailure(Call<DailyRuntime> call, Throwable t) {
                callback.onFailure(call, t, "Get Runtime data");
            }
        });
    }
}
