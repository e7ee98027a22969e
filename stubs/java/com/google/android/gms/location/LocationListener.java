package com.google.android.gms.location;

import android.location.Location;

/** Stand-in for Google Play services (a host program, not rebuilt here): location over Android's own LocationManager. */
public interface LocationListener {
    void onLocationChanged(Location location);
}
