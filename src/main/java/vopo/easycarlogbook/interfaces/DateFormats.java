/*
 * Shared SimpleDateFormat patterns for parsing and formatting dates and times. Interface fields
 * are implicitly public static final, so each formatter is built once, when the interface is
 * initialized, and every user shares that instance. Plain variants take the default locale at that
 * moment, while the ForDB variants fix Locale.ENGLISH so their output does not change with the
 * device locale.
 */
package vopo.easycarlogbook.interfaces;

import java.text.SimpleDateFormat;
import java.util.Locale;

public interface DateFormats {
    SimpleDateFormat yyyy = new SimpleDateFormat("yyyy");
    SimpleDateFormat yyyyForDB = new SimpleDateFormat("yyyy", Locale.ENGLISH);
    SimpleDateFormat yyyyMM = new SimpleDateFormat("yyyy-MM");
    SimpleDateFormat yyyyMMForDB = new SimpleDateFormat("yyyy-MM", Locale.ENGLISH);
    SimpleDateFormat yyyyMMdd = new SimpleDateFormat("yyyy-MM-dd");
    SimpleDateFormat yyyyMMddForDB = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    /**
     * Has no separators, so for four-digit years the output compares in date order both as plain
     * text and as a number.
     */
    SimpleDateFormat yyyyMMddComp = new SimpleDateFormat("yyyyMMdd");
    SimpleDateFormat eeee = new SimpleDateFormat("EEEE");
    SimpleDateFormat showingddMMyyyy = new SimpleDateFormat("dd.MM.yyyy");
    SimpleDateFormat showingMMyyyy = new SimpleDateFormat("MM/yyyy");
    SimpleDateFormat timeHHmm = new SimpleDateFormat("HH:mm");
    SimpleDateFormat timeHHmmForDB = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
    SimpleDateFormat yyyyMMddHHmmForDB = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
    SimpleDateFormat MMMM = new SimpleDateFormat("MMMM");
    SimpleDateFormat MMM = new SimpleDateFormat("MMM");
    SimpleDateFormat MM = new SimpleDateFormat("MM");
    SimpleDateFormat dd = new SimpleDateFormat("dd");
    SimpleDateFormat ddForDB = new SimpleDateFormat("dd", Locale.ENGLISH);
}
