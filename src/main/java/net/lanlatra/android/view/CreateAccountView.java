/*
 * Runs the create-account screen. The create button hides the keyboard, shows a progress state and
 * starts a SendEmailTask with the name and email fields. When the task completes, it clears the
 * task reference, hides loading and shows dialog 378, the error dialog built in onCreateDialog.
 * The task survives rotation: onRetainNonConfigurationInstance detaches it and packs it with the
 * status text into a RetainedState, and the next onCreate reattaches it and restores the text. The
 * terms and privacy buttons open MercuryWebView on paths under the session's base URL.
 */
package net.lanlatra.android.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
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

public class CreateAccountView extends AbstractFormView {
    private EditText firstNameField;
    private EditText lastNameField;
    private EditText emailField;
    private Button touButton;
    private Button privacyButton;
    private Button createButton;

    /**
     * Package-private so the task's onPostExecute can clear it when the work completes.
     */
    SendEmailTask sendEmailTask;
    private AppState session;

    //-------------------------------------------------------------
    // Life Cycle
    //-------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.create_account_view);
        this.session = app.peekSession();
        if (session == null) {
            // finish does not return from onCreate, so the view setup below still runs. The link
            // listeners read session.baseUrl only when clicked.
            finish();
        }

        // These are inherited fields, not declared in this class; setLoading and the task's
        // completion drive them.
        headerImage = (ImageView) findViewById(R.id.header);
        footerImage = (ImageView) findViewById(R.id.footer);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        statusText = (TextView) findViewById(R.id.progress_message);
        
        // check for an attached async task
        // reattach the task if it was retained and restore the status text
        if (getLastNonConfigurationInstance() instanceof RetainedState) {
            RetainedState state = (RetainedState) getLastNonConfigurationInstance();
            if (state.task != null) {
                sendEmailTask = state.task;
                // Reattaching points onPostExecute at this new instance instead of the destroyed
                // one.
                sendEmailTask.attach(this);
            }
            if (state.progressMessage != null) {
                statusText.setText(state.progressMessage);
            }
        }

        //-------------------------------------------------------------
        //  Setup the first/last/email/tou/privacy/create account
        //-------------------------------------------------------------
        firstNameField = (EditText) findViewById(R.id.first_name);
        lastNameField  = (EditText) findViewById(R.id.last_name);
        emailField     = (EditText) findViewById(R.id.email);
        touButton      = (Button) findViewById(R.id.tou_button);
        touButton.setOnClickListener(new touClickListener(this));

        privacyButton = (Button) findViewById(R.id.privacy_policy_button);
        privacyButton.setOnClickListener(new privacyClickListener(this));

        createButton = (Button) findViewById(R.id.create_account_button);
        createButton.setOnClickListener(new createAccountClickListener(this));
        updateVisibility();
    }

    /**
     * Called when the activity is about to lose focus and be put in the background
     * If the activity is finishing, detach the running task from it
     */
    @Override
    public void onPause() {
        // The task is detached only when the screen is finishing. On an ordinary pause the
        // activity still exists and should still receive the result.
        if (isFinishing() && (sendEmailTask != null)) {
            sendEmailTask.detach();
        }
        super.onPause();
    }

    /**
     * This activity's state is allowed to survive a phone rotation.
     * All attached AsychTasks should be migrated from one activity to the new
     * one upon orientation change
     */
    @Override
    public Object onRetainNonConfigurationInstance() {
        // Detaching before handing the task over means a completion between the old instance's
        // teardown and the new onCreate touches no view of the outgoing instance.
        if (sendEmailTask != null) {
            sendEmailTask.detach();
        }

        RetainedState myState = new RetainedState();
        myState.task = sendEmailTask;
        // The status text is carried only if the view was found, so a null progressMessage means
        // there is nothing to restore.
        if (this.statusText != null) {
            myState.progressMessage = statusText.getText().toString();
        }
        return myState;
    }

    private void sendAccountEmail(View view) {
        // disable on-screen keyboard
        ((InputMethodManager)getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(),0);

        // update display
        statusText.setText("Sending Email...");
        this.setLoading(View.VISIBLE);
        // The cast is needed because execute returns the AsyncTask type. Keeping the reference
        // lets rotation and onPause detach the task. All field text is read here on the UI thread.
        this.sendEmailTask = (SendEmailTask) new SendEmailTask(this,app,session,firstNameField.getText().toString(),
                      lastNameField.getText().toString(),emailField.getText().toString()).execute();
    }
//-------------------------------------------------------------
// Dynamic Dialogs
//-------------------------------------------------------------
    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
            // Id 378 is the error dialog that SendEmailTask shows on completion.
            case 378:
                dialog = createMessageDialog(getString(R.string.ERROR_TITLE),
                    getString(R.string.UNABLE_TO_CREATE_ACCOUNT));
                break;
            case 379:
                // Every %EMAIL% token in the template is replaced with the email stored in
                // preferences.
                String message = getString(R.string.CREATE_ACCOUNT_EMAIL_SENT).replaceAll("%EMAIL%",app.getPrefs().getEmail());
                // A null negative label and listener leave "Sign In" as the only button.
                dialog = createChoiceDialog(
                    getString(R.string.EMAIL_SENT_TITLE),
                    message, "Sign In", new signInClickListener(this),
                    null, null);
                break;
            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    /**
     * A holder that carries the running task and the progress text across a configuration change.
     */
    static class RetainedState {
        SendEmailTask task;
        String progressMessage;
    }

    static class touClickListener implements View.OnClickListener {
        private final CreateAccountView activity;

        touClickListener(CreateAccountView activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity, MercuryWebView.class);
            intent.putExtra("title", "Terms of Use");
            intent.putExtra("url", activity.session.baseUrl + "/terms");
            // The click needs a non-null session for baseUrl. For example, a baseUrl of B yields
            // the URL B + "/terms".
            activity.startActivitySlideLeft(intent);
        }
    }

    static class privacyClickListener implements View.OnClickListener {
        private final CreateAccountView activity;

        privacyClickListener(CreateAccountView activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity, MercuryWebView.class);
            intent.putExtra("title", "Privacy Policy");
            intent.putExtra("url", activity.session.baseUrl + "/privacy");
            // The same pattern as the terms link, with "/privacy" appended to session.baseUrl.
            activity.startActivitySlideLeft(intent);
        }
    }

    static class createAccountClickListener implements View.OnClickListener {
        private final CreateAccountView activity;

        createAccountClickListener(CreateAccountView activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.sendAccountEmail(v);
        }
    }

    static class signInClickListener implements DialogInterface.OnClickListener {
        private final CreateAccountView activity;

        signInClickListener(CreateAccountView activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Sign In simply finishes this screen with the slide-right animation, returning to
            // whatever activity lies below it.
            finishWithSlideRight(activity);
        }
    }

    /**
     * Account e-mails have no counterpart in the program's cloud, so the request ends in the
     * screen's failure dialog.
     */
    static class SendEmailTask extends AsyncTask<Void, Void, Void> {
        /**
         * The activity reference is the task's only state; attach and detach swap it across
         * rotation.
         */
        private CreateAccountView activity;

        SendEmailTask(CreateAccountView activity, MercuryApplication app, AppState session,
                      String firstName, String lastName, String email) {
            this.activity = activity;
        }

        void attach(CreateAccountView activity) {
            this.activity = activity;
        }

        void detach() {
            this.activity = null;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The method returns at once, so onPostExecute follows on the UI thread almost
            // immediately.
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // activity is null while the task is detached for rotation or after the screen
            // finished; in that case the result is dropped.
            if (activity != null) {
                // The reference is cleared first, so a later retain does not carry a task that has
                // already completed.
                activity.sendEmailTask = null;
                activity.setLoading(View.GONE);
                activity.showDialogSafely(378);
            }
        }
    }
}
