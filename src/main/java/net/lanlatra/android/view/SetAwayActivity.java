/*
 * Sets every thermostat of a location to away or home, with local model edits followed by a
 * location update. requestAway, the entry point for subclasses, checks whether any thermostat is
 * in Auto without away-Auto support. If one is, it stores the location and asks via dialog 300
 * whether to run Heat or Cool. The dialog listeners, or requestAway directly, call applyAway. That
 * marks the location dirty, rewrites modes, setpoints and holds in the session through
 * applyAwayToThermostats, which broadcasts a view refresh, then calls runLocationUpdate.
 * savedLocationId is retained across rotation so a reshown dialog still acts on the right
 * location.
 */
package net.lanlatra.android.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.luxproducts.homecomfort.thermostat.R;

import java.util.List;

import net.lanlatra.android.AppState;
import net.lanlatra.android.model.HoldMode;
import net.lanlatra.android.model.Location;
import net.lanlatra.android.model.Thermostat;
import net.lanlatra.android.model.ThermostatMode;

public abstract class SetAwayActivity extends PollingActivity
{

    protected static final String TAG = SetAwayActivity.class.getSimpleName();

    protected String savedLocationId;

    /**
     * Changes only the in-memory session model; an unknown location id does nothing and sends no
     * broadcast.
     */
    public static void applyAwayToThermostats(
            Context context, AppState session,
            boolean away, String locationId, ThermostatMode autoModeSetting)
    {
        Location location = session.getLocation(locationId);
        if (location != null) {
            location.setAway(away);

            List<Thermostat> thermostats =
                session.getThermostats(locationId);
            for (Thermostat t : thermostats) {
                t.setAway(away);
                if (away) {
                    if (t.getThermostatMode() == ThermostatMode.AUTO
                            && !t.getSupportsAwayAuto()
                            && autoModeSetting != null)
                    {
                        // The mode switch runs before the setpoint step, so an Auto thermostat set
                        // to Heat then gets the schedule's away heat setpoint.
                        t.setThermostatMode(autoModeSetting);
                    }

                    // Without a schedule an away thermostat keeps its setpoints and hold mode;
                    // only the away flag changes.
                    if (t.getSchedule() != null) {
                        if (t.getThermostatMode() == ThermostatMode.HEAT) {
                            t.setHeatSetpoint(t.getSchedule()
                                              .getAwayHeatSetpoint());
                        } else if (t.getThermostatMode() == ThermostatMode.COOL) {
                            t.setCoolSetpoint(t.getSchedule()
                                              .getAwayCoolSetpoint());
                        }
                        // A permanent hold keeps the away setpoint from being replaced by the
                        // schedule.
                        t.setHoldMode(HoldMode.PERMANENT_HOLD);
                    }
                } else {
                    // Inverse of away handling
                    if (t.getThermostatMode() == ThermostatMode.HEAT) {
                        t.setHeatSetpoint(t.getScheduledHeatSetpoint());
                    } else if (t.getThermostatMode() == ThermostatMode.COOL) {
                        t.setCoolSetpoint(t.getScheduledCoolSetpoint());
                    }
                    t.setHoldMode(HoldMode.NO_HOLD);
                }
            }
            // Sent only after every thermostat has been updated, so receivers see the complete
            // away state.
            context.sendBroadcast(new Intent("RadioThermostat.com.REFRESH_VIEW_BROADCAST_SIGNAL"));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Recovers the location saved while dialog 300 was pending before a rotation.
        if (getLastNonConfigurationInstance() instanceof String) {
            savedLocationId = (String) getLastNonConfigurationInstance();
        }
    }

    protected void requestAway(boolean isAway, String locationId)
    {
        if (isAway) {
            List<Thermostat> thermostats =
                session.getThermostats(locationId);
            // With no thermostats at the location, going away is not applied at all, not even to
            // the location.
            if (!thermostats.isEmpty()) {
                boolean autoConflict = false;
                for (Thermostat t : thermostats) {
                    if (t.getThermostatMode() == ThermostatMode.AUTO
                            && !t.getSupportsAwayAuto()) {
                        autoConflict = true;
                        break;
                    }
                }

                if (autoConflict) {
                    // prompt user to solve auto mode conflict
                    savedLocationId = locationId;
                    showDialogSafely(300);
                } else {
                    applyAway(isAway, locationId, null);
                }
            }
        } else {
            applyAway(isAway, locationId, null);
        }
    }

    private void applyAway(boolean isAway, String locationId,
                           ThermostatMode autoModeSetting)
    {
        // Marked dirty before the local edits and the update request.
        session.setLocationDirty(locationId, true);

        // Perform away setup on thermostats
        applyAwayToThermostats(this, session, isAway, locationId,
                               autoModeSetting);
        // The update passes "AWAY" or "HOME" matching the flag, with null as the last argument.
        app.runLocationUpdate(locationId, isAway ? "AWAY" : "HOME", null);
    }

    @Override
    protected Dialog onCreateDialog(int id)
    {
        Dialog d;
        if (300 == id) {
            // Heat is the positive button and Cool the negative one; cancelling the dialog applies
            // nothing.
            d = new AlertDialog.Builder(this)
            .setTitle(getResources().getString(R.string.set_away_label))
            .setMessage(getResources().getString(R.string.auto_away_message))
            .setPositiveButton("Heat", new HeatModeListener(this))
            .setNegativeButton("Cool", new CoolModeListener(this))
            .create();
        } else {
            d = super.onCreateDialog(id);
        }
        return d;
    }

    @Override
    public Object onRetainNonConfigurationInstance()
    {
        // Retains only the pending location id; onCreate reads it back when it is a String.
        return savedLocationId;
    }

    /**
     * Sets the saved location away; its thermostats in Auto run the chosen mode.
     */
    static class HeatModeListener implements DialogInterface.OnClickListener {
        private final SetAwayActivity activity;

        HeatModeListener(SetAwayActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            activity.applyAway(true, activity.savedLocationId, ThermostatMode.HEAT);
        }
    }

    /**
     * Sets the saved location away; its Auto thermostats without away-Auto support run Cool.
     */
    static class CoolModeListener implements DialogInterface.OnClickListener {
        private final SetAwayActivity activity;

        CoolModeListener(SetAwayActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            activity.applyAway(true, activity.savedLocationId, ThermostatMode.COOL);
        }
    }
}
