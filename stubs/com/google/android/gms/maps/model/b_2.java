// Stand-in for the maps icon descriptor and its factory: the drawable an icon is made from.
package com.google.android.gms.maps.model;

public class b_2
{
    public final int resourceId;

    private b_2(int resourceId)
    {
        this.resourceId = resourceId;
    }

    public static b_2 a(int resourceId)
    {
        return new b_2(resourceId);
    }
}
