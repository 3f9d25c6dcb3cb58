// Stand-in for the shrunk location callback of the fused location client.
package com.google.android.gms.location;

public abstract class b_2
{
    public abstract void a(LocationResult result);
}
