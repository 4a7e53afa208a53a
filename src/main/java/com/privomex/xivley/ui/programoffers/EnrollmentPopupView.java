/*
 * Custom view offering enrollment in a program: it inflates its layout into itself, shows the
 * given description text, and turns taps on three buttons into calls on an EnrollmentListener. The
 * interested button passes back the program code given at construction, so the listener knows
 * which offer was chosen. setPopupProgramOfferViewDelegate must be called before any tap, as
 * onClick calls the listener without a null check.
 */
package com.privomex.xivley.ui.programoffers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;

import com.privomex.xivley.binding.DemandResponseDialogBinding;
import com.luxproducts.homecomfort.thermostat.R;

public class EnrollmentPopupView extends ConstraintLayout implements View.OnClickListener {

    /**
     * Callbacks for the three buttons; only onInterested carries data.
     */
    public interface EnrollmentListener {
        void onInterested(String programCode);

        void onRemindLater();

        void onPopupClosed();
    }

    Context context;

    private String programCode, description;

    private EnrollmentListener listener;

    public void setPopupProgramOfferViewDelegate(EnrollmentListener listener) {
        this.listener = listener;
    }

    public EnrollmentPopupView(Context context, String programCode, String description) {
        super(context);
        this.context = context;
        this.programCode = programCode;
        this.description = description;
        initViews();

    }

    private DemandResponseDialogBinding binding;

    public void initViews() {

        // Passing this view with attachToRoot true makes this ConstraintLayout the parent of the
        // inflated layout.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.layout_enrollment_popup, this, true);
        binding.locationName.setText(description);

        binding.drInterestedButton.setOnClickListener(this);
        binding.drRemindMeLaterButton.setOnClickListener(this);
        binding.btnClose.setOnClickListener(this);

        binding.getRoot();

    }

    @Override
    public void onClick(View v) {
        // Dispatches by view id; a view with any other id triggers no call.
        switch (v.getId()) {
            case R.id.btnClose:
                listener.onPopupClosed();
                break;
            case R.id.drInterestedButton:
                listener.onInterested(programCode);
                break;
            case R.id.drRemindMeLaterButton:
                listener.onRemindLater();
                break;
        }
    }

    }
