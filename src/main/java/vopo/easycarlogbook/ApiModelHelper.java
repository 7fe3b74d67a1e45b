/*
 * Thin static wrappers that construct a ShortcutInfo.Builder or a LocaleList, or look up a system
 * service by class from a MainOverview activity. Each one passes its arguments straight to the
 * platform call.
 */
package vopo.easycarlogbook;

import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.os.LocaleList;

import java.util.Locale;

public final class ApiModelHelper {

    public static ShortcutInfo.Builder createShortcutInfoBuilder(Context context, String id) {
        return new ShortcutInfo.Builder(context, id);
    }

    public static LocaleList createLocaleList(Locale[] locales) {
        return new LocaleList(locales);
    }

    public static Object getSystemService(MainOverview activity, Class serviceClass) {
        return activity.getSystemService(serviceClass);
    }

}
