/*
 * Checks that MainOverview lists the current month's trips, sums their distances, narrows them by
 * car and pages month by month. It also checks that choosing a location from the title's dialog
 * makes that location active and moves it to the front of the stored list. Dates are built
 * relative to today with month(), so the tests do not depend on when they run.
 */
package vopo.easycarlogbook;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatSpinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;

import vopo.easycarlogbook.databases.DBManager;
import vopo.easycarlogbook.interfaces.DateFormats;

@RunWith(RobolectricTestRunner.class)
public class MainOverviewTest extends AppTest {

    private static String month(int offset) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add rolls the year over, so month(1) in December gives January of the next
        // year.
        calendar.add(Calendar.MONTH, offset);
        return DateFormats.yyyyMMForDB.format(calendar.getTime());
    }

    private static int shownRows(MainOverview activity) {
        ViewFlipper flipper = activity.findViewById(R.id.flipper);
        // Counts the adapter's rows on the flipper's current page, not the views drawn.
        return ((ListView) flipper.getCurrentView()).getAdapter().getCount();
    }

    private static String summary(MainOverview activity) {
        return ((TextView) activity.findViewById(R.id.summary)).getText().toString();
    }

    @Test
    public void showsTheMonthsTripsFilteredByCarAndPagesMonths() {
        DBManager db = openDb();
        insertCar(db, "Blue car", "1", "1");
        insertCar(db, "Red car", "2", "1");
        insertTrip(db, month(0) + "-05", "120", "1", "1", "1");
        insertTrip(db, month(0) + "-06", "30.5", "2", "1", "1");
        // This trip is a month ahead, so it stays hidden until the right button pages forward.
        insertTrip(db, month(1) + "-10", "7", "1", "1", "1");
        db.close();

        MainOverview activity = Robolectric.buildActivity(MainOverview.class).setup().visible().get();
        assertEquals(2, shownRows(activity));
        // 120 + 30.5 = 150.5 for both cars this month.
        assertEquals("150.5", summary(activity));

        AppCompatSpinner cars = activity.findViewById(R.id.cars_spinner);
        cars.setSelection(2);
        // idleFor advances the paused clock by 100 ms, so work posted with a delay of up to that
        // also runs; plain idle would not run it.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(1, shownRows(activity));
        assertEquals("30.5", summary(activity));
        // Position 0 restores both cars before paging, so next month's single 7 trip is shown.
        cars.setSelection(0);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));

        activity.findViewById(R.id.right_button).performClick();
        assertEquals(1, shownRows(activity));
        assertEquals("7", summary(activity));

        // Two steps back from next month land on the previous month, which has no trips.
        activity.findViewById(R.id.left_button).performClick();
        activity.findViewById(R.id.left_button).performClick();
        assertEquals(0, shownRows(activity));
        assertEquals(TextView.VISIBLE, activity.findViewById(R.id.empty).getVisibility());
    }

    @Test
    public void chosenLocationBecomesActiveAndFirst() {
        DBManager db = openDb();
        db.insertLocation("2", "2", "Company", "", "0", "l", "100", "km", "EUR", "l", "0");
        // The trip belongs to location 2, so it is not listed while location 1 is active.
        insertTrip(db, month(0) + "-03", "42", "5", "1", "2");
        db.close();

        MainOverview activity = Robolectric.buildActivity(MainOverview.class).setup().get();
        assertEquals(0, shownRows(activity));

        activity.findViewById(R.id.toolbar_title).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Company", dialog.getListView().getAdapter().getItem(1));
        // Item 1 is Company; clicking it switches the overview, the stored active location and the
        // stored order.
        dialog.getListView().performItemClick(null, 1, 1);

        assertEquals("Company", ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(1, shownRows(activity));
        db = openDb();
        assertEquals("2", db.getActiveLocation());
        assertEquals("Company", db.spinLocations().get(0));
        db.close();
    }
}
