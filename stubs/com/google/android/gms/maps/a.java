// Stand-in for a maps camera update: a target, a zoom, or both.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public class a
{
    final LatLng target;
    final Float zoom;

    a(LatLng target, Float zoom)
    {
        this.target = target;
        this.zoom = zoom;
    }
}
