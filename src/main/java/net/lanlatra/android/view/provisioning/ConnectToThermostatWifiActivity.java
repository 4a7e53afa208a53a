/*
 * Asks the user to join the thermostat's own Wi-Fi network, then moves on to network selection
 * once the phone is on it and location needs are met. The message names that network and shows the
 * name in bold. onStart tries to proceed if location permission is already held and marks
 * proceeded so that onResume retries. proceedToSelectWifi passes a SelectWifiActivity intent to
 * finishWithResult and closes this screen. A refused permission opens a dialog whose Settings
 * button uses LocationRequiredListener.
 */
package net.lanlatra.android.view.provisioning;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.style.StyleSpan;
import android.widget.TextView;

import com.luxproducts.homecomfort.thermostat.R;

import net.lanlatra.android.permission.PermissionResult;
import net.lanlatra.android.permission.PermissionUtil;
import net.lanlatra.android.services.LocationSettings;
import net.lanlatra.android.view.AddDeviceActivity;
import net.lanlatra.android.view.SpanUtils;

public class ConnectToThermostatWifiActivity extends AddDeviceActivity {

    /**
     * Provisioning thermostat taken from ProvisioningSession in onCreate; it supplies the network
     * name and the connection check.
     */
    private ProvisioningThermostat thermostatWifi;
    /**
     * Reset on every start and set only when location permission was already held, so onResume
     * repeats the attempt to proceed only in that case.
     */
    private boolean proceeded;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.connect_thermostat_wifi_activity);
        
        thermostatWifi = ProvisioningSession.getCurrentThermostat();
        
        initHeader();
        setupSettingsButton();
    }
    
    private void initHeader() {
        TextView messageText = (TextView)findViewById(R.id.message);
        String messageTemplate = messageText.getText().toString();
        String thermostatWifiName = thermostatWifi.getNetworkName();
        // Replaces the <network_name> placeholder in the layout text; the same name is then made
        // bold by finding it in the final text.
        String text = messageTemplate.replace("<network_name>", thermostatWifiName);
        messageText.setText(text);
        
        SpanUtils.applySpan(new StyleSpan(Typeface.BOLD), messageText, thermostatWifiName);
    }
    
    private void setupSettingsButton() {
        findViewById(R.id.goto_settings_button).setOnClickListener(new ConnectSettingsListener(this));
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        
        // proceedToSelectWifi does nothing when the phone is not yet on the thermostat network,
        // and onResume then tries again.
        proceeded = false;
        
        if(PermissionUtil.hasLocationPermission(this)) {
            proceedToSelectWifi();
            proceeded = true;
        }
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        
        if(proceeded){
            proceedToSelectWifi();
        }
    }
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        PermissionResult result = PermissionUtil.getPermissionResult(requestCode, grantResults);
        if(result == PermissionResult.GRANTED) {
            proceedToSelectWifi();
        } else if(result == PermissionResult.NOT_GRANTED) {
            // GRANTED proceeds and NOT_GRANTED opens dialog 88882; any other result leaves the
            // screen as it is.
            showDialogSafely(88882);
        }
    }
    
    final void proceedToSelectWifi() {
        // Both conditions must hold: the phone is on the thermostat network, and either the
        // platform is below API level 21 or location is enabled. Otherwise the screen stays open.
        if(thermostatWifi.isConnectedToThermostat() && (Build.VERSION.SDK_INT < 21 || LocationSettings.isLocationEnabled(this))) {
            Intent nextActivity = new Intent(this, SelectWifiActivity.class); 
            finishWithResult(nextActivity);
            finish();
        }
    }
    
    @SuppressWarnings("deprecation")
    @Override
    protected Dialog onCreateDialog(int id) {
        int message;
        String neutralBtnText = "Settings";
        String negBtnText = "Cancel";
        String title;
        DialogInterface.OnClickListener neutralBtnlistener;

        // Used as the negative button's listener in every dialog, and as the neutral one in the
        // fallback case.
        ErrorDialogListener defaultListener = new ErrorDialogListener(this);

        // 88881 and 88882 share a title. 88881 has an OK button with PermissionDeniedListener,
        // while 88882 keeps the Settings and Cancel texts. Any other id gives an OK error dialog
        // with a null negative text.
        switch (id) {
            case 88881:
                title = getString(R.string.location_permission_not_granted_title);
                message = R.string.location_wifi_permission_not_granted_message;
                neutralBtnText = "OK";
                neutralBtnlistener = new PermissionDeniedListener(this, this);
                break;
            case 88882:
                title = getString(R.string.location_permission_not_granted_title);
                message = R.string.location_wifi_permission_required_message;
                neutralBtnlistener = new LocationRequiredListener(this);
                break;
            default:
                title = getString(R.string.ERROR_TITLE);
                message = R.string.UNEXPECTED_ERROR;
                neutralBtnText = "OK";
                neutralBtnlistener = defaultListener;
                negBtnText = null;
                break;
        }
        return createChoiceDialog(title, getString(message), neutralBtnText, neutralBtnlistener, negBtnText, defaultListener);
    }
}
