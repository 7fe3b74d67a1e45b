/*
 * Tests the location screens under Robolectric: the fuel popup's GPS button, the address lookup,
 * and cancelling when permission is refused or location is switched off. Location fixes, geocoder
 * results and granted permissions all come from Robolectric shadows. Results pass between
 * activities by taking the intent one shadow records as started, then feeding the finished
 * activity's result code and intent back to the caller with receiveResult.
 */
package vopo.easycarlogbook.location;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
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
import android.widget.TextView;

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
import vopo.easycarlogbook.FuelsActivity;
import vopo.easycarlogbook.MainOverview;
import vopo.easycarlogbook.R;
import vopo.easycarlogbook.databases.DBManager;
import vopo.easycarlogbook.location.util.LocationHelper;
import vopo.easycarlogbook.popups.FuelPopup;

@RunWith(RobolectricTestRunner.class)
public class MyLocationTest extends AppTest {

    /**
     * Order matters, because the refusal test compares the requested permissions with this array
     * element by element.
     */
    private static final String[] PERMISSIONS = {ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION};

    /**
     * Each location activity here is built through setup with the same two extras, a refresh value
     * of 1000 and the given address_completeness.
     */
    private static Activity start(Class<? extends Activity> activityClass, String completeness) {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, activityClass).putExtra("refresh", 1000).putExtra("address_completeness", completeness);
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    @Test
    public void fuelPopupsGpsButtonFillsThePlaceWithTheFoundAddress() {
        DBManager db = openDb();
        insertCar(db, "Blue", "1", "1");
        // Set before any screen opens, so the fuels screen and its popup find it when they are
        // created.
        db.updateParameter("PARAMETER_USE_FUEL_SERVICE_PLACES_AND_GPS", "1");
        db.close();
        FuelsActivity fuels = fromDrawer(Robolectric.buildActivity(MainOverview.class).setup().get(), FuelsActivity.class, R.string.menu_fuel);
        fuels.findViewById(R.id.action_button).performClick();
        // Robolectric does not start the next activity on its own, so the recorded intent is
        // replayed to build the popup.
        Intent add = shadowOf(fuels).getNextStartedActivityForResult().intent;
        FuelPopup popup = Robolectric.buildActivity(FuelPopup.class, add).setup().get();

        popup.findViewById(R.id.place_gps_button).performClick();
        Intent request = shadowOf(popup).getNextStartedActivityForResult().intent;
        assertEquals(MyLocationUsingLocationAPI.class.getName(), request.getComponent().getClassName());
        // Permissions are granted after the popup has asked for the location screen and before
        // that screen is built, so it starts with them in place.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        Activity location = Robolectric.buildActivity(MyLocationUsingLocationAPI.class, request).setup().get();
        Address address = new Address(Locale.US);
        address.setAddressLine(0, "Main Street 5, 12345 Springfield");
        // The geocoder is reached by reflection through the activity's locationHelper field, so
        // the prepared address is set on the very instance the activity will query.
        Geocoder geocoder = ReflectionHelpers.getField(ReflectionHelpers.getField(location, "locationHelper"), "geocoder");
        shadowOf(geocoder).setFromLocation(Collections.singletonList(address));
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(46.05);
        fix.setLongitude(14.5);
        // Simulating a fix on the activity's location manager and then idling the looper lets the
        // callback run, after which the screen must be finishing with the GPS-ok code.
        shadowOf(location.getSystemService(LocationManager.class)).simulateLocation(fix);
        shadowOf(getMainLooper()).idle();
        assertTrue(location.isFinishing());
        assertEquals(LocationResultActivity.RESULT_CODE_GPS_OK, shadowOf(location).getResultCode());

        // The finished screen's code and intent go back to the popup as if the framework had
        // delivered them.
        shadowOf(popup).receiveResult(request, shadowOf(location).getResultCode(), shadowOf(location).getResultIntent());
        assertEquals("Main Street 5, 12345 Springfield", ((TextView) popup.findViewById(R.id.place_edittext)).getText().toString());
        // The coordinates are shown latitude first, with a newline between them.
        assertEquals("46.05\n14.5", ((TextView) popup.findViewById(R.id.gps_place)).getText().toString());
    }

    @Test
    public void getAddressIsNullWhenGeocoderHasNothing() {
        // A fresh helper's shadow geocoder has had no results set, so the lookup must give null
        // rather than an address.
        assertNull(new LocationHelper(RuntimeEnvironment.getApplication()).getAddress(46.05, 14.5));
    }

    @Test
    public void refusedPermissionOrLocationOffCancels() {
        // One denial per requested permission, matching the two-element array passed back.
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        List<Class<? extends Activity>> activityClasses = Arrays.asList(MyLocationUsingLocationAPI.class, MyLocationUsingHelper.class);
        for (Class<? extends Activity> activityClass : activityClasses) {
            Activity activity = start(activityClass, "0");
            // Each activity must have asked for both permissions when it started, and the denial
            // is answered with the request code it used.
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            assertArrayEquals(PERMISSIONS, request.requestedPermissions);
            activity.onRequestPermissionsResult(request.requestCode, PERMISSIONS, denied);
            assertTrue(activity.isFinishing());
            assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        }

        // Second phase: permissions are granted but location is switched off on the application's
        // location manager, so each activity must cancel at once with no permission round.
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
