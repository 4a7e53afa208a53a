/*
 * Renames the thermostat whose uuid comes from the intent extras. The screen closes without a
 * transition if the uuid is missing or the session has no such thermostat. The input is filled
 * with the current name only on first creation, and onRetainNonConfigurationInstance is what tells
 * a recreation apart. The Set button and any editor action both go to onSetClicked. That method
 * saves a changed, non-empty name and returns RESULT_OK.
 */
package net.lanlatra.android.view;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.luxproducts.homecomfort.thermostat.R;

import net.lanlatra.android.model.Thermostat;

public class RenameView extends PollingActivity {

    private EditText nameInput;
    private Button setButton;
    private Thermostat thermostat;
    private String thermostatUuid;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        if (session == null) {
            return;
        }
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            thermostatUuid = extras.getString("uuid");
        }
        if (thermostatUuid == null) {
            finish();
            // A zero transition keeps the screen from sliding out, since it was never shown.
            overridePendingTransition(0, 0);
            return;
        }

        thermostat = session.getThermostat(thermostatUuid);
        if (thermostat == null) {
            finish();

            overridePendingTransition(0, 0); // disable default slide in/out transition on finish()
            return;
        }

        setContentView(R.layout.rename_view);

        nameInput = (EditText) findViewById(R.id.thermostat_name);
        nameInput.setOnEditorActionListener(new RenameEditorActionListener(this));

        Object savedState = getLastNonConfigurationInstance();
        if (!(savedState instanceof Boolean)) { // if isn't true, haven't displayed yet
            // After rotation the EditText restores its own text, so appending the name again would
            // double it.
            nameInput.append(thermostat.getName());
        }

        setButton = (Button) findViewById(R.id.set_btn);
        setButton.setOnClickListener(new RenameSetClickListener(this));

    }

    private void onSetClicked(View view) {
        InputMethodManager imm = (InputMethodManager)getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // The soft keyboard is hidden using the window token of whichever view triggered the save.
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);

        String name = nameInput.getText().toString().trim();
        // Example: an input of "  Den  " is trimmed to "Den" and saved if it differs from the
        // current name. Blank or unchanged input saves nothing.
        if (name.length() > 0 && !name.equals(thermostat.getName())) {
            FlurryAgent.logEvent("Renamed Thermostat");
            thermostat.setName(name);
            // The new name is stored in the thermostat object and also through app.setValue, keyed
            // by the thermostat's UUID.
            app.setValue(thermostat.getUUID(), thermostat.getName());
        }
        // RESULT_OK is returned even when nothing was saved.
        setResult(RESULT_OK);
        finish();
        overridePendingTransition(R.anim.slide_right_in, R.anim.slide_right_out);
    }

    /**
     * Left empty so that polling refreshes do not overwrite the name being typed.
     */
    @Override
    protected void refreshView() {
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        return true; // true if displayed, so that no need to repopulate it on rotation
    }

    static class RenameEditorActionListener implements TextView.OnEditorActionListener {
        private final RenameView activity;

        RenameEditorActionListener(RenameView activity) {
            this.activity = activity;
        }

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // Every editor action, including the Enter key, saves the name. Returning true
            // consumes the action.
            activity.onSetClicked(v);
            return true;
        }
    }

    static class RenameSetClickListener implements View.OnClickListener {
        private final RenameView activity;

        RenameSetClickListener(RenameView activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.onSetClicked(v);
        }
    }
}
