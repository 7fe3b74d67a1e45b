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

import vopo.easycarlogbook.R;
import vopo.easycarlogbook.databases.DBManager;
import vopo.easycarlogbook.databinding.ActivityLocationServiceBinding;
import vopo.easycarlogbook.location.util.LocationHelper;
import vopo.easycarlogbook.utils.LocaleHelper;
import vopo.easycarlogbook.utils.ThemeHelper;
import vopo.easycarlogbook.utils.ToastCustom;

/**
 * Waits for a GPS fix from the platform's LocationManager, then returns it to the caller with its
 * address: 51 with "address", "latitude", "longitude" and "refresh", 50 without "address" when the
 * position has none. Back, a refused permission or a disabled GPS return RESULT_CANCELED.
 */
public class MyLocationUsingLocationAPI extends AppCompatActivity implements LocationListener {

    public static final int RESULT_CODE_GPS_FAIL = 50;
    public static final int RESULT_CODE_GPS_OK = 51;
    public static final int MY_PERMISSIONS_REQUEST_LOCATION = 60;
    /**
     * Returned as "refresh": the callers add it to the refresh time they send next.
     */
    public static final int REFRESH_INCREMENT = 1000;

    private ActivityLocationServiceBinding binding;
    private LocationManager locationManager;
    private LocationHelper locationHelper;
    private int refresh;
    private String addressCompleteness;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DBManager dbManager = new DBManager(this);
        dbManager.open();
        String checkStyle = dbManager.getParameter("PARAMETER_SHOW_DARK_THEME");
        dbManager.close();

        ThemeHelper.setTheme(this, checkStyle);

        binding = ActivityLocationServiceBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        refresh = getIntent().getIntExtra("refresh", REFRESH_INCREMENT);
        addressCompleteness = getIntent().getStringExtra("address_completeness");
        if (addressCompleteness == null) {
            addressCompleteness = "0";
        }

        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        locationHelper = new LocationHelper(this);

        // GPS needs the fine permission; Android asks for fine and coarse together.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, MY_PERMISSIONS_REQUEST_LOCATION);
        } else {
            startGps();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == MY_PERMISSIONS_REQUEST_LOCATION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startGps();
            } else {
                ToastCustom.getCustomToast(this, R.string.failed_permissions);
                finish();
            }
        }
    }

    private void startGps() {
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            ToastCustom.getCustomToast(this, R.string.gps_disabled);
            finish();
            return;
        }
        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, refresh, 0, this);
    }

    @Override
    public void onLocationChanged(@NonNull Location location) {
        locationManager.removeUpdates(this);
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();

        Intent result = new Intent();
        result.putExtra("latitude", latitude);
        result.putExtra("longitude", longitude);
        result.putExtra("refresh", REFRESH_INCREMENT);
        Address address = locationHelper.getAddress(latitude, longitude);
        if (address != null) {
            String addressString = locationHelper.getAddressLine(address, addressCompleteness);
            binding.tvAddress.setText(addressString);
            result.putExtra("address", addressString);
            setResult(RESULT_CODE_GPS_OK, result);
        } else {
            setResult(RESULT_CODE_GPS_FAIL, result);
        }
        finish();
    }

    @Override
    public void onProviderDisabled(@NonNull String provider) {
        ToastCustom.getCustomToast(this, R.string.gps_disabled);
        finish();
    }

    // Abstract before API 30, so they are written out for older devices.
    @Override
    public void onProviderEnabled(@NonNull String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    protected void onDestroy() {
        locationManager.removeUpdates(this);
        super.onDestroy();
    }
}
