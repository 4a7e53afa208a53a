/*
 * Drives connecting a thermostat. It starts the vendor's add-from-network task, or the
 * provisioning task when the vendor has none, and then routes to the success or failure result
 * screen through finishWithResult. Across configuration changes, the running task and the progress
 * text move to the new instance: they are detached from the old instance and attached to the new
 * one. When the screen finishes for good, its tasks are detached and cancelled, and each finish
 * asks the application for an update.
 */
package net.lanlatra.android.view;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.luxproducts.homecomfort.thermostat.R;

import java.util.HashMap;
import java.util.Map;

import net.lanlatra.android.view.provisioning.AddFromNetworkTask;
import net.lanlatra.android.view.provisioning.ProvisioningTask;

public class AddDeviceConnectView extends AddDeviceActivity {

	private TextView descriptionView;
	private TextView stepView;
	private String thermostatName;
	private String ipAddress;
	private String thermostatUuid;
	private boolean reconnecting;
	private AddFromNetworkTask networkTask;
	private ProvisioningTask provisioningTask;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without a session nothing further is set up, not even the layout.
		if (session == null) return;

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			thermostatName = extras.getString("name");
			ipAddress = extras.getString("ip");
			thermostatUuid = extras.getString("uuid");
			// True when reconnecting an existing thermostat. It picks the description text and is
			// passed on to the result screens.
			reconnecting = extras.getBoolean("fromThermostatView", false);
		}

		setContentView(R.layout.add_device_connect_view);

		descriptionView = (TextView) findViewById(R.id.description);
		stepView = (TextView) findViewById(R.id.current_step);

		if (reconnecting) {
			descriptionView.setText(this.getResources().getString(R.string.add_device_reconnect_message));
		} else {
			descriptionView.setText(this.getResources().getString(R.string.add_device_connect_message));
		}

		// A retained state is present only after a configuration change. At most one of its tasks
		// is set, and that task is reattached rather than restarted, with the progress text
		// restored.
		if (getLastNonConfigurationInstance() instanceof RetainedState) {
			RetainedState data = (RetainedState)getLastNonConfigurationInstance();
			if (data != null) {
				if (data.networkTask != null) {
					networkTask = data.networkTask;
					networkTask.attach(this);

				} else if (data.provisioningTask != null) {
					provisioningTask = data.provisioningTask;
					provisioningTask.attach(this);
				}
				stepView.setText(data.stepText);
			}
		} else {
			// Network task arguments, in order: user agent, thermostat name, user id, auth token,
			// IP address.
			networkTask = settings.getVendor().createAddFromNetworkTask(this, reconnecting);
			if (networkTask != null) {
				networkTask.execute(new String[]{ app.getUserAgent(), thermostatName, session.userId, session.authToken, ipAddress });
			} else {
				startProvisioning();
			}
		}
	}

	@Override
	protected String readTitle() {
		    String title = super.readTitle();
		    return title != null ? title : "Add Thermostat From Network";
	}

	public void failFromNetwork(String errorMessage, String errorReason)
	{
		// A reason, if present, follows the message after a blank line. For example, message
		// "Timed out" with reason "No reply" shows "Timed out", an empty line, then "No reply".
		String result = errorReason != null ? errorMessage + "\n\n" + errorReason : errorMessage;

		Intent intent = new Intent(this, AddDeviceResultFailureView.class);
		intent.putExtra("name", thermostatName);
		intent.putExtra("uuid", thermostatUuid);
		intent.putExtra("result", result);
		intent.putExtra("fromThermostatView", reconnecting);

		finishWithResult(intent);
		Map<String, String> params = new HashMap<String,String>();
		params.put("reason", errorMessage);
		FlurryAgent.logEvent("Add from Network failed", params);
	}

	public void failProvisioning(String errorMessage)
	{
		Intent intent = new Intent(this, AddDeviceResultFailureView.class);
		intent.putExtra("name", thermostatName);
		intent.putExtra("uuid", thermostatUuid);
		intent.putExtra("result", errorMessage);
		// Unlike a network failure, this marks the failure screen as reached from the location
		// flow and does not forward the reconnecting flag.
		intent.putExtra("fromLocationView", true);

		finishWithResult(intent);
		Map<String, String> params = new HashMap<String,String>();
		params.put("reason", errorMessage);
		FlurryAgent.logEvent("Provisioning failed", params);
	}

	public void succeedFromNetwork()
	{
		Intent intent = new Intent(this, AddDeviceResultView.class);
		intent.putExtra("name", thermostatName);
		intent.putExtra("uuid", thermostatUuid);
		intent.putExtra("fromThermostatView", reconnecting);

		finishWithResult(intent);
		FlurryAgent.logEvent("Add from Network successful");
	}

	@Override
	public Object onRetainNonConfigurationInstance() {
		RetainedState data = new RetainedState();

		// The provisioning task takes precedence over the network task. Detaching first stops the
		// task from calling into the instance being torn down.
		if (provisioningTask != null) {
			provisioningTask.detach();
			data.provisioningTask = provisioningTask;
			data.networkTask = null;
		} else if (networkTask != null) {
			networkTask.detach();
			data.networkTask = networkTask;
			data.provisioningTask = null;
		}

		data.stepText = this.getStepText();
		return data;
	}

	@Override
	public void onPause() {

		// Only a real finish cancels the tasks; a pause for a configuration change leaves them
		// running for the retained state.
		if (this.isFinishing()) {
			if (networkTask != null) {
				networkTask.detach();
				networkTask.cancel(true);
			}
			if (provisioningTask != null) {
				provisioningTask.detach();
				provisioningTask.cancel(true);
			}
		}
		super.onPause();
	}

	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish, so each exit from this screen triggers an application data
		// update.
		app.requestUpdate(true);
	}

	public void startProvisioning() {
		// Uses the IP address current at call time, which setIpAddress may have changed since
		// onCreate.
		provisioningTask = settings.getVendor().createProvisioningTask(this, app, session, ipAddress, thermostatUuid);
		provisioningTask.execute(new String[]{});
	}

	public TextView getStepView() {
		return stepView;
	}

	public String getStepText(){
		// Null before the layout is set, for example when onCreate returned early without a
		// session.
		return stepView != null ? stepView.getText().toString() : null;
	}

	public void setStepText(String step){
		stepView.setText(step);
	}

	public void setIpAddress(String ip){
		ipAddress = ip;
	}

	/**
	 * What survives a configuration change: the running task and the progress text.
	 */
	static class RetainedState {
		AddFromNetworkTask networkTask;
		ProvisioningTask provisioningTask;
		String stepText;
	}
}
