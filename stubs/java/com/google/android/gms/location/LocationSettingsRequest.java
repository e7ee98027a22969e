package com.google.android.gms.location;

/** Stand-in for Google Play services (a host program, not rebuilt here): location over Android's own LocationManager. */
public class LocationSettingsRequest {
    public static class Builder {
        public Builder addLocationRequest(LocationRequest request) {
            return this;
        }

        public LocationSettingsRequest build() {
            return new LocationSettingsRequest();
        }
    }
}
