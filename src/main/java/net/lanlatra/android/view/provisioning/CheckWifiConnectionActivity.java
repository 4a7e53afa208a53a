package net.lanlatra.android.view.provisioning;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

import com.luxproducts.homecomfort.thermostat.R;

import net.lanlatra.android.view.AddDeviceActivity;
import net.lanlatra.android.view.AddDeviceConnectView;

/**
 * Waits until the phone is on the chosen Wi-Fi network, then moves on to the connect screen.
 */
public class CheckWifiConnectionActivity extends AddDeviceActivity {
    protected TextView messageText;
    protected TextView joinedWifiNameText;
    protected boolean ssidReady;
    protected String ssid;
    private Handler handler = new Handler();
    private boolean checking;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_wifi_connection_activity);
        joinedWifiNameText = (TextView)findViewById(R.id.joined_wifi_name);
        messageText = (TextView)findViewById(R.id.message);
        initHeader();
        
        Bundle extras = getIntent().getExtras();
        // Without extras there is no SSID; ssidReady stays false so onResume never starts polling.
        if(extras == null) {
            this.finish();
        }else{
            ssid = extras.getString("ssid_name");
            fillWifiName();
            ssidReady = true;
        }
    }
    
    @Override
    protected void onResume(){
        super.onResume();
        // A check that onPause stopped starts again here, also where a subclass started it.
        if(ssidReady || checking){
            handler.removeCallbacksAndMessages(null);
            checkWifiConnection(); 
        }
    }
    
    @Override
    protected void onPause(){
        handler.removeCallbacksAndMessages(null);
        super.onPause();
    }
    
    /**
     * Check current wifi connection and ssid.
     * If not connected to the joined Wi-Fi ssid,
     * the runnable will recheck after a delay.
     */
    protected void checkWifiConnection(){
        checking = true;
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifiInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        // Both the Wi-Fi link and the SSID must match; otherwise the check is posted again after
        // one second and repeats until they do.
        if( !wifiInfo.isConnected() || !ProvisioningSession.getCurrentThermostat().isConnectedTo(ssid)){
            Runnable runnable = new WifiRecheckRunnable(this);
            handler.postDelayed(runnable, 1000L); 
        }else{
            openConnectView();
        }
    }
    
    /*
     * Fills the joined Wi-Fi ssid text view and
     * the message with the set ssid.
     */
    protected void fillWifiName(){
        String messageTemplate = joinedWifiNameText.getText().toString();
        String text = messageTemplate.replace("<wifi_name>", ssid);
        joinedWifiNameText.setText(text);
        
        messageTemplate = messageText.getText().toString();
        text = messageTemplate.replace("<wifi_name>", ssid);
        messageText.setText(text);
    }
    
    /*
     * Sets up the Wi-Fi settings button.
     */
    private void initHeader() {
        findViewById(R.id.goto_settings_button).setOnClickListener(new CheckWifiSettingsListener(this));
    }
    
    /*
     * Opens the connect view for the thermostat being provisioned.
     */
    private void openConnectView(){
        Intent nextIntent = new Intent(this,  
                AddDeviceConnectView.class);
        String uuid = ProvisioningSession.getCurrentThermostat().getUuid();
        nextIntent.putExtra("uuid", uuid);
        this.startActivitySlideLeft(nextIntent);
        // Finishing removes this screen from the back stack so going back skips the waiting step.
        finish();
    }
}
