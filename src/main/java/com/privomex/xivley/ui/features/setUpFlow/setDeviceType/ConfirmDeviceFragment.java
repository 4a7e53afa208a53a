package com.privomex.xivley.ui.features.setUpFlow.setDeviceType;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.privomex.xivley.binding.DialogActionsBinding;
import com.privomex.xivley.ui.features.setUpFlow.wifiConnectivity.DeviceInstallationActivity;
import com.privomex.xivley.util.PrefsManager;
import com.luxproducts.homecomfort.thermostat.R;

/**
 * Confirmation step after a device type is picked: it shows the stored type's name and image, and
 * lets the user go on to installation or step back. It works only inside DeviceTypeActivity, which
 * it casts its host context to. hostContext is held from onAttach to onDetach, and clicks are
 * ignored while it is null.
 */
public class ConfirmDeviceFragment extends Fragment implements View.OnClickListener {
    private DialogActionsBinding binding;
    private Context hostContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        hostContext = context;
    }

    @Override
    public void onDetach() {
        hostContext = null;
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_confirm_device, container, false);
        binding.primaryButton.setOnClickListener(this);
        binding.secondaryButton.setOnClickListener(this);

        showSelectedDevice();
        return binding.getRoot();
    }

    @Override
    public void onClick(View v) {
        // Guards against clicks delivered after onDetach has cleared the context.
        if (hostContext == null) return;
        switch (v.getId()) {
            case R.id.btnCorrect:
                // Forwards the host's dashboard flag. Request code 1 makes DeviceTypeActivity
                // finish once installation returns RESULT_OK.
                Intent intent = new Intent(hostContext, DeviceInstallationActivity.class);
                intent.putExtra("isFromDashboard", ((DeviceTypeActivity) hostContext).isFromDashboard());
                ((DeviceTypeActivity) hostContext).startActivityForResult(intent, 1);
                break;
            case R.id.btnGoBack:
                // Uses the activity's back handling, which pops this fragment off the back stack
                // and returns to the device list.
                if (hostContext instanceof DeviceTypeActivity) {
                    ((DeviceTypeActivity) hostContext).onBackPressed();
                }
                break;
        }

    }

    private void showSelectedDevice() {
        // Reads the value SelectDeviceFragment saved. CS1 and AIRZ share one image, and any other
        // name shows kono_img.
        String deviceName = PrefsManager.getInstance().getString("deviceType");
        if (deviceName.equalsIgnoreCase(getString(R.string.geo))) {
            binding.closeImageButton.setImageResource(R.drawable.mygeo);
        } else if (deviceName.equalsIgnoreCase(getString(R.string.geox))) {
            binding.closeImageButton.setImageResource(R.drawable.mygeo_x);
        } else if (deviceName.equalsIgnoreCase(getString(R.string.CS1)) || deviceName.equalsIgnoreCase(getString(R.string.AIRZ))) {
            binding.closeImageButton.setImageResource(R.drawable.myw100);
        } else {
            binding.closeImageButton.setImageResource(R.drawable.kono_img);
        }
        binding.titleText.setText(deviceName);
    }
}
