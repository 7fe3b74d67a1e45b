/*
 * Runs a dialog-styled screen that adds a new type row, or edits, deletes, or deletes with its
 * records an existing one, depending on the "dialogType" intent extra. onCreate opens DBManager,
 * picks a light or dark theme from a stored parameter, and fills the widgets from intent extras or
 * from defaults. It then copies the starting values into the saved* fields and closes the database
 * again. The button, checkbox, colour-picker and switch handlers keep the type* fields in step
 * with the widgets, and each database action reopens DBManager and closes it afterwards. System
 * back presses and onBackFromPopup both go through doActionBeforeClosing, which compares the
 * current values with the snapshot and asks before discarding changes, while successful saves and
 * deletes set a TypesActivity result code, refresh MainOverview's list and finish.
 */
package vopo.easycarlogbook.popups;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.res.ResourcesCompat;

import com.pes.androidmaterialcolorpickerdialog.ColorPicker;
import com.pes.androidmaterialcolorpickerdialog.ColorPickerCallback;

import vopo.easycarlogbook.MainOverview;
import vopo.easycarlogbook.R;
import vopo.easycarlogbook.TypesActivity;
import vopo.easycarlogbook.databases.DBManager;
import vopo.easycarlogbook.utils.LocaleHelper;

/**
 * Implements View.OnClickListener only for the add, update and both delete buttons; the checkbox,
 * colour, switch and info handlers are separate public methods that take a View.
 */
public class TypePopup extends AppCompatActivity implements View.OnClickListener {

    /**
     * Row id of the edited type, parsed from the "id" extra; it stays unset in add mode, where the
     * update and delete buttons that use it get no listener.
     */
    private long _id;
    /**
     * The same row id kept as text, because the duplicate checks in the update path take it as a
     * String.
     */
    private String idInfo;
    private DBManager dbManager;
    private EditText typeIdEditText;
    private EditText typeNameEditText;
    private ImageButton typeBgColorButton;
    private ImageButton typeTextColorButton;
    private SwitchCompat switchHide;
    private CheckBox typeBgLabel;
    private CheckBox typeTextLabel;

    /**
     * User id the type had when the dialog opened; nothing reassigns it after onCreate, so
     * deleting with records and the record re-keying on update use this value even after the id
     * field was edited.
     */
    String typeToRemember;
    /**
     * Current user id. In add mode it starts as the suggested id and is the baseline for spotting
     * edits; the add and update paths overwrite it with the cleaned field text.
     */
    String typeToCompare;
    String typeOrder;
    String typeName;
    /**
     * Colours are hex strings for Color.parseColor, or empty when their checkbox is off; the
     * picker stores the background as #AARRGGBB and the text colour as #RRGGBB.
     */
    String typeBgColor;
    String typeTextColor;
    /**
     * "1" while the hide switch is on, otherwise "0".
     */
    String typeHidden;

    /**
     * Starting values captured at the end of onCreate after the colours are normalised, for
     * doActionBeforeClosing to compare against. savedTypeName stays null in add mode, where the
     * name is instead checked for being empty.
     */
    String savedTypeBgColor, savedTypeTextColor, savedTypeHidden, savedTypeName;
    String autoId;
    /**
     * "Add" selects the add layout and any other value the edit layout, while the unsaved-changes
     * prompt for editing runs only when the value equals "Edit".
     */
    String dialogType;
    /**
     * Stored theme parameter: "2" follows the system night mode, "0" forces the light theme, and
     * any other value the dark one.
     */
    String checkStyle;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context before super so this activity's resources come from the context
        // LocaleHelper returns.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    /**
     * Enabled from the start, so every back press runs doActionBeforeClosing instead of finishing
     * the activity directly.
     */
    private final OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            doActionBeforeClosing();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered with this activity as lifecycle owner, so the callback is removed when the
        // activity is destroyed.
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);

        // Open only for the reads in onCreate; it is closed at the end of this method, and each
        // handler that touches the database reopens it.
        dbManager = new DBManager(this);
        dbManager.open();

        // Both parameters are dereferenced with equals below, so they must be present in the
        // database.
        checkStyle = dbManager.getParameter("PARAMETER_SHOW_DARK_THEME");
        String showUserID = dbManager.getParameter("PARAMETER_SHOW_USER_ID");

        // The theme has to be set before setContentView inflates the layout, or the views would
        // not take its styles.
        if (checkStyle.equals("2")) {

            // Masking uiMode keeps only the night bits; an undefined night mode falls through to
            // the light theme.
            switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {

                case Configuration.UI_MODE_NIGHT_YES:
                    setTheme(R.style.DarkCustomDialog);
                    break;

                case Configuration.UI_MODE_NIGHT_NO:
                    setTheme(R.style.LightCustomDialog);
                    break;

                default:
                    setTheme(R.style.LightCustomDialog);
            }
        } else if (checkStyle.equals("0")) {
            setTheme(R.style.LightCustomDialog);
        } else {
            setTheme(R.style.DarkCustomDialog);
        }

        // Window features must be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.popup_type);
        // Taps outside the dialog do not close it, so every exit goes through the buttons or the
        // back handling.
        setFinishOnTouchOutside(false);

        final TextView typeTitle = findViewById(R.id.type_title);
        final LinearLayout typeIdLayout = findViewById(R.id.id_type_layout);
        final ImageView infoId = findViewById(R.id.info_id);
        typeIdEditText = findViewById(R.id.type_id);
        typeNameEditText = findViewById(R.id.type_name);
        typeBgLabel = findViewById(R.id.type_bg_label);
        typeTextLabel = findViewById(R.id.type_text_label);
        typeBgColorButton = findViewById(R.id.type_bg_color);
        typeTextColorButton = findViewById(R.id.type_text_color);
        switchHide = findViewById(R.id.switch_button_hide);

        final LinearLayout typeButtonsLayout = findViewById(R.id.buttons);
        Button deleteTypeAllRecordsButton = findViewById(R.id.btn_delete_with_records);
        Button deleteTypeButton = findViewById(R.id.btn_delete);
        Button editTypeButton = findViewById(R.id.btn_update);
        Button addTypeButton = findViewById(R.id.btn_add);

        // Repeats the three-way theme choice to tint the info icon for dark appearance; light
        // appearance clears the filter.
        if (checkStyle.equals("2")) {

            switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {

                case Configuration.UI_MODE_NIGHT_YES:
                    infoId.setColorFilter(getResources().getColor(R.color.ColorDrawerPressed), PorterDuff.Mode.SRC_ATOP);
                    break;

                case Configuration.UI_MODE_NIGHT_NO:
                    infoId.setColorFilter(null);
                    break;

                default:
                    infoId.setColorFilter(null);
            }
        } else if (checkStyle.equals("0")) {
            infoId.setColorFilter(null);
        } else {
            infoId.setColorFilter(getResources().getColor(R.color.ColorDrawerPressed), PorterDuff.Mode.SRC_ATOP);
        }

        // The user-id row is shown only when the parameter is "1"; when hidden, the id is still
        // filled in and saved.
        if (showUserID.equals("1")) {
            typeIdLayout.setVisibility(View.VISIBLE);
        } else {
            typeIdLayout.setVisibility(View.GONE);
        }

        Intent intent = getIntent();

        dialogType = intent.getStringExtra("dialogType");
        // Requires the "dialogType" extra, since calling equals on a missing one throws
        // NullPointerException.
        if (dialogType.equals("Add")) {

            typeTitle.setText(R.string.add_type);
            addTypeButton.setVisibility(View.VISIBLE);
            typeButtonsLayout.setVisibility(View.GONE);
            deleteTypeAllRecordsButton.setVisibility(View.GONE);
            deleteTypeButton.setVisibility(View.GONE);
            editTypeButton.setVisibility(View.GONE);

            // Set the default background color when adding new type
            int color01 = ResourcesCompat.getColor(getResources(), R.color.color01Trans, null);
            // The saved value is the string resource, while the button is painted from the colour
            // resource of the same name.
            typeBgColor = getString(R.string.color01Trans);
            // mutate() gives the button its own drawable state, so recolouring it leaves other
            // views that share the background resource unchanged. Only shape, gradient and plain
            // colour drawables are recoloured; any other kind keeps its look.
            final Drawable drawableBgColor = typeBgColorButton.getBackground().mutate();
            if (drawableBgColor instanceof ShapeDrawable) {
                ((ShapeDrawable) drawableBgColor).getPaint().setColor(color01);
            } else if (drawableBgColor instanceof GradientDrawable) {
                ((GradientDrawable) drawableBgColor).setColor(color01);
            } else if (drawableBgColor instanceof ColorDrawable) {
                ((ColorDrawable) drawableBgColor).setColor(color01);
            }
            typeBgLabel.setChecked(true);

            // Set the default text color when adding new type
            int color02 = ResourcesCompat.getColor(getResources(), R.color.color01Default, null);
            typeTextColor = getString(R.string.color01Default);
            typeTextLabel.setChecked(true);
            final Drawable drawableTextColor = typeTextColorButton.getBackground().mutate();
            if (drawableTextColor instanceof ShapeDrawable) {
                ((ShapeDrawable) drawableTextColor).getPaint().setColor(color02);
            } else if (drawableTextColor instanceof GradientDrawable) {
                ((GradientDrawable) drawableTextColor).setColor(color02);
            } else if (drawableTextColor instanceof ColorDrawable) {
                ((ColorDrawable) drawableTextColor).setColor(color02);
            }
            typeTextLabel.setChecked(true);

            // Suggests the next free user id, also past the ids that trips of deleted types keep;
            // if the highest one is 7, the field shows "8".
            Integer autoTypeID = Math.max(dbManager.getLastTypeUserId(),
                    dbManager.getLastTypeUserIdFromRecords()) + 1;
            // Also the baseline that doActionBeforeClosing compares the id field with in add mode,
            // and the value checked against "1" below.
            typeToCompare = autoTypeID.toString();
            typeIdEditText.setText(typeToCompare);

            // Set the default hiding value when adding new type
            typeHidden = "0";

            // Only the add button gets a listener in this mode.
            addTypeButton.setOnClickListener(this);

        } else {

            // Edit mode hides the add button and shows the button row with update and both
            // deletes.
            typeTitle.setText(R.string.modify_type);
            addTypeButton.setVisibility(View.GONE);
            typeButtonsLayout.setVisibility(View.VISIBLE);
            deleteTypeAllRecordsButton.setVisibility(View.VISIBLE);
            deleteTypeButton.setVisibility(View.VISIBLE);
            editTypeButton.setVisibility(View.VISIBLE);

            // The "id" and "uid" extras must be present: "id" goes through Long.parseLong, which
            // throws on null or non-numeric text, and "uid" is compared with equals below. The
            // other extras may be missing.
            String id = intent.getStringExtra("id");
            typeToCompare = intent.getStringExtra("uid");
            typeToRemember = typeToCompare;
            typeOrder = intent.getStringExtra("order");
            typeName = intent.getStringExtra("name");
            savedTypeName = typeName;
            typeBgColor = intent.getStringExtra("bgColor");
            typeTextColor = intent.getStringExtra("textColor");
            typeHidden = intent.getStringExtra("hidden");

            // A missing hidden flag counts as not hidden.
            if (typeHidden == null || typeHidden.isEmpty()) {
                typeHidden = "0";
            }

            if (typeBgColor == null || typeBgColor.isEmpty()) {
                typeBgLabel.setChecked(false);
            } else {
                // A stored colour that Color.parseColor rejects unchecks the box and clears the
                // value, so the unreadable string is not written back on update.
                try {
                    int color = Color.parseColor(typeBgColor);
                    typeBgLabel.setChecked(true);
                    final Drawable drawable = typeBgColorButton.getBackground().mutate();
                    if (drawable instanceof ShapeDrawable) {
                        ((ShapeDrawable) drawable).getPaint().setColor(color);
                    } else if (drawable instanceof GradientDrawable) {
                        ((GradientDrawable) drawable).setColor(color);
                    } else if (drawable instanceof ColorDrawable) {
                        ((ColorDrawable) drawable).setColor(color);
                    }
                } catch (IllegalArgumentException iae) {
                    typeBgLabel.setChecked(false);
                    typeBgColor = "";
                }
            }

            if (typeTextColor == null || typeTextColor.isEmpty()) {
                typeTextLabel.setChecked(false);
            } else {
                try {
                    int color = Color.parseColor(typeTextColor);
                    typeTextLabel.setChecked(true);
                    final Drawable drawable = typeTextColorButton.getBackground().mutate();
                    if (drawable instanceof ShapeDrawable) {
                        ((ShapeDrawable) drawable).getPaint().setColor(color);
                    } else if (drawable instanceof GradientDrawable) {
                        ((GradientDrawable) drawable).setColor(color);
                    } else if (drawable instanceof ColorDrawable) {
                        ((ColorDrawable) drawable).setColor(color);
                    }
                } catch (IllegalArgumentException iae) {
                    typeTextLabel.setChecked(false);
                    typeTextColor = "";
                }
            }

            _id = Long.parseLong(id); // id value
            idInfo = id;

            typeIdEditText.setText(typeToCompare);
            typeNameEditText.setText(typeName);

            deleteTypeAllRecordsButton.setOnClickListener(this);
            deleteTypeButton.setOnClickListener(this);
            editTypeButton.setOnClickListener(this);
        }

        // Lets the name wrap onto at most two lines instead of scrolling sideways.
        typeNameEditText.setHorizontallyScrolling(false);
        typeNameEditText.setMaxLines(2);
        // Focus starts on the name field, which in add mode is the only field without a value.
        typeNameEditText.requestFocus();

        // User id 1 is protected: its id field and both delete buttons are disabled. In add mode
        // this happens only when the suggested id is 1, that is, when the larger of the two
        // last-id lookups returned 0.
        if (typeToCompare.equals("1")) {
            typeIdEditText.setEnabled(false);
            deleteTypeAllRecordsButton.setEnabled(false);
            deleteTypeButton.setEnabled(false);

            // Disabled controls get theme-matching disabled backgrounds. The dark variants also
            // set the text colour, while the light ones keep the default text colour.
            if (checkStyle.equals("2")) {

                switch (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) {
                    case Configuration.UI_MODE_NIGHT_YES:

                        typeIdEditText.setBackgroundResource(R.drawable.edittext_bg_disabled_dark);
                        typeIdEditText.setTextColor(getResources().getColor(R.color.ColorText));
                        deleteTypeAllRecordsButton.setBackgroundResource(R.drawable.button_bg_disabled_down_dark);
                        deleteTypeButton.setBackgroundResource(R.drawable.button_bg_disabled_left_up_dark);
                        deleteTypeAllRecordsButton.setTextColor(getResources().getColor(R.color.ColorText));
                        deleteTypeButton.setTextColor(getResources().getColor(R.color.ColorText));
                        break;

                    case Configuration.UI_MODE_NIGHT_NO:

                        typeIdEditText.setBackgroundResource(R.drawable.edittext_bg_disabled);
                        deleteTypeButton.setBackgroundResource(R.drawable.button_bg_disabled_left_up);
                        deleteTypeAllRecordsButton.setBackgroundResource(R.drawable.button_bg_disabled_down);
                        break;

                    default:
                        typeIdEditText.setBackgroundResource(R.drawable.edittext_bg_disabled);
                        deleteTypeButton.setBackgroundResource(R.drawable.button_bg_disabled_left_up);
                        deleteTypeAllRecordsButton.setBackgroundResource(R.drawable.button_bg_disabled_down);
                        break;
                }
            } else if (checkStyle.equals("0")) {
                typeIdEditText.setBackgroundResource(R.drawable.edittext_bg_disabled);
                deleteTypeButton.setBackgroundResource(R.drawable.button_bg_disabled_left_up);
                deleteTypeAllRecordsButton.setBackgroundResource(R.drawable.button_bg_disabled_down);
            } else {
                typeIdEditText.setBackgroundResource(R.drawable.edittext_bg_disabled_dark);
                typeIdEditText.setTextColor(getResources().getColor(R.color.ColorText));
                deleteTypeAllRecordsButton.setBackgroundResource(R.drawable.button_bg_disabled_down_dark);
                deleteTypeButton.setBackgroundResource(R.drawable.button_bg_disabled_left_up_dark);
                deleteTypeAllRecordsButton.setTextColor(getResources().getColor(R.color.ColorText));
                deleteTypeButton.setTextColor(getResources().getColor(R.color.ColorText));
            }
        }
        // Brings the colour fields in line with the checkboxes: an unchecked box hides its button
        // and forces its colour to empty.
        if (typeBgLabel.isChecked()) {
            typeBgColorButton.setVisibility(View.VISIBLE);
        } else {
            typeBgColorButton.setVisibility(View.GONE);
            typeBgColor = "";
        }

        if (typeTextLabel.isChecked()) {
            typeTextColorButton.setVisibility(View.VISIBLE);
        } else {
            typeTextColorButton.setVisibility(View.GONE);
            typeTextColor = "";
        }

        // The snapshot is taken after the normalising above, so a colour that was cleared there
        // does not count as an unsaved change.
        savedTypeBgColor = typeBgColor;
        savedTypeTextColor = typeTextColor;

        // Any value other than "1" leaves the switch off.
        if (typeHidden.equals("1")) {
            switchHide.setChecked(true);
        } else {
            switchHide.setChecked(false);
        }

        savedTypeHidden = typeHidden;

        // After this close, every handler must open DBManager itself before using it.
        dbManager.close();
    }

    /**
     * In edit mode, asks before closing when the raw id text differs from the original uid, the
     * name differs, or a colour or the hidden flag differs from its snapshot. The id text is not
     * stripped here, so "07" against an original "7" counts as a change. In add mode, asks when
     * the id differs from the suggestion, the name is non-empty, or a colour or the flag changed.
     * Confirming calls finish without setResult, so the caller gets Activity's default cancelled
     * code.
     */
    public void doActionBeforeClosing() {
        // Check if some changes were made
        if (this.dialogType.equals("Edit") && (!typeIdEditText.getText().toString().equals(typeToRemember) ||
                !typeNameEditText.getText().toString().equals(savedTypeName) || !savedTypeBgColor.equals(typeBgColor) ||
                !savedTypeTextColor.equals(typeTextColor) || !savedTypeHidden.equals(typeHidden))) {

            // Choosing "no" only dismisses the prompt, and the edits stay on screen.
            new AlertDialog.Builder(TypePopup.this)
                    .setMessage(getResources().getString(R.string.back_text))
                    .setCancelable(true)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            finish();

                        }
                    })
                    .setNegativeButton(android.R.string.no, null).show();
        } else if (this.dialogType.contains("Add") && (!typeIdEditText.getText().toString().equals(typeToCompare) ||
                !typeNameEditText.getText().toString().isEmpty() || !savedTypeBgColor.equals(typeBgColor) ||
                !savedTypeTextColor.equals(typeTextColor) || !savedTypeHidden.equals(typeHidden))) {

            new AlertDialog.Builder(TypePopup.this)
                    .setMessage(getResources().getString(R.string.back_text))
                    .setCancelable(true)
                    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {

                            finish();
                        }
                    })
                    .setNegativeButton(android.R.string.no, null).show();
        } else {
            setResult(RESULT_CANCELED, getIntent());
            finish();
        }
    }

    /**
     * The caller's setResult must already have run, because finish delivers the result code set
     * before it. The list refresh is a static MainOverview call.
     */
    public void returnHome() {

        MainOverview.refreshCurrentList();
        finish();
    }

    /**
     * Shows an explanation of the user id with a single OK button and changes no state.
     */
    public void onIDClicked(View v) {

        AlertDialog alert = new AlertDialog.Builder(this).create();
        alert.setTitle(getResources().getText(R.string.id_title));
        alert.setMessage(getResources().getText(R.string.id_text));
        alert.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        alert.show();
    }

    /**
     * Sends the on-screen back control through the same unsaved-changes check as the system back
     * press.
     */
    public void onBackFromPopup(View v) {

        doActionBeforeClosing();
    }


    /**
     * Add and update validate in a fixed order: empty id, empty name, taken id, taken name. The
     * first failure marks its field with an error and leaves the dialog open; otherwise they
     * write, set a result and close. Both deletes act only after a confirmation prompt.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_add:
                dbManager.open();

                // Leading zeros are stripped, but the lookahead keeps the last character, so "007"
                // becomes "7" and "000" becomes "0".
                typeToCompare = typeIdEditText.getText().toString();
                typeToCompare = typeToCompare.replaceFirst("^0+(?!$)", ""); // Strip zeros in front of number

                // A new type is placed after the current last position.
                Integer orderNumber1 = dbManager.getLastTypePosition() + 1;
                typeOrder = orderNumber1.toString();

                typeName = typeNameEditText.getText().toString();

                // Passes "-" as the row id argument, where the update path passes the edited row's
                // id; a return of 1 is treated as a clash. Both lookups run before the empty
                // checks, and the database is closed again right after them.
                int existingTypeId = dbManager.checkExistingTypeId(typeToCompare, "-");
                int existingTypeName = dbManager.checkExistingTypeName(typeName, "-");
                dbManager.close();

                // matches("") is true only for an empty string, so whitespace-only input passes
                // this check.
                if (typeToCompare.matches("")) {
                    typeIdEditText.requestFocus();
                    typeIdEditText.setError(getResources().getText(R.string.empty_value_toast));

                } else if (typeName.matches("")) {
                    typeNameEditText.requestFocus();
                    typeNameEditText.setError(getResources().getText(R.string.empty_value_toast));

                } else if (existingTypeId == 1) {

                    typeIdEditText.requestFocus();
                    typeIdEditText.setError(getResources().getText(R.string.existing_type_id_toast));

                } else if (existingTypeName == 1) {

                    typeNameEditText.requestFocus();
                    typeNameEditText.setError(getResources().getText(R.string.existing_type_name_toast));

                } else {
                    // Reopened for the insert because it was closed right after the lookups.
                    dbManager.open();
                    dbManager.insertType(
                            typeToCompare,
                            typeOrder,
                            typeName,
                            typeBgColor,
                            typeTextColor,
                            typeHidden);
                    dbManager.close();

                    setResult(TypesActivity.RESULT_CODE_ADD, getIntent());
                    returnHome();
                }
                break;

            // Delete whole type but keep records
            case R.id.btn_delete:

                // Only deleteType runs here, by row id; no call touches the records of this type.
                new AlertDialog.Builder(TypePopup.this)
                        .setMessage(getResources().getString(R.string.delete_type))
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dbManager.open();
                                dbManager.deleteType(_id);
                                dbManager.close();

                                setResult(TypesActivity.RESULT_CODE_DELETE, getIntent());
                                returnHome();

                            }
                        })
                    .setNegativeButton(android.R.string.no, null).show();
                break;

            // Delete whole type and all its records
            case R.id.btn_delete_with_records:

                // Deletes the type row, then passes the original user id to deleteRecordOfType.
                // Records are therefore matched by the id the type had when the dialog opened, not
                // by the field's current text.
                new AlertDialog.Builder(TypePopup.this)
                        .setMessage(getResources().getString(R.string.delete_type_with_trips))
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dbManager.open();
                                dbManager.deleteType(_id);
                                dbManager.deleteRecordOfType(typeToRemember);
                                dbManager.close();

                                setResult(TypesActivity.RESULT_CODE_DELETE, getIntent());
                                returnHome();
                            }
                        })
                    .setNegativeButton(android.R.string.no, null).show();
                break;

            case R.id.btn_update:
                dbManager.open();

                typeToCompare = typeIdEditText.getText().toString();
                typeToCompare = typeToCompare.replaceFirst("^0+(?!$)", ""); // Strip zeros in front of number

                typeName = typeNameEditText.getText().toString();

                // Same checks as when adding, but given idInfo, the row id of the type being
                // edited.
                int existingTypeId2 = dbManager.checkExistingTypeId(typeToCompare, idInfo);
                int existingTypeName2 = dbManager.checkExistingTypeName(typeName, idInfo);
                dbManager.close();

                if (typeToCompare.matches("")) {
                    typeIdEditText.requestFocus();
                    typeIdEditText.setError(getResources().getText(R.string.empty_value_toast));

                } else if (typeName.matches("")) {
                    typeNameEditText.requestFocus();
                    typeNameEditText.setError(getResources().getText(R.string.empty_value_toast));

                } else if (existingTypeId2 == 1) {
                    typeIdEditText.requestFocus();
                    typeIdEditText.setError(getResources().getText(R.string.existing_type_id_toast));

                } else if (existingTypeName2 == 1) {
                    typeNameEditText.requestFocus();
                    typeNameEditText.setError(getResources().getText(R.string.existing_type_name_toast));

                } else {
                    dbManager.open();
                    // typeOrder still holds the "order" extra, so editing keeps the position.
                    // updateRecordTypeUID receives the old and new user ids: changing 5 to 9
                    // passes "5" and "9", and with the id unchanged both are equal.
                    dbManager.updateType(_id, typeToCompare, typeOrder, typeName, typeBgColor, typeTextColor, typeHidden);
                    dbManager.updateRecordTypeUID(typeToRemember, typeToCompare);
                    dbManager.close();

                    setResult(TypesActivity.RESULT_CODE_UPDATE, getIntent());
                    returnHome();
                }
                break;
        }
    }

    /**
     * Checking a box shows its colour button and resets the colour to the default instead of
     * restoring an earlier pick. Unchecking hides the button and clears the colour to empty, which
     * is what gets saved.
     */
    public void onCheckboxClicked(View view) {

        switch (view.getId()) {

            case R.id.type_bg_label:
                if (typeBgLabel.isChecked()) {
                    typeBgColorButton.setVisibility(View.VISIBLE);

                    // Set the default background color
                    int color = ResourcesCompat.getColor(getResources(), R.color.color01Trans, null);
                    typeBgColor = getString(R.string.color01Trans);
                    final Drawable drawableBgColor = typeBgColorButton.getBackground().mutate();
                    if (drawableBgColor instanceof ShapeDrawable) {
                        ((ShapeDrawable) drawableBgColor).getPaint().setColor(color);
                    } else if (drawableBgColor instanceof GradientDrawable) {
                        ((GradientDrawable) drawableBgColor).setColor(color);
                    } else if (drawableBgColor instanceof ColorDrawable) {
                        ((ColorDrawable) drawableBgColor).setColor(color);
                    }
                } else {
                    typeBgColorButton.setVisibility(View.GONE);
                    typeBgColor = "";
                }
                break;

            case R.id.type_text_label:
                if (typeTextLabel.isChecked()) {
                    typeTextColorButton.setVisibility(View.VISIBLE);

                    // Set the default text color
                    int color = ResourcesCompat.getColor(getResources(), R.color.color01Default, null);
                    typeTextColor = getString(R.string.color01Default);
                    final Drawable drawableBgColor = typeTextColorButton.getBackground().mutate();
                    if (drawableBgColor instanceof ShapeDrawable) {
                        ((ShapeDrawable) drawableBgColor).getPaint().setColor(color);
                    } else if (drawableBgColor instanceof GradientDrawable) {
                        ((GradientDrawable) drawableBgColor).setColor(color);
                    } else if (drawableBgColor instanceof ColorDrawable) {
                        ((ColorDrawable) drawableBgColor).setColor(color);
                    }
                } else {
                    typeTextColorButton.setVisibility(View.GONE);
                    typeTextColor = "";
                }
                break;
        }
    }

    /**
     * Opens the picker on the current background colour, alpha included, or on the color01Trans
     * resource colour when typeBgColor does not parse.
     */
    public void chooseBgColor(View view) {
        ColorPicker cp;
        int a, r, g, b;

        try {
            int lastColor = Color.parseColor(typeBgColor);
            a = Color.alpha(lastColor);
            r = Color.red(lastColor);
            g = Color.green(lastColor);
            b = Color.blue(lastColor);
        } catch (IllegalArgumentException iaex) {
            int lastColor = ResourcesCompat.getColor(getResources(), R.color.color01Trans, null);
            a = Color.alpha(lastColor);
            r = Color.red(lastColor);
            g = Color.green(lastColor);
            b = Color.blue(lastColor);
        }
        // The four-value constructor carries alpha, so this picker lets the background's
        // transparency be chosen.
        cp = new ColorPicker(TypePopup.this, a, r, g, b);
        cp.show();
        cp.enableAutoClose();

        // The component values and hex forms are only logged; only the stored string and the
        // painted button colour have an effect.
        cp.setCallback(new ColorPickerCallback() {
            @Override
            public void onColorChosen(int color) {

                int a = Color.alpha(color);
                int r = Color.red(color);
                int g = Color.green(color);
                int b = Color.blue(color);

                String pureHex = Integer.toHexString(color);
                String hexAlpha = String.format("#%08X", (0xFFFFFFFF & color));

                String alpha = Integer.toString(a);
                String red = Integer.toString(r);
                String green = Integer.toString(g);
                String blue = Integer.toString(b);

                Log.d("Alpha", alpha);
                Log.d("Red", red);
                Log.d("Green", green);
                Log.d("Blue", blue);
                Log.d("Pure Hex", pureHex);
                Log.d("#Hex no alpha", String.format("#%06X", (0xFFFFFF & color)));
                Log.d("#Hex with alpha", hexAlpha);
                cp.dismiss();


                // Stored as eight hex digits with alpha first; for example, 0x80FF0000 becomes
                // "#80FF0000".
                typeBgColor = String.format("#%08X", (0xFFFFFFFF & color));

                // The string is parsed back before painting, so the button shows the same colour
                // that will be saved.
                try {
                    int color2 = Color.parseColor(typeBgColor);

                    final Drawable drawableBgColor = typeBgColorButton.getBackground().mutate();
                    if (drawableBgColor instanceof ShapeDrawable) {
                        ((ShapeDrawable) drawableBgColor).getPaint().setColor(color2);
                    } else if (drawableBgColor instanceof GradientDrawable) {
                        ((GradientDrawable) drawableBgColor).setColor(color2);
                    } else if (drawableBgColor instanceof ColorDrawable) {
                        ((ColorDrawable) drawableBgColor).setColor(color2);
                    }
                } catch (IllegalArgumentException iae) {
                    // Button keeps its previous color
                }
            }
        });
    }

    /**
     * Works like chooseBgColor but without alpha: the picker is built from red, green and blue
     * only, falling back to the color01Default resource colour.
     */
    public void chooseTextColor(View view) {
        ColorPicker cp;
        int r, g, b;

        try {
            int lastColor = Color.parseColor(typeTextColor);
            r = Color.red(lastColor);
            g = Color.green(lastColor);
            b = Color.blue(lastColor);

        } catch (IllegalArgumentException iaex) {
            int lastColor = ResourcesCompat.getColor(getResources(), R.color.color01Default, null);
            r = Color.red(lastColor);
            g = Color.green(lastColor);
            b = Color.blue(lastColor);
        }
        cp = new ColorPicker(TypePopup.this, r, g, b);
        cp.show();
        cp.enableAutoClose();

        cp.setCallback(new ColorPickerCallback() {
            @Override
            public void onColorChosen(int color) {

                int a = Color.alpha(color);
                int r = Color.red(color);
                int g = Color.green(color);
                int b = Color.blue(color);

                String pureHex = Integer.toHexString(color);
                String hexAlpha = String.format("#%08X", (0xFFFFFFFF & color));

                String alpha = Integer.toString(a);
                String red = Integer.toString(r);
                String green = Integer.toString(g);
                String blue = Integer.toString(b);

                Log.d("Alpha", alpha);
                Log.d("Red", red);
                Log.d("Green", green);
                Log.d("Blue", blue);
                Log.d("Pure Hex", pureHex);
                Log.d("#Hex no alpha", String.format("#%06X", (0xFFFFFF & color)));
                Log.d("#Hex with alpha", hexAlpha);
                cp.dismiss();


                // The 0xFFFFFF mask drops the alpha byte, so 0x80FF0000 is saved as "#FF0000".
                // Color.parseColor reads six digits as fully opaque, so text colours picked here
                // are always opaque.
                typeTextColor = String.format("#%06X", (0xFFFFFF & color));

                try {
                    int color2 = Color.parseColor(typeTextColor);
                    final Drawable drawableTextColor = typeTextColorButton.getBackground().mutate();
                    if (drawableTextColor instanceof ShapeDrawable) {
                        ((ShapeDrawable) drawableTextColor).getPaint().setColor(color2);
                    } else if (drawableTextColor instanceof GradientDrawable) {
                        ((GradientDrawable) drawableTextColor).setColor(color2);
                    } else if (drawableTextColor instanceof ColorDrawable) {
                        ((ColorDrawable) drawableTextColor).setColor(color2);
                    }
                } catch (IllegalArgumentException iae) {
                    // Button keeps its previous color
                }
            }
        });
    }

    /**
     * Copies the switch state into typeHidden as "1" or "0" and ignores clicks from any other
     * view; doActionBeforeClosing compares the result with savedTypeHidden.
     */
    public void onHidingClicked(View v) {

        if (v.getId() == R.id.switch_button_hide) {

            if (switchHide.isChecked()) {
                typeHidden = "1";
            } else {
                typeHidden = "0";
            }
        }
    }
}
