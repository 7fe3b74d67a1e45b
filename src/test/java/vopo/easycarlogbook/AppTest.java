package vopo.easycarlogbook;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import org.junit.Before;


import java.lang.reflect.Field;

import vopo.easycarlogbook.databases.DBManager;
import vopo.easycarlogbook.databases.DatabaseHelper;

/**
 * Base of the Robolectric tests: every test starts on a fresh database, since the helper's shared
 * instance and the live overview would otherwise outlive the test that made them.
 */
public abstract class AppTest {

    @Before
    public void resetSingletons() throws Exception {
        for (Field field : new Field[]{DatabaseHelper.class.getDeclaredField("mInstance"),
                MainOverview.class.getDeclaredField("mainOverview")}) {
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    protected static DBManager openDb() {
        return new DBManager(RuntimeEnvironment.getApplication()).open();
    }

    /**
     * A trip of the given car, type and location on a date yyyy-MM-dd.
     */
    protected static void insertTrip(DBManager db, String date, String distance, String car, String type, String location) {
        db.insert(date, "note", distance, "6.5", car, type, "10:00", "Home", "Work", location,
                "", "", 0, 0, 0, 0, date, "09:00", "");
    }

    protected static void insertCar(DBManager db, String name, String userId, String location) {
        db.insertCar(name, userId, "#64B5F6", "50", "1000", "0", userId, "957", location, "1000", "50", "", "0");
    }

    /**
     * Opens a screen through its entry in the overview's drawer.
     */
    protected static <T extends Activity> T fromDrawer(MainOverview overview, Class<T> screen, int label) {
        ListView drawer = overview.findViewById(R.id.navList);
        for (int i = 0; i < drawer.getCount(); i++) {
            if (Integer.valueOf(label).equals(drawer.getItemAtPosition(i))) {
                drawer.performItemClick(null, i, i);
            }
        }
        Intent intent = shadowOf(overview).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().visible().get();
    }
}
