/*
 * A plain data holder with no logic: each setter stores its string unchanged and each getter hands
 * it back unchanged, so nothing here parses, trims or fills in a default.
 */
package vopo.easycarlogbook.items;

/**
 * One row read for the graphs: a trip, a fuel record or a service record, as the strings of its
 * cursor columns. Only the fields of the row's kind are set; the others stay null.
 */
public class ItemsForGraph {
    /**
     * Trip fields, filled for a trip row. They keep the column text as it was read, so a number
     * such as distance or consumption arrives as a string that the reader has to parse.
     */
    private String id;
    private String date;
    private String time;
    private String note;
    private String distance;
    private String consumption;
    private String car;
    private String location;
    /**
     * Fuel record fields; the fuel_ prefix keeps them apart from the trip fields of the same
     * meaning, as fuel_date sits beside date.
     */
    private String fuel_id;
    private String fuel_date;
    private String fuel_note;
    private String fuel_price;
    private String fuel_car;
    private String fuel_quantity;
    private String fuel_tachometer;
    private String fuel_location;
    /**
     * Service record fields, laid out like the fuel ones but with no quantity.
     */
    private String service_id;
    private String service_date;
    private String service_note;
    private String service_price;
    private String service_car;
    private String service_tachometer;
    private String service_location;

    public void setId(String id) {
        this.id = id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setNote(String note) {
        this.note = note;
    }

    /**
     * Null for a fuel or service row, since only a trip row sets distance.
     */
    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getConsumption() {
        return consumption;
    }

    public void setConsumption(String consumption) {
        this.consumption = consumption;
    }

    /**
     * Trip car only; a fuel or service row keeps its car in fuel_car or service_car and leaves
     * this null.
     */
    public String getCar() {
        return car;
    }

    public void setCar(String car) {
        this.car = car;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setFuelId(String fuel_id) {
        this.fuel_id = fuel_id;
    }

    public void setFuelDate(String fuel_date) {
        this.fuel_date = fuel_date;
    }

    public void setFuelNote(String fuel_note) {
        this.fuel_note = fuel_note;
    }

    /**
     * Null unless this is a fuel row; the price comes back as the column's text.
     */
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

    /**
     * Only fuel rows have a quantity; service rows carry no counterpart.
     */
    public String getFuelQuantity() {
        return fuel_quantity;
    }

    public void setFuelQuantity(String fuel_quantity) {
        this.fuel_quantity = fuel_quantity;
    }

    public void setFuelTachometer(String fuel_tachometer) {
        this.fuel_tachometer = fuel_tachometer;
    }

    public void setFuelLocation(String fuel_location) {
        this.fuel_location = fuel_location;
    }

    public void setServiceId(String service_id) {
        this.service_id = service_id;
    }

    public void setServiceDate(String service_date) {
        this.service_date = service_date;
    }

    public void setServiceNote(String service_note) {
        this.service_note = service_note;
    }

    /**
     * Null unless this is a service row; like the fuel price it is still text.
     */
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

    public void setServiceTachometer(String service_tachometer) {
        this.service_tachometer = service_tachometer;
    }

    public void setServiceLocation(String service_location) {
        this.service_location = service_location;
    }
}
