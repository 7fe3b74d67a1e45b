package vopo.easycarlogbook.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a string resource as a toast. The application context keeps it showing after the calling
 * activity has finished.
 */
public class ToastCustom {

    public static void getCustomToast(Context context, int stringRes) {
        Toast.makeText(context.getApplicationContext(), stringRes, Toast.LENGTH_LONG).show();
    }
}
