/*
 * Custom layout that inflates the invite-sent popup into itself and reports a tap on its close
 * button to a PopupInviteSentDelegate. It has only the Context constructor, so it is built in code
 * rather than from XML. The delegate must be set before the close button can be tapped, because
 * onClick calls it without a null check.
 */
package com.privomex.xivley.ui.features.invite;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;

import com.privomex.xivley.binding.InvitePopupBindingImpl;
import com.luxproducts.homecomfort.thermostat.R;

public class InviteSentView extends ConstraintLayout implements View.OnClickListener {

    Context context;
    private InvitePopupBindingImpl binding;
    private PopupInviteSentDelegate listener;

    public void setPopupInviteSentDelegate(PopupInviteSentDelegate listener) {
        this.listener = listener;
    }

    public InviteSentView(Context context) {
        super(context);
        this.context = context;
        this.initView();
    }


    public void initView() {

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // With attachToParent set to true, the inflated layout becomes a child of this view.
        binding = DataBindingUtil.inflate(layoutInflater, R.layout.fragment_invite_sent, this, true);
        this.binding.btnCloseInvitePopup.setOnClickListener(this);
        binding.getRoot();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close_invite_popup:
                listener.onClose();
                break;

        }
    }

    public interface PopupInviteSentDelegate {
        void onClose();
    }
}
