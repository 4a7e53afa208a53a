/*
 * Extends FragmentActivity rather than BaseActivity, so it calls BaseActivity's static helpers for
 * analytics sessions and slide-back. It repeats the session check and receiver handling found in
 * BroadcastReceiverActivity. onCreate looks up the session, and if there is none it launches
 * authentication and finishes. It then builds a ReceiverHelper whose listener is a
 * MapActivityListener; the helper is registered while the screen is resumed and unregistered on
 * pause.
 */
package net.lanlatra.android.view;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;

import net.lanlatra.android.AppSettings;
import net.lanlatra.android.AppState;
import net.lanlatra.android.MercuryApplication;

public class BaseMapActivity extends FragmentActivity {
    protected static final String TAG = BaseMapActivity.class.getSimpleName();

    protected MercuryApplication app;
    protected AppSettings settings;
    private ReceiverHelper receiverHelper;
    public AppState session;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.app = (MercuryApplication) this.getApplicationContext();
        this.settings = app.getAppTheme();

        session = app.peekSession();
        if (session == null) {
            BroadcastReceiverActivity.launchAuthentication(this);
            // super.finish does not return from onCreate, so the receiver setup below still runs
            // on this path.
            super.finish();
        }

        // The helper is created even on the finishing path; onResume and onPause dereference it
        // without a null check.
        receiverHelper = new ReceiverHelper(this);
        receiverHelper.setListener(new MapActivityListener(this));
    }

    @Override
    protected void onStart() {
        super.onStart();
        BaseActivity.startFlurrySession(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        BaseActivity.endFlurrySession(this);
    }

    @Override
    public void onBackPressed() {
        BaseActivity.finishWithSlideRight(this);
    }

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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // On result 591 this activity finishes with the same result and data. Each activity in the
        // chain that forwards it this way passes the sign-out back toward the start of the task.
        BroadcastReceiverActivity.handleSignOutResult(this, resultCode, data);
    }
}
