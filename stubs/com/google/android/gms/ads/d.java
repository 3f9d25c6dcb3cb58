// Stand-in for the ad request and its builder.
package com.google.android.gms.ads;

public class d
{
    /** The builder. */
    public static class a
    {
        public d a()
        {
            return new d();
        }
    }
}
