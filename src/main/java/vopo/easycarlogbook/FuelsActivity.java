/*
 * Supplies the refuelling-specific parts that MonthRecordsActivity asks for: layout, title, popup
 * class, messages, the rows of the shown month, a row's view, a row's car and the extras for
 * editing. fetchRows reads the location's units and the display settings into fields and sums the
 * month's cost for the summary; getRowView then relies on those fields, so rows have to be fetched
 * before views are built. While binding each row, getRowView opens the database to look up the
 * car's name and colours and, when consumption is shown, calls averageConsumption, which compares
 * the refuelling with the car's previous one.
 */
package vopo.easycarlogbook;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import vopo.easycarlogbook.databinding.ItemFuelBinding;
import vopo.easycarlogbook.items.DBColorAndImage;
import vopo.easycarlogbook.items.DBVolumeAndBulk;
import vopo.easycarlogbook.items.ItemFuel;
import vopo.easycarlogbook.popups.FuelPopup;

/**
 * The refuellings of the active location for one month, with their cost in the summary and, for a
 * refuelling with a tank state after one with a tank state, the average consumption in between.
 */
public class FuelsActivity extends MonthRecordsActivity<ItemFuel> {

    /**
     * Unit prices keep up to three decimals, so 1.4567 shows as 1.457 and 1.5 as 1.5.
     */
    private final DecimalFormat nfPrice = new DecimalFormat("#.###");

    private String quantityUnits, numberUnits, distanceUnits, priceUnits, priceQuantityUnits,
            recordTime, showNote, usePlaces, showConsumption;
    /**
     * How many steps a full tank has; a stored tank state divided by it gives the fraction of the
     * tank that is filled.
     */
    private int volumeScale;

    @Override
    protected int getLayout() {
        return R.layout.activity_fuels;
    }

    @Override
    protected int getTitleText() {
        return R.string.menu_fuel;
    }

    @Override
    protected Class<?> getPopup() {
        return FuelPopup.class;
    }

    @Override
    protected int[] getMessages() {
        return new int[]{R.string.added_fuel, R.string.saved_fuel, R.string.deleted_fuel};
    }

    /**
     * Also reads the settings and units the rows show, so that a change of them shows on the next
     * page.
     */
    @Override
    protected List<ItemFuel> fetchRows() {
        List<ItemFuel> list = new ArrayList<>();
        double total = 0;
        dbManager.open();
        quantityUnits = dbManager.getActiveLocationQuantityUnits();
        numberUnits = dbManager.getActiveLocationNumberUnits();
        distanceUnits = dbManager.getActiveLocationDistanceUnits();
        priceUnits = dbManager.getActiveLocationPriceUnits();
        priceQuantityUnits = dbManager.getActiveLocationPriceQuantityUnits();
        recordTime = dbManager.getParameter("PARAMETER_RECORD_TIME");
        showNote = dbManager.getParameter("PARAMETER_SHOW_NOTE");
        usePlaces = dbManager.getParameter("PARAMETER_USE_FUEL_SERVICE_PLACES_AND_GPS");
        showConsumption = dbManager.getParameter("PARAMETER_SHOW_CONSUMPTION");
        volumeScale = Integer.parseInt(dbManager.getParameter("PARAMETER_VOLUME_SCALE"));

        // "%" as the car filter takes the refuellings of every car of the active location.
        Cursor cursor = dbManager.fetchFuels(saveDateForDB, "%", activeLocation);
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            ItemFuel item = new ItemFuel();
            item.setFuelId(cursor.getString(cursor.getColumnIndexOrThrow("fuel_id")));
            item.setFuelDate(cursor.getString(cursor.getColumnIndexOrThrow("fuel_date")));
            item.setFuelNote(cursor.getString(cursor.getColumnIndexOrThrow("fuel_note")));
            item.setFuelPrice(cursor.getString(cursor.getColumnIndexOrThrow("fuel_price")));
            item.setFuelQuantity(cursor.getString(cursor.getColumnIndexOrThrow("fuel_quantity")));
            item.setFuelCar(cursor.getString(cursor.getColumnIndexOrThrow("fuel_car")));
            item.setFuelType(cursor.getString(cursor.getColumnIndexOrThrow("fuel_type")));
            item.setFuelTime(cursor.getString(cursor.getColumnIndexOrThrow("fuel_time")));
            item.setFuelTachometer(cursor.getString(cursor.getColumnIndexOrThrow("fuel_tachometer")));
            item.setFuelLocation(cursor.getString(cursor.getColumnIndexOrThrow("fuel_location")));
            item.setFuelBulk(cursor.getString(cursor.getColumnIndexOrThrow("fuel_bulk")));
            item.setFuelVolume(cursor.getString(cursor.getColumnIndexOrThrow("fuel_volume")));
            item.setFuelPlace(cursor.getString(cursor.getColumnIndexOrThrow("fuel_place")));
            item.setFuelGpsLatitude(cursor.getDouble(cursor.getColumnIndexOrThrow("fuel_gps_place_latitude")));
            item.setFuelGpsLongitude(cursor.getDouble(cursor.getColumnIndexOrThrow("fuel_gps_place_longitude")));
            list.add(item);
            // Each row adds quantity times unit price, e.g. 40 l at 1.5 adds 60 to the month's
            // cost.
            total += number(item.getFuelQuantity()) * number(item.getFuelPrice());
        }
        cursor.close();
        dbManager.close();

        // The summary shows the month's total cost, formatted as money, with the price units.
        showSummary(nfMoney.format(total), priceUnits);
        return list;
    }

    @Override
    protected View getRowView(ItemFuel item, View convertView, ViewGroup parent) {
        // A recycled row view is rebound instead of inflated again.
        ItemFuelBinding row = convertView != null ? ItemFuelBinding.bind(convertView)
                : ItemFuelBinding.inflate(getLayoutInflater(), parent, false);

        dbManager.open();
        // The car's name and colours are looked up for each row by its car user id, the name also
        // by the row's location.
        String carName = dbManager.getCarName(item.getFuelCar(), item.getFuelLocation());
        DBColorAndImage carColors = dbManager.checkCarColorAndImage(item.getFuelCar());
        // The consumption lookup needs the database open, so it runs before the close below; with
        // the setting off the average stays 0 and its layout is hidden.
        double average = showConsumption.equals("1") ? averageConsumption(item) : 0;
        dbManager.close();

        setDate(row.fuelDate, row.fuelDay, item.getFuelDate());
        setText(row.fuelTime, item.getFuelTime(), recordTime.equals("1"));
        setText(row.fuelId, carName, true);
        tintCar(row.fuelImage, carColors);
        setText(row.fuelType, item.getFuelType(), true);
        // The odometer reading with units, or an empty text when there is none.
        setText(row.fuelTachometer, noValue(item.getFuelTachometer()) ? "" : item.getFuelTachometer() + " " + distanceUnits, true);

        double quantity = number(item.getFuelQuantity());
        // Without a quantity, the quantity and the row's total cost are hidden; the unit price is
        // always shown.
        boolean hasQuantity = !noValue(item.getFuelQuantity());
        setText(row.quantityValue, nfValues.format(quantity), hasQuantity);
        setText(row.quantityLabel, quantityUnits, hasQuantity);
        setText(row.priceValue, nfPrice.format(number(item.getFuelPrice())), true);
        setText(row.priceLabel, priceUnits, true);
        setText(row.priceForLabel, priceQuantityUnits, true);
        // The row's cost, e.g. 40 × 1.5 shows as 60.00.
        setText(row.actualPriceValue, nfMoney.format(quantity * number(item.getFuelPrice())), hasQuantity);
        setText(row.actualPriceLabel, priceUnits, hasQuantity);

        // e.g. 6.5 l / 100 km
        row.averageLayout.setVisibility(average > 0 ? View.VISIBLE : View.GONE);
        row.averageConsumptionValue.setText(nfValues.format(average));
        row.averageQuantityLabel.setText(quantityUnits);
        row.averageConsumptionLabel.setText(numberUnits);
        row.averageAfterConsumptionLabel.setText(distanceUnits);

        setText(row.placeText, item.getFuelPlace(), true);
        // The place shows only when places are enabled in the settings and this refuelling has
        // one.
        row.placeLayout.setVisibility(usePlaces.equals("1") && !noValue(item.getFuelPlace()) ? View.VISIBLE : View.GONE);
        setText(row.fuelNote, item.getFuelNote(), showNote.equals("1"));
        return row.getRoot();
    }

    /**
     * Fuel used per numberUnits of distance since the car's previous refuelling, when both have a
     * tank state: the refuelled quantity plus what the tank lost between the two states, over the
     * odometer difference, or over the trips in between when a reading is missing. Both full, 30 l
     * after 500 km: 6 l / 100 km. 0 when it cannot be told. Needs the database open.
     */
    private double averageConsumption(ItemFuel item) {
        long id = Long.parseLong(item.getFuelId());
        String date = item.getFuelDate(), time = item.getFuelTime(), car = item.getFuelCar(), location = item.getFuelLocation();
        DBVolumeAndBulk previous = dbManager.getPreviousFuelVolumeAndBulk(date, time, car, location, id);
        // Both this refuelling and the previous one must have a tank state, bulk "1"; otherwise
        // there is no known fill level to start from.
        if (!"1".equals(item.getFuelBulk()) || !"1".equals(previous.bulk)) {
            return 0;
        }
        double tachometer = number(item.getFuelTachometer());
        double lastTachometer = number(dbManager.getLastFuelTachometer(date, time, car, location, id));
        // The odometer difference is used only when both readings are above zero; otherwise the
        // distance comes from the database for the span since the previous tank.
        double distance = tachometer > 0 && lastTachometer > 0 ? tachometer - lastTachometer
                : dbManager.getDistanceDuePreviousTank(date, time, car, location, id);
        double tankVolume = number(dbManager.getCarTankVolume(car, location));
        // Tank states on a scale of 8 and a 50 l tank: previous state 6, now 8 and 40 l refuelled
        // give 40 + (6 − 8) / 8 × 50 = 27.5 l used.
        double used = number(item.getFuelQuantity()) + (previous.volume - number(item.getFuelVolume())) / volumeScale * tankVolume;
        // The 27.5 l over 500 km with numberUnits 100 give 27.5 / 500 × 100 = 5.5; a zero or
        // negative distance or quantity gives 0, which hides the average.
        return distance > 0 && used > 0 ? used / distance * number(numberUnits) : 0;
    }

    @Override
    protected String getCar(ItemFuel row) {
        return row.getFuelCar();
    }

    @Override
    protected void putEditExtras(Intent intent, ItemFuel row) {
        // The edit popup gets the row through these keys; the quantity goes under "quant" and the
        // GPS position as two doubles.
        intent.putExtra("id", row.getFuelId());
        intent.putExtra("date", row.getFuelDate());
        intent.putExtra("time", row.getFuelTime());
        intent.putExtra("note", row.getFuelNote());
        intent.putExtra("tachometer", row.getFuelTachometer());
        intent.putExtra("type", row.getFuelType());
        intent.putExtra("bulk", row.getFuelBulk());
        intent.putExtra("volume", row.getFuelVolume());
        intent.putExtra("quant", row.getFuelQuantity());
        intent.putExtra("price", row.getFuelPrice());
        intent.putExtra("car", row.getFuelCar());
        intent.putExtra("location", row.getFuelLocation());
        intent.putExtra("place", row.getFuelPlace());
        intent.putExtra("gps_latitude", row.getFuelGpsLatitude());
        intent.putExtra("gps_longitude", row.getFuelGpsLongitude());
    }
}
