/*
 * Shows, for a selected year, one monthly line chart per fetched row, each tied to a car. It
 * covers trips (distance, fuel quantity or fuel cost), services (cost) or refuelings (quantity or
 * cost), with a header total and PNG export. changeData queries the year's rows and wraps them in
 * ItemRecordAdapterData, whose calculate builds twelve monthly points through sumarize;
 * MyItemListAdapter draws them in a ListView inside a ViewFlipper. The fields graphToShow,
 * whatSum, carUserId, typeUserId, calendar and saveDateForDB carry the current choice from the
 * menu, spinners, arrows, swipes and year picker, and every such change ends in changeData.
 */
package vopo.easycarlogbook;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.widget.ImageViewCompat;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.google.android.material.snackbar.Snackbar;
import com.maltaisn.icondialog.IconHelper;
import com.whiteelephant.monthpicker.MonthPickerDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import vopo.easycarlogbook.databases.DBManager;
import vopo.easycarlogbook.interfaces.DateFormats;
import vopo.easycarlogbook.items.DBColorAndImage;
import vopo.easycarlogbook.items.ItemsForGraph;
import vopo.easycarlogbook.utils.LocaleHelper;
import vopo.easycarlogbook.utils.ToastCustom;

/**
 * Acts as the item-selected listener for both the car spinner and the type spinner; onItemSelected
 * tells them apart by view id.
 */
public class GraphActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    /**
     * Name and unit labels of the active location, read in onCreate and read again on each
     * changeData, so a changed location shows on the next refresh. numberUnits must parse as an
     * int, because sumarize divides consumption by it.
     */
    String activeLocation, activeLocationName, quantityUnits, numberUnits, distanceUnits, priceUnits;
    /**
     * Opened in onCreate; changeData, getView, the spinner loaders and onItemSelected call open
     * before their queries, and most of them close it again afterwards.
     */
    private DBManager dbManager;
    /**
     * Formats quantities and distances with the pattern "#.##" set in onCreate, so 12.5 shows as
     * "12.5" and 3.0 as "3".
     */
    NumberFormat nfValues;
    /**
     * Formats money and all three averages with "#,###,##0.00", so 1234.5 shows as "1,234.50" with
     * the default locale's separators.
     */
    NumberFormat nfMoney;

    /**
     * Holds both filter spinners; the filter menu item shows or hides it.
     */
    private LinearLayout spinnersLayout;
    private AppCompatSpinner carSpinner;
    private AppCompatSpinner typeSpinner;
    /**
     * Shows the selected year; calculate parses its text with sdfYear for every month, so the text
     * must stay in that format.
     */
    private Button text_date;
    ImageButton saveToImageButton;

    /**
     * Holds at most two pages, the previous and the current year view, so changeData can animate
     * from one to the other.
     */
    private ViewFlipper flipper;

    /**
     * Carries the selected year. Arrows, swipes and the year picker change only this calendar and
     * then derive saveDate, saveDateForDB and the text of text_date from it.
     */
    Calendar calendar = Calendar.getInstance();
    /**
     * Set once in setCurrentDate to the moment the screen opened; calculate treats months that
     * start after it as future months.
     */
    Date today;
    SimpleDateFormat sdfYear = DateFormats.yyyy;
    /**
     * Formats for the displayed year (sdfYear), the year key passed to the database (sdfYearForDB)
     * and the month key that calculate passes to sumarize (sdfMonthForDB).
     */
    SimpleDateFormat sdfYearForDB = DateFormats.yyyyForDB;
    SimpleDateFormat sdfMonthForDB = DateFormats.yyyyMMForDB;

    /**
     * Selected year as shown in text_date; also used in export file names.
     */
    String saveDate;
    /**
     * Selected year as the database key; getView also parses it as an int to build the month
     * labels.
     */
    String saveDateForDB;
    /**
     * Car filter: "%" stands for all cars, otherwise it holds the id that checkCarNumber returns
     * for the chosen spinner label.
     */
    String carUserId;
    /**
     * Trip type filter, "%" for all types; it reaches sumarize and getTotalDistance, but the fuel
     * and service queries do not receive it.
     */
    String typeUserId;
    /**
     * Dates of the first and the last stored record; their first four characters are parsed as
     * years to bound the year picker.
     */
    String dateOfFirstRecord;
    String dateOfLastRecord;
    /**
     * File name that the SAF URI in pngUri was created for; exportLayout reuses the URI only while
     * the current export name equals it.
     */
    String savedPngFileName;
    String pngUriString;
    /**
     * Persisted SAF document URI for the PNG export on API 30 and up; null when none is stored or
     * after a failed write.
     */
    Uri pngUri;

    // for background tasks, style, colors, etc
    View rootView;
    /**
     * Theme colors resolved in onCreate after setTheme, so they follow the chosen light or dark
     * style.
     */
    int colorBackground;
    int colorText;
    int colorTextLabel;
    int colorPrimary;
    int colorForIcon;

    /**
     * 0 while the filter spinners are hidden and 1 while they are shown; it starts at 0 as a field
     * default and the filter menu item toggles it.
     */
    int filterOrNot;
    /**
     * Selects the summed value. For trips 0 is distance, 1 cost and 2 fuel quantity. For
     * refuelings 1 is quantity and any other value cost. Services ignore it.
     */
    int whatSum;
    /**
     * Theme setting from the database: "2" follows the system night mode, "0" is light and
     * anything else is dark. checkTripTypes "1" enables the trip type spinner.
     */
    String checkStyle;
    String checkTripTypes;

    /**
     * Header totals. sumarize adds to totalSumPrice, totalSumQuantity and the two fuel totals, and
     * changeData resets them; totalDistance and totalServices come straight from their own
     * queries.
     */
    double totalDistance;
    float totalSumPrice;
    float totalSumQuantity;
    float totalSumFuelPrice;
    float totalSumFuelQuantity;
    float totalServices;

    /**
     * Kept from onCreateOptionsMenu so that the services item can show or hide the summary_records
     * item.
     */
    private Menu menu;

    IconHelper iconHelper;

    /**
     * Direction of the flipper animation in changeData; null means no animation.
     */
    enum AnimationStyle {LEFT, RIGHT}

    private SharedPreferences mSharedPreferences;

    /**
     * Fling limits in pixels and pixels per second: a swipe counts only when vertical drift is at
     * most 250, horizontal travel exceeds 120 and horizontal speed exceeds 200.
     */
    private static final int SWIPE_MAX_OFF_PATH = 250;
    private static final int SWIPE_MIN_DISTANCE = 120;
    private static final int SWIPE_THRESHOLD_VELOCITY = 200;
    /**
     * Passes touches on the empty-year text to graphdetector, so swipes still change the year when
     * no chart is shown.
     */
    View.OnTouchListener gestureListener;
    GestureDetector graphdetector;

    /**
     * Header icon, value and unit label, filled by changeData for the current mode.
     */
    public ImageView countGroup;
    public TextView countLabel, count;

    /**
     * Selected data kind: 0 trips, 1 services, 2 refuelings. It picks the cursor columns, the
     * queries, the sums and the export file prefix throughout the class.
     */
    int graphToShow;

    // variables for export
    View viewForExport;
    /**
     * Running height of the stitched export bitmap: takeScreenshot resets it to 0, and
     * getListViewBitmap and getBitmapFromView add the height of each part they draw.
     */
    int heightForExport;
    /**
     * Export file name and MIME type, set in exportLayout and read by the SAF intent and the share
     * listener.
     */
    String fileNameShare;
    String fileType;
    /**
     * File written below API 30; on API 30 and up it is null and the document URI is shared
     * instead.
     */
    File fileToShare;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Resources of this activity come from the context that LocaleHelper.onAttach returns, not
        // from the plain base context.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // handle the back press :D
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);

        // The database must be open before the parameter and record-date reads below, which decide
        // the theme, the export URI and the picker bounds.
        dbManager = new DBManager(this);
        dbManager.open();

        // Stores the file name last chosen through the SAF dialog; an empty string means none has
        // been chosen.
        mSharedPreferences = getSharedPreferences("MyPrefsFile", Context.MODE_MULTI_PROCESS);
        savedPngFileName = mSharedPreferences.getString("export_png_file_name", "");

        // An empty parameter means no export URI has been picked yet; pngUri then stays null, and
        // the first export on API 30 and up asks for a location.
        pngUriString = dbManager.getParameter("PARAMETER_URI_EXPORT_PNG");
        if (!pngUriString.isEmpty()) {
            pngUri = Uri.parse(pngUriString);
        } else {
            pngUri = null;
        }

        checkStyle = dbManager.getParameter("PARAMETER_SHOW_DARK_THEME");
        checkTripTypes = dbManager.getParameter("PARAMETER_USE_TYPES");

        // Read once here, so records added while this screen stays open do not widen the year
        // picker.
        dateOfFirstRecord = dbManager.checkDateFromFirstRecord();
        dateOfLastRecord = dbManager.checkDateFromLastRecord();

        // setTheme must come before setContentView; otherwise the layout inflates with the
        // manifest theme and the attribute lookups below resolve against it.
        if (checkStyle.equals("2")) {
            switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                case Configuration.UI_MODE_NIGHT_NO: // Night mode is not active, we're using the light theme
                    setTheme(R.style.LightActivity);
                    break;
                case Configuration.UI_MODE_NIGHT_YES: // Night mode is active, we're using dark theme
                    setTheme(R.style.DarkActivity);
                    break;
                default: // Night mode is not active, we're using the light theme
                    setTheme(R.style.LightActivity);
                    break;
            }
        } else if (checkStyle.equals("0")) {
            setTheme(R.style.LightActivity);
        } else {
            setTheme(R.style.DarkActivity);
        }

        setContentView(R.layout.activity_graph);

        rootView = findViewById(R.id.content_layout);

        TypedValue typedValueBackground = new TypedValue();
        TypedValue typedValueText = new TypedValue();
        TypedValue typedValueTextLabel = new TypedValue();
        TypedValue typedValuePrimary = new TypedValue();
        TypedValue typedValueIcon = new TypedValue();

        // Resolves theme attributes to their color values; with resolveRefs true, references are
        // followed so that data holds the final color.
        getTheme().resolveAttribute(R.attr.ColorBackground, typedValueBackground, true);
        getTheme().resolveAttribute(R.attr.ColorText, typedValueText, true);
        getTheme().resolveAttribute(R.attr.ColorTextLabel, typedValueTextLabel, true);
        getTheme().resolveAttribute(R.attr.ColorTextPrimary, typedValuePrimary, true);
        getTheme().resolveAttribute(R.attr.ColorTextOnPrimary, typedValueIcon, true);

        colorBackground = typedValueBackground.data;
        colorText = typedValueText.data;
        colorTextLabel = typedValueTextLabel.data;
        colorPrimary = typedValuePrimary.data;
        colorForIcon = typedValueIcon.data;

        // styling number format
        nfValues = new DecimalFormat("#.##");
        // nfValues keeps at most two decimals and no grouping; nfMoney always shows two decimals
        // with grouping.
        nfMoney = new DecimalFormat("#,###,##0.00");

        // icon picker
        iconHelper = IconHelper.getInstance(this);

        // Detects horizontal flings; GraphViewGestureDetector changes the year on each accepted
        // swipe.
        graphdetector = new GestureDetector(this, new GraphViewGestureDetector());

        Toolbar toolbar = findViewById(R.id.tool_bar_without_logo);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);

        // The toolbar's up arrow and the system back press both go through doActionBeforeClosing.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                doActionBeforeClosing();
            }
        });

        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(R.string.menu_graph);

        spinnersLayout = findViewById(R.id.spinners_layout);

        carSpinner = findViewById(R.id.cars_spinner);
        carSpinner.setSupportBackgroundTintList(ContextCompat.getColorStateList(this, R.color.ColorBackground));

        typeSpinner = findViewById(R.id.types_spinner);
        typeSpinner.setSupportBackgroundTintList(ContextCompat.getColorStateList(this, R.color.ColorBackground));

        // Selecting an entry on either spinner calls onItemSelected, which updates the matching
        // filter and refreshes.
        carSpinner.setOnItemSelectedListener(this);
        typeSpinner.setOnItemSelectedListener(this);

        // The type spinner is shown only when trip types are enabled ("1"); the services and fuels
        // modes hide it again.
        if (checkTripTypes.equals("1")) {
            typeSpinner.setVisibility(View.VISIBLE);
        } else {
            typeSpinner.setVisibility(View.GONE);
        }

        saveToImageButton = findViewById(R.id.btn_export_to_image);
        flipper = findViewById(R.id.flipper);

        // Loaded here so countLabel can show the price unit before the first refresh; changeData
        // reloads them.
        activeLocation = dbManager.getActiveLocation();
        activeLocationName = dbManager.getActiveLocationName();
        quantityUnits = dbManager.getActiveLocationQuantityUnits();
        numberUnits = dbManager.getActiveLocationNumberUnits();
        distanceUnits = dbManager.getActiveLocationDistanceUnits();
        priceUnits = dbManager.getActiveLocationPriceUnits();

        countGroup = findViewById(R.id.image_group);
        count = findViewById(R.id.summary);
        countLabel = findViewById(R.id.summary_label);

        countLabel.setText(priceUnits);

        // Feeds raw touches to graphdetector and returns its result as the consumed flag.
        gestureListener = new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                return graphdetector.onTouchEvent(event);
            }
        };

        // setCurrentDate must run before changeData, because it sets today, saveDateForDB and the
        // text that calculate parses.
        addButtonLeftListener();
        addButtonRightListener();
        setCurrentDate();

        // set graph to show ("T" - trips)
        whatSum = 0;
        // Start with distance totals, all cars and all types; "%" is the wildcard the queries
        // receive when no filter is set.
        graphToShow = 0;
        carUserId = "%";
        typeUserId = "%";

        saveToImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The storage permission is checked only on API 23 to 30; on API 30 the export
                // itself still takes the SAF path. Request code 25 is matched in
                // onRequestPermissionsResult, which starts the export once it is granted.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                    if (ContextCompat.checkSelfPermission(GraphActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(GraphActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 25);
                    } else {
                        exportLayout();
                    }
                } else {
                    exportLayout();
                }
            }
        });

        // A long press shows a hint toast and consumes the event, so no click follows it.
        saveToImageButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ToastCustom.getCustomToast(GraphActivity.this, R.string.export_to_image_hint);
                return true;
            }
        });

        // First render without animation, after every field it reads has been set.
        changeData(null);
    }

    // using cursor to get data from DB
    protected View createViewForFlipper(Cursor cursor) {
        // getItemsFromCursor closes the cursor and, with calculate true, fills each row's twelve
        // monthly points and averaging spans before any view is built.
        final ItemRecordAdapterData[] result = getItemsFromCursor(cursor, true);

        // No rows for the year: the empty view is shown instead of a chart list, and its text gets
        // the swipe listener so the year can still change.
        if (result.length == 0) {
            final RelativeLayout cat_layout = findViewById(R.id.cat_layout);
            // Inflates with cat_layout as parent only for layout parameters; attachToRoot false
            // leaves the attaching to the flipper in changeData.
            final View view = getLayoutInflater().inflate(R.layout.view_empty_year, cat_layout, false);
            final TextView emptyText = view.findViewById(R.id.empty);
            emptyText.setOnTouchListener(gestureListener);
            return view;
        } else {

            // A new ListView on each refresh, so the outgoing flipper page keeps its own data
            // during the animation.
            final ListView lv = new ListView(this);

            TypedValue typedValue = new TypedValue();
            getTheme().resolveAttribute(R.attr.ColorDivider, typedValue, true);
            int divider = typedValue.data;
            lv.setDivider(new ColorDrawable(divider));
            // The divider color comes from the theme's ColorDivider attribute, 3 pixels high.
            lv.setDividerHeight(3);

            // Position 0 scrolls the new list to its first chart.
            setDataToList(lv, result, 0);
            return lv;
        }
    }

    /**
     * Copies each cursor row into an ItemsForGraph, choosing the column set by graphToShow, and
     * closes the cursor before returning, so callers must not reuse it. sumarize passes calculate
     * false, because calculate itself calls sumarize and would otherwise recurse once for each
     * month.
     */
    public ItemRecordAdapterData[] getItemsFromCursor(Cursor cursor, boolean calculate) {
        // The array is sized from getCount and filled in cursor order by moveToPosition(i); an
        // empty cursor yields an empty array.
        final ItemRecordAdapterData[] result = new ItemRecordAdapterData[cursor.getCount()];
        for (int i = 0; i < result.length; i++) {
            cursor.moveToPosition(i);
            final ItemsForGraph listItems = new ItemsForGraph();
            final ItemRecordAdapterData ard = new ItemRecordAdapterData(listItems);

            if (graphToShow == 2) {
                listItems.setFuelId(cursor.getString(cursor.getColumnIndex("fuel_id")));
                listItems.setFuelDate(cursor.getString(cursor.getColumnIndex("fuel_date")));
                listItems.setFuelNote(cursor.getString(cursor.getColumnIndex("fuel_note")));
                listItems.setFuelPrice(cursor.getString(cursor.getColumnIndex("fuel_price")));
                listItems.setFuelCar(cursor.getString(cursor.getColumnIndex("fuel_car")));
                listItems.setFuelQuantity(cursor.getString(cursor.getColumnIndex("fuel_quantity")));
                listItems.setFuelTachometer(cursor.getString(cursor.getColumnIndex("fuel_tachometer")));
                listItems.setFuelLocation(cursor.getString(cursor.getColumnIndex("fuel_location")));
                // Monthly points are built for the car named in the row and for the current type
                // filter.
                if (calculate) ard.calculate(listItems.getFuelCar(), typeUserId);
            } else if (graphToShow == 1) {
                listItems.setServiceId(cursor.getString(cursor.getColumnIndex("service_id")));
                listItems.setServiceDate(cursor.getString(cursor.getColumnIndex("service_date")));
                listItems.setServiceNote(cursor.getString(cursor.getColumnIndex("service_note")));
                listItems.setServicePrice(cursor.getString(cursor.getColumnIndex("service_price")));
                listItems.setServiceCar(cursor.getString(cursor.getColumnIndex("service_car")));
                listItems.setServiceTachometer(cursor.getString(cursor.getColumnIndex("service_tachometer")));
                listItems.setServiceLocation(cursor.getString(cursor.getColumnIndex("service_location")));
                if (calculate) ard.calculate(listItems.getServiceCar(), typeUserId);
            } else { // default states
                listItems.setId(cursor.getString(cursor.getColumnIndex("_id")));
                listItems.setDate(cursor.getString(cursor.getColumnIndex("_date")));
                listItems.setTime(cursor.getString(cursor.getColumnIndex("time")));
                listItems.setNote(cursor.getString(cursor.getColumnIndex("note")));
                listItems.setDistance(cursor.getString(cursor.getColumnIndex("distance")));
                listItems.setConsumption(cursor.getString(cursor.getColumnIndex("consumption")));
                listItems.setCar(cursor.getString(cursor.getColumnIndex("car")));
                listItems.setLocation(cursor.getString(cursor.getColumnIndex("record_location")));
                if (calculate) ard.calculate(listItems.getCar(), typeUserId);
            }
            result[i] = ard;
        }
        cursor.close();
        return result;
    }


    /**
     * One list row: the database row plus the chart points and averaging spans that calculate
     * computes and MyItemListAdapter later reads.
     */
    public class ItemRecordAdapterData {

        ItemsForGraph item;

        // calculate float values
        int monthsHelperAverage;
        /**
         * monthsHelperAverage and daysFromMonthsHelperAverage are the divisors for the monthly,
         * weekly and daily averages in getView.
         */
        int daysFromMonthsHelperAverage;
        /**
         * Y value of every helper point; it stays 0 in this code.
         */
        float valueHelper = 0;
        /**
         * Counts the months that the skip rule in calculate leaves out of yVals.
         */
        float skippedMonths = 0;

        /**
         * Points only for the months that pass the skip rule; x is the month index from 0 to 11.
         */
        ArrayList<Entry> yVals = new ArrayList<>();
        /**
         * One point per month, so the chart's x range covers all twelve labels even when yVals is
         * sparse or empty.
         */
        ArrayList<Entry> yValsHelper = new ArrayList<>();

        public ItemRecordAdapterData(ItemsForGraph item) {
            this.item = item;
        }

        /**
         * For the year in text_date, computes one value per month through sumarize and keeps it
         * unless the month is both future and empty, or lies before the car's first record of the
         * shown kind. It then works out how many months and days the averages span. graphToShow,
         * whatSum and today must already be set.
         */
        public void calculate(String car, String type) {

            // Earliest month with a trip, a refuel and a service for this car; each is parsed with
            // sdfMonthForDB below.
            String firstDateTrips = dbManager.getFirstDateTripRecord(car);
            String firstDateFuels = dbManager.getFirstDateFuelRecord(car);
            String firstDateServices = dbManager.getFirstDateServiceRecord(car);

            String tempFrom;

            // Each calendar starts at the current time; if a parse fails, the stack trace is
            // printed and that calendar keeps this value.
            Calendar calFromFromTrips = Calendar.getInstance();
            Calendar calFromFromFuels = Calendar.getInstance();
            Calendar calFromFromServices = Calendar.getInstance();
            Calendar calFromPeriod = Calendar.getInstance();

            // Parsed with sdfYear, so calFromPeriod lands on the start of the displayed year; the
            // fields set below pin it to 1 January.
            try {
                calFromPeriod.setTime(sdfYear.parse(text_date.getText().toString()));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            try {
                calFromFromTrips.setTime(sdfMonthForDB.parse(firstDateTrips));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            try {
                calFromFromFuels.setTime(sdfMonthForDB.parse(firstDateFuels));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            try {
                calFromFromServices.setTime(sdfMonthForDB.parse(firstDateServices));
            } catch (ParseException e) {
                e.printStackTrace();
            }

//        Setting start date
            calFromPeriod.set(Calendar.MILLISECOND, 0);
            calFromPeriod.set(Calendar.SECOND, 0);
            calFromPeriod.set(Calendar.MINUTE, 0);
            calFromPeriod.set(Calendar.HOUR, 0);
            calFromPeriod.set(Calendar.DAY_OF_MONTH, 1);
            calFromPeriod.set(Calendar.MONTH, 0);

//        Setting end date
            Calendar calToPeriod = Calendar.getInstance();
            // getMaximum(MONTH) is 11 for the Gregorian calendar, so the loop covers January (0)
            // to December (11).
            int maximumToPeriod = calToPeriod.getMaximum(Calendar.MONTH);

            for (int i = 0; i <= maximumToPeriod; i++) {
                try {
                    // Re-parsed each month to reset the calendar to the start of the year before
                    // month i is set; after the loop calToPeriod stays in December of that year.
                    calToPeriod.setTime(sdfYear.parse(text_date.getText().toString()));
                    calToPeriod.set(Calendar.MONTH, i);
                    Date fromDate = calToPeriod.getTime();

                    Date firstDateTripsDate = calFromFromTrips.getTime();
                    Date firstDateFuelsDate = calFromFromFuels.getTime();
                    Date firstDateServicesDate = calFromFromServices.getTime();

                    // Month key for sumarize; each month makes one sumarize call, and so one
                    // database query.
                    tempFrom = sdfMonthForDB.format(fromDate);

                    // refresh data for every month
                    SumarizedData sumData = sumarize(tempFrom, car, type);

                    // A helper point is added for every month, whatever the skip rule decides.
                    yValsHelper.add(new Entry(i, valueHelper)); // helper values

                    // Refuelings: whatSum 1 plots quantity and any other value plots cost, both
                    // bounded below by the first refuel date.
                    if (graphToShow == 2) {
                        if (whatSum == 1) {
                            // Skip rule, repeated in each branch: a month is left out when its sum
                            // is 0 and it starts after today, or when it starts before the first
                            // record of this kind. A past month with sum 0 is kept as a 0 point,
                            // so while viewing the current year in June an empty September is
                            // skipped but an empty March after the first record is drawn at 0.
                            if ((sumData.plusRefuelingQuantity == 0 && today.before(fromDate)) || fromDate.before(firstDateFuelsDate)) {
                                skippedMonths = skippedMonths + 1;
                                yVals.trimToSize();
                            } else {
                                yVals.add(new Entry(i, sumData.plusRefuelingQuantity)); // date-value pairs
                            }
                        } else {
                            if ((sumData.plusRefuelingPrice == 0 && today.before(fromDate)) || fromDate.before(firstDateFuelsDate)) {
                                skippedMonths = skippedMonths + 1;
                                yVals.trimToSize();
                            } else {
                                yVals.add(new Entry(i, sumData.plusRefuelingPrice)); // date-value pairs
                            }
                        }
                    } else if (graphToShow == 1) {
                        // Services plot cost and use the first service date as the lower bound.
                        if ((sumData.plusServicePrice == 0 && today.before(fromDate)) || fromDate.before(firstDateServicesDate)) {
                            skippedMonths = skippedMonths + 1;
                            yVals.trimToSize();
                        } else {
                            yVals.add(new Entry(i, sumData.plusServicePrice)); // date-value pairs
                        }
                    } else {
                        // Trips: whatSum 1 plots cost, 2 plots fuel quantity and anything else
                        // plots distance.
                        if (whatSum == 1) {
                            if ((sumData.plusTripPrice == 0 && today.before(fromDate)) || fromDate.before(firstDateTripsDate)) {
                                skippedMonths = skippedMonths + 1;
                                yVals.trimToSize();
                            } else {
                                yVals.add(new Entry(i, sumData.plusTripPrice)); // date-value pairs
                            }
                        } else if (whatSum == 2) {
                            if ((sumData.plusTripQuantity == 0 && today.before(fromDate)) || fromDate.before(firstDateTripsDate)) {
                                skippedMonths = skippedMonths + 1;
                                yVals.trimToSize();
                            } else {
                                yVals.add(new Entry(i, sumData.plusTripQuantity)); // date-value pairs
                            }
                        } else {
                            if ((sumData.plusTripDistance == 0 && today.before(fromDate)) || fromDate.before(firstDateTripsDate)) {
                                skippedMonths = skippedMonths + 1;
                                yVals.trimToSize();
                            } else {
                                yVals.add(new Entry(i, sumData.plusTripDistance)); // date-value pairs
                            }
                        }
                    }

                } catch (Exception e) {
                    // Any failure inside a month, including a parse failure of text_date, is
                    // rethrown unchecked and stops the calculation.
                    throw new RuntimeException(e);
                }
            }

        //Setting end date
        calToPeriod.set(Calendar.MILLISECOND, 0);
        // With MONTH left at 11 by the loop, these lines pin calToPeriod to 31 December of the
        // displayed year.
        calToPeriod.set(Calendar.SECOND, 0);
        calToPeriod.set(Calendar.MINUTE, 0);
        calToPeriod.set(Calendar.HOUR, 0);
        calToPeriod.set(Calendar.DAY_OF_MONTH, 31);

        // calculate months and days to average value
        Calendar calFinalNow = Calendar.getInstance();
        // Today with the time of day cleared, compared with the year end to decide whether the
        // year is still running.
        calFinalNow.set(Calendar.MILLISECOND, 0);
        calFinalNow.set(Calendar.SECOND, 0);
        calFinalNow.set(Calendar.MINUTE, 0);
        calFinalNow.set(Calendar.HOUR_OF_DAY, 0);

        // Averaging span: it starts at the first record of the shown kind when that lies on or
        // after 1 January of the displayed year, otherwise on 1 January. It ends today if today is
        // before 31 December, otherwise on 31 December. Months round up, because monthsBetween
        // steps until it passes the end.
        if (graphToShow == 2) {
            if (!calFromFromFuels.before(calFromPeriod)) {
                // While the year is still running, the span ends today with no extra day; from 1
                // January to 15 March of a non-leap year that gives 3 months and 73 days.
                if (calFinalNow.before(calToPeriod)) {
                    monthsHelperAverage = (int) monthsBetween(calFromFromFuels, calFinalNow);
                    daysFromMonthsHelperAverage = (int) daysBetween(calFromFromFuels, calFinalNow);
                } else {
                    monthsHelperAverage = (int) monthsBetween(calFromFromFuels, calToPeriod);
                    // The +1 counts 31 December itself for a finished year: a full non-leap year
                    // from 1 January gives monthsBetween 12 and daysBetween 364 plus 1, so 365
                    // days.
                    daysFromMonthsHelperAverage = (int) daysBetween(calFromFromFuels, calToPeriod) + 1;
                }
            } else {
                if (calFinalNow.before(calToPeriod)) {
                    monthsHelperAverage = (int) monthsBetween(calFromPeriod, calFinalNow);
                    daysFromMonthsHelperAverage = (int) daysBetween(calFromPeriod, calFinalNow);
                } else {
                    monthsHelperAverage = (int) monthsBetween(calFromPeriod, calToPeriod);
                    daysFromMonthsHelperAverage = (int) daysBetween(calFromPeriod, calToPeriod) + 1;
                }
            }
        } else if (graphToShow == 1) {
            if (!calFromFromServices.before(calFromPeriod)) {
                if (calFinalNow.before(calToPeriod)) {
                    monthsHelperAverage = (int) monthsBetween(calFromFromServices, calFinalNow);
                    daysFromMonthsHelperAverage = (int) daysBetween(calFromFromServices, calFinalNow);
                } else {
                    monthsHelperAverage = (int) monthsBetween(calFromFromServices, calToPeriod);
                    daysFromMonthsHelperAverage = (int) daysBetween(calFromFromServices, calToPeriod) + 1;
                }
            } else {
                if (calFinalNow.before(calToPeriod)) {
                    monthsHelperAverage = (int) monthsBetween(calFromPeriod, calFinalNow);
                    daysFromMonthsHelperAverage = (int) daysBetween(calFromPeriod, calFinalNow);
                } else {
                    monthsHelperAverage = (int) monthsBetween(calFromPeriod, calToPeriod);
                    daysFromMonthsHelperAverage = (int) daysBetween(calFromPeriod, calToPeriod) + 1;
                }
            }
        } else {
            if (!calFromFromTrips.before(calFromPeriod)) {
                if (calFinalNow.before(calToPeriod)) {
                    monthsHelperAverage = (int) monthsBetween(calFromFromTrips, calFinalNow);
                    daysFromMonthsHelperAverage = (int) daysBetween(calFromFromTrips, calFinalNow);
                } else {
                    monthsHelperAverage = (int) monthsBetween(calFromFromTrips, calToPeriod);
                    daysFromMonthsHelperAverage = (int) daysBetween(calFromFromTrips, calToPeriod) + 1;
                }
            } else {
                if (calFinalNow.before(calToPeriod)) {
                    monthsHelperAverage = (int) monthsBetween(calFromPeriod, calFinalNow);
                    daysFromMonthsHelperAverage = (int) daysBetween(calFromPeriod, calFinalNow);
                } else {
                    monthsHelperAverage = (int) monthsBetween(calFromPeriod, calToPeriod);
                    daysFromMonthsHelperAverage = (int) daysBetween(calFromPeriod, calToPeriod) + 1;
                }
            }

        }

        }
    }

    /**
     * Counts whole days by stepping a copy of from forward one day at a time while it is still
     * before to; 1 to 8 January gives 7, and a from at or after to gives 0.
     */
    public static long daysBetween(Calendar from, Calendar to) {
        long daysBetween = 0;
        Calendar date = (Calendar) from.clone();
        while (date.before(to)) {
            date.add(Calendar.DAY_OF_MONTH, 1);
            daysBetween++;
        }
        return daysBetween;
    }

    /**
     * Steps a copy of from forward month by month while it is before to, so a partial final month
     * counts as a whole one: 1 January to 15 March gives 3, and 1 January to 1 March gives 2.
     */
    public static long monthsBetween(Calendar from, Calendar to) {
        long monthsBetween = 0;
        Calendar date = (Calendar) from.clone();
        while (date.before(to)) {
            date.add(Calendar.MONTH, 1);
            monthsBetween++;
        }
        return monthsBetween;
    }

    /**
     * Sums from one sumarize call; only the fields for the current graphToShow are filled, and the
     * rest stay 0.
     */
    public class SumarizedData {
        float plusTripPrice;
        float plusTripQuantity;
        float plusTripDistance;
        float plusRefuelingPrice;
        float plusRefuelingQuantity;
        float plusServicePrice;
    }

    /**
     * Sums the rows matching date, car and the active location for the current graphToShow;
     * calculate passes a month key and getView the year key saveDateForDB. Besides returning the
     * sums, it adds the trip quantity, the trip cost and both fuel values to the header totals
     * that changeData resets.
     */
    public SumarizedData sumarize(String date, String car, String typeForSum) {
        Cursor c;

        SumarizedData data = new SumarizedData();

        if (graphToShow == 2) {
            c = dbManager.fetchFuels(date, car, activeLocation);
        } else if (graphToShow == 1) {
            c = dbManager.fetchServices(date, car, activeLocation);
        } else {
            c = dbManager.fetchRecords(date, car, typeForSum, activeLocation, "%", "1900-01-01", "3000-01-01");
        }

        // calculate false: rows are only read here, and no chart points are built for them.
        final ItemRecordAdapterData[] array = getItemsFromCursor(c, false);
        for (ItemRecordAdapterData rowData : array) {

            final ItemsForGraph item = rowData.item;

            if (graphToShow == 2) {
                float refuelQuantity;

                if (item.getFuelQuantity() != null && !item.getFuelQuantity().isEmpty() && !item.getFuelQuantity().matches("\\.")) {
                    refuelQuantity = Float.valueOf(item.getFuelQuantity());
                } else {
                    refuelQuantity = 0;
                }
                // The stored fuel price is per unit, so the cost is price × quantity; for example,
                // 1.5 × 40 = 60. An empty quantity or a lone point counts as 0.
                float price = Float.valueOf(item.getFuelPrice()) * refuelQuantity;

                // The same amounts go into the per-call result and into the fuel header totals.
                data.plusRefuelingPrice += price;
                data.plusRefuelingQuantity += refuelQuantity;
                totalSumFuelPrice += price;
                totalSumFuelQuantity += refuelQuantity;

            } else if (graphToShow == 1) {

                // The service price is taken as stored and must parse as a float.
                float price = Float.valueOf(item.getServicePrice());

                data.plusServicePrice += price;

            } else {
                final String recordDate = item.getDate();
                final String recordTime = item.getTime();
                final String recordCar = item.getCar();
                // Distance must parse as a float; it is summed even when consumption is missing.
                final float distance = Float.valueOf(item.getDistance());

                data.plusTripDistance += distance;

                // Without a consumption value, or with a lone point, the trip adds distance only,
                // with no quantity and no cost.
                if (!item.getConsumption().isEmpty() && !item.getConsumption().matches("\\.")) {
                    final int consumptionCriteria = Integer.parseInt(numberUnits);
                    // Fuel used is consumption per numberUnits of distance, times the trip
                    // distance: 6.5 with numberUnits 100 over 250 gives 6.5 / 100 × 250 = 16.25.
                    final float quantity = (Float.valueOf(item.getConsumption())) / consumptionCriteria * (Float.valueOf(item.getDistance()));
                    float lastPrice = 0;

                    data.plusTripQuantity += quantity;
                    totalSumQuantity += quantity;

                    // avoid NullPointerException when the record has no time
                    String passTime = "";
                    if (recordTime != null && !recordTime.isEmpty()) passTime = recordTime;

                    // Cost uses the fuel price that getLastFuelPrice returns for the trip's date,
                    // time and car. A result of 0 means there is none, and the trip then adds no
                    // cost; otherwise 16.25 × 1.6 adds 26.
                    lastPrice = dbManager.getLastFuelPrice(recordDate, passTime, recordCar);
                    if (lastPrice != 0) {
                        data.plusTripPrice += quantity * lastPrice;
                        totalSumPrice += quantity * lastPrice;
                    }
                }
            }
        }
        return data;
    }

    /**
     * Fills listView with data and reuses its MyItemListAdapter when one is present; the cast
     * expects any existing adapter to be of that type.
     */
    public void setDataToList(ListView listView, ItemRecordAdapterData[] data, int pozitionTo) {
        final ListAdapter adapter = listView.getAdapter();

        final List<ItemRecordAdapterData> array = new ArrayList<>(Arrays.asList(data));
        // A fresh ListView from createViewForFlipper has no adapter yet, so this branch runs
        // there.
        if (adapter == null) {
            listView.setAdapter(new MyItemListAdapter(this, array));
        } else {
            final MyItemListAdapter listAdapter = (MyItemListAdapter) adapter;
            listAdapter.clear();
            listAdapter.addAll(array);
        }
        // Scrolls to pozitionTo only when that row exists; an empty array leaves the position
        // alone.
        if (data.length > pozitionTo) {
            listView.setSelection(pozitionTo);
        }
    }

    /**
     * Renders one chart row per ItemRecordAdapterData and computes the row's year total again
     * through sumarize on each call.
     */
    public class MyItemListAdapter extends ArrayAdapter<ItemRecordAdapterData> {
        Context context;

        public MyItemListAdapter(Context context, List<ItemRecordAdapterData> objects) {
            super(context, R.layout.item_graph, objects);
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Log.e("", "rendering view " + position);
            View view = null;
            ViewHolder viewHolder;
            // On first use it inflates the row and caches its child views in a ViewHolder;
            // recycled views get the holder back from their tag.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.item_graph, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.lineChart = view.findViewById(R.id.chart); // find linechart by id
                viewHolder.lineChart.setVisibility(View.VISIBLE); // make now line chart visible
                viewHolder.imageCar = view.findViewById(R.id.image01);
                viewHolder.titleCar = view.findViewById(R.id.title01);
                viewHolder.valueSum = view.findViewById(R.id.value_sum);
                viewHolder.unitSum = view.findViewById(R.id.currency_unit);
                viewHolder.averageValueTextView = view.findViewById(R.id.average_value);
                view.setTag(viewHolder);
            } else {
                view = convertView;
                viewHolder = (ViewHolder) view.getTag();
            }

            final ItemRecordAdapterData item = this.getItem(position);
            final ItemsForGraph data = item.item;

            final String car;

            // The car id comes from the column set that matches graphToShow.
            if (graphToShow == 2) {
                car = data.getFuelCar();
            } else if (graphToShow == 1) {
                car = data.getServiceCar();
            } else {
                car = data.getCar();
            }
            // Opened here and closed at the end of getView, because changeData closes the database
            // before the list draws its rows.
            dbManager.open();

            final DBColorAndImage dbCI = dbManager.checkCarColorAndImage(car);
            String carTitle = dbManager.getCarName(car, activeLocation);

            float sum;

            // Year total for this car, chosen by graphToShow and whatSum in the same way as the
            // monthly points in calculate.
            if (graphToShow == 2) {
                if (whatSum == 1) {
                    sum = sumarize(saveDateForDB, car, typeUserId).plusRefuelingQuantity;
                } else {
                    sum = sumarize(saveDateForDB, car, typeUserId).plusRefuelingPrice;
                }
            } else if (graphToShow == 1) {
                sum = sumarize(saveDateForDB, car, typeUserId).plusServicePrice;

            } else { // several cases for trips

                if (whatSum == 1) {
                    sum = sumarize(saveDateForDB, car, typeUserId).plusTripPrice;
                } else if (whatSum == 2) {
                    sum = sumarize(saveDateForDB, car, typeUserId).plusTripQuantity;
                } else {
                    sum = sumarize(saveDateForDB, car, typeUserId).plusTripDistance;
                }
            }

            // to convert float to double, due to better displaying average value
            double sumDouble = sum;

            // Car color settings as strings; parseColor accepts forms such as "#RRGGBB", and any
            // string it rejects falls back to a resource color.
            String carColor = dbCI.color;
            String carImageColor = dbCI.imageColor;

            int currentLineForCar;
            int currentColorForCar;

            // Line color: the car color, else the icon color, else color00.
            if (carColor != null && !carColor.isEmpty()) {
                try {
                    currentLineForCar = Color.parseColor(carColor);
                } catch (IllegalArgumentException e) {
                    currentLineForCar = ResourcesCompat.getColor(getResources(), R.color.color00, null);
                }
            } else {
                if (carImageColor != null && !carImageColor.isEmpty()) {
                    try {
                        currentLineForCar = Color.parseColor(carImageColor);
                    } catch (IllegalArgumentException e) {
                        currentLineForCar = ResourcesCompat.getColor(getResources(), R.color.color00, null);
                    }
                } else {
                    currentLineForCar = ResourcesCompat.getColor(getResources(), R.color.color00, null);
                }
            }

            // set 80% current color for graph line
            currentLineForCar = ColorUtils.setAlphaComponent(currentLineForCar, 204);

            // Round background behind the icon: the car color, else color01Transparent; the icon
            // color is not used here.
            if (carColor != null && !carColor.isEmpty()) {
                try {
                    currentColorForCar = Color.parseColor(carColor);
                } catch (IllegalArgumentException e) {
                    currentColorForCar = ResourcesCompat.getColor(getResources(), R.color.color01Transparent, null);
                }
            } else {
                currentColorForCar = ResourcesCompat.getColor(getResources(), R.color.color01Transparent, null);
            }

            // change color for transparent "round background"
            final Drawable colorDrawable = viewHolder.imageCar.getBackground().mutate();
            // mutate() gives this view its own drawable state, so recoloring one row's background
            // does not change other rows that share the same drawable resource.
            if (colorDrawable instanceof ShapeDrawable) {
                ((ShapeDrawable) colorDrawable).getPaint().setColor(currentColorForCar);
            } else if (colorDrawable instanceof GradientDrawable) {
                ((GradientDrawable) colorDrawable).setColor(currentColorForCar);
            } else if (colorDrawable instanceof ColorDrawable) {
                ((ColorDrawable) colorDrawable).setColor(currentColorForCar);
            }

            final String imageId = dbCI.image;

            // An image id of "123456" is treated like an empty one. Any other id must parse as an
            // int. The icon is set when the icon data has loaded, unless the recycled row shows
            // another icon id by then; a row without an icon shows none.
            viewHolder.imageCar.setImageDrawable(null);
            viewHolder.imageCar.setTag(imageId);
            if (imageId != null && !imageId.isEmpty() && !imageId.equals("123456")) {
                iconHelper.addLoadCallback(new IconHelper.LoadCallback() {
                    @Override
                    public void onDataLoaded(IconHelper iconHelper) {
                        if (imageId.equals(viewHolder.imageCar.getTag()))
                            viewHolder.imageCar.setImageDrawable(iconHelper.getIcon(Integer.parseInt(imageId)).getDrawable(GraphActivity.this));
                    }
                });
            }

            // set new color for car icon
            ImageViewCompat.setImageTintList(viewHolder.imageCar, ColorStateList.valueOf(colorForIcon));

            // Icon tint: the car's icon color when it parses, else colorForIcon; this replaces the
            // tint set just above.
            int currentIconColor;
            if (carImageColor != null && !carImageColor.isEmpty()) {
                try {
                    currentIconColor = Color.parseColor(carImageColor);
                } catch (IllegalArgumentException e) {
                    currentIconColor = colorForIcon;
                }
            } else {
                currentIconColor = colorForIcon;
            }

            // but if carImageColor is not empty, change it for color choose in Add/edit car later
            ImageViewCompat.setImageTintList(viewHolder.imageCar, ColorStateList.valueOf(currentIconColor));

            // Both data sets share the label "Car"; the legend is disabled below, so the label is
            // never drawn.
            final LineDataSet set1 = new LineDataSet(item.yVals, "Car");
            final LineDataSet set2 = new LineDataSet(item.yValsHelper, "Car");

            List<ILineDataSet> dataSets = new ArrayList<ILineDataSet>();

            set1.getYMax();

            // A skippedMonths of 12 means every month was skipped and set1 holds no entries, so
            // set1 is left out of the chart.
            if (item.skippedMonths != 12) {
                dataSets.add(set1); // add the data sets
                // create line style
                set1.setLineWidth(2.0f);
                set1.setCircleRadius(3f);
                set1.setCircleHoleRadius(1f);
                set1.setColor(currentLineForCar);
                set1.setCircleColor(currentLineForCar);
                set1.setValueTextColor(colorText);
                set1.setDrawValues(true);
                set1.setValueTextSize(12f);
                // draw bg
                set1.setDrawFilled(true);
                set1.setFillColor(currentLineForCar);
            }

            // The invisible helper set is always added, so the chart keeps twelve x positions for
            // the month labels even when it has no visible points.
            dataSets.add(set2); // add the data sets

            set2.setVisible(false);

            // When set1 is left out, lineData holds only the hidden helper set.
            LineData lineData = new LineData(dataSets);

            // set data
            viewHolder.lineChart.setData(lineData);

            // set car title
            viewHolder.titleCar.setText(carTitle);


            // set sum value and unit
            if (graphToShow == 2) {
                if (whatSum == 1) {
                    viewHolder.valueSum.setText(nfValues.format(sumDouble));
                    viewHolder.unitSum.setText(quantityUnits);
                } else {
                    viewHolder.valueSum.setText(nfMoney.format(sumDouble));
                    viewHolder.unitSum.setText(priceUnits);
                }
            } else if (graphToShow == 1) {
                viewHolder.valueSum.setText(nfMoney.format(sumDouble));
                viewHolder.unitSum.setText(priceUnits);

            } else {
                if (whatSum == 1) {
                    viewHolder.valueSum.setText(nfMoney.format(sumDouble));
                    viewHolder.unitSum.setText(priceUnits);
                } else if (whatSum == 2) {
                    viewHolder.valueSum.setText(nfValues.format(sumDouble));
                    viewHolder.unitSum.setText(quantityUnits);
                } else {
                    viewHolder.valueSum.setText(nfValues.format(sumDouble));
                    viewHolder.unitSum.setText(distanceUnits);
                }
            }

            // Limit lines are removed first because a recycled row keeps the axis of its previous
            // chart.
            YAxis leftAxis = viewHolder.lineChart.getAxisLeft();
            leftAxis.removeAllLimitLines();
            // The monthly average is the year total over monthsHelperAverage: 1200 over 12 months
            // gives 100.00.
            float averageMonth = (float) sumDouble / item.monthsHelperAverage;
            String sumFormatted = nfMoney.format(averageMonth);
            viewHolder.averageValueTextView.setText(sumFormatted);

            // The weekly average divides by the span in weeks: 1200 over 365 / 7 = 52.14 weeks
            // gives 23.01.
            float averageWeek = (float) sumDouble / ((float) item.daysFromMonthsHelperAverage / 7);
            String averageWeekFormatted = nfMoney.format(averageWeek);

            // The daily average divides by the span in days: 1200 over 365 gives 3.29.
            float averageDay = (float) sumDouble / item.daysFromMonthsHelperAverage;
            String averageDayFormatted = nfMoney.format(averageDay);

            // Replaces the monthly-only text set above with all three averages, each formatted by
            // nfMoney.
            viewHolder.averageValueTextView.setText(getString(R.string.average_label) + " " + sumFormatted + " " +
                    getString(R.string.average_for_month) + ", " + averageWeekFormatted + " " + getString(R.string.average_for_week)
                    + ", " + averageDayFormatted + " " + getString(R.string.average_for_day));

            // dashed line at the monthly average
            LimitLine hll = new LimitLine(averageMonth, "");
            // The label is empty, so only the dashed line shows, with dashes and gaps of 10 units
            // each.
            hll.setLineColor(colorText);
            hll.setLineWidth(1.5f);
            hll.setTextColor(colorText);
            hll.setTextSize(12f);
            hll.enableDashedLine(10f, 10f, 0f);

            leftAxis.addLimitLine(hll);

            // Left-axis labels are whole numbers with grouping; granularity 1 keeps the axis from
            // stepping by less than 1.
            leftAxis.setValueFormatter(new MyYAxisValueFormatter());
            leftAxis.setGranularity(1f);
            leftAxis.setTextSize(12f);
            leftAxis.setTextColor(colorText);

            leftAxis.setDrawAxisLine(false);
            leftAxis.setDrawGridLines(true);
            // The axis starts at 0, so a chart of small positive values is not shifted up.
            leftAxis.setAxisMinimum(0f);
            leftAxis.setGridColor(getResources().getColor(R.color.ColorBackgroundSpinner));

            // bottom chart labels
            XAxis bottomLabels = viewHolder.lineChart.getXAxis();

            // Twelve short month names for the displayed year, indexed 0 to 11 to match the x
            // values set in calculate.
            String[] mMonths = new String[12];

            Calendar calForMonthNames = Calendar.getInstance();
            // Integer.valueOf needs saveDateForDB to be a plain year number; a non-numeric key
            // throws NumberFormatException here.
            calForMonthNames.set(Integer.valueOf(saveDateForDB), 0, 1);
            // MMM with the default locale gives short month names in the device language.
            final SimpleDateFormat sdfForOut = new SimpleDateFormat("MMM");

            for (int n = 0; n <= 11; n++) {
                if (n != 0) {
                    calForMonthNames.add(Calendar.MONTH, 1);
                }

                mMonths[n] = sdfForOut.format(calForMonthNames.getTime());
            }

            // Maps each x index to its entry in mMonths; granularity 1 keeps the labels on whole
            // months.
            bottomLabels.setValueFormatter(new IndexAxisValueFormatter(mMonths));
            bottomLabels.setGranularity(1f);
            bottomLabels.setPosition(XAxis.XAxisPosition.BOTTOM);
            bottomLabels.setTextSize(11f);
            bottomLabels.setTextColor(colorText);
            bottomLabels.setDrawAxisLine(false);
            bottomLabels.setDrawGridLines(true);
            bottomLabels.setGridColor(getResources().getColor(R.color.ColorBackgroundSpinner));

            YAxis rightAxis = viewHolder.lineChart.getAxisRight();
            YAxis leftAxisForEnable = viewHolder.lineChart.getAxisLeft();
            // Only the left axis is drawn.
            rightAxis.setEnabled(false);
            leftAxisForEnable.setEnabled(true);

            Legend legend = viewHolder.lineChart.getLegend();
            legend.setEnabled(false);

            viewHolder.lineChart.setDrawGridBackground(false);
            viewHolder.lineChart.getDescription().setEnabled(false);

            // invalidate redraws the chart with the new data and axis settings.
            viewHolder.lineChart.invalidate();

            dbManager.close();

            return view;
        }
    }

    // ViewHolder class
    static class ViewHolder {
        /**
         * Views of one chart row, cached on the row's tag by getView.
         */
        LineChart lineChart;
        ImageView imageCar;
        TextView titleCar;
        TextView valueSum;
        TextView unitSum;
        int position;
        TextView averageValueTextView;
    }

    /**
     * Axis formatter that returns mValues at the value truncated to an index; an index outside the
     * array throws ArrayIndexOutOfBoundsException.
     */
    public class MyXAxisValueFormatter implements IAxisValueFormatter {

        private String[] mValues;

        public MyXAxisValueFormatter(String[] values) {
            this.mValues = values;
        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            return mValues[(int) value];
        }

    }

    /**
     * Truncates each value to an int, groups thousands and appends three spaces, so 1234.7 becomes
     * "1,234   ". The same result comes from the ValueFormatter methods and from the
     * IAxisValueFormatter method.
     */
    public class MyYAxisValueFormatter extends ValueFormatter implements IAxisValueFormatter {

        private DecimalFormat mFormat;

        public MyYAxisValueFormatter() {
            mFormat = new DecimalFormat("#,###,###");

        }

        @Override
        public String getFormattedValue(float value, AxisBase axis) {
            return mFormat.format((int) value) + "   ";
        }

        @Override
        public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler
                viewPortHandler) {
            return mFormat.format((int) value) + "   ";
        }

        @Override
        public String getFormattedValue(float value) {
            return mFormat.format((int) value) + "   ";
        }
    }

    /**
     * DATE
     */
    public void setCurrentDate() {
        // Binds the year field: a click opens a year-only picker, a long press shows a hint, and
        // the field starts at the current year.
        text_date = findViewById(R.id.sum_cat_edittext);

        text_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The builder starts from today's year and month; setActivatedYear below then
                // highlights the selected year.
                final Calendar tool = Calendar.getInstance();

                final MonthPickerDialog.Builder builder =
                        new MonthPickerDialog.Builder(GraphActivity.this, new MonthPickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(int selectedMonth, int selectedYear) {
                                // The picker also returns a month, but only selectedYear is used;
                                // the refresh runs without animation.
                                int currentMonth = calendar.get(Calendar.MONTH);
                                int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
                                // keep month and day, change only the year
                                calendar.set(selectedYear, currentMonth, currentDay);

                                saveDate = sdfYear.format(calendar.getTime());
                                saveDateForDB = sdfYearForDB.format(calendar.getTime());

                                text_date.setText(saveDate);
                                changeData(null);
                            }
                        }, tool.get(Calendar.YEAR), tool.get(Calendar.MONTH));

                // limit the year range to the records and the current year
                int currentYearForSetYear = calendar.get(Calendar.YEAR);
                // The lower bound is the earlier of the selected year and the first record's year;
                // dateOfFirstRecord must start with four digits.
                int minYearFromFirstRecord = Integer.parseInt(dateOfFirstRecord.substring(0, 4));
                int minYear;
                int maxYear;

                if (currentYearForSetYear < minYearFromFirstRecord) {
                    minYear = currentYearForSetYear;
                } else {
                    minYear = minYearFromFirstRecord;
                }
                // The upper bound is the later of the selected year and the last record's year:
                // with selected year Y and records from Y-5 to Y-2, the picker offers Y-5 to Y.
                int maxYearFromFirstRecord = Integer.parseInt(dateOfLastRecord.substring(0, 4));
                if (currentYearForSetYear > maxYearFromFirstRecord) {
                    maxYear = currentYearForSetYear;
                } else {
                    maxYear = maxYearFromFirstRecord;
                }

                // showYearOnly turns the month picker into a year picker.
                builder.setActivatedYear(currentYearForSetYear)
                        .setMinYear(minYear)
                        .setMaxYear(maxYear)
                        .showYearOnly()
                        .build().show();
            }
        });

        text_date.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ToastCustom.getCustomToast(GraphActivity.this, R.string.switch_period_year);
                return true;
            }
        });

        // A fresh calendar at the current time, read below for today.
        Calendar cal = new GregorianCalendar();
        text_date.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        // today and the starting year are fixed here; later year changes go only through calendar.
        today = cal.getTime(); // current date
        saveDate = (sdfYear.format(today));
        saveDateForDB = (sdfYearForDB.format(today));

        text_date.setText(saveDate);
    }

    /**
     * Refresh data c all spinners and with all parameters
     * @param style
     */
    public void changeData(AnimationStyle style) {
        // reset totalSums to make calculation for every refresh
        // for next year do it here instead of try in every else
        totalSumPrice = 0;
        totalSumQuantity = 0;

        // The fuel totals are cleared too, because sumarize adds to them for every fuel row it
        // reads.
        totalSumFuelPrice = 0;
        totalSumFuelQuantity = 0;

        // Reopened because getView and the other handlers close the database after use.
        dbManager.open();

        // Location and units are reloaded on each refresh so that the labels follow the active
        // location.
        activeLocation = dbManager.getActiveLocation();
        activeLocationName = dbManager.getActiveLocationName();
        quantityUnits = dbManager.getActiveLocationQuantityUnits();
        numberUnits = dbManager.getActiveLocationNumberUnits();
        distanceUnits = dbManager.getActiveLocationDistanceUnits();
        priceUnits = dbManager.getActiveLocationPriceUnits();

        Cursor c;

        // Rows for the selected year, car filter and location; typeUserId is not passed here and
        // reaches only the trip sums and the distance total.
        if (graphToShow == 2) {
            c = dbManager.fetchFuelsForGraphs(saveDateForDB, carUserId, activeLocation);
        } else if (graphToShow == 1) {
            c = dbManager.fetchServicesForGraphs(saveDateForDB, carUserId, activeLocation);
        } else {
            c = dbManager.fetchRecordsForGraphs(saveDateForDB, carUserId, activeLocation);
        }

        // Must run before the header is set: building the view calls sumarize for every month,
        // which fills the trip and fuel totals shown below.
        View newView = createViewForFlipper(c);
        String sum;

        // Header: refuelings show quantity for whatSum 1 and cost otherwise; services show their
        // total; trips show cost, quantity or distance for whatSum 1, 2 or any other value.
        if (graphToShow == 2) {
            if (whatSum == 1) {
                sum = nfValues.format(totalSumFuelQuantity);
                // set drawable bg
                countGroup.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_local_gas_station_black_24dp));
                count.setText("" + sum);
                countLabel.setText(quantityUnits);
            } else {
                sum = nfMoney.format(totalSumFuelPrice);
                // set drawable bg
                countGroup.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_local_gas_station_black_24dp));
                count.setText("" + sum);
                countLabel.setText(priceUnits);
            }
        } else if (graphToShow == 1) {
            // The service and distance totals come from their own queries rather than from the
            // sums added in sumarize.
            totalServices = dbManager.getTotalServicePrice(saveDateForDB, carUserId, activeLocation);

            sum = nfMoney.format(totalServices);
            // set drawable bg
            countGroup.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_build_black_24dp));
            count.setText("" + sum);
            countLabel.setText(priceUnits);
        } else {
            if (whatSum == 1) {
                sum = nfMoney.format(totalSumPrice);
                // set drawable bg
                countGroup.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_timeline_black_24dp));
                count.setText("" + sum);
                countLabel.setText(priceUnits);
            } else if (whatSum == 2) {
                sum = nfValues.format(totalSumQuantity);
                // set drawable bg
                countGroup.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_timeline_black_24dp));
                count.setText("" + sum);
                countLabel.setText(quantityUnits);
            } else {
                totalDistance = dbManager.getTotalDistance(saveDateForDB, carUserId, typeUserId, activeLocation, "%", "1900-01-01", "3000-01-01");

                sum = nfValues.format(totalDistance);
                // set drawable bg
                countGroup.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_timeline_black_24dp));
                count.setText("" + sum);
                countLabel.setText(distanceUnits);
            }
        }

        // The header icon is drawn at 60 percent opacity.
        countGroup.setAlpha(0.6f);

        dbManager.close();

        // Kept for export: takeScreenshot draws every row of this list, or the empty view.
        viewForExport = newView;
        // The new page is added after the current one, and showNext moves to it with the
        // animations chosen below.
        flipper.addView(newView);

        // LEFT brings the new page in from the left for an earlier year, and RIGHT brings it in
        // from the right for a later one.
        if (AnimationStyle.LEFT.equals(style)) {
            flipper.setInAnimation(this, R.anim.in_from_left);
            flipper.setOutAnimation(this, R.anim.out_to_right);
        } else if (AnimationStyle.RIGHT.equals(style)) {
            flipper.setInAnimation(this, R.anim.in_from_right);
            flipper.setOutAnimation(this, R.anim.out_to_left);
        } else {
            // no animation requested: reset the previous animations
            flipper.setInAnimation(null);
            flipper.setOutAnimation(null);
        }
        flipper.showNext();

        // Drops the oldest page, so only the previous page and the new one remain.
        if (flipper.getChildCount() > 2)
            flipper.removeViewAt(0);
    }

    /**
     * The left arrow moves one year back and slides the new page in from the left; a long press
     * shows a hint.
     */
    public void addButtonLeftListener() {
        final ImageButton leftCatButton = findViewById(R.id.left_cat_button);
        // Capture button clicks
        leftCatButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                calendar.add(Calendar.YEAR, -1);
                saveDate = sdfYear.format(calendar.getTime());
                saveDateForDB = sdfYearForDB.format(calendar.getTime());

                text_date.setText(saveDate);
                // Execute refresh
                changeData(AnimationStyle.LEFT);
            }
        });

        leftCatButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ToastCustom.getCustomToast(GraphActivity.this, R.string.to_left_year);
                return true;
            }
        });
    }

    /**
     * The right arrow moves one year forward with the opposite animation; a long press shows a
     * hint.
     */
    public void addButtonRightListener() {
        final ImageButton rightCatButton = findViewById(R.id.right_cat_button);
        // Capture button clicks
        rightCatButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View arg0) {
                calendar.add(Calendar.YEAR, 1);
                saveDate = sdfYear.format(calendar.getTime());
                saveDateForDB = sdfYearForDB.format(calendar.getTime());

                text_date.setText(saveDate);
                // Execute refresh
                changeData(AnimationStyle.RIGHT);
            }
        });

        rightCatButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ToastCustom.getCustomToast(GraphActivity.this, R.string.to_right_year);
                return true;
            }
        });
    }

    /**
     * Fills the car spinner for the active location with a leading placeholder entry and selects
     * it. With no cars it offers to open CarsActivity instead and leaves the spinner as it was.
     */
    private void loadSpinnerData() {
        dbManager.open();
        List<String> lables = dbManager.spinCars(activeLocation);
        dbManager.close();

        if (lables.isEmpty()) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.no_car)
                    .setMessage(R.string.no_car_alert)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            final Intent i = new Intent(GraphActivity.this, CarsActivity.class);
                            startActivity(i);
                        }
                    })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    }).show();
        } else {
            // The placeholder takes index 0, which onItemSelected reads as all cars, so carUserId
            // is reset to "%" to match it.
            lables.add(0, getString(R.string.choose_car));
            String firstCar = lables.get(0);
            carUserId = "%";

            // Creating adapter for spinner
            ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, lables) {
                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    // to make selected item not transparent
                    View view = super.getDropDownView(position, null, parent);
                    if (position == -1) {
                        view.setBackgroundColor(getResources().getColor(R.color.ColorBackgroundSpinner));
                    } else {
                        view.setBackgroundResource(R.drawable.selector_listview_primary);
                    }
                    return view;
                }
            };

            // Drop down layout style - list view with radio button
            spinnerAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown);

            // attaching data adapter to spinner
            carSpinner.setAdapter(spinnerAdapter);
            // Selecting the placeholder gives onItemSelected index 0; because carUserId is already
            // "%", no extra refresh happens.
            carSpinner.setSelection(spinnerAdapter.getPosition(firstCar));
        }
    }

    /**
     * Works like loadSpinnerData for trip types, with TypesActivity as the screen offered when
     * none exist.
     */
    private void loadTypesSpinnerData() {
        dbManager.open();
        List<String> lables = dbManager.spinTypes();

        if (lables.isEmpty()) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.no_type)
                    .setMessage(R.string.no_type_alert)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            final Intent i = new Intent(GraphActivity.this, TypesActivity.class);
                            startActivity(i);
                        }
                    })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                        }
                    }).show();
        } else {
            // Index 0 is the all-types placeholder; typeUserId is reset to "%" to match it.
            lables.add(0, getString(R.string.choose_type));
            String first = lables.get(0);
            typeUserId = "%";

            ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, lables) {
                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    // to make selected item not transparent
                    View view = super.getDropDownView(position, null, parent);
                    if (position == -1) {
                        view.setBackgroundColor(getResources().getColor(R.color.ColorBackgroundSpinner));
                    } else {
                        view.setBackgroundResource(R.drawable.selector_listview_primary);
                    }
                    return view;
                }
            };

            // Drop down layout style - list view with radio button
            spinnerAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown);

            // attaching data adapter to spinner
            typeSpinner.setAdapter(spinnerAdapter);
            typeSpinner.setSelection(spinnerAdapter.getPosition(first));
        }
    }

    /**
     * Index 0 is the placeholder and maps to "%", refreshing only if a filter was set before. Any
     * other index is resolved to an id through the database, and the view then refreshes.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        int viewId = adapterView.getId();
        if (viewId == R.id.cars_spinner) {
            String carLabel = adapterView.getItemAtPosition(i).toString();

            if (i == 0) {
                if (!carUserId.equals("%")) { // syntax for 'spinner - Choose car'
                    carUserId = "%"; // wildcard back for cars
                    changeData(null);
                }

            } else {
                dbManager.open();
                // The label is resolved to a car id within the active location.
                carUserId = dbManager.checkCarNumber(carLabel, activeLocation);
                dbManager.close();

                changeData(null);
            }
        } else if (viewId == R.id.types_spinner) {
            String typeLabel = adapterView.getItemAtPosition(i).toString();

            if (i == 0) {
                if (!typeUserId.equals("%")) {
                    typeUserId = "%"; // wildcard for types
                    changeData(null);
                }
            } else {
                dbManager.open();
                typeUserId = dbManager.getTypeUserId(typeLabel);
                dbManager.close();
                changeData(null);
            }
        }
    }

    /**
     * With no selection, both filters fall back to all entries and the view refreshes.
     */
    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        // Another interface callback
        carUserId = "%";
        typeUserId = "%";
        changeData(null);
    }

    /**
     * Asks the main overview to refresh its list, then closes the database if it was created.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        MainOverview.refreshCurrentList();
        if (dbManager != null) {
            dbManager.close();
        }
    }

    // Gesture detection
    class GraphViewGestureDetector extends GestureDetector.SimpleOnGestureListener {

        /**
         * Accepts a mostly horizontal fling: a right-to-left swipe shows the next year and a
         * left-to-right swipe the previous one. It returns false whether or not the year changed.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            try {
                // More than 250 pixels of vertical drift counts as a scroll, not a year swipe.
                if (Math.abs(e1.getY() - e2.getY()) > SWIPE_MAX_OFF_PATH)
                    return false;
                // right to left swipe
                if (e1.getX() - e2.getX() > SWIPE_MIN_DISTANCE
                        && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    calendar.add(Calendar.YEAR, 1);
                    saveDate = sdfYear.format(calendar.getTime());
                    saveDateForDB = sdfYearForDB.format(calendar.getTime());

                    text_date.setText(saveDate);
                    // Execute refresh
                    changeData(AnimationStyle.RIGHT);
                } else if (e2.getX() - e1.getX() > SWIPE_MIN_DISTANCE
                        && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
                    calendar.add(Calendar.YEAR, -1);
                    saveDate = sdfYear.format(calendar.getTime());
                    saveDateForDB = sdfYearForDB.format(calendar.getTime());

                    text_date.setText(saveDate);
                    // Execute refresh
                    changeData(AnimationStyle.LEFT);
                }
            } catch (Exception e) {
                // nothing
            }
            // Any exception thrown while handling the fling is ignored, and the fling is reported
            // as not handled.
            return false;
        }
    }

    /**
     * Draws each child of rlayout into its own bitmap and stacks them top to bottom on a white
     * bitmap as wide as the layout. The flipper is replaced by the full list, including rows
     * scrolled off screen.
     */
    private Bitmap takeScreenshot(RelativeLayout rlayout) {

        int childCount = rlayout.getChildCount();

        Log.e("childCount", "==>" + childCount);

        List<Bitmap> bitmapList = new ArrayList<Bitmap>();
        Bitmap bitmap;

        // Reset before the loop, because both helpers below add to it and its final sum becomes
        // the height of the result.
        heightForExport = 0;

        for (int i = 0; i < childCount; i++) {

            View v = rlayout.getChildAt(i);

            // The flipper shows only its visible rows, so the list in viewForExport is rendered
            // row by row instead; an empty-year view goes through the branch below.
            if (v instanceof ViewFlipper && viewForExport instanceof ListView) {
                ListView listView = (ListView) viewForExport;
                bitmap = getListViewBitmap(listView);
                bitmapList.add(bitmap);
            } else if (v.getWidth() > 0 && v.getHeight() > 0) {
                // Children with zero width or height, such as GONE views, are skipped, since
                // createBitmap rejects a zero size.
                bitmap = getBitmapFromView(v);
                bitmapList.add(bitmap);
            }
        }  // end for loop

        // For example, a 200 pixel header and three 400 pixel rows give a result 1400 pixels high.
        int totalWidth = rlayout.getMeasuredWidth();
        bitmap = Bitmap.createBitmap(totalWidth, heightForExport, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);

        int height = 0;
        Paint paint = new Paint();
        // White fills any area that the parts do not cover.
        canvas.drawColor(Color.WHITE);

        // Each part is drawn at the running height, directly under the previous one.
        for (int i = 0; i < bitmapList.size(); i++) {
            Bitmap bmp = bitmapList.get(i);
            canvas.drawBitmap(bmp, 0f, height, paint);
            height += bmp.getHeight();
        }

        return bitmap;
    }

    /**
     * Builds a bitmap of every adapter row by calling getView with no recycled view, measuring
     * each row at the list's width with unlimited height and drawing the rows one under another.
     * Each call runs getView in full, including its database queries.
     */
    public Bitmap getListViewBitmap(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        int totalHeight = 0;
        int count = adapter.getCount();

        List<Bitmap> bitmaps = new ArrayList<Bitmap>();
        Bitmap bitmap;

        for (int i = 0; i < count; i++) {
            View listItem = adapter.getView(i, null, listView);
            // EXACTLY fixes the row's width to the list width; UNSPECIFIED lets each row take its
            // natural height.
            listItem.measure(View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

            listItem.layout(0, 0, listItem.getMeasuredWidth(), listItem.getMeasuredHeight());

            // Adds to the running export height, so takeScreenshot's canvas fits the whole list.
            heightForExport += listItem.getMeasuredHeight();

            // The drawing cache holds the laid-out row as a bitmap, and that bitmap is drawn
            // below.
            listItem.setDrawingCacheEnabled(true);
            listItem.buildDrawingCache();
            bitmaps.add(listItem.getDrawingCache());

            totalHeight += listItem.getMeasuredHeight();
        }

        // totalHeight equals what this call added to heightForExport.
        bitmap = Bitmap.createBitmap(listView.getMeasuredWidth(), totalHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);

        int height = 0;
        Paint paint = new Paint();
        canvas.drawColor(Color.WHITE);

        for (int i = 0; i < bitmaps.size(); i++) {
            Bitmap bmp = bitmaps.get(i);
            canvas.drawBitmap(bmp, 0f, height, paint);
            height += bmp.getHeight();
        }

        return bitmap;
    }

    /**
     * Draws view at its current size onto a new bitmap: its background, or white when it has none,
     * then its content.
     */
    public Bitmap getBitmapFromView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // Each drawn part adds its height to heightForExport.
        heightForExport += view.getHeight();

        Canvas canvas = new Canvas(bitmap);

        final Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            //has background drawable, then draw it on the canvas
            bgDrawable.draw(canvas);
        } else {
            //does not have background drawable, then draw white background on the canvas
            canvas.drawColor(Color.WHITE);
        }

        view.draw(canvas);
        return bitmap;
    }

    /**
     * Builds the file name from the mode letter and the selected year, then writes the PNG. On API
     * 30 and up it goes through a stored or newly picked SAF document, below that into a folder on
     * external storage.
     */
    public void exportLayout() {
        if (graphToShow == 2) {
            fileNameShare = "vopo.easycarlogbook_F_" + saveDate + ".png";
        } else if (graphToShow == 1) {
            fileNameShare = "vopo.easycarlogbook_S_" + saveDate + ".png";
        } else {
            fileNameShare = "vopo.easycarlogbook_T_" + saveDate + ".png";
        }

        fileType = "image/*";

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // The stored URI is reused only when it was picked for this exact name; otherwise the
            // SAF dialog opens, and onActivityResult (request code 7) finishes the export.
            if (pngUri != null && savedPngFileName.equals(fileNameShare)) {
                performExportLayout(null);
            } else {
                writeStorageAccessFrameworkFile(7, fileType);
            }
        } else {
            // mkdirs creates the folder on first use; the file is then written directly into it.
            File root = Environment.getExternalStorageDirectory();
            File dir = new File(root.getAbsolutePath() + "/vopo.easycarlogbook");
            if (!dir.isDirectory()) {
                dir.mkdirs();
            }

            performExportLayout(new File(dir, fileNameShare));
        }
    }

    /**
     * Screenshots cat_layout and compresses it as PNG, into the SAF document on API 30 and up
     * (file is not used there) or into file below that, then offers sharing in a snackbar. On API
     * 30 and up a failed open or write clears pngUri, so the next export asks for a new location.
     */
    public void performExportLayout(File file) {
        ParcelFileDescriptor pfd = null;

        RelativeLayout layout = findViewById(R.id.cat_layout);

        final Bitmap bitmapPreview = takeScreenshot(layout);

        try {
            FileOutputStream outputStream;
            // openFileDescriptor with "w" opens the stored document for writing; the descriptor
            // stays open until the stream has been closed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                pfd = getContentResolver().openFileDescriptor(pngUri, "w");
                outputStream = new FileOutputStream(pfd.getFileDescriptor());
            } else {
                outputStream = new FileOutputStream(file);
            }

            // PNG is lossless, so the quality argument 10 does not lower the image quality.
            bitmapPreview.compress(Bitmap.CompressFormat.PNG, 10, outputStream);

            // The bitmap is recycled right after compress, its last use.
            if (bitmapPreview != null && !bitmapPreview.isRecycled()) {
                bitmapPreview.recycle();
            }

            outputStream.flush();
            outputStream.close();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                pfd.close();
            }

            String message;

            // On API 30 and up the message names the document's last path segment and fileToShare
            // is cleared, since sharing then uses the URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                fileToShare = null;
                message = getString(R.string.exported_toast_download) + " " + pngUri.getLastPathSegment();
            } else {
                fileToShare = file;
                message = getString(R.string.exported_toast);
            }

            Snackbar snackbar = Snackbar
                    .make(layout, message, Snackbar.LENGTH_LONG);

            TextView snackTextView = snackbar.getView().findViewById(R.id.snackbar_text);
            snackTextView.setMaxLines(3);

            // The share action gets the current pngUri; below API 30 the listener shares
            // fileToShare instead.
            snackbar.setAction(R.string.share_action, new MyShareListener(pngUri));

            snackbar.show();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                pngUri = null;
                ToastCustom.getCustomToast(this, R.string.failed_toast_try_again);
            } else {
                ToastCustom.getCustomToast(this, R.string.failed_toast);
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                pngUri = null;
                ToastCustom.getCustomToast(this, R.string.failed_toast_try_again);
            } else {
                ToastCustom.getCustomToast(this, R.string.failed_toast);
            }
        }
    }

    /**
     * Share action: sends the exported PNG to a chooser, using the document URI on API 30 and up
     * and a FileProvider URI for fileToShare below that.
     */
    public class MyShareListener implements View.OnClickListener {
        Uri documentUri;

        public MyShareListener(Uri documentUri) {
            this.documentUri = documentUri;
        }

        @Override
        public void onClick(View v) {
            final Intent target = new Intent(Intent.ACTION_SEND);

            // && binds tighter than ||, so this shares when the local file exists, or on API 30
            // and up when a document URI is held.
            if (fileToShare != null && fileToShare.exists() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && documentUri != null) {
                final Uri uri;

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    uri = documentUri;
                } else {
                    // The authority must match a FileProvider declared for the app, otherwise
                    // getUriForFile throws.
                    uri = FileProvider.getUriForFile(GraphActivity.this, "vopo.easycarlogbook.fileprovider", fileToShare);
                }

                // Falls back to text/plain and a fixed subject when the export fields are unset.
                if (fileType != null && !fileType.isEmpty()) {
                    target.setType(fileType);
                } else {
                    target.setType("text/plain");
                }

                if (fileNameShare != null && !fileNameShare.isEmpty()) {
                    target.putExtra(Intent.EXTRA_SUBJECT, fileNameShare);
                } else {
                    target.putExtra(Intent.EXTRA_SUBJECT, "EasyCarLogbookExport");
                }

                // sharing option to get content from our provider's URI through shared intent
                target.putExtra(Intent.EXTRA_STREAM, uri);
                target.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_text));
                startActivity(Intent.createChooser(target, getString(R.string.share_file)));
            } else {
                ToastCustom.getCustomToast(GraphActivity.this, R.string.failed_toast);
            }
        }
    }

    /**
     * Opens the system create-document dialog with the export name as the suggested title; the
     * result comes back in onActivityResult under requestCode.
     */
    private void writeStorageAccessFrameworkFile(int requestCode, String fileType) {
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(fileType);
        intent.putExtra(Intent.EXTRA_TITLE, fileNameShare);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Request 7 stores the picked URI and keeps a persistable permission for it on API 30 and up.
     * It remembers the name in preferences and the URI in the database, then writes the PNG. When
     * data is null, nothing happens.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 7:
                if (data != null) {
                    // save uri to prefs
                    pngUri = data.getData();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                        // Only read and write grant flags can be persisted, so the mask keeps any
                        // other flags out.
                        final int takeFlags = data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        getContentResolver().takePersistableUriPermission(pngUri, takeFlags);
                    }
                    // save file name for single re-use
                    savedPngFileName = fileNameShare;
                    // The name is saved so that a later export of the same mode and year writes to
                    // the same document without asking again.
                    SharedPreferences.Editor editor = mSharedPreferences.edit();
                    editor.putString("export_png_file_name", fileNameShare);
                    editor.apply();

                    dbManager.open();
                    // updateParameter runs on the database opened just above, which is closed only
                    // after the export.
                    dbManager.updateParameter("PARAMETER_URI_EXPORT_PNG", pngUri.toString());

                    performExportLayout(null);
                    dbManager.close();
                }
                break;
        }
    }

    /**
     * Request 25 comes from the export button on API 23 to 30; a grant starts the export and a
     * denial shows a toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 25:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    exportLayout();
                } else {
                    ToastCustom.getCustomToast(this, R.string.failed_permissions);
                }
                break;
        }
    }

    /**
     * Keeps the menu so that the summary_records item can be found later.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_graph, menu);

        this.menu = menu;

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Handles the filter toggle, the summed-value cycle and the data kind cycle; each path that
     * changes the shown data ends in changeData.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();
        if (itemId == R.id.filter_items) {

            // Showing the filters loads both spinners with their placeholders selected, and the
            // icon and title switch to the cancel state.
            if (filterOrNot == 0) {
                spinnersLayout.setVisibility(View.VISIBLE);
                filterOrNot = 1;
                item.setIcon(getResources().getDrawable(R.drawable.ic_keyboard_return_white_24dp));
                item.setTitle(R.string.cancel_filter);

                loadSpinnerData();
                loadTypesSpinnerData();
            } else {
                spinnersLayout.setVisibility(View.GONE);
                filterOrNot = 0;
                item.setIcon(getResources().getDrawable(R.drawable.ic_filter_list_white_24dp));
                item.setTitle(R.string.choose_filter);

                // Hiding the filters resets both spinners to their placeholders and refreshes, but
                // only if a car or type filter was active.
                if (!carUserId.equals("%") || !typeUserId.equals("%")) {
                    loadSpinnerData();
                    loadTypesSpinnerData();
                    changeData(null);
                }
            }
        } else if (itemId == R.id.summary_records) {
            // Cycles whatSum: refuelings toggle between 0 and 1 (cost and quantity), and trips go
            // 0, 1, 2 and back (distance, cost, quantity).
            if (whatSum == 0 && graphToShow == 2) {
                whatSum = 1;
                item.setTitle(R.string.summary_rec_fuel);
            } else if (whatSum == 0) {
                whatSum = 1;
                item.setTitle(R.string.summary_rec);
            } else if (whatSum == 1 && graphToShow == 2) {
                whatSum = 0;
                item.setTitle(R.string.summary_rec_fuel);
            } else if (whatSum == 1) {
                whatSum = 2;
                item.setTitle(R.string.summary_rec);
            } else if (whatSum == 2)

            {
                whatSum = 0;
                item.setTitle(R.string.summary_rec);
            } else {
                whatSum = 0;
                item.setTitle(R.string.summary_rec);
            }
            changeData(null);
        } else if (itemId == R.id.summary_services) {

            // The summed-value item is hidden for services, which have only one sum.
            MenuItem itemToChangeVisibility = menu.findItem(R.id.summary_records);

            // Cycles trips → services → refuelings → trips and resets whatSum to 0 each time; the
            // item then shows the icon and title of the mode it switches to next.
            if (graphToShow == 0) {
                graphToShow = 1;
                whatSum = 0;
                typeSpinner.setVisibility(View.GONE);
                item.setIcon(ContextCompat.getDrawable(getBaseContext(), R.drawable.ic_local_gas_station_white_24dp));
                item.setTitle(R.string.summary_rec_fuels);
                itemToChangeVisibility.setVisible(false);

            } else if (graphToShow == 1) {
                graphToShow = 2;
                whatSum = 0;
                typeSpinner.setVisibility(View.GONE);
                item.setIcon(ContextCompat.getDrawable(getBaseContext(), R.drawable.ic_timeline_white_24dp));
                item.setTitle(R.string.summary_rec_trips);

                itemToChangeVisibility.setVisible(true);
                itemToChangeVisibility.setTitle(R.string.summary_rec_fuel);

            } else if (graphToShow == 2) {
                graphToShow = 0;
                whatSum = 0;
                if (checkTripTypes.equals("1")) {
                    typeSpinner.setVisibility(View.VISIBLE);
                } else {
                    typeSpinner.setVisibility(View.GONE);
                }
                item.setIcon(ContextCompat.getDrawable(getBaseContext(), R.drawable.ic_build_white_24dp));
                item.setTitle(R.string.summary_rec_services);

                itemToChangeVisibility.setVisible(true);
                itemToChangeVisibility.setTitle(R.string.summary_rec);

            } else {
                graphToShow = 0;
                whatSum = 0;
                if (checkTripTypes.equals("1")) {
                    typeSpinner.setVisibility(View.VISIBLE);
                } else {
                    typeSpinner.setVisibility(View.GONE);
                }
                item.setIcon(ContextCompat.getDrawable(getBaseContext(), R.drawable.ic_build_white_24dp));
                item.setTitle(R.string.summary_rec_services);

                itemToChangeVisibility.setVisible(true);
                itemToChangeVisibility.setTitle(R.string.summary_rec);
            }

            // get data
            changeData(null);
        }
        return super.onOptionsItemSelected(item);
    }

    // Handle the back press :D
    private final OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
        // Registered in onCreate so that the system back press goes through doActionBeforeClosing.
        @Override
        public void handleOnBackPressed() {
            doActionBeforeClosing();
        }
    };

    /**
     * Closes the screen, asks the main overview to refresh its list and closes the database.
     */
    public void doActionBeforeClosing(){
        finish();
        MainOverview.refreshCurrentList();
        if (dbManager != null) {
            dbManager.close();
        }
    }
}
