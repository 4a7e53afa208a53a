/*
 * Popup that shows a header title, a footer title and a background image, taken from its arguments
 * under the keys headerTitle, footerTitle and image. Tapping the content layout dismisses it and
 * then notifies the ReminderDismissListener if one is set. Width, gravity and background are
 * applied to the dialog window in onStart, so they are reapplied each time the fragment starts.
 */
package com.privomex.xivley.ui.features;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import com.privomex.xivley.util.DialogUtils;
import com.privomex.xivley.binding.ImageHeaderBaseBinding;
import com.luxproducts.homecomfort.thermostat.R;

public class ReminderDialogFragment extends DialogFragment implements View.OnClickListener {

    private ImageHeaderBaseBinding binding;
    private String headerTitle, footerTitle;
    private int imageResId;
    private ReminderDismissListener dismissListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

            binding = DataBindingUtil.inflate(inflater, R.layout.popup_reminder, container, false);

            if (getArguments() != null) {
                headerTitle = getArguments().getString("headerTitle");
                footerTitle = getArguments().getString("footerTitle");
                // getInt returns 0 when the key is absent, and setBackgroundResource(0) leaves the
                // image view with no background.
                imageResId = getArguments().getInt("image");

                binding.title.setText(headerTitle);
                binding.footerTitle.setText(footerTitle);
                binding.popupImage.setBackgroundResource(imageResId);
            }

        binding.contentLayout.setOnClickListener(this);
        return binding.getRoot();
    }



    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();
        // The helper sizes the dialog to full width. The window is then centred and given a
        // transparent background so the default dialog frame does not show.
        DialogUtils.getInstance().setDialogFullWidth(dialog);
        getDialog().getWindow().setGravity(Gravity.CENTER);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The click listener is set on contentLayout, so the dialog closes only when that
            // layout has the id lytRoot.
            case R.id.lytRoot:
                dismiss();
                // dismiss() runs before the callback, so the listener is told after the popup has
                // started closing.
                if(dismissListener != null){
                    dismissListener.onDismiss();
                }
                break;

            default:
                break;
        }
    }


     /**
      * Callback invoked after the user taps the popup closed.
      */
     public interface ReminderDismissListener {
        void onDismiss();
    }
}
