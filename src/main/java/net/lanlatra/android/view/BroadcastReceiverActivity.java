package net.lanlatra.android.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import net.lanlatra.android.AppLog;
import net.lanlatra.android.AppState;
import net.lanlatra.android.SignOutReceiver;

/**
 * Base for screens that need a signed-in session and listen for broadcasts while in the
 * foreground.
 */
public abstract class BroadcastReceiverActivity extends BaseActivity {
    public static final String TAG = BroadcastReceiverActivity.class.getSimpleName();

    protected ReceiverHelper receiverHelper;
    public AppState session;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // get a refernce to the application's state
        session = app.peekSession();
        if(session == null) {
            // Authentication is launched before finishing so the user is not left on an empty
            // task.
            launchAuthentication(this);

            // finish this activity to not leave garbage in this task
            super.finish();
        }

        // Ready a receiver helper
        receiverHelper = new ReceiverHelper(this);

        // let child classes know that onCreate is done
        onSessionReady();
    }
    
    /**
     * This method is invoked at the end of onCreate, after the app <code>session</code> is looked up.
     * The session is null when the activity is already finishing.
     */
    protected abstract void onSessionReady();

    @Override
    protected void onResume() {
        super.onResume();
        receiverHelper.register();
    }

    @Override
    protected void onPause() {
        super.onPause();
        receiverHelper.unregister();
    }

    public void handleAuthException(Intent data) {
        finishWithAuthError(this, data);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        handleSignOutResult(this, resultCode, data);
    }
    
    public static void launchAuthentication(Activity activity) {
        AppLog.warn(TAG, "state is unintialized, launch Authentication");
        Intent intent = new Intent(activity, Authentication.class);
        // CLEAR_TOP removes activities above an existing Authentication instance instead of
        // stacking another.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
        activity.overridePendingTransition(0,0);
    }
    
    public static void finishWithAuthError(Activity activity,Intent data) {
        // data must not be null here or getStringExtra throws.
        AppLog.error(TAG, "AUTH_EXCEPTION, " + data.getStringExtra("msg"));
        // 591 is the sign-out result code; each parent that receives it finishes with the same
        // code, unwinding the stack.
        activity.setResult(591,data);
        activity.finish();
    }
    
    public static void handleSignOutResult(Activity activity, int resultCode, Intent data) {
        if (resultCode == 591) {
            AppLog.debug(TAG, "resultCode == RESULT_SIGN_OUT, finishing activity");
            activity.setResult(591,data);
            activity.finish();
        }
    }

    /**
     * Navigates to the {@link Authentication} Activity and signs out the current account.
     */
    protected void signOutAndRestart(Intent i) {
        // Sign-out runs before Authentication starts so the new screen sees no account.
        SignOutReceiver.signOut(this);
        Intent intent = new Intent(this, Authentication.class);
        // NO_HISTORY keeps this Authentication instance off the back stack once the user leaves
        // it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        if (i != null) {
            // Extras of the triggering intent, such as an error message, are forwarded to
            // Authentication.
            intent.putExtras(i);
        }
        startActivity(intent);
        overridePendingTransition(0,0);
        finish();
    }
}
