package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Stand-in for Google Play services (a host program, not rebuilt here): location over Android's own LocationManager. */
public class LocationServices {
    public static final Api API = new Api("LocationServices.API");
    public static final SettingsApi SettingsApi = new SettingsApi();
    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi();
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};

    static LocationManager manager(GoogleApiClient client) {
        return (LocationManager) client.context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static class SettingsApi {
        /** Location is usable when GPS or the network provider is switched on; otherwise the user must switch it on. */
        public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client, LocationSettingsRequest request) {
            LocationManager lm = manager(client);
            int code;
            if (lm == null) {
                code = LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE;
            } else {
                // The LocationSettingsRequest is ignored here, so any switched-on provider counts
                // as success; Play services instead checks the settings against the priorities of
                // the request's location requests.
                code = LocationSettingsStatusCodes.RESOLUTION_REQUIRED;
                for (String p : PROVIDERS) if (lm.isProviderEnabled(p)) code = LocationSettingsStatusCodes.SUCCESS;
            }
            return new PendingResult<>(new LocationSettingsResult(new Status(code)));
        }
    }

    public static class FusedLocationProviderApi {
        private final Map<GoogleApiClient, List<android.location.LocationListener>> updates = new HashMap<>();

        /** The newest last-known fix of the enabled providers, or null. */
        public Location getLastLocation(GoogleApiClient client) {
            Location best = null;
            try {
                for (String p : PROVIDERS) {
                    Location l = manager(client).getLastKnownLocation(p);
                    if (l != null && (best == null || l.getTime() > best.getTime())) best = l;
                }
            } catch (SecurityException e) {
                return null;
            }
            return best;
        }

        /** Forwards the enabled providers' fixes to the listener on the main thread. */
        public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, final LocationListener listener) {
            android.location.LocationListener forward = new android.location.LocationListener() {
                public void onLocationChanged(Location location) {
                    listener.onLocationChanged(location);
                }

                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                public void onProviderEnabled(String provider) {
                }

                public void onProviderDisabled(String provider) {
                }
            };
            LocationManager lm = manager(client);
            try {
                for (String p : PROVIDERS) {
                    // Only the request's interval is used here, with no minimum distance; the
                    // priority and the fastest interval are dropped, while Play services honours
                    // both.
                    if (lm.isProviderEnabled(p)) lm.requestLocationUpdates(p, request.interval, 0, forward, Looper.getMainLooper());
                }
            } catch (SecurityException e) {
                return;
            }
            synchronized (updates) {
                if (!updates.containsKey(client)) updates.put(client, new ArrayList<android.location.LocationListener>());
                updates.get(client).add(forward);
            }
        }

        /** Stops the updates a client asked for; called when it disconnects. */
        public void removeAll(GoogleApiClient client) {
            // Play services has no such call; there, updates are stopped one listener at a time
            // through removeLocationUpdates.
            List<android.location.LocationListener> listeners;
            synchronized (updates) {
                listeners = updates.remove(client);
            }
            if (listeners != null) for (android.location.LocationListener l : listeners) manager(client).removeUpdates(l);
        }
    }
}
