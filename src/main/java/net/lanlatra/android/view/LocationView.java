/*
 * Builds the location list from the shared session each time refreshView runs. Locations are
 * sorted, and each location that has thermostats gets a header row followed by its sorted
 * thermostat rows. The header shows Away controls, or a locked state during a locked DR event, and
 * the radius button where enabled. At most one radius tooltip listener is registered per refresh;
 * radiusLayoutListener places the tooltip after layout, and pauses, navigation and list taps
 * remove it. Polling stops in onDestroy unless the instance is being retained across a
 * configuration change. Sign-out results and auth errors both lead to signOutAndRestart.
 */
package net.lanlatra.android.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.luxproducts.homecomfort.thermostat.R;

import java.util.Collections;
import java.util.List;

import net.lanlatra.android.AppLog;
import net.lanlatra.android.geofence.GeofenceManager;
import net.lanlatra.android.lux.AddLuxDeviceActivity;
import net.lanlatra.android.model.FeatureType;
import net.lanlatra.android.model.Location;
import net.lanlatra.android.model.Thermostat;
import net.lanlatra.android.services.PollingService;
import net.lanlatra.android.view.radius.RadiusSettingsView;
import net.lanlatra.android.view.radius.SetupView;
import net.lanlatra.android.widget.PeriodTooltip;
import net.lanlatra.android.widget.SlideDirection;

/**
 * An Activity responsible for displaying a list of all locations and their
 * associated thermostats.
 */
public class LocationView extends SetAwayActivity {
    static final String TAG = LocationView.class.getSimpleName();
    
    ProgressBar refreshProgress;
    Button refreshButton;
    
    private LinearLayout locationList;
    private LayoutInflater inflater;
    private TextView locationText;
    private ImageView logoView;

	private Button profileButton;
	private TextView noThermostatsText;
	
	/**
	 * Set by onRetainNonConfigurationInstance, which the platform calls before onDestroy on a
	 * configuration change. onDestroy then leaves polling running for the next instance.
	 */
	private boolean retainingInstance = false;
	
	private Button addButton;

    RelativeLayout listLayout;
    /**
     * Null means no tooltip is on screen. The layout listener and shouldShowRadiusTooltip also use
     * it as the guard that limits the screen to one tooltip.
     */
    PeriodTooltip radiusTooltip = null;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Returning here leaves every view field null, so the setup below must not run without a
		// session.
		if (session == null) {
		    // no session; the activity is already finishing.
		    return;
		}
		
		setContentView(R.layout.location_view);
		
		noThermostatsText = (TextView)findViewById(R.id.no_thermostats);
		
		profileButton = (Button) findViewById(R.id.profile_btn);
		profileButton.setOnClickListener(new profileClickListener(this));
		
		refreshProgress = (ProgressBar)findViewById(R.id.refresh_progress);
        refreshButton = (Button) findViewById(R.id.refresh_btn);
		refreshButton.setOnClickListener(new refreshClickListener(this));
		
		// addButton is assigned only when the theme allows adding thermostats; otherwise it stays
		// null and the button keeps its layout visibility.
		if (this.settings.canAddThermostats) {
            this.addButton = (Button) findViewById(R.id.add_btn);
            addButton.setVisibility(View.VISIBLE);
            addButton.setOnClickListener(new addClickListener(this));
		}
		
		locationList = (LinearLayout) findViewById(R.id.location_list);
		inflater = LayoutInflater.from(this);
		listLayout = (RelativeLayout) findViewById(R.id.list_layout);
		locationList.setOnClickListener(new listClickListener(this));
		
		locationText = (TextView) findViewById(R.id.location);
		logoView = (ImageView) findViewById(R.id.logo);
        // The logo replaces the location text only when the theme allows it and a bitmap is
        // actually stored; otherwise the text stays visible.
        if (app.getAppTheme().showLogo) {
	        Bitmap icon = app.getPrefs().getLogoBitmap();
	        if (icon != null) {
	            logoView.setImageBitmap(icon);
	            logoView.setVisibility(View.VISIBLE);
	            locationText.setVisibility(View.GONE);
	        }
		}
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		this.retainingInstance = true;
		return super.onRetainNonConfigurationInstance();
	}

	@Override
	public void onDestroy() {
	    super.onDestroy();
	    if (!retainingInstance) {
	        PollingService.stopPolling(this);
	    }
	}

	@Override
	public void onPause() {
	    super.onPause();
	    removeRadiusTooltip();
	}
	
	@Override
	protected void refreshView() {   		
		// Mirrors the session's refreshing flag, undoing or confirming the immediate swap made by
		// refreshClickListener.
		if (session.refreshing) {
			refreshButton.setVisibility(View.GONE);
			refreshProgress.setVisibility(View.VISIBLE);
		} else {
			refreshButton.setVisibility(View.VISIBLE);
			refreshProgress.setVisibility(View.GONE);
		}

		// clear any prior views
		locationList.removeAllViews();

		List<Location> locations = session.getLocations();
		if (!locations.isEmpty()) {
		    Collections.sort(locations);
		}
		boolean showedRadiusTooltip = false;
		
		for (final Location location : locations) {
			List<Thermostat> thermostats = session.getThermostats(location.getId());
			
			// A location with no thermostats gets no header row at all.
			if (!thermostats.isEmpty()) {
			    View locationRowView = inflater.inflate(R.layout.location_row, null);
			    LocationRowHolder holder = new LocationRowHolder(locationRowView);
			    holder.setName(location.getName());
				locationList.addView(locationRowView);
				
				Collections.sort(thermostats);
				for (Thermostat thermostat : thermostats) {
					
					View view = inflater.inflate(R.layout.location_view_thermostat_row, null);
				    LocationThermostatRow row = new LocationThermostatRow(this, view);
					row.bind(thermostat, session.temperatureUnit);
					
					String uuid = thermostat.getUUID();
					// Each row's listener holds its thermostat UUID, which is passed to
					// ThermostatView as the "uuid" extra.
					view.setOnClickListener(new thermostatClickListener(this, uuid));
					locationList.addView(view);
				}
				
				// is any thermostat of the location in a locked DR event?
                if (Location.inLockedDrEvent(thermostats)) {
                    holder.showLocked();
                } else {
                    holder.bindAwayButton(this, location);
                }

                // The radius button needs both the theme's radiusEnabled flag and the location's
                // AWAYBOT feature.
                boolean showRadiusFeature = settings.radiusEnabled && location.hasFeature(FeatureType.AWAYBOT);
                if (showRadiusFeature) {
                    holder.bindRadiusButton(this, location);
                } else {
                    // When the feature is not shown but the location is still monitored, its
                    // region is removed, so monitoring follows the feature's visibility.
                    if (GeofenceManager.isMonitoring(LocationView.this, location.getId())) {
                        AppLog.debug(TAG, "Radius feature removed. Disabling region monitoring for location: " + location.getId());
                        GeofenceManager.removeRegion(LocationView.this, location.getId());
                    }
                    holder.hideRadiusButton();
                }

                // Once one location has scheduled a tooltip, later locations skip the check.
                if (!showedRadiusTooltip && showRadiusFeature) {
                    showedRadiusTooltip = shouldShowRadiusTooltip(location, locationRowView, holder);
                }
			}
		}
		
		// A header row is added only for a location with thermostats, so a count of zero means no
		// location had any.
		if (locationList.getChildCount() == 0) {
		    // show a no thermostats message.
		    if (settings.localApi) {
		        noThermostatsText.setText(getResources().getString(R.string.no_thermostats_local_api_message));
		    } else {
		        noThermostatsText.setText(getResources().getString(R.string.no_thermostats_message));
		    }
		    noThermostatsText.setVisibility(View.VISIBLE);
		} else {
		    noThermostatsText.setVisibility(View.GONE);
		}
	}

	public boolean shouldShowRadiusTooltip(final Location location, View view, LocationRowHolder holder) {
	    boolean monitoring = GeofenceManager.isMonitoring(view.getContext(), location.getId());
	    // If the location is not monitored and the setup tooltip was never shown, the setup text
	    // is chosen. If it is monitored and the away tooltip was never shown, the away text is
	    // chosen. If the matching tooltip was already shown, nothing is scheduled.
	    boolean showSetup = !monitoring && !app.getPrefs().isSetupTooltipShown();
        boolean showAway = monitoring && !app.getPrefs().isAwayTooltipShown();
        
        boolean showGeofencingTooltip = (radiusTooltip == null && (showSetup || showAway));

        // When the observer is not alive, this returns false, so refreshView may try the next
        // qualifying location.
        if (showGeofencingTooltip && view.getViewTreeObserver().isAlive()) {
            view.getViewTreeObserver().addOnGlobalLayoutListener(new radiusLayoutListener(this, view, showSetup, holder));
            return true;
        }
        
        return false;
	}
	
	public void removeRadiusTooltip() {
	    if (radiusTooltip != null) {
	        // Clearing the field lets a later refresh schedule a tooltip again, but only one whose
	        // preference flag is still unset.
	        listLayout.removeView(radiusTooltip);
	        radiusTooltip = null;
	    }
	}
	
	@Override
	public void requestAway(boolean isAway, String locationId) {
	    // The tooltip is removed before the Away request so it does not stay pointing at a row
	    // that is about to change.
	    removeRadiusTooltip();
	    super.requestAway(isAway, locationId);
	}

	public void startRadiusSetup(Location location) {
		// Setup opens only when the location is neither monitored nor configured. For example, a
		// location that is configured but not monitored goes to RadiusSettingsView.
		if (!GeofenceManager.isMonitoring(this, location.getId()) && !GeofenceManager.isConfigured(this, location.getId())) {
			//RADIUS VIEW TO SETUP VIEW
			FlurryAgent.logEvent("Button pressed: Setup Radius from Locations");
			AppLog.debug(TAG, "going to SetupView");
			Intent intent = new Intent(this, SetupView.class);
			intent.putExtra("locationId", location.getId());
			// Every child is started with request code 0; onActivityResult looks only at the
			// result code.
			startActivityForResult(intent, 0);
			overridePendingTransition(R.anim.slide_left_in,R.anim.slide_left_out);
		} else {
			FlurryAgent.logEvent("Button pressed: Radius Settings from Locations");
			AppLog.debug(TAG, "going to RadiusSettingsView");
			Intent intent = new Intent(this, RadiusSettingsView.class);
			intent.putExtra("locationId", location.getId());
			startActivityForResult(intent, 0);
			overridePendingTransition(R.anim.slide_left_in,R.anim.slide_left_out);
		}
	}
	
	@Override
	public void handleAuthException(Intent data) {
		AppLog.error(TAG, "AUTH_EXCEPTION, " + data.getStringExtra("msg"));
		// Instead of the inherited finish-with-error, this screen signs out and opens
		// Authentication, passing the error data along as extras.
		signOutAndRestart(data);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 591 from any child screen, whatever its request code, triggers sign-out and a
		// restart at Authentication.
		if (resultCode == 591) {
		    signOutAndRestart(data);
		}
	}

	static class profileClickListener implements View.OnClickListener {
		private final LocationView activity;

		profileClickListener(LocationView activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.removeRadiusTooltip();
			activity.startActivityForResultSlideLeft(new Intent(activity, ProfileView.class), 0);
		}
	}

	static class refreshClickListener implements View.OnClickListener {
		private final LocationView activity;

		refreshClickListener(LocationView activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// The progress indicator is shown at once; refreshView later sets the final state from
			// session.refreshing.
			activity.refreshButton.setVisibility(View.GONE);
			activity.refreshProgress.setVisibility(View.VISIBLE);
			activity.app.getAllSettings(true, true);
		}
	}

	static class addClickListener implements View.OnClickListener {
		private final LocationView activity;

		addClickListener(LocationView activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.removeRadiusTooltip();
			activity.startActivityForResultSlideLeft(new Intent(activity, AddLuxDeviceActivity.class), 0);
		}
	}

	static class listClickListener implements View.OnClickListener {
		private final LocationView activity;

		listClickListener(LocationView activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// Tapping the list background is how the user dismisses the tooltip.
			activity.removeRadiusTooltip();
		}
	}

	static class thermostatClickListener implements View.OnClickListener {
		private final LocationView activity;
		private final String uuid;

		thermostatClickListener(LocationView activity, String uuid) {
			this.activity = activity;
			this.uuid = uuid;
		}

		@Override
		public void onClick(View v) {
			activity.removeRadiusTooltip();
			Intent intent = new Intent(activity, ThermostatView.class);
			intent.putExtra("uuid", uuid);
			activity.startActivityForResultSlideLeft(intent, 0);
		}
	}

	/**
	 * Once the row is laid out, points a tooltip at its radius button: how to set Radius up, or,
	 * once it monitors, that it sets Away by itself. Each is shown once.
	 */
	static class radiusLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
		private final LocationView activity;
		private final View view;
		private final boolean showSetup;
		private final LocationRowHolder holder;

		radiusLayoutListener(LocationView activity, View view, boolean showSetup, LocationRowHolder holder) {
			this.activity = activity;
			this.view = view;
			this.showSetup = showSetup;
			this.holder = holder;
		}

		@Override
		public void onGlobalLayout() {
			// The listener removes itself first, so it runs once per registration even when it
			// returns early.
			view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			// The early return skips placement if another tooltip appeared meanwhile or the screen
			// is closing; the preference flag then stays unset.
			if (activity.radiusTooltip != null || activity.isFinishing()) {
				return;
			}
			String text = showSetup
					? activity.getString(R.string.radius_setup_tooltip)
					: activity.getString(R.string.radius_away_tooltip);
			PeriodTooltip tooltip = new PeriodTooltip(activity, text, SlideDirection.UP,
					activity.listLayout.getWidth(), activity.listLayout.getHeight());
			View radiusButton = holder.getRadiusButton();
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// Aligns the tooltip's anchor with the centre of the radius button. For example, a
			// button left of 600 and width of 80 with anchorX 40 gives 600 + 40 - 40 = 600.
			params.leftMargin = radiusButton.getLeft() + radiusButton.getWidth() / 2 - tooltip.getAnchorX();
			// For example, a row top of 200, a button bottom of 90 and anchorY 10 give a top
			// margin of 280, placing the anchor just below the button.
			params.topMargin = view.getTop() + radiusButton.getBottom() - tooltip.getAnchorY();
			tooltip.setLayoutParams(params);
			activity.listLayout.addView(tooltip);
			activity.radiusTooltip = tooltip;
			// The matching preference flag is set, so this kind of tooltip is never offered again.
			if (showSetup) {
				activity.app.getPrefs().setSetupTooltipShown(true);
			} else {
				activity.app.getPrefs().setAwayTooltipShown(true);
			}
		}
	}
}
