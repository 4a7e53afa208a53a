/*
 * Shows a successful add or reconnect and steers what follows. A reconnect offers only Done. A new
 * thermostat with a name offers Done and Add Another. One without a name hides Done and offers
 * Name Thermostat. Returning results then lead through schedule setup, an optional away setup
 * screen, and finally the location screen.
 */
package net.lanlatra.android.view;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.luxproducts.homecomfort.thermostat.R;

import net.lanlatra.android.geofence.GeofenceManager;
import net.lanlatra.android.model.FeatureType;
import net.lanlatra.android.model.Location;
import net.lanlatra.android.view.radius.SetupView;
import net.lanlatra.android.view.schedule.ScheduleIntroView;

public class AddDeviceResultView extends AddDeviceSearchingActivity {

    private TextView nameView;
    private TextView resultView;
    private Button primaryButton;
    private LinearLayout dividerView;
    private Button secondaryButton;

    private String thermostatName;
    String uuid;
    boolean fromThermostatView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (session == null) return;

        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            finish();
            overridePendingTransition(0, 0);
        } else {
            thermostatName = extras.getString("name");
            uuid = extras.getString("uuid");
            fromThermostatView = extras.getBoolean("fromThermostatView", false);

            setContentView(R.layout.add_device_result_view);

            nameView = (TextView) findViewById(R.id.thermostat_name);
            resultView = (TextView) findViewById(R.id.result);

            primaryButton = (Button) findViewById(R.id.primary_btn);
            primaryButton.setText("Done");

            dividerView = (LinearLayout) findViewById(R.id.divider);

            secondaryButton = (Button) findViewById(R.id.secondary_btn);

            nameView.setText(thermostatName);

            // Three cases: a reconnect hides the secondary button and divider, a named new
            // thermostat keeps both buttons, and an empty or missing name switches to a naming
            // prompt.
            if (fromThermostatView) {
                resultView.setText(getResources().getString(R.string.add_device_reconnect_success_message));
                secondaryButton.setVisibility(View.GONE);
                dividerView.setVisibility(View.GONE);
            } else {
                resultView.setText(getResources().getString(R.string.add_device_connect_success_message));
                if (thermostatName != null && thermostatName.length() != 0) {
                    secondaryButton.setText("Add Another");

                    secondaryButton.setOnClickListener(new AddAnotherClickListener(this));
                } else {
                    nameView.setText("Thermostat Online");

                    // The prompt is appended after a blank line and then made bold by finding that
                    // same text in the view, so the two strings must stay identical.
                    resultView.setText(resultView.getText() + "\n\nNext, assign your thermostat a nickname:");
                    SpanUtils.applySpan(
                            new StyleSpan(Typeface.BOLD),
                            resultView,
                            "Next, assign your thermostat a nickname:"
                    );

                    secondaryButton.setText("Name Thermostat");

                    secondaryButton.setOnClickListener(new NameThermostatClickListener(this));

                    // Name Thermostat is now the only way forward; Done and its divider are
                    // hidden.
                    primaryButton.setVisibility(View.GONE);
                    dividerView.setVisibility(View.GONE);
                }
            }

            // Done's listener is set in every case, including when the button is hidden.
            primaryButton.setOnClickListener(new DoneClickListener(this));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes chain the screens. 6173 with RESULT_OK opens the schedule intro as 6174;
        // 6174 may open the away setup as 6175; 6175, and the fallthrough from 6174, open the
        // location screen. A 6173 result other than RESULT_OK does nothing.
        switch (requestCode) {
            case 6173:
                if (resultCode == RESULT_OK) {
                    Intent intent = new Intent(this, ScheduleIntroView.class);
                    intent.putExtra("uuid", uuid);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivityForResultSlideLeft(intent, 6174);
                }
                break;
            case 6174:
                // Expects the session to hold this uuid's thermostat and its location.
                Location location = session.getLocation(session.getThermostat(uuid).getLocationId());

                boolean awaybotFeatureFlag = settings.awaybotEnabled;
                boolean awayBotEnabled = location.hasFeature(FeatureType.AWAYBOT);
                // For example, with two thermostats in the session this is false, so the setup
                // screen is skipped and control falls through to case 6175.
                boolean numberOfThermosIsOk = session.getThermostats().size() == 1;
                boolean hasGeoenabledLocation = GeofenceManager.isMonitoring(this, location.getId());

                if(awaybotFeatureFlag
                        && awayBotEnabled
                        && numberOfThermosIsOk
                        && !hasGeoenabledLocation) {

                    Intent intent = new Intent(this, SetupView.class);
                    intent.putExtra("locationId", location.getId());
                    intent.putExtra("SHOW_SKIP_PARAM", true);
                    startActivityForResultSlideLeft(intent, 6175);
                    // This break stops the fallthrough, so the location screen opens only after
                    // the setup screen returns as 6175.
                    break;
                }
                // Otherwise continue straight to the location screen.
            case 6175:
                Intent locIntent = new Intent(this, LocationView.class);
                // CLEAR_TOP with SINGLE_TOP reuses an existing location screen and removes the
                // add-device screens above it.
                locIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivitySlideLeft(locIntent);
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Done leaves the add-device flow for the location screen.
     */
    static class DoneClickListener implements View.OnClickListener {

        private final AddDeviceResultView activity;

        DoneClickListener(AddDeviceResultView activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // goToLocation sets RESULT_OK, clears back to the location screen and finishes this
            // activity.
            activity.goToLocation();
        }
    }
}
