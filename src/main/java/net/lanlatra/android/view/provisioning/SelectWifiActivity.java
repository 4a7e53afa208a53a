/*
 * Shows the Wi-Fi networks found by the provisioning thermostat's scanner, so the user can pick
 * one or report that theirs is missing. onCreate takes the WifiScanner from the current
 * thermostat, attaches an empty WifiListAdapter and registers WifiScanCallback. Every onStart
 * begins a new scan. When results arrive, the callback replaces the adapter's contents and swaps
 * the loading indicator for the list.
 */
package net.lanlatra.android.view.provisioning;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.luxproducts.homecomfort.thermostat.R;

import java.util.List;

import net.lanlatra.android.model.WifiNetwork;
import net.lanlatra.android.services.WifiScanner;
import net.lanlatra.android.view.AddDeviceActivity;

public class SelectWifiActivity extends AddDeviceActivity {
    ListView wifiList;
    WifiListAdapter wifiAdapter;
    private ProgressBar loadingIndicator;
    private Button noNetworkButton;
    ProvisioningThermostat thermostat;
    private WifiScanner wifiScanner;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_wifi_activity);
        wifiList = (ListView) findViewById(R.id.list_view);
        loadingIndicator = (ProgressBar) findViewById(R.id.loading_indicator);
        noNetworkButton = (Button) findViewById(R.id.no_network_button);
        thermostat = ProvisioningSession.getCurrentThermostat();
        wifiScanner = thermostat.getWifiScanner();
        initHeader();
        getThemeName();
    }
    
    @Override
    public void onStart(){
        super.onStart();
        // A scan starts on every start, so returning to the screen refreshes the list through the
        // listener set in onCreate.
        wifiScanner.startScan();
    }
    
    private void getThemeName() {
        wifiScanner.setListener(new WifiScanCallback(this));
        noNetworkButton.setOnClickListener(new NoNetworkClickListener(this));
        wifiList.setOnItemClickListener(new WifiItemClickListener(this));
    }
    
    /*
     * Sets up the Wi-Fi list adapter.
     */
    private void initHeader() {
        wifiAdapter = new WifiListAdapter(this);
        wifiList.setAdapter(wifiAdapter);
    }
    
    private void showLoading(boolean value) {
        // true hides the loading indicator and shows the list; false does the opposite.
        loadingIndicator.setVisibility(value ? View.GONE : View.VISIBLE);
        wifiList.setVisibility(value ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows the networks of a finished scan.
     */
    static class WifiScanCallback implements WifiScanner.Listener {

        private final SelectWifiActivity activity;

        WifiScanCallback(SelectWifiActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onScanResults(List<WifiNetwork> networks) {
            // Clearing first makes each scan replace the list rather than add to the earlier
            // results.
            activity.wifiAdapter.clear();
            activity.wifiAdapter.addAll(networks);
            activity.showLoading(true);
        }
    }
}
