/*
 * Verifies that SettingsActivity writes each control's choice to its parameter in the database,
 * and checks the effects that follow. The theme and language changes close settings with the
 * overview's recreate code. A volume scale change rescales stored fuel volumes only after
 * confirmation, and a chosen language applies to activities started later. parameter() opens and
 * closes its own DBManager, so each check reads what was committed at that moment.
 */
package vopo.easycarlogbook;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.database.Cursor;
import android.view.View;
import android.widget.RadioButton;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import vopo.easycarlogbook.databases.DBManager;
import vopo.easycarlogbook.popups.SetLanguage;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest extends AppTest {

    private static String parameter(String name) {
        DBManager db = openDb();
        String value = db.getParameter(name);
        db.close();
        return value;
    }

    private static SettingsActivity start() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    @Test
    public void eachControlWritesItsParameter() {
        // The overview is built first so it is alive to reload when settings stop.
        MainOverview overview = Robolectric.buildActivity(MainOverview.class).setup().get();
        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class).setup();
        SettingsActivity activity = settings.get();
        Map<Integer, String> checkboxes = Map.ofEntries(
                Map.entry(R.id.time_checkbox, "PARAMETER_RECORD_TIME"),
                Map.entry(R.id.time_from_checkbox, "PARAMETER_USE_START_AND_END_DATE_AND_TIME"),
                Map.entry(R.id.from_to_checkbox, "PARAMETER_USE_START_AND_END_PLACE"),
                Map.entry(R.id.favorite_places_checkbox, "PARAMETER_USE_FREQUENT_PLACES_AND_GPS"),
                Map.entry(R.id.tachometer_checkbox, "PARAMETER_USE_START_AND_END_TACHOMETER"),
                Map.entry(R.id.waypoint_checkbox, "PARAMETER_SHOW_THROUGH"),
                Map.entry(R.id.note_checkbox, "PARAMETER_SHOW_NOTE"),
                Map.entry(R.id.type_checkbox, "PARAMETER_USE_TYPES"),
                Map.entry(R.id.show_consumption_checkbox, "PARAMETER_SHOW_CONSUMPTION"),
                Map.entry(R.id.places_fuel_services_checkbox, "PARAMETER_USE_FUEL_SERVICE_PLACES_AND_GPS"),
                Map.entry(R.id.show_user_id_checkbox, "PARAMETER_SHOW_USER_ID"),
                Map.entry(R.id.group_checkbox, "PARAMETER_SHOW_CAR_GROUP_IN_WIDGET"));
        // Map.ofEntries gives no iteration order, so each check stands alone. A click must flip
        // the stored value between "0" and "1" whatever it was, and the parameter name doubles as
        // the assertion message.
        for (Map.Entry<Integer, String> entry : checkboxes.entrySet()) {
            String before = parameter(entry.getValue());
            activity.findViewById(entry.getKey()).performClick();
            assertEquals(entry.getValue(), before.equals("1") ? "0" : "1", parameter(entry.getValue()));
        }

        // Each row gives the button, its parameter and the value it must store. Several buttons
        // share a parameter, so each value is checked right after its own click, before the next
        // button overwrites it.
        Object[][] radios = {
                {R.id.fixed_cost, "PARAMETER_USE_FIXED_TOTAL_PRICE", "1"},
                {R.id.fixed_price_for_unit, "PARAMETER_USE_FIXED_TOTAL_PRICE", "2"},
                {R.id.fixed_quantity, "PARAMETER_USE_FIXED_TOTAL_PRICE", "0"},
                {R.id.address_city, "PARAMETER_GET_ADDRESS_FROM_GPS", "2"},
                {R.id.address_street, "PARAMETER_GET_ADDRESS_FROM_GPS", "1"},
                {R.id.address_place_city, "PARAMETER_GET_FUEL_SERVICE_ADDRESS_FROM_GPS", "2"},
                {R.id.address_place_whole, "PARAMETER_GET_FUEL_SERVICE_ADDRESS_FROM_GPS", "0"}};
        for (Object[] radio : radios) {
            activity.findViewById((Integer) radio[0]).performClick();
            assertEquals((String) radio[1], radio[2], parameter((String) radio[1]));
        }

        // a theme change closes the screen with 51, which makes the overview recreate itself
        activity.findViewById(R.id.style_dark).performClick();
        assertEquals("1", parameter("PARAMETER_SHOW_DARK_THEME"));
        assertTrue(activity.isFinishing());
        assertEquals(MainOverview.RESULT_CODE_RECREATE, shadowOf(activity).getResultCode());

        // leaving the screen reloads the overview, which now shows the trip type filter
        settings.pause().stop();
        // The types checkbox toggled above is what brings this spinner into view once the overview
        // reloads.
        assertEquals(View.VISIBLE, overview.findViewById(R.id.types_spinner).getVisibility());
    }

    @Test
    public void volumeScaleChangeRescalesStoredFuelVolumesUnlessRefused() {
        DBManager db = openDb();
        db.insertFuel("2024-01-05", "", "40", "60", "1", "Diesel", "10:00", "1000", "1", "", 6, "", 0, 0);
        db.close();
        SettingsActivity activity = start();

        // Choosing a scale opens a question first. Only the positive button stores the scale and
        // rewrites the stored volume.
        activity.findViewById(R.id.scale_4).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("4", parameter("PARAMETER_VOLUME_SCALE"));
        assertEquals(3, fuelVolume());

        // refusing keeps the stored scale, the volumes and the checked button
        activity.findViewById(R.id.scale_16).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("4", parameter("PARAMETER_VOLUME_SCALE"));
        assertTrue(((RadioButton) activity.findViewById(R.id.scale_4)).isChecked());
        assertEquals(3, fuelVolume());
    }

    private static int fuelVolume() {
        DBManager db = openDb();
        // The "%" arguments match every fuel row, and the one seeded row is read.
        Cursor cursor = db.fetchFuels("%", "%", "%");
        int volume = cursor.getInt(cursor.getColumnIndex("fuel_volume"));
        cursor.close();
        db.close();
        return volume;
    }

    @Test
    public void chosenLanguageIsStoredAndAppliedToActivitiesStartedAfterwards() {
        SettingsActivity settings = start();

        // the back arrow changes nothing and leaves the settings open
        settings.findViewById(R.id.btn_set_language).performClick();
        // The language button starts SetLanguage for a result. The picker is then built from that
        // intent, and its result is handed back to settings by hand.
        ShadowActivity.IntentForResult started = shadowOf(settings).getNextStartedActivityForResult();
        SetLanguage picker = Robolectric.buildActivity(SetLanguage.class, started.intent).setup().get();
        picker.findViewById(R.id.back_arrow).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        shadowOf(settings).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertEquals("system", parameter("PARAMETER_SET_LOCALE"));
        assertFalse(settings.isFinishing());

        settings.findViewById(R.id.btn_set_language).performClick();
        started = shadowOf(settings).getNextStartedActivityForResult();
        picker = Robolectric.buildActivity(SetLanguage.class, started.intent).setup().get();
        // Picking language05 stores "de" at once, before the result reaches settings.
        picker.findViewById(R.id.language05).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        assertEquals("de", parameter("PARAMETER_SET_LOCALE"));
        shadowOf(settings).receiveResult(started.intent, Activity.RESULT_OK, null);
        // An OK from the picker makes settings finish with the recreate code, as the theme change
        // does.
        assertEquals(MainOverview.RESULT_CODE_RECREATE, shadowOf(settings).getResultCode());

        // An activity built afterwards picks up the stored locale in its resources configuration.
        LocationActivity next = Robolectric.buildActivity(LocationActivity.class).setup().get();
        assertEquals("de", next.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
