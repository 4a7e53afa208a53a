/*
 * Opens the device setup flow with a picture and step text chosen from the stored "deviceType"
 * preference. When "Let's go" is tapped, a Wi-Fi strength OK dialog appears. Its button then
 * either shows CameraPairingFragment as a dialog for CS1 and AIRZ, or replaces the container with
 * ProvisioningInstructionsFragment for every other type. Both paths add the new screen to the back
 * stack.
 */
package com.privomex.xivley.ui.features.setUpFlow.wifiConnectivity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.privomex.xivley.binding.StepOneBaseBinding;
import com.privomex.xivley.ui.features.setUpFlow.wifiConnectivity.apTest.CameraPairingFragment;
import com.privomex.xivley.util.DialogUtils;
import com.privomex.xivley.util.PrefsManager;
import com.luxproducts.homecomfort.thermostat.R;

public class SetUpProvisioningFragment extends Fragment implements View.OnClickListener {

    private StepOneBaseBinding binding;
    FragmentTransaction dialogTransaction;
    /**
     * Kept from onAttach to onDetach; showConfirmationDialog casts it to
     * DeviceInstallationActivity, so the host must be that activity.
     */
    private Context context;
    /**
     * Read once in onCreateView and used later by the OK-dialog callback to choose the next step.
     */
    private String deviceType;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        context = null;
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        binding = (StepOneBaseBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_set_up_provisioning, container, false);
        binding.btnLetsGo.setOnClickListener(this);
        // Must be set before any click can happen, because the dialog callback compares it without
        // a null check.
        deviceType = PrefsManager.getInstance().getString("deviceType");

        bindInstructions();
        view = binding.getRoot();
        return view;
    }

    private void bindInstructions() {
        String kono = PrefsManager.getInstance().getString("deviceType");
        String step1string = "";
        String connectString = "";
        // kono_smart and CS1 are replaced by display-name strings in both the step and connect
        // texts, while any other type is inserted as stored.
        if (kono.equalsIgnoreCase(getString(R.string.kono_smart))) {
            step1string = getString(R.string.step1) + " " + getString(R.string.kono);
            connectString = getString(R.string.connect_kono) + " " + getString(R.string.kono);
        } else if (kono.equalsIgnoreCase(getString(R.string.CS1))) {
            step1string = getString(R.string.step1) + " " + getString(R.string.CS1_provisioning);
            connectString = getString(R.string.connect_kono) + " " + getString(R.string.CS1_provisioning);
        } else {
            step1string = getString(R.string.step1) + " " + kono;
            connectString = getString(R.string.connect_kono) + " " + kono;
        }

        // The picture uses different groups from the text: CS1 and AIRZ share the w100 image, and
        // any unmatched type gets the Kono image.
        if (kono.equalsIgnoreCase(getString(R.string.geo)))
            binding.imgMykono.setImageResource(R.drawable.geo_connect1);
        else if (kono.equalsIgnoreCase(getString(R.string.geox)))
            binding.imgMykono.setImageResource(R.drawable.geox_connect1);
        else if (kono.equalsIgnoreCase(getString(R.string.CS1)) || kono.equalsIgnoreCase(getString(R.string.AIRZ)))
            binding.imgMykono.setImageResource(R.drawable.w100_connect1);
        else
            binding.imgMykono.setImageResource(R.drawable.kono_connect1);
        binding.txtConnectKono.setText(connectString);
        binding.txtStep1.setText(step1string);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnLetsGo) {
            DialogUtils.getInstance().showOkDialog(requireActivity(), getString(R.string.wifi_strength_alert_message), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Runs only after the user accepts the Wi-Fi strength alert, so both branches
                    // follow that warning.
                    if (deviceType.equalsIgnoreCase(getString(R.string.CS1)) || deviceType.equalsIgnoreCase(getString(R.string.AIRZ)))
                        showConfirmationDialog();
                    else
                        navigateToProvisioning();
                }
            });
        }
    }

    private void navigateToProvisioning() {
        ProvisioningInstructionsFragment fragment = new ProvisioningInstructionsFragment();
        FragmentTransaction transaction = requireActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, fragment);
        // Added to the back stack so Back returns here from the instructions screen.
        transaction.addToBackStack((String) null);
        transaction.commit();
    }

    private void showConfirmationDialog() {

        CameraPairingFragment fragment = CameraPairingFragment.newInstance();
        dialogTransaction = ((DeviceInstallationActivity) context)
                .getSupportFragmentManager()
                .beginTransaction();
        // The dialog transaction goes on the back stack, so Back dismisses the pairing dialog
        // before leaving this screen.
        dialogTransaction.addToBackStack((String) null);
        fragment.show(dialogTransaction, "dialog");
    }
}
