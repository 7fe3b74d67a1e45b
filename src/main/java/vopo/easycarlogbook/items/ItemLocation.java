/*
 * Mutable record of one location, with a plain getter and setter per field and no parsing or
 * validation. Every field is a String that stays null until set. Flags, order and the five units
 * settings are all kept as text, so any numeric or boolean meaning is left to the code that reads
 * them. ItemLocation is the element type that OnLocationListChangedListener passes around.
 */
package vopo.easycarlogbook.items;

public class ItemLocation {
    private String locationId;
    private String locationUserId;
    /**
     * Order is text: compared as Strings, "10" sorts before "9", so parse it before ordering
     * numerically.
     */
    private String locationOrder;
    private String locationName;
    private String locationNote;
    /**
     * locationActive and locationHidden are Strings, not booleans, and nothing here limits the
     * values they may hold.
     */
    private String locationActive;
    /**
     * Five units settings are stored per location as text. Each has its own getter and setter, and
     * none has a default, so each stays null until set.
     */
    private String location_units_quantity;
    private String location_units_parameter;
    private String location_units_distance;
    private String location_units_price_currency;
    private String location_units_price_quantity;
    private String locationHidden;

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public String getLocationUserId() {
        return locationUserId;
    }

    public void setLocationUserId(String locationUserId) {
        this.locationUserId = locationUserId;
    }

    public String getLocationOrder() {
        return locationOrder;
    }

    public void setLocationOrder(String locationOrder) {
        this.locationOrder = locationOrder;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getLocationNote() {
        return locationNote;
    }

    public void setLocationNote(String locationNote) {
        this.locationNote = locationNote;
    }

    public String getLocationActive() {
        return locationActive;
    }

    public void setLocationActive(String locationActive) {
        this.locationActive = locationActive;
    }

    public String getLocationUnitsQuantity() {
        return location_units_quantity;
    }

    public void setLocationUnitsQuantity(String location_units_quantity) {
        this.location_units_quantity = location_units_quantity;
    }

    public String getLocationUnitsParameter() {
        return location_units_parameter;
    }

    public void setLocationUnitsParameter(String location_units_parameter) {
        this.location_units_parameter = location_units_parameter;
    }

    public String getLocationUnitsDistance() {
        return location_units_distance;
    }

    public void setLocationUnitsDistance(String location_units_distance) {
        this.location_units_distance = location_units_distance;
    }

    public String getLocationUnitsPriceCurrency() {
        return location_units_price_currency;
    }

    public void setLocationUnitsPriceCurrency(String location_units_price_currency) {
        this.location_units_price_currency = location_units_price_currency;
    }

    public String getLocationUnitsPriceQuantity() {
        return location_units_price_quantity;
    }

    public void setLocationUnitsPriceQuantity(String location_units_price_quantity) {
        this.location_units_price_quantity = location_units_price_quantity;
    }

    public String getLocationHidden() {
        return locationHidden;
    }

    public void setLocationHidden(String locationHidden) {
        this.locationHidden = locationHidden;
    }

}
