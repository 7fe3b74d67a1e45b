/*
 * Exercises LocationActivity and its LocationPopup under Robolectric, checking both the list on
 * screen and the stored rows read straight from the database. runPopup plays out the popup the
 * activity launched for a result: it builds the popup from the captured intent, types the fields
 * and presses a button. Only if the popup finishes does runPopup hand its result code back to the
 * activity. The tests rely on a fresh database holding a first location named My cars.
 */
package vopo.easycarlogbook;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import vopo.easycarlogbook.databases.DBManager;
import vopo.easycarlogbook.popups.LocationPopup;

@RunWith(RobolectricTestRunner.class)
public class LocationActivityTest extends AppTest {

    private static List<String> storedOrder() {
        DBManager db = openDb();
        // Names are kept in the order the cursor returns them, which is what the add and
        // drag-and-drop checks compare against.
        Cursor cursor = db.fetchLocations();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            names.add(cursor.getString(cursor.getColumnIndex("location_name")));
        }
        cursor.close();
        db.close();
        return names;
    }

    private static RecyclerView list(LocationActivity activity) {
        return activity.findViewById(R.id.recycler_view_locations);
    }

    /** Runs the popup started by the activity with the given text typed, clicks the button and hands its result back. */
    private static LocationPopup runPopup(LocationActivity activity, String name, String uid, int button) {
        // Takes the intent the activity launched most recently. If the activity started nothing,
        // Robolectric returns null here.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        LocationPopup popup = Robolectric.buildActivity(LocationPopup.class, started.intent).setup().get();
        // A null name or uid leaves the popup's prefilled field as it is.
        if (name != null) ((EditText) popup.findViewById(R.id.subject_edittext)).setText(name);
        if (uid != null) ((EditText) popup.findViewById(R.id.location_user_id)).setText(uid);
        popup.findViewById(button).performClick();
        if (button == R.id.btn_delete) {
            // Delete asks for confirmation, so the dialog is accepted before the looper is idled.
            confirm();
        }
        shadowOf(getMainLooper()).idle();
        // A refused input keeps the popup open. No result is then delivered, and the activity's
        // list stays as it was.
        if (popup.isFinishing()) {
            // Only the result code goes back; no data intent is passed.
            shadowOf(activity).receiveResult(started.intent, shadowOf(popup).getResultCode(), null);
        }
        return popup;
    }

    @Test
    public void addsEditsAndDeletesALocationThroughThePopup() {
        DBManager db = openDb();
        // The car takes user ID 7, which is why the new location is offered 8.
        insertCar(db, "Old van", "3", "7");
        db.close();
        LocationActivity activity = Robolectric.buildActivity(LocationActivity.class).setup().visible().get();
        // Only the seeded location is listed at first.
        assertEquals(1, list(activity).getAdapter().getItemCount());

        // an empty name is refused and the popup stays open
        activity.findViewById(R.id.action_button).performClick();
        LocationPopup popup = runPopup(activity, "", null, R.id.btn_add);
        assertFalse(popup.isFinishing());
        assertNotNull(((EditText) popup.findViewById(R.id.subject_edittext)).getError());

        // the new user ID skips the one the car already uses
        activity.findViewById(R.id.action_button).performClick();
        popup = runPopup(activity, "Company", null, R.id.btn_add);
        assertEquals(LocationActivity.RESULT_CODE_ADD, shadowOf(popup).getResultCode());
        assertEquals("8", ((EditText) popup.findViewById(R.id.location_user_id)).getText().toString());
        assertEquals(2, list(activity).getAdapter().getItemCount());
        // The new location is stored after the existing one.
        assertEquals(List.of("My cars", "Company"), storedOrder());

        // the seeded location 1 keeps its ID and cannot be deleted
        tapRow(list(activity), 0);
        popup = runPopup(activity, null, null, R.id.btn_update);
        assertFalse(popup.findViewById(R.id.btn_delete).isEnabled());

        // editing renames the location and moves the cars of its old user ID to the new one
        db = openDb();
        // This car belongs to user ID 8, the ID the new location got, so renumbering that location
        // to 2 must carry the car along.
        insertCar(db, "Van", "4", "8");
        db.close();
        tapRow(list(activity), 1);
        popup = runPopup(activity, "Firm", "2", R.id.btn_update);
        assertEquals(LocationActivity.RESULT_CODE_UPDATE, shadowOf(popup).getResultCode());
        assertEquals(List.of("My cars", "Firm"), storedOrder());
        db = openDb();
        assertEquals(List.of("Van"), db.spinCars("2"));
        db.close();

        // deleting the active location makes location 1 active in the overview
        db = openDb();
        // Location 2 is made active in the database before the overview is built, so the overview
        // starts on it.
        db.updateLocationActiveState("2");
        db.updateLocationsInactiveState("2");
        db.close();
        // The overview exists before the delete so its reaction can be checked. Its title must
        // fall back to My cars once location 2 is gone.
        MainOverview overview = Robolectric.buildActivity(MainOverview.class).setup().get();
        tapRow(list(activity), 1);
        popup = runPopup(activity, null, null, R.id.btn_delete);
        assertEquals(LocationActivity.RESULT_CODE_DELETE, shadowOf(popup).getResultCode());
        assertEquals(List.of("My cars"), storedOrder());
        assertEquals(1, list(activity).getAdapter().getItemCount());
        assertEquals("My cars", ((TextView) overview.findViewById(R.id.toolbar_title)).getText().toString());
    }

    @Test
    public void dragAndDropStoresTheNewOrder() {
        DBManager db = openDb();
        db.insertLocation("2", "2", "Company", "", "0", "l", "100", "km", "EUR", "l", "0");
        db.close();
        LocationActivity activity = Robolectric.buildActivity(LocationActivity.class).setup().get();

        // Moving row 0 to position 1 swaps the two locations on screen. The drop then stores the
        // new order, as storedOrder shows.
        activity.mAdapter.onItemMove(0, 1);
        activity.mAdapter.onItemDropped();

        assertEquals(List.of("Company", "My cars"), storedOrder());
        // A fresh activity reads the order back from the database, so its first row must show
        // Company.
        LocationActivity reopened = Robolectric.buildActivity(LocationActivity.class).setup().visible().get();
        // Idling after visible() lets the RecyclerView lay out its rows, so getChildCount counts
        // both.
        shadowOf(getMainLooper()).idle();
        RecyclerView recyclerView = list(reopened);
        assertEquals(2, recyclerView.getChildCount());
        assertEquals("Company", ((TextView) recyclerView.getChildAt(0).findViewById(R.id.location_name)).getText().toString());
    }
}
