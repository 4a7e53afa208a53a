/*
 * Lets the user type a network name and choose a security type for a network entered by hand. The
 * chosen type is kept in securityType. initHeader shows its display name and shows the password
 * field only when that type requires a password. Dialog id 0 lists every WifiSecurityType by
 * display name, and SecurityTypeSelectListener receives the same array so a picked position maps
 * back to a type.
 */
package net.lanlatra.android.view.provisioning;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.luxproducts.homecomfort.thermostat.R;

import net.lanlatra.android.model.WifiSecurityType;
import net.lanlatra.android.view.AddDeviceActivity;

public class WifiManualEntryActivity extends AddDeviceActivity {
	private TextView securityTypeText;
	private Button connectButton;
	EditText networkNameInput;
	/**
	 * Starts as NONE, so the first display depends on whether NONE requires a password.
	 */
	WifiSecurityType securityType = WifiSecurityType.NONE;
	private View securityTypeView;
	private View passwordView;
	TextView passwordText;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wifi_manual_entry_activity);

		networkNameInput = (EditText) findViewById(R.id.network_name);
		securityTypeText = (TextView) findViewById(R.id.wifi_security_type_text);
		securityTypeView = findViewById(R.id.wifi_security_type_view);
		connectButton = (Button) findViewById(R.id.connect_button);
		passwordView = findViewById(R.id.password_view);
		passwordText = (TextView) findViewById(R.id.password_text);

		getThemeName();
		initHeader();
	}
	
	/**
	 * Setup button listeners.
	 */
	private void getThemeName() {
		connectButton.setOnClickListener(new ManualConnectClickListener(this));
		securityTypeView.setOnClickListener(new SecurityTypeClickListener(this));
	}

	/**
	 * Package-visible and reads only securityType, so calling it again after a change refreshes
	 * the label and the password field.
	 */
	final void initHeader() {
		securityTypeText.setText(securityType.getDisplayName());
		boolean passwordRequired = securityType.isPasswordRequired();
		passwordView.setVisibility(!passwordRequired ? View.GONE
				: View.VISIBLE);
	}

	@Override
    protected Dialog onCreateDialog(final int id) {
        Dialog dialog = null;
        if (id == 0) {
            WifiSecurityType[] securityTypes = WifiSecurityType.values();

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Choose Wi-Fi security type");
            builder.setItems(securityTypeNames(securityTypes), new SecurityTypeSelectListener(this, securityTypes));
            dialog = builder.create();
        } else {
            // Any id other than 0 goes to the parent's dialog handling.
            dialog = super.onCreateDialog(id);
        }
        return dialog;
    }
    
    private String[] securityTypeNames(final WifiSecurityType[] securityTypes) {
        // Names follow the order of values(), the same array handed to the select listener, so
        // item i in the dialog is securityTypes[i].
        String[] items = new String[securityTypes.length];
        for (int i = 0; i < securityTypes.length; i++) {
            items[i] = securityTypes[i].getDisplayName();
        }
        return items;
    }
}
