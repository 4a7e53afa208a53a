/*
 * Sign-in screen that decides at start whether to show a splash while settings load, show a login
 * form, or go straight home. Sign-in runs either authenticate, which starts an AuthenticateTask,
 * or fetchSettings, which starts a SettingsTask. Both tasks hold a back-reference that is detached
 * when the activity finishes or rotates and reattached from a RetainedState in the next onCreate.
 * A finished SettingsTask leads to checkGeofence and then openHome, which starts polling, opens
 * LocationView and possibly a thermostat or program-offer screen, and finishes. Auth errors map
 * server codes to numbered message dialogs.
 */
package net.lanlatra.android.view;

import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.luxproducts.homecomfort.thermostat.R;

import java.util.Collections;
import java.util.Date;

import net.lanlatra.android.AppLog;
import net.lanlatra.android.AppState;
import net.lanlatra.android.DeviceInfo;
import net.lanlatra.android.MercuryApplication;
import net.lanlatra.android.appwidget.ThermostatWidgetPrefs;
import net.lanlatra.android.geofence.GeofenceManager;
import net.lanlatra.android.permission.PermissionResult;
import net.lanlatra.android.permission.PermissionUtil;
import net.lanlatra.android.services.AuthException;
import net.lanlatra.android.services.ConnectionException;
import net.lanlatra.android.services.PollingService;

/**
 * Prompts the user to sign in.
 */
public class Authentication extends AbstractFormView {
	
	static final String AUTH_TAG = Authentication.class.getSimpleName();

    /**
     * The session from peekSession when that is non-null, otherwise the one from getSession.
     */
    private AppState session;
    /**
     * Email stored in preferences; it prefills the form and decides whether sign-in can reuse the
     * existing token.
     */
    private String savedEmail;

	/**
	 * Which layout is on screen; null until showSplash or showLoginForm runs.
	 */
	private AuthState state;
	
	private TextView serverLabel;
	private EditText serverField;
	private EditText emailField;
	private EditText passwordField;
	private Button signInButton;
	private Button createAccountButton;
	private Button forgotPasswordButton;
	private TextView versionText;
	private ImageView poweredByImage;

	/**
	 * Non-null while an auth attempt runs, which also stops a second one starting; package-private
	 * so the task can clear it when done.
	 */
	AuthenticateTask authTask;
    SettingsTask settingsTask;
	
	private boolean canCreateAccount;
	private boolean showForgotPassword;

	/**
	 * Stays true only when peekSession found a session; then an existing token sends the user
	 * straight home without the splash.
	 */
	private boolean usingAlternateSession = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    	session = app.peekSession();
    	if (session == null) {
    		usingAlternateSession = false;
    		session = app.getSession();
    	}

    	this.savedEmail = app.getPrefs().getEmail();

    	// By default show the login form; if already signed in, load the settings
        final String changeMsg;
        AuthState restoredState = null;
        Object retained = getLastNonConfigurationInstance();
        // On rotation the running tasks are reattached so their results reach this instance, and
        // the previous state and status text are carried over.
        if (retained instanceof RetainedState) {
        	RetainedState retainState = (RetainedState) retained;
    		if (retainState.authTask != null) {
    			authTask = retainState.authTask;
    			authTask.attach(this);
    		}
    		if (retainState.settingsTask != null) {
    			settingsTask = retainState.settingsTask;
    			settingsTask.attach(this);
    		}
    		restoredState = retainState.state;
    		changeMsg = retainState.statusMessage;
        } else {
        	changeMsg = null;
        }

    	canCreateAccount = app.getAppTheme().showCreateAccount;
    	showForgotPassword = app.getAppTheme().showForgotPassword;

        // No token, or a restored login state, shows the form: with the spinner on if a task is
        // still running and with the server field if the state was SWITCH.
        if (session.authToken == null || restoredState == AuthState.LOGIN) {
        	showLoginForm(
        			authTask != null || settingsTask != null, 
        			restoredState == AuthState.SWITCH,
        			false);
        } else if (usingAlternateSession) {
    		// openHome finishes the activity, so the status and message handling below is skipped.
    		openHome();
    		return;
    	} else {
	        // A token on a freshly obtained session: show the splash while settings load.
	        showSplash();
	        fetchSettings();
        }

    	// Restores the status text kept across rotation; statusText is null if no layout has set
    	// it.
    	if (changeMsg != null && statusText != null) {
    		statusText.setText(changeMsg);
    	}

    	Bundle extras = getIntent().getExtras();
    	// A msg extra is shown through the same code-to-dialog mapping as server auth errors.
    	if (extras != null && extras.containsKey("msg")) {
    		showServerError(extras.getString("msg"));
    	}
	}

	@Override public void setContentView(int layoutResID) {
		try {
			super.setContentView(layoutResID);
		} catch (RuntimeException e) {
			// Only inflation failures whose message mentions WebView are logged and swallowed; any
			// other failure is rethrown.
			if (e.getMessage() != null && e.getMessage().contains("WebView")) {
				AppLog.info(AUTH_TAG, "Unable to load WebView. Ignoring.");
			} else {
				throw e;
			}
		}
	}

	/**
     * Sets the views for the splash screen.
     */
	private void showSplash() {
    	state = AuthState.SPLASH;
    	
    	setContentView(R.layout.splash_screen);
    	progressBar = (ProgressBar) findViewById(R.id.progress);
    	statusText = (TextView) findViewById(R.id.progress_message);
    	versionText = (TextView) findViewById(R.id.version);
    	// Shows the installed versionName, or Unknown if the package lookup fails.
    	try {
    		versionText.setText(this.getPackageManager()
					.getPackageInfo(this.getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			versionText.setText("Unknown");
		}
		// In landscape the top and right padding are cleared and the bottom padding cut to a
		// fifth.
		if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			versionText.setPadding(versionText.getPaddingLeft(), 0, 0, versionText.getPaddingBottom() / 5);
		}
    	poweredByImage = (ImageView) findViewById(R.id.powered_by);
    	poweredByImage.setVisibility(showBanner ? View.VISIBLE : View.INVISIBLE);

		// The branded logo is shown only when the theme has one and a cached bitmap exists.
		if (app.getAppTheme().hasBrandedLogo && app.getAppTheme().hasLogoUrl) {
			ImageView logoImage = (ImageView) findViewById(R.id.logo);
			Bitmap bitmap = app.getPrefs().getLogoBitmap();
			if (bitmap != null) {
				logoImage.setImageBitmap(scaleToWidth(bitmap));
			}
		}
	}

	/**
	 * Scales to the full screen width, keeping the aspect ratio; e.g. 200x100 on a 1080-pixel-wide
	 * screen gives 1080x540. The integer division truncates any fractional height.
	 */
	private Bitmap scaleToWidth(Bitmap bitmap) {
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int desiredWidth = metrics.widthPixels;
		int desiredHeight = desiredWidth * bitmap.getHeight() / bitmap.getWidth();
		return Bitmap.createScaledBitmap(bitmap, desiredWidth, desiredHeight, true);
	}

	/**
	 * Builds the form only when leaving SPLASH or the initial null state; later calls in LOGIN or
	 * SWITCH keep the layout and entered text and change only the server field, spinner and
	 * password. showServer chooses SWITCH only when the form is built.
	 */
	final void showLoginForm(boolean showLoading, boolean showServer, boolean hidePassword) {
		if (state == AuthState.LOGIN || state == AuthState.SWITCH) {
			// Leave the page alone, just show/hide the changed elements
		} else {
			if (showServer) {
				state = AuthState.SWITCH;
			} else {
				state = AuthState.LOGIN;
			}
	
			setContentView(R.layout.authentication);
	    	progressBar = (ProgressBar) findViewById(R.id.progress);
	    	statusText = (TextView) findViewById(R.id.progress_message);
	    	serverLabel = (TextView) findViewById(R.id.server_label);
	    	serverField = (EditText) findViewById(R.id.server);
	    	emailField = (EditText) findViewById(R.id.emailAddress);
	    	// Prefills only an empty field, so text the platform restored after rotation is kept.
	    	if (emailField.getEditableText().length() == 0 && savedEmail != null) {
	    		emailField.setText(savedEmail);
	    	}
			passwordField = (EditText) findViewById(R.id.password);
			if (passwordField.getEditableText().length() == 0 && session.authToken != null) {
				// Fills an empty password field with a fixed string when a token exists; with the
				// saved email unchanged, sign-in goes through fetchSettings and this text is not
				// sent.
				passwordField.setText("abcdefghijklmnop");
			}
	
			passwordField.setOnEditorActionListener(new EditorActionListener(this));
	    	
	    	signInButton = (Button) findViewById(R.id.signInButton);
	    	signInButton.setOnClickListener(new SignInClickListener(this));
	
	    	createAccountButton = (Button) findViewById(R.id.createAccountButton);
	    	createAccountButton.setVisibility(canCreateAccount ? View.VISIBLE : View.GONE);
	    	createAccountButton.setOnClickListener(new CreateAccountClickListener(this));
	    	
	    	forgotPasswordButton = (Button) findViewById(R.id.forgotPasswordButton);
	    	forgotPasswordButton.setVisibility(showForgotPassword ? View.VISIBLE : View.GONE);
	    	// With the create-account button gone, the forgot-password button's left margin is
	    	// zeroed.
	    	if (!canCreateAccount && showForgotPassword) {
	    		LinearLayout.LayoutParams params = 
	    			(LinearLayout.LayoutParams) forgotPasswordButton.getLayoutParams();
	    		params.leftMargin = 0;
	    		forgotPasswordButton.setLayoutParams(params);
	    	}
	    	forgotPasswordButton.setOnClickListener(new ForgotPasswordClickListener(Authentication.this));
	    	
    		headerImage = (ImageView) findViewById(R.id.header);
    		footerImage = (ImageView) findViewById(R.id.footer);

    		if (app.getAppTheme().hasBrandedLogo && app.getAppTheme().hasLogoUrl) {
    			Bitmap bitmap = app.getPrefs().getLogoBitmap();
    			if (bitmap != null) {
    				headerImage.setImageBitmap(scaleToWidth(bitmap));
    			}
			}

			updateVisibility();
		}
		
    	// The server field is shown here but never hidden; onSignInClick hides it after use.
    	if (showServer) {
    		serverLabel.setVisibility(View.VISIBLE);
    		serverField.setVisibility(View.VISIBLE);
    		serverField.setText(session.server);
    	}
    	
    	// Show the progress indicator while a task is running
    	setLoading(showLoading ? View.VISIBLE : View.GONE);
    	
    	// Clear the entered password if requested
    	if (hidePassword) {
        	// Clears the password even when the existing layout was kept.
        	passwordField.setText("");
    	}
    }
    
    private void onSignInClick(View view) {
    	//hide the keyboard
    	InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    	imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    	
    	// A visible server field is applied through switchServer before signing in, then hidden,
    	// and the state drops back to LOGIN.
    	if (serverField.getVisibility() == View.VISIBLE) {
    		// Use the server value from the text field
    		DeviceInfo.switchServer(serverField.getText().toString(), this, session);

    		// Don't show this field again unless they switch servers again
    		serverLabel.setVisibility(View.GONE);
    		serverField.setVisibility(View.GONE);
    		state = AuthState.LOGIN;
    	}
    	
    	// The saved email (case ignored) with an existing token skips authentication and only
    	// reloads settings; any other email authenticates.
    	if (session.authToken != null && emailField.getText().toString().equalsIgnoreCase(savedEmail)) {
    		fetchSettings();
    	} else {
    		authenticate();
    	}
	}
    
	private void authenticate() {
    	String email = emailField.getText().toString();
    	String password = passwordField.getText().toString();
    	
		// Authenticate the user
    	statusText.setText("Authenticating...");
    	setLoading(View.VISIBLE);
    	// A non-null result ends the attempt here without a task: true shows dialog 107 and the
    	// plain form, false shows the form with the server field, and both clear the password.
    	// Only null starts an AuthenticateTask.
    	Boolean serverChanged = DeviceInfo.authenticate(email, password, this, session);
		if (serverChanged != null) {
    		if (serverChanged.booleanValue()) {
    			showDialogSafely(107);	// Server switched successfully
    			showLoginForm(false, false, true);
        	} else {
    			showLoginForm(false, true, true);
        	}
    		if (state != AuthState.SPLASH) {
    			emailField.setText("");
    		}
    	} else if (authTask == null) {
    		// Execute the authentication attempt asynchronously
    		AppLog.info(AUTH_TAG, "executing AuthenticateTask");
	    	authTask = new AuthenticateTask(this, app, session, email);
	    	authTask.execute(password);
    	}
	}

    final void fetchSettings() {
		statusText.setText("Retrieving your settings...");
		setLoading(View.VISIBLE);
		
		// Status and spinner are set on every call, but a task already running is not restarted.
		if (settingsTask == null) {
    		// Execute the server call asynchronously
    		AppLog.info(AUTH_TAG, "executing GetSettingsTask");
			settingsTask = new SettingsTask(this, app, session);
			settingsTask.execute((Void[]) null);
		}
    }

    /**
     * With saved geofence regions and no location permission the method returns without opening
     * home; with no regions, or with permission, it opens home.
     */
    final void checkGeofence() {
        // If they've got a geofence set, check if the OS will let us use it
        if (GeofenceManager.getRegions(this).size() > 0) {
            if (!PermissionUtil.hasLocationPermission(this)) {
                return;
            }
        }
		openHome();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // GRANTED opens home; NOT_GRANTED shows dialog 88881 and starts geofence monitoring; any
        // other result does nothing.
        PermissionResult result = PermissionUtil.getPermissionResult(requestCode, grantResults);
        if (result == PermissionResult.GRANTED) {
            openHome();
        } else if (result == PermissionResult.NOT_GRANTED) {
            showDialogSafely(88881);
            GeofenceManager.startMonitoring(this);
        }
    }

    final void openHome() {
        // Starts background polling and the settings, sync and location refreshes before this
        // screen closes.
        PollingService.startPolling(this);

    	app.getAllSettings(true, false, false, true);
    	app.requestSync(false);

    	app.requestLocationRefresh();
    	
	    // If we're using a branded logo and it hasn't been refreshed recently,
	    // fetch it from the server.
        if (app.getAppTheme().hasBrandedLogo) {
        	Date logoDate = app.getPrefs().getLogoDate();
        	Date now = new Date();
        	// Seven days in milliseconds: 7*24*60*60*1000 = 604,800,000, which fits in an int. A
        	// missing logo date also triggers a fetch.
        	Date oneWeekAgo = new Date(now.getTime() - 7 * 24 * 60 * 60 * 1000);
			if (logoDate == null || logoDate.before(oneWeekAgo)) {
				AppLog.info(AUTH_TAG, "Checking for branded logo");
				app.fetchBrandedLogo();
			}
		}

       Intent home = new Intent(this, LocationView.class);
       // CLEAR_TOP closes any activities above an existing LocationView instead of stacking
       // another one.
       home.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
       startActivity(home);

       String uuid = null;
       Bundle params = getIntent().getExtras();
       // A launch from a home-screen widget carries appWidgetId, and that widget's saved uuid
       // picks the thermostat; otherwise the last uuid in preferences does.
       if (params != null && params.getInt("appWidgetId", AppWidgetManager.INVALID_APPWIDGET_ID) != AppWidgetManager.INVALID_APPWIDGET_ID) {
	       int appWidgetId = params.getInt("appWidgetId", AppWidgetManager.INVALID_APPWIDGET_ID);
	       ThermostatWidgetPrefs widgetPrefs = new ThermostatWidgetPrefs(this, appWidgetId);
	       uuid = widgetPrefs.getUuid();
	       FlurryAgent.logEvent("Launched app from Thermostat Widget");
       } else {
    	   uuid = app.getPrefs().getUuid();
       }
       // A pending program offer wins over the thermostat screen and the flag is cleared so it is
       // pushed once.
       if (app.getAppTheme().hasProgramOffers && session.programOfferPending) {
   		AppLog.info(AUTH_TAG, "launching program offer for programId = " + session.programId);
   		FlurryAgent.logEvent("Program offer pushed", Collections.singletonMap("programId", session.programId));
   		session.programOfferPending = false;
    	Intent programOffers = new Intent(this, ProgramOffersWidgetView.class);
		programOffers.putExtra("showNotNow", true);
   		startActivity(programOffers);
       } else if (uuid != null) {
    	   AppLog.info(AUTH_TAG, "skipping to ThermostatView, uuid = " + uuid);
	       Intent thermostatView = new Intent(this, ThermostatView.class);
	       thermostatView.putExtra("uuid", uuid);
	       startActivity(thermostatView);
       }
       
       overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
       // Finishing removes sign-in from the back stack.
       finish();
    }
    
    // When finishing, detach running tasks so they don't call back later.
    @Override
    public void onPause() {
    	// On a rotation isFinishing is false and the tasks stay attached until
    	// onRetainNonConfigurationInstance detaches them.
    	if (this.isFinishing()) {
	    	if (authTask != null) {
	    		authTask.detach();
	    	}
	        if (settingsTask != null) {
	        	settingsTask.detach();
	        }
    	}
    	super.onPause();
    }

    @Override
	public Object onRetainNonConfigurationInstance() {
    	// Tasks are detached before the handover, so a result that arrives while no instance is
    	// attached is ignored by onPostExecute.
    	if (authTask != null) {
    		authTask.detach();
    	}
        if (settingsTask != null) {
        	settingsTask.detach();
        }
        
        RetainedState retainState = new RetainedState();
        retainState.authTask = authTask;
        retainState.settingsTask = settingsTask;
        retainState.state = state;
        // statusText is null before any layout has set it, and then no message is carried over.
        if (statusText != null) {
        	retainState.statusMessage = statusText.getText().toString();
        }
        return retainState;
    }

    /**
     * AuthException goes through the server-code mapping, ConnectionException to
     * showConnectionError, anything else to the unexpected-error dialog.
     */
    private void handleAuthError(Throwable t) {
        String msg = t.getMessage();
        if (t instanceof AuthException) {
        	showServerError(msg);
        	FlurryAgent.logEvent("Authentication error dialog displayed");
        } else if (t instanceof ConnectionException) {
        	showConnectionError(msg);
        } else {
            showDialogSafely(106);	// Unexpected error
            FlurryAgent.logEvent("Authentication error dialog displayed");
        }
    }

	private void showServerError(String msg) {
		// Unknown codes, including a null message, fall through to dialog 106.
		if ("ERROR_INVALIDEMAIL".equals(msg) 
				|| "ERROR_INVALIDPASSWORD".equals(msg) 
				|| "ERROR_INVALIDEMAILPASSWORDCOMBINATION".equals(msg)
				|| "INVALID_SESSION_KEY".equals(msg)) {
			// Don't differentiate between email, password, or combination
	    	showDialogSafely(100);	// Unable to sign in
		} else if ("ERROR_TOOMANYFAILS".equals(msg)) {
			showDialogSafely(101);	// Too many failed login attempts
		} else if ("ERROR_ACCOUNTLOCKOUT".equals(msg)) {
			showDialogSafely(102);	// Account locked out
		} else if ("ERROR_IPLOCKEDOUT".equals(msg)) {
			showDialogSafely(103);	// IP address locked out
        } else if ("ERROR_PASSWORDRESET".equals(msg)) {
    		showDialogSafely(104);	// Password reset
        } else if ("EXPIRED_SESSION_KEY".equals(msg)) {
    		showDialogSafely(105);	// session expired
        } else {
	    	showDialogSafely(106);	// Unexpected error
        }
	}

    @Override
    protected Dialog onCreateDialog(int id) {

		// Each listed id fills both title and message; any other id leaves them null and goes to
		// the superclass.
		String title = null;
    	String message = null;
        switch (id) {
        	case 100: // Authentication error:
        		title = this.getString(R.string.SIGN_IN_ERROR_TITLE);
        		message = this.getString(R.string.UNABLE_TO_SIGN_IN);
        		break;
        	case 101: // too many failed attempts
        		title = this.getString(R.string.SIGN_IN_ERROR_TITLE);
        		message = this.getString(R.string.ACCOUNT_LOCKED_OUT_RESET);
        		break;
        	case 102: // account locked out
        		title = this.getString(R.string.SIGN_IN_ERROR_TITLE);
        		message = this.getString(R.string.ACCOUNT_LOCKED_OUT);
        		break;
        	case 103: // IP locked out
        		title = this.getString(R.string.SIGN_IN_ERROR_TITLE);
        		message = this.getString(R.string.IP_ADDRESS_LOCKED_OUT);
        		break;
        	case 104: // password reset
        		title = this.getString(R.string.SIGN_IN_ERROR_TITLE);
        		message = this.getString(R.string.PASSWORD_RESET);
        		break;
        	case 105: // session expired
        		title = this.getString(R.string.SIGN_IN_ERROR_TITLE);
        		message = this.getString(R.string.SESSION_EXPIRED);
        		break;
        	case 106: // Unexpected error
	    		title = this.getString(R.string.ERROR_TITLE);
	    		message = this.getString(R.string.UNEXPECTED_ERROR);
    			break;
        	case 107: // server switched
        		title = this.getString(R.string.SERVER_SWITCHED_TITLE);
        		message = this.getString(R.string.SERVER_SWITCHED);
        		break;
			case 88881: // location permission not granted
                title = getString(R.string.location_permission_not_granted_title);
                message = getString(R.string.location_permission_not_granted_message);
                new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> task) {
                        checkGeofence();
                    }
                };
                break;
        }

		Dialog dialog = null;
    	if (title != null && message != null) {
    		// Replaces the %LOGIN% token in the message with the word email; % is not special in
    		// the regex.
    		message = (message).replaceAll("%LOGIN%", "email");
    		if (dialog == null) {
    			dialog = createMessageDialog(title, message);
    		}

			return dialog;
    	}
        
        return super.onCreateDialog(id);
    }

	/**
	 * SPLASH is the loading screen, LOGIN the form, SWITCH the form with the server field shown.
	 */
	enum AuthState { SPLASH, LOGIN, SWITCH }

	/**
	 * Carried through the platform from onRetainNonConfigurationInstance to the next onCreate.
	 */
	static class RetainedState {
		AuthenticateTask authTask;
		SettingsTask settingsTask;
		AuthState state;
		String statusMessage;
	}

	static class EditorActionListener implements TextView.OnEditorActionListener {
		private final Authentication activity;

		EditorActionListener(Authentication activity) {
			this.activity = activity;
		}

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			// Any editor action on the password field, not only Done, signs in, and returning true
			// consumes the event.
			activity.onSignInClick(v);
			return true;
		}
	}

	static class SignInClickListener implements View.OnClickListener {
		private final Authentication activity;

		SignInClickListener(Authentication activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.onSignInClick(v);
		}
	}

	static class CreateAccountClickListener implements View.OnClickListener {
		private final Authentication activity;

		CreateAccountClickListener(Authentication activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.startActivitySlideLeft(new Intent(activity, CreateAccountView.class));
		}
	}

	static class ForgotPasswordClickListener implements View.OnClickListener {
		private final Authentication activity;

		ForgotPasswordClickListener(Authentication activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.startActivitySlideLeft(new Intent(activity, ResetPasswordView.class));
		}
	}

	/**
	 * E-mail and password sign-in has no counterpart in the program's cloud (it signs in through
	 * AppAuth), so the attempt ends in the screen's connection-error path.
	 */
	static class AuthenticateTask extends AsyncTask<String, Void, Throwable> {
		private Authentication activity;

		AuthenticateTask(Authentication activity, MercuryApplication app, AppState session, String email) {
			this.activity = activity;
		}

		void attach(Authentication activity) {
			this.activity = activity;
		}

		void detach() {
			this.activity = null;
		}

		@Override
		protected Throwable doInBackground(String... password) {
			return new ConnectionException("CONNECTION_ERROR");
		}

		@Override
		protected void onPostExecute(Throwable error) {
			// With no activity attached the result is dropped; otherwise the form is restored, the
			// task slot cleared and the error reported.
			if (activity != null) {
				activity.authTask = null;
				activity.showLoginForm(false, false, false);
				activity.handleAuthError(error);
			}
		}
	}

	/**
	 * Loads the account's locations and thermostats, then continues to the home screen.
	 */
	static class SettingsTask extends AsyncTask<Void, Void, Void> {
		private Authentication activity;
		private final MercuryApplication app;

		SettingsTask(Authentication activity, MercuryApplication app, AppState session) {
			this.activity = activity;
			this.app = app;
		}

		void attach(Authentication activity) {
			this.activity = activity;
		}

		void detach() {
			this.activity = null;
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Runs off the main thread, so the settings load does not block the splash screen.
			app.getAllSettings(false, true);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Clearing settingsTask lets a later fetchSettings start a new load; checkGeofence
			// then decides whether to open home.
			if (activity != null) {
				activity.settingsTask = null;
				activity.checkGeofence();
			}
		}
	}
}
