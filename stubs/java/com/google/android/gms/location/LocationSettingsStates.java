package com.google.android.gms.location;

import android.content.Intent;

/** Stand-in for Google Play services (a host program, not rebuilt here): location over Android's own LocationManager. */
public class LocationSettingsStates {
    public static LocationSettingsStates fromIntent(Intent intent) {
        return new LocationSettingsStates();
    }
}
