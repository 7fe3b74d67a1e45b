package vopo.easycarlogbook.location.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationListener;
import android.location.LocationManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Looks up the address of a position with the platform's Geocoder, turns it into one line, and
 * gets position updates from every enabled provider the granted permissions allow.
 */
public class LocationHelper {

    private final Context context;
    private final Geocoder geocoder;
    private final LocationManager locationManager;
    private LocationListener locationListener;

    public LocationHelper(Context context) {
        this.context = context;
        geocoder = new Geocoder(context, Locale.getDefault());
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * The first Geocoder result for the position, or null when there is none or the lookup fails.
     */
    public Address getAddress(double latitude, double longitude) {
        try {
            List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
            if (addresses != null && !addresses.isEmpty()) {
                return addresses.get(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * One line of the address, by the same rules as the popups' search buttons: "0" takes the whole
     * first address line, "1" the second line, and "2" the city only. Without those lines the city
     * is followed by the postal code (not for "2"), state and country (only for "0").
     */
    public String getAddressLine(Address address, String completeness) {
        String address1 = address.getAddressLine(0);
        String address2 = address.getAddressLine(1);
        String city = address.getLocality();
        String state = address.getAdminArea();
        String country = address.getCountryName();
        String postalCode = address.getPostalCode();

        String addressString = "";
        if (!TextUtils.isEmpty(address1) && completeness.equals("0")) {
            addressString += address1;
        } else if (!TextUtils.isEmpty(address2) && !completeness.equals("2")) {
            addressString += address2;
        } else {
            if (!TextUtils.isEmpty(city))
                addressString += city;
            if (!TextUtils.isEmpty(postalCode) && !completeness.equals("2"))
                addressString += ", " + postalCode;
            if (!TextUtils.isEmpty(state) && completeness.equals("0"))
                addressString += ", " + state;
            if (!TextUtils.isEmpty(country) && completeness.equals("0"))
                addressString += ", " + country;
        }
        return addressString;
    }

    /**
     * Asks the given providers (GPS only when the fine permission is granted) for updates every
     * refresh milliseconds on the calling thread. Returns false when none of them is enabled, and
     * then nothing is asked.
     */
    public boolean startLocationUpdates(long refresh, LocationListener listener, String... providers) {
        boolean fine = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean started = false;
        locationListener = listener;
        for (String provider : providers) {
            if ((fine || provider.equals(LocationManager.NETWORK_PROVIDER)) && locationManager.isProviderEnabled(provider)) {
                locationManager.requestLocationUpdates(provider, refresh, 0, listener);
                started = true;
            }
        }
        return started;
    }

    public void stopLocationUpdates() {
        if (locationListener != null) {
            locationManager.removeUpdates(locationListener);
            locationListener = null;
        }
    }
}
