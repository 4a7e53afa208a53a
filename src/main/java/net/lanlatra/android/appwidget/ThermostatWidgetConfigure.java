/*
 * Configuration screen where the user picks one of the account's thermostats and an update
 * interval for a thermostat widget. onCreate reads the widget id from the launching intent and
 * builds the views. It then restores the thermostat list, selection, interval and running loader
 * handed over across a configuration change, or else starts LoadThermostatsTask to fetch
 * thermostats. Numbered dialogs drive the flow: 500 shows progress, 501 reports none found, 502 is
 * the thermostat picker and 503 the interval picker. refreshViews keeps Save disabled until a
 * thermostat is selected.
 */
package net.lanlatra.android.appwidget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.os.Bundle;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.luxproducts.homecomfort.thermostat.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import net.lanlatra.android.AppState;
import net.lanlatra.android.DeviceInfo;
import net.lanlatra.android.appwidget.model.SimpleThermostat;
import net.lanlatra.android.view.AbstractConfigure;

public class ThermostatWidgetConfigure extends AbstractConfigure implements IntervalChangeListener {

    static final String logTag = ThermostatWidgetConfigure.class.getSimpleName();

    // Identifier for the widget being configured
    int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

    // user and device identifier
    private String accountId, accountName;

    // necessary preference values
    ThermostatWidgetPrefs prefs;

    // the app's session
    AppState session;

    // a collection of fetched thermostats
    Map<String, SimpleThermostat> thermostats;

    // views of the configuration screen
    private RelativeLayout thermostatRow, intervalRow;
    private TextView selectedThermostatView, selectedIntervalView;
    private Button saveButton;

    // a reference to the thermostat loader
    LoadThermostatsTask loader;

    // save the selected values
    String selectedUuid = null;
    String selectedName = null;
    /**
     * Index into ConfigUtils' interval choices; it starts from the value stored under
     * ConfigUtils.INTERVAL_KEY.
     */
    int intervalIndex;

    @Override
    public Object onRetainNonConfigurationInstance() {
        // Hands the current state to the next instance during a configuration change, read back in
        // onCreate through getLastNonConfigurationInstance.
        return saveState();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        session = app.getSession();

        // check for this widget id
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            appWidgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
        }
        // Without a widget id there is nothing to configure, so the activity finishes.
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
        }
        // find user and device
        accountId = session.getPreferences().getAccountId();
        accountName = DeviceInfo.describe(this);

        prefs = new ThermostatWidgetPrefs(this, appWidgetId);

        setContentView(R.layout.thermostat_widget_configure);
        thermostatRow = (RelativeLayout)findViewById(R.id.thermostat_row);
        selectedThermostatView = (TextView)findViewById(R.id.selected_thermostat);

        intervalRow = (RelativeLayout)findViewById(R.id.interval_row);
        selectedIntervalView = (TextView)intervalRow.findViewById(R.id.selected_interval);

        RelativeLayout header = (RelativeLayout)findViewById(R.id.header);
        saveButton = (Button)header.findViewById(R.id.save_btn);

        thermostatRow.setOnClickListener(new ThermostatRowClickListener(this));
        intervalRow.setOnClickListener(new IntervalRowClickListener(this));
        saveButton.setSelected(true);
        saveButton.setOnClickListener(new SaveClickListener(this));

        // find initial values across key/value store
        intervalIndex = session.getPreferences().getInt(ConfigUtils.INTERVAL_KEY);

        // load saved state if possible
        Object savedState = getLastNonConfigurationInstance();
        // Retained state overrides the stored interval, so a choice made before a rotation
        // survives it.
        if (savedState instanceof ConfigState) {
            ConfigState configState = (ConfigState)savedState;
            if (configState.loader != null) {
                loader = configState.loader;
                // The handed-over loader is attached to this new activity instead of starting a
                // second fetch.
                loader.attach(this);
            }
            thermostats = configState.thermostats;
            selectedUuid = configState.selectedUuid;
            selectedName = configState.selectedName;
            intervalIndex = configState.intervalIndex;
        }

        refreshViews();

        // no state so we must refresh before the user saves
        if (selectedUuid == null) {
            // A restored selection skips the network call; otherwise the list must load before
            // Save can be enabled.
            loadThermostats();
        }
    }

    final void loadThermostats() {
        loader = new LoadThermostatsTask(
                this, session, accountId, accountName);
        loader.execute();
    }

    @Override
    public void onIntervalChanged(int which) {
        intervalIndex = which;
        refreshViews();
    }

    final void refreshViews() {
        selectedIntervalView.setText(ConfigUtils.intervalLabel(intervalIndex));

        if (selectedUuid == null) {
            selectedThermostatView.setText("Tap to select");
            saveButton.setEnabled(false);
            // Alpha 100 of 255 dims the disabled Save button, and 255 below restores full opacity.
            saveButton.getBackground().setAlpha(100);
        } else {
            selectedThermostatView.setText(selectedName);
            saveButton.setEnabled(true);
            saveButton.getBackground().setAlpha(255);
        }
    }

    @Override
    public void onPause() {
        // The loader is cancelled here only when the activity is really finishing; during a
        // configuration change it goes through saveState instead.
        if (isFinishing() && loader != null) {
            loader.cancel();
        }
        super.onPause();
    }

    /**
     * Gathers what the next instance needs: the loader, the fetched thermostats, the selection and
     * the interval index.
     */
    public ConfigState saveState() {
        ConfigState configState = new ConfigState();
        if (loader != null) {
            loader.cancel();
        }
        configState.loader = loader;
        configState.thermostats = thermostats;
        configState.selectedUuid = selectedUuid;
        configState.selectedName = selectedName;
        configState.intervalIndex = intervalIndex;
        return configState;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        // Id 500 is a cancelable progress dialog whose cancel is routed to CancelListener.
        if (id == 500) {
            ProgressDialog pd = new ProgressDialog(this);
            pd.setMessage("Retrieving your thermostats...");
            pd.setIndeterminate(true);
            pd.setCancelable(true);
            pd.setOnCancelListener(new CancelListener(this));
            dialog = pd;
        } else if (id == 501) {
            dialog = createMessageDialog(null,
                    "No thermostats found. Confirm that you are " +
                            "signed into the app and try again.");
        } else if (id == 502 && thermostats != null) {
            // Picker items are the map keys sorted in natural string order, so
            // ThermostatSelectListener receives positions in that sorted order.
            List<String> thermostatList = new ArrayList<>(thermostats.keySet());
            Collections.sort(thermostatList);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Select Thermostat")
                    .setItems(thermostatList.toArray(new CharSequence[thermostatList.size()]),
                            new ThermostatSelectListener(this));
            dialog = builder.create();
        } else if (id == 503) {
            dialog = ConfigUtils.createIntervalDialog(this, this);
        } else {
            // Any other id, including 502 while thermostats is still null, goes to the base class.
            dialog = super.onCreateDialog(id);
        }
        return dialog;
    }
}
