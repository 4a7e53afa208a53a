package com.privomex.xivley.ui.features.deviceSettings.alerts;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.privomex.xivley.binding.AlertsListBinding;
import com.privomex.xivley.binding.ToolbarLayoutBinding;
import com.privomex.xivley.ui.base.BaseActivity;
import com.privomex.xivley.util.DialogUtils;
import com.privomex.xivley.model.alert.AlertSettings;
import com.privomex.xivley.app.model.schedule.Thermostat;
import com.luxproducts.homecomfort.thermostat.R;

/**
 * Lists the alerts of the thermostat passed in the intent and routes toggle results back to the
 * adapter.
 */
public class ActivityAlert extends BaseActivity implements ToggleContract.ToggleView{

    ToggleContract.TogglePresenter holder= null;
    AlertListAdapter adapter = null;
    private AlertsListBinding binding4;
    private  Thermostat deviceInfo;
    private ToolbarLayoutBinding baseBinding;
    @Override
    public void setPresenter(ToggleContract.TogglePresenter presenter) {
         // Any presenter handed in replaces the one created in onCreate.
         checkForUpdates((ToggleContract.TogglePresenter) presenter);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding4 = (AlertsListBinding) this.bindView(R.layout.alert_activity);

        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            // The list needs deviceInfo. If the extra is missing, restartSplash throws a
            // NullPointerException.
            deviceInfo = (Thermostat) bundle.getSerializable("DeviceInfoObject");
        }
        // This must be created before the adapter, because toggle callbacks go to
        // holder.setAlertEnabled.
        holder = new ThresholdAlertPresenter(this);
        getBackButton().setVisibility(View.VISIBLE);
        getBackButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Builds the list only after deviceInfo has been read.
        restartSplash();
    }

    /**
     * The back arrow of the base toolbar layout (activity_base). The first call puts that layout
     * in as the content view and moves the alert list into its holder.
     */
    private ImageView getBackButton() {
        if (baseBinding == null) {
            View alertList = binding4.getRoot();
            baseBinding = (ToolbarLayoutBinding) this.bindView(R.layout.activity_base);
            baseBinding.frameContent.addView(alertList);
        }
        return baseBinding.ivNavigation;
    }

    private void restartSplash() {
        Log.d("DEVICE:: ", deviceInfo.getId());
        adapter = new AlertListAdapter(deviceInfo,ActivityAlert.this);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(ActivityAlert.this);
         binding4.listviewAlerts.setLayoutManager(mLayoutManager);
         binding4.listviewAlerts.setAdapter(adapter);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void showAlertToggle(AlertSettings settings) {
        DialogUtils.getInstance().dismissProgressDialog();
        // Toggle success posts the locally updated thermostat on the event bus; the AlertSettings
        // argument is not used.
        adapter.postAlertsEvent();
    }

    @Override
    public void showError(String message) {

    }
    public void checkForUpdates(ToggleContract.TogglePresenter holder) {
        this.holder= (ToggleContract.TogglePresenter)holder;
    }
}
