/*
 * Keeps the user's geofences in step between saved preferences and Google Play location services.
 * A lazily created singleton shares static geofencing and fused-location clients; addGeofences
 * saves a list, registers it with a pending intent aimed at GeoFenceTransitionForegroundService
 * and, once accepted, starts location updates. Each availability change runs syncLocationSetting,
 * which stops all monitoring when fine-location permission is gone and sends a changed GPS flag to
 * the server. stopMonitoring clears saved geofences, updates, registrations and the service.
 */
package com.privomex.xivley.util;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Looper;
import android.util.Log;

import retrofit2.Call;
import retrofit2.Response;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.privomex.xivley.LuxApp;
import com.privomex.xivley.api.ApiClient;
import com.privomex.xivley.services.GeoFenceTransitionForegroundService;
import com.privomex.xivley.ui.base.RequestCallback;
import com.privomex.xivley.app.model.Geofence;
import com.privomex.xivley.app.model.location.Location;
import com.privomex.xivley.app.model.user.UserProfile;
import com.privomex.xivley.util2.LocationPermissions;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GeofenceManager {
    private final static String TAG = GeofenceManager.class.getSimpleName();
    /**
     * Created on the first getInstance call; the two clients below are static, so every caller
     * shares them.
     */
    private static GeofenceManager instance;
    private static com.google.android.gms.location.GeofencingClient geofencingClient;
    private static com.google.android.gms.location.FusedLocationProviderClient locationClient;
    /**
     * The callback currently registered for location updates, or null when none is; keeping it is
     * what lets a later call unregister it.
     */
    private static LocationCallback locationCallback;

    private GeofenceManager() {}

    public static GeofenceManager getInstance() {
        if (instance == null) {
            instance = new GeofenceManager();
            // Runs only on the first call; the location client is also created here unless it
            // already exists.
            geofencingClient = LocationServices.getGeofencingClient(LuxApp.getAppContext());

            if (locationClient == null) {
                locationClient = LocationServices.getFusedLocationProviderClient(LuxApp.getAppContext());
            }
        }
        return instance;
    }

    private void startLocationUpdatesIfAllowed() {
        // Nothing happens, and no callback is created, unless
        // LocationPermissions.hasFineLocationAndService returns true.
        if(LocationPermissions.hasFineLocationAndService(LuxApp.getAppContext())) {
            if (locationClient == null) {
                locationClient = LocationServices.getFusedLocationProviderClient(LuxApp.getAppContext());
            }
            requestLocationUpdates();
        }
    }

    private void requestLocationUpdates() {
        // Updates come at most every 300000 ms (five minutes) and only after moving at least 500
        // metres; priority 100 is the high-accuracy level.
        LocationRequest locationRequest = LocationRequest.create()
                .setInterval(5 * 60 * 1000L)
                .setFastestInterval(5 * 60 * 1000L)
                .setSmallestDisplacement(500f)
                .setPriority(100); // high accuracy

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);

        // The returned settings check is not read, so the request below goes ahead whatever it
        // reports.
        LocationServices.getSettingsClient(LuxApp.getAppContext()).checkLocationSettings(builder.build());

        // Removes any earlier callback before replacing the reference, so stopMonitoring can
        // always reach the one registered callback.
        if (locationCallback != null) {
            locationClient.removeLocationUpdates(locationCallback);
        }
        // A fresh callback each call: location results are only logged, while availability changes
        // drive the permission sync.
        locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult result) {
                Log.d(TAG, "LAT:: " + result.getLastLocation().getLatitude());
                Log.d(TAG, "LONG:: " + result.getLastLocation().getLongitude());
            }

            @Override
            public void onLocationAvailability(LocationAvailability availability) {
                Log.d(TAG, availability.isLocationAvailable() + "");
                GeofenceManager.this.syncLocationSetting();
            }
        };

        // Registration is skipped without permission, though the callback reference above has
        // already been replaced; callbacks run on the calling thread's looper.
        if(LocationPermissions.hasFineLocationAndService(LuxApp.getAppContext())) {
            locationClient.requestLocationUpdates(locationRequest, locationCallback,
                    Looper.myLooper());
        }
    }

    /**
     * get the saved geofences on the device
     * from user location and register them
     */
    public void registerSavedGeofences() {
        // Collects geofences only from saved locations with schedule type 1 that have a geofence
        // and at least one device.
        List<Geofence> userGeoFences = new ArrayList<>();

        if (PrefsManager.getInstance().getUserLocations() != null && PrefsManager.getInstance().getUserLocations().size() > 0) {
            for (Location loc : PrefsManager.getInstance().getUserLocations()) {
                if(loc.getScheduleType() == 1) {
                    if ((loc.getGeofencing() != null) && (loc.getDevices() != null && loc.getDevices().size() > 0)) {
                        userGeoFences.add(loc.getGeofencing());
                    }
                }
            }

            // Skipping an empty result matters because addGeofences saves its list first, which
            // would wipe the stored geofences.
            if(userGeoFences.size() > 0) {
                addGeofences(userGeoFences);
            }
        }
    }

    /**
     * save the given geofences and register them with the geofencing client
     */
    public void addGeofences(List<Geofence> list) {
        // The list is saved before any check, so a null or empty list still replaces the stored
        // geofences, and without permission the list stays saved but unregistered.
        saveGeofences(list);
        logGeofences();
        if (list != null && list.size() > 0) {
            if(!LocationPermissions.hasFineLocationAndService(LuxApp.getAppContext())) {
                return;
            }

            // Location updates start only after the system accepts the geofences; a failure is
            // only logged and starts nothing.
            geofencingClient.addGeofences(buildGeofencingRequest(list), createGeofencePendingIntent())
                    .addOnSuccessListener((OnSuccessListener<Void>) v -> onGeofencesAdded(v))
                    .addOnFailureListener(new com.google.android.gms.tasks.OnFailureListener() {
                        @Override
                        public void onFailure(Exception e) {
                            Log.d("--MapFragment", "failed to add geofences: " + e.getLocalizedMessage());
                        }
                    });
        }
    }

    private void onGeofencesAdded(Void v) {
        startLocationUpdatesIfAllowed();
        Log.d("--MapFragment", "onSuccess: ");
    }

    private void saveGeofences(List<Geofence> list) {
        PrefsManager.getInstance().saveGeofences(list);
    }

    /**
     * replace the saved geofence with the same location id,
     * or add the new geofence if none matches
     */
    public void addOrReplaceGeofence(Geofence geofence) {
        // Matches on location id ignoring case and replaces only the first match, e.g. saved ids
        // [a, B] with new id b replace the second; otherwise the geofence, even null, is appended.
        // It only saves and logs, registering nothing.
        boolean replace = false;
        List<Geofence> geofences = PrefsManager.getInstance().getGeofences();
        if (geofences != null && geofences.size() > 0) {
            if (geofence != null) {
                int index = 0;
                for (Geofence item : geofences) {
                    if (item != null && (item.getLocationId().equalsIgnoreCase(geofence.getLocationId()))) {
                        geofences.set(index, geofence);
                        replace = true;
                        break;
                    }
                    index++;
                }
            }
        }
        if (!replace) {
            if (geofences == null) {
                geofences = new ArrayList<Geofence>();
            }
            //geofence not found, add it
            geofences.add(geofence);
        }
        saveGeofences(geofences);
        logGeofences();
    }

    /**
     * remove the geofences with the given location ids from the saved list
     */
    private void removeSavedGeofences(ArrayList<String> list) {
        List<Geofence> geofences = PrefsManager.getInstance().getGeofences();

        if (geofences != null && geofences.size() > 0) {
            // Each saved geofence is dropped if its id matches any given id, ignoring case; the
            // iterator's remove allows removal while looping.
            Iterator<Geofence> iterator = geofences.iterator();
            while(iterator.hasNext()) {
                Geofence g = iterator.next();
                for (String s : list) {
                    if (g != null && (g.getLocationId().equalsIgnoreCase(s))) {
                        iterator.remove();
                        break;
                    }
                }
            }
        }
        // Saves even when nothing was stored or matched, writing back the list as read, null
        // included.
        PrefsManager.getInstance().saveGeofences(geofences);
    }

    /**
     * clear all saved geofences
     */
    private void clearSavedGeofences() {
        List<Geofence> geofences = PrefsManager.getInstance().getGeofences();
        // Only a non-empty stored list is cleared and saved; a null or empty one is left
        // untouched.
        if (geofences != null && geofences.size() > 0) {
            geofences.clear();
            PrefsManager.getInstance().saveGeofences(geofences);
        }
    }


    private void logGeofences() {
        List<Geofence> geofences = PrefsManager.getInstance().getGeofences();
        if (geofences != null) {
            for (Geofence g : geofences)
                Log.d(TAG, g.getLocationId());
        }
    }

    /**
     * Specifies the list of geofences to be monitored and how the
     * geofence events are triggered.
     *
     * @param list the list of geofences to add
     * @return the GeofencingRequest object to supply to addGeofences
     */
    private GeofencingRequest buildGeofencingRequest(List<Geofence> list) {
        // One builder is reused; each build call snapshots the values set just before it, giving a
        // separate geofence per item whose request id is the location id.
        com.google.android.gms.location.Geofence.Builder builder = new com.google.android.gms.location.Geofence.Builder();
        List<com.google.android.gms.location.Geofence> geofenceRequests = new ArrayList<>();
        // Radius in miles becomes metres, e.g. 0.5 / 0.0006213699816726148 ≈ 804.67, passing
        // through a string to reach float; expiration -1 never expires, and 3 combines bits 1 and
        // 2.
        for (Geofence geofence : list) {
            // radius is divided by miles per meter to get meters
            geofenceRequests.add(
                    builder.setRequestId(geofence.getLocationId())
                            .setCircularRegion(geofence.getLatitude(), geofence.getLongitude(), Float.parseFloat((geofence.getRadius() / 0.0006213699816726148) + ""))
                            .setTransitionTypes(3) // enter and exit transitions
                            .setExpirationDuration(-1L)
                            .build());
        }
        GeofencingRequest.Builder requestBuilder = new GeofencingRequest.Builder();
        requestBuilder.addGeofences(geofenceRequests);
        return requestBuilder.build();
    }

    /**
     * Return a PendingIntent to the GeoFenceTransitionForegroundService to handle the
     * geofence transition events.
     *
     * @return the pending intent
     */
    private PendingIntent createGeofencePendingIntent() {
        // Same context, intent and request code 0 each time, so with FLAG_UPDATE_CURRENT every
        // call refers to one PendingIntent; stopMonitoring relies on this to remove what
        // addGeofences registered.
        Context context = LuxApp.getAppContext();
        Intent intent = new Intent(context, GeoFenceTransitionForegroundService.class);
        // From API 26 background service starts are restricted, so the intent launches it as a
        // foreground service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return PendingIntent.getForegroundService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        //else its < O
        return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }


    /**
     * remove geofences by location id, from the saved list and from the geofencing client
     */
    public void removeGeofences(ArrayList<String> list) {
        // Saved entries go first, so the stored list changes even if the removal below fails;
        // removal is by request id, which buildGeofencingRequest set to the location id.
        removeSavedGeofences(list);
        logGeofences();
        // Uses a newly fetched geofencing client; outcomes are only logged, the complete listener
        // logging them a second time.
        LocationServices.getGeofencingClient(LuxApp.getAppContext()).removeGeofences(list)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void unused) {
                        Log.d(TAG, "GEOFENCE REMOVED SUCCESSFULLY");
                    }
                })
                .addOnFailureListener(new com.google.android.gms.tasks.OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                    }
                })
                .addOnCompleteListener(new com.google.android.gms.tasks.OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(com.google.android.gms.tasks.Task<Void> task) {
                        if(task.isSuccessful()) {
                            Log.d(TAG, "GEOFENCE REMOVED SUCCESSFULLY");
                        } else {
                            Log.d(TAG, "GEOFENCE NOT REMOVED");
                        }
                    }
                });
    }

    /**
     * stop monitoring geofences. this stops location updates as well
     * use PendingIntent to remove monitoring
     */
    public void stopMonitoring() {
        // Order: clear saved geofences, unregister location updates, remove every geofence tied to
        // the shared pending intent, then tell the service to stop.
        clearSavedGeofences();

        logGeofences();

        if(locationCallback != null) {
            locationClient.removeLocationUpdates(locationCallback);
            locationCallback = null;
            Log.d(TAG, "Location updates removed");
        }
        // Removing by pending intent drops all geofences added through
        // createGeofencePendingIntent, whatever their ids.
        LocationServices.getGeofencingClient(LuxApp.getAppContext()).removeGeofences(createGeofencePendingIntent());

        Intent stopIntent = new Intent(LuxApp.getAppContext(), GeoFenceTransitionForegroundService.class);
        // The stop request reaches the service as an ordinary start call carrying this action,
        // using startForegroundService from API 26.
        stopIntent.setAction("ACTION.STOPFOREGROUND_SERVICE");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            LuxApp.getAppContext().startForegroundService(stopIntent);
        else
            LuxApp.getAppContext().startService(stopIntent);
    }

    //check location permission, stop monitoring if missing and post a change to the server
    private void syncLocationSetting () {
        // Does nothing without a saved profile. Boolean.compare is nonzero when the stored GPS
        // flag differs from current fine-location permission, e.g. stored true with permission
        // gone gives 1.
        UserProfile userProfile = PrefsManager.getInstance().getUserResponse();
        if(userProfile == null)
            return;

        boolean b = LocationPermissions.hasFineLocationPermission(LuxApp.getAppContext());

        int comparator = Boolean.compare(userProfile.isGpsEnabled(), b);

        if(!b) {
            // Lost permission stops monitoring even when the stored flag already says false.
            GeofenceManager.getInstance().stopMonitoring();
        }

        if(comparator != 0) {
            // The flag is set on the profile before sending; only a successful result that is a
            // UserProfile is saved back, and failures and raw responses are ignored.
            userProfile.setGpsEnabled(b);
            ApiClient.getInstance().updateUser(userProfile, new RequestCallback() {
                @Override
                public void onResponse(Response response) {
                }

                @Override
                public void onFailure(Call call, Throwable throwable, String message) {
                }

                @Override
                public void onSuccess(Object result) {
                    if (result != null && result instanceof UserProfile) {
                        UserProfile res = (UserProfile)result;
                        PrefsManager.getInstance().saveUserResponse(res);
                    }
                }
            });
        }
    }

}
