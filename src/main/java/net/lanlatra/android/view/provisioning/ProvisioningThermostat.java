package net.lanlatra.android.view.provisioning;

import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

import net.lanlatra.android.model.WifiNetwork;
import net.lanlatra.android.services.WifiScanner;

/**
 * A thermostat in set-up mode: the Wi-Fi network it opens, the home network chosen for it and
 * the screen that follows once it joined that network.
 */
public class ProvisioningThermostat {

    private final Context context;
    private final String networkName;
    private final Class<?> joinedActivity;
    private final WifiScanner wifiScanner;
    private WifiNetwork wifiNetwork;
    private String locationId;

    public ProvisioningThermostat(Context context, String networkName, Class<?> joinedActivity) {
        // The instance lives in the static ProvisioningSession, so it keeps the application
        // context rather than the activity it was built with.
        this.context = context.getApplicationContext();
        this.networkName = networkName;
        // joinedActivity is the screen getNextIntent opens once the thermostat has joined.
        this.joinedActivity = joinedActivity;
        this.wifiScanner = new WifiScanner(context);
    }

    /**
     * The name of the thermostat's own Wi-Fi network.
     */
    public String getNetworkName() {
        return networkName;
    }

    /**
     * True only while the phone is on the thermostat's own network.
     */
    public boolean isConnectedToThermostat() {
        return isConnectedTo(networkName);
    }

    /**
     * Whether the phone is on the Wi-Fi network of this name.
     */
    public boolean isConnectedTo(String ssid) {
        // A missing or unknown SSID never equals the quoted name, so that case reads as not
        // connected.
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // The connection info quotes a name that reads as UTF-8.
        return ("\"" + ssid + "\"").equals(wifiManager.getConnectionInfo().getSSID());
    }

    /**
     * The thermostat's uuid is read from the thermostat on the network, which this app has no
     * protocol for, so it is not known here.
     */
    public String getUuid() {
        return null;
    }

    public WifiScanner getWifiScanner() {
        return wifiScanner;
    }

    public WifiNetwork getWifiNetwork() {
        return wifiNetwork;
    }

    /**
     * Must be set before getNextIntent, which reads the network's SSID.
     */
    public void setWifiNetwork(WifiNetwork wifiNetwork) {
        this.wifiNetwork = wifiNetwork;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    /**
     * Sends the chosen network to the thermostat and reports to the callback. The thermostat's
     * LAN protocol is not part of this app, so the callback hears a configuration error.
     */
    public void setCallback(ProvisioningCallback callback) {
        // Reports at once on the calling thread; the callback is not kept.
        callback.onConfigurationError();
    }

    /**
     * The screen that waits for the phone to be back on the chosen network.
     */
    public Intent getNextIntent() {
        // wifiNetwork must be set first, or getSSID throws a NullPointerException; the "ssid_name"
        // key must match what the next screen reads.
        Intent intent = new Intent(context, joinedActivity);
        intent.putExtra("ssid_name", wifiNetwork.getSSID());
        return intent;
    }
}
