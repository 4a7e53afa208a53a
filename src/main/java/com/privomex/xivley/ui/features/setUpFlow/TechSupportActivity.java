package com.privomex.xivley.ui.features.setUpFlow;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.databinding.DataBindingUtil;

import com.privomex.xivley.binding.IntroBinding;
import com.privomex.xivley.binding.TechSupportBinding;
import com.privomex.xivley.constants.IntegerConstants;
import com.privomex.xivley.common.AuthStateManager;
import com.privomex.xivley.ui.base.BaseActivity;
import com.privomex.xivley.ui.features.setUpFlow.setDeviceType.DeviceTypeActivity;
import com.privomex.xivley.util.DialogUtils;
import com.privomex.xivley.util2.AppUtils;
import com.privomex.xivley.util2.AuthRequests;
import com.luxproducts.homecomfort.thermostat.R;

import net.openid.appauth.AuthState;
import net.openid.appauth.AuthorizationService;

/**
 * Landing screen before device setup: it shows an installation message with the brand name, a
 * pop-up with support contacts, and a button that starts DeviceTypeActivity with isFromDashboard
 * false. Back does not leave the screen; it asks to log out. Confirming sends an AppAuth logout
 * request through the browser, and any non-zero result code then strips the stored auth state and
 * signs out to the welcome screen. The AuthorizationService created in onCreate is disposed of in
 * onDestroy.
 */
public class TechSupportActivity extends BaseActivity implements View.OnClickListener {
    private AuthorizationService authService;
    private IntroBinding binding;
    private AuthStateManager sessionManager;
    private TechSupportBinding infoBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // binding must be set before setInstallationMessage, which writes into
        // binding.txtInstallMsg.
        binding = (IntroBinding) bindView(R.layout.activity_tech_support);
        setInstallationMessage();

        sessionManager = AuthStateManager.getInstance(this);
        authService = new AuthorizationService(this);

        binding.infoButton.setOnClickListener(this);
        binding.btnGetStarted.setOnClickListener(this);
    }

    private void setInstallationMessage() {
        String brand = AppUtils.getBrandKey();
        // Capitalizes only the first letter, so a key "xyz" becomes "Xyz". An empty key would make
        // substring(0, 1) throw.
        brand =
                brand.substring(0, 1).toUpperCase()
                        + brand.substring(1).toLowerCase();
        binding.txtInstallMsg.setText(String.format(getString(R.string.installation_msg), brand));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.infoButton:
                showSupportInfoPopup();
                break;
            case R.id.btnGetStarted:
                Intent intent = new Intent(this, DeviceTypeActivity.class);
                // With isFromDashboard false, DeviceTypeActivity opens AddLocationFragment rather
                // than the device list.
                intent.putExtra("isFromDashboard", false);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so back only ever shows this logout prompt; only
        // the positive button acts.
        DialogUtils.getInstance().showConfirmDialog(this, getString(R.string.logout), getString(R.string.are_you_sure), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    openLogoutPage();
                }
            }
        });
    }

    /**
     * infoBinding is replaced by a fresh inflation each time the pop-up opens.
     */
    public void showSupportInfoPopup() {
        int width = LinearLayout.LayoutParams.MATCH_PARENT;
        int height = LinearLayout.LayoutParams.WRAP_CONTENT;
        infoBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.layout_techsupport_info, null, false);
        final PopupWindow popupWindow = new PopupWindow(infoBinding.getRoot(), width, height, true);
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);
        // Together with the transparent background, outside-touchable lets a tap outside the
        // pop-up dismiss it.
        popupWindow.setOutsideTouchable(true);

        ColorDrawable cd = new ColorDrawable(Color.TRANSPARENT);
        popupWindow.setBackgroundDrawable(cd);
        popupWindow.showAtLocation(binding.rootLayout, Gravity.CENTER, 0, 0);
        String email = "Email: \nsupport@helpdesk.example";
        String phoneNo = "Phone: \n (555)-555-0100";
        infoBinding.txtSupportEmailAddress.setText(email);
        infoBinding.txtSupportPhoneNumber.setText(phoneNo);

        infoBinding.txtSupportEmailAddress.setMovementMethod(LinkMovementMethod.getInstance());
        infoBinding.txtSupportPhoneNumber.setMovementMethod(LinkMovementMethod.getInstance());

        // Linkify.ALL turns the email and phone text into links, and LinkMovementMethod makes
        // those links respond to taps.
        Linkify.addLinks(infoBinding.txtSupportEmailAddress, Linkify.ALL);
        Linkify.addLinks(infoBinding.txtSupportPhoneNumber, Linkify.ALL);

        infoBinding.btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
    }

    private void openLogoutPage() {
        // Open Browser
        try {
            // The logout request opens in the browser; its result returns to onActivityResult
            // under request code 200.
            Intent intent = authService.getAuthorizationRequestIntent(AuthRequests.buildAuthRequest(IntegerConstants.FLOW_LOGOUT));
            startActivityForResult(intent, 200);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            // Without an app that can handle the request intent, the user gets an alert and stays
            // signed in.
            DialogUtils.getInstance().showAlert((Context) this, getString(R.string.browser_not_installed_error));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every non-zero request code, including 200, leads to sign-out; resultCode is not
        // checked.
        if (requestCode != 0) {
            AuthState currentState = sessionManager.getCurrent();
            // Builds a new state from the current configuration, copying the registration only
            // when it is present. The stored state is replaced by this reduced copy.
            AuthState clearedState = new AuthState(currentState.getAuthorizationServiceConfiguration());
            if (currentState.getLastRegistrationResponse() != null) {
                clearedState.update(currentState.getLastRegistrationResponse());
            }
            sessionManager.replace(clearedState);
            AppUtils.signOutToWelcome(this, getString(R.string.log_out_success_msg));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check and reset keep a second destroy call from disposing of the service twice.
        if (authService != null) {
            authService.dispose();
            authService = null;
        }
    }
}
