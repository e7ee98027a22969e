package com.google.android.gms.location;

/** Stand-in for Google Play services (a host program, not rebuilt here): location over Android's own LocationManager. */
public class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    long interval = 10000;
    int priority = PRIORITY_HIGH_ACCURACY;

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        return this;
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }
}
