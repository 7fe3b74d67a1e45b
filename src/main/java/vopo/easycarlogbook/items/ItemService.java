/*
 * Mutable record of one service entry, with plain accessors and no checks. Date, tachometer,
 * price, note, car, location and place are Strings that stay null until set. The two GPS
 * coordinates are doubles that start at 0.0, so an unset position reads as 0.0, 0.0 and cannot be
 * told apart from a real point at those values through these fields alone.
 */
package vopo.easycarlogbook.items;

public class ItemService {
    private String service_id;
    private String service_date;
    /**
     * The tachometer reading is text, so "900" orders after "1000" when the two are compared as
     * Strings.
     */
    private String service_tachometer;
    /**
     * Price is text; parse it before summing, because "5" + "10" on Strings gives "510", not 15.
     */
    private String service_price;
    private String service_note;
    private String service_car;
    private String service_location;
    private String service_place;
    private double service_gps_latitude;
    private double service_gps_longitude;

    public String getServiceDate() {
        return service_date;
    }

    public void setServiceDate(String service_date) {
        this.service_date = service_date;
    }

    public String getServiceId() {
        return service_id;
    }

    public void setServiceId(String service_id) {
        this.service_id = service_id;
    }

    public String getServiceNote() {
        return service_note;
    }

    public void setServiceNote(String service_note) {
        this.service_note = service_note;
    }

    public String getServicePrice() {
        return service_price;
    }

    public void setServicePrice(String service_price) {
        this.service_price = service_price;
    }

    public String getServiceCar() {
        return service_car;
    }

    public void setServiceCar(String service_car) {
        this.service_car = service_car;
    }

    public String getServiceTachometer() {
        return service_tachometer;
    }

    public void setServiceTachometer(String service_tachometer) {
        this.service_tachometer = service_tachometer;
    }

    public String getServiceLocation() {
        return service_location;
    }

    public void setServiceLocation(String service_location) {
        this.service_location = service_location;
    }

    public String getServicePlace() {
        return service_place;
    }

    public void setServicePlace(String service_place) {
        this.service_place = service_place;
    }

    public double getServiceGpsLatitude() {
        return service_gps_latitude;
    }

    public void setServiceGpsLatitude(double service_gps_latitude) {
        this.service_gps_latitude = service_gps_latitude;
    }

    public double getServiceGpsLongitude() {
        return service_gps_longitude;
    }

    public void setServiceGpsLongitude(double service_gps_longitude) {
        this.service_gps_longitude = service_gps_longitude;
    }
}
