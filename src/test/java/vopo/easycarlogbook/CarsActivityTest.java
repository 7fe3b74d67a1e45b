/*
 * Robolectric tests of the car list screen and its add and edit popup, checked through both the
 * shown rows and the database. Each test seeds cars and trips with the AppTest helpers and opens
 * CarsActivity, either from the overview's drawer or directly. It then reads the RecyclerView
 * after forcing a layout. The long test chains its steps, so each later step relies on the cars,
 * IDs and trips left by the one before.
 */
package vopo.easycarlogbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import vopo.easycarlogbook.databases.DBManager;
import vopo.easycarlogbook.items.DBColorAndImage;
import vopo.easycarlogbook.popups.CarPopup;

@RunWith(RobolectricTestRunner.class)
public class CarsActivityTest extends AppTest {

    private static List<String> shownNames(CarsActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recycler_view_cars);
        // A fixed 480×800 measure and layout makes the RecyclerView create its rows without a
        // window; only rows that fit in that height are counted.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Rows are read in child order, top to bottom.
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.car_name)).getText().toString());
        }
        return names;
    }

    private static int trips(String car) {
        DBManager db = openDb();
        // The date range covers every date the tests use, so the count includes all trips of that
        // car.
        Cursor cursor = db.fetchRecords("", car, "%", "%", "", "1900-01-01", "3000-01-01");
        int count = cursor.getCount();
        cursor.close();
        db.close();
        return count;
    }

    @Test
    public void addsEditsDeletesWithRecordsAndCleansCars() {
        CarsActivity cars = fromDrawer(Robolectric.buildActivity(MainOverview.class).setup().get(), CarsActivity.class, R.string.menu_cars);
        // An empty database shows the empty view before any car is added.
        assertEquals(View.VISIBLE, cars.findViewById(R.id.empty_view).getVisibility());

        click(cars, R.id.action_button);
        CarPopup popup = openPopup(cars, CarPopup.class);
        // The first car is offered ID 1.
        assertEquals("1", ((EditText) popup.findViewById(R.id.car_id)).getText().toString());
        click(popup, R.id.btn_add);
        // Saving without a name sets an error on the field and leaves the popup open.
        assertNotNull(((EditText) popup.findViewById(R.id.car_name)).getError());
        assertFalse(popup.isFinishing());
        type(popup, R.id.car_name, "Blue");
        click(popup, R.id.category_image);
        shadowOf(getMainLooper()).idle();
        GridView icons = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), GridView.class);
        // The item ID at position 3 is what the popup stores as the car's image, as the check
        // below shows.
        long icon = icons.getItemIdAtPosition(3);
        icons.performItemClick(null, 3, icon);
        click(popup, R.id.car_bg_color);
        View picker = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // With seek bar progress 0x40, the stored colour string starts with #40, which the
        // assertion below checks in full.
        find(picker, SeekBar.class).setProgress(0x40);
        find(picker, Button.class).performClick();
        click(popup, R.id.btn_add);
        // 11 is the result code the popup finishes with after an add, as both adds here show.
        closePopup(cars, popup, 11);
        DBManager db = openDb();
        DBColorAndImage look = db.checkCarColorAndImage("1");
        db.close();
        assertEquals(String.valueOf(icon), look.image);
        assertEquals("#40FF9800", look.color);

        click(cars, R.id.action_button);
        popup = openPopup(cars, CarPopup.class);
        type(popup, R.id.car_id, "1");
        type(popup, R.id.car_name, "Red");
        click(popup, R.id.btn_add);
        // ID 1 is already taken, so the second car is refused until it gets ID 2.
        assertNotNull(((EditText) popup.findViewById(R.id.car_id)).getError());
        type(popup, R.id.car_id, "2");
        click(popup, R.id.btn_add);
        closePopup(cars, popup, 11);
        // Rows come in the order the cars were added.
        assertEquals(List.of("Blue", "Red"), shownNames(cars));

        // shownNames above has laid out the list, so tapRow can find row 0.
        tapRow(cars.findViewById(R.id.recycler_view_cars), 0);
        popup = openPopup(cars, CarPopup.class);
        // Tapping a row opens the popup filled with that car, here Blue.
        assertEquals("Blue", ((EditText) popup.findViewById(R.id.car_name)).getText().toString());
        type(popup, R.id.car_name, "Green");
        click(popup, R.id.btn_update);
        // 12 follows an update.
        closePopup(cars, popup, 12);
        assertEquals(List.of("Green", "Red"), shownNames(cars));

        db = openDb();
        // Car 1 (now Green) and car 2 (Red) each get one trip.
        insertTrip(db, "2024-05-01", "10", "1", "1", "1");
        insertTrip(db, "2024-05-02", "20", "2", "1", "1");
        db.close();

        // a new ID takes the car's trips with it
        tapRow(cars.findViewById(R.id.recycler_view_cars), 0);
        popup = openPopup(cars, CarPopup.class);
        type(popup, R.id.car_id, "5");
        click(popup, R.id.btn_update);
        closePopup(cars, popup, 12);
        // trips("5") finds the one trip that was inserted for car 1.
        assertEquals(1, trips("5"));

        tapRow(cars.findViewById(R.id.recycler_view_cars), 1);
        popup = openPopup(cars, CarPopup.class);
        // Row 1 is Red, ID 2. Deleting it with its records ends with result 13 and leaves no trip
        // of car 2.
        click(popup, R.id.btn_delete_with_records);
        confirm();
        closePopup(cars, popup, 13);
        assertEquals(List.of("Green"), shownNames(cars));
        assertEquals(0, trips("2"));

        tapRow(cars.findViewById(R.id.recycler_view_cars), 0);
        popup = openPopup(cars, CarPopup.class);
        // Cleaning ends with result 14: the car stays in the list, but its trip under ID 5 is
        // gone.
        click(popup, R.id.btn_clean_car);
        confirm();
        closePopup(cars, popup, 14);
        assertEquals(List.of("Green"), shownNames(cars));
        assertEquals(0, trips("5"));
    }

    @Test
    public void dragAndDropStoresTheNewOrder() {
        DBManager db = openDb();
        insertCar(db, "A", "1", "1");
        insertCar(db, "B", "2", "1");
        insertCar(db, "C", "3", "1");
        db.close();
        CarsActivity cars = Robolectric.buildActivity(CarsActivity.class).setup().visible().get();

        // Two moves carry C from position 2 to 0: A,B,C becomes A,C,B, then C,A,B. onItemDropped
        // then stores the order.
        cars.mAdapter.onItemMove(2, 1);
        cars.mAdapter.onItemMove(1, 0);
        cars.mAdapter.onItemDropped();

        assertEquals(List.of("C", "A", "B"), shownNames(cars));
        db = openDb();
        // spinCars for location 1 returns the names in the stored order.
        assertEquals(List.of("C", "A", "B"), db.spinCars("1"));
        db.close();
    }

    @Test
    public void listsOnlyTheActiveLocationsCars() {
        DBManager db = openDb();
        // A second location with ID 2, which gets the van below.
        db.insertLocation("2", "2", "Company", "", "0", "l", "100", "km", "EUR", "l", "0");
        insertCar(db, "Mine", "1", "1");
        insertCar(db, "Company van", "2", "2");
        db.close();

        CarsActivity cars = Robolectric.buildActivity(CarsActivity.class).setup().visible().get();
        // Only the car of location 1 is listed, and the van of location 2 is left out.
        assertEquals(List.of("Mine"), shownNames(cars));
    }
}
