/*
 * Shows the network-not-found layout and wires its get-closer and add-hidden-network buttons to
 * GetCloserClickListener and AddHiddenNetworkClickListener, each given this activity. The buttons
 * are looked up in onCreate before their listeners are set.
 */
package net.lanlatra.android.view.provisioning;

import android.os.Bundle;
import android.widget.Button;

import com.luxproducts.homecomfort.thermostat.R;

import net.lanlatra.android.view.AddDeviceActivity;

public class WifiNetworkNotFoundActivity extends AddDeviceActivity {
    private Button getCloserButton;
    private Button addHiddenNetworkButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wifi_network_not_found_activity);
        
        getCloserButton = (Button)findViewById(R.id.get_closer_button);
        addHiddenNetworkButton = (Button)findViewById(R.id.add_hidden_network_button);
        
        getThemeName();
    }
    
    /**
     * Setup button's listener.
     */
    private void getThemeName(){
        getCloserButton.setOnClickListener(new GetCloserClickListener(this));
        addHiddenNetworkButton.setOnClickListener(new AddHiddenNetworkClickListener(this));
    }
}
