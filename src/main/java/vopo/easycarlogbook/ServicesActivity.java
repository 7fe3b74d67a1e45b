/*
 * Lists the active location's service records for the month the base screen shows. fetchRows reads
 * the unit and display parameters into fields, builds one ItemService per cursor row and passes
 * the month's total price to showSummary. getRowView reads those fields, so it depends on
 * fetchRows having run first for the current page. putEditExtras hands a tapped row's values to
 * ServicePopup.
 */
package vopo.easycarlogbook;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import vopo.easycarlogbook.databinding.ItemServiceBinding;
import vopo.easycarlogbook.items.DBColorAndImage;
import vopo.easycarlogbook.items.ItemService;
import vopo.easycarlogbook.popups.ServicePopup;

/**
 * The services of the active location for one month, with their total price in the summary.
 */
public class ServicesActivity extends MonthRecordsActivity<ItemService> {

    /**
     * Set on each fetchRows and read by getRowView; the base onCreate reaches fetchRows through
     * moveMonth before any row is built.
     */
    private String distanceUnits, priceUnits, showNote, usePlaces;

    @Override
    protected int getLayout() {
        return R.layout.activity_services;
    }

    @Override
    protected int getTitleText() {
        return R.string.menu_service;
    }

    @Override
    protected Class<?> getPopup() {
        return ServicePopup.class;
    }

    @Override
    protected int[] getMessages() {
        return new int[]{R.string.added_service, R.string.saved_service, R.string.deleted_service};
    }

    @Override
    protected List<ItemService> fetchRows() {
        List<ItemService> list = new ArrayList<>();
        dbManager.open();
        distanceUnits = dbManager.getActiveLocationDistanceUnits();
        priceUnits = dbManager.getActiveLocationPriceUnits();
        showNote = dbManager.getParameter("PARAMETER_SHOW_NOTE");
        usePlaces = dbManager.getParameter("PARAMETER_USE_FUEL_SERVICE_PLACES_AND_GPS");

        // saveDateForDB is the month key that moveMonth set before calling changeData.
        Cursor cursor = dbManager.fetchServices(saveDateForDB, "%", activeLocation);
        // An empty cursor gives an empty list, so the base shows its empty view and the add button
        // preselects no car.
        for (int i = 0; i < cursor.getCount(); i++) {
            cursor.moveToPosition(i);
            ItemService item = new ItemService();
            item.setServiceId(cursor.getString(cursor.getColumnIndexOrThrow("service_id")));
            item.setServiceDate(cursor.getString(cursor.getColumnIndexOrThrow("service_date")));
            item.setServiceNote(cursor.getString(cursor.getColumnIndexOrThrow("service_note")));
            item.setServicePrice(cursor.getString(cursor.getColumnIndexOrThrow("service_price")));
            item.setServiceCar(cursor.getString(cursor.getColumnIndexOrThrow("service_car")));
            item.setServiceTachometer(cursor.getString(cursor.getColumnIndexOrThrow("service_tachometer")));
            item.setServiceLocation(cursor.getString(cursor.getColumnIndexOrThrow("service_location")));
            item.setServicePlace(cursor.getString(cursor.getColumnIndexOrThrow("service_place")));
            item.setServiceGpsLatitude(cursor.getDouble(cursor.getColumnIndexOrThrow("service_gps_place_latitude")));
            item.setServiceGpsLongitude(cursor.getDouble(cursor.getColumnIndexOrThrow("service_gps_place_longitude")));
            list.add(item);
        }
        // The cursor is closed before the total query and before the database is closed.
        cursor.close();
        float total = dbManager.getTotalServicePrice(saveDateForDB, "%", activeLocation);
        dbManager.close();

        // For example, a total of 1234.5 is shown as 1,234.50 with English separators.
        showSummary(nfMoney.format(total), priceUnits);
        return list;
    }

    @Override
    protected View getRowView(ItemService item, View convertView, ViewGroup parent) {
        // A recycled view is bound again; otherwise the row is inflated without attaching, because
        // the ListView adds the returned view itself.
        ItemServiceBinding row = convertView != null ? ItemServiceBinding.bind(convertView)
                : ItemServiceBinding.inflate(getLayoutInflater(), parent, false);

        // The database is opened and closed for every row built, to look up the car's name and
        // colour.
        dbManager.open();
        String carName = dbManager.getCarName(item.getServiceCar(), item.getServiceLocation());
        DBColorAndImage carColors = dbManager.checkCarColorAndImage(item.getServiceCar());
        dbManager.close();

        setDate(row.serviceDate, row.serviceDay, item.getServiceDate());
        setText(row.serviceId, carName, true);
        tintCar(row.serviceImage, carColors);
        // A missing or unparsable price becomes 0 through number and shows as 0.00.
        setText(row.priceValue, nfMoney.format(number(item.getServicePrice())), true);
        setText(row.priceLabel, priceUnits, true);
        // The value is followed by the distance units; an empty reading stays empty, so setText
        // hides the view.
        setText(row.serviceTachometer, noValue(item.getServiceTachometer()) ? "" : item.getServiceTachometer() + " " + distanceUnits, true);
        setText(row.placeText, item.getServicePlace(), true);
        // The place block shows only when the places parameter is "1" and the record has a place.
        row.placeLayout.setVisibility(usePlaces.equals("1") && !noValue(item.getServicePlace()) ? View.VISIBLE : View.GONE);
        // The note is hidden unless the show-note parameter is "1", and also when it is empty.
        setText(row.serviceNote, item.getServiceNote(), showNote.equals("1"));
        return row.getRoot();
    }

    @Override
    protected String getCar(ItemService row) {
        // The base preselects the car of the first row shown when a service is added.
        return row.getServiceCar();
    }

    @Override
    protected void putEditExtras(Intent intent, ItemService row) {
        // The base has already put dialogType "Edit". These keys are the ones ServicePopup reads
        // in that mode.
        intent.putExtra("id", row.getServiceId());
        intent.putExtra("note", row.getServiceNote());
        intent.putExtra("date", row.getServiceDate());
        intent.putExtra("tachometer", row.getServiceTachometer());
        intent.putExtra("price", row.getServicePrice());
        intent.putExtra("car", row.getServiceCar());
        intent.putExtra("location", row.getServiceLocation());
        intent.putExtra("place", row.getServicePlace());
        intent.putExtra("gps_latitude", row.getServiceGpsLatitude());
        intent.putExtra("gps_longitude", row.getServiceGpsLongitude());
    }
}
