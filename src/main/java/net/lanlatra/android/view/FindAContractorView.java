/*
 * Chooses between a saved-contractor panel and a phone search form on every onStart, based on the
 * contractor stored in preferences. The phone field accepts at most ten characters. A TextWatcher
 * enables the search button only at exactly ten, and pressing that button reveals the search error
 * panel. The edit button switches back to the search form, which clears the field, focuses it and
 * asks for the soft keyboard. The explanatory text gets an inline link to settings.contractorUrl.
 */
package net.lanlatra.android.view;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.luxproducts.homecomfort.thermostat.R;

import net.lanlatra.android.model.Contractor;

/**
 * An Activity responsible for allowing the user to search for a contractor
 * or viewing a contractor that they have previously saved.
 */
public class FindAContractorView extends BaseActivity {

    private LinearLayout searchLayout;
    private TextView clickHereText;
    private TextView contractorNameText;
    private TextView contractorPhoneText;
    private TextView contractorEmailText;
    private TextView contractorUrlText;
    private TextView savedNameText;
    private TextView savedPhoneText;
    private TextView savedEmailText;
    private TextView savedUrlText;

    /**
     * Package-private so the static listener classes below can reach these views directly.
     */
    LinearLayout searchResultLayout;
    LinearLayout searchErrorLayout;
    private LinearLayout editLayout;
    EditText phoneField;
    Button saveButton;
    private Button editButton;
    Contractor contractor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.find_a_contractor_view);

        searchLayout = (LinearLayout) findViewById(R.id.search);
        searchResultLayout = (LinearLayout) findViewById(R.id.search_result);
        searchErrorLayout = (LinearLayout) findViewById(R.id.search_error);
        editLayout = (LinearLayout) findViewById(R.id.edit);

        clickHereText = (TextView) findViewById(R.id.click_here);
        String s = clickHereText.getText().toString();
        // Every occurrence of the literal "here" is wrapped in an anchor. For example, "Tap here"
        // becomes "Tap <a href=URL>here</a>". Text without "here" gets no link.
        s = s.replace("here", "<a href=\"" + settings.contractorUrl + "\">here</a>");
        clickHereText.setText(Html.fromHtml(s));
        // Html.fromHtml only styles the anchor; the link movement method is what makes it respond
        // to taps.
        clickHereText.setMovementMethod(LinkMovementMethod.getInstance());

        phoneField = (EditText) findViewById(R.id.phone_number);
        // The ten-character cap matches the exact-length test in phoneTextWatcher, so the button
        // is enabled only when the field is full.
        phoneField.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(10) });
        phoneField.addTextChangedListener(new phoneTextWatcher(this));

        contractorNameText = (TextView) findViewById(R.id.contractor_name);
        contractorPhoneText = (TextView) findViewById(R.id.contractor_phone);
        contractorEmailText = (TextView) findViewById(R.id.contractor_email);
        contractorUrlText = (TextView) findViewById(R.id.contractor_url);
        savedNameText = (TextView) findViewById(R.id.saved_contractor_name);
        savedPhoneText = (TextView) findViewById(R.id.saved_contractor_phone);
        savedEmailText = (TextView) findViewById(R.id.saved_contractor_email);
        savedUrlText = (TextView) findViewById(R.id.saved_contractor_url);

        saveButton = (Button) findViewById(R.id.save_btn);
        saveButton.setOnClickListener(new saveClickListener(this));

        editButton = (Button) findViewById(R.id.edit_btn);
        editButton.setOnClickListener(new editClickListener(this));
    }
    
    @Override
    public void onStart() {
        super.onStart();
        
        // Read in onStart rather than onCreate, so returning from another screen picks up any
        // change to the stored contractor.
        contractor = app.getPrefs().getContractor();
        if (contractor != null) {
            showSavedContractor();
        } else {
            showSearchForm();
        }
    }
    
    final void showSearchForm() {
        searchLayout.setVisibility(View.VISIBLE);
        searchResultLayout.setVisibility(View.GONE);
        searchErrorLayout.setVisibility(View.GONE);
        editLayout.setVisibility(View.GONE);
        // The button starts disabled. Clearing the field below fires the watcher at length 0,
        // which keeps it disabled.
        saveButton.setEnabled(false);

        phoneField.setText("");
        phoneField.requestFocus();

        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(phoneField, InputMethodManager.SHOW_IMPLICIT);
    }
    
    final void showSavedContractor() {
        fillContractorViews();
        // Only the search and edit panels change here; the result and error panels keep whatever
        // visibility they had.
        searchLayout.setVisibility(View.GONE);
        editLayout.setVisibility(View.VISIBLE);
    }
    
    /**
     * Requires a non-null contractor. Its only caller, showSavedContractor, runs only after
     * onStart's null check. Both the result panel and the saved panel get the same four values.
     */
    final void fillContractorViews() {
        contractorNameText.setText(contractor.getName());
        contractorPhoneText.setText(contractor.getPhone());
        contractorEmailText.setText(contractor.getEmail());
        contractorUrlText.setText(contractor.getUrl());
        savedNameText.setText(contractor.getName());
        savedPhoneText.setText(contractor.getPhone());
        savedEmailText.setText(contractor.getEmail());
        savedUrlText.setText(contractor.getUrl());
    }

    static class phoneTextWatcher implements TextWatcher {
        private final FindAContractorView activity;

        phoneTextWatcher(FindAContractorView activity) {
            this.activity = activity;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * For example, typing the tenth digit enables the button, and deleting any digit disables
         * it again.
         */
        @Override
        public void afterTextChanged(Editable s) {
            // A full ten-digit number is needed before a search can run.
            activity.saveButton.setEnabled(s.length() == 10);
        }
    }

    /**
     * Contractor search has no counterpart in the program's cloud, so a search ends in the
     * search error.
     */
    static class saveClickListener implements View.OnClickListener {
        private final FindAContractorView activity;

        saveClickListener(FindAContractorView activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // The result panel is hidden and the error panel shown; the stored contractor is not
            // changed.
            activity.searchResultLayout.setVisibility(View.GONE);
            activity.searchErrorLayout.setVisibility(View.VISIBLE);
        }
    }

    static class editClickListener implements View.OnClickListener {
        private final FindAContractorView activity;

        editClickListener(FindAContractorView activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // This only switches the view. Preferences are left untouched, so the next onStart
            // shows the saved contractor again.
            activity.showSearchForm();
        }
    }
}
