/*
 * Exercises the trip popup from the overview under Robolectric: adding, editing, copying and
 * deleting trips, keeping trips with their location and car, and adding one from a launcher
 * shortcut with both automatic backups on. Each test seeds the database through DBManager, builds
 * MainOverview, and follows the intent the overview started for a result into a RecordPopup. close
 * presses a popup button and returns the popup's result to the overview with receiveResult, so the
 * overview's list can then be checked. Results are verified through the list adapter, the car's
 * stored mileage, and a direct read-only query of the trips table.
 */
package vopo.easycarlogbook.popups;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Intent;
import android.content.pm.ShortcutManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Calendar;

import standin.drive.DriveRestServer;
import vopo.easycarlogbook.AppTest;
import vopo.easycarlogbook.MainOverview;
import vopo.easycarlogbook.R;
import vopo.easycarlogbook.databases.DBManager;
import vopo.easycarlogbook.databases.DatabaseHelper;
import vopo.easycarlogbook.google.drive.DriveBackup;
import vopo.easycarlogbook.interfaces.DateFormats;

@RunWith(RobolectricTestRunner.class)
public class RecordPopupTest extends AppTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Seeded trips are dated on days of this month, and the overview lists them without any
     * navigation.
     */
    private final String month = DateFormats.yyyyMMForDB.format(Calendar.getInstance().getTime());

    /**
     * As on a device, a spinner reports its selection after it lays out, not inside setSelection:
     * RecordPopup's onCreate relies on that.
     */
    @Before
    public void realSpinnerSelection() {
        // Robolectric reads this system property, so it is cleared after each test to keep it from
        // reaching other test classes.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void clearSpinnerSelection() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /**
     * The car "Blue car" (id 1, at 1000 km) with odometers and waypoints switched on.
     */
    private static void carWithOdometers() {
        DBManager db = openDb();
        insertCar(db, "Blue car", "1", "1");
        db.updateParameter("PARAMETER_USE_START_AND_END_TACHOMETER", "1");
        db.updateParameter("PARAMETER_SHOW_THROUGH", "1");
        db.close();
    }

    private static RecordPopup openPopup(MainOverview main) {
        // Only the most recent intent started for a result is used; with none pending the call
        // returns null and the next line fails.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        RecordPopup popup = Robolectric.buildActivity(RecordPopup.class, intent).setup().get();
        // Idling lets the spinner's layout-time selection callback run before the test reads any
        // field.
        shadowOf(getMainLooper()).idle();
        return popup;
    }

    /**
     * Presses a popup button and hands the result it closed with back to the overview.
     */
    private static int close(MainOverview main, RecordPopup popup, int button) {
        popup.findViewById(button).performClick();
        // Delete finishes the popup only after confirm runs, so close calls it before checking
        // that the popup is finishing.
        if (button == R.id.btn_delete) {
            confirm();
        }
        assertTrue(popup.isFinishing());
        int result = shadowOf(popup).getResultCode();
        // The popup's starting intent is returned as the request, so the overview handles the
        // result as it would one delivered by the framework.
        shadowOf(main).receiveResult(popup.getIntent(), result, shadowOf(popup).getResultIntent());
        return result;
    }

    private static ListView list(MainOverview main) {
        // The visible list is whichever flipper child is current, so this follows month
        // navigation.
        return (ListView) ((ViewFlipper) main.findViewById(R.id.flipper)).getCurrentView();
    }

    private static RecordPopup tapRow(MainOverview main, int position) {
        ListView list = list(main);
        // The position also serves as the row id; in these tests row 0 is the most recent trip.
        list.performItemClick(null, position, position);
        return openPopup(main);
    }

    private static String carMileage() {
        DBManager db = openDb();
        // Mileage of car number 1 as the database stores it.
        String mileage = db.checkCarMileageFromNumber("1");
        db.close();
        return mileage;
    }

    /**
     * "distance|start|end|note" of each trip in a database file, newest first.
     */
    private static String trips(File file) {
        StringBuilder trips = new StringBuilder();
        SQLiteDatabase database = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        // Ordering by date and then id, both descending, puts the later insert first among trips
        // on the same day, so the string is stable.
        try (Cursor cursor = database.rawQuery("SELECT distance, record_tachometer_first, record_tachometer_second, note"
                + " FROM EASYCARLOGBOOK ORDER BY _date DESC, _id DESC", null)) {
            while (cursor.moveToNext()) {
                // Each row becomes four fields joined by |, ending in a semicolon, so a trip with
                // no odometers and no note reads as 42|||;.
                trips.append(cursor.getString(0)).append('|').append(cursor.getString(1)).append('|')
                        .append(cursor.getString(2)).append('|').append(cursor.getString(3)).append(';');
            }
        }
        database.close();
        return trips.toString();
    }

    private static String trips() {
        // Reads the app's live database file; the other overload also reads a backup copy.
        return trips(RuntimeEnvironment.getApplication().getDatabasePath(DatabaseHelper.DB_NAME));
    }

    @Test
    public void fabAddsTripsWhoseDistanceMatchesTheOdometers() {
        carWithOdometers();
        MainOverview main = Robolectric.buildActivity(MainOverview.class).setup().get();
        // the trips go to the shown month
        main.findViewById(R.id.right_button).performClick();

        main.findViewById(R.id.action_button).performClick();
        RecordPopup popup = openPopup(main);
        // The start odometer is prefilled from the car's 1000 km.
        assertEquals("1000", ((EditText) popup.findViewById(R.id.mileage_from_edittext)).getText().toString());
        type(popup, R.id.mileage_to_edittext, "1150");
        type(popup, R.id.distance_edittext, "140");
        // The odometers span 1150 − 1000 = 150 but 140 is entered, so the add is refused with an
        // error on the distance field and the popup stays open.
        popup.findViewById(R.id.add_record).performClick();
        assertFalse(popup.isFinishing());
        assertEquals(popup.getString(R.string.wrong_mileage_toast), ((EditText) popup.findViewById(R.id.distance_edittext)).getError().toString());
        type(popup, R.id.distance_edittext, "150");
        type(popup, R.id.waypoint_edittext, "Bridge");
        // The waypoint is added with its own button before the trip is saved, and it then appears
        // on the trip's row.
        popup.findViewById(R.id.add_way_point_button).performClick();
        // 11 is the code the add button closes with throughout these tests.
        assertEquals(11, close(main, popup, R.id.add_record));

        main.findViewById(R.id.action_button).performClick();
        popup = openPopup(main);
        // The next trip starts where the previous one ended, at 1150.
        assertEquals("1150", ((EditText) popup.findViewById(R.id.mileage_from_edittext)).getText().toString());
        type(popup, R.id.mileage_to_edittext, "1200");
        type(popup, R.id.distance_edittext, "50");
        assertEquals(11, close(main, popup, R.id.add_record));

        assertEquals(2, list(main).getAdapter().getCount());
        // The car now stands at 1200, the end of the second trip.
        assertEquals("1200", carMileage());
        assertEquals("50|1150|1200|;150|1000|1150|;", trips());
        ListView list = list(main);
        // Row 1 is the older trip, the one that carries the Bridge waypoint.
        assertEquals("Bridge", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.way_point_text)).getText().toString());
    }

    @Test
    public void rowTapEditsCopiesAndDeletesTheTrip() {
        carWithOdometers();
        DBManager db = openDb();
        // Two chained trips, 1000 to 1150 on day 5 and 1150 to 1200 on day 6, with the car set to
        // 1200 to match.
        db.insert(month + "-05", "Shop", "150", "6.5", "1", "1", "", "Home", "Shop", "1", "1000", "1150", 0, 0, 0, 0, month + "-05", "", "");
        db.insert(month + "-06", "Work", "50", "6.5", "1", "1", "", "Shop", "Work", "1", "1150", "1200", 0, 0, 0, 0, month + "-06", "", "");
        db.updateCarMileage("1", "1200");
        db.close();
        MainOverview main = Robolectric.buildActivity(MainOverview.class).setup().get();

        // Row 0 is the day-6 trip, so the popup is prefilled with 1150 and Work.
        RecordPopup popup = tapRow(main, 0);
        assertEquals("1150", ((EditText) popup.findViewById(R.id.mileage_from_edittext)).getText().toString());
        assertEquals("Work", ((EditText) popup.findViewById(R.id.subject_edittext)).getText().toString());
        type(popup, R.id.mileage_to_edittext, "1210");
        type(popup, R.id.distance_edittext, "60");
        // Update closes with 12; it moves the end to 1210 and the distance to 60, and the car's
        // mileage follows to 1210.
        assertEquals(12, close(main, popup, R.id.btn_update));
        assertEquals("60|1150|1210|Work;150|1000|1150|Shop;", trips());
        assertEquals("1210", carMileage());

        // The add button on an existing row saves a copy and closes with 11, which leaves three
        // rows.
        assertEquals(11, close(main, tapRow(main, 0), R.id.btn_add));
        assertEquals(3, list(main).getAdapter().getCount());

        // the other copy still ends at 1210, then the trip ending at 1150 is the highest left
        assertEquals(13, close(main, tapRow(main, 0), R.id.btn_delete));
        assertEquals("1210", carMileage());
        assertEquals(14, close(main, tapRow(main, 0), R.id.btn_delete));
        assertEquals("1150", carMileage());
        assertEquals(1, list(main).getAdapter().getCount());
        // Only the day-5 trip remains.
        assertEquals("150|1000|1150|Shop;", trips());
    }

    @Test
    public void tripsStayInTheirLocationWhenItIsNotTheFirstListed() {
        DBManager db = openDb();
        // A second location named Company and a car named Red car are seeded, then location 2 is
        // made the active one.
        db.insertLocation("2", "2", "Company", "", "0", "l", "100", "km", "EUR", "l", "0");
        insertCar(db, "Red car", "2", "2");
        // the active location, listed after the first one
        db.updateLocationActiveState("2");
        // The other locations are marked inactive before the overview opens, so it starts on
        // location 2.
        db.updateLocationsInactiveState("2");
        db.close();
        MainOverview main = Robolectric.buildActivity(MainOverview.class).setup().get();

        main.findViewById(R.id.action_button).performClick();
        RecordPopup popup = openPopup(main);
        type(popup, R.id.distance_edittext, "42");
        // Both the add and the update happen while location 2 is active; the list must still show
        // a single Red car row, and the stored trip has distance 43 and no odometers.
        assertEquals(11, close(main, popup, R.id.add_record));
        popup = tapRow(main, 0);
        type(popup, R.id.distance_edittext, "43");
        assertEquals(12, close(main, popup, R.id.btn_update));

        ListView list = list(main);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Red car", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.group)).getText().toString());
        assertEquals("43|||;", trips());
    }

    @Test
    public void editingATripOfAHiddenCarKeepsItsCar() {
        DBManager db = openDb();
        insertCar(db, "Blue car", "1", "1");
        db.insertCar("Red car", "2", "#64B5F6", "50", "1000", "0", "2", "957", "1", "1000", "50", "", "1");
        // The trip is booked on car 2, Red car; after the update its row must still name Red car.
        insertTrip(db, month + "-05", "40", "2", "1", "1");
        db.close();
        MainOverview main = Robolectric.buildActivity(MainOverview.class).setup().get();

        RecordPopup popup = tapRow(main, 0);
        type(popup, R.id.distance_edittext, "45");
        assertEquals(12, close(main, popup, R.id.btn_update));
        ListView list = list(main);
        assertEquals("Red car", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.group)).getText().toString());
    }

    @Test
    public void shortcutAddsATripAndRunsTheAutomaticBackups() throws Exception {
        // Each test gets its own drive folder inside the rule's temporary folder, and the finally
        // block stops the server and clears the property even when an assertion fails.
        DriveRestServer server = new DriveRestServer(folder.newFolder("drive"));
        System.setProperty(DriveBackup.ROOT_URL_PROPERTY, server.getRootUrl());
        try {
            shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("driver@example.com", "com.google"));
            File local = folder.newFile("vopo.easycarlogbook.db");
            // The local backup target is a file in the temporary folder, named in shared
            // preferences and, as a file URI, in the backup URI parameter.
            RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefsFile", 0).edit().putString("backup_file_name", local.getName()).commit();
            DBManager db = openDb();
            insertCar(db, "Blue car", "1", "1");
            db.updateParameter("PARAMETER_CHECK_LOCAL_AUTO_BACKUP", "1");
            // Both automatic backups are on, so adding the trip must write the local file and
            // upload to the test server.
            db.updateParameter("PARAMETER_CHECK_DRIVE_AUTO_BACKUP", "1");
            db.updateParameter("PARAMETER_URI_BACKUP", Uri.fromFile(local).toString());
            db.close();
            ActivityController<MainOverview> overview = Robolectric.buildActivity(MainOverview.class).setup();
            // The controller is kept so the overview's lifecycle can be driven by hand below.
            MainOverview main = overview.get();

            // the overview stays open behind the shortcut's popup
            overview.pause().stop();
            // The first dynamic shortcut registered by the overview supplies the popup's intent.
            Intent intent = main.getSystemService(ShortcutManager.class).getDynamicShortcuts().get(0).getIntent();
            RecordPopup popup = Robolectric.buildActivity(RecordPopup.class, intent).setup().get();
            // the popup floats, so the overview behind it is started again before the trip is added
            overview.restart();
            // Idling after the restart lets pending main-thread work settle before typing.
            shadowOf(getMainLooper()).idle();
            type(popup, R.id.distance_edittext, "42");
            popup.findViewById(R.id.add_record).performClick();

            // The overview did not start this popup, so close is not used; the outcome is checked
            // through the toast and the stored trips.
            assertTrue(popup.isFinishing());
            assertEquals(popup.getString(R.string.added_toast), ShadowToast.getTextOfLatestToast());
            assertEquals("42|||;", trips());
            // The local backup already holds the trip once the popup finishes.
            assertEquals("42|||;", trips(local));
            // The overview is resumed before its list is checked.
            overview.resume();
            assertEquals(1, list(main).getAdapter().getCount());
            // the upload ends with the database file on the server
            byte[] database = Files.readAllBytes(RuntimeEnvironment.getApplication().getDatabasePath(DatabaseHelper.DB_NAME).toPath());
            File[] uploaded = {};
            // Polls up to 1000 rounds of 10 ms until a content file exists on the server and
            // matches the live database byte for byte, idling the looper each round. Listing after
            // the sleep picks up files written in the meantime.
            for (int i = 0; i < 1000 && (uploaded.length == 0 || !Arrays.equals(database, Files.readAllBytes(uploaded[0].toPath()))); i++) {
                Thread.sleep(10);
                shadowOf(getMainLooper()).idle();
                uploaded = new File(folder.getRoot(), "drive").listFiles(file -> !file.getName().endsWith(".json"));
            }
            // Opening the uploaded copy as a database confirms that it holds the new trip.
            assertEquals("42|||;", trips(uploaded[0]));
        } finally {
            server.stop();
            System.clearProperty(DriveBackup.ROOT_URL_PROPERTY);
        }
    }
}
