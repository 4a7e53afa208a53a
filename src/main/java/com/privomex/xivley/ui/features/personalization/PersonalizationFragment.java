/*
 * Screen, shown either as a dialog or inline, where the user picks personalization answers from a
 * two-column grid and submits them. Initial answers arrive as a JSON argument, are matched by
 * title against string-array entries, and become the PersonalizationItem list that the adapter
 * edits in place. Submitting builds a request with one credential per item, selected or not;
 * onSubmit then caches the answers and either finishes, in dialog mode or when device alerts
 * already exist, or builds an AlertGroup for the presenter. completionListener is told when the
 * flow ends.
 */
package com.privomex.xivley.ui.features.personalization;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.privomex.xivley.binding.PersonalizationBindingBase;
import com.privomex.xivley.util.DialogUtils;
import com.privomex.xivley.util.PrefsManager;
import com.privomex.xivley.util2.AppUtils;
import com.privomex.xivley.app.model.QueryResult;
import com.privomex.xivley.model.alert.AlertGroup;
import com.privomex.xivley.model.alert.AlertRange;
import com.privomex.xivley.model.alert.UserIdentity;
import com.luxproducts.homecomfort.thermostat.R;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PersonalizationFragment extends DialogFragment implements View.OnClickListener, PersonalizationContract.PersonalizationContractView {

    private PersonalizationBindingBase binding;
    private PersonalizationAdapter adapter;
    /**
     * Replaced by restoreSelections, and that new list is the one shared with the adapter.
     */
    private List<PersonalizationItem> items = new ArrayList<>();
    private PersonalizationContract.PersonalizationContractPresenter presenter;
    private boolean showAsDialog;
    private List<QueryResult> initialModels;
    private CompletionListener completionListener;
    /**
     * Result of getDeviceAlerts; non-null means alerts already exist and alert setup is skipped.
     */
    List<UserIdentity> existingSettings = new ArrayList<>();

    public void setPresenter(PersonalizationContract.PersonalizationContractPresenter presenter) {
        this.presenter = presenter;
    }

    private List<AlertRange> selectionOptions;

    public void setCompletionListener(CompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    public static PersonalizationFragment newInstance(boolean showAsDialog, List<QueryResult> initialModels) {

        Bundle args = new Bundle();
        args.putBoolean("DetailedFragment.ARG_SHOW_AS_DIALOG", showAsDialog);
        // The models travel as a Gson JSON string so they survive fragment recreation through the
        // arguments Bundle.
        args.putString("personalizationModel", new Gson().toJson(initialModels));
        PersonalizationFragment fragment = new PersonalizationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle != null) {
            // Defaults to true only when the key is absent; newInstance always sets it.
            showAsDialog = bundle.getBoolean("DetailedFragment.ARG_SHOW_AS_DIALOG", true);
            String json = bundle.getString("personalizationModel");
            // The TypeToken keeps the generic element type, so Gson builds QueryResult objects
            // instead of generic maps.
            Type type = new TypeToken<ArrayList<QueryResult>>(){}.getType();
            initialModels = new Gson().fromJson(json, type);

            if(showAsDialog) {
                setCancelable(true);
                setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogStyle);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_personalization,container,false);
        // A new presenter is created with this fragment as its view each time the view is created.
        presenter = new ProvisioningPresenter(this);
        if(showAsDialog) {
            setCancelable(true);
            setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogStyle);
            // getDialog is non-null only when the fragment shows as a dialog, which is why this
            // runs only in that branch.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            binding.personalizationView.setBackground(getContext().getResources().getDrawable(R.drawable.popup_background_grey));
            // Converts dp to pixels with rounding; at density 2.0, 112dp gives (int)(224 + 0.5) =
            // 224 px.
            final float scale = getResources().getDisplayMetrics().density;
            binding.rootLayout.setPadding((int) (8 * scale + 0.5f),(int) (112 * scale + 0.5f),(int) (8 * scale + 0.5f),(int) (20 * scale + 0.5f));
            // Dialog mode ends with the close button, inline mode with the continue button.
            binding.btnContinue.setVisibility(View.GONE);
        }else {
            binding.btnClose.setVisibility(View.GONE);
        }
        // Without initial models no adapter is attached and items stays empty.
        if(initialModels != null) {
            restoreSelections(initialModels);
        }
        binding.btnClose.setOnClickListener(this);
        binding.btnContinue.setOnClickListener(this);
        return binding.getRoot();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                // Closing after any toggle submits the changes; otherwise the flow ends without a
                // network call.
                if(adapter != null && adapter.isUserChanged()) {
                    submitSelection();
                }else {
                    if(completionListener != null) {
                        completionListener.onComplete();
                    }
                    dismiss();
                }
                break;
            case R.id.btn_continue:
                submitSelection();
                break;
        }
    }

    private void submitSelection() {
        DialogUtils.getInstance().showProgressDialog(getContext());
        // The request carries the organization id, the literal 1 and a fixed id string.
        PersonalizationRequest request = new PersonalizationRequest(PrefsManager.getInstance().getOrganizationId(), 1, "f9f77816-a51b-499f-b84b-0bcde72a5406");
        // Every item is sent; unselected ones carry the literal string "null" as the answer, so
        // the server always receives the full set.
        for(int i = 0;i < items.size(); i++) {
            if(items.get(i).isSelected()){
                request.getCredentials().add(new Credentials(items.get(i).getValue(), items.get(i).getTitle()));
            }else {
                request.getCredentials().add(new Credentials(items.get(i).getValue(), "null"));
            }
        }
        presenter.submitPersonalization(request);
    }

    @Override
    public void showError(String errorMessage) {
        DialogUtils.getInstance().dismissProgressDialog();
        AppUtils.showSnackbar(binding.getRoot(), errorMessage);
    }

    @Override
    public void onSubmit() {

        // Same shape as the request, cached locally under the organization id.
        final List<QueryResult> personalizationSelection = new ArrayList<>();

        for(int i = 0;i < items.size(); i++) {
            System.out.println("isSelected = index " + i + " " + items.get(i).isSelected());
            if(items.get(i).isSelected()){
                personalizationSelection.add(new QueryResult(items.get(i).getValue(), items.get(i).getTitle()));
            }else {
                personalizationSelection.add(new QueryResult(items.get(i).getValue(), "null"));
            }
        }

        PrefsManager.getInstance().savePersonalizations(personalizationSelection, PrefsManager.getInstance().getOrganizationId());
        if(showAsDialog) {
            DialogUtils.getInstance().dismissProgressDialog();
            if(completionListener != null) {
                completionListener.onComplete();
            }
            dismiss();
        }else {
            // Looked up by the id stored under the "id" pref.
            existingSettings =  PrefsManager.getInstance().getDeviceAlerts(PrefsManager.getInstance().getString("id"));
            if(existingSettings != null){
                onPersonalizationSkipped();
            }else {
                selectionOptions=new ArrayList<>();

                // Holds one entry per item, so it is empty only when items is empty.
                if(personalizationSelection.size()>0){

                    boolean text_value=false;
                    for(int i=0;i<items.size();i++){

                        // Indexing by items' positions works because personalizationSelection was
                        // built with one entry per item in the same order.
                        if(personalizationSelection.get(i).getAnswer().contains("Peace of Mind")){
                            text_value=true;

                        }
                    }
                    // When any answer contains "Peace of Mind", five ranges with the literal
                    // values shown are used; otherwise only (1,1).
                    if(text_value){
                        selectionOptions.add(new AlertRange(1,1));
                        selectionOptions.add(new AlertRange(2,1));
                        selectionOptions.add(new AlertRange(3,1));
                        selectionOptions.add(new AlertRange(4,850));
                        selectionOptions.add(new AlertRange(5,500));
                    }else{
                        selectionOptions.add(new AlertRange(1,1));
                    }
                }else{
                    selectionOptions.add(new AlertRange(1,1));
                }

                AlertGroup alertGroup = new AlertGroup(PrefsManager.getInstance().getString("id"), PrefsManager.getInstance().getUserId(),PrefsManager.getInstance().getUserEmail(), selectionOptions);
                presenter.showPersonalization(alertGroup);
            }
        }
    }

    @Override
    public void onPersonalizationSkipped() {
        DialogUtils.getInstance().dismissProgressDialog();
        if(completionListener != null) {
            completionListener.onComplete();
        }
    }

    private void restoreSelections(List<QueryResult> initialModels) {
        System.out.println("count"+initialModels.size());
        // The three arrays are read at the same index, so personalize_settings_info and
        // personalize_question_id need at least as many entries as titles; each item is built with
        // icon 0.
        String[] titles =  getContext().getResources().getStringArray(R.array.personalize_settings);
        String[] infos =  getContext().getResources().getStringArray(R.array.personalize_settings_info);
        String[] values = getContext().getResources().getStringArray(R.array.personalize_question_id);
        items = new ArrayList<>();
        for(int i = 0; i < titles.length; i++) {
            items.add(new PersonalizationItem(0, titles[i], infos[i], values[i]));
        }
        for(PersonalizationItem model : items) {
            for(QueryResult initialModel : initialModels) {
                // Matches on exact title; answers stored as "null" match no item unless a title is
                // itself "null".
                if(model.getTitle().equals(initialModel.getAnswer())) {
                    model.setSelected(true);
                }
            }
        }
        adapter = new PersonalizationAdapter(getContext(), items);
        // Two-column grid.
        binding.recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        binding.recyclerView.setAdapter(adapter);
    }

    public interface CompletionListener {
        void onComplete();
    }
}
