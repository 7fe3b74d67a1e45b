/*
 * Runs a dialog-styled screen that either adds a new location or edits, clears or deletes an
 * existing one, chosen by the "dialogType" intent extra. onCreate picks a light or dark dialog
 * theme from a stored parameter and the system night mode. It then fills the fields from default
 * labels and a newly computed user id (add) or from intent extras (edit), and copies the starting
 * values into the saved* fields. doActionBeforeClosing compares the current fields with that copy
 * to decide whether to ask before discarding changes. onClick validates input, writes through
 * DBManager, sets a result code defined on LocationActivity and calls returnHome to refresh the
 * main list and finish.
 */
package vopo.easycarlogbook.popups;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import vopo.easycarlogbook.LocationActivity;
import vopo.easycarlogbook.MainOverview;
import vopo.easycarlogbook.R;
import vopo.easycarlogbook.databases.DBManager;
import vopo.easycarlogbook.utils.LocaleHelper;

public class LocationPopup extends AppCompatActivity implements View.OnClickListener {

    private EditText userIdEditText;
    private EditText nameEditText;
    private EditText noteEditText;

    /**
     * onCreate treats "Add" as add mode and any other value as edit mode; doActionBeforeClosing
     * checks for exactly "Edit", then for "Add" as a substring, and closes without asking for
     * anything else.
     */
    String dialogType;
    /**
     * Holds the resource id resolved from the DrawableSelectorItemList attribute of whichever
     * theme onCreate applied.
     */
    int selectorItemList;

    EditText setQuantity;
    EditText setNumber;
    EditText setDistance;
    EditText setPrice;
    EditText setQuantityPrice;

    /**
     * Starting values captured at the end of onCreate; doActionBeforeClosing compares the fields
     * against them, and savedLocationUserId is also the old user id that delete and update use to
     * find dependent rows.
     */
    String savedLocationUserId;
    String savedLocationName;
    String savedLocationNote;
    String savedLocationQuantity;
    String savedLocationNumber;
    String savedLocationDistance;
    String savedLocationPrice;
    String savedLocationQuantityPrice;
    String savedLocationHidden;
    /**
     * In add mode locationUserId is computed and active and hidden start at "0"; in edit mode all
     * of these come from intent extras, and locationOrder keeps its extra value through an update.
     */
    String locationUserId;
    String locationName;
    String locationNote;
    String locationOrder;
    /**
     * "1" means hidden and "0" shown; onHidingClicked changes it while savedLocationHidden keeps
     * the starting value.
     */
    String locationHidden;
    String locationActive;

    private SwitchCompat switchHide;

    // Values read from the input fields
    String userId;
    String name;
    String note;
    String quantity;
    String number;
    String distance;
    String price;
    String quantityPrice;
    /**
     * Database row id parsed from the "id" extra and used by delete and update; it is only set in
     * edit mode.
     */
    private long _id;
    /**
     * Same id as a string, passed to the existence checks when editing where adding passes "-".
     */
    private String idInfo;

    private DBManager dbManager;

    // Route back handling through doActionBeforeClosing()
    private final OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            doActionBeforeClosing();
        }
    };

    @Override
    protected void attachBaseContext(Context base) {
        // The wrapped context must be attached here, before onCreate, because later resource and
        // string lookups go through the attached base context.
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Route back handling through doActionBeforeClosing()
        getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);

        // Database operations
        dbManager = new DBManager(this);
        // The connection stays open through the add-mode id queries below and is closed at the end
        // of onCreate.
        dbManager.open();
        String backgroundParameter = dbManager.getParameter("PARAMETER_SHOW_DARK_THEME");
        String showUserIdParameter = dbManager.getParameter("PARAMETER_SHOW_USER_ID");

        // The theme must be set before setContentView so the layout inflates with it: "2" follows
        // the system night mode, "0" forces light, and any other value forces dark.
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

        // Window features must be requested before content is set, otherwise the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.popup_location);

        TypedValue outValue = new TypedValue();
        // Resolved after setTheme so the attribute comes from the theme actually chosen.
        getTheme().resolveAttribute(R.attr.DrawableSelectorItemList, outValue, true);
        selectorItemList = outValue.resourceId;

        // An outside tap cannot dismiss the dialog, so leaving without saving always goes through
        // a button or the back handling.
        setFinishOnTouchOutside(false);

        TextView title = findViewById(R.id.location_title);

        LinearLayout idLayout = findViewById(R.id.id_location_layout);

        ImageView infoId = findViewById(R.id.info_id);

        userIdEditText = findViewById(R.id.location_user_id);
        nameEditText = findViewById(R.id.subject_edittext);
        noteEditText = findViewById(R.id.note_edittext);

        setQuantity = findViewById(R.id.quantity_set);
        setNumber = findViewById(R.id.number_set);
        setDistance = findViewById(R.id.distance_set);
        setPrice = findViewById(R.id.price_set);
        setQuantityPrice = findViewById(R.id.quantity_price_set);

        switchHide = findViewById(R.id.switch_button_hide);

        LinearLayout buttons = findViewById(R.id.buttons);
        Button cleanLocation = findViewById(R.id.btn_clean_location);
        Button deleteWithRecords = findViewById(R.id.btn_delete_with_records);
        Button deleteBtn = findViewById(R.id.btn_delete);
        Button updateBtn = findViewById(R.id.btn_update);
        Button addBtn = findViewById(R.id.btn_add);

        // Tints the info icon using the same theme decision as above: dark gets the
        // ColorDrawerPressed tint, light clears the filter.
        if (backgroundParameter.equals("2")) {
            int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            switch (currentNightMode) {
                case Configuration.UI_MODE_NIGHT_NO:
                    infoId.setColorFilter(null);
                    break;
                case Configuration.UI_MODE_NIGHT_YES:
                    infoId.setColorFilter(getResources().getColor(R.color.ColorDrawerPressed), PorterDuff.Mode.SRC_ATOP);
                    break;
                default:
                    infoId.setColorFilter(null);
                    break;
            }
        } else if (backgroundParameter.equals("0")) {
            infoId.setColorFilter(null);
        } else {
            infoId.setColorFilter(getResources().getColor(R.color.ColorDrawerPressed), PorterDuff.Mode.SRC_ATOP);
        }

        // "1" shows the user-id row; any other value removes it from the layout.
        if (showUserIdParameter.equals("1")) {
            idLayout.setVisibility(View.VISIBLE);
        } else {
            idLayout.setVisibility(View.GONE);
        }

        // Name and note wrap over up to five lines instead of scrolling sideways; the name gets
        // the initial focus.
        nameEditText.setHorizontallyScrolling(false);
        nameEditText.setMaxLines(5);
        nameEditText.requestFocus();

        noteEditText.setHorizontallyScrolling(false);
        noteEditText.setMaxLines(5);

        Intent intent = getIntent();
        // Callers must supply this extra, because a null value would make the equals call below
        // throw.
        dialogType = intent.getStringExtra("dialogType");

        // Default unit labels, used as they are in add mode; edit mode replaces them with the
        // location's stored units from the extras.
        String valUnitQuantity = getString(R.string.label_quantity);
        String valUnitNumber = getString(R.string.label_consumption);
        String valUnitDistance = getString(R.string.label_distance);
        String valUnitPrice = getString(R.string.label_price);
        String valUnitQuantityPrice = getString(R.string.label_price_for);

        /* Fill fields and show the buttons for the dialog type */
        if (dialogType.equals("Add")) {

            title.setText(R.string.add_location);
            addBtn.setVisibility(View.VISIBLE);

            buttons.setVisibility(View.GONE);

            cleanLocation.setVisibility(View.GONE);
            deleteWithRecords.setVisibility(View.GONE);
            deleteBtn.setVisibility(View.GONE);
            updateBtn.setVisibility(View.GONE);

            // The new user id is one more than the largest value returned by the five queries over
            // locations, cars, fuels, services and records.
            int lastUserId = dbManager.getLastLocationUserId();

            int lastUserIdFromCars = dbManager.getLastLocationUserIdFromCars();

            int lastUserIdFromFuels = dbManager.getLastLocationUserIdFromFuels();

            int lastUserIdFromServices = dbManager.getLastLocationUserIdFromServices();

            int lastUserIdFromRecords = dbManager.getLastLocationUserIdFromRecords();

            // A non-positive result from the location query is clamped to 0, so with every query
            // returning -1 the first id becomes 1.
            if (lastUserId <= 0) {
                lastUserId = 0;
            }

            if (lastUserIdFromCars > lastUserId) {
                lastUserId = lastUserIdFromCars;
            }

            if (lastUserIdFromFuels > lastUserId) {
                lastUserId = lastUserIdFromFuels;
            }

            if (lastUserIdFromServices > lastUserId) {
                lastUserId = lastUserIdFromServices;
            }

            if (lastUserIdFromRecords > lastUserId) {
                lastUserId = lastUserIdFromRecords;
            }

            // Example: locations 3, cars 4, fuels 7, services 2, records 5 gives a maximum of 7,
            // so the new location gets user id "8".
            lastUserId++;

            locationUserId = String.valueOf(lastUserId);
            locationActive = "0";
            locationHidden = "0";

            addBtn.setOnClickListener(this);
        } else {

            title.setText(R.string.modify_location);
            addBtn.setVisibility(View.GONE);

            buttons.setVisibility(View.VISIBLE);

            cleanLocation.setVisibility(View.VISIBLE);
            deleteWithRecords.setVisibility(View.VISIBLE);
            deleteBtn.setVisibility(View.VISIBLE);
            updateBtn.setVisibility(View.VISIBLE);

            cleanLocation.setOnClickListener(this);
            deleteWithRecords.setOnClickListener(this);
            deleteBtn.setOnClickListener(this);
            updateBtn.setOnClickListener(this);

            // The "id" extra must be a numeric string, since Long.parseLong below throws on null
            // or non-digits.
            String id = intent.getStringExtra("id");
            locationUserId = intent.getStringExtra("uid");
            locationOrder = intent.getStringExtra("order");
            locationName = intent.getStringExtra("name");
            locationNote = intent.getStringExtra("note");
            locationActive = intent.getStringExtra("active");
            locationHidden = intent.getStringExtra("hidden");
            // A missing or empty hidden flag defaults to "0" so the later equals calls and the
            // switch setup have a value.
            if (locationHidden == null || locationHidden.isEmpty()) {
                locationHidden = "0";
            }
            valUnitQuantity = intent.getStringExtra("units_quantity");
            valUnitNumber = intent.getStringExtra("units_parameter");
            valUnitDistance = intent.getStringExtra("units_distance");
            valUnitPrice = intent.getStringExtra("units_price_currency");
            valUnitQuantityPrice = intent.getStringExtra("units_price_quantity");

            this._id = Long.parseLong(id);

            this.idInfo = id;

            nameEditText.setText(locationName);
            noteEditText.setText(locationNote);

            // These are only set in edit mode; in add mode they stay null, which is why the add
            // branch of doActionBeforeClosing tests name and note for emptiness instead.
            savedLocationName = locationName;
            savedLocationNote = locationNote;

        }

        setQuantity.setText(valUnitQuantity);
        setNumber.setText(valUnitNumber);
        setDistance.setText(valUnitDistance);
        setPrice.setText(valUnitPrice);
        setQuantityPrice.setText(valUnitQuantityPrice);

        // Copied after the fields are filled so the close check compares against exactly what was
        // shown.
        savedLocationQuantity = valUnitQuantity;
        savedLocationNumber = valUnitNumber;
        savedLocationDistance = valUnitDistance;
        savedLocationPrice = valUnitPrice;
        savedLocationQuantityPrice = valUnitQuantityPrice;

        savedLocationUserId = locationUserId;

        userIdEditText.setText(savedLocationUserId);

        // User id "1" is locked: its id field and both delete buttons are disabled and given
        // disabled backgrounds matching the theme, while clean and update stay usable.
        if (locationUserId.equals("1")) {
            userIdEditText.setEnabled(false);
            deleteWithRecords.setEnabled(false);
            deleteBtn.setEnabled(false);

            if (backgroundParameter.equals("2")) {
                int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
                switch (currentNightMode) {
                    case Configuration.UI_MODE_NIGHT_NO:
                        userIdEditText.setBackgroundResource(R.drawable.edittext_bg_disabled);
                        deleteBtn.setBackgroundResource(R.drawable.button_bg_disabled_left_up);
                        deleteWithRecords.setBackgroundResource(R.drawable.button_bg_disabled);
                        break;
                    case Configuration.UI_MODE_NIGHT_YES:
                        userIdEditText.setBackgroundResource(R.drawable.edittext_bg_disabled_dark);
                        userIdEditText.setTextColor(getResources().getColor(R.color.ColorText));
                        deleteWithRecords.setBackgroundResource(R.drawable.button_bg_disabled_dark);
                        deleteBtn.setBackgroundResource(R.drawable.button_bg_disabled_left_up_dark);
                        deleteWithRecords.setTextColor(getResources().getColor(R.color.ColorText));
                        deleteBtn.setTextColor(getResources().getColor(R.color.ColorText));
                        break;
                    default:
                        userIdEditText.setBackgroundResource(R.drawable.edittext_bg_disabled);
                        deleteBtn.setBackgroundResource(R.drawable.button_bg_disabled_left_up);
                        deleteWithRecords.setBackgroundResource(R.drawable.button_bg_disabled);
                        break;
                }
            } else if (backgroundParameter.equals("0")) {
                userIdEditText.setBackgroundResource(R.drawable.edittext_bg_disabled);
                deleteBtn.setBackgroundResource(R.drawable.button_bg_disabled_left_up);
                deleteWithRecords.setBackgroundResource(R.drawable.button_bg_disabled);
            } else {
                userIdEditText.setBackgroundResource(R.drawable.edittext_bg_disabled_dark);
                userIdEditText.setTextColor(getResources().getColor(R.color.ColorText));
                deleteWithRecords.setBackgroundResource(R.drawable.button_bg_disabled_dark);
                deleteBtn.setBackgroundResource(R.drawable.button_bg_disabled_left_up_dark);
                deleteWithRecords.setTextColor(getResources().getColor(R.color.ColorText));
                deleteBtn.setTextColor(getResources().getColor(R.color.ColorText));
            }

        }
        /* Set the hide switch from the stored hidden state */
        if (locationHidden.equals("1")) {
            switchHide.setChecked(true);
        } else {
            switchHide.setChecked(false);
        }

        savedLocationHidden = locationHidden;

        // Each button handler reopens the connection for its own queries and writes.
        dbManager.close();

    }

    /**
     * Asks for confirmation only when something differs from the starting state; "yes" finishes,
     * "no" keeps the dialog open, and with no changes it returns RESULT_CANCELED at once.
     */
    public void doActionBeforeClosing() {

        if (dialogType.equals("Edit")) {
            // Toggling the hide switch off and on again counts as unchanged, because only the
            // final flag is compared with the saved one.
            if (!userIdEditText.getText().toString().equals(savedLocationUserId)
                    || !nameEditText.getText().toString().equals(savedLocationName)
                    || !noteEditText.getText().toString().equals(savedLocationNote)
                    || !setQuantity.getText().toString().equals(savedLocationQuantity)
                    || !setNumber.getText().toString().equals(savedLocationNumber)
                    || !setDistance.getText().toString().equals(savedLocationDistance)
                    || !setPrice.getText().toString().equals(savedLocationPrice)
                    || !setQuantityPrice.getText().toString().equals(savedLocationQuantityPrice)
                    || !savedLocationHidden.equals(locationHidden)) {
                new AlertDialog.Builder(LocationPopup.this)
                        .setMessage(R.string.back_text)
                        .setCancelable(true)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // No result is set on this path, so the caller receives whatever
                                // result was last set, which is the platform default of
                                // RESULT_CANCELED unless changed.
                                finish();
                            }
                        })
                        .setNegativeButton(android.R.string.no, null).show();
            } else {
                setResult(RESULT_CANCELED, getIntent());
                finish();
            }
        } else if (dialogType.contains("Add")) {
            // In add mode name and note start empty, so any typed text counts as a change; the id
            // and unit fields are compared with their generated defaults.
            if (!userIdEditText.getText().toString().equals(savedLocationUserId)
                    || !nameEditText.getText().toString().isEmpty()
                    || !noteEditText.getText().toString().isEmpty()
                    || !setQuantity.getText().toString().equals(savedLocationQuantity)
                    || !setNumber.getText().toString().equals(savedLocationNumber)
                    || !setDistance.getText().toString().equals(savedLocationDistance)
                    || !setPrice.getText().toString().equals(savedLocationPrice)
                    || !setQuantityPrice.getText().toString().equals(savedLocationQuantityPrice)
                    || !savedLocationHidden.equals(locationHidden)) {
                new AlertDialog.Builder(LocationPopup.this)
                        .setMessage(R.string.back_text)
                        .setCancelable(true)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        })
                        .setNegativeButton(android.R.string.no, null).show();
            } else {
                setResult(RESULT_CANCELED, getIntent());
                finish();
            }
        } else {
            // A dialogType other than "Edit" or one containing "Add" closes without any check.
            setResult(RESULT_CANCELED, getIntent());
            finish();
        }
    }

    @Override
    public void onClick(View v) {

        // The three destructive actions each ask for confirmation first; add and update validate,
        // then write.
        switch (v.getId()) {
            case R.id.btn_clean_location:

                // Calls deleteCarOfLocation with the location's original user id and keeps the
                // location row itself.
                new AlertDialog.Builder(LocationPopup.this)
                        .setMessage(R.string.delete_records_from_location)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dbManager.open();
                                dbManager.deleteCarOfLocation(savedLocationUserId);
                                dbManager.close();
                                setResult(LocationActivity.RESULT_CODE_CLEAN, getIntent());
                                returnHome();
                            }
                        })
                        .setNegativeButton(android.R.string.no, null).show();

                break;
            case R.id.btn_delete_with_records:

                new AlertDialog.Builder(LocationPopup.this)
                        .setMessage(R.string.delete_location_with_cars)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dbManager.open();
                                // Deletes the location row by _id, then calls deleteCarOfLocation
                                // with its original user id.
                                dbManager.deleteLocation(_id);
                                dbManager.deleteCarOfLocation(savedLocationUserId);
                                dbManager.close();
                                setResult(LocationActivity.RESULT_CODE_DELETE, getIntent());
                                returnHome();
                            }
                        })
                        .setNegativeButton(android.R.string.no, null).show();

                break;
            case R.id.btn_delete:

                new AlertDialog.Builder(LocationPopup.this)
                        .setMessage(R.string.delete_location)
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dbManager.open();
                                // Removes only the location row; rows that refer to its user id
                                // are left as they are.
                                dbManager.deleteLocation(_id);
                                dbManager.close();
                                setResult(LocationActivity.RESULT_CODE_DELETE, getIntent());
                                returnHome();
                            }
                        })
                        .setNegativeButton(android.R.string.no, null).show();

                break;
            case R.id.btn_add:

                dbManager.open();

                userId = userIdEditText.getText().toString();
                // Strips leading zeros but keeps a last digit: the lookahead stops the match from
                // taking the whole string, so "007" becomes "7", "000" becomes "0" and "" stays
                // "".
                userId = userId.replaceFirst("^0+(?!$)", "");

                // Places the new location after the current last position: a last position of 4
                // gives order "5".
                locationOrder = Integer.valueOf(dbManager.getLastLocationPosition() + 1).toString();

                name = nameEditText.getText().toString();
                note = noteEditText.getText().toString();

                quantity = setQuantity.getText().toString();
                number = setNumber.getText().toString();
                distance = setDistance.getText().toString();
                price = setPrice.getText().toString();
                quantityPrice = setQuantityPrice.getText().toString();

                // Both checks run while the connection is open and before validation; a result of
                // 1 means the value is already taken, and "-" is passed where editing passes the
                // row id.
                int checkIDAdd = dbManager.checkExistingLocationId(userId, "-");
                int checkNameAdd = dbManager.checkExistingLocationName(name, "-");
                dbManager.close();

                // Checks run in order: empty id, empty name, number empty or exactly ".",
                // duplicate id, duplicate name. The first failure focuses its field and shows an
                // error, and the dialog stays open.
                if (userId.matches("")) {
                    userIdEditText.requestFocus();
                    userIdEditText.setError(getResources().getText(R.string.empty_value_toast));
                } else if (name.matches("")) {
                    nameEditText.requestFocus();
                    nameEditText.setError(getResources().getText(R.string.empty_value_toast));
                } else if (number.matches("") || number.matches("\\.")) {
                    setNumber.requestFocus();
                    setNumber.setError(getResources().getText(R.string.empty_value_toast));
                } else if (checkIDAdd == 1) {
                    userIdEditText.requestFocus();
                    userIdEditText.setError(getResources().getText(R.string.existing_location_toast));
                } else if (checkNameAdd == 1) {
                    nameEditText.requestFocus();
                    nameEditText.setError(getResources().getText(R.string.existing_location_name_toast));
                } else {
                    dbManager.open();
                    // Active and hidden come from onCreate and the switch, and the order from the
                    // position computed above.
                    dbManager.insertLocation(userId, locationOrder, name, note, locationActive, quantity, number, distance, price, quantityPrice, locationHidden);
                    dbManager.close();
                    setResult(LocationActivity.RESULT_CODE_ADD, getIntent());
                    returnHome();
                }
                break;
            case R.id.btn_update:
                dbManager.open();

                userId = userIdEditText.getText().toString();
                userId = userId.replaceFirst("^0+(?!$)", "");

                name = nameEditText.getText().toString();
                note = noteEditText.getText().toString();

                quantity = setQuantity.getText().toString();
                number = setNumber.getText().toString();
                distance = setDistance.getText().toString();
                price = setPrice.getText().toString();
                quantityPrice = setQuantityPrice.getText().toString();

                // idInfo is passed here where adding passes "-".
                int checkIDEdit = dbManager.checkExistingLocationId(userId, idInfo);
                int checkNameEdit = dbManager.checkExistingLocationName(name, idInfo);
                dbManager.close();

                if (userId.matches("")) {
                    userIdEditText.requestFocus();
                    userIdEditText.setError(getResources().getText(R.string.empty_value_toast));
                } else if (name.matches("")) {
                    nameEditText.requestFocus();
                    nameEditText.setError(getResources().getText(R.string.empty_value_toast));
                } else if (number.matches("") || number.matches("\\.")) {
                    setNumber.requestFocus();
                    setNumber.setError(getResources().getText(R.string.empty_value_toast));
                } else if (checkIDEdit == 1) {
                    userIdEditText.requestFocus();
                    userIdEditText.setError(getResources().getText(R.string.existing_location_toast));
                } else if (checkNameEdit == 1) {
                    nameEditText.requestFocus();
                    nameEditText.setError(getResources().getText(R.string.existing_location_name_toast));
                } else {
                    dbManager.open();
                    // The order written back is the one received in the "order" extra, so editing
                    // never moves the location.
                    dbManager.updateLocation(_id, userId, locationOrder, name, note, locationActive, quantity, number, distance, price, quantityPrice, locationHidden);
                    // Rows that pointed at the old user id are switched to the new one in records,
                    // cars, fuels and services; this runs even when the id did not change.
                    dbManager.updateRecordLocationUID(savedLocationUserId, userId);
                    dbManager.updateCarLocationUID(savedLocationUserId, userId);
                    dbManager.updateFuelLocationUID(savedLocationUserId, userId);
                    dbManager.updateServiceLocationUID(savedLocationUserId, userId);
                    dbManager.close();
                    setResult(LocationActivity.RESULT_CODE_UPDATE, getIntent());
                    returnHome();
                }
                break;
        }

    }

    /* InfoPopup id ClickListener - shows information about ID */
    public void onIDClicked(View v) {

        AlertDialog infoPopup;

        infoPopup = new AlertDialog.Builder(this).create();
        infoPopup.setTitle(getResources().getText(R.string.id_title));
        infoPopup.setMessage(getResources().getText(R.string.id_text));
        // The only button just dismisses; nothing else changes.
        infoPopup.setButton(DialogInterface.BUTTON_NEUTRAL, "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
        infoPopup.show();

    }

    /* Switchbutton hide ClickListener - handling active/non active state */
    public void onHidingClicked(View v) {
        // Reads the switch after its state has flipped; clicks from any other view are ignored.
        if (v.getId() == R.id.switch_button_hide) {
            if (switchHide.isChecked()) {
                locationHidden = "1";
            } else {
                locationHidden = "0";
            }
        }
    }

    /* Return to Home, reloading items but make sure that current chosen list is displayed */
    public void returnHome() {
        // Refreshes the list behind the popup before finishing; callers set their result code
        // first so it travels with the finish.
        MainOverview.refreshCurrentList();
        finish();
    }

    /**
     * The layout's own back control goes through the same unsaved-changes check as system back.
     */
    public void onBackFromPopup(View v) {
        doActionBeforeClosing();
    }

}
