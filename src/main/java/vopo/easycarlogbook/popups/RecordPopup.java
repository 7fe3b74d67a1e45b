package vopo.easycarlogbook.popups;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.location.Address;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.ImageViewCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.maltaisn.icondialog.IconHelper;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import vopo.easycarlogbook.CarsActivity;
import vopo.easycarlogbook.LocationActivity;
import vopo.easycarlogbook.MainOverview;
import vopo.easycarlogbook.R;
import vopo.easycarlogbook.TypesActivity;
import vopo.easycarlogbook.databases.DBManager;
import vopo.easycarlogbook.databases.DatabaseHelper;
import vopo.easycarlogbook.google.drive.DriveBackup;
import vopo.easycarlogbook.interfaces.DateFormats;
import vopo.easycarlogbook.items.DBColorAndImage;
import vopo.easycarlogbook.items.TypeBgAndTextColor;
import vopo.easycarlogbook.items.WayPointArray;
import vopo.easycarlogbook.location.MyLocationUsingHelper;
import vopo.easycarlogbook.location.MyLocationUsingLocationAPI;
import vopo.easycarlogbook.location.util.LocationHelper;
import vopo.easycarlogbook.utils.LocaleHelper;
import vopo.easycarlogbook.utils.ToastCustom;

/**
 * The activity is its own click, date, time and spinner listener: onClick routes by view id among
 * the save and delete buttons, onDateSet and onTimeSet route by dateBoolean and timeBoolean
 * between the main and the start ("from") fields, and onItemSelected routes by spinner id.
 */
public class RecordPopup extends AppCompatActivity implements View.OnClickListener,
        DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener,
        AdapterView.OnItemSelectedListener {
    /**
     * Result code the location activities send back when they have coordinates but no address;
     * onActivityResult then stores the coordinates and empties the matching place field.
     */
    public static final int RESULT_CODE_GPS_FAIL = 50;
    /**
     * Result code for a successful GPS result: onActivityResult copies the "address" extra into
     * the place field and the latitude and longitude into the matching pair of coordinate fields.
     */
    public static final int RESULT_CODE_GPS_OK = 51;
    /**
     * Request codes that tell onActivityResult whether a returned position belongs to the start
     * place or to the destination.
     */
    public static final int GPS_CODE_FROM = 55;
    public static final int GPS_CODE_TO = 56;
    /**
     * Drawable resource id resolved from the theme attribute DrawableSelectorItemList in onCreate;
     * the spinner adapters use it as the background of their drop-down rows.
     */
    int selectorItemList;
    /**
     * Color value resolved from ColorTextOnPrimary; it is the starting tint for the car and type
     * icons and the fallback whenever a stored icon color is empty or cannot be parsed.
     */
    int colorForIcon;
    /**
     * Color value resolved from ColorTextLabel, used for the text views that reloadWayPoints
     * creates for the waypoint row and the empty hint.
     */
    int colorText;
    /**
     * Enabled from creation, so a back press goes to doActionBeforeClosing instead of finishing
     * the activity directly; that method decides whether to ask before discarding input.
     */
    private final OnBackPressedCallback onBackPressedCallback = new
            OnBackPressedCallback(true) {
                @Override
                public void handleOnBackPressed() {
                    doActionBeforeClosing();
                }
            };
    /**
     * Request code for the storage permission asked for in the widget save path;
     * onRequestPermissionsResult matches it and then runs the pending local backup.
     */
    public static final int MY_PERMISSIONS_REQUEST_WRITE_STORAGE = 20;
    /**
     * Formats shared through DateFormats for the strings stored in the database; setCurrentDate,
     * setCurrentFromDate and setSavedDate cut the formatted day and time strings at fixed
     * character positions, so those positions must stay where these formats put them.
     */
    SimpleDateFormat sdfMonthForDB = DateFormats.yyyyMMForDB;
    SimpleDateFormat sdfDayForDB = DateFormats.yyyyMMddForDB;
    SimpleDateFormat sdfTimeForDB = DateFormats.timeHHmmForDB;
    /**
     * Refresh value handed to the location activities; each returned result adds its "refresh"
     * extra to it, and onActivityResult puts it back to 1000 once it passes 5000.
     */
    int gpsRefreshTime;
    /**
     * Coordinates as they stood once onCreate finished reading the intent; the Edit branch of
     * doActionBeforeClosing compares the live values with these to detect a changed GPS position.
     */
    double latitudeFromSaved;
    double longitudeFromSaved;
    double latitudeToSaved;
    double longitudeToSaved;
    /**
     * Live coordinates of the start and end place, where a 0.0 pair means no position. The GPS
     * panel is hidden only while all four are 0.0, and each end's buttons are shown only when both
     * its latitude and its longitude are non-zero.
     */
    double latitudeFrom;
    double longitudeFrom;
    double latitudeTo;
    double longitudeTo;
    /**
     * Flip on each GPS button press, so successive presses for one end alternate between
     * MyLocationUsingLocationAPI and MyLocationUsingHelper, beginning with
     * MyLocationUsingLocationAPI.
     */
    boolean gpsTypeFrom;
    boolean gpsTypeTo;
    /**
     * Row id parsed from the "id" extra in edit mode; the update and delete handlers pass it to
     * DBManager to address the edited record.
     */
    private long _id;
    /**
     * carUserId is the database id of the selected car, kept in step with carSpinner by
     * loadSpinnerData and onItemSelected; carName is the label used to select that car in the
     * spinner.
     */
    String carUserId;
    String carName;
    /**
     * Id and label of the selected trip type, set by loadTypesSpinnerData and then by the type
     * spinner's selection callback; the id is what gets stored with the record.
     */
    String typeUserId;
    String typeName;
    /**
     * locationUserId is the location the record belongs to and filters the car list, while
     * activeLocation is the app's active one; it is the start value and, in the add modes, the
     * reference for the unsaved-change check.
     */
    String locationUserId;
    String activeLocation;
    String locationName;
    /**
     * Record date and time strings in the database formats; the save handlers rebuild them from
     * dateHelper, dateFromHelper, timeHelper and timeFromHelper just before writing.
     */
    String date;
    String dateFrom;
    String time;
    String timeFrom;
    /**
     * Place texts as loaded in edit mode and as read back from the fields on save; in edit mode
     * doActionBeforeClosing compares the fields against these loaded values.
     */
    String travelFrom;
    String travelTo;
    /**
     * Odometer readings as text; the save handlers and the mileage watcher read them back from the
     * fields, and an empty value means no reading was given.
     */
    String carMileageFrom;
    String carMileageTo;
    /**
     * Stored mileage of the selected car, read in onItemSelected only while the tachometer
     * parameter is "1"; the save and delete handlers compare new readings with it before changing
     * the car's mileage.
     */
    String mileageInTheCar;
    /**
     * Value from checkCarConsumptionFromNumber that prefills the consumption field when a car is
     * chosen for a new record.
     */
    String carCapacity;
    /**
     * Whole-number part of mileageInTheCar, used to prefill the start reading; for example a
     * stored 12345.6 gives 12345.
     */
    int intCarMileageFrom;
    /**
     * Distance, consumption and note as loaded in edit mode and as read from the fields on save; a
     * distance or consumption of just "." is stored as "0".
     */
    String dist;
    String cons;
    String note;
    /**
     * Unit labels of the active location, shown as hints on the distance, quantity, number and
     * consumption labels.
     */
    String quantityUnits;
    String numberUnits;
    String distanceUnits;
    private DBManager dbManager;
    private EditText mileageFromEditText;
    private EditText mileageToEditText;
    private EditText distanceEditText;
    private EditText consumptionEditText;
    private ImageButton todayButton;
    private ImageButton todayFromButton;
    private ImageButton clearWayPointsButton;
    private Spinner carSpinner;
    private Spinner typesSpinner;
    private Spinner locationSpinner;
    private AutoCompleteTextView subjectEditText;
    private AutoCompleteTextView wayPointEditText;
    private AutoCompleteTextView travelFromEditText;
    private AutoCompleteTextView travelToEditText;
    private TextView travelFromGPSTextView;
    private TextView travelToGPSTextView;
    private LinearLayout travelGPSLayout;
    /**
     * Favourite lists for the selected car and location, reloaded on every car selection; they
     * feed both the autocomplete adapters of the four text fields and the pick dialogs opened by
     * the favourite buttons.
     */
    List<String> favoriteWayPointsArray;
    List<String> favoriteNotesArray;
    List<String> favoriteFromArray;
    List<String> favoriteToArray;
    private ImageButton removeWayPointButton;
    private LinearLayout wayPointItemsLayout;
    private Button dateButton;
    private Button timeButton;
    private Button dateFromButton;
    private Button timeFromButton;
    private ImageView carImageView;
    private ImageView typeImageView;
    private LinearLayout travelGPSFromButtonsLayout;
    private LinearLayout travelGPSToButtonsLayout;
    private RelativeLayout consumptionLayout;
    /**
     * dialogType is "Add", "AddWidget" or, for an existing record, another value; several checks
     * use contains("Add") so that both add modes match. carToCompare holds the car id from the
     * intent that loadSpinnerData tries to preselect.
     */
    String dialogType, carToCompare;
    /**
     * JSON form of wayPointArray, as saved with the record; an empty string means no waypoints.
     */
    String wayPointStringFromArray;
    /**
     * Snapshots taken at the end of onCreate; doActionBeforeClosing compares the current values
     * with them to decide whether to ask before closing.
     */
    String savedTime, savedTimeFrom;
    String savedWayPointStringFromArray;
    String savedTravelType;
    String savedDist, savedCarMileageFrom, savedCarMileageTo;
    String savedCarUserId;
    String savedDate, savedDateFrom;
    /**
     * Date and time captured by findTodayDate and findTodayFromDate at minute precision; the today
     * buttons hide while the chosen values equal these.
     */
    String dateToCompare, dateFromToCompare;
    String timeToCompare, timeFromToCompare;
    /**
     * The picked values as Date objects; they are the source from which the string fields are
     * derived on save and in the car selection callback.
     */
    private Date dateHelper, timeHelper, dateFromHelper, timeFromHelper;
    /**
     * Picker start values; month and monthFrom are zero-based like Calendar months, so a stored
     * month "03" is kept as 2.
     */
    private int year, month, day, hour, minute;
    private int yearFrom, monthFrom, dayFrom, hourFrom, minuteFrom;
    /**
     * Shared icon loader; its load callback sets the car icon once the icon data is available.
     */
    IconHelper iconHelper;
    /**
     * Drive backup helper whose saveSilently runs after a widget save when the Drive auto backup
     * parameter is "1".
     */
    DriveBackup backup;
    /**
     * Display switches read from DBManager parameters; the code compares them with "1" to show a
     * section, so any other value hides it.
     */
    String checkTime;
    String checkTimeFrom;
    String checkFromTo;
    String checkWaypoint;
    String checkNote;
    String checkTripTypes;
    String checkTachometer;
    String checkFavoritePlaces;
    String checkWidgetGroup;
    String checkConsumption;
    /**
     * Address completeness setting passed to the location activities and used by the search
     * buttons: "0" gives the fullest text, "2" the shortest.
     */
    String checkAddressCompleteness;
    /**
     * Theme switch: "2" follows the system night mode, "0" is light and any other value is dark;
     * onCreate and every picker listener apply this same rule.
     */
    String checkStyle;
    /**
     * Set once the user touches a place field; from then on date and time changes no longer
     * overwrite the start place with the value looked up in the database.
     */
    boolean bPlaceEdited;
    /**
     * Waypoints in the order they were added; saveWayPointArray turns it into
     * wayPointStringFromArray and reloadWayPoints draws it.
     */
    private ArrayList<WayPointArray> wayPointArray;
    private LocationHelper locationHelper;
    /**
     * Locale date format used for the text of the date buttons, while the database strings use the
     * DateFormats patterns.
     */
    DateFormat dateFormat;
    /**
     * Target of the local backup from API 30 on, parsed from the PARAMETER_URI_BACKUP value; it is
     * null when that value is empty.
     */
    Uri backupUri;
    String backupUriString;
    /**
     * localBackup writes through backupUri only when savedBackupFileName, read from shared
     * preferences, equals backupFileName.
     */
    String backupFileName, savedBackupFileName;

    /**
     * Wraps the base context with LocaleHelper.onAttach, so resources resolve in the app's chosen
     * language before onCreate loads any layout or string.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    // ----------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Callback on back pressed
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);

        // The database opens here and stays open until the end of onCreate; loadSpinnerData and
        // loadLocationsSpinnerData use it without opening it themselves.
        backup = new DriveBackup(this, false);
        dbManager = new DBManager(this);
        dbManager.open();
        // Set Style if set by user (or the style of the application in other case)
        checkStyle = dbManager.getParameter("PARAMETER_SHOW_DARK_THEME");
        // The theme is chosen from a database parameter and has to be set before setContentView,
        // which is why the database opens first; requestWindowFeature likewise has to come before
        // the content view is set.
        if (checkStyle.equals("2")) {
            int nightModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (nightModeFlags) {
                case Configuration.UI_MODE_NIGHT_YES:
                    setTheme(R.style.DarkCustomDialog);
                    break;

                case Configuration.UI_MODE_NIGHT_NO:
                    setTheme(R.style.LightCustomDialog);
                    break;

                case Configuration.UI_MODE_NIGHT_UNDEFINED:
                default:
                    setTheme(R.style.LightCustomDialog);
                    break;
            }
        } else {
            if (checkStyle.equals("0"))
                setTheme(R.style.LightCustomDialog);
            else
                setTheme(R.style.DarkCustomDialog);
        }
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.popup_record);

        // These attributes are resolved after setTheme, so the values come from the dialog theme
        // just chosen rather than from the one the activity started with.
        TypedValue selectorNew = new TypedValue();
        TypedValue colorNew = new TypedValue();
        TypedValue textColorNew = new TypedValue();
        Resources.Theme theme = this.getTheme();
        theme.resolveAttribute(R.attr.DrawableSelectorItemList, selectorNew, true);
        theme.resolveAttribute(R.attr.ColorTextOnPrimary, colorNew, true);
        theme.resolveAttribute(R.attr.ColorTextLabel, textColorNew, true);
        selectorItemList = selectorNew.resourceId;
        colorForIcon = colorNew.data;
        colorText = textColorNew.data;

        // Touches outside the window do not dismiss it, so leaving goes through the buttons or the
        // back handling, where the unsaved-change check runs.
        setFinishOnTouchOutside(false);

        // Get date format in current locale
        dateFormat = android.text.format.DateFormat.getDateFormat(this);
        // Icon dialog for displaying icons
        iconHelper = IconHelper.getInstance(this);
        // Find record time display parameter
        checkTime = dbManager.getParameter("PARAMETER_RECORD_TIME");
        // Find record time (until) display parameter
        checkTimeFrom = dbManager.getParameter("PARAMETER_USE_START_AND_END_DATE_AND_TIME");
        // Find from or from&to parameter
        checkFromTo = dbManager.getParameter("PARAMETER_USE_START_AND_END_PLACE");
        // Find way point display parameter
        checkWaypoint = dbManager.getParameter("PARAMETER_SHOW_THROUGH");
        // Find note display parameter
        checkNote = dbManager.getParameter("PARAMETER_SHOW_NOTE");
        // Find type display parameter
        checkTripTypes = dbManager.getParameter("PARAMETER_USE_TYPES");
        // Find tachometer display parameter
        checkTachometer = dbManager.getParameter("PARAMETER_USE_START_AND_END_TACHOMETER");
        // Find use of favorite places and permission for gps
        checkFavoritePlaces = dbManager.getParameter("PARAMETER_USE_FREQUENT_PLACES_AND_GPS");
        // Find widget group display parameter
        checkWidgetGroup = dbManager.getParameter("PARAMETER_SHOW_CAR_GROUP_IN_WIDGET");
        // Find consumption display parameter
        checkConsumption = dbManager.getParameter("PARAMETER_SHOW_CONSUMPTION");
        // Find address completeness parameter
        checkAddressCompleteness = dbManager.getParameter("PARAMETER_GET_ADDRESS_FROM_GPS");
        // Initialize values
        gpsTypeFrom = true;
        // Start state: both GPS buttons begin with MyLocationUsingLocationAPI, the refresh value
        // starts at 1000, no coordinates are stored, the pickers target the main fields and no
        // place has been touched yet.
        gpsTypeTo = true;
        gpsRefreshTime = 1000;
        latitudeFrom = 0.0;
        longitudeFrom = 0.0;
        latitudeTo = 0.0;
        longitudeTo = 0.0;
        dateBoolean = true;
        timeBoolean = true;
        bPlaceEdited = false;
        // Reverse geocoder for the address search buttons; those handlers also create a fresh one
        // on each press.
        locationHelper = new LocationHelper(this);

        // Find active location
        activeLocation = dbManager.getActiveLocation();
        // Find quantity units for the active location
        quantityUnits = dbManager.getActiveLocationQuantityUnits();
        // Find number units for the active location
        numberUnits = dbManager.getActiveLocationNumberUnits();
        // Find distance units for the active location
        distanceUnits = dbManager.getActiveLocationDistanceUnits();
        // Get some essential views needed for the searchings
        TextView title = findViewById(R.id.record_title);
        LinearLayout typesLayout = findViewById(R.id.types_layout);
        typesSpinner = findViewById(R.id.spinner_types);
        LinearLayout locationsLayout = findViewById(R.id.locations_layout);
        locationSpinner = findViewById(R.id.spinner_locations);
        LinearLayout dateTimeOnlyLayout = findViewById(R.id.date_time_only_layout);
        LinearLayout dateTimeBothLayout = findViewById(R.id.date_time_both_layout);
        dateFromButton = findViewById(R.id.date_from_button);
        timeFromButton = findViewById(R.id.time_from_button);
        todayFromButton = findViewById(R.id.today_from_button);
        LinearLayout travelFromLayout = findViewById(R.id.from_layout);
        ImageButton favoriteFromButton = findViewById(R.id.favorite_from_button);
        ImageButton gpsFromButton = findViewById(R.id.gps_from_button);
        ImageButton cancelFromButton = findViewById(R.id.gps_from_cancel_button);
        ImageButton mapFromButton = findViewById(R.id.gps_from_map_button);
        ImageButton getFromButton = findViewById(R.id.gps_from_search_button);
        travelFromEditText = findViewById(R.id.from);
        travelFromGPSTextView = findViewById(R.id.gps_from);
        ImageButton favoriteToButton = findViewById(R.id.favorite_to_button);
        ImageButton gpsToButton = findViewById(R.id.gps_to_button);
        ImageButton cancelToButton = findViewById(R.id.gps_to_cancel_button);
        ImageButton mapToButton = findViewById(R.id.gps_to_map_button);
        ImageButton getToButton = findViewById(R.id.gps_to_search_button);
        travelToEditText = findViewById(R.id.to);
        travelToGPSTextView = findViewById(R.id.gps_to);
        travelGPSLayout = findViewById(R.id.gps_layout);
        travelGPSFromButtonsLayout = findViewById(R.id.gps_buttons_from);
        travelGPSToButtonsLayout = findViewById(R.id.gps_buttons_to);
        RelativeLayout wayPointLayout = findViewById(R.id.waypoint_layout);
        wayPointEditText = findViewById(R.id.waypoint_edittext);
        ImageButton favoriteWayposButtonUnder = findViewById(R.id.favorite_way_point_button_under);
        ImageButton favoriteWayposButton = findViewById(R.id.favorite_way_point_button);
        ImageButton addWaypointButton = findViewById(R.id.add_way_point_button);
        clearWayPointsButton = findViewById(R.id.clear_button);
        removeWayPointButton = findViewById(R.id.remove_button);
        wayPointItemsLayout = findViewById(R.id.way_point_items_layout);
        RelativeLayout noteLayout = findViewById(R.id.note_layout);
        subjectEditText = findViewById(R.id.subject_edittext);
        ImageButton favoriteNoteUnder = findViewById(R.id.favorite_note_button);
        distanceEditText = findViewById(R.id.distance_edittext);
        consumptionEditText = findViewById(R.id.consumption_edittext);
        LinearLayout tachometerLayout = findViewById(R.id.tachometer_layout);
        mileageFromEditText = findViewById(R.id.mileage_from_edittext);
        mileageToEditText = findViewById(R.id.mileage_to_edittext);
        carSpinner = findViewById(R.id.cars_spinner);
        LinearLayout buttonsLayout = findViewById(R.id.buttons);
        Button deleteButton = findViewById(R.id.btn_delete);
        Button updateButton = findViewById(R.id.btn_update);
        Button addButton = findViewById(R.id.btn_add);
        Button addWidgetButton = findViewById(R.id.add_record);
        carImageView = findViewById(R.id.car_image);
        typeImageView = findViewById(R.id.type_image);
        consumptionLayout = findViewById(R.id.consumption_layout);
        TextView distanceLabel = findViewById(R.id.distance_label);
        TextView quantityLabel = findViewById(R.id.quant_label);
        TextView numberLabel = findViewById(R.id.number_label);
        TextView consumptionLabel = findViewById(R.id.consumption_label);

        // Locations group record has assigned the active location
        locationUserId = activeLocation;

        // Create three different date view
        if (checkTime.equals("1")) {
            // Find whether the user wants to have an extra "until" for date & time
            if (checkTimeFrom.equals("1")) {
                // With start and end date and time on, the main date, time and today buttons are
                // the ones in the two-row layout, next to the start buttons found above.
                dateTimeOnlyLayout.setVisibility(View.GONE);
                dateTimeBothLayout.setVisibility(View.VISIBLE);
                dateButton = findViewById(R.id.date_button);
                timeButton = findViewById(R.id.time_button);
                todayButton = findViewById(R.id.today_button);
            } else {
                // With only one date shown, the main buttons come from the single-row layout, and
                // the start buttons found above stay in the hidden two-row layout.
                dateTimeOnlyLayout.setVisibility(View.VISIBLE);
                dateTimeBothLayout.setVisibility(View.GONE);
                dateButton = findViewById(R.id.date_only_button);
                timeButton = findViewById(R.id.time_only_button);
                todayButton = findViewById(R.id.today_only_button);
            }
            timeButton.setVisibility(View.VISIBLE);
        } else {
            // With times off, the single-row layout is used and its time button is hidden.
            dateTimeOnlyLayout.setVisibility(View.VISIBLE);
            dateTimeBothLayout.setVisibility(View.GONE);
            dateButton = findViewById(R.id.date_only_button);
            timeButton = findViewById(R.id.time_only_button);
            todayButton = findViewById(R.id.today_only_button);
            timeButton.setVisibility(View.GONE);
            // Cleared here but set again by setCurrentDate, setTodayDate or the edit branch below,
            // depending on the mode; the save handlers only format it while checkTime is "1".
            timeHelper = null;
        }

        // Hints for distance and quantity
        distanceLabel.setHint(distanceUnits);
        quantityLabel.setHint(quantityUnits);
        // Hint for capacity
        numberLabel.setHint(numberUnits);
        // Hint for consumption value
        consumptionLabel.setHint(distanceUnits);

        // Create Consumption layout
        if (checkConsumption.equals("1")) {
            // With consumption shown, the keyboard's next action moves from distance to
            // consumption; otherwise the distance field ends input with Done.
            consumptionLayout.setVisibility(View.VISIBLE);
            // relayout distance next focus
            distanceEditText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            distanceEditText.setNextFocusDownId(R.id.consumption_edittext);
        } else {
            consumptionLayout.setVisibility(View.GONE);
            // relayout distance next focus
            distanceEditText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }

        Intent intent = getIntent();
        // The "dialogType" extra must be present: it is dereferenced at once, and
        // doActionBeforeClosing and several handlers read it later.
        dialogType = intent.getStringExtra("dialogType");
        date = intent.getStringExtra("date");
        // Both dates start from the same "date" extra; the edit branch may replace dateFrom with a
        // "dateFrom" extra.
        dateFrom = intent.getStringExtra("date");
        // In Add mode the "date" extra is a month string for sdfMonthForDB that setCurrentDate
        // combines with today's day of month; group and location come from the intent and the
        // location row stays hidden.
        if (dialogType.equals("Add")) {
            title.setText(R.string.add_record);

            addWidgetButton.setVisibility(View.VISIBLE);
            buttonsLayout.setVisibility(View.GONE);

            deleteButton.setVisibility(View.GONE);
            updateButton.setVisibility(View.GONE);
            addButton.setVisibility(View.GONE);
            locationsLayout.setVisibility(View.GONE);

            addWidgetButton.setOnClickListener(this);

            carToCompare = intent.getStringExtra("group");
            locationUserId = intent.getStringExtra("location");

            wayPointStringFromArray = "";

            // Set the date to the chosen one
            setCurrentDate(date);
            // Set the from date
            setCurrentFromDate(dateFrom);
        } else {
            // The widget mode starts from the current date and time and shows the location spinner
            // only when the widget group parameter is "1".
            if (dialogType.equals("AddWidget")) {
                title.setText(R.string.add_record);

                addWidgetButton.setVisibility(View.VISIBLE);
                buttonsLayout.setVisibility(View.GONE);

                deleteButton.setVisibility(View.GONE);
                updateButton.setVisibility(View.GONE);
                addButton.setVisibility(View.GONE);
                if (checkWidgetGroup.equals("1"))
                    locationsLayout.setVisibility(View.VISIBLE);
                else
                    locationsLayout.setVisibility(View.GONE);

                addWidgetButton.setOnClickListener(this);

                // Set the date to the today's one
                setTodayDate();
                // Set the from date
                setTodayFromDate();
            } else {
                // Any other mode edits an existing record: the fields are filled from intent
                // extras, and the delete, update and add-as-copy buttons are shown instead of the
                // single add button.
                title.setText(R.string.modify_record);

                addWidgetButton.setVisibility(View.GONE);
                buttonsLayout.setVisibility(View.VISIBLE);

                deleteButton.setVisibility(View.VISIBLE);
                updateButton.setVisibility(View.VISIBLE);
                addButton.setVisibility(View.VISIBLE);
                locationsLayout.setVisibility(View.GONE);

                String id = intent.getStringExtra("id");
                typeUserId = intent.getStringExtra("type");
                time = intent.getStringExtra("time");
                timeFrom = intent.getStringExtra("time_from");
                travelFrom = intent.getStringExtra("travel_from");
                travelTo = intent.getStringExtra("travel_to");
                wayPointStringFromArray = intent.getStringExtra("waypoint");
                note = intent.getStringExtra("note");
                dist = intent.getStringExtra("distance");
                cons = intent.getStringExtra("consumption");
                carToCompare = intent.getStringExtra("car");
                locationUserId = intent.getStringExtra("location");
                carMileageFrom = intent.getStringExtra("tachometer_from");
                carMileageTo = intent.getStringExtra("tachometer_to");
                latitudeFrom = intent.getDoubleExtra("gps_from_latitude", 0.0);
                longitudeFrom = intent.getDoubleExtra("gps_from_longitude", 0.0);
                latitudeTo = intent.getDoubleExtra("gps_to_latitude", 0.0);
                longitudeTo = intent.getDoubleExtra("gps_to_longitude", 0.0);
                // A non-empty "dateFrom" extra replaces the start date, and a missing start time
                // falls back to the "time" extra, so a record stored without its own start time
                // opens with start and end time equal.
                String dateFromIntent = intent.getStringExtra("dateFrom");
                if (dateFromIntent != null && !dateFromIntent.isEmpty())
                    dateFrom = dateFromIntent;
                String timeFromIntent = intent.getStringExtra("timeFrom");
                if (timeFromIntent != null && !timeFromIntent.isEmpty())
                    timeFrom = timeFromIntent;
                else
                    timeFrom = intent.getStringExtra("time");

                // The "id" extra has to be a decimal number string, since Long.parseLong throws
                // NumberFormatException otherwise.
                _id = Long.parseLong(id);

                // The helpers start at the current moment, so a stored string that cannot be
                // parsed leaves the field showing now rather than nothing.
                Calendar cal = Calendar.getInstance();
                Calendar calFrom = Calendar.getInstance();

                dateHelper = cal.getTime();
                dateFromHelper = calFrom.getTime();
                timeHelper = cal.getTime();
                timeFromHelper = calFrom.getTime();

                // If parsing date fails, the lines after it are skipped too, so both dateHelper
                // and dateFromHelper keep the current moment.
                try {
                    // Parse the dates of the record
                    dateHelper = sdfDayForDB.parse(date);
                    cal.setTime(sdfDayForDB.parse(date));
                    dateFromHelper = sdfDayForDB.parse(dateFrom);
                    calFrom.setTime(sdfDayForDB.parse(dateFrom));
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // get the day in current locale
                String dayTo = cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());
                // get the date in current locale
                String fullDayTo = dateFormat.format(dateHelper);
                // get the day in current locale
                String dayFrom = calFrom.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());
                // get the date in current locale
                String fullDayFrom = dateFormat.format(dateFromHelper);

                // The buttons show the locale form of the dates while date and dateFrom keep the
                // database form.
                dateButton.setText(fullDayTo);
                dateFromButton.setText(fullDayFrom);

                // An empty or missing time shows the current time from the helper set above, and a
                // time that fails to parse also keeps that value.
                if (time != null && !time.isEmpty()) {
                    try {
                        // Parse the time of the record
                        timeHelper = sdfTimeForDB.parse(time);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    timeButton.setText(sdfTimeForDB.format(timeHelper));
                } else {
                    timeHelper = cal.getTime();
                    timeButton.setText(sdfTimeForDB.format(timeHelper));
                }
                if (timeFrom != null && !timeFrom.isEmpty()) {
                    try {
                        // Parse the time of the record
                        timeFromHelper = sdfTimeForDB.parse(timeFrom);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    timeFromButton.setText(sdfTimeForDB.format(timeFromHelper));
                } else {
                    timeFromHelper = calFrom.getTime();
                    timeFromButton.setText(sdfTimeForDB.format(timeFromHelper));
                }

                // Places are written only when present, so an absent extra leaves the field blank.
                if (travelFrom != null && !travelFrom.isEmpty()) {
                    travelFromEditText.setText(travelFrom);
                }
                if (travelTo != null && !travelTo.isEmpty()) {
                    travelToEditText.setText(travelTo);
                }

                // Note, distance, consumption and readings are copied as they came; the sections
                // hidden further down clear their own fields again.
                subjectEditText.setText(note);

                distanceEditText.setText(dist);
                consumptionEditText.setText(cons);

                mileageFromEditText.setText(carMileageFrom);
                mileageToEditText.setText(carMileageTo);

                // These three listeners exist only in edit mode; the single add button's listener
                // belongs to the two add modes.
                deleteButton.setOnClickListener(this);
                updateButton.setOnClickListener(this);
                addButton.setOnClickListener(this);

                // Store dates
                setSavedDate();
            }
        }

        // Taken after every mode has set its coordinates, so for new records the saved values are
        // all 0.0 and for edits they are the stored position.
        latitudeFromSaved = latitudeFrom;
        longitudeFromSaved = longitudeFrom;
        latitudeToSaved = latitudeTo;
        longitudeToSaved = longitudeTo;

        // Cursor in distance
        distanceEditText.requestFocus();

        // Create Waypoint layout
        if (checkWaypoint.equals("1")) {
            // loadWayPointArray here parses whatever string the mode supplied, and the list is
            // built again after the spinners load further down. Focus requests run for distance,
            // waypoint, note and destination in that order, each only when its section is shown,
            // so the last shown one keeps the focus.
            wayPointLayout.setVisibility(View.VISIBLE);
            wayPointItemsLayout.setVisibility(View.VISIBLE);
            wayPointEditText.setHorizontallyScrolling(false);
            wayPointEditText.setMaxLines(7);
            wayPointEditText.requestFocus();
            // fill up the array
            loadWayPointArray();
        } else {
            // With waypoints hidden only the input field is emptied; wayPointStringFromArray keeps
            // the value the mode set.
            wayPointLayout.setVisibility(View.GONE);
            wayPointItemsLayout.setVisibility(View.GONE);
            wayPointEditText.setText(null);
        }

        // Create Note layout
        if (checkNote.equals("1")) {
            noteLayout.setVisibility(View.VISIBLE);
            subjectEditText.setHorizontallyScrolling(false);
            subjectEditText.setMaxLines(7);
            subjectEditText.requestFocus();
        } else {
            // A hidden note field is emptied, so saving stores an empty note.
            noteLayout.setVisibility(View.GONE);
            subjectEditText.setText(null);
        }

        // Create Types layout
        if (checkTripTypes.equals("1")) {
            // Categories layout will be displayed
            typesLayout.setVisibility(View.VISIBLE);
        } else {
            // No categories layout will be displayed
            typesLayout.setVisibility(View.GONE);
        }

        // Create Tachometer layout
        if (checkTachometer.equals("1")) {
            tachometerLayout.setVisibility(View.VISIBLE);
        } else {
            // With the tachometer hidden both readings are emptied, so the save handlers skip the
            // distance check and leave the car's stored mileage alone.
            tachometerLayout.setVisibility(View.GONE);
            mileageFromEditText.setText("");
            mileageToEditText.setText("");
        }

        // Create from or from&to layout
        if (checkFromTo.equals("1")) {
            // Start and end places wrap over up to ten lines, and the destination's next-focus
            // target skips to the first section that is actually shown after it.
            travelFromLayout.setVisibility(View.VISIBLE);
            travelFromEditText.setHorizontallyScrolling(false);
            travelFromEditText.setMaxLines(10);
            travelToEditText.setHorizontallyScrolling(false);
            travelToEditText.setMaxLines(10);
            travelToEditText.requestFocus();
            if (checkWaypoint.equals("1"))
                travelToEditText.setNextFocusDownId(R.id.waypoint_edittext);
            else if (checkNote.equals("1"))
                travelToEditText.setNextFocusDownId(R.id.subject_edittext);
            else
                travelToEditText.setNextFocusDownId(R.id.distance_edittext);

            // With favourite places and GPS on, the favourite and GPS buttons appear and the place
            // fields take the "down" background variants, picked by the same theme rule as in
            // onCreate.
            if (checkFavoritePlaces.equals("1")) {
                favoriteFromButton.setVisibility(View.VISIBLE);
                gpsFromButton.setVisibility(View.VISIBLE);
                favoriteToButton.setVisibility(View.VISIBLE);
                gpsToButton.setVisibility(View.VISIBLE);

                switch (checkStyle) {
                    case "2":
                        //Set style of the edit text according to the phone style
                        int nightModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                        switch (nightModeFlags) {
                            case Configuration.UI_MODE_NIGHT_YES:
                                travelFromEditText.setBackgroundResource(R.drawable.selector_edittext_down_dark);
                                travelToEditText.setBackgroundResource(R.drawable.selector_edittext_down_dark);
                                break;

                            case Configuration.UI_MODE_NIGHT_NO:
                                travelFromEditText.setBackgroundResource(R.drawable.selector_edittext_down);
                                travelToEditText.setBackgroundResource(R.drawable.selector_edittext_down);
                                break;

                            case Configuration.UI_MODE_NIGHT_UNDEFINED:
                            default:
                                travelFromEditText.setBackgroundResource(R.drawable.selector_edittext_down);
                                travelToEditText.setBackgroundResource(R.drawable.selector_edittext_down);
                                break;
                        }
                        break;

                    case "0":
                        //Set style of the edit text - Light version
                        travelFromEditText.setBackgroundResource(R.drawable.selector_edittext_down);
                        travelToEditText.setBackgroundResource(R.drawable.selector_edittext_down);
                        break;

                    default:
                        //Set style of the edit text - Dark version
                        travelFromEditText.setBackgroundResource(R.drawable.selector_edittext_down_dark);
                        travelToEditText.setBackgroundResource(R.drawable.selector_edittext_down_dark);
                }
                // Initial GPS panel: hidden while no coordinate is stored; otherwise each end
                // shows its coordinates and buttons only if both its values are non-zero, so an
                // end with latitude 0.0 and longitude 12.5 keeps its buttons hidden.
                if (latitudeFrom == 0.0 && longitudeFrom == 0.0 && latitudeTo == 0.0 && longitudeTo == 0.0) {
                    travelGPSLayout.setVisibility(View.GONE);
                } else {
                    travelGPSLayout.setVisibility(View.VISIBLE);
                    if (latitudeFrom != 0.0 && longitudeFrom != 0.0) {
                        travelFromGPSTextView.setText(latitudeFrom + "\n" + longitudeFrom);
                        travelGPSFromButtonsLayout.setVisibility(View.VISIBLE);
                    } else {
                        travelGPSFromButtonsLayout.setVisibility(View.GONE);
                    }
                    if (latitudeTo != 0.0 && longitudeTo != 0.0) {
                        travelToGPSTextView.setText(latitudeTo + "\n" + longitudeTo);
                        travelGPSToButtonsLayout.setVisibility(View.VISIBLE);
                    } else {
                        travelGPSToButtonsLayout.setVisibility(View.GONE);
                    }
                }
            } else {
                // Without favourites and GPS the four buttons are hidden and the place fields use
                // the plain background variants.
                favoriteFromButton.setVisibility(View.GONE);
                gpsFromButton.setVisibility(View.GONE);
                favoriteToButton.setVisibility(View.GONE);
                gpsToButton.setVisibility(View.GONE);

                switch (checkStyle) {
                    case "2":
                        //Set style of the edit text according to the phone style
                        int nightModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                        switch (nightModeFlags) {
                            case Configuration.UI_MODE_NIGHT_YES:
                                travelFromEditText.setBackgroundResource(R.drawable.selector_edittext_dark);
                                travelToEditText.setBackgroundResource(R.drawable.selector_edittext_dark);
                                break;

                            case Configuration.UI_MODE_NIGHT_NO:
                                travelFromEditText.setBackgroundResource(R.drawable.selector_edittext);
                                travelToEditText.setBackgroundResource(R.drawable.selector_edittext);
                                break;

                            case Configuration.UI_MODE_NIGHT_UNDEFINED:
                            default:
                                travelFromEditText.setBackgroundResource(R.drawable.selector_edittext);
                                travelToEditText.setBackgroundResource(R.drawable.selector_edittext);
                                break;
                        }
                        break;

                    case "0":
                        //Set style of the edit text - Light version
                        travelFromEditText.setBackgroundResource(R.drawable.selector_edittext);
                        travelToEditText.setBackgroundResource(R.drawable.selector_edittext);
                        break;

                    default:
                        //Set style of the edit text - Dark version
                        travelFromEditText.setBackgroundResource(R.drawable.selector_edittext_dark);
                        travelToEditText.setBackgroundResource(R.drawable.selector_edittext_dark);
                }
            }
        } else {
            // Places hidden: both fields are emptied so saving stores empty places.
            travelFromLayout.setVisibility(View.GONE);
            travelFromEditText.setText(null);
            travelToEditText.setText(null);
        }

        // listeners on locations, car and types spinners
        locationSpinner.setOnItemSelectedListener(this);
        carSpinner.setOnItemSelectedListener(this);
        typesSpinner.setOnItemSelectedListener(this);

        // Loading spinners data in the correspective adapters
        loadSpinnerData();
        loadLocationsSpinnerData();
        loadTypesSpinnerData();

        /*
         * Find the current date and time
         * to compare with them for the today button
         */
        findTodayDate();
        // The comparison values are taken once here and refreshed only by the today buttons, so a
        // dialog left open past the minute shows the today button again.
        findTodayFromDate();
        // Set the two buttons for selecting date and time
        setDateButtonListener();
        setTimeButtonListener();
        // Set the visibility of today button
        showingOfTodayButton();
        // Set the visibility of today button
        showingOfTodayFromButton();

        /*
         * Store values in order to check before closing the dialog whether those ones
         * have been changed
         */
        savedCarUserId = carUserId;
        // These snapshots come after the spinner and date setup, because loadSpinnerData and
        // loadTypesSpinnerData fill carUserId and typeUserId and the date setup fills the date and
        // time strings.
        savedDate = date;
        savedDateFrom = dateFrom;
        savedTime = time;
        savedTimeFrom = timeFrom;
        savedTravelType = typeUserId;
        // A failed save overwrites dist and the mileages, so the edit check keeps these copies.
        savedDist = dist;
        savedCarMileageFrom = carMileageFrom;
        savedCarMileageTo = carMileageTo;

        // Array list for the waypoints icon windows
        wayPointArray = new ArrayList<>();
        if (wayPointStringFromArray != null && !wayPointStringFromArray.isEmpty()) {
            // fill up the array
            loadWayPointArray();
        } else {
            wayPointStringFromArray = "";
        }
        // Compared with the live string on close; clearing sets "" while a list emptied by
        // removals serializes to "[]", so those two empty forms count as different.
        savedWayPointStringFromArray = wayPointStringFromArray;

        // Detect when the place is edited
        travelFromEditText.setOnTouchListener(new AutoCompleteTextView.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the field handle the touch as usual; the flag then stays
                // set for the rest of the dialog.
                bPlaceEdited = true;
                return false;
            }
        });
        travelToEditText.setOnTouchListener(new AutoCompleteTextView.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                bPlaceEdited = true;
                return false;
            }
        });

        // Enter a waypoint in the array and its own layout
        addWaypointButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Blank input is ignored; otherwise the text is appended as a new waypoint, the
                // JSON string refreshed, the row redrawn and the input emptied.
                String waypointFieldStr = wayPointEditText.getText().toString();
                if (!waypointFieldStr.isEmpty()) {
                    wayPointArray.add(new WayPointArray(waypointFieldStr));
                    // convert array in a string
                    saveWayPointArray();
                    // Reload waypoints for the records
                    reloadWayPoints();
                    // To reset already saved data
                    wayPointEditText.getText().clear();
                }
            }
        });

        //When click on favoriteNotes button, open an alert dialog with a list of favoriteNotes
        favoriteNoteUnder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pick dialog lists favoriteNotesArray, which the car selection fills; each
                // row's text color is resolved from ColorText at the time the row is drawn.
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(RecordPopup.this, R.layout.item_record_alertview, favoriteNotesArray) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        // Get the current item from ListView
                        View view = super.getView(position, convertView, parent);
                        TextView textView = view.findViewById(android.R.id.text1);
                        TypedValue textColorNew = new TypedValue();
                        Resources.Theme themeTable = getTheme();
                        themeTable.resolveAttribute(R.attr.ColorText, textColorNew, true);
                        textView.setTextColor(textColorNew.data);
                        return view;
                    }
                };

                // Item click action
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(RecordPopup.this);
                alertDialog.setAdapter(dataAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Picking an entry replaces the note text and closes the autocomplete list
                        // that setText may have opened.
                        dialog.dismiss();
                        String strName = dataAdapter.getItem(which);
                        subjectEditText.setText(strName);
                        subjectEditText.dismissDropDown();
                    }
                });
                AlertDialog alert = alertDialog.create();
                alert.setTitle(getResources().getText(R.string.favorite_note));
                alert.show();
            }
        });

        //When click on favoriteFrom button, open an alert dialog with a list of favoriteFrom
        favoriteFromButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing a favourite start place also drops the stored start coordinates and
                // hides their buttons; the whole GPS panel hides when the destination has no
                // coordinates either.
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(RecordPopup.this, R.layout.item_record_alertview, favoriteFromArray) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        // Get the current item from ListView
                        View view = super.getView(position, convertView, parent);
                        TextView textView = view.findViewById(android.R.id.text1);
                        TypedValue textColorNew = new TypedValue();
                        Resources.Theme themeTable = getTheme();
                        themeTable.resolveAttribute(R.attr.ColorText, textColorNew, true);
                        textView.setTextColor(textColorNew.data);
                        return view;
                    }
                };

                // Item click action
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(RecordPopup.this);
                alertDialog.setAdapter(dataAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        String strName = dataAdapter.getItem(which);
                        travelFromEditText.setText(strName);
                        latitudeFrom = 0.0;
                        longitudeFrom = 0.0;
                        travelFromGPSTextView.setText("-----");
                        travelGPSFromButtonsLayout.setVisibility(View.GONE);
                        if (latitudeFrom == 0.0 && longitudeFrom == 0.0 && latitudeTo == 0.0 && longitudeTo == 0.0) {
                            travelGPSLayout.setVisibility(View.GONE);
                        } else {
                            travelGPSLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
                AlertDialog alert = alertDialog.create();
                alert.setTitle(getResources().getText(R.string.favorite_note));
                alert.show();
            }
        });

        // GPS button clicked, open the location activity
        gpsFromButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Successive presses alternate between the two location activities, each time
                // passing the refresh value and the address completeness setting; the result
                // arrives in onActivityResult under GPS_CODE_FROM.
                if (gpsTypeFrom) {
                    Intent intent = new Intent(RecordPopup.this, MyLocationUsingLocationAPI.class);
                    intent.putExtra("refresh", gpsRefreshTime);
                    intent.putExtra("address_completeness", checkAddressCompleteness);
                    startActivityForResult(intent, GPS_CODE_FROM);
                    gpsTypeFrom = false;
                } else {
                    Intent intent = new Intent(RecordPopup.this, MyLocationUsingHelper.class);
                    intent.putExtra("refresh", gpsRefreshTime);
                    intent.putExtra("address_completeness", checkAddressCompleteness);
                    startActivityForResult(intent, GPS_CODE_FROM);
                    gpsTypeFrom = true;
                }
            }
        });
        cancelFromButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the start coordinates and the start place together and hides the start
                // buttons; the panel disappears when the destination has no coordinates either.
                latitudeFrom = 0.0;
                longitudeFrom = 0.0;
                travelFromGPSTextView.setText("-----");
                travelFromEditText.setText("");
                travelGPSFromButtonsLayout.setVisibility(View.GONE);
                if (latitudeFrom == 0.0 && longitudeFrom == 0.0 && latitudeTo == 0.0 && longitudeTo == 0.0) {
                    travelGPSLayout.setVisibility(View.GONE);
                } else {
                    travelGPSLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        cancelFromButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Long presses on the GPS buttons only show a toast describing the button.
                ToastCustom.getCustomToast(RecordPopup.this, R.string.gps_cancel_toast);
                return true;
            }
        });
        mapFromButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a geo URI centred on, and querying, the start coordinates, directed at the
                // Google Maps app package.
                Uri gmmIntentUri = Uri.parse("geo:" + latitudeFrom + "," + longitudeFrom + "?q=" + latitudeFrom + "," + longitudeFrom);
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                mapIntent.setPackage("com.google.android.apps.maps");
                startActivity(mapIntent);
            }
        });
        mapFromButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ToastCustom.getCustomToast(RecordPopup.this, R.string.gps_map_toast);
                return true;
            }
        });
        getFromButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looks up an address for the current start coordinates with a fresh
                // LocationHelper and writes the result into the start place.
                locationHelper = new LocationHelper(RecordPopup.this);
                Address address = locationHelper.getAddress(latitudeFrom, longitudeFrom);
                if (address != null) {
                    String address1 = address.getAddressLine(0);
                    String address2 = address.getAddressLine(1);
                    String city = address.getLocality();
                    String state = address.getAdminArea();
                    String country = address.getCountryName();
                    String postalCode = address.getPostalCode();

                    String addressString = "";
                    if (!TextUtils.isEmpty(address1) && checkAddressCompleteness.equals("0"))
                        addressString += address1;
                    else if (TextUtils.isEmpty(address2) || checkAddressCompleteness.equals("2")) {
                        if (!TextUtils.isEmpty(city))
                            addressString += city;
                        if (!TextUtils.isEmpty(postalCode) && !checkAddressCompleteness.equals("2")) {
                            addressString += ", ";
                            addressString += postalCode;
                        }
                        if (!TextUtils.isEmpty(state) && checkAddressCompleteness.equals("0")) {
                            addressString += ", ";
                            addressString += state;
                        }
                        if (!TextUtils.isEmpty(country) && checkAddressCompleteness.equals("0")) {
                            addressString += ", ";
                            addressString += country;
                        }
                    } else {
                        addressString += address2;
                    }

                    travelFromEditText.setText(addressString);
                } else {
                    // No address found: the start place is emptied and a long toast reports the
                    // problem.
                    travelFromEditText.setText("");
                    Toast.makeText(RecordPopup.this, getString(R.string.location_address_problem), Toast.LENGTH_LONG).show();
                }
            }
        });
        getFromButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ToastCustom.getCustomToast(RecordPopup.this, R.string.gps_search_toast);
                return true;
            }
        });

        favoriteToButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Destination counterpart of the favourite start dialog: a picked entry replaces
                // the destination and drops the destination coordinates.
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(RecordPopup.this, R.layout.item_record_alertview, favoriteToArray) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        // Get the current item from ListView
                        View view = super.getView(position, convertView, parent);
                        TextView textView = view.findViewById(android.R.id.text1);
                        TypedValue textColorNew = new TypedValue();
                        Resources.Theme themeTable = getTheme();
                        themeTable.resolveAttribute(R.attr.ColorText, textColorNew, true);
                        textView.setTextColor(textColorNew.data);
                        return view;
                    }
                };

                // Item click action
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(RecordPopup.this);
                alertDialog.setAdapter(dataAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        String strName = dataAdapter.getItem(which);
                        travelToEditText.setText(strName);
                        latitudeTo = 0.0;
                        longitudeTo = 0.0;
                        travelToGPSTextView.setText("-----");
                        travelGPSToButtonsLayout.setVisibility(View.GONE);
                        if (latitudeFrom == 0.0 && longitudeFrom == 0.0 && latitudeTo == 0.0 && longitudeTo == 0.0) {
                            travelGPSLayout.setVisibility(View.GONE);
                        } else {
                            travelGPSLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
                AlertDialog alert = alertDialog.create();
                alert.setTitle(getResources().getText(R.string.favorite_note));
                alert.show();
            }
        });

        // GPS button clicked, open the location activity
        gpsToButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Destination counterpart of the start GPS button, alternating the same two
                // activities and reporting under GPS_CODE_TO.
                if (gpsTypeTo) {
                    Intent intent = new Intent(RecordPopup.this, MyLocationUsingLocationAPI.class);
                    intent.putExtra("refresh", gpsRefreshTime);
                    intent.putExtra("address_completeness", checkAddressCompleteness);
                    startActivityForResult(intent, GPS_CODE_TO);
                    gpsTypeTo = false;
                } else {
                    Intent intent = new Intent(RecordPopup.this, MyLocationUsingHelper.class);
                    intent.putExtra("refresh", gpsRefreshTime);
                    intent.putExtra("address_completeness", checkAddressCompleteness);
                    startActivityForResult(intent, GPS_CODE_TO);
                    gpsTypeTo = true;
                }
            }
        });
        cancelToButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the destination coordinates and place together, hiding the panel when the
                // start has no coordinates either.
                latitudeTo = 0.0;
                longitudeTo = 0.0;
                travelToGPSTextView.setText("-----");
                travelToEditText.setText("");
                travelGPSToButtonsLayout.setVisibility(View.GONE);
                if (latitudeFrom == 0.0 && longitudeFrom == 0.0 && latitudeTo == 0.0 && longitudeTo == 0.0) {
                    travelGPSLayout.setVisibility(View.GONE);
                } else {
                    travelGPSLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        cancelToButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ToastCustom.getCustomToast(RecordPopup.this, R.string.gps_cancel_toast);
                return true;
            }
        });
        mapToButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a geo URI for the destination coordinates in the Google Maps app package.
                Uri gmmIntentUri = Uri.parse("geo:" + latitudeTo + "," + longitudeTo + "?q=" + latitudeTo + "," + longitudeTo);
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                mapIntent.setPackage("com.google.android.apps.maps");
                startActivity(mapIntent);
            }
        });
        mapToButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ToastCustom.getCustomToast(RecordPopup.this, R.string.gps_map_toast);
                return true;
            }
        });
        getToButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reverse geocodes the destination coordinates with the same completeness rules as
                // the start search button.
                locationHelper = new LocationHelper(RecordPopup.this);
                Address address = locationHelper.getAddress(latitudeTo, longitudeTo);
                if (address != null) {
                    String address1 = address.getAddressLine(0);
                    String address2 = address.getAddressLine(1);
                    String city = address.getLocality();
                    String state = address.getAdminArea();
                    String country = address.getCountryName();
                    String postalCode = address.getPostalCode();

                    String addressString = "";
                    if (!TextUtils.isEmpty(address1) && checkAddressCompleteness.equals("0"))
                        addressString += address1;
                    else if (TextUtils.isEmpty(address2) || checkAddressCompleteness.equals("2")) {
                        if (!TextUtils.isEmpty(city))
                            addressString += city;
                        if (!TextUtils.isEmpty(postalCode) && !checkAddressCompleteness.equals("2")) {
                            addressString += ", ";
                            addressString += postalCode;
                        }
                        if (!TextUtils.isEmpty(state) && checkAddressCompleteness.equals("0")) {
                            addressString += ", ";
                            addressString += state;
                        }
                        if (!TextUtils.isEmpty(country) && checkAddressCompleteness.equals("0")) {
                            addressString += ", ";
                            addressString += country;
                        }
                    } else {
                        addressString += address2;
                    }

                    travelToEditText.setText(addressString);
                } else {
                    travelToEditText.setText("");
                    Toast.makeText(RecordPopup.this, getString(R.string.location_address_problem), Toast.LENGTH_LONG).show();
                }
            }
        });
        getToButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ToastCustom.getCustomToast(RecordPopup.this, R.string.gps_search_toast);
                return true;
            }
        });

        distanceEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only the focused one of distance, start reading and end reading carries
                // mileageTextWatcher; moving it on focus keeps the watcher's own setText calls on
                // the other two fields from triggering it again.
                if (hasFocus) {
                    if (checkTachometer.equals("1")) {
                        mileageFromEditText.removeTextChangedListener(mileageTextWatcher);
                        mileageToEditText.removeTextChangedListener(mileageTextWatcher);
                        distanceEditText.addTextChangedListener(mileageTextWatcher);
                    }
                }
            }
        });

        mileageFromEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus on the start reading moves the watcher there, so typing a start reading
                // recalculates distance or end reading.
                if (hasFocus) {
                    if (checkTachometer.equals("1")) {
                        mileageToEditText.removeTextChangedListener(mileageTextWatcher);
                        distanceEditText.removeTextChangedListener(mileageTextWatcher);
                        mileageFromEditText.addTextChangedListener(mileageTextWatcher);
                    }
                }
            }
        });

        mileageToEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Focus on the end reading moves the watcher there, so typing an end reading
                // recalculates distance or start reading.
                if (hasFocus) {
                    if (checkTachometer.equals("1")) {
                        mileageFromEditText.removeTextChangedListener(mileageTextWatcher);
                        distanceEditText.removeTextChangedListener(mileageTextWatcher);
                        mileageToEditText.addTextChangedListener(mileageTextWatcher);
                    }
                }
            }
        });

        // Closes the connection opened at the top of onCreate; later database work opens and
        // closes it around its own steps.
        dbManager.close();
    }
    // ----------------------------------------------------------

    public void doActionBeforeClosing() {
        // Decides whether closing would lose input by comparing the form with its starting state,
        // then either asks first or cancels straight away.
        boolean changeSomething = false;
        // Try to understand whether have been changed some of those ones
        if (dialogType.equals("Edit")) {
            // Edit mode compares every field and value with what was loaded, so any single
            // difference counts as a change.
            if (!subjectEditText.getText().toString().equals(note)
                    || !travelFromEditText.getText().toString().equals(travelFrom)
                    || !travelToEditText.getText().toString().equals(travelTo)
                    || !savedWayPointStringFromArray.equals(wayPointStringFromArray)
                    || !distanceEditText.getText().toString().equals(savedDist)
                    || !consumptionEditText.getText().toString().equals(cons)
                    || !mileageFromEditText.getText().toString().equals(savedCarMileageFrom)
                    || !mileageToEditText.getText().toString().equals(savedCarMileageTo)
                    || !savedCarUserId.equals(carUserId)
                    || !date.equals(savedDate)
                    || !dateFrom.equals(savedDateFrom)
                    || !time.equals(savedTime)
                    || !timeFrom.equals(savedTimeFrom)
                    || !savedTravelType.equals(typeUserId)
                    || latitudeFrom != latitudeFromSaved
                    || longitudeFrom != longitudeFromSaved
                    || latitudeTo != latitudeToSaved
                    || longitudeTo != longitudeToSaved)
                changeSomething = true;
        } else {
            // Both add modes count any typed text, a changed waypoint string, a location other
            // than the active one, a different car, date, time or type, or any stored coordinate
            // as a change. A mode that is neither "Edit" nor an add mode skips both checks and
            // closes at once.
            if (dialogType.contains("Add")) {
                if (!subjectEditText.getText().toString().isEmpty()
                        || !travelFromEditText.getText().toString().isEmpty()
                        || !travelToEditText.getText().toString().isEmpty()
                        || !savedWayPointStringFromArray.equals(wayPointStringFromArray)
                        || !distanceEditText.getText().toString().isEmpty()
                        || !consumptionEditText.getText().toString().isEmpty()
                        || !mileageFromEditText.getText().toString().isEmpty()
                        || !mileageToEditText.getText().toString().isEmpty()
                        || !locationUserId.equals(activeLocation)
                        || !savedCarUserId.equals(carUserId)
                        || !date.equals(savedDate)
                        || !dateFrom.equals(savedDateFrom)
                        || !time.equals(savedTime)
                        || !timeFrom.equals(savedTimeFrom)
                        || !savedTravelType.equals(typeUserId)
                        || latitudeFrom != 0.0
                        || longitudeFrom != 0.0
                        || latitudeTo != 0.0
                        || longitudeTo != 0.0)
                    changeSomething = true;
            }
        }
        // Yes, some data have changed
        if (changeSomething) {
            // Confirming finishes without setting a result here, so the caller sees
            // RESULT_CANCELED unless an earlier step set another code; declining keeps the dialog
            // open.
            new AlertDialog.Builder(this)
                    .setMessage(R.string.back_text)
                    .setCancelable(true)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @SuppressWarnings("static-access")
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .setNegativeButton(android.R.string.no, null)
                    .show();
        } else {
            // No, no data has changed, close dialog
            setResult(RESULT_CANCELED, getIntent());
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Each save path rebuilds the record strings from the widgets and helpers, checks the
        // distance against the readings, writes through DBManager and then closes with a result
        // code.
        switch (v.getId()) {
            // The four button click handlers that do slightly different things
            case R.id.add_record:
                // Shared by "Add" and "AddWidget"; the database stays open until the parameters
                // needed after the insert have been read.
                dbManager.open();
                // Start by setting the correct date format for database
                date = sdfDayForDB.format(dateHelper);
                dateFrom = sdfDayForDB.format(dateFromHelper);
                // Now set the correct time format for database, if active
                if (checkTime.equals("1")) {
                    time = sdfTimeForDB.format(timeHelper);
                    timeFrom = sdfTimeForDB.format(timeFromHelper);
                } else {
                    time = "";
                    timeFrom = "";
                }
                // Store the EditText into a String if from and/or to are active
                // otherwise simply doesn't pass anything but empty
                travelFrom = travelFromEditText.getText().toString();
                travelTo = travelToEditText.getText().toString();
                // Proceed with notes
                note = subjectEditText.getText().toString();
                // Proceed with distance
                dist = distanceEditText.getText().toString();
                // A lone "." is skipped here and later stored as "0"; empty text leaves distF at
                // 0.0.
                float distF = 0.0f;
                if (dist != null && !dist.isEmpty() && !dist.matches("\\."))
                    distF = Float.parseFloat(dist);
                // Proceed with consumption
                cons = consumptionEditText.getText().toString();
                // Proceed with mileage from
                carMileageFrom = mileageFromEditText.getText().toString();
                // Proceed with mileage to
                carMileageTo = mileageToEditText.getText().toString();
                // check if the actual distance corresponds to the mileages
                boolean checkMileages = false;
                // The check runs only when both readings are present: start 12000 and end 12150
                // give a difference of 150.
                int difference = 0;
                if (carMileageFrom != null && !carMileageFrom.isEmpty() && carMileageTo != null && !carMileageTo.isEmpty()) {
                    checkMileages = true;
                    difference = Integer.parseInt(carMileageTo) - Integer.parseInt(carMileageFrom);
                }
                // the distance must match the difference of the mileages
                if (checkMileages && (distF < difference || distF > difference)) {
                    distanceEditText.requestFocus();
                    distanceEditText.setError(getResources().getText(R.string.wrong_mileage_toast));
                    dbManager.close();
                } else {
                    // check mistakes in inserted distance
                    if (dist.matches("") || dist.matches("\\.")) {
                        distanceEditText.setText("0");
                        dist = "0";
                    }
                    // check mistakes in inserted consumption
                    if (cons.matches("\\.")) {
                        consumptionEditText.setText("0");
                        cons = "0";
                    }
                    // Insert the data
                    dbManager.insert(date, note, dist, cons, carUserId, typeUserId, time, travelFrom, travelTo, locationUserId, carMileageFrom, carMileageTo, latitudeFrom, longitudeFrom, latitudeTo, longitudeTo, dateFrom, timeFrom, wayPointStringFromArray);
                    // Change the mileage of the chosen car if it is higher than the actual one
                    if (carMileageTo != null && !carMileageTo.isEmpty())
                        if (mileageInTheCar != null && !mileageInTheCar.isEmpty()) {
                            // Only an end reading above the car's stored mileage replaces it: with
                            // 12000 stored an end reading of 12150 is taken, while 11900 leaves
                            // it; a car without stored mileage takes the end reading as it is.
                            if (Float.parseFloat(mileageInTheCar) < Float.parseFloat(carMileageTo)) {
                                dbManager.updateCarMileage(carUserId, carMileageTo);
                            }
                        } else
                            dbManager.updateCarMileage(carUserId, carMileageTo);
                    // The backup switches and the backup URI are read now because the database is
                    // closed right after.
                    String autoBackup = dbManager.getParameter("PARAMETER_CHECK_LOCAL_AUTO_BACKUP");
                    String driveAutoBackup = dbManager.getParameter("PARAMETER_CHECK_DRIVE_AUTO_BACKUP");
                    // Find local backup uri
                    backupUriString = dbManager.getParameter("PARAMETER_URI_BACKUP");
                    dbManager.close();
                    if (dialogType.equals("AddWidget")) {
                        // The widget path shows a toast and runs the configured local and Drive
                        // backups before finishing.
                        ToastCustom.getCustomToast(RecordPopup.this, R.string.added_toast);
                        // No result goes back from this path, so a live overview is reloaded here.
                        MainOverview.refreshCurrentList();
                        // Find saved backup file name
                        savedBackupFileName = getSharedPreferences("MyPrefsFile", Context.MODE_MULTI_PROCESS).getString("backup_file_name", "");
                        // Parse the backup uri
                        if (!backupUriString.isEmpty())
                            backupUri = Uri.parse(backupUriString);
                        else
                            backupUri = null;
                        // Auto backup checkbox information
                        if (autoBackup.equals("1")) {
                            // Only API 23 to 30 need the runtime storage permission: without it
                            // the request goes out and the backup waits for
                            // onRequestPermissionsResult, and with it the backup runs now with the
                            // database reopened for its parameter updates.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                                    Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
                                // verify permissions on storage
                                if (ContextCompat.checkSelfPermission(RecordPopup.this,
                                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                    ActivityCompat.requestPermissions(RecordPopup.this,
                                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            MY_PERMISSIONS_REQUEST_WRITE_STORAGE);
                                } else {
                                    // all permissions on storage were granted -> change the backup
                                    dbManager.open();
                                    localBackup();
                                    dbManager.close();
                                }
                            } else {
                                // No runtime storage permission needed -> change the backup
                                dbManager.open();
                                localBackup();
                                dbManager.close();
                            }
                        }
                        // Drive auto backup checkbox information
                        if (driveAutoBackup.equals("1")) {
                            driveBackup();
                        }
                        finish();
                    } else {
                        // Returns result code 11 (record added) to the calling activity
                        setResult(11, getIntent());
                        // Now close the dialog
                        returnHome();
                    }
                }
                break;

            // Clicks on Add button
            case R.id.btn_add:
                // In edit mode this stores the form as a new record and leaves the edited one
                // unchanged, using the same distance check and car mileage rule as the add path
                // but no backups; it returns result 11.
                dbManager.open();
                date = sdfDayForDB.format(dateHelper);
                dateFrom = sdfDayForDB.format(dateFromHelper);
                if (checkTime.equals("1")) {
                    time = sdfTimeForDB.format(timeHelper);
                    timeFrom = sdfTimeForDB.format(timeFromHelper);
                } else {
                    time = "";
                    timeFrom = "";
                }
                travelFrom = travelFromEditText.getText().toString();
                travelTo = travelToEditText.getText().toString();
                note = subjectEditText.getText().toString();
                dist = distanceEditText.getText().toString();
                float copyDistF = 0.0f;
                if (dist != null && !dist.isEmpty() && !dist.matches("\\."))
                    copyDistF = Float.parseFloat(dist);
                cons = consumptionEditText.getText().toString();
                carMileageFrom = mileageFromEditText.getText().toString();
                carMileageTo = mileageToEditText.getText().toString();
                // check if the actual distance corresponds to the mileages
                boolean copyCheckMileages = false;
                int copyDifference = 0;
                if (carMileageFrom != null && !carMileageFrom.isEmpty() && carMileageTo != null && !carMileageTo.isEmpty()) {
                    copyCheckMileages = true;
                    copyDifference = Integer.parseInt(carMileageTo) - Integer.parseInt(carMileageFrom);
                }
                // the distance must match the difference of the mileages
                if (copyCheckMileages && (copyDistF < copyDifference || copyDistF > copyDifference)) {
                    distanceEditText.requestFocus();
                    distanceEditText.setError(getResources().getText(R.string.wrong_mileage_toast));
                    dbManager.close();
                } else {
                    if (dist.matches("") || dist.matches("\\.")) {
                        distanceEditText.setText("0");
                        dist = "0";
                    }
                    if (cons.matches("\\.")) {
                        consumptionEditText.setText("0");
                        cons = "0";
                    }
                    dbManager.insert(date, note, dist, cons, carUserId, typeUserId, time, travelFrom, travelTo, locationUserId, carMileageFrom, carMileageTo, latitudeFrom, longitudeFrom, latitudeTo, longitudeTo, dateFrom, timeFrom, wayPointStringFromArray);
                    // Change the mileage of the chosen car if it is higher than the actual one
                    if (carMileageTo != null && !carMileageTo.isEmpty())
                        if (mileageInTheCar != null && !mileageInTheCar.isEmpty()) {
                            if (Float.parseFloat(mileageInTheCar) < Float.parseFloat(carMileageTo)) {
                                dbManager.updateCarMileage(carUserId, carMileageTo);
                            }
                        } else
                            dbManager.updateCarMileage(carUserId, carMileageTo);
                    dbManager.close();
                    // Returns result code 11 (record added) to the calling activity
                    setResult(11, getIntent());
                    // Now close the dialog
                    returnHome();
                }
                break;

            // Clicks on Delete button
            case R.id.btn_delete:
                String deleteString = getString(R.string.delete_text);
                // Deletion asks first; nothing is removed until the positive button is pressed.
                new AlertDialog.Builder(this)
                        .setMessage(deleteString)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            @SuppressWarnings("static-access")
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dbManager.open();
                                dbManager.delete(_id);
                                // After the row is gone the car's highest remaining reading
                                // decides the result: with 12500 stored and 12300 the highest
                                // left, the car drops to 12300 and the result is 14. With no
                                // stored mileage, no remaining reading, or a stored value not
                                // above it, the car is left alone and the result is 13.
                                float newMileage = 0.0f;
                                String carMileagesString = dbManager.getHighestCarMileageCarRecord(carUserId);
                                if (carMileagesString != null && !carMileagesString.equals("0") && !carMileagesString.isEmpty()) {
                                    newMileage = Float.parseFloat(carMileagesString);
                                }
                                if (mileageInTheCar == null || mileageInTheCar.equals("0") || mileageInTheCar.isEmpty()) {
                                    setResult(13, getIntent());
                                } else {
                                    if (Float.parseFloat(mileageInTheCar) > newMileage && newMileage != 0.0f) {
                                        carMileagesString = String.valueOf((int) newMileage);
                                        dbManager.updateCarMileage(carUserId, carMileagesString);
                                        setResult(14, getIntent());
                                    } else {
                                        setResult(13, getIntent());
                                    }
                                }
                                dbManager.close();
                                returnHome();
                            }
                        })
                        .setNegativeButton(android.R.string.no, null)
                        .show();
                break;

            // Clicks on Update button
            case R.id.btn_update:
                // Overwrites the edited row with the form's values after the same distance check
                // as the add paths.
                dbManager.open();
                date = sdfDayForDB.format(dateHelper);
                dateFrom = sdfDayForDB.format(dateFromHelper);
                if (checkTime.equals("1")) {
                    time = sdfTimeForDB.format(timeHelper);
                    timeFrom = sdfTimeForDB.format(timeFromHelper);
                } else {
                    time = "";
                    timeFrom = "";
                }
                travelFrom = travelFromEditText.getText().toString();
                travelTo = travelToEditText.getText().toString();
                note = subjectEditText.getText().toString();
                dist = distanceEditText.getText().toString();
                float updateDistF = 0.0f;
                if (dist != null && !dist.isEmpty() && !dist.matches("\\."))
                    updateDistF = Float.parseFloat(dist);
                cons = consumptionEditText.getText().toString();
                carMileageFrom = mileageFromEditText.getText().toString();
                carMileageTo = mileageToEditText.getText().toString();
                // check if the actual distance corresponds to the mileages
                boolean updateCheckMileages = false;
                int updateDifference = 0;
                if (carMileageFrom != null && !carMileageFrom.isEmpty() && carMileageTo != null && !carMileageTo.isEmpty()) {
                    updateCheckMileages = true;
                    updateDifference = Integer.parseInt(carMileageTo) - Integer.parseInt(carMileageFrom);
                }
                // the distance must match the difference of the mileages
                if (updateCheckMileages && (updateDistF < updateDifference || updateDistF > updateDifference)) {
                    distanceEditText.requestFocus();
                    distanceEditText.setError(getResources().getText(R.string.wrong_mileage_toast));
                    dbManager.close();
                } else {
                    if (dist.matches("") || dist.matches("\\.")) {
                        distanceEditText.setText("0");
                        dist = "0";
                    }
                    if (cons.matches("\\.")) {
                        consumptionEditText.setText("0");
                        cons = "0";
                    }
                    dbManager.update(_id, date, note, dist, cons, carUserId, typeUserId, time, travelFrom, travelTo, locationUserId, carMileageFrom, carMileageTo, latitudeFrom, longitudeFrom, latitudeTo, longitudeTo, dateFrom, timeFrom, wayPointStringFromArray);
                    // Change the mileage of the chosen car if it is higher than the actual one
                    if (carMileageTo != null && !carMileageTo.isEmpty()) {
                        // With an end reading present, a car without stored mileage takes that
                        // reading; otherwise the car is set to the highest reading now in its
                        // records, whole part only, whether that is above or below the stored
                        // value.
                        float newMileage = 0.0f;
                        String carMileagesString = dbManager.getHighestCarMileageCarRecord(carUserId);
                        if (carMileagesString != null && !carMileagesString.equals("0") && !carMileagesString.isEmpty())
                            newMileage = Float.parseFloat(carMileagesString);
                        if (mileageInTheCar == null || mileageInTheCar.equals("0") || mileageInTheCar.isEmpty()) {
                            dbManager.updateCarMileage(carUserId, carMileageTo);
                        } else {
                            if (newMileage != 0.0f) {
                                carMileagesString = String.valueOf((int) newMileage);
                                dbManager.updateCarMileage(carUserId, carMileagesString);
                            }
                        }
                    }
                    dbManager.close();
                    // Result 12 tells the caller that the record was updated.
                    setResult(12, getIntent());
                    returnHome();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The request code selects start or destination; only the OK and FAIL result codes change
        // anything, and both read data without a null check, so those results must carry an
        // intent.
        if (requestCode == GPS_CODE_FROM) {
            if (resultCode == RESULT_CODE_GPS_OK) {
                String address = data.getStringExtra("address");
                latitudeFrom = data.getDoubleExtra("latitude", 0.0);
                longitudeFrom = data.getDoubleExtra("longitude", 0.0);
                travelFromEditText.setText(address);
                travelFromGPSTextView.setText(latitudeFrom + "\n" + longitudeFrom);
                // Each result adds the returned "refresh" extra, or 1000 when absent, to the value
                // sent with the next GPS request.
                int increase = data.getIntExtra("refresh", 1000);
                gpsRefreshTime += increase;
            } else {
                // A result without address keeps the coordinates but empties the place, so the
                // user can type or search one.
                if (resultCode == RESULT_CODE_GPS_FAIL) {
                    latitudeFrom = data.getDoubleExtra("latitude", 0.0);
                    longitudeFrom = data.getDoubleExtra("longitude", 0.0);
                    travelFromEditText.setText("");
                    travelFromGPSTextView.setText(latitudeFrom + "\n" + longitudeFrom);
                    int increase = data.getIntExtra("refresh", 1000);
                    gpsRefreshTime += increase;
                }
            }
        } else {
            if (requestCode == GPS_CODE_TO) {
                if (resultCode == RESULT_CODE_GPS_OK) {
                    String address = data.getStringExtra("address");
                    latitudeTo = data.getDoubleExtra("latitude", 0.0);
                    longitudeTo = data.getDoubleExtra("longitude", 0.0);
                    travelToEditText.setText(address);
                    travelToGPSTextView.setText(latitudeTo + "\n" + longitudeTo);
                    int increase = data.getIntExtra("refresh", 1000);
                    gpsRefreshTime += increase;
                } else {
                    if (resultCode == RESULT_CODE_GPS_FAIL) {
                        latitudeTo = data.getDoubleExtra("latitude", 0.0);
                        longitudeTo = data.getDoubleExtra("longitude", 0.0);
                        travelToEditText.setText("");
                        travelToGPSTextView.setText(latitudeTo + "\n" + longitudeTo);
                        int increase = data.getIntExtra("refresh", 1000);
                        gpsRefreshTime += increase;
                    }
                }
            }
        }

        // Redoes the panel and button visibility from the new coordinates; the coordinate text
        // itself was set in the branches above.
        if (latitudeFrom == 0.0 && longitudeFrom == 0.0 && latitudeTo == 0.0 && longitudeTo == 0.0) {
            travelGPSLayout.setVisibility(View.GONE);
        } else {
            travelGPSLayout.setVisibility(View.VISIBLE);
            if (latitudeFrom != 0.0 && longitudeFrom != 0.0) {
                travelGPSFromButtonsLayout.setVisibility(View.VISIBLE);
            } else {
                travelGPSFromButtonsLayout.setVisibility(View.GONE);
            }
            if (latitudeTo != 0.0 && longitudeTo != 0.0) {
                travelGPSToButtonsLayout.setVisibility(View.VISIBLE);
            } else {
                travelGPSToButtonsLayout.setVisibility(View.GONE);
            }
        }
        // Caps the growth: starting from 1000, four returns of 1000 reach 5000, which is kept, and
        // a fifth gives 6000, which drops back to 1000.
        if (gpsRefreshTime > 5000)
            gpsRefreshTime = 1000;
    }

    /** --------------------------------------------------------------
     * Spinners for car, type and locations
     * -------------------------------------------------------------- */
    // Adding items to cars spinner
    private void loadSpinnerData() {
        // database handler
        List<String> lables = dbManager.spinCars(locationUserId);

        // With no car in the location a non-cancelable alert offers to create one: yes finishes
        // and opens CarsActivity, no just finishes.
        if (lables.isEmpty()) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.no_car)
                    .setMessage(R.string.no_car_alert)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                            Intent intent = new Intent(RecordPopup.this, CarsActivity.class);
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .show();
        } else {
            // get car number related to the group selected for the record
            carName = dbManager.getCarName(carToCompare, locationUserId);
            if (carName.isEmpty()) {
                // the saved car number has been already deleted --> so set the first one
                carName = lables.get(0);
            } else if (!dialogType.contains("Add") && !lables.contains(carName)) {
                // a hidden car is listed for its own record, which would else move to the first car
                lables.add(carName);
            }
            // The id is looked up again from the chosen name within locationUserId, so carUserId
            // follows the label the spinner is about to select.
            carUserId = dbManager.getCarUserIdFromName(carName, locationUserId);
            // Creating adapter for spinner
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, lables) {
                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    // convertView is passed as null, so each drop-down row is inflated anew rather
                    // than reused.
                    View mView = super.getDropDownView(position, null, parent);
                    if (position == -1)
                        mView.setBackgroundColor(getResources().getColor(R.color.ColorBackgroundSpinner));
                    else
                        mView.setBackgroundResource(selectorItemList);
                    return mView;
                }
            };

            // Drop down layout style
            dataAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown);

            // attaching data adapter to spinner
            carSpinner.setAdapter(dataAdapter);

            carSpinner.setSelection(dataAdapter.getPosition(carName));

        }
    }

    // Adding items to locations spinner
    private void loadLocationsSpinnerData() {
        // Uses the database without opening it, relying on the connection onCreate opened before
        // calling it.
        List<String> lables = dbManager.spinLocations();

        // With no location at all, the same kind of alert offers to open LocationActivity or just
        // finishes.
        if (lables.isEmpty()) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.no_location)
                    .setMessage(R.string.no_location_alert)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                            Intent intent = new Intent(RecordPopup.this, LocationActivity.class);
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .show();
        } else {
            // get the record's location name, or the one at position zero when it is not listed
            locationName = dbManager.getLocationNameFromUserId(locationUserId);
            if (!lables.contains(locationName))
                locationName = lables.get(0);
            // That location is selected and locationUserId becomes its id.
            locationUserId = dbManager.getLocationUserId(locationName);
            // Same adapter styling as the car spinner, with drop-down rows inflated anew and given
            // the theme selector.
            ArrayAdapter<String> locationsAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, lables) {
                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    View mView = super.getDropDownView(position, null, parent);
                    if (position == -1)
                        mView.setBackgroundColor(getResources().getColor(R.color.ColorBackgroundSpinner));
                    else
                        mView.setBackgroundResource(selectorItemList);
                    return mView;
                }
            };

            locationsAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown);

            locationSpinner.setAdapter(locationsAdapter);

            locationSpinner.setSelection(locationsAdapter.getPosition(locationName));
        }
    }

    // Adding items to types spinner
    private void loadTypesSpinnerData() {
        // database handler
        dbManager.open();

        // Unlike the other two loaders this one opens the database itself, and closes it at the
        // end of the non-empty branch.
        List<String> lables = dbManager.spinTypes();

        // With no type at all, the alert offers to open TypesActivity or just finishes.
        if (lables.isEmpty()) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.no_type)
                    .setMessage(R.string.no_type_alert)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                            Intent intent = new Intent(RecordPopup.this, TypesActivity.class);
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .show();
        } else {
            // New records, and any record whose type is "%", start with the first listed type;
            // edits otherwise keep their stored type.
            if (dialogType.contains("Add") || typeUserId.equals("%")) {
                String typeNameOfPos1 = lables.get(0);
                // get type number at position zero in data base
                typeUserId = dbManager.getTypeUserId(typeNameOfPos1);
            }
            // get type name referred to type number in data base
            typeName = dbManager.getTypeName(typeUserId);
            // a hidden type is listed for its own record, which would else move to the first type
            if (!typeName.isEmpty() && !lables.contains(typeName))
                lables.add(typeName);
            /* Creating adapter for spinner */
            ArrayAdapter<String> typesAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, lables) {
                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    View mView = super.getDropDownView(position, null, parent);
                    if (position == -1)
                        mView.setBackgroundColor(getResources().getColor(R.color.ColorBackgroundSpinner));
                    else
                        mView.setBackgroundResource(selectorItemList);
                    return mView;
                }
            };

            // Drop down layout style
            typesAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown);

            // attaching data adapter to spinner
            typesSpinner.setAdapter(typesAdapter);

            /* select the current type in the spinner */
            typesSpinner.setSelection(typesAdapter.getPosition(typeName));

            // close database
            dbManager.close();
        }
    }

    /**
     * -------------------------------------------------------------
     * Managing the selections of the spinners
     * -------------------------------------------------------------
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Routes by spinner id; each branch opens and closes the database around its own lookups.
        switch (parent.getId()) {
            case R.id.cars_spinner:
                // get selected car
                String groupName = parent.getItemAtPosition(position).toString();
                // The date strings are refreshed from the helpers because the start-place lookup
                // below keys on the car, date and time.
                date = sdfDayForDB.format(dateHelper);
                dateFrom = sdfDayForDB.format(dateFromHelper);
                dbManager.open();
                carUserId = dbManager.checkCarNumber(groupName, locationUserId);
                DBColorAndImage carColorAndImage = dbManager.checkCarColorAndImage(carUserId);
                // For new records with places on, the start place and start coordinates are
                // replaced by what the database returns for this car at the chosen date and time,
                // and the GPS panel is redrawn from them.
                if (checkFromTo.equals("1") && (dialogType.equals("Add") || dialogType.equals("AddWidget"))) {
                    travelFromEditText.setText("");
                    String travelFromToString = dbManager.getRecordTravelTo(carUserId, date, time);
                    if (!travelFromToString.isEmpty()) {
                        travelFromEditText.setText(travelFromToString);
                    }
                    latitudeFrom = dbManager.getLatitudeTravelTo(carUserId, date, time);
                    longitudeFrom = dbManager.getLongitudeTravelTo(carUserId, date, time);
                    if (latitudeFrom == 0.0 && longitudeFrom == 0.0 && latitudeTo == 0.0 && longitudeTo == 0.0) {
                        travelGPSLayout.setVisibility(View.GONE);
                    } else {
                        travelGPSLayout.setVisibility(View.VISIBLE);
                        if (latitudeFrom != 0.0 && longitudeFrom != 0.0) {
                            travelFromGPSTextView.setText(latitudeFrom + "\n" + longitudeFrom);
                            travelGPSFromButtonsLayout.setVisibility(View.VISIBLE);
                        } else {
                            travelGPSFromButtonsLayout.setVisibility(View.GONE);
                        }
                        if (latitudeTo != 0.0 && longitudeTo != 0.0) {
                            travelToGPSTextView.setText(latitudeTo + "\n" + longitudeTo);
                            travelGPSToButtonsLayout.setVisibility(View.VISIBLE);
                        } else {
                            travelGPSToButtonsLayout.setVisibility(View.GONE);
                        }
                    }
                }
                // Within the tachometer setting the car's stored mileage is read; for new records
                // the consumption field gets the car's value and the start reading gets the
                // mileage's whole part, or stays empty when the car has none or "0".
                if (checkTachometer.equals("1")) {
                    mileageInTheCar = dbManager.checkCarMileageFromNumber(carUserId);
                    if (dialogType.equals("Add") || dialogType.equals("AddWidget")) {
                        carCapacity = dbManager.checkCarConsumptionFromNumber(carUserId);
                        consumptionEditText.setText(carCapacity);
                        mileageFromEditText.setText("");
                        if (mileageInTheCar != null && !mileageInTheCar.equals("0") && !mileageInTheCar.isEmpty()) {
                            // put saved distances to the car value of distance
                            float carMileageFloat = Float.parseFloat(mileageInTheCar);
                            intCarMileageFrom = (int) carMileageFloat;
                            mileageInTheCar = String.valueOf(intCarMileageFrom);
                            mileageFromEditText.setText(mileageInTheCar);
                        }
                    }
                }
                // Update favorites waypoints, notes and places according to the new car id
                favoriteWayPointsArray = dbManager.spinFavoriteRecordWaypoints(carUserId, locationUserId);
                // Favourites depend on car and location, so they are reloaded on every car change
                // and fed both to the autocomplete adapters and to the pick dialogs.
                favoriteNotesArray = dbManager.spinFavoriteRecordNotes(carUserId, locationUserId);
                favoriteFromArray = dbManager.spinFavoriteRecordFrom(carUserId, locationUserId);
                favoriteToArray = dbManager.spinFavoriteRecordTo(carUserId, locationUserId);
                // Autocomplete for favorites waypoints
                ArrayAdapter<String> waypointDropDownAdapter = new ArrayAdapter<>(this, R.layout.autocomplete_item, favoriteWayPointsArray);
                // Autocomplete for favorites notes
                ArrayAdapter<String> notesDropDownAdapter = new ArrayAdapter<>(this, R.layout.autocomplete_item, favoriteNotesArray);
                // Autocomplete for favorites from
                ArrayAdapter<String> fromDropDownAdapter = new ArrayAdapter<>(this, R.layout.autocomplete_item, favoriteFromArray);
                // Autocomplete for favorites to
                ArrayAdapter<String> toDropDownAdapter = new ArrayAdapter<>(this, R.layout.autocomplete_item, favoriteToArray);
                // Grab instance of AutoCompleteTextView from layout to set it adapter
                wayPointEditText.setAdapter(waypointDropDownAdapter);
                subjectEditText.setAdapter(notesDropDownAdapter);
                travelFromEditText.setAdapter(fromDropDownAdapter);
                travelToEditText.setAdapter(toDropDownAdapter);
                dbManager.close();

                //-------------------------
                String carColorNew = carColorAndImage.color;
                int carColorToInsert;
                // A missing or unparsable car color falls back to the transparent color resource,
                // leaving the circle behind the icon invisible.
                if (carColorNew != null && !carColorNew.isEmpty()) {
                    try {
                        // check if the color is legal for the conversion
                        carColorToInsert = Color.parseColor(carColorNew);
                    } catch (IllegalArgumentException e) {
                        // change to color01 (transparent) if the color is not legal
                        carColorToInsert = ResourcesCompat.getColor(getResources(), R.color.color01Transparent, null);
                    }
                } else {
                    carColorToInsert = ResourcesCompat.getColor(getResources(), R.color.color01Transparent, null);
                }

                // mutate gives this view its own drawable state, so recoloring it does not change
                // other views sharing the same background resource; only shape, gradient and color
                // drawables are recolored.
                final Drawable dImageView = carImageView.getBackground().mutate();
                if (dImageView instanceof ShapeDrawable) {
                    ((ShapeDrawable) dImageView).getPaint().setColor(carColorToInsert);
                } else if (dImageView instanceof GradientDrawable) {
                    ((GradientDrawable) dImageView).setColor(carColorToInsert);
                } else if (dImageView instanceof ColorDrawable) {
                    ((ColorDrawable) dImageView).setColor(carColorToInsert);
                }

                // set the car icon unless the placeholder value is stored
                String carImageNew = carColorAndImage.image;
                // The icon number is parsed with Integer.parseInt inside the callback, which runs
                // once the icon data is loaded.
                if (carImageNew != null && !carImageNew.isEmpty() && !carImageNew.equals("123456")) {
                    iconHelper.addLoadCallback(new IconHelper.LoadCallback() {
                        @Override
                        public void onDataLoaded(IconHelper iconHelper) {
                            // Icon resources are loaded lazily.
                            carImageView.setImageDrawable(iconHelper.getIcon(Integer.parseInt(carImageNew)).getDrawable(RecordPopup.this));
                        }
                    });
                }

                // image color
                ImageViewCompat.setImageTintList(carImageView, ColorStateList.valueOf(colorForIcon));
                // The tint starts at the theme color and is replaced when the car has a parsable
                // icon color.
                int carImageColorToInsert = colorForIcon;
                String carImageColorNew = carColorAndImage.imageColor;
                if (carImageColorNew != null && !carImageColorNew.isEmpty()) {
                    try {
                        // check if the color is legal for the conversion
                        carImageColorToInsert = Color.parseColor(carImageColorNew);
                    } catch (IllegalArgumentException e) {
                        // change to the theme color if the color is not legal
                        carImageColorToInsert = colorForIcon;
                    }
                }

                ImageViewCompat.setImageTintList(carImageView, ColorStateList.valueOf(carImageColorToInsert));
                //-------------------------
                break;
            case R.id.spinner_locations:
                // get selected location
                locationName = parent.getItemAtPosition(position).toString();
                // A new location reloads the car list for it; the database is opened around the
                // call because loadSpinnerData does not open it.
                dbManager.open();
                locationUserId = dbManager.getLocationUserId(locationName);
                // Reload the cars of the selected location
                loadSpinnerData();
                dbManager.close();
                break;
            case R.id.spinner_types:
                // get selected type
                typeName = parent.getItemAtPosition(position).toString();
                // The type's background color fills the circle behind its icon and its text color
                // tints the icon, each with the same fallbacks as the car icon.
                dbManager.open();
                typeUserId = dbManager.getTypeUserId(typeName);
                // check colors of the type in order to color the type image
                TypeBgAndTextColor typeColorAndTextColor = dbManager.getTypeBgAndTextColor(typeUserId);
                dbManager.close();

                int typeCircleColorToInsert;
                String typeColorNew = typeColorAndTextColor.typeBgColor;
                if (typeColorNew != null && !typeColorNew.isEmpty()) {
                    try {
                        // check if the color is legal for the conversion
                        typeCircleColorToInsert = Color.parseColor(typeColorNew);
                    } catch (IllegalArgumentException e) {
                        // change to color01 (transparent) if the color is not legal
                        typeCircleColorToInsert = ResourcesCompat.getColor(getResources(), R.color.color01Transparent, null);
                    }
                } else {
                    typeCircleColorToInsert = ResourcesCompat.getColor(getResources(), R.color.color01Transparent, null);
                }

                final Drawable dImageType = typeImageView.getBackground().mutate();
                if (dImageType instanceof ShapeDrawable) {
                    ((ShapeDrawable) dImageType).getPaint().setColor(typeCircleColorToInsert);
                } else if (dImageType instanceof GradientDrawable) {
                    ((GradientDrawable) dImageType).setColor(typeCircleColorToInsert);
                } else if (dImageType instanceof ColorDrawable) {
                    ((ColorDrawable) dImageType).setColor(typeCircleColorToInsert);
                }

                // image color
                int imageTypeColorToInsert = colorForIcon;
                String typeImageColor = typeColorAndTextColor.typeTextColor;
                if (typeImageColor != null && !typeImageColor.isEmpty()) {
                    try {
                        // check if the color is legal for the conversion
                        imageTypeColorToInsert = Color.parseColor(typeImageColor);
                    } catch (IllegalArgumentException e) {
                        // change to the theme color if the color is not legal
                        imageTypeColorToInsert = colorForIcon;
                    }
                }

                ImageViewCompat.setImageTintList(typeImageView, ColorStateList.valueOf(imageTypeColorToInsert));
                break;
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        /* do nothing */
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Only the storage request is handled: a granted first result runs the local backup
            // with the database open, while anything else, including the empty result of a
            // cancelled request, shows the failure toast.
            case MY_PERMISSIONS_REQUEST_WRITE_STORAGE: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // permissions granted we can create the local backup
                    dbManager.open();
                    localBackup();
                    dbManager.close();
                } else {
                    // permission denied
                    ToastCustom.getCustomToast(RecordPopup.this, R.string.failed_permissions);
                }
            }
        }
    }

    public void returnHome() {
        // This id close button was clicked.
        finish();
    }

    // Set today date to the strings
    public void setTodayDate() {
        // One calendar reading supplies the picker integers, the helpers, the database strings and
        // the button texts, so all of them agree on the same moment.
        Calendar cal = new GregorianCalendar();
        year = cal.get(Calendar.YEAR);
        month = cal.get(Calendar.MONTH);
        day = cal.get(Calendar.DAY_OF_MONTH);
        hour = cal.get(Calendar.HOUR_OF_DAY);
        minute = cal.get(Calendar.MINUTE);
        dateHelper = cal.getTime();
        date = sdfDayForDB.format(dateHelper);
        timeHelper = cal.getTime();
        time = sdfTimeForDB.format(timeHelper);
        // get the day in current locale
        String day = cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());
        // get the date in current locale
        String fullDay = dateFormat.format(dateHelper);
        // write to today/now date button
        dateButton.setText(fullDay);
        timeButton.setText(sdfTimeForDB.format(timeHelper));
    }

    // Set today date to the strings
    public void setTodayFromDate() {
        // Start-field counterpart of setTodayDate, filling the from picker integers, helpers,
        // strings and buttons from one reading.
        Calendar calFrom = new GregorianCalendar();
        yearFrom = calFrom.get(Calendar.YEAR);
        monthFrom = calFrom.get(Calendar.MONTH);
        dayFrom = calFrom.get(Calendar.DAY_OF_MONTH);
        hourFrom = calFrom.get(Calendar.HOUR_OF_DAY);
        minuteFrom = calFrom.get(Calendar.MINUTE);
        dateFromHelper = calFrom.getTime();
        dateFrom = sdfDayForDB.format(dateFromHelper);
        timeFromHelper = calFrom.getTime();
        timeFrom = sdfTimeForDB.format(timeFromHelper);
        // get the day in current locale
        String weekDayFrom = calFrom.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());
        // get the date in current locale
        String fullDate = dateFormat.format(dateFromHelper);
        // write to today/now date button
        dateFromButton.setText(fullDate);
        timeFromButton.setText(sdfTimeForDB.format(timeFromHelper));
    }

    // Find the current date and time to compare with them
    public void findTodayDate() {
        // get today date
        Calendar calendar = new GregorianCalendar();
        // Formats the current moment in the database patterns, at minute precision, as the value
        // the main today button compares with.
        dateToCompare = sdfDayForDB.format(calendar.getTime());
        timeToCompare = sdfTimeForDB.format(calendar.getTime());
    }

    // Find the current date and time to compare with them
    public void findTodayFromDate() {
        // get today date
        Calendar calendarFrom = new GregorianCalendar();
        // Same comparison values for the start today button, taken from their own calendar
        // reading.
        dateFromToCompare = sdfDayForDB.format(calendarFrom.getTime());
        timeFromToCompare = sdfTimeForDB.format(calendarFrom.getTime());
    }

    // Set date to the chosen one by day/month+current day
    public void setCurrentDate(String newDate) {
        // get current date time with Calendar()
        Calendar calendar = Calendar.getInstance();
        // Both helpers start at the current moment; when a month string is given only the date
        // changes and the time stays now.
        dateHelper = calendar.getTime();
        timeHelper = calendar.getTime();
        // get the day in current locale
        String day = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());
        // get the date in current locale
        String fullDay = dateFormat.format(dateHelper);
        if (newDate == null) {
            dateButton.setText(fullDay);
        } else {
            // Add month/day to today date if user has choosen it from the add records button
            try {
                // The parsed month gets today's day of month, limited to the month's length: today
                // being the 31st and the chosen month having 30 days gives the 30th, and in a
                // 28-day February the 28th.
                calendar.set(Calendar.DATE, 1);
                calendar.setTime(sdfMonthForDB.parse(newDate));
                // add today day number to date if necessary
                int currentDayOfMonth = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                int maximumDayOfMonth = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                if (currentDayOfMonth > maximumDayOfMonth)
                    calendar.set(Calendar.DAY_OF_MONTH, maximumDayOfMonth);
                else
                    calendar.set(Calendar.DAY_OF_MONTH, currentDayOfMonth);
                dateHelper = calendar.getTime();
                // get the day in current locale
                day = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());
                // get the date in current locale
                fullDay = dateFormat.format(dateHelper);
                // write to correct date button
                dateButton.setText(fullDay);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        timeButton.setText(sdfTimeForDB.format(timeHelper));
        // for the datepicker we need this format
        date = sdfDayForDB.format(dateHelper);
        // The formatted strings are cut at fixed positions: characters 0 to 3 give the year, 5 and
        // 6 the month and 8 and 9 the day, and the month is lowered by one for Calendar, so "03"
        // becomes 2.
        String y = date.substring(0, 4);
        String m = date.substring(5, 7);
        String d = date.substring(8, 10);
        year = Integer.parseInt(y);
        month = Integer.parseInt(m) - 1;
        this.day = Integer.parseInt(d);
        // for the datepicker we need this format
        time = sdfTimeForDB.format(timeHelper);
        // Characters 0 and 1 give the hour and 3 and 4 the minute, which is what the time pickers
        // open at.
        String h = time.substring(0, 2);
        String mn = time.substring(3, 5);
        hour = Integer.parseInt(h);
        minute = Integer.parseInt(mn);
    }

    // Set date to the chosen one by day/month+current day
    public void setCurrentFromDate(String newDateFrom) {
        // get current date time with Calendar()
        Calendar calendarFrom = Calendar.getInstance();
        // Start-date counterpart of setCurrentDate, filling dateFromHelper, timeFromHelper, the
        // from strings and the from picker values with the same day-of-month rule.
        dateFromHelper = calendarFrom.getTime();
        timeFromHelper = calendarFrom.getTime();
        // get the day in current locale
        String day = calendarFrom.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());
        // get the date in current locale
        String fullDay = dateFormat.format(dateFromHelper);
        if (newDateFrom == null) {
            dateFromButton.setText(fullDay);
        } else {
            // Add month/day to today date if user has choosen it from the add records button
            try {
                calendarFrom.set(Calendar.DATE, 1);
                calendarFrom.setTime(sdfMonthForDB.parse(newDateFrom));
                // add today day number to date if necessary
                int currentDayOfMonth = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                int maximumDayOfMonth = calendarFrom.getActualMaximum(Calendar.DAY_OF_MONTH);
                if (currentDayOfMonth > maximumDayOfMonth)
                    calendarFrom.set(Calendar.DAY_OF_MONTH, maximumDayOfMonth);
                else
                    calendarFrom.set(Calendar.DAY_OF_MONTH, currentDayOfMonth);
                dateFromHelper = calendarFrom.getTime();
                // get the day in current locale
                day = calendarFrom.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());
                // get the date in current locale
                fullDay = dateFormat.format(dateFromHelper);
                // write to correct date button
                dateFromButton.setText(fullDay);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        timeFromButton.setText(sdfTimeForDB.format(timeFromHelper));
        // for the datepicker we need this format
        dateFrom = sdfDayForDB.format(dateFromHelper);
        String y = dateFrom.substring(0, 4);
        String m = dateFrom.substring(5, 7);
        String d = dateFrom.substring(8, 10);
        yearFrom = Integer.parseInt(y);
        monthFrom = Integer.parseInt(m) - 1;
        dayFrom = Integer.parseInt(d);
        // for the datepicker we need this format
        timeFrom = sdfTimeForDB.format(timeFromHelper);
        String h = timeFrom.substring(0, 2);
        String mn = timeFrom.substring(3, 5);
        hourFrom = Integer.parseInt(h);
        minuteFrom = Integer.parseInt(mn);
    }

    // Set saved date for the chosen one
    public void setSavedDate() {
        // for the datepicker we need this format
        dateFrom = sdfDayForDB.format(dateFromHelper);
        // Turns the helpers parsed in edit mode into the string fields and the picker integers,
        // using the same fixed positions as setCurrentDate.
        String y1 = dateFrom.substring(0, 4);
        String m1 = dateFrom.substring(5, 7);
        String d1 = dateFrom.substring(8, 10);
        yearFrom = Integer.parseInt(y1);
        monthFrom = Integer.parseInt(m1) - 1;
        dayFrom = Integer.parseInt(d1);
        // for the datepicker we need this format
        date = sdfDayForDB.format(dateHelper);
        String y = date.substring(0, 4);
        String m = date.substring(5, 7);
        String d = date.substring(8, 10);
        year = Integer.parseInt(y);
        month = Integer.parseInt(m) - 1;
        day = Integer.parseInt(d);
        // for the datepicker we need this format
        timeFrom = sdfTimeForDB.format(timeFromHelper);
        String h1 = timeFrom.substring(0, 2);
        String mn1 = timeFrom.substring(3, 5);
        hourFrom = Integer.parseInt(h1);
        minuteFrom = Integer.parseInt(mn1);
        // for the datepicker we need this format
        time = sdfTimeForDB.format(timeHelper);
        String h = time.substring(0, 2);
        String mn = time.substring(3, 5);
        hour = Integer.parseInt(h);
        minute = Integer.parseInt(mn);
    }

    // --------------------------------------------------------------
    // date & time picker
    // --------------------------------------------------------------

    boolean dateBoolean;
    /**
     * Tell onDateSet and onTimeSet which field a shared picker callback belongs to: the main
     * button listeners set them true and the start listeners false, right before showing a picker.
     */
    boolean timeBoolean;

    // Creating an OnClickListener for the two buttons for DatePickerDialog and TimerPickerDialog
    public void setDateButtonListener() {
        // Each press opens a fresh picker at the stored year, month and day; accent, scroll
        // direction and dark theme are set after show, following the same theme rule as onCreate.
        dateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateBoolean = true;
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                        RecordPopup.this,
                        year,
                        month,
                        day
                );
                datePickerDialog.show(getSupportFragmentManager(), "Datepickerdialog");
                datePickerDialog.setScrollOrientation(DatePickerDialog.ScrollOrientation.VERTICAL);
                datePickerDialog.setAccentColor(getResources().getColor(R.color.mdtp_accent_color));
                //Set style of the date picker dialog according to the phone style or the style of the application
                if (checkStyle.equals("2")) {
                    int nightModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    switch (nightModeFlags) {
                        case Configuration.UI_MODE_NIGHT_YES:
                            datePickerDialog.setThemeDark(true);
                            break;

                        case Configuration.UI_MODE_NIGHT_NO:
                            datePickerDialog.setThemeDark(false);
                            break;

                        case Configuration.UI_MODE_NIGHT_UNDEFINED:
                        default:
                            datePickerDialog.setThemeDark(false);
                            break;
                    }
                } else {
                    if (checkStyle.equals("0"))
                        datePickerDialog.setThemeDark(false);
                    else
                        datePickerDialog.setThemeDark(true);
                }
                datePickerDialog.vibrate(false);
            }
        });

        // Same as the main date button but for the start date, under its own fragment tag.
        dateFromButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dateBoolean = false;
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
                        RecordPopup.this,
                        yearFrom,
                        monthFrom,
                        dayFrom
                );
                datePickerDialog.show(getSupportFragmentManager(), "DatepickerdialogFrom");
                datePickerDialog.setScrollOrientation(DatePickerDialog.ScrollOrientation.VERTICAL);
                datePickerDialog.setAccentColor(getResources().getColor(R.color.mdtp_accent_color));
                //Set style of the date picker dialog according to the phone style or the style of the application
                if (checkStyle.equals("2")) {
                    int nightModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    switch (nightModeFlags) {
                        case Configuration.UI_MODE_NIGHT_YES:
                            datePickerDialog.setThemeDark(true);
                            break;

                        case Configuration.UI_MODE_NIGHT_NO:
                            datePickerDialog.setThemeDark(false);
                            break;

                        case Configuration.UI_MODE_NIGHT_UNDEFINED:
                        default:
                            datePickerDialog.setThemeDark(false);
                            break;
                    }
                } else {
                    if (checkStyle.equals("0"))
                        datePickerDialog.setThemeDark(false);
                    else
                        datePickerDialog.setThemeDark(true);
                }
                datePickerDialog.vibrate(false);
            }
        });
    }

    public void setTimeButtonListener() {
        // Time pickers open at the stored hour and minute in 24-hour mode.
        timeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeBoolean = true;
                TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(
                        RecordPopup.this,
                        hour,
                        minute,
                        true
                );
                timePickerDialog.show(getSupportFragmentManager(), "Timepickerdialog");
                timePickerDialog.setAccentColor(getResources().getColor(R.color.mdtp_accent_color));
                //Set style of the time picker dialog according to the phone style or the style of the application
                if (checkStyle.equals("2")) {
                    int nightModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    switch (nightModeFlags) {
                        case Configuration.UI_MODE_NIGHT_YES:
                            timePickerDialog.setThemeDark(true);
                            break;

                        case Configuration.UI_MODE_NIGHT_NO:
                            timePickerDialog.setThemeDark(false);
                            break;

                        case Configuration.UI_MODE_NIGHT_UNDEFINED:
                        default:
                            timePickerDialog.setThemeDark(false);
                            break;
                    }
                } else {
                    if (checkStyle.equals("0"))
                        timePickerDialog.setThemeDark(false);
                    else
                        timePickerDialog.setThemeDark(true);
                }
                timePickerDialog.vibrate(false);
            }
        });

        // Start-time counterpart, opening at hourFrom and minuteFrom under its own fragment tag.
        timeFromButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeBoolean = false;
                TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(
                        RecordPopup.this,
                        hourFrom,
                        minuteFrom,
                        true
                );
                timePickerDialog.show(getSupportFragmentManager(), "TimepickerdialogFrom");
                timePickerDialog.setAccentColor(getResources().getColor(R.color.mdtp_accent_color));
                //Set style of the time picker dialog according to the phone style or the style of the application
                if (checkStyle.equals("2")) {
                    int nightModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    switch (nightModeFlags) {
                        case Configuration.UI_MODE_NIGHT_YES:
                            timePickerDialog.setThemeDark(true);
                            break;

                        case Configuration.UI_MODE_NIGHT_NO:
                            timePickerDialog.setThemeDark(false);
                            break;

                        case Configuration.UI_MODE_NIGHT_UNDEFINED:
                        default:
                            timePickerDialog.setThemeDark(false);
                            break;
                    }
                } else {
                    if (checkStyle.equals("0"))
                        timePickerDialog.setThemeDark(false);
                    else
                        timePickerDialog.setThemeDark(true);
                }
                timePickerDialog.vibrate(false);
            }
        });
    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // The picked values become the new picker start values, the helper, the button text and
        // the database string.
        if (dateBoolean) {
            this.year = year;
            this.month = monthOfYear;
            this.day = dayOfMonth;
            Calendar cal = new GregorianCalendar();
            // Setting the calendar to 0 ms before setting year, month and day removes the current
            // time of day; only the date part is used afterwards.
            cal.setTimeInMillis(0);
            cal.set(this.year, this.month, this.day);
            dateHelper = cal.getTime();
            // get the day in current locale
            String day = cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());
            // get the date in current locale
            String fullDay = dateFormat.format(dateHelper);
            dateButton.setText(fullDay);

            date = sdfDayForDB.format(dateHelper);
            // For new records a date change empties the start place and fills it from the database
            // lookup for the car, new date and time, unless the user has already touched a place
            // field.
            if (checkFromTo.equals("1") && (dialogType.equals("Add") || dialogType.equals("AddWidget"))) {
                if (!bPlaceEdited)
                    travelFromEditText.setText("");
                dbManager.open();
                String travelFromToString = dbManager.getRecordTravelTo(carUserId, date, time);
                dbManager.close();
                if (!travelFromToString.isEmpty() && !bPlaceEdited) {
                    travelFromEditText.setText(travelFromToString);
                }
            }

            // Check if "Set Today Date" button should or not be visible
            showingOfTodayButton();
        } else {
            // The start branch does the same but keys the lookup on the start date and time.
            this.yearFrom = year;
            this.monthFrom = monthOfYear;
            this.dayFrom = dayOfMonth;
            Calendar calFrom = new GregorianCalendar();
            calFrom.setTimeInMillis(0);
            calFrom.set(this.yearFrom, this.monthFrom, this.dayFrom);
            dateFromHelper = calFrom.getTime();
            // get the day in current locale
            String dayFrom = calFrom.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());
            // get the date in current locale
            String fullDayFrom = dateFormat.format(dateFromHelper);
            dateFromButton.setText(fullDayFrom);

            dateFrom = sdfDayForDB.format(dateFromHelper);
            if (checkFromTo.equals("1") && (dialogType.equals("Add") || dialogType.equals("AddWidget"))) {
                if (!bPlaceEdited)
                    travelFromEditText.setText("");
                dbManager.open();
                String travelFromToString = dbManager.getRecordTravelTo(carUserId, dateFrom, timeFrom);
                dbManager.close();
                if (!travelFromToString.isEmpty() && !bPlaceEdited) {
                    travelFromEditText.setText(travelFromToString);
                }
            }

            // Check if "Set Today Date" button should or not be visible
            showingOfTodayFromButton();
        }
    }

    @Override
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {
        if (timeBoolean) {
            // get time
            this.hour = hourOfDay;
            this.minute = minute;
            Calendar cal = new GregorianCalendar();
            cal.setTimeInMillis(0);
            // The calendar combines the stored date with the picked hour and minute, and only its
            // time is formatted into the button and the time string.
            cal.set(this.year, this.month, this.day, this.hour, this.minute);
            timeHelper = cal.getTime();
            timeButton.setText(sdfTimeForDB.format(timeHelper));

            time = sdfTimeForDB.format(timeHelper);
            if (checkFromTo.equals("1") && (dialogType.equals("Add") || dialogType.equals("AddWidget"))) {
                if (!bPlaceEdited)
                    travelFromEditText.setText("");
                dbManager.open();
                String travelFromToString = dbManager.getRecordTravelTo(carUserId, date, time);
                dbManager.close();
                if (!travelFromToString.isEmpty() && !bPlaceEdited) {
                    travelFromEditText.setText(travelFromToString);
                }
            }

            // Check if "Set Today Date" button should or not be visible
            showingOfTodayButton();
        } else {
            // get time
            this.hourFrom = hourOfDay;
            this.minuteFrom = minute;
            Calendar calFrom = new GregorianCalendar();
            calFrom.setTimeInMillis(0);
            calFrom.set(this.yearFrom, this.monthFrom, this.dayFrom, this.hourFrom, this.minuteFrom);
            timeFromHelper = calFrom.getTime();
            timeFromButton.setText(sdfTimeForDB.format(timeFromHelper));

            timeFrom = sdfTimeForDB.format(timeFromHelper);
            // As with dates, a start-time change in the add modes refreshes the start place from
            // the lookup unless a place field was touched.
            if (checkFromTo.equals("1") && (dialogType.equals("Add") || dialogType.equals("AddWidget"))) {
                if (!bPlaceEdited)
                    travelFromEditText.setText("");
                dbManager.open();
                String travelFromToString = dbManager.getRecordTravelTo(carUserId, dateFrom, timeFrom);
                dbManager.close();
                if (!travelFromToString.isEmpty() && !bPlaceEdited) {
                    travelFromEditText.setText(travelFromToString);
                }
            }

            // Check if "Set Today Date" button should or not be visible
            showingOfTodayFromButton();
        }
    }

    // ****************************************************
    // driveBackup method using saved documents
    // ****************************************************
    public void driveBackup() {
        // Delegates to saveSilently on the DriveBackup helper created in onCreate.
        backup.saveSilently();
    }

    // ****************************************************
    // localBackup method using storage folder
    // ****************************************************
    public void localBackup() {
        File preferences = null;

        // This name has to equal savedBackupFileName from shared preferences for the API 30+ path
        // to write.
        backupFileName = "vopo.easycarlogbook.db";

        // From API 30 a stored backup URI and the matching file name are both required; otherwise
        // the auto backup is reported as failed and nothing is written.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (backupUri != null && savedBackupFileName.equals(backupFileName)) {
                performLocalBackup(null);
            } else {
                ToastCustom.getCustomToast(this, R.string.failed_toast_auto_backup);
            }
        } else {
            // Below API 30 the copy goes to a folder in the external storage root, created when
            // missing.
            String directory = Environment.getExternalStorageDirectory().getPath();
            File localBackup = new File(directory + "/vopo.easycarlogbook");

            // can read the folder
            if (!localBackup.exists()) {
                // create the folder
                localBackup.mkdirs();
            }

            // A preferences XML file left in that folder is deleted before the database copy is
            // written next to it.
            preferences = new File(localBackup.getPath() + "/" + "vopo.easycarlogbook" + "_" + "MyPrefsFile" + ".xml");
            if (preferences.exists()) {
                preferences.delete();
            }

            preferences = new File(localBackup.getPath() + "/" + "vopo.easycarlogbook" + ".db");
            performLocalBackup(preferences);
            // ****************************************************
        }
    }

    /**
     * Copies the live database file to the backup target. Before the copy it stores the new backup
     * time, sets the auto-backup flag to "0" and blanks the backup and export URIs, so the copied
     * file carries those values instead of the device's own. After the copy, whether it worked or
     * not, every one of them except the backup time is written back from the values read at the
     * top. On failure the backup time is also put back to its old value. The backupFile argument
     * is the target file below API 30; from API 30 on, backupUri is the target.
     */
    public void performLocalBackup(File backupFile) {
        InputStream in = null;
        OutputStream out = null;
        ParcelFileDescriptor pfd = null;
        String localBackupTime, checkAutoBackup, backUpUri, exportExcelUri, exportCsvUri, exportPdfUri, exportXmlUri, exportPngUri;
        // These values are read before the overwrite below so that the end of the method can write
        // them back.
        localBackupTime = dbManager.getParameter("PARAMETER_LOCAL_BACKUP_TIME");
        checkAutoBackup = dbManager.getParameter("PARAMETER_CHECK_LOCAL_AUTO_BACKUP");
        backUpUri = dbManager.getParameter("PARAMETER_URI_BACKUP");
        exportExcelUri = dbManager.getParameter("PARAMETER_URI_EXPORT_EXCEL");
        exportCsvUri = dbManager.getParameter("PARAMETER_URI_EXPORT_CSV");
        exportPdfUri = dbManager.getParameter("PARAMETER_URI_EXPORT_PDF");
        exportXmlUri = dbManager.getParameter("PARAMETER_URI_EXPORT_XML");
        exportPngUri = dbManager.getParameter("PARAMETER_URI_EXPORT_PNG");

        // Instantiate a new DateFormat for the current locale and format
        Calendar calendar = Calendar.getInstance();
        Date newDate = calendar.getTime();
        DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(this);
        DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(this);
        String tDate = dateFormat.format(newDate);
        String tTime = timeFormat.format(newDate);
        // The new backup time joins the locale date and time formats with a space.
        String newBackupTime = tDate + " " + tTime;
        // save date & time in localBackupTime parameter
        dbManager.updateParameter("PARAMETER_LOCAL_BACKUP_TIME", newBackupTime);
        // reset paramaters in order to not create again a backup when using mDatabase database
        dbManager.updateParameter("PARAMETER_CHECK_LOCAL_AUTO_BACKUP", "0");
        dbManager.updateParameter("PARAMETER_URI_BACKUP", "");
        dbManager.updateParameter("PARAMETER_URI_EXPORT_EXCEL", "");
        dbManager.updateParameter("PARAMETER_URI_EXPORT_CSV", "");
        dbManager.updateParameter("PARAMETER_URI_EXPORT_PDF", "");
        dbManager.updateParameter("PARAMETER_URI_EXPORT_XML", "");
        dbManager.updateParameter("PARAMETER_URI_EXPORT_PNG", "");

        // The source is the app's own database file, opened by path and copied byte for byte.
        String inputFileName = this.getDatabasePath(DatabaseHelper.DB_NAME).getAbsolutePath();

        try {
            in = new FileInputStream(inputFileName);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // From API 30 the target is opened for writing through the content resolver; its
                // descriptor stays open until the copy ends and is closed after the stream.
                pfd = this.getContentResolver().openFileDescriptor(backupUri, "w");
                out = new FileOutputStream(pfd.getFileDescriptor());
            } else {
                out = new FileOutputStream(backupFile);    // change backupFile according to the path of external SD card
            }
            // Copy the database file
            int read = 0;
            // Copies in 1024-byte chunks: a 5000-byte file takes four full chunks and one of 904
            // bytes, and the next read returns -1 to end the loop.
            byte[] bytes = new byte[1024];

            while ((read = in.read(bytes)) > 0) {
                out.write(bytes, 0, read);
            }

            out.flush();
            out.close();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                pfd.close();
            }
            in.close();
        } catch (FileNotFoundException e) {
            // Unsuccessful backup
            // Put old value name in localBackupTime parameter
            dbManager.updateParameter("PARAMETER_LOCAL_BACKUP_TIME", localBackupTime);
            // A target that cannot be opened restores the previous backup time; on API 30+
            // backupUri is also set to null, so later localBackup calls in this activity take the
            // failure branch until it is parsed again.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                backupUri = null;
                dbManager.updateParameter("PARAMETER_URI_BACKUP", "");
                ToastCustom.getCustomToast(this, R.string.failed_toast_auto_backup);
            } else {
                ToastCustom.getCustomToast(this, R.string.failed_toast);
            }
            e.printStackTrace();
        } catch (IOException e) {
            // Unsuccessful backup
            // Put old value name in localBackupTime parameter
            dbManager.updateParameter("PARAMETER_LOCAL_BACKUP_TIME", localBackupTime);
            // Read or write errors during the copy are handled the same way as a target that
            // cannot be opened.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                backupUri = null;
                dbManager.updateParameter("PARAMETER_URI_BACKUP", "");
                ToastCustom.getCustomToast(this, R.string.failed_toast_auto_backup);
            } else {
                ToastCustom.getCustomToast(this, R.string.failed_toast);
            }
            e.printStackTrace();
        } finally {
            // The streams are closed again here, which also covers the case where an exception
            // skipped the closes above.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // restore the original parameters
        dbManager.updateParameter("PARAMETER_CHECK_LOCAL_AUTO_BACKUP", checkAutoBackup);
        dbManager.updateParameter("PARAMETER_URI_BACKUP", backUpUri);
        dbManager.updateParameter("PARAMETER_URI_EXPORT_EXCEL", exportExcelUri);
        dbManager.updateParameter("PARAMETER_URI_EXPORT_CSV", exportCsvUri);
        dbManager.updateParameter("PARAMETER_URI_EXPORT_PDF", exportPdfUri);
        dbManager.updateParameter("PARAMETER_URI_EXPORT_XML", exportXmlUri);
        dbManager.updateParameter("PARAMETER_URI_EXPORT_PNG", exportPngUri);
    }

    // ****************************************************
    // Today button
    // ****************************************************
    // 1st Today button for first date for records without TimeFrom
    public void onTodayButtonClicked(View v) {
        // setCurrentDate and setTodayDate both reset to now, and findTodayDate then takes fresh
        // comparison values, so the check compares against the same minute and hides the button
        // unless the minute changed in between.
        setCurrentDate(null);
        setTodayDate();
        findTodayDate();
        // Check if "Set Today Date" button should or not be visible
        showingOfTodayButton();
    }

    // 1st Today button for first date for records only with TimeFrom
    public void onTodayFromButtonClicked(View v) {
        // Start-date counterpart, resetting the start fields to now and refreshing their
        // comparison values.
        setCurrentFromDate(null);
        setTodayFromDate();
        findTodayFromDate();
        // Check if "Set Today Date" button should or not be visible
        showingOfTodayFromButton();
    }

    /* Check if "Set Today Date" button should or not be visible:
     it is hidden when the chosen date (and time, if used) is the current one
    */
    public void showingOfTodayButton() {
        // Time field active
        if (checkTime.equals("1")) {
            // With times on the button hides only when both date and minute match the captured
            // values; with times off the date alone decides.
            if (date.equals(dateToCompare) && time.equals(timeToCompare))
                todayButton.setVisibility(View.GONE);
            else
                todayButton.setVisibility(View.VISIBLE);
        } else {
            if (date.equals(dateToCompare))
                todayButton.setVisibility(View.GONE);
            else
                todayButton.setVisibility(View.VISIBLE);
        }
    }

    // Check if "Set Today Date" button should or not be visible
    public void showingOfTodayFromButton() {
        // The start today button always compares both date and time with the captured start
        // values.
        if (dateFrom.equals(dateFromToCompare) && timeFrom.equals(timeFromToCompare))
            todayFromButton.setVisibility(View.GONE);
        else
            todayFromButton.setVisibility(View.VISIBLE);
    }

    // --------------------------------------------------------------
    // waypoint arrays methods
    // --------------------------------------------------------------
    public void saveWayPointArray() {
        // Gson writes the list as a JSON array string, "[]" for an empty list; this string is what
        // the save handlers store with the record.
        wayPointStringFromArray = new Gson().toJson(wayPointArray);
    }

    public void loadWayPointArray() {
        Gson gson = new Gson();
        // The TypeToken keeps the element type so Gson builds WayPointArray objects; an empty
        // string parses to null, which reloadWayPoints treats as no waypoints.
        Type type = new TypeToken<List<WayPointArray>>() {
        }.getType();
        wayPointArray = gson.fromJson(wayPointStringFromArray, type);
        reloadWayPoints();
    }

    public void reloadWayPoints() {
        // Redraws the waypoint area from wayPointArray: one row with a place icon and all names
        // joined by ", ", so entries A, B and C read "A, B, C", or a centred hint when the list is
        // empty or null.
        int loc;
        String stringPlus;

        // remove previous views
        wayPointItemsLayout.removeAllViews();

        // -----------------------------------------------------
        int padding = subjectEditText.getPaddingTop();
        // Half the note field's top padding spaces the row, so a padding of 16 px gives 8 px
        // around it.
        int halfPadding = padding / 2;
        // -----------------------------------------------------

        if (wayPointArray != null && !wayPointArray.isEmpty())
            loc = wayPointArray.size();
        else
            loc = 0;

        if (loc > 0) {
            stringPlus = "";
            // set waypoints in the text view
            for (int i = 0; i < loc; i++) {
                WayPointArray wayPointItem = wayPointArray.get(i);
                String wayPoint = wayPointItem.getWayPoint();
                if (i == 0)
                    stringPlus = wayPoint;
                else stringPlus = stringPlus + ", " + wayPoint;
            }

            // create textview with all the waypoints inside
            TextView waypointsTextView = new TextView(this);
            waypointsTextView.setTextColor(colorText);
            waypointsTextView.setText(stringPlus);
            waypointsTextView.setPadding(halfPadding, 0, halfPadding, 0);

            // create image view with map locator
            ImageView imageView = new ImageView(this);
            imageView.setPadding(0, 0, 0, 0);
            imageView.setImageResource(R.drawable.ic_place_20dp);
            // create linear layout
            LinearLayout waypointRow = new LinearLayout(this);
            waypointRow.setOrientation(LinearLayout.HORIZONTAL);
            waypointRow.setVerticalGravity(Gravity.CENTER_VERTICAL);
            waypointRow.setPadding(0, halfPadding, 0, halfPadding);
            // insert the waypoints
            waypointRow.addView(imageView);
            waypointRow.addView(waypointsTextView);
            wayPointItemsLayout.addView(waypointRow);

            // make clear and remove buttons visible
            clearWayPointsButton.setVisibility(View.VISIBLE);
            // Clear and remove are offered only while there is a waypoint to remove.
            removeWayPointButton.setVisibility(View.VISIBLE);
        } else {
            // final text
            TextView helpTextWayPoint = new TextView(this);
            helpTextWayPoint.setTextColor(colorText);
            helpTextWayPoint.setText(getString(R.string.no_waypoint));
            helpTextWayPoint.setGravity(Gravity.CENTER);
            wayPointItemsLayout.addView(helpTextWayPoint);

            // make clear and remove buttons invisible
            clearWayPointsButton.setVisibility(View.GONE);
            removeWayPointButton.setVisibility(View.GONE);
        }
    }

    // ---------------------------------------------------------
    // Clear all waypoints button listener
    public void onWayPointCleanArrayClicked(View v) {
        cleanWayPointsInArray();
    }
    // ---------------------------------------------------------

    // ---------------------------------------------------------
    // Remove last waypoint button listener
    public void onWayPointRemoveFromArrayClicked(View v) {
        cleanLastWayPointFromArray();
    }
    // ---------------------------------------------------------

    // ---------------------------------------------------------
    // Favorite waypoints button listener
    public void onFavoriteWayPointClicked(View v) {
        // preparing alert dialog
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(RecordPopup.this, R.layout.item_record_alertview, favoriteWayPointsArray) {
            // Lists favoriteWayPointsArray, filled on car selection; a picked entry is appended to
            // the waypoints, serialized and redrawn at once.
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Get the current item from ListView
                View view = super.getView(position, convertView, parent);
                TextView textView = view.findViewById(android.R.id.text1);
                TypedValue textColorNew = new TypedValue();
                Resources.Theme themeTable = getTheme();
                themeTable.resolveAttribute(R.attr.ColorText, textColorNew, true);
                textView.setTextColor(textColorNew.data);
                return view;
            }
        };

        // Item click action
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setAdapter(dataAdapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                String strName = dataAdapter.getItem(which);
                wayPointArray.add(new WayPointArray(strName));
                // convert array in a string
                saveWayPointArray();
                // Reload waypoints for the records
                reloadWayPoints();
            }
        });
        AlertDialog alert = alertDialog.create();
        alert.setTitle(getResources().getText(R.string.waypoint_note));
        alert.show();
    }
    // ---------------------------------------------------------

    // ---------------------------------------------------------
    // Methods
    // ---------------------------------------------------------
    // Clean only way points array
    public void cleanWayPointsInArray() {
        // clean array and remove all views
        wayPointStringFromArray = "";
        // The string is reset to "" rather than "[]", the same empty value a new record starts
        // with.
        wayPointArray.clear();
        reloadWayPoints();
    }

    // Clean only last way point array
    public void cleanLastWayPointFromArray() {
        // Removes the newest waypoint: with one entry left the list empties and the string becomes
        // "[]", and a further press finds the list empty and resets the string to "" through
        // cleanWayPointsInArray.
        if (wayPointArray != null && !wayPointArray.isEmpty()) {
            // remove last item and remove view
            int loc = wayPointArray.size() - 1;
            wayPointArray.remove(loc);
            // convert array in a string
            saveWayPointArray();
            // Reload waypoints for the records
            reloadWayPoints();
        } else
            cleanWayPointsInArray();
    }
    // ---------------------------------------------------------

    // ---------------------------------------------------------
    // Back button listener
    public void onBackFromPopup(View v) {
        // Runs the same unsaved-change check as the system back press.
        doActionBeforeClosing();
    }
    // ---------------------------------------------------------

    // distanceEditText text watcher acts on mileageFrom or mileageTo value
    protected TextWatcher mileageTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        // Recomputes one of the three odometer fields from the other two, depending on which field
        // has focus and which values are present; only afterTextChanged does work.
        @Override
        public void afterTextChanged(Editable s) {
            // to connect mileage from input to old mileage in the car
            carMileageFrom = mileageFromEditText.getText().toString();
            // ---------------------------------------------------
            // to connect mileage to input to old mileage in the car
            carMileageTo = mileageToEditText.getText().toString();
            // ---------------------------------------------------
            // to connect distance to input to old mileage in the car
            String distanceString = distanceEditText.getText().toString();
            // A lone "." counts as distance 0.
            if (distanceString.matches("\\."))
                distanceString = "0";

            // Editing a reading with both readings present sets distance to end minus start, so
            // 12000 and 12150 give 150; a difference of 0 or less empties the distance.
            if ((mileageFromEditText.hasFocus() || mileageToEditText.hasFocus()) && (carMileageFrom != null && !carMileageFrom.isEmpty()) && (carMileageTo != null && !carMileageTo.isEmpty())) {
                int differenceFromTo = Integer.parseInt(carMileageTo) - Integer.parseInt(carMileageFrom);
                if (differenceFromTo > 0) {
                    distanceString = String.valueOf(differenceFromTo);
                    distanceEditText.setText(distanceString);
                } else
                    distanceEditText.setText("");
            } else {
                // Otherwise, with a start reading and a distance, the end becomes start plus the
                // distance's whole part, so 12000 and 85.7 give 12085; this is the branch taken
                // while typing a distance with a start reading present.
                if ((mileageFromEditText.hasFocus() || distanceEditText.hasFocus()) && (carMileageFrom != null && !carMileageFrom.isEmpty()) && (distanceString != null && !distanceString.isEmpty())) {
                    int endMileage = Integer.parseInt(carMileageFrom) + (int) Float.parseFloat(distanceString);
                    if (endMileage > 0) {
                        mileageToEditText.setText(String.valueOf(endMileage));
                    } else
                        mileageToEditText.setText("");
                } else {
                    // Failing both, with an end reading and a distance, the start becomes end
                    // minus the distance's whole part, so 12150 and 150 give 12000; a result of 0
                    // or less empties the start reading.
                    if ((mileageToEditText.hasFocus() || distanceEditText.hasFocus()) && (carMileageTo != null && !carMileageTo.isEmpty()) && (distanceString != null && !distanceString.isEmpty())) {
                        int startMileage = Integer.parseInt(carMileageTo) - (int) Float.parseFloat(distanceString);
                        if (startMileage > 0) {
                            mileageFromEditText.setText(String.valueOf(startMileage));
                        } else
                            mileageFromEditText.setText("");
                    }
                }
            }
        }
    };
}
