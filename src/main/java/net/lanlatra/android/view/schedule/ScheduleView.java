/*
 * Base for the schedule setup activities. It registers for the auth-exception broadcast and
 * installs BroadcastListener once the session is ready. It wires the cancel button on the first
 * resume, and when a child activity returns result code 8235 it passes that code on to its own
 * caller and finishes.
 */
package net.lanlatra.android.view.schedule;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.luxproducts.homecomfort.thermostat.R;

import net.lanlatra.android.view.BroadcastReceiverActivity;

public abstract class ScheduleView extends BroadcastReceiverActivity {
   private static final String TAG = ScheduleView.class.getSimpleName();
   boolean locked = false;
   protected Button cancelButton;
   private boolean initialized = false;

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      receiverHelper.addAction("RadioThermostat.com.AUTH_EXCEPTION_BROADCAST_SIGNAL");
   }

   @Override
   public void onResume() {
      super.onResume();
      // Done on the first resume instead of in onCreate, because subclasses call setContentView
      // after super.onCreate. Every subclass layout must contain cancel_btn.
      if(!initialized) {
         initialized = true;
         setupCancelButton();
      }
   }

   protected boolean setupCancelButton() {
      cancelButton = (Button) findViewById(R.id.cancel_btn);
      cancelButton.setOnClickListener(new CancelClickListener(this));
      return true;
   }

   @Override
   protected void onSessionReady() {
      receiverHelper.setListener(new BroadcastListener(this));
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      // Any other result code leaves this activity open.
      if(resultCode == 8235) {
         setResult(8235, data);
         finish();
         overridePendingTransition(0, R.anim.slide_down);
      }
   }
}
