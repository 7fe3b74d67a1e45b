package vopo.easycarlogbook.location;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import vopo.easycarlogbook.AppTest;
import vopo.easycarlogbook.location.util.LocationHelper;

@RunWith(RobolectricTestRunner.class)
public class MyLocationTest extends AppTest {

    private static final String[] PERMISSIONS = {ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION};

    private static Activity start(Class<? extends Activity> activityClass, String completeness) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, activityClass).putExtra("refresh", 1000).putExtra("address_completeness", completeness);
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    /**
     * Starts the activity as the popups do, lets its geocoder know the given address (none when
     * null), sends a GPS fix and returns the finished activity.
     */
    private static ShadowActivity locate(Class<? extends Activity> activityClass, String completeness, Address found) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        Activity activity = start(activityClass, completeness);
        Geocoder geocoder = ReflectionHelpers.getField(ReflectionHelpers.getField(activity, "locationHelper"), "geocoder");
        if (found != null) {
            shadowOf(geocoder).setFromLocation(Collections.singletonList(found));
        }
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(46.05);
        fix.setLongitude(14.5);
        shadowOf(activity.getSystemService(LocationManager.class)).simulateLocation(fix);
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        return shadowOf(activity);
    }

    private static void returnsAddressAtEachCompletenessOr50(Class<? extends Activity> activityClass) {
        Address address = new Address(Locale.US);
        address.setAddressLine(0, "Main Street 5, 12345 Springfield, Utopia");
        address.setLocality("Springfield");
        address.setPostalCode("12345");
        address.setAdminArea("North");
        address.setCountryName("Utopia");
        String[][] expected = {{"0", "Main Street 5, 12345 Springfield, Utopia"}, {"1", "Springfield, 12345"}, {"2", "Springfield"}};
        for (String[] levelAndAddress : expected) {
            ShadowActivity result = locate(activityClass, levelAndAddress[0], address);
            assertEquals(51, result.getResultCode());
            assertEquals(levelAndAddress[1], result.getResultIntent().getStringExtra("address"));
            assertEquals(46.05, result.getResultIntent().getDoubleExtra("latitude", 0), 0);
            assertEquals(1000, result.getResultIntent().getIntExtra("refresh", 0));
        }

        ShadowActivity result = locate(activityClass, "1", null);
        assertEquals(50, result.getResultCode());
        assertFalse(result.getResultIntent().hasExtra("address"));
        assertEquals(14.5, result.getResultIntent().getDoubleExtra("longitude", 0), 0);
    }

    @Test
    public void locationApiReturnsAddressAtEachCompletenessOr50WithoutOne() {
        returnsAddressAtEachCompletenessOr50(MyLocationUsingLocationAPI.class);
    }

    @Test
    public void helperReturnsAddressAtEachCompletenessOr50WithoutOne() {
        returnsAddressAtEachCompletenessOr50(MyLocationUsingHelper.class);
    }

    @Test
    public void getAddressIsNullWhenGeocoderHasNothing() {
        assertNull(new LocationHelper(RuntimeEnvironment.getApplication()).getAddress(46.05, 14.5));
    }

    @Test
    public void refusedPermissionOrLocationOffCancels() {
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        List<Class<? extends Activity>> activityClasses = Arrays.asList(MyLocationUsingLocationAPI.class, MyLocationUsingHelper.class);
        for (Class<? extends Activity> activityClass : activityClasses) {
            Activity activity = start(activityClass, "0");
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            assertArrayEquals(PERMISSIONS, request.requestedPermissions);
            activity.onRequestPermissionsResult(request.requestCode, PERMISSIONS, denied);
            assertTrue(activity.isFinishing());
            assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        }

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        LocationManager locationManager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        shadowOf(locationManager).setLocationEnabled(false);
        for (Class<? extends Activity> activityClass : activityClasses) {
            Activity activity = start(activityClass, "0");
            assertTrue(activity.isFinishing());
            assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        }
    }
}
