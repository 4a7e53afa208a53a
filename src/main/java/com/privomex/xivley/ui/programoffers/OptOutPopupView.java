/*
 * Custom view asking whether to opt out, inflated into itself, with yes, no and close buttons that
 * each call one OptOutListener method. setPopupOptOutDRViewDelegate must be called before the
 * first tap, since onClick uses the listener without a check.
 */
package com.privomex.xivley.ui.programoffers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;

import com.privomex.xivley.binding.OptOutDialogBinding;
import com.luxproducts.homecomfort.thermostat.R;

public class OptOutPopupView extends ConstraintLayout implements View.OnClickListener{

    Context context;

    public interface OptOutListener{
        void onOptOutYes();
        void onOptOutNo();
        void onPopupClosed();
    }

    private OptOutListener listener;
    
    public void setPopupOptOutDRViewDelegate(OptOutListener listener) {
        this.listener = listener;
    }

    public OptOutPopupView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private OptOutDialogBinding binding;

    public void initViews() {
        // Inflated with this view as root and attached, so the layout becomes its child.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_optout_popup, this, true);

        binding.btnOptOutYes.setOnClickListener(this);
        binding.btnOptOutNo.setOnClickListener(this);
        binding.btnClose.setOnClickListener(this);

        binding.getRoot();

    }

    @Override
    public void onClick(View v) {
        // Ids not named in the switch trigger no callback.
        switch (v.getId()) {
            case R.id.btnClose:
                listener.onPopupClosed();
                break;
            case R.id.btn_optout_yes:
                listener.onOptOutYes();
                break;
            case R.id.btn_optout_no:
                listener.onOptOutNo();
                break;
        }
    }

}
