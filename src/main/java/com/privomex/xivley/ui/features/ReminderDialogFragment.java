package com.privomex.xivley.ui.features;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.f;
import androidx.fragment.app.d;

import com.privomex.xivley.util.DialogUtils;
import com.privomex.xivley.binding.ImageHeaderBaseBinding;
import com.luxproducts.homecomfort.thermostat.R;

/**
 * Full-width centred reminder popup; tapping anywhere in it closes it.
 */
public class ReminderDialogFragment extends d implements View.OnClickListener {

    private ImageHeaderBaseBinding binding;
    private String headerTitle, footerTitle;
    private int imageResId;
    private ReminderDismissListener dismissListener;

    @Override
    public View b(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

            binding = f.a(inflater, R.layout.popup_reminder, container, false);

            // Arguments give the header and footer texts and an image resource id; without them
            // nothing is set.
            if (p() != null) {
                headerTitle = p().getString("headerTitle");
                footerTitle = p().getString("footerTitle");
                // A missing "image" key reads as 0.
                imageResId = p().getInt("image");

                binding.title.setText(headerTitle);
                binding.footerTitle.setText(footerTitle);
                binding.popupImage.setBackgroundResource(imageResId);
            }

        binding.contentLayout.setOnClickListener(this);
        return binding.e();
    }



    /**
     * Window width, gravity and background are set here because the dialog window does not exist
     * before this point.
     */
    @Override
    public void i() {
        super.i();
        final Dialog dialog = c();
        DialogUtils.getInstance().setDialogFullWidth(dialog);
        c().getWindow().setGravity(Gravity.CENTER);
        c().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The listener is set on contentLayout, but the case matches lytRoot, so the tap only
            // closes when those ids match.
            case R.id.lytRoot:
                m_();
                // The listener fires after the dismiss call, and only if one was set.
                if(dismissListener != null){
                    dismissListener.onDismiss();
                }
                break;

            default:
                break;
        }
    }


     public interface ReminderDismissListener {
        void onDismiss();
    }
}
