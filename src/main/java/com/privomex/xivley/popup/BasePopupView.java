/*
 * Base RelativeLayout for settings popups. A subclass inflates its own layout and then passes the
 * root to adjustForTablet and bindButtons. That root must contain a close button and an info
 * button, and on tablets also the header and spacer. A close tap reports a close selection to the
 * listener set by the subclass, and an info tap opens a PopupWindow with the text given through
 * setPopupInfoText.
 */
package com.privomex.xivley.popup;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.privomex.xivley.util.DialogUtils;
import com.privomex.xivley.callback.OnSelectionListener;
import com.luxproducts.homecomfort.thermostat.R;

public class BasePopupView extends RelativeLayout {

    Context context;
    ImageButton closeButton;
    ImageButton infoButton;
    protected OnSelectionListener listener;
    boolean isTablet;
    private String popupInfoText;

    public BasePopupView(Context context) {
        super(context);
        this.context = context;
        // Read once at construction from a boolean resource, so every later layout decision uses
        // this value.
        isTablet = context.getResources().getBoolean(R.bool.isTablet);
    }

    public void adjustForTablet(View view) {
        if (isTablet) {
            LinearLayout topBar = view.findViewById(R.id.lytHeader);
            ViewGroup.LayoutParams params = topBar.getLayoutParams();
            // On tablets the header takes 60% of the screen width; a 1280 px screen gives 768 px,
            // truncated to an int.
            float width = DialogUtils.getInstance().getScreenWidth() * 0.6f;
            params.width = (int) width;

            View space = view.findViewById(R.id.space);
            // This runs only inside the tablet branch, so the spacer is always made visible here;
            // on phones it keeps the visibility set in its layout.
            space.setVisibility(isTablet ? VISIBLE : GONE);
        }
    }

    public void logClick(String type, String clicked) {
        Log.d("Click_Response", "type-" + type + " clicked-" + clicked);
    }

    public void showInfoPopup() {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_info, null);
        PopupWindow popup = DialogUtils.getInstance().showPopup(context, view);

        ImageButton btnClose = view.findViewById(R.id.btnClose);
        TextView tvMessageInfo = view.findViewById(R.id.info_text);
        if (popupInfoText != null && !popupInfoText.isEmpty()) {
            tvMessageInfo.setText(popupInfoText);
        } else {
            // A null or empty info text falls back to a fixed placeholder string.
            tvMessageInfo.setText("Information needed");
        }
        btnClose.setOnClickListener(target -> popup.dismiss());
    }

    public void setPopupInfoText(String popupInfoText) {
        this.popupInfoText = popupInfoText;
    }

    public void bindButtons(View view) {
        closeButton = view.findViewById(R.id.btnClose);
        infoButton = view.findViewById(R.id.btnInfo);

        // The listener is read when the tap happens, so the subclass must set it before the user
        // can tap close.
        closeButton.setOnClickListener(target -> onCloseClicked(target));
        infoButton.setOnClickListener(target -> onInfoClicked(target));
    }

    private void onCloseClicked(View target) {
        listener.onSelected("close", 0, "btnClose");
    }

    private void onInfoClicked(View target) {
        showInfoPopup();
    }

    /**
     * Hook with no behaviour here; subclasses override it to re-read their state.
     */
    public void refresh() {
    }
}
