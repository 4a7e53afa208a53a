/*
 * Help dialog for the geofence radius. It shows a description whose last six characters act as a
 * link that opens a help page in WebViewActivity, and a close button that dismisses the dialog.
 */
package com.privomex.xivley.ui.features.schedule.autoschedule;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.DialogFragment;

import com.privomex.xivley.binding.BaseDialogBinding;
import com.privomex.xivley.ui.features.webView.WebViewActivity;
import com.luxproducts.homecomfort.thermostat.R;

public class RadiusHelpFragment extends DialogFragment implements View.OnClickListener{

    private Context context;
    private BaseDialogBinding binding;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept for the link color lookup in updateDrawState; onDetach clears it.
        this.context = context;
    }

    @Override
    public void onDetach() {
        this.context = null;
        super.onDetach();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = (BaseDialogBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_radius_help, container, false);
        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        getDialog().getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));

        binding.btnClose.setOnClickListener(this);

        setupDescription();
        return binding.getRoot();
    }

    private void setupDescription(){

        binding.txtDescription.setText(getString(R.string.geofence_description));
        // The movement method is set before getText so the TextView holds its text as a Spannable
        // that setSpan can change, and so taps on the span are handled.
        binding.txtDescription.setMovementMethod(LinkMovementMethod.getInstance());
        Spannable spans = (Spannable) binding.txtDescription.getText();
        // Only the last six characters are linked; for a 120-character description the span covers
        // positions 114 to 120, so the string must end with the link text.
        spans.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // The link color is applied after the default link styling.
                ds.setColor(ContextCompat.getColor(context, R.color.FAQ_link_color));
            }

            @Override
            public void onClick(View widget) {
                Intent intent = new Intent(requireActivity(), WebViewActivity.class);
                intent.putExtra("WebViewURL", "http://www.help-center.example/en/support.html");
                startActivity(intent);
            }
        }, spans.length() - 6, spans.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_close){
            dismiss();
        }
    }
}
