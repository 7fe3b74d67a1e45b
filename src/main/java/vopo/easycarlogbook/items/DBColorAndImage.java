/*
 * Plain holder of three public string fields, with no methods or checks.
 */
package vopo.easycarlogbook.items;

public class DBColorAndImage {
    public String color;
    public String image;
    public String imageColor;
}
