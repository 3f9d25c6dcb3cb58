// Stand-in for the shrunk Play services location entry point: makes the client over Android's LocationManager.
package com.google.android.gms.location;

import android.content.Context;

public class d
{
    public static a a(Context context)
    {
        return new a(context);
    }
}
