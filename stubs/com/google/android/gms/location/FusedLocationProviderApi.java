// Stand-in for Google Play services location (location.FusedLocationProviderApi): answers from the device's own
// LocationManager: available when a provider is enabled, and the newest last-known fix.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.common.api.GoogleApiClient;

public class FusedLocationProviderApi {
    public LocationAvailability getLocationAvailability(GoogleApiClient client) {
        LocationManager lm = manager(client);
        boolean available = false;
        if (lm != null) {
            for (String p : lm.getAllProviders()) {
                if (lm.isProviderEnabled(p)) {
                    available = true;
                    break;
                }
            }
        }
        return new LocationAvailability(available);
    }

    public Location getLastLocation(GoogleApiClient client) {
        LocationManager lm = manager(client);
        Location best = null;
        if (lm != null) {
            for (String p : lm.getAllProviders()) {
                try {
                    Location l = lm.getLastKnownLocation(p);
                    // Picks the last-known fix with the newest time across the device's providers,
                    // where Play services gives its own fused fix.
                    if (l != null && (best == null || l.getTime() > best.getTime())) {
                        best = l;
                    }
                } catch (SecurityException e) {
                    return null;
                }
            }
        }
        return best;
    }

    private static LocationManager manager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }
}
