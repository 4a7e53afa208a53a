/*
 * Stand-in for the Google Maps host (Google Play services), which doesn't run here: the map the
 * host hands to OnMapReadyCallback.onMapReady, and a marker the user has dragged to a point, which
 * the host hands to OnMarkerDragListener.onMarkerDragEnd. The map's delegates answer every call
 * (drawing does nothing); the camera stays where the map opened; a marker's position is where it
 * was dragged. The factories the map code calls (CameraUpdateFactory, BitmapDescriptorFactory)
 * are initialised as the host's loader would.
 */
package standin;

import com.google.android.gms.internal.maps.zze;
import com.google.android.gms.internal.maps.zzt;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;

import java.lang.reflect.Proxy;

public final class MapHost {

    private MapHost() {
    }

    /** A ready map whose camera shows the point (0, 0). */
    public static GoogleMap readyMap() {
        CameraUpdateFactory.zza(delegate(ICameraUpdateFactoryDelegate.class, null));
        BitmapDescriptorFactory.zza(delegate(zze.class, null));
        return new GoogleMap(delegate(IGoogleMapDelegate.class, null));
    }

    /** A marker the user dropped at the point. */
    public static Marker draggedMarker(double latitude, double longitude) {
        return new Marker(delegate(zzt.class, new LatLng(latitude, longitude)));
    }

    @SuppressWarnings("unchecked")
    private static <T> T delegate(Class<T> type, LatLng position) {
        return (T) Proxy.newProxyInstance(MapHost.class.getClassLoader(), new Class<?>[] {type},
                (proxy, method, args) -> answer(method.getReturnType(), method.getName(), position, proxy));
    }

    private static Object answer(Class<?> type, String name, LatLng position, Object self) {
        if (type == void.class) {
            return null;
        } else if (type == boolean.class) {
            return name.equals("equals") ? Boolean.FALSE : Boolean.TRUE;
        } else if (type == int.class) {
            return name.equals("hashCode") ? System.identityHashCode(self) : 0;
        } else if (type == float.class) {
            return 0f;
        } else if (type == double.class) {
            return 0d;
        } else if (type == String.class) {
            return "map-host";
        } else if (type == LatLng.class) {
            return position;
        } else if (type == CameraPosition.class) {
            return new CameraPosition.Builder().target(new LatLng(0, 0)).zoom(15).build();
        } else if (type.isInterface()) {
            return delegate(type, position);
        }
        return null;
    }
}
