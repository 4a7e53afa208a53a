package com.google.android.gms.gcm;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for Google Play services' GCM Network Manager (no registry serves it). It keeps the
 * scheduled tasks by service and tag, a task scheduled again under the same key replacing the
 * first; cancelTask removes one. Nothing runs them here: the play services host that would is absent.
 */
public class GcmNetworkManager {
    public static final int RESULT_SUCCESS = 0;

    private static GcmNetworkManager instance;
    private final Map<String, Task> tasks = new LinkedHashMap<>();

    public static synchronized GcmNetworkManager getInstance(Context context) {
        if (instance == null) {
            instance = new GcmNetworkManager();
        }
        return instance;
    }

    public synchronized void schedule(Task task) {
        tasks.put(task.key, task);
    }

    public synchronized void cancelTask(String tag, Class<? extends GcmTaskService> service) {
        tasks.remove(service.getName() + "/" + tag);
    }
}
