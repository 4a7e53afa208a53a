/*
 * The account and settings screen. onCreate binds each row, shows or hides the optional rows from
 * settings flags, and attaches one click listener per row. initHeader shows the stored temperature
 * unit and widget refresh interval; it runs on every resume and after any broadcast other than an
 * auth exception. The web rows open MercuryWebView on paths under the session base URL, with the
 * token attached. Adding from the network needs Wi-Fi and confirmation before a SearchTask starts.
 * A new refresh interval is saved and both widget providers are rescheduled.
 */
package net.lanlatra.android.view;

import android.app.AlertDialog;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.luxproducts.homecomfort.thermostat.R;

import java.util.HashMap;
import java.util.Map;

import net.lanlatra.android.appwidget.ConfigUtils;
import net.lanlatra.android.appwidget.IntervalChangeListener;
import net.lanlatra.android.appwidget.LocationWidgetProvider;
import net.lanlatra.android.appwidget.ThermostatWidgetProvider;
import net.lanlatra.android.lux.AddLuxDeviceActivity;

public class ProfileView extends AddDeviceSearchingActivity implements IntervalChangeListener {

    static final String TAG = ProfileView.class.getSimpleName();

    RadioGroup unitsRadio;
    private TextView emailView;
    private RelativeLayout signOutRow;
    private TextView versionView;
    private RelativeLayout addFromNetworkRow;
    private RelativeLayout supportRow;
    private RelativeLayout unitsRow;
    private RelativeLayout rateAppRow;
    private RelativeLayout creditsRow;
    private RelativeLayout addThermostatRow;
    private RelativeLayout privacyPolicyRow;
    private RelativeLayout termsRow;
    private RelativeLayout offersRow;
    private TextView widgetsHeaderView;
    private RelativeLayout intervalRow;
    private TextView selectedIntervalView;
    /**
     * A copy of the widget refresh interval in the form ConfigUtils uses. It is loaded in
     * onCreate, replaced in onIntervalChanged, and shown by initHeader.
     */
    private int refreshInterval;
    private RelativeLayout findContractorRow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a session the method returns before the layout or any field is set.
        if (session == null) {
            return;
        }
        setContentView(R.layout.profile_view);

        emailView = (TextView) findViewById(R.id.email_address);
        signOutRow = (RelativeLayout) findViewById(R.id.sign_out);
        unitsRadio = (RadioGroup) findViewById(R.id.unitsRadio);
        versionView = (TextView) findViewById(R.id.version);
        
        supportRow = (RelativeLayout) findViewById(R.id.support);
        supportRow.setOnClickListener(new SupportClickListener(this));

        findContractorRow = (RelativeLayout) findViewById(R.id.find_a_contractor);
        // Each optional row takes its visibility from a settings flag. GONE removes the row from
        // the layout entirely rather than leaving a gap.
        findContractorRow.setVisibility((settings.findContractorEnabled) ? View.VISIBLE : View.GONE);
        findContractorRow.setOnClickListener(new FindContractorClickListener(this));

        rateAppRow = (RelativeLayout) findViewById(R.id.rate_our_app);
        rateAppRow.setVisibility((settings.rateAppEnabled) ? View.VISIBLE : View.GONE);
        rateAppRow.setOnClickListener(new RateAppClickListener(this));

        unitsRow = (RelativeLayout) findViewById(R.id.units_row);
        unitsRow.setVisibility((settings.unitsEnabled) ? View.VISIBLE : View.GONE);

        offersRow = (RelativeLayout) findViewById(R.id.offers_row);
        offersRow.setVisibility((settings.offersEnabled) ? View.VISIBLE : View.GONE);
        // When offers are disabled the units row loses its bottom margin, and its other three
        // margins are kept. The cast assumes the row's parent is a LinearLayout.
        if (!settings.offersEnabled) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) unitsRow.getLayoutParams();
            params.setMargins(
                    params.leftMargin,
                    params.topMargin,
                    params.rightMargin,
                    0);
            unitsRow.setLayoutParams(params);
        }
        offersRow.setOnClickListener(new OffersClickListener(this));

        creditsRow = (RelativeLayout) findViewById(R.id.credits);
        creditsRow.setOnClickListener(new CreditsClickListener(this));

        addFromNetworkRow = (RelativeLayout) findViewById(R.id.add_from_network);
        addFromNetworkRow.setVisibility((settings.addFromNetworkEnabled) ? View.VISIBLE : View.GONE);
        addFromNetworkRow.setOnClickListener(new AddFromNetworkClickListener(this));

        addThermostatRow = (RelativeLayout) findViewById(R.id.add_thermostat);
        addThermostatRow.setVisibility((settings.addThermostatEnabled) ? View.VISIBLE : View.GONE);
        addThermostatRow.setOnClickListener(new AddThermostatClickListener(this));

        privacyPolicyRow = (RelativeLayout) findViewById(R.id.privacy_policy);
        privacyPolicyRow.setOnClickListener(new PrivacyPolicyClickListener(this));

        termsRow = (RelativeLayout) findViewById(R.id.terms);
        termsRow.setOnClickListener(new TermsClickListener(this));

        // The email comes from app.peekSession() rather than the session field used elsewhere in
        // this screen.
        emailView.setText(app.peekSession().getEmail());
        signOutRow.setOnClickListener(new SignOutClickListener(this));

        widgetsHeaderView = (TextView) findViewById(R.id.widgets_header);
        widgetsHeaderView.setVisibility((settings.widgetsEnabled) ? View.VISIBLE : View.GONE);

        intervalRow = (RelativeLayout) findViewById(R.id.interval_row);
        intervalRow.setVisibility((settings.widgetsEnabled) ? View.VISIBLE : View.GONE);
        selectedIntervalView = (TextView) intervalRow.findViewById(R.id.selected_interval);
        intervalRow.setOnClickListener(new IntervalRowClickListener(this));

        try {
            // The version shown is the installed package's versionName. "Unknown" appears only if
            // the package lookup fails.
            versionView.setText(getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            versionView.setText("Unknown");
        }
        // ConfigUtils.DEFAULT_INTERVAL is passed as the default value for this lookup.
        refreshInterval = app.peekSession().getRefreshInterval(ConfigUtils.DEFAULT_INTERVAL);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-running initHeader on each resume shows a unit or interval that was changed while the
        // screen was in the background.
        initHeader();
    }


    final void initHeader() {
        // The listener is detached while the radio is set from the session. Otherwise check()
        // would run UnitsCheckedChangeListener, which saves the unit and sends a refresh
        // broadcast. That broadcast reaches ProfileRefreshReceiver, which calls initHeader again.
        unitsRadio.setOnCheckedChangeListener(null);
        // A false temperatureUnit means Fahrenheit and true means Celsius, matching how
        // UnitsCheckedChangeListener sets it.
        if (!session.temperatureUnit) {
            unitsRadio.check(R.id.fRadio);
        } else {
            unitsRadio.check(R.id.cRadio);
        }
        unitsRadio.setOnCheckedChangeListener(new UnitsCheckedChangeListener(this));
        selectedIntervalView.setText(ConfigUtils.intervalLabel(refreshInterval));
    }

    @Override
    public void onIntervalChanged(int interval) {
        Map<String, String> params = new HashMap<>();
        params.put("interval", interval + "");
        FlurryAgent.logEvent("Changed Widget Refresh Interval", params);
        refreshInterval = interval;
        app.peekSession().setRefreshInterval(interval);
        initHeader();
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        LocationWidgetProvider.scheduleUpdates(this, appWidgetManager);
        ThermostatWidgetProvider.scheduleUpdates(this, appWidgetManager);
    }

    final boolean isNetworkConnected() {
        // Only the Wi-Fi network's state is checked, so a mobile data connection counts as not
        // connected.
        return ((ConnectivityManager) getSystemService(
                Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnected();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Id 401 is the untitled "no Wi-Fi" message. Id 402 asks for confirmation: its positive
        // button starts the search, and its negative button has no listener, so it only closes the
        // dialog. Id 403 is the interval picker, with this activity as its IntervalChangeListener.
        // Other ids go to the base class.
        return id == 401 ?
                createMessageDialog(null,
                        getResources().getString(R.string.profile_no_wifi_dialog_message))
                : id == 402 ?

                new AlertDialog.Builder(this)
                        .setTitle(getResources().getString(R.string.profile_add_from_network_dialog_title))
                        .setMessage(getResources().getString(R.string.profile_add_from_network_dialog_message))
                        .setPositiveButton(getResources().getString(R.string.profile_add_from_network_dialog_positive),
                                new AddFromNetworkDialogListener(this))
                        .setNegativeButton(getResources().getString(R.string.profile_add_from_network_dialog_negative),
                                null)
                        .create()
                 :
                        id == 403 ?
                                ConfigUtils.createIntervalDialog(this, this) :

                                super.onCreateDialog(id);
    }


    @Override
    protected void onSessionReady() {
        // The receiver is added only once the session exists, because both of its branches use the
        // session.
        receiverHelper.addListener(new ProfileRefreshReceiver(this));
    }

    static class SupportClickListener implements View.OnClickListener {
        private final ProfileView activity;

        SupportClickListener(ProfileView activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity, MercuryWebView.class);
            intent.putExtra("title", "Support");
            // The URL is built from session.baseUrl, so MercuryWebView's origin check normally
            // passes and the token is sent.
            intent.putExtra("url", activity.session.baseUrl + "/support");
            intent.putExtra("authenticated", true);
            activity.startActivitySlideLeft(intent);
        }
    }

    static class TermsClickListener implements View.OnClickListener {
        private final ProfileView activity;

        TermsClickListener(ProfileView activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity, MercuryWebView.class);
            intent.putExtra("title", "Terms of Use");
            // As with Support, the token is sent because this page is under the session base URL.
            intent.putExtra("url", activity.session.baseUrl + "/terms");
            intent.putExtra("authenticated", true);
            activity.startActivitySlideLeft(intent);
        }
    }

    static class PrivacyPolicyClickListener implements View.OnClickListener {
        private final ProfileView activity;

        PrivacyPolicyClickListener(ProfileView activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(activity, MercuryWebView.class);
            intent.putExtra("title", "Privacy Policy");
            // This page is also opened with the token, for the same reason.
            intent.putExtra("url", activity.session.baseUrl + "/privacy");
            intent.putExtra("authenticated", true);
            activity.startActivitySlideLeft(intent);
        }
    }

    static class FindContractorClickListener implements View.OnClickListener {
        private final ProfileView activity;

        FindContractorClickListener(ProfileView activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.startActivitySlideLeft(new Intent(activity, FindAContractorView.class));
        }
    }

    static class OffersClickListener implements View.OnClickListener {
        private final ProfileView activity;

        OffersClickListener(ProfileView activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.startActivitySlideLeft(new Intent(activity, ProgramOffersSettingsView.class));
        }
    }

    static class CreditsClickListener implements View.OnClickListener {
        private final ProfileView activity;

        CreditsClickListener(ProfileView activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.startActivitySlideLeft(new Intent(activity, AboutView.class));
        }
    }

    static class AddThermostatClickListener implements View.OnClickListener {
        private final ProfileView activity;

        AddThermostatClickListener(ProfileView activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.startActivitySlideLeft(new Intent(activity, AddLuxDeviceActivity.class));
        }
    }

    static class RateAppClickListener implements View.OnClickListener {
        private final ProfileView activity;

        RateAppClickListener(ProfileView activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            FlurryAgent.logEvent("Button pressed: Rate our app");
            // The market scheme hands the request to an app-store app, with this app's own package
            // name as the details id.
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + activity.getPackageName())));
        }
    }

    static class AddFromNetworkClickListener implements View.OnClickListener {
        private final ProfileView activity;

        AddFromNetworkClickListener(ProfileView activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Thermostats on the network can only be found over Wi-Fi.
            activity.showDialogSafely(activity.isNetworkConnected() ? 402 : 401);
        }
    }

    static class AddFromNetworkDialogListener implements DialogInterface.OnClickListener {
        private final ProfileView activity;

        AddFromNetworkDialogListener(ProfileView activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Dialog 500 is shown before the SearchTask starts. The task is kept in searchState, a
            // field of the base class.
            activity.showDialogSafely(500);
            activity.searchState = new SearchTask(activity);
            activity.searchState.execute();
        }
    }

    static class SignOutClickListener implements View.OnClickListener {
        private final ProfileView activity;

        SignOutClickListener(ProfileView activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            FlurryAgent.logEvent("Button pressed: Sign Out");
            // The sign-out call passes null as its only argument.
            activity.signOutAndRestart(null);
        }
    }

    static class IntervalRowClickListener implements View.OnClickListener {
        private final ProfileView activity;

        IntervalRowClickListener(ProfileView activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.showDialogSafely(403);
        }
    }

    static class UnitsCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
        private final ProfileView activity;

        UnitsCheckedChangeListener(ProfileView activity) {
            this.activity = activity;
        }

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Any checked id other than the Celsius radio is stored as Fahrenheit (false). The
            // value goes to the session and then to the app preferences.
            activity.session.temperatureUnit = checkedId == R.id.cRadio;
            activity.app.getPrefs().setCelsius(activity.session.temperatureUnit);
            FlurryAgent.logEvent(activity.session.temperatureUnit ? "Changed units to Celsius" : "Changed units to Fahrenheit");
            // The broadcast uses the refresh action that PollingActivity registers, so screens
            // listening for it redraw in the new unit.
            activity.sendBroadcast(new Intent("RadioThermostat.com.REFRESH_VIEW_BROADCAST_SIGNAL"));
        }
    }

    /**
     * Signs the screen out on an auth exception broadcast; any other broadcast shows the session's
     * settings again.
     */
    static class ProfileRefreshReceiver implements ReceiverHelper.Listener {
        private final ProfileView activity;

        ProfileRefreshReceiver(ProfileView activity) {
            this.activity = activity;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("RadioThermostat.com.AUTH_EXCEPTION_BROADCAST_SIGNAL".equals(intent.getAction())) {
                activity.handleAuthException(intent);
            } else {
                activity.initHeader();
            }
        }
    }
}
