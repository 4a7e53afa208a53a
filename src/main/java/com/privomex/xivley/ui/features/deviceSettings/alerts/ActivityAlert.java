/*
 * Shows the alert settings of one thermostat, taken from the serialized "DeviceInfoObject" extra,
 * in a list driven by AlertListAdapter. A ThresholdAlertPresenter is assigned to holder in
 * onCreate before the adapter is built, and the adapter reaches back through holder when a toggle
 * is switched. showAlertToggle is the presenter's reply: it closes the progress dialog and has the
 * adapter post the updated device on the EventBus.
 */
package com.privomex.xivley.ui.features.deviceSettings.alerts;

import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.privomex.xivley.binding.AlertsListBinding;
import com.privomex.xivley.ui.base.BaseActivity;
import com.privomex.xivley.util.DialogUtils;
import com.privomex.xivley.model.alert.AlertSettings;
import com.privomex.xivley.app.model.schedule.Thermostat;
import com.luxproducts.homecomfort.thermostat.R;

public class ActivityAlert extends BaseActivity implements ToggleContract.ToggleView{

    /**
     * Read directly by AlertListAdapter to send toggle changes; setPresenter replaces it through
     * checkForUpdates.
     */
    ToggleContract.TogglePresenter holder= null;
    AlertListAdapter adapter = null;
    private AlertsListBinding binding;
    private  Thermostat deviceInfo;
    @Override
    public void setPresenter(ToggleContract.TogglePresenter presenter) {
         checkForUpdates(presenter);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = (AlertsListBinding) this.bindView(R.layout.alert_activity);

        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            // restartSplash reads deviceInfo right after this, so the extra must be present.
            deviceInfo = (Thermostat) bundle.getSerializable("DeviceInfoObject");
        }
        holder = new ThresholdAlertPresenter(this);
        getBackButton().setVisibility(View.VISIBLE);
        getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        restartSplash();
    }

    /**
     * Builds the adapter from deviceInfo and attaches it to the list with a vertical linear
     * layout.
     */
    private void restartSplash() {
        Log.d("DEVICE:: ", deviceInfo.getId());
        adapter = new AlertListAdapter(deviceInfo,ActivityAlert.this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(ActivityAlert.this);
         binding.listviewAlerts.setLayoutManager(mLayoutManager);
         binding.listviewAlerts.setAdapter(adapter);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void showAlertToggle(AlertSettings settings) {
        DialogUtils.getInstance().dismissProgressDialog();
        adapter.postAlertsEvent();
    }

    @Override
    public void showError(String message) {

    }
    public void checkForUpdates(ToggleContract.TogglePresenter holder) {
        this.holder= holder;
    }
}
