// Stand-in for a marker on the map, made from its options.
package com.google.android.gms.maps.model;

public class c_2
{
    private final LatLng position;
    public final String title;
    public final b_2 icon;

    public c_2(d options)
    {
        position = options.position;
        title = options.title;
        icon = options.icon;
    }

    public LatLng a()
    {
        return position;
    }
}
