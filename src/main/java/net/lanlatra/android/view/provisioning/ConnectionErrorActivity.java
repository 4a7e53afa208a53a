/*
 * Shows the connection error layout and wires its try-again button to TryAgainClickListener, which
 * is given this activity; nothing else is set up here.
 */
package net.lanlatra.android.view.provisioning;

import android.os.Bundle;

import com.luxproducts.homecomfort.thermostat.R;

import net.lanlatra.android.view.AddDeviceActivity;

public class ConnectionErrorActivity extends AddDeviceActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.connection_error_activity);
        initHeader();
    }

    private void initHeader() {
        findViewById(R.id.try_again_button).setOnClickListener(new TryAgainClickListener(this));
    }
}
