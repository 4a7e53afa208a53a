/*
 * Shows provisioning progress until the shared device state reports a stale connection, then swaps
 * the progress layout for a button that leads to the device dashboard. A local broadcast receiver,
 * registered in onResume and removed in onPause, re-checks that state each time a "topic"
 * broadcast arrives. Tapping the button fetches the organization list, then always moves on to
 * loadDevices, which merges the device lists from every response and opens the dashboard. On a
 * token error, loadDevices refreshes the token and calls itself again. Every failure path still
 * opens the dashboard, but with a null device list.
 */
package com.privomex.xivley.ui.features.setUpFlow;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import retrofit2.Call;
import retrofit2.Response;

import com.privomex.xivley.api.ApiClient;
import com.privomex.xivley.binding.UpdateBaseBinding;
import com.privomex.xivley.callback.OnConfirmListener;
import com.privomex.xivley.constants.ApiPaths;
import com.privomex.xivley.common.InstanceHolder;
import com.privomex.xivley.ui.base.RequestCallback;
import com.privomex.xivley.ui.features.dashboard.deviceDashboard.DeviceDashBoardActivity;
import com.privomex.xivley.util.DialogUtils;
import com.privomex.xivley.util.PrefsManager;
import com.privomex.xivley.util2.AppUtils;
import com.privomex.xivley.util2.AuthRequests;
import com.privomex.xivley.device.model.ParcelableState;
import com.privomex.xivley.app.model.response.ApiResponse;
import com.privomex.xivley.app.model.response.ResultList;
import com.privomex.xivley.model.token.organization.OrganizationsResponse;
import com.luxproducts.homecomfort.thermostat.R;

import java.util.List;

public class ProvisioningProgressFragment extends Fragment implements View.OnClickListener {
    /**
     * Filled from the arguments in onCreateView and stays null when the fragment has no arguments.
     */
    String params;
    /**
     * Falls back to ApiPaths.setFieldsPath when the arguments carry no "topicName".
     */
    String topicName;
    private UpdateBaseBinding binding;
    private ParcelableState accountState;

    /**
     * Passes both values through the arguments Bundle rather than fields, so onCreateView can read
     * them again when the fragment is recreated.
     */
    public static ProvisioningProgressFragment newInstance(String params, String topicName) {
        Bundle args = new Bundle();
        args.putString("params", params);
        args.putString("topicName", topicName);
        ProvisioningProgressFragment fragment = new ProvisioningProgressFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_update_progress, container, false);
        Bundle bundle = getArguments();

        if (bundle != null) {
            params = bundle.getString("params", "");
            topicName = bundle.getString("topicName", ApiPaths.setFieldsPath);
        }
        // The progress layout starts visible and the button starts hidden; updateViewState flips
        // them once the connection is stale.
        binding.btnWatchVideo.setOnClickListener(this);
        binding.lytProgress.setVisibility(View.VISIBLE);
        binding.watchVideo.setVisibility(View.GONE);

        return binding.getRoot();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_watch_video) {
            // The progress dialog shown here is dismissed by whichever callback of
            // fetchOrganizationList or loadDevices runs.
            DialogUtils.getInstance().showProgressDialog(getActivity());
            fetchOrganizationList();
        }
    }

    /**
     * Reads the shared settings on each call, so it reflects whatever state the latest broadcast
     * or resume left there.
     */
    private void updateViewState() {
        accountState = InstanceHolder.getInstance().getSettings();
        if (accountState.getState().isConnectionStale()) {
            binding.lytProgress.setVisibility(View.GONE);
            binding.watchVideo.setVisibility(View.VISIBLE);
            // Once the stale state is shown the receiver is dropped, so later broadcasts no longer
            // toggle the layouts back.
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
            if (params != null) {
                topicName.equalsIgnoreCase(ApiPaths.setSchedulePath);
            }
        } else {
            binding.lytProgress.setVisibility(View.VISIBLE);
            binding.watchVideo.setVisibility(View.GONE);
        }
    }

    /**
     * Every "topic" broadcast triggers a fresh read of the shared state rather than using the
     * intent's contents.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            updateViewState();
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Checks the state before registering, so the layouts are right at once even if no
        // broadcast arrives.
        updateViewState();
        IntentFilter filter = new IntentFilter("topic");
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(receiver, filter);
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(receiver);
    }

    private void fetchOrganizationList() {
        // Each of the three callbacks dismisses the dialog and continues to loadDevices, so a
        // failed organization fetch does not stop the flow.
        ApiClient.getInstance().getOrganizationList(PrefsManager.getInstance().getJwt(), new RequestCallback() {
            @Override
            public void onResponse(Response response) {
                DialogUtils.getInstance().dismissProgressDialog();
                loadDevices();
            }

            @Override
            public void onSuccess(Object response) {
                DialogUtils.getInstance().dismissProgressDialog();
                if (response != null) {
                    OrganizationsResponse organizationsResponse = (OrganizationsResponse) response;
                    PrefsManager.getInstance().saveOrganizationResponse(organizationsResponse);
                    // Stores as the selected organization the entry whose id matches the saved
                    // organization id, ignoring case. If several match, the last one stored wins.
                    for (int i = 0; i < organizationsResponse.getOrganizations().getItems().size(); i++) {
                        if (organizationsResponse.getOrganizations().getItems().get(i).getId().equalsIgnoreCase(PrefsManager.getInstance().getOrganizationId())) {
                            PrefsManager.getInstance().saveSelectedOrganization(organizationsResponse.getOrganizations().getItems().get(i));
                        }
                    }
                    loadDevices();
                }
            }

            @Override
            public void onFailure(Call call, Throwable exception, String errorMessage) {
                DialogUtils.getInstance().dismissProgressDialog();
                loadDevices();
            }
        });

    }

    /**
     * devices may be null; FLAG_ACTIVITY_CLEAR_TOP reuses a dashboard instance already in the task
     * instead of stacking a new one.
     */
    private void openDashboard(ResultList devices) {
        Intent intent = new Intent(getActivity(), DeviceDashBoardActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("isFromProvisioning", true);
        intent.putExtra("devices", devices);
        startActivity(intent);
    }


    /**
     * Returns true as soon as any response's error text contains either phrase. An empty list
     * gives false.
     */
    private static boolean hasTokenError(List<ApiResponse> responses) {
        for (ApiResponse r : responses) {
            if (r.getError() != null && (r.getError().toString().contains("The renewal key was invalid.") || r.getError().toString().contains("Unauthorized"))) {
                return true;
            }
        }
        return false;
    }

    private void loadDevices() {
        // The response callbacks all end in openDashboard, except the token-error path, which
        // retries instead.
        ApiClient.getInstance().getDevices(PrefsManager.getInstance().getJwt(), AppUtils.getAccountId(), new RequestCallback() {
            @Override
            public void onResponse(Response response) {
                DialogUtils.getInstance().dismissProgressDialog();
                openDashboard(null);
            }

            @Override
            public void onSuccess(Object response) {
                if (response != null) {
                    DialogUtils.getInstance().dismissProgressDialog();
                    List<ApiResponse> responses = (List<ApiResponse>) response;
                    // finalResponse is newly built to hold the merged results; the error check
                    // looks at the responses that came back.
                    ApiResponse finalResponse = new ApiResponse();
                    if (hasTokenError(responses)) {

                        // After a confirmed refresh the whole request runs again, with the new
                        // token read from PrefsManager. Cancelling opens the dashboard without
                        // devices.
                        AuthRequests.refreshToken(getActivity(), new OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                loadDevices();
                            }

                            @Override
                            public void onCancel() {
                                DialogUtils.getInstance().dismissProgressDialog();
                                openDashboard(null);
                            }
                        });
                    } else {
                        // Appends each response's results in order; for example, responses holding
                        // 2 and 3 devices give one list of 5.
                        for (int i = 0; i < responses.size(); i++) {
                            finalResponse.getDevices().getResults().addAll(responses.get(i).getDevices().getResults());
                        }
                        openDashboard(finalResponse.getDevices());
                    }
                } else {
                    DialogUtils.getInstance().dismissProgressDialog();
                    openDashboard(null);
                }
            }

            @Override
            public void onFailure(Call call, Throwable exception, String errorMessage) {
                DialogUtils.getInstance().dismissProgressDialog();
                openDashboard(null);
            }
        });
    }

}
