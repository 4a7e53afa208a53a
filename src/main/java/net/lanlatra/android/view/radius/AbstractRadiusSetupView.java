package net.lanlatra.android.view.radius;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.luxproducts.homecomfort.thermostat.R;

import net.lanlatra.android.permission.PermissionResult;
import net.lanlatra.android.permission.PermissionUtil;

/**
 * Common behavior for activities in the setup process.
 */
public abstract class AbstractRadiusSetupView extends AbstractRadiusView {
	/**
	 * Checks requirements before continuing to setup if prerequisite conditions are not met.
	 */
	@Override
	public void onStart() {
		super.onStart();

		// Searching stays off until every check passes; without permission it is left off, since
		// nothing below runs.
		setSearching(false);

		// check for existence of location permission
		if (PermissionUtil.hasLocationPermission(this)) {
			// Without the permission nothing is checked here; the permission callback runs the
			// checks once it is granted.
			checkLocationServices();
		}
	}

	/**
	 * Permission callback, checks location services if granted and shows an error dialog 
	 * if not granted.
	 */
	@Override
	public void onRequestPermissionsResult(
			int requestCode, String[] permissions, int[] results) {
		PermissionResult result = PermissionUtil.getPermissionResult(requestCode, results);
		if (result == PermissionResult.GRANTED) {
			// Set on before the checks so the view shows searching; any failed check below turns
			// it off again.
			setSearching(true);
			checkLocationServices();
		} else if (result == PermissionResult.NOT_GRANTED) {
			// Results that are neither granted nor not granted show no dialog.
			showDialogSafely(88882);
		}
	}

	/**
	 * Check for gps or network locations sources and shows an error dialog if the user has none
	 * enabled.
	 */
	private void checkLocationServices() {
		LocationManager locationManager = 
				(LocationManager)getSystemService(Context.LOCATION_SERVICE);

		// All three default to false, so a check that throws counts as not enabled.
		boolean isNetworkEnabled = false;
		boolean isGpsEnabled = false;
		boolean isHighAccuracyEnabled = false;

		// a failing check leaves itself and the following checks disabled
		try {
			// check for the gps location source
			if (locationManager != null) {
				isGpsEnabled = 
						locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
			}

			// check for the network location source
			if (locationManager != null) {
				isNetworkEnabled = 
						locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
			}

			// check for high accuracy location mode
			int mode = Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE);
			// Any mode other than high accuracy fails this check, even when a provider is on.
			if (mode == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY) {
				isHighAccuracyEnabled = true;
			}
		} catch (Exception ex) {}

		// check if the app is installed on external storage
		boolean isExternal = isInstalledOnExternalStorage();

		// check for google play services availability
		GoogleApiAvailability googleApiAvailability;
		googleApiAvailability = GoogleApiAvailability.getInstance();
		// The result is an error code such as SERVICE_MISSING; any value other than SUCCESS stops
		// the search.
		int status = googleApiAvailability.isGooglePlayServicesAvailable(this);

		// start searching; stopped again below if anything isn't ready
		setSearching(true);

		// if things aren't ready, show a dialog to fix and stop tracking
		if (status != ConnectionResult.SUCCESS) {
			// google play services need to be enabled, update, etc.
			setSearching(false);

			// show error dialog without cancel listener
			if (status == ConnectionResult.SERVICE_MISSING) {
				showDialogSafely(880);
			} else if (status == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED) {
				showDialogSafely(881);
			} else if (status == ConnectionResult.SERVICE_DISABLED) {
				showDialogSafely(882);
			} else {
				showDialogSafely(883);
			}

			// log an event
			FlurryAgent.logEvent("Location services error dialog displayed");
		} else if (isExternal) {
			setSearching(false);

			// show dialog to fix and stop tracking
			showDialogSafely(885);

			// log the event
			FlurryAgent.logEvent("Radius support error dialog displayed");
		} else if (!isGpsEnabled && !isNetworkEnabled) {
			setSearching(false);

			// show dialog to fix and stop tracking
			showDialogSafely(886);

			// log the event
			FlurryAgent.logEvent("Location services error dialog displayed");
		} else if (!isHighAccuracyEnabled) {
			setSearching(false);

			// show dialog to fix and stop tracking
			showDialogSafely(887);

			// log the event
			FlurryAgent.logEvent("High accuracy location services error dialog displayed");
		}
	}

	/**
	 * Checks if the application is installed on external storage.
	 */

	private boolean isInstalledOnExternalStorage() {
		PackageManager pm = getPackageManager();
		try {
			PackageInfo pkgInfo = pm.getPackageInfo( getPackageName(), 0 );
			// All bits of the flag must be set; the mask is a single bit, so this is the same as a
			// nonzero test.
			if((pkgInfo.applicationInfo.flags & 
					ApplicationInfo.FLAG_EXTERNAL_STORAGE) == 
					ApplicationInfo.FLAG_EXTERNAL_STORAGE ) {
				return true;
			}
		} catch (PackageManager.NameNotFoundException e1) {}

		// A missing package info counts as internal storage.
		return false;
	}

	/**
	 * Creates the setup error and permission dialogs.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		DialogFactory factory = new DialogFactory(this);
		// Cases that set no negative listener still keep the "Cancel" text; its listener is null.
		String title, message, positiveText = "Settings", negativeText = "Cancel";
		DialogInterface.OnClickListener positiveClick, negativeClick = null;

		switch (id) {
		// location permission required
		case 88882:
			title = getString(R.string.location_permission_not_granted_title);
			message = getString(R.string.location_permission_required_message);
			positiveClick = new SettingsClickListener(this);
			negativeClick = factory;
			break;

		// location permission not granted
		case 88881:
			title = getString(R.string.location_permission_not_granted_title);
			message = getString(R.string.location_permission_not_granted_message);
			positiveText = "OK";
			positiveClick = new PermissionRationaleListener(this, this);
			negativeClick = factory;
			break;

		// google play services errors
		case 880:
			// The first argument is the ConnectionResult code that matches the case, e.g. 1 is
			// SERVICE_MISSING for dialog 880.
			return GooglePlayServicesUtil.getErrorDialog(1, this, 0);
		case 881:
			return GooglePlayServicesUtil.getErrorDialog(2, this, 0);
		case 882:
			return GooglePlayServicesUtil.getErrorDialog(3, this, 0);
		case 883:
			return GooglePlayServicesUtil.getErrorDialog(9, this, 0);

		// installed on external storage
		case 885:
			title = getString(R.string.external_storage_title);
			message = getString(R.string.external_storage_message);
			positiveText = "Settings";
			positiveClick = new SettingsClickListener(this);
			break;

		// no location source enabled
		case 886:
			title = getString(R.string.ls_not_found_title);
			message = getString(R.string.ls_not_found_message);
			positiveText = "Settings";
			positiveClick = new LocationSettingsClickListener(this);
			break;

		// high accuracy location mode not enabled
		case 887:
			title = getString(R.string.ls_not_high_accuracy_title);
			message = getString(R.string.ls_not_high_accuracy_message);
			positiveText = "Settings";
			positiveClick = new LocationSettingsClickListener(this);
			negativeClick = factory;
			break;

		// Unknown ids get a single OK button, because the negative text is null.
		default:
			title = getString(R.string.ERROR_TITLE);
			message = getString(R.string.UNEXPECTED_ERROR);
			positiveClick = factory;
			positiveText = "OK";
			negativeText = null;
			break;
		}

		return createChoiceDialog(
				title, message,
				positiveText, positiveClick, 
				negativeText, negativeClick);
	}

	/**
	 * Updates the ui when searching starts or stops.
	 */
	protected abstract void setSearching(boolean isSearching);
}
