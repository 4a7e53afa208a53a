/*
 * Shows a form for creating or editing a location's address, time zone, daylight-saving choice,
 * name and type, either as a floating dialog or embedded in a setup screen. A non-null title means
 * an existing Location is being edited, and a location the current user does not own is shown
 * dimmed and read-only. Zip entry triggers geocoding that fills city and state, pickers store
 * indexes into string arrays, and the confirm button validates the form before handing a new
 * LocationDetails or the updated Location to the presenter. The presenter reports back through
 * showLocation, showError or onLocationSaved. After a save the fragment may push a geofence
 * update, store a home address and monitored region in PrefsManager, and then either dismiss
 * itself to a DialogCloseListener or move on to device setup.
 */
package com.privomex.xivley.ui.features.dashboard.mainDashboard.location;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;

import com.privomex.xivley.util.DialogUtils;
import com.privomex.xivley.util.PrefsManager;
import com.privomex.xivley.app.model.Geofence;
import com.privomex.xivley.app.model.location.LocationAddress;
import com.privomex.xivley.app.model.location.Location;
import com.privomex.xivley.model.token.organization.LocationDetails;
import com.privomex.xivley.util2.AppUtils;
import com.privomex.xivley.util2.KeyboardVisibilityDetector;
import com.privomex.xivley.binding.AddLocationBinding;
import com.privomex.xivley.model.AccountType;
import com.privomex.xivley.ui.features.dashboard.mainDashboard.DeviceSelectionActivity;
import com.privomex.xivley.ui.features.schedule.autoschedule.GeofenceInfo;
import com.privomex.xivley.ui.features.setUpFlow.setDeviceType.SelectDeviceFragment;
import com.privomex.xivley.ui.features.setUpFlow.wifiConnectivity.DeviceInstallationActivity;
import com.luxproducts.homecomfort.thermostat.R;
import com.microsoft.appcenter.analytics.Analytics;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Acts as the view side of LocationContract, so the presenter calls back into showLocation,
 * onLocationSaved and showError. It also serves as the shared click and focus listener for most
 * form fields.
 */
public class AddLocationFragment extends androidx.fragment.app.DialogFragment implements View.OnClickListener, View.OnFocusChangeListener, LocationContract.View {

    /**
     * Replaced in onCreateView by a fresh LocationPresenter, so a presenter set through
     * setPresenter before the view exists does not survive view creation.
     */
    private LocationContract.Presenter presenter;
    /**
     * countryIndex indexes both the countries and country_code arrays, so those arrays must list
     * entries in the same order. timeZoneIndex is 0-based, and -1 means nothing is chosen yet.
     * locationTypeIndex is 1-based, and 0 means no type is chosen; validateForm rejects both unset
     * values.
     */
    private int countryIndex, timeZoneIndex = -1, locationTypeIndex = 0;
    private boolean showAsDialog;
    private AddLocationBinding binding;
    private Context context;
    private Location locationInfo;
    private DialogCloseListener dialogCloseListener;
    private String title;
    /**
     * Used only as the tag for the picker's debug log line.
     */
    private String logTag = this.getClass().getCanonicalName();
    /**
     * Kept so that showAlert can refuse to stack a second alert while one is still on screen.
     */
    private AlertDialog alertDialog;
    /**
     * Set whenever the zip text changes and cleared after a geocode attempt, so the same zip is
     * not looked up again on every focus or keyboard change.
     */
    private boolean addressNeedsGeocode;

    @Override
    public void setPresenter(LocationContract.Presenter presenter) {
        this.attachPresenter(presenter);
    }

    /**
     * Receives the close callback in dialog mode; it is optional and checked for null before use.
     */
    public void setDialogCloseListener(DialogCloseListener listener) {
        this.dialogCloseListener = listener;
    }

    /**
     * Packs the title and a Serializable Location into the arguments so they survive fragment
     * recreation. Passing a null title selects add mode; passing a non-null title selects edit
     * mode.
     */
    public static AddLocationFragment newInstance(String title, Location locationInfo) {
        Bundle args = new Bundle();

        args.putString("title", title);
        args.putSerializable("locationInfo", locationInfo);

        AddLocationFragment fragment = new AddLocationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The dialog flag is read from a key that newInstance never writes, so fragments built
        // through newInstance get the default of true. Fragments with no arguments keep
        // showAsDialog false and are embedded.
        Bundle args = getArguments();

        if (args != null) {
            this.showAsDialog = args.getBoolean("DetailedFragment.ARG_SHOW_AS_DIALOG", true);

            if (this.showAsDialog) {
                setCancelable(true);
                setStyle(1, R.style.DialogStyle);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built from data binding, and every later method reaches the fields through
        // this binding.
        binding = androidx.databinding.DataBindingUtil.inflate(inflater, R.layout.fragment_add_new_location, container, false);

        presenter = new LocationPresenter(this);

        if (getArguments() != null) {
            locationInfo = (Location) getArguments().getSerializable("locationInfo");
            title = getArguments().getString("title");
        }

        if (this.showAsDialog) {
            // A transparent window background lets the rounded grey content background below show
            // as the dialog's visible shape.
            this.getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
            binding.contentLayout.setBackground(androidx.core.content.res.ResourcesCompat.getDrawable(getResources(), R.drawable.button_with_radius_grey, null));
            // onClick relies on this literal "Save" text to tell editing from adding, so the two
            // must stay in step.
            binding.locationConfirmationBtn.setText(title != null ? "Save" : getString(R.string.add_location));

            // Converts dp to pixels with rounding; for example, at density 2.0 the side padding is
            // 12 * 2.0 + 0.5 = 24.5, truncated to 24 px.
            float scale = getResources().getDisplayMetrics().density;
            int widthPadding = (int) ((12 * scale) + 0.5f);
            int heightPadding = (int) ((64 * scale) + 0.5f);
            int bottomPadding = (int) ((30 * scale) + 0.5f);
            binding.mRoot.setPadding(widthPadding, heightPadding, widthPadding, bottomPadding);
        } else {
            binding.contentLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
            binding.btnClose.setVisibility(View.GONE);
        }

        binding.txtTitle.setText(title != null ? title : getString(R.string.location_info_text));

        // Fields are filled before the zip input type is set, because populateFields sets
        // countryIndex and updateZipInputType reads it.
        populateFields();
        updateZipInputType();

        setupInputListeners(); // Handles onFocusChange, onTextChange, etc.

        // Ownership is checked on the location itself; any non-owned location gets the read-only
        // styling.
        if (locationInfo != null && !locationInfo.isCurrentUserOwner(locationInfo)) {
            applyViewOnlyMode();
        }

        return binding.getRoot();
    }

    private void setupInputListeners() {
        // Loss or gain of focus on the zip field attempts the city and state lookup.
        binding.edtZipCode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                autofillFromAddress();
            }
        });

        binding.edtZipCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {}

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any edit to the zip marks the address as needing a new geocode, so
                // autofillFromAddress will run the lookup again.
                addressNeedsGeocode = true;
            }

            @Override
            public void afterTextChanged(Editable editable) {}
        });

        setupClickListeners();
    }

    private void setupClickListeners() {
        // The listener setup depends on both the mode (add or edit) and ownership. Listeners are
        // passed as null when disabled, which detaches them from the view.
        boolean canEditLocationInfo = locationInfo != null && locationInfo.isCurrentUserOwner(locationInfo);
        boolean isEditMode = title != null; // An existing location is being edited
        // Adding is always allowed, editing only for the owner
        boolean listenersEnabled = !isEditMode || canEditLocationInfo;

        binding.locationConfirmationBtn.setOnClickListener(listenersEnabled ? this : null);
        binding.edtCountry.setOnClickListener(listenersEnabled ? this : null);
        binding.edtTypeOfLocation.setOnClickListener(listenersEnabled ? this : null);
        binding.edtTimeZone.setOnClickListener(listenersEnabled ? this : null);

        binding.dlSavingYes.setOnClickListener(listenersEnabled ? this : null);
        binding.dlSavingNo.setOnClickListener(listenersEnabled ? this : null);

        // Close stays active in every mode so that even a read-only view can be dismissed.
        binding.btnClose.setOnClickListener(this);

        binding.edtLocationName.setOnFocusChangeListener(listenersEnabled ? this : null);
        binding.edtCity.setOnFocusChangeListener(listenersEnabled ? this : null);
        binding.edtState.setOnFocusChangeListener(listenersEnabled ? this : null);
        binding.edtZipCode.setOnFocusChangeListener(listenersEnabled ? this : null);
        binding.edtStreetAddress.setOnFocusChangeListener(listenersEnabled ? this : null);

        if (listenersEnabled) {
            // When the soft keyboard hides while the zip still has focus, no focus change occurs,
            // so the lookup is triggered here instead.
            KeyboardVisibilityDetector.watch(requireActivity(), visible -> {
                onKeyboardVisibilityChanged(visible);
            });

            // Touches on the background close the keyboard; the handler is registered only when
            // editing is allowed.
            binding.mRoot.setOnTouchListener((view, motionEvent) -> {
                return onRootTouch(view, motionEvent);
            });
        }
    }

    private void onKeyboardVisibilityChanged(boolean visible) {
        if (!visible && binding.edtZipCode.hasFocus()) {
            autofillFromAddress();
        }
    }

    /**
     * Returns false so the touch is not consumed and the root and its children still handle it
     * normally.
     */
    private boolean onRootTouch(View view, MotionEvent motionEvent) {
        AppUtils.hideKeyboardFromView(context, view);
        return false;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // On focus loss, the zip triggers the lookup. The view is then cleared of focus and made
        // focusable again, because applyViewOnlyMode may have turned focus off for some fields.
        if (!hasFocus) {
            if (view.getId() == binding.edtZipCode.getId()) {
                autofillFromAddress();
            }

            view.clearFocus();
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
        } else {
            // Focusing the country field takes focus away from the zip, which in turn fires the
            // zip's focus-loss path before the country is changed.
            if (view.getId() == binding.edtCountry.getId()) {
                binding.edtZipCode.clearFocus();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The context is held only between attach and detach; showError checks it for null so that
        // late presenter callbacks after detach do nothing.
        this.context = context;
    }

    @Override
    public void onDetach() {
        this.context = null;

        super.onDetach();
    }

    /**
     * Copies the edited location into the form and sets the index fields that are later used for
     * saving. It does nothing in add mode, where locationInfo is null.
     */
    private void populateFields() {
        if (locationInfo != null) {
            if (locationInfo.getAddress().getCountryCode() != null) {
                List<String> countryCodes = Arrays.asList(context.getResources().getStringArray(R.array.country_code));

                // The stored country code is mapped to its position in country_code, and the same
                // position picks the display name from countries.
                countryIndex = countryCodes.indexOf(locationInfo.getAddress().getCountryCode());

                // An unknown code falls back to the first entry and rewrites the location's code
                // to "US", so the form and the model agree.
                if (countryIndex == -1) {
                    countryIndex = 0;
                    locationInfo.getAddress().setCountryCode("US");
                }

                binding.edtCountry.setText(Arrays.asList(context.getResources().getStringArray(R.array.countries)).get(countryIndex));
            } else {
                binding.edtCountry.setText("");
            }

            // Null address parts are shown as empty text so that the trimmed reads in validation
            // and the build methods never see null.
            binding.edtZipCode.setText(locationInfo.getAddress().getPostalCode() != null ? locationInfo.getAddress().getPostalCode() : "");
            binding.edtStreetAddress.setText(locationInfo.getAddress().getAddress1() != null ? locationInfo.getAddress().getAddress1() : "");
            binding.edtCity.setText(locationInfo.getAddress().getCity() != null ? locationInfo.getAddress().getCity() : "");
            binding.edtState.setText(locationInfo.getAddress().getState() != null ? locationInfo.getAddress().getState() : "");

            // Any stored time zone below 1, including -1, ends up as index 0. For example, a
            // stored -1 becomes 0, and a stored 5 stays 5.
            int timeZoneIndex = (locationInfo.getTimeZone() == -1) ? locationInfo.getTimeZone() + 1 : locationInfo.getTimeZone();

            if (timeZoneIndex < 1) {
                timeZoneIndex = 0;
            }

            this.timeZoneIndex = timeZoneIndex;

            binding.edtTimeZone.setText(Arrays.asList(context.getResources().getStringArray(R.array.time_zones)).get(timeZoneIndex));

            // Exactly one of the two daylight-saving buttons is selected, which satisfies the
            // daylight-saving check in validateForm.
            if (locationInfo.isDaylightSaving()) {
                binding.dlSavingYes.setSelected(true);
            } else {
                binding.dlSavingNo.setSelected(true);
            }

            binding.edtLocationName.setText(locationInfo.getName() != null ? locationInfo.getName() : "");
            // A stored type of 0 is raised to 1, so an edited location never fails the "no type
            // chosen" check.
            locationTypeIndex = locationInfo.getLocationType();

            if (locationTypeIndex == 0){
                locationTypeIndex++;
            }

            int locationTypeIndex = (locationInfo.getLocationType() == -1) ? locationInfo.getAddress().getLocationType() + 1 : locationInfo.getLocationType() - 1;

            if (locationTypeIndex < 1) {
                locationTypeIndex = 0;
            }

            binding.edtTypeOfLocation.setText(Arrays.asList(context.getResources().getStringArray(R.array.location_type)).get(locationTypeIndex));
        }
    }

    /**
     * Dims every field and turns off typing focus. Clicks were already removed by
     * setupClickListeners when editing without ownership, so the form can only be viewed and
     * closed.
     */
    private void applyViewOnlyMode() {
        // The view-only suffix is appended only in edit mode, where a custom title is present.
        if (title != null) {
            binding.txtTitle.setText(String.format("%s %s", binding.txtTitle.getText(), context.getString(R.string.view_only_txt)));
        }

        binding.edtCountry.setAlpha(0.4f);

        binding.edtZipCode.setFocusable(false);
        binding.edtZipCode.setAlpha(0.4f);
        binding.edtStreetAddress.setFocusable(false);
        binding.edtStreetAddress.setAlpha(0.4f);
        binding.edtCity.setFocusable(false);
        binding.edtCity.setAlpha(0.4f);
        binding.edtState.setFocusable(false);
        binding.edtState.setAlpha(0.4f);
        binding.edtTimeZone.setFocusable(false);
        binding.edtTimeZone.setAlpha(0.4f);
        binding.dlSavingNo.setFocusable(false);
        binding.dlSavingNo.setAlpha(0.4f);
        binding.dlSavingYes.setFocusable(false);
        binding.dlSavingYes.setAlpha(0.4f);
        binding.edtLocationName.setFocusable(false);
        binding.edtLocationName.setAlpha(0.4f);
        binding.edtTypeOfLocation.setFocusable(false);
        binding.edtTypeOfLocation.setAlpha(0.4f);
        binding.locationConfirmationBtn.setBackground(androidx.core.content.ContextCompat.getDrawable(getContext(), R.drawable.button_rounded_corners_grey_background));
        binding.locationConfirmationBtn.setAlpha(0.4f);
    }

    /**
     * Builds the request for a new location from the current form. The trimmed text is used, and
     * the country code comes from country_code at countryIndex.
     */
    private LocationDetails buildNewLocationRequest() {
        LocationDetails locationDetails = new LocationDetails();
        LocationAddress address = new LocationAddress();

        address.setCountryCode(context.getResources().getStringArray(R.array.country_code)[countryIndex]);
        address.setPostalCode(binding.edtZipCode.getText().toString().trim());
        address.setAddress1(binding.edtStreetAddress.getText().toString().trim());
        address.setCity(binding.edtCity.getText().toString().trim());
        address.setState(binding.edtState.getText().toString().trim());

        if (binding.dlSavingYes.isSelected()) {
            locationDetails.setDaylightSaving(true);
        } else {
            locationDetails.setDaylightSaving(false);
        }

        // New locations are always sent as verified.
        locationDetails.setVerified(Boolean.valueOf(true));
        locationDetails.setAddress(address);
        locationDetails.setName(binding.edtLocationName.getText().toString().trim());
        locationDetails.setLocationType(locationTypeIndex);
        locationDetails.setTimeZone(timeZoneIndex);

        return locationDetails;
    }

    /**
     * Writes the form values into the existing locationInfo and returns that same object. Because
     * of this, saveHomeLocation later reads the submitted address from locationInfo.
     */
    private Location buildUpdatedLocationInfo() {
        LocationAddress address = new LocationAddress();

        // The address is replaced with a new object rather than edited, so fields of the old
        // address that the form does not show are not carried over.
        address.setCountryCode(context.getResources().getStringArray(R.array.country_code)[countryIndex]);
        address.setPostalCode(binding.edtZipCode.getText().toString().trim());
        address.setAddress1(binding.edtStreetAddress.getText().toString().trim());
        address.setCity(binding.edtCity.getText().toString().trim());
        address.setState(binding.edtState.getText().toString().trim());

        if (binding.dlSavingYes.isSelected()) {
            locationInfo.setDaylightSaving(true);
        } else {
            locationInfo.setDaylightSaving(false);
        }

        locationInfo.setVerified(true);
        locationInfo.setAddress(address);
        locationInfo.setName(binding.edtLocationName.getText().toString().trim());
        locationInfo.setLocationType(locationTypeIndex);
        locationInfo.setTimeZone(timeZoneIndex);

        return locationInfo;
    }

    /**
     * Routes every registered click. Picker fields open a list, the two daylight-saving buttons
     * act as a radio pair, and the confirm button validates and submits.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The keyboard is hidden first so the picker is not covered by it.
            case R.id.edtCountry:
                AppUtils.hideKeyboardFromView(context, binding.getRoot());

                ArrayList<String> countryArray = new ArrayList<>();
                countryArray.addAll(Arrays.asList(context.getResources().getStringArray(R.array.countries)));

                showOptionsPicker(countryArray, binding.edtCountry, "Country");
                break;

            case R.id.edtTimeZone:
                AppUtils.hideKeyboardFromView(context, binding.getRoot());

                ArrayList<String> timeZoneArray = new ArrayList<>();
                timeZoneArray.addAll(Arrays.asList(context.getResources().getStringArray(R.array.time_zones)));

                showOptionsPicker(timeZoneArray, binding.edtTimeZone, "Timezones");
                break;

            case R.id.edtTypeOfLocation:
                AppUtils.hideKeyboardFromView(context, binding.getRoot());

                ArrayList<String> locationTypesArray = new ArrayList<>();
                locationTypesArray.addAll(Arrays.asList(context.getResources().getStringArray(R.array.location_type)));

                showOptionsPicker(locationTypesArray,  binding.edtTypeOfLocation, "Location type");
                break;

            // Selecting one daylight-saving button deselects the other, keeping at most one
            // selected.
            case R.id.dl_saving_yes:
                binding.dlSavingYes.setSelected(true);
                binding.dlSavingNo.setSelected(false);
                break;

            case R.id.dl_saving_no:
                binding.dlSavingYes.setSelected(false);
                binding.dlSavingNo.setSelected(true);
                break;

            case R.id.locationConfirmationBtn:
                // Nothing is sent unless validation passes. Each failing check shows its own
                // message, and the button remains enabled.
                if (validateForm()) {
                    // The button is disabled and a progress dialog shown to block double submits;
                    // showError re-enables the button and dismisses the progress dialog.
                    binding.locationConfirmationBtn.setEnabled(false);
                    DialogUtils.getInstance().showProgressDialog(context);

                    int remoteLocationCount = 0;
                    List<Location> libraryLocations = new ArrayList<>();

                    // The "Save" label exists only in dialog edit mode, so this branch updates the
                    // existing location by its id.
                    if (binding.locationConfirmationBtn.getText().equals("Save")) {
                        presenter.saveLocation(buildUpdatedLocationInfo(), locationInfo.getId());
                        Analytics.trackEvent(" LocationManagement.edit");
                    } else {
                        // Counts the cached user locations that the current user owns. When no
                        // cache exists, the count stays 0.
                        if (PrefsManager.getInstance().getUserLocations() != null && PrefsManager.getInstance().getUserLocations().size() > 0) {
                            libraryLocations.addAll(PrefsManager.getInstance().getUserLocations());

                            for (int i = 0; i < libraryLocations.size(); i++) {
                                if (libraryLocations.get(i).isCurrentUserOwner(libraryLocations.get(i))) {
                                    remoteLocationCount++;
                                }
                            }
                        }

                        // The account type is stored as a number and compared with the ordinal of
                        // the Personal enum constant.
                        if (Integer.parseInt(PrefsManager.getInstance().getString("accounttype")) == AccountType.valueOf("Personal").ordinal()) {
                            // A Personal account stops here when its owned count equals 10. The
                            // error is shown through showError, which also re-enables the button.
                            if (remoteLocationCount == 10) {
                                showError(getString(R.string.add_more_location_error_msg));
                                return;
                            }
                            // Both account branches send the same new-location request and track
                            // the same analytics event.
                            presenter.submitGeofence(buildNewLocationRequest());
                            Analytics.trackEvent("LocationManagement.create");
                        } else {
                            presenter.submitGeofence(buildNewLocationRequest());
                            Analytics.trackEvent("LocationManagement.create");
                        }
                    }
                }
                break;

            case R.id.btnClose:
                dismiss();
                break;
        }
    }

    /**
     * Installs the character filter below as the zip field's only input filter, replacing any
     * existing one.
     */
    private void installZipInputFilter() {
        InputFilter filter = (source, start, end, dest, dstart, dend) -> filterZipCharacter(source, start, end, dest, dstart, dend);

        binding.edtZipCode.setFilters(new InputFilter[]{filter});
    }

    /**
     * Keeps only letters, digits and whitespace. Only the first character of the incoming text is
     * examined: it is returned as a one-character replacement if allowed, or as empty text to drop
     * the input.
     */
    private static CharSequence filterZipCharacter(
        CharSequence source,
        int start,
        int end,
        Spanned dest,
        int dstart,
        int dend
    ) {
        try {
            char c = source.charAt(0);

            if (Character.isLetter(c) || Character.isDigit(c) || Character.isWhitespace(c)) {
                return "" + c;
            } else {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();

            // If the source is empty, charAt throws; returning null tells the Android input filter
            // to accept the change as it is.
            return null;
        }
    }

    /**
     * Country index 1 gets a text keyboard plus the character filter. Every other country gets a
     * numeric keyboard and no filters.
     */
    private void updateZipInputType() {
        int type = countryIndex == 1 ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_CLASS_NUMBER;

        binding.edtZipCode.setInputType(type);

        if (countryIndex == 1) {
            installZipInputFilter();
        } else {
            binding.edtZipCode.setFilters(new InputFilter[0]);
        }
    }

    /**
     * Builds a one-column picker for the given list. On selection, it writes the chosen text into
     * the target field and updates the matching index field.
     */
    private void showOptionsPicker(ArrayList<String> items, TextView textView, String title) {
        com.bigkoo.pickerview.builder.OptionsPickerBuilder pvOptions = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(context, new com.bigkoo.pickerview.listener.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                Log.d(logTag, "onOptionsSelect: " + options1);

                textView.setText(items.get(options1));

                if (textView.getId() == R.id.edtCountry) {
                    // Choosing a different country clears the zip, city and state, because they
                    // belong to the previous country's format.
                    if (options1 != countryIndex) {
                        binding.edtZipCode.setText("");
                        binding.edtCity.setText("");
                        binding.edtState.setText("");
                    }

                    // The input type is refreshed after the index changes, so the keyboard matches
                    // the new country.
                    countryIndex = options1;
                    updateZipInputType();
                } else if (textView.getId() == R.id.edtTimeZone) {
                    timeZoneIndex = options1;
                } else if (textView.getId() == R.id.edtTypeOfLocation) {
                    // Stored 1-based, so picking the first type gives 1, and 0 stays reserved for
                    // "none chosen".
                    locationTypeIndex = options1 + 1;
                }
            }
        });

        // The picker is attached to the dialog's window in dialog mode so that it draws above the
        // dialog; otherwise it is attached to the activity's window.
        if (showAsDialog) {
            pvOptions.setDecorView((ViewGroup) getDialog().getWindow().getDecorView()).setSubmitText("Done");
        } else {
            pvOptions.setDecorView((ViewGroup) requireActivity().getWindow().getDecorView()).setSubmitText("Done");
        }

        com.bigkoo.pickerview.view.OptionsPickerView pvOptionsView = pvOptions.build();

        pvOptionsView.setPicker(items);
        pvOptionsView.setTitleText(title);
        pvOptionsView.show();
    }

    /**
     * Checks the zip length for the selected country after removing all whitespace; for example,
     * "123 456" counts as 6. A failure shows a blocking alert through showAlert and returns false.
     */
    private boolean isZipCodeValid() {
        String zip = binding.edtZipCode.getText().toString().replaceAll("\\s", "");

        // Indexes 0 and 2 require exactly 5 characters; every other index accepts 3 or 6
        // characters.
        if (countryIndex == 0 || countryIndex == 2) {
            // US/Mexico
            if (zip.length() != 5) {
                showAlert(getString(R.string.empty_zip_code_error_us_mexico));

                return false;
            }
        } else {
            // Other
            if (zip.length() != 3 && zip.length() != 6) {
                showAlert(getString(R.string.empty_zip_code_error_canada));

                return false;
            }
        }

        return true;
    }

    /**
     * Looks up the country and zip to fill city and state. It runs only when the zip changed since
     * the last lookup, a country is set, and the zip length is valid.
     */
    private void autofillFromAddress() {
        String country = binding.edtCountry.getText().toString().trim();

        if (addressNeedsGeocode && !country.isEmpty() && isZipCodeValid()) {
            // The query combines the country display name and the zip with its spaces removed.
            Address address = AppUtils.geocodeAddress(context, country + " " + binding.edtZipCode.getText().toString().replaceAll("\\s", ""));

            if (address != null) {
                // The result is applied only if its country matches the selected one. The only
                // non-exact match accepted is a geocoder result of "United States" against the
                // display name "USA".
                if ((address.getCountryName().equalsIgnoreCase("United States") && country.equalsIgnoreCase("USA"))
                        || address.getCountryName().equalsIgnoreCase(country)) {
                    // The city prefers the locality, then the admin area, and is otherwise
                    // cleared.
                    if (address.getLocality() != null) {
                        binding.edtCity.setText(address.getLocality());
                    } else if (address.getAdminArea() != null) {
                        binding.edtCity.setText(address.getAdminArea());
                    } else {
                        binding.edtCity.setText("");
                    }

                    // The state is taken from the first address line split on commas. With more
                    // than three parts, the third part is used whole.
                    String[] addressArray = address.getAddressLine(0).split(",");

                    if (addressArray.length > 1) {
                        if (addressArray.length > 3 && addressArray[2] != null) {
                            binding.edtState.setText(addressArray[2]);
                        } else if (addressArray[1] != null) {
                            // With two or three parts, two characters after the leading space of
                            // the second part are taken. For example, "Town, XY 12345, Country"
                            // gives " XY 12345", which yields "XY".
                            binding.edtState.setText(addressArray[1].substring(1, 3));
                        } else {
                            binding.edtState.setText("");
                        }
                    }
                }
            } else {
                // No geocode result clears the autofilled fields and warns the user. City and
                // state being empty then also fails validateForm.
                binding.edtCity.setText("");
                binding.edtState.setText("");

                DialogUtils.getInstance().showAlert(context, context.getResources().getString(R.string.zipcode_validation_error));
            }

            // The flag is cleared only after a lookup attempt. A gated-out call, such as one with
            // an invalid zip, leaves it set so a later call can retry.
            addressNeedsGeocode = false;
        }
    }

    /**
     * Stores the saved location's address as its home address and resets its geofence entry in the
     * monitored-regions list. It reads locationInfo, so in practice it has effect only after an
     * edit.
     */
    private void saveHomeLocation() {
        if (locationInfo == null) {
            return;
        }

        // The address has the form "street, city, state zip" and is saved under a key made of the
        // location id followed by "HomeLocation".
        String homeLocationAddress = locationInfo.getAddress().getAddress1()
                + ", "
                + locationInfo.getAddress().getCity()
                + ", "
                + locationInfo.getAddress().getState()
                + " "
                + locationInfo.getAddress().getPostalCode();

        PrefsManager.getInstance().saveString(locationInfo.getId() + "HomeLocation", homeLocationAddress);

        // The schedule entry for this location has its coordinates reset to zero before it is
        // stored again.
        GeofenceInfo geofencingInfo = AppUtils.findScheduleItem(locationInfo.getId());

        geofencingInfo.setLatitude(0.0);
        geofencingInfo.setLongitude(0.0);

        // Existing monitored regions whose address contains this location's id are removed, so the
        // updated entry replaces them rather than sitting beside them.
        List<GeofenceInfo> monitoredRegions = PrefsManager.getInstance().getMonitoredRegions();

        if (monitoredRegions != null && monitoredRegions.size() > 0) {
            for (int i = 0; i < monitoredRegions.size(); i++) {
                if (monitoredRegions.get(i) != null && monitoredRegions.get(i).getAddress() != null &&
                        monitoredRegions.get(i).getAddress().contains(locationInfo.getId())) {
                    monitoredRegions.remove(i);
                }
            }
        } else {
            // With no stored regions, a new list is started so the entry can still be saved.
            monitoredRegions = new ArrayList<>();
        }

        monitoredRegions.add(geofencingInfo);

        PrefsManager.getInstance().saveMonitoredRegions(monitoredRegions);
    }

    /**
     * Called by the presenter after a save. When the location has a geofence, its address is
     * geocoded again, and the geofence is updated only if the coordinates moved; otherwise the
     * flow goes straight to onLocationSaved.
     */
    @Override
    public void showLocation(Location location) {
        if (location != null && location.getGeofencing() != null) {
            Address address = AppUtils.geocodeAddress(context, location.getAddress().getAddress1()
                    + ", "
                    + location.getAddress().getCity()
                    + ", "
                    + location.getAddress().getState()
                    + " "
                    + location.getAddress().getPostalCode());

            // If the full street address gives no result, or a result without coordinates, a
            // second lookup uses only the country and zip from the form.
            if (address == null || (address != null && !address.hasLatitude() && !address.hasLongitude())) {
                address = AppUtils.geocodeAddress(context, binding.edtCountry.getText().toString().trim() + " " + binding.edtZipCode.getText().toString().trim());
            }

            if (address == null) {
                onLocationSaved(location);
            } else {
                // Coordinates are compared for exact equality. Any difference, however small,
                // counts as a move and causes a geofence update.
                if (address.getLatitude() == location.getGeofencing().getLatitude()
                        && address.getLongitude() == location.getGeofencing().getLongitude()) {
                    onLocationSaved(location);
                } else {
                    updateGeofence(address);
                }
            }
        } else {
            onLocationSaved(location);
        }
    }

    /**
     * Sends a geofence carrying the new coordinates to the presenter. The geofence keeps the
     * existing geofence id and radius and uses the location id as both its location id and its
     * name.
     */
    private void updateGeofence(Address address) {
        if (address != null && address.hasLatitude() && address.hasLongitude()) {
            Geofence geofence = new Geofence();

            geofence.setLocationId(locationInfo.getId());
            geofence.setName(locationInfo.getId());
            geofence.setLatitude(address.getLatitude());
            geofence.setLongitude(address.getLongitude());
            geofence.setId(locationInfo.getGeofencing().getId());
            geofence.setRadius(locationInfo.getGeofencing().getRadius());

            presenter.handleEvent(geofence);
            Analytics.trackEvent("GeoFencing.update");
        }
    }

    /**
     * Ends the save flow. In dialog mode the fragment dismisses itself, notifies the listener and
     * stores the home location. When embedded, it moves to the next setup step, chosen by the app
     * name.
     */
    @Override
    public void onLocationSaved(Location location) {
        DialogUtils.getInstance().dismissProgressDialog();

        if (this.showAsDialog) {
            // dismissAllowingStateLoss avoids an exception if the callback arrives after the host
            // has saved its state.
            dismissAllowingStateLoss();

            // The listener's flag is true when the title is the verify-location text. The id is
            // passed only when the title is the plain location-info text; otherwise an empty
            // string is sent.
            if (this.dialogCloseListener != null)
                this.dialogCloseListener.handleDialogClose(binding.txtTitle.getText().toString().equalsIgnoreCase(context.getString(R.string.verify_location_info)),
                        binding.txtTitle.getText().toString().equalsIgnoreCase(context.getString(R.string.location_info_text)) ? location.getId() : "");

            saveHomeLocation();
        } else if (AppUtils.getAppName().equalsIgnoreCase("IntelliSync")) {
            navigateToDeviceInstallation();
        } else {
            navigateToDeviceTypeSetup();
        }
    }

    public void attachPresenter(LocationContract.Presenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Shared failure path for validation and the presenter. It always removes the progress dialog,
     * and when still attached it shows the message and re-enables the confirm button.
     */
    @Override
    public void showError(String error) {
        DialogUtils.getInstance().dismissProgressDialog();

        if (context == null) {
            return;
        }

        DialogUtils.getInstance().showAlert(context, error);
        binding.locationConfirmationBtn.setEnabled(true);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Replaces the activity's container with the device-type screen and adds it to the back stack,
     * so Back returns to this form.
     */
    private void navigateToDeviceTypeSetup() {
        SelectDeviceFragment selectDeviceFragment = new SelectDeviceFragment();

        FragmentTransaction transaction = requireActivity().getSupportFragmentManager().beginTransaction();

        transaction.replace(R.id.container, selectDeviceFragment);
        transaction.addToBackStack(SelectDeviceFragment.class.getName());
        transaction.commit();
    }

    /**
     * Checks the fields in a fixed order and reports only the first failure. A form with every
     * text field blank gets one combined message instead.
     */
    private boolean validateForm() {
        String country = binding.edtCountry.getText().toString().trim();
        String zipCode = binding.edtZipCode.getText().toString().trim();
        String state = binding.edtState.getText().toString().trim();
        String streetAddress = binding.edtStreetAddress.getText().toString().trim();
        String city = binding.edtCity.getText().toString().trim();
        String locationName = binding.edtLocationName.getText().toString().trim();

        if (country.equals("") && zipCode.equals("") && state.equals("") && streetAddress.equals("") && city.equals("") && locationName.equals("")) {
            showError(getString(R.string.all_fields_validation_error));
            return false;
        }

        if (country.isEmpty()) {
            showError(getString(R.string.empty_country_code_error));
            return false;
        }

        // isZipCodeValid shows its own alert, so no extra message is shown here.
        if (! isZipCodeValid()) {
            return false;
        }

        if (streetAddress.length() < 1) {
            showError(getString(R.string.empty_street_error));
            return false;
        }

        // City and state get the zip validation message because they are normally filled by the
        // zip lookup.
        if (city.length() < 1) {
            showError(getString(R.string.zipcode_validation_error));
            return false;
        }

        if (state.length() < 1) {
            showError(getString(R.string.zipcode_validation_error));
            return false;
        }

        if (timeZoneIndex == -1) {
            showError(getString(R.string.empty_timezone_error));
            return false;
        }

        if (!binding.dlSavingYes.isSelected() && !binding.dlSavingNo.isSelected()) {
            showError(getString(R.string.daylight_saving_validation_error));
            return false;
        }

        if (locationName.length() < 1) {
            showError(getString(R.string.name_min_length_validation_error));
            return false;
        }

        // The location name must be between 1 and 36 characters after trimming.
        if (locationName.length() > 36) {
            showError(getString(R.string.name_max_length_validation_error));
            return false;
        }

        if (locationTypeIndex == 0) {
            showError(getString(R.string.empty_location_type_error));
            return false;
        }

        return true;
    }

    /**
     * Records the device type in preferences and starts device installation for a result.
     */
    private void navigateToDeviceInstallation() {
        PrefsManager.getInstance().saveString("deviceType", getString(R.string.geo));

        Intent intent = new Intent(context, DeviceInstallationActivity.class);

        // The host is cast to DeviceSelectionActivity to start the activity for a result, so this
        // path requires that activity as the host.
        intent.putExtra("isFromDashboard", true);

        ((DeviceSelectionActivity) context).startActivityForResult(intent, 0);
    }

    @Override
    public void onDestroy() {
        // Removes the keyboard watchers added in setupClickListeners, so they do not outlive the
        // fragment.
        KeyboardVisibilityDetector.unwatchAll();

        super.onDestroy();
    }

    /**
     * Shows a non-cancelable message with a single OK button that only closes it. The call is
     * skipped if an alert from this fragment is already showing, and any exception during creation
     * is caught and logged.
     */
    public void showAlert(String message) {
        try {
            if (alertDialog != null && alertDialog.isShowing()) {
                return;
            }

            alertDialog = new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {}
                })
                .setCancelable(false)
                .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Callback for the dialog's owner on close. It carries whether the verify-location title was
     * shown and the saved location's id, or an empty string.
     */
    public interface DialogCloseListener {
        void handleDialogClose(boolean showAlert, String id);
    }
}
