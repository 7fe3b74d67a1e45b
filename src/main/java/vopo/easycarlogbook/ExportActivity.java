/*
 * Exports trips, refuelling and services from DBManager as an .xls workbook, a CSV table, an XML
 * document or a PDF report, either all of them or a selection filtered by dates, location, car and
 * trip type. A click turns the filters into values, using "%" or the DATE_ONE..DATE_TWO range
 * where a filter is off, and hands them to an exportTo method. That method stores them in fields,
 * names the file and picks a destination for the matching performExportTo writer. On Android R and
 * later the destination is a remembered document URI; when none fits, the system picker opens and
 * onActivityResult resumes the export from those fields. Below R the file goes to external
 * storage.
 */
package vopo.easycarlogbook;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.ImageViewCompat;

import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.maltaisn.icondialog.IconHelper;
import com.opencsv.CSVWriter;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import crl.android.pdfwriter.PDFWriter;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.Normalizer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.write.Label;
import jxl.write.Number;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

import org.jdom2.Attribute;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;

import vopo.easycarlogbook.databases.DBManager;
import vopo.easycarlogbook.interfaces.DateFormats;
import vopo.easycarlogbook.items.DBColorAndImage;
import vopo.easycarlogbook.items.TypeBgAndTextColor;
import vopo.easycarlogbook.items.WayPointArray;
import vopo.easycarlogbook.utils.LocaleHelper;
import vopo.easycarlogbook.utils.ToastCustom;

/**
 * Acts as the click listener for the eight export buttons, the date listener for both date pickers
 * and the selection listener for the car, location and type spinners. Each callback tells its
 * source apart by view id or, for dates, by the datePick field. The remaining public handlers take
 * a View and work on the form state directly.
 */
public class ExportActivity extends AppCompatActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener, AdapterView.OnItemSelectedListener {

    /**
     * Date bounds used whenever the date filter is off or everything is exported. They are wide
     * enough to take in any stored date between the years 1000 and 3000. In a selection export
     * with the date filter unticked, both constants also end up in the generated file name.
     */
    static final String DATE_ONE = "1000-01-01";
    static final String DATE_TWO = "3000-01-01";

    /**
     * Request codes for the storage permission prompt, one per export button, which
     * onRequestPermissionsResult maps back to the export that was waiting. The plain codes repeat
     * an all-records export and the _THIS codes a filtered one. They are separate from the request
     * codes 1 to 4 that writeStorageAccessFrameworkFile uses for the document picker; those arrive
     * in onActivityResult instead.
     */
    public static final int MY_PERMISSIONS_REQUEST_WRITE_STORAGE_SAVE = 25;
    public static final int MY_PERMISSIONS_REQUEST_WRITE_STORAGE_SAVE_CSV = 26;
    public static final int MY_PERMISSIONS_REQUEST_WRITE_STORAGE_SAVE_XML = 27;
    public static final int MY_PERMISSIONS_REQUEST_WRITE_STORAGE_SAVE_PDF = 28;
    public static final int MY_PERMISSIONS_REQUEST_WRITE_STORAGE_SAVE_THIS = 30;
    public static final int MY_PERMISSIONS_REQUEST_WRITE_STORAGE_SAVE_THIS_CSV = 31;
    public static final int MY_PERMISSIONS_REQUEST_WRITE_STORAGE_SAVE_THIS_XML = 32;
    public static final int MY_PERMISSIONS_REQUEST_WRITE_STORAGE_SAVE_THIS_PDF = 33;

    /**
     * Set to 1 or 2 by the date button that opened the picker. The shared onDateSet callback reads
     * it to decide whether to update the start or the end of the range.
     */
    private int datePick;

    private Button date01;
    private Button date02;
    /**
     * Start and end of the chosen range in the database format of sdfDayForDB, set by
     * setCurrentDate and onDateSet. The date buttons show the same dates in the device's locale
     * format instead.
     */
    String dateOne;
    String dateTwo;
    /**
     * The date bounds actually handed to a selection export: dateOne and dateTwo when the date
     * checkbox is ticked, otherwise DATE_ONE and DATE_TWO.
     */
    String dateOneType;
    String dateTwoType;
    /**
     * Car, trip type and location filters handed to a selection export: the user id picked in the
     * spinner when its checkbox is ticked, otherwise "%".
     */
    String carType;
    String travelType;
    String locationType;
    /**
     * Snapshot of the filters for the export in progress, written by an exportTo method and read
     * by the performExportTo writer. They must be fields because on Android R and later the writer
     * may only run later, from onActivityResult after the document picker returns, when the
     * click's arguments are gone.
     */
    String eFirstDate;
    String eSecondDate;
    String eCarNum;
    String eRecordType;
    String eLocation;
    String eHeader;
    /**
     * User id of the car picked in the car spinner, resolved within locationUserId by
     * onItemSelected.
     */
    String carUserId;
    /**
     * Starts as the stored PARAMETER_EXPORT_HEADER text. Each workbook or PDF export overwrites it
     * with the header field's text, or with "" when the header checkbox is off, in which case no
     * header line is written.
     */
    String headerNote;
    /**
     * User ids of the selected trip type and location. locationUserId also decides which
     * location's cars the car spinner lists and which location a car name is looked up in.
     */
    String travelUserId;
    String locationUserId;

    private CheckBox dateChb;
    private CheckBox typeChb;
    private CheckBox carChb;
    private CheckBox locationChb;
    private CheckBox headerChb;
    private RadioGroup exportTripsRadioGroup;
    private RadioGroup exportFuelsRadioGroup;
    private RadioGroup exportServicesRadioGroup;
    private EditText headerEditText;
    private Spinner carSpinner;
    private Spinner locationSpinner;
    private Spinner typeSpinner;

    String checkStyle;
    String checkTripTypes;
    String checkTime;
    String checkWayPoints;
    String checkStartDate;
    String checkExportTrips;
    String checkExportFuel;
    String checkExportServices;
    String checkFuelServicePlace;

    private RadioButton exportSelectionRadioButton;
    private RadioButton exportAllRadioButton;
    private LinearLayout exportSelectionLayout;
    private LinearLayout exportAllLayout;
    private RadioButton exportTripsRadioButton;
    private RadioButton exportFuelsRadioButton;
    private RadioButton exportServicesRadioButton;

    private Button exportBtn;
    private Button exportCSVBtn;
    private Button exportXMLBtn;
    private Button exportPDFBtn;
    private Button exportThisBtn;
    private Button exportCSVThisBtn;
    private Button exportXMLThisBtn;
    private Button exportPDFThisBtn;

    /**
     * Shared by every handler. It is opened and closed around each group of queries rather than
     * kept open, and onStop and doActionBeforeClosing close it as well.
     */
    private DBManager dbManager;
    private ImageView carImageView;
    private ImageView typeImageView;

    /**
     * The "MyPrefsFile" preferences, which hold the file names the remembered document URIs were
     * picked for.
     */
    private SharedPreferences settings;
    /**
     * Remembered document URIs as stored in DBManager parameters. An empty string means none is
     * remembered and becomes a null Uri in onCreate.
     */
    String excelUriString;
    String csvUriString;
    String pdfUriString;
    String xmlUriString;
    /**
     * Where the next export of each format is written on Android R and later. Null means no
     * destination is known, so the exportTo method opens the document picker. A failed write also
     * resets the URI to null, so the next attempt asks again.
     */
    Uri excelUri;
    Uri csvUri;
    Uri pdfUri;
    Uri xmlUri;
    /**
     * File name of the latest export. It becomes the picker's suggested title, is compared with
     * the saved name to decide whether the picker is needed, is stored as that saved name once a
     * document is chosen, and serves as the share subject.
     */
    String fileNameShare;
    /**
     * MIME type of the latest export. It is passed to the picker and read again by MyShareListener
     * when the share action is tapped.
     */
    String fileType;
    /**
     * File names the remembered URIs were picked for. Suppose a selection CSV, whose name carries
     * its date range, is followed by an all-records CSV named vopo.easycarlogbook.csv. The names
     * differ, so the picker opens again instead of overwriting the earlier document.
     */
    String savedExcelFileName;
    String savedCsvFileName;
    String savedPdfFileName;
    String savedXmlFileName;
    /**
     * Provides the car icons; onItemSelected waits for its icon data through a load callback
     * before setting the drawable.
     */
    IconHelper iconHelper;
    /**
     * The file written below Android R, later shared through FileProvider. On R and later it is
     * set to null, because the share action uses the document URI instead.
     */
    File fileToShare;
    /**
     * Theme values resolved in onCreate. The first is the drawable set as background of every
     * spinner dropdown row; the second is the colour used as the default icon tint.
     */
    int selectorItemList;
    int colorForIcon;
    /**
     * True for the filtered exports started from the selection layout, false for the all-records
     * ones. It decides the file name and, for the workbook and PDF, whether a location filter
     * limits the sheets or pages.
     */
    boolean exportSelection;
    /**
     * The active location from DBManager; its user id seeds locationUserId before the spinners are
     * loaded.
     */
    String activeLocation;
    String activeLocationName;

    /**
     * Location names that each get their own workbook sheet or PDF page group: either the single
     * filtered location or every name from spinLocations.
     */
    List<String> eLocationNames;

    /**
     * dateFormat is the device's locale date format, used for everything shown or exported in
     * readable form. sdfDayForDB parses and formats the date strings the database stores and the
     * queries receive.
     */
    DateFormat dateFormat;
    SimpleDateFormat sdfDayForDB = DateFormats.yyyyMMddForDB;

    /**
     * Year, month and day of both range ends, kept so that each date picker opens on the date
     * chosen last. Months are zero-based, as in Calendar.
     */
    private int yearFirst;
    private int yearSecond;
    private int monthFirst;
    private int monthSecond;
    private int dayFirst;
    private int daySecond;

    /**
     * The view the snackbars are attached to.
     */
    View rootView;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The context returned by LocaleHelper.onAttach becomes the base context before onCreate,
        // so resource and getString lookups in this activity go through it.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Back presses and the toolbar arrow both go through doActionBeforeClosing. Leaving the
        // screen either way therefore finishes the activity, refreshes MainOverview and closes
        // dbManager.
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);

        dbManager = new DBManager(this);
        // dbManager stays open for the rest of onCreate, since the parameter reads and two spinner
        // loaders query it, and is closed once the form is set up.
        dbManager.open();

        checkStyle = dbManager.getParameter("PARAMETER_SHOW_DARK_THEME");
        checkTripTypes = dbManager.getParameter("PARAMETER_USE_TYPES");
        checkWayPoints = dbManager.getParameter("PARAMETER_SHOW_THROUGH");
        checkTime = dbManager.getParameter("PARAMETER_RECORD_TIME");
        checkStartDate = dbManager.getParameter("PARAMETER_USE_START_AND_END_DATE_AND_TIME");
        checkFuelServicePlace = dbManager.getParameter("PARAMETER_USE_FUEL_SERVICE_PLACES_AND_GPS");
        headerNote = dbManager.getParameter("PARAMETER_EXPORT_HEADER");
        checkExportTrips = dbManager.getParameter("PARAMETER_EXPORT_TRIPS");
        checkExportFuel = dbManager.getParameter("PARAMETER_EXPORT_FUELS");
        checkExportServices = dbManager.getParameter("PARAMETER_EXPORT_SERVICES");

        // The active location is read here; its user id seeds locationUserId, while its name is
        // not used further in this class.
        activeLocation = dbManager.getActiveLocation();
        activeLocationName = dbManager.getActiveLocationName();

        // With "2" the system decides: night mode picks the dark theme, and day or an undefined
        // mode picks the light one. "0" forces light and any other value dark. Both date pickers
        // repeat the same rule for their own dark flag.
        if (checkStyle.equals("2")) {
            switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                case Configuration.UI_MODE_NIGHT_NO:
                    setTheme(R.style.LightCustomActivity);
                    break;

                case Configuration.UI_MODE_NIGHT_YES:
                    setTheme(R.style.DarkCustomActivity);
                    break;
                case Configuration.UI_MODE_NIGHT_UNDEFINED:
                default:
                    setTheme(R.style.LightCustomActivity);
                    break;
            }
        } else
        if (checkStyle.equals("0")) {
            setTheme(R.style.LightCustomActivity);
        } else {
            setTheme(R.style.DarkCustomActivity);
        }

        // The layout is inflated under the theme chosen above; rootView is the anchor every
        // snackbar uses.
        setContentView(R.layout.activity_export);
        rootView = findViewById(R.id.content_layout);

        // Attributes are resolved only after setTheme, so the selector drawable and icon colour
        // match the chosen light or dark style. resourceId carries the drawable reference, and
        // data carries the resolved colour value.
        TypedValue typedValueList = new TypedValue();
        TypedValue typedValueColor = new TypedValue();
        Resources.Theme theme = getTheme();
        theme.resolveAttribute(R.attr.DrawableSelectorItemList, typedValueList, true);
        theme.resolveAttribute(R.attr.ColorTextOnPrimary, typedValueColor, true);

        selectorItemList = typedValueList.resourceId;
        colorForIcon = typedValueColor.data;

        // The device locale's date format, used for the date buttons and for the dates written
        // into the workbook and the PDF.
        dateFormat = android.text.format.DateFormat.getDateFormat(this);
        iconHelper = IconHelper.getInstance(ExportActivity.this);

        @SuppressLint("CutPasteId") Toolbar toolbar = findViewById(R.id.tool_bar_without_logo);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);
        // The navigation arrow closes the screen the same way the back press does.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doActionBeforeClosing();
            }
        });
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(R.string.menu_export);

        exportSelectionRadioButton = findViewById(R.id.export_selection_radio);
        exportAllRadioButton = findViewById(R.id.export_all_radio);
        exportSelectionLayout = findViewById(R.id.selection_layout);
        exportAllLayout = findViewById(R.id.all_layout);

        exportBtn = findViewById(R.id.export_to_excel);
        exportCSVBtn = findViewById(R.id.export_to_csv);
        exportXMLBtn = findViewById(R.id.export_to_xml);
        exportPDFBtn = findViewById(R.id.export_to_pdf);
        date01 = findViewById(R.id.date_button_first);
        date02 = findViewById(R.id.date_button_second);

        dateChb = findViewById(R.id.check_dateType);
        locationChb = findViewById(R.id.check_locationType);
        locationSpinner = findViewById(R.id.location_spinner);
        typeChb = findViewById(R.id.check_tripType);
        typeSpinner = findViewById(R.id.types_spinner);
        LinearLayout tripTypeLayout = findViewById(R.id.layout_tripType);
        carChb = findViewById(R.id.check_carType);
        carImageView = findViewById(R.id.car_image);
        typeImageView = findViewById(R.id.type_image);
        carSpinner = findViewById(R.id.cars_spinner);
        headerChb = findViewById(R.id.check_tableHeader);
        headerEditText = findViewById(R.id.note_tableHeader);

        exportTripsRadioGroup = findViewById(R.id.radioExportTrips);
        exportFuelsRadioGroup = findViewById(R.id.radioExportFuels);
        exportServicesRadioGroup = findViewById(R.id.radioExportServices);

        exportTripsRadioButton = findViewById(R.id.check_export_trips);
        exportFuelsRadioButton = findViewById(R.id.check_export_fuels);
        exportServicesRadioButton = findViewById(R.id.check_export_services);

        exportThisBtn = findViewById(R.id.export_this_to_excel);
        exportCSVThisBtn = findViewById(R.id.export_this_to_csv);
        exportXMLThisBtn = findViewById(R.id.export_this_to_xml);
        exportPDFThisBtn = findViewById(R.id.export_this_to_pdf);

        ImageButton saveHeaderBtn = findViewById(R.id.save_note_button);

        // The car spinner is first filled for the active location. loadLocationsSpinnerData then
        // replaces locationUserId with the first listed location, and the location spinner's
        // selection event reloads the cars for whichever location is chosen.
        locationUserId = activeLocation;

        // Must run after date01 and date02 are found, since it writes their labels, and before the
        // listeners are set, so the pickers start from these dates.
        setCurrentDate();

        addButtonDate01Listener();
        addButtonDate02Listener();

        // All eight export buttons share onClick, which tells them apart by id.
        exportBtn.setOnClickListener(this);
        exportThisBtn.setOnClickListener(this);
        exportCSVBtn.setOnClickListener(this);
        exportCSVThisBtn.setOnClickListener(this);
        exportXMLBtn.setOnClickListener(this);
        exportXMLThisBtn.setOnClickListener(this);
        exportPDFBtn.setOnClickListener(this);
        exportPDFThisBtn.setOnClickListener(this);

        // Remembered destinations for each format. They are empty when none has been picked or
        // after the clear-URI menu action.
        excelUriString = dbManager.getParameter("PARAMETER_URI_EXPORT_EXCEL");
        csvUriString = dbManager.getParameter("PARAMETER_URI_EXPORT_CSV");
        pdfUriString = dbManager.getParameter("PARAMETER_URI_EXPORT_PDF");
        xmlUriString = dbManager.getParameter("PARAMETER_URI_EXPORT_XML");

        settings = getSharedPreferences("MyPrefsFile", Context.MODE_MULTI_PROCESS);

        // Each saved name defaults to "", which never equals a generated file name, so the picker
        // opens on the first export of that format.
        savedExcelFileName = settings.getString("export_file_name","");
        savedCsvFileName = settings.getString("export_csv_file_name","");
        savedPdfFileName = settings.getString("export_pdf_file_name","");
        savedXmlFileName = settings.getString("export_xml_file_name","");

        // An empty stored string becomes null, which makes the next export of that format open the
        // picker.
        if (!excelUriString.isEmpty()) {
            excelUri = Uri.parse(excelUriString);
        } else {
            excelUri = null;
        }

        if (!csvUriString.isEmpty()) {
            csvUri = Uri.parse(csvUriString);
        } else {
            csvUri = null;
        }

        if (!pdfUriString.isEmpty()) {
            pdfUri = Uri.parse(pdfUriString);
        } else {
            pdfUri = null;
        }

        if (!xmlUriString.isEmpty()) {
            xmlUri = Uri.parse(xmlUriString);
        } else {
            xmlUri = null;
        }

        // The trip type filter is shown only when trip types are in use. The selection exports
        // read its checkbox either way.
        if (checkTripTypes.equals("1")) {
            tripTypeLayout.setVisibility(View.VISIBLE);
        } else {
            tripTypeLayout.setVisibility(View.GONE);
        }

        // The header field wraps text instead of scrolling sideways and shows at most six lines.
        // It takes focus, but the soft keyboard stays hidden until the user taps the field.
        headerEditText.setHorizontallyScrolling(false);
        headerEditText.setMaxLines(6);
        headerEditText.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The header checkbox starts ticked only when a stored header exists, and that text is put
        // back into the field.
        if (headerNote == null || headerNote.isEmpty()) {
            headerChb.setChecked(false);
        } else {
            headerEditText.setText(headerNote);
            headerChb.setChecked(true);
        }

        // Each block switch shows its stored flag by checking its radio button or clearing its
        // group. onExportBlockTrips and its two siblings later flip both the view and the flag.
        if (checkExportTrips.equals("1")) {
            exportTripsRadioButton.setChecked(true);
        } else {
            exportTripsRadioGroup.clearCheck();
        }
        if (checkExportFuel.equals("1")) {
            exportFuelsRadioButton.setChecked(true);
        } else {
            exportFuelsRadioGroup.clearCheck();
        }
        if (checkExportServices.equals("1")) {
            exportServicesRadioButton.setChecked(true);
        } else {
            exportServicesRadioGroup.clearCheck();
        }

        // The listeners are set before the adapters. The first selection each spinner reports
        // therefore also passes through onItemSelected and fills carUserId, locationUserId and
        // travelUserId with their lookups.
        carSpinner.setOnItemSelectedListener(this);
        locationSpinner.setOnItemSelectedListener(this);
        typeSpinner.setOnItemSelectedListener(this);

        // Cars load first with the active location id, then locations, then types.
        // loadTypesSpinnerData opens dbManager on its own and closes it when types exist.
        loadSpinnerData();
        loadLocationsSpinnerData();
        loadTypesSpinnerData();

        dbManager.close();

        // Saves the header text as the stored default at once, whether or not the header checkbox
        // is ticked. The exports themselves read the field, not this stored value.
        saveHeaderBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dbManager.open();
                // Opening and closing around the single update is needed because dbManager was
                // closed at the end of onCreate.
                dbManager.updateParameter("PARAMETER_EXPORT_HEADER", headerEditText.getText().toString());
                dbManager.close();

                Snackbar.make(rootView, R.string.export_header_saved, Snackbar.LENGTH_LONG).show();

            }
        });

    }

    /**
     * Enabled from the start, so a system back press goes through doActionBeforeClosing instead of
     * only finishing the activity.
     */
    private final OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            doActionBeforeClosing();
        }
    };

    /**
     * Fills the car spinner with the car names of locationUserId and selects the first one.
     * dbManager must already be open, as it is in onCreate and in the location branch of
     * onItemSelected. With no cars, a dialog that cannot be dismissed by tapping outside offers to
     * switch to CarsActivity; both answers finish this activity.
     */
    private void loadSpinnerData() {

        List<String> cars = dbManager.spinCars(locationUserId);

        // An empty car list stops the form; the rest of this method, including the adapter and the
        // first selection, is skipped.
        if (cars.isEmpty()) {

            new AlertDialog.Builder(ExportActivity.this)
                    .setTitle(R.string.no_car)
                    .setMessage(R.string.no_car_alert)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.yes,
                            new DialogInterface.OnClickListener() {
                                // finish only marks the activity for closing; the code after it
                                // still runs, so CarsActivity is started as this screen goes away.
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                    Intent intent = new Intent(ExportActivity.this,
                                            CarsActivity.class);
                                    startActivity(intent);
                                }
                            })
                    .setNegativeButton(android.R.string.no,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            })
                    .show();
        } else {

            // The first car is selected. getPosition returns its index, 0, and the resulting
            // selection event resolves carUserId.
            String activeCar = cars.get(0);

            ArrayAdapter<String> carsAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, cars){

                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    View view = super.getDropDownView(position, null, parent);
                    if (position == -1) {
                        view.setBackgroundColor(getResources().getColor(R.color.ColorBackgroundSpinner));
                    } else {
                        view.setBackgroundResource(selectorItemList);
                    }
                    return view;
                }
            };
            carsAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown);

            carSpinner.setAdapter(carsAdapter);
            carSpinner.setSelection(carsAdapter.getPosition(activeCar));

        }
    }

    /**
     * Fills the location spinner from spinLocations and selects the first entry. An empty list
     * shows the same blocking dialog, leading to LocationActivity or simply closing.
     */
    private void loadLocationsSpinnerData() {

        List<String> locations = dbManager.spinLocations();

        if (locations.isEmpty()) {

            new AlertDialog.Builder(ExportActivity.this)
                    .setTitle(R.string.no_location)
                    .setMessage(R.string.no_location_alert)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.yes,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                    Intent intent = new Intent(ExportActivity.this,
                                            LocationActivity.class);
                                    startActivity(intent);
                                }
                            })
                    .setNegativeButton(android.R.string.no,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            })
                    .show();
        } else {

            String firstLocation = locations.get(0);
            // The first location's user id is stored at once, so the location filter holds a value
            // even before the spinner reports its selection.
            locationUserId = dbManager.getLocationUserId(firstLocation);

            ArrayAdapter<String> locationsAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, locations){

                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    View view = super.getDropDownView(position, null, parent);
                    if (position == -1) {
                        view.setBackgroundColor(getResources().getColor(R.color.ColorBackgroundSpinner));
                    } else {
                        view.setBackgroundResource(selectorItemList);
                    }
                    return view;
                }
            };
            locationsAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown);

            locationSpinner.setAdapter(locationsAdapter);
            locationSpinner.setSelection(locationsAdapter.getPosition(firstLocation));
        }
    }

    /**
     * Fills the trip type spinner and selects the first type, whose user id goes into
     * travelUserId. With no types, a blocking dialog offers TypesActivity or closes the screen.
     */
    private void loadTypesSpinnerData() {

        // Opens dbManager itself; it is closed only at the end of the non-empty branch below.
        dbManager.open();

        List<String> types = dbManager.spinTypes();

        if (types.isEmpty()) {

            new AlertDialog.Builder(ExportActivity.this)
                    .setTitle(R.string.no_type)
                    .setMessage(R.string.no_type_alert)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.yes,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                    Intent intent = new Intent(ExportActivity.this,
                                            TypesActivity.class);
                                    startActivity(intent);
                                }
                            })
                    .setNegativeButton(android.R.string.no,
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    finish();
                                }
                            })
                    .show();
        } else {

            String activeType = types.get(0);
            // Set right away, so a selection export with the type filter ticked has an id even
            // before any spinner event.
            travelUserId = dbManager.getTypeUserId(activeType);

            ArrayAdapter<String> typesAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, types){

                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    View view = super.getDropDownView(position, null, parent);
                    if (position == -1) {
                        view.setBackgroundColor(getResources().getColor(R.color.ColorBackgroundSpinner));
                    } else {
                        view.setBackgroundResource(selectorItemList);
                    }
                    return view;
                }
            };
            typesAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown);

            typeSpinner.setAdapter(typesAdapter);
            typeSpinner.setSelection(typesAdapter.getPosition(activeType));

            dbManager.close();
        }
    }

    /**
     * Reacts to a choice in any of the three spinners. For a car it resolves carUserId and paints
     * the car badge; for a location it reloads the car list; for a type it resolves travelUserId
     * and paints the type badge. Each branch opens dbManager only around its own lookups.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        TypeBgAndTextColor typeBgAndTextColor;
        int textColor, convertColor, bgColor;
        // Fallback background for badges whose stored colour is missing or cannot be parsed.
        int colorTransparent01 = ResourcesCompat.getColor(getResources(), R.color.color01Transparent, null);

        switch (adapterView.getId()) {
            case R.id.cars_spinner:

                String labelCarNumber = adapterView.getItemAtPosition(i).toString();
                String imageColor;
                dbManager.open();
                // Car names are looked up within the current location, so if the same name exists
                // in two locations, the user id of the one selected is returned.
                carUserId = dbManager.checkCarNumber(labelCarNumber, locationUserId);
                DBColorAndImage color_and_image =  dbManager.checkCarColorAndImage(carUserId);
                dbManager.close();

                String carColor = color_and_image.color;
                // A null or empty colour uses the fallback, and so does a malformed one.
                // Color.parseColor throws IllegalArgumentException for "#12", because a hex colour
                // needs six or eight digits after the '#'.
                if (carColor == null || carColor.isEmpty()) {
                    convertColor = colorTransparent01;
                } else {
                    try {
                        convertColor = Color.parseColor(carColor);
                    } catch (IllegalArgumentException e) {
                        convertColor = colorTransparent01;
                    }
                }

                // mutate gives this view its own drawable state, so recolouring does not change
                // other views that share the same background resource. The colour is applied
                // according to the drawable's class; a drawable of any other class keeps its
                // colour.
                Drawable drawable = carImageView.getBackground().mutate();
                if (drawable instanceof ShapeDrawable) {
                    ((ShapeDrawable) drawable).getPaint().setColor(convertColor);
                } else
                if (drawable instanceof GradientDrawable) {
                    ((GradientDrawable) drawable).setColor(convertColor);
                } else
                if (drawable instanceof ColorDrawable) {
                    ((ColorDrawable) drawable).setColor(convertColor);
                }

                // Only a non-empty image other than the literal checked next is parsed with
                // Integer.parseInt as an icon id. The drawable is set from a load callback that
                // runs once IconHelper has its icon data, so the view may update after this method
                // returns.
                final String sImage = color_and_image.image;
                if (sImage != null && !sImage.isEmpty()) {

                    if (!sImage.equals("123456")) {

                        iconHelper.addLoadCallback(new IconHelper.LoadCallback() {
                            @Override
                            public void onDataLoaded(IconHelper helper) {

                                carImageView.setImageDrawable(iconHelper.getIcon(Integer.parseInt(sImage))
                                        .getDrawable(ExportActivity.this));
                            }
                        });
                    }
                }

                // The icon is first tinted with the theme colour, then tinted again from the car's
                // imageColor. The second call decides, with the theme colour as fallback for a
                // missing or unparseable value.
                ImageViewCompat.setImageTintList(carImageView, ColorStateList.valueOf(colorForIcon));

                imageColor = color_and_image.imageColor;
                if (imageColor == null || imageColor.isEmpty()) {
                    convertColor = colorForIcon;
                } else {
                    try {
                        convertColor = Color.parseColor(imageColor);
                    } catch (IllegalArgumentException e) {
                        convertColor = colorForIcon;
                    }
                }
                ImageViewCompat.setImageTintList(carImageView, ColorStateList.valueOf(convertColor));

                break;
            case R.id.location_spinner:

                // Changing the location changes whose cars are listed. The new id is looked up and
                // the car spinner refilled while dbManager is open; the refill then selects that
                // location's first car.
                String labelLocationName = adapterView.getItemAtPosition(i).toString();
                dbManager.open();
                locationUserId = dbManager.getLocationUserId(labelLocationName);
                loadSpinnerData();
                dbManager.close();
                break;
            case R.id.types_spinner:

                // The type branch mirrors the car branch: travelUserId is resolved from the name,
                // its background colour fills the badge, and its text colour tints the icon, each
                // with the same fallbacks.
                String labelTravelTypeNumber = adapterView.getItemAtPosition(i).toString();
                dbManager.open();
                travelUserId = dbManager.getTypeUserId(labelTravelTypeNumber);
                typeBgAndTextColor = dbManager.getTypeBgAndTextColor(travelUserId);
                dbManager.close();

                String bgTravColor = typeBgAndTextColor.typeBgColor;
                if (bgTravColor == null || bgTravColor.isEmpty()) {
                    bgColor = colorTransparent01;
                } else {
                    try {
                        bgColor = Color.parseColor(bgTravColor);
                    } catch (IllegalArgumentException e) {
                        bgColor = colorTransparent01;
                    }
                }

                Drawable typeDrawable = typeImageView.getBackground().mutate();
                if (typeDrawable instanceof ShapeDrawable) {
                    ((ShapeDrawable) typeDrawable).getPaint().setColor(bgColor);
                } else
                if (typeDrawable instanceof GradientDrawable) {
                    ((GradientDrawable) typeDrawable).setColor(bgColor);
                } else
                if (typeDrawable instanceof ColorDrawable) {
                    ((ColorDrawable) typeDrawable).setColor(bgColor);
                }

                String typeTextColor = typeBgAndTextColor.typeTextColor;
                if (typeTextColor == null || typeTextColor.isEmpty()) {
                    textColor = colorForIcon;
                } else {
                    try {
                        textColor = Color.parseColor(typeTextColor);
                    } catch (IllegalArgumentException e) {
                        textColor = colorForIcon;
                    }
                }

                ImageViewCompat.setImageTintList(typeImageView, ColorStateList.valueOf(textColor));

                break;
        }

    }

    /**
     * With nothing selected, the previously resolved user ids stay in place.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }


    /**
     * Sets the default range from the first day of the current month to today; if today is the
     * 17th, the range runs from the 1st to the 17th of this month. The DB strings, the button
     * labels and the picker fields are all filled, so the exports and the pickers start from the
     * same dates.
     */
    public void setCurrentDate() {
        Calendar cal = new GregorianCalendar();
        Calendar cal2 = new GregorianCalendar();
        yearFirst = cal.get(Calendar.YEAR);
        yearSecond = cal2.get(Calendar.YEAR);
        monthFirst = cal.get(Calendar.MONTH);
        monthSecond = cal2.get(Calendar.MONTH);
        // The day literal is 1. cal.set keeps the current time of day, but only the date part is
        // ever formatted.
        dayFirst = 01;
        daySecond = cal2.get(Calendar.DAY_OF_MONTH);

        cal.set(yearFirst, monthFirst, dayFirst);
        cal2.set(yearSecond, monthSecond, daySecond);
        // Only the date part reaches the strings that are stored in dateOne and dateTwo and later
        // passed to the queries.
        dateOne = sdfDayForDB.format(cal.getTime());
        dateTwo = sdfDayForDB.format(cal2.getTime());

        date01.setText(dateFormat.format(cal.getTime()));
        date02.setText(dateFormat.format(cal2.getTime()));
    }

    /**
     * Each tap records datePick = 1 before showing the picker, so onDateSet updates the start of
     * the range. The picker opens on the last chosen start date.
     */
    public void addButtonDate01Listener() {

        date01.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                datePick = 1;

                final DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(ExportActivity.this, yearFirst, monthFirst, dayFirst);
                datePickerDialog.show(getSupportFragmentManager(), "Datepickerdialog01");
                datePickerDialog.setScrollOrientation(DatePickerDialog.ScrollOrientation.VERTICAL);
                datePickerDialog.setAccentColor(getResources().getColor(R.color.mdtp_accent_color));

                if (checkStyle.equals("2")) {
                    switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                        case Configuration.UI_MODE_NIGHT_NO:

                            datePickerDialog.setThemeDark(false);
                            break;

                        case Configuration.UI_MODE_NIGHT_YES:
                            datePickerDialog.setThemeDark(true);

                            break;
                        case Configuration.UI_MODE_NIGHT_UNDEFINED:
                        default:
                            datePickerDialog.setThemeDark(false);
                            break;
                    }
                } else
                if (checkStyle.equals("0")) {
                    datePickerDialog.setThemeDark(false);
                } else {
                    datePickerDialog.setThemeDark(true);
                }
                // Turns off the picker's vibration on taps.
                datePickerDialog.vibrate(false);

            }
        });

    }

    /**
     * Works like the first listener but for the end of the range: datePick is 2, and the picker
     * starts on the last chosen end date.
     */
    public void addButtonDate02Listener() {

        date02.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                datePick = 2;

                final DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(ExportActivity.this, yearSecond, monthSecond, daySecond);
                datePickerDialog.show(getSupportFragmentManager(), "Datepickerdialog02");
                datePickerDialog.setScrollOrientation(DatePickerDialog.ScrollOrientation.VERTICAL);
                datePickerDialog.setAccentColor(getResources().getColor(R.color.mdtp_accent_color));

                if (checkStyle.equals("2")) {
                    switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                        case Configuration.UI_MODE_NIGHT_NO:

                            datePickerDialog.setThemeDark(false);
                            break;

                        case Configuration.UI_MODE_NIGHT_YES:
                            datePickerDialog.setThemeDark(true);

                            break;
                        case Configuration.UI_MODE_NIGHT_UNDEFINED:
                        default:
                            datePickerDialog.setThemeDark(false);
                            break;
                    }
                } else
                if (checkStyle.equals("0")) {
                    datePickerDialog.setThemeDark(false);
                } else {
                    datePickerDialog.setThemeDark(true);
                }
                datePickerDialog.vibrate(false);
            }
        });

    }

    /**
     * Stores the picked date for the side chosen by datePick. monthOfYear is zero-based like
     * Calendar.MONTH, so 2 means March. The DB string and the button label are refreshed together.
     */
    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {

        if (datePick == 1) {

            Calendar cal = new GregorianCalendar();

            yearFirst = year;
            monthFirst = monthOfYear;
            dayFirst = dayOfMonth;

            // Clearing to the epoch first leaves no time of day from the current clock; after set,
            // only the picked year, month and day remain.
            cal.setTimeInMillis(0);
            cal.set(yearFirst, monthFirst, dayFirst);
            dateOne = sdfDayForDB.format(cal.getTime());

            date01.setText(dateFormat.format(cal.getTime()));
        } else
        if (datePick == 2) {

            Calendar cal = new GregorianCalendar();

            yearSecond = year;
            monthSecond = monthOfYear;
            daySecond = dayOfMonth;

            cal.setTimeInMillis(0);
            cal.set(yearSecond, monthSecond, daySecond);
            dateTwo = sdfDayForDB.format(cal.getTime());

            date02.setText(dateFormat.format(cal.getTime()));
        }

    }

    /**
     * Runs one of eight exports: workbook, CSV, XML or PDF, each for all records or for the
     * selection. On M through R without the storage permission it only requests it, with a code
     * naming the export, and the export then starts from onRequestPermissionsResult. Otherwise it
     * builds the filters and runs the export inside an open dbManager.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.export_to_excel:

                // exportSelection is set before the permission check, so an export resumed after
                // the prompt still picks the right file name and locations.
                exportSelection = false;

                // The check covers API levels from M up to and including R. Other levels skip the
                // permission step and go straight to the export in the outer else branch.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                    if (ContextCompat.checkSelfPermission(ExportActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        // Nothing is exported here; the same export runs once the user answers the
                        // prompt.
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                MY_PERMISSIONS_REQUEST_WRITE_STORAGE_SAVE);
                    } else {

                        // The header is taken from the field only while its checkbox is ticked; ""
                        // makes the writers leave it out.
                        if (headerChb.isChecked()) {
                            headerNote = headerEditText.getText().toString();
                        } else {
                            headerNote ="";
                        }

                        // exportToExcel queries locations and may call the writer directly, so
                        // dbManager has to be open for the whole call.
                        dbManager.open();
                        // The arguments are dates, car, type, location and header. An all-records
                        // export passes "%" for the three ids and the widest date range, and
                        // exportToExcel then gives every location its own sheet.
                        exportToExcel(DATE_ONE, DATE_TWO, "%", "%", "%", headerNote);
                        dbManager.close();
                    }
                } else {
                    if (headerChb.isChecked()) {
                        headerNote = headerEditText.getText().toString();
                    } else {
                        headerNote ="";
                    }

                    dbManager.open();
                    exportToExcel(DATE_ONE, DATE_TWO, "%", "%", "%", headerNote);
                    dbManager.close();
                }

                break;
            case R.id.export_this_to_excel:

                // The selection exports read each checkbox at click time. A ticked filter uses the
                // current spinner or date choice; an unticked one uses "%" or the
                // DATE_ONE..DATE_TWO range.
                exportSelection = true;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                    if (ContextCompat.checkSelfPermission(ExportActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                MY_PERMISSIONS_REQUEST_WRITE_STORAGE_SAVE_THIS);
                    } else {
                        if (headerChb.isChecked()) {
                            headerNote = headerEditText.getText().toString();
                        } else {
                            headerNote ="";
                        }

                        // The chosen range is passed only while the date checkbox is ticked;
                        // otherwise the widest range is used.
                        if (dateChb.isChecked()) {
                            dateOneType = dateOne;
                            dateTwoType = dateTwo;
                        } else {
                            dateOneType = DATE_ONE;
                            dateTwoType = DATE_TWO;
                        }

                        if (locationChb.isChecked()) {
                            locationType = locationUserId;
                        } else {
                            locationType = "%";
                        }

                        if (typeChb.isChecked()) {
                            travelType = travelUserId;
                        } else {
                            travelType = "%";
                        }

                        // carUserId was resolved within the location spinner's current choice.
                        // onCheckboxClicked ties the car filter to the location filter for that
                        // reason.
                        if (carChb.isChecked()) {
                            carType = carUserId;
                        } else {
                            carType = "%";
                        }

                        dbManager.open();
                        exportToExcel(dateOneType, dateTwoType, carType, travelType, locationType, headerNote);
                        dbManager.close();
                    }
                } else {
                    if (headerChb.isChecked()) {
                        headerNote = headerEditText.getText().toString();
                    } else {
                        headerNote ="";
                    }

                    if (dateChb.isChecked()) {
                        dateOneType = dateOne;
                        dateTwoType = dateTwo;
                    } else {
                        dateOneType = DATE_ONE;
                        dateTwoType = DATE_TWO;
                    }

                    if (locationChb.isChecked()) {
                        locationType = locationUserId;
                    } else {
                        locationType = "%";
                    }

                    if (typeChb.isChecked()) {
                        travelType = travelUserId;
                    } else {
                        travelType = "%";
                    }

                    if (carChb.isChecked()) {
                        carType = carUserId;
                    } else {
                        carType = "%";
                    }

                    dbManager.open();
                    exportToExcel(dateOneType, dateTwoType, carType, travelType, locationType, headerNote);
                    dbManager.close();
                }
                break;
            case R.id.export_to_csv:

                // CSV exports never take a header, so this branch skips the header field.
                exportSelection = false;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                    if (ContextCompat.checkSelfPermission(ExportActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                MY_PERMISSIONS_REQUEST_WRITE_STORAGE_SAVE_CSV);
                    } else {

                        dbManager.open();
                        // CSV takes only the five filter values; exportToCSV builds one table
                        // across all matching locations.
                        exportToCSV(DATE_ONE, DATE_TWO, "%", "%", "%");
                        dbManager.close();
                    }
                } else {
                    dbManager.open();
                    exportToCSV(DATE_ONE, DATE_TWO, "%", "%", "%");
                    dbManager.close();
                }

                break;
            case R.id.export_this_to_csv:

                // The selection CSV builds the same four filters as the selection workbook,
                // without a header.
                exportSelection = true;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                    if (ContextCompat.checkSelfPermission(ExportActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                MY_PERMISSIONS_REQUEST_WRITE_STORAGE_SAVE_THIS_CSV);
                    } else {
                        if (dateChb.isChecked()) {
                            dateOneType = dateOne;
                            dateTwoType = dateTwo;
                        } else {
                            dateOneType = DATE_ONE;
                            dateTwoType = DATE_TWO;
                        }

                        if (locationChb.isChecked()) {
                            locationType = locationUserId;
                        } else {
                            locationType = "%";
                        }

                        if (typeChb.isChecked()) {
                            travelType = travelUserId;
                        } else {
                            travelType = "%";
                        }

                        if (carChb.isChecked()) {
                            carType = carUserId;
                        } else {
                            carType = "%";
                        }

                        dbManager.open();
                        exportToCSV(dateOneType, dateTwoType, carType, travelType, locationType);
                        dbManager.close();
                    }
                } else {
                    if (dateChb.isChecked()) {
                        dateOneType = dateOne;
                        dateTwoType = dateTwo;
                    } else {
                        dateOneType = DATE_ONE;
                        dateTwoType = DATE_TWO;
                    }

                    if (locationChb.isChecked()) {
                        locationType = locationUserId;
                    } else {
                        locationType = "%";
                    }

                    if (typeChb.isChecked()) {
                        travelType = travelUserId;
                    } else {
                        travelType = "%";
                    }

                    if (carChb.isChecked()) {
                        carType = carUserId;
                    } else {
                        carType = "%";
                    }

                    dbManager.open();
                    exportToCSV(dateOneType, dateTwoType, carType, travelType, locationType);
                    dbManager.close();
                }

                break;
            case R.id.export_to_xml:

                // The XML exports take the same arguments as CSV.
                exportSelection = false;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                    if (ContextCompat.checkSelfPermission(ExportActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                MY_PERMISSIONS_REQUEST_WRITE_STORAGE_SAVE_XML);
                    } else {

                        dbManager.open();
                        exportToXML(DATE_ONE, DATE_TWO, "%", "%", "%");
                        dbManager.close();
                    }
                } else {
                    dbManager.open();
                    exportToXML(DATE_ONE, DATE_TWO, "%", "%", "%");
                    dbManager.close();
                }

                break;
            case R.id.export_this_to_xml:

                exportSelection = true;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                    if (ContextCompat.checkSelfPermission(ExportActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                MY_PERMISSIONS_REQUEST_WRITE_STORAGE_SAVE_THIS_XML);
                    } else {
                        if (dateChb.isChecked()) {
                            dateOneType = dateOne;
                            dateTwoType = dateTwo;
                        } else {
                            dateOneType = DATE_ONE;
                            dateTwoType = DATE_TWO;
                        }

                        if (locationChb.isChecked()) {
                            locationType = locationUserId;
                        } else {
                            locationType = "%";
                        }

                        if (typeChb.isChecked()) {
                            travelType = travelUserId;
                        } else {
                            travelType = "%";
                        }

                        if (carChb.isChecked()) {
                            carType = carUserId;
                        } else {
                            carType = "%";
                        }

                        dbManager.open();
                        exportToXML(dateOneType, dateTwoType, carType, travelType, locationType);
                        dbManager.close();
                    }
                } else {
                    if (dateChb.isChecked()) {
                        dateOneType = dateOne;
                        dateTwoType = dateTwo;
                    } else {
                        dateOneType = DATE_ONE;
                        dateTwoType = DATE_TWO;
                    }

                    if (locationChb.isChecked()) {
                        locationType = locationUserId;
                    } else {
                        locationType = "%";
                    }

                    if (typeChb.isChecked()) {
                        travelType = travelUserId;
                    } else {
                        travelType = "%";
                    }

                    if (carChb.isChecked()) {
                        carType = carUserId;
                    } else {
                        carType = "%";
                    }

                    dbManager.open();
                    exportToXML(dateOneType, dateTwoType, carType, travelType, locationType);
                    dbManager.close();
                }

                break;
            case R.id.export_to_pdf:

                // The PDF takes a header like the workbook; it is printed under the title on each
                // location's first page.
                exportSelection = false;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                    if (ContextCompat.checkSelfPermission(ExportActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                MY_PERMISSIONS_REQUEST_WRITE_STORAGE_SAVE_PDF);
                    } else {

                        if (headerChb.isChecked()) {
                            headerNote = headerEditText.getText().toString();
                        } else {
                            headerNote ="";
                        }

                        dbManager.open();
                        exportToPDF(DATE_ONE, DATE_TWO, "%", "%", "%", headerNote);
                        dbManager.close();
                    }
                } else {
                    if (headerChb.isChecked()) {
                        headerNote = headerEditText.getText().toString();
                    } else {
                        headerNote ="";
                    }

                    dbManager.open();
                    exportToPDF(DATE_ONE, DATE_TWO, "%", "%", "%", headerNote);
                    dbManager.close();
                }

                break;
            case R.id.export_this_to_pdf:

                // The selection PDF also stores locationType, which exportToPDF reads to pick the
                // location pages.
                exportSelection = true;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                    if (ContextCompat.checkSelfPermission(ExportActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                MY_PERMISSIONS_REQUEST_WRITE_STORAGE_SAVE_THIS_PDF);
                    } else {
                        if (headerChb.isChecked()) {
                            headerNote = headerEditText.getText().toString();
                        } else {
                            headerNote ="";
                        }

                        if (dateChb.isChecked()) {
                            dateOneType = dateOne;
                            dateTwoType = dateTwo;
                        } else {
                            dateOneType = DATE_ONE;
                            dateTwoType = DATE_TWO;
                        }

                        if (locationChb.isChecked()) {
                            locationType = locationUserId;
                        } else {
                            locationType = "%";
                        }

                        if (typeChb.isChecked()) {
                            travelType = travelUserId;
                        } else {
                            travelType = "%";
                        }

                        if (carChb.isChecked()) {
                            carType = carUserId;
                        } else {
                            carType = "%";
                        }

                        dbManager.open();
                        exportToPDF(dateOneType, dateTwoType, carType, travelType, locationType, headerNote);
                        dbManager.close();
                    }
                } else {
                    if (headerChb.isChecked()) {
                        headerNote = headerEditText.getText().toString();
                    } else {
                        headerNote ="";
                    }

                    if (dateChb.isChecked()) {
                        dateOneType = dateOne;
                        dateTwoType = dateTwo;
                    } else {
                        dateOneType = DATE_ONE;
                        dateTwoType = DATE_TWO;
                    }

                    if (locationChb.isChecked()) {
                        locationType = locationUserId;
                    } else {
                        locationType = "%";
                    }

                    if (typeChb.isChecked()) {
                        travelType = travelUserId;
                    } else {
                        travelType = "%";
                    }

                    if (carChb.isChecked()) {
                        carType = carUserId;
                    } else {
                        carType = "%";
                    }

                    dbManager.open();
                    exportToPDF(dateOneType, dateTwoType, carType, travelType, locationType, headerNote);
                    dbManager.close();
                }

                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each case reruns the branch its request code names once the permission is granted,
        // reading the checkboxes and fields as they are when the answer arrives. A denial, or an
        // empty result when the request was interrupted, shows a failure toast. Only
        // grantResults[0] is checked because each request asks for a single permission.
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_WRITE_STORAGE_SAVE: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    if (headerChb.isChecked()) {
                        headerNote = headerEditText.getText().toString();
                    } else {
                        headerNote ="";
                    }

                    dbManager.open();
                    exportToExcel(DATE_ONE, DATE_TWO, "%", "%", "%", headerNote);
                    dbManager.close();
                } else {

                    ToastCustom.getCustomToast(this, R.string.failed_permissions);
                }
                return;
            }
            case MY_PERMISSIONS_REQUEST_WRITE_STORAGE_SAVE_CSV: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    dbManager.open();
                    exportToCSV(DATE_ONE, DATE_TWO, "%", "%", "%");
                    dbManager.close();
                } else {

                    ToastCustom.getCustomToast(this, R.string.failed_permissions);
                }
                return;
            }
            case MY_PERMISSIONS_REQUEST_WRITE_STORAGE_SAVE_XML: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    dbManager.open();
                    exportToXML(DATE_ONE, DATE_TWO, "%", "%", "%");
                    dbManager.close();
                } else {

                    ToastCustom.getCustomToast(this, R.string.failed_permissions);
                }
                return;
            }
            case MY_PERMISSIONS_REQUEST_WRITE_STORAGE_SAVE_PDF: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    if (headerChb.isChecked()) {
                        headerNote = headerEditText.getText().toString();
                    } else {
                        headerNote ="";
                    }

                    dbManager.open();
                    exportToPDF(DATE_ONE, DATE_TWO, "%", "%", "%", headerNote);
                    dbManager.close();
                } else {

                    ToastCustom.getCustomToast(this, R.string.failed_permissions);
                }
                return;
            }
            // The _THIS codes rebuild the selection filters exactly as onClick does, then call the
            // same writer.
            case MY_PERMISSIONS_REQUEST_WRITE_STORAGE_SAVE_THIS: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    if (headerChb.isChecked()) {
                        headerNote = headerEditText.getText().toString();
                    } else {
                        headerNote ="";
                    }

                    if (dateChb.isChecked()) {
                        dateOneType = dateOne;
                        dateTwoType = dateTwo;
                    } else {
                        dateOneType = DATE_ONE;
                        dateTwoType = DATE_TWO;
                    }

                    if (locationChb.isChecked()) {
                        locationType = locationUserId;
                    } else {
                        locationType = "%";
                    }

                    if (typeChb.isChecked()) {
                        travelType = travelUserId;
                    } else {
                        travelType = "%";
                    }

                    if (carChb.isChecked()) {
                        carType = carUserId;
                    } else {
                        carType = "%";
                    }

                    dbManager.open();
                    exportToExcel(dateOneType, dateTwoType, carType, travelType, locationType, headerNote);
                    dbManager.close();
                } else {

                    ToastCustom.getCustomToast(this, R.string.failed_permissions);
                }
                return;
            }
            // Resumes a selection CSV, rebuilding its four filters from the current checkbox and
            // spinner state.
            case MY_PERMISSIONS_REQUEST_WRITE_STORAGE_SAVE_THIS_CSV: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {


                    if (dateChb.isChecked()) {
                        dateOneType = dateOne;
                        dateTwoType = dateTwo;
                    } else {
                        dateOneType = DATE_ONE;
                        dateTwoType = DATE_TWO;
                    }

                    if (locationChb.isChecked()) {
                        locationType = locationUserId;
                    } else {
                        locationType = "%";
                    }

                    if (typeChb.isChecked()) {
                        travelType = travelUserId;
                    } else {
                        travelType = "%";
                    }

                    if (carChb.isChecked()) {
                        carType = carUserId;
                    } else {
                        carType = "%";
                    }

                    dbManager.open();
                    exportToCSV(dateOneType, dateTwoType, carType, travelType, locationType);
                    dbManager.close();
                } else {

                    ToastCustom.getCustomToast(this, R.string.failed_permissions);
                }
                return;
            }
            case MY_PERMISSIONS_REQUEST_WRITE_STORAGE_SAVE_THIS_XML: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    if (dateChb.isChecked()) {
                        dateOneType = dateOne;
                        dateTwoType = dateTwo;
                    } else {
                        dateOneType = DATE_ONE;
                        dateTwoType = DATE_TWO;
                    }

                    if (locationChb.isChecked()) {
                        locationType = locationUserId;
                    } else {
                        locationType = "%";
                    }

                    if (typeChb.isChecked()) {
                        travelType = travelUserId;
                    } else {
                        travelType = "%";
                    }

                    if (carChb.isChecked()) {
                        carType = carUserId;
                    } else {
                        carType = "%";
                    }

                    dbManager.open();
                    exportToXML(dateOneType, dateTwoType, carType, travelType, locationType);
                    dbManager.close();
                } else {

                    ToastCustom.getCustomToast(this, R.string.failed_permissions);
                }
                return;
            }
            case MY_PERMISSIONS_REQUEST_WRITE_STORAGE_SAVE_THIS_PDF: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    if (headerChb.isChecked()) {
                        headerNote = headerEditText.getText().toString();
                    } else {
                        headerNote ="";
                    }

                    if (dateChb.isChecked()) {
                        dateOneType = dateOne;
                        dateTwoType = dateTwo;
                    } else {
                        dateOneType = DATE_ONE;
                        dateTwoType = DATE_TWO;
                    }

                    if (locationChb.isChecked()) {
                        locationType = locationUserId;
                    } else {
                        locationType = "%";
                    }

                    if (typeChb.isChecked()) {
                        travelType = travelUserId;
                    } else {
                        travelType = "%";
                    }

                    if (carChb.isChecked()) {
                        carType = carUserId;
                    } else {
                        carType = "%";
                    }

                    dbManager.open();
                    exportToPDF(dateOneType, dateTwoType, carType, travelType, locationType, headerNote);
                    dbManager.close();
                } else {

                    ToastCustom.getCustomToast(this, R.string.failed_permissions);
                }
                return;
            }
        }
    }

    /**
     * Ties the car filter to the location filter: ticking the car also ticks the location, and
     * unticking the location unticks the car, because carUserId was resolved within the selected
     * location.
     */
    public void onCheckboxClicked(View view) {

        switch (view.getId()) {
            case R.id.check_carType:
                if (carChb.isChecked()) {
                    locationChb.setChecked(true);
                }
                break;
            case R.id.check_locationType:
                if (!locationChb.isChecked()) {
                    carChb.setChecked(false);
                }
                break;
            case R.id.check_tripType:
                if (!typeChb.isChecked()) {
                    typeChb.setChecked(false);
                }
        }
    }

    /**
     * FLAG_ACTIVITY_CLEAR_TOP finishes every activity above an existing MainOverview in the task
     * before showing it.
     */
    public void returnHome() {
        Intent home_intent = new Intent(this.getApplicationContext(), MainOverview.class)
                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(home_intent);
    }

    /**
     * Switches between the selection form and the all-records buttons. Only the button that became
     * checked acts, so each click leaves exactly one of the two layouts visible.
     */
    public void onSelectionButtonClicked(View view) {

        boolean checked = ((RadioButton) view).isChecked();

        switch (view.getId()) {
            case R.id.export_selection_radio:
                if (checked) {
                    exportSelectionLayout.setVisibility(View.VISIBLE);
                    exportAllLayout.setVisibility(View.GONE);
                }
                break;
            case R.id.export_all_radio:
                if (checked) {
                    exportSelectionLayout.setVisibility(View.GONE);
                    exportAllLayout.setVisibility(View.VISIBLE);
                }
                break;
        }

    }

    /**
     * Prepares a workbook export: it stores the filters for performExportToExcel, names the file
     * and picks the locations that get sheets. A selection with a location filter gets just that
     * location's name; any other case gets every location. Only selection exports put the date
     * range into the name; all-records exports always reuse vopo.easycarlogbook.xls. dbManager
     * must be open, both for the lookups here and for the writer it may call.
     */
    private void exportToExcel(String eFirstDate, String eSecondDate, String eCarNum, String eRecordType, String eLocation, String eHeader) {

        this.eFirstDate = eFirstDate;
        this.eSecondDate = eSecondDate;
        this.eCarNum = eCarNum;
        this.eRecordType = eRecordType;
        this.eLocation = eLocation;
        this.eHeader = eHeader;

        String fileName;

        // The location given as a user id is turned into its name here; the writer turns each name
        // back into an id per sheet.
        if (exportSelection) {
            fileName = "vopo.easycarlogbook_" + eFirstDate + "_" + eSecondDate + ".xls";
            if (!eLocation.equals("%")) {
                eLocationNames = Collections.singletonList(dbManager.getLocationNameFromUserId(eLocation));
            } else {
                eLocationNames = dbManager.spinLocations();
            }
        } else {
            eLocationNames = dbManager.spinLocations();
            fileName = "vopo.easycarlogbook.xls";
        }

        // Set before the branch below, because both the picker title and the name comparison read
        // it.
        fileNameShare = fileName;
        fileType = "application/vnd.ms-excel";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

            // The picker opens when no document is remembered or when the file name has changed;
            // otherwise the remembered document is overwritten at once. After the picker,
            // onActivityResult stores the new URI and name, then calls the writer with null.
            if (excelUri == null || !savedExcelFileName.equals(fileNameShare)) {
                writeStorageAccessFrameworkFile(1, fileType);
            } else {
                performExportToExcel(null);
            }
        } else {
            // Below R the file goes into a folder named after the package at the root of external
            // storage.
            File sd = Environment.getExternalStorageDirectory();
            File folder = new File(sd.getAbsolutePath() + "/vopo.easycarlogbook");

            // mkdirs also creates any missing parent folders.
            if (!folder.isDirectory()) {
                folder.mkdirs();
            }
            File file = new File(folder, fileName);

            performExportToExcel(file);
        }
    }


    /**
     * Writes the workbook from the fields exportToExcel stored: one sheet per name in
     * eLocationNames, each holding up to three blocks, trips, refuelling and services, below an
     * optional header. On Android R and later it writes to excelUri through a file descriptor and
     * ignores the file argument; below R it writes to that file. A write error inside one sheet
     * shows a toast, and the loop continues with the next location.
     */
    public void performExportToExcel(File file) {

        ParcelFileDescriptor pfd = null;
        FileOutputStream fileOutputStream = null;
        WritableSheet workSheet;
        FileDescriptor fd;

        // Local copies of the stored filters; they hold whatever the last exportTo call set.
        String eFirstDate = this.eFirstDate;
        String eSecondDate = this.eSecondDate;
        String eCarNum = this.eCarNum;
        String eRecordType = this.eRecordType;
        String eHeader = this.eHeader;
        List<String> eLocationNames = this.eLocationNames;

        WorkbookSettings ws = new WorkbookSettings();
        // The workbook settings get a fixed English locale, independent of the language the app
        // shows.
        ws.setLocale(new Locale("en", "EN"));

        WritableWorkbook workbook = null;
        try {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                // "wt" opens the document for writing and truncates it, so a shorter export leaves
                // none of the older, longer content behind.
                pfd = getContentResolver().openFileDescriptor(excelUri, "wt");
                fd = pfd.getFileDescriptor();
                fileOutputStream = new FileOutputStream(fd);

                workbook = Workbook.createWorkbook(fileOutputStream, ws);
            } else {

                // Below R jxl writes straight to the file built by exportToExcel.
                workbook = Workbook.createWorkbook(file, ws);
            }
        } catch (IOException e) {
            // A document that cannot be opened is forgotten, as after a failed write.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                excelUri = null;
                ToastCustom.getCustomToast(ExportActivity.this, R.string.failed_toast_try_again);
            } else {
                ToastCustom.getCustomToast(ExportActivity.this, R.string.failed_toast);
            }
            e.printStackTrace();
            return;
        }

        // One sheet per name in eLocationNames, named after it and filled with that location's
        // trips, fuel and services. Totals and cursors are queried with that location's user id,
        // plus the same date, car and type filters.
        for (int i=0; i<eLocationNames.size(); i++) {

            // Both lookups run once per sheet, with dbManager open throughout, as onClick and
            // onActivityResult ensure.
            String locationName = eLocationNames.get(i);
            // Names are turned back into user ids because the totals and queries filter by id,
            // while the sheet itself is named after the location.
            String labelLocationUserId = dbManager.getLocationUserId(locationName);

            // Sheet indices 0, 10, 20 and so on grow with i, so the sheets keep the order of
            // eLocationNames.
            int excel_sheet_index = 10 * i;

            // Totals are computed by DBManager over the same filters as the rows, not summed from
            // the cursor.
            double totalTripDistance = dbManager.getExportDistance(eFirstDate, eSecondDate, eCarNum, eRecordType, labelLocationUserId);

            double totalServiceCost = dbManager.getTotalServicePriceForExcel(eCarNum, eFirstDate, eSecondDate, labelLocationUserId);

            // Unit text appended to the price-per-unit column title of the refuelling block.
            String locationPriceQuantityUnits = dbManager.getLocationPriceQuantityUnits(labelLocationUserId);

            // Totals are rounded to one decimal: 123.456 becomes Math.round(1234.56) = 1235,
            // divided by 10.0, giving 123.5. A zero total is left as it is.
            if (totalTripDistance != 0) {
                totalTripDistance = Math.round(totalTripDistance * 10) / 10.0;
            }

            if (totalServiceCost != 0) {
                totalServiceCost = Math.round(totalServiceCost * 10) / 10.0;
            }

            // All three cursors are fetched with this sheet's location id. Each sheet therefore
            // lists only its own location's records, even when the export covers every location.
            Cursor tripCursor = dbManager.fetchRecordsForExcel(eFirstDate, eSecondDate, eCarNum, eRecordType, labelLocationUserId);
            Cursor fuelCursor = dbManager.fetchFuelsForExcel(eCarNum, eFirstDate, eSecondDate, labelLocationUserId);
            Cursor serviceCursor = dbManager.fetchServicesForExcel(eCarNum, eFirstDate, eSecondDate, labelLocationUserId);

            // Sheets are named after the location as stored.
            workSheet = workbook.createSheet(locationName, excel_sheet_index);
            try {

                // rowCounter is the sheet row where the next block starts. Each block moves it two
                // rows past its last record, leaving one empty row between blocks.
                int rowCounter = 0;
                int rowCounterFuel = 0;

                // A non-empty header fills row 0 and the first block starts at row 2, leaving row
                // 1 empty.
                if (eHeader != null && !eHeader.isEmpty()) {

                    workSheet.addCell(new Label(0, rowCounter, eHeader));

                    rowCounter = rowCounter + 2;
                }

                // Trips are written only while the trips block switch is on; the cursor is still
                // fetched and closed either way.
                if (checkExportTrips.equals("1")) {

                    // Block title row, prefixed with two backslashes and a space; the row after it
                    // holds the column titles.
                    workSheet.addCell(new Label(0, rowCounter, "\\\\ " + getString(R.string.block_trips)));
                    rowCounter++;
                    workSheet.addCell(new Label(0, rowCounter, getString(R.string.enter_date_from)));
                    workSheet.addCell(new Label(1, rowCounter, getString(R.string.enter_time_from)));
                    workSheet.addCell(new Label(2, rowCounter, getString(R.string.enter_date_to)));
                    workSheet.addCell(new Label(3, rowCounter, getString(R.string.enter_time_to)));
                    workSheet.addCell(new Label(4, rowCounter, getString(R.string.travel_type_hint)));
                    workSheet.addCell(new Label(5, rowCounter, getString(R.string.car_value)));
                    workSheet.addCell(new Label(6, rowCounter, getString(R.string.travel_from_hint)));
                    workSheet.addCell(new Label(7, rowCounter, getString(R.string.waypoints_hint)));
                    workSheet.addCell(new Label(8, rowCounter, getString(R.string.travel_to_hint)));
                    workSheet.addCell(new Label(9, rowCounter, getString(R.string.gps_from_hint)));
                    workSheet.addCell(new Label(10, rowCounter, getString(R.string.gps_to_hint)));
                    workSheet.addCell(new Label(11, rowCounter, getString(R.string.hint_note)));
                    workSheet.addCell(new Label(12, rowCounter, getString(R.string.tachometer_state_start)));
                    workSheet.addCell(new Label(13, rowCounter, getString(R.string.tachometer_state_final)));
                    workSheet.addCell(new Label(14, rowCounter, getString(R.string.hint_distance)));
                    workSheet.addCell(new Label(15, rowCounter, getString(R.string.hint_consumption)));
                    workSheet.addCell(new Label(16, rowCounter, getString(R.string.hint_distance) + " (" + getString(R.string.summary) + ")"));

                    // The sheet's total distance goes into column 16 on the row just below the
                    // column titles, which is also the first record's row.
                    workSheet.addCell(new Number(16, rowCounter + 1, totalTripDistance));

                    // lastTripRow starts at the column title row, so with no trips the next block
                    // starts two rows below the titles.
                    int lastTripRow = rowCounter;
                    // On an empty cursor isAfterLast is already true after moveToFirst, so the
                    // loop body never runs.
                    tripCursor.moveToFirst();
                    while (!tripCursor.isAfterLast()) {
                        // Stored dates are parsed in the DB format and written in the device's
                        // locale format.
                        String tripDate = tripCursor.getString(tripCursor.getColumnIndex("_date"));
                        Date date = null;
                        try {
                            date = sdfDayForDB.parse(tripDate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        tripDate = dateFormat.format(date);
                        String time = tripCursor.getString(tripCursor.getColumnIndex("time"));
                        String type = tripCursor.getString(tripCursor.getColumnIndex("type"));
                        type = dbManager.getTypeName(type);
                        String tripCarId = tripCursor.getString(tripCursor.getColumnIndex("car"));
                        String tripCar = dbManager.getCarName(tripCarId, labelLocationUserId);
                        String tripFrom = tripCursor.getString(tripCursor.getColumnIndex("travel_from"));
                        String wayPointString = tripCursor.getString(tripCursor.getColumnIndex("travel_through"));
                        // travel_through holds a JSON list of waypoints. Gson returns null for a
                        // null string, and both null and an empty list give "". Otherwise the
                        // names are joined with ", ", so waypoints A, B and C become "A, B, C".
                        Gson gson = new Gson();
                        Type listType = new TypeToken<List<WayPointArray>>() {}.getType();
                        List<WayPointArray> wayPointList= gson.fromJson(wayPointString, listType);
                        int count = 0;
                        if (wayPointList != null && !wayPointList.isEmpty()) {
                            count = wayPointList.size();
                        }
                        String tripWayPoints = "";
                        if (count > 0) {
                            for (int j=0; j<count; j++) {
                                String wayPoint = wayPointList.get(j).getWayPoint();
                                if (j == 0) {
                                    tripWayPoints = wayPoint;
                                } else {
                                    tripWayPoints = tripWayPoints + ", " + wayPoint;
                                }
                            }
                        }
                        String tripTo = tripCursor.getString(tripCursor.getColumnIndex("travel_to"));

                        // The start date is converted like the trip date but becomes "" when the
                        // record has none.
                        String recordDateFrom = tripCursor.getString(tripCursor.getColumnIndex("_date_from"));
                        Date date_from = null;
                        if (recordDateFrom != null && !recordDateFrom.isEmpty()) {
                            try {
                                date_from = sdfDayForDB.parse(recordDateFrom);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            recordDateFrom = dateFormat.format(date_from);
                        } else {
                            recordDateFrom = "";
                        }

                        String recordTimeFrom = tripCursor.getString(tripCursor.getColumnIndex("time_from"));

                        String tripGpsFromLatitude = tripCursor.getString(tripCursor.getColumnIndex("record_gps_from_latitude"));
                        String tripGpsFromLongitude = tripCursor.getString(tripCursor.getColumnIndex("record_gps_from_longitude"));
                        String tripGpsToLatitude = tripCursor.getString(tripCursor.getColumnIndex("record_gps_to_latitude"));
                        String tripGpsToLongitude = tripCursor.getString(tripCursor.getColumnIndex("record_gps_to_longitude"));
                        String tripNote = tripCursor.getString(tripCursor.getColumnIndex("note"));
                        String convertTripDistance = tripCursor.getString(tripCursor.getColumnIndex("distance"));
                        String convertTripFirstTrip = tripCursor.getString(tripCursor.getColumnIndex("record_tachometer_first"));
                        String convertTripSecondTrip = tripCursor.getString(tripCursor.getColumnIndex("record_tachometer_second"));
                        String convertTripConsumption = tripCursor.getString(tripCursor.getColumnIndex("consumption"));
                        // Missing tachometer, distance and consumption values become "0" so that
                        // Float.valueOf does not throw. They are written as numeric cells, not
                        // text.
                        if (convertTripFirstTrip == null || convertTripFirstTrip.isEmpty()) {
                            convertTripFirstTrip = "0";
                        }
                        if (convertTripSecondTrip == null || convertTripSecondTrip.isEmpty()) {
                            convertTripSecondTrip = "0";
                        }
                        if (convertTripDistance == null || convertTripDistance.isEmpty()) {
                            convertTripDistance = "0";
                        }
                        // matches("\\.") is true only for a string that is exactly one point, so
                        // "." becomes "0", while ".5" is kept and parses as 0.5.
                        if (convertTripConsumption == null || convertTripConsumption.isEmpty() || convertTripConsumption.matches("\\.")) {
                            convertTripConsumption = "0";
                        }
                        float tripFirst = Float.valueOf(convertTripFirstTrip);
                        float tripSecond = Float.valueOf(convertTripSecondTrip);
                        float tripDistance = Float.valueOf(convertTripDistance);
                        float tripConsumption = Float.valueOf(convertTripConsumption);

                        // Record rows follow the column titles by cursor position. With a header,
                        // the block title is on row 2 and the titles on row 3, so the first record
                        // lands on row 4 and the second on row 5.
                        int recordRow = rowCounter + tripCursor.getPosition() + 1;
                        lastTripRow = recordRow;

                        // Optional columns (start date and time, end time and trip type) are
                        // filled only when their setting is on. Otherwise their cells stay empty,
                        // so every column keeps its place.
                        if (checkStartDate.equals("1")) {
                            workSheet.addCell(new Label(0, recordRow, recordDateFrom));
                            workSheet.addCell(new Label(1, recordRow, recordTimeFrom));
                        }
                        workSheet.addCell(new Label(2, recordRow, tripDate));
                        if (checkTime.equals("1")) {
                            workSheet.addCell(new Label(3, recordRow, time));
                        }
                        if (checkTripTypes.equals("1")) {
                            workSheet.addCell(new Label(4, recordRow, type));
                        }
                        workSheet.addCell(new Label(5, recordRow, tripCar));
                        workSheet.addCell(new Label(6, recordRow, tripFrom));
                        workSheet.addCell(new Label(7, recordRow, tripWayPoints));
                        workSheet.addCell(new Label(8, recordRow, tripTo));
                        // Coordinates are written as latitude + "N, " + longitude + "E", so "48.1"
                        // and "17.2" give "48.1N, 17.2E". When both are the string "0", the cell
                        // is left empty.
                        if (tripGpsFromLatitude.equals("0") & tripGpsFromLongitude.equals("0")) {
                            workSheet.addCell(new Label(9, recordRow, ""));
                        } else {
                            workSheet.addCell(new Label(9, recordRow, tripGpsFromLatitude + "N, " + tripGpsFromLongitude + "E"));
                        }
                        if (tripGpsToLatitude.equals("0") & tripGpsToLongitude.equals("0")) {
                            workSheet.addCell(new Label(10, recordRow, ""));
                        } else {
                            workSheet.addCell(new Label(10, recordRow, tripGpsToLatitude + "N, " + tripGpsToLongitude + "E"));
                        }
                        workSheet.addCell(new Label(11, recordRow, tripNote));
                        workSheet.addCell(new Number(12, recordRow, tripFirst));
                        workSheet.addCell(new Number(13, recordRow, tripSecond));
                        workSheet.addCell(new Number(14, recordRow, tripDistance));
                        workSheet.addCell(new Number(15, recordRow, tripConsumption));

                        tripCursor.moveToNext();
                    }
                    // The next block starts two rows below the last trip row.
                    rowCounter = lastTripRow + 2;
                }
                // Refuelling block. rowCounterFuel starts at the column title row and follows each
                // record. After the loop, rowCounter therefore lands two rows past the last
                // record, or two past the titles when there were none.
                if (checkExportFuel.equals("1")) {

                    workSheet.addCell(new Label(0, rowCounter, "\\\\ " + getString(R.string.block_refueling)));
                    rowCounter++;
                    // rowCounterFuel is set before the loop, so an empty cursor still leaves a
                    // defined position for the next block.
                    rowCounterFuel = rowCounter;
                    workSheet.addCell(new Label(0, rowCounter, getString(R.string.enter_date)));
                    workSheet.addCell(new Label(1, rowCounter, getString(R.string.enter_time)));
                    workSheet.addCell(new Label(2, rowCounter, getString(R.string.car_value)));
                    workSheet.addCell(new Label(3, rowCounter, getString(R.string.place_hint)));
                    workSheet.addCell(new Label(4, rowCounter, getString(R.string.gps_hint)));
                    workSheet.addCell(new Label(5, rowCounter, getString(R.string.hint_note)));
                    workSheet.addCell(new Label(6, rowCounter, getString(R.string.hint_tachometer)));
                    workSheet.addCell(new Label(7, rowCounter, getString(R.string.hint_type)));
                    workSheet.addCell(new Label(8, rowCounter, getString(R.string.fuel_quantity)));
                    // Price-per-unit column, labelled with the location's quantity units.
                    workSheet.addCell(new Label(9, rowCounter, getString(R.string.fuel_price) + " / " + locationPriceQuantityUnits));
                    workSheet.addCell(new Label(10, rowCounter, getString(R.string.fuel_price)));
                    workSheet.addCell(new Label(11, rowCounter, getString(R.string.fuel_price) + " (" + getString(R.string.summary) + ")"));

                    // Accumulates each row's rounded total. After the loop, the sum goes into
                    // column 11 on the first record row.
                    float fuelSum = 0;
                    fuelCursor.moveToFirst();
                    while (!fuelCursor.isAfterLast()) {
                        String fuelDate = fuelCursor.getString(fuelCursor.getColumnIndex("fuel_date"));
                        Date date = null;
                        try {
                            date = sdfDayForDB.parse(fuelDate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        fuelDate = dateFormat.format(date);
                        String fuelTime = fuelCursor.getString(fuelCursor.getColumnIndex("fuel_time"));
                        String fuelCarId = fuelCursor.getString(fuelCursor.getColumnIndex("fuel_car"));
                        String fuelCar = dbManager.getCarName(fuelCarId, labelLocationUserId);
                        String fuelPlace = fuelCursor.getString(fuelCursor.getColumnIndex("fuel_place"));
                        String fuelGpsLatitude = fuelCursor.getString(fuelCursor.getColumnIndex("fuel_gps_place_latitude"));
                        String fuelGpsLongitude = fuelCursor.getString(fuelCursor.getColumnIndex("fuel_gps_place_longitude"));
                        String fuelNote = fuelCursor.getString(fuelCursor.getColumnIndex("fuel_note"));
                        String fuelTachometer = fuelCursor.getString(fuelCursor.getColumnIndex("fuel_tachometer"));
                        String fuelType = fuelCursor.getString(fuelCursor.getColumnIndex("fuel_type"));
                        String convertQuantity = fuelCursor.getString(fuelCursor.getColumnIndex("fuel_quantity"));
                        String convertPrice = fuelCursor.getString(fuelCursor.getColumnIndex("fuel_price"));
                        if (convertQuantity == null || convertQuantity.isEmpty() || convertQuantity.matches("\\.")) {
                            convertQuantity = "0";
                        }
                        if (convertPrice == null || convertPrice.isEmpty()) {
                            convertPrice = "0";
                        }
                        float quantity = Float.valueOf(convertQuantity);
                        float price = Float.valueOf(convertPrice);

                        // Same rule as for trips: titles row plus cursor position plus one.
                        rowCounterFuel = rowCounter + fuelCursor.getPosition() + 1;

                        workSheet.addCell(new Label(0, rowCounterFuel, fuelDate));
                        // The time cell is written only when times are recorded; the date always
                        // fills column 0.
                        if (checkTime.equals("1")) {
                            workSheet.addCell(new Label(1, rowCounterFuel, fuelTime));
                        }
                        workSheet.addCell(new Label(2, rowCounterFuel, fuelCar));
                        workSheet.addCell(new Label(3, rowCounterFuel, fuelPlace));
                        if (fuelGpsLatitude.equals("0") & fuelGpsLongitude.equals("0")) {
                            workSheet.addCell(new Label(4, rowCounterFuel, ""));
                        } else {
                            workSheet.addCell(new Label(4, rowCounterFuel, fuelGpsLatitude + "N, " + fuelGpsLongitude + "E"));
                        }
                        workSheet.addCell(new Label(5, rowCounterFuel, fuelNote));
                        // A null, empty or lone-point tachometer writes no cell. Zero writes an
                        // empty label. Any other value is rounded to two decimals.
                        if (fuelTachometer != null && !fuelTachometer.isEmpty() && !fuelTachometer.matches("\\.")) {
                            float fuel_tachometer = Float.valueOf(fuelTachometer);
                            if (fuel_tachometer != 0) {
                                // A reading of 12345.678 becomes Math.round(1234567.8) = 1234568,
                                // divided by 100, giving 12345.68.
                                fuel_tachometer = Math.round(fuel_tachometer * 100) / 100.0f;
                                workSheet.addCell(new Number(6, rowCounterFuel, fuel_tachometer));
                            } else {
                                workSheet.addCell(new Label(6, rowCounterFuel, ""));
                            }
                        }
                        workSheet.addCell(new Label(7, rowCounterFuel, fuelType));
                        workSheet.addCell(new Number(8, rowCounterFuel, quantity));
                        workSheet.addCell(new Number(9, rowCounterFuel, price));
                        // Each row's cost is price times quantity, rounded to two decimals: 1.459
                        // × 40.2 = 58.6518, Math.round(5865.18) = 5865, divided by 100 gives
                        // 58.65.
                        float fuel_result = price * quantity;
                        fuel_result = Math.round(fuel_result * 100) / 100.0f;
                        workSheet.addCell(new Number(10, rowCounterFuel, fuel_result));
                        fuelCursor.moveToNext();

                        // The sum adds the already rounded row costs, so it matches the column it
                        // totals.
                        fuelSum = fuelSum + fuel_result;
                    }

                    // With no refuelling rows the sum cell holds 0 on the row below the titles.
                    workSheet.addCell(new Number(11, rowCounter + 1, fuelSum));
                    rowCounter = rowCounterFuel + 2;
                }
                // Service block; it is the last block, so rowCounter is not advanced after it.
                if (checkExportServices.equals("1")) {

                    workSheet.addCell(new Label(0, rowCounter, "\\\\ " + getString(R.string.block_services)));
                    rowCounter++;
                    workSheet.addCell(new Label(0, rowCounter, getString(R.string.enter_date)));
                    workSheet.addCell(new Label(1, rowCounter, getString(R.string.car_value)));
                    workSheet.addCell(new Label(2, rowCounter, getString(R.string.hint_tachometer)));
                    workSheet.addCell(new Label(3, rowCounter, getString(R.string.place_hint)));
                    workSheet.addCell(new Label(4, rowCounter, getString(R.string.gps_hint)));
                    workSheet.addCell(new Label(5, rowCounter, getString(R.string.hint_note)));
                    workSheet.addCell(new Label(6, rowCounter, getString(R.string.fuel_price)));
                    workSheet.addCell(new Label(7, rowCounter, getString(R.string.fuel_price) + " (" + getString(R.string.summary) + ")"));

                    // The total cost comes from DBManager, not from the rows, and goes into column
                    // 7 on the first record row.
                    workSheet.addCell(new Number(7, rowCounter + 1, totalServiceCost));

                    serviceCursor.moveToFirst();
                    while (!serviceCursor.isAfterLast()) {
                        String serviceDate = serviceCursor.getString(serviceCursor.getColumnIndex("service_date"));
                        Date date = null;
                        try {
                            date = sdfDayForDB.parse(serviceDate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        serviceDate = dateFormat.format(date);
                        String serviceCarId = serviceCursor.getString(serviceCursor.getColumnIndex("service_car"));
                        String serviceCar = dbManager.getCarName(serviceCarId, labelLocationUserId);
                        String serviceTachometer = serviceCursor.getString(serviceCursor.getColumnIndex("service_tachometer"));
                        String servicePlace = serviceCursor.getString(serviceCursor.getColumnIndex("service_place"));
                        String serviceGpsLatitude = serviceCursor.getString(serviceCursor.getColumnIndex("service_gps_place_latitude"));
                        String serviceGpsLongitude = serviceCursor.getString(serviceCursor.getColumnIndex("service_gps_place_longitude"));
                        String serviceNote = serviceCursor.getString(serviceCursor.getColumnIndex("service_note"));
                        String convertPrice = serviceCursor.getString(serviceCursor.getColumnIndex("service_price"));
                        if (convertPrice == null || convertPrice.isEmpty()) {
                            convertPrice = "0";
                        }
                        // Service prices are rounded to two decimals as in the refuelling block.
                        float price = Float.valueOf(convertPrice);
                        price = Math.round(price * 100) / 100.0f;

                        // Record rows are numbered from the column titles, as in the trip block.
                        int recordRow = rowCounter + serviceCursor.getPosition() + 1;

                        workSheet.addCell(new Label(0, recordRow, serviceDate));
                        workSheet.addCell(new Label(1, recordRow, serviceCar));
                        // The tachometer follows the refuelling rule: no cell for a missing value,
                        // an empty label for 0, otherwise a number rounded to two decimals.
                        if (serviceTachometer != null && !serviceTachometer.isEmpty() && !serviceTachometer.matches("\\.")) {
                            float service_tachometer = Float.valueOf(serviceTachometer);
                            if (service_tachometer != 0) {
                                service_tachometer = Math.round(service_tachometer * 100) / 100.0f;
                                workSheet.addCell(new Number(2, recordRow, service_tachometer));
                            } else {
                                workSheet.addCell(new Label(2, recordRow, ""));
                            }
                        }
                        workSheet.addCell(new Label(3, recordRow, servicePlace));
                        // Coordinates use the same "N, "/"E" format as the other blocks; a pair of
                        // "0" strings gives an empty cell.
                        if (serviceGpsLatitude.equals("0") & serviceGpsLongitude.equals("0")) {
                            workSheet.addCell(new Label(4, recordRow, ""));
                        } else {
                            workSheet.addCell(new Label(4, recordRow, serviceGpsLatitude + "N, " + serviceGpsLongitude + "E"));
                        }
                        workSheet.addCell(new Label(5, recordRow, serviceNote));
                        workSheet.addCell(new Number(6, recordRow, price));
                        serviceCursor.moveToNext();
                    }
                }
            } catch (RowsExceededException e) {
                // The failure stops the rest of this sheet only; the loop goes on with the next
                // location, and the workbook is still written afterwards.
                ToastCustom.getCustomToast(ExportActivity.this, R.string.failed_toast);
                e.printStackTrace();
            } catch (WriteException e) {
                ToastCustom.getCustomToast(ExportActivity.this, R.string.failed_toast);
                e.printStackTrace();
            }
            // Every cursor is closed, also when its block is switched off or a write failed.
            tripCursor.close();
            fuelCursor.close();
            serviceCursor.close();
        }

        try {

            // The workbook is written once, after every sheet is filled, and closed before the
            // stream and descriptor beneath it.
            workbook.write();
            workbook.close();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // On R and later the output stream and the descriptor it wraps are released here;
                // below R jxl handles the file itself.
                fileOutputStream.close();
                pfd.close();

                fileOutputStream.close();
            }
            String snackText;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // On R and later, sharing uses the document URI, so fileToShare is cleared.
                fileToShare = null;
                // The message names the document by the last segment of its URI.
                snackText = getString(R.string.exported_toast_download) + " " + excelUri.getLastPathSegment();
            } else {
                fileToShare = file;
                snackText = getString(R.string.exported_toast);
            }

            Snackbar snackbar = Snackbar.make(rootView, snackText, Snackbar.LENGTH_LONG);
            TextView snackTextView = snackbar.getView().findViewById(R.id.snackbar_text);
            // Lets the message, which may include a long document name, use up to three lines.
            snackTextView.setMaxLines(3);
            // The share action gets this format's URI; MyShareListener decides at tap time whether
            // to share it or fileToShare.
            snackbar.setAction(R.string.share_action, new MyShareListener(excelUri)).show();

        } catch (WriteException e) {
            // A failed write or close of a remembered document clears excelUri on R and later, so
            // the next export asks for a new destination. Below R only a toast is shown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                excelUri = null;
                ToastCustom.getCustomToast(ExportActivity.this, R.string.failed_toast_try_again);
            } else {
                ToastCustom.getCustomToast(ExportActivity.this, R.string.failed_toast);
            }
            e.printStackTrace();
        } catch (IOException e) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                excelUri = null;
                ToastCustom.getCustomToast(ExportActivity.this, R.string.failed_toast_try_again);
            } else {
                ToastCustom.getCustomToast(ExportActivity.this, R.string.failed_toast);
            }
            e.printStackTrace();
        }
    }

    /**
     * Opens the system document picker to create a file of the given MIME type, with fileNameShare
     * as the suggested title. The request code tells onActivityResult which writer to run: 1 for
     * the workbook, 2 for CSV, 3 for PDF and 4 for XML.
     */
    private void writeStorageAccessFrameworkFile(int requestCode, String mimeType) {

        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        // CATEGORY_OPENABLE limits the picker to documents that can be opened as streams, which
        // the writers require.
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(mimeType);
        // The title is only a suggestion; the user may rename the document, but the name saved
        // afterwards is still fileNameShare.
        intent.putExtra(Intent.EXTRA_TITLE, fileNameShare);
        // The export stops here and continues in onActivityResult once a document is chosen.
        startActivityForResult(intent, requestCode);

    }

    /**
     * Completes an export after the picker. The chosen URI is stored, its access grant is made
     * persistable, the file name is saved to preferences and the URI to DBManager. The writer then
     * runs with null, since on R and later it reads the URI field.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        // Only the presence of result data is tested. Without it nothing is written, and the
        // previous URI and saved name stay as they were.
        if (requestCode == 1 && resultData != null) {

            // Replaces any earlier workbook destination; from now on exports with the same name
            // write here without asking.
            excelUri = resultData.getData();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Taking the persistable grant lets the same URI be opened with "wt" in later
                // sessions without showing the picker again. Only the read and write bits actually
                // present on the result intent are requested.
                int takeFlags = resultData.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                getContentResolver().takePersistableUriPermission(excelUri, takeFlags);
            }

            // Saving the name lets the next export with the same name skip the picker and
            // overwrite this document.
            savedExcelFileName = fileNameShare;

            // apply writes the preference in the background; the in-memory copy above is already
            // updated for this session.
            SharedPreferences.Editor editor = settings.edit();
            editor.putString("export_file_name", fileNameShare);
            editor.apply();

            // dbManager is reopened here because onClick closed it when exportToExcel returned
            // after launching the picker. It must stay open while the writer queries.
            dbManager.open();
            dbManager.updateParameter("PARAMETER_URI_EXPORT_EXCEL", excelUri.toString());

            // The filters used are the ones exportToExcel stored before the picker opened.
            performExportToExcel(null);
            dbManager.close();
        } else
        if (requestCode == 2 && resultData != null) {

            // The CSV branch follows the same sequence as the workbook branch, using the CSV
            // preference key and parameter.
            csvUri = resultData.getData();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                int takeFlags = resultData.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                getContentResolver().takePersistableUriPermission(csvUri, takeFlags);
            }

            // Remembered so that later CSV exports with this name go straight to the writer.
            savedCsvFileName = fileNameShare;

            SharedPreferences.Editor editor = settings.edit();
            editor.putString("export_csv_file_name", fileNameShare);
            editor.apply();

            dbManager.open();
            dbManager.updateParameter("PARAMETER_URI_EXPORT_CSV", csvUri.toString());

            performExportToCSV(null);
            dbManager.close();
        } else
        if (requestCode == 3 && resultData != null) {

            // The PDF branch stores its URI and name, then runs performExportToPDF with the
            // eLocationNames set by exportToPDF.
            pdfUri = resultData.getData();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                int takeFlags = resultData.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                getContentResolver().takePersistableUriPermission(pdfUri, takeFlags);
            }

            savedPdfFileName = fileNameShare;

            SharedPreferences.Editor editor = settings.edit();
            editor.putString("export_pdf_file_name", fileNameShare);
            editor.apply();

            dbManager.open();
            dbManager.updateParameter("PARAMETER_URI_EXPORT_PDF", pdfUri.toString());

            performExportToPDF(null);
            dbManager.close();
        } else
        if (requestCode == 4 && resultData != null) {

            // The XML branch stores its URI and name, then writes the document.
            xmlUri = resultData.getData();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                int takeFlags = resultData.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                getContentResolver().takePersistableUriPermission(xmlUri, takeFlags);
            }

            savedXmlFileName = fileNameShare;

            SharedPreferences.Editor editor = settings.edit();
            editor.putString("export_xml_file_name", fileNameShare);
            editor.apply();

            dbManager.open();
            dbManager.updateParameter("PARAMETER_URI_EXPORT_XML", xmlUri.toString());

            performExportToXML(null);
            dbManager.close();
        }
    }

    /**
     * Prepares a CSV export like exportToExcel, but without a header or location list. The writer
     * puts every matching record into one table, using eLocation, possibly "%", as its location
     * filter. The picker uses request code 2.
     */
    private void exportToCSV(String eFirstDate, String eSecondDate, String eCarNum, String eRecordType, String eLocation) {

        this.eFirstDate = eFirstDate;
        this.eSecondDate = eSecondDate;
        this.eCarNum = eCarNum;
        this.eRecordType = eRecordType;
        this.eLocation = eLocation;

        String fileName;

        // As with the workbook, only selection exports carry the date range in the name, so
        // switching between the two kinds reopens the picker.
        if (exportSelection) {
            fileName = "vopo.easycarlogbook_" + eFirstDate + "_" + eSecondDate + ".csv";
        } else {
            fileName = "vopo.easycarlogbook.csv";
        }

        fileNameShare = fileName;
        fileType = "text/comma-separated-values";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

            // A remembered URI is reused only when the name matches the one it was picked for.
            if (csvUri == null || !savedCsvFileName.equals(fileNameShare)) {
                writeStorageAccessFrameworkFile(2, fileType);
            } else {
                performExportToCSV(null);
            }
        } else {
            // Below R the CSV goes into the same external folder as the other formats.
            File sd = Environment.getExternalStorageDirectory();
            File folder = new File(sd.getAbsolutePath() + "/vopo.easycarlogbook");

            if (!folder.isDirectory()) {
                folder.mkdirs();
            }
            File file = new File(folder, fileName);

            performExportToCSV(file);
        }
    }

    /**
     * Builds the whole table in memory as rows of strings, then writes it in one go. Each enabled
     * block adds a title row, a column title row and one row per record. Unlike the workbook
     * writer, it keeps dates and numbers as stored, adds record ids and location names, and
     * resolves each record's car within that record's own location.
     */
    public void performExportToCSV(File file) {

        String eFirstDate = this.eFirstDate;
        String eSecondDate = this.eSecondDate;
        String eCarNum = this.eCarNum;
        String eRecordType = this.eRecordType;
        String eLocation = this.eLocation;

        // One query per block covers every matching location at once, since eLocation may be "%".
        Cursor tripCursor = dbManager.fetchRecordsForExcel(eFirstDate, eSecondDate, eCarNum, eRecordType, eLocation);
        Cursor fuelCursor = dbManager.fetchFuelsForExcel(eCarNum, eFirstDate, eSecondDate, eLocation);
        Cursor serviceCursor = dbManager.fetchServicesForExcel(eCarNum, eFirstDate, eSecondDate, eLocation);

        // Units for the fuel price column title, looked up with eLocation as given.
        String locationPriceQuantityUnits = dbManager.getLocationPriceQuantityUnits(eLocation);

        // Rows may differ in length: title rows hold a single field, while record rows match their
        // column titles.
        List<String[]> data = new ArrayList<>();
        if (checkExportTrips.equals("1")) {
            // Block title row, prefixed with two backslashes and a space, as in the workbook.
            data.add(new String[]{"\\\\ " + getString(R.string.block_trips)});
            // Column titles in the same order as the record rows below, starting with the record
            // id.
            data.add(new String[]{
                    getString(R.string.hint_car_id),
                    getString(R.string.enter_date_from),
                    getString(R.string.enter_time_from),
                    getString(R.string.enter_date_to),
                    getString(R.string.enter_time_to),
                    getString(R.string.travel_type_hint),
                    getString(R.string.location_hint),
                    getString(R.string.car_value),
                    getString(R.string.travel_from_hint),
                    getString(R.string.waypoints_hint),
                    getString(R.string.travel_to_hint),
                    getString(R.string.gps_from_hint),
                    getString(R.string.gps_to_hint),
                    getString(R.string.hint_note),
                    getString(R.string.tachometer_state_start),
                    getString(R.string.tachometer_state_final),
                    getString(R.string.hint_distance),
                    getString(R.string.hint_consumption)
            });

            tripCursor.moveToFirst();
            while (!tripCursor.isAfterLast()) {
                // The database id is written first, so each row can be matched back to its record.
                String id = tripCursor.getString(tripCursor.getColumnIndex("_id"));
                String tripDate = tripCursor.getString(tripCursor.getColumnIndex("_date"));
                // Time, type, start date and start time are written only when their setting is on
                // and are "" otherwise, so every record row keeps the same column count as the
                // titles.
                String time = "";
                if (checkTime.equals("1")) {
                    time = tripCursor.getString(tripCursor.getColumnIndex("time"));
                }
                String type = tripCursor.getString(tripCursor.getColumnIndex("type"));
                if (checkTripTypes.equals("1")) {
                    type = dbManager.getTypeName(type);
                } else {
                    type = "";
                }
                // The stored location id is turned into its name for the location column.
                String tripLocation = tripCursor.getString(tripCursor.getColumnIndex("record_location"));
                tripLocation = dbManager.getLocationName(tripLocation);
                String tripCarId = tripCursor.getString(tripCursor.getColumnIndex("car"));
                // The car name is looked up with the record's own location id, so in an
                // all-locations export each car is named within its own location.
                String tripCar = dbManager.getCarName(tripCarId, tripCursor.getString(tripCursor.getColumnIndex("record_location")));
                String tripFrom = tripCursor.getString(tripCursor.getColumnIndex("travel_from"));
                String wayPointString = tripCursor.getString(tripCursor.getColumnIndex("travel_through"));
                Gson gson = new Gson();
                Type listType = new TypeToken<List<WayPointArray>>() {}.getType();
                List<WayPointArray> wayPointList= gson.fromJson(wayPointString, listType);
                int count = 0;
                if (wayPointList != null && !wayPointList.isEmpty()) {
                    count = wayPointList.size();
                }
                String tripWayPoints = "";
                if (count > 0) {
                    for (int j=0; j<count; j++) {
                        String wayPoint = wayPointList.get(j).getWayPoint();
                        if (j == 0) {
                            tripWayPoints = wayPoint;
                        } else {
                            tripWayPoints = tripWayPoints + ", " + wayPoint;
                        }
                    }
                }
                String tripTo = tripCursor.getString(tripCursor.getColumnIndex("travel_to"));
                String recordDateFrom = "";
                String recordTimeFrom = "";
                // The start date and time stay as stored, without the locale formatting the
                // workbook applies.
                if (checkStartDate.equals("1")) {

                    recordDateFrom = tripCursor.getString(tripCursor.getColumnIndex("_date_from"));
                    recordTimeFrom = tripCursor.getString(tripCursor.getColumnIndex("time_from"));
                }

                String tripGpsFromLatitude = tripCursor.getString(tripCursor.getColumnIndex("record_gps_from_latitude"));
                String tripGpsFromLongitude = tripCursor.getString(tripCursor.getColumnIndex("record_gps_from_longitude"));
                String tripGpsToLatitude = tripCursor.getString(tripCursor.getColumnIndex("record_gps_to_latitude"));
                String tripGpsToLongitude = tripCursor.getString(tripCursor.getColumnIndex("record_gps_to_longitude"));
                // Coordinates follow the same "N, "/"E" format as the workbook; a pair of "0"
                // strings gives "".
                String tripGpsFrom = (tripGpsFromLatitude.equals("0") & tripGpsFromLongitude.equals("0")) ? "" : tripGpsFromLatitude + "N, " + tripGpsFromLongitude + "E";
                String tripGpsTo = (tripGpsToLatitude.equals("0") & tripGpsToLongitude.equals("0")) ? "" : tripGpsToLatitude + "N, " + tripGpsToLongitude + "E";
                String tripNote = tripCursor.getString(tripCursor.getColumnIndex("note"));
                String tripDistance = tripCursor.getString(tripCursor.getColumnIndex("distance"));
                String tripTachoFirst = tripCursor.getString(tripCursor.getColumnIndex("record_tachometer_first"));
                String tripTachoSecond = tripCursor.getString(tripCursor.getColumnIndex("record_tachometer_second"));
                String tripConsumption = tripCursor.getString(tripCursor.getColumnIndex("consumption"));

                data.add(new String[]{
                        id,
                        recordDateFrom,
                        recordTimeFrom,
                        tripDate,
                        time,
                        type,
                        tripLocation,
                        tripCar,
                        tripFrom,
                        tripWayPoints,
                        tripTo,
                        tripGpsFrom,
                        tripGpsTo,
                        tripNote,
                        tripTachoFirst,
                        tripTachoSecond,
                        tripDistance,
                        tripConsumption
                });

                tripCursor.moveToNext();
            }
        }
        // Refuelling block, with one column fewer in its titles than the workbook's and an extra
        // location column.
        if (checkExportFuel.equals("1")) {
            data.add(new String[]{"\\\\ " + getString(R.string.block_refueling)});
            data.add(new String[]{
                    getString(R.string.hint_car_id),
                    getString(R.string.enter_date),
                    getString(R.string.enter_time),
                    getString(R.string.location_hint),
                    getString(R.string.car_value),
                    getString(R.string.place_hint),
                    getString(R.string.gps_hint),
                    getString(R.string.hint_note),
                    getString(R.string.hint_tachometer),
                    getString(R.string.hint_type),
                    getString(R.string.fuel_quantity),
                    getString(R.string.fuel_price) + "/" + locationPriceQuantityUnits,
                    getString(R.string.fuel_price)
            });
            fuelCursor.moveToFirst();
            while (!fuelCursor.isAfterLast()) {
                // Ids come from the fuel_id column; each block uses its own id column.
                String id = fuelCursor.getString(fuelCursor.getColumnIndex("fuel_id"));
                String fuelDate = fuelCursor.getString(fuelCursor.getColumnIndex("fuel_date"));
                String fuelTime = "";
                if (checkTime.equals("1")) {
                    fuelTime = fuelCursor.getString(fuelCursor.getColumnIndex("fuel_time"));
                }
                String fuelLocation = fuelCursor.getString(fuelCursor.getColumnIndex("fuel_location"));
                fuelLocation = dbManager.getLocationName(fuelLocation);
                String fuelCarId = fuelCursor.getString(fuelCursor.getColumnIndex("fuel_car"));
                String fuelCar = dbManager.getCarName(fuelCarId, fuelCursor.getString(fuelCursor.getColumnIndex("fuel_location")));
                String fuelPlace = fuelCursor.getString(fuelCursor.getColumnIndex("fuel_place"));
                String fuelGpsLatitude = fuelCursor.getString(fuelCursor.getColumnIndex("fuel_gps_place_latitude"));
                String fuelGpsLongitude = fuelCursor.getString(fuelCursor.getColumnIndex("fuel_gps_place_longitude"));
                // Same coordinate formatting as for trips.
                String fuelGps = (fuelGpsLatitude.equals("0") & fuelGpsLongitude.equals("0")) ? "" : fuelGpsLatitude + "N, " + fuelGpsLongitude + "E";
                String fuelNote = fuelCursor.getString(fuelCursor.getColumnIndex("fuel_note"));
                String fuelTachometer = fuelCursor.getString(fuelCursor.getColumnIndex("fuel_tachometer"));
                String fuelType = fuelCursor.getString(fuelCursor.getColumnIndex("fuel_type"));
                String fuelQuantity = fuelCursor.getString(fuelCursor.getColumnIndex("fuel_quantity"));
                String fuelPrice = fuelCursor.getString(fuelCursor.getColumnIndex("fuel_price"));
                // The quantity and price columns keep the stored text; only the copies used for
                // the total default to "0". A stored "." is therefore written as ".", with a total
                // of 0.0.
                String convertQuantity = fuelQuantity;
                String convertPrice = fuelPrice;
                if (convertQuantity == null || convertQuantity.isEmpty() || convertQuantity.matches("\\.")) {
                    convertQuantity = "0";
                }
                if (convertPrice == null || convertPrice.isEmpty()) {
                    convertPrice = "0";
                }
                float quantity = Float.valueOf(convertQuantity);
                float price = Float.valueOf(convertPrice);
                // Rounded to two decimals, so 1.459 × 40.2 gives 58.65.
                float total = Math.round((price * quantity) * 100) / 100.0f;
                // String.valueOf prints a whole total with ".0", as in "58.0".
                String fuelTotal = String.valueOf(total);

                data.add(new String[]{
                        id,
                        fuelDate,
                        fuelTime,
                        fuelLocation,
                        fuelCar,
                        fuelPlace,
                        fuelGps,
                        fuelNote,
                        fuelTachometer,
                        fuelType,
                        fuelQuantity,
                        fuelPrice,
                        fuelTotal
                });

                fuelCursor.moveToNext();
            }
        }
        // Service block; the price stays as stored, with no total column.
        if (checkExportServices.equals("1")) {
            data.add(new String[]{"\\\\ " + getString(R.string.block_services)});
            // Column titles matching the nine fields of each service row.
            data.add(new String[]{
                    getString(R.string.hint_car_id),
                    getString(R.string.enter_date),
                    getString(R.string.location_hint),
                    getString(R.string.car_value),
                    getString(R.string.hint_tachometer),
                    getString(R.string.place_hint),
                    getString(R.string.gps_hint),
                    getString(R.string.hint_note),
                    getString(R.string.fuel_price)
            });
            serviceCursor.moveToFirst();
            while (!serviceCursor.isAfterLast()) {
                // The service id leads the row, as in the other blocks.
                String id = serviceCursor.getString(serviceCursor.getColumnIndex("service_id"));
                String serviceDate = serviceCursor.getString(serviceCursor.getColumnIndex("service_date"));
                String serviceLocation = serviceCursor.getString(serviceCursor.getColumnIndex("service_location"));
                serviceLocation = dbManager.getLocationName(serviceLocation);
                String serviceCarId = serviceCursor.getString(serviceCursor.getColumnIndex("service_car"));
                String serviceCar = dbManager.getCarName(serviceCarId, serviceCursor.getString(serviceCursor.getColumnIndex("service_location")));
                String serviceTachometer = serviceCursor.getString(serviceCursor.getColumnIndex("service_tachometer"));
                String servicePlace = serviceCursor.getString(serviceCursor.getColumnIndex("service_place"));
                String serviceGpsLatitude = serviceCursor.getString(serviceCursor.getColumnIndex("service_gps_place_latitude"));
                String serviceGpsLongitude = serviceCursor.getString(serviceCursor.getColumnIndex("service_gps_place_longitude"));
                String serviceGps = (serviceGpsLatitude.equals("0") & serviceGpsLongitude.equals("0")) ? "" : serviceGpsLatitude + "N, " + serviceGpsLongitude + "E";
                String serviceNote = serviceCursor.getString(serviceCursor.getColumnIndex("service_note"));
                String servicePrice = serviceCursor.getString(serviceCursor.getColumnIndex("service_price"));

                data.add(new String[]{
                        id,
                        serviceDate,
                        serviceLocation,
                        serviceCar,
                        serviceTachometer,
                        servicePlace,
                        serviceGps,
                        serviceNote,
                        servicePrice
                });

                serviceCursor.moveToNext();
            }
        }
        // Every cursor is closed, also when its block is switched off.
        tripCursor.close();
        fuelCursor.close();
        serviceCursor.close();

        try {
            CSVWriter csv = null;
            ParcelFileDescriptor pfd = null;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                pfd = getContentResolver().openFileDescriptor(csvUri, "wt");
                // Fields are separated by ';' and quoted only when they hold a ';', a quote or a
                // line break, and each row ends with "\n". The document is opened in "wt" mode.
                csv = new CSVWriter(new FileWriter(pfd.getFileDescriptor()), ';', CSVWriter.DEFAULT_QUOTE_CHARACTER, '\"',"\n");
            } else {
                // Below R, FileWriter opens the file on external storage and replaces any earlier
                // content.
                csv = new CSVWriter(new FileWriter(file), ';', CSVWriter.DEFAULT_QUOTE_CHARACTER, '\"',"\n");
            }
            // All rows are written in order; the false flag leaves quoting to the rule in the
            // comment above.
            csv.writeAll(data, false);

            // Closing the writer flushes the buffered text to the file or descriptor; the
            // descriptor itself is closed after it.
            csv.close();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // Released only on R and later, where it was opened.
                pfd.close();
            }
            String snackText;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // As in the workbook writer, R and later share the URI instead of a file.
                fileToShare = null;
                snackText = getString(R.string.exported_toast_download) + " " + csvUri.getLastPathSegment();
            } else {
                fileToShare = file;
                snackText = getString(R.string.exported_toast);
            }

            Snackbar snackbar = Snackbar.make(rootView, snackText, Snackbar.LENGTH_LONG);
            TextView snackTextView = snackbar.getView().findViewById(R.id.snackbar_text);
            snackTextView.setMaxLines(3);
            snackbar.setAction(R.string.share_action, new MyShareListener(csvUri)).show();
        } catch (IOException e) {
            // The failure handling matches the workbook writer; here csvUri is cleared.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                csvUri = null;
                ToastCustom.getCustomToast(ExportActivity.this, R.string.failed_toast_try_again);
            } else {
                ToastCustom.getCustomToast(ExportActivity.this, R.string.failed_toast);
            }
            e.printStackTrace();
        }
    }

    /**
     * Prepares an XML export the same way exportToCSV prepares a CSV one, with MIME type
     * application/xml and picker request code 4.
     */
    private void exportToXML(String eFirstDate, String eSecondDate, String eCarNum, String eRecordType, String eLocation) {

        this.eFirstDate = eFirstDate;
        this.eSecondDate = eSecondDate;
        this.eCarNum = eCarNum;
        this.eRecordType = eRecordType;
        this.eLocation = eLocation;

        String fileName;

        // The file name follows the same rule as the other formats: date range only for
        // selections.
        if (exportSelection) {
            fileName = "vopo.easycarlogbook_" + eFirstDate + "_" + eSecondDate + ".xml";
        } else {
            fileName = "vopo.easycarlogbook.xml";
        }

        fileNameShare = fileName;
        fileType = "application/xml";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

            // Reuses the remembered XML document only when its saved name matches.
            if (xmlUri == null || !savedXmlFileName.equals(fileNameShare)) {
                writeStorageAccessFrameworkFile(4, fileType);
            } else {
                performExportToXML(null);
            }
        } else {
            File sd = Environment.getExternalStorageDirectory();
            File folder = new File(sd.getAbsolutePath() + "/vopo.easycarlogbook");

            if (!folder.isDirectory()) {
                folder.mkdirs();
            }
            File file = new File(folder, fileName);

            performExportToXML(file);
        }
    }

    /**
     * Builds a JDOM document in memory and writes it pretty-printed. The root element holds one
     * element per record: trips first, then refuelling, then services. Each record element carries
     * its database id as an attribute and one child element per field, with element names taken
     * from string resources. Field values follow the same rules as the CSV writer.
     */
    public void performExportToXML(File file) {

        String eFirstDate = this.eFirstDate;
        String eSecondDate = this.eSecondDate;
        String eCarNum = this.eCarNum;
        String eRecordType = this.eRecordType;
        String eLocation = this.eLocation;

        // Like the CSV writer, one query per block with eLocation as the location filter.
        Cursor tripCursor = dbManager.fetchRecordsForExcel(eFirstDate, eSecondDate, eCarNum, eRecordType, eLocation);
        Cursor fuelCursor = dbManager.fetchFuelsForExcel(eCarNum, eFirstDate, eSecondDate, eLocation);
        Cursor serviceCursor = dbManager.fetchServicesForExcel(eCarNum, eFirstDate, eSecondDate, eLocation);

        SAXBuilder jDomBuilder = new SAXBuilder();
        Document jDomDoc;
        Element rootElement;

        jDomBuilder.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        jDomBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        jDomBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

        // Root element, whose name comes from a string resource; the document is built around it.
        rootElement = new Element(getString(R.string.xml_root));
        jDomDoc = new Document(rootElement);

        // Only enabled blocks add elements; with every block off, the document holds just the
        // empty root.
        if (checkExportTrips.equals("1")) {
            tripCursor.moveToFirst();
            while (!tripCursor.isAfterLast()) {
                // The id becomes an attribute of the record element rather than a child.
                String id = tripCursor.getString(tripCursor.getColumnIndex("_id"));

                String tripDate = tripCursor.getString(tripCursor.getColumnIndex("_date"));
                String time = "";
                if (checkTime.equals("1")) {
                    time = tripCursor.getString(tripCursor.getColumnIndex("time"));
                }
                String type = tripCursor.getString(tripCursor.getColumnIndex("type"));
                // The type element is "" when trip types are off, but it is always present.
                if (checkTripTypes.equals("1")) {
                    type = dbManager.getTypeName(type);
                } else {
                    type = "";
                }
                String tripLocation = tripCursor.getString(tripCursor.getColumnIndex("record_location"));
                tripLocation = dbManager.getLocationName(tripLocation);
                String tripCarId = tripCursor.getString(tripCursor.getColumnIndex("car"));
                String tripCar = dbManager.getCarName(tripCarId, tripCursor.getString(tripCursor.getColumnIndex("record_location")));
                String tripFrom = tripCursor.getString(tripCursor.getColumnIndex("travel_from"));
                String wayPointString = tripCursor.getString(tripCursor.getColumnIndex("travel_through"));
                Gson gson = new Gson();
                Type listType = new TypeToken<List<WayPointArray>>() {}.getType();
                List<WayPointArray> wayPointList= gson.fromJson(wayPointString, listType);
                int count = 0;
                if (wayPointList != null && !wayPointList.isEmpty()) {
                    count = wayPointList.size();
                }
                String tripWayPoints = "";
                if (count > 0) {
                    for (int j=0; j<count; j++) {
                        String wayPoint = wayPointList.get(j).getWayPoint();
                        if (j == 0) {
                            tripWayPoints = wayPoint;
                        } else {
                            tripWayPoints = tripWayPoints + ", " + wayPoint;
                        }
                    }
                }
                String tripTo = tripCursor.getString(tripCursor.getColumnIndex("travel_to"));
                String recordDateFrom = "";
                String recordTimeFrom = "";
                if (checkStartDate.equals("1")) {

                    recordDateFrom = tripCursor.getString(tripCursor.getColumnIndex("_date_from"));
                    recordTimeFrom = tripCursor.getString(tripCursor.getColumnIndex("time_from"));
                }

                String tripGpsFromLatitude = tripCursor.getString(tripCursor.getColumnIndex("record_gps_from_latitude"));
                String tripGpsFromLongitude = tripCursor.getString(tripCursor.getColumnIndex("record_gps_from_longitude"));
                String tripGpsToLatitude = tripCursor.getString(tripCursor.getColumnIndex("record_gps_to_latitude"));
                String tripGpsToLongitude = tripCursor.getString(tripCursor.getColumnIndex("record_gps_to_longitude"));
                String tripGpsFrom = (tripGpsFromLatitude.equals("0") & tripGpsFromLongitude.equals("0")) ? "" : tripGpsFromLatitude + "N, " + tripGpsFromLongitude + "E";
                String tripGpsTo = (tripGpsToLatitude.equals("0") & tripGpsToLongitude.equals("0")) ? "" : tripGpsToLatitude + "N, " + tripGpsToLongitude + "E";
                String tripNote = tripCursor.getString(tripCursor.getColumnIndex("note"));
                String tripDistance = tripCursor.getString(tripCursor.getColumnIndex("distance"));
                String tripTachoFirst = tripCursor.getString(tripCursor.getColumnIndex("record_tachometer_first"));
                String tripTachoSecond = tripCursor.getString(tripCursor.getColumnIndex("record_tachometer_second"));
                String tripConsumption = tripCursor.getString(tripCursor.getColumnIndex("consumption"));

                // Each trip element holds its fields in a fixed order, start date and time before
                // end date and time. Fields switched off in the settings are present but empty.
                Element tripValue = new Element(getString(R.string.xml_enter_record_trip));
                tripValue.setAttribute(new Attribute(getString(R.string.xml_enter_id), id));
                tripValue.addContent(new Element(getString(R.string.xml_enter_date_start)).setText(recordDateFrom));
                tripValue.addContent(new Element(getString(R.string.xml_enter_time_start)).setText(recordTimeFrom));
                tripValue.addContent(new Element(getString(R.string.xml_enter_date_end)).setText(tripDate));
                tripValue.addContent(new Element(getString(R.string.xml_enter_time_end)).setText(time));
                tripValue.addContent(new Element(getString(R.string.xml_enter_type)).setText(type));
                tripValue.addContent(new Element(getString(R.string.xml_enter_vehicle_group)).setText(tripLocation));
                tripValue.addContent(new Element(getString(R.string.xml_enter_vehicle)).setText(tripCar));
                tripValue.addContent(new Element(getString(R.string.xml_enter_travel_from)).setText(tripFrom));
                tripValue.addContent(new Element(getString(R.string.xml_enter_travel_through)).setText(tripWayPoints));
                tripValue.addContent(new Element(getString(R.string.xml_enter_travel_to)).setText(tripTo));
                tripValue.addContent(new Element(getString(R.string.xml_enter_gps_start)).setText(tripGpsFrom));
                tripValue.addContent(new Element(getString(R.string.xml_enter_gps_end)).setText(tripGpsTo));
                tripValue.addContent(new Element(getString(R.string.xml_enter_note)).setText(tripNote));
                tripValue.addContent(new Element(getString(R.string.xml_enter_tachometer_start)).setText(tripTachoFirst));
                tripValue.addContent(new Element(getString(R.string.xml_enter_tachometer_end)).setText(tripTachoSecond));
                tripValue.addContent(new Element(getString(R.string.xml_enter_distance)).setText(tripDistance));
                tripValue.addContent(new Element(getString(R.string.xml_enter_consumption)).setText(tripConsumption));
                // Records are appended directly under the root, in cursor order.
                jDomDoc.getRootElement().addContent(tripValue);

                tripCursor.moveToNext();
            }
        }
        // Refuelling records follow all trip records.
        if (checkExportFuel.equals("1")) {
            fuelCursor.moveToFirst();
            while (!fuelCursor.isAfterLast()) {
                String id = fuelCursor.getString(fuelCursor.getColumnIndex("fuel_id"));
                String fuelDate = fuelCursor.getString(fuelCursor.getColumnIndex("fuel_date"));
                String fuelTime = "";
                if (checkTime.equals("1")) {
                    fuelTime = fuelCursor.getString(fuelCursor.getColumnIndex("fuel_time"));
                }
                String fuelLocation = fuelCursor.getString(fuelCursor.getColumnIndex("fuel_location"));
                fuelLocation = dbManager.getLocationName(fuelLocation);
                String fuelCarId = fuelCursor.getString(fuelCursor.getColumnIndex("fuel_car"));
                String fuelCar = dbManager.getCarName(fuelCarId, fuelCursor.getString(fuelCursor.getColumnIndex("fuel_location")));
                String fuelPlace = fuelCursor.getString(fuelCursor.getColumnIndex("fuel_place"));
                String fuelGpsLatitude = fuelCursor.getString(fuelCursor.getColumnIndex("fuel_gps_place_latitude"));
                String fuelGpsLongitude = fuelCursor.getString(fuelCursor.getColumnIndex("fuel_gps_place_longitude"));
                String fuelGps = (fuelGpsLatitude.equals("0") & fuelGpsLongitude.equals("0")) ? "" : fuelGpsLatitude + "N, " + fuelGpsLongitude + "E";
                String fuelNote = fuelCursor.getString(fuelCursor.getColumnIndex("fuel_note"));
                String fuelTachometer = fuelCursor.getString(fuelCursor.getColumnIndex("fuel_tachometer"));
                String fuelType = fuelCursor.getString(fuelCursor.getColumnIndex("fuel_type"));
                String fuelQuantity = fuelCursor.getString(fuelCursor.getColumnIndex("fuel_quantity"));
                String fuelPrice = fuelCursor.getString(fuelCursor.getColumnIndex("fuel_price"));
                String convertQuantity = fuelQuantity;
                String convertPrice = fuelPrice;
                if (convertQuantity == null || convertQuantity.isEmpty() || convertQuantity.matches("\\.")) {
                    convertQuantity = "0";
                }
                if (convertPrice == null || convertPrice.isEmpty()) {
                    convertPrice = "0";
                }
                float quantity = Float.valueOf(convertQuantity);
                float price = Float.valueOf(convertPrice);
                float total = Math.round((price * quantity) * 100) / 100.0f;
                String fuelTotal = String.valueOf(total);

                // Each refuelling element carries the stored quantity and price text plus the
                // computed total.
                Element fuelValue = new Element(getString(R.string.xml_enter_record_fuel));
                fuelValue.setAttribute(new Attribute(getString(R.string.xml_enter_id), id));
                fuelValue.addContent(new Element(getString(R.string.xml_enter_date)).setText(fuelDate));
                fuelValue.addContent(new Element(getString(R.string.xml_enter_time)).setText(fuelTime));
                fuelValue.addContent(new Element(getString(R.string.xml_enter_vehicle_group)).setText(fuelLocation));
                fuelValue.addContent(new Element(getString(R.string.xml_enter_vehicle)).setText(fuelCar));
                fuelValue.addContent(new Element(getString(R.string.xml_enter_place)).setText(fuelPlace));
                fuelValue.addContent(new Element(getString(R.string.xml_enter_gps)).setText(fuelGps));
                fuelValue.addContent(new Element(getString(R.string.xml_enter_note)).setText(fuelNote));
                fuelValue.addContent(new Element(getString(R.string.xml_enter_mileage)).setText(fuelTachometer));
                fuelValue.addContent(new Element(getString(R.string.xml_enter_fuel_type)).setText(fuelType));
                fuelValue.addContent(new Element(getString(R.string.xml_enter_quantity)).setText(fuelQuantity));
                fuelValue.addContent(new Element(getString(R.string.xml_enter_cost_per_unit)).setText(fuelPrice));
                // The total is rounded to two decimals as in the other writers.
                fuelValue.addContent(new Element(getString(R.string.xml_enter_cost)).setText(fuelTotal));
                jDomDoc.getRootElement().addContent(fuelValue);

                fuelCursor.moveToNext();
            }
        }
        // Service records come last.
        if (checkExportServices.equals("1")) {
            serviceCursor.moveToFirst();
            while (!serviceCursor.isAfterLast()) {
                String id = serviceCursor.getString(serviceCursor.getColumnIndex("service_id"));
                String serviceDate = serviceCursor.getString(serviceCursor.getColumnIndex("service_date"));
                String serviceLocation = serviceCursor.getString(serviceCursor.getColumnIndex("service_location"));
                serviceLocation = dbManager.getLocationName(serviceLocation);
                String serviceCarId = serviceCursor.getString(serviceCursor.getColumnIndex("service_car"));
                String serviceCar = dbManager.getCarName(serviceCarId, serviceCursor.getString(serviceCursor.getColumnIndex("service_location")));
                String serviceTachometer = serviceCursor.getString(serviceCursor.getColumnIndex("service_tachometer"));
                String servicePlace = serviceCursor.getString(serviceCursor.getColumnIndex("service_place"));
                String serviceGpsLatitude = serviceCursor.getString(serviceCursor.getColumnIndex("service_gps_place_latitude"));
                String serviceGpsLongitude = serviceCursor.getString(serviceCursor.getColumnIndex("service_gps_place_longitude"));
                String serviceGps = (serviceGpsLatitude.equals("0") & serviceGpsLongitude.equals("0")) ? "" : serviceGpsLatitude + "N, " + serviceGpsLongitude + "E";
                String serviceNote = serviceCursor.getString(serviceCursor.getColumnIndex("service_note"));
                String servicePrice = serviceCursor.getString(serviceCursor.getColumnIndex("service_price"));

                // Each service element keeps the stored price text.
                Element serviceValue = new Element(getString(R.string.xml_enter_record_service));
                serviceValue.setAttribute(new Attribute(getString(R.string.xml_enter_id), id));
                serviceValue.addContent(new Element(getString(R.string.xml_enter_date)).setText(serviceDate));
                serviceValue.addContent(new Element(getString(R.string.xml_enter_vehicle_group)).setText(serviceLocation));
                serviceValue.addContent(new Element(getString(R.string.xml_enter_vehicle)).setText(serviceCar));
                serviceValue.addContent(new Element(getString(R.string.xml_enter_mileage)).setText(serviceTachometer));
                serviceValue.addContent(new Element(getString(R.string.xml_enter_place)).setText(servicePlace));
                serviceValue.addContent(new Element(getString(R.string.xml_enter_gps)).setText(serviceGps));
                serviceValue.addContent(new Element(getString(R.string.xml_enter_note)).setText(serviceNote));
                serviceValue.addContent(new Element(getString(R.string.xml_enter_cost)).setText(servicePrice));
                jDomDoc.getRootElement().addContent(serviceValue);

                serviceCursor.moveToNext();
            }
        }
        // Every cursor is closed, also when its block is switched off.
        tripCursor.close();
        fuelCursor.close();
        serviceCursor.close();

        try {
            // The pretty format indents nested elements and puts each on its own line.
            XMLOutputter fmt = new XMLOutputter();
            fmt.setFormat(Format.getPrettyFormat());

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // try-with-resources closes the writer before the descriptor, in reverse order of
                // opening, also when output throws; the exception then reaches the catch below.
                try (ParcelFileDescriptor pfd = getContentResolver().openFileDescriptor(xmlUri, "wt");
                     FileWriter writer = new FileWriter(pfd.getFileDescriptor())) {
                    fmt.output(jDomDoc, writer);
                }
            } else {
                // Below R, FileWriter replaces any earlier content of the file.
                try (FileWriter writer = new FileWriter(file)) {
                    fmt.output(jDomDoc, writer);
                }
            }

            // The snackbar and share handling mirror the other writers.
            String snackText;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                fileToShare = null;
                snackText = getString(R.string.exported_toast_download) + " " + xmlUri.getLastPathSegment();
            } else {
                fileToShare = file;
                snackText = getString(R.string.exported_toast);
            }

            Snackbar snackbar = Snackbar.make(rootView, snackText, Snackbar.LENGTH_LONG);
            TextView snackTextView = snackbar.getView().findViewById(R.id.snackbar_text);
            snackTextView.setMaxLines(3);
            snackbar.setAction(R.string.share_action, new MyShareListener(xmlUri)).show();
        } catch (IOException e) {
            // As elsewhere, clearing xmlUri makes the next XML export ask for a destination.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                xmlUri = null;
                ToastCustom.getCustomToast(ExportActivity.this, R.string.failed_toast_try_again);
            } else {
                ToastCustom.getCustomToast(ExportActivity.this, R.string.failed_toast);
            }
            e.printStackTrace();
        }
    }

    /**
     * Prepares a PDF export like exportToExcel: it stores the header, names the file with the date
     * range for selections, and fills eLocationNames with one page group per location. The picker
     * uses request code 3.
     */
    private void exportToPDF(String eFirstDate, String eSecondDate, String eCarNum, String eRecordType, String eLocation, String eHeader) {

        this.eFirstDate = eFirstDate;
        this.eSecondDate = eSecondDate;
        this.eCarNum = eCarNum;
        this.eRecordType = eRecordType;
        this.eLocation = eLocation;
        this.eHeader = eHeader;

        String fileName;

        // In the selection branch the location is read from the locationType field, which the
        // selection handlers set to the value they also pass as eLocation.
        if (exportSelection) {
            fileName = "vopo.easycarlogbook_" + eFirstDate + "_" + eSecondDate + ".pdf";
            if (!locationType.equals("%")) {
                eLocationNames = Collections.singletonList(dbManager.getLocationNameFromUserId(locationType));
            } else {
                eLocationNames = dbManager.spinLocations();
            }
        } else {
            // All-records exports give every location its own page group.
            eLocationNames = dbManager.spinLocations();
            fileName = "vopo.easycarlogbook.pdf";
        }

        fileNameShare = fileName;
        fileType = "application/pdf";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

            // A remembered PDF document is reused only when the name matches the one saved for it.
            if (pdfUri == null || !savedPdfFileName.equals(fileNameShare)) {
                writeStorageAccessFrameworkFile(3, fileType);
            } else {
                performExportToPDF(null);
            }
        } else {
            File sd = Environment.getExternalStorageDirectory();
            File folder = new File(sd.getAbsolutePath() + "/vopo.easycarlogbook");

            if (!folder.isDirectory()) {
                folder.mkdirs();
            }
            File file = new File(folder, fileName);

            performExportToPDF(file);
        }
    }

    /**
     * Draws the report with PDFWriter and writes it out in one piece. Each location in
     * eLocationNames starts a new page with the app name, the location name and the optional
     * header. Below them, every car of that location, or only the filtered car, gets trip,
     * refuelling and service blocks, each with a boxed sum on its title line.
     */
    public void performExportToPDF(File file) {

        String eFirstDate = this.eFirstDate;
        String eSecondDate = this.eSecondDate;
        String eCarNum = this.eCarNum;
        String eRecordType = this.eRecordType;
        String eLocation = this.eLocation;
        String eHeader = this.eHeader;
        // Local copies of the fields stored by exportToPDF.
        List<String> eLocationNames = this.eLocationNames;

        List<String> tableCars;

        // The app name is printed top left on each location's first page.
        String header = getString(R.string.app_name);

        // rowCounter below is the current y position and only decreases as lines move down the
        // page; when it gets too low, a new page starts at the top again.
        PDFWriter pdfwriter = new PDFWriter(936,612);
        int rowCounter;

        // New pages are added only between locations, so the first location uses the writer's
        // initial page.
        for (int i=0; i<eLocationNames.size(); i++) {

            String locationName = eLocationNames.get(i);
            String labelLocationUserId = dbManager.getLocationUserId(locationName);

            // "%" lists every car of the location; otherwise spinCar returns the list for the
            // filtered car in that location.
            if (eCarNum.equals("%")) {
                tableCars = dbManager.spinCars(labelLocationUserId);
            } else {
                tableCars = dbManager.spinCar(labelLocationUserId, eCarNum);
            }

            // Every location after the first starts on a fresh page.
            if (i > 0) {
                pdfwriter.newPage();
            }

            // The app name is drawn bold at 14 points at y 575, with the location name beside it
            // at x 160, cut to 30 characters.
            pdfwriter.setFont("Type1", "Helvetica-Bold", "WinAnsiEncoding");
            pdfwriter.addText(20, 575, 14, header);
            pdfwriter.addText(160, 575, 10, ellipsize(replaceString(locationName), 30));

            // With a header, the header is printed at y 555 and rowCounter starts at 565. Without
            // one, rowCounter starts at 585. Either way the first car block begins 40 lower, at
            // 525 or 545.
            if (eHeader != null && !eHeader.isEmpty()) {

                pdfwriter.setFont("Type1", "Helvetica", "WinAnsiEncoding");
                pdfwriter.addText(20, 555, 9, ellipsize(replaceString(eHeader), 120));

                rowCounter = 565;
            } else {

                pdfwriter.setFont("Type1", "Helvetica", "WinAnsiEncoding");

                rowCounter = 585;
            }

            for (int j=0; j<tableCars.size(); j++) {

                String carName = tableCars.get(j);
                // Each car's name is turned into its user id, so the totals and cursors below are
                // filtered per car.
                String carUserId = dbManager.checkCarNumber(carName, labelLocationUserId);
                double totalTripDistance = dbManager.getExportDistance(eFirstDate, eSecondDate, carUserId, eRecordType, labelLocationUserId);

                double totalServiceCost = dbManager.getTotalServicePriceForExcel(carUserId, eFirstDate, eSecondDate, labelLocationUserId);

                // The record cursors use the car's id together with the export's location filter,
                // eLocation.
                Cursor tripCursor = dbManager.fetchRecordsForExcel(eFirstDate, eSecondDate, carUserId, eRecordType, eLocation);
                Cursor fuelCursor = dbManager.fetchFuelsForExcel(carUserId, eFirstDate, eSecondDate, eLocation);
                Cursor serviceCursor = dbManager.fetchServicesForExcel(carUserId, eFirstDate, eSecondDate, eLocation);

                // Currency, distance units and quantity units of the location label the sums and
                // the price column.
                String locationCurrency = dbManager.getLocationPriceUnits(labelLocationUserId);
                String locationDistanceUnits = dbManager.getLocationDistanceUnits(labelLocationUserId);
                String locationPriceQuantityUnits = dbManager.getLocationPriceQuantityUnits(labelLocationUserId);

                // Both totals are rounded to one decimal, as in the workbook.
                if (totalTripDistance != 0) {
                    totalTripDistance = Math.round(totalTripDistance * 10) / 10.0;
                }

                if (totalServiceCost != 0) {
                    totalServiceCost = Math.round(totalServiceCost * 10) / 10.0;
                }

                // Each car block starts 40 points lower; below 20, a new page starts at 580.
                rowCounter = rowCounter - 40;
                if (rowCounter < 20) {
                    pdfwriter.newPage();
                    rowCounter = 580;
                }
                // Trip block layout relative to rowCounter R: the title and sum label sit at R−10,
                // the column titles at R−40 and the rule at R−45. rowCounter then drops to R−42,
                // so the first record, 15 lower, sits at R−57. For R = 525 that gives the title at
                // 515, the column titles at 485, the rule at 480 and the first record at 468.
                if (checkExportTrips.equals("1")) {

                    // the sum is written on the block title line
                    int sumRow = rowCounter - 10;

                    // The title names the car and the block, in bold, cut to 80 characters.
                    pdfwriter.setFont("Type1", "Helvetica-Bold", "WinAnsiEncoding");
                    pdfwriter.addText(20, rowCounter - 10, 10,
                            ellipsize(replaceString(carName + " - " + getString(R.string.travels)), 80));
                    pdfwriter.setFont("Type1", "Helvetica", "WinAnsiEncoding");
                    pdfwriter.addText(710, rowCounter - 10, 10,
                            ellipsize(replaceString(getString(R.string.sum_hint)), 16));
                    pdfwriter.setFont("Type1", "Helvetica", "WinAnsiEncoding");
                    // Frames the area at x 700 that holds the sum label and the total drawn later
                    // on the title line.
                    pdfwriter.addRectangle(700, rowCounter - 20, 200, 27);

                    // Column positions and character limits depend on the waypoint and trip type
                    // settings. With waypoints, from, waypoints and to get 25 characters each;
                    // without them, from and to get 30 and the note column starts further left.
                    pdfwriter.addText(20, rowCounter - 40, 8,
                            ellipsize(replaceString(getString(R.string.enter_date)), 40));
                    if (checkWayPoints.equals("1")) {
                        pdfwriter.addText(170, rowCounter - 40, 8,
                                ellipsize(replaceString(getString(R.string.travel_from_hint)), 25));
                        pdfwriter.addText(280, rowCounter - 40, 8,
                                ellipsize(replaceString(getString(R.string.waypoints_hint)), 25));
                        pdfwriter.addText(390, rowCounter - 40, 8,
                                ellipsize(replaceString(getString(R.string.travel_to_hint)), 25));
                        if (checkTripTypes.equals("1")) {
                            pdfwriter.addText(500, rowCounter - 40, 8,
                                    ellipsize(replaceString(getString(R.string.hint_note)), 30));
                            pdfwriter.addText(630, rowCounter - 40, 8,
                                    ellipsize(replaceString(getString(R.string.travel_type_hint)), 20));
                        } else {
                            pdfwriter.addText(500, rowCounter - 40, 8,
                                    ellipsize(replaceString(getString(R.string.hint_note)), 50));
                        }
                    } else {
                        pdfwriter.addText(170, rowCounter - 40, 8,
                                ellipsize(replaceString(getString(R.string.travel_from_hint)), 30));
                        pdfwriter.addText(320, rowCounter - 40, 8,
                                ellipsize(replaceString(getString(R.string.travel_to_hint)), 30));
                        if (checkTripTypes.equals("1")) {
                            pdfwriter.addText(470, rowCounter - 40, 8,
                                    ellipsize(replaceString(getString(R.string.hint_note)), 35));
                            pdfwriter.addText(630, rowCounter - 40, 8,
                                    ellipsize(replaceString(getString(R.string.travel_type_hint)), 20));
                        } else {
                            pdfwriter.addText(470, rowCounter - 40, 8,
                                    ellipsize(replaceString(getString(R.string.hint_note)), 55));
                        }
                    }
                    pdfwriter.addText(700, rowCounter - 40, 8,
                            ellipsize(replaceString(getString(R.string.tachometers_hint)), 20));
                    pdfwriter.addText(780, rowCounter - 40, 8,
                            ellipsize(replaceString(getString(R.string.hint_distance)), 15));
                    pdfwriter.addText(840, rowCounter - 40, 8,
                            ellipsize(replaceString(getString(R.string.hint_consumption)), 15));
                    // Horizontal rule under the column titles, spanning from x 20 to 900.
                    pdfwriter.addLine(20, rowCounter - 45, 900, rowCounter - 45);

                    // rowCounter is placed three points above the rule, so the first record, 15
                    // lower, clears it.
                    rowCounter = rowCounter - 42;
                    pdfwriter.setFont("Type1", "Helvetica", "WinAnsiEncoding");

                    pdfwriter.setFont("Type1", "Helvetica-Bold", "WinAnsiEncoding");
                    // The total distance is printed bold at x 780 on the title line, after the
                    // location's distance units.
                    pdfwriter.addText(780, sumRow, 10,
                            ellipsize(replaceString(locationDistanceUnits + " " + totalTripDistance), 20));
                    pdfwriter.setFont("Type1", "Helvetica", "WinAnsiEncoding");

                    // Records of this car only, in cursor order.
                    tripCursor.moveToFirst();
                    while (!tripCursor.isAfterLast()) {
                        String tripDate = tripCursor.getString(tripCursor.getColumnIndex("_date"));
                        Date date = null;
                        try {
                            date = sdfDayForDB.parse(tripDate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        // Dates are printed in the device's locale format.
                        tripDate = dateFormat.format(date);
                        String time = tripCursor.getString(tripCursor.getColumnIndex("time"));
                        // Null texts become "" before they reach replaceString, because
                        // Normalizer.normalize throws on null.
                        if (time == null) {
                            time = "";
                        }
                        String type = tripCursor.getString(tripCursor.getColumnIndex("type"));
                        type = dbManager.getTypeName(type);
                        String tripCarId = tripCursor.getString(tripCursor.getColumnIndex("car"));
                        dbManager.getCarName(tripCarId, labelLocationUserId);
                        String tripFrom = tripCursor.getString(tripCursor.getColumnIndex("travel_from"));
                        if (tripFrom == null) {
                            tripFrom = "";
                        }
                        String wayPointString = tripCursor.getString(tripCursor.getColumnIndex("travel_through"));
                        Gson gson = new Gson();
                        Type listType = new TypeToken<List<WayPointArray>>() {}.getType();
                        List<WayPointArray> wayPointList= gson.fromJson(wayPointString, listType);
                        int count = 0;
                        if (wayPointList != null && !wayPointList.isEmpty()) {
                            count = wayPointList.size();
                        }
                        String tripWayPoints = "";
                        if (count > 0) {
                            for (int k=0; k<count; k++) {
                                String wayPoint = wayPointList.get(k).getWayPoint();
                                if (k == 0) {
                                    tripWayPoints = wayPoint;
                                } else {
                                    tripWayPoints = tripWayPoints + ", " + wayPoint;
                                }
                            }
                        }
                        String tripTo = tripCursor.getString(tripCursor.getColumnIndex("travel_to"));
                        if (tripTo == null) {
                            tripTo = "";
                        }
                        // The start date becomes "" when the record has none, like in the
                        // workbook.
                        String recordDateFrom = tripCursor.getString(tripCursor.getColumnIndex("_date_from"));
                        Date date_from = null;
                        if (recordDateFrom != null && !recordDateFrom.isEmpty()) {
                            try {
                                date_from = sdfDayForDB.parse(recordDateFrom);
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            recordDateFrom = dateFormat.format(date_from);
                        } else {
                            recordDateFrom = "";
                        }
                        String recordTimeFrom = tripCursor.getString(tripCursor.getColumnIndex("time_from"));
                        if (recordTimeFrom == null) {
                            recordTimeFrom = "";
                        }
                        String tripGpsFromLatitude = tripCursor.getString(tripCursor.getColumnIndex("record_gps_from_latitude"));
                        String tripGpsFromLongitude = tripCursor.getString(tripCursor.getColumnIndex("record_gps_from_longitude"));
                        String tripGpsToLatitude = tripCursor.getString(tripCursor.getColumnIndex("record_gps_to_latitude"));
                        String tripGpsToLongitude = tripCursor.getString(tripCursor.getColumnIndex("record_gps_to_longitude"));
                        String tripGpsFrom = (tripGpsFromLatitude.equals("0") & tripGpsFromLongitude.equals("0")) ? "" : tripGpsFromLatitude + "N, " + tripGpsFromLongitude + "E";
                        String tripGpsTo = (tripGpsToLatitude.equals("0") & tripGpsToLongitude.equals("0")) ? "" : tripGpsToLatitude + "N, " + tripGpsToLongitude + "E";
                        String tripNote = tripCursor.getString(tripCursor.getColumnIndex("note"));
                        if (tripNote == null) {
                            tripNote = "";
                        }
                        String tripDistance = tripCursor.getString(tripCursor.getColumnIndex("distance"));
                        String tripTachoFirst = tripCursor.getString(tripCursor.getColumnIndex("record_tachometer_first"));
                        String tripTachoSecond = tripCursor.getString(tripCursor.getColumnIndex("record_tachometer_second"));
                        String tripConsumption = tripCursor.getString(tripCursor.getColumnIndex("consumption"));
                        // Distance and consumption get converted copies as in the other writers,
                        // while the printed columns use the stored text.
                        String convertTripDistance = tripDistance;
                        String convertTripConsumption = tripConsumption;
                        if (convertTripDistance == null || convertTripDistance.isEmpty()) {
                            convertTripDistance = "0";
                        }
                        if (convertTripConsumption == null || convertTripConsumption.isEmpty() || convertTripConsumption.matches("\\.")) {
                            convertTripConsumption = "0";
                        }
                        float distance = Float.valueOf(convertTripDistance);
                        float consumption = Float.valueOf(convertTripConsumption);

                        // Each record goes 15 points lower. Below 15, a new page starts with the
                        // column titles repeated at y 580 and a rule at 575, and the record is
                        // drawn at 563.
                        rowCounter = rowCounter - 15;
                        if (rowCounter < 15) {
                            pdfwriter.newPage();
                            pdfwriter.setFont("Type1", "Helvetica", "WinAnsiEncoding");
                            pdfwriter.addText(20, 580, 8,
                                    ellipsize(replaceString(getString(R.string.enter_date)), 40));
                            if (checkWayPoints.equals("1")) {
                                pdfwriter.addText(170, 580, 8,
                                        ellipsize(replaceString(getString(R.string.travel_from_hint)), 25));
                                pdfwriter.addText(280, 580, 8,
                                        ellipsize(replaceString(getString(R.string.waypoints_hint)), 25));
                                pdfwriter.addText(390, 580, 8,
                                        ellipsize(replaceString(getString(R.string.travel_to_hint)), 25));
                                if (checkTripTypes.equals("1")) {
                                    pdfwriter.addText(500, 580, 8,
                                            ellipsize(replaceString(getString(R.string.hint_note)), 30));
                                    pdfwriter.addText(630, 580, 8,
                                            ellipsize(replaceString(getString(R.string.travel_type_hint)), 20));
                                } else {
                                    pdfwriter.addText(500, 580, 8,
                                            ellipsize(replaceString(getString(R.string.hint_note)), 50));
                                }
                            } else {
                                pdfwriter.addText(170, 580, 8,
                                        ellipsize(replaceString(getString(R.string.travel_from_hint)), 30));
                                pdfwriter.addText(320, 580, 8,
                                        ellipsize(replaceString(getString(R.string.travel_to_hint)), 30));
                                if (checkTripTypes.equals("1")) {
                                    pdfwriter.addText(470, 580, 8,
                                            ellipsize(replaceString(getString(R.string.hint_note)), 35));
                                    pdfwriter.addText(630, 580, 8,
                                            ellipsize(replaceString(getString(R.string.travel_type_hint)), 20));
                                } else {
                                    pdfwriter.addText(470, 580, 8,
                                            ellipsize(replaceString(getString(R.string.hint_note)), 55));
                                }
                            }
                            pdfwriter.addText(700, 580, 8,
                                    ellipsize(replaceString(getString(R.string.tachometers_hint)), 20));
                            pdfwriter.addText(780, 580, 8,
                                    ellipsize(replaceString(getString(R.string.hint_distance)), 15));
                            pdfwriter.addText(840, 580, 8,
                                    ellipsize(replaceString(getString(R.string.hint_consumption)), 15));
                            pdfwriter.addLine(20, 575, 900, 575);
                            pdfwriter.setFont("Type1", "Helvetica", "WinAnsiEncoding");
                            // 563 is 12 below the repeated titles, the first record line on a
                            // continued page.
                            rowCounter = 563;
                        }
                        // The date column shows start and end with times when start dates are
                        // used, else the date with its time when times are recorded, else the date
                        // alone, cut to 40 characters.
                        if (checkStartDate.equals("1")) {
                            pdfwriter.addText(20, rowCounter, 8,
                                    ellipsize(recordDateFrom + " " + recordTimeFrom + " - " +
                                            tripDate + " " + time, 40));
                        } else {
                            if (checkTime.equals("1")) {
                                pdfwriter.addText(20, rowCounter, 8,
                                        ellipsize(tripDate + " " + time, 40));
                            } else {
                                pdfwriter.addText(20, rowCounter, 8,
                                        ellipsize(tripDate, 40));
                            }
                        }
                        // Record fields use the same positions and limits as the column titles
                        // drawn for the current settings.
                        if (checkWayPoints.equals("1")) {
                            pdfwriter.addText(170, rowCounter, 8,
                                    ellipsize(replaceString(tripFrom), 25));
                            pdfwriter.addText(280, rowCounter, 8,
                                    ellipsize(replaceString(tripWayPoints), 25));
                            pdfwriter.addText(390, rowCounter, 8,
                                    ellipsize(replaceString(tripTo), 25));
                            if (checkTripTypes.equals("1")) {
                                pdfwriter.addText(500, rowCounter, 8,
                                        ellipsize(replaceString(tripNote), 30));
                                pdfwriter.addText(630, rowCounter, 8,
                                        ellipsize(replaceString(type), 20));
                            } else {
                                pdfwriter.addText(500, rowCounter, 8,
                                        ellipsize(replaceString(tripNote), 50));
                            }
                        } else {
                            pdfwriter.addText(170, rowCounter, 8,
                                    ellipsize(replaceString(tripFrom), 30));
                            pdfwriter.addText(320, rowCounter, 8,
                                    ellipsize(replaceString(tripTo), 30));
                            if (checkTripTypes.equals("1")) {
                                pdfwriter.addText(470, rowCounter, 8,
                                        ellipsize(replaceString(tripNote), 35));
                                pdfwriter.addText(630, rowCounter, 8,
                                        ellipsize(replaceString(type), 20));
                            } else {
                                pdfwriter.addText(470, rowCounter, 8,
                                        ellipsize(replaceString(tripNote), 55));
                            }
                        }
                        // Tachometer readings are shown as "first - second"; distance and
                        // consumption appear as stored.
                        pdfwriter.addText(700, rowCounter, 8,
                                ellipsize(tripTachoFirst + " - " + tripTachoSecond, 20));
                        pdfwriter.addText(780, rowCounter, 8,
                                ellipsize(tripDistance, 15));
                        pdfwriter.addText(840, rowCounter, 8,
                                ellipsize(tripConsumption, 15));

                        tripCursor.moveToNext();
                    }
                    // The next block starts 40 points below the last record; below 20, a new page
                    // starts at 580.
                    rowCounter = rowCounter - 40;
                    if (rowCounter < 20) {
                        pdfwriter.newPage();
                        rowCounter = 580;
                    }
                }
                // Refuelling block. The cursor is read twice: first to add up the rounded row
                // totals, so the sum can be drawn on the title line before any row, then again
                // from the start to draw the rows.
                if (checkExportFuel.equals("1")) {

                    // the sum is written on the block title line
                    int sumRow = rowCounter - 10;

                    pdfwriter.setFont("Type1", "Helvetica-Bold", "WinAnsiEncoding");
                    pdfwriter.addText(20, rowCounter - 10, 10,
                            ellipsize(replaceString(carName + " - " + getString(R.string.menu_fuel)), 80));
                    pdfwriter.setFont("Type1", "Helvetica", "WinAnsiEncoding");
                    pdfwriter.addText(710, rowCounter - 10, 10,
                            ellipsize(replaceString(getString(R.string.sum_hint)), 16));
                    pdfwriter.setFont("Type1", "Helvetica", "WinAnsiEncoding");
                    pdfwriter.addRectangle(700, rowCounter - 20, 200, 27);

                    pdfwriter.addText(20, rowCounter - 40, 8,
                            ellipsize(replaceString(getString(R.string.enter_date)), 20));
                    pdfwriter.addText(100, rowCounter - 40, 8,
                            ellipsize(replaceString(getString(R.string.hint_type)), 20));
                    if (checkFuelServicePlace.equals("1")) {
                        pdfwriter.addText(180, rowCounter - 40, 8,
                                ellipsize(replaceString(getString(R.string.place_hint)), 20));
                        pdfwriter.addText(380, rowCounter - 40, 8,
                                ellipsize(replaceString(getString(R.string.hint_note)), 20));
                    } else {
                        pdfwriter.addText(180, rowCounter - 40, 8,
                                ellipsize(replaceString(getString(R.string.hint_note)), 20));
                    }
                    pdfwriter.addText(600, rowCounter - 40, 8,
                            ellipsize(replaceString(getString(R.string.hint_tachometer)), 20));
                    pdfwriter.addText(680, rowCounter - 40, 8,
                            ellipsize(replaceString(getString(R.string.fuel_quantity)), 20));
                    pdfwriter.addText(760, rowCounter - 40, 8,
                            ellipsize(replaceString(getString(R.string.fuel_price) + " / " + locationPriceQuantityUnits), 20));
                    pdfwriter.addText(840, rowCounter - 40, 8,
                            ellipsize(replaceString(getString(R.string.fuel_price)), 20));
                    pdfwriter.addLine(20, rowCounter - 45, 900, rowCounter - 45);

                    rowCounter = rowCounter - 42;
                    pdfwriter.setFont("Type1", "Helvetica", "WinAnsiEncoding");

                    // The sum for this car's refuelling, built from the rounded row totals.
                    float fuelSum = 0;
                    fuelCursor.moveToFirst();
                    while (!fuelCursor.isAfterLast()) {
                        String quantity = fuelCursor.getString(fuelCursor.getColumnIndex("fuel_quantity"));
                        String price = fuelCursor.getString(fuelCursor.getColumnIndex("fuel_price"));
                        if (quantity == null || quantity.isEmpty() || quantity.matches("\\.")) {
                            quantity = "0";
                        }
                        if (price == null || price.isEmpty()) {
                            price = "0";
                        }
                        float fuelQuantity = Float.valueOf(quantity);
                        float fuelPrice = Float.valueOf(price);

                        // Row total = price × quantity, rounded to two decimals; it is the same
                        // value the second pass prints in the last column.
                        fuelPrice = fuelPrice * fuelQuantity;
                        fuelPrice = Math.round(fuelPrice * 100) / 100.0f;

                        fuelSum = fuelSum + fuelPrice;

                        fuelCursor.moveToNext();
                    }
                    // The sum is printed bold at x 780 on the title line, after the location's
                    // currency.
                    pdfwriter.setFont("Type1", "Helvetica-Bold", "WinAnsiEncoding");
                    pdfwriter.addText(780, sumRow, 10,
                            ellipsize(replaceString(locationCurrency + " " + fuelSum), 20));
                    pdfwriter.setFont("Type1", "Helvetica", "WinAnsiEncoding");

                    // The cursor is rewound so the rows can be drawn after the sum.
                    fuelCursor.moveToFirst();
                    while (!fuelCursor.isAfterLast()) {
                        String fuelDate = fuelCursor.getString(fuelCursor.getColumnIndex("fuel_date"));
                        Date date = null;
                        try {
                            date = sdfDayForDB.parse(fuelDate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        fuelDate = dateFormat.format(date);
                        String fuelTime = fuelCursor.getString(fuelCursor.getColumnIndex("fuel_time"));
                        if (fuelTime == null) {
                            fuelTime = "";
                        }
                        String fuelCarId = fuelCursor.getString(fuelCursor.getColumnIndex("fuel_car"));
                        dbManager.getCarName(fuelCarId, labelLocationUserId);
                        String fuelPlace = fuelCursor.getString(fuelCursor.getColumnIndex("fuel_place"));
                        if (fuelPlace == null) {
                            fuelPlace = "";
                        }
                        String fuelNote = fuelCursor.getString(fuelCursor.getColumnIndex("fuel_note"));
                        if (fuelNote == null) {
                            fuelNote = "";
                        }
                        String fuelTachometer = fuelCursor.getString(fuelCursor.getColumnIndex("fuel_tachometer"));
                        if (fuelTachometer == null) {
                            fuelTachometer = "";
                        }
                        String fuelType = fuelCursor.getString(fuelCursor.getColumnIndex("fuel_type"));
                        if (fuelType == null) {
                            fuelType = "";
                        }
                        String fuelQuantity = fuelCursor.getString(fuelCursor.getColumnIndex("fuel_quantity"));
                        String fuelPrice = fuelCursor.getString(fuelCursor.getColumnIndex("fuel_price"));
                        String convertQuantity = fuelQuantity;
                        String convertPrice = fuelPrice;
                        if (convertQuantity == null || convertQuantity.isEmpty() || convertQuantity.matches("\\.")) {
                            convertQuantity = "0";
                        }
                        if (convertPrice == null || convertPrice.isEmpty()) {
                            convertPrice = "0";
                        }
                        float quantity = Float.valueOf(convertQuantity);
                        float price = Float.valueOf(convertPrice);
                        float total = Math.round((price * quantity) * 100) / 100.0f;

                        // Same page break as in the trip block, with the refuelling column titles
                        // repeated.
                        rowCounter = rowCounter - 15;
                        if (rowCounter < 15) {
                            pdfwriter.newPage();
                            pdfwriter.setFont("Type1", "Helvetica", "WinAnsiEncoding");
                            pdfwriter.addText(20, 580, 8,
                                    ellipsize(replaceString(getString(R.string.enter_date)), 20));
                            pdfwriter.addText(100, 580, 8,
                                    ellipsize(replaceString(getString(R.string.hint_type)), 20));
                            if (checkFuelServicePlace.equals("1")) {
                                pdfwriter.addText(180, 580, 8,
                                        ellipsize(replaceString(getString(R.string.place_hint)), 20));
                                pdfwriter.addText(380, 580, 8,
                                        ellipsize(replaceString(getString(R.string.hint_note)), 20));
                            } else {
                                pdfwriter.addText(180, 580, 8,
                                        ellipsize(replaceString(getString(R.string.hint_note)), 20));
                            }
                            pdfwriter.addText(600, 580, 8,
                                    ellipsize(replaceString(getString(R.string.hint_tachometer)), 20));
                            pdfwriter.addText(680, 580, 8,
                                    ellipsize(replaceString(getString(R.string.fuel_quantity)), 20));
                            pdfwriter.addText(760, 580, 8,
                                    ellipsize(replaceString(getString(R.string.fuel_price) + " / " + locationPriceQuantityUnits), 20));
                            pdfwriter.addText(840, 580, 8,
                                    ellipsize(replaceString(getString(R.string.fuel_price)), 20));
                            pdfwriter.addLine(20, 575, 900, 575);
                            pdfwriter.setFont("Type1", "Helvetica", "WinAnsiEncoding");
                            rowCounter = 563;
                        }

                        // Date with time when times are recorded, cut to 20 characters.
                        if (checkTime.equals("1")) {
                            pdfwriter.addText(20, rowCounter, 8,
                                    ellipsize(fuelDate + " " + fuelTime, 20));
                        } else {
                            pdfwriter.addText(20, rowCounter, 8,
                                    ellipsize(fuelDate, 20));
                        }
                        pdfwriter.addText(100, rowCounter, 8,
                                ellipsize(replaceString(fuelType), 20));
                        // With places enabled, the place gets up to 60 characters and the note 65;
                        // without them, the note gets 125.
                        if (checkFuelServicePlace.equals("1")) {
                            pdfwriter.addText(180, rowCounter, 8,
                                    ellipsize(replaceString(fuelPlace), 60));
                            pdfwriter.addText(380, rowCounter, 8,
                                    ellipsize(replaceString(fuelNote), 65));
                        } else {
                            pdfwriter.addText(180, rowCounter, 8,
                                    ellipsize(replaceString(fuelNote), 125));
                        }
                        // Tachometer, quantity and price are printed as stored, and the computed
                        // total last.
                        pdfwriter.addText(600, rowCounter, 8,
                                ellipsize(fuelTachometer, 15));
                        pdfwriter.addText(680, rowCounter, 8,
                                ellipsize(fuelQuantity, 15));
                        pdfwriter.addText(760, rowCounter, 8,
                                ellipsize(fuelPrice, 15));
                        pdfwriter.addText(840, rowCounter, 8,
                                ellipsize(String.valueOf(total), 15));

                        fuelCursor.moveToNext();
                    }
                    // 40 points after the last refuelling row; below 20, a new page.
                    rowCounter = rowCounter - 40;
                    if (rowCounter < 20) {
                        pdfwriter.newPage();
                        rowCounter = 580;
                    }
                }
                // Service block, laid out like the others. Its columns are date, place and note,
                // tachometer, and price.
                if (checkExportServices.equals("1")) {

                    // the sum is written on the block title line
                    int sumRow = rowCounter - 10;

                    pdfwriter.setFont("Type1", "Helvetica-Bold", "WinAnsiEncoding");
                    pdfwriter.addText(20, rowCounter - 10, 10,
                            ellipsize(replaceString(carName + " - " + getString(R.string.menu_service)), 80));
                    pdfwriter.setFont("Type1", "Helvetica", "WinAnsiEncoding");
                    pdfwriter.addText(710, rowCounter - 10, 10,
                            ellipsize(replaceString(getString(R.string.sum_hint)), 16));
                    pdfwriter.setFont("Type1", "Helvetica", "WinAnsiEncoding");
                    pdfwriter.addRectangle(700, rowCounter - 20, 200, 27);

                    pdfwriter.addText(20, rowCounter - 40, 8,
                            ellipsize(replaceString(getString(R.string.enter_date)), 20));
                    if (checkFuelServicePlace.equals("1")) {
                        pdfwriter.addText(100, rowCounter - 40, 8,
                                ellipsize(replaceString(getString(R.string.place_hint)), 20));
                        pdfwriter.addText(400, rowCounter - 40, 8,
                                ellipsize(replaceString(getString(R.string.hint_note)), 20));
                    } else {
                        pdfwriter.addText(100, rowCounter - 40, 8,
                                ellipsize(replaceString(getString(R.string.hint_note)), 20));
                    }
                    // Tachometer and price sit at x 760 and 840.
                    pdfwriter.addText(760, rowCounter - 40, 8,
                            ellipsize(replaceString(getString(R.string.hint_tachometer)), 20));
                    pdfwriter.addText(840, rowCounter - 40, 8,
                            ellipsize(replaceString(getString(R.string.fuel_price)), 20));
                    pdfwriter.addLine(20, rowCounter - 45, 900, rowCounter - 45);

                    rowCounter = rowCounter - 42;
                    pdfwriter.setFont("Type1", "Helvetica", "WinAnsiEncoding");

                    pdfwriter.setFont("Type1", "Helvetica-Bold", "WinAnsiEncoding");
                    // The service total from DBManager is printed on the title line, after the
                    // currency.
                    pdfwriter.addText(780, sumRow, 10,
                            ellipsize(replaceString(locationCurrency + " " + totalServiceCost), 20));
                    pdfwriter.setFont("Type1", "Helvetica", "WinAnsiEncoding");

                    // A single pass is enough here because the sum comes from DBManager rather
                    // than from the rows.
                    serviceCursor.moveToFirst();
                    while (!serviceCursor.isAfterLast()) {
                        String serviceDate = serviceCursor.getString(serviceCursor.getColumnIndex("service_date"));
                        Date date = null;
                        try {
                            date = sdfDayForDB.parse(serviceDate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        serviceDate = dateFormat.format(date);
                        String serviceCarId = serviceCursor.getString(serviceCursor.getColumnIndex("service_car"));
                        dbManager.getCarName(serviceCarId, labelLocationUserId);
                        String serviceTachometer = serviceCursor.getString(serviceCursor.getColumnIndex("service_tachometer"));
                        if (serviceTachometer == null) {
                            serviceTachometer = "";
                        }
                        String servicePlace = serviceCursor.getString(serviceCursor.getColumnIndex("service_place"));
                        if (servicePlace == null) {
                            servicePlace = "";
                        }
                        String serviceNote = serviceCursor.getString(serviceCursor.getColumnIndex("service_note"));
                        if (serviceNote == null) {
                            serviceNote = "";
                        }
                        // A missing price prints as 0.0.
                        String servicePrice = serviceCursor.getString(serviceCursor.getColumnIndex("service_price"));
                        if (servicePrice == null || servicePrice.isEmpty()) {
                            servicePrice = "0";
                        }
                        float price = Float.valueOf(servicePrice);
                        // Prices are rounded to two decimals; 0 is left as it is.
                        if (price != 0) {
                            price = Math.round(price * 100) / 100.0f;
                        }

                        // Same page break rule as the other blocks, with service column titles.
                        rowCounter = rowCounter - 15;
                        if (rowCounter < 15) {
                            pdfwriter.newPage();
                            pdfwriter.setFont("Type1", "Helvetica", "WinAnsiEncoding");
                            pdfwriter.addText(20, 580, 8,
                                    ellipsize(replaceString(getString(R.string.enter_date)), 20));
                            if (checkFuelServicePlace.equals("1")) {
                                pdfwriter.addText(100, 580, 8,
                                        ellipsize(replaceString(getString(R.string.place_hint)), 20));
                                pdfwriter.addText(400, 580, 8,
                                        ellipsize(replaceString(getString(R.string.hint_note)), 20));
                            } else {
                                pdfwriter.addText(100, 580, 8,
                                        ellipsize(replaceString(getString(R.string.hint_note)), 20));
                            }
                            pdfwriter.addText(760, 580, 8,
                                    ellipsize(replaceString(getString(R.string.hint_tachometer)), 20));
                            pdfwriter.addText(840, 580, 8,
                                    ellipsize(replaceString(getString(R.string.fuel_price)), 20));
                            pdfwriter.addLine(20, 575, 900, 575);
                            pdfwriter.setFont("Type1", "Helvetica", "WinAnsiEncoding");
                            rowCounter = 563;
                        }

                        pdfwriter.addText(20, rowCounter, 8,
                                ellipsize(serviceDate, 20));
                        // With places, the place gets 90 characters and the note 100; otherwise
                        // the note gets 190.
                        if (checkFuelServicePlace.equals("1")) {
                            pdfwriter.addText(100, rowCounter, 8,
                                    ellipsize(replaceString(servicePlace), 90));
                            pdfwriter.addText(400, rowCounter, 8,
                                    ellipsize(replaceString(serviceNote), 100));
                        } else {
                            pdfwriter.addText(100, rowCounter, 8,
                                    ellipsize(replaceString(serviceNote), 190));
                        }
                        pdfwriter.addText(760, rowCounter, 8,
                                ellipsize(serviceTachometer, 15));
                        pdfwriter.addText(840, rowCounter, 8,
                                ellipsize(String.valueOf(price), 15));

                        serviceCursor.moveToNext();
                    }
                }
                // Every cursor is closed, also when its block is switched off.
                tripCursor.close();
                // Each car's cursors are closed before the next car's are fetched.
                fuelCursor.close();
                serviceCursor.close();
            }
        }

        // The report is produced as one string and written as UTF-8 bytes, on R and later through
        // a "wt" descriptor of pdfUri, below R into the file.
        try {

            FileOutputStream fos = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // "wt" truncates the remembered document, so no bytes from a longer earlier report
                // remain.
                ParcelFileDescriptor pfd = getContentResolver().openFileDescriptor(pdfUri, "wt");

                fos = new FileOutputStream(pfd.getFileDescriptor());
                // The whole report is written in one call, then the stream and descriptor are
                // closed.
                fos.write(pdfwriter.asString().getBytes("UTF-8"));
                fos.close();
                pfd.close();
            } else {
                fos = new FileOutputStream(file);
                fos.write(pdfwriter.asString().getBytes("UTF-8"));
                fos.close();
            }

            // The snackbar and share handling mirror the other writers.
            String snackText;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                fileToShare = null;
                snackText = getString(R.string.exported_toast_download) + " " + pdfUri.getLastPathSegment();
            } else {
                fileToShare = file;
                snackText = getString(R.string.exported_toast);
            }

            Snackbar snackbar = Snackbar.make(rootView, snackText, Snackbar.LENGTH_LONG);
            TextView snackTextView = snackbar.getView().findViewById(R.id.snackbar_text);
            snackTextView.setMaxLines(3);
            snackbar.setAction(R.string.share_action, new MyShareListener(pdfUri)).show();
        } catch (IOException e) {
            // A failure clears pdfUri on R and later, so the next PDF export reopens the picker.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                pdfUri = null;
                ToastCustom.getCustomToast(ExportActivity.this, R.string.failed_toast_try_again);
            } else {
                ToastCustom.getCustomToast(ExportActivity.this, R.string.failed_toast);
            }
            e.printStackTrace();
        }
    }

    /**
     * Cuts text to at most maxTextLength characters, ending with "..." when it is cut;
     * "abcdefghij" with a limit of 8 gives "abcde...". Null input and input short enough come back
     * unchanged.
     */
    String ellipsize(String input, int maxTextLength) {

        String ellipsis = "...";

        if ((input == null) || (input.length() <= maxTextLength)
                || (input.length() < ellipsis.length())) {
            return input;
        } else {
            // Keeps maxTextLength minus 3 characters, so the added "..." brings the result to
            // exactly the limit.
            return input.substring(0, (maxTextLength - ellipsis.length())).concat(ellipsis);
        }
    }

    /**
     * Keeps only ASCII for the PDF text and turns parentheses into square brackets, so "(x)"
     * becomes "[x]" and no '(' or ')' reaches a drawn string.
     */
    String replaceString(String string) {

        // NFD splits an accented letter into its base letter and a combining mark, so "é" becomes
        // "e" plus a mark.
        string = Normalizer.normalize(string, Normalizer.Form.NFD);
        // Dropping every character outside 0x00–0x7F removes those marks and leaves the base
        // letters. Characters with no ASCII base disappear entirely.
        string = string.replaceAll("[^\\x00-\\x7F]", "");

        string = string.replaceAll("\\(", "[");
        string = string.replaceAll("\\)", "]");

        return string;
    }

    /**
     * The snackbar's share action, holding the document URI of the format just written.
     */
    public class MyShareListener implements View.OnClickListener {
        /**
         * Stored per listener, so each snackbar shares the URI it was created with.
         */
        Uri documentUri;

        public MyShareListener(Uri uri) {
            this.documentUri = uri;
        }

        /**
         * Sends the exported document through a chooser. fileType and fileNameShare are read at
         * tap time, so they describe the latest export that was started.
         */
        @Override
        public void onClick(View view) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            // && binds tighter than ||, so sharing happens when fileToShare exists, or on R and
            // later when the URI is set.
            if (fileToShare != null && fileToShare.exists() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && documentUri != null) {

                Uri uriShare;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    uriShare = documentUri;
                } else {
                    // Below R the file is exposed through FileProvider; the authority must match
                    // the provider the app declares, or getUriForFile throws.
                    uriShare = FileProvider.getUriForFile(ExportActivity.this, "vopo.easycarlogbook.fileprovider", fileToShare);
                }

                // The MIME type falls back to text/plain when no export type is set.
                if (fileType != null && !fileType.isEmpty()) {
                    shareIntent.setType(fileType);
                } else {
                    shareIntent.setType("text/plain");
                }

                // The file name serves as the subject, with a fixed fallback.
                if (fileNameShare != null && !fileNameShare.isEmpty()) {
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, fileNameShare);
                } else {
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, "EasyCarLogbookExport");
                }

                // The stream extra carries the document; the text extra adds a message from
                // resources.
                shareIntent.putExtra(Intent.EXTRA_STREAM, uriShare);
                shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text));
                startActivity(Intent.createChooser(shareIntent, getString(R.string.share_file)));
            } else {
                ToastCustom.getCustomToast(ExportActivity.this, R.string.failed_toast);
            }
        }
    }

    /**
     * Finishes the activity, has MainOverview refresh its list, and closes dbManager if it exists.
     */
    public void doActionBeforeClosing() {

        finish();

        // Called after finish; the static refresh runs before the activity is gone.
        MainOverview.refreshCurrentList();

        if (dbManager != null) {
            dbManager.close();
        }
    }

    /**
     * Runs whenever the activity stops, which can happen while another activity such as the
     * document picker covers it. dbManager is closed then too, and onActivityResult reopens it
     * before writing.
     */
    @Override
    protected void onStop() {
        super.onStop();

        MainOverview.refreshCurrentList();

        if (dbManager != null) {
            dbManager.close();
        }
    }

    /**
     * The clear-URI item appears only on R and later, where document URIs are used.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_export, menu);

        MenuItem itemClear = menu.findItem(R.id.clear_uri);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            itemClear.setVisible(true);
        } else {
            itemClear.setVisible(false);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Forgets every remembered destination, both in memory and in DBManager, so the next
        // export of each format opens the picker. The saved file names in the preferences stay.
        if (id == R.id.clear_uri) {

            dbManager.open();
            excelUri = null;
            csvUri = null;
            pdfUri = null;
            xmlUri = null;

            dbManager.updateParameter("PARAMETER_URI_EXPORT_EXCEL", "");
            dbManager.updateParameter("PARAMETER_URI_EXPORT_CSV", "");
            dbManager.updateParameter("PARAMETER_URI_EXPORT_PDF", "");
            dbManager.updateParameter("PARAMETER_URI_EXPORT_XML", "");
            // A PNG destination parameter is cleared as well, although no code in this class reads
            // it.
            dbManager.updateParameter("PARAMETER_URI_EXPORT_PNG", "");
            dbManager.close();

            ToastCustom.getCustomToast(this, R.string.restored_folder);
        } else
        if (id == R.id.open_folder) {

            // On R and later a content picker opens, starting from the first remembered URI in the
            // order workbook, CSV, PDF, XML.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {

                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);

                // Without any remembered URI no initial location is given, and the picker opens at
                // its own default.
                if (excelUri != null) {
                    intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, excelUri);
                } else
                if (csvUri != null) {
                    intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, csvUri);
                } else
                if (pdfUri != null) {
                    intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, pdfUri);
                } else
                if (xmlUri != null) {
                    intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, xmlUri);
                }

                // Any MIME type is accepted, so every file in the folder is listed.
                intent.setType("*/*");

                Intent chooser = Intent.createChooser(intent, getString(R.string.open_folder));
                startActivity(chooser);

            } else {
                // Below R the export folder on external storage is opened with a "resource/folder"
                // view intent.
                Uri selectedUri = Uri.parse(Environment.getExternalStorageDirectory().getAbsolutePath() + "/vopo.easycarlogbook/");
                Intent intent = new Intent();
                intent.setDataAndType(selectedUri, "resource/folder");

                // The intent starts only if some app resolves it; otherwise a toast reports that
                // the folder could not be opened.
                if (intent.resolveActivityInfo(getPackageManager(), 0) != null) {
                    startActivity(intent);
                } else {
                    ToastCustom.getCustomToast(this, R.string.open_folder_failed);
                }
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Flips the trips block switch: the radio state, the in-memory flag the writers read and the
     * stored PARAMETER_EXPORT_TRIPS value all change together. "1" becomes "0" with the group
     * cleared, and "0" becomes "1" with the button checked.
     */
    public void onExportBlockTrips(View view) {

        if (checkExportTrips.equals("1")) {
            exportTripsRadioGroup.clearCheck();
            checkExportTrips = "0";

            dbManager.open();
            dbManager.updateParameter("PARAMETER_EXPORT_TRIPS", checkExportTrips);
            dbManager.close();
        } else {
            exportTripsRadioButton.setChecked(true);
            checkExportTrips = "1";

            dbManager.open();
            dbManager.updateParameter("PARAMETER_EXPORT_TRIPS", checkExportTrips);
            dbManager.close();
        }
    }

    /**
     * The same toggle for the refuelling block, stored as PARAMETER_EXPORT_FUELS.
     */
    public void onExportBlockFuels(View view) {

        if (checkExportFuel.equals("1")) {
            exportFuelsRadioGroup.clearCheck();
            checkExportFuel = "0";

            dbManager.open();
            dbManager.updateParameter("PARAMETER_EXPORT_FUELS", checkExportFuel);
            dbManager.close();
        } else {
            exportFuelsRadioButton.setChecked(true);
            checkExportFuel = "1";

            dbManager.open();
            dbManager.updateParameter("PARAMETER_EXPORT_FUELS", checkExportFuel);
            dbManager.close();
        }
    }

    /**
     * The same toggle for the service block, stored as PARAMETER_EXPORT_SERVICES.
     */
    public void onExportBlockServices(View view) {

        if (checkExportServices.equals("1")) {
            exportServicesRadioGroup.clearCheck();
            checkExportServices = "0";

            dbManager.open();
            dbManager.updateParameter("PARAMETER_EXPORT_SERVICES", checkExportServices);
            dbManager.close();
        } else {
            exportServicesRadioButton.setChecked(true);
            checkExportServices = "1";

            dbManager.open();
            dbManager.updateParameter("PARAMETER_EXPORT_SERVICES", checkExportServices);
            dbManager.close();
        }
    }


}
