/*
 * Shows a failed add or reconnect: the thermostat name and failure text from the intent, with Try
 * Again and Cancel buttons whose listeners receive this activity. The fromThermostatView and
 * fromLocationView flags record which flow led here. Without any extras the screen closes at once,
 * with no transition animation.
 */
package net.lanlatra.android.view;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.luxproducts.homecomfort.thermostat.R;

public class AddDeviceResultFailureView extends AddDeviceSearchingActivity {

    private TextView nameView;
    private TextView resultView;
    private Button primaryButton;
    private Button secondaryButton;

    String thermostatName;
    String uuid;
    private String resultMessage;
    boolean fromThermostatView;
    boolean fromLocationView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (session == null) return;

        // Missing keys leave the strings null and both flags false.
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            finish();
            overridePendingTransition(0, 0);
        } else {
            thermostatName = extras.getString("name");
            uuid = extras.getString("uuid");
            resultMessage = extras.getString("result");
            fromThermostatView = extras.getBoolean("fromThermostatView", false);
            fromLocationView = extras.getBoolean("fromLocationView", false);

            setContentView(R.layout.add_device_result_failure_view);

            nameView = (TextView) findViewById(R.id.thermostat_name);
            resultView = (TextView) findViewById(R.id.result);

            primaryButton = (Button) findViewById(R.id.primary_btn);
            // Button labels are set here in code, replacing any text the layout declares.
            primaryButton.setText("Try Again");

            secondaryButton = (Button) findViewById(R.id.secondary_btn);
            secondaryButton.setText("Cancel");

            nameView.setText(thermostatName);
            resultView.setText(resultMessage);

            secondaryButton.setOnClickListener(new FailureCancelClickListener(this));

            primaryButton.setOnClickListener(new TryAgainClickListener(this));
        }
    }
}
