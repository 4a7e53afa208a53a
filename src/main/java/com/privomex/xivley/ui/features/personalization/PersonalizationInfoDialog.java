/*
 * Dialog that shows one PersonalizationItem's title, description and optional icon, with a close
 * button. The item arrives as a Serializable argument, which putSerializable requires and
 * PersonalizationItem provides.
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

import com.privomex.xivley.binding.PersonalizeBindingBase;
import com.luxproducts.homecomfort.thermostat.R;

public class PersonalizationInfoDialog extends DialogFragment implements View.OnClickListener {

    private PersonalizeBindingBase binding;
    private PersonalizationItem item;

    public static PersonalizationInfoDialog newInstance(PersonalizationItem item) {
        Bundle args = new Bundle();
        args.putSerializable("model", item);
        PersonalizationInfoDialog fragment = new PersonalizationInfoDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_personalization_info_dialog,container,false);
        // Arguments are present when the dialog is created through newInstance.
        item = (PersonalizationItem) getArguments().getSerializable("model");
        if(item != null) {
            binding.personalizeTitle.setText(item.getTitle());
            // An icon resource of 0 means no icon, so the image is hidden; PersonalizationFragment
            // builds every item with 0, so in that flow the image is always hidden.
            if(item.getIconRes() == 0) {
                binding.personalizeImage.setVisibility(View.GONE);
            }else {
                binding.personalizeImage.setVisibility(View.VISIBLE);
                binding.personalizeImage.setImageResource(item.getIconRes());
            }
            binding.personalizeInfo.setText(item.getDescription());
        }
        // getDialog is non-null here because PersonalizationAdapter opens this fragment with show.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(true);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogStyle);
        binding.btnClose.setOnClickListener(this);
        return binding.getRoot();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_close:
                dismiss();
                break;
        }
    }
}
