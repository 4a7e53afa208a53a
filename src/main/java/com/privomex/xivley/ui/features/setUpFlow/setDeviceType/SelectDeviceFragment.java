package com.privomex.xivley.ui.features.setUpFlow.setDeviceType;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.privomex.xivley.binding.DeviceTypeListBaseBinding;
import com.privomex.xivley.callback.OnViewClickListener;
import com.privomex.xivley.util.PrefsManager;
import com.privomex.xivley.util2.AppUtils;
import com.privomex.xivley.touch.TapListener;
import com.luxproducts.homecomfort.thermostat.R;

import java.util.Arrays;
import java.util.List;

/**
 * Device-type list inside DeviceTypeActivity. It loads names from one of two string arrays
 * depending on the app name and shows them through DeviceTypeAdapter. TapListener reports taps to
 * onViewClick. A tap saves the matching type under the "deviceType" preference, then replaces the
 * list with ConfirmDeviceFragment, which reads that preference back.
 */
public class SelectDeviceFragment extends Fragment implements OnViewClickListener {
    private DeviceTypeListBaseBinding binding;
    private List<String> deviceNames;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = (DeviceTypeListBaseBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_select_device, container, false);
        setupDeviceList();
        return binding.getRoot();
    }

    private void setupDeviceList() {
        // Apps whose name contains "Greenlite" get their own array; all others use device_names.
        if(AppUtils.getAppName().contains("Greenlite")){
            deviceNames = Arrays.asList(getResources().getStringArray(R.array.device_names_greenlite));
        }else{
            deviceNames = Arrays.asList(getResources().getStringArray(R.array.device_names));
        }

        LinearLayoutManager llm = new LinearLayoutManager(requireActivity());
        binding.deviceTypeList.setLayoutManager(llm);
        DeviceTypeAdapter adapter = new DeviceTypeAdapter(requireActivity(), deviceNames);
        binding.deviceTypeList.setAdapter(adapter);
        // Taps arrive through TapListener rather than the adapter, and it passes the tapped row's
        // position to onViewClick.
        binding.deviceTypeList.addOnItemTouchListener(new TapListener(requireActivity(), this));
    }


    @Override
    public void onViewClick(View view, int position) {
        // Matching ignores case, and the resource's own spelling is what gets stored. A name
        // matching none of the five checks is saved as kono_smart.
        if (deviceNames.get(position).equalsIgnoreCase(getString(R.string.geo))) {
            PrefsManager.getInstance().saveString("deviceType", getString(R.string.geo));
        } else if (deviceNames.get(position).equalsIgnoreCase(getString(R.string.geox))) {
            PrefsManager.getInstance().saveString("deviceType", getString(R.string.geox));
        } else if (deviceNames.get(position).equalsIgnoreCase(getString(R.string.CS1))) {
            PrefsManager.getInstance().saveString("deviceType", getString(R.string.CS1));
        } else if (deviceNames.get(position).equalsIgnoreCase(getString(R.string.G2))) {
            PrefsManager.getInstance().saveString("deviceType", getString(R.string.G2));
        } else if (deviceNames.get(position).equalsIgnoreCase(getString(R.string.AIRZ))) {
            PrefsManager.getInstance().saveString("deviceType", getString(R.string.AIRZ));
        } else {
            PrefsManager.getInstance().saveString("deviceType", getString(R.string.kono_smart));
        }
        openConfirmFragment();

    }

    /**
     * Uses the activity's fragment manager because the container belongs to DeviceTypeActivity.
     */
    private void openConfirmFragment() {
        Fragment fragment =  new ConfirmDeviceFragment();
        FragmentTransaction ft = requireActivity().getSupportFragmentManager().beginTransaction();
        // replace removes the list from view, and the back-stack entry lets back bring it back.
        ft.replace(R.id.container,fragment);
        ft.addToBackStack(ConfirmDeviceFragment.class.getName());
        ft.commit();
    }
}
