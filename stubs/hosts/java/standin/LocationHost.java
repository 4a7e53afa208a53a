/*
 * Stand-in for Google Play services' location host (a host program, which doesn't run here): the
 * GeofencingClient calls the program makes. It keeps the fences registered with it (by request id),
 * removes them by id or all at once, and answers each call with success. restart() forgets them,
 * as the host does when the phone restarts. Every run has it: a Robolectric shadow named in
 * robolectric.properties.
 */
package standin;

import android.app.PendingIntent;

import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Implements(GeofencingClient.class)
public class LocationHost {

    /** The registered fences by request id. */
    public static final Map<String, Geofence> fences = new ConcurrentHashMap<>();

    public static void restart() {
        fences.clear();
    }

    @Implementation
    protected Task<Void> addGeofences(GeofencingRequest request, PendingIntent intent) {
        for (Geofence fence : request.getGeofences()) {
            fences.put(fence.getRequestId(), fence);
        }
        return Tasks.forResult(null);
    }

    @Implementation
    protected Task<Void> removeGeofences(List<String> ids) {
        fences.keySet().removeAll(ids);
        return Tasks.forResult(null);
    }

    /**
     * Clears every fence, whatever intent added it; Play services removes only those registered
     * with this PendingIntent.
     */
    @Implementation
    protected Task<Void> removeGeofences(PendingIntent intent) {
        fences.clear();
        return Tasks.forResult(null);
    }
}
