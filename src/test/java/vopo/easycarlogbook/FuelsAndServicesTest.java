/*
 * Robolectric tests of the refueling and service screens with their add and edit popups. Records
 * are dated in the current month so that they appear on the page each screen opens with. Rows are
 * read by asking the ListView's adapter for views directly, so the list needs no layout. The tests
 * check that the popup derives price, quantity or total in each of three modes chosen by a
 * parameter, and that a missing price is refused. They also check consumption between tank states,
 * the month's summary after adds, edits and deletes, and a warning before leaving with an unsaved
 * price.
 */
package vopo.easycarlogbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import vopo.easycarlogbook.databases.DBManager;
import vopo.easycarlogbook.interfaces.DateFormats;
import vopo.easycarlogbook.popups.FuelPopup;
import vopo.easycarlogbook.popups.ServicePopup;

@RunWith(RobolectricTestRunner.class)
public class FuelsAndServicesTest extends AppTest {

    /**
     * This is today's yyyy-MM, so appending a day such as -02 dates a record in the month the
     * screens show first.
     */
    private static final String MONTH = DateFormats.yyyyMMForDB.format(Calendar.getInstance().getTime());

    /** Types into a field the way a user does: it takes the focus first. */
    private static void enter(Activity popup, int id, String text) {
        EditText field = popup.findViewById(id);
        field.requestFocus();
        field.setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static ListView page(Activity screen) {
        // The flipper's current child is the ListView of the page on show.
        return (ListView) ((ViewFlipper) screen.findViewById(R.id.flipper)).getCurrentView();
    }

    private static View row(Activity screen, int position) {
        // The adapter builds a fresh row with no view to reuse, so the list needs no layout.
        return page(screen).getAdapter().getView(position, null, page(screen));
    }

    private static String average(Activity screen, int position) {
        View row = row(screen, position);
        // A hidden average layout counts as no average and is returned as an empty string.
        return row.findViewById(R.id.average_layout).getVisibility() == View.VISIBLE
                ? ((TextView) row.findViewById(R.id.average_consumption_value)).getText().toString() : "";
    }

    private static void tapRow(Activity screen, int position) {
        // This has the same name as AppTest's RecyclerView tap, but performs a ListView item click
        // with the position as its ID.
        page(screen).performItemClick(null, position, position);
    }

    @Test
    public void fuelPopupDerivesTheThirdValueInEachModeAndRefusesAnEmptyPrice() {
        DBManager db = openDb();
        insertCar(db, "Blue", "1", "1");
        db.close();
        FuelsActivity fuels = fromDrawer(Robolectric.buildActivity(MainOverview.class).setup().get(), FuelsActivity.class, R.string.menu_fuel);

        // mode, the two typed fields with their values, the derived field and its value
        Object[][] modes = {
                {"0", R.id.price_edittext, "1.25", R.id.total_price_edittext, "50", R.id.quantity_edittext, "40.0"},
                {"1", R.id.quantity_edittext, "40", R.id.price_edittext, "1.25", R.id.total_price_edittext, "50.0"},
                {"2", R.id.total_price_edittext, "50", R.id.quantity_edittext, "40", R.id.price_edittext, "1.25"}};
        // Mode 0 derives the quantity 50 / 1.25 = 40.0, mode 1 the total 40 × 1.25 = 50.0, and
        // mode 2 the price 50 / 40 = 1.25.
        for (Object[] mode : modes) {
            db = openDb();
            // The parameter is written before each popup opens, so each popup works in its own
            // mode.
            db.updateParameter("PARAMETER_USE_FIXED_TOTAL_PRICE", (String) mode[0]);
            db.close();
            click(fuels, R.id.action_button);
            FuelPopup popup = openPopup(fuels, FuelPopup.class);
            // Each popup starts with the odometer at 1000.
            assertEquals("1000", text(popup, R.id.mileage_edittext));
            if (mode[0].equals("2")) {
                // the total alone leaves the price empty, and a refuelling needs one
                enter(popup, R.id.total_price_edittext, "50");
                click(popup, R.id.add_record);
                assertNotNull(((EditText) popup.findViewById(R.id.price_edittext)).getError());
                assertFalse(popup.isFinishing());
            }
            enter(popup, (int) mode[1], (String) mode[2]);
            enter(popup, (int) mode[3], (String) mode[4]);
            // The third field must show the derived value as soon as the second field is entered.
            assertEquals("mode " + mode[0], mode[6], text(popup, (int) mode[5]));
            click(popup, R.id.add_record);
            // 11 follows an add.
            closePopup(fuels, popup, 11);
        }
        // Three refuelings of 50 give the summary 150.00.
        assertEquals(3, page(fuels).getCount());
        assertEquals("150.00", text(fuels, R.id.summary));
    }

    @Test
    public void fuelsListTheMonthWithTheConsumptionBetweenTankStatesAndEditAndDelete() {
        DBManager db = openDb();
        insertCar(db, "Blue", "1", "1");
        // full tanks at 1000 and 1500 km; then a half tank with no odometer reading after 400 km
        // of trips: 20 l plus half of the 50 l tank over 400 km
        db.insertFuel(MONTH + "-02", "", "40", "1.5", "1", "Diesel", "", "1000", "1", "1", 8, "", 0, 0);
        db.insertFuel(MONTH + "-10", "", "30", "1.5", "1", "Diesel", "", "1500", "1", "1", 8, "", 0, 0);
        db.insertFuel(MONTH + "-20", "", "20", "1.5", "1", "Diesel", "", "", "1", "1", 4, "", 0, 0);
        insertTrip(db, MONTH + "-12", "150", "1", "1", "1");
        insertTrip(db, MONTH + "-15", "250", "1", "1", "1");
        db.close();

        FuelsActivity fuels = Robolectric.buildActivity(FuelsActivity.class).setup().visible().get();
        // 40, 30 and 20 l at 1.5 sum to 60 + 45 + 30 = 135.00.
        assertEquals("135.00", text(fuels, R.id.summary));
        // Row 0, the newest, is the half tank: (20 + 25) l over 400 km gives 11.25 per 100 km.
        assertEquals("11.25", average(fuels, 0));
        // Row 1 has 30 l between the full tanks at 1000 and 1500 km, so 30 / 500 × 100 = 6.
        assertEquals("6", average(fuels, 1));
        // Row 2, the first full tank, has no earlier tank state to measure from.
        assertEquals("", average(fuels, 2));

        tapRow(fuels, 1);
        FuelPopup popup = openPopup(fuels, FuelPopup.class);
        assertEquals("30", text(popup, R.id.quantity_edittext));
        // The total is 30 × 1.5.
        assertEquals("45.0", text(popup, R.id.total_price_edittext));
        ((EditText) popup.findViewById(R.id.mileage_edittext)).setText("1600");
        // With the odometer moved to 1600, 30 l over 600 km gives 5.
        click(popup, R.id.btn_update);
        closePopup(fuels, popup, 12);
        assertEquals("5", average(fuels, 1));

        tapRow(fuels, 2);
        popup = openPopup(fuels, FuelPopup.class);
        click(popup, R.id.btn_delete);
        confirm();
        closePopup(fuels, popup, 13);
        // Deleting the oldest refueling leaves the 1500 km tank without an earlier full tank, so
        // it shows no average, and the summary drops by 60 to 75.00.
        assertEquals(2, page(fuels).getCount());
        assertEquals("", average(fuels, 1));
        assertEquals("75.00", text(fuels, R.id.summary));
    }

    @Test
    public void theEditPopupOpensAnyStoredQuantityAndAsksBeforeDroppingAChangedPrice() {
        DBManager db = openDb();
        insertCar(db, "Blue", "1", "1");
        db.insertFuel(MONTH + "-02", "", "30", "1.5", "1", "Diesel", "", "1000", "1", "0", 0, "", 0, 0);
        // only the price is checked on saving, so a quantity of a lone point can be stored
        db.insertFuel(MONTH + "-03", "", ".", "1.5", "1", "Diesel", "", "1100", "1", "0", 0, "", 0, 0);
        db.close();
        FuelsActivity fuels = Robolectric.buildActivity(FuelsActivity.class).setup().visible().get();

        tapRow(fuels, 0);
        FuelPopup popup = openPopup(fuels, FuelPopup.class);
        // Row 0 is the newer, lone-point refueling: its quantity shows as stored, and no total is
        // derived from it.
        assertEquals(".", text(popup, R.id.quantity_edittext));
        assertEquals("", text(popup, R.id.total_price_edittext));

        tapRow(fuels, 1);
        popup = openPopup(fuels, FuelPopup.class);
        enter(popup, R.id.price_edittext, "1.6");
        // Pressing back after changing the price opens a confirmation instead of finishing, and
        // confirming it closes the popup.
        popup.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(popup.isFinishing());
        confirm();
        assertTrue(popup.isFinishing());
    }

    @Test
    public void servicesAreAddedEditedAndDeletedWithTheMonthsTotal() {
        DBManager db = openDb();
        insertCar(db, "Blue", "1", "1");
        db.close();
        ServicesActivity services = fromDrawer(Robolectric.buildActivity(MainOverview.class).setup().get(), ServicesActivity.class, R.string.menu_service);
        // The empty view shows while the month has no services.
        assertEquals(View.VISIBLE, services.findViewById(R.id.empty).getVisibility());

        click(services, R.id.action_button);
        ServicePopup popup = openPopup(services, ServicePopup.class);
        click(popup, R.id.add_record);
        // Without a price, the popup sets an error and stays open.
        assertNotNull(((EditText) popup.findViewById(R.id.price_edittext)).getError());
        assertFalse(popup.isFinishing());
        enter(popup, R.id.price_edittext, "80");
        click(popup, R.id.add_record);
        closePopup(services, popup, 11);

        click(services, R.id.action_button);
        popup = openPopup(services, ServicePopup.class);
        enter(popup, R.id.price_edittext, "20.5");
        click(popup, R.id.add_record);
        closePopup(services, popup, 11);
        assertEquals(2, page(services).getCount());
        // 80 + 20.5 = 100.50.
        assertEquals("100.50", text(services, R.id.summary));

        // the newest first
        tapRow(services, 0);
        popup = openPopup(services, ServicePopup.class);
        assertEquals("20.5", text(popup, R.id.price_edittext));
        enter(popup, R.id.price_edittext, "30");
        click(popup, R.id.btn_update);
        closePopup(services, popup, 12);
        // Raising 20.5 to 30 gives 80 + 30 = 110.00.
        assertEquals("110.00", text(services, R.id.summary));

        // Row 1 is the service of 80, so deleting it leaves 30.
        tapRow(services, 1);
        popup = openPopup(services, ServicePopup.class);
        click(popup, R.id.btn_delete);
        confirm();
        closePopup(services, popup, 13);
        assertEquals(1, page(services).getCount());
        assertEquals("30.00", text(services, R.id.summary));

        // The left button goes to the previous month, which has no services and a summary of zero.
        services.findViewById(R.id.left_button).performClick();
        assertEquals(View.VISIBLE, services.findViewById(R.id.empty).getVisibility());
        assertEquals("0.00", text(services, R.id.summary));
    }
}
