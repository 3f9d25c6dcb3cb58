// Stand-in for the maps latitude and longitude pair.
package com.google.android.gms.maps.model;

public class LatLng
{
    public final double b;
    public final double c;

    public LatLng(double latitude, double longitude)
    {
        // Unclamped, unlike the real LatLng, which clamps latitude and wraps longitude.
        b = latitude;
        c = longitude;
    }
}
