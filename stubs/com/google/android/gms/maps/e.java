// Stand-in for the maps ready callback.
package com.google.android.gms.maps;

public interface e
{
    void a(c_2 map);
}
