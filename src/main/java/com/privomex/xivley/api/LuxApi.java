/*
 * Declares the Retrofit calls for users, locations, invitations, geofences, devices, weather and
 * alerts. Calls with a fixed path such as user, location, device or pair resolve against the
 * Retrofit base URL. Calls that take an @Url string go to whatever URL the caller builds. Many
 * methods share one HTTP verb and URL form and differ only in the type the reply is parsed into,
 * so the caller must pick the method whose return type matches the endpoint. No method here
 * declares an authorization header.
 */
package com.privomex.xivley.api;

import retrofit2.http.HTTP;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Url;

import com.privomex.xivley.app.model.Geofence;
import com.privomex.xivley.app.model.WeatherReport;
import com.privomex.xivley.app.model.base.ProgramLocation;
import com.privomex.xivley.app.model.base.ProgramWrapper;
import com.privomex.xivley.app.model.base.SuccessResponse;
import com.privomex.xivley.app.model.base.SuccessResult;
import com.privomex.xivley.app.model.invitation.Invitation;
import com.privomex.xivley.app.model.invitation.InvitationDetails;
import com.privomex.xivley.app.model.invitation.InvitationRequest;
import com.privomex.xivley.app.model.invitation.InvitationResult;
import com.privomex.xivley.app.model.invitation.InvitationUpdateRequest;
import com.privomex.xivley.app.model.location.Location;
import com.privomex.xivley.app.model.schedule.DailyRuntime;
import com.privomex.xivley.app.model.schedule.Thermostat;
import com.privomex.xivley.app.model.user.GeofenceStatus;
import com.privomex.xivley.app.model.user.UserProfile;
import com.privomex.xivley.model.alert.AlertSettings;
import com.privomex.xivley.model.alert.AlertTag;
import com.privomex.xivley.model.token.organization.LocationDetails;

import java.util.List;

public interface LuxApi {

    /**
     * Sends no body; only the parsed UserProfile reply carries data.
     */
    @POST(value = "user")
    retrofit2.Call<UserProfile> createUser();

    @PUT(value = "user")
    retrofit2.Call<UserProfile> updateUser(@retrofit2.http.Body UserProfile model);

    @POST(value = "location")
    retrofit2.Call<Location> createLocation(@retrofit2.http.Body LocationDetails details);

    /**
     * DELETE to a caller-built URL. The response body is parsed as a Location.
     */
    @retrofit2.http.DELETE
    retrofit2.Call<Location> deleteResource(@Url String url);

    @PUT
    retrofit2.Call<Location> updateLocation(@Url String url, @retrofit2.http.Body Location locationDetails);

    /**
     * Uses the same PUT-to-URL form as updateLocation but sends a GeofenceStatus, and still parses
     * the reply as a Location.
     */
    @PUT
    retrofit2.Call<Location> notifyLocation(@Url String url, @retrofit2.http.Body GeofenceStatus status);

    @retrofit2.http.GET
    retrofit2.Call<Location> getLocation(@Url String url);
    /**
     * Differs from getLocation only in parsing the reply as DailyRuntime.
     */
    @retrofit2.http.GET
    retrofit2.Call<DailyRuntime> getInfo(@Url String url);

    /**
     * The partner name is sent as a partnername header on the fixed path location/user.
     */
    @retrofit2.http.GET(value = "location/user")
    retrofit2.Call<UserProfile> getLocationUserByPartner(@Header(value = "partnername") String partnerName);

    /**
     * A POST; the reply lists one Invitation per invitation created.
     */
    @POST
    retrofit2.Call<List<Invitation>> sendInvitation(@Url String path, @retrofit2.http.Body InvitationRequest item);

    /**
     * putItem and putToUrl both PUT a raw Gson JsonObject, so the JSON shape is not checked here;
     * they differ only in parsing the reply as Invitation or as AlertSettings.
     */
    @PUT
    retrofit2.Call<Invitation> putItem(@Url String path, @retrofit2.http.Body com.google.gson.JsonObject jsonObject);

    @PUT
    retrofit2.Call<AlertSettings> putToUrl(@Url String path, @retrofit2.http.Body com.google.gson.JsonObject jsonObject);

    @POST
    retrofit2.Call<Geofence> postRequestToUrl(@Url String path, @retrofit2.http.Body Geofence geofence);

    @PUT
    retrofit2.Call<Geofence> putRequestToUrl(@Url String path, @retrofit2.http.Body Geofence geofence);

    @HTTP(method = "DELETE", path = "https://api.company.example/api/location/{locationId}/user", hasBody = true)
    retrofit2.Call<InvitationResult> updateInvitation(@Path(value = "locationId") String locationId, @retrofit2.http.Body InvitationUpdateRequest updateRequest);

    @retrofit2.http.GET(value = "invites/pending")
    retrofit2.Call<List<InvitationDetails>> getPendingInvites();

    /**
     * postJsonToUrl, postCommandToUrl and postForResult all POST a JsonObject to a caller URL and
     * differ only in the reply type: Thermostat, SuccessResponse or SuccessResult.
     */
    @POST
    retrofit2.Call<Thermostat> postJsonToUrl(@Url String url, @retrofit2.http.Body com.google.gson.JsonObject jsonObject);

    @POST
    retrofit2.Call<SuccessResponse> postCommandToUrl(@Url String path, @retrofit2.http.Body com.google.gson.JsonObject jsonObject);

    @POST
    retrofit2.Call<SuccessResult> postForResult(@Url String path, @retrofit2.http.Body com.google.gson.JsonObject jsonObject);

    @retrofit2.http.GET
    retrofit2.Call<WeatherReport> fetchFromUrl(@Url String url);

    @POST
    retrofit2.Call<List<ProgramLocation>> postForDeviceList(@Url String url, @retrofit2.http.Body com.google.gson.JsonObject jsonObject);

    /**
     * A POST with no body; the list comes only from the reply.
     */
    @POST
    retrofit2.Call<List<ProgramWrapper>> listFromUrl(@Url String url);

    /**
     * The GET and the PUT on device both pick the device through a deviceid header, not through
     * the path.
     */
    @retrofit2.http.GET(value = "device")
    retrofit2.Call<Thermostat> getDevice(@Header(value = "deviceid") String id);

    @PUT(value = "device")
    retrofit2.Call<Thermostat> updateDevice(@Header(value = "deviceid") String deviceId, @retrofit2.http.Body Thermostat device);

    /**
     * DELETE to "pair" with a JSON body, using the same hasBody form as updateInvitation.
     */
    @HTTP(method = "DELETE", path = "pair", hasBody = true)
    retrofit2.Call<Thermostat> deletePair(@retrofit2.http.Body com.google.gson.JsonObject jsonObject);

    @retrofit2.http.DELETE
    retrofit2.Call<AlertTag> deleteFromUrl(@Url String path);

}
