/*
 * Dialog that lets the user pick an unenrollment reason from a spinner and confirm unenrolling,
 * with close and info buttons. The spinner's selection is kept in selectedReason. The unenroll
 * button disables itself and then either asks for confirmation or, while the placeholder reason is
 * selected, shows an error that re-enables it. It builds an UnenrollPresenterImpl but calls no
 * presenter method, and its callbacks for locations and programs do nothing.
 */
package com.privomex.xivley.ui.programoffers;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentTransaction;

import com.privomex.xivley.binding.UnenrollDialogBaseBinding;
import com.privomex.xivley.util.DialogUtils;
import com.privomex.xivley.util2.AppUtils;
import com.privomex.xivley.app.model.location.Location;
import com.privomex.xivley.app.model.base.ProgramLocation;
import com.privomex.xivley.app.model.base.ProgramWrapper;
import com.privomex.xivley.ui.features.InfoDialogFragment;
import com.privomex.xivley.ui.programoffers.UnenrollContract.UnenrollPresenter;
import com.privomex.xivley.ui.programoffers.UnenrollContract.UnenrollView;
import com.luxproducts.homecomfort.thermostat.R;

import java.util.Arrays;
import java.util.List;

public class UnenrollDialog extends DialogFragment implements View.OnClickListener, UnenrollView {

    private UnenrollDialogBaseBinding binding;
    private UnenrollPresenter presenter;
    String orgId;
    /**
     * Filled by the spinner listener; it stays null until the spinner reports its first selection.
     */
    String selectedReason;
    private List<String> reasons;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_dialog, container, false);
        if (getArguments() != null)
            orgId = getArguments().getString("orgId");

        // A transparent window background leaves only the inflated layout visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        presenter = new UnenrollPresenterImpl(this);
        reasons = Arrays.asList(getResources().getStringArray(R.array.unenrollment_reasons));
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, reasons);

        // Drop down layout style
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // attaching data adapter to spinner
        binding.spinner.setAdapter(dataAdapter);
        binding.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedReason = parent.getItemAtPosition(position).toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Falls back to the first entry when the selection is cleared.
                binding.spinner.setSelection(0);
            }
        });
        binding.unenrollButton.setOnClickListener(this);
        binding.closeButton.setOnClickListener(this);
        binding.infoButton.setOnClickListener(this);


        return binding.getRoot();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close:
                dismiss();
                break;
            case R.id.unenroll_button:
                // Disabled at once to block repeat taps; showError re-enables it, while the
                // confirm path leaves it disabled.
                binding.unenrollButton.setEnabled(false);
                // The placeholder entry "Select a reason" counts as no choice and shows the
                // reason-required message instead.
                if(!selectedReason.equals("Select a reason")) {
                    showConfirmDialog(getResources().getString(R.string.unenroll));
                }else{
                    showError(getResources().getString(R.string.unenrollment_reason));
                }

                break;

            case R.id.info_button:
                showInfoDialog(getString(R.string.unenroll), "If you choose unenroll from program offer, you no longer get any incentives!");
                break;
        }

    }

    private void showConfirmDialog(String buttonText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity());
        builder.setMessage(R.string.are_you_sure)
                .setPositiveButton(buttonText, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if(buttonText.equalsIgnoreCase(getResources().getString(R.string.unenroll))){
                            // Only the progress dialog is shown; no request is sent from here
                            DialogUtils.getInstance().showProgressDialog(requireActivity());
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null);

        builder.create().show();
    }


    @Override
    public void setPresenter(UnenrollContract.UnenrollPresenter presenter) {
        // Called from UnenrollPresenterImpl's constructor with the same instance that onCreateView
        // assigns.
        this.presenter = presenter;
    }

    @Override
    public void showProgramLocations(List<ProgramLocation> programLocations) {

    }

    @Override
    public void showPrograms(List<ProgramWrapper> programs) {

    }

    @Override
    public void showLocation(Location location) {

    }

    @Override
    public void showError(String errorMessage) {
        // Dismisses any progress dialog first, then shows the text in a snackbar on the dialog's
        // root and enables unenrolling again.
        DialogUtils.getInstance().dismissProgressDialog();
        AppUtils.showSnackbar(binding.getRoot(), errorMessage);
        binding.unenrollButton.setEnabled(true);
    }


    private void showInfoDialog(String title, String description) {
        final InfoDialogFragment dialogFragment = InfoDialogFragment.newInstance(title, description);
        // Added to the back stack so the back action closes the info dialog first.
        FragmentTransaction transaction = requireActivity().getSupportFragmentManager().beginTransaction();
        transaction.addToBackStack((String) null);
        dialogFragment.show(transaction, "dialog");
    }
}
