/*
 * Runs a dialog-styled activity that adds, edits or deletes one fuel record with date, optional
 * time, car, mileage, fuel type, quantity, unit price, derived total, tank level and an optional
 * place with GPS coordinates. onCreate reads settings and unit labels through DBManager, sets the
 * theme before the layout, fills the form from the starting intent, loads the car spinner and
 * wires the listeners. Working values live in shared fields, and copies taken at the end of
 * onCreate let doActionBeforeClosing ask before discarding changes. Saves read the form back,
 * write through DBManager, set a result code and refresh MainOverview before finishing.
 */
package vopo.easycarlogbook.popups;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.location.Address;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.ImageViewCompat;

import com.maltaisn.icondialog.IconHelper;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.time.TimePickerDialog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import vopo.easycarlogbook.CarsActivity;
import vopo.easycarlogbook.MainOverview;
import vopo.easycarlogbook.MonthRecordsActivity;
import vopo.easycarlogbook.R;
import vopo.easycarlogbook.databases.DBManager;
import vopo.easycarlogbook.interfaces.DateFormats;
import vopo.easycarlogbook.items.DBColorAndImage;
import vopo.easycarlogbook.location.LocationResultActivity;
import vopo.easycarlogbook.location.MyLocationUsingHelper;
import vopo.easycarlogbook.location.MyLocationUsingLocationAPI;
import vopo.easycarlogbook.location.util.LocationHelper;
import vopo.easycarlogbook.utils.LocaleHelper;
import vopo.easycarlogbook.utils.ToastCustom;

/**
 * The activity is itself the click, date, time and spinner listener, so onClick, onDateSet,
 * onTimeSet and onItemSelected all read and write the same fields that onCreate filled.
 */
public class FuelPopup extends AppCompatActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener, TimePickerDialog.OnTimeSetListener, AdapterView.OnItemSelectedListener {

    private Spinner carSpinner;

    private Button dateText;
    private Button timeButton;
    private ImageButton todayButton;

    private AutoCompleteTextView placeEditText;
    private LinearLayout placeGPSLayout;
    private LinearLayout placeGPSButtonsLayout;
    private TextView placeGPSTextView;

    private AutoCompleteTextView noteEditText;
    private EditText mileageEditText;
    private EditText typeEditText;
    private EditText priceEditText;
    private EditText quantityEditText;
    private EditText totalPriceEditText;

    private ImageView carImageView;
    private ImageView infoFuelImageView;
    private SeekBar fuelVolumeSeekBar;
    private CheckBox fullTankCheckbox;

    /**
     * Start values for the date and time pickers, rewritten by their callbacks. month counts from
     * 0 like Calendar, so the month read from a stored date string is reduced by one when these
     * are filled.
     */
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;

    private DBManager dbManager;

    /**
     * The working date and time as Date objects. Every save formats them through the DB
     * formatters, so whichever step set them last (setCurrentDate, the edit-mode parse,
     * setTodayDate or a picker callback) decides what is stored.
     */
    private Date dateHelper;
    private Date timeHelper;

    /**
     * Filled only in edit mode, from the "id" extra, and passed as the key to deleteFuel and
     * updateFuel; in add mode it keeps its default 0 and is not read.
     */
    private long _id;

    /**
     * sdfMonthForDB parses the month string the caller sends in add mode; sdfDayForDB both parses
     * the edited record's date and produces every stored date string. setCurrentDate and
     * setSavedDate split the day format's output at fixed character positions.
     */
    SimpleDateFormat sdfMonthForDB = DateFormats.yyyyMMForDB;
    SimpleDateFormat sdfDayForDB = DateFormats.yyyyMMddForDB;

    /**
     * sdfTime formats the text on the time button, sdfTimeForDB the stored time; only the DB form
     * is compared in showingOfTodayButton.
     */
    SimpleDateFormat sdfTime = DateFormats.timeHHmm;
    SimpleDateFormat sdfTimeForDB = DateFormats.timeHHmmForDB;

    DateFormat dateFormat;

    /**
     * selectorItemList holds a drawable resource id and colorForIcon a resolved color value. Both
     * are read from the theme after setTheme, so they follow the light or dark style that was
     * chosen.
     */
    int selectorItemList;
    int colorForIcon;

    IconHelper iconHelper;
    private LocationHelper locationHelper;

    String type, date, time,
            price, quant,
            carMileage, carFuel, carName, carUserId, carToCompare, activeLocation,
            totalPrice,
            sVolumeScale, savedBulk, bulk, savedCarUserId,
            dateToCompare, timeToCompare,
            savedDate, savedTime,
            distanceUnits,
            dialogType,
            priceUnits,
            savedQuant, savedPrice,
            savedCarMileage = "", savedCarFuel = "",
            priceQuantityUnits,
            checkTime, checkFixedTotal, checkStyle, note,
            quantityUnits, numberUnits,
            sPlace, sPlaceSaved,
            checkPlace, checkAddressCompleteness;

    /**
     * Place coordinates; 0.0 in both means no position. The Saved pair holds the values at opening
     * and only feeds the close check.
     */
    double dPlaceLatitude, dPlaceLongitude, dPlaceLatitudeSaved, dPlaceLongitudeSaved;

    /**
     * volumeScale is the seek bar maximum from PARAMETER_VOLUME_SCALE; carFuelVolume is the tank
     * level on that scale and savedCarFuelVolume its opening value. gpsRefreshTime is sent to the
     * location activities and grows with each result, see onActivityResult.
     */
    int volumeScale, savedCarFuelVolume, carFuelVolume, gpsRefreshTime;

    /**
     * Favourite notes and places of the selected car, replaced on each spinner selection; the
     * favourite buttons list whichever set was loaded last.
     */
    List<String> favoriteNotesArray;
    List<String> favoritePlacesArray;

    /**
     * Chooses which location activity the GPS button starts next. It flips on every tap, so taps
     * alternate between MyLocationUsingLocationAPI and MyLocationUsingHelper, starting with the
     * first.
     */
    boolean bGpsType;

    /*
     * onBackPressedCallback
     */
    private final OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            // System back runs the same unsaved-change check as the cancel button. Because this
            // callback is registered enabled, back does not close the activity unless
            // doActionBeforeClosing calls finish.
            doActionBeforeClosing();
        }
    };

    @Override
    protected void attachBaseContext(Context base) {
        // The base context is replaced by what LocaleHelper.onAttach returns before anything else
        // runs, so every resource and string lookup of this activity goes through that context.
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }

    /**
     * Builds the form in a fixed order. Settings are read first because the theme must be set
     * before setContentView; then views are looked up, the form is filled from the intent, the
     * spinner is loaded, and the saved copies are taken last so the starting values do not count
     * as changes. The database stays open from here to the close at the end of this method.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Add callback for back button
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);

        //DataBase
        dbManager = new DBManager(this);
        // Stays open for the rest of onCreate: getParameter, the active location lookups and
        // loadSpinnerData all read through it before the close at the end.
        dbManager.open();

        //Get values from data base
        checkStyle = dbManager.getParameter("PARAMETER_SHOW_DARK_THEME");
        // Each setting comes back as a string. The code below treats them as flags compared with
        // "0", "1" or "2", and sVolumeScale is parsed as an int further down.
        checkTime = dbManager.getParameter("PARAMETER_RECORD_TIME");
        checkFixedTotal = dbManager.getParameter("PARAMETER_USE_FIXED_TOTAL_PRICE");
        sVolumeScale = dbManager.getParameter("PARAMETER_VOLUME_SCALE");
        checkPlace = dbManager.getParameter("PARAMETER_USE_FUEL_SERVICE_PLACES_AND_GPS");
        checkAddressCompleteness = dbManager.getParameter("PARAMETER_GET_FUEL_SERVICE_ADDRESS_FROM_GPS");

        //Use Dark style for popup window
        if(checkStyle.equals("2")) {
            // Style "2" follows the system: the night bits of uiMode pick the dark dialog theme
            // when night mode is on and the light one otherwise. Style "0" is light and any other
            // value dark. The same three-way choice is repeated below for the icon filter, the
            // field backgrounds and the pickers.
            int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (currentNightMode) {
                case Configuration.UI_MODE_NIGHT_NO: // Night mode is not active, use light
                    setTheme(R.style.LightCustomDialog);
                    break;
                case Configuration.UI_MODE_NIGHT_YES: // Night mode is active, use dark
                    setTheme(R.style.DarkCustomDialog);
                    break;
                default: // set as light
                    setTheme(R.style.LightCustomDialog);
                    break;
            }
        }
        else if(checkStyle.equals("0")) {
            setTheme(R.style.LightCustomDialog);
        }
        else {
            setTheme(R.style.DarkCustomDialog);
        }

        // Must come before setContentView, because the platform rejects window features requested
        // after content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        //The popup window layout
        setContentView(R.layout.popup_fuel);

        //Resolve theme attributes for the list item selector and the icon color
        TypedValue out = new TypedValue();
        TypedValue outColor = new TypedValue();

        // Resolving with resolveRefs true gives final values: out.resourceId is the drawable put
        // behind spinner dropdown rows, and outColor.data is the packed color used to tint the car
        // icon.
        getTheme().resolveAttribute(R.attr.DrawableSelectorItemList, out, true);
        getTheme().resolveAttribute(R.attr.ColorTextOnPrimary, outColor, true);

        selectorItemList = out.resourceId;
        colorForIcon = outColor.data;

        //Prevent from close on outside tap
        setFinishOnTouchOutside(false);

        // The date button uses the platform's short date format for the user's settings, while
        // stored dates use sdfDayForDB.
        dateFormat = android.text.format.DateFormat.getDateFormat(this);
        iconHelper = IconHelper.getInstance(this);
        locationHelper = new LocationHelper(this);

        //Find location values
        activeLocation = dbManager.getActiveLocation();
        // These unit strings are used only as hints on the labels below. The active location read
        // here is replaced by the "location" extra in both modes.
        quantityUnits = dbManager.getActiveLocationQuantityUnits();
        numberUnits = dbManager.getActiveLocationNumberUnits();
        distanceUnits = dbManager.getActiveLocationDistanceUnits();
        priceUnits = dbManager.getActiveLocationPriceUnits();
        priceQuantityUnits = dbManager.getActiveLocationPriceQuantityUnits();

        //The popup window UI
        TextView titleView = findViewById(R.id.fuel_title);
        dateText = findViewById(R.id.date_button);
        timeButton = findViewById(R.id.time_button);
        todayButton = findViewById(R.id.today_button);

        //Place layout
        RelativeLayout relativeLayoutPlace = findViewById(R.id.place_layout);

        ImageButton placeFavoriteButton = findViewById(R.id.place_favorite_button);
        ImageButton placeGPSButton = findViewById(R.id.place_gps_button);

        placeEditText = findViewById(R.id.place_edittext);
        placeGPSLayout = findViewById(R.id.gps_layout);
        placeGPSButtonsLayout = findViewById(R.id.gps_buttons_place);
        placeGPSTextView = findViewById(R.id.gps_place);

        ImageButton gPSPlaceCancelButton = findViewById(R.id.gps_place_cancel_button);
        ImageButton gPSPlaceMapButton = findViewById(R.id.gps_place_map_button);
        ImageButton gPSPlaceSearchButton = findViewById(R.id.gps_place_search_button);

        //AutoCompleteTextView
        noteEditText = findViewById(R.id.fuel_note_edittext);
        ImageButton favoriteNoteButton = findViewById(R.id.favorite_note_button);

        mileageEditText = findViewById(R.id.mileage_edittext);

        typeEditText = findViewById(R.id.fuel_type_edittext);
        fullTankCheckbox = findViewById(R.id.full_checkbox);

        quantityEditText = findViewById(R.id.quantity_edittext);
        totalPriceEditText = findViewById(R.id.total_price_edittext);
        priceEditText = findViewById(R.id.price_edittext);

        //Spinner
        carSpinner = findViewById(R.id.cars_spinner);

        //Buttons
        LinearLayout buttonsLayout = findViewById(R.id.buttons);

        Button btnDel = findViewById(R.id.btn_delete);
        Button btnUpdate = findViewById(R.id.btn_update);
        Button btnAdd = findViewById(R.id.btn_add);
        Button addRecord = findViewById(R.id.add_record);

        //ImageView
        carImageView = findViewById(R.id.car_image);
        infoFuelImageView = findViewById(R.id.info_fuel_volume);

        //SeekBar
        fuelVolumeSeekBar = findViewById(R.id.volume_seek_bar);
        // The scale setting must be an integer string or parseInt throws. The seek bar then runs
        // from 0 to that value; a scale of 8, for example, gives labels from 0/8 to 8/8.
        volumeScale = Integer.parseInt(sVolumeScale);
        fuelVolumeSeekBar.setMax(volumeScale);

        //TextView
        TextView quantityHintText = findViewById(R.id.quantity_label);
        TextView pricePerQuantityHintText = findViewById(R.id.price_for_label);
        TextView totalPriceHintText = findViewById(R.id.total_price_label);
        TextView quantityPerTotalPriceHintText = findViewById(R.id.quant_label);
        TextView mileageHintText = findViewById(R.id.mileage_label);

        //Decide if you need to show time button
        if(checkTime.equals("1")) {
            // With time recording off the button is hidden, and every save stores an empty time
            // string instead of formatting timeHelper.
            timeButton.setVisibility(View.VISIBLE);
        } else {
            timeButton.setVisibility(View.GONE);
            timeHelper = null;
        }

        //Set default values for place and GPS
        sPlace = "";
        // Defaults for add mode; edit mode overwrites them from the intent.
        dPlaceLatitude = 0.0;
        dPlaceLongitude = 0.0;

        // The first GPS tap uses MyLocationUsingLocationAPI, and the refresh value sent with it
        // starts at 1000.
        bGpsType = true;
        gpsRefreshTime = 1000;

        //Set the unit hints
        quantityHintText.setHint(quantityUnits);
        pricePerQuantityHintText.setHint(priceUnits);
        totalPriceHintText.setHint(priceUnits);
        quantityPerTotalPriceHintText.setHint(priceQuantityUnits);
        mileageHintText.setHint(distanceUnits);

        //Tinted colorFilter of fuel volume info image for dark theme
        if(checkStyle.equals("2")) {
            int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (currentNightMode) {
                case Configuration.UI_MODE_NIGHT_NO: // Night mode is not active, use light
                    infoFuelImageView.setColorFilter(null);
                    break;
                case Configuration.UI_MODE_NIGHT_YES: // Night mode is active, use dark
                    infoFuelImageView.setColorFilter(getResources().getColor(R.color.ColorDrawerPressed), android.graphics.PorterDuff.Mode.SRC_ATOP);
                    break;
                default: // set as light
                    infoFuelImageView.setColorFilter(null);
                    break;
            }
        }
        else if(checkStyle.equals("0")) {
            infoFuelImageView.setColorFilter(null);
        }
        else {
            infoFuelImageView.setColorFilter(getResources().getColor(R.color.ColorDrawerPressed), android.graphics.PorterDuff.Mode.SRC_ATOP);
        }

        //Receive data from the calling activity and set the values to the corresponding variables and UI
        Intent callingIntent = getIntent();
        // dialogType must be present, since equals is called on it directly: "Add" selects add
        // mode and any other value edit mode. In add mode date is a month string for
        // setCurrentDate; in edit mode it is the record's day string.
        dialogType = callingIntent.getStringExtra("dialogType");
        date = callingIntent.getStringExtra("date");
        // Add-mode defaults for tank state and level; edit mode replaces both from the extras.
        bulk = "0";
        carFuelVolume = 0;

        //Change the UI for the add new event
        if(dialogType.equals("Add")) {
            // Add mode shows only the single add button. The car ("group") and location come from
            // the caller, and the date becomes today's day number within the month the caller
            // passed.
            titleView.setText(R.string.add_fuel);
            addRecord.setVisibility(View.VISIBLE);

            //The UI for buttons update, delete and add are not needed and set to gone
            buttonsLayout.setVisibility(View.GONE);
            btnDel.setVisibility(View.GONE);
            btnUpdate.setVisibility(View.GONE);
            btnAdd.setVisibility(View.GONE);

            //Receive the car Id and location id from the calling activity for to set the spinner default value
            carToCompare = callingIntent.getStringExtra("group");
            activeLocation = callingIntent.getStringExtra("location");

            //Set new text for checkbox
            fullTankCheckbox.setText(getString(R.string.checkbox_tank_state) + " " + getString(R.string.checkbox_tank_state_after));

            //Set the onClick listener for the add button
            addRecord.setOnClickListener(this);

            //Set the current date on UI fields
            setCurrentDate(date);
        }
        //Change the UI to modify event
        else {
            // Edit mode shows delete, update and add, so the edited values can also be saved as a
            // separate new record.
            titleView.setText(R.string.modify_fuel);
            addRecord.setVisibility(View.GONE);

            //Show the update, delete and add buttons
            buttonsLayout.setVisibility(View.VISIBLE);
            btnDel.setVisibility(View.VISIBLE);
            btnUpdate.setVisibility(View.VISIBLE);
            btnAdd.setVisibility(View.VISIBLE);

            //Receive the other values from the calling activity and set the values to the corresponding variables
            String sID = callingIntent.getStringExtra("id");
            time = callingIntent.getStringExtra("time");
            note = callingIntent.getStringExtra("note");
            carMileage = callingIntent.getStringExtra("tachometer");
            type = callingIntent.getStringExtra("type");
            bulk = callingIntent.getStringExtra("bulk");
            String volumeString = callingIntent.getStringExtra("volume");
            // A missing or empty volume extra means level 0; any other value must parse as an int.
            if(volumeString != null && !volumeString.isEmpty()) {
                carFuelVolume = Integer.parseInt(volumeString);
            } else {
                carFuelVolume = 0;
            }
            quant = callingIntent.getStringExtra("quant");
            price = callingIntent.getStringExtra("price");
            carToCompare = callingIntent.getStringExtra("car");
            activeLocation = callingIntent.getStringExtra("location");
            sPlace = callingIntent.getStringExtra("place");
            // sPlaceSaved is the opening place text that the close check compares the place field
            // with; a missing place becomes an empty string in both.
            if(sPlace != null && !sPlace.isEmpty()) {
                placeEditText.setText(sPlace);
                sPlaceSaved = sPlace;
            } else {
                sPlace = "";
                sPlaceSaved = "";
            }
            // Coordinates default to 0.0 when the extras are absent, which later reads as no GPS
            // position.
            dPlaceLatitude = callingIntent.getDoubleExtra("gps_latitude", 0.0);
            dPlaceLongitude = callingIntent.getDoubleExtra("gps_longitude", 0.0);

            //The record ID is sent only when an existing record is edited
            _id = Long.parseLong(sID);

            //Call the time and date for read clicked record values
            Calendar timeDateCalendar = Calendar.getInstance();
            // Both helpers start at now, so if the date string fails to parse, the form shows the
            // current date and time instead of a null.
            dateHelper = timeDateCalendar.getTime();
            timeHelper = timeDateCalendar.getTime();
            try {
                // Parsed twice: once into dateHelper for storage and display, and once into the
                // calendar so the weekday name below belongs to the record's date.
                dateHelper = sdfDayForDB.parse(date);
                timeDateCalendar.setTime(sdfDayForDB.parse(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }

            /*
              Set received date and time and send it to UI
             */
            String name = timeDateCalendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());
            // The button text is the locale's short date and the short weekday name, joined by a
            // comma.
            String dateToShow = dateFormat.format(dateHelper);
            dateText.setText(dateToShow + ", " + name);

            // A stored time is parsed with the DB format. With no stored time the button falls
            // back to the calendar's time, which holds the parsed record date at this point.
            if(time != null && !time.isEmpty()) {
                try {
                    timeHelper = sdfTimeForDB.parse(time);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                timeButton.setText(sdfTime.format(timeHelper));
            } else {
                timeHelper = timeDateCalendar.getTime();
                timeButton.setText(sdfTime.format(timeHelper));
            }

            //Send note, type and bulk to UI
            noteEditText.setText(note);

            if(type != null && !type.isEmpty()) {
                typeEditText.setText(type);
            }

            // The checkbox label is built by hand here because the seek bar listener is not
            // attached yet, so setProgress does not update it. The label marks both ends: with a
            // scale of 8, level 0 reads 0/8 plus the empty text, level 8 reads 8/8 plus the full
            // text, and level 5 reads just 5/8.
            if(bulk != null && !bulk.isEmpty() && bulk.equals("1")) {
                fullTankCheckbox.setChecked(true);
                bulk = "1";
                infoFuelImageView.setVisibility(View.VISIBLE);
                fuelVolumeSeekBar.setVisibility(View.VISIBLE);
                fuelVolumeSeekBar.setProgress(carFuelVolume);

                if(carFuelVolume == 0) {
                    fullTankCheckbox.setText(getString(R.string.checkbox_tank_state) + " " + carFuelVolume + "/" + volumeScale + " " + getString(R.string.tank_state_empty));
                }
                else if(carFuelVolume == volumeScale) {
                    fullTankCheckbox.setText(getString(R.string.checkbox_tank_state) + " " + carFuelVolume + "/" + volumeScale + " " + getString(R.string.tank_state_full));
                }
                else {
                    fullTankCheckbox.setText(getString(R.string.checkbox_tank_state) + " " + carFuelVolume + "/" + volumeScale);
                }
            } else {
                // Any bulk value other than "1", including null, is treated as unchecked and
                // normalised to "0", with the seek bar hidden and reset to 0.
                fullTankCheckbox.setChecked(false);
                fullTankCheckbox.setText(getString(R.string.checkbox_tank_state) + " " + getString(R.string.checkbox_tank_state_after));
                bulk = "0";
                infoFuelImageView.setVisibility(View.GONE);
                fuelVolumeSeekBar.setVisibility(View.GONE);
                fuelVolumeSeekBar.setProgress(0);
            }

            //Send mileage, quantity and price to UI
            totalPrice = "";
            // The original quantity and price are kept for the change check when closing.
            savedQuant = quant;
            savedPrice = price;

            // A quantity of a lone decimal point counts as none, as in the text watcher.
            if(savedQuant != null && !savedQuant.isEmpty() && !savedQuant.matches("\\.")) {
                // The total is derived, not received: quantity times price, rounded to two
                // decimals. For example 12.5 times 1.333 is 16.6625; times 100 that is 1666.25,
                // Math.round gives 1666, and the total shows 16.66. Whenever quantity is set,
                // price must parse as a number here.
                double quantity = Double.parseDouble(quant);

                double fuelPrice = Double.parseDouble(price);

                double totalCalculated = (quantity * fuelPrice);

                totalCalculated = Math.round(totalCalculated * 100.0) / 100.0;

                //Send totalCalculated to totalPrice
                totalPrice = Double.toString(totalCalculated);
            }
            // No text watcher is attached yet, because they are added only when a field gains
            // focus. Filling total, quantity and price here therefore triggers no recalculation.
            totalPriceEditText.setText(totalPrice);
            quantityEditText.setText(quant);

            priceEditText.setText(price);
            mileageEditText.setText(carMileage);

            //Set click listeners on buttons add, update and delete
            btnDel.setOnClickListener(this);
            btnUpdate.setOnClickListener(this);
            // After these listeners, setSavedDate splits the record's date and time into the
            // picker fields.
            btnAdd.setOnClickListener(this);

            //Set the date and time values of the edited record
            setSavedDate();
        }

        //Save the original fuel volume
        savedCarFuelVolume = carFuelVolume;

        //Force no scroll to edit text and enable the multiline for type and note field
        typeEditText.setHorizontallyScrolling(false);
        // Type and note wrap instead of scrolling sideways, up to 3 and 7 lines.
        typeEditText.setMaxLines(3);

        noteEditText.setHorizontallyScrolling(false);
        noteEditText.setMaxLines(7);

        //Give the note field the initial focus
        noteEditText.requestFocus();

        //Set the field, buttons, listeners and values for the place layout
        if(checkPlace.equals("1")) {
            // With places enabled, the place field takes the initial focus instead of the note
            // field, since its request comes later.
            relativeLayoutPlace.setVisibility(View.VISIBLE);
            placeGPSLayout.setVisibility(View.VISIBLE);

            //Force no scroll to edit text and enable the multiline for place field
            placeEditText.setHorizontallyScrolling(false);
            placeEditText.setMaxLines(8);
            placeEditText.requestFocus();

            //GPS
            if(dPlaceLatitude != 0.0 || dPlaceLongitude != 0.0) {
                // One nonzero coordinate is enough to show the GPS row, but the map, search and
                // cancel buttons need both. For example latitude 48.1 with longitude 0.0 shows the
                // row without its buttons.
                placeGPSLayout.setVisibility(View.VISIBLE);

                if(dPlaceLatitude != 0.0 && dPlaceLongitude != 0.0) {
                    String sPlaceGpsHelper = dPlaceLatitude + "\n" + dPlaceLongitude;
                    placeGPSTextView.setText(sPlaceGpsHelper);

                    placeGPSButtonsLayout.setVisibility(View.VISIBLE);
                } else {
                    placeGPSButtonsLayout.setVisibility(View.GONE);
                }

            } else {
                placeGPSLayout.setVisibility(View.GONE);
            }
        } else {
            relativeLayoutPlace.setVisibility(View.GONE);
            placeGPSLayout.setVisibility(View.GONE);
        }

        //Spinner
        carSpinner.setOnItemSelectedListener(this);
        // loadSpinnerData sets carUserId and the selection directly. The spinner then calls
        // onItemSelected for the selected car, which loads its favourites, colour and image.
        loadSpinnerData();

        //Find today date
        findTodayDate();

        //Set button listeners
        addButtonListener();
        // The Today button compares the date and time set above with the now strings from
        // findTodayDate, so findTodayDate must run before this.
        setTimeButtonListener();
        showingOfTodayButton();

        //Save the original bulk, carUserId, date and time
        savedBulk = bulk;
        // savedCarUserId is the id found in loadSpinnerData, so the close check reacts only when
        // the user picks another car.
        savedCarUserId = carUserId;
        savedDate = date;
        savedTime = time;

        // Coordinates at opening, compared in edit mode when closing.
        dPlaceLatitudeSaved = dPlaceLatitude;
        dPlaceLongitudeSaved = dPlaceLongitude;

        //SeekBar listener
        fuelVolumeSeekBar.setOnSeekBarChangeListener(seekBarChangeListener);

        //Favorite fuel note button listener
        favoriteNoteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Shows the favourite notes of the car loaded by the last spinner selection in a
                // list dialog; picking one replaces the note text.
                List<String> lStr = favoriteNotesArray;

                //Set adapter theme data
                final ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(FuelPopup.this, R.layout.item_record_alertview, lStr) {
                    // Row text takes the theme's ColorText so the list reads well in both the
                    // light and dark dialog themes.
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View view = super.getView(position, convertView, parent);
                        TextView tv = view.findViewById(android.R.id.text1);
                        TypedValue outColor = new TypedValue();
                        getTheme().resolveAttribute(R.attr.ColorText, outColor, true);
                        tv.setTextColor(outColor.data);
                        return view;
                    }
                };

                //Show data alert inside dialog window after click button
                AlertDialog.Builder builder = new AlertDialog.Builder(FuelPopup.this);
                builder.setAdapter(dataAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Setting the text can open the autocomplete dropdown, so it is closed
                        // right after.
                        dialog.dismiss();
                        String strName = dataAdapter.getItem(which);
                        //Present the result in the AutoCompleteTextView
                        noteEditText.setText(strName);
                        noteEditText.dismissDropDown();
                    }
                });
                AlertDialog mAlert = builder.create();
                mAlert.setTitle(getResources().getText(R.string.favorite_note));
                mAlert.show();
            }
        });

        //Favorite fuel place button listener
        placeFavoriteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The same list dialog, filled with the favourite places.
                List<String> lStr = favoritePlacesArray;

                //Set adapter theme data
                final ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(FuelPopup.this, R.layout.item_record_alertview, lStr) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View view = super.getView(position, convertView, parent);
                        TextView tv = view.findViewById(android.R.id.text1);
                        TypedValue outColor = new TypedValue();
                        getTheme().resolveAttribute(R.attr.ColorText, outColor, true);
                        tv.setTextColor(outColor.data);
                        return view;
                    }
                };

                //Show data alert inside dialog window after click button
                AlertDialog.Builder builder = new AlertDialog.Builder(FuelPopup.this);
                builder.setAdapter(dataAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        String strName = dataAdapter.getItem(which);
                        //Present the result in the AutoCompleteTextView
                        placeEditText.setText(strName);
                        placeEditText.dismissDropDown();

                        //Choosing a favorite place clears the GPS data
                        dPlaceLatitude = 0.0;
                        // A favourite place carries no coordinates, so the GPS pair is zeroed;
                        // with both at 0.0 the check below hides the GPS row.
                        dPlaceLongitude = 0.0;

                        //GPS utils
                        placeGPSTextView.setText("-----");
                        placeGPSButtonsLayout.setVisibility(View.GONE);

                        if(dPlaceLatitude == 0.0 && dPlaceLongitude == 0.0) {
                            placeGPSLayout.setVisibility(View.GONE);
                        } else {
                            placeGPSLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
                AlertDialog mAlert = builder.create();
                mAlert.setTitle(getResources().getText(R.string.favorite_note));
                mAlert.show();
            }
        });

        //GPS place button listener
        placeGPSButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //Alternate between the location API and the location helper activity
                if(bGpsType) {
                    //Get Intent and start bundle
                    Intent intent = new Intent(FuelPopup.this, MyLocationUsingLocationAPI.class);

                    //Pass extras
                    intent.putExtra("refresh", gpsRefreshTime);
                    // The refresh time and the address completeness setting go to the location
                    // activity, whose result comes back to onActivityResult under request code 55.
                    intent.putExtra("address_completeness", checkAddressCompleteness);

                    //Start activity
                    startActivityForResult(intent, 55);
                    // Flipping the flag makes the next tap start the other location activity.
                    bGpsType = false;
                } else {
                    //Get Intent and start bundle
                    Intent intent = new Intent(FuelPopup.this, MyLocationUsingHelper.class);

                    //Pass extras
                    intent.putExtra("refresh", gpsRefreshTime);
                    intent.putExtra("address_completeness", checkAddressCompleteness);

                    //Start activity
                    startActivityForResult(intent, 55);
                    bGpsType = true;
                }
            }
        });

        //GPS place utils cancel button listener
        gPSPlaceCancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //Set the values back to ZERO
                dPlaceLatitude = 0.0;
                // Cancel clears the coordinates and the place text together, and the check below
                // then hides the GPS row because both values are 0.0.
                dPlaceLongitude = 0.0;

                //GPS utils
                placeGPSTextView.setText("-----");
                placeEditText.setText("");
                placeGPSButtonsLayout.setVisibility(View.GONE);

                if(dPlaceLatitude == 0.0 && dPlaceLongitude == 0.0) {
                    placeGPSLayout.setVisibility(View.GONE);
                } else {
                    placeGPSLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        //GPS place utils cancel button long listener
        gPSPlaceCancelButton.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                //Show toast when button is long clicked
                ToastCustom.getCustomToast(FuelPopup.this, R.string.gps_place_cancel_toast);
                // Returning true consumes the long click, so the normal click action does not also
                // run.
                return true;
            }
        });

        //GPS place utils map button listener
        gPSPlaceMapButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //Call Google Maps
                String geoUri = "geo:" + dPlaceLatitude + "," + dPlaceLongitude
                        + "?q=" + dPlaceLatitude + "," + dPlaceLongitude;
                // The geo URI carries the coordinates twice, as map position and as query;
                // latitude 48.2 and longitude 16.3 give geo:48.2,16.3?q=48.2,16.3.
                Uri location = Uri.parse(geoUri);

                Intent mapIntent = new Intent(Intent.ACTION_VIEW, location);
                // The intent is limited to the map package named here, so no app chooser is
                // offered.
                mapIntent.setPackage("com.google.android.apps.maps");
                startActivity(mapIntent);
            }
        });

        //GPS place utils map button long listener
        gPSPlaceMapButton.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                //Show toast when button is long clicked
                ToastCustom.getCustomToast(FuelPopup.this, R.string.gps_map_toast);
                return true;
            }
        });

        //GPS place utils search button listener
        gPSPlaceSearchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each tap looks the address up again from the current coordinates through a new
                // LocationHelper. A null result clears the place text and shows a long toast.
                locationHelper = new LocationHelper(FuelPopup.this);
                Address address = locationHelper.getAddress(dPlaceLatitude, dPlaceLongitude);

                /*
                  Return one line address
                */
                if (address != null) {
                    String placeAddress = "";

                    //Get big address pieces
                    String addressLine0 = address.getAddressLine(0);
                    // How much of the address is kept depends on checkAddressCompleteness.
                    String addressLine1 = address.getAddressLine(1);
                    String city = address.getLocality();
                    String state = address.getAdminArea();
                    String country = address.getCountryName();
                    String postalCode = address.getPostalCode();

                    //Full first address line for 0
                    if (!TextUtils.isEmpty(addressLine0) && checkAddressCompleteness.equals("0")) {
                        placeAddress = placeAddress + addressLine0;

                        //Second address line unless 2
                    } else if (!TextUtils.isEmpty(addressLine1) && !checkAddressCompleteness.equals("2")) {
                        placeAddress = placeAddress + addressLine1;

                    } else {

                        //Null checking for city
                        if (!TextUtils.isEmpty(city)) {
                            // Fallback from parts: city first, then postal code unless the setting
                            // is "2", then state and country only for "0", each after a comma. For
                            // example setting "1" with no address lines, a city and a postal code
                            // gives "city, postal code"; setting "2" gives the city alone.
                            placeAddress = placeAddress + city;
                        }

                        //Null checking for postal number, skipped for 2
                        if (!TextUtils.isEmpty(postalCode) && !checkAddressCompleteness.equals("2")) {
                            placeAddress = placeAddress + ", " + postalCode;
                        }

                        //Null checking for state and 0
                        if (!TextUtils.isEmpty(state) && checkAddressCompleteness.equals("0")) {
                            placeAddress = placeAddress + ", " + state;
                        }

                        //Null checking for country and 0
                        if (!TextUtils.isEmpty(country) && checkAddressCompleteness.equals("0")) {
                            placeAddress = placeAddress + ", " + country;
                        }
                    }

                    placeEditText.setText(placeAddress);

                } else {
                    placeEditText.setText("");
                    Toast.makeText(FuelPopup.this, getString(R.string.location_address_problem), Toast.LENGTH_LONG).show();
                }
            }
        });

        //GPS place utils search button long listener
        gPSPlaceSearchButton.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                //Show toast when button is long clicked
                ToastCustom.getCustomToast(FuelPopup.this, R.string.gps_search_toast);
                return true;
            }
        });

        //Price is calculated from total price and quantity
        if(checkFixedTotal.equals("2")) {
            // checkFixedTotal "2": total and quantity are typed and price is computed. Each input
            // field, on gaining focus, moves the shared fuelTextWatcher onto itself and off the
            // other fields. Only the field being typed in then reports changes, and the computed
            // field, which carries no watcher, can be set without triggering another calculation.
            totalPriceEditText.setEnabled(true);
            totalPriceEditText.setFocusable(true);
            if(checkStyle.equals("2")) {
                int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                switch (currentNightMode) {
                    case Configuration.UI_MODE_NIGHT_NO: // Night mode is not active, use light
                        totalPriceEditText.setBackgroundResource(R.drawable.selector_edittext);
                        break;
                    case Configuration.UI_MODE_NIGHT_YES: // Night mode is active, use dark
                        totalPriceEditText.setBackgroundResource(R.drawable.selector_edittext_dark);
                        break;
                    default: // set as light
                        totalPriceEditText.setBackgroundResource(R.drawable.selector_edittext);
                        break;
                }
            }
            else if(checkStyle.equals("0")) {
                totalPriceEditText.setBackgroundResource(R.drawable.selector_edittext);
            }
            else {
                totalPriceEditText.setBackgroundResource(R.drawable.selector_edittext_dark);
            }

            totalPriceEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(hasFocus) {
                        quantityEditText.removeTextChangedListener(fuelTextWatcher);
                        priceEditText.removeTextChangedListener(fuelTextWatcher);

                        totalPriceEditText.addTextChangedListener(fuelTextWatcher);
                    }
                }
            });

            // The computed field is disabled, not focusable and drawn with the disabled
            // background. Its focus listener is cleared, so it never attaches the watcher.
            priceEditText.setEnabled(false);
            priceEditText.setFocusable(false);
            if(checkStyle.equals("2")) {
                int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                switch (currentNightMode) {
                    case Configuration.UI_MODE_NIGHT_NO: // Night mode is not active, use light
                        priceEditText.setBackgroundResource(R.drawable.edittext_bg_disabled);
                        break;
                    case Configuration.UI_MODE_NIGHT_YES: // Night mode is active, use dark
                        priceEditText.setBackgroundResource(R.drawable.edittext_bg_disabled_dark);
                        break;
                    default: // set as light
                        priceEditText.setBackgroundResource(R.drawable.edittext_bg_disabled);
                        break;
                }
            }
            else if(checkStyle.equals("0")) {
                priceEditText.setBackgroundResource(R.drawable.edittext_bg_disabled);
            }
            else {
                priceEditText.setBackgroundResource(R.drawable.edittext_bg_disabled_dark);
            }
            priceEditText.setOnFocusChangeListener(null);

            // Quantity stays editable in this mode and takes the watcher when it gains focus.
            quantityEditText.setEnabled(true);
            quantityEditText.setFocusable(true);
            if(checkStyle.equals("2")) {
                int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                switch (currentNightMode) {
                    case Configuration.UI_MODE_NIGHT_NO: // Night mode is not active, use light
                        quantityEditText.setBackgroundResource(R.drawable.selector_edittext);
                        break;
                    case Configuration.UI_MODE_NIGHT_YES: // Night mode is active, use dark
                        quantityEditText.setBackgroundResource(R.drawable.selector_edittext_dark);
                        break;
                    default: // set as light
                        quantityEditText.setBackgroundResource(R.drawable.selector_edittext);
                        break;
                }
            }
            else if(checkStyle.equals("0")) {
                quantityEditText.setBackgroundResource(R.drawable.selector_edittext);
            }
            else {
                quantityEditText.setBackgroundResource(R.drawable.selector_edittext_dark);
            }

            quantityEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(hasFocus) {
                        priceEditText.removeTextChangedListener(fuelTextWatcher);
                        totalPriceEditText.removeTextChangedListener(fuelTextWatcher);

                        quantityEditText.addTextChangedListener(fuelTextWatcher);
                    }
                }
            });
        }
        //Total price is calculated from quantity and price
        else if(checkFixedTotal.equals("1")) {
            // checkFixedTotal "1": quantity and price are typed, and total is computed and
            // disabled.
            totalPriceEditText.setEnabled(false);
            totalPriceEditText.setFocusable(false);
            if(checkStyle.equals("2")) {
                int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                switch (currentNightMode) {
                    case Configuration.UI_MODE_NIGHT_NO: // Night mode is not active, use light
                        totalPriceEditText.setBackgroundResource(R.drawable.edittext_bg_disabled);
                        break;
                    case Configuration.UI_MODE_NIGHT_YES: // Night mode is active, use dark
                        totalPriceEditText.setBackgroundResource(R.drawable.edittext_bg_disabled_dark);
                        break;
                    default: // set as light
                        totalPriceEditText.setBackgroundResource(R.drawable.edittext_bg_disabled);
                        break;
                }
            }
            else if(checkStyle.equals("0")) {
                totalPriceEditText.setBackgroundResource(R.drawable.edittext_bg_disabled);
            }
            else {
                totalPriceEditText.setBackgroundResource(R.drawable.edittext_bg_disabled_dark);
            }
            totalPriceEditText.setOnFocusChangeListener(null);

            priceEditText.setEnabled(true);
            priceEditText.setFocusable(true);
            if(checkStyle.equals("2")) {
                int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                switch (currentNightMode) {
                    case Configuration.UI_MODE_NIGHT_NO: // Night mode is not active, use light
                        priceEditText.setBackgroundResource(R.drawable.selector_edittext);
                        break;
                    case Configuration.UI_MODE_NIGHT_YES: // Night mode is active, use dark
                        priceEditText.setBackgroundResource(R.drawable.selector_edittext_dark);
                        break;
                    default: // set as light
                        priceEditText.setBackgroundResource(R.drawable.selector_edittext);
                        break;
                }
            }
            else if(checkStyle.equals("0")) {
                priceEditText.setBackgroundResource(R.drawable.selector_edittext);
            }
            else {
                priceEditText.setBackgroundResource(R.drawable.selector_edittext_dark);
            }

            priceEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(hasFocus) {
                        totalPriceEditText.removeTextChangedListener(fuelTextWatcher);
                        quantityEditText.removeTextChangedListener(fuelTextWatcher);

                        priceEditText.addTextChangedListener(fuelTextWatcher);
                    }
                }
            });

            quantityEditText.setEnabled(true);
            quantityEditText.setFocusable(true);
            if(checkStyle.equals("2")) {
                int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                switch (currentNightMode) {
                    case Configuration.UI_MODE_NIGHT_NO: // Night mode is not active, use light
                        quantityEditText.setBackgroundResource(R.drawable.selector_edittext);
                        break;
                    case Configuration.UI_MODE_NIGHT_YES: // Night mode is active, use dark
                        quantityEditText.setBackgroundResource(R.drawable.selector_edittext_dark);
                        break;
                    default: // set as light
                        quantityEditText.setBackgroundResource(R.drawable.selector_edittext);
                        break;
                }
            }
            else if(checkStyle.equals("0")) {
                quantityEditText.setBackgroundResource(R.drawable.selector_edittext);
            }
            else {
                quantityEditText.setBackgroundResource(R.drawable.selector_edittext_dark);
            }

            quantityEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(hasFocus) {
                        priceEditText.removeTextChangedListener(fuelTextWatcher);
                        totalPriceEditText.removeTextChangedListener(fuelTextWatcher);

                        quantityEditText.addTextChangedListener(fuelTextWatcher);
                    }
                }
            });
        }
        //Quantity is calculated from total price and price
        else {
            // Any other setting value: price and total are typed, and quantity is computed and
            // disabled.
            totalPriceEditText.setEnabled(true);
            totalPriceEditText.setFocusable(true);
            if(checkStyle.equals("2")) {
                int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                switch (currentNightMode) {
                    case Configuration.UI_MODE_NIGHT_NO: // Night mode is not active, use light
                        totalPriceEditText.setBackgroundResource(R.drawable.selector_edittext);
                        break;
                    case Configuration.UI_MODE_NIGHT_YES: // Night mode is active, use dark
                        totalPriceEditText.setBackgroundResource(R.drawable.selector_edittext_dark);
                        break;
                    default: // set as light
                        totalPriceEditText.setBackgroundResource(R.drawable.selector_edittext);
                        break;
                }
            }
            else if(checkStyle.equals("0")) {
                totalPriceEditText.setBackgroundResource(R.drawable.selector_edittext);
            }
            else {
                totalPriceEditText.setBackgroundResource(R.drawable.selector_edittext_dark);
            }

            totalPriceEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(hasFocus) {
                        quantityEditText.removeTextChangedListener(fuelTextWatcher);
                        priceEditText.removeTextChangedListener(fuelTextWatcher);

                        totalPriceEditText.addTextChangedListener(fuelTextWatcher);
                    }
                }
            });

            priceEditText.setEnabled(true);
            priceEditText.setFocusable(true);
            if(checkStyle.equals("2")) {
                int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                switch (currentNightMode) {
                    case Configuration.UI_MODE_NIGHT_NO: // Night mode is not active, use light
                        priceEditText.setBackgroundResource(R.drawable.selector_edittext);
                        break;
                    case Configuration.UI_MODE_NIGHT_YES: // Night mode is active, use dark
                        priceEditText.setBackgroundResource(R.drawable.selector_edittext_dark);
                        break;
                    default: // set as light
                        priceEditText.setBackgroundResource(R.drawable.selector_edittext);
                        break;
                }
            }
            else if(checkStyle.equals("0")) {
                priceEditText.setBackgroundResource(R.drawable.selector_edittext);
            }
            else {
                priceEditText.setBackgroundResource(R.drawable.selector_edittext_dark);
            }
            priceEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if(hasFocus) {
                        totalPriceEditText.removeTextChangedListener(fuelTextWatcher);
                        quantityEditText.removeTextChangedListener(fuelTextWatcher);

                        priceEditText.addTextChangedListener(fuelTextWatcher);
                    }
                }
            });

            quantityEditText.setEnabled(false);
            quantityEditText.setFocusable(false);
            if(checkStyle.equals("2")) {
                int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                switch (currentNightMode) {
                    case Configuration.UI_MODE_NIGHT_NO: // Night mode is not active, use light
                        quantityEditText.setBackgroundResource(R.drawable.edittext_bg_disabled);
                        break;
                    case Configuration.UI_MODE_NIGHT_YES: // Night mode is active, use dark
                        quantityEditText.setBackgroundResource(R.drawable.edittext_bg_disabled_dark);
                        break;
                    default: // set as light
                        quantityEditText.setBackgroundResource(R.drawable.edittext_bg_disabled);
                        break;
                }
            }
            else if(checkStyle.equals("0")) {
                quantityEditText.setBackgroundResource(R.drawable.edittext_bg_disabled);
            }
            else {
                quantityEditText.setBackgroundResource(R.drawable.edittext_bg_disabled_dark);
            }
            quantityEditText.setOnFocusChangeListener(null);
        }


        // Setup ends by closing the database; each later handler opens and closes it around its
        // own calls.
        dbManager.close();
    }

    /*
     * Action for key back and click out of the popup window
     */
    public void doActionBeforeClosing() {

        //Popup opened from the edit record button
        if(dialogType.equals("Edit") &&
                (!priceEditText.getText().toString().equals(savedPrice) ||
                        !noteEditText.getText().toString().equals(note) ||
                        !savedQuant.equals(quant) ||
                        !mileageEditText.getText().toString().equals(carMileage) ||
                        !typeEditText.getText().toString().equals(type) ||
                        !savedBulk.equals(bulk) ||
                        savedCarFuelVolume != carFuelVolume ||  //Int
                        !savedCarUserId.equals(carUserId) ||
                        !date.equals(savedDate) ||
                        !time.equals(savedTime) ||
                        !placeEditText.getText().toString().equals(sPlaceSaved) ||
                        dPlaceLatitude != dPlaceLatitudeSaved ||  //Double
                        dPlaceLongitude != dPlaceLongitudeSaved)) {  //Double

            // In edit mode, closing asks for confirmation when anything differs from its opening
            // value: the price, note, mileage, type and place texts, the quantity string kept by
            // the text watcher, tank flag and level, car, date, time or coordinates. Yes finishes
            // without saving, and no keeps the dialog open.
            new AlertDialog.Builder(FuelPopup.this)
                    .setMessage(R.string.back_text)
                    .setCancelable(true)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            FuelPopup.this.finish();  //Close the popup window
                        }
                    })
                    .setNegativeButton(android.R.string.no, null)
                    .show();
        }
        //Popup opened from the add new record button and the user entered some data
        else if(dialogType.contains("Add") &&
                (!priceEditText.getText().toString().isEmpty() ||
                        !noteEditText.getText().toString().isEmpty() ||
                        !quantityEditText.getText().toString().isEmpty() ||
                        !mileageEditText.getText().toString().equals(savedCarMileage) ||
                        !typeEditText.getText().toString().equals(savedCarFuel) ||
                        !savedBulk.equals(bulk) ||
                        carFuelVolume != 0 ||
                        !savedCarUserId.equals(carUserId) ||
                        !date.equals(savedDate) ||
                        !time.equals(savedTime) ||
                        !placeEditText.getText().toString().isEmpty() ||
                        dPlaceLatitude != 0.0 ||
                        dPlaceLongitude != 0.0)) {

            // In add mode, any text typed or any value that moved away from its starting point
            // counts as unsaved input. The starting points are the mileage, fuel type, tank state,
            // tank volume, car, date, time and coordinates.
            new AlertDialog.Builder(FuelPopup.this)
                    .setMessage(R.string.back_text)
                    .setCancelable(true)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Finishing here sets no result, so the caller receives the default
                            // cancelled result.
                            FuelPopup.this.finish();
                        }
                    })
                    .setNegativeButton(android.R.string.no, null)
                    .show();
        }
        //Other possibilities to close the popup window
        else {
            // Nothing changed, so the popup closes at once with a cancelled result.
            setResult(RESULT_CANCELED, getIntent());
            finish();
        }
    }

    /*
     * Set opened popup button clickable
     */
    public void onClick(View v) {

        // Dispatches on the clicked view's id. add_record is shown only in add mode; btn_add,
        // btn_update and btn_delete are shown only in edit mode.
        switch (v.getId()) {

            //Add data, close popup, call refreshCurrentList from MainOverview
            case R.id.add_record:
                // The database is opened here and closed on both branches below.
                dbManager.open();

                // The stored date and time are formatted from the helpers, not read from the
                // button texts.
                date = sdfDayForDB.format(dateHelper);
                if(checkTime.equals("1")) {
                    time = sdfTimeForDB.format(timeHelper);
                } else {
                    time = "";
                }
                sPlace = placeEditText.getText().toString();
                note = noteEditText.getText().toString();
                carMileage = mileageEditText.getText().toString();
                type = typeEditText.getText().toString();
                quant = quantityEditText.getText().toString();
                price = priceEditText.getText().toString();
                // The seek bar progress is read even when the tank checkbox is unchecked;
                // unchecking resets it to 0.
                carFuelVolume = fuelVolumeSeekBar.getProgress();

                //Add the data to the data base
                if(price.matches("") || price.matches("\\.")) {
                    // Price is the only required field. An empty price or a lone decimal point
                    // keeps the dialog open with an error on the price field, and the database is
                    // closed without writing.
                    priceEditText.requestFocus();
                    priceEditText.setError(getResources().getText(R.string.empty_value_toast));
                    dbManager.close();
                } else {
                    // Stored with the car id from the spinner, the location from the intent and
                    // the current coordinates, which are 0.0 when no position was taken.
                    dbManager.insertFuel(date, note, quant, price, carUserId, type, time, carMileage, activeLocation, bulk, carFuelVolume, sPlace, dPlaceLatitude, dPlaceLongitude);
                    dbManager.close();

                    // The result code tells the caller what happened; returnHome also refreshes
                    // the overview list before finishing.
                    setResult(MonthRecordsActivity.RESULT_CODE_ADD, getIntent());
                    returnHome();
                }
                break;

            //Add data, close popup, call refreshCurrentList from MainOverview
            case R.id.btn_add:
                // Same as add_record but reached from edit mode: the form's values are inserted as
                // a new record and the edited record is left unchanged.
                dbManager.open();

                date = sdfDayForDB.format(dateHelper);
                if(checkTime.equals("1")) {
                    time = sdfTimeForDB.format(timeHelper);
                } else {
                    time = "";
                }
                sPlace = placeEditText.getText().toString();
                note = noteEditText.getText().toString();
                carMileage = mileageEditText.getText().toString();
                type = typeEditText.getText().toString();
                quant = quantityEditText.getText().toString();
                price = priceEditText.getText().toString();
                carFuelVolume = fuelVolumeSeekBar.getProgress();

                //Add the data to the data base
                if(price.matches("") || price.matches("\\.")) {
                    priceEditText.requestFocus();
                    priceEditText.setError(getResources().getText(R.string.empty_value_toast));
                    dbManager.close();
                } else {
                    dbManager.insertFuel(date, note, quant, price, carUserId, type, time, carMileage, activeLocation, bulk, carFuelVolume, sPlace, dPlaceLatitude, dPlaceLongitude);
                    dbManager.close();

                    setResult(MonthRecordsActivity.RESULT_CODE_ADD, getIntent());
                    returnHome();
                }
                break;

            //Delete data after confirmation, close popup, call refreshCurrentList from MainOverview
            case R.id.btn_delete:
                AlertDialog.Builder delete = new AlertDialog.Builder(FuelPopup.this);

                // Nothing is deleted until the user confirms; no only dismisses the question.
                delete.setMessage(R.string.delete_fuel)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Deletes by the _id received from the caller, then reports the
                                // delete result.
                                dbManager.open();
                                dbManager.deleteFuel(_id);
                                dbManager.close();

                                setResult(MonthRecordsActivity.RESULT_CODE_DELETE, getIntent());
                                returnHome();
                            }
                        })

                        .setNegativeButton(android.R.string.no, null).show();
                break;

            //Update data, close popup, call refreshCurrentList from MainOverview
            case R.id.btn_update:
                // Same reading of the form and the same price check as the two add cases.
                dbManager.open();

                date = sdfDayForDB.format(dateHelper);
                if(checkTime.equals("1")) {
                    time = sdfTimeForDB.format(timeHelper);
                } else {
                    time = "";
                }
                sPlace = placeEditText.getText().toString();
                note = noteEditText.getText().toString();
                carMileage = mileageEditText.getText().toString();
                type = typeEditText.getText().toString();
                quant = quantityEditText.getText().toString();
                price = priceEditText.getText().toString();
                carFuelVolume = fuelVolumeSeekBar.getProgress();

                //Add the new updated data to the data base
                if(price.matches("") || price.matches("\\.")) {
                    priceEditText.requestFocus();
                    priceEditText.setError(getResources().getText(R.string.empty_value_toast));
                    dbManager.close();
                } else {
                    // Overwrites record _id with the form's values.
                    dbManager.updateFuel(_id, date, note, quant, price, carUserId, type, time, carMileage, activeLocation, bulk, carFuelVolume, sPlace, dPlaceLatitude, dPlaceLongitude);
                    dbManager.close();

                    setResult(MonthRecordsActivity.RESULT_CODE_UPDATE, getIntent());
                    returnHome();
                }
                break;
        }
    }

    //Spinner click listener
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

        //On selecting a spinner item
        String label = parent.getItemAtPosition(position).toString();
        // Picking a car also refreshes the date string from dateHelper.
        date = sdfDayForDB.format(dateHelper);

        //Find the car ID of the selected car
        dbManager.open();
        // The car is looked up by its shown label within the active location; the id found then
        // drives the colour, the image and the favourite lists.
        carUserId = dbManager.checkCarNumber(label, activeLocation);

        DBColorAndImage dbColorAndImage = dbManager.checkCarColorAndImage(carUserId);

        //List for fuel notes and places
        favoriteNotesArray = dbManager.spinFavoriteFuelNotes(carUserId, activeLocation);
        // The same lists feed the autocomplete suggestions and the favourite dialogs.
        ArrayAdapter<String> notesAdapter = new ArrayAdapter<String> (this, R.layout.autocomplete_item, favoriteNotesArray);
        noteEditText.setAdapter(notesAdapter);

        favoritePlacesArray = dbManager.spinFavoriteFuelPlaces(carUserId, activeLocation);
        ArrayAdapter<String> placesAdapter = new ArrayAdapter<String> (this, R.layout.autocomplete_item, favoritePlacesArray);
        placeEditText.setAdapter(placesAdapter);

        //Set the default car tachometer and fuel type
        if(dialogType.equals("Add")) {
            // Add mode prefills mileage and fuel type from the chosen car and leaves a field empty
            // when the stored value is null, empty or "0". Edit mode keeps the record's own
            // values.
            carMileage = dbManager.checkCarMileageFromNumber(carUserId);

            if(carMileage != null && !carMileage.equals("0") && !carMileage.isEmpty()) {
                mileageEditText.setText(carMileage);
            } else {
                mileageEditText.setText(null);
            }

            carFuel = dbManager.checkCarFuelFromNumber(carUserId);

            if(carFuel != null && !carFuel.equals("0") && !carFuel.isEmpty()) {
                typeEditText.setText(carFuel);
            } else {
                typeEditText.setText(null);
            }
            // What a new record starts with does not count as a change.
            savedCarMileage = mileageEditText.getText().toString();
            savedCarFuel = typeEditText.getText().toString();
        }
        // Closed before the drawing below, which only uses the values already read.
        dbManager.close();

        int carColorInt;
        String color = dbColorAndImage.color;
        if(color != null && !color.isEmpty()) {
            try {
                // parseColor throws IllegalArgumentException for an unknown colour string; that
                // case and an empty colour both fall back to the transparent colour resource.
                carColorInt = Color.parseColor(color);
            } catch (IllegalArgumentException e) {
                carColorInt = ResourcesCompat.getColor(getResources(), R.color.color01Transparent, null);
            }
        } else {
            carColorInt = ResourcesCompat.getColor(getResources(), R.color.color01Transparent, null);
        }

        // mutate gives this view its own drawable state, so recolouring does not change other
        // views that share the same background resource.
        Drawable drawCar = carImageView.getBackground().mutate();

        // Only shape, gradient and color drawables are recoloured; any other background keeps its
        // colour.
        if (drawCar instanceof ShapeDrawable) {
            ((ShapeDrawable)drawCar).getPaint().setColor(carColorInt);

        } else if (drawCar instanceof GradientDrawable) {
            ((GradientDrawable)drawCar).setColor(carColorInt);

        } else if (drawCar instanceof ColorDrawable) {
            ((ColorDrawable)drawCar).setColor(carColorInt);
        }

        String sImage = dbColorAndImage.image;
        // A null, empty or "123456" image leaves the icon unchanged. Otherwise the icon number is
        // parsed and drawn once IconHelper reports its data loaded.
        if(sImage != null && !sImage.isEmpty() && !sImage.equals("123456")) {
            iconHelper.addLoadCallback(new IconHelper.LoadCallback() {
                @Override
                public void onDataLoaded(IconHelper helper) {
                    carImageView.setImageDrawable(iconHelper.getIcon(Integer.parseInt(sImage)).getDrawable(FuelPopup.this));
                }
            });
        }

        // The theme colour is applied first and then replaced by the car's image colour when that
        // parses; otherwise the same theme colour stays.
        ImageViewCompat.setImageTintList(carImageView, ColorStateList.valueOf(colorForIcon));

        int imageColorInt;
        String imageColor = dbColorAndImage.imageColor;
        if(imageColor != null && !imageColor.isEmpty()) {
            try {
                imageColorInt = Color.parseColor(imageColor);
            } catch (IllegalArgumentException e) {
                imageColorInt = colorForIcon;
            }
        } else {
            imageColorInt = colorForIcon;
        }
        ImageViewCompat.setImageTintList(carImageView, ColorStateList.valueOf(imageColorInt));
    }

    /**
     * Nothing is reset when the selection clears; the last car's values remain.
     */
    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }

    /**
     * View data from DB in spinner
     */
    private void loadSpinnerData() {

        // Reads the cars of the active location while the database is still open from onCreate.
        List<String> lables = dbManager.spinCars(activeLocation);

        if(lables.isEmpty()) {
            // With no cars this dialog cannot be cancelled: yes closes the popup and opens
            // CarsActivity, and no just closes it.
            new AlertDialog.Builder(FuelPopup.this)
                    .setTitle(R.string.no_car)
                    .setMessage(R.string.no_car_alert)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            finish();  //Close the popup window
                            Intent intent = new Intent(FuelPopup.this, CarsActivity.class);
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            finish();  //Close the popup window
                        }
                    })
                    .show();
        } else {
            //Find the carName
            carName = dbManager.getCarName(carToCompare, activeLocation);

            //Choose the first element in database if there is no selected car
            if(carName.isEmpty()) {
                // carName comes from the caller's car id. An empty name, as when no car was
                // passed, selects the first car in the list.
                carName = lables.get(0);
            } else if(dialogType.equals("Edit") && !lables.contains(carName)) {
                // A hidden car is listed for its own record, which would else move to the first.
                lables.add(carName);
            }
            // carUserId is set here directly, before the spinner's own selection callback runs, so
            // the saved copy taken in onCreate holds the starting car.
            carUserId = dbManager.getCarUserIdFromName(carName, activeLocation);

            //Creating adapter for spinner
            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item, lables) {

                //Set color to spinner dropdown
                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    // Create customize view
                    View v = super.getDropDownView(position, null, parent);
                    // Passing null instead of convertView inflates each dropdown row anew, and
                    // rows get the theme's selector background.
                    if (position == -1)
                        v.setBackgroundColor(getResources().getColor(R.color.ColorBackgroundSpinner));
                    else
                        v.setBackgroundResource(selectorItemList);
                    return v;
                }
            };

            //Drop down layout style
            dataAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown);

            //Attaching data adapter to spinner
            carSpinner.setAdapter(dataAdapter);

            //Set default spinner value
            carSpinner.setSelection(dataAdapter.getPosition(carName));
        }
    }

    /**
     * Returning home
     * Call method in MainOverview
     */
    public void returnHome() {
        // The overview list is refreshed through a static call before this activity finishes.
        MainOverview.refreshCurrentList();
        finish();
    }

    /**
     * Find what is the current date and time
     * Call after click on "Today" button
     */
    public void setTodayDate() {

        // Sets the picker fields, both helpers, the date and time strings and both button texts
        // from the same instant.
        Calendar c = new GregorianCalendar();

        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        hour = c.get(Calendar.HOUR_OF_DAY);
        minute = c.get(Calendar.MINUTE);

        dateHelper = c.getTime();
        date = sdfDayForDB.format(dateHelper);

        timeHelper = c.getTime();
        time = sdfTimeForDB.format(timeHelper);

        String name = c.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());
        String dateToShow = dateFormat.format(dateHelper);

        dateText.setText(dateToShow + ", " + name);
        timeButton.setText(sdfTime.format(timeHelper));
    }

    /**
     * Find what is the current date and time to compare
     * Call after opening pop up and click on "Today" button
     */
    public void findTodayDate() {

        // The now strings used by showingOfTodayButton; they are taken only on opening and after
        // the Today button.
        Calendar c = new GregorianCalendar();

        dateToCompare = sdfDayForDB.format(c.getTime());
        timeToCompare = sdfTimeForDB.format(c.getTime());
    }

    /**
     * Set current date, or today's day in the given month
     * Call when opening pop up
     */
    public void setCurrentDate(String currentDate) {
        // Starts both helpers at now. With a null argument the date shown is today; otherwise it
        // is today's day number moved into the month of the given month string.
        Calendar c = Calendar.getInstance();

        dateHelper = c.getTime();
        timeHelper = c.getTime();

        String name = c.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());
        String dateToShow = dateFormat.format(dateHelper);

        if(currentDate == null) {
            dateText.setText(dateToShow + ", " + name);
        } else {
            try {
                c.set(Calendar.DAY_OF_MONTH, 1);
                c.setTime(sdfMonthForDB.parse(currentDate));
                // The day is clamped to the month's length: if today is the 31st and the chosen
                // month has 30 days, day 30 is used, while the 10th stays the 10th.
                int dayInCurrentDate = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);  //Find what is the current day
                int daysInMaxMonth = c.getActualMaximum(Calendar.DAY_OF_MONTH);  //Find how many days in max month and set it to calendar day if currently day is bigger than days in max month
                if(dayInCurrentDate > daysInMaxMonth) {
                    c.set(Calendar.DAY_OF_MONTH, daysInMaxMonth);
                } else {
                    c.set(Calendar.DAY_OF_MONTH, dayInCurrentDate);
                }
                dateHelper = c.getTime();

                String nameFinal = c.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());
                String dateToShowFinal = dateFormat.format(dateHelper);
                dateText.setText(dateToShowFinal + ", " + nameFinal);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // The time always comes from now in this method, even when the date moves to another
        // month.
        timeButton.setText(sdfTime.format(timeHelper));

        //Find current date for Db
        date = sdfDayForDB.format(dateHelper);
        // The day string is split at fixed positions, characters 0 to 3 for year, 5 to 6 for month
        // and 8 to 9 for day, so month 03 becomes Calendar month 2.
        String yearString = date.substring(0, 4);
        String monthString = date.substring(5, 7);
        String dayString = date.substring(8, 10);
        year = Integer.parseInt(yearString);
        month = Integer.parseInt(monthString) - 1;  //-1 because function month start counts from 0
        day = Integer.parseInt(dayString);

        //Find current time for Db
        time = sdfTimeForDB.format(timeHelper);
        // The time string is split the same way, characters 0 to 1 for hour and 3 to 4 for minute.
        String hourString = time.substring(0, 2);
        String minuteString = time.substring(3, 5);
        hour = Integer.parseInt(hourString);
        minute = Integer.parseInt(minuteString);
    }

    /**
     * Set the date and time fields from the edited record
     * Call when opening pop up for editing
     */
    public void setSavedDate() {
        // Same split as in setCurrentDate, but from the helpers set from the edited record, so the
        // pickers open at the record's date and time.
        date = sdfDayForDB.format(dateHelper);
        String yearString = date.substring(0, 4);
        String monthString = date.substring(5, 7);
        String dayString = date.substring(8, 10);
        year = Integer.parseInt(yearString);
        month = Integer.parseInt(monthString) - 1;  //-1 because function month start counts from 0
        day = Integer.parseInt(dayString);

        time = sdfTimeForDB.format(timeHelper);
        String hourString = time.substring(0, 2);
        String minuteString = time.substring(3, 5);
        hour = Integer.parseInt(hourString);
        minute = Integer.parseInt(minuteString);
    }

    /**
     * Button listeners
     */
    //date
    public void addButtonListener() {
        dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens at the current field values, and its choice comes back through
                // onDateSet.
                DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(FuelPopup.this, year, month, day);
                datePickerDialog.show(getSupportFragmentManager(), "Datepickerdialog");

                datePickerDialog.setScrollOrientation(DatePickerDialog.ScrollOrientation.VERTICAL);
                datePickerDialog.setAccentColor(getResources().getColor(R.color.mdtp_accent_color));
                if(checkStyle.equals("2")) {
                    int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    switch (currentNightMode) {
                        case Configuration.UI_MODE_NIGHT_NO: // Night mode is not active, use light
                            datePickerDialog.setThemeDark(false);
                            break;
                        case Configuration.UI_MODE_NIGHT_YES: // Night mode is active, use dark
                            datePickerDialog.setThemeDark(true);
                            break;
                        default: // set as light
                            datePickerDialog.setThemeDark(false);
                            break;
                    }
                }
                else if(checkStyle.equals("0")) {
                    datePickerDialog.setThemeDark(false);
                }
                else {
                    datePickerDialog.setThemeDark(true);
                }
                // The picker theme follows the same style rule as the dialog, and vibration is
                // turned off.
                datePickerDialog.vibrate(false);
            }
        });
    }

    //time
    public void setTimeButtonListener() {
        timeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // true puts the picker in 24-hour mode; the result comes back through onTimeSet.
                TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(FuelPopup.this, hour, minute, true);
                timePickerDialog.show(getSupportFragmentManager(), "Timepickerdialog");
                timePickerDialog.setAccentColor(getResources().getColor(R.color.mdtp_accent_color));
                if(checkStyle.equals("2")) {
                    int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    switch (currentNightMode) {
                        case Configuration.UI_MODE_NIGHT_NO: // Night mode is not active, use light
                            timePickerDialog.setThemeDark(false);
                            break;
                        case Configuration.UI_MODE_NIGHT_YES: // Night mode is active, use dark
                            timePickerDialog.setThemeDark(true);
                            break;
                        default: // set as light
                            timePickerDialog.setThemeDark(false);
                            break;
                    }
                }
                else if(checkStyle.equals("0")) {
                    timePickerDialog.setThemeDark(false);
                }
                else {
                    timePickerDialog.setThemeDark(true);
                }
                timePickerDialog.vibrate(false);
            }
        });
    }

    //Date callback extension
    @Override
    public void onDateSet(DatePickerDialog view, int year, int month, int day) {

        // The picked values become the start values for the next time the picker opens.
        this.year = year;
        this.month = month;
        this.day = day;

        Calendar cal = new GregorianCalendar();
        // Starting from the epoch instead of now keeps the current seconds and milliseconds out of
        // dateHelper before the picked day is set.
        cal.setTimeInMillis(0);
        cal.set(this.year, this.month, this.day);
        dateHelper = cal.getTime();

        String name = cal.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());
        String dateToShow = dateFormat.format(dateHelper);

        dateText.setText(dateToShow + ", " + name);
        // The date string is updated at once so the Today button check below sees the new day.
        date = sdfDayForDB.format(dateHelper);

        //Show or hide "Today" button
        showingOfTodayButton();
    }

    //Time callback extension
    @Override
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute, int second) {

        this.hour = hourOfDay;
        this.minute = minute;

        Calendar cal = new GregorianCalendar();
        cal.setTimeInMillis(0);
        // The time Date is built on the picked day. The seconds passed by the picker are ignored,
        // so the time has minute precision.
        cal.set(year, month, day, this.hour, this.minute);
        timeHelper = cal.getTime();
        timeButton.setText(sdfTime.format(timeHelper));
        time = sdfTimeForDB.format(timeHelper);

        //Show or hide "Today" button
        showingOfTodayButton();
    }

    /**
     * Today button click handler
     * Resets the date and time to now
     */
    public void onTodayButtonClicked(View v) {
        setCurrentDate(null);
        setTodayDate();

        // setCurrentDate(null) and setTodayDate both fill the form with now. Refreshing the
        // compare strings afterwards makes them match, so the Today button hides.
        findTodayDate();
        showingOfTodayButton();
    }

    /*
     * Show or hide TODAY button
     */
    public void showingOfTodayButton() {
        if(checkTime.equals("1")) {
            // With time recording, the button hides only when both date and time equal the now
            // strings; without it, the date alone decides.
            if(date.equals(dateToCompare) && time.equals(timeToCompare)) {
                todayButton.setVisibility(View.GONE);
            } else {
                todayButton.setVisibility(View.VISIBLE);
            }
        } else {
            if(date.equals(dateToCompare)) {
                todayButton.setVisibility(View.GONE);
            } else {
                todayButton.setVisibility(View.VISIBLE);
            }
        }
    }

    //OnFullClick
    public void onFullClicked(View v) {
        if(v.getId() == R.id.full_checkbox) {
            // Checking shows the seek bar at level 0 with the empty label, written here directly
            // because the listener is not notified when setProgress leaves the value unchanged.
            // Unchecking hides the bar and resets the level to 0.
            if(fullTankCheckbox.isChecked()) {
                bulk = "1";
                infoFuelImageView.setVisibility(View.VISIBLE);
                fuelVolumeSeekBar.setVisibility(View.VISIBLE);
                fuelVolumeSeekBar.setProgress(0);
                fullTankCheckbox.setText(getString(R.string.checkbox_tank_state) + " 0/" + volumeScale + " " + getString(R.string.tank_state_empty));
                carFuelVolume = 0;
            }
            else {
                bulk = "0";
                infoFuelImageView.setVisibility(View.GONE);
                fuelVolumeSeekBar.setVisibility(View.GONE);
                fuelVolumeSeekBar.setProgress(0);
                fullTankCheckbox.setText(getString(R.string.checkbox_tank_state) + " " + getString(R.string.checkbox_tank_state_after));
                carFuelVolume = 0;
            }
        }
    }

    //Get data from GPS activities
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 55 is the request code both location activities are started with.
        if(requestCode == 55) {

            if (resultCode == LocationResultActivity.RESULT_CODE_GPS_OK) {
                //Result with address and coordinates
                String sPlaceGpsHelper = data.getStringExtra("address");
                // A success result brings an address and coordinates, and the address replaces the
                // place text.
                dPlaceLatitude = data.getDoubleExtra("latitude", 0.0);
                dPlaceLongitude = data.getDoubleExtra("longitude", 0.0);

                //Send the data to UI
                placeEditText.setText(sPlaceGpsHelper);
                placeGPSTextView.setText(dPlaceLatitude + "\n" + dPlaceLongitude);

                // The returned refresh value, 1000 when absent, is added to gpsRefreshTime.
                int refresh = data.getIntExtra("refresh", 1000);
                gpsRefreshTime += refresh;

            } else if (resultCode == LocationResultActivity.RESULT_CODE_GPS_FAIL) {
                //Result with coordinates only
                dPlaceLatitude = data.getDoubleExtra("latitude", 0.0);
                dPlaceLongitude = data.getDoubleExtra("longitude", 0.0);

                //Send the data to UI
                placeEditText.setText("");
                // A failed address lookup still brings coordinates, and the place text is cleared.
                placeGPSTextView.setText(dPlaceLatitude + "\n" + dPlaceLongitude);

                int refresh = data.getIntExtra("refresh", 1000);
                gpsRefreshTime += refresh;
            }
        }
        //GPS utils
        if(dPlaceLatitude == 0.0 && dPlaceLongitude == 0.0) {
            // Visibility is recomputed after every result, including other request codes: no
            // coordinates hides the row, one nonzero value shows it, and two nonzero values also
            // show its buttons.
            placeGPSLayout.setVisibility(View.GONE);
        } else {
            placeGPSLayout.setVisibility(View.VISIBLE);

            if(dPlaceLatitude != 0.0 && dPlaceLongitude != 0.0) {
                placeGPSButtonsLayout.setVisibility(View.VISIBLE);

            } else {
                placeGPSButtonsLayout.setVisibility(View.GONE);
            }
        }
        // Caps the growing refresh time: starting at 1000 and adding 1000 per result gives 2000,
        // 3000, 4000 and 5000, then 6000, which is reset to 1000.
        if(gpsRefreshTime > 5000) {
            gpsRefreshTime = 1000;
        }
    }

    /*
     * When user click back button on cancel button
     */
    public void onBackFromPopup(View v) {
        // The cancel button runs the same check as system back.
        doActionBeforeClosing();
    }

    /*
     * Shows an info dialog about how the tank state is counted
     */
    public void onTankStateClicked(View v) {
        //Set alert dialog text information
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle(getResources().getText(R.string.how_count_title));
        alertDialog.setMessage(getResources().getText(R.string.how_count_text));
        // The single neutral OK button only dismisses the info dialog.
        alertDialog.setButton(DialogInterface.BUTTON_NEUTRAL, "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alertDialog.show();
    }

    /*
     * SeekBar listener for scale changes
     * The seek bar is shown only when the tank state checkbox is checked
     */
    SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        // Runs for user drags and for programmatic setProgress calls that change the value, and
        // stores the progress in carFuelVolume. With a scale of 8, progress 0 adds the empty text,
        // 8 adds the full text, and 3 reads 3/8.
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if(progress == 0) {
                fullTankCheckbox.setText(getString(R.string.checkbox_tank_state) + " " + progress+ "/" + volumeScale + " " + getString(R.string.tank_state_empty));
            }
            else if(progress == volumeScale) {
                fullTankCheckbox.setText(getString(R.string.checkbox_tank_state) + " " + progress+ "/" + volumeScale + " " + getString(R.string.tank_state_full));
            }
            else {
                fullTankCheckbox.setText(getString(R.string.checkbox_tank_state) + " " + progress+ "/" + volumeScale);
            }
            carFuelVolume = progress;
        }
    };

    /*
     * Listener for quantityEditText, priceEditText and totalPriceEditText
     *
     * checkFixedTotal = 0 quantity is calculated (total price / price)
     * checkFixedTotal = 1 total price is calculated (quantity * price)
     * checkFixedTotal = 2 price is calculated (total price / quantity)
     */
    protected TextWatcher fuelTextWatcher = new TextWatcher() {

        // Runs for whichever input field currently holds the watcher. A lone decimal point counts
        // as 0, so parseDouble does not throw while the user starts typing, and empty fields count
        // as 0.
        public void afterTextChanged(Editable s) {

            double quantityDouble;
            double priceDouble;
            double calculatedPriceDouble;

            // The focus test in each branch ties the update to typing in an input field of the
            // active mode, so text set from code while another field has focus computes nothing.
            quant = quantityEditText.getText().toString();
            price = priceEditText.getText().toString();
            totalPrice = totalPriceEditText.getText().toString();

            if(totalPrice.matches("\\.")) {
                totalPrice = "0";
            }
            if(price.matches("\\.")) {
                price = "0";
            }
            if(quant.matches("\\.")) {
                quant = "0";
            }

            //Price is calculated from total price and quantity
            if((quantityEditText.hasFocus() || totalPriceEditText.hasFocus()) && checkFixedTotal.equals("2")) {

                // Mode "2": price is total divided by quantity, left unrounded, and a quantity of
                // 0 empties the price. Total 60 and quantity 40 give 1.5, while total 50 and
                // quantity 3 give 16.666666666666668.
                if(quant != null && !quant.isEmpty()) {
                    quantityDouble = Double.parseDouble(quant);
                } else {
                    quantityDouble = 0.0;
                }

                if(totalPrice != null && !totalPrice.isEmpty()) {
                    priceDouble = Double.parseDouble(totalPrice);
                } else {
                    priceDouble = 0.0;
                }

                if(quantityDouble > 0) {
                    calculatedPriceDouble = priceDouble / quantityDouble;
                } else {
                    calculatedPriceDouble = 0.0;
                }

                if(calculatedPriceDouble > 0) {
                    String sDoubleString = String.valueOf(calculatedPriceDouble);
                    priceEditText.setText(sDoubleString);
                } else {
                    priceEditText.setText("");
                }
            }
            //Total price is calculated from quantity and price
            else if((quantityEditText.hasFocus() || priceEditText.hasFocus()) && checkFixedTotal.equals("1")) {

                if(quant != null && !quant.isEmpty()) {
                    quantityDouble = Double.parseDouble(quant);
                } else {
                    quantityDouble = 0.0;
                }

                if(price != null && !price.isEmpty()) {
                    priceDouble = Double.parseDouble(price);
                } else {
                    priceDouble = 0.0;
                }

                // Mode "1": total is quantity times price, so 40 and 1.5 give "60.0"; a product of
                // 0 empties the total.
                calculatedPriceDouble = quantityDouble * priceDouble;
                if(calculatedPriceDouble > 0) {
                    String sDoubleString = String.valueOf(calculatedPriceDouble);
                    totalPriceEditText.setText(sDoubleString);
                } else {
                    totalPriceEditText.setText("");
                }
            }
            //Quantity is calculated from total price and price
            else if((priceEditText.hasFocus() || totalPriceEditText.hasFocus()) && checkFixedTotal.equals("0")) {

                // Mode "0": quantity is total divided by price, so total 60 at price 1.5 gives
                // "40.0"; a price of 0 empties the quantity.
                if(price != null && !price.isEmpty()) {
                    priceDouble = Double.parseDouble(price);
                } else {
                    priceDouble = 0.0;
                }

                if(totalPrice != null && !totalPrice.isEmpty()) {
                    calculatedPriceDouble = Double.parseDouble(totalPrice);
                } else {
                    calculatedPriceDouble = 0.0;
                }

                if(priceDouble > 0) {
                    calculatedPriceDouble = calculatedPriceDouble / priceDouble;
                } else {
                    calculatedPriceDouble = 0.0;
                }

                if(calculatedPriceDouble > 0) {
                    String sDoubleString = String.valueOf(calculatedPriceDouble);
                    quantityEditText.setText(sDoubleString);
                } else {
                    quantityEditText.setText("");
                }
            }
        }

        // Only afterTextChanged does work; the other two callbacks are empty.
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    };
}
