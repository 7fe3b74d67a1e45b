/*
 * Mutable record of one fuel entry, with a plain getter and setter per field and no parsing or
 * validation. Every value except the two GPS coordinates is a String that stays null until set,
 * and numbers such as quantity, price and tachometer are held as text. The coordinates are doubles
 * that start at 0.0.
 */
package vopo.easycarlogbook.items;

public class ItemFuel {
    private String fuel_id;
    /**
     * Date and time are kept in two separate strings, and the class fixes no format for either
     * one.
     */
    private String fuel_date;
    private String fuel_time;
    private String fuel_tachometer;
    /**
     * Quantity and price are text, so parse them before any arithmetic: "2" + "3" on Strings gives
     * "23", not 5.
     */
    private String fuel_quantity;
    private String fuel_bulk;
    private String fuel_price;
    private String fuel_type;
    private String fuel_note;
    private String fuel_car;
    private String fuel_location;
    /**
     * fuel_volume is a String, unlike the double volume in DBVolumeAndBulk, so moving a value
     * between the two needs a conversion.
     */
    private String fuel_volume;
    private String fuel_place;
    /**
     * Unset coordinates read as 0.0, 0.0, the same as a real point at those values, so these
     * fields alone cannot show that a position is missing.
     */
    private double fuel_gps_latitude;
    private double fuel_gps_longitude;

    public String getFuelDate() {
        return fuel_date;
    }

    public void setFuelDate(String fuel_date) {
        this.fuel_date = fuel_date;
    }

    public String getFuelId() {
        return fuel_id;
    }

    public void setFuelId(String fuel_id) {
        this.fuel_id = fuel_id;
    }

    public String getFuelNote() {
        return fuel_note;
    }

    public void setFuelNote(String fuel_note) {
        this.fuel_note = fuel_note;
    }

    public String getFuelQuantity() {
        return fuel_quantity;
    }

    public void setFuelQuantity(String fuel_quantity) {
        this.fuel_quantity = fuel_quantity;
    }

    public String getFuelPrice() {
        return fuel_price;
    }

    public void setFuelPrice(String fuel_price) {
        this.fuel_price = fuel_price;
    }

    public String getFuelCar() {
        return fuel_car;
    }

    public void setFuelCar(String fuel_car) {
        this.fuel_car = fuel_car;
    }

    public String getFuelBulk() {
        return fuel_bulk;
    }

    public void setFuelBulk(String fuel_bulk) {
        this.fuel_bulk = fuel_bulk;
    }

    public String getFuelType() {
        return fuel_type;
    }

    public void setFuelType(String fuel_type) {
        this.fuel_type = fuel_type;
    }

    public String getFuelTime() {
        return fuel_time;
    }

    public void setFuelTime(String fuel_time) {
        this.fuel_time = fuel_time;
    }

    public String getFuelTachometer() {
        return fuel_tachometer;
    }

    public void setFuelTachometer(String fuel_tachometer) {
        this.fuel_tachometer = fuel_tachometer;
    }

    public String getFuelLocation() {
        return fuel_location;
    }

    public void setFuelLocation(String fuel_location) {
        this.fuel_location = fuel_location;
    }

    public String getFuelVolume() {
        return fuel_volume;
    }

    public void setFuelVolume(String fuel_volume) {
        this.fuel_volume = fuel_volume;
    }

    public String getFuelPlace() {
        return fuel_place;
    }

    public void setFuelPlace(String fuel_place) {
        this.fuel_place = fuel_place;
    }

    public double getFuelGpsLatitude() {
        return fuel_gps_latitude;
    }

    public void setFuelGpsLatitude(double fuel_gps_latitude) {
        this.fuel_gps_latitude = fuel_gps_latitude;
    }

    public double getFuelGpsLongitude() {
        return fuel_gps_longitude;
    }

    public void setFuelGpsLongitude(double fuel_gps_longitude) {
        this.fuel_gps_longitude = fuel_gps_longitude;
    }
}
