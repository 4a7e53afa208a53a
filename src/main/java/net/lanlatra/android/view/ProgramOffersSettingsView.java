/*
 * Shows one toggle bound to the session's offersEnabled flag. Each flip writes the new state
 * straight back to that flag.
 */
package net.lanlatra.android.view;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.luxproducts.homecomfort.thermostat.R;

public class ProgramOffersSettingsView extends AddDeviceActivity {

    private ToggleButton offersToggle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.program_offers_settings_view);

        offersToggle = (ToggleButton) findViewById(R.id.offers_toggle);
        // The toggle is set before the listener is attached, so setting the initial state does not
        // write back to the session.
        offersToggle.setChecked(app.getSession().offersEnabled);
        offersToggle.setOnCheckedChangeListener(new OffersToggleListener(this));
    }

    static class OffersToggleListener implements CompoundButton.OnCheckedChangeListener {
        private final ProgramOffersSettingsView activity;

        OffersToggleListener(ProgramOffersSettingsView activity) {
            this.activity = activity;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Only the in-memory session field is changed here; nothing else is saved.
            activity.app.getSession().offersEnabled = isChecked;
        }
    }
}
