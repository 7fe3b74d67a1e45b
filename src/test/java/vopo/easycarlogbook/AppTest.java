/*
 * Shared groundwork for the Robolectric screen tests. A @Before hook clears two static instances
 * so that each test opens its own database and overview. Static helpers seed the database through
 * DBManager, and others drive the UI. The helpers follow one sequence: a screen starts an
 * activity, fromDrawer or openPopup picks that start up, the test acts on the new activity, and
 * closePopup hands its result back to the screen. Row taps, dialog confirmation and view lookups
 * work on real views, so screens must be set up, and RecyclerView rows laid out, before they are
 * used.
 */
package vopo.easycarlogbook;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import org.junit.Before;

import java.lang.reflect.Field;
import java.time.Duration;

import vopo.easycarlogbook.databases.DBManager;
import vopo.easycarlogbook.databases.DatabaseHelper;

/**
 * Base of the Robolectric tests: every test starts on a fresh database, since the helper's shared
 * instance and the live overview would otherwise outlive the test that made them.
 */
public abstract class AppTest {

    @Before
    public void resetSingletons() throws Exception {
        // The fields are static, so set(null, null) clears them without an instance; if a field is
        // renamed, getDeclaredField throws NoSuchFieldException and every test fails at setup.
        for (Field field : new Field[]{DatabaseHelper.class.getDeclaredField("mInstance"),
                MainOverview.class.getDeclaredField("mainOverview")}) {
            // setAccessible lets reflection write the fields whatever their declared access.
            field.setAccessible(true);
            field.set(null, null);
        }
    }

    protected static DBManager openDb() {
        // Each call opens a new manager on the test application's context, which the caller closes
        // once its rows are written or read.
        return new DBManager(RuntimeEnvironment.getApplication()).open();
    }

    /**
     * A trip of the given car, type and location on a date yyyy-MM-dd.
     */
    protected static void insertTrip(DBManager db, String date, String distance, String car, String type, String location) {
        // The date fills both date arguments, and the times and places are fixed. Trips therefore
        // differ only in date, distance, car, type and location.
        db.insert(date, "note", distance, "6.5", car, type, "10:00", "Home", "Work", location,
                "", "", 0, 0, 0, 0, date, "09:00", "");
    }

    protected static void insertCar(DBManager db, String name, String userId, String location) {
        // userId is passed twice and every other value is fixed, so cars made here differ only in
        // name, ID and location.
        db.insertCar(name, userId, "#64B5F6", "50", "1000", "0", userId, "957", location, "1000", "50", "", "0");
    }

    /**
     * Opens a screen through its entry in the overview's drawer.
     */
    protected static <T extends Activity> T fromDrawer(MainOverview overview, Class<T> screen, int label) {
        // Entries are found by comparing the label's string resource ID with each adapter item, so
        // the label must be one the drawer's adapter holds.
        ListView drawer = overview.findViewById(R.id.navList);
        for (int i = 0; i < drawer.getCount(); i++) {
            if (Integer.valueOf(label).equals(drawer.getItemAtPosition(i))) {
                // Each matching entry is clicked. If none matches, nothing starts, the intent
                // below is null, and the test fails at getComponent.
                drawer.performItemClick(null, i, i);
            }
        }
        // getNextStartedActivity takes the intent off Robolectric's queue, so the next call sees
        // the following start.
        Intent intent = shadowOf(overview).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The screen is built from the very intent the overview sent, and visible() attaches it to
        // a window so its views get laid out.
        return Robolectric.buildActivity(screen, intent).setup().visible().get();
    }

    /**
     * A tap on a row as the list's touch listener sees it.
     */
    protected static void tapRow(RecyclerView list, int position) {
        // a second apart, so that two taps are no double tap
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // findViewByPosition returns null for a row that is not laid out, so the list must be
        // measured and laid out first, as CarsActivityTest's shownNames does.
        View row = list.getLayoutManager().findViewByPosition(position);
        // The tap lands at the row's centre in the list's coordinates; for example, a row with top
        // 0 and height 100 gets y = 50.
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long time = SystemClock.uptimeMillis();
        // Both events share the down time, and the up follows 50 ms later, well under the
        // long-press timeout, so the pair reads as a tap.
        list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Opens the popup the screen asked for and, once it closes, hands its result back.
     */
    protected static <T extends Activity> T openPopup(Activity screen, Class<T> popup) {
        // The start is taken off the screen's queue of starts for a result, so each request is
        // opened only once.
        Intent intent = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(popup.getName(), intent.getComponent().getClassName());
        // Unlike fromDrawer, the popup is not made visible; setup() still creates its views.
        return Robolectric.buildActivity(popup, intent).setup().get();
    }

    protected static void closePopup(Activity screen, Activity popup, int expectedResult) {
        // The popup must already have called finish with the given result code before the result
        // is handed on.
        assertTrue(popup.isFinishing());
        assertEquals(expectedResult, shadowOf(popup).getResultCode());
        // receiveResult runs the screen's onActivityResult with the popup's own intent as the
        // request, and the tests then check the screen's reaction in its list.
        shadowOf(screen).receiveResult(popup.getIntent(), expectedResult, shadowOf(popup).getResultIntent());
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /**
     * Clicks the positive button of the latest dialog, which must be an androidx AlertDialog, then
     * runs the main looper so that the work it posts finishes before the test goes on.
     */
    protected static void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    protected static <V extends View> V find(View root, Class<V> kind) {
        // The search goes depth-first with each parent before its children; it returns the first
        // match in that order, or null if the tree holds none.
        if (kind.isInstance(root)) {
            return kind.cast(root);
        }
        // For a view that is not a ViewGroup the loop condition fails at once, so a leaf is
        // checked only by the test above.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            V found = find(((ViewGroup) root).getChildAt(i), kind);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Sets the text without giving the field focus first.
     */
    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
