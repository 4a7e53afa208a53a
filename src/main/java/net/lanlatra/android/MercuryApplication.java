/*
 * Holds the process-wide services that screens, widgets and receivers reach through the
 * application context: one API client, a cached thread pool, the stored preferences, a lazily
 * built session and two read/write locks. Each thermostat or location change is wrapped in a
 * command object that gets the session, the client, this application and one or both locks, and
 * runs on the pool. Settings reads are kept as futures, so a new read can be skipped while one is
 * unfinished, and each change sent through executeCommand cancels unfinished reads. onCreate
 * builds the pool, client, locks and theme settings that the other methods use.
 */
package net.lanlatra.android;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.os.Build;

import com.privomex.xivley.api.ApiClient;

import com.crashlytics.android.Crashlytics;
import com.flurry.android.FlurryAgent;
import com.luxproducts.homecomfort.thermostat.R;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import net.lanlatra.android.geofence.BaseTransitionHandler;
import net.lanlatra.android.geofence.GeofenceTransitionsReceiver;
import net.lanlatra.android.geofence.MonitoredRegion;
import net.lanlatra.android.model.BatteryProfile;
import net.lanlatra.android.model.FanMode;
import net.lanlatra.android.model.HumidityMode;
import net.lanlatra.android.model.Location;
import net.lanlatra.android.model.LuxControlLock;
import net.lanlatra.android.model.Schedule;
import net.lanlatra.android.model.ThermostatMode;
import net.lanlatra.android.services.ConnectionException;
import net.lanlatra.android.services.ServiceFactory;
import net.lanlatra.android.services.api.ApiListener;
import net.lanlatra.android.services.commands.AppCommand;
import net.lanlatra.android.services.commands.ChangeOp;
import net.lanlatra.android.services.commands.ChangesCommand;
import net.lanlatra.android.services.commands.CheckAppStateCommand;
import net.lanlatra.android.services.commands.GetAllSettingsCommand;
import net.lanlatra.android.services.commands.LocationRefreshCommand;
import net.lanlatra.android.services.commands.LocationUpdateTask;
import net.lanlatra.android.services.commands.RequestLocationRefreshCommand;
import net.lanlatra.android.services.commands.RequestSyncCommand;
import net.lanlatra.android.services.commands.RequestUpdateCommand;
import net.lanlatra.android.services.commands.SendLocationCommand;
import net.lanlatra.android.services.commands.SetAllowedModesCommand;
import net.lanlatra.android.services.commands.SetBatteryProfileCommand;
import net.lanlatra.android.services.commands.SetCoordinatesCommand;
import net.lanlatra.android.services.commands.SetFanModeCommand;
import net.lanlatra.android.services.commands.SetFlagCommand;
import net.lanlatra.android.services.commands.SetHoldCommand;
import net.lanlatra.android.services.commands.SetHumidityCommand;
import net.lanlatra.android.services.commands.SetIntCommand;
import net.lanlatra.android.services.commands.SetLuxControlLockCommand;
import net.lanlatra.android.services.commands.SetModeAndForceCommand;
import net.lanlatra.android.services.commands.SetModeCommand;
import net.lanlatra.android.services.commands.SetOptionCommand;
import net.lanlatra.android.services.commands.SetScheduleCommand;
import net.lanlatra.android.services.commands.SetStringCommand;
import net.lanlatra.android.services.commands.SetTemperatureCommand;
import net.lanlatra.android.services.commands.SyncCommand;
import net.lanlatra.android.services.commands.SyncThermostatsCommand;

public class MercuryApplication extends Application {
    static final String TAG = MercuryApplication.class.getSimpleName();
    /**
     * Set in onCreate from the package's debuggable flag. It is static so code without this
     * instance can read it. It picks the analytics key and skips crash reporting in debug builds.
     */
    public static boolean isDebug;
    private ApiClient api;
    private ExecutorService executor;
    private String userAgent;
    private AppSettings appTheme;

    /**
     * Futures of submitted settings reads. The wrapper makes single calls thread-safe, but walking
     * the list still needs the list's own lock, which is why both loops below hold synchronized
     * (pendingFutures). Finished futures are removed only in executeCommand.
     */
    private List<Future<?>> pendingFutures = Collections.synchronizedList(new ArrayList<Future<?>>());

    private AppData prefs;
    private AppState session;
    /**
     * Shared by commands. dataLock goes to every command sent through executeCommand and to the
     * settings read. settingsLock goes to the settings read, both sync commands, and the mode,
     * hold, fan, flag, string and change-set commands.
     */
    private ReentrantReadWriteLock dataLock;
    private ReentrantReadWriteLock settingsLock;
    private PendingIntent geofencePendingIntent;
    private FirmwareUpdater updater;

    @Override
    public void onCreate() {
        super.onCreate();


        // A non-zero result of the mask means the installed package was built debuggable.
        isDebug = (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));

        prefs = new AppData(this);

        // A cached pool starts a new thread whenever no idle one is free, so commands are not
        // queued behind each other and can run at the same time.
        executor = Executors.newCachedThreadPool();
        // The client is built with the user agent, so getUserAgent runs and caches its string
        // here.
        api = ServiceFactory.createApiClient(getUserAgent());
        dataLock = new ReentrantReadWriteLock();
        settingsLock = new ReentrantReadWriteLock();

        // Theme settings are read from the attributes of the theme that the manifest declares for
        // this package. The TypedArray is recycled once AppSettings has been built from it.
        try {
            final PackageManager packageManager = getPackageManager();
            PackageInfo info = packageManager.getPackageInfo(getPackageName(), PackageManager.GET_META_DATA);
            TypedArray a = obtainStyledAttributes(info.applicationInfo.theme, AttrIds.themeAttrs);
            appTheme = new AppSettings(this, a);
            a.recycle();
        } catch (PackageManager.NameNotFoundException e) {
            AppLog.log(TAG, "Error loading theme resource from package info");
        }

        FlurryAgent.setLogEnabled(false);
        FlurryAgent.setCaptureUncaughtExceptions(false);
        FlurryAgent.setReportLocation(false);
        // Release builds report with the key from the theme settings. Debug builds use a separate
        // development key from resources.
        if(!MercuryApplication.isDebug) {
            FlurryAgent.init(this, appTheme.flurryApiKey);
        } else {
            // Just for development mode
            FlurryAgent.init(this, getString(R.string.flurryDevModeApiKey));
        }

        // Crash reporting is started only for builds that are not debuggable.
        if(!MercuryApplication.isDebug) {
            // Set up Fabric Crashlytics
            Fabric.with(this, new Crashlytics());
        }
    }

    public AppSettings getAppTheme() {
        return appTheme;
    }

    /**
     * The intent is built once and cached. Request code 0 with FLAG_UPDATE_CURRENT keeps a single
     * broadcast to the geofence receiver, and FLAG_MUTABLE lets the platform add the transition
     * extras when it fires.
     */
    public PendingIntent getGeofencePendingIntent() {
        // Reuse the PendingIntent if we already have it.
        if (geofencePendingIntent != null) {
            return geofencePendingIntent;
        }

        Intent intent = new Intent(this, GeofenceTransitionsReceiver.class);
        intent.setAction("net.lanlatra.android.HANDLE_GEOFENCE_ACTION");
        geofencePendingIntent =
                PendingIntent.getBroadcast(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

        return geofencePendingIntent;
    }

    /**
     * Synchronized so that concurrent first callers share one session. The first call builds it
     * with a fresh state, this device's id, the preferences and the stored unit flag. Later calls
     * return that same object.
     */
    public synchronized AppState getSession() {
        if (session != null) {
            return session;
        }

        session = new AppState();
        session.state = AppState.createState();
        session.deviceId = DeviceInfo.getDeviceId(this);
        session.appData = prefs;
        session.temperatureUnit = prefs.isCelsius();
        return session;
    }

    /**
     * Returns the session without creating one, or null before getSession has run, so sign-out can
     * clear an existing session without building a new one.
     */
    public synchronized AppState peekSession() {
        return this.session;
    }

    /**
     * Built once and cached. The shape is name, theme resource name and version, then in
     * parentheses the OS release, language-country, model and build id. For example, release 13,
     * locale en_US and build id ABC1 end in (Android 13; en-us; <model> Build/ABC1).
     */
    public String getUserAgent() {
        if (userAgent != null) {
            return userAgent;
        }

        StringBuffer sb = new StringBuffer();
        // APP NAME
        sb.append("Mercury ");

        // APP THEME
        try {
            final PackageManager packageManager = getPackageManager();
            PackageInfo info = packageManager.getPackageInfo(getPackageName(), PackageManager.GET_META_DATA);
            String themeName = getResources().getResourceEntryName(info.applicationInfo.theme);
            sb.append(themeName);
            sb.append(" ");
        } catch (PackageManager.NameNotFoundException e) {
            AppLog.log(TAG, "Error loading theme name from package info");

        }

        // APP VERSION
        try {
            // When the package info can't be found, ? stands in for the version.
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
            sb.append(pi.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            sb.append("?");
        }

        sb.append(" (");
        // OS INFO
        sb.append("Android ");
        Locale loc = Locale.getDefault();
        String os_ver = Build.VERSION.RELEASE;
        // An empty release string is written as 1.0.
        if (os_ver.length() > 0) {
            sb.append(os_ver);
        } else {
            // default to "1.0"
            sb.append("1.0");
        }
        sb.append("; ");
        // Append language
        String language = loc.getLanguage();
        // Language and country are lowercased and joined by a dash. en is used only when the
        // language is null.
        if (language != null) {
            sb.append(language.toLowerCase());
            String country = loc.getCountry();
            if (country != null) {
                sb.append("-");
                sb.append(country.toLowerCase());
            }
        } else {
            sb.append("en");
        }
        // Handle device model
        String model = null;
        // The model is added only on release builds of the OS, whose codename is REL, and only
        // when it is non-empty.
        if ("REL".equals(Build.VERSION.CODENAME)) {
            model = Build.MODEL;
            if (model.length() > 0) {
                sb.append("; ");
                sb.append(model);
            }
        }
        String id = Build.ID;
        if (id.length() > 0) {
            sb.append(" Build/");
            sb.append(id);
        }
        sb.append(")");
        userAgent = sb.toString();

        return userAgent;
    }

    // Getters
    //

    public AppData getPrefs() {
        return prefs;
    }

    public ApiClient getApi() {
        return api;
    }

    public void getAllSettings(boolean forceRefreshGps, boolean forceRefreshServer) {
        // onlyIfNoneRunning is the negation of forceRefreshGps. So a GPS-forced refresh always
        // runs, while other refreshes are dropped while a read is pending. This overload never
        // starts changes.
        getAllSettings(forceRefreshGps, forceRefreshServer, !forceRefreshGps, false);
    }

    public void getAllSettings(boolean forceRefreshGps, boolean forceRefreshServer, boolean onlyIfNoneRunning,  boolean startChanges) {

        // Any unfinished future, not only the newest, causes this request to be dropped.
        if (onlyIfNoneRunning) {
            // Is there already a task running?
            synchronized (pendingFutures) {
                for (Future<?> pendingFuture : pendingFutures) {
                    if (!pendingFuture.isDone()) {
                        AppLog.log(TAG, "Discarding GetAllSettings command, already in progress");
                        return;
                    }
                }
            }
        }

        // If this is a manually forced refresh and the theme supports it, sync as well
        if (forceRefreshGps && appTheme.refreshSupported) {
            executor.execute(new SyncCommand(session, api, this, settingsLock, startChanges));
        }

        // submit, unlike execute, returns a Future, which is kept for the check above and for
        // cancellation in executeCommand.
        Future<?> future = executor.submit(new GetAllSettingsTask(
                this, new GetAllSettingsCommand(
                        session,
                        api,
                        this,
                        dataLock,
                        settingsLock,
                        forceRefreshServer,
                        onlyIfNoneRunning)));
        pendingFutures.add(future);
    }

    /**
     * Every change goes through here. The command is handed to the pool first. Then each tracked
     * read is either removed if it is done or cancelled with interruption if it is still running.
     */
    private void executeCommand(AppCommand command) {
        executor.execute(command);
        // Cancel any pending GetAllSettings commands:
        synchronized (pendingFutures) {
            Iterator<Future<?>> i = pendingFutures.iterator();
            while (i.hasNext()) {
                Future<?> pendingFuture = i.next();
                if (pendingFuture.isDone()) {
                    i.remove();
                } else {
                    AppLog.log(TAG, "Cancelling GetAllSettings command");
                    pendingFuture.cancel(true);
                }
            }
        }
    }

    // Thermostat operations
    //

    public void setThermostatMode(String tstatId, ThermostatMode mode) {
        executeCommand(new SetModeCommand(session, api, this, dataLock, settingsLock, tstatId, mode));
    }

    public void setThermostatMode(boolean force, String tstatId, ThermostatMode mode) {
        executeCommand(new SetModeAndForceCommand(session, api, this, dataLock, settingsLock, force, tstatId, mode, false));
    }

    public void setCoordinates(String id, Double latitude, Double longitude){
        executeCommand(new SetCoordinatesCommand(session, api, this, dataLock, id, latitude, longitude));
    }

    public void setHoldTemp(String tstatId, ThermostatMode mode, double targetTemp, Date until){
        executeCommand(new SetHoldCommand(session, api, this, dataLock, settingsLock, tstatId, mode, targetTemp, until));
    }

    public void setFanMode(String id, FanMode newValue) {
        executeCommand(new SetFanModeCommand(session, api, this, dataLock, settingsLock, id, newValue));
    }

    public void setFlag(String id, boolean newValue) {
        executeCommand(new SetFlagCommand(session, api, this, dataLock, settingsLock, id, newValue));
    }

    public void setValue(String id, String newValue) {
        executeCommand(new SetStringCommand(session, api, this, dataLock, settingsLock, id, newValue));
    }

    public void setTemperature(String id, double newValue) {
        executeCommand(new SetTemperatureCommand(session, api, this, dataLock, id, newValue));
    }

    public void setSchedule(String tstatId, String name, Schedule schedule, boolean enabled) {
        executeCommand(new SetScheduleCommand(session, api, this, dataLock, tstatId, name, schedule, enabled));
    }

    public void setIntValue(String id, int newValue) {
        executeCommand(new SetIntCommand(session, api, this, dataLock, id, newValue));
    }

    public void setAllowedModes(String id, List<ThermostatMode> modes) {
        executeCommand(new SetAllowedModesCommand(session, api, this, dataLock, id, modes));
    }

    public void setBatteryProfile(String id, BatteryProfile newValue) {
        executeCommand(new SetBatteryProfileCommand(session, api, this, dataLock, id, newValue));
    }

    public void setLuxControlLock(String id, LuxControlLock newValue) {
        executeCommand(new SetLuxControlLockCommand(session, api, this, dataLock, id, newValue));
    }

    public void setOption(String id, boolean newValue) {
        executeCommand(new SetOptionCommand(session, api, this, dataLock, id, newValue));
    }

    public void setHumidity(String id, Integer newValue, HumidityMode mode) {
        executeCommand(new SetHumidityCommand(session, api, this, dataLock, id, newValue, mode));
    }

    // General communication with services
    //

    public void requestUpdate(boolean force) {
        // The request and sync commands below go straight to the pool and leave pending settings
        // reads running, unlike the commands sent through executeCommand.
        executor.execute(new RequestUpdateCommand(session, api, this, force));
    }

    public void requestSync(boolean force) {
        executor.execute(new RequestSyncCommand(session, api, this, force));
    }

    public void requestLocationRefresh() {
        // Does nothing when the theme does not support refreshing.
        if (appTheme.refreshSupported) {
            executor.execute(new RequestLocationRefreshCommand(session, api, this));
        }
    }

    public void requestLocationUpdate(boolean force) {
        executor.execute(new LocationRefreshCommand(session, api, force, this));
    }

    /**
     * The ops are added to one command in the order given and sent as a single task. With no ops,
     * the command is still sent.
     */
    public void applyChanges(String id, ChangeOp... changeOps) {
        ChangesCommand task = new ChangesCommand(session, api, this, dataLock, settingsLock, id);
        for (ChangeOp changeOp : changeOps) {
            task.addChange(changeOp);
        }
        executeCommand(task);
    }

    public void applyChanges(String id, String coolChange, ChangeOp... changeOps) {
        ChangesCommand task = new ChangesCommand(session, api, this, dataLock, settingsLock, id, coolChange);
        for (ChangeOp changeOp : changeOps) {
            task.addChange(changeOp);
        }
        executeCommand(task);
    }

    /**
     * Both location variants build a LocationUpdateTask through different constructors, and both
     * cancel pending reads like any other change.
     */
    public void monitorRegion(final MonitoredRegion region, final String name, final BaseTransitionHandler handler) {
        executeCommand(new LocationUpdateTask(session, api, this, dataLock, name, region, handler));
    }

    public void runLocationUpdate(String id, String name, String optional) {
        executeCommand(new LocationUpdateTask(session, api, this, dataLock, optional, id, name));
    }

    public void sendLocation(Location location) {
        executeCommand(new SendLocationCommand(session, api, this, dataLock, location));
    }

    public void syncThermostats() {
        executor.execute(new SyncThermostatsCommand(session, api, this, settingsLock));
    }

    /**
     * Marks a settings read as running or done; refreshViews tells the screens to show the result.
     */
    public void setRefreshing(boolean refreshing, boolean refreshViews) {
        // Goes through getSession, so it creates the session if none exists yet.
        getSession().refreshing = refreshing;
        if (refreshViews) {
            sendBroadcast(new Intent("RadioThermostat.com.REFRESH_VIEW_BROADCAST_SIGNAL"));
        }
    }

    public void checkAppState() {
        executor.execute(new CheckAppStateCommand(this));
    }

    /**
     * Created on first use from the preferences and kept for later calls.
     */
    public FirmwareUpdater getUpdater() {
        if (updater == null) {
            updater = new FirmwareUpdater(prefs);
        }
        return updater;
    }

    /**
     * The server's address for the screens' web pages and requests: the session's base URL.
     */
    public String getApiUrl() {
        // Goes through getSession, so calling it creates the session if needed.
        return getSession().baseUrl;
    }

    /**
     * The branded logo has no counterpart in the program's cloud: nothing is fetched, and the
     * screens keep showing their own logo.
     */
    public void fetchBrandedLogo() {
        AppLog.error(TAG, "No branded logo in this cloud");
    }

    /**
     * Removes a phone from a location's radius devices. The program's cloud has no such call, so
     * the listeners are told it failed, as the server would.
     */
    public void removeGeofenceDevice(String locationId, String deviceId, ApiListener... listeners) {
        // Every listener gets the same error. With no listeners, the call does nothing.
        for (ApiListener listener : listeners) {
            listener.onError(new ConnectionException("INTERNAL_SERVER_ERROR"));
        }
    }
}
