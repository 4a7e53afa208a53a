package com.privomex.xivley.ui.base;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the program's activities: sets a data-bound layout as the content view and checks the
 * app store for a required update before a screen routes on.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Told the result of checkForUpdates: onUpdateRequired when a newer version must be installed
     * first, onUpdateDone when the app may go on.
     */
    public interface InAppUpdateListener {
        void onUpdateRequired();

        void onUpdateDone();
    }

    /**
     * Inflates the layout as this activity's content view and returns its binding.
     */
    protected ViewDataBinding bindView(int layoutId) {
        return DataBindingUtil.setContentView(this, layoutId);
    }

    /**
     * Asks the app store whether an update is pending and tells the listener.
     */
    public void checkForUpdates(InAppUpdateListener listener) {
        if (AppUpdateStandIn.isUpdatePending()) {
            listener.onUpdateRequired();
        } else {
            listener.onUpdateDone();
        }
    }

    /**
     * Installs a downloaded update.
     */
    protected void completeFlexibleUpdate() {
        AppUpdateStandIn.completeUpdate();
    }
}
