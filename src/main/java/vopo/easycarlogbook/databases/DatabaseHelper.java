/*
 * Builds and migrates the app's SQLite database: records, cars, fuel entries, services, locations,
 * types and a name/value parameter table. All table and column names, the CREATE and ALTER
 * scripts, and the default-row INSERTs are string constants that onCreate and onUpgrade share. For
 * a new install, onCreate creates the base tables and then runs the same ALTERs, seed rows and
 * data rewrites that the upgrade steps apply, so both paths reach one schema. onUpgrade runs one
 * block per schema version from the stored version up to 16. The constructor reads string-array
 * resources and stored preferences into fields before either callback runs, because the seed rows
 * and the version 7 and 13 steps use them.
 */
package vopo.easycarlogbook.databases;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import vopo.easycarlogbook.R;

/**
 * SQLiteOpenHelper calls onCreate when no database file exists yet, and onUpgrade when the stored
 * version is lower than DB_VERSION. Either call happens the first time a readable or writable
 * database is requested, not at construction.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    //region DB NAMES
    public static final String DB_NAME = "VOPO_EASYCARLOGBOOK.DB";
    /**
     * Must equal the number of the last `oldversion <` block in onUpgrade. Any schema change needs
     * a new block there and the same statements in onCreate, because a new install runs onCreate
     * only and never reaches onUpgrade.
     */
    static final int DB_VERSION = 16;

    /**
     * Table names. Every statement in this class is built from these constants, so renaming one
     * here changes the SQL but does not rename a table that already exists on a device.
     */
    public static final String RECORD_TABLE = "EASYCARLOGBOOK";
    public static final String CAR_TABLE = "T_CARS";
    public static final String FUEL_TABLE = "T_FUELS";
    public static final String SERVICE_TABLE = "T_SERVICES";
    public static final String LOCATION_TABLE = "T_LOCATIONS";
    public static final String TYPE_TABLE = "T_TYPES";
    /**
     * Name/value table. Each row holds one setting, keyed by a PARAMETER_NAME string such as
     * 'PARAMETER_SHOW_NOTE', and the value is always stored as text.
     */
    public static final String PARAMETER_TABLE = "EHO_PARAMETERS";

    /**
     * Record columns in the base CREATE_TABLE script. The columns from RECORD_TRAVEL_FROM down are
     * added later by the DATABASE_ALTER_RECORDS_n statements.
     */
    public static final String RECORD_ID = "_id";
    public static final String RECORD_DATE = "_date";
    public static final String RECORD_DATE_COMP = "_date_comp";
    public static final String RECORD_NOTE = "note";
    public static final String RECORD_DIST = "distance";
    public static final String RECORD_CONS = "consumption";
    /**
     * The column is named "car" and is declared TEXT. The version 2 step rewrites its old values
     * 'car01' to 'car05' as '1' to '5', matching the CAR_USER_ID rewrite for the same cars.
     */
    public static final String RECORD_USER_ID = "car";
    public static final String RECORD_FUEL = "fuel";

    /**
     * Columns added to RECORD_TABLE with ALTER TABLE. Existing rows get NULL in them until an
     * upgrade step fills a default.
     */
    public static final String RECORD_TRAVEL_FROM = "travel_from";
    public static final String RECORD_TRAVEL_TO = "travel_to";
    public static final String RECORD_TIME = "time";
    public static final String RECORD_TIME_FROM = "time_from";
    public static final String RECORD_DATE_FROM = "_date_from";
    public static final String RECORD_TYPE = "type";
    public static final String RECORD_LOCATION = "record_location";
    public static final String RECORD_TACHOMETER_FIRST = "record_tachometer_first";
    public static final String RECORD_TACHOMETER_SECOND = "record_tachometer_second";
    public static final String RECORD_GPS_FROM_LATITUDE = "record_gps_from_latitude";
    public static final String RECORD_GPS_FROM_LONGITUDE = "record_gps_from_longitude";
    public static final String RECORD_GPS_TO_LATITUDE = "record_gps_to_latitude";
    public static final String RECORD_GPS_TO_LONGITUDE = "record_gps_to_longitude";
    public static final String RECORD_TRAVEL_THROUGH = "travel_through";

    /**
     * Car columns. CAR_ID is the autoincrement key, while CAR_USER_ID ("car_ico") holds the value
     * that the version 2 step rewrites to '1' to '5', the same values written to RECORD_USER_ID
     * and FUEL_USER_ID.
     */
    public static final String CAR_ID = "car_id";
    public static final String CAR_NAME = "car_name";
    public static final String CAR_USER_ID = "car_ico";
    /**
     * Holds either the old 'color00' to 'color10' tokens or, after the version 12 step, '#RRGGBB'
     * strings.
     */
    public static final String CAR_COLOR = "car_color";
    public static final String CAR_ORDER = "car_order";
    /**
     * Holds either 'IMAGE00' to 'IMAGE20' tokens or, after the version 14 step, the numeric
     * strings those tokens are mapped to.
     */
    public static final String CAR_IMAGE = "car_image";
    public static final String CAR_LOCATION = "car_location";
    public static final String CAR_TRAVELED = "car_traveled";
    public static final String CAR_TRAVELED_FIRST = "car_traveled_first";
    public static final String CAR_CAPACITY = "car_capacity";
    public static final String CAR_FUEL_VOLUME = "car_fuel_volume";
    public static final String CAR_IMAGE_COLOR = "car_image_color";
    /**
     * The hidden flags for cars, types and locations are TEXT columns that the version 15 step
     * sets to '0' on every existing row.
     */
    public static final String CAR_HIDDEN = "car_hidden";
    public static final String CAR_FUEL = "car_fuel";

    public static final String FUEL_ID = "fuel_id";
    public static final String FUEL_DATE = "fuel_date";
    public static final String FUEL_DATE_COMP = "fuel_date_comp";
    public static final String FUEL_NOTE = "fuel_note";
    public static final String FUEL_QUANTITY = "fuel_quantity";
    public static final String FUEL_PRICE = "fuel_price";
    /**
     * Declared INT, unlike the TEXT car column of RECORD_TABLE. The version 2 step still compares
     * it against text values such as 'car01'.
     */
    public static final String FUEL_USER_ID = "fuel_car";
    /**
     * FUEL_BULK is a NUMBER column. The version 10 step compares it to '1' to decide which rows
     * get FUEL_VOLUME '8'.
     */
    public static final String FUEL_BULK = "fuel_bulk";
    public static final String FUEL_TYPE = "fuel_type";
    public static final String FUEL_TIME = "fuel_time";
    public static final String FUEL_TACHOMETER = "fuel_tachometer";
    public static final String FUEL_LOCATION = "fuel_location";
    /**
     * FUEL_VOLUME is declared TEXT, so the '0' and '8' written by the version 10 step stay as text
     * strings.
     */
    public static final String FUEL_VOLUME = "fuel_volume";
    public static final String FUEL_PLACE = "fuel_place";
    public static final String FUEL_GPS_PLACE_LATITUDE = "fuel_gps_place_latitude";
    public static final String FUEL_GPS_PLACE_LONGITUDE = "fuel_gps_place_longitude";

    public static final String SERVICE_ID = "service_id";
    public static final String SERVICE_DATE = "service_date";
    public static final String SERVICE_DATE_COMP = "service_date_comp";
    public static final String SERVICE_NOTE = "service_note";
    public static final String SERVICE_PRICE = "service_price";
    public static final String SERVICE_USER_ID = "service_car";
    public static final String SERVICE_TACHOMETER = "service_tachometer";
    public static final String SERVICE_LOCATION = "service_location";
    public static final String SERVICE_PLACE = "service_place";
    public static final String SERVICE_GPS_PLACE_LATITUDE = "service_gps_place_latitude";
    public static final String SERVICE_GPS_PLACE_LONGITUDE = "service_gps_place_longitude";

    /**
     * Location columns. LOCATION_USER_ID is NUMBER while the seed row binds it as the string "1".
     * Under SQLite's numeric affinity that text is stored as the integer 1, so WHERE
     * LOCATION_USER_ID = '1' still matches it.
     */
    public static final String LOCATION_ID = "location_id";
    public static final String LOCATION_USER_ID = "location_uid";
    public static final String LOCATION_ORDER = "location_order";
    public static final String LOCATION_NAME = "location_name";
    /**
     * Declared NUMBER although it holds note text. Any text that does not look like a number is
     * kept as text by SQLite's affinity rules.
     */
    public static final String LOCATION_NOTE = "location_note";
    public static final String LOCATION_ACTIVE = "location_active";
    public static final String LOCATION_UNITS_QUANTITY = "location_units_quantity";
    public static final String LOCATION_UNITS_PARAMETER = "location_units_parameter";
    public static final String LOCATION_UNITS_DISTANCE = "location_units_distance";
    public static final String LOCATION_UNITS_PRICE_CURRENCY = "location_units_price_currency";
    public static final String LOCATION_UNITS_PRICE_QUANTITY = "location_units_price_quantity";
    public static final String LOCATION_HIDDEN = "location_hidden";

    /**
     * Type columns. The two seeded rows use TYPE_USER_ID 1 and 2, the values that the version 11
     * step writes into RECORD_TYPE.
     */
    public static final String TYPE_ID = "type_id";
    public static final String TYPE_USER_ID = "type_uid";
    public static final String TYPE_ORDER = "type_order";
    public static final String TYPE_NAME = "type_name";
    public static final String TYPE_BG_COLOR = "type_bg_color";
    public static final String TYPE_TEXT_COLOR = "type_text_color";
    public static final String TYPE_HIDDEN = "type_hidden";

    /**
     * PARAMETER_NAME is not declared UNIQUE, so running an INSERT_PARAMETER_* statement a second
     * time adds a second row with the same name.
     */
    public static final String PARAMETER_ID = "parameter_id";
    public static final String PARAMETER_NAME = "parameter_name";
    public static final String PARAMETER_VALUE = "parameter_value";
    //endregion

    // CREATE DATABASE SCRIPTS
    //region
    private static final String CREATE_TABLE = "create table " + RECORD_TABLE + "(" + RECORD_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + RECORD_DATE + " DATE, " + RECORD_DATE_COMP + " INT, " + RECORD_NOTE + " TEXT, " + RECORD_DIST + " NUMBER, " + RECORD_CONS + " NUMBER, " + RECORD_USER_ID + " TEXT, " + RECORD_FUEL + " INT);";

    /**
     * Base schema before any ALTER. Both onCreate and old databases start from these columns, and
     * each later column comes from a DATABASE_ALTER_* statement. The type names NUMBER, DATE and
     * TIME give NUMERIC affinity in SQLite.
     */
    private static final String CREATE_TABLE_CARS = "create table " + CAR_TABLE + "(" + CAR_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + CAR_NAME + " TEXT, " + CAR_USER_ID + " TEXT, " + CAR_TRAVELED + " NUMBER, " + CAR_CAPACITY + " NUMBER, " + CAR_FUEL + " INT);";

    /**
     * FUEL_USER_ID is INT here. Text that looks like an integer, such as '3', is stored as the
     * integer 3.
     */
    private static final String CREATE_TABLE_FUELS = "create table " + FUEL_TABLE + "(" + FUEL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + FUEL_DATE + " DATE, " + FUEL_DATE_COMP + " INT, " + FUEL_NOTE + " TEXT, " + FUEL_QUANTITY + " NUMBER, " + FUEL_PRICE + " NUMBER, " + FUEL_USER_ID + " INT);";

    /**
     * "if not exists" makes this a no-op when the table already exists. It runs in onCreate and in
     * the version 2 upgrade step.
     */
    public static final String CREATE_TABLE_SERVICES = "create table if not exists " + SERVICE_TABLE + "(" + SERVICE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + SERVICE_DATE + " DATE, " + SERVICE_DATE_COMP + " INT, " + SERVICE_NOTE + " TEXT, " + SERVICE_PRICE + " NUMBER, " + SERVICE_USER_ID + " INT);";

    /**
     * Run by onCreate and by the version 7 step. Each path seeds exactly one row right after
     * creating the table.
     */
    public static final String CREATE_TABLE_LOCATIONS = "create table if not exists " + LOCATION_TABLE + "(" + LOCATION_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + LOCATION_USER_ID + " NUMBER, " + LOCATION_ORDER + " NUMBER, " + LOCATION_NAME + " TEXT, " + LOCATION_NOTE + " NUMBER, " + LOCATION_ACTIVE + " TEXT, " + LOCATION_UNITS_QUANTITY + " TEXT, " + LOCATION_UNITS_PARAMETER + " TEXT, " + LOCATION_UNITS_DISTANCE + " TEXT, " + LOCATION_UNITS_PRICE_CURRENCY + " TEXT, " + LOCATION_UNITS_PRICE_QUANTITY + " TEXT);";

    /**
     * Run by onCreate and by the version 11 step. Each path then inserts two seed rows, taking
     * their names from mType[0] and mType[1].
     */
    public static final String CREATE_TABLE_TYPES = "create table if not exists " + TYPE_TABLE + "(" + TYPE_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + TYPE_USER_ID + " NUMBER, " + TYPE_ORDER + " NUMBER, " + TYPE_NAME + " TEXT);";

    /**
     * Has no "if not exists". It is run exactly once on each path: in onCreate for new installs,
     * or in the version 13 step for upgrades. Running it a second time would throw, because the
     * table would already exist.
     */
    private static final String CREATE_TABLE_PARAMETERS = "create table " + PARAMETER_TABLE + "(" + PARAMETER_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " + PARAMETER_NAME + " TEXT, " + PARAMETER_VALUE + " TEXT);";
    //endregion

    // ALTER TABLE SCRIPTS
    //region
    public static final String DATABASE_ALTER_RECORDS_1 = "ALTER TABLE " + RECORD_TABLE + " ADD COLUMN " + RECORD_TRAVEL_FROM + " TEXT;";
    /**
     * Each ALTER adds one nullable column. SQLite throws if the column already exists, so each
     * statement must run at most once per database, and the schema version blocks make sure of
     * that.
     */
    public static final String DATABASE_ALTER_RECORDS_2 = "ALTER TABLE " + RECORD_TABLE + " ADD COLUMN " + RECORD_TRAVEL_TO + " TEXT;";
    public static final String DATABASE_ALTER_RECORDS_3 = "ALTER TABLE " + RECORD_TABLE + " ADD COLUMN " + RECORD_TIME + " TIME;";
    public static final String DATABASE_ALTER_RECORDS_4 = "ALTER TABLE " + RECORD_TABLE + " ADD COLUMN " + RECORD_TYPE + " TEXT;";
    public static final String DATABASE_ALTER_RECORDS_5 = "ALTER TABLE " + RECORD_TABLE + " ADD COLUMN " + RECORD_LOCATION + " TEXT;";
    public static final String DATABASE_ALTER_RECORDS_6 = "ALTER TABLE " + RECORD_TABLE + " ADD COLUMN " + RECORD_TACHOMETER_FIRST + " NUMBER;";
    public static final String DATABASE_ALTER_RECORDS_7 = "ALTER TABLE " + RECORD_TABLE + " ADD COLUMN " + RECORD_TACHOMETER_SECOND + " NUMBER;";
    /**
     * The four GPS columns are REAL. The version 9 step writes '0.0' into them, which REAL
     * affinity stores as the number 0.0.
     */
    public static final String DATABASE_ALTER_RECORDS_8 = "ALTER TABLE " + RECORD_TABLE + " ADD COLUMN " + RECORD_GPS_FROM_LATITUDE + " REAL;";
    public static final String DATABASE_ALTER_RECORDS_9 = "ALTER TABLE " + RECORD_TABLE + " ADD COLUMN " + RECORD_GPS_FROM_LONGITUDE + " REAL;";
    public static final String DATABASE_ALTER_RECORDS_10 = "ALTER TABLE " + RECORD_TABLE + " ADD COLUMN " + RECORD_GPS_TO_LATITUDE + " REAL;";
    public static final String DATABASE_ALTER_RECORDS_11 = "ALTER TABLE " + RECORD_TABLE + " ADD COLUMN " + RECORD_GPS_TO_LONGITUDE + " REAL;";
    public static final String DATABASE_ALTER_RECORDS_12 = "ALTER TABLE " + RECORD_TABLE + " ADD COLUMN " + RECORD_DATE_FROM + " DATE;";
    public static final String DATABASE_ALTER_RECORDS_13 = "ALTER TABLE " + RECORD_TABLE + " ADD COLUMN " + RECORD_TIME_FROM + " TIME;";
    public static final String DATABASE_ALTER_RECORDS_14 = "ALTER TABLE " + RECORD_TABLE + " ADD COLUMN " + RECORD_TRAVEL_THROUGH + " TEXT;";

    /**
     * DATABASE_ALTER_CARS_1 to _8 are applied in onCreate and spread over upgrade steps 2, 3, 7,
     * 8, 10, 12 and 15.
     */
    public static final String DATABASE_ALTER_CARS_1 = "ALTER TABLE " + CAR_TABLE + " ADD COLUMN " + CAR_COLOR + " TEXT;";
    public static final String DATABASE_ALTER_CARS_2 = "ALTER TABLE " + CAR_TABLE + " ADD COLUMN " + CAR_ORDER + " NUMBER;";
    public static final String DATABASE_ALTER_CARS_3 = "ALTER TABLE " + CAR_TABLE + " ADD COLUMN " + CAR_IMAGE + " TEXT;";
    public static final String DATABASE_ALTER_CARS_4 = "ALTER TABLE " + CAR_TABLE + " ADD COLUMN " + CAR_LOCATION + " TEXT;";
    public static final String DATABASE_ALTER_CARS_5 = "ALTER TABLE " + CAR_TABLE + " ADD COLUMN " + CAR_TRAVELED_FIRST + " NUMBER;";
    public static final String DATABASE_ALTER_CARS_6 = "ALTER TABLE " + CAR_TABLE + " ADD COLUMN " + CAR_FUEL_VOLUME + " TEXT;";
    public static final String DATABASE_ALTER_CARS_7 = "ALTER TABLE " + CAR_TABLE + " ADD COLUMN " + CAR_IMAGE_COLOR + " TEXT;";
    public static final String DATABASE_ALTER_CARS_8 = "ALTER TABLE " + CAR_TABLE + " ADD COLUMN " + CAR_HIDDEN + " TEXT;";

    /**
     * DATABASE_ALTER_FUELS_1 to _4 belong to steps 4 and 5, _5 to step 7, _6 to step 10, and _7 to
     * _9 to step 15.
     */
    public static final String DATABASE_ALTER_FUELS_1 = "ALTER TABLE " + FUEL_TABLE + " ADD COLUMN " + FUEL_BULK + " NUMBER;";
    public static final String DATABASE_ALTER_FUELS_2 = "ALTER TABLE " + FUEL_TABLE + " ADD COLUMN " + FUEL_TYPE + " TEXT;";
    public static final String DATABASE_ALTER_FUELS_3 = "ALTER TABLE " + FUEL_TABLE + " ADD COLUMN " + FUEL_TIME + " TIME;";
    public static final String DATABASE_ALTER_FUELS_4 = "ALTER TABLE " + FUEL_TABLE + " ADD COLUMN " + FUEL_TACHOMETER + " NUMBER;";
    public static final String DATABASE_ALTER_FUELS_5 = "ALTER TABLE " + FUEL_TABLE + " ADD COLUMN " + FUEL_LOCATION + " TEXT;";
    public static final String DATABASE_ALTER_FUELS_6 = "ALTER TABLE " + FUEL_TABLE + " ADD COLUMN " + FUEL_VOLUME + " TEXT;";
    public static final String DATABASE_ALTER_FUELS_7 = "ALTER TABLE " + FUEL_TABLE + " ADD COLUMN " + FUEL_PLACE + " TEXT;";
    public static final String DATABASE_ALTER_FUELS_8 = "ALTER TABLE " + FUEL_TABLE + " ADD COLUMN " + FUEL_GPS_PLACE_LATITUDE + " REAL;";
    public static final String DATABASE_ALTER_FUELS_9 = "ALTER TABLE " + FUEL_TABLE + " ADD COLUMN " + FUEL_GPS_PLACE_LONGITUDE + " REAL;";

    /**
     * DATABASE_ALTER_SERVICES_1 belongs to step 4, _2 to step 7, and _3 to _5 to step 15.
     */
    public static final String DATABASE_ALTER_SERVICES_1 = "ALTER TABLE " + SERVICE_TABLE + " ADD COLUMN " + SERVICE_TACHOMETER + " NUMBER;";
    public static final String DATABASE_ALTER_SERVICES_2 = "ALTER TABLE " + SERVICE_TABLE + " ADD COLUMN " + SERVICE_LOCATION + " TEXT;";
    public static final String DATABASE_ALTER_SERVICES_3 = "ALTER TABLE " + SERVICE_TABLE + " ADD COLUMN " + SERVICE_PLACE + " TEXT;";
    public static final String DATABASE_ALTER_SERVICES_4 = "ALTER TABLE " + SERVICE_TABLE + " ADD COLUMN " + SERVICE_GPS_PLACE_LATITUDE + " REAL;";
    public static final String DATABASE_ALTER_SERVICES_5 = "ALTER TABLE " + SERVICE_TABLE + " ADD COLUMN " + SERVICE_GPS_PLACE_LONGITUDE + " REAL;";

    /**
     * Added in step 15. That step then sets '0' on every existing location row, and onCreate runs
     * the same UPDATE.
     */
    public static final String DATABASE_ALTER_LOCATIONS_1 = "ALTER TABLE " + LOCATION_TABLE + " ADD COLUMN " + LOCATION_HIDDEN + " TEXT;";

    /**
     * The two colour columns come from step 12 and the hidden flag from step 15. Each step also
     * runs an UPDATE on every row of TYPE_TABLE.
     */
    public static final String DATABASE_ALTER_TYPES_1 = "ALTER TABLE " + TYPE_TABLE + " ADD COLUMN " + TYPE_BG_COLOR + " TEXT;";
    public static final String DATABASE_ALTER_TYPES_2 = "ALTER TABLE " + TYPE_TABLE + " ADD COLUMN " + TYPE_TEXT_COLOR + " TEXT;";
    public static final String DATABASE_ALTER_TYPES_3 = "ALTER TABLE " + TYPE_TABLE + " ADD COLUMN " + TYPE_HIDDEN + " TEXT;";
    //endregion

    // INSERT PARAMETERS SCRIPTS
    //region
    public static final String INSERT_LOCATION = "INSERT INTO " + LOCATION_TABLE + " (" + LOCATION_USER_ID + ", " + LOCATION_ORDER + ", " + LOCATION_NAME + ", " + LOCATION_NOTE + ", " + LOCATION_ACTIVE + ", " + LOCATION_UNITS_QUANTITY + ", " + LOCATION_UNITS_PARAMETER + ", " + LOCATION_UNITS_DISTANCE + ", " + LOCATION_UNITS_PRICE_CURRENCY + ", " + LOCATION_UNITS_PRICE_QUANTITY + ") Values ((?), (?), (?), (?), (?), (?), (?), (?), (?), (?))";
    /**
     * INSERT_LOCATION has ten placeholders and INSERT_TYPE has three, numbered in the order of the
     * column list. The bindString positions in onCreate and onUpgrade depend on that order, so
     * reordering the columns here means renumbering every bind.
     */
    public static final String INSERT_TYPE = "INSERT INTO " + TYPE_TABLE + " (" + TYPE_USER_ID + ", " + TYPE_ORDER + ", " + TYPE_NAME + ") Values ((?), (?), (?))";

    /**
     * Default parameter rows. Each default matches the fallback that loadPreferences uses for the
     * same setting: for example, "from_to_checked" defaults to true and
     * PARAMETER_USE_START_AND_END_PLACE is seeded as '1'. Because of this, a fresh install and an
     * upgrade from a device with no stored preferences end with the same values.
     */
    public static final String INSERT_PARAMETER_CHECK_LOCAL_AUTO_BACKUP = "INSERT INTO " + PARAMETER_TABLE + " (" + PARAMETER_NAME + ", " + PARAMETER_VALUE + ") Values ('PARAMETER_CHECK_LOCAL_AUTO_BACKUP', '0')";
    public static final String INSERT_PARAMETER_CHECK_DRIVE_AUTO_BACKUP = "INSERT INTO " + PARAMETER_TABLE + " (" + PARAMETER_NAME + ", " + PARAMETER_VALUE + ") Values ('PARAMETER_CHECK_DRIVE_AUTO_BACKUP', '0')";
    /**
     * The two backup-time parameters start as empty text. In the version 13 step they are
     * overwritten with the stored backup-time strings, whose own fallback is also "".
     */
    public static final String INSERT_PARAMETER_LOCAL_BACKUP_TIME = "INSERT INTO " + PARAMETER_TABLE + " (" + PARAMETER_NAME + ", " + PARAMETER_VALUE + ") Values ('PARAMETER_LOCAL_BACKUP_TIME', '')";
    public static final String INSERT_PARAMETER_DRIVE_BACKUP_TIME = "INSERT INTO " + PARAMETER_TABLE + " (" + PARAMETER_NAME + ", " + PARAMETER_VALUE + ") Values ('PARAMETER_DRIVE_BACKUP_TIME', '')";
    public static final String INSERT_PARAMETER_RECORD_TIME = "INSERT INTO " + PARAMETER_TABLE + " (" + PARAMETER_NAME + ", " + PARAMETER_VALUE + ") Values ('PARAMETER_RECORD_TIME', '0')";
    public static final String INSERT_PARAMETER_USE_START_AND_END_DATE_AND_TIME = "INSERT INTO " + PARAMETER_TABLE + " (" + PARAMETER_NAME + ", " + PARAMETER_VALUE + ") Values ('PARAMETER_USE_START_AND_END_DATE_AND_TIME', '0')";
    public static final String INSERT_PARAMETER_USE_START_AND_END_PLACE = "INSERT INTO " + PARAMETER_TABLE + " (" + PARAMETER_NAME + ", " + PARAMETER_VALUE + ") Values ('PARAMETER_USE_START_AND_END_PLACE', '1')";
    public static final String INSERT_PARAMETER_USE_FREQUENT_PLACES_AND_GPS = "INSERT INTO " + PARAMETER_TABLE + " (" + PARAMETER_NAME + ", " + PARAMETER_VALUE + ") Values ('PARAMETER_USE_FREQUENT_PLACES_AND_GPS', '1')";
    public static final String INSERT_PARAMETER_USE_START_AND_END_TACHOMETER = "INSERT INTO " + PARAMETER_TABLE + " (" + PARAMETER_NAME + ", " + PARAMETER_VALUE + ") Values ('PARAMETER_USE_START_AND_END_TACHOMETER', '0')";
    public static final String INSERT_PARAMETER_SHOW_NOTE = "INSERT INTO " + PARAMETER_TABLE + " (" + PARAMETER_NAME + ", " + PARAMETER_VALUE + ") Values ('PARAMETER_SHOW_NOTE', '1')";
    public static final String INSERT_PARAMETER_USE_TYPES = "INSERT INTO " + PARAMETER_TABLE + " (" + PARAMETER_NAME + ", " + PARAMETER_VALUE + ") Values ('PARAMETER_USE_TYPES', '0')";
    public static final String INSERT_PARAMETER_SHOW_CAR_GROUP_IN_WIDGET = "INSERT INTO " + PARAMETER_TABLE + " (" + PARAMETER_NAME + ", " + PARAMETER_VALUE + ") Values ('PARAMETER_SHOW_CAR_GROUP_IN_WIDGET', '0')";
    public static final String INSERT_PARAMETER_SHOW_USER_ID = "INSERT INTO " + PARAMETER_TABLE + " (" + PARAMETER_NAME + ", " + PARAMETER_VALUE + ") Values ('PARAMETER_SHOW_USER_ID', '0')";
    public static final String INSERT_PARAMETER_SHOW_DARK_THEME = "INSERT INTO " + PARAMETER_TABLE + " (" + PARAMETER_NAME + ", " + PARAMETER_VALUE + ") Values ('PARAMETER_SHOW_DARK_THEME', '0')";
    /**
     * Seeded as 'system', the same fallback loadPreferences uses for "set_language".
     */
    public static final String INSERT_PARAMETER_SET_LOCALE = "INSERT INTO " + PARAMETER_TABLE + " (" + PARAMETER_NAME + ", " + PARAMETER_VALUE + ") Values ('PARAMETER_SET_LOCALE', 'system')";
    /**
     * Seeded as '8'. FUEL_VOLUME for bulk rows is also set to '8' in step 10.
     */
    public static final String INSERT_PARAMETER_VOLUME_SCALE = "INSERT INTO " + PARAMETER_TABLE + " (" + PARAMETER_NAME + ", " + PARAMETER_VALUE + ") Values ('PARAMETER_VOLUME_SCALE', '8')";
    public static final String INSERT_PARAMETER_USE_FIXED_TOTAL_PRICE = "INSERT INTO " + PARAMETER_TABLE + " (" + PARAMETER_NAME + ", " + PARAMETER_VALUE + ") Values ('PARAMETER_USE_FIXED_TOTAL_PRICE', '0')";
    /**
     * PARAMETER_EXPORT_HEADER and all six PARAMETER_URI_* rows start as empty text rather than
     * NULL.
     */
    public static final String INSERT_PARAMETER_EXPORT_HEADER = "INSERT INTO " + PARAMETER_TABLE + " (" + PARAMETER_NAME + ", " + PARAMETER_VALUE + ") Values ('PARAMETER_EXPORT_HEADER', '')";
    public static final String INSERT_PARAMETER_GET_ADDRESS_FROM_GPS = "INSERT INTO " + PARAMETER_TABLE + " (" + PARAMETER_NAME + ", " + PARAMETER_VALUE + ") Values ('PARAMETER_GET_ADDRESS_FROM_GPS', '0')";
    public static final String INSERT_PARAMETER_EXPORT_TRIPS = "INSERT INTO " + PARAMETER_TABLE + " (" + PARAMETER_NAME + ", " + PARAMETER_VALUE + ") Values ('PARAMETER_EXPORT_TRIPS', '1')";
    public static final String INSERT_PARAMETER_EXPORT_FUELS = "INSERT INTO " + PARAMETER_TABLE + " (" + PARAMETER_NAME + ", " + PARAMETER_VALUE + ") Values ('PARAMETER_EXPORT_FUELS', '1')";
    public static final String INSERT_PARAMETER_EXPORT_SERVICES = "INSERT INTO " + PARAMETER_TABLE + " (" + PARAMETER_NAME + ", " + PARAMETER_VALUE + ") Values ('PARAMETER_EXPORT_SERVICES', '1')";
    public static final String INSERT_PARAMETER_SHOW_CONSUMPTION = "INSERT INTO " + PARAMETER_TABLE + " (" + PARAMETER_NAME + ", " + PARAMETER_VALUE + ") Values ('PARAMETER_SHOW_CONSUMPTION', '1')";

    /**
     * Added together with the RECORD_TRAVEL_THROUGH column in both onCreate and step 15.
     */
    public static final String INSERT_PARAMETER_SHOW_THROUGH = "INSERT INTO " + PARAMETER_TABLE + " (" + PARAMETER_NAME + ", " + PARAMETER_VALUE + ") Values ('PARAMETER_SHOW_THROUGH', '0')";

    /**
     * These two parameters are inserted alongside the fuel and service place/GPS columns in step
     * 15 and in onCreate.
     */
    public static final String INSERT_PARAMETER_USE_FUEL_SERVICE_PLACES_AND_GPS = "INSERT INTO " + PARAMETER_TABLE + " (" + PARAMETER_NAME + ", " + PARAMETER_VALUE + ") Values ('PARAMETER_USE_FUEL_SERVICE_PLACES_AND_GPS', '0')";
    public static final String INSERT_PARAMETER_GET_FUEL_SERVICE_ADDRESS_FROM_GPS = "INSERT INTO " + PARAMETER_TABLE + " (" + PARAMETER_NAME + ", " + PARAMETER_VALUE + ") Values ('PARAMETER_GET_FUEL_SERVICE_ADDRESS_FROM_GPS', '0')";

    /**
     * The six URI parameters are the only change made by step 16. onCreate inserts them last.
     */
    public static final String INSERT_PARAMETER_URI_BACKUP = "INSERT INTO " + PARAMETER_TABLE + " (" + PARAMETER_NAME + ", " + PARAMETER_VALUE + ") Values ('PARAMETER_URI_BACKUP', '')";

    public static final String INSERT_PARAMETER_URI_EXPORT_EXCEL = "INSERT INTO " + PARAMETER_TABLE + " (" + PARAMETER_NAME + ", " + PARAMETER_VALUE + ") Values ('PARAMETER_URI_EXPORT_EXCEL', '')";

    public static final String INSERT_PARAMETER_URI_EXPORT_CSV = "INSERT INTO " + PARAMETER_TABLE + " (" + PARAMETER_NAME + ", " + PARAMETER_VALUE + ") Values ('PARAMETER_URI_EXPORT_CSV', '')";

    public static final String INSERT_PARAMETER_URI_EXPORT_PDF = "INSERT INTO " + PARAMETER_TABLE + " (" + PARAMETER_NAME + ", " + PARAMETER_VALUE + ") Values ('PARAMETER_URI_EXPORT_PDF', '')";

    public static final String INSERT_PARAMETER_URI_EXPORT_XML = "INSERT INTO " + PARAMETER_TABLE + " (" + PARAMETER_NAME + ", " + PARAMETER_VALUE + ") Values ('PARAMETER_URI_EXPORT_XML', '')";

    public static final String INSERT_PARAMETER_URI_EXPORT_PNG = "INSERT INTO " + PARAMETER_TABLE + " (" + PARAMETER_NAME + ", " + PARAMETER_VALUE + ") Values ('PARAMETER_URI_EXPORT_PNG', '')";
    //endregion

    //region Other database declarations
    private static DatabaseHelper mInstance;

    /**
     * Process-wide static copies of stored preferences, overwritten each time loadPreferences
     * runs, that is, each time a DatabaseHelper is constructed. The version 7 and version 13
     * upgrade steps copy them into the database.
     */
    public static String setQuantity;
    public static String setNumber;
    public static String setDistance;
    public static String setPrice;
    public static String setQuantityPrice;
    /**
     * The boolean settings correspond to parameter rows. In step 13, true becomes '1' and false
     * becomes '0'.
     */
    public static boolean settingsCheckBackup;
    public static boolean settingsCheckDrive;
    public static String settingsCheckBackupTime;
    public static String settingsCheckDriveTime;
    public static boolean settingsRecordTime;
    public static boolean settingsUseStartAndEndDateAndTime;
    public static boolean settingsUseStartAndEndPlace;
    public static boolean settingsUseFrequentPlacesAndGPS;
    public static boolean settingsShowNote;
    public static boolean settingsUseTypes;
    public static boolean settingsUseStartAndEndTachometer;
    public static boolean settingsShowCarGroupInWidget;
    public static boolean settingsShowUserId;
    /**
     * Stored as an int. Step 13 concatenates it into the UPDATE text, so the value 2 is written as
     * '2'.
     */
    public static int settingsShowDarkTheme;
    public static String settingsSetLocale;

    /**
     * Resource string arrays read once in the constructor. mUnits must hold at least five items,
     * mLocation at least one and mType at least two, because onCreate and onUpgrade index up to
     * those positions.
     */
    private final String[] mUnits;
    private final String[] mLocation;
    private final String[] mType;

    /**
     * Reads each setting from the "MyPrefsFile" preferences into the static fields. When a key is
     * absent, the text labels fall back to localized resource strings and the flags fall back to
     * fixed defaults. The constructor calls this before the database is opened, so the static
     * fields are already set when onUpgrade reads them.
     */
    public void loadPreferences(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                "MyPrefsFile", Context.MODE_MULTI_PROCESS);
        // The five unit labels are written into the seeded location row during the version 7 step,
        // replacing the defaults taken from mUnits.
        setQuantity = prefs.getString("quantity_unit", context.getString(R.string.label_quantity));
        setNumber = prefs.getString("number_unit", context.getString(R.string.label_consumption));
        setDistance = prefs.getString("distance_unit", context.getString(R.string.label_distance));
        setPrice = prefs.getString("price_unit", context.getString(R.string.label_price));
        setQuantityPrice = prefs.getString("quantity_price_unit", context.getString(R.string.label_price_for));
        // The backup flags and times are copied into PARAMETER_TABLE by the version 13 step.
        settingsCheckBackup = prefs.getBoolean("check_backup", false);
        settingsCheckDrive = prefs.getBoolean("check_drive", false);
        settingsCheckBackupTime = prefs.getString("check_backup_time", "");
        settingsCheckDriveTime = prefs.getString("check_backup_drive_time", "");
        settingsRecordTime = prefs.getBoolean("time_checked", false);
        settingsUseStartAndEndDateAndTime = prefs.getBoolean("time_from_checked", false);
        // Unlike most flags here, these three default to true. Their seed INSERTs use '1' to
        // match.
        settingsUseStartAndEndPlace = prefs.getBoolean("from_to_checked", true);
        settingsUseFrequentPlacesAndGPS = prefs.getBoolean("favorite_places_checked", true);
        settingsUseStartAndEndTachometer = prefs.getBoolean("tachometer_checked", false);
        settingsShowNote = prefs.getBoolean("note_checked", true);
        settingsUseTypes = prefs.getBoolean("type_checked", false);
        settingsShowCarGroupInWidget = prefs.getBoolean("widget_group_checked", false);
        settingsShowUserId = prefs.getBoolean("user_id_checked", false);
        // Read with getInt, so the stored value must be an int under "style_chosen". A value
        // stored under that key with another type would make getInt throw ClassCastException.
        settingsShowDarkTheme = prefs.getInt("style_chosen", 0);
        settingsSetLocale = prefs.getString("set_language", "system");
    }

    /**
     * Registers DB_NAME at DB_VERSION with the default cursor factory (null), then loads the
     * resource arrays and preferences that the create and upgrade callbacks need. Opening the
     * database is left to the first getReadableDatabase or getWritableDatabase call.
     */
    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        // Read eagerly, because onCreate and onUpgrade receive only the SQLiteDatabase and use
        // these fields instead of a Context.
        mUnits = context.getResources().getStringArray(R.array.cars_units);
        mLocation = context.getResources().getStringArray(R.array.location);
        mType = context.getResources().getStringArray(R.array.type);

        // Must run in the constructor so that the static settings are current before a later open
        // triggers onUpgrade.
        loadPreferences(context);
    }
    //endregion

    //region Database Helper
    @Override
    public void onCreate(SQLiteDatabase db) {
        // CREATE TABLES
        db.execSQL(CREATE_TABLE);
        // onCreate makes the four base tables first, then replays every later schema step in the
        // order the upgrade blocks introduce it. The ALTER statements need their tables to exist,
        // and the location and type tables are created just before their seed rows are inserted.
        db.execSQL(CREATE_TABLE_CARS);
        db.execSQL(CREATE_TABLE_FUELS);
        db.execSQL(CREATE_TABLE_SERVICES);

        // FIX TABLES (ALTER)
        db.execSQL(DATABASE_ALTER_RECORDS_1);
        // Columns from upgrade steps 2 to 5, applied to the freshly created tables. This is why
        // the base CREATE scripts leave them out.
        db.execSQL(DATABASE_ALTER_RECORDS_2);
        db.execSQL(DATABASE_ALTER_RECORDS_3);
        db.execSQL(DATABASE_ALTER_RECORDS_4);
        db.execSQL(DATABASE_ALTER_CARS_1);
        db.execSQL(DATABASE_ALTER_CARS_2);
        db.execSQL(DATABASE_ALTER_CARS_3);
        db.execSQL(DATABASE_ALTER_FUELS_1);
        db.execSQL(DATABASE_ALTER_FUELS_2);
        db.execSQL(DATABASE_ALTER_FUELS_3);
        db.execSQL(DATABASE_ALTER_FUELS_4);
        db.execSQL(DATABASE_ALTER_SERVICES_1);

        // On a new install the one seeded location row has LOCATION_USER_ID 1. This is the value
        // that the version 7 step writes into the location column of existing records, cars, fuels
        // and services.
        db.execSQL(CREATE_TABLE_LOCATIONS);
        // Positions 1 to 10 follow the column order in INSERT_LOCATION. mUnits must hold at least
        // five items and mLocation at least one, or this throws ArrayIndexOutOfBoundsException and
        // onCreate fails. The empty note goes into a NUMBER column and stays the text '', because
        // SQLite cannot convert it to a number.
        SQLiteStatement locationStatement = db.compileStatement(INSERT_LOCATION);
        locationStatement.bindString(1, "1");
        locationStatement.bindString(2, "1");
        locationStatement.bindString(3, mLocation[0]);
        locationStatement.bindString(4, "");
        locationStatement.bindString(5, "1");
        locationStatement.bindString(6, mUnits[0]);
        locationStatement.bindString(7, mUnits[1]);
        locationStatement.bindString(8, mUnits[2]);
        locationStatement.bindString(9, mUnits[3]);
        locationStatement.bindString(10, mUnits[4]);
        locationStatement.executeInsert();
        locationStatement.close();

        // Columns from steps 7 to 10. The location columns of the records, cars, fuel and service
        // tables are added only after the location table exists and has been seeded.
        db.execSQL(DATABASE_ALTER_RECORDS_5);
        db.execSQL(DATABASE_ALTER_CARS_4);
        db.execSQL(DATABASE_ALTER_FUELS_5);
        db.execSQL(DATABASE_ALTER_SERVICES_2);
        db.execSQL(DATABASE_ALTER_CARS_5);
        db.execSQL(DATABASE_ALTER_RECORDS_6);
        db.execSQL(DATABASE_ALTER_RECORDS_7);
        db.execSQL(DATABASE_ALTER_RECORDS_8);
        db.execSQL(DATABASE_ALTER_RECORDS_9);
        db.execSQL(DATABASE_ALTER_RECORDS_10);
        db.execSQL(DATABASE_ALTER_RECORDS_11);
        db.execSQL(DATABASE_ALTER_RECORDS_12);
        db.execSQL(DATABASE_ALTER_RECORDS_13);
        db.execSQL(DATABASE_ALTER_CARS_6);
        db.execSQL(DATABASE_ALTER_FUELS_6);

        // Seeds two types with TYPE_USER_ID and TYPE_ORDER 1 and 2, named from mType[0] and
        // mType[1].
        db.execSQL(CREATE_TABLE_TYPES);
        // One compiled statement is reused for both rows. Every position is rebound before each
        // executeInsert, so the second insert keeps no value from the first.
        SQLiteStatement typeStatement = db.compileStatement(INSERT_TYPE);
        typeStatement.bindString(1, "1");
        typeStatement.bindString(2, "1");
        typeStatement.bindString(3, mType[0]);
        typeStatement.executeInsert();
        // Rebinding positions 1 to 3 replaces the first row's bindings. Example: the second insert
        // writes uid 2, order 2 and name mType[1].
        typeStatement.bindString(1, "2");
        typeStatement.bindString(2, "2");
        typeStatement.bindString(3, mType[1]);
        typeStatement.executeInsert();
        typeStatement.close();

        // The image-colour column is added before the UPDATE that sets it to '' on every car row,
        // so no existing row keeps NULL there.
        db.execSQL(DATABASE_ALTER_CARS_7);
        // Sets an empty string instead of leaving NULL, the same as the version 12 step.
        db.execSQL("UPDATE " + CAR_TABLE + " SET " + CAR_IMAGE_COLOR + " = ''");

        // Rewrites the old 'color00' to 'color10' tokens to '#RRGGBB' strings, the same mapping as
        // the version 12 step. Example: a car with 'color03' ends with '#64B5F6'.
        db.execSQL("UPDATE " + CAR_TABLE + " SET " + CAR_COLOR + " = '#000000' WHERE " + CAR_COLOR + " = 'color00'");
        db.execSQL("UPDATE " + CAR_TABLE + " SET " + CAR_COLOR + " = '#FF9800' WHERE " + CAR_COLOR + " = 'color01'");
        db.execSQL("UPDATE " + CAR_TABLE + " SET " + CAR_COLOR + " = '#E57373' WHERE " + CAR_COLOR + " = 'color02'");
        db.execSQL("UPDATE " + CAR_TABLE + " SET " + CAR_COLOR + " = '#64B5F6' WHERE " + CAR_COLOR + " = 'color03'");
        db.execSQL("UPDATE " + CAR_TABLE + " SET " + CAR_COLOR + " = '#66BB6A' WHERE " + CAR_COLOR + " = 'color04'");
        db.execSQL("UPDATE " + CAR_TABLE + " SET " + CAR_COLOR + " = '#80CBC4' WHERE " + CAR_COLOR + " = 'color05'");
        db.execSQL("UPDATE " + CAR_TABLE + " SET " + CAR_COLOR + " = '#CE93D8' WHERE " + CAR_COLOR + " = 'color06'");
        db.execSQL("UPDATE " + CAR_TABLE + " SET " + CAR_COLOR + " = '#F48FB1' WHERE " + CAR_COLOR + " = 'color07'");
        db.execSQL("UPDATE " + CAR_TABLE + " SET " + CAR_COLOR + " = '#9FA8DA' WHERE " + CAR_COLOR + " = 'color08'");
        db.execSQL("UPDATE " + CAR_TABLE + " SET " + CAR_COLOR + " = '#A1887F' WHERE " + CAR_COLOR + " = 'color09'");
        db.execSQL("UPDATE " + CAR_TABLE + " SET " + CAR_COLOR + " = '#9E9E9E' WHERE " + CAR_COLOR + " = 'color10'");

        // Both type colour columns are added, then filled on the two rows seeded above. Every type
        // gets background '#28FF9800' and text colour '#F57C00'.
        db.execSQL(DATABASE_ALTER_TYPES_1);
        db.execSQL(DATABASE_ALTER_TYPES_2);
        db.execSQL("UPDATE " + TYPE_TABLE + " SET " + TYPE_BG_COLOR + " = '#28FF9800'");
        db.execSQL("UPDATE " + TYPE_TABLE + " SET " + TYPE_TEXT_COLOR + " = '#F57C00'");

        // The parameter table and its fifteen default rows, the same set that the version 13 step
        // inserts before it applies stored preferences.
        db.execSQL(CREATE_TABLE_PARAMETERS);
        db.execSQL(INSERT_PARAMETER_CHECK_LOCAL_AUTO_BACKUP);
        db.execSQL(INSERT_PARAMETER_CHECK_DRIVE_AUTO_BACKUP);
        db.execSQL(INSERT_PARAMETER_LOCAL_BACKUP_TIME);
        db.execSQL(INSERT_PARAMETER_DRIVE_BACKUP_TIME);
        db.execSQL(INSERT_PARAMETER_RECORD_TIME);
        db.execSQL(INSERT_PARAMETER_USE_START_AND_END_DATE_AND_TIME);
        db.execSQL(INSERT_PARAMETER_USE_START_AND_END_PLACE);
        db.execSQL(INSERT_PARAMETER_USE_FREQUENT_PLACES_AND_GPS);
        db.execSQL(INSERT_PARAMETER_USE_START_AND_END_TACHOMETER);
        db.execSQL(INSERT_PARAMETER_SHOW_NOTE);
        db.execSQL(INSERT_PARAMETER_USE_TYPES);
        db.execSQL(INSERT_PARAMETER_SHOW_CAR_GROUP_IN_WIDGET);
        db.execSQL(INSERT_PARAMETER_SHOW_USER_ID);
        db.execSQL(INSERT_PARAMETER_SHOW_DARK_THEME);
        db.execSQL(INSERT_PARAMETER_SET_LOCALE);

        // Replaces the 'IMAGE00' to 'IMAGE20' tokens with numeric strings, the same mapping as the
        // version 14 step. Example: 'IMAGE01', the default written in step 7, becomes '391'.
        db.execSQL("UPDATE " + CAR_TABLE + " SET " + CAR_IMAGE + " = '957' WHERE " + CAR_IMAGE + " = 'IMAGE00'");
        db.execSQL("UPDATE " + CAR_TABLE + " SET " + CAR_IMAGE + " = '391' WHERE " + CAR_IMAGE + " = 'IMAGE01'");
        db.execSQL("UPDATE " + CAR_TABLE + " SET " + CAR_IMAGE + " = '393' WHERE " + CAR_IMAGE + " = 'IMAGE02'");
        db.execSQL("UPDATE " + CAR_TABLE + " SET " + CAR_IMAGE + " = '395' WHERE " + CAR_IMAGE + " = 'IMAGE03'");
        db.execSQL("UPDATE " + CAR_TABLE + " SET " + CAR_IMAGE + " = '400' WHERE " + CAR_IMAGE + " = 'IMAGE04'");
        db.execSQL("UPDATE " + CAR_TABLE + " SET " + CAR_IMAGE + " = '381' WHERE " + CAR_IMAGE + " = 'IMAGE05'");
        db.execSQL("UPDATE " + CAR_TABLE + " SET " + CAR_IMAGE + " = '373' WHERE " + CAR_IMAGE + " = 'IMAGE06'");
        db.execSQL("UPDATE " + CAR_TABLE + " SET " + CAR_IMAGE + " = '372' WHERE " + CAR_IMAGE + " = 'IMAGE07'");
        db.execSQL("UPDATE " + CAR_TABLE + " SET " + CAR_IMAGE + " = '374' WHERE " + CAR_IMAGE + " = 'IMAGE08'");
        db.execSQL("UPDATE " + CAR_TABLE + " SET " + CAR_IMAGE + " = '375' WHERE " + CAR_IMAGE + " = 'IMAGE09'");
        db.execSQL("UPDATE " + CAR_TABLE + " SET " + CAR_IMAGE + " = '161' WHERE " + CAR_IMAGE + " = 'IMAGE10'");
        db.execSQL("UPDATE " + CAR_TABLE + " SET " + CAR_IMAGE + " = '8' WHERE " + CAR_IMAGE + " = 'IMAGE11'");
        db.execSQL("UPDATE " + CAR_TABLE + " SET " + CAR_IMAGE + " = '10' WHERE " + CAR_IMAGE + " = 'IMAGE12'");
        db.execSQL("UPDATE " + CAR_TABLE + " SET " + CAR_IMAGE + " = '1034' WHERE " + CAR_IMAGE + " = 'IMAGE13'");
        db.execSQL("UPDATE " + CAR_TABLE + " SET " + CAR_IMAGE + " = '13' WHERE " + CAR_IMAGE + " = 'IMAGE14'");
        db.execSQL("UPDATE " + CAR_TABLE + " SET " + CAR_IMAGE + " = '1036' WHERE " + CAR_IMAGE + " = 'IMAGE15'");
        db.execSQL("UPDATE " + CAR_TABLE + " SET " + CAR_IMAGE + " = '398' WHERE " + CAR_IMAGE + " = 'IMAGE16'");
        db.execSQL("UPDATE " + CAR_TABLE + " SET " + CAR_IMAGE + " = '522' WHERE " + CAR_IMAGE + " = 'IMAGE17'");
        db.execSQL("UPDATE " + CAR_TABLE + " SET " + CAR_IMAGE + " = '41' WHERE " + CAR_IMAGE + " = 'IMAGE18'");
        db.execSQL("UPDATE " + CAR_TABLE + " SET " + CAR_IMAGE + " = '376' WHERE " + CAR_IMAGE + " = 'IMAGE19'");
        db.execSQL("UPDATE " + CAR_TABLE + " SET " + CAR_IMAGE + " = '363' WHERE " + CAR_IMAGE + " = 'IMAGE20'");

        // The eight parameters introduced in step 14, inserted here with the same defaults.
        db.execSQL(INSERT_PARAMETER_USE_FIXED_TOTAL_PRICE);
        db.execSQL(INSERT_PARAMETER_VOLUME_SCALE);
        db.execSQL(INSERT_PARAMETER_EXPORT_HEADER);
        db.execSQL(INSERT_PARAMETER_GET_ADDRESS_FROM_GPS);
        db.execSQL(INSERT_PARAMETER_EXPORT_TRIPS);
        db.execSQL(INSERT_PARAMETER_EXPORT_FUELS);
        db.execSQL(INSERT_PARAMETER_EXPORT_SERVICES);
        db.execSQL(INSERT_PARAMETER_SHOW_CONSUMPTION);

        // Hidden flags from step 15. Each column is added and then set to '0' on every row, so the
        // seeded type and location rows start as '0'.
        db.execSQL(DATABASE_ALTER_CARS_8);
        db.execSQL("UPDATE " + CAR_TABLE + " SET " + CAR_HIDDEN + " = '0'");
        db.execSQL(DATABASE_ALTER_TYPES_3);
        db.execSQL("UPDATE " + TYPE_TABLE + " SET " + TYPE_HIDDEN + " = '0'");
        db.execSQL(DATABASE_ALTER_LOCATIONS_1);
        db.execSQL("UPDATE " + LOCATION_TABLE + " SET " + LOCATION_HIDDEN + " = '0'");

        // The remaining step 15 changes: the through column on records, its SHOW_THROUGH
        // parameter, and the fuel/service place parameters.
        db.execSQL(DATABASE_ALTER_RECORDS_14);
        db.execSQL(INSERT_PARAMETER_SHOW_THROUGH);

        db.execSQL(INSERT_PARAMETER_USE_FUEL_SERVICE_PLACES_AND_GPS);
        db.execSQL(INSERT_PARAMETER_GET_FUEL_SERVICE_ADDRESS_FROM_GPS);

        // Place text and GPS columns for fuel entries, then for services, matching step 15. Rows
        // created afterwards get NULL here unless the insert supplies a value.
        db.execSQL(DATABASE_ALTER_FUELS_7);
        db.execSQL(DATABASE_ALTER_FUELS_8);
        db.execSQL(DATABASE_ALTER_FUELS_9);

        db.execSQL(DATABASE_ALTER_SERVICES_3);
        db.execSQL(DATABASE_ALTER_SERVICES_4);
        db.execSQL(DATABASE_ALTER_SERVICES_5);

        // The URI parameters from step 16 complete the replay, so the new database now matches one
        // upgraded to DB_VERSION.
        db.execSQL(INSERT_PARAMETER_URI_BACKUP);

        db.execSQL(INSERT_PARAMETER_URI_EXPORT_EXCEL);
        db.execSQL(INSERT_PARAMETER_URI_EXPORT_CSV);
        db.execSQL(INSERT_PARAMETER_URI_EXPORT_PDF);
        db.execSQL(INSERT_PARAMETER_URI_EXPORT_XML);
        db.execSQL(INSERT_PARAMETER_URI_EXPORT_PNG);
    }

    /**
     * Applies each schema step whose number is greater than oldversion, in ascending order. The
     * blocks are separate ifs, not else-ifs, so a database at version 1 runs all fifteen blocks
     * from 2 to 16, and one at 12 runs only 13, 14, 15 and 16. SQLiteOpenHelper wraps this call in
     * a transaction and records DB_VERSION when it returns normally, so an exception in any block
     * rolls back every block run in this call.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldversion, int newversion) {
        // Step 2: car colour column, services table, and the conversion of the 'car01' to 'car05'
        // identifiers into '1' to '5' in the records, cars and fuel tables.
        if (oldversion < 2) {
            // Each block sets the stored version to its own number. The transaction opened by
            // SQLiteOpenHelper still covers all of these writes.
            db.setVersion(2);

            // Add collumn for CAR COLOR
            db.execSQL(DATABASE_ALTER_CARS_1);

            // Add table for SERVICES
            db.execSQL(CREATE_TABLE_SERVICES);

            // Convert old car identifiers to numbers
            db.execSQL("UPDATE " + RECORD_TABLE + " SET " + RECORD_USER_ID + " = '1' WHERE " + RECORD_USER_ID + " = 'car01'");
            // Only the five identifiers 'car01' to 'car05' are converted. Any other value in the
            // record's car column is left unchanged.
            db.execSQL("UPDATE " + RECORD_TABLE + " SET " + RECORD_USER_ID + " = '2' WHERE " + RECORD_USER_ID + " = 'car02'");
            db.execSQL("UPDATE " + RECORD_TABLE + " SET " + RECORD_USER_ID + " = '3' WHERE " + RECORD_USER_ID + " = 'car03'");
            db.execSQL("UPDATE " + RECORD_TABLE + " SET " + RECORD_USER_ID + " = '4' WHERE " + RECORD_USER_ID + " = 'car04'");
            db.execSQL("UPDATE " + RECORD_TABLE + " SET " + RECORD_USER_ID + " = '5' WHERE " + RECORD_USER_ID + " = 'car05'");
            // Each car gets its numeric identifier and a colour token of the same number. Example:
            // 'car03' becomes '3' with 'color03', which step 12 later turns into '#64B5F6'.
            db.execSQL("UPDATE " + CAR_TABLE + " SET " + CAR_USER_ID + " = '1', " + CAR_COLOR + " = 'color01' WHERE " + CAR_USER_ID + " = 'car01'");
            db.execSQL("UPDATE " + CAR_TABLE + " SET " + CAR_USER_ID + " = '2', " + CAR_COLOR + " = 'color02' WHERE " + CAR_USER_ID + " = 'car02'");
            db.execSQL("UPDATE " + CAR_TABLE + " SET " + CAR_USER_ID + " = '3', " + CAR_COLOR + " = 'color03' WHERE " + CAR_USER_ID + " = 'car03'");
            db.execSQL("UPDATE " + CAR_TABLE + " SET " + CAR_USER_ID + " = '4', " + CAR_COLOR + " = 'color04' WHERE " + CAR_USER_ID + " = 'car04'");
            db.execSQL("UPDATE " + CAR_TABLE + " SET " + CAR_USER_ID + " = '5', " + CAR_COLOR + " = 'color05' WHERE " + CAR_USER_ID + " = 'car05'");
            // FUEL_USER_ID is compared with the same 'carNN' strings, so the fuel rows end with
            // the same '1' to '5' values as their cars.
            db.execSQL("UPDATE " + FUEL_TABLE + " SET " + FUEL_USER_ID + " = '1' WHERE " + FUEL_USER_ID + " = 'car01'");
            db.execSQL("UPDATE " + FUEL_TABLE + " SET " + FUEL_USER_ID + " = '2' WHERE " + FUEL_USER_ID + " = 'car02'");
            db.execSQL("UPDATE " + FUEL_TABLE + " SET " + FUEL_USER_ID + " = '3' WHERE " + FUEL_USER_ID + " = 'car03'");
            db.execSQL("UPDATE " + FUEL_TABLE + " SET " + FUEL_USER_ID + " = '4' WHERE " + FUEL_USER_ID + " = 'car04'");
            db.execSQL("UPDATE " + FUEL_TABLE + " SET " + FUEL_USER_ID + " = '5' WHERE " + FUEL_USER_ID + " = 'car05'");
        }
        if (oldversion < 3) {
            db.setVersion(3);

            // Add collumn for CAR ORDER
            db.execSQL(DATABASE_ALTER_CARS_2);
        }
        // Step 4 adds the service tachometer column, three fuel columns and four record columns.
        // It then gives a type to records whose car value is not '0'.
        if (oldversion < 4) {
            db.setVersion(4);

            // Add collumn for SERVICE TACHOMETER
            db.execSQL(DATABASE_ALTER_SERVICES_1);

            // Add collumn for FUEL BULK
            db.execSQL(DATABASE_ALTER_FUELS_1);

            // Add collumn for FUEL TYPE
            db.execSQL(DATABASE_ALTER_FUELS_2);

            // Add collumn for FUEL TIME
            db.execSQL(DATABASE_ALTER_FUELS_3);

            // Add collumn for TRAVEL FROM
            db.execSQL(DATABASE_ALTER_RECORDS_1);

            // Add collumn for TRAVEL TO
            db.execSQL(DATABASE_ALTER_RECORDS_2);

            // Add collumn for RECORD TIME
            db.execSQL(DATABASE_ALTER_RECORDS_3);

            // Add collumn for RECORD TYPE
            db.execSQL(DATABASE_ALTER_RECORDS_4);
            // Rows whose car column is NULL do not match, because NULL != '0' evaluates to NULL.
            // Those rows, and the ones with car '0', keep a NULL type until step 6 or step 11
            // fills it.
            db.execSQL("UPDATE " + RECORD_TABLE + " SET " + RECORD_TYPE + " = '1' WHERE " + RECORD_USER_ID +" != '0'");
        }
        if (oldversion < 5) {
            db.setVersion(5);

            // Add collumn for FUEL FUEL TACHOMETER
            db.execSQL(DATABASE_ALTER_FUELS_4);
        }
        // Step 6 sets type '1' on every record still NULL after step 4.
        if (oldversion < 6) {
            db.setVersion(6);

            // Update records
            db.execSQL("UPDATE " + RECORD_TABLE + " SET " + RECORD_TYPE + " = '1' WHERE " + RECORD_TYPE + " IS NULL");
        }
        // Step 7 adds car images and the locations table. It then points every existing record,
        // car, fuel entry and service at location 1.
        if (oldversion < 7) {
            db.setVersion(7);

            // Add collumn for CAR IMAGE
            db.execSQL(DATABASE_ALTER_CARS_3);

            // Gives existing cars the 'IMAGE01' token. Step 14 maps it to '391'.
            db.execSQL("UPDATE " + CAR_TABLE + " SET " + CAR_IMAGE + " = 'IMAGE01' WHERE " + CAR_IMAGE + " IS NULL");

            // Add table for LOCATION
            db.execSQL(CREATE_TABLE_LOCATIONS);
            // Same seed row as onCreate: location uid 1 and order 1, named from mLocation[0], with
            // units taken from mUnits. The UPDATE below overwrites those units.
            SQLiteStatement locationStatement = db.compileStatement(INSERT_LOCATION);
            locationStatement.bindString(1, "1");
            locationStatement.bindString(2, "1");
            locationStatement.bindString(3, mLocation[0]);
            locationStatement.bindString(4, "");
            locationStatement.bindString(5, "1");
            locationStatement.bindString(6, mUnits[0]);
            locationStatement.bindString(7, mUnits[1]);
            locationStatement.bindString(8, mUnits[2]);
            locationStatement.bindString(9, mUnits[3]);
            locationStatement.bindString(10, mUnits[4]);
            locationStatement.executeInsert();
            locationStatement.close();
            // Replaces the resource unit labels with the five labels loaded by loadPreferences,
            // bound as arguments in column order. If a preference was never saved, its resource
            // fallback is written, which may differ from the mUnits default inserted just above.
            db.execSQL("UPDATE " + LOCATION_TABLE + " SET " + LOCATION_UNITS_QUANTITY + " = ?, " + LOCATION_UNITS_PARAMETER + " = ?, " + LOCATION_UNITS_DISTANCE + " = ?, " + LOCATION_UNITS_PRICE_CURRENCY + " = ?, " + LOCATION_UNITS_PRICE_QUANTITY + " = ? WHERE " + LOCATION_USER_ID +" = '1'",
                    new Object[]{setQuantity, setNumber, setDistance, setPrice, setQuantityPrice});

            // Add collumn for RECORD LOCATION
            db.execSQL(DATABASE_ALTER_RECORDS_5);
            // Each new location column gets '1' on existing rows, linking them to the row seeded
            // above.
            db.execSQL("UPDATE " + RECORD_TABLE + " SET " + RECORD_LOCATION + " = '1' WHERE " + RECORD_LOCATION + " IS NULL");

            // Add collumn for CAR LOCATION
            db.execSQL(DATABASE_ALTER_CARS_4);
            db.execSQL("UPDATE " + CAR_TABLE + " SET " + CAR_LOCATION + " = '1' WHERE " + CAR_LOCATION + " IS NULL");

            // Add collumn for FUEL LOCATION
            db.execSQL(DATABASE_ALTER_FUELS_5);
            db.execSQL("UPDATE " + FUEL_TABLE + " SET " + FUEL_LOCATION + " = '1' WHERE " + FUEL_LOCATION + " IS NULL");

            // Add collumn for SERVICE LOCATION
            db.execSQL(DATABASE_ALTER_SERVICES_2);
            db.execSQL("UPDATE " + SERVICE_TABLE + " SET " + SERVICE_LOCATION + " = '1' WHERE " + SERVICE_LOCATION + " IS NULL");
        }
        if (oldversion < 8) {
            db.setVersion(8);

            // Add collumn for CAR_TRAVELED_FIRST
            db.execSQL(DATABASE_ALTER_CARS_5);

            // Add collumn for RECORD_TACHOMETER_FIRST
            db.execSQL(DATABASE_ALTER_RECORDS_6);

            // Add collumn for RECORD_TACHOMETER_SECOND
            db.execSQL(DATABASE_ALTER_RECORDS_7);

            // SET DEFAULT VALUES FOR RECORD_TACHOMETER_FIRST AND SECOND
            db.execSQL("UPDATE " + RECORD_TABLE + " SET " + RECORD_TACHOMETER_FIRST + " = '' WHERE " + RECORD_TACHOMETER_FIRST + " IS NULL");
            // The two tachometer columns are NUMBER. The empty string cannot be read as a number,
            // so it is stored as text '' rather than NULL.
            db.execSQL("UPDATE " + RECORD_TABLE + " SET " + RECORD_TACHOMETER_SECOND + " = '' WHERE " + RECORD_TACHOMETER_SECOND + " IS NULL");
        }
        if (oldversion < 9) {
            db.setVersion(9);

            // Add collumn for RECORD FROM GPS COORDINATES LATITUDE
            db.execSQL(DATABASE_ALTER_RECORDS_8);

            // Add collumn for RECORD FROM GPS COORDINATES LONGITUDE
            db.execSQL(DATABASE_ALTER_RECORDS_9);

            // Add collumn for RECORD TO GPS COORDINATES LATITUDE
            db.execSQL(DATABASE_ALTER_RECORDS_10);

            // Add collumn for RECORD TO GPS COORDINATES LONGITUDE
            db.execSQL(DATABASE_ALTER_RECORDS_11);

            // REAL affinity turns '0.0' into the number 0.0. Records that existed before step 9
            // end with 0.0 coordinates, not NULL.
            db.execSQL("UPDATE " + RECORD_TABLE + " SET " + RECORD_GPS_FROM_LATITUDE + " = '0.0' WHERE " + RECORD_GPS_FROM_LATITUDE + " IS NULL");
            db.execSQL("UPDATE " + RECORD_TABLE + " SET " + RECORD_GPS_FROM_LONGITUDE + " = '0.0' WHERE " + RECORD_GPS_FROM_LONGITUDE + " IS NULL");
            db.execSQL("UPDATE " + RECORD_TABLE + " SET " + RECORD_GPS_TO_LATITUDE + " = '0.0' WHERE " + RECORD_GPS_TO_LATITUDE + " IS NULL");
            db.execSQL("UPDATE " + RECORD_TABLE + " SET " + RECORD_GPS_TO_LONGITUDE + " = '0.0' WHERE " + RECORD_GPS_TO_LONGITUDE + " IS NULL");

            // Add collumn for RECORD DATE FROM
            db.execSQL(DATABASE_ALTER_RECORDS_12);

            // Add collumn for RECORD TIME FROM
            db.execSQL(DATABASE_ALTER_RECORDS_13);
        }
        // Step 10 adds the car and fuel volume columns. It sets the car volume to '' and the fuel
        // volume to '0', except on bulk rows.
        if (oldversion < 10) {
            db.setVersion(10);

            // Add collumn for CAR FUEL VOLUME
            db.execSQL(DATABASE_ALTER_CARS_6);

            // Add collumn for FUEL VOLUME
            db.execSQL(DATABASE_ALTER_FUELS_6);
            db.execSQL("UPDATE " + CAR_TABLE + " SET " + CAR_FUEL_VOLUME + " = '' WHERE " + CAR_FUEL_VOLUME + " IS NULL");
            // Fills only rows where FUEL_VOLUME is still NULL. On this pass that means every
            // existing fuel row, because the column was just added.
            db.execSQL("UPDATE " + FUEL_TABLE + " SET " + FUEL_VOLUME + " = '0' WHERE " + FUEL_VOLUME + " IS NULL");
            // Runs after the '0' fill. Rows where FUEL_BULK equals '1' end as '8', for example a
            // bulk entry goes NULL, then '0', then '8'. FUEL_BULK has NUMERIC affinity, so the
            // text '1' is compared as the number 1.
            db.execSQL("UPDATE " + FUEL_TABLE + " SET " + FUEL_VOLUME + " = '8' WHERE " + FUEL_BULK + " = '1'");
        }
        // Step 11 creates and seeds the types table, then maps each record type to one of the two
        // seeded ids.
        if (oldversion < 11) {
            db.setVersion(11);

            // Add table for Type
            db.execSQL(CREATE_TABLE_TYPES);
            // Same two seed rows as onCreate. If mType has fewer than two items, the second bind
            // throws ArrayIndexOutOfBoundsException and the upgrade rolls back.
            SQLiteStatement typeStatement = db.compileStatement(INSERT_TYPE);
            typeStatement.bindString(1, "1");
            typeStatement.bindString(2, "1");
            typeStatement.bindString(3, mType[0]);
            typeStatement.executeInsert();

            // The statement is rebound with the second row's values. bindString replaces the
            // earlier binding at each of the three positions.
            typeStatement.bindString(1, "2");
            typeStatement.bindString(2, "2");
            typeStatement.bindString(3, mType[1]);
            typeStatement.executeInsert();
            typeStatement.close();

            // A record reaching this step with NULL type gets 1. One with type '0' gets 2. The two
            // updates touch different rows, so their order does not change the result.
            db.execSQL("UPDATE " + RECORD_TABLE + " SET " + RECORD_TYPE + " = '1' WHERE " + RECORD_TYPE + " IS NULL");
            db.execSQL("UPDATE " + RECORD_TABLE + " SET " + RECORD_TYPE + " = '2' WHERE " + RECORD_TYPE + " = '0'");
        }
        // Step 12 adds the car image colour column (set to '' everywhere), rewrites the colour
        // tokens as hex strings, and adds and fills the two type colour columns.
        if (oldversion < 12) {
            db.setVersion(12);

            // Add collumn for CAR IMAGE COLOR
            db.execSQL(DATABASE_ALTER_CARS_7);
            // Has no WHERE clause, so every car row gets the empty string, including rows added
            // before this step.
            db.execSQL("UPDATE " + CAR_TABLE + " SET " + CAR_IMAGE_COLOR + " = ''");

            // The same eleven token-to-hex pairs that onCreate runs. A colour that is not
            // 'color00' to 'color10' is left as it was.
            db.execSQL("UPDATE " + CAR_TABLE + " SET " + CAR_COLOR + " = '#000000' WHERE " + CAR_COLOR + " = 'color00'");
            db.execSQL("UPDATE " + CAR_TABLE + " SET " + CAR_COLOR + " = '#FF9800' WHERE " + CAR_COLOR + " = 'color01'");
            db.execSQL("UPDATE " + CAR_TABLE + " SET " + CAR_COLOR + " = '#E57373' WHERE " + CAR_COLOR + " = 'color02'");
            db.execSQL("UPDATE " + CAR_TABLE + " SET " + CAR_COLOR + " = '#64B5F6' WHERE " + CAR_COLOR + " = 'color03'");
            db.execSQL("UPDATE " + CAR_TABLE + " SET " + CAR_COLOR + " = '#66BB6A' WHERE " + CAR_COLOR + " = 'color04'");
            db.execSQL("UPDATE " + CAR_TABLE + " SET " + CAR_COLOR + " = '#80CBC4' WHERE " + CAR_COLOR + " = 'color05'");
            db.execSQL("UPDATE " + CAR_TABLE + " SET " + CAR_COLOR + " = '#CE93D8' WHERE " + CAR_COLOR + " = 'color06'");
            db.execSQL("UPDATE " + CAR_TABLE + " SET " + CAR_COLOR + " = '#F48FB1' WHERE " + CAR_COLOR + " = 'color07'");
            db.execSQL("UPDATE " + CAR_TABLE + " SET " + CAR_COLOR + " = '#9FA8DA' WHERE " + CAR_COLOR + " = 'color08'");
            db.execSQL("UPDATE " + CAR_TABLE + " SET " + CAR_COLOR + " = '#A1887F' WHERE " + CAR_COLOR + " = 'color09'");
            db.execSQL("UPDATE " + CAR_TABLE + " SET " + CAR_COLOR + " = '#9E9E9E' WHERE " + CAR_COLOR + " = 'color10'");

            // Add collumn for TYPE BACKGROUND COLOR
            db.execSQL(DATABASE_ALTER_TYPES_1);

            // Add collumn for TYPE TEXT COLOR
            db.execSQL(DATABASE_ALTER_TYPES_2);
            // Applies the same two colours to every type row, whether it was seeded in step 11 or
            // added later.
            db.execSQL("UPDATE " + TYPE_TABLE + " SET " + TYPE_BG_COLOR + " = '#28FF9800'");
            db.execSQL("UPDATE " + TYPE_TABLE + " SET " + TYPE_TEXT_COLOR + " = '#F57C00'");
        }
        // Step 13 creates the parameter table, inserts the defaults, and then overwrites each
        // default with the matching value loaded by loadPreferences.
        if (oldversion < 13) {
            db.setVersion(13);

            // The defaults must be inserted before the UPDATEs below, because each UPDATE only
            // changes an existing row with that name.
            db.execSQL(CREATE_TABLE_PARAMETERS);
            db.execSQL(INSERT_PARAMETER_CHECK_LOCAL_AUTO_BACKUP);
            db.execSQL(INSERT_PARAMETER_CHECK_DRIVE_AUTO_BACKUP);
            db.execSQL(INSERT_PARAMETER_LOCAL_BACKUP_TIME);
            db.execSQL(INSERT_PARAMETER_DRIVE_BACKUP_TIME);
            db.execSQL(INSERT_PARAMETER_RECORD_TIME);
            db.execSQL(INSERT_PARAMETER_USE_START_AND_END_DATE_AND_TIME);
            db.execSQL(INSERT_PARAMETER_USE_START_AND_END_PLACE);
            db.execSQL(INSERT_PARAMETER_USE_FREQUENT_PLACES_AND_GPS);
            db.execSQL(INSERT_PARAMETER_USE_START_AND_END_TACHOMETER);
            db.execSQL(INSERT_PARAMETER_SHOW_NOTE);
            db.execSQL(INSERT_PARAMETER_USE_TYPES);
            db.execSQL(INSERT_PARAMETER_SHOW_CAR_GROUP_IN_WIDGET);
            db.execSQL(INSERT_PARAMETER_SHOW_USER_ID);
            db.execSQL(INSERT_PARAMETER_SHOW_DARK_THEME);
            db.execSQL(INSERT_PARAMETER_SET_LOCALE);

            // Each boolean becomes '1' or '0'. Example: with "check_backup" stored as true,
            // PARAMETER_CHECK_LOCAL_AUTO_BACKUP changes from '0' to '1'.
            if(settingsCheckBackup) db.execSQL("UPDATE " + PARAMETER_TABLE + " SET " + PARAMETER_VALUE + " = '1' WHERE " + PARAMETER_NAME + " = 'PARAMETER_CHECK_LOCAL_AUTO_BACKUP'");
            else db.execSQL("UPDATE " + PARAMETER_TABLE + " SET " + PARAMETER_VALUE + " = '0' WHERE " + PARAMETER_NAME + " = 'PARAMETER_CHECK_LOCAL_AUTO_BACKUP'");
            if(settingsCheckDrive) db.execSQL("UPDATE " + PARAMETER_TABLE + " SET " + PARAMETER_VALUE + " = '1' WHERE " + PARAMETER_NAME + " = 'PARAMETER_CHECK_DRIVE_AUTO_BACKUP'");
            else db.execSQL("UPDATE " + PARAMETER_TABLE + " SET " + PARAMETER_VALUE + " = '0' WHERE " + PARAMETER_NAME + " = 'PARAMETER_CHECK_DRIVE_AUTO_BACKUP'");

            // The backup-time strings are bound as arguments rather than concatenated into the
            // SQL. An absent preference writes "", the same as the inserted default.
            db.execSQL("UPDATE " + PARAMETER_TABLE + " SET " + PARAMETER_VALUE + " = ? WHERE " + PARAMETER_NAME + " = 'PARAMETER_LOCAL_BACKUP_TIME'", new Object[]{settingsCheckBackupTime});
            db.execSQL("UPDATE " + PARAMETER_TABLE + " SET " + PARAMETER_VALUE + " = ? WHERE " + PARAMETER_NAME + " = 'PARAMETER_DRIVE_BACKUP_TIME'", new Object[]{settingsCheckDriveTime});

            // The same '1'/'0' pattern follows for the remaining nine flags, one statement per
            // setting.
            if(settingsRecordTime) db.execSQL("UPDATE " + PARAMETER_TABLE + " SET " + PARAMETER_VALUE + " = '1' WHERE " + PARAMETER_NAME + " = 'PARAMETER_RECORD_TIME'");
            else db.execSQL("UPDATE " + PARAMETER_TABLE + " SET " + PARAMETER_VALUE + " = '0' WHERE " + PARAMETER_NAME + " = 'PARAMETER_RECORD_TIME'");

            if(settingsUseStartAndEndDateAndTime) db.execSQL("UPDATE " + PARAMETER_TABLE + " SET " + PARAMETER_VALUE + " = '1' WHERE " + PARAMETER_NAME + " = 'PARAMETER_USE_START_AND_END_DATE_AND_TIME'");
            else db.execSQL("UPDATE " + PARAMETER_TABLE + " SET " + PARAMETER_VALUE + " = '0' WHERE " + PARAMETER_NAME + " = 'PARAMETER_USE_START_AND_END_DATE_AND_TIME'");
            if(settingsUseStartAndEndPlace) db.execSQL("UPDATE " + PARAMETER_TABLE + " SET " + PARAMETER_VALUE + " = '1' WHERE " + PARAMETER_NAME + " = 'PARAMETER_USE_START_AND_END_PLACE'");
            else db.execSQL("UPDATE " + PARAMETER_TABLE + " SET " + PARAMETER_VALUE + " = '0' WHERE " + PARAMETER_NAME + " = 'PARAMETER_USE_START_AND_END_PLACE'");
            if(settingsUseFrequentPlacesAndGPS) db.execSQL("UPDATE " + PARAMETER_TABLE + " SET " + PARAMETER_VALUE + " = '1' WHERE " + PARAMETER_NAME + " = 'PARAMETER_USE_FREQUENT_PLACES_AND_GPS'");
            else db.execSQL("UPDATE " + PARAMETER_TABLE + " SET " + PARAMETER_VALUE + " = '0' WHERE " + PARAMETER_NAME + " = 'PARAMETER_USE_FREQUENT_PLACES_AND_GPS'");
            if(settingsUseStartAndEndTachometer) db.execSQL("UPDATE " + PARAMETER_TABLE + " SET " + PARAMETER_VALUE + " = '1' WHERE " + PARAMETER_NAME + " = 'PARAMETER_USE_START_AND_END_TACHOMETER'");
            else db.execSQL("UPDATE " + PARAMETER_TABLE + " SET " + PARAMETER_VALUE + " = '0' WHERE " + PARAMETER_NAME + " = 'PARAMETER_USE_START_AND_END_TACHOMETER'");
            if(settingsShowNote) db.execSQL("UPDATE " + PARAMETER_TABLE + " SET " + PARAMETER_VALUE + " = '1' WHERE " + PARAMETER_NAME + " = 'PARAMETER_SHOW_NOTE'");
            else db.execSQL("UPDATE " + PARAMETER_TABLE + " SET " + PARAMETER_VALUE + " = '0' WHERE " + PARAMETER_NAME + " = 'PARAMETER_SHOW_NOTE'");
            if(settingsUseTypes) db.execSQL("UPDATE " + PARAMETER_TABLE + " SET " + PARAMETER_VALUE + " = '1' WHERE " + PARAMETER_NAME + " = 'PARAMETER_USE_TYPES'");
            else db.execSQL("UPDATE " + PARAMETER_TABLE + " SET " + PARAMETER_VALUE + " = '0' WHERE " + PARAMETER_NAME + " = 'PARAMETER_USE_TYPES'");
            if(settingsShowCarGroupInWidget) db.execSQL("UPDATE " + PARAMETER_TABLE + " SET " + PARAMETER_VALUE + " = '1' WHERE " + PARAMETER_NAME + " = 'PARAMETER_SHOW_CAR_GROUP_IN_WIDGET'");
            else db.execSQL("UPDATE " + PARAMETER_TABLE + " SET " + PARAMETER_VALUE + " = '0' WHERE " + PARAMETER_NAME + " = 'PARAMETER_SHOW_CAR_GROUP_IN_WIDGET'");
            if(settingsShowUserId) db.execSQL("UPDATE " + PARAMETER_TABLE + " SET " + PARAMETER_VALUE + " = '1' WHERE " + PARAMETER_NAME + " = 'PARAMETER_SHOW_USER_ID'");
            else db.execSQL("UPDATE " + PARAMETER_TABLE + " SET " + PARAMETER_VALUE + " = '0' WHERE " + PARAMETER_NAME + " = 'PARAMETER_SHOW_USER_ID'");
            // The int setting is concatenated into the SQL. For example, style value 1 writes '1'.
            db.execSQL("UPDATE " + PARAMETER_TABLE + " SET " + PARAMETER_VALUE + " = '" + settingsShowDarkTheme + "' WHERE " + PARAMETER_NAME + " = 'PARAMETER_SHOW_DARK_THEME'");
            // The locale string is bound, so its text never becomes part of the SQL. The
            // preference fallback is "system", matching the default row.
            db.execSQL("UPDATE " + PARAMETER_TABLE + " SET " + PARAMETER_VALUE + " = ? WHERE " + PARAMETER_NAME + " = 'PARAMETER_SET_LOCALE'", new Object[]{settingsSetLocale});
        }
        // Step 14 maps the image tokens to numeric strings and adds eight parameters with their
        // defaults.
        if (oldversion < 14) {
            db.setVersion(14);

            // Rows whose image is not one of the 21 tokens 'IMAGE00' to 'IMAGE20' are left
            // unchanged.
            db.execSQL("UPDATE " + CAR_TABLE + " SET " + CAR_IMAGE + " = '957' WHERE " + CAR_IMAGE + " = 'IMAGE00'");
            db.execSQL("UPDATE " + CAR_TABLE + " SET " + CAR_IMAGE + " = '391' WHERE " + CAR_IMAGE + " = 'IMAGE01'");
            db.execSQL("UPDATE " + CAR_TABLE + " SET " + CAR_IMAGE + " = '393' WHERE " + CAR_IMAGE + " = 'IMAGE02'");
            db.execSQL("UPDATE " + CAR_TABLE + " SET " + CAR_IMAGE + " = '395' WHERE " + CAR_IMAGE + " = 'IMAGE03'");
            db.execSQL("UPDATE " + CAR_TABLE + " SET " + CAR_IMAGE + " = '400' WHERE " + CAR_IMAGE + " = 'IMAGE04'");
            db.execSQL("UPDATE " + CAR_TABLE + " SET " + CAR_IMAGE + " = '381' WHERE " + CAR_IMAGE + " = 'IMAGE05'");
            db.execSQL("UPDATE " + CAR_TABLE + " SET " + CAR_IMAGE + " = '373' WHERE " + CAR_IMAGE + " = 'IMAGE06'");
            db.execSQL("UPDATE " + CAR_TABLE + " SET " + CAR_IMAGE + " = '372' WHERE " + CAR_IMAGE + " = 'IMAGE07'");
            db.execSQL("UPDATE " + CAR_TABLE + " SET " + CAR_IMAGE + " = '374' WHERE " + CAR_IMAGE + " = 'IMAGE08'");
            db.execSQL("UPDATE " + CAR_TABLE + " SET " + CAR_IMAGE + " = '375' WHERE " + CAR_IMAGE + " = 'IMAGE09'");
            db.execSQL("UPDATE " + CAR_TABLE + " SET " + CAR_IMAGE + " = '161' WHERE " + CAR_IMAGE + " = 'IMAGE10'");
            db.execSQL("UPDATE " + CAR_TABLE + " SET " + CAR_IMAGE + " = '8' WHERE " + CAR_IMAGE + " = 'IMAGE11'");
            db.execSQL("UPDATE " + CAR_TABLE + " SET " + CAR_IMAGE + " = '10' WHERE " + CAR_IMAGE + " = 'IMAGE12'");
            db.execSQL("UPDATE " + CAR_TABLE + " SET " + CAR_IMAGE + " = '1034' WHERE " + CAR_IMAGE + " = 'IMAGE13'");
            db.execSQL("UPDATE " + CAR_TABLE + " SET " + CAR_IMAGE + " = '13' WHERE " + CAR_IMAGE + " = 'IMAGE14'");
            db.execSQL("UPDATE " + CAR_TABLE + " SET " + CAR_IMAGE + " = '1036' WHERE " + CAR_IMAGE + " = 'IMAGE15'");
            db.execSQL("UPDATE " + CAR_TABLE + " SET " + CAR_IMAGE + " = '398' WHERE " + CAR_IMAGE + " = 'IMAGE16'");
            db.execSQL("UPDATE " + CAR_TABLE + " SET " + CAR_IMAGE + " = '522' WHERE " + CAR_IMAGE + " = 'IMAGE17'");
            db.execSQL("UPDATE " + CAR_TABLE + " SET " + CAR_IMAGE + " = '41' WHERE " + CAR_IMAGE + " = 'IMAGE18'");
            db.execSQL("UPDATE " + CAR_TABLE + " SET " + CAR_IMAGE + " = '376' WHERE " + CAR_IMAGE + " = 'IMAGE19'");
            db.execSQL("UPDATE " + CAR_TABLE + " SET " + CAR_IMAGE + " = '363' WHERE " + CAR_IMAGE + " = 'IMAGE20'");

            // Plain inserts with no check for an existing row of the same name. They rely on step
            // 14 running once per database.
            db.execSQL(INSERT_PARAMETER_USE_FIXED_TOTAL_PRICE);
            db.execSQL(INSERT_PARAMETER_VOLUME_SCALE);
            db.execSQL(INSERT_PARAMETER_EXPORT_HEADER);
            db.execSQL(INSERT_PARAMETER_GET_ADDRESS_FROM_GPS);
            db.execSQL(INSERT_PARAMETER_EXPORT_TRIPS);
            db.execSQL(INSERT_PARAMETER_EXPORT_FUELS);
            db.execSQL(INSERT_PARAMETER_EXPORT_SERVICES);
            db.execSQL(INSERT_PARAMETER_SHOW_CONSUMPTION);
        }
        // Step 15 adds the hidden flags, the through column, the fuel/service place and GPS
        // columns, and three parameters. It then fills the new GPS columns with 0.0.
        if (oldversion < 15) {
            db.setVersion(15);

            // Each hidden column is set to '0' on every existing row. Rows inserted later get NULL
            // unless the insert supplies a value.
            db.execSQL(DATABASE_ALTER_CARS_8);
            db.execSQL("UPDATE " + CAR_TABLE + " SET " + CAR_HIDDEN + " = '0'");
            db.execSQL(DATABASE_ALTER_TYPES_3);
            db.execSQL("UPDATE " + TYPE_TABLE + " SET " + TYPE_HIDDEN + " = '0'");
            db.execSQL(DATABASE_ALTER_LOCATIONS_1);
            db.execSQL("UPDATE " + LOCATION_TABLE + " SET " + LOCATION_HIDDEN + " = '0'");

            // The through column is added without a default, so existing records keep NULL there.
            db.execSQL(DATABASE_ALTER_RECORDS_14);
            db.execSQL(INSERT_PARAMETER_SHOW_THROUGH);

            db.execSQL(INSERT_PARAMETER_USE_FUEL_SERVICE_PLACES_AND_GPS);
            db.execSQL(INSERT_PARAMETER_GET_FUEL_SERVICE_ADDRESS_FROM_GPS);

            db.execSQL(DATABASE_ALTER_FUELS_7);
            db.execSQL(DATABASE_ALTER_FUELS_8);
            db.execSQL(DATABASE_ALTER_FUELS_9);

            db.execSQL(DATABASE_ALTER_SERVICES_3);
            db.execSQL(DATABASE_ALTER_SERVICES_4);
            db.execSQL(DATABASE_ALTER_SERVICES_5);

            // Same NULL-to-0.0 fill as step 9, now for the fuel and service GPS columns. The place
            // text columns keep NULL.
            db.execSQL("UPDATE " + FUEL_TABLE + " SET " + FUEL_GPS_PLACE_LATITUDE + " = '0.0' WHERE " + FUEL_GPS_PLACE_LATITUDE + " IS NULL");
            db.execSQL("UPDATE " + FUEL_TABLE + " SET " + FUEL_GPS_PLACE_LONGITUDE + " = '0.0' WHERE " + FUEL_GPS_PLACE_LONGITUDE + " IS NULL");

            db.execSQL("UPDATE " + SERVICE_TABLE + " SET " + SERVICE_GPS_PLACE_LATITUDE + " = '0.0' WHERE " + SERVICE_GPS_PLACE_LATITUDE + " IS NULL");
            db.execSQL("UPDATE " + SERVICE_TABLE + " SET " + SERVICE_GPS_PLACE_LONGITUDE + " = '0.0' WHERE " + SERVICE_GPS_PLACE_LONGITUDE + " IS NULL");
        }
        // Step 16 adds only parameter rows, the six URI settings, each starting as ''.
        if (oldversion < 16) {
            db.setVersion(16);

            // The last block. A database upgraded from any older version ends with these rows
            // once, the same as onCreate produces.
            db.execSQL(INSERT_PARAMETER_URI_BACKUP);

            db.execSQL(INSERT_PARAMETER_URI_EXPORT_EXCEL);
            db.execSQL(INSERT_PARAMETER_URI_EXPORT_CSV);
            db.execSQL(INSERT_PARAMETER_URI_EXPORT_PDF);
            db.execSQL(INSERT_PARAMETER_URI_EXPORT_XML);
            db.execSQL(INSERT_PARAMETER_URI_EXPORT_PNG);
        }
    }
    //endregion

    public static DatabaseHelper getInstance(Context cxt) {
        // Creates the helper on the first call only. Later calls return that same instance and
        // ignore their argument. Passing the application context keeps the helper from holding a
        // reference to the caller's Activity or Service.
        if (mInstance == null)
            mInstance = new DatabaseHelper(cxt.getApplicationContext());

        // The same instance serves every caller, so SQLiteOpenHelper opens the database once and
        // shares the connection.
        return mInstance;
    }

    public void testExecute(SQLiteDatabase db){
    }
}
