package vopo.easycarlogbook.location;

import android.location.LocationManager;

/**
 * Waits for the first fix LocationHelper gets from the GPS or network provider and returns it as
 * LocationResultActivity describes. Either permission will do: coarse gets the network provider,
 * fine adds GPS. A provider turned off while waiting is left to the other one, or to the user's
 * back.
 */
public class MyLocationUsingHelper extends LocationResultActivity {

    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 61;

    public MyLocationUsingHelper() {
        super(MY_PERMISSIONS_REQUEST_LOCATION, LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER);
    }
}
