package vopo.easycarlogbook.items;

/**
 * One waypoint of a trip. A list of these is stored as JSON in the travel_through column.
 */
public class WayPointArray {
    private String wayPoint;

    public WayPointArray(String wayPoint) {
        this.wayPoint = wayPoint;
    }

    public String getWayPoint() {
        return wayPoint == null ? "" : wayPoint;
    }
}
