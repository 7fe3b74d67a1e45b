/*
 * Shows and edits the app's stored preferences. On creation it reads the settings it shows from
 * the database through DBManager as strings, picks the theme from one of them, then copies the
 * values into checkboxes, radio buttons and the language button label. Each click handler writes
 * the new value back straight away and shows or hides dependent controls, so the screen keeps
 * matching the stored flags. Changing the fuel volume scale needs a confirmation dialog and passes
 * the old and new scale to the database. Changing theme or language ends the activity with
 * MainOverview.RESULT_CODE_RECREATE, and every way of leaving calls
 * MainOverview.refreshCurrentList.
 */
package vopo.easycarlogbook;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import vopo.easycarlogbook.databases.DBManager;
import vopo.easycarlogbook.popups.SetLanguage;
import vopo.easycarlogbook.utils.LocaleHelper;

public class SettingsActivity extends AppCompatActivity
{
    /**
     * Checkbox states map to stored flags. When loading, only "1" counts as checked and any other
     * value leaves the box unchecked. When clicked, each box stores "1" or "0".
     */
    CheckBox timeCheckbox, timeFromCheckbox, fromToCheckbox, favoritePlacesCheckbox, tachometerCheckbox,
            waypointCheckbox, noteCheckbox, typeCheckbox, consumptionCheckbox, fuelServicesPlacesCheckbox,
            userIdCheckbox, groupInWidgetCheckbox;
    Button changeLanguageButton;
    /**
     * Each set of radio buttons stands for mutually exclusive stored codes: the price mode uses
     * "0", "1" and "2"; both address formats use "0" for whole, "1" for street and "2" for city;
     * the volume scale uses "4" to "20"; the theme uses "0" light, "1" dark and "2" automatic.
     */
    RadioButton fixedPriceForUnitRadioButton, fixedCostRadioButton, fixedQuantityRadioButton, addressCompleteRadioButton,
            addressStreetRadioButton, addressCityRadioButton, addressPlaceCompleteRadioButton,
            addressPlaceStreetRadioButton, addressPlaceCityRadioButton, scale4RadioButton, scale8RadioButton,
            scale12RadioButton, scale16RadioButton, scale20RadioButton, styleLightRadioButton,
            styleDarkRadioButton, styleAutomaticRadioButton;
    /**
     * Each group is hidden or shown together with its label, so an address format choice is
     * visible only while the checkbox it depends on is on.
     */
    RadioGroup addressGroup, addressPlaceGroup;
    TextView addressText, addressPlaceText;
    /**
     * Theme code read once in onCreate. It decides both which theme is applied and which style
     * radio button starts checked.
     */
    String checkStyle;
    /**
     * Lets onActivityResult recognise a result coming from the language picker.
     */
    static public final int REQUEST_CODE_LANGUAGE = 50;
    /**
     * One DBManager serves the whole activity. Each use opens it, does one read or write, and
     * closes it again, so it is not kept open between user actions.
     */
    DBManager dbManager;
    private Toolbar toolbar;
    /**
     * Volume scale currently in force, as a number. It is passed as the old scale to
     * countAndUpdateFuelRecordVolumeScale and only replaced after that call. It stays 0 if the
     * stored scale is none of 4, 8, 12, 16 or 20.
     */
    int setScale;

    /**
     * Created enabled, so the system back action is taken over from the start and goes through
     * doActionBeforeClosing instead of only finishing.
     */
    private final OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            doActionBeforeClosing();
        }
    };

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is replaced by what LocaleHelper.onAttach returns before anything else
        // uses it, so this activity's resources and strings come from that context.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Registered with this activity as lifecycle owner, so the dispatcher drops the callback
        // once the activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);

        // All parameters are read in one open/close block before any view exists, because the
        // theme must be known before setContentView is called.
        dbManager = new DBManager(this);
        dbManager.open();
        checkStyle = dbManager.getParameter("PARAMETER_SHOW_DARK_THEME");
        String recordTime = dbManager.getParameter("PARAMETER_RECORD_TIME");
        String useStartAndEndDateAndTime = dbManager.getParameter("PARAMETER_USE_START_AND_END_DATE_AND_TIME");
        String useStartAndEndPlace = dbManager.getParameter("PARAMETER_USE_START_AND_END_PLACE");
        String useFrequentPlacesAndGps = dbManager.getParameter("PARAMETER_USE_FREQUENT_PLACES_AND_GPS");
        String useStartAndEndTachometer = dbManager.getParameter("PARAMETER_USE_START_AND_END_TACHOMETER");
        String showThrough = dbManager.getParameter("PARAMETER_SHOW_THROUGH");
        String showNote = dbManager.getParameter("PARAMETER_SHOW_NOTE");
        String useTypes = dbManager.getParameter("PARAMETER_USE_TYPES");
        String showCarGroupInWidget = dbManager.getParameter("PARAMETER_SHOW_CAR_GROUP_IN_WIDGET");
        String useFixedTotalPrice = dbManager.getParameter("PARAMETER_USE_FIXED_TOTAL_PRICE");
        String getAddressFromGps = dbManager.getParameter("PARAMETER_GET_ADDRESS_FROM_GPS");
        String volumeScale = dbManager.getParameter("PARAMETER_VOLUME_SCALE");
        String showConsumption = dbManager.getParameter("PARAMETER_SHOW_CONSUMPTION");
        String useFuelServicePlacesAndGps = dbManager.getParameter("PARAMETER_USE_FUEL_SERVICE_PLACES_AND_GPS");
        String getFuelServiceAddressFromGps = dbManager.getParameter("PARAMETER_GET_FUEL_SERVICE_ADDRESS_FROM_GPS");
        String showUserId = dbManager.getParameter("PARAMETER_SHOW_USER_ID");
        String setLocale = dbManager.getParameter("PARAMETER_SET_LOCALE");
        dbManager.close();

        // Theme code "2" follows the system night mode. The uiMode bits masked with
        // UI_MODE_NIGHT_MASK choose dark for night-yes and light otherwise, including an undefined
        // mode. Code "0" gives light, and any other value, "1" included, gives dark.
        if (checkStyle.equals("2"))
        {
            int nightModeFlags = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (nightModeFlags)
            {
                case Configuration.UI_MODE_NIGHT_YES:
                    setTheme(R.style.DarkActivity);
                    break;

                case Configuration.UI_MODE_NIGHT_NO:
                case Configuration.UI_MODE_NIGHT_UNDEFINED:
                default:
                    setTheme(R.style.LightActivity);
                    break;
            }
        }
        else if(checkStyle.equals("0"))
            setTheme(R.style.LightActivity);
        else
            setTheme(R.style.DarkActivity);

        // The setTheme calls above have to come before this, since the theme is applied when the
        // layout is inflated here.
        setContentView(R.layout.activity_settings);

        toolbar = findViewById(R.id.tool_bar_without_logo);
        // getSupportActionBar only returns a bar for the calls below because the toolbar is
        // installed as the action bar first.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_white_24dp);
        // The toolbar's up arrow uses the same closing path as back, so both refresh the main
        // list.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doActionBeforeClosing();
            }
        });
        // These methods ensure that the title is displayed instead of the logo
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(R.string.menu_settings);

        // Views are looked up only after setContentView. An id missing from activity_settings
        // would leave its field null and fail at its first use below.
        timeCheckbox = findViewById(R.id.time_checkbox);
        timeFromCheckbox = findViewById(R.id.time_from_checkbox);
        fromToCheckbox = findViewById(R.id.from_to_checkbox);
        favoritePlacesCheckbox = findViewById(R.id.favorite_places_checkbox);
        tachometerCheckbox = findViewById(R.id.tachometer_checkbox);
        waypointCheckbox = findViewById(R.id.waypoint_checkbox);
        noteCheckbox = findViewById(R.id.note_checkbox);
        typeCheckbox = findViewById(R.id.type_checkbox);
        consumptionCheckbox = findViewById(R.id.show_consumption_checkbox);
        fuelServicesPlacesCheckbox = findViewById(R.id.places_fuel_services_checkbox);
        userIdCheckbox = findViewById(R.id.show_user_id_checkbox);
        groupInWidgetCheckbox = findViewById(R.id.group_checkbox);
        fixedQuantityRadioButton = findViewById(R.id.fixed_quantity);
        fixedPriceForUnitRadioButton = findViewById(R.id.fixed_price_for_unit);
        fixedCostRadioButton = findViewById(R.id.fixed_cost);
        addressGroup = findViewById(R.id.radioAddress);
        addressText = findViewById(R.id.address_from_gps);
        addressCompleteRadioButton = findViewById(R.id.address_whole);
        addressStreetRadioButton = findViewById(R.id.address_street);
        addressCityRadioButton = findViewById(R.id.address_city);
        addressPlaceGroup = findViewById(R.id.radioPlaceAddress);
        addressPlaceText = findViewById(R.id.address_place_gps);
        addressPlaceCompleteRadioButton = findViewById(R.id.address_place_whole);
        addressPlaceStreetRadioButton = findViewById(R.id.address_place_street);
        addressPlaceCityRadioButton = findViewById(R.id.address_place_city);
        scale4RadioButton = findViewById(R.id.scale_4);
        scale8RadioButton = findViewById(R.id.scale_8);
        scale12RadioButton = findViewById(R.id.scale_12);
        scale16RadioButton = findViewById(R.id.scale_16);
        scale20RadioButton = findViewById(R.id.scale_20);
        styleLightRadioButton = findViewById(R.id.style_light);
        styleDarkRadioButton = findViewById(R.id.style_dark);
        styleAutomaticRadioButton = findViewById(R.id.style_automatic);
        changeLanguageButton = findViewById(R.id.btn_set_language);

        // Each checkbox below is set from its own parameter with the same rule: checked only for
        // "1".
        if(recordTime.equals("1"))
            timeCheckbox.setChecked(true);
        else
            timeCheckbox.setChecked(false);

        if(useStartAndEndDateAndTime.equals("1"))
            timeFromCheckbox.setChecked(true);
        else
            timeFromCheckbox.setChecked(false);

        if(useStartAndEndPlace.equals("1"))
            fromToCheckbox.setChecked(true);
        else
            fromToCheckbox.setChecked(false);

        if(useFrequentPlacesAndGps.equals("1"))
            favoritePlacesCheckbox.setChecked(true);
        else
            favoritePlacesCheckbox.setChecked(false);

        if(useStartAndEndTachometer.equals("1"))
            tachometerCheckbox.setChecked(true);
        else
            tachometerCheckbox.setChecked(false);

        if(showThrough.equals("1"))
            waypointCheckbox.setChecked(true);
        else
            waypointCheckbox.setChecked(false);

        if(showNote.equals("1"))
            noteCheckbox.setChecked(true);
        else
            noteCheckbox.setChecked(false);

        if(useTypes.equals("1"))
            typeCheckbox.setChecked(true);
        else
            typeCheckbox.setChecked(false);

        if(showConsumption.equals("1"))
            consumptionCheckbox.setChecked(true);
        else
            consumptionCheckbox.setChecked(false);

        if(useFuelServicePlacesAndGps.equals("1"))
            fuelServicesPlacesCheckbox.setChecked(true);
        else
            fuelServicesPlacesCheckbox.setChecked(false);

        if(showUserId.equals("1"))
            userIdCheckbox.setChecked(true);
        else
            userIdCheckbox.setChecked(false);

        if(showCarGroupInWidget.equals("1"))
            groupInWidgetCheckbox.setChecked(true);
        else
            groupInWidgetCheckbox.setChecked(false);

        // Price mode: "2" selects fixed price per unit and "1" selects fixed cost. Every other
        // value, "0" included, falls back to fixed quantity. onFixedChosen writes the same codes
        // back.
        if(useFixedTotalPrice.equals("2"))
            fixedPriceForUnitRadioButton.setChecked(true);
        else if(useFixedTotalPrice.equals("1"))
            fixedCostRadioButton.setChecked(true);
        else
            fixedQuantityRadioButton.setChecked(true);

        // Address format for start and end places: "2" city, "1" street, anything else the whole
        // address. onAddressChosen writes these codes.
        if(getAddressFromGps.equals("2"))
            addressCityRadioButton.setChecked(true);
        else if(getAddressFromGps.equals("1"))
            addressStreetRadioButton.setChecked(true);
        else
            addressCompleteRadioButton.setChecked(true);

        // Same mapping for fuel and service places, written back by onFuelServiceAddressChosen.
        if(getFuelServiceAddressFromGps.equals("2"))
            addressPlaceCityRadioButton.setChecked(true);
        else if(getFuelServiceAddressFromGps.equals("1"))
            addressPlaceStreetRadioButton.setChecked(true);
        else
            addressPlaceCompleteRadioButton.setChecked(true);

        // Checks the matching scale button and records the scale in setScale. A stored value
        // outside the five cases checks no button and leaves setScale at 0, which is then passed
        // as the old scale on the first confirmed change.
        switch(volumeScale)
        {
            case "4":
                scale4RadioButton.setChecked(true);
                setScale = 4;
                break;
            case "8":
                scale8RadioButton.setChecked(true);
                setScale = 8;
                break;
            case "12":
                scale12RadioButton.setChecked(true);
                setScale = 12;
                break;
            case "16":
                scale16RadioButton.setChecked(true);
                setScale = 16;
                break;
            case "20":
                scale20RadioButton.setChecked(true);
                setScale = 20;
                break;
        }

        // Visibility comes from the checkbox states just set rather than the raw strings. The same
        // rules are applied again in onSettingsClicked, so both must be changed together.
        if(timeCheckbox.isChecked())
            timeFromCheckbox.setVisibility(View.VISIBLE);
        else
            timeFromCheckbox.setVisibility(View.GONE);

        // Two-level dependency: the favorites checkbox appears only while start and end places are
        // on, and its address group only while both are on. Hiding the favorites checkbox leaves
        // its stored value unchanged.
        if(fromToCheckbox.isChecked())
        {
            favoritePlacesCheckbox.setVisibility(View.VISIBLE);
            if(favoritePlacesCheckbox.isChecked())
            {
                addressText.setVisibility(View.VISIBLE);
                addressGroup.setVisibility(View.VISIBLE);
            }
            else
            {
                addressText.setVisibility(View.GONE);
                addressGroup.setVisibility(View.GONE);
            }
        }
        else
        {
            favoritePlacesCheckbox.setVisibility(View.GONE);
            addressText.setVisibility(View.GONE);
            addressGroup.setVisibility(View.GONE);
        }

        // The fuel and service address group depends on this one checkbox only.
        if(fuelServicesPlacesCheckbox.isChecked())
        {
            addressPlaceText.setVisibility(View.VISIBLE);
            addressPlaceGroup.setVisibility(View.VISIBLE);
        }
        else
        {
            addressPlaceText.setVisibility(View.GONE);
            addressPlaceGroup.setVisibility(View.GONE);
        }

        // Theme code "0" checks light, "1" checks dark, and anything else checks automatic.
        if(checkStyle.equals("0"))
            styleLightRadioButton.setChecked(true);
        else if (checkStyle.equals("1"))
            styleDarkRadioButton.setChecked(true);
        else
            styleAutomaticRadioButton.setChecked(true);

        // The language button shows the chosen locale in parentheses. For "system" it reads the
        // device configuration through Resources.getSystem(), which is independent of the context
        // wrapped in attachBaseContext, and joins language and country with an underscore: English
        // in the United States shows as "en_US".
        String systemLocale;
        if(setLocale.equals("system"))
        {
            // Android N added the locale list to Configuration. Older versions expose only the
            // single locale field, so both paths give the same first locale.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
                systemLocale = Resources.getSystem().getConfiguration().getLocales().get(0).getLanguage() + "_"
                        + Resources.getSystem().getConfiguration().getLocales().get(0).getCountry();
            else
                systemLocale = Resources.getSystem().getConfiguration().locale.getLanguage() + "_"
                        + Resources.getSystem().getConfiguration().locale.getCountry();
            changeLanguageButton.setText(getString(R.string.set_language_button) + " (" + systemLocale + ")");
        }
        else
            changeLanguageButton.setText(getString(R.string.set_language_button) + " (" + setLocale + ")");
    }

    /**
     * Single handler for every checkbox, dispatching on the clicked view's id. A checkbox has
     * already toggled when its click is delivered, so isChecked gives the new state. That state is
     * stored at once as "1" or "0" and used to update dependent visibility. An id not listed here
     * does nothing.
     */
    public void onSettingsClicked(View view)
    {
        switch (view.getId())
        {
            // Turning time recording off hides the start/end date-and-time option but keeps its
            // stored value, so it comes back as it was.
            case R.id.time_checkbox:
                if(timeCheckbox.isChecked()) {
                    dbManager.open();
                    dbManager.updateParameter("PARAMETER_RECORD_TIME", "1");
                    dbManager.close();
                    timeFromCheckbox.setVisibility(View.VISIBLE);
                }
                else
                {
                    dbManager.open();
                    dbManager.updateParameter("PARAMETER_RECORD_TIME", "0");
                    dbManager.close();
                    timeFromCheckbox.setVisibility(View.GONE);
                }
                break;
            case R.id.time_from_checkbox:
                if(timeFromCheckbox.isChecked())
                {
                    dbManager.open();
                    dbManager.updateParameter("PARAMETER_USE_START_AND_END_DATE_AND_TIME", "1");
                    dbManager.close();
                }
                else
                {
                    dbManager.open();
                    dbManager.updateParameter("PARAMETER_USE_START_AND_END_DATE_AND_TIME", "0");
                    dbManager.close();
                }
                break;
            // Turning start and end places back on restores the favorites checkbox, and shows the
            // address group again only if favorites were still checked.
            case R.id.from_to_checkbox:
                if(fromToCheckbox.isChecked())
                {
                    dbManager.open();
                    dbManager.updateParameter("PARAMETER_USE_START_AND_END_PLACE", "1");
                    dbManager.close();
                    favoritePlacesCheckbox.setVisibility(View.VISIBLE);
                    if(favoritePlacesCheckbox.isChecked())
                    {
                        addressText.setVisibility(View.VISIBLE);
                        addressGroup.setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        addressText.setVisibility(View.GONE);
                        addressGroup.setVisibility(View.GONE);
                    }
                }
                else
                {
                    dbManager.open();
                    dbManager.updateParameter("PARAMETER_USE_START_AND_END_PLACE", "0");
                    dbManager.close();
                    favoritePlacesCheckbox.setVisibility(View.GONE);
                    addressText.setVisibility(View.GONE);
                    addressGroup.setVisibility(View.GONE);
                }
                break;
            // A view that is GONE receives no clicks, so this runs only while start and end places
            // are on. The address group then follows this checkbox alone.
            case R.id.favorite_places_checkbox:
                if(favoritePlacesCheckbox.isChecked())
                {
                    dbManager.open();
                    dbManager.updateParameter("PARAMETER_USE_FREQUENT_PLACES_AND_GPS", "1");
                    dbManager.close();
                    addressText.setVisibility(View.VISIBLE);
                    addressGroup.setVisibility(View.VISIBLE);
                }
                else
                {
                    dbManager.open();
                    dbManager.updateParameter("PARAMETER_USE_FREQUENT_PLACES_AND_GPS", "0");
                    dbManager.close();
                    addressText.setVisibility(View.GONE);
                    addressGroup.setVisibility(View.GONE);
                }
                break;
            case R.id.tachometer_checkbox:
                if(tachometerCheckbox.isChecked())
                {
                    dbManager.open();
                    dbManager.updateParameter("PARAMETER_USE_START_AND_END_TACHOMETER", "1");
                    dbManager.close();
                }
                else
                {
                    dbManager.open();
                    dbManager.updateParameter("PARAMETER_USE_START_AND_END_TACHOMETER", "0");
                    dbManager.close();
                }
                break;
            case R.id.waypoint_checkbox:
                if(waypointCheckbox.isChecked())
                {
                    dbManager.open();
                    dbManager.updateParameter("PARAMETER_SHOW_THROUGH", "1");
                    dbManager.close();
                }
                else
                {
                    dbManager.open();
                    dbManager.updateParameter("PARAMETER_SHOW_THROUGH", "0");
                    dbManager.close();
                }
                break;
            case R.id.note_checkbox:
                if(noteCheckbox.isChecked())
                {
                    dbManager.open();
                    dbManager.updateParameter("PARAMETER_SHOW_NOTE", "1");
                    dbManager.close();
                }
                else
                {
                    dbManager.open();
                    dbManager.updateParameter("PARAMETER_SHOW_NOTE", "0");
                    dbManager.close();
                }
                break;
            case R.id.type_checkbox:
                if(typeCheckbox.isChecked())
                {
                    dbManager.open();
                    dbManager.updateParameter("PARAMETER_USE_TYPES", "1");
                    dbManager.close();
                }
                else
                {
                    dbManager.open();
                    dbManager.updateParameter("PARAMETER_USE_TYPES", "0");
                    dbManager.close();
                }
                break;
            case R.id.show_consumption_checkbox:
                if(consumptionCheckbox.isChecked())
                {
                    dbManager.open();
                    dbManager.updateParameter("PARAMETER_SHOW_CONSUMPTION", "1");
                    dbManager.close();
                }
                else
                {
                    dbManager.open();
                    dbManager.updateParameter("PARAMETER_SHOW_CONSUMPTION", "0");
                    dbManager.close();
                }
                break;
            // Same pattern as favorites, but with no parent checkbox to consult.
            case R.id.places_fuel_services_checkbox:
                if(fuelServicesPlacesCheckbox.isChecked())
                {
                    dbManager.open();
                    dbManager.updateParameter("PARAMETER_USE_FUEL_SERVICE_PLACES_AND_GPS", "1");
                    dbManager.close();
                    addressPlaceText.setVisibility(View.VISIBLE);
                    addressPlaceGroup.setVisibility(View.VISIBLE);
                }
                else
                {
                    dbManager.open();
                    dbManager.updateParameter("PARAMETER_USE_FUEL_SERVICE_PLACES_AND_GPS", "0");
                    dbManager.close();
                    addressPlaceText.setVisibility(View.GONE);
                    addressPlaceGroup.setVisibility(View.GONE);
                }
                break;
            case R.id.show_user_id_checkbox:
                if(userIdCheckbox.isChecked())
                {
                    dbManager.open();
                    dbManager.updateParameter("PARAMETER_SHOW_USER_ID", "1");
                    dbManager.close();
                }
                else
                {
                    dbManager.open();
                    dbManager.updateParameter("PARAMETER_SHOW_USER_ID", "0");
                    dbManager.close();
                }
                break;
            case R.id.group_checkbox:
                if(groupInWidgetCheckbox.isChecked())
                {
                    dbManager.open();
                    dbManager.updateParameter("PARAMETER_SHOW_CAR_GROUP_IN_WIDGET", "1");
                    dbManager.close();
                }
                else
                {
                    dbManager.open();
                    dbManager.updateParameter("PARAMETER_SHOW_CAR_GROUP_IN_WIDGET", "0");
                    dbManager.close();
                }
                break;
        }
    }

    /**
     * Opens the language picker for a result. Only a RESULT_OK tagged with REQUEST_CODE_LANGUAGE
     * is acted on in onActivityResult.
     */
    public void onSetLanguage(View view)
    {
        Intent intent = new Intent(this, SetLanguage.class);
        startActivityForResult(intent, REQUEST_CODE_LANGUAGE);
    }

    /**
     * Opens LocationActivity without waiting for a result, so this screen stays open underneath.
     */
    public void onOpenGroups(View view)
    {
        Intent intent;
        intent = new Intent(this, LocationActivity.class);
        startActivity(intent);
    }

    /**
     * Radio handlers receive the clicked button and store its code only when it is checked.
     * Clicking the button that is already selected writes the same value again.
     */
    public void onFixedChosen(View view)
    {
        boolean checked = ((RadioButton) view).isChecked();

        switch(view.getId())
        {
            case R.id.fixed_quantity:
                if (checked) {
                    dbManager.open();
                    dbManager.updateParameter("PARAMETER_USE_FIXED_TOTAL_PRICE", "0");
                    dbManager.close();
                }
                break;
            case R.id.fixed_price_for_unit:
                if (checked) {
                    dbManager.open();
                    dbManager.updateParameter("PARAMETER_USE_FIXED_TOTAL_PRICE", "2");
                    dbManager.close();
                }
                break;
            case R.id.fixed_cost:
                if (checked) {
                    dbManager.open();
                    dbManager.updateParameter("PARAMETER_USE_FIXED_TOTAL_PRICE", "1");
                    dbManager.close();
                }
                break;
        }
    }

    /**
     * Stores the address format for start and end places as whole "0", street "1" or city "2",
     * matching how onCreate reads it back.
     */
    public void onAddressChosen(View view)
    {
        boolean checked = ((RadioButton) view).isChecked();

        switch(view.getId())
        {
            case R.id.address_whole:
                if (checked)
                {
                    dbManager.open();
                    dbManager.updateParameter("PARAMETER_GET_ADDRESS_FROM_GPS", "0");
                    dbManager.close();
                }
                break;
            case R.id.address_street:
                if (checked)
                {
                    dbManager.open();
                    dbManager.updateParameter("PARAMETER_GET_ADDRESS_FROM_GPS", "1");
                    dbManager.close();
                }
                break;
            case R.id.address_city:
                if (checked)
                {
                    dbManager.open();
                    dbManager.updateParameter("PARAMETER_GET_ADDRESS_FROM_GPS", "2");
                    dbManager.close();
                }
                break;
        }
    }

    /**
     * Same codes as onAddressChosen, stored under the fuel and service parameter.
     */
    public void onFuelServiceAddressChosen(View view)
    {
        boolean checked = ((RadioButton) view).isChecked();

        switch(view.getId())
        {
            case R.id.address_place_whole:
                if (checked)
                {
                    dbManager.open();
                    dbManager.updateParameter("PARAMETER_GET_FUEL_SERVICE_ADDRESS_FROM_GPS", "0");
                    dbManager.close();
                }
                break;
            case R.id.address_place_street:
                if (checked)
                {
                    dbManager.open();
                    dbManager.updateParameter("PARAMETER_GET_FUEL_SERVICE_ADDRESS_FROM_GPS", "1");
                    dbManager.close();
                }
                break;
            case R.id.address_place_city:
                if (checked)
                {
                    dbManager.open();
                    dbManager.updateParameter("PARAMETER_GET_FUEL_SERVICE_ADDRESS_FROM_GPS", "2");
                    dbManager.close();
                }
                break;
        }
    }

    /**
     * The clicked button is already checked when the dialog appears, and the dialog cannot be
     * cancelled, so one of its two buttons always settles the state. Confirming stores the new
     * scale, passes the old scale in setScale and the new one to
     * countAndUpdateFuelRecordVolumeScale, then updates setScale. For example, going from 8 to 12
     * calls it with (8, 12) and leaves setScale at 12. Declining restores the stored choice.
     */
    public void onScaleChosen(View view)
    {
        // Captured when the button is clicked, so the confirm branch acts on the state at that
        // moment rather than when the dialog closes.
        final boolean checked = ((RadioButton) view).isChecked();

        new AlertDialog.Builder(this)
                .setTitle(R.string.menu_fuel)
                .setMessage(R.string.fuel_volume_message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // The clicked view's id decides the new scale, and it is read only once
                        // the user confirms.
                        switch (view.getId())
                        {
                            case R.id.scale_4:
                                if (checked)
                                {
                                    dbManager.open();
                                    dbManager.updateParameter("PARAMETER_VOLUME_SCALE", "4");
                                    // setScale must still hold the previous scale here, which is
                                    // why it is assigned only after this call. Swapping the order
                                    // would pass the same value twice.
                                    dbManager.countAndUpdateFuelRecordVolumeScale(setScale, 4);
                                    dbManager.close();
                                    setScale = 4;
                                }
                                break;
                            case R.id.scale_8:
                                if (checked) {
                                    dbManager.open();
                                    dbManager.updateParameter("PARAMETER_VOLUME_SCALE", "8");
                                    dbManager.countAndUpdateFuelRecordVolumeScale(setScale, 8);
                                    dbManager.close();
                                    setScale = 8;
                                }
                                break;
                            case R.id.scale_12:
                                if (checked) {
                                    dbManager.open();
                                    dbManager.updateParameter("PARAMETER_VOLUME_SCALE", "12");
                                    dbManager.countAndUpdateFuelRecordVolumeScale(setScale, 12);
                                    dbManager.close();
                                    setScale = 12;
                                }
                                break;
                            case R.id.scale_16:
                                if (checked) {
                                    dbManager.open();
                                    dbManager.updateParameter("PARAMETER_VOLUME_SCALE", "16");
                                    dbManager.countAndUpdateFuelRecordVolumeScale(setScale, 16);
                                    dbManager.close();
                                    setScale = 16;
                                }
                                break;
                            case R.id.scale_20:
                                if (checked) {
                                    dbManager.open();
                                    dbManager.updateParameter("PARAMETER_VOLUME_SCALE", "20");
                                    dbManager.countAndUpdateFuelRecordVolumeScale(setScale, 20);
                                    dbManager.close();
                                    setScale = 20;
                                }
                                break;
                        }
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Nothing was written before the dialog, so the database still holds the
                        // previous scale. Checking its button again undoes the visual change, and
                        // setScale is reset to match.
                        dbManager.open();
                        String volumeScale = dbManager.getParameter("PARAMETER_VOLUME_SCALE");
                        dbManager.close();
                        switch(volumeScale)
                        {
                            case "4":
                                scale4RadioButton.setChecked(true);
                                setScale = 4;
                                break;
                            case "8":
                                scale8RadioButton.setChecked(true);
                                setScale = 8;
                                break;
                            case "12":
                                scale12RadioButton.setChecked(true);
                                setScale = 12;
                                break;
                            case "16":
                                scale16RadioButton.setChecked(true);
                                setScale = 16;
                                break;
                            case "20":
                                scale20RadioButton.setChecked(true);
                                setScale = 20;
                                break;
                        }
                    }
                })
                .show();
    }

    /**
     * Storing a new theme code finishes the activity with RESULT_CODE_RECREATE instead of
     * restyling in place, because the theme is applied only in onCreate before the layout is
     * inflated.
     */
    public void onStyleChosen(View view)
    {
        boolean checked = ((RadioButton) view).isChecked();

        switch(view.getId())
        {
            case R.id.style_light:
                if (checked)
                {
                    styleLightRadioButton.setChecked(true);
                    dbManager.open();
                    dbManager.updateParameter("PARAMETER_SHOW_DARK_THEME", "0");
                    dbManager.close();
                    // setResult is called before finish so that the result is delivered to the
                    // caller.
                    setResult(MainOverview.RESULT_CODE_RECREATE);
                    finish();
                }
                break;
            case R.id.style_dark:
                if (checked)
                {
                    styleDarkRadioButton.setChecked(true);
                    dbManager.open();
                    dbManager.updateParameter("PARAMETER_SHOW_DARK_THEME", "1");
                    dbManager.close();
                    setResult(MainOverview.RESULT_CODE_RECREATE);
                    finish();
                }
                break;
            case R.id.style_automatic:
                if (checked)
                {
                    styleAutomaticRadioButton.setChecked(true);
                    dbManager.open();
                    dbManager.updateParameter("PARAMETER_SHOW_DARK_THEME", "2");
                    dbManager.close();
                    setResult(MainOverview.RESULT_CODE_RECREATE);
                    finish();
                }
                break;
        }
    }

    /**
     * Any other request code, or a cancelled language choice, leaves this screen open and
     * unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_LANGUAGE && resultCode == RESULT_OK) {
            // The language is applied through attachBaseContext, which runs only when an activity
            // is created, so the caller is asked to recreate itself.
            setResult(MainOverview.RESULT_CODE_RECREATE);
            finish();
        }
    }

    /**
     * Shared by back and the toolbar arrow. It finishes first, then asks MainOverview to refresh
     * its current list. onStop calls the same refresh, so leaving this way reaches it from both
     * places.
     */
    public void doActionBeforeClosing()
    {
        SettingsActivity.this.finish();
        MainOverview.refreshCurrentList();
    }

    /**
     * Runs whenever the activity stops being visible, including after finish and when the language
     * picker or LocationActivity is opened. This covers the theme and language exits that skip
     * doActionBeforeClosing.
     */
    @Override
    protected void onStop() {
        super.onStop();
        MainOverview.refreshCurrentList();
    }
}
