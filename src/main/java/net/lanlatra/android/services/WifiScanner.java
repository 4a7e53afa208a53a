/*
 * Runs one Wi-Fi scan per startScan call. startScan registers this receiver for the scan-results
 * broadcast and starts the scan. onReceive unregisters it, folds the results into one WifiNetwork
 * per name in first-seen order, and passes that list to the listener. securityType turns each
 * first-seen access point's capabilities string into the network's security type.
 */
package net.lanlatra.android.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.lanlatra.android.model.WifiNetwork;
import net.lanlatra.android.model.WifiSecurityType;

/**
 * Scans the Wi-Fi networks around the phone, and so around the thermostat it stands next to, and
 * hands them to its listener once per scan.
 */
public class WifiScanner extends BroadcastReceiver {

    public interface Listener {
        void onScanResults(List<WifiNetwork> networks);
    }

    private final Context context;
    private Listener listener;

    public WifiScanner(Context context) {
        // Registration and unregistration both go through this stored application context, not the
        // context that onReceive is handed.
        this.context = context.getApplicationContext();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void startScan() {
        context.registerReceiver(this, new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        wifiManager().startScan();
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Unregistering first means each registration delivers at most one batch of results; a
        // later scan broadcast is ignored until startScan registers again.
        this.context.unregisterReceiver(this);
        // One entry per network name; access points of one network share it.
        Map<String, WifiNetwork> networks = new LinkedHashMap<>();
        for (ScanResult result : wifiManager().getScanResults()) {
            // Results with an empty SSID are skipped, and only the first access point seen for a
            // name sets that network's security type.
            if (!result.SSID.isEmpty() && !networks.containsKey(result.SSID)) {
                networks.put(result.SSID, new WifiNetwork(result.SSID, securityType(result.capabilities)));
            }
        }
        // With no listener set the results are dropped, though the receiver has already been
        // unregistered.
        if (listener != null) {
            listener.onScanResults(new ArrayList<>(networks.values()));
        }
    }

    private WifiManager wifiManager() {
        return (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Reads the security type from capabilities such as "[WPA-PSK-CCMP][WPA2-PSK-CCMP][ESS]".
     */
    static WifiSecurityType securityType(String capabilities) {
        // "WPA-" does not match inside "WPA2-", so "[WPA-PSK-CCMP][WPA2-PSK-CCMP][ESS]" sets both
        // flags and gives MIXED; "[RSN-PSK-CCMP][ESS]" gives WPA2; "[WEP][ESS]" gives WEP; "[ESS]"
        // gives NONE.
        boolean wpa2 = capabilities.contains("WPA2") || capabilities.contains("RSN");
        boolean wpa = capabilities.contains("WPA-");
        if (wpa && wpa2) {
            return WifiSecurityType.MIXED;
        } else if (wpa2) {
            return WifiSecurityType.WPA2;
        } else if (wpa) {
            return WifiSecurityType.WPA;
        } else if (capabilities.contains("WEP")) {
            return WifiSecurityType.WEP;
        }
        return WifiSecurityType.NONE;
    }
}
