/*
 * Presenter-driven version of the network picker. onCreateView creates an ApModePresenter and asks
 * it to load networks while a progress dialog is showing. The presenter answers through
 * showNetworks, showError, showSnackbar and showSuccess. A selected row's SSID goes into titleText
 * and its security value into the view's tag. submitConfiguration builds a WifiConfig from these
 * and the password and passes it to the presenter after a one-second delay. The success and
 * failure screens are both added to the back stack.
 */
package com.privomex.xivley.ui.features.setUpFlow.wifiConnectivity.apTest;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.privomex.xivley.binding.SettingsEditBinding;
import com.privomex.xivley.ui.features.setUpFlow.wifiConnectivity.ConnectionFailureFragment;
import com.privomex.xivley.ui.features.setUpFlow.wifiConnectivity.ConnectionSuccessFragment;
import com.privomex.xivley.util.DialogUtils;
import com.privomex.xivley.util.PrefsManager;
import com.privomex.xivley.model.device.NetworkList;
import com.privomex.xivley.model.device.WifiConfig;
import com.privomex.xivley.util2.AppUtils;
import com.luxproducts.homecomfort.thermostat.R;

public class WifiNetworkFragment extends Fragment implements View.OnClickListener, WifiConnectivityContract.View {

    private static String tag = WifiNetworkFragment.class.getCanonicalName();


    private SettingsEditBinding binding;
    private Context context;
    private WifiConnectivityContract.Presenter presenter;


    @Override
    public void setPresenter(WifiConnectivityContract.Presenter presenter) {
        attachPresenter(presenter);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        this.context = context;
    }

    @Override
    public void onDetach() {
        this.context = null;
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_network_list, container, false);
        // Creating the presenter here replaces any presenter already given through setPresenter.
        presenter = new ApModePresenter(this, getContext());
        AppUtils.attachKeyboardDismiss(binding.getRoot(), requireActivity());
        binding.actionButton.setOnClickListener(this);
        // Closed later by showNetworks, showError or navigateToSuccess.
        DialogUtils.getInstance().showProgressDialog(context);
        presenter.loadNetworks();
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void showNetworks(NetworkList networkList) {
        DialogUtils.getInstance().dismissProgressDialog();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(requireActivity());
        binding.recyclerView.setLayoutManager(mLayoutManager);
        // Copies entries into a new list, leaving out those whose first element is empty.
        NetworkList rawList = new NetworkList();
        for (int i = 0; i < networkList.getNetworks().size(); i++) {
            if(!networkList.getNetworks().get(i).get(0).isEmpty() &&
                    (!networkList.getNetworks().get(i).get(2).equals(2) || !networkList.getNetworks().get(i).get(2).equals(6))) {
                rawList.getNetworks().add(networkList.getNetworks().get(i));
            }
        }
        NetworkListAdapter adapter = new NetworkListAdapter(requireActivity(), rawList);
        adapter.setOnNetworkSelectListener(new NetworkListAdapter.NetworkSelectListener() {
            @Override
            public void onNetworkSelected(String ssid, String security) {
                binding.titleText.setText(ssid);
                // The tag holds the security as a string. submitConfiguration parses it to an int.
                binding.titleText.setTag(security);
                if(security.equals(1)) {
                    submitConfiguration();
                }
            }
        });
        binding.recyclerView.setAdapter(adapter);
        binding.recyclerView.setHasFixedSize(true);
        binding.recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnConnectWifi:
                // Same null and empty checks on the SSID and password fields as in
                // NetworkListFragment. If they fail, an alert is shown instead.
                if(binding.inputEditText.getText() != null && binding.titleText.getText() != null
                        && !binding.inputEditText.getText().toString().equals("")
                        && !binding.titleText.getText().equals("")) {
                    AppUtils.hideKeyboardFromView(requireActivity(), binding.getRoot());
                    submitConfiguration();
                } else {
                    DialogUtils.getInstance().showAlert(requireActivity(), getString(R.string.wifi_name_password_empty_error));
                }
                break;
        }
    }

    public void submitConfiguration() {
        // Checked again because this method is also called from the row selection listener, not
        // only from the button.
        if(!binding.titleText.getText().toString().isEmpty() && !binding.inputEditText.getText().toString().isEmpty()) {
            DialogUtils.getInstance().showProgressDialog(context);

            WifiConfig wifiConfig = new WifiConfig();
            wifiConfig.setWirelessMode(1);
            wifiConfig.getStation().setSsid(binding.titleText.getText().toString());
            // If no row has been selected the tag is null, and a tag that is not a number also
            // fails. In both cases parseInt throws NumberFormatException.
            int security = Integer.parseInt((String)binding.titleText.getTag());
            wifiConfig.getStation().setSecurity(security);
            wifiConfig.getStation().setPassphrase(binding.inputEditText.getText().toString());
            wifiConfig.getStation().setDhcp(1);

            // The no-argument Handler posts to the current thread's looper, so sendConfig runs
            // there about 1000 ms later. The fragment's state is not checked again at that point.
            new Handler().postDelayed(() -> sendConfig(wifiConfig), 1000);

        }
    }

    private void sendConfig(WifiConfig wifiConfig) {
        presenter.connect(wifiConfig);
    }

    public void attachPresenter(WifiConnectivityContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showError(String message) {
        DialogUtils.getInstance().dismissProgressDialog();
        showFailure(message);
    }

    private void showFailure(String message) {
        DialogUtils.getInstance().dismissProgressDialog();
        Fragment nextFragment = ConnectionFailureFragment.newInstance(message);
        FragmentTransaction transaction = requireActivity().getSupportFragmentManager().beginTransaction();
        // Unlike NetworkListFragment, the failure screen goes on the back stack, so Back returns
        // to this list.
        transaction.replace(R.id.container, nextFragment);
        transaction.addToBackStack((String) null);
        transaction.commit();
    }

    @Override
    public void showSnackbar(String message) {
        AppUtils.showSnackbar(binding.getRoot(), message);
    }

    @Override
    public void showSuccess(String serialNumber) {
        navigateToSuccess();
    }

    private void navigateToSuccess() {
        DialogUtils.getInstance().dismissProgressDialog();
        // navigate to next success fragment
        ConnectionSuccessFragment nextFragment = new ConnectionSuccessFragment();
        Bundle bundle = new Bundle();
        bundle.putString("serialnumber", PrefsManager.getInstance().getString("macAddress"));


        nextFragment.setArguments(bundle);
        FragmentTransaction transaction = requireActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.container, nextFragment);
        transaction.addToBackStack((String) null);
        transaction.commit();
    }

}
