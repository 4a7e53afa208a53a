/*
 * Shows a thermostat's firmware versions and lets the user start an update, keeping the background
 * work alive across configuration changes. onCreate finds the thermostat in the session by the
 * "uuid" extra. It then either reattaches a task retained through onRetainNonConfigurationInstance
 * or starts a FirmwareUpdateTask whose result fills in the version texts. Each task holds a
 * back-reference to the activity that detach clears and attach resets, so onPostExecute touches
 * views only while an activity is attached. Both tasks end by setting finished, which turns the
 * button into a Done button that closes the screen.
 */
package net.lanlatra.android.view;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.luxproducts.homecomfort.thermostat.R;

import net.lanlatra.android.model.Thermostat;

public class UpdateFirmwareView extends AddDeviceActivity {
    static final String TAG = UpdateFirmwareView.class.getSimpleName();
    Button updateButton;
    Thermostat thermostat;
    TextView currentVersionText;
    TextView updateVersionText;
    TextView currentStepText;
    /**
     * Started by the update button. It is kept in the retained state so a recreated activity can
     * reattach to it while it runs.
     */
    FirmwareCheckTask updateTask;
    /**
     * Started on a fresh creation to fill in the version texts. On completion it hides the two
     * version spinners and shows the texts.
     */
    private FirmwareUpdateTask firmwareTask;
    ProgressBar currentVersionProgress;
    ProgressBar updateVersionProgress;
    ProgressBar updateProgress;
    private String uuid;
    /**
     * Either task sets this on completion. It decides whether the button reads Done and whether a
     * click closes the screen or starts an update, and it is carried across recreation in
     * FirmwareUpdateState.
     */
    boolean finished = false;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Without a session the method returns before any layout is set, so every view field stays
        // null; onRetainNonConfigurationInstance checks currentStepText for that case.
        if(session == null){
            return;
        }
        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            uuid = extras.getString("uuid");
        }
        
        if(uuid == null){
            // no thermostat target specified
            finish();
            // Zero transition resources close the screen without an animation.
            overridePendingTransition(0,0);
            return;
        }
        
        // An unknown uuid also closes the screen, because every later step reads thermostat.
        this.thermostat = session.getThermostat(uuid);
        if(this.thermostat == null){
            finish();
            overridePendingTransition(0,0);
            return;
        }
       
        setContentView(R.layout.update_firmware_view);
    	currentVersionText = (TextView)findViewById(R.id.current_version);
    	updateVersionText= (TextView)findViewById(R.id.update_version);
    	currentVersionProgress = (ProgressBar)findViewById(R.id.progress_current_version);
    	updateVersionProgress = (ProgressBar)findViewById(R.id.progress_update_version);
    	updateProgress = (ProgressBar)findViewById(R.id.progress_update);
    	currentStepText = (TextView)findViewById(R.id.current_step);
    	
    	updateButton = (Button)findViewById(R.id.update_btn);
    	updateButton.setOnClickListener(new UpdateClickListener(this));
    	
		// A FirmwareUpdateState here means the activity is being recreated after a configuration
		// change. Any retained task is reattached instead of a new one being started.
		if (getLastNonConfigurationInstance() instanceof FirmwareUpdateState) {
		    final FirmwareUpdateState args = (FirmwareUpdateState)getLastNonConfigurationInstance();
		    if (args != null) {
		        // At most one task is retained, and an unfinished update wins over the version
		        // check, matching the order in onRetainNonConfigurationInstance. The spinner for
		        // whichever task runs is shown again.
		        if(args.updateTask != null){
		            this.updateTask = args.updateTask;
		            updateTask.attach(this);
		            updateProgress.setVisibility(View.VISIBLE);
		        } else if(args.firmwareTask != null){
		            this.firmwareTask = args.firmwareTask;
		            firmwareTask.attach(this);
		            currentVersionText.setVisibility(View.GONE);
		            updateVersionText.setVisibility(View.GONE);
		            
		            currentVersionProgress.setVisibility(View.VISIBLE);
		            updateVersionProgress.setVisibility(View.VISIBLE);
		        } else {
		            // No running task was carried over, so the button is shown for the user to
		            // act.
		            updateButton.setVisibility(View.VISIBLE);
		        }
		        this.finished = args.finished;
		        // The new views start from layout defaults, so the saved strings are put back.
		        currentStepText.setText(args.currentStep);
		        currentVersionText.setText(args.currentVersion);
		        updateVersionText.setText(args.updateVersion);
		    }
		} else {
		    firmwareTask = new FirmwareUpdateTask(this);
	        // Arguments go in this order: API URL, thermostat name, user id, account name,
	        // thermostat IP address.
	        firmwareTask.execute(app.getApiUrl(), thermostat.getName(), session.userId, session.accountName, thermostat.getIpAddress());
		}
        
		// This covers both fresh and restored creation; each task sets the label again when it
		// completes.
		if(this.finished){
		    updateButton.setText("Done");
		} else {
		    updateButton.setText("Update");
		}
    }
    
    @Override
    public void onPause(){
        // detach and cancel tasks if activity finishes
        if(this.isFinishing()){
            // Detaching before cancelling means any callback that still runs finds no activity and
            // does nothing.
            if (this.updateTask != null) {
                this.updateTask.detach();
                this.updateTask.cancel(true);
            }
            if (this.firmwareTask != null) {
                this.firmwareTask.detach();
                this.firmwareTask.cancel(true);
            }
        }
        super.onPause();
    }
    
    @Override
    public Object onRetainNonConfigurationInstance() {
        // Without a session onCreate set no views and started no task: nothing to carry over.
        if (currentStepText == null) {
            return null;
        }
        FirmwareUpdateState state = new FirmwareUpdateState();
        
        // remove ref to activity from task
        if (this.updateTask != null) {
            this.updateTask.detach();
        }
        if (this.firmwareTask != null) {
            this.firmwareTask.detach();
        }
        
        // return a new instance with the tasks potentially null so state can
        // be restored
        if (this.updateTask != null && this.updateTask.getStatus() != AsyncTask.Status.FINISHED) {
            state.updateTask = this.updateTask;
        } else if (this.firmwareTask != null && this.firmwareTask.getStatus() != AsyncTask.Status.FINISHED) {
            state.firmwareTask = this.firmwareTask;
        }
        
        // The labels are saved as plain strings so the next instance can restore them with
        // setText.
        state.finished = this.finished;
        
        state.currentStep = this.currentStepText.getText().toString();
        state.currentVersion = this.currentVersionText.getText().toString();
        state.updateVersion = this.updateVersionText.getText().toString();
        return state;
    }

    /**
     * Carries the running task and the shown texts from the old activity instance to the new one
     * across a configuration change. onCreate reads it back with getLastNonConfigurationInstance.
     */
    static class FirmwareUpdateState {
        FirmwareCheckTask updateTask;
        FirmwareUpdateTask firmwareTask;
        boolean finished;
        String currentStep;
        String currentVersion;
        String updateVersion;
    }

    /**
     * Starts the update, or closes the screen once the update has ended.
     */
    static class UpdateClickListener implements View.OnClickListener {
        private final UpdateFirmwareView activity;

        UpdateClickListener(UpdateFirmwareView activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Once an update has ended, the same button closes the screen. Otherwise it hides
            // itself, shows the update spinner and starts a new update task, replacing any earlier
            // reference.
            if (activity.finished) {
                finishWithSlideRight(activity);
            } else {
                activity.updateButton.setVisibility(View.GONE);
                activity.updateProgress.setVisibility(View.VISIBLE);
                activity.updateTask = new FirmwareCheckTask(activity);
                activity.updateTask.execute();
            }
        }
    }

    /**
     * Firmware has no counterpart in the program's cloud nor a protocol in these files, so the
     * version check ends with the versions unknown.
     */
    static class FirmwareUpdateTask extends AsyncTask<String, Void, Void> {
        /**
         * Set by the constructor and attach, cleared by detach; it is null while no activity is
         * attached.
         */
        private UpdateFirmwareView activity;

        FirmwareUpdateTask(UpdateFirmwareView activity) {
            this.activity = activity;
        }

        void attach(UpdateFirmwareView activity) {
            this.activity = activity;
        }

        void detach() {
            this.activity = null;
        }

        @Override
        protected Void doInBackground(String... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // While the activity is between instances or closed, the result is not shown and
            // finished is not set on any activity.
            if (activity != null) {
                activity.currentVersionProgress.setVisibility(View.GONE);
                activity.updateVersionProgress.setVisibility(View.GONE);
                activity.currentVersionText.setVisibility(View.VISIBLE);
                activity.updateVersionText.setVisibility(View.VISIBLE);
                // The current version shown is the value the thermostat model already holds.
                activity.currentVersionText.setText(activity.thermostat.getFirmwareVersion());
                activity.updateVersionText.setText("Unknown");
                activity.currentStepText.setText("Unable to check for a firmware update.");
                activity.finished = true;
                activity.updateButton.setText("Done");
                activity.updateButton.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Like the version check, the update has nothing to send the firmware to and ends as failed.
     */
    static class FirmwareCheckTask extends AsyncTask<Void, Void, Void> {
        /**
         * Uses the same attach and detach rule as the other task's activity field.
         */
        private UpdateFirmwareView activity;

        FirmwareCheckTask(UpdateFirmwareView activity) {
            this.activity = activity;
        }

        void attach(UpdateFirmwareView activity) {
            this.activity = activity;
        }

        void detach() {
            this.activity = null;
        }

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // As in the version check, nothing is shown when no activity is attached.
            if (activity != null) {
                activity.updateProgress.setVisibility(View.GONE);
                activity.currentStepText.setText("Unable to update the firmware.");
                activity.finished = true;
                activity.updateButton.setText("Done");
                activity.updateButton.setVisibility(View.VISIBLE);
            }
        }
    }
}
