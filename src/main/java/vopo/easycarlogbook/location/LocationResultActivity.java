/*
 * The constructor fixes the request code and provider list. onCreate sets the theme and layout,
 * reads the "refresh" and "address_completeness" extras, then either asks for permission or starts
 * updates at once. A granted request leads to the same start, while a refused one or a start with
 * no enabled provider closes with a toast. The first fix stops the updates, geocodes the position,
 * sets the result and finishes, and onDestroy stops them again for any other way out. The
 * LocationHelper instance holds the one registered listener between these steps.
 */
package vopo.easycarlogbook.location;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.Arrays;

import vopo.easycarlogbook.R;
import vopo.easycarlogbook.databases.DBManager;
import vopo.easycarlogbook.databinding.ActivityLocationServiceBinding;
import vopo.easycarlogbook.location.util.LocationHelper;
import vopo.easycarlogbook.utils.LocaleHelper;
import vopo.easycarlogbook.utils.ThemeHelper;
import vopo.easycarlogbook.utils.ToastCustom;

/**
 * What MyLocationUsingHelper and MyLocationUsingLocationAPI share: waits for the first fix from
 * the providers a subclass names, then returns it to the caller with its address: 51 with
 * "address", "latitude", "longitude" and "refresh", 50 without "address" when the position has
 * none. Back, refused permissions or no enabled provider return RESULT_CANCELED.
 */
public abstract class LocationResultActivity extends AppCompatActivity implements LocationListener {

    public static final int RESULT_CODE_GPS_FAIL = 50;
    public static final int RESULT_CODE_GPS_OK = 51;
    /**
     * Returned as "refresh": the callers add it to the refresh time they send next.
     */
    public static final int REFRESH_INCREMENT = 1000;

    /**
     * Given by each subclass, so its answer can be told apart in onRequestPermissionsResult.
     */
    private final int permissionRequestCode;
    /**
     * Passed unchanged to LocationHelper, which skips GPS without the fine permission and skips
     * any provider that is turned off.
     */
    private final String[] providers;
    // The coarse permission is enough only when the network provider is asked; GPS needs fine.
    private final boolean coarseWillDo;
    private ActivityLocationServiceBinding binding;
    private LocationHelper locationHelper;
    /**
     * Milliseconds between updates, from the caller's "refresh" extra; when it is absent this is
     * REFRESH_INCREMENT, 1000.
     */
    private int refresh;
    /**
     * Format code "0", "1" or "2" for getAddressLine; a missing extra becomes "0", the fullest
     * form.
     */
    private String addressCompleteness;

    protected LocationResultActivity(int permissionRequestCode, String... providers) {
        this.permissionRequestCode = permissionRequestCode;
        this.providers = providers;
        // True for the GPS-plus-network list, false for GPS alone.
        coarseWillDo = Arrays.asList(providers).contains(LocationManager.NETWORK_PROVIDER);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context in the stored language before any resources are loaded, so the
        // layout's strings use it.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DBManager dbManager = new DBManager(this);
        dbManager.open();
        String checkStyle = dbManager.getParameter("PARAMETER_SHOW_DARK_THEME");
        dbManager.close();

        // Must come before the layout is inflated, or the views take the default theme.
        ThemeHelper.setTheme(this, checkStyle);

        binding = ActivityLocationServiceBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        refresh = getIntent().getIntExtra("refresh", REFRESH_INCREMENT);
        addressCompleteness = getIntent().getStringExtra("address_completeness");
        if (addressCompleteness == null) {
            addressCompleteness = "0";
        }

        locationHelper = new LocationHelper(this);

        // Android asks for fine and coarse together.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && (!coarseWillDo || ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            // Reached when no usable permission is held: GPS alone needs fine, while a list with
            // network passes on coarse alone, e.g. coarse granted and fine refused goes straight
            // to startUpdates.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, permissionRequestCode);
        } else {
            startUpdates();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Answers to other request codes are left to the superclass call above.
        if (requestCode == permissionRequestCode) {
            // One usable grant is enough; for GPS alone a coarse grant is passed over, since GPS
            // cannot use it.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED
                        && (coarseWillDo || permissions[i].equals(Manifest.permission.ACCESS_FINE_LOCATION))) {
                    startUpdates();
                    return;
                }
            }
            // No usable grant, including an empty result from an interrupted request, ends with no
            // result set, so the caller sees RESULT_CANCELED.
            ToastCustom.getCustomToast(this, R.string.failed_permissions);
            finish();
        }
    }

    private void startUpdates() {
        // False when no permitted provider is enabled; then nothing is listening, so the activity
        // closes instead of waiting with no source.
        if (!locationHelper.startLocationUpdates(refresh, this, providers)) {
            ToastCustom.getCustomToast(this, R.string.gps_disabled);
            finish();
        }
    }

    @Override
    public void onLocationChanged(@NonNull Location location) {
        // Stopped first so that a later fix, possibly from the other provider, cannot arrive after
        // the result is set.
        locationHelper.stopLocationUpdates();
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();

        Intent result = new Intent();
        result.putExtra("latitude", latitude);
        result.putExtra("longitude", longitude);
        result.putExtra("refresh", REFRESH_INCREMENT);
        // Runs on the main thread, where the updates were requested; a failed or empty lookup
        // gives null and the code 50 result.
        Address address = locationHelper.getAddress(latitude, longitude);
        if (address != null) {
            String addressString = locationHelper.getAddressLine(address, addressCompleteness);
            binding.tvAddress.setText(addressString);
            result.putExtra("address", addressString);
            setResult(RESULT_CODE_GPS_OK, result);
        } else {
            // The coordinates still go back, so the caller can use them without an address.
            setResult(RESULT_CODE_GPS_FAIL, result);
        }
        finish();
    }

    // Abstract before API 30, so they are written out for older devices.
    @Override
    public void onProviderEnabled(@NonNull String provider) {
    }

    /**
     * Does nothing here; the GPS-only subclass overrides it to give up.
     */
    @Override
    public void onProviderDisabled(@NonNull String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    protected void onDestroy() {
        // Covers leaving by back or before any fix; a second call does nothing, because
        // LocationHelper clears its listener after removing it.
        locationHelper.stopLocationUpdates();
        super.onDestroy();
    }
}
