package com.privomex.xivley.api;

import c.b.h;
import c.b.i;
import c.b.o;
import c.b.p;
import c.b.s;
import c.b.x;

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
import com.privomex.xivley.app.model.location.Location2;
import com.privomex.xivley.app.model.schedule.DailyRuntime;
import com.privomex.xivley.app.model.schedule.Thermostat;
import com.privomex.xivley.app.model.user.GeofenceStatus;
import com.privomex.xivley.app.model.user.UserProfile;
import com.privomex.xivley.model.alert.AlertSettings;
import com.privomex.xivley.model.alert.AlertTag;
import com.privomex.xivley.model.token.organization.LocationDetails;

import java.util.List;

public interface LuxApi {

    @o(a = "user")
    c.b_2<UserProfile> createUser();

    @p(a = "user")
    c.b_2<UserProfile> updateUser(@c.b.a_2 UserProfile model);

    @o(a = "location")
    c.b_2<Location2> createLocation(@c.b.a_2 LocationDetails details);

    /**
     * DELETE to a caller-built URL. The response body is parsed as a Location2.
     */
    @c.b.b_2
    c.b_2<Location2> deleteResource(@x String url);

    @p
    c.b_2<Location2> updateLocation(@x String url, @c.b.a_2 Location2 locationDetails);

    @p
    c.b_2<Location2> updateGeofenceStatus(@x String url, @c.b.a_2 GeofenceStatus status);

    @c.b.f
    c.b_2<Location2> getLocation(@x String url);
    @c.b.f
    c.b_2<DailyRuntime> getInfo(@x String url);

    /**
     * The partner name is sent as the "partnername" header, not as a query parameter.
     */
    @c.b.f(a = "location/user")
    c.b_2<UserProfile> getLocationUserByPartner(@i(a = "partnername") String partnerName);

    /**
     * Despite the name, this is a POST whose body carries the query.
     */
    @o
    c.b_2<List<Invitation>> queryLocationUsers(@x String path, @c.b.a_2 InvitationRequest item);

    @p
    c.b_2<Invitation> putItem(@x String path, @c.b.a_2 com.google.a.o jsonObject);

    @p
    c.b_2<AlertSettings> putToUrl(@x String path, @c.b.a_2 com.google.a.o jsonObject);

    @o
    c.b_2<Geofence> postRequestToUrl(@x String path, @c.b.a_2 Geofence geofence);

    @p
    c.b_2<Geofence> putRequestToUrl(@x String path, @c.b.a_2 Geofence geofence);

    @h(a = "DELETE", b = "https://api.company.example/api/location/{locationId}/user", c = true)
    c.b_2<InvitationResult> removeLocationUser(@s(a = "locationId") String locationId, @c.b.a_2 InvitationUpdateRequest updateRequest);

    @c.b.f(a = "invites/pending")
    c.b_2<List<InvitationDetails>> getPendingInvites();

    @o
    c.b_2<Thermostat> postJsonToUrl(@x String url, @c.b.a_2 com.google.a.o jsonObject);

    @o
    c.b_2<SuccessResponse> postCommandToUrl(@x String path, @c.b.a_2 com.google.a.o jsonObject);

    @o
    c.b_2<SuccessResult> postForResult(@x String path, @c.b.a_2 com.google.a.o jsonObject);

    @c.b.f
    c.b_2<WeatherReport> fetchFromUrl(@x String url);

    @o
    c.b_2<List<ProgramLocation>> postForDeviceList(@x String url, @c.b.a_2 com.google.a.o jsonObject);

    /**
     * POST with no body. The caller supplies only the URL.
     */
    @o
    c.b_2<List<ProgramWrapper>> listFromUrl(@x String url);

    /**
     * The device id travels in the "deviceid" header. The path is always "device".
     */
    @c.b.f(a = "device")
    c.b_2<Thermostat> getDevice(@i(a = "deviceid") String id);

    @p(a = "device")
    c.b_2<Thermostat> updateDevice(@i(a = "deviceid") String deviceId, @c.b.a_2 Thermostat device);

    /**
     * DELETE to "pair" with a JSON body, using the same hasBody form as removeLocationUser.
     */
    @h(a = "DELETE", b = "pair", c = true)
    c.b_2<Thermostat> deletePair(@c.b.a_2 com.google.a.o jsonObject);

    @c.b.b_2
    c.b_2<AlertTag> deleteFromUrl(@x String path);

}
