package com.google.android.gms.common.api;

/** Stand-in for Google Play services (a host program, not rebuilt here): location over Android's own LocationManager. */
public interface ResultCallback<R extends Result> {
    void onResult(R result);
}
