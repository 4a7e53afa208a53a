package net.lanlatra.android.view.provisioning;

/**
 * Checks the phone's Wi-Fi again while the screen is open.
 */
public class WifiRecheckRunnable implements Runnable {

    private final CheckWifiConnectionActivity activity;

    public WifiRecheckRunnable(CheckWifiConnectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // A recheck posted earlier can run after the screen began closing; it is skipped then.
        if (!activity.isFinishing()) {
            activity.checkWifiConnection();
        }
    }
}
