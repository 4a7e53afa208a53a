/*
 * Lets the user pick the region radius from a fixed list of distances, using a slider over a map.
 * onCreate starts from the saved region, or else from the "latitude" and "longitude" extras, and
 * sets the slider to the listed distance at or below the current radius. redrawCircle and
 * updateDistanceText refresh the map circle and the label from the shared radius field.
 */
package net.lanlatra.android.view.radius;

import android.os.Bundle;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Circle;
import com.luxproducts.homecomfort.thermostat.R;

import net.lanlatra.android.geofence.GeofenceManager;
import net.lanlatra.android.geofence.MonitoredRegion;
import net.lanlatra.android.view.BaseMapActivity;

/**
 * Allows users to pick a distance from their location
 * for adjusting Away mode.
 */
public class DistanceSetupView extends BaseMapActivity {
	/**
	 * Both lists must stay ascending, because the slider index search in onCreate stops at the
	 * first larger value.
	 */
	static double[] MILE_DISTANCES = {
		0.3, 0.4, 0.5, 0.6, 0.7, 0.8, 0.9, 1, 1.5, 2, 3.5, 4, 4.5, 5, 10, 20, 30, 40, 60	
	};

	static double[] KILOMETER_DISTANCES = {
		0.4, 0.6, 0.8, 1, 2, 4, 6, 8, 10, 20, 40, 80, 100
	};
	
	String locationId;
	double distances[];
	boolean dirty;
		
	GoogleMap map;
	Circle circle;
	double latitude, longitude, radius;
	
	private TextView titleView;
	private TextView instructionsView;
	private TextView distanceView;
	private SupportMapFragment mapFragment;
	private SeekBar radiusSlider;
	private Button useDistanceButton;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// get the location id
		Bundle extras = getIntent().getExtras();
		// Finishing here with no transition leaves locationId and every view unset.
		if (extras == null || session == null) {
			finish();
			overridePendingTransition(0, 0);
			return;
		}
		locationId = extras.getString("locationId");
		
		// setup the view
		setContentView(R.layout.radius_distance_view);
		
		// setup the title, instructions
		titleView = (TextView)findViewById(R.id.title);
		// A location that already has a region gets the "Adjust Distance" title; otherwise the
		// layout's title stays.
		if (GeofenceManager.isConfigured(this, locationId)) {
			titleView.setText("Adjust Distance");
		}
		setTitle(titleView.getText());
		instructionsView = (TextView)findViewById(R.id.instructions);
		instructionsView.setText("Set the distance from your location that will adjust Away mode.");
		
		// setup map view
		mapFragment = (SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.map_view);
		mapFragment.getMapAsync(new MapReadyCallback(this));
		
		// store the location
		MonitoredRegion region = GeofenceManager.getRegion(this, locationId);
		if (region != null) {
			latitude = region.getLatitude();
			longitude = region.getLongitude();
			radius = region.getRadius();
		} else {
			latitude = extras.getDouble("latitude");
			longitude = extras.getDouble("longitude");
			// Without a stored region, the radius defaults to GeofenceManager.toMeters applied to
			// 1.0 in the user's chosen unit.
			radius = GeofenceManager.toMeters(1.0, session.useMiles);
		}		
		
		// use the correct distance array
		distances = session.useMiles ? MILE_DISTANCES : KILOMETER_DISTANCES;
				
		// setup the text display
		distanceView = (TextView)findViewById(R.id.distance);
		updateDistanceText();
		
		// setup the slider
		radiusSlider = (SeekBar)findViewById(R.id.radius_slider);
		// Progress runs from 0 to the last index, so each slider step picks one array entry: 19
		// positions for miles and 13 for kilometers.
		radiusSlider.setMax(distances.length - 1);
		
		// set to previously selected radius
		double prevRadius = GeofenceManager.toDisplayDistance(radius, session.useMiles);
		int sliderIndex = 0;
		// Keeps the last entry not above the current distance: at 1.2 miles, indices 0 to 7
		// qualify and 1.5 stops the loop, giving index 7 (1 mile); a distance below the first
		// entry leaves index 0.
		for (int i=0; i<distances.length; i++) {
			if (distances[i] <= prevRadius) {
				sliderIndex = i;
			} else {
				break;
			}
		}		
		radiusSlider.setProgress(sliderIndex);
		radiusSlider.setOnSeekBarChangeListener(new SelectionListener(this));
		
		// setup the continue button
		useDistanceButton = (Button)findViewById(R.id.use_distance);
		useDistanceButton.setOnClickListener(new UseDistanceClickListener(this));	
	}

	/**
	 * Redraws the circle around the selected location of approximately the
	 * chosen distance.
	 */
	final void redrawCircle() {
		// Posting to the fragment's view queues RedrawCircleAction on the main thread, behind work
		// already pending.
		mapFragment.getView().post(new RedrawCircleAction(this));
	}
	
	final void updateDistanceText() {
		// Reads the shared radius, so radius must be set first, as onCreate does before calling
		// this.
		double displayDistance = GeofenceManager.toDisplayDistance(radius, session.useMiles);
		distanceView.setText("Your distance: " + 
				GeofenceManager.formatDistance(displayDistance, session.useMiles));		
	}	
}
