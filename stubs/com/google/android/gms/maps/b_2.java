// Stand-in for the maps camera update factory.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/**
 * Needs no map initialization, unlike the Play services factory, which throws until maps is
 * initialized.
 */
public class b_2
{
    public static a a(LatLng target, float zoom)
    {
        return new a(target, zoom);
    }

    public static a a(LatLng target)
    {
        return new a(target, null);
    }

    public static a a(float zoom)
    {
        return new a(null, zoom);
    }
}
