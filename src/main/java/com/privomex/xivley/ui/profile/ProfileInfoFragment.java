/*
 * Profile screen that fills its fields from the stored UserProfile and lets the user change the
 * first and last name. submitChanges builds a UserProfile holding only the names that differ from
 * the values shown at load and passes it to a ProfileInfoPresenterImpl. That presenter is created
 * in onCreateView and registers itself through setPresenter. onAccountUpdated merges the server
 * result into the loaded profile and saves it to preferences, and errors arrive through showError
 * as an alert. The info button opens an InfoDialogFragment with a fixed description.
 */
package com.privomex.xivley.ui.profile;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.privomex.xivley.util.DialogUtils;
import com.privomex.xivley.util.PrefsManager;
import com.privomex.xivley.app.model.user.UserProfile;
import com.privomex.xivley.util2.AppUtils;
import com.privomex.xivley.binding.EditNameBindingBase;
import com.privomex.xivley.ui.features.InfoDialogFragment;
import com.luxproducts.homecomfort.thermostat.R;
import com.microsoft.appcenter.analytics.Analytics;

public class ProfileInfoFragment extends Fragment implements
        View.OnClickListener,
        ProfileInfoContract.ProfileInfoView {

    private String tag = this.getClass().getCanonicalName();

    private Context context;
    private EditNameBindingBase binding;
    private UserProfile account;
    private ProfileInfoContract.ProfileInfoPresenter presenter;

    /**
     * Set in populateFields from the first and last name shown at load; submitChanges compares the
     * edited fields against these values.
     */
    private String originalEmail;
    private String originalPhone;

    public ProfileInfoFragment() {
    }

    @Override
    public void setPresenter(ProfileInfoContract.ProfileInfoPresenter presenter) {
        attachPresenter(presenter);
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

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_profile_info, container, false);
        presenter = new ProfileInfoPresenterImpl(this);
        AppUtils.attachKeyboardDismiss(binding.getRoot(), requireActivity());

        // populateFields dereferences this profile, so a stored user response must exist before
        // the screen is created.
        account = PrefsManager.getInstance().getUserResponse();
        populateFields();
        setupListeners();
        return binding.getRoot();
    }

    private void setupListeners(){

       binding.infoButton.setOnClickListener(this);
    }

    private void showInfoDialog(String title) {
        // The description string needs the context, so nothing is shown once the fragment is
        // detached.
        if (context == null) { return; }
        InfoDialogFragment dialogFragment = InfoDialogFragment.newInstance(title,
                context.getString(R.string.account_info_popup_descp));
        dialogFragment.show(requireActivity().getSupportFragmentManager()
                .beginTransaction(), "dialog");
    }

    private void populateFields() {

        // A missing name shows the unknown placeholder, and that placeholder also becomes the
        // baseline for change detection.
        originalEmail = account.getFirstName() != null ? account.getFirstName() : this.getString(R.string.unknown);
        originalPhone = account.getLastName() != null ? account.getLastName() : this.getString(R.string.unknown);

        binding.editEmail.setText(account.getEmail() != null? account.getEmail() : "");
        binding.editFirstName.setText(originalEmail);
        binding.editLastName.setText(originalPhone);
    }

    public void attachPresenter(ProfileInfoContract.ProfileInfoPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void showError(String error) {
        if(context == null) {return;}
        // Restores the cursor in both name fields before the alert is shown.
        binding.editFirstName.setCursorVisible(true);
        binding.editLastName.setCursorVisible(true);
        DialogUtils.getInstance().showAlert(context, error);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.info_button:
                showInfoDialog(getResources().getString(R.string.account_info));
                break;

            default:
                break;

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onAccountUpdated(UserProfile account) {
        DialogUtils.getInstance().dismissProgressDialog();
        // The server result is merged into the profile loaded at start, and that merged profile is
        // the one saved.
        this.account.updateFrom(account);
        PrefsManager.getInstance().saveUserResponse(this.account);

    }

    public void submitChanges() {

        boolean isUpdated = false;
        final UserProfile account = new UserProfile();

        // The comparison ignores case and uses the untrimmed text, while the value sent is
        // trimmed. For example, with baseline "Ann", typing "ANN" sends nothing, while "Ann "
        // sends "Ann".
        if(!binding.editFirstName.getText().toString().isEmpty() && !originalEmail.equalsIgnoreCase(binding.editFirstName.getText().toString())) {
            isUpdated = true;
            account.setFirstName(binding.editFirstName.getText().toString().trim());
        }

        // An empty field is left out of the request, so the last name is never cleared.
        if (!binding.editLastName.getText().toString().isEmpty()&& !originalPhone.equalsIgnoreCase(binding.editLastName.getText().toString())) {
            isUpdated = true;
            account.setLastName(binding.editLastName.getText().toString().trim());
        }

        // When neither name changed, no request is sent and no analytics event is recorded.
        if (isUpdated) {
            presenter.updateAccount(account);
            Analytics.trackEvent("AccountManagement.updateAccountInformation");
        }

    }

}
