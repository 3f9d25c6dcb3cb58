// Stand-in for the shrunk fused location client: hands on to Android's own LocationManager,
// with the GPS and network providers.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class a
{
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    private final LocationManager locationManager;
    private final Map<b_2, LocationListener> listeners = new HashMap<>();

    a(Context context)
    {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** The last location: the newer of the providers' last known ones, or null. */
    public c.a.b.a.g<Location> d()
    {
        Location last = null;
        for (String provider : PROVIDERS)
        {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null && (last == null || location.getTime() > last.getTime()))
                last = location;
        }
        return new c.a.b.a.g<>(last);
    }

    public void a(LocationRequest request, b_2 callback, Looper looper)
    {
        // As Play services' client does, a null request is refused.
        java.util.Objects.requireNonNull(request, "request");
        // Each update is a one-location result, unlike the fused client, which may batch several
        // into one.
        LocationListener listener = location -> callback.a(new LocationResult(Collections.singletonList(location)));
        listeners.put(callback, listener);
        for (String provider : PROVIDERS)
        {
            // The request's interval and priority are ignored and every provider fix is passed on,
            // unlike Play services.
            locationManager.requestLocationUpdates(provider, 0, 0, listener,
                    looper != null ? looper : Looper.myLooper());
        }
    }

    public void a(b_2 callback)
    {
        LocationListener listener = listeners.remove(callback);
        if (listener != null)
            locationManager.removeUpdates(listener);
    }
}
