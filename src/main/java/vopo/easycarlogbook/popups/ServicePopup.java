/*
 * Shows a dialog-styled activity that adds, edits, copies or deletes one service record for a car.
 * onCreate reads the theme and place settings through DBManager, fills the form from intent extras
 * according to dialogType, loads the car spinner and then records baseline values. Selecting a car
 * loads that car's favorite notes and places, its color and icon, and in Add mode its mileage. The
 * chosen day is kept in dateHelper, and the date string and the year, month and day fields are
 * kept in step with it. A place can be typed, picked from favorites, reverse-geocoded, or returned
 * by a location activity under request code 55, and a latitude and longitude of 0 and 0 means no
 * coordinates. Saving checks the price, writes through DBManager, sets a result code and refreshes
 * MainOverview, while back compares the form with the baselines.
 */
package vopo.easycarlogbook.popups;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.ImageViewCompat;

import com.maltaisn.icondialog.IconHelper;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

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

public class ServicePopup extends AppCompatActivity implements View.OnClickListener, DatePickerDialog.OnDateSetListener, AdapterView.OnItemSelectedListener {

    /**
     * Opened and closed around each use; onCreate closes it at its end, so every later handler
     * opens it again first.
     */
    private DBManager dbManager;

    private AutoCompleteTextView noteEditText;
    private EditText priceEditText;
    private EditText mileageEditText;

    /**
     * Working values of the record; the save handlers overwrite them from the text fields just
     * before writing.
     */
    String price;
    // The price as opened, for the change check; saving overwrites price.
    String savedPrice;
    String note;
    String date;
    /**
     * Row id of the edited record, parsed from the "id" extra; only Edit mode sets it, and update
     * and delete use it.
     */
    private long _id;
    private Spinner carSpinner;
    private ImageButton todayButton;
    private LocationHelper locationHelper;
    private AutoCompleteTextView placeEditText;
    private TextView placeGPSTextView;
    private LinearLayout placeGPSLayout;
    private LinearLayout placeGPSButtonsLayout;
    /**
     * Current coordinates of the place; 0 for both means no GPS fix is attached, which hides the
     * GPS row.
     */
    double dPlaceLatitude;
    double dPlaceLongitude;
    /**
     * Coordinates captured at the end of onCreate, used as the Edit-mode baseline in
     * doActionBeforeClosing.
     */
    double dPlaceLatitudeSaved;
    double dPlaceLongitudeSaved;

    /**
     * Car key passed in the intent ("group" in Add mode, "car" in Edit mode), resolved to a car
     * name in loadSpinnerData.
     */
    String carToCompare;
    /**
     * Location scope for every car and favorite query; the intent extra replaces the value read
     * from the database in onCreate.
     */
    String activeLocation;
    String distanceUnits;
    String priceUnits;
    /**
     * Button that shows the chosen date as "locale date, weekday" and opens the picker when
     * pressed.
     */
    private Button dateText;
    /**
     * Picker fields; month is zero-based as in Calendar, so "07" in the date string becomes 6.
     */
    private int day;
    private int month;
    private int year;

    /**
     * Formats shared from DateFormats: the month form parses the month passed in Add mode, and the
     * day form produces the stored date string.
     */
    SimpleDateFormat sdfMonthForDB = DateFormats.yyyyMMForDB;
    SimpleDateFormat sdfDayForDB = DateFormats.yyyyMMddForDB;

    String carUserId;
    String carName;
    /**
     * Odometer value: prefilled from the car in Add mode, or from the "tachometer" extra in Edit
     * mode.
     */
    String carMileage;
    // The mileage a new record starts with, for the change check.
    String savedCarMileage = "";

    /**
     * Today's date in the day-for-DB form; the today button is hidden while date equals it.
     */
    String dateToCompare;
    /**
     * Car and date baselines captured at the end of onCreate; any later change from the spinner or
     * the picker counts as a change when closing.
     */
    String savedCarUserId;
    String savedDate;

    /**
     * "Add" selects the add layout; any other value is treated as editing, although the closing
     * check tests for "Edit" exactly.
     */
    String dialogType;

    /**
     * Setting values: theme "0" light, "2" follows the system night mode, and anything else dark;
     * places are shown only when checkPlace is "1"; address detail comes from
     * checkAddressCompleteness.
     */
    String checkStyle;
    String checkPlace;
    String checkAddressCompleteness;
    /**
     * Resolved from the active theme after setTheme: a drawable resource for spinner rows and a
     * color for the car icon tint.
     */
    int selectorItemList;
    int colorForIcon;
    /**
     * Favorites of the selected car, reloaded in onItemSelected and shared by the autocomplete
     * adapters and the favorite pick dialogs.
     */
    List<String> favoriteNotesArray;
    List<String> favoritePlacesArray;
    /**
     * Place text at load time and its baseline; it is never null, so the closing comparison works
     * on string values.
     */
    String sPlace;
    String sPlaceSaved;
    DateFormat dateFormat;
    IconHelper iconHelper;
    private ImageView carImageView;

    /**
     * Chooses which location activity the next GPS press opens; it flips on every press.
     */
    boolean bGpsType;
    /**
     * Refresh value in milliseconds passed to the location activity; it grows with each result and
     * returns to 1000 once it exceeds 5000.
     */
    int gpsRefreshTime;

    /**
     * The chosen day; the date string and the year, month and day fields are derived from it, so
     * every path that changes it reformats date.
     */
    private Date dateHelper;

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context with LocaleHelper so the app's language setting applies to this
        // activity's resources.
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The enabled callback sends every system back press through doActionBeforeClosing instead
        // of finishing right away.
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);

        dbManager = new DBManager(this);
        dbManager.open();

        checkStyle = dbManager.getParameter("PARAMETER_SHOW_DARK_THEME");
        checkPlace = dbManager.getParameter("PARAMETER_USE_FUEL_SERVICE_PLACES_AND_GPS");
        checkAddressCompleteness = dbManager.getParameter("PARAMETER_GET_FUEL_SERVICE_ADDRESS_FROM_GPS");

        // The theme must be set before setContentView, or the layout inflates with the default
        // theme; the database is already open here for that reason.
        if (checkStyle.equals("2")) {
            int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (currentNightMode) {
                case Configuration.UI_MODE_NIGHT_NO:
                    this.setTheme(R.style.LightCustomDialog);
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    this.setTheme(R.style.DarkCustomDialog);
                    break;
                default:
                    this.setTheme(R.style.LightCustomDialog);
                    break;
            }
        } else if (checkStyle.equals("0")) {
            this.setTheme(R.style.LightCustomDialog);
        } else {
            this.setTheme(R.style.DarkCustomDialog);
        }

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.popup_service);
        // Resolved only after setTheme, so the selector and icon color belong to the chosen light
        // or dark theme.
        TypedValue tv_selectorItemList = new TypedValue();
        TypedValue tv_colorForIcon = new TypedValue();
        Resources.Theme theme = this.getTheme();
        theme.resolveAttribute(R.attr.DrawableSelectorItemList, tv_selectorItemList, true);
        theme.resolveAttribute(R.attr.ColorTextOnPrimary, tv_colorForIcon, true);
        selectorItemList = tv_selectorItemList.resourceId;
        colorForIcon = tv_colorForIcon.data;

        // A touch outside the dialog does not close it, so closing always goes through the back
        // handling and its unsaved-change prompt.
        setFinishOnTouchOutside(false);

        // Uses the device's short date format for the label, while storage uses sdfDayForDB.
        dateFormat = android.text.format.DateFormat.getDateFormat(this);
        iconHelper = IconHelper.getInstance(this);

        locationHelper = new LocationHelper(this);

        activeLocation = dbManager.getActiveLocation();
        distanceUnits = dbManager.getActiveLocationDistanceUnits();
        priceUnits = dbManager.getActiveLocationPriceUnits();

        TextView tvTitle = findViewById(R.id.service_title);
        dateText = findViewById(R.id.date_button);
        todayButton = findViewById(R.id.today_button);
        RelativeLayout placeLayout = findViewById(R.id.place_layout);
        ImageButton placeFavoriteButton = findViewById(R.id.place_favorite_button);
        ImageButton placeGPSButton = findViewById(R.id.place_gps_button);
        placeEditText = findViewById(R.id.place_edittext);
        placeGPSLayout = findViewById(R.id.gps_layout);
        placeGPSButtonsLayout = findViewById(R.id.gps_buttons_place);
        placeGPSTextView = findViewById(R.id.gps_place);
        ImageButton placeGPSCancelButton = findViewById(R.id.gps_place_cancel_button);
        ImageButton placeGPSMapButton = findViewById(R.id.gps_place_map_button);
        ImageButton placePinAddressButton = findViewById(R.id.gps_place_search_button);
        noteEditText = findViewById(R.id.service_note_edittext);
        ImageButton noteFavoriteButton = findViewById(R.id.favorite_note_button);
        mileageEditText = findViewById(R.id.mileage_edittext);
        priceEditText = findViewById(R.id.price_edittext);
        LinearLayout llButtons = findViewById(R.id.buttons);
        carSpinner = findViewById(R.id.cars_spinner);
        Button deleteBtn = findViewById(R.id.btn_delete);
        Button updateBtn = findViewById(R.id.btn_update);
        Button addCopyBtn = findViewById(R.id.btn_add);
        Button addServiceBtn = findViewById(R.id.add_record);
        carImageView = findViewById(R.id.car_image);
        TextView tvPriceUnits = findViewById(R.id.price_label);
        TextView tvDistanceUnits = findViewById(R.id.mileage_label);

        // The units are shown as hints on the price and mileage labels.
        tvPriceUnits.setHint(priceUnits);
        tvDistanceUnits.setHint(distanceUnits);
        // Defaults for Add mode; the Edit branch replaces them with the intent's place and
        // coordinates.
        sPlace = "";
        dPlaceLatitude = 0;
        dPlaceLongitude = 0;
        // The first GPS press opens the location-API activity, and gpsRefreshTime starts at 1000.
        bGpsType = true;
        gpsRefreshTime = 1000;

        Intent i = getIntent();
        dialogType = i.getStringExtra("dialogType");
        date = i.getStringExtra("date");

        // Add mode hides the edit row (delete, update, copy) and shows one add button; the "date"
        // extra holds a month, which setCurrentDate turns into a day.
        if (dialogType.equals("Add")) {
            tvTitle.setText(R.string.add_service);
            addServiceBtn.setVisibility(View.VISIBLE);
            llButtons.setVisibility(View.GONE);
            deleteBtn.setVisibility(View.GONE);
            updateBtn.setVisibility(View.GONE);
            addCopyBtn.setVisibility(View.GONE);
            carToCompare = i.getStringExtra("group");
            // In Add mode the place baseline sPlaceSaved stays null; the Add closing check uses
            // isEmpty on the field instead.
            activeLocation = i.getStringExtra("location");
            addServiceBtn.setOnClickListener(this);
            setCurrentDate(date);
        } else {
            tvTitle.setText(R.string.modify_service);
            addServiceBtn.setVisibility(View.GONE);
            llButtons.setVisibility(View.VISIBLE);
            deleteBtn.setVisibility(View.VISIBLE);
            updateBtn.setVisibility(View.VISIBLE);
            addCopyBtn.setVisibility(View.VISIBLE);
            // Edit mode takes every field from extras; here "date" holds a full day in the
            // day-for-DB form.
            String id = i.getStringExtra("id");
            note = i.getStringExtra("note");
            String date_value = i.getStringExtra("date");
            carMileage = i.getStringExtra("tachometer");
            price = i.getStringExtra("price");
            // Keeps the opened price, because saving overwrites price before the activity closes.
            savedPrice = price;
            carToCompare = i.getStringExtra("car");
            activeLocation = i.getStringExtra("location");

            sPlace = i.getStringExtra("place");
            // A missing or empty place becomes "" for both the current value and the baseline, so
            // an untouched empty field does not count as a change.
            if (sPlace == null || sPlace.isEmpty()) {
                sPlace = "";
                sPlaceSaved = "";
            } else {
                placeEditText.setText(sPlace);
                sPlaceSaved = sPlace;
            }
            dPlaceLatitude = i.getDoubleExtra("gps_latitude", 0.0);
            dPlaceLongitude = i.getDoubleExtra("gps_longitude", 0.0);

            // The id extra must be a numeric string, or parseLong throws before the form is shown.
            _id = Long.parseLong(id);
            // If the day string fails to parse, dateHelper and the calendar stay at the current
            // moment, so the form shows today.
            Calendar calendar = Calendar.getInstance();
            dateHelper = calendar.getTime();
            try {
                dateHelper = sdfDayForDB.parse(date_value);
                calendar.setTime(sdfDayForDB.parse(date_value));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The label joins the locale-formatted date and the full weekday name from the default
            // locale.
            String day = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());
            String localeDate = dateFormat.format(dateHelper);
            dateText.setText(localeDate + ", " + day);
            noteEditText.setText(note);
            priceEditText.setText(price);
            mileageEditText.setText(carMileage);

            deleteBtn.setOnClickListener(this);
            updateBtn.setOnClickListener(this);
            addCopyBtn.setOnClickListener(this);
            // Derives date, year, month and day from the parsed dateHelper so the picker opens on
            // the record's day.
            setSavedDate();
        }

        // The note wraps and grows up to 7 lines instead of scrolling sideways.
        noteEditText.setHorizontallyScrolling(false);
        noteEditText.setMaxLines(7);
        noteEditText.requestFocus();

        if (checkPlace.equals("1")) {
            placeLayout.setVisibility(View.VISIBLE);
            placeGPSLayout.setVisibility(View.VISIBLE);

            placeEditText.setHorizontallyScrolling(false);
            placeEditText.setMaxLines(8);
            // When places are shown, this later request takes focus from the note field.
            placeEditText.requestFocus();

            // Both coordinates zero hides the GPS row; both non-zero shows it with the coordinate
            // text and buttons; only one zero shows the row without buttons.
            if (dPlaceLatitude == 0 && dPlaceLongitude == 0) {
                placeGPSLayout.setVisibility(View.GONE);
            } else {
                placeGPSLayout.setVisibility(View.VISIBLE);
                if (dPlaceLatitude != 0 && dPlaceLongitude != 0) {
                    placeGPSTextView.setText(dPlaceLatitude + "\n" + dPlaceLongitude);
                    placeGPSButtonsLayout.setVisibility(View.VISIBLE);
                } else {
                    placeGPSButtonsLayout.setVisibility(View.GONE);
                }
            }
        } else {
            placeLayout.setVisibility(View.GONE);
            placeGPSLayout.setVisibility(View.GONE);
        }

        // loadSpinnerData needs activeLocation, carToCompare and dialogType from above, and
        // findTodayDate must run before showingOfTodayButton because it sets dateToCompare.
        carSpinner.setOnItemSelectedListener(this);
        loadSpinnerData();
        findTodayDate();
        addButtonListener();
        showingOfTodayButton();

        // The baselines are taken after loadSpinnerData set carUserId and after the date setup set
        // date, so only later user changes differ from them.
        savedCarUserId = carUserId;
        savedDate = date;
        dPlaceLatitudeSaved = dPlaceLatitude;
        dPlaceLongitudeSaved = dPlaceLongitude;

        noteFavoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lists the current car's favorite notes in a dialog; picking one replaces the
                // whole note text.
                final ArrayAdapter<String> oldDataAdapter;
                oldDataAdapter = new ArrayAdapter<String>(ServicePopup.this,
                        R.layout.item_record_alertview, favoriteNotesArray) {

                    @NonNull
                    @Override
                    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                        // The item text color is read from the theme's ColorText attribute, so
                        // rows stay readable in both light and dark themes.
                        View view = super.getView(position, convertView, parent);
                        TextView text = view.findViewById(android.R.id.text1);
                        TypedValue tvColorAlert = new TypedValue();
                        getTheme().resolveAttribute(R.attr.ColorText, tvColorAlert, true);
                        int colorAlert = tvColorAlert.data;
                        text.setTextColor(colorAlert);
                        return view;
                    }
                };

                AlertDialog.Builder b = new AlertDialog.Builder(ServicePopup.this);
                b.setAdapter(oldDataAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        String selected = oldDataAdapter.getItem(which);
                        noteEditText.setText(selected);
                        // setText can open the autocomplete list with matches, so it is closed
                        // after the pick.
                        noteEditText.dismissDropDown();
                    }
                });
                AlertDialog alert = b.create();
                alert.setTitle(getResources().getText(R.string.favorite_note));
                alert.show();
            }
        });

        placeFavoriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pick dialog for favorite places; a picked place drops any attached
                // coordinates.
                final ArrayAdapter<String> oldDataAdapter;
                oldDataAdapter = new ArrayAdapter<String>(ServicePopup.this,
                        R.layout.item_record_alertview, favoritePlacesArray) {

                    @NonNull
                    @Override
                    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                        View view = super.getView(position, convertView, parent);
                        TextView text = view.findViewById(android.R.id.text1);
                        TypedValue tvColorAlert = new TypedValue();
                        getTheme().resolveAttribute(R.attr.ColorText, tvColorAlert, true);
                        int colorAlert = tvColorAlert.data;
                        text.setTextColor(colorAlert);
                        return view;
                    }
                };

                AlertDialog.Builder b = new AlertDialog.Builder(ServicePopup.this);
                b.setAdapter(oldDataAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        String selected = oldDataAdapter.getItem(which);
                        placeEditText.setText(selected);
                        placeEditText.dismissDropDown();
                        // Zeroing both coordinates makes the check below always take the GONE
                        // branch, so the GPS row disappears together with the old fix.
                        dPlaceLatitude = 0;
                        dPlaceLongitude = 0;
                        placeGPSTextView.setText("-----");
                        placeGPSButtonsLayout.setVisibility(View.GONE);
                        if (dPlaceLatitude == 0 && dPlaceLongitude == 0) {
                            placeGPSLayout.setVisibility(View.GONE);
                        } else {
                            placeGPSLayout.setVisibility(View.VISIBLE);
                        }
                    }
                });
                AlertDialog alert = b.create();
                alert.setTitle(getResources().getText(R.string.favorite_note));
                alert.show();
            }
        });

        placeGPSButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Alternates between the two location providers on each press
                if (bGpsType) {
                    Intent i = new Intent(ServicePopup.this, MyLocationUsingLocationAPI.class);
                    i.putExtra("refresh", gpsRefreshTime);
                    i.putExtra("address_completeness", checkAddressCompleteness);
                    // Request code 55 is the one onActivityResult handles; the refresh time and
                    // address setting go along as extras.
                    startActivityForResult(i, 55);
                    bGpsType = false;
                } else {
                    Intent i = new Intent(ServicePopup.this, MyLocationUsingHelper.class);
                    i.putExtra("refresh", gpsRefreshTime);
                    i.putExtra("address_completeness", checkAddressCompleteness);
                    startActivityForResult(i, 55);
                    bGpsType = true;
                }
            }
        });

        placeGPSCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the place text and the fix; with both coordinates zero the GPS row is
                // hidden again.
                dPlaceLatitude = 0;
                dPlaceLongitude = 0;
                placeGPSTextView.setText("-----");
                placeEditText.setText("");
                placeGPSButtonsLayout.setVisibility(View.GONE);

                if (dPlaceLatitude == 0 && dPlaceLongitude == 0) {
                    placeGPSLayout.setVisibility(View.GONE);
                } else {
                    placeGPSLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        placeGPSCancelButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // A long press explains the button through a custom toast; the map and search
                // buttons do the same below.
                ToastCustom.getCustomToast(ServicePopup.this, R.string.gps_place_cancel_toast);
                return true;
            }
        });

        placeGPSMapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a geo URI centered on the fix that also queries the same point, so the
                // map drops a pin there.
                Uri gmmIntentUri = Uri.parse("geo:" + dPlaceLatitude + "," + dPlaceLongitude + "?q=" + dPlaceLatitude + "," + dPlaceLongitude);
                Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                // Limits the view intent to that one maps package instead of letting the system
                // choose an app.
                mapIntent.setPackage("com.google.android.apps.maps");
                startActivity(mapIntent);
            }
        });

        placeGPSMapButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ToastCustom.getCustomToast(ServicePopup.this, R.string.gps_map_toast);
                return true;
            }
        });

        placePinAddressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reverse-geocodes the current fix through a fresh LocationHelper and turns the
                // result into place text.
                locationHelper = new LocationHelper(ServicePopup.this);
                Address address = locationHelper.getAddress(dPlaceLatitude, dPlaceLongitude);

                if (address != null) {
                    String addressLine0 = address.getAddressLine(0);
                    String addressLine1 = address.getAddressLine(1);
                    String city = address.getLocality();
                    String state = address.getAdminArea();
                    String country = address.getCountryName();
                    String postalCode = address.getPostalCode();
                    String returnAddress = "";

                    // Address detail depends on the completeness setting ("0" = full, "2" = shortest)
                    if (TextUtils.isEmpty(addressLine0) || !checkAddressCompleteness.equals("0")) {
                        if (TextUtils.isEmpty(addressLine1) || checkAddressCompleteness.equals("2")) {
                            returnAddress = "";
                            if (!TextUtils.isEmpty(city))
                                returnAddress = returnAddress + city;
                            if (!TextUtils.isEmpty(postalCode) && !checkAddressCompleteness.equals("2")) {
                                returnAddress = returnAddress + ", " + postalCode;
                            }
                            if (!TextUtils.isEmpty(state) && checkAddressCompleteness.equals("0")) {
                                returnAddress = returnAddress + ", " + state;
                            }
                            if (!TextUtils.isEmpty(country) && checkAddressCompleteness.equals("0")) {
                                returnAddress = returnAddress + ", " + country;
                            }
                        } else {
                            returnAddress = addressLine1;
                        }
                    } else {
                        returnAddress = addressLine0;
                    }
                    placeEditText.setText(returnAddress);
                } else {
                    // With no address found the place text is cleared, while the coordinates stay
                    // in place.
                    placeEditText.setText("");
                    Toast.makeText(ServicePopup.this, getString(R.string.location_address_problem), Toast.LENGTH_LONG).show();
                }
            }
        });

        placePinAddressButton.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ToastCustom.getCustomToast(ServicePopup.this, R.string.gps_search_toast);
                return true;
            }
        });

        // Closed after the setup reads; the delayed onItemSelected and the save handlers reopen
        // the database themselves.
        dbManager.close();
    }

    @SuppressWarnings("deprecation")
    private final OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            doActionBeforeClosing();
        }
    };

    /**
     * Asks before discarding changes. In edit mode the current values are compared with the loaded
     * baseline. In Add mode any non-empty field, a mileage other than the one it started with, a
     * changed car or date, or a non-zero coordinate counts as a change. Confirming closes without
     * setting a result. With no change, RESULT_CANCELED is returned.
     */
    public void doActionBeforeClosing() {
        if (dialogType.equals("Edit") &&
                (!priceEditText.getText().toString().equals(savedPrice)
                        || !noteEditText.getText().toString().equals(note)
                        || !mileageEditText.getText().toString().equals(carMileage)
                        || !savedCarUserId.equals(carUserId)
                        || !date.equals(savedDate)
                        || !placeEditText.getText().toString().equals(sPlaceSaved)
                        || dPlaceLatitude != dPlaceLatitudeSaved
                        || dPlaceLongitude != dPlaceLongitudeSaved
                )
        ) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.back_text)
                    .setCancelable(true)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            finish();
                        }
                    })
                    .setNegativeButton(android.R.string.no, null)
                    .show();

        } else if (dialogType.contains("Add")
                && (!priceEditText.getText().toString().isEmpty() || !noteEditText.getText().toString().isEmpty() || !mileageEditText.getText().toString().equals(savedCarMileage)
                || !savedCarUserId.equals(carUserId) || !date.equals(savedDate) || !placeEditText.getText().toString().isEmpty()
                || dPlaceLatitude != 0 || dPlaceLongitude != 0)) {

            new AlertDialog.Builder(this)
                    .setMessage(R.string.back_text)
                    .setCancelable(true)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            finish();
                        }
                    })
                    .setNegativeButton(android.R.string.no, null)
                    .show();
        } else {
            setResult(Activity.RESULT_CANCELED, getIntent());
            finish();
        }
    }

    /**
     * Dispatches the four action buttons; the copy button in Edit mode and the add button in Add
     * mode both insert a new row from what is on screen, and only update writes to _id.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_add:
                dbManager.open();
                // Every save path rebuilds date from dateHelper and reads all fields again, so the
                // values written are the ones on screen when the button is pressed.
                date = sdfDayForDB.format(dateHelper);
                sPlace = placeEditText.getText().toString();
                note = noteEditText.getText().toString();
                carMileage = mileageEditText.getText().toString();
                price = priceEditText.getText().toString();
                // An empty price or a lone "." is rejected with an error on the field and nothing
                // is written; for example "5" passes and "." does not. The database is closed on
                // both branches.
                if (price.matches("") || price.matches("\\."))
                {
                    priceEditText.requestFocus();
                    priceEditText.setError(getResources().getText(R.string.empty_value_toast));
                    dbManager.close();
                } else {
                    dbManager.insertService(date, note, price, carUserId, carMileage, activeLocation, sPlace, dPlaceLatitude, dPlaceLongitude);
                    dbManager.close();
                    // The result code tells the caller which action ran; returnHome then refreshes
                    // the overview list and finishes.
                    setResult(MonthRecordsActivity.RESULT_CODE_ADD, getIntent());
                    returnHome();
                }
                break;
            case R.id.btn_update:
                dbManager.open();
                date = sdfDayForDB.format(dateHelper);
                sPlace = placeEditText.getText().toString();
                note = noteEditText.getText().toString();
                carMileage = mileageEditText.getText().toString();
                price = priceEditText.getText().toString();
                if (price.matches("") || price.matches("\\.")) {
                    priceEditText.requestFocus();
                    priceEditText.setError(getResources().getText(R.string.empty_value_toast));
                    dbManager.close();
                } else {
                    dbManager.updateService(_id, date, note, price, carUserId, carMileage, activeLocation, sPlace, dPlaceLatitude, dPlaceLongitude);
                    dbManager.close();
                    setResult(MonthRecordsActivity.RESULT_CODE_UPDATE, getIntent());
                    returnHome();
                }
                break;
            case R.id.btn_delete:
                // Delete asks first; the database is opened only after confirmation, and "no"
                // leaves the activity open.
                new AlertDialog.Builder(this)
                        .setMessage(R.string.delete_service)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dbManager.open();
                                dbManager.deleteService(_id);
                                dbManager.close();
                                setResult(MonthRecordsActivity.RESULT_CODE_DELETE, getIntent());
                                returnHome();
                            }
                        })
                        .setNegativeButton(android.R.string.no, null)
                        .show();
                break;
            case R.id.add_record:
                dbManager.open();
                date = sdfDayForDB.format(dateHelper);
                sPlace = placeEditText.getText().toString();
                note = noteEditText.getText().toString();
                carMileage = mileageEditText.getText().toString();
                price = priceEditText.getText().toString();
                if (price.matches("") || price.matches("\\.")) {
                    priceEditText.requestFocus();
                    priceEditText.setError(getResources().getText(R.string.empty_value_toast));
                    dbManager.close();
                } else {
                    dbManager.insertService(date, note, price, carUserId, carMileage, activeLocation, sPlace, dPlaceLatitude, dPlaceLongitude);
                    dbManager.close();
                    setResult(MonthRecordsActivity.RESULT_CODE_ADD, getIntent());
                    returnHome();
                }
                break;
        }
    }


    /**
     * Runs while onCreate holds the database open, and sets carName and carUserId before the
     * spinner's listener fires.
     */
    private void loadSpinnerData() {
        List<String> carList = dbManager.spinCars(activeLocation);
        // With no cars in this location the form cannot be used: "yes" closes it and opens
        // CarsActivity, "no" just closes it, and the dialog cannot be dismissed any other way.
        if (carList.isEmpty()) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.no_car)
                    .setMessage(R.string.no_car_alert)
                    .setCancelable(false)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                            Intent intent = new Intent(ServicePopup.this, CarsActivity.class);
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .show();
        } else {
            // If the passed car key has no matching name, the first car in the list is
            // preselected.
            carName = dbManager.getCarName(carToCompare, activeLocation);

            if (carName.isEmpty()) {
                carName = carList.get(0);
            } else if (dialogType.equals("Edit") && !carList.contains(carName)) {
                // a hidden car is listed for its own record, which would else move to the first car
                carList.add(carName);
            }
            // The user id from the resolved name feeds the initial baseline savedCarUserId in
            // onCreate.
            carUserId = dbManager.getCarUserIdFromName(carName, activeLocation);

            ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_item, carList) {

                public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                    // Passing null instead of convertView inflates every dropdown row fresh, so
                    // each row gets its own background from the theme selector.
                    View v = super.getDropDownView(position, null, parent);
                    if (position == -1) {
                        v.setBackgroundColor(getResources().getColor(R.color.ColorBackgroundSpinner));
                    } else {
                        v.setBackgroundResource(selectorItemList);
                    }
                    return v;
                }
            };
            dataAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown);

            carSpinner.setAdapter(dataAdapter);

            // Selects the resolved car; the listener then loads that car's favorites, mileage and
            // icon.
            int spinnerPosition = dataAdapter.getPosition(carName);
            carSpinner.setSelection(spinnerPosition);
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String selectedItemCarName = parent.getItemAtPosition(position).toString();
        // Keeps date in step with dateHelper, so the car baseline and the date comparison use the
        // same form.
        date = sdfDayForDB.format(dateHelper);
        dbManager.open();
        // carUserId is replaced here from the selected name; a value different from savedCarUserId
        // counts as a change when closing.
        carUserId = dbManager.checkCarNumber(selectedItemCarName, activeLocation);
        DBColorAndImage dbColorAndImage = dbManager.checkCarColorAndImage(carUserId);
        favoriteNotesArray = dbManager.spinFavoriteServiceNotes(carUserId, activeLocation);
        ArrayAdapter<String> adNotes = new ArrayAdapter<>(this, R.layout.autocomplete_item, favoriteNotesArray);
        noteEditText.setAdapter(adNotes);
        favoritePlacesArray = dbManager.spinFavoriteServicePlaces(carUserId, activeLocation);
        ArrayAdapter<String> adPlaces = new ArrayAdapter<>(this, R.layout.autocomplete_item, favoritePlacesArray);
        placeEditText.setAdapter(adPlaces);

        // Only Add mode prefills the car's current mileage; null, empty or "0" leaves the field
        // empty.
        if (dialogType.equals("Add")) {
            carMileage = dbManager.checkCarMileageFromNumber(carUserId);

            if (carMileage != null && !carMileage.equals("0") && !carMileage.isEmpty()) {
                mileageEditText.setText(carMileage);
            } else {
                mileageEditText.setText(null);
            }
            // Resets the mileage baseline to what was just prefilled, so switching cars in Add
            // mode does not by itself mark the mileage as changed.
            savedCarMileage = mileageEditText.getText().toString();
        }
        dbManager.close();

        int carColorInt;
        // Missing or unparseable color strings fall back to the transparent color01Transparent
        // resource instead of throwing.
        String carColor = dbColorAndImage.color;
        if (carColor == null || carColor.isEmpty()) {
            carColorInt = ResourcesCompat.getColor(getResources(), R.color.color01Transparent, null);
        } else {
            try {
                carColorInt = Color.parseColor(carColor);
            } catch (IllegalArgumentException e) {
                carColorInt = ResourcesCompat.getColor(getResources(), R.color.color01Transparent, null);
            }
        }
        // mutate gives this view its own drawable state, so recoloring does not touch other users
        // of the same background resource.
        Drawable drawable = carImageView.getBackground().mutate();
        if (drawable instanceof ShapeDrawable) {
            ((ShapeDrawable) drawable).getPaint().setColor(carColorInt);
        } else if (drawable instanceof GradientDrawable) {
            ((GradientDrawable) drawable).setColor(carColorInt);
        } else if (drawable instanceof ColorDrawable) {
            ((ColorDrawable) drawable).setColor(carColorInt);
        }

        final String sImage = dbColorAndImage.image;
        // The value "123456", like an empty or missing image, leaves the current image; otherwise
        // the image string must parse as an int icon id.
        if (sImage != null && !sImage.isEmpty() && !sImage.equals("123456")) {
            // The icon is set from the callback once IconHelper has its data loaded.
            iconHelper.addLoadCallback(new IconHelper.LoadCallback() {
                @Override
                public void onDataLoaded(IconHelper helper) {
                    carImageView.setImageDrawable(ServicePopup.this.iconHelper.getIcon(Integer.parseInt(sImage)).getDrawable(ServicePopup.this));
                }
            });
        }
        // The theme icon color is applied first, then replaced by the car's image color when that
        // parses.
        ImageViewCompat.setImageTintList(carImageView, ColorStateList.valueOf(colorForIcon));
        int imageColorInt;
        String imageColor = dbColorAndImage.imageColor;
        if (imageColor == null || imageColor.isEmpty()) {
            imageColorInt = colorForIcon;
        } else {
            try {
                imageColorInt = Color.parseColor(imageColor);
            } catch (IllegalArgumentException e) {
                imageColorInt = colorForIcon;
            }
        }
        ImageViewCompat.setImageTintList(carImageView, ColorStateList.valueOf(imageColorInt));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    public void returnHome() {
        // Refreshes the main list before finishing, so the saved change shows there.
        MainOverview.refreshCurrentList();
        finish();
    }

    /**
     * Sets every date field to the current moment and relabels the button; used by the today
     * button.
     */
    public void setTodayDate() {
        Calendar calendar = new GregorianCalendar();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        day = calendar.get(Calendar.DAY_OF_MONTH);
        dateHelper = calendar.getTime();
        date = sdfDayForDB.format(dateHelper);
        String day = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());
        String localeDate = dateFormat.format(dateHelper);
        dateText.setText(localeDate + ", " + day);
    }

    /**
     * Stores today's day string for showingOfTodayButton; it is refreshed on each today press.
     */
    public void findTodayDate() {
        Calendar calendar = new GregorianCalendar();
        Date todayDate = calendar.getTime();
        dateToCompare = sdfDayForDB.format(todayDate);
    }

    /**
     * Turns the month passed in Add mode into a day in that month; with null it keeps today and
     * only sets the label.
     */
    public void setCurrentDate(String passedMonth) {
        Calendar calendar = Calendar.getInstance();
        dateHelper = calendar.getTime();
        String todayName = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());
        String localeDate = dateFormat.format(dateHelper);

        if (passedMonth == null) {
            dateText.setText(localeDate + ", " + todayName);
        } else {
            try {
                int dayToSet = 1;
                calendar.set(Calendar.DAY_OF_MONTH, dayToSet);
                // Parsing the month string leaves the calendar on that month's first day, which
                // getActualMaximum below needs.
                calendar.setTime(sdfMonthForDB.parse(passedMonth));

                // Keep today's day of month, clamped to the length of the passed month
                Calendar calendarToday = Calendar.getInstance();
                int todayDayOfMonth = calendarToday.get(Calendar.DAY_OF_MONTH);
                int newMonthMaxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

                // Example: today is the 31st and the passed month has 30 days, so the day is 30;
                // on the 15th the day stays 15.
                if (todayDayOfMonth > newMonthMaxDays) {
                    dayToSet = newMonthMaxDays;
                } else {
                    dayToSet = todayDayOfMonth;
                }
                calendar.set(Calendar.DAY_OF_MONTH, dayToSet);
                dateHelper = calendar.getTime();
                String day = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());
                String localeDate2 = dateFormat.format(dateHelper);
                dateText.setText(localeDate2 + ", " + day);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        // The substrings expect the year at 0-4, the month at 5-7 and the day at 8-10 of the
        // day-for-DB string; the month is shifted to zero-based.
        date = sdfDayForDB.format(dateHelper);
        year = Integer.parseInt(date.substring(0, 4));
        month = Integer.parseInt(date.substring(5, 7)) - 1;
        day = Integer.parseInt(date.substring(8, 10));
    }

    /**
     * Same derivation as setCurrentDate's tail, for the day parsed in Edit mode.
     */
    public void setSavedDate() {
        date = sdfDayForDB.format(dateHelper);
        year = Integer.parseInt(date.substring(0, 4));
        month = Integer.parseInt(date.substring(5, 7)) - 1;
        day = Integer.parseInt(date.substring(8, 10));
    }

    public void addButtonListener() {
        dateText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The picker opens on the year, month and day fields, so those must stay in step
                // with dateHelper.
                com.wdullaer.materialdatetimepicker.date.DatePickerDialog dpd = com.wdullaer.materialdatetimepicker.date.DatePickerDialog.newInstance(ServicePopup.this, year, month, day);
                dpd.show(getSupportFragmentManager(), "Datepickerdialog");
                dpd.setScrollOrientation(DatePickerDialog.ScrollOrientation.VERTICAL);
                dpd.setAccentColor(ServicePopup.this.getResources().getColor(R.color.mdtp_accent_color));

                // Chooses the picker's dark mode by the same theme rule as onCreate.
                if (checkStyle.equals("2")) {
                    int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                    switch (currentNightMode) {
                        case Configuration.UI_MODE_NIGHT_NO:
                            dpd.setThemeDark(false);
                            break;
                        case Configuration.UI_MODE_NIGHT_YES:
                            dpd.setThemeDark(true);
                            break;
                        default:
                            dpd.setThemeDark(false);
                            break;
                    }
                } else if (checkStyle.equals("0")) {
                    dpd.setThemeDark(false);
                } else {
                    dpd.setThemeDark(true);
                }
                dpd.vibrate(false);
            }
        });
    }

    @Override
    public void onDateSet(com.wdullaer.materialdatetimepicker.date.DatePickerDialog view, int selectedYear, int selectedMonth, int selectedDay) {
        year = selectedYear;
        month = selectedMonth;
        day = selectedDay;
        // Starts from the epoch instead of now, so the time fields come from a fixed instant and
        // not from the current clock.
        Calendar calendar = new GregorianCalendar();
        calendar.setTimeInMillis(0);
        calendar.set(year, month, day);
        dateHelper = calendar.getTime();
        String selectedWeekDay = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault());
        String localeDateText = dateFormat.format(dateHelper);
        dateText.setText(localeDateText + ", " + selectedWeekDay);
        // Stores the picked day; it differs from savedDate if it moved, and the today button is
        // shown or hidden again.
        date = sdfDayForDB.format(dateHelper);
        showingOfTodayButton();
    }

    /**
     * Relabels with today, sets the date fields, refreshes today's string in case the day has
     * changed, and then hides the button because date now equals it.
     */
    public void onTodayButtonClicked(View v) {
        setCurrentDate(null);
        setTodayDate();
        findTodayDate();
        showingOfTodayButton();
    }

    public void showingOfTodayButton() {
        // Compares the day-for-DB strings, so only the calendar day matters.
        if (date.equals(dateToCompare)) {
            todayButton.setVisibility(View.GONE);
        } else {
            todayButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent returnedIntent) {
        super.onActivityResult(requestCode, resultCode, returnedIntent);

        // Only request 55 from the GPS press is handled; both outcomes take the coordinates from
        // the result, and a failure also clears the place text.
        switch (requestCode) {
            case 55:
                if (resultCode == LocationResultActivity.RESULT_CODE_GPS_OK) {
                    String address = returnedIntent.getStringExtra("address");
                    dPlaceLatitude = returnedIntent.getDoubleExtra("latitude", 0.0);
                    dPlaceLongitude = returnedIntent.getDoubleExtra("longitude", 0.0);
                    placeEditText.setText(address);
                    placeGPSTextView.setText(dPlaceLatitude + "\n" + dPlaceLongitude);
                    // The refresh time grows with each result, for example 1000, 2000 and so on up
                    // to 5000; the check at the end resets it to 1000 once it passes 5000.
                    int refresh = returnedIntent.getIntExtra("refresh", 1000);
                    gpsRefreshTime = gpsRefreshTime + refresh;
                } else if (resultCode == LocationResultActivity.RESULT_CODE_GPS_FAIL) {
                    dPlaceLatitude = returnedIntent.getDoubleExtra("latitude", 0.0);
                    dPlaceLongitude = returnedIntent.getDoubleExtra("longitude", 0.0);
                    placeEditText.setText("");
                    placeGPSTextView.setText(dPlaceLatitude + "\n" + dPlaceLongitude);
                    int refresh = returnedIntent.getIntExtra("refresh", 1000);
                    gpsRefreshTime = gpsRefreshTime + refresh;
                }
                break;

            default:
                break;
        }

        // Same visibility rule as onCreate: the row shows for any non-zero coordinate, and the
        // buttons show only when both coordinates are non-zero.
        if (dPlaceLatitude == 0 && dPlaceLongitude == 0) {
            placeGPSLayout.setVisibility(View.GONE);
        } else {
            placeGPSLayout.setVisibility(View.VISIBLE);
            if (dPlaceLatitude != 0 && dPlaceLongitude != 0) {
                placeGPSButtonsLayout.setVisibility(View.VISIBLE);
            } else {
                placeGPSButtonsLayout.setVisibility(View.GONE);
            }
        }

        // Runs for every result, including other request codes, so the refresh time stays at most
        // 5000 after each return.
        if (gpsRefreshTime > 5000) {
            gpsRefreshTime = 1000;
        }
    }

    /**
     * Takes the same path as the system back press, including the unsaved-change prompt.
     */
    public void onBackFromPopup(View view) {
        doActionBeforeClosing();
    }
}
