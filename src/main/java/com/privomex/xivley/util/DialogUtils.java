/*
 * Lazily created singleton that gathers dialog helpers: a message alert, confirmation and OK
 * dialogs built with AlertDialog.Builder, a popup sized from stored screen dimensions, and one
 * shared progress dialog. Screen width and height are plain fields that callers fill through the
 * setters, and showPopup reads them, so they must be set before it runs. Both progress-show
 * methods close the previous dialog and then store the new one in the same field, so each new show
 * replaces the dialog that dismissProgressDialog will close. The alert and progress helpers catch
 * exceptions and log or ignore them, while the confirm and OK helpers let exceptions propagate.
 */
package com.privomex.xivley.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.luxproducts.homecomfort.thermostat.R;

public class DialogUtils {

    /**
     * Created on the first getInstance call and returned unchanged afterwards.
     */
    private static DialogUtils instance;
    private Context context;
    /**
     * Both dimensions start at 0 and are in pixels; showPopup subtracts dp margins from them, so
     * they must be set first.
     */
    private int screenWidth = 0;
    private int screenHeight = 0;
    /**
     * The one progress dialog this class tracks; each show call replaces it after dismissing the
     * old one.
     */
    private Dialog progressDialog;

    private DialogUtils() {
    }

    public static DialogUtils getInstance() {
        if (instance == null) {
            instance = new DialogUtils();
        }
        return instance;
    }

    /**
     * Converts dp to whole pixels and rounds to the nearest value by adding 0.5 before the cast.
     * For example, 30 dp at density 2.625 gives 78.75 + 0.5 = 79.25, which becomes 79.
     */
    public int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(int w) {
        screenWidth = w;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public void setScreenHeight(int h) {
        screenHeight = h;
    }

    /**
     * Shows a non-cancelable message dialog whose OK button only closes it. Any exception thrown
     * while building or showing it is swallowed, so the caller gets no signal when nothing
     * appears.
     */
    public void showAlert(Context context, String msg) {
        try {
            new AlertDialog.Builder(context).setMessage(msg)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // nothing to do, the dialog closes itself
                        }
                    })
                    .setCancelable(false)
                    .show();
        } catch (Exception e) {
            //continue
        }

    }

    /**
     * Opens a focusable popup (the true argument) sized to the screen width minus 8 dp and the
     * screen height minus 30 dp, at the bottom of the layout's window. At density 2.625 on a 1080
     * x 1920 screen, that gives 1080 - 21 = 1059 by 1920 - 79 = 1841 px. The window is returned so
     * the caller can dismiss it.
     */
    public PopupWindow showPopup(Context context, View layout) {
        //PopupWindow can popup a window for an View element.
        Log.d("screenWidth", String.valueOf(getScreenWidth()));
        PopupWindow popupWindow = new PopupWindow(layout,
                getScreenWidth() - dpToPx(context, 8),
                getScreenHeight() - dpToPx(context, 30), true);

        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        //Set window jump animation effects.
        popupWindow.showAtLocation(layout, Gravity.BOTTOM, 0, 0);
        //popupWindow shows in suitable location.
        return popupWindow;
    }

    /**
     * Does nothing when the context is null. The dialog is non-cancelable, so it stays on screen
     * until dismissProgressDialog is called.
     */
    public void showProgressDialog(final Context context) {
        if (context == null) {
            return;
        }
        dismissProgressDialog();
        try {
            progressDialog = new Dialog(context);

            progressDialog.setCancelable(false);
            progressDialog.setTitle(null);

            // Without a window the dialog cannot be styled, so it is left unshown, although the
            // field already refers to it.
            if (progressDialog.getWindow() == null) {
                return;
            }

            // Makes the window background transparent, so only the content of
            // custom_progress_dialog is visible.
            progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            progressDialog.setContentView(R.layout.custom_progress_dialog);
            progressDialog.show();
        } catch (Exception e) {
            // Logs the same text for every exception type; the stored dialog may be unshown at
            // this point.
            Log.d("EXCEPTION:: ", "IllegalStateExp");
            e.printStackTrace();
        }

    }

    /**
     * Follows the same flow as showProgressDialog, but inflates
     * custom_progress_dialog_with_message and puts the message into its progress_dialog_txt view;
     * it needs an Activity for getLayoutInflater.
     */
    public void showProgressDialogWithMessage(final Activity context, final String message) {
        if (context == null) {
            return;
        }
        dismissProgressDialog();
        try {

            progressDialog = new Dialog(context);

            progressDialog.setCancelable(false);
            progressDialog.setTitle(null);

            if (progressDialog.getWindow() == null) {
                return;
            }

            progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            LayoutInflater inflater = context.getLayoutInflater();
            // Inflated with no parent, because setContentView attaches the view to the dialog.
            View dialogLayout = inflater.inflate(R.layout.custom_progress_dialog_with_message, null);
            TextView progressText = dialogLayout.findViewById(R.id.progress_dialog_txt);
            progressText.setText(message);
            progressDialog.setContentView(dialogLayout);

            if (!progressDialog.isShowing())
                progressDialog.show();
        } catch (Exception e) {
            Log.d("EXCEPTION:: ", "IllegalStateExp");
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when no dialog was ever created or the stored one is already hidden. An
     * IllegalArgumentException from dismiss is logged and ignored, and the field keeps referring
     * to the old dialog.
     */
    public void dismissProgressDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (IllegalArgumentException e) {
            Log.d("EXCEPTION:: ", "IllegalStateExp");
            e.printStackTrace();
        }
    }

    /**
     * Widens the dialog's window to match its parent while its height wraps the content; a null
     * dialog is ignored.
     */
    public void setDialogFullWidth(Dialog dialog) {

        if (dialog != null) {
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * The same listener handles both buttons and tells them apart by its which argument
     * (BUTTON_POSITIVE or BUTTON_NEGATIVE). Unlike showAlert, this dialog stays cancelable, so a
     * back press closes it without calling the listener.
     */
    public void showConfirmDialog(Context context, String title, String message, DialogInterface.OnClickListener listener) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, listener);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Works like showConfirmDialog, but the button labels come from the caller; one listener again
     * serves both buttons and is told which one was pressed.
     */
    public void showCustomConfirmDialog(Context context, String title, String message,
                                        String positiveButton, String negativeButton,
                                        DialogInterface.OnClickListener listener) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setMessage(message)
                .setPositiveButton(positiveButton, listener)
                .setNegativeButton(negativeButton, listener);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Shows a single OK button; a null listener means the button only closes the dialog.
     */
    public void showOkDialog(Context context, String message, DialogInterface.OnClickListener listener) {

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage(message)
                .setPositiveButton(android.R.string.ok, listener);
        AlertDialog dialog = builder.create();
        dialog.show();
    }

}
