/*
 * Shows the failure screen of Wi-Fi setup. newInstance packs a message into the fragment
 * arguments, and onCreateView puts it in the step text and picks an error picture from the device
 * type saved in PrefsManager. The try-again click unwinds the fragment back stack until only its
 * first entry is left.
 */
package com.privomex.xivley.ui.features.setUpFlow.wifiConnectivity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.privomex.xivley.util.PrefsManager;
import com.privomex.xivley.binding.ConnectFailBaseBinding;
import com.luxproducts.homecomfort.thermostat.R;

public class ConnectionFailureFragment extends androidx.fragment.app.Fragment implements View.OnClickListener {
    private ConnectFailBaseBinding binding;
    private String message;

    public ConnectionFailureFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the message under the "message" key that onCreateView reads back. Fragment arguments
     * are kept by the framework when the fragment is recreated, so the text survives recreation.
     */
    public static ConnectionFailureFragment newInstance(String message) {
        Bundle args = new Bundle();
        args.putString("message", message);
        ConnectionFailureFragment fragment = new ConnectionFailureFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        binding = (ConnectFailBaseBinding) androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_connection_failure, container, false);

        // The message is only read when arguments exist. updateErrorImage writes the same field
        // into step1Text again, so it must run after this block.
        if (getArguments() != null) {
            message = getArguments().getString("message");
            binding.step1Text.setText(message);
        }
        updateErrorImage();
        binding.tryAgainButton.setOnClickListener(this);
        return binding.getRoot();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnTryAgain) {
            // pop is a snapshot of the count, and the loop calls popBackStack while more than one
            // entry remains. For example, 4 entries give up to three pops, leaving 1, which in
            // DeviceInstallationActivity is the provisioning fragment. popBackStack is
            // asynchronous, so the live count rechecked inside may not drop between passes; the
            // snapshot bounds the number of calls.
            int pop = requireActivity().getSupportFragmentManager().getBackStackEntryCount();
            while (pop > 1) {
                if (requireActivity().getSupportFragmentManager().getBackStackEntryCount() > 1) {
                    requireActivity().getSupportFragmentManager().popBackStack();
                }
                pop--;
            }

        }
    }

    /**
     * Compares the saved device type, ignoring case, with string resources. A type matching none
     * of them leaves the picture from the layout.
     */
    private void updateErrorImage() {
        String deviceType = PrefsManager.getInstance().getString("deviceType");
        if (deviceType.equalsIgnoreCase(getString(R.string.geo))) {
            binding.mykonoImage.setImageResource(R.drawable.geo_error1);
        } else if (deviceType.equalsIgnoreCase(getString(R.string.geox))) {
            binding.mykonoImage.setImageResource(R.drawable.geox_error1);
        } else if (deviceType.equalsIgnoreCase(getString(R.string.CS1)) || deviceType.equalsIgnoreCase(getString(R.string.AIRZ))) {
            binding.mykonoImage.setImageResource(R.drawable.w100_error1);
        }else if (deviceType.equalsIgnoreCase(getString(R.string.kono_smart)) || deviceType.equalsIgnoreCase(getString(R.string.G2))) {
            binding.mykonoImage.setImageResource(R.drawable.kono_error1);
        }
        binding.step1Text.setText(message);


    }

}
