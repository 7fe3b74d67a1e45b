/*
 * Shows the release layout as a dialog-styled screen with a single confirm button. It picks the
 * light or dark dialog theme from the stored theme parameter and the system night mode, like the
 * other popups. The button, system back and onBackFromPopup all just finish, and none of them set
 * a result.
 */
package vopo.easycarlogbook.popups;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;

import vopo.easycarlogbook.R;
import vopo.easycarlogbook.databases.DBManager;
import vopo.easycarlogbook.utils.LocaleHelper;

public class ReleasePopup extends AppCompatActivity implements View.OnClickListener {

    // Route back handling through doActionBeforeClosing()
    private final OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            doActionBeforeClosing();
        }
    };

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Route back handling through doActionBeforeClosing()
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);

        // Database operations
        DBManager dbManager = new DBManager(this);
        dbManager.open();
        String backgroundParameter = dbManager.getParameter("PARAMETER_SHOW_DARK_THEME");
        // Only one parameter is needed, so the connection is closed before any UI work.
        dbManager.close();

        // "2" follows the system night mode, "0" forces light and any other value forces dark;
        // this must happen before setContentView.
        if (backgroundParameter.equals("2")) {
            int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (currentNightMode) {
                case Configuration.UI_MODE_NIGHT_NO:
                    setTheme(R.style.LightCustomDialog);
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    setTheme(R.style.DarkCustomDialog);
                    break;
                default:
                    setTheme(R.style.LightCustomDialog);
                    break;
            }
        } else if (backgroundParameter.equals("0")) {
            setTheme(R.style.LightCustomDialog);
        } else {
            setTheme(R.style.DarkCustomDialog);
        }

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.popup_release);

        Button btnOK = findViewById(R.id.ok_release);
        // The button label is replaced with the platform "yes" string.
        btnOK.setText(android.R.string.yes);
        btnOK.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.ok_release) {
            finish();
        }

    }

    /**
     * No state is kept here, so closing needs no confirmation.
     */
    public void doActionBeforeClosing() {
        finish();
    }

    public void onBackFromPopup(View v) {
        doActionBeforeClosing();
    }

}
