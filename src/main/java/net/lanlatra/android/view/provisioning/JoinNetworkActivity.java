/*
 * Waits for the thermostat being provisioned to report that it joined the chosen Wi-Fi network,
 * with a 30-second timeout and two buttons for the user to answer by hand. onCreate puts the
 * network's SSID into the joining text, wires the buttons and registers this activity as the
 * thermostat's ProvisioningCallback. onJoined cancels the pending timeout, then passes the
 * thermostat's next intent to finishWithResult and closes the screen.
 */
package net.lanlatra.android.view.provisioning;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Button;
import android.widget.TextView;

import com.luxproducts.homecomfort.thermostat.R;

import net.lanlatra.android.model.WifiNetwork;
import net.lanlatra.android.view.AddDeviceActivity;

public class JoinNetworkActivity extends AddDeviceActivity implements ProvisioningCallback {
    private Handler joinHandler;
    private Runnable joinTimeout;
    private TextView joiningText;
    private Button joinedButton;
    Button notJoinedButton;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        String s;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.join_network_activity);
        this.joiningText = (TextView) this.findViewById(R.id.joning_to_wifi_text);
        
        ProvisioningThermostat provThermostat = ProvisioningSession.getCurrentThermostat();
        WifiNetwork network = provThermostat.getWifiNetwork();
        s = joiningText.getText().toString();
        // The placeholder is filled with the SSID of the network the thermostat is joining.
        s = s.replace("<thermostat_name>", network.getSSID());
        joiningText.setText(s);

        joinedButton = (Button) this.findViewById(R.id.thermostat_joined);
        notJoinedButton = (Button) this.findViewById(R.id.thermostat_not_joined);
        setupButtons();
        
        // The wait starts on each creation, so a recreated screen hears the join and times out too.
        startJoinWait();
    }
    
    
    private void setupButtons(){
        joinedButton.setOnClickListener(new JoinedClickListener(this));
        notJoinedButton.setOnClickListener(new NotJoinedClickListener(this));
    }
    
    private void startJoinWait(){
        ProvisioningSession.getCurrentThermostat().setCallback(this);
        joinHandler = new Handler();
        joinTimeout = new JoinTimeoutRunnable(this);
        // 30000 ms means JoinTimeoutRunnable runs after 30 seconds unless onJoined removes it
        // first.
        joinHandler.postDelayed(joinTimeout, 30000);
    }

    @Override
    public void onConfigurationError() {
        // nothing to do on this screen
    }

    @Override
    public void onJoined() {
        // The timeout is removed before leaving so it cannot fire after the screen has moved on.
        if(joinHandler != null && joinTimeout != null) {
          joinHandler.removeCallbacks(joinTimeout);
        }
        Intent nextIntent = ProvisioningSession.getCurrentThermostat().getNextIntent();
        finishWithResult(nextIntent);
        finish();
    }
}
