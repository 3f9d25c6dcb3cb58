// Stand-in for the maps marker options: position, title and icon.
package com.google.android.gms.maps.model;

public class d
{
    LatLng position;
    String title;
    b_2 icon;

    public d a(LatLng position)
    {
        this.position = position;
        return this;
    }

    public d a(String title)
    {
        this.title = title;
        return this;
    }

    public d a(b_2 icon)
    {
        this.icon = icon;
        return this;
    }
}
