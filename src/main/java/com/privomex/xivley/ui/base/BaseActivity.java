package com.privomex.xivley.ui.base;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.privomex.xivley.binding.ToolbarLayoutBinding;
import com.privomex.xivley.ui.features.FlexibleUpdateRestartAlertActivity;
import com.luxproducts.homecomfort.thermostat.R;

/**
 * Base of the program's activities: shows a screen's layout below the common toolbar and checks
 * the app store for a required update before a screen routes on.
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

    private ToolbarLayoutBinding baseBinding;

    /**
     * Sets the toolbar layout as the content view, inflates the given layout into its content
     * frame and returns that layout's binding. The toolbar's back button stays hidden until a
     * screen shows it.
     */
    protected ViewDataBinding bindView(int layoutId) {
        // This replaces any earlier content view, so call it once per activity and before
        // getBackButton.
        baseBinding = DataBindingUtil.setContentView(this, R.layout.activity_base);
        baseBinding.ivNavigation.setVisibility(View.GONE);
        // true attaches the inflated layout to the content frame at once.
        return DataBindingUtil.inflate(getLayoutInflater(), layoutId, baseBinding.frameContent, true);
    }

    /**
     * The toolbar's back button; valid after bindView.
     */
    public ImageView getBackButton() {
        // baseBinding is null before bindView, so calling this earlier throws
        // NullPointerException.
        return baseBinding.ivNavigation;
    }

    /**
     * Asks the app store whether an update is pending and tells the listener; a pending update
     * also brings up the prompt to restart into it.
     */
    public void checkForUpdates(InAppUpdateListener listener) {
        // Exactly one listener method runs per call; the restart prompt is started before
        // onUpdateRequired.
        if (AppUpdateStandIn.isUpdatePending()) {
            startActivity(new Intent(this, FlexibleUpdateRestartAlertActivity.class));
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
