/*
 * Computes the straight-line distance between two map points in metres, rounded to one decimal
 * place.
 */
package xyz.be.customer.utils;

import android.location.Location;

import com.google.android.gms.maps.model.LatLng;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public abstract class MapUtils {
    /**
     * Uses Location.distanceTo, then formats with pattern #.# and English symbols so the dot
     * decimal parses back, e.g. 1234.56 m becomes 1234.6. Null points or any failure give 0.
     */
    public static double distanceMeters(LatLng pickupLatLng, LatLng dropLatLng) {
        if (pickupLatLng != null && dropLatLng != null) {
            double distance = 0;
            try {
                Location locationA = new Location("locationA");
                locationA.setLatitude(pickupLatLng.latitude);
                locationA.setLongitude(pickupLatLng.longitude);
                Location locationB = new Location("locationA");
                locationB.setLatitude(dropLatLng.latitude);
                locationB.setLongitude(dropLatLng.longitude);
                distance = locationA.distanceTo(locationB);
                DecimalFormat df = new DecimalFormat("#.#", new DecimalFormatSymbols(Locale.ENGLISH));
                return Double.parseDouble(df.format(distance));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return 0d;
    }
}
