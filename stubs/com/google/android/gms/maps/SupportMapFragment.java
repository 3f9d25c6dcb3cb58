// Stand-in for the maps fragment: a plain placeholder view and the one map it holds, handed to
// the callback later on the main looper.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment
{
    private final c_2 map = new c_2();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View placeholder = new View(getActivity());
        placeholder.setBackgroundColor(0xFFCFE8C6);
        return placeholder;
    }

    public void a(e callback)
    {
        // No main-thread check, unlike the real fragment, which throws when called off the main
        // thread.
        new Handler(Looper.getMainLooper()).post(() -> callback.a(map));
    }
}
