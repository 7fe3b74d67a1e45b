/*
 * Runs the main month view of trips and the navigation to the other screens. onCreate applies the
 * theme, wires the toolbar, drawer, spinners, month buttons and add button, sets the month and
 * calls reloadAll, which reads the active location, resets both spinner filters to the "%"
 * wildcard and calls changeData. changeData queries the month's trips with the car and type
 * filters, sums their distance and shows them as a new ListView page in the flipper through
 * showPage, animated when the month is moved. The static mainOverview reference lets other screens
 * call refreshCurrentList when they close, and newListPage and showPage are static and take a
 * Context so pages can be built for other screens. RecordPopup results rebuild the page and show a
 * snackbar, and a result of RESULT_CODE_RECREATE recreates the activity.
 */
package vopo.easycarlogbook;

import static vopo.easycarlogbook.MonthRecordsActivity.noValue;
import static vopo.easycarlogbook.MonthRecordsActivity.number;
import static vopo.easycarlogbook.MonthRecordsActivity.setDate;
import static vopo.easycarlogbook.MonthRecordsActivity.tintCar;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import vopo.easycarlogbook.databases.DBManager;
import vopo.easycarlogbook.google.drive.DriveActivity;
import vopo.easycarlogbook.interfaces.DateFormats;
import vopo.easycarlogbook.items.DBColorAndImage;
import vopo.easycarlogbook.items.TypeBgAndTextColor;
import vopo.easycarlogbook.items.WayPointArray;
import vopo.easycarlogbook.popups.RecordPopup;
import vopo.easycarlogbook.popups.ReleasePopup;
import vopo.easycarlogbook.utils.ColorHelper;
import vopo.easycarlogbook.utils.LocaleHelper;
import vopo.easycarlogbook.utils.ThemeHelper;
import vopo.easycarlogbook.utils.ToastCustom;

/**
 * The launcher: the trips of the active location for one month, filtered by car and type, with
 * the month's distance, a location chooser in the toolbar and a drawer to the other screens.
 */
public class MainOverview extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    /**
     * Result code with which SettingsActivity asks for a restart after a theme or language change.
     */
    public static final int RESULT_CODE_RECREATE = 51;
    /**
     * Request code for SettingsActivity, opened from the drawer.
     */
    private static final int REQUEST_CODE_SETTINGS = 40;
    /**
     * RecordPopup answers 11 (added), 12 (updated), 13 and 14 (deleted).
     */
    private static final int REQUEST_CODE_RECORD = 10;

    /**
     * Direction a new page slides in from; a null style means no animation.
     */
    enum AnimationStyle {LEFT, RIGHT}

    /**
     * The live overview, so that other screens can ask it to reload when they close.
     */
    private static MainOverview mainOverview;

    private DBManager dbManager;
    private DrawerLayout drawerLayout;
    private ListView navList;
    private TextView toolbarTitle;
    private AppCompatSpinner carSpinner;
    private AppCompatSpinner typeSpinner;
    private ViewFlipper flipper;
    private TextView emptyView;
    private Button textDate;
    private TextView summary;
    private TextView summaryLabel;
    private FloatingActionButton actionButton;

    /**
     * The shown month, starting at the current date; only moveMonth changes it.
     */
    private final Calendar calendar = Calendar.getInstance();
    private final SimpleDateFormat sdfMonth = DateFormats.showingMMyyyy;
    /**
     * saveDateForDB is formatted with this for the queries, while sdfMonth only formats the button
     * text.
     */
    private final SimpleDateFormat sdfMonthForDB = DateFormats.yyyyMMForDB;
    private final DecimalFormat nfValues = new DecimalFormat("#.##");
    private final DecimalFormat nfMoney = new DecimalFormat("#,###,##0.00");

    /**
     * The month key given to the record and distance queries; set only by setCurrentDate.
     */
    private String saveDateForDB;
    private String activeLocation;
    /**
     * "%" is the wildcard for all cars or all types; any other value is a user id taken from the
     * spinner's selection.
     */
    private String carUserId = "%";
    private String typeUserId = "%";

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        dbManager = new DBManager(this);
        dbManager.open();
        // Only the theme setting is needed before setContentView; the other database reads happen
        // in reloadAll.
        String checkStyle = dbManager.getParameter("PARAMETER_SHOW_DARK_THEME");
        dbManager.close();

        ThemeHelper.setTheme(this, checkStyle);

        setContentView(R.layout.main_list);

        Toolbar toolbar = findViewById(R.id.tool_bar);
        setSupportActionBar(toolbar);
        // The title is a separate TextView so that a tap on it can open the location chooser.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu_white_24dp);

        drawerLayout = findViewById(R.id.drawer_layout);
        // The navigation button opens the drawer rather than going up.
        toolbar.setNavigationOnClickListener(v -> drawerLayout.openDrawer(GravityCompat.START));

        toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setOnClickListener(v -> chooseLocation());

        navList = findViewById(R.id.navList);
        setDrawer();

        carSpinner = findViewById(R.id.cars_spinner);
        typeSpinner = findViewById(R.id.types_spinner);
        // The activity listens to both spinners and tells them apart by view id in onItemSelected.
        carSpinner.setOnItemSelectedListener(this);
        typeSpinner.setOnItemSelectedListener(this);

        flipper = findViewById(R.id.flipper);
        emptyView = findViewById(R.id.empty);
        summary = findViewById(R.id.summary);
        summaryLabel = findViewById(R.id.summary_label);

        TypedValue typedValueImage = new TypedValue();
        Resources.Theme themeImage = getTheme();
        themeImage.resolveAttribute(R.attr.DrawableImageAdd, typedValueImage, true);
        actionButton = findViewById(R.id.action_button);
        actionButton.setImageResource(typedValueImage.resourceId);
        actionButton.setOnClickListener(v -> {
            Intent intent = new Intent(this, RecordPopup.class);
            intent.putExtra("dialogType", "Add");
            intent.putExtra("date", saveDateForDB);
            // "%" (all cars) matches no car, so the popup starts on the first one
            intent.putExtra("group", carUserId);
            intent.putExtra("location", activeLocation);
            startActivityForResult(intent, REQUEST_CODE_RECORD);
        });

        // The month key must be set before reloadAll, since changeData queries with saveDateForDB.
        setCurrentDate();
        addButtonLeftListener();
        addButtonRightListener();

        // Registered before the first load, so from now on other screens can ask this instance to
        // refresh.
        mainOverview = this;
        reloadAll();
        setShortcut();
    }

    /**
     * A launcher shortcut that adds a trip of today without opening the overview.
     */
    private void setShortcut() {
        // Launcher shortcuts need API 25; older versions skip them.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1) {
            return;
        }
        Intent intent = new Intent(this, RecordPopup.class);
        // Shortcut intents need an action, or building the shortcut fails.
        intent.setAction(Intent.ACTION_VIEW);
        intent.putExtra("dialogType", "AddWidget");
        ShortcutInfo shortcut = ApiModelHelper.createShortcutInfoBuilder(this, "add_record")
                .setShortLabel(getString(R.string.add_record))
                .setIcon(Icon.createWithResource(this, R.drawable.ic_add_black_24dp))
                .setIntent(intent)
                .build();
        ShortcutManager shortcutManager = (ShortcutManager) ApiModelHelper.getSystemService(this, ShortcutManager.class);
        // setDynamicShortcuts replaces the app's dynamic shortcuts, so each start leaves exactly
        // this one.
        shortcutManager.setDynamicShortcuts(Collections.singletonList(shortcut));
    }

    /**
     * Drawer entries: a label, an icon and what a tap opens.
     */
    private void setDrawer() {
        View header = LayoutInflater.from(this).inflate(R.layout.drawer_header, navList, false);
        // The header is added as not selectable and has no entry in the three lists below.
        navList.addHeaderView(header, null, false);

        // The three lists are parallel: entry n of each belongs together, so a new drawer item
        // needs one add to each, at the same place.
        final List<Integer> labels = new ArrayList<>();
        final List<Integer> icons = new ArrayList<>();
        final List<Runnable> actions = new ArrayList<>();

        labels.add(R.string.menu_overview);
        icons.add(R.drawable.ic_list_24dp);
        actions.add(() -> drawerLayout.closeDrawer(GravityCompat.START));

        labels.add(R.string.menu_fuel);
        icons.add(R.drawable.ic_local_gas_station_black_24dp);
        actions.add(() -> startActivity(new Intent(this, FuelsActivity.class)));

        labels.add(R.string.menu_service);
        icons.add(R.drawable.ic_build_black_24dp);
        actions.add(() -> startActivity(new Intent(this, ServicesActivity.class)));

        labels.add(R.string.menu_cars);
        icons.add(R.drawable.ic_directions_car_black_24dp);
        actions.add(() -> startActivity(new Intent(this, CarsActivity.class)));

        labels.add(R.string.menu_types);
        icons.add(R.drawable.ic_label_black_24dp);
        actions.add(() -> startActivity(new Intent(this, TypesActivity.class)));

        labels.add(R.string.menu_graph);
        icons.add(R.drawable.ic_timeline_black_24dp);
        actions.add(() -> startActivity(new Intent(this, GraphActivity.class)));

        labels.add(R.string.menu_locations);
        icons.add(R.drawable.ic_place_black_24dp);
        actions.add(() -> startActivity(new Intent(this, LocationActivity.class)));

        labels.add(R.string.menu_drive);
        icons.add(R.drawable.ic_cloud_black_24dp);
        actions.add(() -> startActivity(new Intent(this, DriveActivity.class)));

        labels.add(R.string.menu_export);
        icons.add(R.drawable.ic_export_black_24dp);
        actions.add(() -> startActivity(new Intent(this, ExportActivity.class)));

        // Started for a result: a theme or language change comes back as RESULT_CODE_RECREATE.
        labels.add(R.string.menu_settings);
        icons.add(R.drawable.ic_settings_black_24dp);
        actions.add(() -> startActivityForResult(new Intent(this, SettingsActivity.class), REQUEST_CODE_SETTINGS));

        labels.add(R.string.release_notes);
        icons.add(R.drawable.ic_info_black_24dp);
        actions.add(() -> startActivity(new Intent(this, ReleasePopup.class)));

        // The adapter holds the labels mainly for their count; getView sets text and icon by
        // position from the parallel lists, reusing a recycled view when there is one.
        navList.setAdapter(new ArrayAdapter<Integer>(this, R.layout.drawer_item, labels) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(R.layout.drawer_item, parent, false);
                ((TextView) view.findViewById(R.id.rowText)).setText(labels.get(position));
                ((ImageView) view.findViewById(R.id.rowIcon)).setImageResource(icons.get(position));
                return view;
            }
        });
        // The header takes position 0 of the list.
        navList.setOnItemClickListener((parent, view, position, id) -> {
            drawerLayout.closeDrawer(GravityCompat.START);
            // A tap on Fuel arrives as list position 2 with one header, which gives index 1 in
            // actions, the FuelsActivity entry.
            actions.get(position - navList.getHeaderViewsCount()).run();
        });
    }

    /**
     * Reloads everything that depends on the active location: the title, both spinners and the
     * month's list.
     */
    private void reloadAll() {
        dbManager.open();
        // Location 1 can't be deleted: it becomes the active one when the active one was deleted.
        if (dbManager.getActiveLocation().isEmpty()) {
            dbManager.updateLocationActiveState("1");
        }
        // Read again after the possible fallback above, so it reflects any change just made.
        activeLocation = dbManager.getActiveLocation();
        toolbarTitle.setText(dbManager.getActiveLocationName());
        // With types unused the spinner is hidden; its filter is still reset to "%" by
        // loadTypesSpinnerData below.
        typeSpinner.setVisibility(dbManager.getParameter("PARAMETER_USE_TYPES").equals("1") ? View.VISIBLE : View.GONE);
        dbManager.close();

        // Both loaders reset their filter to "%" before changeData, so a reload always shows all
        // cars and types of the month.
        loadSpinnerData();
        loadTypesSpinnerData();
        changeData(null);
    }

    /**
     * Reloads the live overview's list; does nothing when no overview is alive.
     */
    public static void refreshCurrentList() {
        if (mainOverview != null) {
            // Rebuilds the title, spinners and month page, so changes made in another screen show
            // when the user comes back.
            mainOverview.reloadAll();
        }
    }

    /**
     * Lists the locations; the chosen one becomes the active one and moves to the first position.
     */
    private void chooseLocation() {
        dbManager.open();
        // Names and user ids come as two parallel lists; the dialog's index picks the id of the
        // tapped name.
        final List<String> names = dbManager.spinLocations();
        final List<String> userIds = dbManager.spinLocationsUserId();
        dbManager.close();

        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.item_location_alertview, names);
        new AlertDialog.Builder(this)
                .setTitle(R.string.choose_location)
                .setAdapter(adapter, (dialog, which) -> {
                    String checkedUid = userIds.get(which);
                    dbManager.open();
                    dbManager.updateLocationActiveState(checkedUid);
                    dbManager.updateLocationsInactiveState(checkedUid);
                    dbManager.updateLocationsLastPosition(checkedUid);
                    dbManager.updateLocationsFirstPosition(checkedUid, 1);
                    dbManager.close();
                    // Reloading also resets both filters, since the car list belongs to the newly
                    // active location.
                    reloadAll();
                })
                .show();
    }

    public void setCurrentDate() {
        textDate = findViewById(R.id.sum_edittext);
        // The query key and the button text are formatted from the same calendar state, so they
        // always name the same month.
        saveDateForDB = sdfMonthForDB.format(calendar.getTime());
        textDate.setText(sdfMonth.format(calendar.getTime()));
    }

    private void moveMonth(int months, AnimationStyle style) {
        // Calendar.add carries into the year: January minus one is December of the year before.
        // From 31 March, minus one month gives the last day of February, and plus one then the
        // 28th or 29th of March; only the month is used, so the day does not matter.
        calendar.add(Calendar.MONTH, months);
        setCurrentDate();
        changeData(style);
    }

    public void addButtonLeftListener() {
        ImageButton leftButton = findViewById(R.id.left_button);
        leftButton.setOnClickListener(v -> moveMonth(-1, AnimationStyle.LEFT));
        leftButton.setOnLongClickListener(v -> {
            // Returning true consumes the long press, so it only shows the hint and does not also
            // move the month.
            ToastCustom.getCustomToast(MainOverview.this, R.string.to_left_month);
            return true;
        });
    }

    public void addButtonRightListener() {
        ImageButton rightButton = findViewById(R.id.right_button);
        rightButton.setOnClickListener(v -> moveMonth(1, AnimationStyle.RIGHT));
        rightButton.setOnLongClickListener(v -> {
            ToastCustom.getCustomToast(MainOverview.this, R.string.to_right_month);
            return true;
        });
    }

    /**
     * The prompt label goes first, at position 0, which onItemSelected maps to the wildcard.
     */
    private void loadSpinnerData() {
        dbManager.open();
        // The list from spinCars is changed in place by the add below.
        List<String> labels = dbManager.spinCars(activeLocation);
        dbManager.close();
        labels.add(0, getString(R.string.choose_car));
        // The filter goes back to "%" together with the new adapter, so the callback for selection
        // 0 sees no change and does not reload a second time.
        carUserId = "%";
        setSpinnerAdapter(carSpinner, labels);
    }

    private void loadTypesSpinnerData() {
        dbManager.open();
        List<String> labels = dbManager.spinTypes();
        dbManager.close();
        labels.add(0, getString(R.string.choose_type));
        typeUserId = "%";
        setSpinnerAdapter(typeSpinner, labels);
    }

    private void setSpinnerAdapter(AppCompatSpinner spinner, List<String> labels) {
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(this, R.layout.item_spinner, labels);
        spinnerAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
        spinner.setAdapter(spinnerAdapter);
        // Position 0 is the prompt, which onItemSelected maps to the wildcard.
        spinner.setSelection(0);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        String label = adapterView.getItemAtPosition(i).toString();
        String userId;
        dbManager.open();
        if (adapterView.getId() == R.id.cars_spinner) {
            // Cars are looked up by their label within the active location, types by label alone;
            // position 0 always means the wildcard without a lookup.
            userId = i == 0 ? "%" : dbManager.checkCarNumber(label, activeLocation);
        } else {
            userId = i == 0 ? "%" : dbManager.getTypeUserId(label);
        }
        dbManager.close();

        // Only a change of the filter reloads, so the first callback after loading does not.
        if (adapterView.getId() == R.id.cars_spinner && !userId.equals(carUserId)) {
            carUserId = userId;
            changeData(null);
        } else if (adapterView.getId() == R.id.types_spinner && !userId.equals(typeUserId)) {
            typeUserId = userId;
            changeData(null);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    /**
     * Builds the page of the shown month with the spinners' filters and puts it in the flipper.
     */
    public void changeData(AnimationStyle style) {
        dbManager.open();
        // The same filters and bounds go to getTotalDistance below, so the sum covers the same
        // rows as the list.
        Cursor cursor = dbManager.fetchRecords(saveDateForDB, carUserId, typeUserId, activeLocation, "%", "1900-01-01", "3000-01-01");
        List<RecordRow> rows = new ArrayList<>();
        // Rows are copied out of the cursor so that it can be closed before the page is built.
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            rows.add(new RecordRow(cursor));
        }
        cursor.close();
        double totalDistance = dbManager.getTotalDistance(saveDateForDB, carUserId, typeUserId, activeLocation, "%", "1900-01-01", "3000-01-01");
        summaryLabel.setText(dbManager.getActiveLocationDistanceUnits());
        dbManager.close();

        summary.setText(nfValues.format(totalDistance));
        // The empty text shows only when the filtered month has no trips.
        emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);

        // Every call builds a fresh page; showPage keeps at most two of them in the flipper.
        ListView listView = newListPage(this);
        listView.setAdapter(new RecordAdapter(this, rows));
        // The page has no header, so the tap position indexes rows directly.
        listView.setOnItemClickListener((parent, view, position, id) -> editRecord(rows.get(position)));

        showPage(this, flipper, listView, style);
    }

    /**
     * An empty list page with the theme's divider and room below the last row, so that it scrolls
     * out from under the add button.
     */
    static ListView newListPage(Context context) {
        ListView listView = new ListView(context);
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(R.attr.ColorDivider, typedValue, true);
        listView.setDivider(new ColorDrawable(typedValue.data));
        // The divider height is in pixels, not density-independent units.
        listView.setDividerHeight(3);
        // 88 dp in pixels, e.g. 242 px at a density of 2.75.
        listView.setPadding(0, 0, 0, Math.round(88 * context.getResources().getDisplayMetrics().density));
        // With clipping off, rows draw into the bottom padding while scrolling instead of being
        // cut off above it.
        listView.setClipToPadding(false);
        return listView;
    }

    /**
     * Shows a new page in the flipper, sliding in from the side the style names (none: no
     * animation). Only the page animating out and the new one are kept; the new one stays shown.
     */
    static void showPage(Context context, ViewFlipper flipper, View page, AnimationStyle style) {
        // The new page is added last and showNext moves to it; with a single child, showNext wraps
        // back to that child.
        flipper.addView(page);
        if (AnimationStyle.LEFT.equals(style)) {
            flipper.setInAnimation(context, R.anim.in_from_left);
            flipper.setOutAnimation(context, R.anim.out_to_right);
        } else if (AnimationStyle.RIGHT.equals(style)) {
            flipper.setInAnimation(context, R.anim.in_from_right);
            flipper.setOutAnimation(context, R.anim.out_to_left);
        } else {
            flipper.setInAnimation(null);
            flipper.setOutAnimation(null);
        }
        flipper.showNext();
        // Flipper [A, B] showing B: adding C and showNext give [A, B, C] showing C, then A is
        // removed and index 1 keeps C shown while B animates out.
        if (flipper.getChildCount() > 2) {
            flipper.removeViewAt(0);
            flipper.setDisplayedChild(1);
        }
    }

    /**
     * One trip as read from fetchRecords.
     */
    static class RecordRow {
        /**
         * Every field comes from a column of fetchRecords; getColumnIndexOrThrow throws when the
         * cursor lacks one of them.
         */
        final String id, date, note, distance, consumption, car, type, time, travelFrom, travelTo,
                location, tachometerFrom, tachometerTo, dateFrom, timeFrom, wayPoints;
        final double gpsFromLatitude, gpsFromLongitude, gpsToLatitude, gpsToLongitude;

        RecordRow(Cursor c) {
            id = c.getString(c.getColumnIndexOrThrow("_id"));
            date = c.getString(c.getColumnIndexOrThrow("_date"));
            note = c.getString(c.getColumnIndexOrThrow("note"));
            distance = c.getString(c.getColumnIndexOrThrow("distance"));
            consumption = c.getString(c.getColumnIndexOrThrow("consumption"));
            car = c.getString(c.getColumnIndexOrThrow("car"));
            type = c.getString(c.getColumnIndexOrThrow("type"));
            time = c.getString(c.getColumnIndexOrThrow("time"));
            travelFrom = c.getString(c.getColumnIndexOrThrow("travel_from"));
            travelTo = c.getString(c.getColumnIndexOrThrow("travel_to"));
            location = c.getString(c.getColumnIndexOrThrow("record_location"));
            tachometerFrom = c.getString(c.getColumnIndexOrThrow("record_tachometer_first"));
            tachometerTo = c.getString(c.getColumnIndexOrThrow("record_tachometer_second"));
            gpsFromLatitude = c.getDouble(c.getColumnIndexOrThrow("record_gps_from_latitude"));
            gpsFromLongitude = c.getDouble(c.getColumnIndexOrThrow("record_gps_from_longitude"));
            gpsToLatitude = c.getDouble(c.getColumnIndexOrThrow("record_gps_to_latitude"));
            gpsToLongitude = c.getDouble(c.getColumnIndexOrThrow("record_gps_to_longitude"));
            dateFrom = c.getString(c.getColumnIndexOrThrow("_date_from"));
            timeFrom = c.getString(c.getColumnIndexOrThrow("time_from"));
            wayPoints = c.getString(c.getColumnIndexOrThrow("travel_through"));
        }
    }

    /**
     * Opens the trip in RecordPopup with every extra its edit mode reads.
     */
    private void editRecord(RecordRow row) {
        Intent intent = new Intent(this, RecordPopup.class);
        intent.putExtra("dialogType", "Edit");
        intent.putExtra("id", row.id);
        intent.putExtra("date", row.date);
        intent.putExtra("dateFrom", row.dateFrom);
        intent.putExtra("time", row.time);
        intent.putExtra("time_from", row.timeFrom);
        // The start time is passed under both "time_from" and "timeFrom".
        intent.putExtra("timeFrom", row.timeFrom);
        intent.putExtra("type", row.type);
        intent.putExtra("travel_from", row.travelFrom);
        intent.putExtra("travel_to", row.travelTo);
        intent.putExtra("waypoint", row.wayPoints);
        intent.putExtra("note", row.note);
        intent.putExtra("distance", row.distance);
        intent.putExtra("consumption", row.consumption);
        intent.putExtra("car", row.car);
        intent.putExtra("location", row.location);
        intent.putExtra("tachometer_from", row.tachometerFrom);
        intent.putExtra("tachometer_to", row.tachometerTo);
        intent.putExtra("gps_from_latitude", row.gpsFromLatitude);
        intent.putExtra("gps_from_longitude", row.gpsFromLongitude);
        intent.putExtra("gps_to_latitude", row.gpsToLatitude);
        intent.putExtra("gps_to_longitude", row.gpsToLongitude);
        // Started for a result so that onActivityResult can rebuild the page and report the
        // change.
        startActivityForResult(intent, REQUEST_CODE_RECORD);
    }

    /**
     * item_record rows; the settings choose which parts of a trip are shown.
     */
    class RecordAdapter extends ArrayAdapter<RecordRow> {
        /**
         * Settings and units are read once per adapter; changeData builds a new adapter each time,
         * so a changed setting shows on the next page.
         */
        private final String showNote, useTypes, showUserId, showConsumption, showThrough,
                usePlaces, useTachometer, recordTime, quantityUnits, numberUnits, distanceUnits,
                priceUnits;

        RecordAdapter(Context context, List<RecordRow> rows) {
            super(context, R.layout.item_record, rows);
            dbManager.open();
            showNote = dbManager.getParameter("PARAMETER_SHOW_NOTE");
            useTypes = dbManager.getParameter("PARAMETER_USE_TYPES");
            showUserId = dbManager.getParameter("PARAMETER_SHOW_USER_ID");
            showConsumption = dbManager.getParameter("PARAMETER_SHOW_CONSUMPTION");
            showThrough = dbManager.getParameter("PARAMETER_SHOW_THROUGH");
            usePlaces = dbManager.getParameter("PARAMETER_USE_START_AND_END_PLACE");
            useTachometer = dbManager.getParameter("PARAMETER_USE_START_AND_END_TACHOMETER");
            recordTime = dbManager.getParameter("PARAMETER_RECORD_TIME");
            quantityUnits = dbManager.getActiveLocationQuantityUnits();
            numberUnits = dbManager.getActiveLocationNumberUnits();
            distanceUnits = dbManager.getActiveLocationDistanceUnits();
            priceUnits = dbManager.getActiveLocationPriceUnits();
            dbManager.close();
        }

        private void setText(View row, int id, String text, boolean visible) {
            MonthRecordsActivity.setText(row.findViewById(id), text, visible);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView != null ? convertView
                    : LayoutInflater.from(getContext()).inflate(R.layout.item_record, parent, false);
            RecordRow item = getItem(position);

            // Each bound row opens the database for its car, type and last fuel price.
            dbManager.open();
            String carName = dbManager.getCarName(item.car, item.location);
            DBColorAndImage carColors = dbManager.checkCarColorAndImage(item.car);
            TypeBgAndTextColor typeColors = dbManager.getTypeBgAndTextColor(item.type);
            String typeName = dbManager.getTypeName(item.type);
            // 0 means no known price, which hides the row's cost below.
            float lastPrice = dbManager.getLastFuelPrice(item.date, item.time, item.car);
            dbManager.close();

            setDate(row.findViewById(R.id.date), row.findViewById(R.id.day), item.date);
            setText(row, R.id.time, item.time, recordTime.equals("1"));
            setText(row, R.id.group, carName, true);
            setText(row, R.id.id, item.car, showUserId.equals("1"));

            tintCar(row.findViewById(R.id.car_value), carColors);

            TextView typeItem = row.findViewById(R.id.type_item);
            typeItem.setText(typeName);
            // The background falls back to transparent and the text to the default colour passed
            // in.
            typeItem.setBackgroundColor(ColorHelper.parseColor(typeColors.typeBgColor, Color.TRANSPARENT));
            typeItem.setTextColor(ColorHelper.parseColor(typeColors.typeTextColor, ContextCompat.getColor(getContext(), R.color.color01Default)));
            // The type shows only with types enabled and a name found for the row's type.
            row.findViewById(R.id.type_layout).setVisibility(useTypes.equals("1") && !noValue(typeName) ? View.VISIBLE : View.GONE);

            setText(row, R.id.travel_from, item.travelFrom, true);
            setText(row, R.id.travel_to, item.travelTo, true);
            row.findViewById(R.id.from_layout).setVisibility(usePlaces.equals("1") && !noValue(item.travelFrom) ? View.VISIBLE : View.GONE);
            row.findViewById(R.id.to_layout).setVisibility(usePlaces.equals("1") && !noValue(item.travelTo) ? View.VISIBLE : View.GONE);

            String wayPoints = wayPointsText(item.wayPoints);
            setText(row, R.id.way_point_text, wayPoints, true);
            row.findViewById(R.id.way_point_layout).setVisibility(showThrough.equals("1") && !wayPoints.isEmpty() ? View.VISIBLE : View.GONE);

            setText(row, R.id.note, item.note, true);
            row.findViewById(R.id.note_layout).setVisibility(showNote.equals("1") && !noValue(item.note) ? View.VISIBLE : View.GONE);

            setText(row, R.id.distance_value, nfValues.format(number(item.distance)), true);
            setText(row, R.id.distance_label, distanceUnits, true);
            // "from - to" appears only when both odometer readings exist, and only when start and
            // end odometer use is on.
            setText(row, R.id.difference, noValue(item.tachometerFrom) || noValue(item.tachometerTo) ? ""
                    : item.tachometerFrom + " - " + item.tachometerTo, useTachometer.equals("1"));

            // The consumption is per numberUnits of distance, e.g. 6.5 l / 100 km; over 250 km that
            // is 16.25 l, priced with the car's last refuelling before the trip.
            boolean consumption = showConsumption.equals("1") && !noValue(item.consumption) && !item.consumption.equals(".");
            row.findViewById(R.id.consumption_item_layout).setVisibility(consumption ? View.VISIBLE : View.GONE);
            row.findViewById(R.id.price_layout).setVisibility(consumption ? View.VISIBLE : View.GONE);
            row.findViewById(R.id.actual_price_layout).setVisibility(consumption && lastPrice != 0 ? View.VISIBLE : View.GONE);
            if (consumption) {
                // 7.2 per 100 over 50 km gives 3.6, and at a last price of 1.5 a cost of 5.40.
                double quantity = number(item.consumption) / number(numberUnits) * number(item.distance);
                setText(row, R.id.consumption_value, item.consumption, true);
                setText(row, R.id.consumption_label, quantityUnits, true);
                setText(row, R.id.after_consumption_label, numberUnits + " " + distanceUnits, true);
                setText(row, R.id.quantity_label, getString(R.string.fuel_quantity), true);
                setText(row, R.id.actual_consumption_value, nfValues.format(quantity), true);
                setText(row, R.id.actual_consumption_label, quantityUnits, true);
                setText(row, R.id.actual_price_value, nfMoney.format(quantity * lastPrice), true);
                setText(row, R.id.actual_price_label, priceUnits, true);
            }
            return row;
        }
    }

    /**
     * The stored JSON list of waypoints as one line, "A, B"; "" for none.
     */
    private static String wayPointsText(String json) {
        // Stored text with no value gives "" without parsing.
        if (noValue(json)) {
            return "";
        }
        Type type = new TypeToken<List<WayPointArray>>() {
        }.getType();
        List<WayPointArray> wayPoints = new Gson().fromJson(json, type);
        List<String> names = new ArrayList<>();
        // Gson returns null for a JSON null, which also ends as "".
        if (wayPoints != null) {
            for (WayPointArray wayPoint : wayPoints) {
                names.add(wayPoint.getWayPoint());
            }
        }
        return String.join(", ", names);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checked before the request code, so any result of 51 recreates the activity, which
        // applies a changed theme or language.
        if (resultCode == RESULT_CODE_RECREATE) {
            recreate();
        } else if (requestCode == REQUEST_CODE_RECORD && resultCode >= 11 && resultCode <= 14) {
            // Only the page is rebuilt; the spinners and their filters stay as they are.
            changeData(null);
            int message = resultCode == 11 ? R.string.added_toast : resultCode == 12 ? R.string.saved_record : R.string.deleted_record;
            Snackbar.make(findViewById(R.id.content_layout), message, Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mainOverview == this) {
            // After this, refreshCurrentList from other screens does nothing until a new overview
            // registers.
            mainOverview = null;
        }
    }
}
