/*
 * Shows the demand-response program offers and rebates dialog for one location, passed in as a
 * serialized Location argument. onCreateView reads that location and derives per-location
 * preference keys from its id. It then sets the switch, contact and status views from the
 * location's demand-response data, wires the clicks and registers on EventBus, which onDestroyView
 * undoes. The enroll button asks the presenter for available programs, and showPrograms either
 * opens an EnrollmentPopupView in a PopupWindow or records and persists the new status. A progress
 * dialog is shown before each presenter request and is dismissed by showPrograms, showLocation or
 * showError.
 */
package com.privomex.xivley.ui.programoffers;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.privomex.xivley.util.DialogUtils;
import com.privomex.xivley.util.PrefsManager;
import com.privomex.xivley.app.model.FieldComparator;
import com.privomex.xivley.app.model.base.ProgramLocation;
import com.privomex.xivley.app.model.base.ProgramWrapper;
import com.privomex.xivley.app.model.location.Location;
import com.privomex.xivley.util2.AppUtils;
import com.privomex.xivley.binding.ProgramsBindingBase;
import com.privomex.xivley.model.EnrollmentStatus;
import com.privomex.xivley.ui.features.InfoDialogFragment;
import com.privomex.xivley.ui.features.dashboard.mainDashboard.DeviceSelectionActivity;
import com.privomex.xivley.ui.features.webView.WebViewActivity;
import com.luxproducts.homecomfort.thermostat.R;
import com.microsoft.appcenter.analytics.Analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Plays three roles: click handler for its own views, the view side of the unenroll presenter
 * contract, and listener for the enrollment popup's buttons.
 */
public class ProgramOffersFragment extends DialogFragment implements View.OnClickListener, UnenrollContract.UnenrollView, EnrollmentPopupView.EnrollmentListener {
    /**
     * Set in onCreateView from the ownership check. When false, the enroll button and the
     * auto-check switch only show the invited-user alert.
     */
    private  boolean canManagePrograms;
    /**
     * Holds the transaction most recently built by showInfoDialog.
     */
    FragmentTransaction fragmentTransaction;

    /**
     * Called only from the close button, just before the dialog dismisses itself.
     */
    public interface OnCloseListener {
        void onClose();
    }
    /**
     * Set in onAttach and cleared in onDetach. Handlers that show alerts check it for null first,
     * so late presenter callbacks after detach show nothing.
     */
    private Context context;
    private Location locationInfo;
    private ProgramsBindingBase binding;
    /**
     * Built in onCreateView as the location id plus a fixed suffix, so each location gets its own
     * keys.
     */
    String programNameKey;
    String locationId;
    String contactInfoKey;
    private UnenrollContract.UnenrollPresenter presenter;
    /**
     * Used as a preference key, not a URL. For location id "42" it is "42REBATES", and the rebates
     * switch stores "true" or "false" under it.
     */
    String webViewUrl;
    private OnCloseListener closeListener;
    /**
     * Start empty and are filled only when a program lookup returns a non-active status.
     * updateContactView falls back to them when the demand-response data has no email or name, and
     * onInterested passes the email on.
     */
    private String contactEmail = "";
    private String programName = "";

    /**
     * Kept so the three popup callbacks can dismiss the window they were shown from.
     */
    private PopupWindow offersPopup;

    public void setCloseListener(OnCloseListener closeListener) {
        this.closeListener = closeListener;
    }

    /**
     * The only path that sets the "locationInfo" argument that onCreateView reads back.
     */
    public static ProgramOffersFragment newInstance(Location deviceInfo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("locationInfo", deviceInfo);
        ProgramOffersFragment fragment = new ProgramOffersFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_program_offers, container, false);
        // Clears the default dialog background so only the layout's own shapes show.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        binding.programsAndRebates.setPaintFlags(binding.programsAndRebates.getPaintFlags() |
                Paint.UNDERLINE_TEXT_FLAG);
        /*Add required paddings*/
        float scale = getResources().getDisplayMetrics().density;
        // Converts dp to pixels and rounds to the nearest pixel. At density 2.0, 8 dp gives (int)
        // 16.5 = 16, 70 gives 140 and 20 gives 40.
        int sidePadding = (int) (8 * scale + 0.5f);
        int topPadding = (int) (70 * scale + 0.5f);
        int bottomPadding = (int) (20 * scale + 0.5f);
        binding.rootLayout.setPadding(sidePadding, topPadding, sidePadding, bottomPadding);


        if (getArguments() != null) {
            locationInfo = (Location) getArguments().getSerializable("locationInfo");
        }
        // locationInfo is dereferenced here without a check, so the fragment has to be created
        // through newInstance.
        canManagePrograms = locationInfo.isCurrentUserOwner(locationInfo);
        presenter = new UnenrollPresenterImpl(this);
        locationId = locationInfo.getId();
        programNameKey = locationId + "PROGRAM_NAME";
        contactInfoKey = locationId + "EH_CONTACT_INFO";
        webViewUrl = locationId + "REBATES";
        // The switch is set from the stored auto-check flag before updateContactView decides
        // whether the switch is visible at all.
        updateProgramSwitch();
        updateContactView(isEnrolled());
        // The integer status is mapped back to an enum and then to text. The trailing space is
        // kept in the shown label.
        if (locationInfo.getDemandResponse() != null)
            setStatusText(EnrollmentStatus.getEnrollmentStatus(locationInfo.getDemandResponse().getEnrollStatus()) + " ");
        setClickListeners();
        // Registration comes last, so an event can only arrive once binding and locationInfo are
        // set.
        registerEventBus();
        return binding.getRoot();
    }

    private void registerEventBus() {
        // Greenrobot EventBus throws if the same subscriber registers twice, so the guard allows
        // onCreateView to run again on this instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with registerEventBus, so no status event reaches this fragment after its
        // binding's views are gone.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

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

    private void updateProgramSwitch() {
        // Without demand-response data the switch keeps its layout default.
        if (locationInfo.getDemandResponse() == null) return;
        binding.programsSwitch.setChecked(locationInfo.getDemandResponse().isAutoCheckAvailableOffers());
    }

    private void setClickListeners() {
        binding.btnClose.setOnClickListener(this);
        binding.programInfoButton.setOnClickListener(this);
        binding.programsSwitch.setOnClickListener(this);
        binding.rebatesSwitch.setOnClickListener(this);
        binding.rebatesInfoButton.setOnClickListener(this);
        binding.enrollUnenrollButton.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // Done in onStart because the dialog window exists and is sized by then.
        DialogUtils.getInstance().setDialogFullWidth(dialog);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Compares the stored integer with enum ordinals. A status equal to NOT_APPLIED.ordinal()
     * gives false, and any other value, such as PENDING's, gives true. No demand-response data
     * counts as not enrolled.
     */
    private boolean isEnrolled() {
        if (locationInfo.getDemandResponse() == null) return false;
        int status = locationInfo.getDemandResponse().getEnrollStatus();
        return (status != EnrollmentStatus.NOT_APPLIED.ordinal() &&
                status != EnrollmentStatus.UNENROLLED.ordinal() &&
                status != EnrollmentStatus.RESUBMIT.ordinal());
    }

    /**
     * String form of isEnrolled for statuses that arrive as text from a program lookup. It matches
     * enum names ignoring case, so "unenrolled" counts as inactive.
     */
    private boolean isActiveStatus(String statusStr) {
        return !statusStr.equalsIgnoreCase(EnrollmentStatus.NOT_APPLIED.name()) &&
                !statusStr.equalsIgnoreCase(EnrollmentStatus.UNENROLLED.name()) &&
                !statusStr.equalsIgnoreCase(EnrollmentStatus.RESUBMIT.name());
    }

    /**
     * Enrolled shows only the service contact. Not enrolled shows the auto-check switch and the
     * enroll button instead. The visibility is set before the null check, so it applies even
     * without demand-response data.
     */
    private void updateContactView(boolean enrolled) {
        binding.programsSwitch.setVisibility(enrolled ? View.GONE : View.VISIBLE);
        binding.enrollUnenrollButton.setVisibility(enrolled ? View.GONE : View.VISIBLE);
        binding.serviceContact.setVisibility(enrolled ? View.VISIBLE : View.GONE);
        binding.serviceContact.setMovementMethod(LinkMovementMethod.getInstance());
        // Turns the email in the contact text into a tappable link together with the movement
        // method above.
        Linkify.addLinks(binding.serviceContact, Linkify.ALL);
        if (locationInfo.getDemandResponse() == null) return;

        // Prefers the email stored on the location and falls back to the one saved from the last
        // lookup, which stays empty until a lookup has run.
        if (locationInfo.getDemandResponse().getProgramEmail() != null) {
            binding.serviceContact.setText(getString(R.string.contact_service, locationInfo.getDemandResponse().getProgramEmail()));
        } else {
            binding.serviceContact.setText(getString(R.string.contact_service, contactEmail));
        }

        // The program name likewise falls back to the one kept from the last program lookup.
        String name = locationInfo.getDemandResponse().getProgramName() != null ? locationInfo.getDemandResponse().getProgramName() : programName;
        binding.programName.setText(enrolled ?
                "Program Name : " + name :
                getString(R.string.automatic_check_msg));
    }

    private void setStatusText(String status) {
        binding.statusText.setText(getResources().getString(R.string.status) + " " + status);
    }

    @Override
    public void onClick(View v) {
        // Each case matches one view registered in setClickListeners.
        switch (v.getId()) {
            case R.id.btn_close:
                if (closeListener != null)
                    closeListener.onClose();
                dismiss();
                break;

            case R.id.enroll_unenroll_button:
                // The event is tracked before the context and network checks, so it counts every
                // tap, even ones that go no further.
                Analytics.trackEvent("DR-EH.checkAvailableOffers");
                if (context == null) return;
                if (!AppUtils.isNetworkConnected(getActivity())) {
                    DialogUtils.getInstance().showAlert(context, getResources().getString(R.string.network_connection_issue));
                    return;
                }
                // Only owners query programs, and only for this single location id. showPrograms
                // or showError handles the reply.
                if(canManagePrograms) {
                    DialogUtils.getInstance().showProgressDialog(context);
                    ArrayList<String> ids = new ArrayList<>();
                    ids.add(locationInfo.getId());
                    presenter.loadAvailablePrograms(ids);
                }else {
                  DialogUtils.getInstance().showAlert(getActivity(),getString(R.string.invited_user_common_error_msg)+" "+getString(R.string.program_offers)+".");
                }
                 break;

            case R.id.program_info_button:
                showInfoDialog(getString(R.string.program_offers), getString(R.string.program_offers_info));
                break;

            case R.id.programs_switch:
                Map<String, String> mapProps = new HashMap<>();
                // isChecked already holds the state after the tap, so the event records the
                // requested value.
                mapProps.put("enableAutomaticCheckOffers", String.valueOf(binding.programsSwitch.isChecked()));
                Analytics.trackEvent("DR-EH.enableAutomaticCheckOffers", mapProps);
                if (context == null || locationInfo.getDemandResponse() == null) return;
                if(!canManagePrograms) {
                    // The tap has already flipped the switch, so it is flipped back to leave a
                    // non-owner's view unchanged.
                    if(binding.programsSwitch.isChecked()){
                        binding.programsSwitch.setChecked(false);
                    }else{
                        binding.programsSwitch.setChecked(true);
                    }
                    DialogUtils.getInstance().showAlert(getActivity(),getString(R.string.invited_user_common_error_msg)+" "+getString(R.string.program_offers)+".");
                } else {
                    if (!AppUtils.isNetworkConnected(getActivity())) {
                        DialogUtils.getInstance().showAlert(context, getResources().getString(R.string.network_connection_issue));
                        return;
                    }
                    // The progress dialog is dismissed in showLocation on success or in showError
                    // on failure.
                    DialogUtils.getInstance().showProgressDialog(context);
                    // The local model is changed before the request is sent. showLocation
                    // later replaces the whole model with the server copy.
                    locationInfo.getDemandResponse().setAutoCheckAvailableOffers(binding.programsSwitch.isChecked());
                    presenter.updateLocation(locationInfo);
                }
                break;

            case R.id.rebates_info_button:
                showInfoDialog(getString(R.string.rebates), getString(R.string.program_offers_info));
                break;

            case R.id.rebates_switch:
                // Saved as a string preference under the per-location key, not sent to the server.
                if (binding.rebatesSwitch.isChecked()) {
                    PrefsManager.getInstance().saveString(webViewUrl, "true");
                } else {
                    PrefsManager.getInstance().saveString(webViewUrl, "false");
                }
                break;
        }
    }

    @Override
    public void showPrograms(List<ProgramWrapper> programs) {
        DialogUtils.getInstance().dismissProgressDialog();

        if (programs != null && programs.size() > 0) {
            ProgramWrapper wrapper = programs.get(0);
            // A program without a name is treated as no program, and the user is told the location
            // is not eligible.
            if (wrapper.getProgram() == null || wrapper.getProgram().getProgramName() == null || wrapper.getProgram().getProgramName().isEmpty()) {
                if (context == null) return;
                DialogUtils.getInstance().showAlert(context, getString(R.string.not_eligible_for_DR_programs));
                return;
            }
            if (wrapper.getProgram().getStatus() == null) return;
            String status = wrapper.getProgram().getStatus();
            setStatusText(status);
            updateContactView(isActiveStatus(status));

            // Not-active statuses keep the program's email and name as fallbacks and open the
            // enrollment popup with the program's enrollment URL.
            if (status.equalsIgnoreCase(EnrollmentStatus.NOT_APPLIED.toString()) ||
                    status.equalsIgnoreCase(EnrollmentStatus.UNENROLLED.toString()) ||
                    status.equalsIgnoreCase(EnrollmentStatus.RESUBMIT.toString())) {
                contactEmail = wrapper.getProgram().getEmailAddress();
                programName = wrapper.getProgram().getProgramName();
                showOffersPopup(wrapper.getProgram().getEnrollmentUrl());
            } else {
                if (locationInfo.getDemandResponse() == null) return;
                //update pref
                locationInfo.getDemandResponse().setEnrollStatus(EnrollmentStatus.getEHStatusFromStringVal(status).ordinal());
                saveLocation(locationInfo);
            }
        }
    }

    @Override
    public void showProgramLocations(List<ProgramLocation> devices) {
        if (devices != null && devices.size() > 0) {
            ProgramLocation programLocation = new ProgramLocation(locationInfo.getId());
            if (devices.contains(programLocation)) {
                int index = devices.indexOf(programLocation);
                if (index == -1)
                    return;
                ProgramLocation location = devices.get(index);
                if (!location.isProgramAvailable()) {
                    AppUtils.showErrorMessage((DeviceSelectionActivity) context, getString(R.string.not_eligible_for_DR_programs));
                } else {
                    presenter.checkLanlaTraEligibility(locationInfo.getId());
                }
            }
        } else {
            AppUtils.showErrorMessage((DeviceSelectionActivity) context, getString(R.string.not_eligible_for_DR_programs));
        }
    }

    @Override
    public void showLocation(Location deviceInfo) {
        locationInfo = deviceInfo;
        DialogUtils.getInstance().dismissProgressDialog();
    }

    /**
     * Despite its name, the parameter receives the enrollment URL, and the popup gets it together
     * with the location's name.
     */
    private void showOffersPopup(String programName) {
        EnrollmentPopupView enrollmentPopup = new EnrollmentPopupView(getActivity(), programName, locationInfo.getName());
        enrollmentPopup.setPopupProgramOfferViewDelegate(this);
        enrollmentPopup.setLayoutParams(new ConstraintLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // The final constructor argument makes the window focusable, and it is shown centred over
        // this dialog's root view.
        offersPopup = new PopupWindow(enrollmentPopup, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        offersPopup.showAtLocation(binding.getRoot(), Gravity.CENTER, 0, 0);
        offersPopup.setFocusable(true);
        offersPopup.setTouchable(true);
        offersPopup.setOutsideTouchable(true);

        // Setting a custom background on Popup Window
        offersPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onInterested(String webViewUrl) {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        intent.putExtra("WebViewURL", webViewUrl);
        intent.putExtra("programEmailId", contactEmail);
        intent.putExtra("isForwardButton", false);
        startActivity(intent);

        if (offersPopup != null && offersPopup.isShowing()) offersPopup.dismiss();
    }

    @Override
    public void onRemindLater() {
        if (offersPopup != null && offersPopup.isShowing()) offersPopup.dismiss();
    }

    @Override
    public void onPopupClosed() {
        if (offersPopup != null && offersPopup.isShowing()) offersPopup.dismiss();
    }


    /////////// MVP ////////////
    public void setPresenter(UnenrollContract.UnenrollPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showError(String errorText) {
        DialogUtils.getInstance().dismissProgressDialog();
        if (context == null) return;
        DialogUtils.getInstance().showAlert(context, errorText);
    }

    private void showInfoDialog(String title, String message) {
        InfoDialogFragment newFragment = InfoDialogFragment.newInstance(
                title, message);
        fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
        fragmentTransaction.addToBackStack(null);
        newFragment.show(fragmentTransaction, "dialog");
    }

    //This method gets called automatically once an EnrollmentStatus is posted on the event bus
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateEnrollmentStatus(EnrollmentStatus status) {
        if (locationInfo.getDemandResponse() == null) return;
        if (status == EnrollmentStatus.PENDING) {
            locationInfo.getDemandResponse().setEnrollStatus(EnrollmentStatus.PENDING.ordinal());
            setStatusText(EnrollmentStatus.PENDING.toString());
            updateContactView(isActiveStatus(EnrollmentStatus.PENDING.toString()));
            saveLocation(locationInfo);
        }
    }

    /**
     * Swaps the updated location into the cached list at the index of its equal entry, re-sorts
     * the list by name, and saves both the list and the single device info.
     */
    private void saveLocation(Location locationInfo){
        List<Location> userLocations = PrefsManager.getInstance().getUserLocations();
        int index = userLocations.indexOf(locationInfo);
        userLocations.set(index, locationInfo);
        Collections.sort(userLocations, new FieldComparator(true, "name"));
        PrefsManager.getInstance().saveUserLocations(userLocations);
        PrefsManager.getInstance().saveDeviceInfo(locationInfo);
    }

}
