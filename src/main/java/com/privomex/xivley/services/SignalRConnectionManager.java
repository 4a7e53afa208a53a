/*
 * Keeps one process-wide SignalR hub connection and relays per-device property messages to
 * EventBus as SignalRModel events. start stores the device ids, appends a widget device id from
 * preferences, and then connects or subscribes right away. Connecting builds a new HubConnection
 * and runs ConnectTask, which starts the hub and invokes AddUsersAndDevice in the background, then
 * reports through onAccept or onDecline. onAccept installs the Rx error and closed handlers and
 * subscribes one handler per device id. onDecline, a closed connection, or an Rx error while
 * disconnected each lead to retryConnect. The connection, the connect task and the failure count
 * are static and shared by every path.
 */
package com.privomex.xivley.services;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.plugins.RxJavaPlugins;

import android.os.AsyncTask;

import com.privomex.xivley.callback.OnDecisionListener;
import com.privomex.xivley.util.PrefsManager;
import com.privomex.xivley.util.SignalRModel;
import com.microsoft.appcenter.analytics.Analytics;
import com.microsoft.signalr.HubConnection;
import com.microsoft.signalr.HubConnectionBuilder;
import com.microsoft.signalr.HubConnectionState;
import com.microsoft.signalr.Subscription;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class SignalRConnectionManager implements OnDecisionListener {

    /**
     * Replaced on each new connect attempt, so handlers bound in onAccept belong to whichever
     * connection was current at that moment.
     */
    private static HubConnection hubConnection;

    private final static SignalRConnectionManager instance = new SignalRConnectionManager();
    private ArrayList<Subscription> subscriptions;
    private ArrayList<String> deviceIds;
    /**
     * Kept so connectHub can tell whether a connect attempt is still running.
     */
    private static AsyncTask connectTask;
    /**
     * Counts consecutive failed connects. It drives the 5-second wait in ConnectTask and the limit
     * of five in connectHub, and it resets on success or on a new start.
     */
    private static int failureCount = 0;

    public static SignalRConnectionManager getInstance() {
        return instance;
    }

    private SignalRConnectionManager() {

    }

    public void connectIfNeeded() {
        // Any state other than CONNECTED, including CONNECTING, requests a rebuild of the connection.
        if (hubConnection == null || (hubConnection != null && hubConnection.getConnectionState() != HubConnectionState.CONNECTED)) {
            connectHub();
        }
    }

    public void start(ArrayList<String> deviceIds) {
        // The caller's list is stored by reference and the widget id is appended to it, so each
        // start call with the same list adds that id again.
        this.deviceIds = deviceIds;
        addWidgetDeviceId();
        failureCount = 0;
        // When already connected, only the subscriptions are rebuilt against the new id list.
        if (hubConnection == null || (hubConnection != null && hubConnection.getConnectionState() != HubConnectionState.CONNECTED)) {
            connectHub();
        } else if (hubConnection != null && hubConnection.getConnectionState() == HubConnectionState.CONNECTED) {
            subscribeToDevices();
        }
    }

    private void addWidgetDeviceId() {
        String widgetDeviceId = PrefsManager.getInstance().getString("DeviceIdForWidget");
        if (!widgetDeviceId.isEmpty()) {
            deviceIds.add(widgetDeviceId);
        }
    }

    private void connectHub() {
        // Trace: successive declines raise the count to 1, 2, 3 and 4, with a new attempt each
        // time. At 5 no attempt is made and the count returns to 0, so a later start or
        // connectIfNeeded begins fresh.
        if (failureCount >= 5) {
            failureCount = 0;
            return;
        }
        // At most one connect task runs at a time. A request made while one is running leaves the
        // connection object in place.
        if (connectTask == null || (connectTask != null && connectTask.getStatus() != AsyncTask.Status.RUNNING)) {
            // A new HubConnection replaces the static one whenever a new task is started.
            hubConnection = HubConnectionBuilder.create("https://signalr-hub.example/negotiate")
                    .withAccessTokenProvider(Single.defer(SignalRConnectionManager::buildAccessToken))
                    .build();
            // The outcome reaches onAccept or onDecline through onPostExecute, which AsyncTask
            // runs on the main thread.
            connectTask = new ConnectTask(this).execute();
        }
    }

    /**
     * Called through Single.defer, so the JWT is read from preferences each time a token is
     * needed, not once when the connection is built.
     */
    private static SingleSource buildAccessToken() {
        return Single.just(PrefsManager.getInstance().getJwt());
    }

    private static class ConnectTask extends AsyncTask<String, Integer, HubConnectionState> {

        private OnDecisionListener listener;

        ConnectTask(OnDecisionListener listener) {
            this.listener = listener;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected HubConnectionState doInBackground(String... deviceIds) {
            try {
                if (hubConnection == null) {
                    return HubConnectionState.DISCONNECTED;
                }
                // From the second retry on, each attempt waits 5 s first. The initial attempt and
                // the first retry start at once.
                if (failureCount > 1) {
                    Thread.sleep(5000);
                }
                hubConnection.start().blockingAwait();
                // Once the connection is up, the JWT is sent as the single argument. An exception
                // here fails the whole attempt.
                hubConnection.invoke("AddUsersAndDevice", PrefsManager.getInstance().getJwt()).blockingAwait();
                return hubConnection.getConnectionState();
            } catch (Exception e) {
                e.printStackTrace();
                // Clearing the task lets the retry made from onPostExecute start a new task,
                // because AsyncTask still reports RUNNING until onPostExecute has returned.
                connectTask = null;
                return HubConnectionState.DISCONNECTED;
            }
        }

        @Override
        protected void onPostExecute(HubConnectionState state) {
            super.onPostExecute(state);
            if (state == HubConnectionState.CONNECTED) {
                listener.onAccept();
            } else {
                listener.onDecline();
            }
        }
    }

    private void bindOnClosed() {
        // Bound after each successful connect, on the connection held in hubConnection at that
        // time.
        hubConnection.onClosed(e -> handleClosed(e));
    }

    private void handleClosed(Exception e) {
        if (e == null) {
            System.out.println("SIGNALR CONN:: CLOSED");
        } else {
            e.printStackTrace();
        }
        // A close, with or without an error, leads to a reconnect, subject to the jwtTime check in
        // retryConnect.
        retryConnect();
    }

    /**
     * Using this will override native error handling of rx java and prevent crashes
     * when observables crash internally.
     */
    private void bindErrorHandler() {
        // RxJavaPlugins keeps one handler for the whole process. This replaces any handler set
        // elsewhere and is set again on every successful connect.
        RxJavaPlugins.setErrorHandler(throwable -> {
            handleError(throwable);
        });
    }

    private void handleError(Throwable e) {
        Map<String, String> properties = new HashMap<>();
        properties.put("setErrorHandler", e.getMessage() != null ? e.getMessage() : "ERROR");
        Analytics.trackEvent("setErrorHandler", properties);
        // Any undeliverable Rx error, from any source, counts as a connection failure and triggers
        // a reconnect while the hub is not connected.
        if (!isConnected()) {
            retryConnect();
        }
        System.out.println("SIGNALR:: " + (e.getMessage() != null ? e.getMessage() : "ERROR"));
    }

    private void subscribeToDevices() {
        // Removing the existing handlers first keeps a device from getting two handlers after
        // repeated subscribes.
        unsubscribeAll();
        if (hubConnection == null || !isConnected() || deviceIds == null) {
            return;
        }
        for (int i = 0; i < deviceIds.size(); i++) {
            String deviceId = deviceIds.get(i);
            // Each device id serves as the hub method name. The handler expects two string
            // arguments, the property name and its value.
            Subscription subscription = hubConnection.on(deviceId,
                    (propertyName, propertyValue) -> onMessageReceived(deviceId, propertyName, propertyValue),
                    String.class, String.class);
            if (subscriptions == null) {
                subscriptions = new ArrayList<>();
            }
            subscriptions.add(subscription);
        }
    }

    private static void onMessageReceived(String deviceId, String propertyName, String propertyValue) {
        System.out.println("New Message: " + deviceId + ":: " + propertyName + " " + propertyValue);
        EventBus.getDefault().post(new SignalRModel(deviceId, propertyName, propertyValue));
    }

    public void unsubscribeAll() {
        // An exception from unsubscribe ends the loop and skips clear, leaving the list as it was.
        try {
            if (subscriptions != null) {
                for (Subscription subscription : subscriptions) {
                    if (subscription != null) {
                        subscription.unsubscribe();
                    }
                }
                subscriptions.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAccept() {
        System.out.println("SIGNALR CONN:: CONNECTED");
        // A success clears the failure count before the handlers are bound and the devices
        // subscribed.
        failureCount = 0;
        bindErrorHandler();
        bindOnClosed();
        subscribeToDevices();
    }

    @Override
    public void onDecline() {
        System.out.println("SIGNALR CONN:: DISCONNECTED");
        retryConnect();
    }

    private void retryConnect() {
        // Without a stored jwtTime no retry happens and failureCount stays as it is.
        if (!hasJwtTime()) return;
        failureCount++;
        connectHub();
    }

    public void disconnect() {
        // stop is called only on a connected hub, after its subscriptions have been removed.
        if (hubConnection != null && isConnected()) {
            unsubscribeAll();
            hubConnection.stop();
        }
    }

    private boolean isConnected() {
        return hubConnection != null && hubConnection.getConnectionState() == HubConnectionState.CONNECTED;
    }

    private boolean hasJwtTime() {
        String ts = PrefsManager.getInstance().getString("jwtTime");
        return !ts.isEmpty();
    }
}
