/*
 * Stands for a device registered for geofencing, with its name, home/away state and two optional
 * timestamps. These are filled from a JSON object by updateFromJson. Dates are formatted in the
 * phone's default time zone, and a date that was never set formats as an empty string.
 */
package net.lanlatra.android.model;

import java.util.Date;
import java.util.TimeZone;

import net.lanlatra.android.TemperatureFormatter;

import org.json.JSONObject;

public class GeofenceDevice {
	@SuppressWarnings("unused")
	private static final String LOG_TAG = GeofenceDevice.class.getSimpleName();

	private String deviceName;
	private ProximityState state;
	private Date registeredDate = null, lastUpdate = null;

	public enum ProximityState {
		HOME("Home"), AWAY("Away"), UNKNOWN("Unknown");
		
		final String label;
		ProximityState(String label) {
			this.label = label;
		}			
		
		public String getLabel() {
			return label;
		}
	}
	
	public void updateFromJson(JSONObject json) {
		// A missing key yields an empty string, not null.
		deviceName = json.optString("deviceName");
		
		try {
			// valueOf needs the exact constant name, such as "HOME", so the label "Home" would
			// fail. An empty, unknown or differently cased value throws, and that is mapped to
			// UNKNOWN.
			state = ProximityState.valueOf(json.optString("state", ""));
		} catch (IllegalArgumentException ex) {
			state = ProximityState.UNKNOWN;
		}
		
		// The -1 default marks a missing key; only a positive epoch-millisecond value replaces the
		// date. A missing or non-positive value keeps the earlier date, which is still null on a
		// new object.
		long regDate = json.optLong("registeredDate", -1);
		if (regDate > 0) {
			registeredDate = new Date(regDate);
		}
		
		long lUpdate = json.optLong("lastUpdate", -1);
		if (lUpdate > 0) {
			lastUpdate = new Date(lUpdate);
		}		
	}

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public ProximityState getState() {
		return state;
	}

	public void setState(ProximityState state) {
		this.state = state;
	}

	public Date getRegisteredDate() {
		return registeredDate;
	}

	public void setRegisteredDate(Date registeredDate) {
		this.registeredDate = registeredDate;
	}

	public Date getLastUpdate() {
		return lastUpdate;
	}

	public void setLastUpdate(Date lastUpdate) {
		this.lastUpdate = lastUpdate;
	}
	
	public String getLastUpdateFormatted() {
		return lastUpdate == null ? "" : TemperatureFormatter.formatDate(lastUpdate, TimeZone.getDefault());
	}

	public String getRegisteredDateFormatted() {
		return registeredDate == null ? "" : TemperatureFormatter.formatDate(registeredDate, TimeZone.getDefault());
	}
}
