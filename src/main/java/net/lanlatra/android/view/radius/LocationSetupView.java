package net.lanlatra.android.view.radius;

import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.luxproducts.homecomfort.thermostat.R;

import java.io.IOException;
import java.util.List;

import net.lanlatra.android.AppLog;
import net.lanlatra.android.geofence.GeofenceManager;
import net.lanlatra.android.geofence.MonitoredRegion;
import net.lanlatra.android.model.Location;
import net.lanlatra.android.view.BaseMapActivity;

/**
 * Allows users to enter an address and select a location for geofencing.
 * When complete it will be geocoded and plotted on a map.
 */
public class LocationSetupView extends BaseMapActivity {
	EditText
		streetAddressField,
		cityField,
		stateField,
		zipField;
	GoogleMap map;
	Marker marker;
	private String locationId;
	boolean invalidAddress = false;
	private Address selectedAddress;
	private SupportMapFragment mapFragment;
	private TextView titleView;
	private Button useLocationButton;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// check for default location id
		if (session == null) return;
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			locationId = extras.getString("locationId");
		}
		
	    // display the location fields screen
		setContentView(R.layout.radius_location_view);
		titleView = (TextView)findViewById(R.id.title);
		// A locationId that is already monitored means the user is adjusting an address, not
		// setting one up.
		if (GeofenceManager.isConfigured(this, locationId)) {
			titleView.setText("Adjust Address");
		}
		setTitle(titleView.getText());
		
		streetAddressField = (EditText)findViewById(R.id.address);
		cityField = (EditText)findViewById(R.id.city);
		stateField = (EditText)findViewById(R.id.state);
		zipField = (EditText)findViewById(R.id.zip);

		Location location = session.getLocation(locationId);
		if (location == null) {
			AppLog.debug(TAG, "location null, finishing activity");
			finish();
			overridePendingTransition(0, 0);
			return;
		}
		
		// set the location's address
		streetAddressField.setText(location.getStreetAddress());
		cityField.setText(location.getLocality());
		stateField.setText(location.getRegion());
		zipField.setText(location.getPostalCode());
		
		// wire up each field with an action listener
		AddressEditorActionListener actionListener = 
				new AddressEditorActionListener(this);
		AddressFocusChangeListener focusListener = 
				new AddressFocusChangeListener(this);
		streetAddressField.setOnEditorActionListener(actionListener);
		streetAddressField.setOnFocusChangeListener(focusListener);
		cityField.setOnEditorActionListener(actionListener);
		cityField.setOnFocusChangeListener(focusListener);
		stateField.setOnEditorActionListener(actionListener);
		stateField.setOnFocusChangeListener(focusListener);
		zipField.setOnEditorActionListener(actionListener);
		zipField.setOnFocusChangeListener(focusListener);
		
		// setup the button to continue once 
		// an address has been selected
		useLocationButton = (Button)findViewById(R.id.use_location);
		useLocationButton.setOnClickListener(new UseLocationClickListener(this));
		
		// setup the map
		mapFragment = (SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.map_view);
		mapFragment.getMapAsync(new LocationMapReadyCallback(this));
		
	}
	
	/**
	 * Validates the address fields before allowing the user to save.
	 */
	private void validateField(TextView field) {
		// Only the field that changed gets an error mark, but the address is judged valid from all
		// four fields.
		if (field.getText().length() == 0) {
			SpannableStringBuilder ssb = new SpannableStringBuilder("Required");
			ssb.setSpan(new ForegroundColorSpan(
					getResources().getColor(R.color.heating_red)), 0, ssb.length(), 0);
			field.setError(ssb);
		} else {
			field.setError(null);
		}
		
		if (streetAddressField.getText().length() == 0 || 
			cityField.getText().length() == 0 || 
			stateField.getText().length() == 0 || 
			zipField.getText().length() == 0) {
			invalidAddress = true;
			// The button text is not reset once the fields become valid; a later geocode result
			// replaces it.
			useLocationButton.setText("Invalid Address!");
		} else {
			invalidAddress = false;
		}
	}
	
	/**
	 * Turns an address to a latitude, longitude coordinate pair.
	 */
	private void geocodeAddress(String address) {
		// Geocoding is skipped while any field is empty.
		if (invalidAddress) return;
		
		// disable the use location button until the response occurs
		useLocationButton.setEnabled(false);
		useLocationButton.setText("Searching...");
		
		// asynchronously find the lat, lng from the textual address
		new GeocodeTask(this, this).execute(address);
	}
	
	/**
	 * Display a success or failure message when a geocode task 
	 * finishes.  This resets the user location button.
	 */
	private void showGeocodeResult(Address address) {
		// On failure the button stays disabled until a later geocode succeeds.
		if (address == null) {
			useLocationButton.setText("Location Not Found!");
		} else {
			selectedAddress = address;
			useLocationButton.setText("Use This Location");
			useLocationButton.setEnabled(true);
			// add the marker to the map once its view exists
			if (mapFragment.getView() != null) {
				mapFragment.getView().post(new ShowMarkerAction(this, address));
			}
			
		}
	}
	
	/**
	 * Called when the use location button is clicked.
	 */
	final void saveLocation() {
		// selectedAddress must have been set by a successful geocode; the button stays disabled
		// until then.
		if (invalidAddress) return;
		
		// save the address if it changed
		Location location = session.getLocation(locationId);
		// The location is saved only when a field differs from what is stored, so an unchanged
		// address causes no save.
		boolean newAddress = 
				!streetAddressField.getText().toString().equals(location.getStreetAddress()) || 
				!cityField.getText().toString().equals(location.getLocality()) || 
				!stateField.getText().toString().equals(location.getRegion()) || 
				!zipField.getText().toString().equals(location.getPostalCode());
		
		if (newAddress) {
			location.setStreetAddress(streetAddressField.getText().toString());
			location.setLocality(cityField.getText().toString());
			location.setRegion(stateField.getText().toString());
			location.setPostalCode(zipField.getText().toString());
			app.sendLocation(location);
		}
		
		if (GeofenceManager.isConfigured(this, locationId)) {
			MonitoredRegion region = GeofenceManager.getRegion(this, locationId);
			// An existing region keeps its radius and moves to the new coordinates.
			GeofenceManager.createRegion(
					this, locationId, 
					selectedAddress.getLatitude(), selectedAddress.getLongitude(), 
					region.getRadius()).register();

			finish();
		} else {
			// start distance activity
			Intent intent = new Intent(this, DistanceSetupView.class);
			intent.putExtra("locationId", locationId);
			intent.putExtra("latitude", selectedAddress.getLatitude());
			intent.putExtra("longitude", selectedAddress.getLongitude());
			// New setups go on to choose a distance, passing along the geocoded coordinates.
			startActivityForResult(intent, 0);
			overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);		
		}
	}

	private String enteredAddress() {
		return streetAddressField.getText() + ", " + cityField.getText() + ", "
				+ stateField.getText() + " " + zipField.getText();
	}

	/**
	 * Checks the field and looks the address up when the user is done with it.
	 */
	static class AddressEditorActionListener implements TextView.OnEditorActionListener {
		private final LocationSetupView view;

		AddressEditorActionListener(LocationSetupView view) {
			this.view = view;
		}

		@Override
		public boolean onEditorAction(TextView field, int actionId, KeyEvent event) {
			view.validateField(field);
			view.geocodeAddress(view.enteredAddress());
			return false;
		}
	}

	static class AddressFocusChangeListener implements View.OnFocusChangeListener {
		private final LocationSetupView view;

		AddressFocusChangeListener(LocationSetupView view) {
			this.view = view;
		}

		@Override
		public void onFocusChange(View field, boolean hasFocus) {
			if (!hasFocus) {
				view.validateField((TextView) field);
				view.geocodeAddress(view.enteredAddress());
			}
		}
	}

	/**
	 * Keeps the map once it is ready and looks up the address the location already has.
	 */
	static class LocationMapReadyCallback implements OnMapReadyCallback {
		private final LocationSetupView view;

		LocationMapReadyCallback(LocationSetupView view) {
			this.view = view;
		}

		@Override
		public void onMapReady(GoogleMap googleMap) {
			view.map = googleMap;
			view.geocodeAddress(view.enteredAddress());
		}
	}

	/**
	 * Looks up the address off the main thread; null when nothing is found.
	 */
	static class GeocodeTask extends AsyncTask<String, Void, Address> {
		private final Context context;
		private final LocationSetupView view;

		GeocodeTask(Context context, LocationSetupView view) {
			this.context = context;
			this.view = view;
		}

		@Override
		protected Address doInBackground(String... address) {
			try {
				List<Address> found = new Geocoder(context).getFromLocationName(address[0], 1);
				return found == null || found.isEmpty() ? null : found.get(0);
			} catch (IOException e) {
				AppLog.debug(TAG, "geocoding failed: " + e.getMessage());
				return null;
			}
		}

		@Override
		protected void onPostExecute(Address address) {
			view.showGeocodeResult(address);
		}
	}
}
