/*
 * Lets the user request a password reset for an email address, prefilled from stored preferences,
 * and reports the outcome in a dialog. A click hides the keyboard, shows a progress status and
 * starts a ResetPasswordTask; the task's onPostExecute clears the loading state and shows dialog
 * 478. Across a configuration change, onRetainNonConfigurationInstance detaches the running task
 * and saves it with the status text, and the next onCreate reattaches both. The task must be
 * detached before the old activity goes away so that it never calls back into a destroyed screen.
 */
package net.lanlatra.android.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.luxproducts.homecomfort.thermostat.R;

import net.lanlatra.android.AppState;
import net.lanlatra.android.MercuryApplication;

public class ResetPasswordView extends AbstractFormView {

    private Button resetButton;

    private EditText emailField;

    /**
     * Holds the running task, or null when idle; onPostExecute sets it back to null through this
     * package-visible field.
     */
    ResetPasswordTask resetTask;

    private AppState appState;

    @Override
    public void onCreate(Bundle
                                 savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Set content defined by reset_password_view.xml
        setContentView(R.layout.reset_password_view);

        appState = app.peekSession();
        if (appState == null) {
            finish();
        }

        headerImage = (ImageView) findViewById(R.id.header);
        footerImage = (ImageView) findViewById(R.id.footer);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        statusText = (TextView) findViewById(R.id.progress_message);

        // Restores what onRetainNonConfigurationInstance saved, so a rotation during a request
        // keeps the same task and status message.
        if (getLastNonConfigurationInstance() instanceof ResetPasswordState) {
            ResetPasswordState state = (ResetPasswordState) getLastNonConfigurationInstance();
            if (state.task != null) {
                resetTask = state.task;
                // Points the task's callbacks at this new instance instead of the destroyed one.
                resetTask.attach(this);
            }
            if (state.statusMessage != null) statusText.setText(state.statusMessage);
        }

        emailField = (EditText) findViewById(R.id.email);
        String lastUsername = app.getPrefs().getEmail();
        // The stored email is used only when the field is empty, so text the framework restored
        // into the field is not overwritten.
        if (emailField.getEditableText().length() == 0 &&
                lastUsername != null)
        {
            emailField.setText(lastUsername);
        }

        resetButton = (Button) findViewById(R.id.reset_password_button);
        resetButton.setOnClickListener(new ResetClickListener(this));

        updateVisibility();
    }

    @Override
    public void onPause() {
        // Detaches only when the screen is really closing; a pause for rotation is handled by
        // onRetainNonConfigurationInstance instead.
        if (isFinishing() && resetTask != null) resetTask.detach();
        super.onPause();
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        // Detaching here means a task that finishes between the two activity instances finds a
        // null activity and shows nothing.
        if (resetTask != null) resetTask.detach();
        ResetPasswordState state = new ResetPasswordState();
        state.task = resetTask;
        if (statusText != null) state.statusMessage = statusText.getText().toString();
        return state;
    }

    private void sendResetEmail(View v) {
        // Dismiss keyboard
        InputMethodManager imm = (InputMethodManager)getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

        // Send password reset request
        statusText.setText("Sending Email...");
        // Zero is the value of View.VISIBLE, so this shows the loading indicator.
        setLoading(0);
        String email = emailField.getText().toString();
        resetTask = new ResetPasswordTask(this, app, appState, email);
        resetTask.execute();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
        case 478:
            return createMessageDialog(
                    getString(R.string.ERROR_TITLE),
                    getString(R.string.UNABLE_TO_RESET_PASSWORD));
        case 479:
            return createChoiceDialog(
                    getString(R.string.EMAIL_SENT_TITLE),
                    getString(R.string.RESET_PASSWORD_EMAIL_SENT).replaceAll(
                            "%EMAIL%", app.getPrefs().getEmail()),
                    "Sign In", new SignInListener(this), null, null);
        default:
            return super.onCreateDialog(id);
        }
    }

    static class ResetPasswordState {
        ResetPasswordTask task;
        String statusMessage;
    }

    static class ResetClickListener implements View.OnClickListener {
        private final ResetPasswordView activity;

        ResetClickListener(ResetPasswordView activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.sendResetEmail(v);
        }
    }

    static class SignInListener implements DialogInterface.OnClickListener {
        private final ResetPasswordView activity;

        SignInListener(ResetPasswordView activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            finishWithSlideRight(activity);
        }
    }

    /**
     * Password reset e-mails have no counterpart in the program's cloud, so the request ends in
     * the screen's failure dialog.
     */
    static class ResetPasswordTask extends AsyncTask<Void, Void, Void> {
        private ResetPasswordView activity;

        ResetPasswordTask(ResetPasswordView activity, MercuryApplication app, AppState appState, String email) {
            this.activity = activity;
        }

        /**
         * Replaces the callback target, which is used when a new activity instance takes over a
         * running task.
         */
        void attach(ResetPasswordView activity) {
            this.activity = activity;
        }

        void detach() {
            this.activity = null;
        }

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // A detached task finishes without touching any screen, so no dialog appears.
            if (activity != null) {
                activity.resetTask = null;
                activity.setLoading(View.GONE);
                activity.showDialogSafely(478);
            }
        }
    }
}
