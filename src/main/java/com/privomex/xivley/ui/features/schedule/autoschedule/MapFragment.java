/*
 * Shows the user's home geofence on a Google map and registers it with the Play services
 * geofencing client. onCreateView loads the stored home geofence. When its coordinates are
 * missing, it falls back to geocoding a saved address and then to the device's last location. Once
 * a point exists, getMapAsync leads to onMapReady, which draws through showHomeOnMap. That method
 * rebuilds homeGeofence from homeLatLng and radiusMiles, saves it to preferences, sets the zoom
 * from the radius, and paints the marker, icons and a shaded mask with a circular hole. setRadius,
 * setHomeAddress, marker drags and EventBus reloads lead into it, and addGeofences registers the
 * point and then starts location updates.
 */
package com.privomex.xivley.ui.features.schedule.autoschedule;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import retrofit2.Response;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingClient;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationAvailability;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.GroundOverlayOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.privomex.xivley.LuxApp;
import com.privomex.xivley.api.ApiClient;
import com.privomex.xivley.binding.MapBinding;
import com.privomex.xivley.customviews.RoundedMapView;
import com.privomex.xivley.services.GeoFenceTransitionForegroundService;
import com.privomex.xivley.ui.base.RequestCallback;
import com.privomex.xivley.util.GeofenceManager;
import com.privomex.xivley.util.PrefsManager;
import com.privomex.xivley.util2.AppUtils;
import com.privomex.xivley.util2.LocationPermissions;
import com.privomex.xivley.app.model.user.UserProfile;
import com.luxproducts.homecomfort.thermostat.R;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the drag listener so the home marker can be moved when draggable is true, and the
 * map-ready callback that receives the map from getMapAsync.
 */
public class MapFragment extends Fragment implements GoogleMap.OnMarkerDragListener, OnMapReadyCallback {

    /**
     * Null until onMapReady and again after onDestroy. showHomeOnMap returns early while it is
     * null, but setHomeAddress and the drawing helpers use it directly, so they need the map to be
     * ready.
     */
    private GoogleMap googleMap;
    private Address homeAddress;
    /**
     * Current center of the home geofence, set from stored coordinates, geocoding, a marker drag
     * or setRadius, and read by showHomeOnMap and addGeofences.
     */
    private LatLng homeLatLng;
    private boolean draggable;
    /**
     * Zoom that frames a 500 m outer radius; showHomeOnMap subtracts log2(outerRadius / 500) from
     * it.
     */
    private double defaultZoom;
    private CameraPosition cameraPosition;

    /**
     * Radius in miles, its meter value, 1.5 times that for framing, and the framing ratio to 500
     * m. Each full pass of showHomeOnMap recomputes them, and onMarkerDrag reads zoomFactor again.
     */
    private double radiusMiles = 0d;
    private double radiusMeters = 0d;
    private double outerRadius = 0d;
    private double zoomFactor = 0d;
    /**
     * Set once a home point has been applied or drawn; nothing in this class clears it.
     */
    public boolean initialized;
    private Location lastLocation;
    private com.privomex.xivley.app.model.location.Location currentUser;
    /**
     * Working copy of the monitored-region list, reloaded from preferences by saveGeofenceList on
     * each save.
     */
    private List<GeofenceInfo> savedGeofences = new ArrayList<>();
    /**
     * Home geofence of the current user, with the radius in miles; its address field holds the
     * user id.
     */
    GeofenceInfo homeGeofence;
    private MapBinding binding;
    private FusedLocationProviderClient fusedLocationClient;
    private Context context;
    private String currentLocation;

    /**
     * Static, so it is shared by every instance; buildGeofencingRequest clears it and adds the one
     * home geofence before each request.
     */
    private static ArrayList<Geofence> geofenceList = new ArrayList<>();
    private PendingIntent geofencePendingIntent;
    private GeofencingClient geofencingClient;
    /**
     * Allows applyHomeLocation one fallback to requestLastLocation per loadHomeLocation, so the
     * listener's own call back into applyHomeLocation does not request again.
     */
    private boolean locationRequested;
    /**
     * Only one callback is kept: requestLocationUpdates removes the old one before making a new
     * one, and onDestroy removes it.
     */
    private LocationCallback mLocationCallback;

    private RoundedMapView mapView;

    /**
     * Arguments go into the bundle so they survive fragment recreation; onCreateView reads
     * currentLocation and isDraggable back from it.
     */
    public static MapFragment newInstance(String currentLocation, double zoomLevel, boolean draggable) {
        Bundle arguments = new Bundle();

        arguments.putString("currentLocation", currentLocation);
        arguments.putDouble("zoom", zoomLevel);
        arguments.putBoolean("isDraggable", draggable);

        MapFragment fragment = new MapFragment();
        fragment.setArguments(arguments);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = (MapBinding) DataBindingUtil.inflate(inflater, R.layout.fragment_map, container, false);

        Bundle arguments = getArguments();

        if (arguments != null) {
            currentLocation = arguments.getString("currentLocation", "");
            // The base zoom is fixed at 15; showHomeOnMap adjusts it to the radius.
            defaultZoom = 15d;
            draggable = arguments.getBoolean("isDraggable", false);

        }

        // init geofence client
        geofencingClient = LocationServices.getGeofencingClient(getActivity());

        // Registered before initMapState so reloadMapView events reach this fragment; onDestroy
        // unregisters it.
        registerEventBus();

        mapView = binding.mapView;
        // The MapView gets onCreate before initMapState because applyHomeLocation may call its
        // onResume and getMapAsync in the same pass, and it returns early if mapView is still
        // null.
        mapView.onCreate(savedInstanceState);
        showPermissionMessage();
        initMapState();
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        if (mapView != null) {
            mapView.onDestroy();
        }
        // Clearing the map makes later showHomeOnMap calls return early; the callback removal
        // below stops the updates that requestLocationUpdates started.
        googleMap = null;
        if (mLocationCallback != null && fusedLocationClient != null) {
            fusedLocationClient.removeLocationUpdates(mLocationCallback);
            mLocationCallback = null;
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    private void registerEventBus() {
        // The guard keeps the same subscriber from being registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initMapState() {
        context = getContext();

        if (geofencingClient == null) {
            // init geofence client
            geofencingClient = LocationServices.getGeofencingClient(context);
        }

        // currentUser must be set before the calls below, because findScheduleItem, the preference
        // keys and saveGeofenceList all use its id.
        currentUser = PrefsManager.getInstance().getOrganizationInfo();

        // load home geo-fence
        homeGeofence = AppUtils.findScheduleItem(currentUser.getId());
        // With the map already present the current homeLatLng is redrawn at once; otherwise
        // loadHomeLocation resolves a point and starts the map.
        if (LocationPermissions.hasFineLocationAndService(context)) {
            // start listening map events
            if (googleMap != null) {
                showHomeOnMap(homeLatLng);
            } else {
                loadHomeLocation();
            }
        } else {
            // Without fine location and location services, the text set by showPermissionMessage
            // replaces the map.
            binding.mapErrorText.setVisibility(View.VISIBLE);
            binding.mapView.setVisibility(View.GONE);
        }
    }

    private void showPermissionMessage() {
        // The message string takes the app name as its format argument.
        binding.mapErrorText.setText(String.format(getString(R.string.location_permission_message_for_radius_usage), getString(R.string.app_name)));
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onPause() {
        super.onPause();

    }

    private void loadHomeLocation() {

        if (LocationPermissions.hasFineLocationAndService(context)) {
            // Set before applyHomeLocation so that call may fall back to the device's last
            // location once.
            locationRequested = true;
            homeGeofence = AppUtils.findScheduleItem(currentUser.getId());
            applyHomeLocation();

        } else {
            binding.mapErrorText.setVisibility(View.VISIBLE);
            binding.mapView.setVisibility(View.GONE);
        }
    }

    private void applyHomeLocation() {
        initialized = true;
        // A 0 in either coordinate counts as not yet known, which sends the code to the fallbacks
        // below.
        if (homeGeofence.getLatitude() != 0d && homeGeofence.getLongitude() != 0d) {
            homeLatLng = new LatLng(homeGeofence.getLatitude(), homeGeofence.getLongitude());
        } else {
            // First fallback: the home address saved under the user id plus "HomeLocation" is
            // geocoded into coordinates.
            if (PrefsManager.getInstance().getString(currentUser.getId() + "HomeLocation") != null && !PrefsManager.getInstance().getString(currentUser.getId() + "HomeLocation").equalsIgnoreCase("")) {
                currentLocation = PrefsManager.getInstance().getString(currentUser.getId() + "HomeLocation");
                homeAddress = AppUtils.geocodeAddress(context, currentLocation);

                if ((homeAddress != null) && homeAddress.hasLatitude() && homeAddress.hasLongitude()) {
                    homeLatLng = new LatLng(homeAddress.getLatitude(), homeAddress.getLongitude());
                    homeGeofence.setLatitude(homeAddress.getLatitude());
                    homeGeofence.setLongitude(homeAddress.getLongitude());
                } else if (locationRequested) {
                    locationRequested = false;
                    requestLastLocation();
                }
            }
        }

        // A radius of 0 becomes 1 mile, so the circle, zoom and geofence get a nonzero size.
        if (homeGeofence.getRadius() == 0) homeGeofence.setRadius(1);

        radiusMiles = homeGeofence.getRadius();
        // start map ui
        if (mapView == null) return;
        // The fragment's onResume is empty, so the MapView is resumed here. getMapAsync then leads
        // to onMapReady, which draws homeLatLng if one was found.
        mapView.onResume();
        mapView.getMapAsync(this);
    }

    private void requestLastLocation() {
        if (LocationPermissions.hasFineLocationAndService(context)) {

            if (fusedLocationClient == null) {
                fusedLocationClient = LocationServices.getFusedLocationProviderClient(context);
            }

            // The last known fix is read once. The listener either copies it into homeGeofence and
            // reruns applyHomeLocation, or, when there is no fix, starts periodic updates and
            // reruns it anyway.
            final Task<Location> loc = fusedLocationClient.getLastLocation();
            loc.addOnSuccessListener(new OnSuccessListener<Location>() {
                @Override
                public void onSuccess(Location location) {
                    if (location != null) {
                        lastLocation = location;
                        // Exact equality with the stored point means nothing moved, so no rerun is
                        // started.
                        if (lastLocation.getLatitude() == homeGeofence.getLatitude() &&
                                lastLocation.getLongitude() == homeGeofence.getLongitude()) {
                            // nothing to do
                        } else {
                            // get update location
                            homeGeofence.setLatitude(lastLocation.getLatitude());
                            homeGeofence.setLongitude(lastLocation.getLongitude());
                            // update map and circle
                            applyHomeLocation();
                        }
                    } else {
                        // lastLocation is null, start to request location
                        requestLocationUpdates();
                        // locationRequested is already false, so this rerun cannot request again;
                        // with the coordinates still 0, homeLatLng stays as it was.
                        applyHomeLocation();
                    }
                }
            });
        } else {
            binding.mapErrorText.setVisibility(View.VISIBLE);
            binding.mapView.setVisibility(View.GONE);
        }
    }

    /**
     * Requests a fix every 300000 ms (5 min) at most and only after 500 m of movement. The
     * callback records each fix and resyncs the GPS flag when availability changes.
     * fusedLocationClient must already exist, as requestLastLocation and startLocationUpdates
     * ensure before calling.
     */
    public void requestLocationUpdates() {

        // Create the location request to start receiving updates
        LocationRequest mLocationRequest = LocationRequest.create()
                .setInterval(300000L) // every 5 min
                .setFastestInterval(300000L) //every 5 min
                .setSmallestDisplacement(500F)
                .setPriority(100);

        // Create LocationSettingsRequest object using location request
        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(mLocationRequest);
        LocationSettingsRequest locationSettingsRequest = builder.build();

        // Check whether location settings are satisfied
        SettingsClient settingsClient = LocationServices.getSettingsClient(context);
        settingsClient.checkLocationSettings(locationSettingsRequest);
        // Removing the previous callback first keeps a repeat call from leaving two registrations
        // active.
        if (mLocationCallback != null && fusedLocationClient != null) {
            fusedLocationClient.removeLocationUpdates(mLocationCallback);
        }
        mLocationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                lastLocation = locationResult.getLastLocation();
            }

            @Override
            public void onLocationAvailability(LocationAvailability locationAvailability) {
                // Availability changes drive syncLocationSetting, which stops monitoring when
                // location is off and reports any change to the server.
                syncLocationSetting();
            }
        };

        if (LocationPermissions.hasFineLocationAndService(context)) {
            fusedLocationClient.requestLocationUpdates(mLocationRequest,
                    mLocationCallback,
                    Looper.myLooper());
        }


    }

    /**
     * Creates the client if needed before requestLocationUpdates, which uses it without a null
     * check; addGeofences calls this after a successful registration.
     */
    private void startLocationUpdates() {
        if (LocationPermissions.hasFineLocationAndService(context)) {

            if (fusedLocationClient == null) {
                fusedLocationClient = LocationServices.getFusedLocationProviderClient(context);
            }
            requestLocationUpdates();
        }
    }

    /**
     * Geocodes a typed address and, on success, centers the map there with a marker and returns
     * true. It returns false when geocoding gives no coordinates, and the map has already been
     * cleared by then.
     */
    public boolean setHomeAddress(String address, Location homeLocation) {
        googleMap.clear();
        googleMap.getUiSettings().setAllGesturesEnabled(draggable);
        googleMap.getUiSettings().setMapToolbarEnabled(false);

        homeAddress = AppUtils.geocodeAddress(getActivity(), address);

        if (homeAddress != null && homeAddress.hasLatitude() && homeAddress.hasLongitude()) {
            homeLatLng =
                    new LatLng(homeAddress.getLatitude(),
                            homeAddress.getLongitude());

            googleMap.addMarker(new MarkerOptions()
                    .position(homeLatLng)
                    .title("Home Marker").draggable(draggable));

            // showHomeOnMap clears and redraws everything, unless the camera is already on this
            // point, in which case the marker added above stays.
            showHomeOnMap(homeLatLng);

            return true;
        }

        return false;
    }

    /**
     * Updates the radius in miles and redraws. When the stored geofence lacks coordinates, the
     * current homeLatLng fills them first so the center is kept.
     */
    public void setRadius(double radius) {
        if (homeGeofence.getLongitude() == 0d || homeGeofence.getLatitude() == 0d) {
            if (homeLatLng != null) {
                homeGeofence.setLatitude(homeLatLng.latitude);
                homeGeofence.setLongitude(homeLatLng.longitude);
            }
        }
        // homeLatLng is rebuilt from homeGeofence, so a geofence still at 0 with no homeLatLng
        // centers on (0, 0).
        homeLatLng = new LatLng(homeGeofence.getLatitude(), homeGeofence.getLongitude());
        this.radiusMiles = radius;
        showHomeOnMap(homeLatLng);
    }

    public void showHomeOnMap(LatLng homeLatLng) {
        // Returns early until onMapReady has set googleMap; onMapReady then draws the current
        // position.
        if (homeLatLng == null || googleMap == null) {
            return;
        }

        // The camera target is rounded to four decimals. US symbols give a dot separator, so
        // parseDouble reads the text in any locale. Example: 40.712776 becomes 40.7128, and a home
        // point of exactly 40.7128 with a matching longitude skips the redraw.
        double t_lat = Double.parseDouble(new DecimalFormat("##.####", DecimalFormatSymbols.getInstance(Locale.US)).format(googleMap.getCameraPosition().target.latitude));

        double t_lon = Double.parseDouble(new DecimalFormat("##.####", DecimalFormatSymbols.getInstance(Locale.US)).format(googleMap.getCameraPosition().target.longitude));
        if (homeLatLng.latitude == t_lat && homeLatLng.longitude == t_lon) {
            return;
        }

        // Each full redraw starts from an empty map and reapplies the gesture setting, because
        // clear() removes the marker, overlays and polygon.
        googleMap.clear();
        googleMap.getUiSettings().setAllGesturesEnabled(draggable);
        googleMap.getUiSettings().setMapToolbarEnabled(false);

        // homeGeofence is rebuilt from the drawn point and saved on each full redraw, with the
        // user id as its address and 0 miles stored as 1.
        homeGeofence = new GeofenceInfo(currentUser.getId(), homeLatLng.latitude, homeLatLng.longitude, radiusMiles == 0 ? 1d : radiusMiles);
        saveGeofenceList();

        // miles to meters
        radiusMeters = radiusMiles / .00062137;

        // 1 mile gives 1 / .00062137 ≈ 1609 m; the outer radius adds half again, ≈ 2414 m, to
        // leave margin around the circle.
        outerRadius = radiusMeters + (radiusMeters / 2);

        // Ratio of the outer radius to 500 m, ≈ 4.83 for 1 mile. The zoom below is then 15 −
        // log2(4.83) ≈ 12.73. Since each zoom step halves the scale, doubling the radius zooms out
        // one level.
        zoomFactor = (outerRadius / 500);

        googleMap.addMarker(new MarkerOptions()
                .position(homeLatLng)
                .title("Home Marker").draggable(draggable))
                .setIcon(BitmapDescriptorFactory.fromResource(R.drawable.geofencing_selected));

        // The listener is set again after each clear; drags only start when draggable made the
        // marker draggable.
        googleMap.setOnMarkerDragListener(this);

        cameraPosition = new CameraPosition.Builder()
                .target(homeLatLng)
                .zoom((float) (defaultZoom - (Math.log(zoomFactor) / Math.log(2))))
                .build();

        googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
        initialized = true;
        // The icons are added before the mask polygon, but their zIndex of 10 keeps them drawn
        // above it.
        addHomeAndAwayMarkers(homeLatLng);
        // The hole uses the plain radius in meters; outerRadius only sets the framing.
        drawRadiusCircle(homeLatLng, radiusMeters);

        // The style from the raw style_json resource is applied after each full redraw.
        applyMapStyle();
    }

    private void syncLocationSetting() {
        UserProfile userInfo = PrefsManager.getInstance().getUserResponse();

        boolean gpsIsOn = LocationPermissions.isLocationAvailable(LuxApp.getAppContext());
        // Boolean.compare is 0 only when the saved flag matches current availability, so the
        // server is updated only on a change.
        int state = Boolean.compare(userInfo.isGpsEnabled(), gpsIsOn);
        // Monitoring stops whenever location is off, whatever the saved flag says.
        if (!gpsIsOn)
            GeofenceManager.getInstance().stopMonitoring();

        if (state != 0) {
            userInfo.setGpsEnabled(gpsIsOn);

            ApiClient.getInstance().updateUser(userInfo, new RequestCallback() {
                @Override
                public void onFailure(retrofit2.Call call, Throwable throwable, String errorMessage) {
                }

                @Override
                public void onResponse(Response response) {
                }

                @Override
                public void onSuccess(Object entity) {
                    // The saved profile is replaced with the server's copy only when the response
                    // is a UserProfile.
                    if (entity != null && entity instanceof UserProfile) {
                        PrefsManager.getInstance().saveUserResponse((UserProfile) entity);
                    }
                }

            });
        }
    }

    /**
     * Places home and away icons as ground overlays south of the center. Offsets are in degrees of
     * latitude and sizes are in meters, and both scale with the radius in miles.
     */
    private void addHomeAndAwayMarkers(LatLng position) {

        // For 1 mile the home icon sits 1 / 1.35 / 70 ≈ 0.0106° south, inside a circle whose
        // half-height is ≈ 0.0145°.
        double radius = radiusMiles / 1.35 / 70; // make margin to bounds
        LatLng homePosition = new LatLng(position.latitude - radius, position.longitude);
        // Width and height in meters: 1 mile gives 1 / 0.3 × 150 = 500 m.
        float iconSize = (float) (radiusMiles / 0.3d * 150d);
        GroundOverlayOptions homeMarker = new GroundOverlayOptions()
                .image(BitmapDescriptorFactory.fromResource(R.drawable.home_dark))
                .position(homePosition, iconSize, iconSize)
                .zIndex(10F);
        googleMap.addGroundOverlay(homeMarker);

        // The away offset is 1.2 times the radius over 70, ≈ 0.0171° for 1 mile, which puts it
        // just past the circle's southern edge.
        radius = radiusMiles + (radiusMiles / 5);
        radius = radius / 70; // make margin to bounds

        LatLng awayPosition = new LatLng(position.latitude - radius, position.longitude);

        GroundOverlayOptions awayMarker = new GroundOverlayOptions()
                .image(BitmapDescriptorFactory.fromResource(R.drawable.away_dark))
                .position(awayPosition, iconSize, iconSize)
                .zIndex(10F);
        googleMap.addGroundOverlay(awayMarker);
    }

    private void drawRadiusCircle(LatLng center, double outerRadius) {
        // The shaded polygon covers the whole map with the geofence circle cut out as a hole, so
        // everything outside the circle is tinted and the stroke outlines the circle.
        googleMap.addPolygon(new PolygonOptions()
                .fillColor(this.context.getResources().getColor(R.color.colorPrimaryTint3))
                .addAll(createWorldMask())
                .addHole(computeCirclePoints(center, outerRadius))
                .strokeWidth(10F)
                .strokeColor(this.context.getResources().getColor(R.color.color_lux_blue)));
    }

    /**
     * Traces the map edge through corners and midpoints at ±89.99° latitude and ±179.99°
     * longitude, and ends on the first point to close the ring.
     */
    private static List<LatLng> createWorldMask() {
        return new ArrayList<LatLng>() {
            {
                add(new LatLng(89.99F, -179.99F));
                add(new LatLng(0, -179.99F));
                add(new LatLng(-89.99F, -179.99F));
                add(new LatLng(-89.99F, 0));
                add(new LatLng(-89.99F, 179.99F));
                add(new LatLng(0, 179.99F));
                add(new LatLng(89.99F, 179.99F));
                add(new LatLng(89.99F, 0));
                add(new LatLng(89.99F, -179.99F));
            }
        };
    }

    /**
     * Approximates the circle with 50 points, one every 2π/50 = 7.2°. The radius becomes an angle
     * of r / 6378000 m, so 1609 m gives ≈ 0.01446°. Longitude is widened by 1 / cos(latitude)
     * because meridians converge: at 45° it becomes ≈ 0.0205°.
     */
    private static Iterable<LatLng> computeCirclePoints(LatLng center, double radius) {
        double EARTH_RADIUS = 6378000;
        double latitude = Math.toDegrees(radius / (float) EARTH_RADIUS);
        double longitude = latitude / Math.cos(Math.toRadians(center.latitude));
        List<LatLng> circlePoints = new ArrayList<>(50);
        double step = 2 * Math.PI / 50;
        for (int i = 0; i < 50; i++) {
            double theta = i * step;
            double lat = center.latitude + (latitude * Math.sin(theta));
            double lon = center.longitude + (longitude * Math.cos(theta));
            circlePoints.add(new LatLng(lat, lon));
        }
        return circlePoints;
    }

    private void applyMapStyle() {
        googleMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this.context, R.raw.style_json));
    }

    @Override
    public void onMarkerDragStart(Marker marker) {
    }

    /**
     * Redraws at the drop point, which also saves the new home geofence through showHomeOnMap.
     */
    @Override
    public void onMarkerDragEnd(Marker marker) {
        // map marker dragging

        initialized = true;
        homeLatLng = marker.getPosition();

        showHomeOnMap(homeLatLng);
    }

    /**
     * Keeps the camera on the marker during the drag, using the zoomFactor of the last redraw.
     * Nothing is drawn or saved until the drag ends.
     */
    @Override
    public void onMarkerDrag(Marker marker) {
        // map marker dragging

        homeLatLng = marker.getPosition();

        cameraPosition = new CameraPosition.Builder()
                .target(homeLatLng)
                .zoom((float) (defaultZoom - (Math.log(zoomFactor) / Math.log(2))))
                .build();

        googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Stored before drawing so showHomeOnMap no longer returns early. homeLatLng may still be
        // null, and then nothing is drawn until a later call supplies a point.
        this.googleMap = googleMap;

        if ("app_prod".toLowerCase().contains("qa")) {
            this.googleMap.setMyLocationEnabled(true);
        }

        showHomeOnMap(homeLatLng);
    }

    /**
     * Registers the home geofence for the current homeLatLng, which must be non-null, and starts
     * location updates on success. It returns without registering when fine location or location
     * services are missing.
     */
    public void addGeofences(Context context) {
        this.context = context;
        if (!LocationPermissions.hasFineLocationAndService(this.context))
            return;

        geofencingClient.addGeofences(buildGeofencingRequest(homeLatLng), getGeofencePendingIntent())
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        handleGeofencesAdded(aVoid);
                    }

                    private void handleGeofencesAdded(Void aVoid) {
                        startLocationUpdates();

                        Log.d("--MapFragment", "onSuccess: ");
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // Failed to add geofences.
                        Log.d("--MapFragment", "failed to add geofences: " + e.getLocalizedMessage());
                    }
                });
    }

    /**
     * Builds a request with one geofence around position. Along the way it saves the radius text
     * and replaces homeGeofence in preferences. The client is created here, so
     * startLocationUpdates finds it later.
     */
    private GeofencingRequest buildGeofencingRequest(LatLng position) {

        fusedLocationClient = LocationServices.getFusedLocationProviderClient(context);

        if (homeGeofence.getRadius() == 0) homeGeofence.setRadius(1);

        double lat = position.latitude;
        double lng = position.longitude;
        // The stored radius in miles, as a float; it is converted to meters for the region below.
        float radius = Float.parseFloat("" + homeGeofence.getRadius());

        DecimalFormat df = new DecimalFormat("#.#", DecimalFormatSymbols.getInstance(Locale.US));
        // radiusMiles is saved with at most one decimal: 2.0 becomes "2" and 2.34 becomes "2.3".
        PrefsManager.getInstance().saveString(currentUser.getId() + "HomeRadius", df.format(radiusMiles));

        homeGeofence = new GeofenceInfo(currentUser.getId(), lat, lng, radius);
        saveGeofenceList();

        Geofence.Builder builder = new Geofence.Builder();
        geofenceList.clear();
        // The request id is the user id, and the region radius is radius / .00062137 meters, so
        // 1.5 miles ≈ 2414 m. Both enter and exit are reported, and the fence never expires.
        geofenceList.add(builder.setRequestId(homeGeofence.getAddress())
                .setCircularRegion(homeGeofence.getLatitude(), homeGeofence.getLongitude(), Float.parseFloat("" + radius / .00062137f))
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT)
                .setExpirationDuration(Geofence.NEVER_EXPIRE)
                .build());
        GeofencingRequest.Builder requestBuilder = new GeofencingRequest.Builder();
        // The initial triggers ask for an alert at registration for whichever side of the fence
        // the device is already on.
        requestBuilder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER | GeofencingRequest.INITIAL_TRIGGER_EXIT);

        requestBuilder.addGeofences(geofenceList);

        return requestBuilder.build();
    }

    private PendingIntent getGeofencePendingIntent() {
        Intent intent = new Intent(context, GeoFenceTransitionForegroundService.class);
        // From Android 8.0 a foreground-service PendingIntent is used so the transition service
        // can be started while the app is in the background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The fixed request code 0 with FLAG_UPDATE_CURRENT gives back the same PendingIntent
            // on each call, with its extras updated.
            geofencePendingIntent = PendingIntent.getForegroundService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            geofencePendingIntent = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        return geofencePendingIntent;
    }

    private void saveGeofenceList() {
        // The saved list is read fresh on each save, so changes written elsewhere are kept.
        savedGeofences = PrefsManager.getInstance().getMonitoredRegions();

        if (savedGeofences != null && savedGeofences.size() > 0) {
            for (int i = 0; i < savedGeofences.size(); i++) {
                // An entry is removed when its address contains the current user's id, because
                // showHomeOnMap and buildGeofencingRequest store that id as the address.
                if (savedGeofences.get(i) != null &&
                        savedGeofences.get(i).getAddress() != null && savedGeofences.get(i).getAddress().contains(currentUser.getId())) {
                    savedGeofences.remove(i);
                }
            }
        } else {
            // A null or empty saved list starts a new list.
            savedGeofences = new ArrayList<>();
        }


        // The new home geofence is appended last, and the whole list is written back.
        savedGeofences.add(homeGeofence);
        PrefsManager.getInstance().saveMonitoredRegions(savedGeofences);
    }

    /**
     * Any String posted on EventBus runs this on the main thread to reload the stored geofence and
     * redraw. It relies on currentUser, which initMapState sets during onCreateView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reloadMapView(String event) {

        homeGeofence = AppUtils.findScheduleItem(currentUser.getId());
        // Zero coordinates leave homeLatLng unchanged, so the previous point is redrawn with the
        // reloaded radius.
        if (homeGeofence.getLatitude() != 0d && homeGeofence.getLongitude() != 0d) {
            homeLatLng = new LatLng(homeGeofence.getLatitude(), homeGeofence.getLongitude());
        }

        if (homeGeofence.getRadius() == 0) homeGeofence.setRadius(1);
        radiusMiles = homeGeofence.getRadius();
        showHomeOnMap(homeLatLng);

    }
}
