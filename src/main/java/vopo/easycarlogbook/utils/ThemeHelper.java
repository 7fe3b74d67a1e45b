package vopo.easycarlogbook.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import vopo.easycarlogbook.R;

/**
 * Reads the PARAMETER_SHOW_DARK_THEME value: "2" follows the system night mode, "0" is light,
 * anything else is dark.
 */
public class ThemeHelper {

    public static boolean isDark(Context context, String checkStyle) {
        if (checkStyle.equals("2")) {
            return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        }
        return !checkStyle.equals("0");
    }

    /**
     * Sets LightActivity or DarkActivity; has to run before setContentView.
     */
    public static void setTheme(Activity activity, String checkStyle) {
        activity.setTheme(isDark(activity, checkStyle) ? R.style.DarkActivity : R.style.LightActivity);
    }
}
