package vopo.easycarlogbook.popups;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;

import vopo.easycarlogbook.R;
import vopo.easycarlogbook.databases.DBManager;
import vopo.easycarlogbook.utils.LocaleHelper;
import vopo.easycarlogbook.utils.ThemeHelper;

/**
 * Language picker. language01 follows the device's language ("system"), each other button stands
 * for one locale. A tap stores the choice in PARAMETER_SET_LOCALE and closes with RESULT_OK; the
 * back arrow and the back gesture close with RESULT_CANCELED.
 */
public class SetLanguage extends AppCompatActivity implements View.OnClickListener {

    /**
     * The buttons and, at the same index, the value each one stores; LocaleHelper reads it.
     */
    private static final int[] BUTTONS = {R.id.language01, R.id.language02, R.id.language03, R.id.language04,
            R.id.language05, R.id.language06, R.id.language07, R.id.language08, R.id.language09,
            R.id.language10, R.id.language11};
    private static final String[] LOCALES = {"system", "en", "cs", "sk", "de", "pl", "hu", "fr", "es", "it", "pt"};

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DBManager dbManager = new DBManager(this);
        dbManager.open();
        String backgroundParameter = dbManager.getParameter("PARAMETER_SHOW_DARK_THEME");
        dbManager.close();

        setTheme(ThemeHelper.isDark(this, backgroundParameter) ? R.style.DarkCustomDialog : R.style.LightCustomDialog);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.popup_set_language);

        for (int id : BUTTONS) {
            findViewById(id).setOnClickListener(this);
        }
        findViewById(R.id.back_arrow).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < BUTTONS.length; i++) {
            if (v.getId() == BUTTONS[i]) {
                DBManager dbManager = new DBManager(this);
                dbManager.open();
                dbManager.updateParameter("PARAMETER_SET_LOCALE", LOCALES[i]);
                dbManager.close();
                setResult(RESULT_OK);
                finish();
                return;
            }
        }
        // back_arrow
        setResult(RESULT_CANCELED);
        finish();
    }
}
