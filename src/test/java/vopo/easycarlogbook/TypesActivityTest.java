/*
 * Tests TypesActivity and TypePopup: adding types with proposed or typed IDs, and refusing an
 * empty name or an ID in use. It also covers renumbering a type together with its trips, deleting
 * a type with or without its trips, the locked first type, and reordering by drag and drop.
 * openPopup and closePopup from AppTest carry the popup's launch and its result code between popup
 * and list; here 11 follows an add, 12 an update and 13 a delete.
 */
package vopo.easycarlogbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import vopo.easycarlogbook.databases.DBManager;
import vopo.easycarlogbook.popups.TypePopup;

@RunWith(RobolectricTestRunner.class)
public class TypesActivityTest extends AppTest {

    private static List<String> shownNames(TypesActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_view_types);
        // Measuring and laying out by hand at 480 by 800 makes the RecyclerView create its row
        // views, so getChildCount counts only the rows that fit in that size.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.type_name)).getText().toString());
        }
        return names;
    }

    private static int trips(String type) {
        DBManager db = openDb();
        // The type argument selects the trips, and the dates span 1900 to 3000 so that no test
        // trip falls outside.
        Cursor cursor = db.fetchRecords("", "%", type, "%", "", "1900-01-01", "3000-01-01");
        int count = cursor.getCount();
        cursor.close();
        db.close();
        return count;
    }

    @Test
    public void addsEditsAndDeletesTypesButNeverTheFirst() {
        TypesActivity types = fromDrawer(Robolectric.buildActivity(MainOverview.class).setup().get(), TypesActivity.class, R.string.menu_types);
        RecyclerView list = types.findViewById(R.id.recycler_view_types);
        // A fresh database holds the two default types.
        assertEquals(List.of("Business", "Private"), shownNames(types));

        click(types, R.id.action_button);
        TypePopup popup = openPopup(types, TypePopup.class);
        // The popup proposes 3, the next ID after the two defaults.
        assertEquals("3", ((EditText) popup.findViewById(R.id.type_id)).getText().toString());
        click(popup, R.id.btn_add);
        // An empty name is refused with an error on the name field.
        assertNotNull(((EditText) popup.findViewById(R.id.type_name)).getError());
        type(popup, R.id.type_name, "Holiday");
        click(popup, R.id.btn_add);
        closePopup(types, popup, 11);

        click(types, R.id.action_button);
        popup = openPopup(types, TypePopup.class);
        type(popup, R.id.type_id, "1");
        type(popup, R.id.type_name, "Commute");
        click(popup, R.id.btn_add);
        // ID 1 is taken, so the popup refuses it and stays open until 4 is typed.
        assertNotNull(((EditText) popup.findViewById(R.id.type_id)).getError());
        assertFalse(popup.isFinishing());
        type(popup, R.id.type_id, "4");
        click(popup, R.id.btn_add);
        closePopup(types, popup, 11);
        assertEquals(List.of("Business", "Private", "Holiday", "Commute"), shownNames(types));

        // a new id for a type moves its trips along
        DBManager db = openDb();
        // A trip of type 3, Holiday, placed there to follow the renumbering to 7.
        insertTrip(db, "2024-05-01", "10", "1", "3", "1");
        db.close();
        // Row 2 is Holiday, the third shown type.
        tapRow(list, 2);
        popup = openPopup(types, TypePopup.class);
        type(popup, R.id.type_id, "7");
        type(popup, R.id.type_name, "Vacation");
        click(popup, R.id.btn_update);
        closePopup(types, popup, 12);
        assertEquals(List.of("Business", "Private", "Vacation", "Commute"), shownNames(types));
        assertEquals(1, trips("7"));

        tapRow(list, 2);
        popup = openPopup(types, TypePopup.class);
        // Deleting with records removes the type's trips too, so trips("7") drops to 0.
        click(popup, R.id.btn_delete_with_records);
        confirm();
        closePopup(types, popup, 13);
        assertEquals(List.of("Business", "Private", "Commute"), shownNames(types));
        assertEquals(0, trips("7"));

        // the trips of a type deleted on its own keep its id, which a new type does not take
        db = openDb();
        // A trip of type 4, Commute, whose type is deleted on its own next.
        insertTrip(db, "2024-05-02", "10", "1", "4", "1");
        db.close();
        tapRow(list, 2);
        popup = openPopup(types, TypePopup.class);
        click(popup, R.id.btn_delete);
        confirm();
        closePopup(types, popup, 13);
        assertEquals(1, trips("4"));
        click(types, R.id.action_button);
        popup = openPopup(types, TypePopup.class);
        // 5 follows the highest ID still in use, the orphaned trip's 4. The deleted 7 left no
        // trips behind to reserve it.
        assertEquals("5", ((EditText) popup.findViewById(R.id.type_id)).getText().toString());

        // The first type is locked: both delete buttons and its ID field are disabled.
        tapRow(list, 0);
        popup = openPopup(types, TypePopup.class);
        assertFalse(popup.findViewById(R.id.btn_delete).isEnabled());
        assertFalse(popup.findViewById(R.id.btn_delete_with_records).isEnabled());
        assertFalse(popup.findViewById(R.id.type_id).isEnabled());
    }

    @Test
    public void dragAndDropStoresTheNewOrder() {
        TypesActivity types = Robolectric.buildActivity(TypesActivity.class).setup().visible().get();

        // Moves Private above Business and commits the drop. The stored order read through
        // spinTypes must match the screen.
        types.mAdapter.onItemMove(1, 0);
        types.mAdapter.onItemDropped();

        assertEquals(List.of("Private", "Business"), shownNames(types));
        DBManager db = openDb();
        assertEquals(List.of("Private", "Business"), db.spinTypes());
        db.close();
    }
}
