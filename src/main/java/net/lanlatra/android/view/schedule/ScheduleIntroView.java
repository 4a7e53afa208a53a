/*
 * Start screen for setting up a thermostat's schedule. When the session holds fewer than two
 * thermostats, it shows a single "Set Up Schedule" button. Otherwise it also offers a copy option,
 * whose button stays disabled until enableSecondaryButton is called, and runs LoadSchedulesTask
 * with the uuid taken from the intent.
 */
package net.lanlatra.android.view.schedule;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.luxproducts.homecomfort.thermostat.R;

import java.util.ArrayList;

public class ScheduleIntroView extends ScheduleView {
   private static final String TAG = ScheduleIntroView.class.getSimpleName();

   private LinearLayout divider;
   Button primaryButton, secondaryButton;
   ArrayList<String> schedulesList;
   String scheduleUuid;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Without a session this returns before setContentView, so no layout or buttons are created.
      if (session == null) return;

      Bundle extras = getIntent().getExtras();
      if(extras != null)
         scheduleUuid = extras.getString("uuid");

      setContentView(R.layout.schedule_intro_view);
      primaryButton = (Button) findViewById(R.id.primary_btn);
      primaryButton.setText("Create New Schedule");
      primaryButton.setOnClickListener(new CreateScheduleListener(this));
      secondaryButton = (Button) findViewById(R.id.secondary_btn);
      secondaryButton.setText("Copy Another Schedule");
      secondaryButton.setEnabled(false);
      secondaryButton.setOnClickListener(new CopyScheduleListener(this));
      divider = (LinearLayout) findViewById(R.id.divider);

      if(session.getThermostats().size() < 2) {
         primaryButton.setText("Set Up Schedule");
         secondaryButton.setVisibility(View.GONE);
         divider.setVisibility(View.GONE);
      } else { 
         new LoadSchedulesTask(this, app, session).execute(scheduleUuid);
      }
   }

   final void enableSecondaryButton() {
      secondaryButton.setEnabled(true);
   }

   final ArrayList<String> getScheduleList() {
      // Created lazily so callers always get a list rather than null, and every call returns the
      // same instance.
      if(schedulesList == null)
         schedulesList = new ArrayList<String>();
      return schedulesList;
   }
}
