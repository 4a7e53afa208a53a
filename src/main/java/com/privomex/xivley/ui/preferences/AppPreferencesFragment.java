/*
 * Builds one row per preference name in the root layout when the view is created. A click on a row
 * picks a popup by that name, shows it through DialogUtils and keeps the returned window. The
 * fragment is passed to each popup as its selection listener, and a "close" selection dismisses
 * the kept window and clears the reference. Only one window is tracked, so opening another
 * replaces the reference.
 */
package com.privomex.xivley.ui.preferences;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.privomex.xivley.binding.AppPreferencesBinding;
import com.privomex.xivley.binding.NameLayoutBinding;
import com.privomex.xivley.callback.OnSelectionListener;
import com.privomex.xivley.popup.AppSoundsPopupView;
import com.privomex.xivley.popup.BasePopupView;
import com.privomex.xivley.popup.DeviceViewPopup;
import com.privomex.xivley.popup.EnergyImpactPopup;
import com.privomex.xivley.util.DialogUtils;
import com.luxproducts.homecomfort.thermostat.R;

import java.util.Arrays;
import java.util.List;

/**
 * App preferences screen, opened from the settings menu: one row each for app sounds, the
 * modern or classic dashboard view and the energy impact banner. A row opens its popup, which
 * saves the choice in local preferences; the popup's close button dismisses it.
 */
public class AppPreferencesFragment extends Fragment implements OnSelectionListener {

    /**
     * These strings are both the row titles and the switch keys, so renaming one changes both what
     * is shown and which popup opens.
     */
    private static final String APP_SOUNDS = "App Sounds";
    private static final String DEVICE_VIEW = "Device View";
    private static final String ENERGY_IMPACT = "Energy Impact Banner";

    private AppPreferencesBinding binding;
    private PopupWindow preferencePopup;

    /**
     * The framework needs an empty public constructor to recreate the fragment.
     */
    public AppPreferencesFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_app_preferences, container, false);
        // The order of this list is the order of the rows.
        List<String> preferences = Arrays.asList(APP_SOUNDS, DEVICE_VIEW, ENERGY_IMPACT);
        for (String preference : preferences) {
            addPreferenceRow(inflater, preference);
        }
        return binding.getRoot();
    }

    private void addPreferenceRow(LayoutInflater inflater, String preference) {
        // The root is cast to a ViewGroup, and rows are added after any children the layout
        // already has.
        ViewGroup list = (ViewGroup) binding.getRoot();
        // attachToParent is false here; the row is attached by the explicit addView below.
        NameLayoutBinding row = DataBindingUtil.inflate(inflater, R.layout.app_preferences_list_item, list, false);
        row.nameText.setText(preference);
        // The lambda captures this row's name, which picks the popup on click.
        row.getRoot().setOnClickListener(view -> showPreferencePopup(preference));
        list.addView(row.getRoot());
    }

    private void showPreferencePopup(String preference) {
        BasePopupView popupView;
        switch (preference) {
            case APP_SOUNDS:
                popupView = new AppSoundsPopupView(requireActivity(), this);
                break;
            case DEVICE_VIEW:
                popupView = new DeviceViewPopup(requireActivity(), this);
                break;
            // Covers ENERGY_IMPACT, and any other name would open this popup too.
            default:
                popupView = new EnergyImpactPopup(requireActivity(), this);
                break;
        }
        preferencePopup = DialogUtils.getInstance().showPopup(requireActivity(), popupView);
    }

    @Override
    public void onSelected(String type, int position, String data) {
        // Other selection types are ignored. The null check makes a second "close" do nothing.
        if (type.equals("close") && preferencePopup != null) {
            preferencePopup.dismiss();
            preferencePopup = null;
        }
    }
}
