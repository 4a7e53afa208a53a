/*
 * Eagerly created singleton around one private SharedPreferences file named "prefs" that holds
 * string and boolean settings, plus model objects and lists stored as Gson JSON under fixed or
 * per-id keys. setContext must be called before any read or write, because every access goes
 * through the stored context. JSON readers return null for an absent key, because getString falls
 * back to "" and Gson parses empty input as null. clearSession wipes the whole file but carries
 * the user email and three display flags over when an email was stored.
 */
package com.privomex.xivley.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.privomex.xivley.ui.features.schedule.autoschedule.GeofenceInfo;
import com.privomex.xivley.app.model.Geofence;
import com.privomex.xivley.app.model.QueryResult;
import com.privomex.xivley.app.model.WeatherReport;
import com.privomex.xivley.model.alert.UserIdentity;
import com.privomex.xivley.app.model.location.Location;
import com.privomex.xivley.app.model.schedule.Thermostat;
import com.privomex.xivley.model.token.organization.OrganizationModel;
import com.privomex.xivley.model.token.organization.OrganizationsResponse;
import com.privomex.xivley.model.token.session.UserSessionInfo;
import com.privomex.xivley.app.model.user.UserProfile;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PrefsManager {

    /**
     * Built when the class loads, so getInstance never returns null, but context stays null until
     * setContext runs.
     */
    private static final PrefsManager instance = new PrefsManager();
    /**
     * Each read and write calls getSharedPreferences on this context, so any call made before
     * setContext throws NullPointerException.
     */
    private Context context;

    /**
     * One Gson instance serializes and parses every JSON value this class stores.
     */
    private Gson gson = new Gson();

    private PrefsManager() {
        //singleton
    }

    public static PrefsManager getInstance() {
        return instance;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * apply() writes to disk in the background but updates the in-memory values at once, so an
     * immediate getString already sees the new value.
     */
    public void saveString(String key, String value) {
        SharedPreferences settings = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * An absent key comes back as "", which the JSON readers turn into a null result.
     */
    public String getString(String key) {
        SharedPreferences settings = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        return settings.getString(key, "");
    }

    /*AUTHENTICATION RELATED METHODS*/
    public String getJwt() {
        // Returns the token saved by saveJwt; its expiry is kept apart under "jwtTime".
        return getInstance().getString("jwt");
    }

    public String getUserId() {
        return getInstance().getString("userId");
    }

    public String getUserName() {
        return getInstance().getString("userName");
    }

    public String getFirstName() {
        return getInstance().getString("firstname");
    }

    public String getLastName() {
        return getInstance().getString("lastname");
    }

    public String getUserEmail() {
        return getInstance().getString("userEmailId");
    }

    /**
     * Reads the OrganizationInfo JSON as a Location; when nothing is stored, getOrganizationInfo
     * returns null and this call throws NullPointerException.
     */
    public String getOrganizationId() {
        return getOrganizationInfo().getId();
    }

    /**
     * Stores only the item list from getOrganizations(), not the whole response, under
     * OrganizationResponseModel.
     */
    public void saveOrganizationResponse(OrganizationsResponse models) {
        String json = gson.toJson(models.getOrganizations().getItems());
        getInstance().saveString("OrganizationResponseModel", json);
    }

    /**
     * Writes the same "OrganizationInfo" key as saveDeviceInfo(Location); the last call wins, and
     * reads parse it as Location.
     */
    public void saveSelectedOrganization(OrganizationModel models) {
        String json = gson.toJson(models);
        getInstance().saveString("OrganizationInfo", json);
    }

    /**
     * Keyed per organization id, so id 42 writes "WeatherModel-42"; a null id becomes the key
     * "WeatherModel-null".
     */
    public void saveWeatherModel(WeatherReport weatherModel, String organizationId) {
        String json = gson.toJson(weatherModel);
        String key = "WeatherModel-" + organizationId;
        getInstance().saveString(key, json);
    }

    public void savePersonalizations(List<QueryResult> queryResultList, String organizationId) {
        String json = gson.toJson(queryResultList);
        String key = "PersonalizationModel-" + organizationId;
        getInstance().saveString(key, json);
    }

    /**
     * Uses the same per-organization key as savePersonalizations; returns null when nothing was
     * saved for this id.
     */
    public List<QueryResult> getPersonalizations(String organizationId) {
        String key = "PersonalizationModel-" + organizationId;
        String queryResultJson = getInstance().getString(key);
        return gson.fromJson(queryResultJson, new TypeToken<ArrayList<QueryResult>>() {
        }.getType());
    }

    /**
     * Keyed by the email string; getDeviceAlerts with the same string reads the list back, or null
     * when it is absent.
     */
    public void saveDeviceAlerts(List<UserIdentity> alerts, String emailId) {
        String json = gson.toJson(alerts);
        String key = "DeviceAlertsModel-" + emailId;
        getInstance().saveString(key, json);
    }

    public List<UserIdentity> getDeviceAlerts(String emailId) {
        String key = "DeviceAlertsModel-" + emailId;
        String alertsJson = getInstance().getString(key);
        return gson.fromJson(alertsJson, new TypeToken<ArrayList<UserIdentity>>() {
        }.getType());
    }

    /**
     * The key is a fixed string ending in a dash with nothing appended, and saveMonitoredRegions
     * uses the same key; returns null until regions are saved.
     */
    public List<GeofenceInfo> getMonitoredRegions() {
        String key = "MonitoredRegionModel-";
        String json = getInstance().getString(key);
        return gson.fromJson(json, new TypeToken<ArrayList<GeofenceInfo>>() {
        }.getType());
    }

    public void saveMonitoredRegions(List<GeofenceInfo> monitoredRegions) {
        String json = gson.toJson(monitoredRegions);
        String key = "MonitoredRegionModel-";
        getInstance().saveString(key, json);
    }

    /**
     * Records the expiry in epoch milliseconds as a decimal string, so a save at time 1000000 ms
     * stores "1900000".
     */
    public void saveJwt(String token) {
        getInstance().saveString("jwt", token);
        long currentTime = (new Date()).getTime();
        // token is treated as valid for 15 minutes
        long expiresIn = currentTime + 900000L;
        getInstance().saveString("jwtTime", "" + expiresIn);
    }

    /**
     * Reads the EndResponseModel key as a UserSessionInfo list; returns null when the key is
     * absent.
     */
    public List<UserSessionInfo> getScheduleItems() {
        String userReviewResponses = getInstance().getString("EndResponseModel");
        return gson.fromJson(userReviewResponses, new TypeToken<ArrayList<UserSessionInfo>>() {
        }.getType());
    }

    /**
     * Also rewrites UserLocationResponseModel from the profile's locations, so the two keys agree
     * after this call; a null locations list is stored as the JSON text "null", which reads back
     * as null.
     */
    public void saveUserResponse(UserProfile responseModel) {
        String json = gson.toJson(responseModel);
        getInstance().saveString("UserResponseModel", json);
        saveUserLocations(responseModel.getLocations());
    }

    /**
     * Returns null when no profile was saved.
     */
    public UserProfile getUserResponse() {
        String getUserResponse = getInstance().getString("UserResponseModel");
        return gson.fromJson(getUserResponse, new TypeToken<UserProfile>() {
        }.getType());
    }

    public void saveUserLocations(List<Location> responseModel) {
        String json = gson.toJson(responseModel);
        getInstance().saveString("UserLocationResponseModel", json);
    }

    /**
     * Each call parses a fresh list, so edits to it persist only through saveUserLocations; this
     * is why saveUserLocation saves the list after changing it.
     */
    public List<Location> getUserLocations() {
        String userLocationsJson = getInstance().getString("UserLocationResponseModel");
        return gson.fromJson(userLocationsJson, new TypeToken<List<Location>>() {
        }.getType());
    }

    /**
     * Replaces the stored location equal to this one (Location equality, by id), or appends it when
     * it is not stored yet, and saves it as the current location too. Nothing is saved while no
     * location list is stored.
     */
    public void saveUserLocation(Location location) {
        List<Location> locations = getUserLocations();
        if (locations == null) return;
        int index = locations.indexOf(location);
        if (index >= 0) {
            locations.set(index, location);
        } else {
            locations.add(location);
        }
        saveUserLocations(locations);
        saveDeviceInfo(location);
    }

    /**
     * The two saveDeviceInfo overloads write different keys: the Location form writes
     * OrganizationInfo, and the Thermostat form writes DeviceInfo.
     */
    public void saveDeviceInfo(Location orgInfoModel) {
        String json = gson.toJson(orgInfoModel);
        getInstance().saveString("OrganizationInfo", json);
    }

    /**
     * Parses the value as Location even when saveSelectedOrganization stored an
     * OrganizationModel.
     */
    public Location getOrganizationInfo() {
        String json = getInstance().getString("OrganizationInfo");
        // Returns null when nothing is stored under OrganizationInfo.
        return gson.fromJson(json, Location.class);
    }

    public void saveDeviceInfo(Thermostat deviceModel) {
        String json = gson.toJson(deviceModel);
        getInstance().saveString("DeviceInfo", json);
    }

    /**
     * Returns null when no thermostat was stored.
     */
    public Thermostat getDeviceInfo() {
        String json = getInstance().getString("DeviceInfo");
        return gson.fromJson(json, Thermostat.class);
    }

    /**
     * Keeps a separate copy under its own key, so writing DeviceInfo does not change the widget
     * copy and writing the widget copy does not change DeviceInfo.
     */
    public void saveDeviceInfoForWidget(Thermostat deviceModel) {
        String json = gson.toJson(deviceModel);
        getInstance().saveString("DeviceInfoForWidget", json);
    }

    public Thermostat getDeviceInfoForWidget() {
        String json = getInstance().getString("DeviceInfoForWidget");
        return gson.fromJson(json, Thermostat.class);
    }

    /**
     * Reads the email and three flags before clearing, because clear() wipes them. They are
     * written back only when an email was stored; otherwise the flags fall back to their read
     * defaults, which are all true. Every other key, including jwt and mobileuuid, is removed.
     */
    public void clearSession() {
        String emailId = getUserEmail();
        boolean isEnergyImpactBannerShown = isEnergyImpactBannerShown();
        boolean isAppSoundOn = isAppSoundOn();
        boolean isModernViewSelected = isModernViewSelected();
        SharedPreferences settings = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.clear();
        editor.apply();
        // The clear takes effect in memory at apply(), so the writes below land after it and are
        // kept.
        if (emailId != null && !emailId.isEmpty()) {
            saveString("userEmailId", emailId);
            setEnergyImpactBannerShown(isEnergyImpactBannerShown);
            setAppSoundOn(isAppSoundOn);
            setModernViewSelected(isModernViewSelected);
        }
    }

    /**
     * After removal, getString reads "" for this key and the boolean getters return their
     * defaults.
     */
    public void removeKey(String key) {
        context.getSharedPreferences("prefs", Context.MODE_PRIVATE).edit().remove(key).apply();
    }

    /**
     * Stored under "mobileuuid"; clearSession erases it like any other key.
     */
    public void saveMobileUuid(String uuid) {
        getInstance().saveString("mobileuuid", uuid);
    }

    public String getMobileUuid() {
        return getInstance().getString("mobileuuid");
    }

    public void saveGeofences(List<Geofence> geofenceList) {
        String json = gson.toJson(geofenceList);
        getInstance().saveString("geofencing", json);
    }

    /**
     * Returns null until saveGeofences has stored a list.
     */
    public List<Geofence> getGeofences() {
        String json = getInstance().getString("geofencing");
        return gson.fromJson(json, new TypeToken<ArrayList<Geofence>>() {
        }.getType());
    }

    public void saveLocationPermissionStatus(boolean status) {
        SharedPreferences settings = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("locationpermissionstatus", status);
        editor.apply();
    }

    /**
     * Returns false until a status has been saved.
     */
    public boolean getLocationPermissionStatus() {
        SharedPreferences settings = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        return settings.getBoolean("locationpermissionstatus", false);
    }

    public void setWidgetAlarmTriggered(boolean isWidgetRequestSent) {
        SharedPreferences settings = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("isWidgetAlarmTriggered", isWidgetRequestSent);
        editor.apply();
    }

    /**
     * Returns false until the flag is set.
     */
    public boolean isWidgetAlarmTriggered() {
        SharedPreferences settings = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        return settings.getBoolean("isWidgetAlarmTriggered", false);
    }

    public void setWidgetEnabled(boolean isWidgetEnabled) {
        SharedPreferences settings = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("isWidgetEnabled", isWidgetEnabled);
        editor.apply();
    }

    public boolean isWidgetEnabled() {
        SharedPreferences settings = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        // Returns false until the widget is marked as enabled.
        return settings.getBoolean("isWidgetEnabled", false);
    }

    public void setAppSoundOn(boolean isSoundOn) {
        SharedPreferences settings = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("isAppSoundOn", isSoundOn);
        editor.apply();
    }

    public boolean isAppSoundOn() {
        SharedPreferences settings = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        // Defaults to true, so sound counts as on until it is turned off.
        return settings.getBoolean("isAppSoundOn", true);
    }

    public void setEnergyImpactBannerShown(boolean isEnergyImpactBannerShown) {
        SharedPreferences settings = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("isEnergyImpactBannerShown", isEnergyImpactBannerShown);
        editor.apply();
    }

    public boolean isEnergyImpactBannerShown() {
        SharedPreferences settings = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        // Defaults to true when the flag has never been written.
        return settings.getBoolean("isEnergyImpactBannerShown", true);
    }

    public void setModernViewSelected(boolean selected) {
        SharedPreferences settings = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean("isModernViewSelected", selected);
        editor.apply();
    }

    public boolean isModernViewSelected() {
        SharedPreferences settings = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        // Defaults to true when the flag has never been written.
        return settings.getBoolean("isModernViewSelected", true);
    }

    /**
     * Unlike getString, this tells an absent key apart from one stored as an empty string.
     */
    public boolean hasKey(String key) {
        SharedPreferences settings = context.getSharedPreferences("prefs", Context.MODE_PRIVATE);
        return settings.contains(key);
    }
}
