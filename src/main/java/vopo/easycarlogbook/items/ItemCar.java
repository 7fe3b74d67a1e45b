/*
 * Mutable record of one car: each value is a String with a plain getter and setter and no parsing,
 * validation or default, so every field stays null until set. Numeric-looking values such as
 * traveled distance, first traveled value, capacity and fuel volume are stored as text. Any
 * arithmetic or ordering on them needs callers to parse them first. ItemCar is the element type
 * that OnCarListChangedListener passes around.
 */
package vopo.easycarlogbook.items;

public class ItemCar {
    private String car_id;
    private String car_name;
    private String car_ico;
    private String car_traveled;
    private String car_traveled_first;
    private String car_capacity;
    private String car_fuel;
    /**
     * Fuel volume is a String here, unlike the double volume in DBVolumeAndBulk, so moving a value
     * between the two needs a conversion.
     */
    private String car_fuel_volume;
    private String car_color;
    private String car_image_color;
    /**
     * Order is text, so when compared as Strings "10" sorts before "9". Parse it before ordering
     * numerically.
     */
    private String car_order;
    private String car_image;
    private String car_location;
    /**
     * carHidden is a String, not a boolean, and nothing in this class limits the values it may
     * hold.
     */
    private String carHidden;

    public String getCarId() {
        return car_id;
    }

    public void setCarId(String car_id) {
        this.car_id = car_id;
    }

    public String getCarName() {
        return car_name;
    }

    public void setCarName(String car_name) {
        this.car_name = car_name;
    }

    /**
     * The CarUserId accessors are the only getter and setter for the car_ico field. No accessor
     * carries the ico name.
     */
    public String getCarUserId() {
        return car_ico;
    }

    public void setCarUserId(String car_ico) {
        this.car_ico = car_ico;
    }

    public String getCarTraveled() {
        return car_traveled;
    }

    public void setCarTraveled(String car_traveled) {
        this.car_traveled = car_traveled;
    }

    public String getCarCapacity() {
        return car_capacity;
    }

    public void setCarCapacity(String car_capacity) {
        this.car_capacity = car_capacity;
    }

    public String getCarFuel() {
        return car_fuel;
    }

    public void setCarFuel(String car_fuel) {
        this.car_fuel = car_fuel;
    }

    public String getCarColor() {
        return car_color;
    }

    public void setCarColor(String car_color) {
        this.car_color = car_color;
    }

    public String getCarOrder() {
        return car_order;
    }

    public void setCarOrder(String car_order) {
        this.car_order = car_order;
    }

    public String getCarImage() {
        return car_image;
    }

    public void setCarImage(String car_image) {
        this.car_image = car_image;
    }

    public String getCarLocation() {
        return car_location;
    }

    public void setCarLocation(String car_location) {
        this.car_location = car_location;
    }

    public String getCarTraveledFirst() {
        return car_traveled_first;
    }

    public void setCarTraveledFirst(String car_traveled_first) {
        this.car_traveled_first = car_traveled_first;
    }

    public String getCarFuelVolume() {
        return car_fuel_volume;
    }

    public void setCarFuelVolume(String car_fuel_volume) {
        this.car_fuel_volume = car_fuel_volume;
    }

    public String getCarImageColor() {
        return car_image_color;
    }

    public void setCarImageColor(String car_image_color) {
        this.car_image_color = car_image_color;
    }

    public String getCarHidden() {
        return carHidden;
    }

    public void setCarHidden(String carHidden) {
        this.carHidden = carHidden;
    }

}
