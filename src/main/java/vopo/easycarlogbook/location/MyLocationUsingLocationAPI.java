package vopo.easycarlogbook.location;

import android.location.LocationManager;

import androidx.annotation.NonNull;

import vopo.easycarlogbook.R;
import vopo.easycarlogbook.utils.ToastCustom;

/**
 * Waits for a fix from the GPS provider alone and returns it as LocationResultActivity describes.
 * GPS needs the fine permission; a GPS turned off while waiting returns RESULT_CANCELED.
 */
public class MyLocationUsingLocationAPI extends LocationResultActivity {

    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 60;

    public MyLocationUsingLocationAPI() {
        super(MY_PERMISSIONS_REQUEST_LOCATION, LocationManager.GPS_PROVIDER);
    }

    @Override
    public void onProviderDisabled(@NonNull String provider) {
        ToastCustom.getCustomToast(this, R.string.gps_disabled);
        finish();
    }
}
