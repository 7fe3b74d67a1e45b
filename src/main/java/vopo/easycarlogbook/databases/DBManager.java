/*
 * Wraps one SQLite connection for a car logbook. Trips live in EASYCARLOGBOOK, refuellings in
 * T_FUELS and services in T_SERVICES, with the lookup tables T_CARS, T_LOCATIONS and T_TYPES and
 * the key-value table EHO_PARAMETERS. A caller constructs it with a Context, calls open() before
 * anything else so the database field is set, and calls close() when done; every other method
 * reads or writes through that field. Entries point to a car by its car_ico value and to a
 * location by its location uid, so the "UID" update and delete methods move or remove rows across
 * the three entry tables by those values. Fetch methods return a Cursor already moved to its first
 * row, which the caller must close, while single-value lookups close their own cursor and return a
 * fallback when nothing matches.
 */
package vopo.easycarlogbook.databases;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

import vopo.easycarlogbook.interfaces.DateFormats;
import vopo.easycarlogbook.items.DBColorAndImage;
import vopo.easycarlogbook.items.DBVolumeAndBulk;
import vopo.easycarlogbook.items.TypeBgAndTextColor;
import vopo.easycarlogbook.items.WayPointArray;

public class DBManager {

    /**
     * Assigned in open(); upgradeDatabase and executeTestDatabase also use it to run the helper's
     * schema code on the open connection.
     */
    private DatabaseHelper dbHelper;

    /**
     * Kept from the constructor and passed to the helper when opening and again when it loads
     * preferences before an upgrade or test run.
     */
    private Context context;

    /**
     * Null until open() runs, and every query, insert, update and delete goes through it, so
     * calling any of them before open() throws a NullPointerException.
     */
    private SQLiteDatabase database;

    /**
     * Every date argument of the insert and update methods is parsed with this format, and the
     * updateDate* conversions write their results in it.
     */
    SimpleDateFormat sdfDayForDB = DateFormats.yyyyMMddForDB;
    /**
     * Its output is read back with Integer.valueOf, which throws NumberFormatException unless the
     * text is an optional sign followed by digits; only ParseException is caught around that call.
     */
    SimpleDateFormat sdfDayComp = DateFormats.yyyyMMddComp;

    /**
     * Only stores the context; no database work happens until open().
     */
    public DBManager(Context c) {
        context = c;
    }

    /**
     * Returns this, so a caller can write new DBManager(c).open() in one expression.
     * getWritableDatabase may let the helper create or upgrade the schema first, and it throws an
     * SQLException subclass if the file cannot be opened.
     */
    public DBManager open() throws SQLException {
        dbHelper = DatabaseHelper.getInstance(context);
        database = dbHelper.getWritableDatabase();

        // On API level 28 and newer the connection is taken out of write-ahead logging, so it runs
        // in rollback-journal mode there; older levels keep whatever mode the helper left it in.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            database.disableWriteAheadLogging();
        }

        return this;
    }

    /**
     * Closes only the connection and leaves the helper in place, so a later open() asks the helper
     * for a writable database again. Cursors handed out by the fetch methods should be closed
     * before this.
     */
    public void close() {
        database.close();
    }

    /**
     * Adds one trip row. A null argument is stored as SQL NULL, which matters later because LIKE
     * and comparison filters never match NULL. The result of SQLiteDatabase.insert (the new row
     * id, or -1 on failure) is not returned, so callers cannot check it.
     */
    public void insert(
            String date,
            String note,
            String distance,
            String consumption,
            String car,
            String type,
            String time,
            String city_from,
            String city_to,
            String location,
            String tacho_first,
            String tacho_second,
            double gps_city_from_lat,
            double gps_city_from_lon,
            double gps_city_to_lat,
            double gps_city_to_lon,
            String dateFrom,
            String timeFrom,
            String stopovers
    ){
        ContentValues contentValue = new ContentValues();
        contentValue.put("_date", date);

        // Derives the _date_comp column: the date is parsed with the DB format, reformatted with
        // the comparison format and read as an int. Text that does not parse stores 0 in
        // _date_comp instead of throwing; the _date column still receives the text as given.
        int dateComp;
        try {
            Date getDate = sdfDayForDB.parse(date);
            dateComp = Integer.valueOf(sdfDayComp.format(getDate));
        } catch (ParseException e) {
            e.printStackTrace();
            dateComp = 0;
        }

        contentValue.put("_date_comp", dateComp);
        contentValue.put("note", note);
        contentValue.put("distance", distance);
        contentValue.put("consumption", consumption);
        contentValue.put("car", car);
        contentValue.put("type", type);
        contentValue.put("time", time);
        contentValue.put("travel_from", city_from);
        contentValue.put("travel_to", city_to);
        contentValue.put("record_location", location);
        contentValue.put("record_tachometer_first", tacho_first);
        contentValue.put("record_tachometer_second", tacho_second);
        contentValue.put("record_gps_from_latitude", gps_city_from_lat);
        contentValue.put("record_gps_from_longitude", gps_city_from_lon);
        contentValue.put("record_gps_to_latitude", gps_city_to_lat);
        contentValue.put("record_gps_to_longitude", gps_city_to_lon);
        contentValue.put("_date_from", dateFrom);
        contentValue.put("time_from", timeFrom);
        contentValue.put("travel_through", stopovers);

        database.insert("EASYCARLOGBOOK", null, contentValue);
    }

    /**
     * Adds a car row. car_ico is the value that trip, fuel and service rows store to refer to the
     * car, and car_hidden is later filtered with NOT LIKE '1' by spinCars. Every field, including
     * the order, is passed as a string.
     */
    public void insertCar(
            String car_name,
            String car_ico,
            String car_color,
            String car_capacity,
            String car_traveled,
            String car_fuel,
            String car_order,
            String car_image,
            String car_location,
            String car_traveled_first,
            String car_fuel_volume,
            String car_image_color,
            String car_hide
    ){
        ContentValues contentValue = new ContentValues();
        contentValue.put("car_name", car_name);
        contentValue.put("car_ico", car_ico);
        contentValue.put("car_color", car_color);
        contentValue.put("car_capacity", car_capacity);
        contentValue.put("car_traveled", car_traveled);
        contentValue.put("car_fuel", car_fuel);
        contentValue.put("car_order", car_order);
        contentValue.put("car_image", car_image);
        contentValue.put("car_location", car_location);
        contentValue.put("car_traveled_first", car_traveled_first);
        contentValue.put("car_fuel_volume", car_fuel_volume);
        contentValue.put("car_image_color", car_image_color);
        contentValue.put("car_hidden", car_hide);
        database.insert("T_CARS", null, contentValue);
    }

    /**
     * Adds a refuelling row. fuel_volume is the only int argument and the GPS pair are doubles;
     * the date goes through the same parse-and-reformat step as insert, filling fuel_date_comp
     * with 0 when parsing fails.
     */
    public void insertFuel(
            String fuel_date,
            String fuel_note,
            String fuel_quantity,
            String fuel_price,
            String fuel_car,
            String fuel_type,
            String fuel_time,
            String fuel_tachometer,
            String fuel_location,
            String fuel_bulk,
            int fuel_volume,
            String fuel_place,
            double fuel_gps_place_lat,
            double fuel_gps_place_lon
    ) {
        ContentValues contentValue = new ContentValues();
        contentValue.put("fuel_date", fuel_date);

        // Same conversion as in insert; an unparseable fuel_date leaves fuel_date_comp at 0.
        int dateComp;
        try {
            Date getDate = sdfDayForDB.parse(fuel_date);
            dateComp = Integer.valueOf(sdfDayComp.format(getDate));
        } catch (ParseException e) {
            e.printStackTrace();
            dateComp = 0;
        }

        contentValue.put("fuel_date_comp", dateComp);
        contentValue.put("fuel_note", fuel_note);
        contentValue.put("fuel_quantity", fuel_quantity);
        contentValue.put("fuel_price", fuel_price);
        contentValue.put("fuel_car", fuel_car);
        contentValue.put("fuel_type", fuel_type);
        contentValue.put("fuel_time", fuel_time);
        contentValue.put("fuel_tachometer", fuel_tachometer);
        contentValue.put("fuel_location", fuel_location);
        contentValue.put("fuel_bulk", fuel_bulk);
        contentValue.put("fuel_volume", fuel_volume);
        contentValue.put("fuel_place", fuel_place);
        contentValue.put("fuel_gps_place_latitude", fuel_gps_place_lat);
        contentValue.put("fuel_gps_place_longitude", fuel_gps_place_lon);
        database.insert("T_FUELS", null, contentValue);
    }

    /**
     * Adds a service row, filling service_date_comp from service_date by the same rule as insert,
     * with 0 on a parse failure.
     */
    public void insertService(
            String service_date,
            String service_note,
            String service_price,
            String service_car,
            String service_tachometer,
            String service_location,
            String service_place,
            double service_gps_place_lat,
            double service_gps_place_lon
    ) {
        ContentValues contentValue = new ContentValues();
        contentValue.put("service_date", service_date);

        // As in insert, only ParseException is caught here.
        int dateComp;
        try {
            Date getDate = sdfDayForDB.parse(service_date);
            dateComp = Integer.valueOf(sdfDayComp.format(getDate));
        } catch (ParseException e) {
            e.printStackTrace();
            dateComp = 0;
        }

        contentValue.put("service_date_comp", dateComp);
        contentValue.put("service_note", service_note);
        contentValue.put("service_price", service_price);
        contentValue.put("service_car", service_car);
        contentValue.put("service_tachometer", service_tachometer);
        contentValue.put("service_location", service_location);
        contentValue.put("service_place", service_place);
        contentValue.put("service_gps_place_latitude", service_gps_place_lat);
        contentValue.put("service_gps_place_longitude", service_gps_place_lon);
        database.insert("T_SERVICES", null, contentValue);
    }

    /**
     * Adds a location row. location_uid is the value cars and entries store in their *_location
     * columns. location_active is compared elsewhere with the string '1', and location_hidden with
     * NOT LIKE '1'.
     */
    public void insertLocation(
            String location_uid,
            String location_order,
            String location_name,
            String location_note,
            String location_active,
            String location_units_quantity,
            String location_units_parameter,
            String location_units_distance,
            String location_units_price_currency,
            String location_units_price_quantity,
            String location_hidden
    ) {
        ContentValues contentValue = new ContentValues();
        contentValue.put("location_uid", location_uid);
        contentValue.put("location_order", location_order);
        contentValue.put("location_name", location_name);
        contentValue.put("location_note", location_note);
        contentValue.put("location_active", location_active);
        contentValue.put("location_units_quantity", location_units_quantity);
        contentValue.put("location_units_parameter", location_units_parameter);
        contentValue.put("location_units_distance", location_units_distance);
        contentValue.put("location_units_price_currency", location_units_price_currency);
        contentValue.put("location_units_price_quantity", location_units_price_quantity);
        contentValue.put("location_hidden", location_hidden);
        database.insert("T_LOCATIONS", null, contentValue);
    }

    /**
     * Adds a trip type. type_uid is what trip rows store in their type column, and spinTypes
     * leaves out rows whose type_hidden is LIKE '1' or NULL.
     */
    public void insertType(
            String type_uid,
            String type_order,
            String type_name,
            String type_bg_color,
            String type_text_color,
            String type_hidden
    ) {
        ContentValues contentValue = new ContentValues();
        contentValue.put("type_uid", type_uid);
        contentValue.put("type_order", type_order);
        contentValue.put("type_name", type_name);
        contentValue.put("type_bg_color", type_bg_color);
        contentValue.put("type_text_color", type_text_color);
        contentValue.put("type_hidden", type_hidden);
        database.insert("T_TYPES", null, contentValue);
    }

    /**
     * Lists trips newest first by date, then time, then id, with at most 1000 rows. month_get is
     * matched as a substring of _date, while car_get, type_get and location_get are LIKE patterns,
     * so '%' disables that filter except for rows whose column is NULL. searchInput is bound four
     * times wrapped in %, so an empty search matches any row with at least one non-null note,
     * from, to or through column; rows where all four are NULL never appear. Both date bounds are
     * inclusive string comparisons.
     */
    public Cursor fetchRecords(
            String month_get,
            String car_get,
            String type_get,
            String location_get,
            String searchInput,
            String DATE_FROM_FILTER_temp,
            String DATE_TO_FILTER_temp
    ) {
        // The order of this array fixes the index each caller reads with getString or getDouble,
        // so inserting a column shifts every later index.
        String[] columns = new String[]{
                "_id",
                "_date",
                "note",
                "distance",
                "consumption",
                "car",
                "type",
                "time",
                "travel_from",
                "travel_to",
                "record_location",
                "record_tachometer_first",
                "record_tachometer_second",
                "record_gps_from_latitude",
                "record_gps_from_longitude",
                "record_gps_to_latitude",
                "record_gps_to_longitude",
                "_date_from",
                "time_from",
                "travel_through"
        };
        // month_get is a plain substring test: for example "05" matches any _date containing "05"
        // anywhere in its text, and an empty month_get matches every non-null date.
        Cursor cursor = database
                .query(
                        "EASYCARLOGBOOK",
                        columns,
                        "_date LIKE '%"
                                + month_get
                                + "%' AND car LIKE '" + car_get
                                + "' AND type LIKE '" + type_get
                                + "' AND (note LIKE (?)"
                                + " OR travel_from LIKE (?)"
                                + " OR travel_to LIKE (?)"
                                + " OR travel_through LIKE (?))"
                                + " AND _date >= '" + DATE_FROM_FILTER_temp
                                + "' AND _date <= '" + DATE_TO_FILTER_temp
                                + "' AND record_location LIKE '" + location_get
                                + "'",
                        new String[]{
                                "%" + searchInput + "%",
                                "%" + searchInput + "%",
                                "%" + searchInput + "%",
                                "%" + searchInput + "%"
                        },
                        null,
                        null,
                        "_date DESC, time DESC, _id DESC",
                        "1000"
                );
        // moveToFirst puts the cursor on row 0 so callers can read at once; on an empty result it
        // returns false and leaves the cursor past the end, so callers still need getCount or
        // isAfterLast before reading.
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    /**
     * Applies the same text search, inclusive date bounds and location pattern as fetchRecords,
     * but without the month, car or type conditions. It orders by date and id only, so trips on
     * one date are not sorted by time here.
     */
    public Cursor search(
            String searchInput, String DATE_FROM_FILTER_temp, String DATE_TO_FILTER_temp,
            String LOCATION_FILTER_temp
    ) {
        String[] columns = new String[]{
                "_id",
                "_date",
                "note",
                "distance",
                "consumption",
                "car",
                "type",
                "time",
                "travel_from",
                "travel_to",
                "record_location",
                "record_tachometer_first",
                "record_tachometer_second",
                "record_gps_from_latitude",
                "record_gps_from_longitude",
                "record_gps_to_latitude",
                "record_gps_to_longitude",
                "_date_from",
                "time_from",
                "travel_through"
        };
        Cursor cursor = database
                .query(
                        "EASYCARLOGBOOK",
                        columns,
                        "(note LIKE (?)"
                                + " OR travel_from LIKE (?)"
                                + " OR travel_to LIKE (?)"
                                + " OR travel_through LIKE (?))"
                                + " AND _date >= '" + DATE_FROM_FILTER_temp
                                + "' AND _date <= '" + DATE_TO_FILTER_temp
                                + "' AND record_location LIKE '" + LOCATION_FILTER_temp
                                + "'",
                        new String[]{
                                "%" + searchInput + "%",
                                "%" + searchInput + "%",
                                "%" + searchInput + "%",
                                "%" + searchInput + "%"
                        },
                        null,
                        null,
                        "_date DESC, _id DESC",
                        "1000"
                );
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    /**
     * Returns every location, hidden ones included, ordered by location_order and then by highest
     * location_id first among equal orders, with at most 1000 rows.
     */
    public Cursor fetchLocations() {
        String[] columns = new String[]{
                "location_id",
                "location_uid",
                "location_order",
                "location_name",
                "location_note",
                "location_active",
                "location_units_quantity",
                "location_units_parameter",
                "location_units_distance",
                "location_units_price_currency",
                "location_units_price_quantity",
                "location_hidden"
        };
        Cursor cursor = database
                .query(
                        "T_LOCATIONS",
                        columns, null, null, null, null,
                        "location_order ASC, location_id DESC",
                        "1000"
                );
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    /**
     * Returns every type, hidden ones included, ordered by type_order and then by highest type_id
     * first.
     */
    public Cursor fetchTypes() {
        String[] columns = new String[]{
                "type_id",
                "type_uid",
                "type_order",
                "type_name",
                "type_bg_color",
                "type_text_color",
                "type_hidden"
        };
        Cursor cursor = database
                .query(
                        "T_TYPES",
                        columns, null, null, null, null,
                        "type_order ASC, type_id DESC",
                        "1000"
                );
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    /**
     * Returns one row per car that has trips matching the month substring and the car and location
     * patterns, joined with its T_CARS row and ordered by car_order. SELECT * is grouped by a.car
     * without aggregates, so SQLite fills the trip columns of each row from one of that car's
     * trips; the row represents the car, not any particular trip. Trips whose car value has no
     * T_CARS row with the same car_ico are dropped by the inner join.
     */
    public Cursor fetchRecordsForGraphs(
            String month_get, String car_get, String location_get
    ) {
        String selectQuery = "SELECT * "
                + "FROM EASYCARLOGBOOK a "
                + "INNER JOIN T_CARS b "
                + "ON a.car = b.car_ico "
                + "WHERE a._date LIKE '%" + month_get + "%' "
                + "AND car LIKE '" + car_get + "' "
                + "AND record_location LIKE '" + location_get + "' "
                + "GROUP BY a.car "
                + "ORDER BY b.car_order "
                + "LIMIT 1000";

        Cursor cursor = database.rawQuery(selectQuery, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    /**
     * Refuelling version of fetchRecordsForGraphs: one row per fuel_car with refuellings in the
     * month, location and car filters, joined with T_CARS and ordered by car_order.
     */
    public Cursor fetchFuelsForGraphs(
            String month_get, String car_get, String location_get
    ) {
        String selectQuery = "SELECT * "
                + "FROM T_FUELS a "
                + "INNER JOIN T_CARS b "
                + "ON a.fuel_car = b.car_ico "
                + "WHERE a.fuel_date LIKE '%" + month_get + "%' "
                + "AND fuel_car LIKE '" + car_get + "' "
                + "AND fuel_location LIKE '" + location_get + "' "
                + "GROUP BY a.fuel_car "
                + "ORDER BY b.car_order "
                + "LIMIT 1000";

        Cursor cursor = database.rawQuery(selectQuery, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    /**
     * Service version of fetchRecordsForGraphs: one row per service_car matching the filters, with
     * the car's T_CARS columns, ordered by car_order.
     */
    public Cursor fetchServicesForGraphs(
            String month_get, String car_get, String location_get
    ) {
        String selectQuery = "SELECT * "
                + "FROM T_SERVICES a "
                + "INNER JOIN T_CARS b "
                + "ON a.service_car = b.car_ico "
                + "WHERE a.service_date LIKE '%" + month_get + "%' "
                + "AND service_car LIKE '" + car_get + "' "
                + "AND service_location LIKE '" + location_get + "' "
                + "GROUP BY a.service_car "
                + "ORDER BY b.car_order "
                + "LIMIT 1000";

        Cursor cursor = database.rawQuery(selectQuery, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    /**
     * Returns trips with their car's T_CARS columns inside the inclusive date range and matching
     * the location, car and type patterns, oldest first by date, time and id, with at most 1000
     * rows. IFNULL(type,'1') makes an untyped trip count as type '1'. For example, type_get '1'
     * returns trips typed 1 plus untyped ones, and '%' returns all of them.
     */
    public Cursor fetchRecordsForExcel(
            String DATE_FROM_FILTER_temp, String DATE_TO_FILTER_temp, String car_get,
            String type_get, String location_get
    ) {
        String selectQuery = "SELECT * "
                + "FROM EASYCARLOGBOOK a "
                + "INNER JOIN T_CARS b "
                + "ON a.car = b.car_ico "
                + "WHERE a._date >= '" + DATE_FROM_FILTER_temp + "' "
                + "AND a._date <= '" + DATE_TO_FILTER_temp + "' "
                + "AND a.record_location LIKE '" + location_get + "' "
                + "AND a.car LIKE '" + car_get + "' "
                + "AND IFNULL(type,'1') LIKE '" + type_get + "' "
                + "ORDER BY a._date ASC, "
                + "a.time ASC, "
                + "a._id ASC "
                + "LIMIT 1000";

        Cursor cursor = database.rawQuery(selectQuery, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    /**
     * Returns cars whose car_location matches the LIKE pattern, hidden cars included. Sorting by
     * car_location first only has an effect when the pattern spans several locations: '%' lists
     * every car grouped by location, then by car_order, then by highest car_id.
     */
    public Cursor fetchCars(String location) {
        String[] columns = new String[]{
                "car_id",
                "car_name",
                "car_ico",
                "car_color",
                "car_capacity",
                "car_traveled",
                "car_fuel",
                "car_order",
                "car_image",
                "car_location",
                "car_traveled_first",
                "car_fuel_volume",
                "car_image_color",
                "car_hidden"
        };
        Cursor cursor = database.query(
                "T_CARS", columns, "car_location LIKE '" + location
                        + "'", null, null, null, "car_location ASC, "
                        + "car_order ASC, car_id"
                        + " DESC", "1000"
        );
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    /**
     * Returns refuellings with their car's T_CARS columns inside the inclusive date range,
     * filtered by location and car patterns, oldest first by date, time and id; refuellings
     * without a matching car row drop out through the join.
     */
    public Cursor fetchFuelsForExcel(
            String car_get,
            String DATE_FROM_FILTER_temp,
            String DATE_TO_FILTER_temp,
            String location_get
    ) {
        String selectQuery = "SELECT * "
                + "FROM T_FUELS a "
                + "INNER JOIN T_CARS b "
                + "ON a.fuel_car = b.car_ico "
                + "WHERE a.fuel_date >= '" + DATE_FROM_FILTER_temp + "' "
                + "AND a.fuel_date <= '" + DATE_TO_FILTER_temp + "' "
                + "AND a.fuel_location LIKE '" + location_get + "' "
                + "AND a.fuel_car LIKE '" + car_get + "' "
                + "ORDER BY a.fuel_date ASC, "
                + "a.fuel_time ASC, "
                + "a.fuel_id ASC "
                + "LIMIT 1000";

        Cursor cursor = database.rawQuery(selectQuery, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    /**
     * Lists refuellings for one month substring and the car and location patterns, newest first by
     * date, time and id, with at most 1000 rows. fuel_price comes before fuel_quantity in this
     * column list, the reverse of the insert order, which matters to callers reading by index.
     */
    public Cursor fetchFuels(
            String month_get, String car_get, String location_get
    ) {
        String[] columns = new String[]{
                "fuel_id",
                "fuel_date",
                "fuel_note",
                "fuel_price",
                "fuel_quantity",
                "fuel_car",
                "fuel_type",
                "fuel_time",
                "fuel_tachometer",
                "fuel_location",
                "fuel_bulk",
                "fuel_volume",
                "fuel_place",
                "fuel_gps_place_latitude",
                "fuel_gps_place_longitude"
        };
        Cursor cursor = database.query(
                "T_FUELS", columns, "fuel_date"
                        + " LIKE '%" + month_get + "%' AND fuel_car LIKE '"
                        + car_get + "' AND fuel_location LIKE '"
                        + location_get + "'",
                null, null, null, "fuel_date DESC, "
                        + "fuel_time DESC, fuel_id"
                        + " DESC", "1000"
        );
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    /**
     * Returns services with their car's T_CARS columns inside the inclusive date range, oldest
     * first by date and then id; there is no time column in this ordering.
     */
    public Cursor fetchServicesForExcel(
            String car_get,
            String DATE_FROM_FILTER_temp,
            String DATE_TO_FILTER_temp,
            String location_get
    ) {
        String selectQuery = "SELECT * "
                + "FROM T_SERVICES a "
                + "INNER JOIN T_CARS b "
                + "ON a.service_car = b.car_ico "
                + "WHERE a.service_date >= '" + DATE_FROM_FILTER_temp + "' "
                + "AND a.service_date <= '" + DATE_TO_FILTER_temp + "' "
                + "AND a.service_location LIKE '" + location_get + "' "
                + "AND a.service_car LIKE '" + car_get + "' "
                + "ORDER BY a.service_date ASC, "
                + "a.service_id ASC "
                + "LIMIT 1000";

        Cursor cursor = database.rawQuery(selectQuery, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    /**
     * Lists services for a month substring and the car and location patterns, newest first by date
     * and id, with at most 1000 rows.
     */
    public Cursor fetchServices(
            String month_get, String car_get, String location_get
    ) {
        String[] columns = new String[]{
                "service_id",
                "service_date",
                "service_note",
                "service_price",
                "service_car",
                "service_tachometer",
                "service_location",
                "service_place",
                "service_gps_place_latitude",
                "service_gps_place_longitude"
        };
        Cursor cursor = database.query(
                "T_SERVICES", columns, "service_date"
                        + " LIKE '%" + month_get + "%' AND service_car LIKE '"
                        + car_get + "' AND service_location LIKE '"
                        + location_get + "'", null, null, null,
                "service_date DESC, service_id"
                        + " DESC", "1000"
        );
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    /**
     * Returns the highest car_ico as an int, or 0 when T_CARS is empty. CAST to NUMBER makes the
     * sort numeric: with car_ico values '9' and '10', a text sort would put '9' first, while the
     * cast puts 10 first and getInt returns 10.
     */
    public int getLastCarUserId() {
        String query = "SELECT car_ico FROM T_CARS "
                + "ORDER BY CAST(car_ico AS NUMBER) DESC";

        int db_car_user_id;
        Cursor cursor_get_last_car_id = database.rawQuery(query, null);

        if (cursor_get_last_car_id.getCount() > 0) {
            cursor_get_last_car_id.moveToFirst();
            db_car_user_id = cursor_get_last_car_id.getInt(0);
        } else {
            db_car_user_id = 0;
        }
        cursor_get_last_car_id.close();

        return db_car_user_id;
    }

    /**
     * Applies the same numeric highest-id lookup to the car values referenced by refuellings, so
     * an id still used by a refuelling is found even when no car row carries it; returns 0 when
     * T_FUELS is empty.
     */
    public int getLastCarUserIdFromFuels() {
        String query = "SELECT fuel_car FROM T_FUELS "
                + "ORDER BY CAST(fuel_car AS NUMBER) "
                + "DESC";

        int db_car_user_id;
        Cursor cursor_get_last_car_id = database.rawQuery(query, null);

        if (cursor_get_last_car_id.getCount() > 0) {
            cursor_get_last_car_id.moveToFirst();
            db_car_user_id = cursor_get_last_car_id.getInt(0);
        } else {
            db_car_user_id = 0;
        }
        cursor_get_last_car_id.close();

        return db_car_user_id;
    }

    /**
     * Highest car value referenced by services, sorted numerically; 0 when T_SERVICES is empty.
     */
    public int getLastCarUserIdFromServices() {
        String query = "SELECT service_car FROM T_SERVICES "
                + "ORDER BY CAST(service_car AS NUMBER) "
                + "DESC";

        int db_car_user_id;
        Cursor cursor_get_last_car_id = database.rawQuery(query, null);

        if (cursor_get_last_car_id.getCount() > 0) {
            cursor_get_last_car_id.moveToFirst();
            db_car_user_id = cursor_get_last_car_id.getInt(0);
        } else {
            db_car_user_id = 0;
        }
        cursor_get_last_car_id.close();

        return db_car_user_id;
    }

    /**
     * Highest car value referenced by trips, sorted numerically; 0 when there are no trips.
     */
    public int getLastCarUserIdFromRecords() {
        String query = "SELECT car FROM EASYCARLOGBOOK "
                + "ORDER BY CAST(car AS NUMBER) "
                + "DESC";

        int db_car_user_id;
        Cursor cursor_get_last_car_id = database.rawQuery(query, null);

        if (cursor_get_last_car_id.getCount() > 0) {
            cursor_get_last_car_id.moveToFirst();
            db_car_user_id = cursor_get_last_car_id.getInt(0);
        } else {
            db_car_user_id = 0;
        }
        cursor_get_last_car_id.close();

        return db_car_user_id;
    }

    /**
     * Returns the highest car_order, or 0 without cars. No CAST is applied, so the order follows
     * how SQLite compares the values as they are stored in that column.
     */
    public int getLastCarPosition() {
        String query = "SELECT car_order FROM T_CARS ORDER BY car_order DESC";

        int db_car_position_id;
        Cursor cursor_get_last_car_position = database.rawQuery(query, null);

        if (cursor_get_last_car_position.getCount() > 0) {
            cursor_get_last_car_position.moveToFirst();
            db_car_position_id = cursor_get_last_car_position.getInt(0);
        } else {
            db_car_position_id = 0;
        }
        cursor_get_last_car_position.close();

        return db_car_position_id;
    }

    /**
     * Returns the highest type_uid, or 0 without types. Unlike the car and location lookups this
     * applies no CAST, so the sort follows the stored values' own type.
     */
    public int getLastTypeUserId() {
        String query = "SELECT type_uid FROM T_TYPES ORDER BY type_uid DESC";

        int db_type_id;
        Cursor cursor_get_last_type = database.rawQuery(query, null);

        if (cursor_get_last_type.getCount() > 0) {
            cursor_get_last_type.moveToFirst();
            db_type_id = cursor_get_last_type.getInt(0);
        } else {
            db_type_id = 0;
        }
        cursor_get_last_type.close();

        return db_type_id;
    }

    /**
     * Highest type value referenced by trips, sorted numerically through CAST; 0 when there are no
     * trips.
     */
    public int getLastTypeUserIdFromRecords() {
        String query = "SELECT type FROM EASYCARLOGBOOK "
                + "ORDER BY CAST(type AS NUMBER) "
                + "DESC";

        int db_type_id;
        Cursor cursor_get_last_type = database.rawQuery(query, null);

        if (cursor_get_last_type.getCount() > 0) {
            cursor_get_last_type.moveToFirst();
            db_type_id = cursor_get_last_type.getInt(0);
        } else {
            db_type_id = 0;
        }
        cursor_get_last_type.close();

        return db_type_id;
    }

    /**
     * Returns the highest type_order, or 0 without types, sorted without a CAST.
     */
    public int getLastTypePosition() {
        String query = "SELECT type_order FROM T_TYPES ORDER BY type_order DESC";

        int db_type_position_id;
        Cursor cursor_get_last_type_position = database.rawQuery(query, null);

        if (cursor_get_last_type_position.getCount() > 0) {
            cursor_get_last_type_position.moveToFirst();
            db_type_position_id = cursor_get_last_type_position.getInt(0);
        } else {
            db_type_position_id = 0;
        }
        cursor_get_last_type_position.close();

        return db_type_position_id;

    }

    /**
     * Returns the price of the car's latest refuelling at or before the given moment, or 0 when
     * none exists. With a time, a same-date refuelling counts only if fuel_time is not later than
     * time_get; same-date refuellings without a time are skipped because comparing NULL never
     * matches. Without a time, every refuelling up to and including date_get counts. Example:
     * refuellings at 08:00 and 20:00 on date_get with time_get 12:00 yield the 08:00 price. Unlike
     * the tachometer and volume lookups, this one neither filters by location nor excludes a
     * fuel_id.
     */
    public float getLastFuelPrice(
            String date_get, String time_get, String car_get
    ) {
        float db_fuel_price;
        Cursor cursor_get_last_fuel_price;

        if((time_get != null) && (!time_get.isEmpty())){
            cursor_get_last_fuel_price = database.rawQuery("SELECT fuel_price"
                            + " FROM T_FUELS"
                            + " WHERE fuel_car = '" + car_get + "'"
                            + " AND ("
                            + "(fuel_date = '" + date_get + "'"
                            + " AND fuel_time <= '" + time_get + "')"
                            + " OR"
                            + " (fuel_date < '" + date_get + "'))"
                            + " ORDER BY fuel_date DESC, fuel_time DESC, fuel_id DESC",
                    null
            );
        }else{
            cursor_get_last_fuel_price = database.rawQuery("SELECT fuel_price"
                            + " FROM T_FUELS"
                            + " WHERE fuel_car = '" + car_get + "'"
                            + " AND fuel_date <= '" + date_get + "'"
                            + " ORDER BY fuel_date DESC, fuel_time DESC, fuel_id DESC",
                    null
            );
        }

        // Only the first row of the ordered result is read, so ties on date and time go to the
        // higher fuel_id.
        if (cursor_get_last_fuel_price.getCount() > 0) {
            cursor_get_last_fuel_price.moveToFirst();
            db_fuel_price = cursor_get_last_fuel_price.getFloat(0);
        } else {
            db_fuel_price = (float) 0.0;
        }
        cursor_get_last_fuel_price.close();

        return db_fuel_price;
    }

    /**
     * Sums trip distance since the previous refuelling of the same car in the same location, up to
     * the given moment. The first query finds that refuelling and excludes fuel_id_get, so an
     * edited refuelling is never its own predecessor. The second query sums trips between that
     * refuelling's date and time and date_get/time_get, choosing one of four forms by which of the
     * two times is known. The refuelling lookup matches location with =, while the trip sum uses
     * LIKE.
     */
    public double getDistanceDuePreviousTank(
            String date_get, String time_get, String car_get, String location_get, long fuel_id_get
    ) {
        double db_fuel_distance;
        Cursor cursor_get_last_fuel_record, cursor_get_fuel_distance;

        // Both stay empty when no previous refuelling exists. An empty fuel_record_date then works
        // as an open lower bound, because every non-empty text date compares greater than or equal
        // to ''.
        String fuel_record_date = "";
        String fuel_record_time = "";

        // With time_get, same-date refuellings that have no time are left out because NULL
        // comparisons fail; the other branch accepts every refuelling on or before date_get
        // regardless of time.
        if((time_get != null) && (!time_get.isEmpty())) {
            cursor_get_last_fuel_record = database.rawQuery("SELECT fuel_date, fuel_time"
                            + " FROM T_FUELS"
                            + " WHERE fuel_car = '" + car_get + "'"
                            + " AND ("
                            + "(fuel_date = '" + date_get + "'"
                            + " AND fuel_time <= '" + time_get + "')"
                            + " OR"
                            + " (fuel_date < '" + date_get + "'))"
                            + " AND fuel_location = '" + location_get + "' "
                            + "AND fuel_id != " + fuel_id_get + " "
                            + "ORDER BY fuel_date DESC, fuel_time DESC, fuel_id DESC",
                    null
            );
        }else{
            cursor_get_last_fuel_record = database.rawQuery("SELECT fuel_date, fuel_time"
                            + " FROM T_FUELS"
                            + " WHERE fuel_car = '" + car_get + "'"
                            + " AND fuel_id != " + fuel_id_get + " "
                            + "AND fuel_location = '" + location_get + "' "
                            + "AND fuel_date <= '" + date_get + "' "
                            + "ORDER BY fuel_date DESC, fuel_time DESC, fuel_id DESC",
                    null
            );
        }

        // Only the latest match is used. getString(1) returns null when that refuelling has no
        // time, and the checks below treat that like an empty time.
        if (cursor_get_last_fuel_record.getCount() > 0) {
            cursor_get_last_fuel_record.moveToFirst();

            fuel_record_date = cursor_get_last_fuel_record.getString(0);
            fuel_record_time = cursor_get_last_fuel_record.getString(1);
        }
        cursor_get_last_fuel_record.close();

        // Both times are known. A trip qualifies if it lies at or after the previous refuelling
        // (same date with an equal or later time, a later date, or that date or later with no
        // time) and at or before the current moment by the mirrored rules. Example: previous
        // refuelling at 10:00 on day A, current at 18:00 on day B; trips at 09:00 on A and 19:00
        // on B are excluded, while 11:00 on A and an untimed trip on B are included.
        if(((time_get != null) && (!time_get.isEmpty()))
                && ((fuel_record_time != null) && (!fuel_record_time.isEmpty()))){
            cursor_get_fuel_distance = database.rawQuery("SELECT SUM(distance) "
                            + "FROM EASYCARLOGBOOK "
                            + "WHERE ("
                            + "(_date = '" + fuel_record_date + "'"
                            + " AND time >= '" + fuel_record_time + "')"
                            + " OR"
                            + " (_date > '" + fuel_record_date + "')"
                            + " OR"
                            + " ((_date >= '" + fuel_record_date + "')"
                            + " AND ((time IS NULL) OR (time = '')))"
                            + ")"
                            + " AND ("
                            + "(_date = '" + date_get + "'"
                            + " AND time <= '" + time_get + "')"
                            + " OR"
                            + " (_date < '" + date_get + "')"
                            + " OR"
                            + " ((_date <= '" + date_get + "')"
                            + " AND ((time IS NULL) OR (time = ''))))"
                            + " AND car = '" + car_get + "' "
                            + "AND record_location LIKE '" + location_get + "'",
                    null
            );
        }else if((time_get != null) && (!time_get.isEmpty())) {
            // Only the current time is known, so the lower bound is the previous refuelling's
            // whole date: trips earlier on that same day are counted too.
            cursor_get_fuel_distance = database.rawQuery("SELECT SUM(distance) "
                            + "FROM EASYCARLOGBOOK "
                            + "WHERE _date >= '" + fuel_record_date + "'"
                            + " AND("
                            + "(_date = '" + date_get + "'"
                            + " AND time <= '" + time_get + "')"
                            + " OR"
                            + " (_date < '" + date_get + "')"
                            + " OR"
                            + " ((_date <= '" + date_get + "')"
                            + " AND ((time IS NULL)"
                            + " OR (time = ''))))"
                            + " AND car = '" + car_get + "' "
                            + "AND record_location LIKE '" + location_get + "'",
                    null
            );
        }else if((fuel_record_time != null) && (!fuel_record_time.isEmpty())) {
            // Only the previous refuelling has a time, so the upper bound is the whole of
            // date_get, including trips later that day.
            cursor_get_fuel_distance = database.rawQuery("SELECT SUM(distance) "
                            + "FROM EASYCARLOGBOOK "
                            + "WHERE ("
                            + "(_date = '" + fuel_record_date + "'"
                            + " AND time >= '" + fuel_record_time + "')"
                            + " OR"
                            + " (_date > '" + fuel_record_date + "')"
                            + " OR"
                            + " ((_date >= '" + fuel_record_date + "')"
                            + " AND ((time IS NULL) OR (time = '')))"
                            + ")"
                            + " AND _date <= '" + date_get + "'"
                            + " AND car = '" + car_get + "' "
                            + "AND record_location LIKE '" + location_get + "'",
                    null
            );
        }else{
            // Neither time is known, so both bounds are whole dates, inclusive at each end; trips
            // on the previous refuelling's date count even if they came before it.
            cursor_get_fuel_distance = database.rawQuery("SELECT SUM(distance) "
                            + "FROM EASYCARLOGBOOK "
                            + "WHERE _date >= '" + fuel_record_date + "'"
                            + " AND _date <= '" + date_get + "'"
                            + " AND car = '" + car_get + "' "
                            + "AND record_location LIKE '" + location_get + "'",
                    null
            );
        }

        // SUM without GROUP BY always yields exactly one row, so the value is read from it. When
        // no trip matches, that row holds NULL rather than the result having no rows.
        if (cursor_get_fuel_distance.getCount() > 0) {
            cursor_get_fuel_distance.moveToFirst();
            db_fuel_distance = cursor_get_fuel_distance.getDouble(0);
        } else {
            db_fuel_distance = 0;
        }
        cursor_get_fuel_distance.close();

        return db_fuel_distance;
    }

    /**
     * Returns fuel_tachometer of the latest earlier refuelling of this car in this location,
     * skipping fuel_id_get, or an empty string when there is none. Same-date and untimed
     * refuellings follow the same rules as the first query in getDistanceDuePreviousTank.
     */
    public String getLastFuelTachometer(
            String date_get, String time_get, String car_get, String location_get, long fuel_id_get
    ) {
        String db_fuel_tachometer;
        Cursor cursor_get_last_fuel_tachometer;

        if((time_get != null) && (!time_get.isEmpty())){
            cursor_get_last_fuel_tachometer = database.rawQuery("SELECT fuel_tachometer"
                            + " FROM T_FUELS"
                            + " WHERE fuel_car = '" + car_get + "'"
                            + " AND ("
                            + "(fuel_date = '" + date_get + "'"
                            + " AND fuel_time <= '" + time_get + "')"
                            + " OR"
                            + " (fuel_date < '" + date_get + "'))"
                            + " AND fuel_location = '" + location_get + "' "
                            + "AND fuel_id != " + fuel_id_get + " "
                            + "ORDER BY fuel_date DESC, fuel_time DESC, fuel_id DESC",
                    null
            );
        }else{
            cursor_get_last_fuel_tachometer = database.rawQuery("SELECT fuel_tachometer"
                            + " FROM T_FUELS"
                            + " WHERE fuel_car = '" + car_get + "' "
                            + "AND fuel_id != " + fuel_id_get + " "
                            + "AND fuel_location = '" + location_get + "' "
                            + "AND fuel_date <= '" + date_get + "' "
                            + "ORDER BY fuel_date DESC, fuel_time DESC, fuel_id DESC",
                    null
            );
        }

        if (cursor_get_last_fuel_tachometer.getCount() > 0) {
            cursor_get_last_fuel_tachometer.moveToFirst();
            db_fuel_tachometer = cursor_get_last_fuel_tachometer.getString(0);
        } else {
            db_fuel_tachometer = "";
        }
        cursor_get_last_fuel_tachometer.close();

        return db_fuel_tachometer;
    }

    /**
     * Reads fuel_volume and fuel_bulk of the same previous refuelling that getLastFuelTachometer
     * finds and packs them into a DBVolumeAndBulk. With no such refuelling, volume is 0 and bulk
     * is the string "0".
     */
    public DBVolumeAndBulk getPreviousFuelVolumeAndBulk(
            String date_get, String time_get, String car_get, String location_get, long fuel_id_get
    ) {
        double db_volume;
        String db_bulk;
        Cursor cursor_get_last_fuel_volume_and_bulk;

        if((time_get != null) && (!time_get.isEmpty())){
            cursor_get_last_fuel_volume_and_bulk = database.rawQuery("SELECT fuel_volume, fuel_bulk"
                            + " FROM T_FUELS"
                            + " WHERE fuel_car = '" + car_get + "'"
                            + " AND ("
                            + "(fuel_date = '" + date_get + "'"
                            + " AND fuel_time <= '" + time_get + "')"
                            + " OR"
                            + " (fuel_date < '" + date_get + "'))"
                            + " AND fuel_location = '" + location_get + "' "
                            + "AND fuel_id != " + fuel_id_get + " "
                            + "ORDER BY fuel_date DESC, fuel_time DESC, fuel_id DESC",
                    null
            );
        }else{
            cursor_get_last_fuel_volume_and_bulk = database.rawQuery("SELECT fuel_volume, fuel_bulk"
                            + " FROM T_FUELS"
                            + " WHERE fuel_car = '" + car_get + "' "
                            + "AND fuel_id != " + fuel_id_get + " "
                            + "AND fuel_location = '" + location_get + "' "
                            + "AND fuel_date <= '" + date_get + "' "
                            + "ORDER BY fuel_date DESC, fuel_time DESC, fuel_id DESC",
                    null
            );
        }

        if (cursor_get_last_fuel_volume_and_bulk.getCount() > 0) {
            cursor_get_last_fuel_volume_and_bulk.moveToFirst();
            // The insert and update methods write fuel_volume as an int, but it is read here as a
            // double, so a whole value such as 42 comes back as 42.0.
            db_volume = cursor_get_last_fuel_volume_and_bulk.getDouble(0);
            db_bulk = cursor_get_last_fuel_volume_and_bulk.getString(1);
        } else {
            db_volume = 0;
            db_bulk = "0";
        }
        cursor_get_last_fuel_volume_and_bulk.close();

        DBVolumeAndBulk dbVolumeAndBulk = new DBVolumeAndBulk();
        dbVolumeAndBulk.volume = db_volume;
        dbVolumeAndBulk.bulk = db_bulk;

        return dbVolumeAndBulk;
    }

    /**
     * Sums service_price over the filters of fetchServicesForExcel, with inclusive date bounds,
     * but without its T_CARS join or row limit, so services whose car has no car row still add to
     * the total.
     */
    public double getTotalServicePriceForExcel(
            String car_get,
            String DATE_FROM_FILTER_temp,
            String DATE_TO_FILTER_temp,
            String location_get
    ) {
        double db_service_sum_price;
        Cursor cursor_get_service_sum_price = database.rawQuery("SELECT SUM(service_price) "
                        + "FROM T_SERVICES "
                        + "WHERE service_date >= '" + DATE_FROM_FILTER_temp + "' "
                        + "AND service_date <= '" + DATE_TO_FILTER_temp + "' "
                        + "AND service_car LIKE '" + car_get + "' "
                        + "AND service_location LIKE '" + location_get + "'",
                null
        );

        if (cursor_get_service_sum_price.getCount() > 0) {
            cursor_get_service_sum_price.moveToFirst();
            db_service_sum_price = cursor_get_service_sum_price.getDouble(0);
        } else {
            db_service_sum_price = 0;
        }
        cursor_get_service_sum_price.close();

        return db_service_sum_price;
    }

    /**
     * Sums service_price with the month substring and car and location patterns of fetchServices
     * and returns it as a float. The sum has no 1000-row cap, while fetchServices lists at most
     * 1000 rows.
     */
    public float getTotalServicePrice(
            String month_get, String car_get, String location_get
    ) {
        float db_service_sum_price;
        Cursor cursor_get_service_sum_price = database.rawQuery("SELECT SUM(service_price) "
                        + "FROM T_SERVICES "
                        + "WHERE service_date LIKE '%" + month_get + "%' "
                        + "AND service_car LIKE '" + car_get + "' "
                        + "AND service_location LIKE '" + location_get + "'",
                null
        );

        if (cursor_get_service_sum_price.getCount() > 0) {
            cursor_get_service_sum_price.moveToFirst();
            db_service_sum_price = cursor_get_service_sum_price.getFloat(0);
        } else {
            db_service_sum_price = (float) 0.0;
        }
        cursor_get_service_sum_price.close();

        return db_service_sum_price;
    }

    /**
     * Builds label strings for the visible cars of a location pattern, ordered by car_order and
     * then highest car_id first.
     */
    public List<String> spinCars(String location_get) {
        List<String> labels = new ArrayList<String>();

        // Select All Query
        String selectQuery = "SELECT * FROM T_CARS"
                + " WHERE car_location LIKE '" + location_get + "'"
                + " AND car_hidden NOT LIKE '1'"
                + " ORDER BY car_order ASC, car_id DESC";

        Cursor cursor = database.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                // Index 1 of SELECT * depends on the column order T_CARS was created with, not on
                // the column list in fetchCars.
                labels.add(cursor.getString(1));
            } while (cursor.moveToNext());
        }
        cursor.close();

        return labels;

    }

    /**
     * Returns one label per car whose car_ico matches car_get within the location pattern, hidden
     * cars included; a pattern such as '%' returns every car of the location.
     */
    public List<String> spinCar(String location_get, String car_get) {
        List<String> labels = new ArrayList<String>();

        // Select All Query
        String selectQuery = "SELECT * FROM T_CARS"
                + " WHERE car_location LIKE '" + location_get + "'"
                + " AND car_ico LIKE '" + car_get + "'"
                + " ORDER BY car_order ASC, car_id DESC";

        Cursor cursor = database.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                labels.add(cursor.getString(1));
            } while (cursor.moveToNext());
        }
        cursor.close();

        return labels;

    }

    /**
     * Returns column 3 of each visible location, ordered by location_order and then highest
     * location_id. Index 3 relies on T_LOCATIONS' creation order, and rows with NULL
     * location_hidden are left out.
     */
    public List<String> spinLocations() {
        List<String> labels = new ArrayList<String>();

        // Select All Query
        String selectQuery = "SELECT * FROM T_LOCATIONS"
                + " WHERE location_hidden NOT LIKE '1'"
                + " ORDER BY location_order ASC, location_id DESC";

        Cursor cursor = database.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                labels.add(cursor.getString(3));
            } while (cursor.moveToNext());
        }
        cursor.close();

        return labels;

    }


    /**
     * Walks the same rows in the same order as spinLocations but takes column 1, so position i in
     * both lists refers to the same location as long as no row changes between the two calls.
     */
    public List<String> spinLocationsUserId() {
        List<String> labels = new ArrayList<String>();

        // Select All Query
        String selectQuery = "SELECT * FROM T_LOCATIONS"
                + " WHERE location_hidden NOT LIKE '1'"
                + " ORDER BY location_order ASC, location_id DESC";

        Cursor cursor = database.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                labels.add(cursor.getString(1));
            } while (cursor.moveToNext());
        }
        cursor.close();

        return labels;

    }

    /**
     * Returns column 3 of each visible type in type_order, then highest type_id; types with a NULL
     * type_hidden are left out like hidden ones.
     */
    public List<String> spinTypes() {
        List<String> labels = new ArrayList<String>();

        // Select All Query
        String selectQuery = "SELECT * FROM T_TYPES"
                + " WHERE type_hidden NOT LIKE '1'"
                + " ORDER BY type_order ASC, type_id DESC";

        Cursor cursor = database.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                labels.add(cursor.getString(3));
            } while (cursor.moveToNext());
        }
        cursor.close();

        return labels;

    }

    /**
     * Collects stop names for suggestions. travel_through holds a JSON array that Gson turns into
     * WayPointArray items; names are gathered in row order and then de-duplicated, keeping the
     * first occurrence.
     */
    public List<String> spinFavoriteRecordWaypoints(String act_car_get, String location_get) {
        List<String> labels_temp = new ArrayList<String>();

        // Grouping is on the whole JSON string, so rows are ranked by how often an identical list
        // of stops was used. Ties are broken by a _date and _id taken from one row of each group.
        // How often a single stop appears across different lists is not counted.
        String selectQuery = "SELECT travel_through"
                + " FROM EASYCARLOGBOOK"
                + " WHERE travel_through IS NOT NULL"
                + " AND travel_through <> ''"
                + " AND car LIKE '" + act_car_get + "'"
                + " AND record_location LIKE '" + location_get + "'"
                + " GROUP BY travel_through"
                + " ORDER BY COUNT(travel_through) DESC, _date DESC, _id DESC";

        Cursor cursor = database.rawQuery(selectQuery, null);

        // each row holds a JSON list of waypoints
        if (cursor.moveToFirst()) {
            do {

                int wayPointCount;

                ArrayList<WayPointArray> wayPointsFromJson;

                // A new Gson and TypeToken are built for each row. Text that is not valid JSON for
                // List<WayPointArray> makes fromJson throw JsonSyntaxException, which ends the
                // method; a JSON null or an empty array gives zero stops.
                Gson gson = new Gson();
                Type wayPointListType = new TypeToken<List<WayPointArray>>(){}.getType();
                wayPointsFromJson = gson.fromJson(cursor.getString(0), wayPointListType);

                if((wayPointsFromJson != null) && (!wayPointsFromJson.isEmpty())){
                    wayPointCount = wayPointsFromJson.size();
                } else {
                    wayPointCount = 0;
                }

                if(wayPointCount > 0) {

                    for (int a = 0; a < wayPointCount; a++) {

                        String item = wayPointsFromJson.get(a).getWayPoint();

                        // Empty stop names are skipped so a blank stop never becomes a suggestion.
                        if (!item.isEmpty()) {
                            labels_temp.add(item);
                        }
                    }
                }

            } while (cursor.moveToNext());
        }
        cursor.close();

        // Removes repeats while keeping the first position: for example, stops [A, B] from one row
        // and [B, C] from the next give A, B, C.
        List<String> labels = new ArrayList<String>();

        for (String item : labels_temp) {
            if (!labels.contains(item)) {
                labels.add(item);
            }
        }

        return labels;

    }

    /**
     * Returns the distinct non-empty notes of the car's trips in the location pattern, most
     * frequent first, with ties broken by a _date and _id from each group.
     */
    public List<String> spinFavoriteRecordNotes(String act_car_get, String location_get) {
        List<String> labels = new ArrayList<String>();

        String selectQuery = "SELECT note"
                + " FROM EASYCARLOGBOOK"
                + " WHERE note IS NOT NULL"
                + " AND note <> ''"
                + " AND car LIKE '" + act_car_get + "'"
                + " AND record_location LIKE '" + location_get + "'"
                + " GROUP BY note"
                + " ORDER BY COUNT(note) DESC, _date DESC, _id DESC";

        Cursor cursor = database.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                labels.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        cursor.close();

        return labels;

    }

    /**
     * Same ranking as spinFavoriteRecordNotes, applied to trip starting points.
     */
    public List<String> spinFavoriteRecordFrom(String act_car_get, String location_get) {
        List<String> labels = new ArrayList<String>();

        String selectQuery = "SELECT travel_from"
                + " FROM EASYCARLOGBOOK"
                + " WHERE travel_from IS NOT NULL"
                + " AND travel_from <> ''"
                + " AND car LIKE '" + act_car_get + "'"
                + " AND record_location LIKE '" + location_get + "'"
                + " GROUP BY travel_from"
                + " ORDER BY COUNT(travel_from) DESC, _date DESC, _id DESC";

        Cursor cursor = database.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                labels.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        cursor.close();

        return labels;

    }

    /**
     * Same ranking as spinFavoriteRecordNotes, applied to trip destinations.
     */
    public List<String> spinFavoriteRecordTo(String act_car_get, String location_get) {
        List<String> labels = new ArrayList<String>();

        String selectQuery = "SELECT travel_to"
                + " FROM EASYCARLOGBOOK"
                + " WHERE travel_to IS NOT NULL"
                + " AND travel_to <> ''"
                + " AND car LIKE '" + act_car_get + "'"
                + " AND record_location LIKE '" + location_get + "'"
                + " GROUP BY travel_to"
                + " ORDER BY COUNT(travel_to) DESC, _date DESC, _id DESC";

        Cursor cursor = database.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                labels.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        cursor.close();

        return labels;

    }


    /**
     * Distinct non-empty refuelling notes for the car and location patterns, most frequent first,
     * with ties broken by a fuel_date and fuel_id from each group.
     */
    public List<String> spinFavoriteFuelNotes(String act_car_get, String location_get) {
        List<String> labels = new ArrayList<String>();

        String selectQuery = "SELECT fuel_note"
                + " FROM T_FUELS"
                + " WHERE fuel_note IS NOT NULL"
                + " AND fuel_note <> ''"
                + " AND fuel_car LIKE '" + act_car_get + "'"
                + " AND fuel_location LIKE '" + location_get + "'"
                + " GROUP BY fuel_note"
                + " ORDER BY COUNT(fuel_note) DESC, fuel_date DESC, fuel_id DESC";

        Cursor cursor = database.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                labels.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        cursor.close();

        return labels;

    }

    /**
     * Same ranking as spinFavoriteFuelNotes, applied to refuelling places.
     */
    public List<String> spinFavoriteFuelPlaces(String act_car_get, String location_get) {
        List<String> labels = new ArrayList<String>();

        String selectQuery = "SELECT fuel_place"
                + " FROM T_FUELS"
                + " WHERE fuel_place IS NOT NULL"
                + " AND fuel_place <> ''"
                + " AND fuel_car LIKE '" + act_car_get + "'"
                + " AND fuel_location LIKE '" + location_get + "'"
                + " GROUP BY fuel_place"
                + " ORDER BY COUNT(fuel_place) DESC, fuel_date DESC, fuel_id DESC";

        Cursor cursor = database.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                labels.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        cursor.close();

        return labels;

    }

    /**
     * Distinct non-empty service notes for the car and location patterns, most frequent first,
     * with ties broken by a service_date and service_id from each group.
     */
    public List<String> spinFavoriteServiceNotes(String act_car_get, String location_get) {
        List<String> labels = new ArrayList<String>();

        String selectQuery = "SELECT service_note"
                + " FROM T_SERVICES"
                + " WHERE service_note IS NOT NULL"
                + " AND service_note <> ''"
                + " AND service_car LIKE '" + act_car_get + "'"
                + " AND service_location LIKE '" + location_get + "'"
                + " GROUP BY service_note"
                + " ORDER BY COUNT(service_note) DESC, service_date DESC, service_id DESC";

        Cursor cursor = database.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                labels.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        cursor.close();

        return labels;

    }

    /**
     * Same ranking as spinFavoriteServiceNotes, applied to service places.
     */
    public List<String> spinFavoriteServicePlaces(String act_car_get, String location_get) {
        List<String> labels = new ArrayList<String>();

        String selectQuery = "SELECT service_place"
                + " FROM T_SERVICES"
                + " WHERE service_place IS NOT NULL"
                + " AND service_place <> ''"
                + " AND service_car LIKE '" + act_car_get + "'"
                + " AND service_location LIKE '" + location_get + "'"
                + " GROUP BY service_place"
                + " ORDER BY COUNT(service_place) DESC, service_date DESC, service_id DESC";

        Cursor cursor = database.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                labels.add(cursor.getString(0));
            } while (cursor.moveToNext());
        }
        cursor.close();

        return labels;

    }

    /**
     * Maps a location name to its uid. The name is bound as a parameter and compared with =, so
     * the match is exact; with duplicate names the row with the lowest location_order wins, and an
     * unknown name yields an empty string.
     */
    public String getLocationUserId(String db_location_get) {
        String query = "SELECT location_uid FROM T_LOCATIONS "
                + "WHERE location_name = (?) "
                + "ORDER BY location_order ASC";

        String db_location_user_id;
        Cursor cursor_get_location_user_id = database.rawQuery(query, new String[]{db_location_get});

        if (cursor_get_location_user_id.getCount() > 0) {
            cursor_get_location_user_id.moveToFirst();
            db_location_user_id = cursor_get_location_user_id.getString(0);
        } else {
            db_location_user_id = "";
        }
        cursor_get_location_user_id.close();

        return db_location_user_id;

    }

    /**
     * Reverse of getLocationUserId: returns the name for an exact uid, or an empty string when no
     * location has it.
     */
    public String getLocationNameFromUserId(String db_location_user_id_get) {
        String query = "SELECT location_name FROM T_LOCATIONS "
                + "WHERE location_uid = '" + db_location_user_id_get + "' "
                + "ORDER BY location_order ASC";

        String db_location_name = "";
        Cursor cursor_get_location_name = database.rawQuery(query, null);

        if (cursor_get_location_name.getCount() > 0) {
            cursor_get_location_name.moveToFirst();
            db_location_name = cursor_get_location_name.getString(0);
        }
        cursor_get_location_name.close();

        return db_location_name;

    }

    /**
     * Maps an exact type name to its uid, or an empty string. There is no ORDER BY, so with
     * duplicate names the row returned is whichever SQLite yields first.
     */
    public String getTypeUserId(String db_type_get) {
        String query = "SELECT type_uid FROM T_TYPES WHERE type_name = (?)";

        String db_type_user_id;
        Cursor cursor_get_type_user_id = database.rawQuery(query, new String[]{
                db_type_get});

        if (cursor_get_type_user_id.getCount() > 0) {
            cursor_get_type_user_id.moveToFirst();
            db_type_user_id = cursor_get_type_user_id.getString(0);
        } else {
            db_type_user_id = "";
        }
        cursor_get_type_user_id.close();

        return db_type_user_id;

    }

    /**
     * Returns the name of the type with this uid, or an empty string when none matches.
     */
    public String getTypeName(String db_type_user_id_get) {
        String query = "SELECT type_name FROM T_TYPES WHERE type_uid = '" + db_type_user_id_get + "'";

        String db_type;
        Cursor cursor_get_type = database.rawQuery(query, null);

        if (cursor_get_type.getCount() > 0) {
            cursor_get_type.moveToFirst();
            db_type = cursor_get_type.getString(0);
        } else {
            db_type = "";
        }
        cursor_get_type.close();

        return db_type;

    }


    /**
     * Returns the car_ico of the car with this exact name whose location matches the pattern, or
     * an empty string; getCarUserIdFromName runs the same query.
     */
    public String checkCarNumber(String car_get, String location_get) {
        String db_ico;
        String query = "SELECT car_ico FROM T_CARS"
                + " WHERE car_name = (?)"
                + " AND car_location LIKE '" + location_get + "'";
        Cursor cursor_get_car_number = database.rawQuery(query, new String[]{car_get});

        if (cursor_get_car_number.getCount() > 0) {
            cursor_get_car_number.moveToFirst();
            db_ico = cursor_get_car_number.getString(0);
        } else {
            db_ico = "";
        }
        cursor_get_car_number.close();

        return db_ico;
    }

    /**
     * Reads colour, image and image colour of the car with this car_ico. When no car matches,
     * fixed default colour and image strings and an empty image colour are returned, so callers
     * always get all three fields filled.
     */
    public DBColorAndImage checkCarColorAndImage(String db_car_ico_get) {
        String db_color;
        String db_image;
        String db_image_color;
        String query = "SELECT car_color, car_image, car_image_color FROM T_CARS"
                + " WHERE car_ico = '" + db_car_ico_get + "'";
        Cursor cursor_get_car_color = database.rawQuery(query, null);

        if (cursor_get_car_color.getCount() > 0) {
            cursor_get_car_color.moveToFirst();
            db_color = cursor_get_car_color.getString(0);
            db_image = cursor_get_car_color.getString(1);
            db_image_color = cursor_get_car_color.getString(2);
        } else {
            db_color = "#FF9800";
            db_image = "123456";
            db_image_color = "";
        }
        cursor_get_car_color.close();

        DBColorAndImage dbColorAndImage = new DBColorAndImage();
        dbColorAndImage.color = db_color;
        dbColorAndImage.image = db_image;
        dbColorAndImage.imageColor = db_image_color;

        return dbColorAndImage;
    }

    /**
     * Returns car_capacity of the car with this car_ico, or an empty string when it is unknown.
     */
    public String checkCarConsumptionFromNumber(String car_get) {
        String db_cons;
        String query = "SELECT car_capacity FROM T_CARS"
                + " WHERE car_ico = '" + car_get + "'";
        Cursor cursor_get_car_num_cons = database.rawQuery(query, null);

        if (cursor_get_car_num_cons.getCount() > 0) {
            cursor_get_car_num_cons.moveToFirst();
            db_cons = cursor_get_car_num_cons.getString(0);
        } else {
            db_cons = "";
        }
        cursor_get_car_num_cons.close();

        return db_cons;
    }

    /**
     * Returns car_traveled of the car with this car_ico, or the string "0" when it is unknown.
     */
    public String checkCarMileageFromNumber(String car_get) {
        String db_mile;
        String query = "SELECT car_traveled FROM T_CARS"
                + " WHERE car_ico = '" + car_get + "'";
        Cursor cursor_get_car_num_mile = database.rawQuery(query, null);

        if (cursor_get_car_num_mile.getCount() > 0) {
            cursor_get_car_num_mile.moveToFirst();
            db_mile = cursor_get_car_num_mile.getString(0);
        } else {
            db_mile = "0";
        }
        cursor_get_car_num_mile.close();

        return db_mile;
    }

    /**
     * Returns the top record_tachometer_second over the car's trips. Only when no trip has a
     * non-empty second reading does it fall back to the top record_tachometer_first, and to an
     * empty string when neither exists. As soon as any second reading exists, the first readings
     * are ignored even if one of them is higher.
     */
    public String getHighestCarMileageCarRecord(String car_get) {
        String db_mile;
        String querySecond = "SELECT record_tachometer_second FROM EASYCARLOGBOOK"
                + " WHERE car = '" + car_get + "' AND record_tachometer_second"
                + " NOT NULL AND record_tachometer_second != '' ORDER BY "
                + "record_tachometer_second DESC";
        Cursor cursor_get_car_highest_mile_rec = database.rawQuery(querySecond, null);

        if (cursor_get_car_highest_mile_rec.getCount() > 0) {
            cursor_get_car_highest_mile_rec.moveToFirst();
            db_mile = cursor_get_car_highest_mile_rec.getString(0);
        } else {
            // no second tachometer value, fall back to the first one
            String queryFirst = "SELECT record_tachometer_first FROM EASYCARLOGBOOK"
                    + " WHERE car = '" + car_get + "' AND "
                    + "record_tachometer_first NOT NULL AND record_tachometer_first"
                    + " != '' ORDER BY record_tachometer_first DESC";
            Cursor cursor_get_car_highest_mile_rec_first = database.rawQuery(queryFirst, null);

            if(cursor_get_car_highest_mile_rec_first.getCount() > 0){
                cursor_get_car_highest_mile_rec_first.moveToFirst();
                db_mile = cursor_get_car_highest_mile_rec_first.getString(0);
            } else {
                db_mile = "";
            }
            cursor_get_car_highest_mile_rec_first.close();
        }
        // The outer cursor is closed after the fallback branch, so both cursors are closed on
        // every path.
        cursor_get_car_highest_mile_rec.close();

        return db_mile;
    }

    /**
     * Returns travel_to of the car's latest trip at or before the given moment: trips on
     * date_string count if their time is not later or they have no time, and all earlier dates
     * count. There is no location filter, and an empty string means no such trip. Because SQLite
     * sorts NULL lowest, on one date a trip at 08:00 ranks ahead of an untimed trip under time
     * DESC.
     */
    public String getRecordTravelTo(
            String act_car_get, String date_string, String time_get
    ) {
        String db_travel_to;
        String query = "SELECT travel_to FROM EASYCARLOGBOOK"
                + " WHERE car = '" + act_car_get + "' AND "
                + "_date <= '" + date_string + "' AND "
                + "(("
                + "_date = '" + date_string + "'"
                + " AND time <= '" + time_get + "')"
                + " OR"
                + " (_date < '" + date_string + "')"
                + " OR"
                + " ((_date <= '" + date_string + "')"
                + " AND ((time IS NULL) OR (time = ''))))"
                + " ORDER BY _date DESC, time DESC, _id DESC";
        Cursor cursor_get_record_travel_to = database.rawQuery(query, null);

        if (cursor_get_record_travel_to.getCount() > 0) {
            cursor_get_record_travel_to.moveToFirst();
            db_travel_to = cursor_get_record_travel_to.getString(0);
        } else {
            db_travel_to = "";
        }
        cursor_get_record_travel_to.close();

        return db_travel_to;
    }

    /**
     * Finds the same trip as getRecordTravelTo and returns its end latitude, or 0.0 when there is
     * none.
     */
    public double getLatitudeTravelTo(
            String act_car_get, String date_string, String time_get
    ) {
        double db_latitude_get;
        String query = "SELECT record_gps_to_latitude FROM EASYCARLOGBOOK"
                + " WHERE car = '" + act_car_get + "' AND "
                + "_date <= '" + date_string + "' AND "
                + "(("
                + "_date = '" + date_string + "'"
                + " AND time <= '" + time_get + "')"
                + " OR"
                + " (_date < '" + date_string + "')"
                + " OR"
                + " ((_date <= '" + date_string + "')"
                + " AND ((time IS NULL) OR (time = ''))))"
                + " ORDER BY _date DESC, time DESC, _id DESC";
        Cursor cursor_get_record_travel_to = database.rawQuery(query, null);

        if (cursor_get_record_travel_to.getCount() > 0) {
            cursor_get_record_travel_to.moveToFirst();
            db_latitude_get = cursor_get_record_travel_to.getDouble(0);
        } else {
            db_latitude_get = 0.0;
        }
        cursor_get_record_travel_to.close();

        return db_latitude_get;
    }

    /**
     * Finds the same trip as getRecordTravelTo and returns its end longitude, or 0.0 when there is
     * none.
     */
    public double getLongitudeTravelTo(
            String act_car_get, String date_string, String time_get
    ) {
        double db_longitude_get;
        String query = "SELECT record_gps_to_longitude FROM EASYCARLOGBOOK"
                + " WHERE car = '" + act_car_get + "' AND "
                + "_date <= '" + date_string + "' AND "
                + "(("
                + "_date = '" + date_string + "'"
                + " AND time <= '" + time_get + "')"
                + " OR"
                + " (_date < '" + date_string + "')"
                + " OR"
                + " ((_date <= '" + date_string + "')"
                + " AND ((time IS NULL) OR (time = ''))))"
                + " ORDER BY _date DESC, time DESC, _id DESC";
        Cursor cursor_get_record_travel_to = database.rawQuery(query, null);

        if (cursor_get_record_travel_to.getCount() > 0) {
            cursor_get_record_travel_to.moveToFirst();
            db_longitude_get = cursor_get_record_travel_to.getDouble(0);
        } else {
            db_longitude_get = 0.0;
        }
        cursor_get_record_travel_to.close();

        return db_longitude_get;
    }

    /**
     * Returns car_fuel of the car with this car_ico, or the string "0" when it is unknown.
     */
    public String checkCarFuelFromNumber(String car_get) {
        String db_fuel;
        String query = "SELECT car_fuel FROM T_CARS"
                + " WHERE car_ico = '" + car_get + "'";
        Cursor cursor_get_car_num_fuel = database.rawQuery(query, null);

        if (cursor_get_car_num_fuel.getCount() > 0) {
            cursor_get_car_num_fuel.moveToFirst();
            db_fuel = cursor_get_car_num_fuel.getString(0);
        } else {
            db_fuel = "0";
        }
        cursor_get_car_num_fuel.close();

        return db_fuel;
    }

    /**
     * Returns 1 when some other car row (car_id not matching car_id_get) already uses car_get as
     * car_ico, else 0. Both tests use LIKE, so they ignore ASCII case and treat % and _ as
     * wildcards. A car_id_get that matches no row makes every car count, which suits a car not
     * saved yet.
     */
    public int checkExistingCar(String car_get, String car_id_get) {
        int db_car_exists;
        String query = "SELECT car_ico FROM T_CARS WHERE car_ico LIKE '"
                + car_get + "' AND car_id NOT LIKE '" + car_id_get + "'";
        Cursor cursor_get_car_exists = database.rawQuery(query, null);

        if (cursor_get_car_exists.getCount() > 0) {
            cursor_get_car_exists.moveToFirst();
            db_car_exists = 1;
        } else {
            db_car_exists = 0;
        }
        cursor_get_car_exists.close();

        return db_car_exists;
    }

    /**
     * Returns 1 when another car in the location pattern has a name LIKE car_get, else 0. The name
     * is bound, but LIKE still makes it case-insensitive for ASCII and lets % or _ in the name act
     * as wildcards.
     */
    public int checkExistingCarName(String car_get, String car_id_get, String location_get) {
        int db_car_name_exists;
        String query = "SELECT car_ico FROM T_CARS WHERE car_name"
                + " LIKE (?) AND car_id NOT LIKE '" + car_id_get + "'"
                + " AND car_location LIKE '" + location_get + "'";
        Cursor cursor_get_car_name_exists = database.rawQuery(query, new String[]{car_get});

        if (cursor_get_car_name_exists.getCount() > 0) {
            cursor_get_car_name_exists.moveToFirst();
            db_car_name_exists = 1;
        } else {
            db_car_name_exists = 0;
        }
        cursor_get_car_name_exists.close();

        return db_car_name_exists;
    }

    /**
     * Returns 1 when another type row already has a type_uid LIKE type_uid_get, else 0.
     */
    public int checkExistingTypeId(String type_uid_get, String type_id_get) {
        int db_type_exists;
        String query = "SELECT type_uid FROM T_TYPES WHERE type_uid LIKE '"
                + type_uid_get + "' AND type_id NOT LIKE '" + type_id_get + "'";
        Cursor cursor_get_type_exists = database.rawQuery(query, null);

        if (cursor_get_type_exists.getCount() > 0) {
            cursor_get_type_exists.moveToFirst();
            db_type_exists = 1;
        } else {
            db_type_exists = 0;
        }
        cursor_get_type_exists.close();

        return db_type_exists;
    }

    /**
     * Returns 1 when another type row already has a name LIKE the bound type name, else 0; the
     * check spans all types, not one location.
     */
    public int checkExistingTypeName(String type_name_get, String type_id_get) {
        int db_type_name_exists;
        String query = "SELECT type_uid FROM T_TYPES WHERE type_name"
                + " LIKE (?) AND type_id NOT LIKE '" + type_id_get + "'";
        Cursor cursor_get_type_name_exists = database.rawQuery(query, new String[]{type_name_get});

        if (cursor_get_type_name_exists.getCount() > 0) {
            cursor_get_type_name_exists.moveToFirst();
            db_type_name_exists = 1;
        } else {
            db_type_name_exists = 0;
        }
        cursor_get_type_name_exists.close();

        return db_type_name_exists;
    }

    /**
     * Returns the highest location_order, or 0 without locations, sorted without a CAST.
     */
    public int getLastLocationPosition() {
        String query = "SELECT location_order FROM T_LOCATIONS ORDER BY location_order DESC";

        int db_location_position_id;
        Cursor cursor_get_last_location_position = database.rawQuery(query, null);

        if (cursor_get_last_location_position.getCount() > 0) {
            cursor_get_last_location_position.moveToFirst();
            db_location_position_id = cursor_get_last_location_position.getInt(0);
        } else {
            db_location_position_id = 0;
        }
        cursor_get_last_location_position.close();

        return db_location_position_id;

    }

    /**
     * Returns the highest location_uid, sorted numerically through CAST, or 0 when there are no
     * locations.
     */
    public int getLastLocationUserId() {
        String query = "SELECT location_uid FROM T_LOCATIONS ORDER BY CAST(location_uid"
                + " AS NUMBER) DESC";

        int db_location_user_id;
        Cursor cursor_get_last_location_id = database.rawQuery(query, null);

        if (cursor_get_last_location_id.getCount() > 0) {
            cursor_get_last_location_id.moveToFirst();
            db_location_user_id = cursor_get_last_location_id.getInt(0);
        } else {
            db_location_user_id = 0;
        }
        cursor_get_last_location_id.close();

        return db_location_user_id;

    }


    /**
     * Returns 1 when another location row already has a location_uid LIKE the given one, else 0.
     */
    public int checkExistingLocationId(String db_location_user_id_get, String db_location_id_get) {
        int db_location_exists;
        String query = "SELECT location_uid FROM T_LOCATIONS WHERE location_uid LIKE '"
                + db_location_user_id_get + "' AND location_id NOT LIKE '" + db_location_id_get + "'";
        Cursor cursor_get_location_exists = database.rawQuery(query, null);

        if (cursor_get_location_exists.getCount() > 0) {
            cursor_get_location_exists.moveToFirst();
            db_location_exists = 1;
        } else {
            db_location_exists = 0;
        }
        cursor_get_location_exists.close();

        return db_location_exists;
    }

    /**
     * Highest location uid referenced by cars, sorted numerically; 0 when T_CARS is empty.
     */
    public int getLastLocationUserIdFromCars() {
        String query = "SELECT car_location FROM T_CARS ORDER BY CAST(car_location"
                + " AS NUMBER) DESC";

        int db_location_user_id;
        Cursor cursor_get_last_location_id = database.rawQuery(query, null);

        if (cursor_get_last_location_id.getCount() > 0) {
            cursor_get_last_location_id.moveToFirst();
            db_location_user_id = cursor_get_last_location_id.getInt(0);
        } else {
            db_location_user_id = 0;
        }
        cursor_get_last_location_id.close();

        return db_location_user_id;

    }

    /**
     * Highest location uid referenced by refuellings, sorted numerically; 0 when T_FUELS is empty.
     */
    public int getLastLocationUserIdFromFuels() {
        String query = "SELECT fuel_location FROM T_FUELS ORDER BY CAST(fuel_location"
                + " AS NUMBER) DESC";

        int db_location_user_id;
        Cursor cursor_get_last_location_id = database.rawQuery(query, null);

        if (cursor_get_last_location_id.getCount() > 0) {
            cursor_get_last_location_id.moveToFirst();
            db_location_user_id = cursor_get_last_location_id.getInt(0);
        } else {
            db_location_user_id = 0;
        }
        cursor_get_last_location_id.close();

        return db_location_user_id;

    }

    /**
     * Highest location uid referenced by services, sorted numerically; 0 when T_SERVICES is empty.
     */
    public int getLastLocationUserIdFromServices() {
        String query = "SELECT service_location FROM T_SERVICES ORDER BY CAST(service_location"
                + " AS NUMBER) DESC";

        int db_location_user_id;
        Cursor cursor_get_last_location_id = database.rawQuery(query, null);

        if (cursor_get_last_location_id.getCount() > 0) {
            cursor_get_last_location_id.moveToFirst();
            db_location_user_id = cursor_get_last_location_id.getInt(0);
        } else {
            db_location_user_id = 0;
        }
        cursor_get_last_location_id.close();

        return db_location_user_id;

    }

    /**
     * Highest location uid referenced by trips, sorted numerically; 0 when there are no trips.
     */
    public int getLastLocationUserIdFromRecords() {
        String query = "SELECT record_location FROM EASYCARLOGBOOK ORDER BY CAST(record_location"
                + " AS NUMBER) DESC";

        int db_location_user_id;
        Cursor cursor_get_last_location_id = database.rawQuery(query, null);

        if (cursor_get_last_location_id.getCount() > 0) {
            cursor_get_last_location_id.moveToFirst();
            db_location_user_id = cursor_get_last_location_id.getInt(0);
        } else {
            db_location_user_id = 0;
        }
        cursor_get_last_location_id.close();

        return db_location_user_id;

    }

    /**
     * Returns 1 when another location already has a name LIKE the bound one, ignoring ASCII case,
     * else 0.
     */
    public int checkExistingLocationName(String location_get, String location_id_get) {
        int db_location_name_exists;
        String query = "SELECT location_name FROM T_LOCATIONS WHERE location_name"
                + " LIKE (?) AND location_id NOT LIKE '" + location_id_get + "'";
        Cursor cursor_get_location_name_exists = database.rawQuery(query, new String[]{location_get});

        if (cursor_get_location_name_exists.getCount() > 0) {
            cursor_get_location_name_exists.moveToFirst();
            db_location_name_exists = 1;
        } else {
            db_location_name_exists = 0;
        }
        cursor_get_location_name_exists.close();

        return db_location_name_exists;

    }

    /**
     * Sums distance over exactly the WHERE clause of fetchRecords, so the total matches the listed
     * trips while there are at most 1000 of them; beyond that, the sum also covers rows the list
     * leaves out.
     */
    public double getTotalDistance(
            String month_get,
            String car_get,
            String type_get,
            String location_get,
            String searchInput,
            String DATE_FROM_FILTER_temp,
            String DATE_TO_FILTER_temp
    ) {
        double dist_for_distance;
        Cursor cursor_search_get_dist = database.rawQuery("SELECT SUM(distance)"
                        + " FROM EASYCARLOGBOOK WHERE "
                        + "_date LIKE '%" + month_get + "%'"
                        + " AND car LIKE '" + car_get + "'"
                        + " AND type LIKE '" + type_get + "'"
                        + " AND (note LIKE (?) OR "
                        + "travel_from LIKE (?) OR "
                        + "travel_to LIKE (?) OR "
                        + "travel_through LIKE (?))"
                        + " AND _date >= '" + DATE_FROM_FILTER_temp + "'"
                        + " AND _date <= '" + DATE_TO_FILTER_temp + "'"
                        + " AND record_location LIKE '" + location_get + "'",
                new String[]{"%" + searchInput + "%",
                        "%" + searchInput + "%",
                        "%" + searchInput + "%",
                        "%" + searchInput + "%"});

        if (cursor_search_get_dist.getCount() > 0) {
            cursor_search_get_dist.moveToFirst();
            dist_for_distance = cursor_search_get_dist.getDouble(0);
        } else {
            dist_for_distance = 0;
        }
        cursor_search_get_dist.close();

        return dist_for_distance;
    }

    /**
     * Sums distance with the filters of fetchRecordsForExcel, including IFNULL(type,'1'), but
     * without its join to T_CARS or its row limit, so trips whose car has no car row still count.
     */
    public double getExportDistance(
            String DATE_FROM_FILTER_temp,
            String DATE_TO_FILTER_temp,
            String car_get,
            String type_get,
            String location_get
    ) {
        double dist_for_distance;
        Cursor cursor_excel_get_dist = database.rawQuery("SELECT SUM(distance)"
                        + " FROM EASYCARLOGBOOK WHERE "
                        + "_date >= '" + DATE_FROM_FILTER_temp + "'"
                        + " AND _date <= '" + DATE_TO_FILTER_temp + "'"
                        + " AND car LIKE '" + car_get + "'"
                        + " AND record_location LIKE '" + location_get + "'"
                        + " AND IFNULL(type,'1') LIKE '" + type_get + "'",
                null);

        if (cursor_excel_get_dist.getCount() > 0) {
            cursor_excel_get_dist.moveToFirst();
            dist_for_distance = cursor_excel_get_dist.getDouble(0);
        } else {
            dist_for_distance = 0;
        }
        cursor_excel_get_dist.close();

        return dist_for_distance;
    }

    /**
     * Returns the name of the car with this exact car_ico in the location pattern, or an empty
     * string.
     */
    public String getCarName(String car_get, String location_get) {
        String db_car;
        String query = "SELECT car_name FROM T_CARS"
                + " WHERE car_ico = '" + car_get + "'"
                + " AND car_location LIKE '" + location_get + "'";
        Cursor cursor_get_car_name = database.rawQuery(query, null);

        if (cursor_get_car_name.getCount() > 0) {
            cursor_get_car_name.moveToFirst();
            db_car = cursor_get_car_name.getString(0);
        } else {
            db_car = "";
        }
        cursor_get_car_name.close();

        return db_car;
    }

    /**
     * Runs the same query as checkCarNumber and returns the same value.
     */
    public String getCarUserIdFromName(String car_get, String location_get) {
        String db_ico;
        String query = "SELECT car_ico FROM T_CARS"
                + " WHERE car_name = (?)"
                + " AND car_location LIKE '" + location_get + "'";
        Cursor cursor_get_car_number = database.rawQuery(query, new String[]{car_get});

        if (cursor_get_car_number.getCount() > 0) {
            cursor_get_car_number.moveToFirst();
            db_ico = cursor_get_car_number.getString(0);
        } else {
            db_ico = "";
        }
        cursor_get_car_number.close();

        return db_ico;
    }

    /**
     * Returns car_fuel_volume of the car with this car_ico in the location pattern, or an empty
     * string when none matches.
     */
    public String getCarTankVolume(String car_get, String location_get) {
        String db_tank_volume;
        String query = "SELECT car_fuel_volume FROM T_CARS"
                + " WHERE car_ico = '" + car_get + "'"
                + " AND car_location LIKE '" + location_get + "'";
        Cursor cursor_get_car_tank_volume = database.rawQuery(query, null);

        if (cursor_get_car_tank_volume.getCount() > 0) {
            cursor_get_car_tank_volume.moveToFirst();
            db_tank_volume = cursor_get_car_tank_volume.getString(0);
        } else {
            db_tank_volume = "";
        }
        cursor_get_car_tank_volume.close();

        return db_tank_volume;
    }

    /**
     * Sets car_order of one car row and returns the number of rows changed: 1 when car_id exists,
     * 0 otherwise.
     */
    public int updateCarPosition(long _id, int position) {
        ContentValues cvUpdatePosition = new ContentValues();
        cvUpdatePosition.put("car_order", position);
        return database.update("T_CARS", cvUpdatePosition,
                "car_id = " + _id, null);
    }

    /**
     * Sets type_order of one type row and returns the number of rows changed.
     */
    public int updateTypePosition(long _id, int position) {
        ContentValues cvUpdatePosition = new ContentValues();
        cvUpdatePosition.put("type_order", position);
        return database.update("T_TYPES", cvUpdatePosition,
                "type_id = " + _id, null);
    }

    /**
     * Reads the background and text colours of the type with this uid into a TypeBgAndTextColor;
     * both are empty strings when no type matches.
     */
    public TypeBgAndTextColor getTypeBgAndTextColor(String type_get) {
        String db_bg_color;
        String db_text_color;
        String query = "SELECT type_bg_color, type_text_color FROM T_TYPES"
                + " WHERE type_uid = '" + type_get + "'";
        Cursor cursor_get_type_colors = database.rawQuery(query, null);

        if (cursor_get_type_colors.getCount() > 0) {
            cursor_get_type_colors.moveToFirst();
            db_bg_color = cursor_get_type_colors.getString(0);
            db_text_color = cursor_get_type_colors.getString(1);
        } else {
            db_bg_color = "";
            db_text_color = "";
        }
        cursor_get_type_colors.close();

        TypeBgAndTextColor typeBgAndTextColor = new TypeBgAndTextColor();
        typeBgAndTextColor.typeBgColor = db_bg_color;
        typeBgAndTextColor.typeTextColor = db_text_color;

        return typeBgAndTextColor;
    }

    /**
     * Returns the uid of the location whose location_active is '1', or an empty string. With
     * several active rows, the first one SQLite returns wins, as there is no ORDER BY.
     */
    public String getActiveLocation() {
        String db_active_location;
        String query = "SELECT location_uid FROM T_LOCATIONS "
                + "WHERE location_active = '1'";

        Cursor cursor_get_active_location = database.rawQuery(query, null);

        if (cursor_get_active_location.getCount() > 0) {
            cursor_get_active_location.moveToFirst();
            db_active_location = cursor_get_active_location.getString(0);
        } else {
            db_active_location = "";
        }
        cursor_get_active_location.close();

        return db_active_location;
    }

    /**
     * Returns the name of the active location, or an empty string when no row has location_active
     * '1'.
     */
    public String getActiveLocationName() {
        String db_active_location_name;
        String query = "SELECT location_name FROM T_LOCATIONS "
                + "WHERE location_active = '1'";

        Cursor cursor_get_active_location_name = database.rawQuery(query, null);

        if (cursor_get_active_location_name.getCount() > 0) {
            cursor_get_active_location_name.moveToFirst();
            db_active_location_name = cursor_get_active_location_name.getString(0);
        } else {
            db_active_location_name = "";
        }
        cursor_get_active_location_name.close();

        return db_active_location_name;
    }

    /**
     * Returns the name for an exact uid like getLocationNameFromUserId, but without its ORDER BY,
     * so with duplicate uids either row may come back.
     */
    public String getLocationName(String db_active_location_user_id) {
        String db_active_location_name;
        String query = "SELECT location_name FROM T_LOCATIONS "
                + "WHERE location_uid = '" + db_active_location_user_id + "'";

        Cursor cursor_get_location_name = database.rawQuery(query, null);

        if (cursor_get_location_name.getCount() > 0) {
            cursor_get_location_name.moveToFirst();
            db_active_location_name = cursor_get_location_name.getString(0);
        } else {
            db_active_location_name = "";
        }
        cursor_get_location_name.close();

        return db_active_location_name;
    }

    /**
     * Reads location_units_quantity of the active location; empty string when no location is
     * active.
     */
    public String getActiveLocationQuantityUnits() {
        String db_active_location_quantity_units;
        String query = "SELECT location_units_quantity FROM T_LOCATIONS "
                + "WHERE location_active = '1'";

        Cursor cursor_get_active_location_units_quantity = database.rawQuery(query, null);

        if (cursor_get_active_location_units_quantity.getCount() > 0) {
            cursor_get_active_location_units_quantity.moveToFirst();
            db_active_location_quantity_units = cursor_get_active_location_units_quantity.getString(0);
        } else {
            db_active_location_quantity_units = "";
        }
        cursor_get_active_location_units_quantity.close();

        return db_active_location_quantity_units;
    }

    /**
     * Reads location_units_quantity for an exact uid; empty string when unknown.
     */
    public String getLocationQuantityUnits(String current_location_uid) {
        String db_location_quantity_units;
        String query = "SELECT location_units_quantity FROM T_LOCATIONS "
                + "WHERE location_uid = '" + current_location_uid + "'";

        Cursor cursor_get_location_units_quantity = database.rawQuery(query, null);

        if (cursor_get_location_units_quantity.getCount() > 0) {
            cursor_get_location_units_quantity.moveToFirst();
            db_location_quantity_units = cursor_get_location_units_quantity.getString(0);
        } else {
            db_location_quantity_units = "";
        }
        cursor_get_location_units_quantity.close();

        return db_location_quantity_units;
    }

    /**
     * Reads location_units_distance of the active location; empty string when none is active.
     */
    public String getActiveLocationDistanceUnits() {
        String db_active_location_distance_units;
        String query = "SELECT location_units_distance FROM T_LOCATIONS "
                + "WHERE location_active = '1'";

        Cursor cursor_get_active_location_units_distance = database.rawQuery(query, null);

        if (cursor_get_active_location_units_distance.getCount() > 0) {
            cursor_get_active_location_units_distance.moveToFirst();
            db_active_location_distance_units = cursor_get_active_location_units_distance.getString(0);
        } else {
            db_active_location_distance_units = "";
        }
        cursor_get_active_location_units_distance.close();

        return db_active_location_distance_units;
    }

    /**
     * Reads location_units_distance for an exact uid; empty string when unknown.
     */
    public String getLocationDistanceUnits(String current_location_uid) {
        String db_location_distance_units;
        String query = "SELECT location_units_distance FROM T_LOCATIONS "
                + "WHERE location_uid = '" + current_location_uid + "'";

        Cursor cursor_get_location_units_distance = database.rawQuery(query, null);

        if (cursor_get_location_units_distance.getCount() > 0) {
            cursor_get_location_units_distance.moveToFirst();
            db_location_distance_units = cursor_get_location_units_distance.getString(0);
        } else {
            db_location_distance_units = "";
        }
        cursor_get_location_units_distance.close();

        return db_location_distance_units;
    }

    /**
     * Reads location_units_parameter of the active location; empty string when none is active.
     */
    public String getActiveLocationNumberUnits() {
        String db_active_location_number_units;
        String query = "SELECT location_units_parameter FROM T_LOCATIONS "
                + "WHERE location_active = '1'";

        Cursor cursor_get_active_location_number_units = database.rawQuery(query, null);

        if (cursor_get_active_location_number_units.getCount() > 0) {
            cursor_get_active_location_number_units.moveToFirst();
            db_active_location_number_units = cursor_get_active_location_number_units.getString(0);
        } else {
            db_active_location_number_units = "";
        }
        cursor_get_active_location_number_units.close();

        return db_active_location_number_units;
    }

    /**
     * Reads location_units_parameter for an exact uid; empty string when unknown.
     */
    public String getLocationNumberUnits(String current_location_uid) {
        String db_location_number_units;
        String query = "SELECT location_units_parameter FROM T_LOCATIONS "
                + "WHERE location_uid = '" + current_location_uid + "'";

        Cursor cursor_get_location_number_units = database.rawQuery(query, null);

        if (cursor_get_location_number_units.getCount() > 0) {
            cursor_get_location_number_units.moveToFirst();
            db_location_number_units = cursor_get_location_number_units.getString(0);
        } else {
            db_location_number_units = "";
        }
        cursor_get_location_number_units.close();

        return db_location_number_units;
    }

    /**
     * Reads location_units_price_currency of the active location; empty string when none is
     * active.
     */
    public String getActiveLocationPriceUnits() {
        String db_active_location_price_units;
        String query = "SELECT location_units_price_currency FROM T_LOCATIONS "
                + "WHERE location_active = '1'";

        Cursor cursor_get_active_location_price_units = database.rawQuery(query, null);

        if (cursor_get_active_location_price_units.getCount() > 0) {
            cursor_get_active_location_price_units.moveToFirst();
            db_active_location_price_units = cursor_get_active_location_price_units.getString(0);
        } else {
            db_active_location_price_units = "";
        }
        cursor_get_active_location_price_units.close();

        return db_active_location_price_units;
    }

    /**
     * Reads location_units_price_currency for an exact uid; empty string when unknown.
     */
    public String getLocationPriceUnits(String current_location_uid) {
        String db_location_price_units;
        String query = "SELECT location_units_price_currency FROM T_LOCATIONS "
                + "WHERE location_uid = '" + current_location_uid + "'";

        Cursor cursor_get_location_price_units = database.rawQuery(query, null);

        if (cursor_get_location_price_units.getCount() > 0) {
            cursor_get_location_price_units.moveToFirst();
            db_location_price_units = cursor_get_location_price_units.getString(0);
        } else {
            db_location_price_units = "";
        }
        cursor_get_location_price_units.close();

        return db_location_price_units;
    }

    /**
     * Reads location_units_price_quantity of the active location; empty string when none is
     * active.
     */
    public String getActiveLocationPriceQuantityUnits() {
        String db_active_location_price_quantity_units;
        String query = "SELECT location_units_price_quantity FROM T_LOCATIONS "
                + "WHERE location_active = '1'";

        Cursor cursor_get_active_location_price_quantity_units = database.rawQuery(query, null);

        if (cursor_get_active_location_price_quantity_units.getCount() > 0) {
            cursor_get_active_location_price_quantity_units.moveToFirst();
            db_active_location_price_quantity_units = cursor_get_active_location_price_quantity_units.getString(0);
        } else {
            db_active_location_price_quantity_units = "";
        }
        cursor_get_active_location_price_quantity_units.close();

        return db_active_location_price_quantity_units;
    }

    /**
     * Unlike the other uid lookups this one matches with LIKE, so a pattern such as '%' returns
     * the value of whichever location SQLite yields first.
     */
    public String getLocationPriceQuantityUnits(String current_location_uid) {
        String db_location_price_quantity_units;
        String query = "SELECT location_units_price_quantity FROM T_LOCATIONS "
                + "WHERE location_uid LIKE '" + current_location_uid + "'";

        Cursor cursor_get_location_price_quantity_units = database.rawQuery(query, null);

        if (cursor_get_location_price_quantity_units.getCount() > 0) {
            cursor_get_location_price_quantity_units.moveToFirst();
            db_location_price_quantity_units = cursor_get_location_price_quantity_units.getString(0);
        } else {
            db_location_price_quantity_units = "";
        }
        cursor_get_location_price_quantity_units.close();

        return db_location_price_quantity_units;
    }

    /**
     * Returns the earliest _date text among trips; car LIKE '%' leaves out trips whose car is
     * NULL. With no such trip, a constant fallback string is returned instead of an empty one.
     */
    public String checkDateFromFirstRecord() {
        String db_first_date;
        String query = "SELECT _date FROM EASYCARLOGBOOK WHERE car"
                + " LIKE '%' ORDER BY _date ASC";
        Cursor cursor_get_first_date = database.rawQuery(query, null);

        if (cursor_get_first_date.getCount() > 0) {
            cursor_get_first_date.moveToFirst();
            db_first_date = cursor_get_first_date.getString(0);
        } else {
            db_first_date = "1900-01-01";
        }
        cursor_get_first_date.close();

        return db_first_date;

    }

    /**
     * Returns the latest _date text among trips with a non-null car, or a constant fallback string
     * when there is none.
     */
    public String checkDateFromLastRecord() {
        String db_last_date;
        String query = "SELECT _date FROM EASYCARLOGBOOK WHERE car"
                + " LIKE '%' ORDER BY _date DESC";
        Cursor cursor_get_last_date = database.rawQuery(query, null);

        if (cursor_get_last_date.getCount() > 0) {
            cursor_get_last_date.moveToFirst();
            db_last_date = cursor_get_last_date.getString(0);
        } else {
            db_last_date = "2900-01-01";
        }
        cursor_get_last_date.close();

        return db_last_date;

    }

    /**
     * Earliest fuel_date among refuellings with a non-null car, or a constant fallback string.
     */
    public String checkDateFromFirstFuelRecord() {
        String db_first_date;
        String query = "SELECT fuel_date FROM T_FUELS WHERE fuel_car"
                + " LIKE '%' ORDER BY fuel_date ASC";
        Cursor cursor_get_first_date = database.rawQuery(query, null);

        if (cursor_get_first_date.getCount() > 0) {
            cursor_get_first_date.moveToFirst();
            db_first_date = cursor_get_first_date.getString(0);
        } else {
            db_first_date = "1900-01-01";
        }
        cursor_get_first_date.close();

        return db_first_date;

    }

    /**
     * Latest fuel_date among refuellings with a non-null car, or a constant fallback string.
     */
    public String checkDateFromLastFuelRecord() {
        String db_last_date;
        String query = "SELECT fuel_date FROM T_FUELS WHERE fuel_car"
                + " LIKE '%' ORDER BY fuel_date DESC";
        Cursor cursor_get_last_date = database.rawQuery(query, null);

        if (cursor_get_last_date.getCount() > 0) {
            cursor_get_last_date.moveToFirst();
            db_last_date = cursor_get_last_date.getString(0);
        } else {
            db_last_date = "2900-01-01";
        }
        cursor_get_last_date.close();

        return db_last_date;

    }

    /**
     * Earliest service_date among services with a non-null car, or a constant fallback string.
     */
    public String checkDateFromFirstServiceRecord() {
        String db_first_date;
        String query = "SELECT service_date FROM T_SERVICES WHERE "
                + "service_car LIKE '%' ORDER BY "
                + "service_date ASC";
        Cursor cursor_get_first_date = database.rawQuery(query, null);

        if (cursor_get_first_date.getCount() > 0) {
            cursor_get_first_date.moveToFirst();
            db_first_date = cursor_get_first_date.getString(0);
        } else {
            db_first_date = "1900-01-01";
        }
        cursor_get_first_date.close();

        return db_first_date;

    }

    /**
     * Latest service_date among services with a non-null car, or a constant fallback string.
     */
    public String checkDateFromLastServiceRecord() {
        String db_last_date;
        String query = "SELECT service_date FROM T_SERVICES WHERE "
                + "service_car LIKE '%' ORDER BY "
                + "service_date DESC";
        Cursor cursor_get_last_date = database.rawQuery(query, null);

        if (cursor_get_last_date.getCount() > 0) {
            cursor_get_last_date.moveToFirst();
            db_last_date = cursor_get_last_date.getString(0);
        } else {
            db_last_date = "2900-01-01";
        }
        cursor_get_last_date.close();

        return db_last_date;

    }

    /**
     * Returns 1 when any of the trip, fuel or service tables holds at least one row, else 0. The
     * trip query sets the result, and the two later queries can only raise it to 1.
     */
    public int checkExistingRecord() {
        int db_record_exists;
        String tripQuery = "SELECT _id FROM EASYCARLOGBOOK";
        Cursor cursor_get_record_exists = database.rawQuery(tripQuery, null);

        if (cursor_get_record_exists.getCount() > 0) {
            cursor_get_record_exists.moveToFirst();
            db_record_exists = 1;
        } else {
            db_record_exists = 0;
        }
        cursor_get_record_exists.close();

        String fuelQuery = "SELECT fuel_id FROM T_FUELS";
        Cursor cursor_get_fuel_exists = database.rawQuery(fuelQuery, null);

        if (cursor_get_fuel_exists.getCount() > 0) {
            cursor_get_fuel_exists.moveToFirst();
            db_record_exists = 1;
        }
        cursor_get_fuel_exists.close();

        String serviceQuery = "SELECT service_id FROM T_SERVICES";
        Cursor cursor_get_service_exists = database.rawQuery(serviceQuery, null);

        if (cursor_get_service_exists.getCount() > 0) {
            cursor_get_service_exists.moveToFirst();
            db_record_exists = 1;
        }
        cursor_get_service_exists.close();

        return db_record_exists;

    }

    /**
     * Returns the earliest trip date of one car, or an empty string when it has no trips.
     */
    public String getFirstDateTripRecord(String car_get) {
        String db_date;
        String query = "SELECT _date FROM EASYCARLOGBOOK"
                + " WHERE car = '" + car_get + "'"
                + " ORDER BY _date ASC";
        Cursor cursor_get_date = database.rawQuery(query, null);

        if (cursor_get_date.getCount() > 0) {
            cursor_get_date.moveToFirst();
            db_date = cursor_get_date.getString(0);
        } else {
            db_date = "";
        }
        cursor_get_date.close();

        return db_date;

    }


    /**
     * Returns the earliest refuelling date of one car, or an empty string.
     */
    public String getFirstDateFuelRecord(String car_get) {
        String db_date;
        String query = "SELECT fuel_date FROM T_FUELS"
                + " WHERE fuel_car = '" + car_get + "'"
                + " ORDER BY fuel_date ASC";
        Cursor cursor_get_date = database.rawQuery(query, null);

        if (cursor_get_date.getCount() > 0) {
            cursor_get_date.moveToFirst();
            db_date = cursor_get_date.getString(0);
        } else {
            db_date = "";
        }
        cursor_get_date.close();

        return db_date;

    }

    /**
     * Returns the earliest service date of one car, or an empty string.
     */
    public String getFirstDateServiceRecord(String car_get) {
        String db_date;
        String query = "SELECT service_date FROM T_SERVICES"
                + " WHERE service_car = '" + car_get + "'"
                + " ORDER BY service_date ASC";
        Cursor cursor_get_date = database.rawQuery(query, null);

        if (cursor_get_date.getCount() > 0) {
            cursor_get_date.moveToFirst();
            db_date = cursor_get_date.getString(0);
        } else {
            db_date = "";
        }
        cursor_get_date.close();

        return db_date;

    }

    /**
     * Rewrites every trip's _date from the DateFormats.yyyyMMdd format to
     * DateFormats.yyyyMMddForDB, one UPDATE per row, and returns 1 when the table had rows or 0
     * when it was empty. A value that fails to parse is written back unchanged. _date_comp is not
     * recomputed here.
     */
    public int updateDateForRecords() {
        int title_date_correct = 0;

        String query = "SELECT _id, _date FROM EASYCARLOGBOOK ORDER BY _date ASC";
        Cursor cursor_update_date = database.rawQuery(query, null);

        if (cursor_update_date.moveToFirst()) {
            title_date_correct = 1;
            do {
                String db_record_id = cursor_update_date.getString(0);
                String db_record_date = cursor_update_date.getString(1);

                // A fresh Calendar per row means no field from an earlier row carries into the
                // next conversion.
                Calendar newDateCalendar = new GregorianCalendar();
                SimpleDateFormat sdfDayFrom = DateFormats.yyyyMMdd;
                SimpleDateFormat sdfDayTo = DateFormats.yyyyMMddForDB;

                try {
                    newDateCalendar.setTime(sdfDayFrom.parse(db_record_date));
                    db_record_date = sdfDayTo.format(newDateCalendar.getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                updateRecordDate(db_record_id, db_record_date);
            } while (cursor_update_date.moveToNext());
        }
        cursor_update_date.close();

        return title_date_correct;
    }

    /**
     * Applies the same conversion to _date_from, but null or empty values are neither parsed nor
     * written, so trips without a start date stay untouched. Returns 1 whenever the table has
     * rows.
     */
    public int updateDateFromForRecords() {
        int title_date_correct = 0;

        String query = "SELECT _id, _date_from FROM EASYCARLOGBOOK ORDER BY _date_from ASC";
        Cursor cursor_update_date = database.rawQuery(query, null);

        if (cursor_update_date.moveToFirst()) {
            title_date_correct = 1;
            do {
                String db_record_id = cursor_update_date.getString(0);
                String db_record_date = cursor_update_date.getString(1);

                Calendar newDateCalendar = new GregorianCalendar();
                SimpleDateFormat sdfDayFrom = DateFormats.yyyyMMdd;
                SimpleDateFormat sdfDayTo = DateFormats.yyyyMMddForDB;

                if (db_record_date != null && !db_record_date.isEmpty()) {
                    try {
                        newDateCalendar.setTime(sdfDayFrom.parse(db_record_date));
                        db_record_date = sdfDayTo.format(newDateCalendar.getTime());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    updateRecordDateFrom(db_record_id, db_record_date);
                }
            } while (cursor_update_date.moveToNext());
        }
        cursor_update_date.close();

        return title_date_correct;
    }

    /**
     * Converts every fuel_date the same way and returns 1 when T_FUELS had rows; fuel_date_comp is
     * left as it was.
     */
    public int updateDateForFuels() {
        int title_date_correct_for_fuels = 0;

        String query = "SELECT fuel_id, fuel_date FROM T_FUELS ORDER BY fuel_date ASC";
        Cursor cursor_update_date_for_fuels = database.rawQuery(query, null);

        if (cursor_update_date_for_fuels.moveToFirst()) {
            title_date_correct_for_fuels = 1;
            do {
                String db_fuel_id = cursor_update_date_for_fuels.getString(0);
                String db_fuel_date = cursor_update_date_for_fuels.getString(1);

                Calendar newDateCalendar = new GregorianCalendar();
                SimpleDateFormat sdfDayFrom = DateFormats.yyyyMMdd;
                SimpleDateFormat sdfDayTo = DateFormats.yyyyMMddForDB;

                try {
                    newDateCalendar.setTime(sdfDayFrom.parse(db_fuel_date));
                    db_fuel_date = sdfDayTo.format(newDateCalendar.getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                updateFuelDate(db_fuel_id, db_fuel_date);
            } while (cursor_update_date_for_fuels.moveToNext());
        }
        cursor_update_date_for_fuels.close();

        return title_date_correct_for_fuels;
    }

    /**
     * Converts every service_date the same way and returns 1 when T_SERVICES had rows;
     * service_date_comp is left as it was.
     */
    public int updateDateForServices() {
        int title_date_correct_for_services = 0;

        String query = "SELECT service_id, service_date FROM T_SERVICES ORDER BY service_date ASC";
        Cursor cursor_update_date_for_services = database.rawQuery(query, null);

        if (cursor_update_date_for_services.moveToFirst()) {
            title_date_correct_for_services = 1;
            do {
                String db_service_id = cursor_update_date_for_services.getString(0);
                String db_service_date = cursor_update_date_for_services.getString(1);

                Calendar newDateCalendar = new GregorianCalendar();
                SimpleDateFormat sdfDayFrom = DateFormats.yyyyMMdd;
                SimpleDateFormat sdfDayTo = DateFormats.yyyyMMddForDB;

                try {
                    newDateCalendar.setTime(sdfDayFrom.parse(db_service_date));
                    db_service_date = sdfDayTo.format(newDateCalendar.getTime());
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                updateServiceDate(db_service_id, db_service_date);
            } while (cursor_update_date_for_services.moveToNext());

        }
        cursor_update_date_for_services.close();

        return title_date_correct_for_services;
    }

    // update date of single record
    private int updateRecordDate(String db_record_id, String db_record_date) {
        // The id goes into the WHERE clause unquoted; the callers pass the _id text they read from
        // the same table.
        ContentValues cvUpdateDate = new ContentValues();
        cvUpdateDate.put("_date", db_record_date);
        return database.update("EASYCARLOGBOOK", cvUpdateDate,
                "_id = " + db_record_id, null);
    }

    // update start date of single record
    private int updateRecordDateFrom(String db_record_id, String db_record_date_from) {
        ContentValues cvUpdateDate = new ContentValues();
        cvUpdateDate.put("_date_from", db_record_date_from);
        return database.update("EASYCARLOGBOOK", cvUpdateDate,
                "_id = " + db_record_id, null);
    }

    // update date of fuel record
    private int updateFuelDate(String db_fuel_id, String db_fuel_date) {
        ContentValues cvUpdateDate = new ContentValues();
        cvUpdateDate.put("fuel_date", db_fuel_date);
        return database.update("T_FUELS", cvUpdateDate,
                "fuel_id = " + db_fuel_id, null);
    }

    // update date of service record
    private int updateServiceDate(String db_service_id, String db_service_date) {
        ContentValues cvUpdateDate = new ContentValues();
        cvUpdateDate.put("service_date", db_service_date);
        return database.update("T_SERVICES", cvUpdateDate,
                "service_id = " + db_service_id, null);
    }

    /**
     * Moves every trip from one location uid to another and returns the number changed. The old
     * uid is placed in the SQL unquoted, so it must be a numeric literal;
     * updateInCarRecordLocationUID quotes it instead.
     */
    public int updateRecordLocationUID(
            String db_location_user_id_get, String db_new_location_user_id_get
    ) {
        ContentValues cvUpdateLocation = new ContentValues();
        cvUpdateLocation.put("record_location", db_new_location_user_id_get);
        return database.update("EASYCARLOGBOOK", cvUpdateLocation,
                "record_location = " + db_location_user_id_get, null);
    }

    /**
     * Moves every car from one location uid to another, with the old uid unquoted as in
     * updateRecordLocationUID.
     */
    public int updateCarLocationUID(
            String db_location_user_id_get, String db_new_location_user_id_get
    ) {
        ContentValues cvUpdateLocation = new ContentValues();
        cvUpdateLocation.put("car_location", db_new_location_user_id_get);
        return database.update("T_CARS", cvUpdateLocation,
                "car_location = " + db_location_user_id_get, null);
    }

    /**
     * Moves every refuelling from one location uid to another, with the old uid unquoted.
     */
    public int updateFuelLocationUID(
            String db_location_user_id_get, String db_new_location_user_id_get
    ) {
        ContentValues cvUpdateLocation = new ContentValues();
        cvUpdateLocation.put("fuel_location", db_new_location_user_id_get);
        return database.update("T_FUELS", cvUpdateLocation,
                "fuel_location = " + db_location_user_id_get, null);
    }

    /**
     * Moves every service from one location uid to another, with the old uid unquoted.
     */
    public int updateServiceLocationUID(
            String db_location_user_id_get, String db_new_location_user_id_get
    ) {
        ContentValues cvUpdateLocation = new ContentValues();
        cvUpdateLocation.put("service_location", db_new_location_user_id_get);
        return database.update("T_SERVICES", cvUpdateLocation,
                "service_location = " + db_location_user_id_get, null);
    }

    /**
     * Moves only one car's trips between locations; both the old uid and the car value are quoted,
     * so they are compared as text.
     */
    public int updateInCarRecordLocationUID(
            String db_location_user_id_get, String db_new_location_user_id_get,
            String db_car
    ) {
        ContentValues cvUpdateLocation = new ContentValues();
        cvUpdateLocation.put("record_location", db_new_location_user_id_get);
        return database.update("EASYCARLOGBOOK", cvUpdateLocation,
                "record_location = '" + db_location_user_id_get + "'"
                        + " AND car = '" + db_car + "'", null);
    }

    /**
     * Moves the car row with this car_ico from the old location to the new one; rows of that car
     * in other locations stay put.
     */
    public int updateInCarCarLocationUID(
            String db_location_user_id_get, String db_new_location_user_id_get,
            String db_car
    ) {
        ContentValues cvUpdateLocation = new ContentValues();
        cvUpdateLocation.put("car_location", db_new_location_user_id_get);
        return database.update("T_CARS", cvUpdateLocation,
                "car_location = '" + db_location_user_id_get + "'"
                        + " AND car_ico = '" + db_car + "'", null);
    }

    /**
     * Moves one car's refuellings from the old location to the new one, comparing both values as
     * quoted text.
     */
    public int updateInCarFuelLocationUID(
            String db_location_user_id_get, String db_new_location_user_id_get,
            String db_car
    ) {
        ContentValues cvUpdateLocation = new ContentValues();
        cvUpdateLocation.put("fuel_location", db_new_location_user_id_get);
        return database.update("T_FUELS", cvUpdateLocation,
                "fuel_location = '" + db_location_user_id_get + "'"
                        + " AND fuel_car = '" + db_car + "'", null);
    }

    /**
     * Moves one car's services from the old location to the new one, comparing both values as
     * quoted text.
     */
    public int updateInCarServiceLocationUID(
            String db_location_user_id_get, String db_new_location_user_id_get,
            String db_car
    ) {
        ContentValues cvUpdateLocation = new ContentValues();
        cvUpdateLocation.put("service_location", db_new_location_user_id_get);
        return database.update("T_SERVICES", cvUpdateLocation,
                "service_location = '" + db_location_user_id_get + "'"
                        + " AND service_car = '" + db_car + "'", null);
    }

    /**
     * Rescales every stored fuel_volume from old_scale to new_scale and returns 1 if any row was
     * processed, else 0. Integer.parseInt throws NumberFormatException on text that is not a whole
     * number, which stops the loop partway. Example: 75 with old_scale 100 and new_scale 8 gives
     * 6.0, stored as 6; 30 gives 2.4, stored as 2.
     */
    public int countAndUpdateFuelRecordVolumeScale(int old_scale, int new_scale) {

        int fuel_record_volume_correct = 0;

        // NOT LIKE '' skips empty strings in addition to the NULLs excluded just before.
        String query = "SELECT fuel_id, fuel_volume"
                + " FROM T_FUELS"
                + " WHERE fuel_volume IS NOT NULL"
                + " AND fuel_volume NOT LIKE ''"
                + " ORDER BY fuel_id ASC";
        Cursor cursor_update_fuel_volume_scale = database.rawQuery(query, null);

        if (cursor_update_fuel_volume_scale.moveToFirst()) {
            fuel_record_volume_correct = 1;
            do {
                String db_fuel_record_id = cursor_update_fuel_volume_scale.getString(0);
                String db_fuel_record_volume = cursor_update_fuel_volume_scale.getString(1);

                // The cast to float comes before the division, so 75 / 100 is 0.75 rather than
                // integer 0. An old_scale of 0 makes the float infinite, and Math.round turns that
                // into Integer.MAX_VALUE.
                int db_fuel_record_volume_new = Math.round((float) Integer.parseInt(db_fuel_record_volume) / old_scale * new_scale);

                updateInFuelRecordVolumeScale(db_fuel_record_id, db_fuel_record_volume_new);
            } while (cursor_update_fuel_volume_scale.moveToNext());
        }
        cursor_update_fuel_volume_scale.close();

        return fuel_record_volume_correct;
    }

    /**
     * Writes one rescaled volume as an int by fuel_id and returns the number of rows changed.
     */
    public int updateInFuelRecordVolumeScale(
            String db_fuel_record_id, int db_fuel_record_volume_new_get
    ) {
        ContentValues cvUpdateVolume = new ContentValues();
        cvUpdateVolume.put("fuel_volume", db_fuel_record_volume_new_get);
        return database.update("T_FUELS", cvUpdateVolume,
                "fuel_id = " + db_fuel_record_id, null);
    }

    /**
     * Sets location_order of one location row by location_id and returns the number of rows
     * changed.
     */
    public int updateLocationPosition(long _id, int position) {
        ContentValues cvUpdatePosition = new ContentValues();
        cvUpdatePosition.put("location_order", position);
        return database.update("T_LOCATIONS", cvUpdatePosition,
                "location_id = " + _id, null);
    }

    /**
     * Sets location_order of the location whose uid equals checked_uid, compared as quoted text.
     */
    public int updateLocationsFirstPosition(String checked_uid, int position) {
        ContentValues cvUpdatePosition = new ContentValues();
        cvUpdatePosition.put("location_order", position);
        return database.update("T_LOCATIONS", cvUpdatePosition,
                "location_uid = '" + checked_uid + "'", null);
    }

    /**
     * Adds 1 to location_order of every other location, reading each row's current order and
     * writing it back by uid. Example: others at 0, 1 and 2 become 1, 2 and 3, so
     * updateLocationsFirstPosition(checked_uid, 0) afterwards puts the excluded location first
     * without sharing a position. Always returns 0.
     */
    public int updateLocationsLastPosition(String checked_uid) {
        String queryActiveLocations = "SELECT location_order, location_uid"
                + " FROM T_LOCATIONS"
                + " WHERE location_uid NOT LIKE '" + checked_uid + "'"
                + " ORDER BY location_order ASC";

        Cursor cursor_get_active_locations = database.rawQuery(queryActiveLocations, null);

        if (cursor_get_active_locations.getCount() > 0) {
            cursor_get_active_locations.moveToFirst();

            for (int a = 0; a < cursor_get_active_locations.getCount(); a++) {

                // Integer.valueOf throws on a NULL or non-numeric order, ending the loop with
                // earlier rows already shifted.
                int db_position = (Integer.valueOf(cursor_get_active_locations.getString(0))) + 1;
                String db_uid = cursor_get_active_locations.getString(1);

                String strUPDATE = "UPDATE T_LOCATIONS SET location_order = "
                        + db_position + " WHERE location_uid LIKE '" + db_uid + "'";
                database.execSQL(strUPDATE);
                cursor_get_active_locations.moveToNext();
            }
        }
        cursor_get_active_locations.close();

        return 0;
    }

    /**
     * Marks the location with this uid active; the uid is unquoted in the SQL. When
     * updateLocationsInactiveState also runs with the same uid and uids are unique, exactly one
     * location ends up active.
     */
    public int updateLocationActiveState(String checked_uid) {
        ContentValues cvUpdateState = new ContentValues();
        cvUpdateState.put("location_active", "1");
        return database.update("T_LOCATIONS", cvUpdateState,
                "location_uid = " + checked_uid, null);
    }

    /**
     * Sets location_active to "0" on every row whose uid differs from checked_uid, comparing it
     * unquoted.
     */
    public int updateLocationsInactiveState(String checked_uid) {
        ContentValues cvUpdateState = new ContentValues();
        cvUpdateState.put("location_active", "0");
        return database.update("T_LOCATIONS", cvUpdateState,
                "location_uid != " + checked_uid, null);
    }

    /**
     * Moves the trips, refuelings and services of a car to its new user id.
     */
    public void updateCarUID(
            String db_car_user_id_get, String db_new_car_user_id_get
    ) {
        ContentValues cvUpdateRecord = new ContentValues();
        cvUpdateRecord.put("car", db_new_car_user_id_get);
        database.update("EASYCARLOGBOOK", cvUpdateRecord, "car = ?", new String[]{db_car_user_id_get});
        ContentValues cvUpdateFuel = new ContentValues();
        cvUpdateFuel.put("fuel_car", db_new_car_user_id_get);
        database.update("T_FUELS", cvUpdateFuel, "fuel_car = ?", new String[]{db_car_user_id_get});
        ContentValues cvUpdateService = new ContentValues();
        cvUpdateService.put("service_car", db_new_car_user_id_get);
        database.update("T_SERVICES", cvUpdateService, "service_car = ?", new String[]{db_car_user_id_get});
    }

    /**
     * Moves every trip from one type uid to another, with the old uid unquoted, and returns the
     * number changed.
     */
    public int updateRecordTypeUID(
            String db_type_user_id_get, String db_new_type_user_id_get
    ) {
        ContentValues cvUpdateType = new ContentValues();
        cvUpdateType.put("type", db_new_type_user_id_get);
        return database.update("EASYCARLOGBOOK", cvUpdateType,
                "type = " + db_type_user_id_get, null);
    }

    /**
     * Overwrites every column of one trip by _id and returns the number of rows changed.
     * _date_comp is recomputed from the new date by the same rule as insert, with 0 when parsing
     * fails.
     */
    public int update(
            long _id,
            String date,
            String note,
            String distance,
            String consumption,
            String car,
            String type,
            String time,
            String city_from,
            String city_to,
            String location,
            String tacho_first,
            String tacho_second,
            double gps_city_from_lat,
            double gps_city_from_lon,
            double gps_city_to_lat,
            double gps_city_to_lon,
            String dateFrom,
            String timeFrom,
            String stopovers
    ) {
        ContentValues cvUpdateRecord = new ContentValues();
        cvUpdateRecord.put("_date", date);

        int dateComp;
        try {
            Date getDate = sdfDayForDB.parse(date);
            dateComp = Integer.valueOf(sdfDayComp.format(getDate));
        } catch (ParseException e) {
            e.printStackTrace();
            dateComp = 0;
        }

        cvUpdateRecord.put("_date_comp", dateComp);
        cvUpdateRecord.put("note", note);
        cvUpdateRecord.put("distance", distance);
        cvUpdateRecord.put("consumption", consumption);
        cvUpdateRecord.put("car", car);
        cvUpdateRecord.put("type", type);
        cvUpdateRecord.put("time", time);
        cvUpdateRecord.put("travel_from", city_from);
        cvUpdateRecord.put("travel_to", city_to);
        cvUpdateRecord.put("record_location", location);
        cvUpdateRecord.put("record_tachometer_first", tacho_first);
        cvUpdateRecord.put("record_tachometer_second", tacho_second);
        cvUpdateRecord.put("record_gps_from_latitude", gps_city_from_lat);
        cvUpdateRecord.put("record_gps_from_longitude", gps_city_from_lon);
        cvUpdateRecord.put("record_gps_to_latitude", gps_city_to_lat);
        cvUpdateRecord.put("record_gps_to_longitude", gps_city_to_lon);
        cvUpdateRecord.put("_date_from", dateFrom);
        cvUpdateRecord.put("time_from", timeFrom);
        cvUpdateRecord.put("travel_through", stopovers);
        return database.update("EASYCARLOGBOOK", cvUpdateRecord,
                "_id = " + _id, null);
    }

    /**
     * Overwrites every column of one car row by car_id. Changing car_ico here does not touch that
     * car's entries; updateCarUID moves them.
     */
    public int updateCar(
            long _id,
            String car_name,
            String car_ico,
            String car_color,
            String car_capacity,
            String car_traveled,
            String car_fuel,
            String car_order,
            String car_image,
            String car_location,
            String car_traveled_first,
            String car_fuel_volume,
            String car_image_color,
            String car_hide
    ) {
        ContentValues cvUpdateCar = new ContentValues();
        cvUpdateCar.put("car_name", car_name);
        cvUpdateCar.put("car_ico", car_ico);
        cvUpdateCar.put("car_color", car_color);
        cvUpdateCar.put("car_capacity", car_capacity);
        cvUpdateCar.put("car_traveled", car_traveled);
        cvUpdateCar.put("car_fuel", car_fuel);
        cvUpdateCar.put("car_order", car_order);
        cvUpdateCar.put("car_image", car_image);
        cvUpdateCar.put("car_location", car_location);
        cvUpdateCar.put("car_traveled_first", car_traveled_first);
        cvUpdateCar.put("car_fuel_volume", car_fuel_volume);
        cvUpdateCar.put("car_image_color", car_image_color);
        cvUpdateCar.put("car_hidden", car_hide);
        return database.update("T_CARS", cvUpdateCar,
                "car_id = " + _id, null);
    }

    /**
     * Sets car_traveled on every car row whose car_ico equals the given value and returns how many
     * rows changed.
     */
    public int updateCarMileage(
            String car_ico,
            String car_mileage
    ) {
        ContentValues cvUpdateCar = new ContentValues();
        cvUpdateCar.put("car_traveled", car_mileage);
        return database.update("T_CARS", cvUpdateCar,
                "car_ico = '" + car_ico + "'", null);
    }

    /**
     * Overwrites one refuelling by fuel_id, recomputing fuel_date_comp as insertFuel does, and
     * returns the number of rows changed.
     */
    public int updateFuel(
            long _id,
            String fuel_date,
            String fuel_note,
            String fuel_quantity,
            String fuel_price,
            String fuel_car,
            String fuel_type,
            String fuel_time,
            String fuel_tachometer,
            String fuel_location,
            String fuel_bulk,
            int fuel_volume,
            String fuel_place,
            double fuel_gps_place_lat,
            double fuel_gps_place_lon
    ) {
        ContentValues cvUpdateFuel = new ContentValues();
        cvUpdateFuel.put("fuel_date", fuel_date);

        int dateComp;
        try {
            Date getDate = sdfDayForDB.parse(fuel_date);
            dateComp = Integer.valueOf(sdfDayComp.format(getDate));
        } catch (ParseException e) {
            e.printStackTrace();
            dateComp = 0;
        }

        cvUpdateFuel.put("fuel_date_comp", dateComp);
        cvUpdateFuel.put("fuel_note", fuel_note);
        cvUpdateFuel.put("fuel_quantity", fuel_quantity);
        cvUpdateFuel.put("fuel_price", fuel_price);
        cvUpdateFuel.put("fuel_car", fuel_car);
        cvUpdateFuel.put("fuel_type", fuel_type);
        cvUpdateFuel.put("fuel_time", fuel_time);
        cvUpdateFuel.put("fuel_tachometer", fuel_tachometer);
        cvUpdateFuel.put("fuel_location", fuel_location);
        cvUpdateFuel.put("fuel_bulk", fuel_bulk);
        cvUpdateFuel.put("fuel_volume", fuel_volume);
        cvUpdateFuel.put("fuel_place", fuel_place);
        cvUpdateFuel.put("fuel_gps_place_latitude", fuel_gps_place_lat);
        cvUpdateFuel.put("fuel_gps_place_longitude", fuel_gps_place_lon);
        return database.update("T_FUELS", cvUpdateFuel,
                "fuel_id = " + _id, null);
    }

    /**
     * Overwrites one service by service_id, recomputing service_date_comp as insertService does,
     * and returns the number of rows changed.
     */
    public int updateService(
            long _id,
            String service_date,
            String service_note,
            String service_price,
            String service_car,
            String service_tachometer,
            String service_location,
            String service_place,
            double service_gps_place_lat,
            double service_gps_place_lon
    ) {
        ContentValues cvUpdateService = new ContentValues();
        cvUpdateService.put("service_date", service_date);

        int dateComp;
        try {
            Date getDate = sdfDayForDB.parse(service_date);
            dateComp = Integer.valueOf(sdfDayComp.format(getDate));
        } catch (ParseException e) {
            e.printStackTrace();
            dateComp = 0;
        }

        cvUpdateService.put("service_date_comp", dateComp);
        cvUpdateService.put("service_note", service_note);
        cvUpdateService.put("service_price", service_price);
        cvUpdateService.put("service_car", service_car);
        cvUpdateService.put("service_tachometer", service_tachometer);
        cvUpdateService.put("service_location", service_location);
        cvUpdateService.put("service_place", service_place);
        cvUpdateService.put("service_gps_place_latitude", service_gps_place_lat);
        cvUpdateService.put("service_gps_place_longitude", service_gps_place_lon);
        return database.update("T_SERVICES", cvUpdateService,
                "service_id = " + _id, null);
    }

    /**
     * Overwrites one location row by location_id. Changing location_uid here does not move cars or
     * entries; the *LocationUID methods do that.
     */
    public int updateLocation(
            long _id,
            String location_uid,
            String location_order,
            String location_name,
            String location_note,
            String location_active,
            String location_units_quantity,
            String location_units_parameter,
            String location_units_distance,
            String location_units_price_currency,
            String location_units_price_quantity,
            String location_hidden
    ) {
        ContentValues cvUpdateLocation = new ContentValues();
        cvUpdateLocation.put("location_uid", location_uid);
        cvUpdateLocation.put("location_order", location_order);
        cvUpdateLocation.put("location_name", location_name);
        cvUpdateLocation.put("location_note", location_note);
        cvUpdateLocation.put("location_active", location_active);
        cvUpdateLocation.put("location_units_quantity", location_units_quantity);
        cvUpdateLocation.put("location_units_parameter", location_units_parameter);
        cvUpdateLocation.put("location_units_distance", location_units_distance);
        cvUpdateLocation.put("location_units_price_currency", location_units_price_currency);
        cvUpdateLocation.put("location_units_price_quantity", location_units_price_quantity);
        cvUpdateLocation.put("location_hidden", location_hidden);
        return database.update("T_LOCATIONS", cvUpdateLocation,
                "location_id = " + _id, null);
    }

    /**
     * Overwrites one type row by type_id. Changing type_uid here leaves trip types as they are;
     * updateRecordTypeUID moves them.
     */
    public int updateType(
            long _id,
            String type_uid,
            String type_order,
            String type_name,
            String type_bg_color,
            String type_text_color,
            String type_hidden
    ) {
        ContentValues cvUpdateType = new ContentValues();
        cvUpdateType.put("type_uid", type_uid);
        cvUpdateType.put("type_order", type_order);
        cvUpdateType.put("type_name", type_name);
        cvUpdateType.put("type_bg_color", type_bg_color);
        cvUpdateType.put("type_text_color", type_text_color);
        cvUpdateType.put("type_hidden", type_hidden);
        return database.update("T_TYPES", cvUpdateType,
                "type_id = " + _id, null);
    }

    /**
     * Deletes one trip by _id; deleting an id that does not exist changes nothing.
     */
    public void delete(long _id) {
        database.delete("EASYCARLOGBOOK", "_id=" + _id, null);
    }

    /**
     * Removes only the car row; its trips, refuellings and services remain unless
     * deleteRecordOfCar, deleteFuelOfCar and deleteServiceOfCar are also called.
     */
    public void deleteCar(long _id) {
        database.delete("T_CARS", "car_id=" + _id, null);
    }

    /**
     * Deletes every trip whose car equals the given value, across all locations.
     */
    public void deleteRecordOfCar(String car_id) {
        database.delete("EASYCARLOGBOOK", "car= '" + car_id + "'", null);
    }

    /**
     * Deletes every trip of the given type uid.
     */
    public void deleteRecordOfType(String type_uid) {
        database.delete("EASYCARLOGBOOK", "type= '" + type_uid + "'", null);
    }

    /**
     * Deletes one refuelling by fuel_id.
     */
    public void deleteFuel(long _id) {
        database.delete("T_FUELS", "fuel_id=" + _id, null);
    }

    /**
     * Deletes every refuelling of the car value, across all locations.
     */
    public void deleteFuelOfCar(String car_id) {
        database.delete("T_FUELS", "fuel_car= '" + car_id + "'", null);
    }

    /**
     * Deletes one service by service_id.
     */
    public void deleteService(long _id) {
        database.delete("T_SERVICES", "service_id=" + _id, null);
    }

    /**
     * Deletes every service of the car value, across all locations.
     */
    public void deleteServiceOfCar(String car_id) {
        database.delete("T_SERVICES", "service_car= '" + car_id + "'", null);
    }

    /**
     * Deletes only the location row; its cars and entries stay unless deleteCarOfLocation is
     * called.
     */
    public void deleteLocation(long _id) {
        database.delete("T_LOCATIONS", "location_id=" + _id, null);
    }

    /**
     * Deletes only the type row; trips with that type keep it unless deleteRecordOfType is called.
     */
    public void deleteType(long _id) {
        database.delete("T_TYPES", "type_id=" + _id, null);
    }

    /**
     * For each car whose location matches the pattern, deletes its trips, refuellings and
     * services, then the car rows themselves. Entries are deleted by car value alone, so rows of
     * those cars filed under other locations go too.
     */
    public void deleteCarOfLocation(String location_id) {

        String db_car_ico;

        Cursor cursor_get_car_number = database.rawQuery("SELECT car_ico FROM T_CARS"
                        + " WHERE car_location LIKE '" + location_id + "'",
                null
        );

        if (cursor_get_car_number.moveToFirst()) {
            do {
                db_car_ico = cursor_get_car_number.getString(0);
                deleteRecordOfCar(db_car_ico);
                deleteFuelOfCar(db_car_ico);
                deleteServiceOfCar(db_car_ico);
            } while (cursor_get_car_number.moveToNext());
        }
        cursor_get_car_number.close();

        // Car rows go last because the loop above needs their car_ico values.
        database.delete("T_CARS", "car_location= '" + location_id + "'", null);
    }

    /**
     * Deletes trips one statement at a time without a transaction. Long.valueOf throws
     * NumberFormatException on a non-numeric id, leaving the earlier ids already deleted.
     */
    public void deleteAll(String[] ids) {
        for (String id : ids) {
            delete(Long.valueOf(id));
        }
    }

    /**
     * Deletes refuellings by id one statement each, with the same partial result if an id fails to
     * parse.
     */
    public void deleteAllFuels(String[] ids) {
        for (String id : ids) {
            database.delete("T_FUELS",
                    "fuel_id=" + Long.valueOf(id), null);
        }
    }

    /**
     * Deletes services by id one statement each, with the same partial result if an id fails to
     * parse.
     */
    public void deleteAllServices(String[] ids) {
        for (String id : ids) {
            database.delete("T_SERVICES",
                    "service_id=" + Long.valueOf(id), null);
        }
    }

    /**
     * Reads parameter_value from EHO_PARAMETERS, or an empty string when the name is missing. The
     * name is a LIKE pattern, so it ignores ASCII case, and with several matches the first row
     * returned wins.
     */
    public String getParameter(String parameter) {
        String parameter_value = "";

        Cursor cursor_get_param = database.rawQuery("SELECT parameter_value"
                        + " FROM EHO_PARAMETERS"
                        + " WHERE parameter_name LIKE '" + parameter + "'",
                null
        );
        if (cursor_get_param != null) {
            // Calling moveToFirst before getCount is harmless, since getString is reached only
            // when a row exists.
            cursor_get_param.moveToFirst();
            if(cursor_get_param.getCount() > 0) {
                parameter_value = cursor_get_param.getString(0);
            }
            cursor_get_param.close();
        }
        return parameter_value;
    }

    /**
     * Overwrites the value of an existing parameter and returns the number of rows changed; an
     * unknown name changes nothing and returns 0 rather than inserting a row.
     */
    public int updateParameter(String parameter, String parameter_value) {
        ContentValues cvUpdateParameter = new ContentValues();
        cvUpdateParameter.put("parameter_value", parameter_value);
        return database.update("EHO_PARAMETERS", cvUpdateParameter,
                "parameter_name = '" + parameter + "'", null);
    }

    /**
     * Compacts the file with VACUUM, lets the helper load its preferences, then runs its onUpgrade
     * from the file's stored version to DatabaseHelper.DB_VERSION on this open connection. When
     * the stored version already equals DB_VERSION, onUpgrade is called with equal old and new
     * versions.
     */
    public void upgradeDatabase(){
        database.execSQL("VACUUM");
        dbHelper.loadPreferences(context);
        dbHelper.onUpgrade(
                database,
                database.getVersion(),
                DatabaseHelper.DB_VERSION
        );
    }

    /**
     * Runs the same VACUUM and preference loading as upgradeDatabase, then passes the open
     * connection to the helper's testExecute instead of onUpgrade.
     */
    public void executeTestDatabase(){
        database.execSQL("VACUUM");
        dbHelper.loadPreferences(context);
        dbHelper.testExecute(database);
    }
}
