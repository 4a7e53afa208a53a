/*
 * Lists the user's locations, lets the user switch into an edit mode that offers add-location and
 * invite-user actions, opens a device list for a chosen location, and keeps the home-screen widget
 * pointed at a device. The list starts from the locations cached by PrefsManager; swipe refresh,
 * popup dismissal, invitation events and onClose all lead to fetchLocations, which refills the
 * shared locations list, stores it, rebinds the adapter and resyncs the widget. The editing flag
 * is changed by click handlers and adapter callbacks, and refreshEditUi must run after each change
 * to bring the layout and adapter into line. The fragment is registered on the default EventBus
 * from onCreateView until onDestroy and reacts to Location and invitation-list events.
 */
package com.privomex.xivley.ui.features.dashboard.mainDashboard.location;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import retrofit2.Call;
import retrofit2.Response;

import com.privomex.xivley.api.ApiClient;
import com.privomex.xivley.util.ApiResponse;
import com.privomex.xivley.util.DialogUtils;
import com.privomex.xivley.util.PrefsManager;
import com.privomex.xivley.util.ResponseParser;
import com.privomex.xivley.app.model.invitation.Invitation;
import com.privomex.xivley.app.model.location.Location;
import com.privomex.xivley.app.model.schedule.Thermostat;
import com.privomex.xivley.app.model.user.UserProfile;
import com.privomex.xivley.binding.LocationsBindingBase;
import com.privomex.xivley.exception.ApiException;
import com.privomex.xivley.ui.base.RequestCallback;
import com.privomex.xivley.ui.features.dashboard.mainDashboard.DeviceSelectionActivity;
import com.privomex.xivley.ui.features.dashboard.mainDashboard.deviceList.DeviceListFragment;
import com.privomex.xivley.ui.features.invite.InviteSentView;
import com.privomex.xivley.ui.features.invite.InviteUserFragment;
import com.privomex.xivley.widget.AppWidgetProvider;
import com.luxproducts.homecomfort.thermostat.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LocationListFragment extends Fragment implements View.OnClickListener, InviteSentView.PopupInviteSentDelegate {
  private PopupWindow popupWindow;
  /**
   * Held from onAttach until onDetach; the async callbacks and updateWidget check it for null so
   * nothing touches a detached fragment.
   */
  private Context context;
  /**
   * Created once in setupList and afterwards only cleared and refilled, never reassigned.
   */
  private List<Location> locations;
  /**
   * Written by the adapter's item listener and read by onLocationSaved, which treats -1 as no
   * selection.
   */
  private int selectedIndex;
  private LocationsBindingBase binding;
  private boolean editing;
  private LocationListAdapter adapter;
  /**
   * True only while the first onCreateView runs, so only the adapter built then gets true.
   */
  private boolean initialLoad = true;
  /**
   * Set when an incoming invitation targets the stored selected location; the next successful
   * fetch uses it to push fresh data into a shown device list and then clears it.
   */
  private boolean refreshSelectedDevice;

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
    binding = DataBindingUtil.inflate(inflater, R.layout.fragment_organizations, container, false);
    binding.editGroupLayout.setOnClickListener(this);
    binding.inviteUserLayout.setOnClickListener(this);
    binding.addLocationLayout.setOnClickListener(this);

    // setupList must come first: syncWidgetDevice reads locations, and refreshEditUi needs the
    // adapter it creates.
    setupList();
    syncWidgetDevice();
    registerEventBus();

    binding.swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        fetchLocations();
      }
    });

    initialLoad = false;

    return binding.getRoot();
  }

  @Override
  public void onClick(View view) {
    // Edit flips the mode; invite and add open their dialog and then leave edit mode. For example,
    // with editing true, tapping invite opens the dialog, toggleEditMode sets editing to false and
    // refreshEditUi hides both options.
    switch (view.getId()) {
      case R.id.edit_group:
        editing = !editing;
        refreshEditUi();
        break;
      case R.id.invite_user_layout:
        showInviteDialog();
        toggleEditMode();
        break;
      case R.id.add_location_layout:
        showNewLocationDialog(null, null);
        toggleEditMode();
        break;
    }
  }

  private void toggleEditMode() {
    // refreshEditUi below resets visibility from the new value, so when editing becomes true the
    // add option and separator are shown again.
    editing = !editing;
    binding.addLocationLayout.setVisibility(View.GONE);
    binding.inviteUserLayout.setVisibility(View.GONE);
    binding.separator.setVisibility(View.GONE);

    refreshEditUi();
  }

  private void refreshEditUi() {
    binding.txtEditLocations.setText(editing ? getString(R.string.cancel_editing) : "Edit Locations");

    // The adapter gets the mode before refresh so rows redraw in the matching state.
    adapter.setEditMode(editing);

    if (editing) {
      binding.addLocationLayout.setVisibility(View.VISIBLE);
      // Invite option available only when there is at least one Location the current user is owner of
      if (hasLocationsToEdit())
        binding.inviteUserLayout.setVisibility(View.VISIBLE);
      binding.separator.setVisibility(View.VISIBLE);
    } else {
      binding.addLocationLayout.setVisibility(View.GONE);
      binding.inviteUserLayout.setVisibility(View.GONE);
      binding.separator.setVisibility(View.GONE);
    }

    adapter.refresh();
  }

  private void showInviteDialog() {
    InviteUserFragment inviteUserFragment = new InviteUserFragment();
    inviteUserFragment.show(requireActivity().getSupportFragmentManager(), "inviteUser");
  }

  private void showNewLocationDialog(String companyID, Location organization) {
    DialogUtils.getInstance().dismissProgressDialog();
    // Both arguments are null when creating a new location.
    AddLocationFragment addLocationFragment = AddLocationFragment.newInstance(companyID, organization);
    addLocationFragment.show(requireActivity().getSupportFragmentManager(), "newLocationFragment");
    addLocationFragment.setDialogCloseListener((hasLocation, companyId) -> onLocationSaved(hasLocation, companyId));

  }

  private void onLocationSaved(boolean hasLocation, String locationId) {
    // With a selection, the stored device info is updated and the device list opens as a first
    // device; otherwise the cached locations are reloaded and a non-empty returned id picks the
    // location to open.
    if (hasLocation && selectedIndex != -1) {
      PrefsManager.getInstance().saveDeviceInfo(locations.get(selectedIndex));
      showDeviceFragment(selectedIndex, true);
    } else {
      // Reload runs before the lookup so a newly saved location is in the list being searched.
      reloadLocations();
      if (!locationId.isEmpty()) {
        // The lookup depends on Location equality matching a location built from the id alone.
        selectedIndex = locations.indexOf(new Location(locationId));
        PrefsManager.getInstance().saveDeviceInfo(locations.get(selectedIndex));
        showDeviceFragment(selectedIndex, false);
      }
    }
  }

  private void reloadLocations() {
    replaceLocations(PrefsManager.getInstance().getUserLocations());
    adapter.refresh();
  }

  private void showDeviceFragment(int position, boolean isFirstDevice) {
    // Returns early while the activity is finishing or destroyed, so no transaction is started on
    // it.
    if (requireActivity() != null && (requireActivity().isDestroyed() || requireActivity().isFinishing()))
      return;

    DialogUtils.getInstance().dismissProgressDialog();
    DeviceListFragment deviceListFragment = DeviceListFragment.newInstance(locations.get(position), isFirstDevice);
    FragmentTransaction fragmentTransaction = this.requireActivity().getSupportFragmentManager().beginTransaction();
    fragmentTransaction.replace(R.id.container, deviceListFragment);
    // Added to the back stack so Back returns to this list; commitAllowingStateLoss lets the
    // commit run after state is saved, at the cost of losing it on restore.
    fragmentTransaction.addToBackStack((String) null);
    fragmentTransaction.commitAllowingStateLoss();
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  private void setPopupDismissListener() {
    if (popupWindow == null)
      return;
    popupWindow.setOnDismissListener(() -> onPopupDismissed());
  }

  private void onPopupDismissed() {
    // The spinner is shown here; onSuccess or showError turns it off.
    binding.swipeContainer.setRefreshing(true);
    fetchLocations();
  }

  private void setupList() {
    locations = new ArrayList<>();
    if (PrefsManager.getInstance().getUserLocations() != null && PrefsManager.getInstance().getUserLocations().size() > 0)
      locations.addAll(PrefsManager.getInstance().getUserLocations());

    adapter = new LocationListAdapter(locations, (DeviceSelectionActivity) requireActivity(), initialLoad);
    // Selection in the adapter drives edit mode directly instead of toggling it.
    adapter.setSelectionListener((hasSelected) -> {
      editing = hasSelected;
      refreshEditUi();
    });

    adapter.setItemSelectedListener((position) -> setSelectedIndex(position));
    adapter.setListChangeListener((locs) -> replaceLocations(locs));

    LinearLayoutManager manager = new LinearLayoutManager(requireActivity());
    binding.recyclerView.setLayoutManager(manager);
    binding.recyclerView.setAdapter(adapter);
  }

  private void setSelectedIndex(int position) {
    selectedIndex = position;
  }

  private void replaceLocations(List locs) {
    // A null list is ignored, keeping the current contents.
    if (locs == null)
      return;
    locations.clear();
    locations.addAll(locs);
  }

  /**
   * Picks the first location with at least one device and stores that location's first device id
   * for the widget. Example: locations A with no devices and B with devices d1, d2 store d1's id.
   * With no such location the stored id and widget device info are cleared.
   */
  private void syncWidgetDevice() {
    if (locations == null || locations.size() <= 0)
      return;

    boolean reWriteDevice = false;
    for (Location location : locations) {
      if (location != null && location.getDevices() != null && location.getDevices().size() > 0) {
        PrefsManager.getInstance().saveString("DeviceIdForWidget", location.getDevices().get(0).getId());
        updateWidget();
        reWriteDevice = true;
        break;
      }
    }

    if (!reWriteDevice) {
      PrefsManager.getInstance().saveString("DeviceIdForWidget", "");
      PrefsManager.getInstance().saveDeviceInfoForWidget(null);
      updateWidget();
    }
  }

  /**
   * Broadcasts ACTION_APPWIDGET_UPDATE to the widget provider with every widget id it has, only
   * when attached and the widget is enabled.
   */
  private void updateWidget() {
    if (context == null)
      return;

    if (!PrefsManager.getInstance().isWidgetEnabled())
      return;

    Intent intent = new Intent(context, AppWidgetProvider.class);
    intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
    int[] ids = AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, AppWidgetProvider.class));
    intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
    context.sendBroadcast(intent);
  }

  private void fetchLocations() {

    ApiClient.getInstance().fetchUserLocations(new RequestCallback() {
      @Override
      public void onSuccess(Object responseBody) {
        UserProfile userProfile = (UserProfile) responseBody;
        PrefsManager.getInstance().saveUserResponse(userProfile);

        // This local shadows the field, so the field is reached through LocationListFragment.this.
        ArrayList<Location> locations = (ArrayList<Location>) userProfile.getLocations();
        LocationListFragment.this.locations.clear();
        LocationListFragment.this.locations.addAll(locations);

        // Stored before the adapter is rebuilt, so the cache and the list agree.
        saveLocations(locations);

        adapter.clear();
        adapter.addLocations(userProfile.getLocations());
        adapter.refresh();

        binding.swipeContainer.setRefreshing(false);

        if (refreshSelectedDevice) {
          Location selectedLocation = PrefsManager.getInstance().getOrganizationInfo();
          // Only when the stored selected location is the one currently shown in the container
          // does the device list receive the refreshed location.
          if (selectedLocation != null && isShowingDevice(selectedLocation.getId()) && context instanceof DeviceSelectionActivity) {
            Fragment deviceFragment = ((DeviceSelectionActivity) context).getSupportFragmentManager().findFragmentById(R.id.container);
            if (deviceFragment != null)
              ((DeviceListFragment) deviceFragment).setLocationInfo(selectedLocation);
          }
        }

        // Cleared on every success, whether or not a device list was updated.
        refreshSelectedDevice = false;

        // Pending invitations from the profile are posted to the default EventBus for any
        // subscriber.
        EventBus.getDefault().post(userProfile.getPendingInvites());

        syncWidgetDevice();
      }

      @Override
      public void onFailure(Call call, Throwable throwable, String errorMessage) {
        if (context == null)
          return;
        // An ApiException is reported as no internet; any other failure as a generic retry
        // message.
        if (throwable instanceof ApiException)
          showError(getString(R.string.no_internet_available));
        else
          showError(getString(R.string.try_again_error_msg));
      }

      @Override
      public void onResponse(Response response) {
        if (context == null)
          return;
        // An error body with a non-empty parsed message shows that message; every other case shows
        // the retry message.
        if (response.errorBody() != null) {
          ApiResponse apiResponse = ResponseParser.parseResponse(response);
          if (apiResponse != null && !apiResponse.getMessage().isEmpty()) {
            String message = apiResponse.getMessage();
            showError(message);
          } else {
            // context was checked at the top of onResponse.
            showError(context.getString(R.string.try_again_error_msg));
          }
        } else {
          showError(context.getString(R.string.try_again_error_msg));
        }
      }

      @Override
      public void onMessage(String message) {
        showError(message);
      }
    });
  }

  /**
   * Stops at the first location the current user owns; an empty list gives false.
   */
  private boolean hasLocationsToEdit() {
    boolean hasLocation = false;
    for (Location location : locations) {
      if (location.isCurrentUserOwner(location)) {
        hasLocation = true;
        break;
      }
    }

    return hasLocation;
  }

  private void showError(String message) {
    // The spinner is stopped even when detached; the alert needs a context.
    binding.swipeContainer.setRefreshing(false);
    if (context == null)
      return;

    DialogUtils.getInstance().showAlert(context, message);
  }

  /**
   * Saves the full list, then replaces the stored selected location with its fresh copy found by
   * equality, so cached selection data matches the server.
   */
  private void saveLocations(ArrayList<Location> locations) {
    PrefsManager.getInstance().saveUserLocations(locations);
    Location selected = PrefsManager.getInstance().getOrganizationInfo();
    if (selected != null) {
      int index = locations.indexOf(selected);
      if (index != -1)
        PrefsManager.getInstance().saveDeviceInfo(locations.get(index));
    }
  }

  private void registerEventBus() {
    // onCreateView can run again on the same instance, so registration is skipped when already
    // done.
    if (!EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().register(this);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (EventBus.getDefault().isRegistered(this)) {
      EventBus.getDefault().unregister(this);
    }
  }

  private boolean isShowingDevice(String locationId) {
    Fragment deviceFragment = requireActivity().getSupportFragmentManager().findFragmentById(R.id.container);
    // True only when the container holds a DeviceListFragment and the stored selected location's
    // id matches, ignoring case.
    return !(deviceFragment == null || !(deviceFragment instanceof DeviceListFragment)) && PrefsManager.getInstance().getOrganizationInfo().getId().equalsIgnoreCase(locationId);

  }

  private void showInvitePopup() {
    DialogUtils.getInstance().dismissProgressDialog();
    InviteSentView inviteSentView = new InviteSentView(requireActivity());
    inviteSentView.setPopupInviteSentDelegate(this);
    inviteSentView.setLayoutParams(new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    // Focusable from construction; with a background drawable set, touches outside the popup
    // dismiss it.
    popupWindow = new PopupWindow(inviteSentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    popupWindow.showAtLocation(binding.getRoot(), Gravity.CENTER, 0, 0);
    popupWindow.setFocusable(true);
    popupWindow.setTouchable(true);
    popupWindow.setOutsideTouchable(true);
    popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    // Dismissing the popup triggers a refetch of locations.
    setPopupDismissListener();
  }

  /**
   * Delivered on the main thread. If the event's location is the one on screen, its device list
   * refreshes in place; otherwise the whole location list is refetched.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void signalREventReceived(Location organization) {
    if (organization == null)
      return;

    if (isShowingDevice(organization.getId())) {
      if (context instanceof DeviceSelectionActivity) {
        Fragment deviceFragment = ((DeviceSelectionActivity) context).getSupportFragmentManager().findFragmentById(R.id.container);
        if (deviceFragment != null)
          ((DeviceListFragment) deviceFragment).refreshDeviceList(false);
      }
    } else
      fetchLocations();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onInvitationStatusChange(List<Invitation> invitations) {
    Location selectedLocation = PrefsManager.getInstance().getOrganizationInfo();
    // A non-empty list marks a matching selected location and shows the popup, whose dismissal
    // refetches; a null or empty list refetches at once.
    if (invitations != null && invitations.size() > 0) {
      if (selectedLocation != null) {
        for (Invitation invitation : invitations) {
          if (invitation.getLocationId().equalsIgnoreCase(selectedLocation.getId())) {
            refreshSelectedDevice = true;
            break;
          }
        }
      }
      showInvitePopup();
    } else {
      binding.swipeContainer.setRefreshing(true);
      fetchLocations();
    }
  }

  /**
   * Delegate callback from InviteSentView: closes the popup if shown and refetches with the
   * spinner on.
   */
  @Override
  public void onClose() {
    if (popupWindow != null && popupWindow.isShowing())
      popupWindow.dismiss();

    binding.swipeContainer.setRefreshing(true);
    fetchLocations();
  }
}
