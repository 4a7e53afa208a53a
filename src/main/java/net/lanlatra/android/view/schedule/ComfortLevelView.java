/*
 * Lets the user pick a comfort level for the heating or cooling mode named in the launching
 * intent, then opens the schedule editor that matches the current schedule's type. A tapped
 * ComfortLevelRow supplies the temperatures, which are kept in temps across configuration changes
 * and written into the session's current schedule for this mode before a deadband adjustment. For
 * a mode other than HEAT on a thermostat that also supports HEAT, the heat settings are first
 * copied to cool: directly when isCarrier() is true, otherwise after dialog 1000 asks. The
 * thermostat is looked up in setupCancelButton and is read later by onClick and adjustForDeadband.
 */
package net.lanlatra.android.view.schedule;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.luxproducts.homecomfort.thermostat.R;

import net.lanlatra.android.AppLog;
import net.lanlatra.android.model.ScheduleSettings;
import net.lanlatra.android.model.ScheduleType;
import net.lanlatra.android.model.Thermostat;
import net.lanlatra.android.model.ThermostatMode;

/**
 * View to select comfort level for a mode operation
 */
public class ComfortLevelView extends ScheduleView implements View.OnClickListener {

	private static final String TAG = ComfortLevelView.class
			.getSimpleName();
	private String thermostatUuid;
	private ThermostatMode mode;
	private double[] temps;
	private Thermostat thermostat;
	private TextView subheader;
	private ImageView modeIcon;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When there is no session the whole setup is skipped and no layout is set.
		if (null != session) {
			// load attributes from intent
			Bundle extras = getIntent().getExtras();
			if (null != extras) {
				thermostatUuid = extras.getString("uuid");
				// A missing or unknown mode name makes valueOf throw, and mode is needed below for
				// the subheader and icon.
				mode = ThermostatMode.valueOf(extras.getString("mode"));
			}
			// restore state
			if (getLastNonConfigurationInstance() instanceof double[]) {
				temps = (double[]) getLastNonConfigurationInstance();
			}
			setContentView(R.layout.comfort_level_view);
			subheader = ((TextView) findViewById(R.id.subheader));
			// For example, mode HEAT gives "Set your HEATING preference".
			subheader.setText("Set your " + mode.name() + "ING preference");
			modeIcon = (ImageView) findViewById(R.id.mode_icon);
			modeIcon.setImageDrawable(getResources().getDrawable(ThermostatMode.HEAT == mode ? R.drawable.ic_heat_comfort
					: R.drawable.ic_cool_comfort));
			LinearLayout root = (LinearLayout) findViewById(R.id.parent);
			int count = root.getChildCount();
			// Only ComfortLevelRow children get the mode and unit text and this click listener;
			// any other child is passed over.
			for (int i = 0; i <= count; i++) {
				View childView = root.getChildAt(i);
				if (childView instanceof ComfortLevelRow) {
					ComfortLevelRow row = (ComfortLevelRow) childView;
					row.updateDescription(mode, session.temperatureUnit);
					row.setOnClickListener(this);
				}
			}
		}
	}

	@Override
	protected boolean setupCancelButton() {
		// find thermostat
		boolean result = false;
		// The thermostat is looked up only after the base setup succeeds; if it is not found the
		// activity closes without animation and returns false.
		if (super.setupCancelButton()) {
			thermostat = session.getThermostat(thermostatUuid);
			if (null == thermostat) {
				AppLog.debug(TAG, "thermostat null, finishing activity");
				setResult(8235, null);
				finish();
				overridePendingTransition(0, 0);
			} else {
				result = true;
			}
		}
		return result;
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		return temps;
	}

	@Override
	public void onClick(View v) {
		// The cast holds because only ComfortLevelRow children are given this listener.
		temps = ((ComfortLevelRow) v).getTemps();
		// if mode is not heat and we support heat
		if ((ThermostatMode.HEAT != mode)
				&& thermostat.isSupportedThermostatMode(ThermostatMode.HEAT)) {
			if (thermostat.isCarrier()) {
				copySettingsToCool();
				openSchedule(false);
			} else {
				showDialogSafely(1000);
			}
		} else { // otherwise open schedule for adjusting
			openSchedule(true);
		}
	}

	/**
	 * Builds new COOL settings from the HEAT settings and replaces the COOL entry in the current
	 * schedule.
	 */
	final void copySettingsToCool() {
		// set all cool temps to those of heat
		ScheduleSettings cool = new ScheduleSettings(ThermostatMode.COOL,
				session.currentSchedule
						.getScheduleSettings(ThermostatMode.HEAT));
		session.currentSchedule.putScheduleSettings(ThermostatMode.COOL,
				cool);
	}

	private void openSchedule(boolean isTutorial) {
		// The temps are stored before adjustForDeadband runs, so the adjustment works on the newly
		// chosen values.
		session.currentSchedule.getScheduleSettings(mode).setTemps(temps);
		// adjust temps for any deadband values
		adjustForDeadband();
		ScheduleType type = session.currentSchedule
				.getScheduleSettings(mode).getType();
		Intent goToSchedule = null;
		// The schedule type picks which editor activity opens; the extras tell it the thermostat,
		// mode and whether it runs as a tutorial.
		switch (type) {
		case WEEKDAY_WEEKEND:
			goToSchedule = new Intent(ComfortLevelView.this,
					WeekdayWeekendSchedule.class);
			break;
		case WEEKDAY_SATURDAY_SUNDAY:
			goToSchedule = new Intent(ComfortLevelView.this,
					WeekdaySatSunSchedule.class);
			break;
		case SEVEN_DAY:
			goToSchedule = new Intent(ComfortLevelView.this,
					SevenDaySchedule.class);
			break;
		default:
			break;
		}
		goToSchedule.putExtra("uuid", thermostatUuid);
		goToSchedule.putExtra("mode", mode.name());
		goToSchedule.putExtra("isTutorial", isTutorial);
		goToSchedule.putExtra("isSetup", true);
		startActivityForResult(goToSchedule, 0);
		overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
	}

	private void adjustForDeadband() {
		// Runs only for thermostats where isCarrier() is true and a deadband is set.
		if (thermostat.isCarrier() && (null != thermostat.getDeadband())) {
			ScheduleSettings settings = session.currentSchedule
					.getScheduleSettings(mode);
			ThermostatMode otherMode = (ThermostatMode.HEAT == mode) ? ThermostatMode.COOL
					: ThermostatMode.HEAT;
			ScheduleSettings oSettings = session.currentSchedule
					.getScheduleSettings(otherMode);
			// adjust temps for deadband
			if ((ThermostatMode.HEAT != mode)
					&& ((ThermostatMode.COOL != mode) || thermostat
							.isSupportedThermostatMode(ThermostatMode.HEAT))) {
				settings.adjustTempsForDeadband(oSettings,
						thermostat.getDeadband());
			} else {
				if (null != oSettings) {
					oSettings.adjustTempsForDeadband(settings,
							thermostat.getDeadband());
				}
			}
		}
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Dialog 1000: "Yes" copies heat to cool and opens a non-tutorial schedule, while "No"
		// opens the tutorial schedule with the chosen temps only.
		return (1000 == id) ? new AlertDialog.Builder(
				this)
				.setMessage(
						"Would you like to use your heat schedule times to control air conditioning?")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						copySettingsToCool();
						openSchedule(false);
					}
				}).setNegativeButton("No", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						openSchedule(true);
					}
				}).create() : super.onCreateDialog(id);
	}
}
