/*
 * Holds one location's settings: id, name, time zone, away flag, address, geofence devices and
 * features. These are parsed from a JSON object by update, which keeps that object so
 * revertToStoredJson can reparse it and discard changes made through setters. Weather values and
 * the refresh time are held separately, and update never touches them. update and the settings
 * accessors are synchronized on the instance; the geofence, weather and feature accessors are not.
 * Locations sort by case-insensitive name.
 */
package net.lanlatra.android.model;

import android.text.Html;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import net.lanlatra.android.AppLog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Location implements Comparable<Location> {
	private static final String LOG_TAG = Location.class.getSimpleName();

	private JSONObject json;
	private String id;
	private String name;
	private TimeZone timezone;
	private boolean isAway;
	private long lastWeatherRefresh = 0;

	private String streetAddress, locality, region, countryName, postalCode;
	private Set<FeatureType> features = new HashSet<FeatureType>();

	private String geofenceDeviceId;
	private Map<String, GeofenceDevice> geofenceDevices;
	
	private Double currentWeatherTemp;
	private String currentWeatherIcon;

	/**
	 * Reads the "settings" and "fixed" sub-objects of the JSON; a null argument leaves all state
	 * unchanged.
	 */
	public synchronized void update(JSONObject locationJson) {
		if (locationJson != null) {
			JSONObject settings = locationJson.optJSONObject("settings");
			this.id = settings.optString("id");
			// Html.fromHtml decodes entities and strips markup, so "Home &amp; Office" becomes
			// "Home & Office".
			this.name = Html.fromHtml(settings.optString("name")).toString();
			this.isAway = settings.optBoolean("away");

			try {
				// A missing timezone keeps the previous value, so it can stay null; toString then
				// shows null for it.
				timezone = TimeZone
						.getTimeZone(settings.getString("timezone"));
			} catch (JSONException e) {
				AppLog.debug(LOG_TAG, "timezone unavailable");
			}
			JSONObject address = settings.optJSONObject("address");
			// Address fields change only when an address object is present; otherwise their
			// previous values remain.
			if (address != null) {
				streetAddress = Html.fromHtml(
						address.optString("streetAddress")).toString();
				locality = Html.fromHtml(address.optString("locality"))
						.toString();
				region = Html.fromHtml(address.optString("region")).toString();
				countryName = Html
						.fromHtml(address.optString("countryName"))
						.toString();
				postalCode = Html.fromHtml(address.optString("postalCode"))
						.toString();
			}
			
			JSONObject geofenceDevices = settings.optJSONObject("geofenceDevices");
			if (geofenceDevices != null) {
				// A new map replaces the old one only when the JSON has geofenceDevices; entries
				// whose value is not an object are skipped.
				this.geofenceDevices = new HashMap<String, GeofenceDevice>();
				Iterator<String> keys = geofenceDevices.keys();
				while (keys.hasNext()) {
					String deviceId = keys.next();
					JSONObject deviceJson = geofenceDevices.optJSONObject(deviceId);
					if (deviceJson != null) {
						GeofenceDevice geoDevice = new GeofenceDevice();

						geoDevice.updateFromJson(deviceJson);
						this.geofenceDevices.put(deviceId, geoDevice);
					}
				}
			}
			
			JSONObject fixed = locationJson.optJSONObject("fixed");
			// optString yields an empty string for a missing key, so this id is not left null once
			// this line runs.
			this.geofenceDeviceId = fixed.optString("geofenceDeviceId");
			JSONArray featuresJson = fixed.optJSONArray("features");
			if (featuresJson != null) {
				// The feature set is replaced as a whole. Names must match FeatureType constants
				// exactly, and an unknown name is logged and dropped, so one bad entry does not
				// abort the parse.
				this.features = new HashSet<FeatureType>();
				for (int i = 0; i < featuresJson.length(); i++) {					
					String feature = featuresJson.optString(i);
					try {
						FeatureType featureType = FeatureType.valueOf(feature);
						this.features.add(featureType);
					} catch (IllegalArgumentException ex) {
						AppLog.warn(LOG_TAG, "unknown feature: " + feature);
					}
				}
			}
			// Stored last, after parsing has finished, so an exception earlier in update leaves
			// the previous JSON in place.
			this.json = locationJson;
		}
	}

	public synchronized void revertToStoredJson() {
		// Reparses the last stored JSON; before any update has run it is null, and nothing
		// changes.
		this.update(this.json);
	}

	public synchronized String getId() {
		return id;
	}

	public synchronized void setId(String id) {
		this.id = id;
	}

	public synchronized String getName() {
		return name;
	}

	public synchronized void setName(String name) {
		this.name = name;
	}

	public synchronized TimeZone getTimeZone() {
		return this.timezone;
	}

	public synchronized void setTimeZone(TimeZone timezone) {
		this.timezone = timezone;
	}

	public synchronized boolean isAway() {
		return isAway;
	}

	public synchronized void setAway(boolean isAway) {
		this.isAway = isAway;
	}

	public synchronized String getStreetAddress() {
		return streetAddress;
	}

	public synchronized void setStreetAddress(String streetAddress) {
		this.streetAddress = streetAddress;
	}

	public synchronized String getLocality() {
		return locality;
	}

	public synchronized void setLocality(String locality) {
		this.locality = locality;
	}

	public synchronized String getRegion() {
		return region;
	}

	public synchronized void setRegion(String region) {
		this.region = region;
	}

	public synchronized String getCountryName() {
		return countryName;
	}

	public synchronized void setCountryName(String countryName) {
		this.countryName = countryName;
	}

	public synchronized String getPostalCode() {
		return postalCode;
	}

	public synchronized void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}

	public String getGeofenceDeviceId() {
		return geofenceDeviceId;
	}

	public void setGeofenceDeviceId(String geofenceDeviceId) {
		this.geofenceDeviceId = geofenceDeviceId;
	}
	
	public Map<String, GeofenceDevice> getGeofenceDevices() {
		return geofenceDevices;
	}

	public void setGeofenceDevices(Map<String, GeofenceDevice> geofenceDevices) {
		this.geofenceDevices = geofenceDevices;
	}	

	public Double getCurrentWeatherTemp() {
		return currentWeatherTemp;
	}

	public void setCurrentWeatherTemp(Double currentWeatherTemp) {
		this.currentWeatherTemp = currentWeatherTemp;
	}

	public String getCurrentWeatherIcon() {
		return currentWeatherIcon;
	}

	public void setCurrentWeatherIcon(String currentWeatherIcon) {
		this.currentWeatherIcon = currentWeatherIcon;
	}

	public long getLastWeatherRefresh() {
		return lastWeatherRefresh;
	}

	public void setLastWeatherRefresh(long lastWeatherRefresh) {
		this.lastWeatherRefresh = lastWeatherRefresh;
	}

	/**
	 * Returns true as soon as one thermostat is in a locked demand-response event; an empty list
	 * gives false.
	 */
	public static boolean inLockedDrEvent(List<Thermostat> thermostats) {
		for (Thermostat thermostat : thermostats) {
			if (thermostat.inLockedDrEvent()) {
				return true;
			}
		}
		return false;
	}

	public boolean hasFeature(FeatureType thermostatFeatures) {
		return features.contains(thermostatFeatures);
	}

	@Override
	public int compareTo(Location o) {
		String name = getName();
		String oName = o.getName();
		return name.toLowerCase().compareTo(oName.toLowerCase());
	}

	@Override
	public String toString() {
		return "Location [id: " + id + ", name: " + name + ", timeZone: "
				+ (timezone == null ? null : timezone.getDisplayName()) + ", away: " + isAway
				+ ", address: " + streetAddress + " " + locality + ", "
				+ region + ", " + countryName + " " + postalCode + "]";
	}
	
	/**
	 * Returns the key of a geofence device whose name equals deviceName exactly, or null when
	 * there is no map or no match. With several matches, HashMap order decides which key comes
	 * back. deviceName must be non-null; a device with a null name simply does not match.
	 */
	public String findDuplicateGeofenceDevice(String deviceName) {
		if (this.geofenceDevices != null) {
			for (Map.Entry<String, GeofenceDevice> entry: this.geofenceDevices.entrySet()) {
				if (deviceName.equals(entry.getValue().getDeviceName())) {
					return entry.getKey();
				}				
			}
		}
		return null;
	}
}
