/*
 * Dialog fragment that shows a title and a description over a transparent window, with a close
 * button that dismisses it. newInstance stores both strings in the argument bundle under fixed
 * keys, and onCreateView reads them back. A fragment created without those arguments leaves its
 * text views as the layout defines them.
 */
package com.privomex.xivley.ui.features;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import com.privomex.xivley.binding.InfoDialogBinding;
import com.luxproducts.homecomfort.thermostat.R;

public class InfoDialogFragment extends DialogFragment implements View.OnClickListener {

    private InfoDialogBinding binding;
    private String title;
    private String description;


    /**
     * The keys written here must match the ones read in onCreateView.
     */
    public static InfoDialogFragment newInstance(String title, String description) {

        Bundle bundle = new Bundle();
        bundle.putString("infoTitle",title);
        bundle.putString("infoDescription",description);
        InfoDialogFragment frag = new InfoDialogFragment();
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                  final Bundle savedInstanceState) {

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_additional_info_dialog, container, false);

        if (getArguments() != null) {

             title = getArguments().getString("infoTitle");
             description = getArguments().getString("infoDescription");

            binding.infoTitle.setText(title);
            binding.infoDescription.setText(description);
        }

        // Replaces the default dialog frame with a transparent background so only the layout
        // itself is visible. This relies on getDialog() being non-null, which holds when the
        // fragment is shown as a dialog.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));

        binding.closeButton.setOnClickListener(this);

        return binding.getRoot();
    }

    @Override
    public void onClick(final View v) {

        // Only a click from the view with id btn_close dismisses the dialog; clicks from any other
        // id are ignored.
        switch (v.getId()){

            case R.id.btn_close:
                dismiss();
                break;

            default:
                break;
        }
    }
}
