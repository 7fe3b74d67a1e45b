/*
 * Robolectric tests of the export screen. Each test starts from two locations, each with one car
 * and its trips, refuelings and services, and opens the screen through the overview's drawer. The
 * export helper taps a format button, answers the document picker with a new temporary file and
 * returns that file. The tests parse it as XLS with JXL, as PDF text, as CSV blocks split on
 * semicolons, or as XML with JDOM. They check per-location sheets and blocks, sums, a quantity
 * written as a lone point, switched-off blocks, a remembered document that has gone, and the
 * selection filters.
 */
package vopo.easycarlogbook;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jxl.NumberCell;
import jxl.Sheet;
import jxl.Workbook;
import vopo.easycarlogbook.databases.DBManager;

@RunWith(RobolectricTestRunner.class)
public class ExportActivityTest extends AppTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ExportActivity activity;

    /**
     * Spinners report their selection on layout, as on a device, not at once from setSelection:
     * the screen's listeners close the database that onCreate still uses.
     */
    @BeforeClass
    public static void realSpinnerSelection() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @AfterClass
    public static void shadowSpinnerSelection() {
        // Clearing the property keeps it from reaching later test classes in the same JVM.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /**
     * Blue car of "My cars" (trips in January and March, a refueling, a service) and Red van of a
     * second location "Company" (a trip, a refueling and a service in February); then the export
     * screen from the overview's drawer.
     */
    @Before
    public void openExport() {
        DBManager db = openDb();
        db.insertLocation("2", "2", "Company", "", "0", "l", "100", "km", "EUR", "l", "0");
        insertCar(db, "Blue car", "1", "1");
        insertCar(db, "Red van", "2", "2");
        insertTrip(db, "2024-01-10", "50", "1", "1", "1");
        insertTrip(db, "2024-02-10", "70", "2", "1", "2");
        insertTrip(db, "2024-03-10", "30", "1", "1", "1");
        // 40 l at 1.5 gives 60 for the car and 20 l at 2.0 gives 40 for the van, the refueling
        // sums the tests expect.
        db.insertFuel("2024-01-12", "", "40", "1.5", "1", "Diesel", "10:00", "1000", "1", "", 6, "", 0, 0);
        db.insertFuel("2024-02-12", "", "20", "2.0", "2", "Diesel", "10:00", "2000", "2", "", 6, "", 0, 0);
        db.insertService("2024-01-15", "Oil", "120", "1", "1000", "1", "", 0, 0);
        db.insertService("2024-02-15", "Tyres", "300", "2", "2000", "2", "", 0, 0);
        db.close();
        activity = fromDrawer(Robolectric.buildActivity(MainOverview.class).setup().get(), ExportActivity.class, R.string.menu_export);
        // the drawer's start is also listed among the starts for a result
        shadowOf(activity).getNextStartedActivityForResult();
    }

    /** Taps an export button and answers the document picker it opens with a new file. */
    private File export(int button) throws Exception {
        activity.findViewById(button).performClick();
        // The button must start a document-creation picker for a result, and that request is
        // consumed here.
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, picker.intent.getAction());
        File file = folder.newFile();
        // Answering RESULT_OK with the file's URI makes the screen write its export into that
        // file.
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        return file;
    }

    /** The rows of the CSV block under the given block marker, its column names first. */
    private static List<String[]> csvBlock(List<String> lines, String marker) {
        List<String[]> rows = new ArrayList<>();
        // The scan starts on the line after the marker (two backslashes, a space and the name) and
        // stops at the next marker or the end. If the marker is missing, indexOf gives -1 and the
        // scan starts at the first line.
        for (int i = lines.indexOf("\\\\ " + marker) + 1; i < lines.size() && !lines.get(i).startsWith("\\\\"); i++) {
            // The -1 limit keeps trailing empty fields, so column indices stay the same on rows
            // that end in empty values.
            rows.add(lines.get(i).split(";", -1));
        }
        return rows;
    }

    private static double number(Sheet sheet, int column, int row) {
        // The cast throws ClassCastException if the cell holds text rather than a number.
        return ((NumberCell) sheet.getCell(column, row)).getValue();
    }

    @Test
    public void exportsAllToXlsAndPdfWithHeaderNote() throws Exception {
        // With the header on, the note becomes the sheet's first cell.
        activity.findViewById(R.id.check_tableHeader).performClick();
        ((EditText) activity.findViewById(R.id.note_tableHeader)).setText("Fleet 2024");

        Workbook book = Workbook.getWorkbook(export(R.id.export_to_excel));
        // There is one sheet per location, named after it, in location order.
        assertEquals(Arrays.asList("My cars", "Company"), Arrays.asList(book.getSheetNames()));
        Sheet mine = book.getSheet("My cars");
        assertEquals("Fleet 2024", mine.getCell(0, 0).getContents());
        assertEquals("\\\\ Trips", mine.getCell(0, 2).getContents());
        assertEquals("Blue car", mine.getCell(5, 4).getContents());
        // Column 16 of the first trip row holds the car's distance sum, 50 + 30 = 80.
        assertEquals(80, number(mine, 16, 4), 0.01);
        assertEquals("\\\\ Refuelings", mine.getCell(0, 7).getContents());
        // Refuelings: 40 l × 1.5 = 60.
        assertEquals(60, number(mine, 11, 9), 0.01);
        assertEquals("\\\\ Services", mine.getCell(0, 11).getContents());
        assertEquals(120, number(mine, 7, 13), 0.01);
        Sheet company = book.getSheet("Company");
        assertEquals("Red van", company.getCell(5, 4).getContents());
        assertEquals(70, number(company, 16, 4), 0.01);
        // With one trip row fewer, Company's later blocks sit a row higher than those of My cars:
        // the refueling sum (20 × 2.0 = 40) is on row 8 and the service on row 12.
        assertEquals(40, number(company, 11, 8), 0.01);
        assertEquals(300, number(company, 7, 12), 0.01);

        // ISO-8859-1 maps each byte to one character, so the raw PDF can be searched as a string.
        String pdf = new String(Files.readAllBytes(export(R.id.export_to_pdf).toPath()), StandardCharsets.ISO_8859_1);
        assertTrue(pdf.startsWith("%PDF-") && pdf.endsWith("%%EOF\n"));
        List<String> texts = new ArrayList<>();
        // Being non-greedy, the pattern takes the text of each literal shown with Tj up to its
        // first closing ") Tj".
        Matcher text = Pattern.compile("\\((.*?)\\) Tj").matcher(pdf);
        while (text.find()) {
            texts.add(text.group(1));
        }
        // The labels pair a unit with each sum: km 80.0 and 70.0 for trips, EUR for refuelings and
        // services.
        assertTrue(texts.containsAll(Arrays.asList("Fleet 2024", "My cars", "Blue car - Trips", "km 80.0",
                "EUR 60.0", "EUR 120.0", "Company", "Red van - Trips", "km 70.0", "EUR 40.0", "EUR 300.0")));
    }

    @Test
    public void aMovedXlsDocumentIsForgottenAndTheNextExportAsksForOne() throws Exception {
        File file = export(R.id.export_to_excel);
        // the remembered document goes away with its folder
        file.delete();
        folder.getRoot().delete();

        activity.findViewById(R.id.export_to_excel).performClick();
        // The write to the vanished document fails with this toast.
        assertEquals(activity.getString(R.string.failed_toast_try_again), ShadowToast.getTextOfLatestToast());
        // Recreating the folder lets newFile work again for the fresh document.
        folder.create();
        // export asserts that a picker was opened, so the lost document is not reused.
        assertEquals(Arrays.asList("My cars", "Company"), Arrays.asList(Workbook.getWorkbook(export(R.id.export_to_excel)).getSheetNames()));
    }

    @Test
    public void aLonePointAsQuantityOrOdometerCountsAsNoneInEveryFormat() throws Exception {
        // only the price is checked on saving
        DBManager db = openDb();
        db.insertFuel("2024-03-12", "", ".", "1.5", "1", "Diesel", "10:00", ".", "1", "", 6, "", 0, 0);
        db.insertService("2024-03-15", "Wash", "10", "1", ".", "1", "", 0, 0);
        db.close();

        Sheet mine = Workbook.getWorkbook(export(R.id.export_to_excel)).getSheet("My cars");
        // the refuelings' sum, beside their first row
        assertEquals(60, number(mine, 11, 7), 0.01);
        List<String[]> fuels = csvBlock(Files.readAllLines(export(R.id.export_to_csv).toPath()), "Refuelings");
        // Row 3 is the March refueling, after the header and the two earlier ones. Its quantity
        // stays "." and its price comes out as 0.0.
        assertEquals(Arrays.asList(".", "1.5", "0.0"), Arrays.asList(fuels.get(3)).subList(10, 13));
        // All three refuelings are written, the lone-point one included.
        assertEquals(3, new SAXBuilder().build(export(R.id.export_to_xml)).getRootElement().getChildren("refueling").size());
        // The PDF is still written through to its end.
        assertTrue(new String(Files.readAllBytes(export(R.id.export_to_pdf).toPath()), StandardCharsets.ISO_8859_1).endsWith("%%EOF\n"));
    }

    @Test
    public void exportsAllToCsvWithEveryCarNamedAndPriceColumnsLabelled() throws Exception {
        List<String> lines = Files.readAllLines(export(R.id.export_to_csv).toPath());

        List<String[]> trips = csvBlock(lines, "Trips");
        // The block holds a header plus three trips, in date order across both locations.
        assertEquals(4, trips.size());
        // Column 7 holds the car's name rather than its ID.
        assertEquals("Car", trips.get(0)[7]);
        assertEquals(Arrays.asList("Blue car", "Red van", "Blue car"),
                Arrays.asList(trips.get(1)[7], trips.get(2)[7], trips.get(3)[7]));

        List<String[]> fuels = csvBlock(lines, "Refuelings");
        assertEquals(Arrays.asList("Quantity", "Price/l", "Price"), Arrays.asList(fuels.get(0)).subList(10, 13));
        // The price column holds 40 × 1.5 = 60.0, while quantity and price per litre keep their
        // stored text.
        assertEquals(Arrays.asList("Blue car", "40", "1.5", "60.0"),
                Arrays.asList(fuels.get(1)[4], fuels.get(1)[10], fuels.get(1)[11], fuels.get(1)[12]));
        assertEquals("Red van", fuels.get(2)[4]);

        List<String[]> services = csvBlock(lines, "Services");
        // Column 3 of the services block holds the car.
        assertEquals(Arrays.asList("Blue car", "Red van"), Arrays.asList(services.get(1)[3], services.get(2)[3]));
    }

    @Test
    public void exportsAllToXmlAndLeavesOutASwitchedOffBlock() throws Exception {
        File file = export(R.id.export_to_xml);
        // The root is records, with one child element per trip, refueling and service.
        Element root = new SAXBuilder().build(file).getRootElement();
        assertEquals("records", root.getName());
        List<String> tripCars = new ArrayList<>();
        for (Element trip : root.getChildren("trip")) {
            tripCars.add(trip.getChildText("vehicle"));
        }
        assertEquals(Arrays.asList("Blue car", "Red van", "Blue car"), tripCars);
        // The second refueling in date order belongs to the van.
        assertEquals("Red van", root.getChildren("refueling").get(1).getChildText("vehicle"));
        // vehicle_group holds the location name.
        assertEquals("Company", root.getChildren("service").get(1).getChildText("vehicle_group"));
        assertEquals("Red van", root.getChildren("service").get(1).getChildText("vehicle"));

        // the refuelings switched off; the same document is written again without asking
        activity.findViewById(R.id.check_export_fuels).performClick();
        // A second export of the same kind reuses the remembered document, so no picker start is
        // queued.
        activity.findViewById(R.id.export_to_xml).performClick();
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        root = new SAXBuilder().build(file).getRootElement();
        // Trips and services keep their counts, 3 and 2.
        assertEquals(3, root.getChildren("trip").size());
        assertEquals(0, root.getChildren("refueling").size());
        assertEquals(2, root.getChildren("service").size());
        // The switch is stored as a parameter, "0" when off.
        assertEquals("0", openDb().getParameter("PARAMETER_EXPORT_FUELS"));
    }

    @Test
    public void selectionExportKeepsOnlyTheChosenCarAndDates() throws Exception {
        // the filters show, and their spinners report the first location and car on layout
        activity.findViewById(R.id.export_selection_radio).performClick();
        // Idling lets the spinners lay out and report their first entries.
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.selection_layout).getVisibility());
        activity.findViewById(R.id.check_dateType).performClick();
        activity.findViewById(R.id.date_button_first).performClick();
        // Months are zero-based, as in the standard date-set callback, so this sets 2024-01-01 and
        // the call below sets 2024-02-29.
        activity.onDateSet(null, 2024, 0, 1);
        activity.findViewById(R.id.date_button_second).performClick();
        activity.onDateSet(null, 2024, 1, 29);
        // the car filter also turns the location filter on
        activity.findViewById(R.id.check_carType).performClick();

        List<String> lines = Files.readAllLines(export(R.id.export_this_to_csv).toPath());
        List<String[]> trips = csvBlock(lines, "Trips");
        // Of the three trips, only the Blue car's January trip is both in range and of that car,
        // so the block holds the header and that one row.
        assertEquals(2, trips.size());
        assertEquals("2024-01-10", trips.get(1)[3]);
        assertEquals("Blue car", trips.get(1)[7]);
        // Likewise one refueling and one service remain, both from January.
        assertEquals(2, csvBlock(lines, "Refuelings").size());
        assertEquals(2, csvBlock(lines, "Services").size());
    }
}
