// Stand-in for the map, which no renderer draws here: it keeps its markers, map type, camera and
// listeners in public fields, and a test calls the listeners as a touch on the map would.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class c_2
{
    public final List<com.google.android.gms.maps.model.c_2> markers = new ArrayList<>();
    public int mapType = 1;
    public LatLng target;
    public float zoom;
    public b_2 onMapLongClick;
    public c_3 onMarkerClick;
    a onCameraMove;

    public void a()
    {
        markers.clear();
    }

    public com.google.android.gms.maps.model.c_2 a(com.google.android.gms.maps.model.d options)
    {
        com.google.android.gms.maps.model.c_2 marker = new com.google.android.gms.maps.model.c_2(options);
        markers.add(marker);
        return marker;
    }

    public void a(int mapType)
    {
        this.mapType = mapType;
    }

    public void a(a listener)
    {
        onCameraMove = listener;
    }

    public void a(b_2 listener)
    {
        onMapLongClick = listener;
    }

    public void a(c_3 listener)
    {
        onMarkerClick = listener;
    }

    public void a(com.google.android.gms.maps.a update)
    {
        // Updates apply at once and never call onCameraMove, unlike the real map, which tells that
        // listener when a camera move starts.
        if (update.target != null)
            target = update.target;
        if (update.zoom != null)
            zoom = update.zoom;
    }

    public void b(com.google.android.gms.maps.a update)
    {
        a(update);
    }

    public void a(boolean enabled)
    {
    }

    public void b(boolean enabled)
    {
    }

    public void c(boolean enabled)
    {
    }

    public h b()
    {
        return new h();
    }

    /** The camera-move listener. */
    public interface a
    {
        void a(int reason);
    }

    /** The long-click listener. */
    public interface b_2
    {
        void a(LatLng latLng);
    }

    /** The marker-click listener. */
    public interface c_3
    {
        boolean a(com.google.android.gms.maps.model.c_2 marker);
    }

    /** The UI settings. */
    public static class h
    {
        public void a(boolean enabled)
        {
        }

        public void b(boolean enabled)
        {
        }

        public void c(boolean enabled)
        {
        }

        public void d(boolean enabled)
        {
        }

        public void e(boolean enabled)
        {
        }
    }
}
