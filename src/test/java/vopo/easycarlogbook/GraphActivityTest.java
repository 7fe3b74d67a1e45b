/*
 * Drives GraphActivity under Robolectric against a database seeded through the AppTest helpers,
 * then reads back what the screen shows: each car's yearly sum, its twelve month points, the
 * header total, the year and car filters and the exported image. The screen is always reached from
 * the MainOverview drawer, and the year is set through the picker dialog before anything is read.
 * Toolbar menu items switch what is summed, and each switch is read from the flipper's last child,
 * so every check sees the newest page.
 */
package vopo.easycarlogbook;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.snackbar.Snackbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.List;

import vopo.easycarlogbook.databases.DBManager;

@RunWith(RobolectricTestRunner.class)
public class GraphActivityTest extends AppTest {

    /**
     * Two cars in 2023: trips, fuels and services.
     */
    private static GraphActivity graphsOf2023() {
        // Two cars share one location, so both appear as rows on the same page; the seeded records
        // give the sums traced in the first test.
        DBManager db = openDb();
        insertCar(db, "Alpha", "1", "1");
        insertCar(db, "Beta", "2", "1");
        insertTrip(db, "2023-02-10", "100", "1", "1", "1");
        insertTrip(db, "2023-02-20", "50", "1", "1", "1");
        insertTrip(db, "2023-05-05", "200", "1", "1", "1");
        insertTrip(db, "2023-03-15", "80", "2", "1", "1");
        fuel(db, "2023-01-05", "08:00", "40", "2", "1");
        fuel(db, "2023-06-05", "08:00", "30", "3", "1");
        fuel(db, "2023-03-01", "08:00", "20", "1.5", "2");
        // a quantity of a lone point, which saving lets through, counts as none
        fuel(db, "2023-12-01", "08:00", ".", "2", "1");
        db.insertService("2023-04-01", "", "100", "1", "", "1", "", 0, 0);
        db.insertService("2023-06-01", "", "250", "2", "", "1", "", 0, 0);
        db.insertService("2023-06-20", "", "50", "2", "", "1", "", 0, 0);
        db.close();
        return open2023();
    }

    /**
     * Opens the graphs from the drawer and picks 2023 in the year picker.
     */
    private static GraphActivity open2023() {
        // The overview runs its own setup before the graph screen starts from its drawer. Idling
        // the main looper lets the queued start and loading finish before the year field is
        // clicked.
        GraphActivity graph = fromDrawer(Robolectric.buildActivity(MainOverview.class).setup().get(), GraphActivity.class, R.string.menu_graph);
        shadowOf(getMainLooper()).idle();
        click(graph, R.id.sum_cat_edittext);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // The NumberPicker is set directly rather than scrolled. The positive button then applies
        // 2023, and the idle after it lets the reloaded sums reach the flipper.
        find(picker.getWindow().getDecorView(), NumberPicker.class).setValue(2023);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        return graph;
    }

    private static void fuel(DBManager db, String date, String time, String quantity, String price, String car) {
        // Every fuel column that is not under test gets an empty string, zero or "1", so only the
        // date, time, quantity, price and car differ between refuellings.
        db.insertFuel(date, "", quantity, price, car, "", time, "", "1", "", 0, "", 0, 0);
    }

    private static void menu(GraphActivity graph, int id) {
        Toolbar toolbar = graph.findViewById(R.id.tool_bar_without_logo);
        // Runs the menu item as if tapped, without opening the overflow. The idle lets the
        // recomputed page settle before it is read.
        toolbar.getMenu().performIdentifierAction(id, 0);
        shadowOf(getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * The page the flipper last turned to: Robolectric's ViewAnimator keeps its own index, which
     * the flipper's removal of its oldest page puts off by one.
     */
    private static View page(GraphActivity graph) {
        ViewFlipper flipper = graph.findViewById(R.id.flipper);
        return flipper.getChildAt(flipper.getChildCount() - 1);
    }

    /**
     * Each row as "car: year sum", then the header total.
     */
    private static List<String> shown(GraphActivity graph) {
        ListView list = (ListView) page(graph);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // getView with no recycled view inflates a fresh row, so each row can be read without
            // scrolling or laying out the list.
            View row = list.getAdapter().getView(i, null, list);
            rows.add(text(row, R.id.title01) + ": " + text(row, R.id.value_sum));
        }
        // The total sits in the shared header, not in the list, so it is appended after the rows.
        rows.add(text(graph.findViewById(R.id.cat_layout), R.id.summary));
        return rows;
    }

    /**
     * The month points of a row's line, January = 0.
     */
    private static float[] months(GraphActivity graph, int row) {
        ListView list = (ListView) page(graph);
        GraphActivity.ItemRecordAdapterData data = (GraphActivity.ItemRecordAdapterData) list.getAdapter().getItem(row);
        float[] values = new float[12];
        // An entry's x is the month index. Months with no entry stay 0, so a month without data
        // and a month summing to zero look alike.
        data.yVals.forEach(entry -> values[(int) entry.getX()] = entry.getY());
        return values;
    }

    @Test
    public void sumsTripsServicesAndFuelsPerCarAndMonth() {
        GraphActivity graph = graphsOf2023();
        // Distance: Alpha 100 + 50 + 200 = 350, Beta 80, total 430. Both February trips fall
        // together at index 1 as 150, and May is index 4.
        assertEquals(List.of("Alpha: 350", "Beta: 80", "430"), shown(graph));
        assertArrayEquals(new float[]{0, 150, 0, 0, 200, 0, 0, 0, 0, 0, 0, 0}, months(graph, 0), 0.001f);
        assertArrayEquals(new float[]{0, 0, 80, 0, 0, 0, 0, 0, 0, 0, 0, 0}, months(graph, 1), 0.001f);

        // cost: 6.5 per 100 at the price of the last refuelling before the trip
        menu(graph, R.id.summary_records);
        // Both of Alpha's trip months come after only the January refuelling at price 2, so 350 ×
        // 0.065 × 2 = 45.50. Beta gives 80 × 0.065 × 1.5 = 7.80, and the total is 53.30.
        assertEquals(List.of("Alpha: 45.50", "Beta: 7.80", "53.30"), shown(graph));
        menu(graph, R.id.summary_records);
        // A second press shows the fuel burnt rather than its cost: 350 × 0.065 = 22.75 and 80 ×
        // 0.065 = 5.2. Beta's value is shown without padding to two decimals.
        assertEquals(List.of("Alpha: 22.75", "Beta: 5.2", "27.95"), shown(graph));

        menu(graph, R.id.summary_services);
        // Service prices: Alpha's 100 in April and Beta's 250 + 50 = 300. Alpha's only point is at
        // index 3.
        assertEquals(List.of("Alpha: 100.00", "Beta: 300.00", "400.00"), shown(graph));
        assertArrayEquals(new float[]{0, 0, 0, 100, 0, 0, 0, 0, 0, 0, 0, 0}, months(graph, 0), 0.001f);

        menu(graph, R.id.summary_services);
        // Pressed again, the services item shows refuelling costs: Alpha 40 × 2 + 30 × 3 = 170 and
        // Beta 20 × 1.5 = 30. The lone-point quantity adds nothing even though its price is 2.
        assertEquals(List.of("Alpha: 170.00", "Beta: 30.00", "200.00"), shown(graph));
        menu(graph, R.id.summary_records);
        // From the refuelling costs, the records item turns to refuelled quantities: Alpha 40 + 30
        // = 70, Beta 20.
        assertEquals(List.of("Alpha: 70", "Beta: 20", "90"), shown(graph));
    }

    @Test
    public void tripCostUsesTheFuelPriceValidAtItsDateAndTime() {
        DBManager db = openDb();
        insertCar(db, "Alpha", "1", "1");
        insertTrip(db, "2023-05-05", "200", "1", "1", "1");
        fuel(db, "2023-05-05", "08:00", "40", "2", "1");
        fuel(db, "2023-05-05", "12:00", "30", "3", "1");
        db.close();

        GraphActivity graph = open2023();
        // Both refuellings share the trip's date, so the choice rests on time alone. 200 × 0.065 =
        // 13 at price 2 gives 26.00, while the 12:00 price of 3 would have given 39.
        menu(graph, R.id.summary_records);
        // the trip at 10:00 burns 13 at the price of 08:00
        assertEquals(List.of("Alpha: 26.00", "26.00"), shown(graph));
    }

    @Test
    public void yearButtonsAndCarFilter() {
        GraphActivity graph = graphsOf2023();

        View screen = graph.findViewById(R.id.cat_layout);
        click(graph, R.id.left_cat_button);
        assertEquals("2022", text(screen, R.id.sum_cat_edittext));
        // A year with no data shows the empty page instead of a list, and a total of 0.
        assertEquals(R.id.empty, page(graph).getId());
        assertEquals("0", text(screen, R.id.summary));
        click(graph, R.id.right_cat_button);
        assertEquals(List.of("Alpha: 350", "Beta: 80", "430"), shown(graph));

        menu(graph, R.id.filter_items);
        assertEquals(View.VISIBLE, graph.findViewById(R.id.spinners_layout).getVisibility());
        ((AppCompatSpinner) graph.findViewById(R.id.cars_spinner)).setSelection(2);
        // Spinner position 2 picks Beta, the second car, so Alpha's row and its 350 drop out of
        // the total.
        shadowOf(getMainLooper()).idle();
        assertEquals(List.of("Beta: 80", "80"), shown(graph));
        // Pressing the filter item again brings back every car, not just the spinner's last
        // choice.
        menu(graph, R.id.filter_items);
        assertEquals(List.of("Alpha: 350", "Beta: 80", "430"), shown(graph));
    }

    @Test
    public void filterWithoutCarsOffersTheCarsScreen() {
        // No car is seeded here, unlike in the other tests.
        GraphActivity graph = fromDrawer(Robolectric.buildActivity(MainOverview.class).setup().get(), GraphActivity.class, R.string.menu_graph);
        shadowOf(getMainLooper()).idle();
        menu(graph, R.id.filter_items);
        // With no car to filter by, the filter raises a question. Accepting it starts
        // CarsActivity.
        confirm();
        assertEquals(CarsActivity.class.getName(), shadowOf(graph).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void exportWritesAPngOfTheWholeListAndShares() throws Exception {
        GraphActivity graph = graphsOf2023();

        click(graph, R.id.btn_export_to_image);
        // The export first asks for a target document, and the suggested title carries the shown
        // year.
        Intent create = shadowOf(graph).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, create.getAction());
        assertEquals("vopo.easycarlogbook_T_2023.png", create.getStringExtra(Intent.EXTRA_TITLE));
        File png = File.createTempFile("graph", ".png");
        png.deleteOnExit();
        // Returning a file Uri as the picked document makes the activity write the image into the
        // temp file. The idle lets that write finish.
        shadowOf(graph).receiveResult(create, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        shadowOf(getMainLooper()).idle();

        try (DataInputStream in = new DataInputStream(new FileInputStream(png))) {
            // These are the first four bytes of the PNG signature.
            assertEquals(0x89504e47, in.readInt());
            // Skips the signature's other four bytes and the IHDR chunk's length and type, leaving
            // the image width and then its height.
            in.skipBytes(12);
            // The image is as wide as the screen's layout.
            assertEquals(graph.findViewById(R.id.cat_layout).getWidth(), in.readInt());
            // the toolbar and both whole rows, each with its chart of 200dp
            float density = graph.getResources().getDisplayMetrics().density;
            // The 200dp charts are converted to pixels with the display density. For example, at
            // density 2 the image must be taller than the toolbar plus 800 pixels.
            assertTrue(in.readInt() > graph.findViewById(R.id.tool_bar_without_logo).getHeight() + 2 * 200 * density);
        }

        // The snackbar shown after saving carries the share action.
        find(graph.getWindow().getDecorView(), Snackbar.SnackbarLayout.class)
                .findViewById(R.id.snackbar_action).performClick();
        Intent chooser = shadowOf(graph).getNextStartedActivity();
        // The chooser wraps the actual send intent, which shares the Uri of the file just written.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(Uri.fromFile(png), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
