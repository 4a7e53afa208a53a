/*
 * Schedule-type picker: each ScheduleTypeRow directly inside the parent layout gets this activity
 * as its click listener. A click builds a new session.currentSchedule holding heat and cool
 * settings for the chosen type. For each mode it bases these on the thermostat's existing settings
 * only when those have the same type and are supported. It then opens the advanced editor or the
 * comfort-level screen for the thermostat's first supported mode.
 */
package net.lanlatra.android.view.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.luxproducts.homecomfort.thermostat.R;

import net.lanlatra.android.AppLog;
import net.lanlatra.android.model.Schedule;
import net.lanlatra.android.model.ScheduleSettings;
import net.lanlatra.android.model.ScheduleType;
import net.lanlatra.android.model.Thermostat;
import net.lanlatra.android.model.ThermostatMode;

public class ScheduleTypeView extends ScheduleView implements View.OnClickListener {
   private static final String TAG = ScheduleTypeView.class.getSimpleName();

   private String thermostatUuid;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      Bundle extras = getIntent().getExtras();
      if(extras != null)
         thermostatUuid = extras.getString("uuid");

      setContentView(R.layout.schedule_type_view);
      LinearLayout parent = (LinearLayout) findViewById(R.id.parent);
      // Only direct children are checked; rows nested deeper get no listener.
      for(int i = 0; i < parent.getChildCount(); i++) {
         View v = parent.getChildAt(i);
         if(v instanceof ScheduleTypeRow)
            ((ScheduleTypeRow) v).setOnClickListener(this);
      }
   }

   @Override
   public void onClick(View v) {
      // The cast holds because onCreate registers this listener only on ScheduleTypeRow views.
      ScheduleType scheduleType = ((ScheduleTypeRow) v).getType();
      AppLog.log(TAG, "Selected schedule type: " + scheduleType);

      Thermostat thermostat = session.getThermostat(thermostatUuid);

      // Create a schedule for each mode (either new one or copy from existing)
      session.currentSchedule = new Schedule();
      // A thermostat with no schedule gives null here, which leads to fresh settings for the
      // chosen type.
      ScheduleSettings scheduleSettings = thermostat.getSchedule() != null ?
       thermostat.getSchedule().getScheduleSettings(ThermostatMode.HEAT) : null;

      // Reuse old settings if available and supported
      if(scheduleSettings != null && scheduleSettings.getType() == scheduleType &&
       scheduleSettings.isSupported()) {
         // Builds a new HEAT settings object from the existing one rather than storing the
         // existing object itself. The COOL block below follows the same rule.
         scheduleSettings = new ScheduleSettings(ThermostatMode.HEAT,
          thermostat.getSchedule().getScheduleSettings(ThermostatMode.HEAT));
      } else {
         scheduleSettings = new ScheduleSettings(ThermostatMode.HEAT, scheduleType);
      }
      session.currentSchedule.putScheduleSettings(ThermostatMode.HEAT, scheduleSettings);

      scheduleSettings = thermostat.getSchedule() != null ?
       thermostat.getSchedule().getScheduleSettings(ThermostatMode.COOL) : null;

      // Reuse old settings if available and supported
      if(scheduleSettings != null && scheduleSettings.getType() == scheduleType &&
       scheduleSettings.isSupported()) {
         scheduleSettings = new ScheduleSettings(ThermostatMode.COOL,
          thermostat.getSchedule().getScheduleSettings(ThermostatMode.COOL));
      } else {
         scheduleSettings = new ScheduleSettings(ThermostatMode.COOL, scheduleType);
      }
      session.currentSchedule.putScheduleSettings(ThermostatMode.COOL, scheduleSettings);

      // HEAT is preferred; COOL is used only when the thermostat does not support heating.
      ThermostatMode mode = ThermostatMode.HEAT;
      if (!thermostat.isSupportedThermostatMode(mode))
         mode = ThermostatMode.COOL;

      Intent intent;
      // Only ADVANCED goes to AdvancedSchedule, flagged as both tutorial and setup. Every other
      // type goes to ComfortLevelView. Both receive the thermostat uuid and the mode name.
      if(scheduleType == ScheduleType.ADVANCED) {
         intent = new Intent(this, AdvancedSchedule.class);
         intent.putExtra("isTutorial", true);
         intent.putExtra("isSetup", true);
      } else {
         intent = new Intent(this, ComfortLevelView.class);
      }
      intent.putExtra("uuid", thermostatUuid);
      intent.putExtra("mode", mode.name());
      // Request code 0. A result code of 8235 returned from the child is handled by
      // ScheduleView.onActivityResult.
      startActivityForResult(intent, 0);
      overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out); 
   }
}
