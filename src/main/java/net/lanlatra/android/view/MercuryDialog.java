/*
 * A screen with no content of its own that shows one connection-error alert chosen from intent
 * extras. The extras are "isLocal", "msg", "refresh" and "GET". showErrorDialog turns them into a
 * dialog id from 201 to 211. onCreateDialog maps that id to a title and message through
 * createErrorDialog, which removes the previous dialog and records the new id. Pressing OK or
 * cancelling the dialog finishes the activity. A static timestamp, shared by every instance,
 * limits GET failures to one alert per five minutes, while a "refresh" error always shows and
 * restarts that window.
 */
package net.lanlatra.android.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.flurry.android.FlurryAgent;
import com.luxproducts.homecomfort.thermostat.R;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import net.lanlatra.android.AppLog;

public class MercuryDialog extends Activity {

    private static final String TAG = MercuryDialog.class.getSimpleName();

    /**
     * Time in epoch milliseconds of the last alert that passed the throttle, shared across
     * instances. Starting at 0 means the first GET failure always passes the five-minute check.
     */
    private static Long lastErrorAlertTime = 0L;
    /**
     * Id of the dialog last built by createErrorDialog, or null when none is up. A throttled GET
     * failure reads it to decide whether to close the activity, and createErrorDialog reads it to
     * remove the previous dialog.
     */
    private Integer currentDialogId = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // getLastNonConfigurationInstance only returns the Boolean from
        // onRetainNonConfigurationInstance when the activity is recreated after a configuration
        // change. In that case the managed dialog is restored by the Activity itself, and choosing
        // and showing it again here would add a second one.
        Object retained = getLastNonConfigurationInstance();
        if (!(retained instanceof Boolean)) {
            showErrorDialog(getIntent().getExtras());
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new error that arrives while this activity exists goes through the same selection with
        // the new extras. The dialog it picks replaces the one on screen through
        // createErrorDialog.
        showErrorDialog(intent.getExtras());
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        return true;
    }

    private void showErrorDialog(Bundle bundle) {
        // With no extras there is nothing to choose from, so the activity closes without showing
        // anything.
        if (bundle == null) {
            finish();
        } else {
            boolean local = bundle.getBoolean("isLocal", false);
            String msg = bundle.getString("msg");
            boolean isGet = false;
            // The "refresh" flag takes precedence over "GET" because it is checked first. Such an
            // alert is never suppressed.
            if (bundle.getBoolean("refresh", false)) {
                // throttle alerts
                synchronized(lastErrorAlertTime) {
                    // on refresh, always show and restart the throttle window
                    lastErrorAlertTime = System.currentTimeMillis();
                }
            } else if (bundle.getBoolean("GET", false)) {
                isGet = true;
                // throttle alerts
                synchronized(lastErrorAlertTime) {
                    // on GET, only show alert if stale and have not shown one
                    AppLog.log(TAG, "last error alert on GET connection failure: " + new Date(lastErrorAlertTime));
                    // Worked example: with the last alert at 1,000,000 ms and a GET failure at
                    // 1,200,000, the bound is 1,200,000 − 300,000 = 900,000. The stored time is
                    // above it, so the alert is suppressed. At 1,300,000 the bound is exactly
                    // 1,000,000, the check passes, and the timestamp moves forward.
                    if (lastErrorAlertTime <= System.currentTimeMillis() - 5 * 60 * 1000) { // 5 minutes
                        lastErrorAlertTime = System.currentTimeMillis(); // fresh or no alerts, show
                    } else {

                        // When no dialog is showing, the activity is closed so it does not stay
                        // open with nothing on it.
                        if (currentDialogId == null) {
                            // if an error dialog is already up, don't finish, otherwise finish()
                            finish();
                        }
                        return; // fresh and we alerted, don't show
                    }
                }
            }
            // Odd ids are the GET variants and even ids the "try again" variants, except 211. Any
            // other msg, null included, falls through to the connection-error pair for its local
            // or remote branch.
            if (local) {
                if ("TIMEOUT_ERROR".equals(msg)) {
                    if (isGet) {
                        showDialog(201); //TIMEOUT_ERROR_LOCAL
                    } else {
                        showDialog(202); //TIMEOUT_ERROR_LOCAL_TRY_AGAIN
                    }
                } else {
                    if (isGet) {
                        showDialog(203); //CONNECTION_ERROR_LOCAL
                    } else {
                        showDialog(204); //CONNECTION_ERROR_LOCAL_TRY_AGAIN
                    }
                }

            } else { // not local
                if ("INTERNAL_SERVER_ERROR".equals(msg)) {
                    if (isGet) {
                        showDialog(207); //INTERNAL_SERVER_ERROR
                    } else {
                        showDialog(208); //INTERNAL_SERVER_ERROR_TRY_AGAIN
                    }
                } else if ("TIMEOUT_ERROR".equals(msg)) {
                    if (isGet) {
                        showDialog(205); //TIMEOUT_ERROR
                    } else {
                        showDialog(206); //TIMEOUT_ERROR_TRY_AGAIN
                    }
                }
                else if ("FORBIDDEN_ERROR".equals(msg)) {
                    // A forbidden error shows the same dialog whether or not the request was a
                    // GET.
                    showDialog(211); //FORBIDDEN_ERROR
                }
                 else {
                    if (isGet) {
                        showDialog(209); //CONNECTION_ERROR
                    } else {
                        showDialog(210); //CONNECTION_ERROR_TRY_AGAIN
                    }
                }
            }

            Map<String,String> params = new HashMap<>();
            params.put("local",Boolean.toString(local));
            // An analytics event is logged once for each dialog requested here.
            FlurryAgent.logEvent("Connection error dialog displayed");
            
        }

    }


    @Override
    protected Dialog onCreateDialog(int id) {
        // showDialog calls this method only the first time an id is shown, or after removeDialog.
        // So currentDialogId is updated only when a dialog for that id is newly built.
        switch (id) {
            case 201: // TIMEOUT_ERROR_LOCAL
                return createErrorDialog(
                    id,
                    getString(R.string.TIMEOUT_ERROR_LOCAL_TITLE),
                    getString(R.string.UNABLE_TO_CONNECT_LOCAL));

            case 202: // TIMEOUT_ERROR_LOCAL_TRY_AGAIN
                return createErrorDialog(
                        id,
                        getString(R.string.TIMEOUT_ERROR_LOCAL_TITLE),
                        getString(R.string.UNABLE_TO_CONNECT_LOCAL_TRY_AGAIN));

            case 203: // CONNECTION_ERROR_LOCAL
                return createErrorDialog(
                        id,
                        getString(R.string.CONNECTION_ERROR_LOCAL_TITLE),
                        getString(R.string.UNABLE_TO_CONNECT_LOCAL));

            case 204: // CONNECTION_ERROR_LOCAL_TRY_AGAIN
                return createErrorDialog(
                        id,
                        getString(R.string.CONNECTION_ERROR_LOCAL_TITLE),
                        getString(R.string.UNABLE_TO_CONNECT_LOCAL_TRY_AGAIN));

            case 205: // TIMEOUT_ERROR
                return createErrorDialog(
                        id,
                        getString(R.string.TIMEOUT_ERROR_TITLE),
                        getString(R.string.UNABLE_TO_CONNECT));

            case 206: // TIMEOUT_ERROR_TRY_AGAIN
                return createErrorDialog(
                        id,
                        getString(R.string.TIMEOUT_ERROR_TITLE),
                        getString(R.string.UNABLE_TO_CONNECT_TRY_AGAIN));

            // Both internal-server-error ids build identical text, so the "try again" variant
            // reads the same as the plain one.
            case 207: // INTERNAL_SERVER_ERROR
            case 208: // INTERNAL_SERVER_ERROR_TRY_AGAIN
                return createErrorDialog(
                        id,
                        getString(R.string.INTERNAL_SERVER_ERROR_TITLE),
                        getString(R.string.INTERNAL_SERVER_ERROR));

            case 209: // CONNECTION_ERROR
                return createErrorDialog(
                        id,
                        getString(R.string.CONNECTION_ERROR_TITLE),
                        getString(R.string.UNABLE_TO_CONNECT));

            case 210: // CONNECTION_ERROR_TRY_AGAIN
                return createErrorDialog(
                        id,
                        getString(R.string.CONNECTION_ERROR_TITLE),
                        getString(R.string.UNABLE_TO_CONNECT_TRY_AGAIN));

            // The forbidden dialog reuses the connection-error title and pairs it with its own
            // message.
            case 211: // FORBIDDEN ERROR
                return createErrorDialog(
                        id,
                        getString(R.string.CONNECTION_ERROR_TITLE),
                        getString(R.string.FORBIDDEN_ERROR));


        }

        // Ids this class does not know are passed to Activity.
        return super.onCreateDialog(id);
    }

    /**
     * Removing the previous dialog first keeps at most one error alert on screen. Both OK and
     * cancel close the whole activity rather than just the dialog.
     */
    private AlertDialog createErrorDialog(int dialogId, String title, String errorMsg) {
        if (currentDialogId != null) {
            removeDialog(currentDialogId);
        }
        currentDialogId = dialogId;
        return new AlertDialog.Builder(this).setTitle(title).setMessage(errorMsg)
                .setPositiveButton("OK", new ErrorDialogOkListener(this))
                .setOnCancelListener(new ErrorDialogCancelListener(this)).create();
    }

    @Override
    public void finish() {
        // currentDialogId is cleared before closing so the instance no longer reports a dialog as
        // up.
        currentDialogId = null;
        super.finish();
    }

    /**
     * Both listeners hold the activity rather than the dialog because dismissing the alert ends
     * the screen.
     */
    static class ErrorDialogOkListener implements DialogInterface.OnClickListener {
        private final MercuryDialog activity;

        ErrorDialogOkListener(MercuryDialog activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            activity.finish();
        }
    }

    static class ErrorDialogCancelListener implements DialogInterface.OnCancelListener {
        private final MercuryDialog activity;

        ErrorDialogCancelListener(MercuryDialog activity) {
            this.activity = activity;
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            activity.finish();
        }
    }
}
