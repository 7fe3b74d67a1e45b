package vopo.easycarlogbook.items;

/**
 * Plain holder for a trip type's background and text colours.
 */
public class TypeBgAndTextColor {
    public String typeBgColor;
    public String typeTextColor;
}
