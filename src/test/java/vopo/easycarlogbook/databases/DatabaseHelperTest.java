package vopo.easycarlogbook.databases;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import vopo.easycarlogbook.AppTest;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest extends AppTest {

    @Test
    public void freshDatabaseSeedsLocationTypesAndParameters() {
        DBManager db = openDb();
        Cursor locations = db.fetchLocations();
        assertEquals(1, locations.getCount());
        assertEquals("My cars", locations.getString(locations.getColumnIndexOrThrow("location_name")));
        assertEquals("1", locations.getString(locations.getColumnIndexOrThrow("location_active")));
        assertEquals("100", locations.getString(locations.getColumnIndexOrThrow("location_units_parameter")));
        locations.close();
        assertEquals(Arrays.asList("Business", "Private"), db.spinTypes());
        assertEquals("system", db.getParameter("PARAMETER_SET_LOCALE"));
        assertEquals("1", db.getParameter("PARAMETER_SHOW_CONSUMPTION"));
        db.close();
    }
}
