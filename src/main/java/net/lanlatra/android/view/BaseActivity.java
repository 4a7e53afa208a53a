/*
 * Gives the app's screens a common base. On creation it caches the application object and its
 * theme settings. It opens an analytics session on each start and closes it on each stop, except
 * when MercuryApplication.isDebug is set. Forward navigation slides left and back navigation
 * slides right. Both startActivity overloads pass through prepareIntent, so a subclass can adjust
 * every intent sent through these methods, including those from the slide helpers and
 * openAppSettings. The static helpers are public so activities outside this hierarchy can reuse
 * the same finishing and analytics behaviour.
 */
package net.lanlatra.android.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Display;
import android.widget.HorizontalScrollView;

import com.flurry.android.FlurryAgent;
import com.luxproducts.homecomfort.thermostat.R;

import java.lang.reflect.Method;

import net.lanlatra.android.AppSettings;
import net.lanlatra.android.MercuryApplication;

public abstract class BaseActivity extends Activity {
    protected static final String TAG = BaseActivity.class.getSimpleName();

    public MercuryApplication app;
    public AppSettings settings;
    /**
     * Set only in onDestroy and never cleared. showDialogSafely checks it together with
     * isFinishing so that no dialog is shown on an activity that is already torn down.
     */
    private boolean destroyed;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast assumes the manifest declares MercuryApplication as the application class; any
        // other class throws ClassCastException here, before a subclass's onCreate body runs.
        this.app = (MercuryApplication) this.getApplicationContext();
        // Subclasses read feature flags from this theme object (for example canAddThermostats and
        // radiusEnabled), so they must call super.onCreate before using it.
        this.settings = app.getAppTheme();
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        startFlurrySession(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        endFlurrySession(this);
    }

    @Override
    protected void onDestroy() {
        // The flag is set before super.onDestroy, so a dialog request that arrives during teardown
        // is already refused.
        destroyed = true;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back finishes with the slide-right pair, mirroring the slide-left transition used when
        // the screen was opened.
        finishWithSlideRight(this);
    }

    /**
     * The OK button has a null listener, so tapping it only dismisses the dialog.
     */
    protected AlertDialog createMessageDialog(String title, String message) {
        return new AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message)
            .setPositiveButton("OK", null)
            .create();
    }

    /**
     * A null button label leaves that button out. For example, CreateAccountView passes null for
     * the negative button, so its email-sent dialog shows only "Sign In".
     */
    protected Dialog createChoiceDialog(String title, String message, String positiveButton, DialogInterface.OnClickListener onPositiveClick, String negativeButton, DialogInterface.OnClickListener onNegativeClick) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
            .setTitle(title)
            .setMessage(message);
        if (positiveButton != null) {
            builder.setPositiveButton(positiveButton, onPositiveClick);
        }
        if (negativeButton != null) {
            builder.setNegativeButton(negativeButton, onNegativeClick);
        }
        return builder.create();
    }

    public void showDialogSafely(int id) {
        if (!isFinishing() && !destroyed) {
            // The id is handed to showDialog, which builds the dialog through the subclass's
            // onCreateDialog the first time that id is used.
            showDialog(id);
        }
    }

    public void startActivitySlideLeft(Intent intent) {
        startActivity(intent);
        // overridePendingTransition must come right after startActivity to apply to that
        // transition.
        overridePendingTransition(R.anim.slide_left_in,R.anim.slide_left_out);
    }

    public void startActivityForResultSlideLeft(Intent intent, int requestCode) {
        startActivityForResult(intent,requestCode);
        overridePendingTransition(R.anim.slide_left_in,R.anim.slide_left_out);
    }

    /**
     * Start the specified activity and finish the current activity.
     *
     * The slide-right animation will be used.
     */
    public void startActivityAndFinish(Intent intent) {
        startActivity(intent);
        finish();
        // Called after both startActivity and finish, so the slide-right pair replaces the default
        // animation for this combined step.
        overridePendingTransition(R.anim.slide_right_in,R.anim.slide_right_out);
    }

    @Override
    public void startActivity(Intent intent) {
        // prepareIntent runs before the intent is dispatched, so the slide helpers,
        // startActivityAndFinish and openAppSettings all see the subclass's changes.
        prepareIntent(intent);
        // call the original implementation
        super.startActivity(intent);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        prepareIntent(intent);
        // call the original implementation
        super.startActivityForResult(intent, requestCode);
    }

    /**
     * Override to customize the intent before invoking it via startActivity
     */
    protected void prepareIntent(Intent intent) {
        // Does nothing unless overridden
    }

    /*
     * Over-scroll is disabled through reflection; failures are ignored.
     */
    protected static void disableOverScroll(HorizontalScrollView availableHoursScroller) {
        try {
            Method m = HorizontalScrollView.class.getMethod("setOverScrollMode", int.class);
            m.invoke(availableHoursScroller, 2);
        } catch (Exception e) {
            // no-op
        }
    }

    public int getScreenOrientation() {
        Display getOrient = getWindowManager().getDefaultDisplay();
        // Compares the default display's width and height. A 1080x1920 display reports portrait,
        // 1920x1080 reports landscape, and a square display counts as portrait.
        if (getOrient.getWidth() <= getOrient.getHeight()) {
            return Configuration.ORIENTATION_PORTRAIT;
        } else {
            return Configuration.ORIENTATION_LANDSCAPE;
        }
    }

    public static void finishWithSlideRight(Activity activity) {
        // finish comes first so that the animation override applies to this activity's exit.
        activity.finish();
        activity.overridePendingTransition(R.anim.slide_right_in,R.anim.slide_right_out);
    }

    public static void startFlurrySession(Activity activity) {
        if (!MercuryApplication.isDebug) {
            FlurryAgent.onStartSession(activity);
        }
    }

    public static void endFlurrySession(Activity activity) {
        if (!MercuryApplication.isDebug) {
            FlurryAgent.onEndSession(activity);
        }
    }

    public MercuryApplication getApp() {
        return app;
    }

    /**
     * Opens the system details screen for this app's own package. Because it goes through the
     * overridden startActivity, prepareIntent also applies here.
     */
    public void openAppSettings() {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", this.getPackageName(), null));
        startActivity(intent);
    }
}
