package vopo.easycarlogbook.utils;

import android.graphics.Color;

/**
 * Reads a colour as the database stores it ("#RRGGBB" or a colour name).
 */
public class ColorHelper {

    /**
     * The colour, or fallback when it is missing, empty or not a colour.
     */
    public static int parseColor(String color, int fallback) {
        if (color == null || color.isEmpty()) {
            return fallback;
        }
        try {
            return Color.parseColor(color);
        } catch (IllegalArgumentException e) {
            return fallback;
        }
    }
}
