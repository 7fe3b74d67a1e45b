/*
 * Public-field holder pairing a string bulk with a double volume.
 */
package vopo.easycarlogbook.items;

public class DBVolumeAndBulk {
    public String bulk;
    public double volume;
}
