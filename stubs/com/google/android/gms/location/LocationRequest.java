// Stand-in for Play services' location request; the client asks its providers for every update.
package com.google.android.gms.location;

public class LocationRequest
{
}
