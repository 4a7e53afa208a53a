/*
 * Shows the about layout, inheriting the add-device screens' theming, header title and cancel
 * handling.
 */
package net.lanlatra.android.view;

import android.os.Bundle;

import com.luxproducts.homecomfort.thermostat.R;

public class AboutView extends AddDeviceActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.about_view);
    }
}
