package com.google.android.gms.common.api;

/** Stand-in for Google Play services (a host program, not rebuilt here): location over Android's own LocationManager. */
public final class Api {
    final String name;

    public Api(String name) {
        this.name = name;
    }
}
