/*
 * Configuration screen for one location widget. It loads the user's locations in a background
 * task, lets the user pick one location and an update interval through dialogs, and enables saving
 * once a location is chosen. The task, the loaded map and the choices survive a configuration
 * change through onRetainNonConfigurationInstance: saveState detaches the task from this instance,
 * and the next instance's onCreate reattaches it. onIntervalChanged is the callback handed to the
 * interval dialog.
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

import net.lanlatra.android.DeviceInfo;
import net.lanlatra.android.appwidget.model.SimpleLocation;
import net.lanlatra.android.view.AbstractConfigure;

public class LocationWidgetConfigure extends AbstractConfigure implements IntervalChangeListener {

    static final String TAG = LocationWidgetConfigure.class.getSimpleName();
	
	LoadLocationsTask locationsTask;
	Map<String,SimpleLocation> locations;

	/**
	 * Stays invalid when the launching intent carries no widget id extra, and then the activity
	 * finishes.
	 */
	int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
	String selectedLocationId = null;
	String selectedLocationName = null;

    /**
     * Passed to ConfigUtils.intervalLabel for display. It starts from the stored preference and
     * changes through onIntervalChanged.
     */
    int intervalIndex;

	LocationWidgetPrefs widgetSettings;
    private RelativeLayout locationRow;
    private RelativeLayout intervalRow;
    private TextView selectedLocationView;
    private TextView selectedIntervalView;
    private Button saveButton;

    private String token;
    private String deviceId;

    @Override
    public Object onRetainNonConfigurationInstance() {
        return saveState();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
        }

        token = app.getPrefs().getAuthToken();
        deviceId = DeviceInfo.getDeviceId(this);

        widgetSettings = new LocationWidgetPrefs(this, appWidgetId);
        setContentView(R.layout.location_widget_configure);

        locationRow = (RelativeLayout) findViewById(R.id.location_row);
        selectedLocationView = (TextView) findViewById(R.id.selected_location);
        intervalRow = (RelativeLayout) findViewById(R.id.interval_row);
        selectedIntervalView = (TextView) intervalRow.findViewById(R.id.selected_interval);
        RelativeLayout header = (RelativeLayout) findViewById(R.id.header);
        saveButton = (Button) header.findViewById(R.id.save_btn);

        locationRow.setOnClickListener(new LocationRowListener(this));
        intervalRow.setOnClickListener(new IntervalRowClickListener(this));
        saveButton.setSelected(true);
        saveButton.setOnClickListener(new SaveListener(this));

        intervalIndex = app.getPrefs().getUpdateInterval(ConfigUtils.DEFAULT_INTERVAL);

        // Restored values override the stored interval. A carried-over task is reattached so its
        // result reaches this instance.
        if (getLastNonConfigurationInstance() instanceof LocationWidgetState) {
            LocationWidgetState savedState = (LocationWidgetState) getLastNonConfigurationInstance();
            if (savedState.locationsTask != null) {
                locationsTask = savedState.locationsTask;
                locationsTask.attach(this);
            }
            locations = savedState.locations;
            selectedLocationId = savedState.selectedLocationId;
            selectedLocationName = savedState.selectedLocationName;
            intervalIndex = savedState.intervalIndex;
        }

        refreshViews();

        // Locations are fetched only on a fresh start. A restored selection or a task already in
        // flight skips the request.
        if (selectedLocationId == null && locationsTask == null) {
            fetchLocations();
        }
    }

    final void fetchLocations() {
        locationsTask = new LoadLocationsTask(this, app, token, deviceId);
        locationsTask.execute();
    }

    @Override
    public void onIntervalChanged(int which) {
        intervalIndex = which;
        refreshViews();
    }

    /**
     * The interval label is refreshed every time. Save stays disabled and is drawn at alpha 100 of
     * 255 until a location has been chosen.
     */
    final void refreshViews() {
        selectedIntervalView.setText(ConfigUtils.intervalLabel(intervalIndex));

        if (selectedLocationId == null) {
            selectedLocationView.setText("Tap to select");
            saveButton.setEnabled(false);
            saveButton.getBackground().setAlpha(100);
        } else {
            selectedLocationView.setText(selectedLocationName);
            saveButton.setEnabled(true);
            saveButton.getBackground().setAlpha(255);
        }
    }

    @Override
    public void onPause() {
        // Only a finishing activity detaches here. A configuration change detaches in saveState
        // instead.
        if (isFinishing()) {
            if (locationsTask != null) {
                locationsTask.detach();
            }
        }
        super.onPause();
    }

    public LocationWidgetState saveState() {
        LocationWidgetState savedState = new LocationWidgetState();

        // Detaching drops the task's hold on this instance, which is about to be destroyed.
        if (locationsTask != null) {
            // detach so doesn't leak
            locationsTask.detach();
        }
        savedState.locationsTask = locationsTask;
        savedState.locations = locations;
        savedState.selectedLocationId = selectedLocationId;
        savedState.selectedLocationName = selectedLocationName;
        savedState.intervalIndex = intervalIndex;

        return savedState;
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        // 500 shows a cancelable progress dialog, 501 the no-locations message, 502 the location
        // picker and 503 the interval picker. Any other id goes to the superclass.
        switch(id) {
            case 500:
                ProgressDialog ringProfileDialog = new ProgressDialog(this);
                ringProfileDialog.setMessage("Retrieving your locations...");
                ringProfileDialog.setIndeterminate(true);
                ringProfileDialog.setCancelable(true);
                ringProfileDialog.setOnCancelListener(new CancelDialogListener(this));
                dialog = ringProfileDialog;
                break;
            case 501:
                dialog = createMessageDialog(null, "No locations found. Confirm that you are signed into the app and try again.");
                break;
            case 502:
                if(locations != null) {
                    // Keys are shown as the items, in natural String order, which is
                    // case-sensitive. For example, Office, attic and Home sort as Home, Office,
                    // attic.
                    List<String> locKeys = new ArrayList<>(locations.keySet());
                    Collections.sort(locKeys);
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Select Location")
                            .setItems(locKeys.toArray(new CharSequence[locKeys.size()]), new LocationSelectListener(this));
                    dialog = builder.create();
                } else {
                    // With no locations loaded, the picker can't be built, so the superclass
                    // handles the id.
                    dialog = super.onCreateDialog(id);
                }
                break;
            case 503:
                dialog = ConfigUtils.createIntervalDialog(this, this);
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }

        return dialog;
    }
}
