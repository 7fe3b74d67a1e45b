/*
 * Shows a dialog-styled screen that either adds a car or edits, deletes or clears one, chosen by
 * the "dialogType" extra, and writes the outcome through DBManager. onCreate picks the theme,
 * fills the fields from intent extras or from a computed next id, records the opening values, and
 * loads the location spinner while the database is still open. The spinner listener then swaps the
 * unit hints and the location id whenever a location is picked. Icon, colours and the hidden flag
 * live in string fields set by the icon dialog, colour pickers, checkboxes and switch, while the
 * text fields are only read when a button is pressed. Back and onBackFromPopup both go through
 * doActionBeforeClosing, and each successful write sets a result code, refreshes the overview and
 * finishes.
 */
package vopo.easycarlogbook.popups;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.ImageViewCompat;

import com.maltaisn.icondialog.BaseIconFilter;
import com.maltaisn.icondialog.Icon;
import com.maltaisn.icondialog.IconDialog;
import com.maltaisn.icondialog.IconHelper;
import com.pes.androidmaterialcolorpickerdialog.ColorPicker;
import com.pes.androidmaterialcolorpickerdialog.ColorPickerCallback;

import java.util.List;
import java.util.Locale;

import vopo.easycarlogbook.LocationActivity;
import vopo.easycarlogbook.MainOverview;
import vopo.easycarlogbook.R;
import vopo.easycarlogbook.databases.DBManager;
import vopo.easycarlogbook.utils.LocaleHelper;

public class CarPopup extends AppCompatActivity
		implements View.OnClickListener, AdapterView.OnItemSelectedListener, IconDialog.Callback {

	/**
	 * Result codes passed to setResult after a successful add, update, delete or clean; backing
	 * out with nothing changed reports RESULT_CANCELED instead.
	 */
	private static final int RESULT_ADD = 11;
	private static final int RESULT_UPDATE = 12;
	private static final int RESULT_DELETE = 13;
	private static final int RESULT_CLEAN = 14;

	IconHelper iconHelper;
	private Icon[] selectedIcons;

	/**
	 * Opened and closed around each use; onCreate, the spinner loader, onItemSelected and the
	 * button handlers all share this one instance.
	 */
	private DBManager dbManager;
	private Spinner locationsSpinner;
	private TextView quantUnitsLabel, quantVolumeUnitsLabel, numberUnitsLabel,
			distAfterUnitsLabel, distAfterMileageLabel, distAfterInitialMileageLabel;
	private EditText carIdEditText, carNameEditText, carCapacityEditText, carMileageEditText, carMileageFirstEditText,
			carFuelEditText, carFuelVolumeEditText;
	private ImageButton carImageButton, carBgColorButton, carIconColorButton;

	/**
	 * autoId keeps the id suggested in Add mode so the back check can tell whether the id field
	 * was edited; locationUserId follows the spinner choice.
	 */
	String locationName, locationUserId, checkStyle, autoId;
	/**
	 * The car* strings hold the current values that get stored, and the savedCar* strings hold the
	 * values as the dialog opened, which the unsaved-changes check compares against.
	 */
	String carName, carToCompare, carCapacity, carMileage, carMileageFirst, carFuel, carFuelVolume, carOrder,
			carBgColor, carIconColor, carImage, carHidden, savedCarUserId, savedCarImage, savedCarColor,
			savedCarIconColor, savedCarHidden, savedCarName, savedCarCapacity, savedCarMileage, savedCarMileageFirst,
			savedCarFuel, savedCarFuelVolume;
	/**
	 * Both come from the intent; activeLocation is the location id the dialog was opened for and
	 * stays fixed, unlike locationUserId.
	 */
	String activeLocation, dialogType;
	String numberUnits, quantityUnits, distanceUnits;

	private String idInfo;

	private CheckBox carBgLabel, carIconLabel;
	private SwitchCompat switchHide;

	/**
	 * Resolved from theme attributes in onCreate after setTheme; colorForIcon tints the car icon
	 * and selectorItemList is the drop-down row background.
	 */
	int colorForIcon;
	int selectorItemList;

	/**
	 * Row id parsed from the "id" extra in Edit mode, used by delete and update; idInfo keeps the
	 * same value as a string for the clash checks.
	 */
	private long _id;

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(LocaleHelper.onAttach(newBase));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		getOnBackPressedDispatcher().addCallback(this, onBackPressedCallback);

		dbManager = new DBManager(this);
		dbManager.open();

		checkStyle = dbManager.getParameter("PARAMETER_SHOW_DARK_THEME");
		String checkId = dbManager.getParameter("PARAMETER_SHOW_USER_ID");

		if (checkStyle.equals("2")) {
			int nightModeFlags = getResources().getConfiguration().uiMode
					& Configuration.UI_MODE_NIGHT_MASK;

			switch (nightModeFlags) {
				case Configuration.UI_MODE_NIGHT_YES:
					setTheme(R.style.DarkCustomDialog); //dark style
					break;

				case Configuration.UI_MODE_NIGHT_NO:
					setTheme(R.style.LightCustomDialog); //white style
					break;

				default:
					setTheme(R.style.LightCustomDialog); //white style
					break;
			}
		} else {
			// Set theme in oncreate before set content view
			if (checkStyle.equals("0")) {
				setTheme(R.style.LightCustomDialog); //white style
			} else {
				setTheme(R.style.DarkCustomDialog); //dark style
			}
		}

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.popup_car);

		// Resolved only after setTheme so both values come from the chosen style rather than the
		// manifest default.
		TypedValue selectorValue = new TypedValue();
		TypedValue iconColorValue = new TypedValue();
		Resources.Theme theme = getTheme();
		theme.resolveAttribute(R.attr.DrawableSelectorItemList, selectorValue, true);
		theme.resolveAttribute(R.attr.ColorTextOnPrimary, iconColorValue, true);
		// Get drawable for dropdown
		selectorItemList = selectorValue.resourceId;
		// Get colour for icon
		colorForIcon = iconColorValue.data;

		// Touches outside the window do not close it, so leaving always goes through a button or
		// the back handling with its unsaved-changes check.
		setFinishOnTouchOutside(false);

		TextView titleCar = findViewById(R.id.car_title);
		LinearLayout layoutCarLocation = findViewById(R.id.id_location_layout);
		locationsSpinner = findViewById(R.id.spinner_locations);

		carImageButton = findViewById(R.id.category_image);
		carBgColorButton = findViewById(R.id.car_bg_color);
		carIconColorButton = findViewById(R.id.car_icon_color);
		carBgLabel = findViewById(R.id.car_bg_label);
		carIconLabel = findViewById(R.id.car_icon_label);

		ImageView carIDInfo = findViewById(R.id.info_id);
		ImageView carConsInfo = findViewById(R.id.info_consumption);
		ImageView carFirstMileageInfo = findViewById(R.id.info_distance_initial);
		ImageView carMileageInfo = findViewById(R.id.info_distance);
		ImageView carFuelInfo = findViewById(R.id.info_fuel);
		ImageView carFuelVolumeInfo = findViewById(R.id.info_fuel_volume);

		carIdEditText = findViewById(R.id.car_id);
		carNameEditText = findViewById(R.id.car_name);
		carCapacityEditText = findViewById(R.id.consumption_edittext);
		carMileageFirstEditText = findViewById(R.id.distance_edittext_initial);
		carMileageEditText = findViewById(R.id.distance_edittext);
		carFuelEditText = findViewById(R.id.car_fuel);
		carFuelVolumeEditText = findViewById(R.id.car_fuel_volume);
		quantUnitsLabel = findViewById(R.id.quant_label);
		quantVolumeUnitsLabel = findViewById(R.id.quant_volume_label);
		numberUnitsLabel = findViewById(R.id.number_label);
		distAfterUnitsLabel = findViewById(R.id.consumption_label);
		distAfterMileageLabel = findViewById(R.id.distance_label);
		distAfterInitialMileageLabel = findViewById(R.id.distance_label_initial);

		switchHide = findViewById(R.id.switch_button_hide);

		LinearLayout layoutButtons = findViewById(R.id.buttons);
		Button clearCarButton = findViewById(R.id.btn_clean_car);
		Button confirmCarDeleteButton = findViewById(R.id.btn_delete_with_records);
		Button deleteCarButton = findViewById(R.id.btn_delete);
		Button updateCarButton = findViewById(R.id.btn_update);
		Button addCarButton = findViewById(R.id.btn_add);

		iconHelper = IconHelper.getInstance(this);

		//change color of drawables
		if (checkStyle.equals("2")) {
			// Same three-way choice as the theme: the dark case tints every info icon with
			// ColorDrawerPressed, and the light cases clear any filter.
			int nightModeFlags = getResources().getConfiguration().uiMode
					& Configuration.UI_MODE_NIGHT_MASK;

			switch (nightModeFlags) {
				case Configuration.UI_MODE_NIGHT_YES:
					carIDInfo.setColorFilter(getResources().getColor(R.color.ColorDrawerPressed), PorterDuff.Mode.SRC_ATOP);
					carConsInfo.setColorFilter(getResources().getColor(R.color.ColorDrawerPressed), PorterDuff.Mode.SRC_ATOP);
					carFirstMileageInfo.setColorFilter(getResources().getColor(R.color.ColorDrawerPressed), PorterDuff.Mode.SRC_ATOP);
					carMileageInfo.setColorFilter(getResources().getColor(R.color.ColorDrawerPressed), PorterDuff.Mode.SRC_ATOP);
					carFuelInfo.setColorFilter(getResources().getColor(R.color.ColorDrawerPressed), PorterDuff.Mode.SRC_ATOP);
					carFuelVolumeInfo.setColorFilter(getResources().getColor(R.color.ColorDrawerPressed), PorterDuff.Mode.SRC_ATOP);
					break;
				case Configuration.UI_MODE_NIGHT_NO:
					carIDInfo.setColorFilter(null);
					carConsInfo.setColorFilter(null);
					carFirstMileageInfo.setColorFilter(null);
					carMileageInfo.setColorFilter(null);
					carFuelInfo.setColorFilter(null);
					carFuelVolumeInfo.setColorFilter(null);
					break;
				default:
					carIDInfo.setColorFilter(null);
					carConsInfo.setColorFilter(null);
					carFirstMileageInfo.setColorFilter(null);
					carMileageInfo.setColorFilter(null);
					carFuelInfo.setColorFilter(null);
					carFuelVolumeInfo.setColorFilter(null);
					break;
			}
		} else {
			// check setting preferences
			if (checkStyle.equals("0")) {
				carIDInfo.setColorFilter(null);
				carConsInfo.setColorFilter(null);
				carFirstMileageInfo.setColorFilter(null);
				carMileageInfo.setColorFilter(null);
				carFuelInfo.setColorFilter(null);
				carFuelVolumeInfo.setColorFilter(null);
			} else {
				carIDInfo.setColorFilter(getResources().getColor(R.color.ColorDrawerPressed), PorterDuff.Mode.SRC_ATOP);
				carConsInfo.setColorFilter(getResources().getColor(R.color.ColorDrawerPressed), PorterDuff.Mode.SRC_ATOP);
				carFirstMileageInfo.setColorFilter(getResources().getColor(R.color.ColorDrawerPressed), PorterDuff.Mode.SRC_ATOP);
				carMileageInfo.setColorFilter(getResources().getColor(R.color.ColorDrawerPressed), PorterDuff.Mode.SRC_ATOP);
				carFuelInfo.setColorFilter(getResources().getColor(R.color.ColorDrawerPressed), PorterDuff.Mode.SRC_ATOP);
				carFuelVolumeInfo.setColorFilter(getResources().getColor(R.color.ColorDrawerPressed), PorterDuff.Mode.SRC_ATOP);
			}
		}

		// The location chooser is visible only when PARAMETER_SHOW_USER_ID is "1"; the spinner is
		// still loaded and listened to when hidden, so locationUserId is set either way.
		if (checkId.equals("1")) {
			layoutCarLocation.setVisibility(View.VISIBLE);
		} else {
			layoutCarLocation.setVisibility(View.GONE);
		}

		Intent dialogIntent = getIntent();
		dialogType = dialogIntent.getStringExtra("dialogType");
		activeLocation = dialogIntent.getStringExtra("location");
		savedCarUserId = "";

		// Any dialogType other than "Add" takes the edit branch and needs a numeric "id" extra;
		// the back handler, by contrast, tests for "Edit" exactly.
		if (dialogType.equals("Add")) {

			titleCar.setText(R.string.add_car);
			addCarButton.setVisibility(View.VISIBLE);
			layoutButtons.setVisibility(View.GONE);
			clearCarButton.setVisibility(View.GONE);
			confirmCarDeleteButton.setVisibility(View.GONE);
			deleteCarButton.setVisibility(View.GONE);
			updateCarButton.setVisibility(View.GONE);

			// next car user id: highest id from cars, fuels, services and records + 1
			int autoIdFromCars = dbManager.getLastCarUserId();
			int autoIdFromFuels = dbManager.getLastCarUserIdFromFuels();
			int autoIdFromServices = dbManager.getLastCarUserIdFromServices();
			int autoIdFromRecords = dbManager.getLastCarUserIdFromRecords();
			// Each step raises the running value to the larger of itself and the next table's id,
			// so autoIdFromRecords ends as the maximum of the four, floored at 0. Example: cars 5,
			// fuels 3, services 8, records 0 gives 5, 5, 8, 8 and a suggestion of 9; with no data,
			// or only negative values, the suggestion is 1.
			if (autoIdFromCars <= 0) {
				autoIdFromCars = 0;
			}
			if (autoIdFromFuels <= autoIdFromCars) {
				autoIdFromFuels = autoIdFromCars;
			}
			if (autoIdFromServices <= autoIdFromFuels) {
				autoIdFromServices = autoIdFromFuels;
			}
			if (autoIdFromRecords <= autoIdFromServices) {
				autoIdFromRecords = autoIdFromServices;
			}
			String userIDString = Integer.valueOf(autoIdFromRecords + 1).toString();
			autoId = userIDString;

			carIdEditText.setText(userIDString);
			// Add starts with the color01 background string, no icon colour, icon "0" and not
			// hidden; the background string is emptied again below if its checkbox starts
			// unticked.
			carBgColor = getString(R.string.color01);
			carIconColor = "";
			carImage = "0";
			carHidden = "0";

			addCarButton.setOnClickListener(this);

		} else {

			titleCar.setText(R.string.modify_car);
			addCarButton.setVisibility(View.GONE);
			layoutButtons.setVisibility(View.VISIBLE);
			clearCarButton.setVisibility(View.VISIBLE);
			confirmCarDeleteButton.setVisibility(View.VISIBLE);
			deleteCarButton.setVisibility(View.VISIBLE);
			updateCarButton.setVisibility(View.VISIBLE);

			// "car" carries the user-facing car id shown in the id field, while "id" carries the
			// database row id used for delete and update.
			String id = dialogIntent.getStringExtra("id");
			carName = dialogIntent.getStringExtra("title");
			carImage = dialogIntent.getStringExtra("image");
			carToCompare = dialogIntent.getStringExtra("car");
			carCapacity = dialogIntent.getStringExtra("capacity");
			carMileage = dialogIntent.getStringExtra("traveled");
			carMileageFirst = dialogIntent.getStringExtra("traveledFirst");
			carFuel = dialogIntent.getStringExtra("fuel");
			carOrder = dialogIntent.getStringExtra("order");
			carFuelVolume = dialogIntent.getStringExtra("fuelVolume");
			carBgColor = dialogIntent.getStringExtra("color");
			carIconColor = dialogIntent.getStringExtra("imageColor");
			carHidden = dialogIntent.getStringExtra("hidden");
			// A missing or empty hidden flag counts as visible, so the later equals calls on
			// carHidden are never made on null.
			if ((carHidden == null) || (carHidden.isEmpty())) {
				carHidden = "0";
			}

			// A non-empty colour string ticks its checkbox even when Color.parseColor rejects it;
			// the button then keeps its layout colour. mutate() gives this button its own drawable
			// state, so recolouring does not reach other views sharing the same background
			// resource.
			if ((carBgColor != null) && (!carBgColor.isEmpty())) {
				try {
					int carColor = Color.parseColor(carBgColor);
					Drawable drawable = carBgColorButton.getBackground().mutate();

					if (drawable instanceof ShapeDrawable) {
						((ShapeDrawable) drawable).getPaint().setColor(carColor);
					} else if (drawable instanceof GradientDrawable) {
						((GradientDrawable) drawable).setColor(carColor);
					} else if (drawable instanceof ColorDrawable) {
						((ColorDrawable) drawable).setColor(carColor);
					}
				} catch (IllegalArgumentException ignored) {
				}
				carBgLabel.setChecked(true);
			} else {
				carBgLabel.setChecked(false);
			}

			if ((carIconColor != null) && (!carIconColor.isEmpty())) {
				try {
					int carColor = Color.parseColor(carIconColor);
					Drawable drawable = carIconColorButton.getBackground().mutate();

					if (drawable instanceof ShapeDrawable) {
						((ShapeDrawable) drawable).getPaint().setColor(carColor);
					} else if (drawable instanceof GradientDrawable) {
						((GradientDrawable) drawable).setColor(carColor);
					} else if (drawable instanceof ColorDrawable) {
						((ColorDrawable) drawable).setColor(carColor);
					}
				} catch (IllegalArgumentException ignored) {
				}
				carIconLabel.setChecked(true);
			} else {
				carIconLabel.setChecked(false);
			}

			// Long.parseLong throws NumberFormatException on a missing or non-numeric "id", so the
			// edit path depends on the caller passing a number.
			_id = Long.parseLong(id);
			idInfo = id;
			// savedCarUserId is the id as opened; delete, clean and updateCarUID key on it rather
			// than on whatever is in the id field later.
			savedCarUserId = carToCompare;
			carIdEditText.setText(savedCarUserId);
			carNameEditText.setText(carName);
			carCapacityEditText.setText(carCapacity);

			// use empty text if value is missing
			if ((carMileage != null) && (!carMileage.isEmpty())) {
				carMileageEditText.setText(carMileage);
			} else {
				carMileage = "";
				carMileageEditText.setText("");
			}
			// use empty text if value is missing
			if ((carMileageFirst != null) && (!carMileageFirst.isEmpty())) {
				carMileageFirstEditText.setText(carMileageFirst);
			} else {
				carMileageFirst = "";
				carMileageFirstEditText.setText("");
			}
			// use empty text if value is missing
			if ((carFuel != null) && (!carFuel.isEmpty())) {
				carFuelEditText.setText(carFuel);
			} else {
				carFuel = "";
				carFuelEditText.setText("");
			}
			// use empty text if value is missing
			if ((carFuelVolume != null) && (!carFuelVolume.isEmpty())) {
				carFuelVolumeEditText.setText(carFuelVolume);
			} else {
				carFuelVolume = "";
				carFuelVolumeEditText.setText("");
			}
			// The values as opened, for the change check; a failed update overwrites the others.
			savedCarName = carName;
			savedCarCapacity = carCapacity;
			savedCarMileage = carMileage;
			savedCarMileageFirst = carMileageFirst;
			savedCarFuel = carFuel;
			savedCarFuelVolume = carFuelVolume;

			clearCarButton.setOnClickListener(this);
			confirmCarDeleteButton.setOnClickListener(this);
			deleteCarButton.setOnClickListener(this);
			updateCarButton.setOnClickListener(this);
		}

		// set car icon
		if ((carImage != null) && (!carImage.isEmpty()) && (!carImage.equals("123456"))) {
			// The drawable is applied from a load callback, so it appears once the icon data is
			// ready; a non-numeric carImage would make Integer.parseInt throw when the callback
			// runs.
			iconHelper.addLoadCallback(new IconHelper.LoadCallback() {
				@Override
				public void onDataLoaded(IconHelper helper) {
					carImageButton.setImageDrawable(iconHelper.
							getIcon(Integer.parseInt(carImage)).getDrawable(CarPopup.this));
				}
			});
		}
		// set colour for dialog icon
		ImageViewCompat.setImageTintList(carImageButton, ColorStateList.valueOf(colorForIcon));

		// Unticked boxes hide their colour buttons and empty the colour strings, so the snapshots
		// and the database see "" rather than a colour that is not in use.
		if (carBgLabel.isChecked()) {
			carBgColorButton.setVisibility(View.VISIBLE);
		} else {
			carBgColorButton.setVisibility(View.GONE);
			carBgColor = "";
		}

		if (carIconLabel.isChecked()) {
			carIconColorButton.setVisibility(View.VISIBLE);
		} else {
			carIconColorButton.setVisibility(View.GONE);
			carIconColor = "";
		}

		// Starts as the opening location; the spinner may replace it, and any difference from
		// activeLocation counts as an unsaved change.
		locationUserId = activeLocation;

		// get car units for active location
		quantityUnits = dbManager.getLocationQuantityUnits(locationUserId);
		numberUnits = dbManager.getLocationNumberUnits(locationUserId);
		distanceUnits = dbManager.getLocationDistanceUnits(locationUserId);

		// add units to variable text
		quantUnitsLabel.setHint(quantityUnits);
		quantVolumeUnitsLabel.setHint(quantityUnits);
		numberUnitsLabel.setHint(numberUnits);
		distAfterUnitsLabel.setHint(distanceUnits);
		distAfterMileageLabel.setHint(distanceUnits);
		distAfterInitialMileageLabel.setHint(distanceUnits);

		// save units to compare
		savedCarImage = carImage;
		// Snapshots taken after the checkbox clearing above, so the back check compares against
		// the normalised starting state; in Add mode they hold the defaults.
		savedCarColor = carBgColor;
		savedCarIconColor = carIconColor;
		// set switch value for car hidden or not
		if (carHidden.equals("1")) {
			switchHide.setChecked(true);
		} else {
			switchHide.setChecked(false);
		}
		savedCarHidden = carHidden;

		// Lets the name wrap over up to six lines instead of scrolling sideways.
		carNameEditText.setHorizontallyScrolling(false);
		carNameEditText.setMaxLines(6);
		carNameEditText.requestFocus();

		// Attached before the adapter is filled so it is in place for the selection that
		// loadLocationsSpinnerData makes.
		locationsSpinner.setOnItemSelectedListener(this);
		loadLocationsSpinnerData();

		// loadLocationsSpinnerData uses the connection opened at the top of onCreate, so it must
		// run before this close; later handlers open and close their own.
		dbManager.close();
	}

	// spinner for locations
	private void loadLocationsSpinnerData() {

		// Spinner Drop down elements
		List<String> locations = dbManager.spinLocations();

		// With no locations there is nowhere to file a car: a non-cancelable alert either finishes
		// and opens LocationActivity, or just finishes. Otherwise the opening id is turned into a
		// name and back into an id, giving the label to preselect.
		if (locations.isEmpty()) {
			new AlertDialog.Builder(this)
					.setTitle(R.string.no_location)
					.setMessage(R.string.no_location_alert)
					.setCancelable(false)
					.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {

							finish();
							// goto current location activity
							final Intent intent = new Intent(CarPopup.this, LocationActivity.class);
							startActivity(intent);
						}
					})
					.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							finish();
						}
					})
					.show();
		} else {
			// get location name from user id
			locationName = dbManager.getLocationNameFromUserId(locationUserId);
			// get location user id from name
			locationUserId = dbManager.getLocationUserId(locationName);

			// Creating adapter for spinner
			ArrayAdapter<String> dataAdapter =
					new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, locations){
				// Each drop-down row is inflated fresh, because convertView is passed as null, and
				// gets the selector background resolved from the theme in onCreate.
				@Override
				public View getDropDownView(int position, View convertView, ViewGroup parent) {
					View view = super.getDropDownView(position, null, parent);
					if (position == -1) {
						view.setBackgroundColor(getResources().getColor(R.color.ColorBackgroundSpinner));
					} else {
						view.setBackgroundResource(selectorItemList);
					}
					return view;
				}
			};

			// Drop down layout style
			dataAdapter.setDropDownViewResource(R.layout.item_spinner_dropdown);
			// attaching data adapter to spinner
			locationsSpinner.setAdapter(dataAdapter);

			// Preselects the entry whose text equals the name looked up for the opening location
			// id, so the spinner starts on the dialog's own location.
			int spinnerPosition = dataAdapter.getPosition(locationName);
			locationsSpinner.setSelection(spinnerPosition);
		}
	}

	// get name of location and its units from spinner
	@Override
	public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

		// The label text is the only key: the location id and its quantity, number and distance
		// units are looked up by name and then shown as hints beside the matching fields.
		locationName = adapterView.getItemAtPosition(position).toString();

		// Opens its own connection, since onCreate closed the shared one after loading.
		dbManager.open();
		// get location user id from name
		locationUserId = dbManager.getLocationUserId(locationName);
		// get car units for active location
		quantityUnits = dbManager.getLocationQuantityUnits(locationUserId);
		numberUnits = dbManager.getLocationNumberUnits(locationUserId);
		distanceUnits = dbManager.getLocationDistanceUnits(locationUserId);
		dbManager.close();

		// add units to variable text
		quantUnitsLabel.setHint(quantityUnits);
		quantVolumeUnitsLabel.setHint(quantityUnits);
		numberUnitsLabel.setHint(numberUnits);
		distAfterUnitsLabel.setHint(distanceUnits);
		distAfterMileageLabel.setHint(distanceUnits);
		distAfterInitialMileageLabel.setHint(distanceUnits);
	}

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {
	}

	// for changing car icon
	public void chooseCategory(View v) {

		// carImage must parse as an int; in Add mode it is "0". That icon is handed to the dialog
		// as the pre-selected one.
		int iconNum = Integer.parseInt(carImage);

		IconDialog iconDialog = new IconDialog();
		// enables search with the default locale
		iconDialog.setSearchEnabled(1, Locale.getDefault());
		// hides headers
		iconDialog.setShowHeaders(false, false);
		// hides the select button
		iconDialog.setShowSelectButton(false);
		// sets custom title for the dialog
		iconDialog.setTitle(0, getString(R.string.set_category));
		// sets pre-selected icons for the icon dialog
		iconDialog.setSelectedIcons(new Icon[]{iconHelper.getIcon(iconNum)});
		// sets a custom style to the icon dialog
		iconDialog.setStyle(0, R.style.CustomIconDialogStyle);
		// filter out categories and icons not offered for cars
		BaseIconFilter iconFilter = iconDialog.getIconFilter();
		// Only the listed category and icon ids are excluded; everything else in the icon set
		// stays selectable.
		iconFilter.setDisabledCategories(1, 3, 4, 6, 7, 8, 10, 11, 12, 13, 14, 15, 16, 17, 18);
		iconFilter.setDisabledIcons(1, 2, 3, 4, 5, 6, 990, 57, 1026, 7, 1032, 1033, 9, 11, 12, 15,
				17, 18, 19, 20, 21, 22, 24, 25, 27, 28, 29, 30, 31, 1016, 32, 33, 34, 35, 37, 39, 43,
				44, 45, 46, 47, 50, 51, 52, 53, 54, 55, 56, 58, 59, 60, 61, 62, 63, 64, 1042, 1043,
				66, 67, 68, 69, 70, 145, 153, 154, 155, 156, 157, 158, 159, 162, 163, 164, 165, 167,
				168, 169, 170, 171, 172, 173, 174, 175, 176, 177, 178, 179, 181, 182, 183, 184, 185,
				186, 187, 188, 189, 190, 191, 192, 193, 194, 195, 196, 197, 198, 199, 200, 201, 202,
				203, 204, 205, 206, 207, 208, 1030, 209, 210, 211, 212, 213, 214, 215, 216, 217, 218,
				219, 220, 221, 222, 223, 224, 225, 226, 227, 228, 229, 230, 231, 232, 233, 234, 235,
				236, 237, 238, 239, 240, 241, 242, 243, 244, 245, 246, 247, 248, 249, 250, 251, 511,
				512, 513, 514, 515, 516, 517, 518, 519, 520, 1028, 521, 523, 524, 525, 526, 527, 528,
				529, 1039, 530, 531, 532, 533, 534, 535, 536, 537);
		// The edited filter is set back on the dialog before showing it; the pick comes back
		// through onIconDialogIconsSelected.
		iconDialog.setIconFilter(iconFilter);
		iconDialog.show(getSupportFragmentManager(), "icon_dialog");

	}

	// after choosing category
	@Override
	public void onIconDialogIconsSelected(IconDialog dialog, Icon[] icons) {
		// Only the first selected icon's id is kept, as a string in carImage, which add and update
		// store and the back check compares with savedCarImage.
		selectedIcons = icons;

		IconHelper iconHelper = IconHelper.getInstance(this);
		carImage = String.valueOf(selectedIcons[0].getId());

		// As in onCreate, the drawable is set from a load callback, and the theme tint is applied
		// again afterwards.
		iconHelper.addLoadCallback(new IconHelper.LoadCallback() {
			@Override
			public void onDataLoaded(IconHelper helper) {
				carImageButton.setImageDrawable(iconHelper.
						getIcon(Integer.parseInt(carImage)).getDrawable(CarPopup.this));
			}
		});
		// set colour for dialog icon
		ImageViewCompat.setImageTintList(carImageButton, ColorStateList.valueOf(colorForIcon));
	}

	//onbackpressed
	private final OnBackPressedCallback onBackPressedCallback = new OnBackPressedCallback(true) {
		// Registered with the back dispatcher in onCreate, so the system back action runs
		// doActionBeforeClosing instead of closing directly.
		@Override
		public void handleOnBackPressed() {
			doActionBeforeClosing();
		}
	};

	/**
	 * Edit mode compares the location, the id, every text field and the icon, colour and hidden
	 * strings with their opening values; Add mode compares the id with autoId, the text fields
	 * with empty and the rest with the defaults. Any difference shows a cancelable yes/no alert
	 * whose yes finishes without setting a result. Example: in Add mode, typing only a name makes
	 * the name test true and raises the alert.
	 */
	public void doActionBeforeClosing() {
		if (dialogType.equals("Edit") && (
				!(locationUserId.equals(activeLocation)) ||
					!(carIdEditText.getText().toString().equals(savedCarUserId)) ||
					!(carNameEditText.getText().toString().equals(savedCarName)) ||
					!(carCapacityEditText.getText().toString().equals(savedCarCapacity)) ||
					!(carMileageFirstEditText.getText().toString().equals(savedCarMileageFirst)) ||
					!(carMileageEditText.getText().toString().equals(savedCarMileage)) ||
					!(carFuelEditText.getText().toString().equals(savedCarFuel)) ||
					!(carFuelVolumeEditText.getText().toString().equals(savedCarFuelVolume)) ||
					!(savedCarImage.equals(carImage)) ||
					!(savedCarColor.equals(carBgColor)) ||
					!(savedCarIconColor.equals(carIconColor)) ||
					!(savedCarHidden.equals(carHidden)))) {
			new AlertDialog.Builder(this)
					.setMessage(R.string.back_text)
					.setCancelable(true)
					.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							finish();
						}
					})
					.setNegativeButton(android.R.string.no, null)
					.show();
		} else if (dialogType.contains("Add") && ( // add
				!(locationUserId.equals(activeLocation)) ||
					!(carIdEditText.getText().toString().equals(autoId)) ||
					!(carNameEditText.getText().toString().isEmpty()) ||
					!(carCapacityEditText.getText().toString().isEmpty()) ||
					!(carMileageFirstEditText.getText().toString().isEmpty()) ||
					!(carMileageEditText.getText().toString().isEmpty()) ||
					!(carFuelEditText.getText().toString().isEmpty()) ||
					!(carFuelVolumeEditText.getText().toString().isEmpty()) ||
					!(savedCarImage.equals(carImage)) ||
					!(savedCarColor.equals(carBgColor)) ||
					!(savedCarIconColor.equals(carIconColor)) ||
					!(savedCarHidden.equals(carHidden)))) {

			new AlertDialog.Builder(this)
					.setMessage(R.string.back_text)
					.setCancelable(true)
					.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							finish();
						}
					})
					.setNegativeButton(android.R.string.no, null)
					.show();
		} else {
			setResult(RESULT_CANCELED, getIntent());
			finish();
		}
	}

	/**
	 * Refreshes the overview list through a static call and then finishes; each caller runs it
	 * only after a successful database write.
	 */
	public void returnHome() {
		MainOverview.refreshCurrentList();
		finish();
	}

	@Override
	public void onClick(View v) {

		// onCreate wires the buttons per mode: Add registers btn_add alone and Edit registers the
		// other four, so each case here runs only in its own mode.
		switch (v.getId()) {

			case R.id.btn_add:
				dbManager.open();
				// Leading zeros are stripped before the clash check, so "007" is checked and
				// stored as "7"; the lookahead keeps one zero, so "000" becomes "0" and an empty
				// field stays empty.
				carToCompare = carIdEditText.getText().toString();
				// remove leading zeros from string
				carToCompare = carToCompare.replaceFirst("^0+(?!$)", "");
				carCapacity = carCapacityEditText.getText().toString();
				carMileageFirst = carMileageFirstEditText.getText().toString();
				carMileage = carMileageEditText.getText().toString();
				carFuel = carFuelEditText.getText().toString();
				carFuelVolume = carFuelVolumeEditText.getText().toString();
				carName = carNameEditText.getText().toString();

				// A new car goes to the end of the order, one past the last position the database
				// reports.
				carOrder = Integer.valueOf(dbManager.getLastCarPosition() + 1).toString();

				// "-" is passed where the update path passes the row id; a result of 1 from either
				// check is treated as a clash.
				int carExisting = dbManager.checkExistingCar(carToCompare, "-");
				int carNameExisting = dbManager.checkExistingCarName(carName, "-", locationUserId);
				dbManager.close();

				// Checks run in order and stop at the first failure: empty id, empty name, id
				// clash, then name clash within the chosen location. The error is shown on the
				// field and the dialog stays open.
				if (carToCompare.matches("")) {
					carIdEditText.setError(getResources().getText(R.string.empty_value_toast));
				} else if (carName.matches("")) {
					carNameEditText.setError(getResources().getText(R.string.empty_value_toast));
				} else if (carExisting == 1) {
					carIdEditText.setError(getResources().getText(R.string.existing_toast));
				} else if (carNameExisting == 1) {
					carNameEditText.setError(getResources().getText(R.string.existing_name_toast));
				} else {
					// A lone "." in capacity or fuel volume is stored as "0", and the field is
					// updated to match; other text, such as ".5", passes through unchanged.
					dbManager.open();
					// replace a lone '.' with 0 for capacity and fuel volume
					if ((carCapacity.matches("\\."))) {
						carCapacityEditText.setText("0");
						carCapacity = "0";
					}
					if ((carFuelVolume.matches("\\."))) {
						carFuelVolumeEditText.setText("0");
						carFuelVolume = "0";
					}

					// The car is stored under locationUserId, the spinner choice, and the four
					// calls below each receive the opening location, that choice and the new id.
					dbManager.insertCar(carName, carToCompare, carBgColor, carCapacity, carMileage, carFuel,
							carOrder, carImage, locationUserId, carMileageFirst, carFuelVolume,
							carIconColor, carHidden);

					// update car user id for car records of each location
					dbManager.updateInCarRecordLocationUID(activeLocation, locationUserId, carToCompare);
					// update car user id for car cars of each location
					dbManager.updateInCarCarLocationUID(activeLocation, locationUserId, carToCompare);
					// update car user id for car fuels of each location
					dbManager.updateInCarFuelLocationUID(activeLocation, locationUserId, carToCompare);
					// update car user id for car services of each location
					dbManager.updateInCarServiceLocationUID(activeLocation, locationUserId, carToCompare);

					dbManager.close();
					// The result code is set before returnHome finishes the activity, so the
					// caller receives RESULT_ADD.
					setResult(RESULT_ADD, getIntent());
					returnHome();
				}
				break;

			case R.id.btn_delete_with_records:
				new AlertDialog.Builder(this)
						.setMessage(R.string.delete_car_with_records)
						.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								// After confirmation, the car row is removed by _id, and its
								// records, fuels and services by the id as opened; an edited but
								// unsaved id field plays no part.
								dbManager.open();
								dbManager.deleteCar(_id);
								// delete all records of car
								dbManager.deleteRecordOfCar(savedCarUserId);
								dbManager.deleteFuelOfCar(savedCarUserId);
								dbManager.deleteServiceOfCar(savedCarUserId);
								dbManager.close();
								setResult(RESULT_DELETE, getIntent());
								returnHome();
							}
						})
						.setNegativeButton(android.R.string.no, null)
						.show();
				break;

			case R.id.btn_delete:
				// Plain delete issues only deleteCar for the row id, without the three per-car
				// deletes used by the button above.
				new AlertDialog.Builder(this)
						.setMessage(R.string.delete_car)
						.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								dbManager.open();
								dbManager.deleteCar(_id);
								dbManager.close();
								setResult(RESULT_DELETE, getIntent());
								returnHome();
							}
						})
						.setNegativeButton(android.R.string.no, null)
						.show();
				break;

			case R.id.btn_clean_car:
				// Clean keeps the car row and issues only the three per-car deletes keyed on
				// savedCarUserId, reporting RESULT_CLEAN.
				new AlertDialog.Builder(this)
						.setMessage(R.string.delete_records_from_car)
						.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								dbManager.open();
								dbManager.deleteRecordOfCar(savedCarUserId);
								dbManager.deleteFuelOfCar(savedCarUserId);
								dbManager.deleteServiceOfCar(savedCarUserId);
								dbManager.close();
								setResult(RESULT_CLEAN, getIntent());
								returnHome();
							}
						})
						.setNegativeButton(android.R.string.no, null)
						.show();
				break;

			// Reads, normalises and validates the same way as add, except that the clash checks
			// receive idInfo in place of "-". carOrder keeps the value from the "order" extra.
			case R.id.btn_update:
				dbManager.open();
				carToCompare = carIdEditText.getText().toString();
				// remove leading zeros from string
				carToCompare = carToCompare.replaceFirst("^0+(?!$)", "");
				carCapacity = carCapacityEditText.getText().toString();
				carMileageFirst = carMileageFirstEditText.getText().toString();
				carMileage = carMileageEditText.getText().toString();
				carFuel = carFuelEditText.getText().toString();
				carFuelVolume = carFuelVolumeEditText.getText().toString();
				carName = carNameEditText.getText().toString();

				int carEditExisting = dbManager.checkExistingCar(carToCompare, idInfo);
				int carEditNameExisting = dbManager.checkExistingCarName(carName, idInfo, locationUserId);
				dbManager.close();

				if (carToCompare.matches("")) {
					carIdEditText.setError(getResources().getText(R.string.empty_value_toast));
				} else if (carName.matches("")) {
					carNameEditText.setError(getResources().getText(R.string.empty_value_toast));
				} else if (carEditExisting == 1) {
					carIdEditText.setError(getResources().getText(R.string.existing_toast));
				} else if (carEditNameExisting == 1) {
					carNameEditText.setError(getResources().getText(R.string.existing_name_toast));
				} else {
					dbManager.open();
					if ((carCapacity.matches("\\."))) {
						carCapacityEditText.setText("0");
						carCapacity = "0";
					}
					if ((carFuelVolume.matches("\\."))) {
						carFuelVolumeEditText.setText("0");
						carFuelVolume = "0";
					}

					// The row is written by _id; updateCarUID then gets the opening id and the new
					// one, and runs even when the two are equal.
					dbManager.updateCar(_id, carName, carToCompare, carBgColor, carCapacity,
							carMileage, carFuel, carOrder, carImage, locationUserId, carMileageFirst,
							carFuelVolume, carIconColor, carHidden);
					// the car's records follow a changed user id
					dbManager.updateCarUID(savedCarUserId, carToCompare);

					// update car user id for car records of each location
					dbManager.updateInCarRecordLocationUID(activeLocation, locationUserId, carToCompare);
					// update car user id for car cars of each location
					dbManager.updateInCarCarLocationUID(activeLocation, locationUserId, carToCompare);
					// update car user id for car fuels of each location
					dbManager.updateInCarFuelLocationUID(activeLocation, locationUserId, carToCompare);
					// update car user id for car services of each location
					dbManager.updateInCarServiceLocationUID(activeLocation, locationUserId, carToCompare);

					dbManager.close();
					setResult(RESULT_UPDATE, getIntent());
					returnHome();
				}
				break;
		}
	}

	/**
	 * Each info handler builds a one-button alert from a title and a text resource, and its OK
	 * only dismisses it.
	 */
	public void onIDClicked(View v) {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle(getResources().getText(R.string.id_title));
		alertDialog.setMessage(getResources().getText(R.string.id_text));
		alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		alertDialog.show();
	}

	public void onConsClicked(View v) {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle(getResources().getText(R.string.cons_title));
		alertDialog.setMessage(getResources().getText(R.string.cons_text));
		alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		alertDialog.show();
	}

	public void onFirstMileClicked(View v) {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle(getResources().getText(R.string.tacho_first_title));
		alertDialog.setMessage(getResources().getText(R.string.tacho_first_text));
		alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		alertDialog.show();
	}

	public void onMileClicked(View v) {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle(getResources().getText(R.string.tacho_second_title));
		alertDialog.setMessage(getResources().getText(R.string.tacho_second_text));
		alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		alertDialog.show();
	}

	public void onFuelClicked(View v) {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle(getResources().getText(R.string.info_fuel_title));
		alertDialog.setMessage(getResources().getText(R.string.info_fuel_text));
		alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		alertDialog.show();
	}

	/**
	 * Reuses the fuel-volume hint string as the alert title.
	 */
	public void onFuelVolumeClicked(View v) {
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle(getResources().getText(R.string.hint_fuel_volume));
		alertDialog.setMessage(getResources().getText(R.string.info_fuel_volume_text));
		alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		alertDialog.show();
	}

	/**
	 * Closes through the same unsaved-changes check as the system back action.
	 */
	public void onBackFromPopup(View v) {
		doActionBeforeClosing();
	}

	/**
	 * Ticking a colour box shows its button and resets the colour to color01, both the string and
	 * the button fill, dropping any earlier pick; unticking hides the button and stores "".
	 */
	public void onCheckboxClicked(View v) {
		switch (v.getId()) {

			case R.id.car_bg_label:
				if (carBgLabel.isChecked()) {
					carBgColorButton.setVisibility(View.VISIBLE);

					int colorCar = ResourcesCompat.getColor(getResources(), R.color.color01, null);
					carBgColor = getString(R.string.color01);

					Drawable drawable = carBgColorButton.getBackground().mutate();
					if (drawable instanceof ShapeDrawable) {
						((ShapeDrawable) drawable).getPaint().setColor(colorCar);
					} else if (drawable instanceof GradientDrawable) {
						((GradientDrawable) drawable).setColor(colorCar);
					} else if (drawable instanceof ColorDrawable) {
						((ColorDrawable) drawable).setColor(colorCar);
					}
				} else {
					carBgColorButton.setVisibility(View.GONE);
					carBgColor = "";
				}
				break;

			case R.id.car_icon_label:
				if (carIconLabel.isChecked()) {
					carIconColorButton.setVisibility(View.VISIBLE);

					int colorIconCar = ResourcesCompat.getColor(getResources(), R.color.color01, null);
					carIconColor = getString(R.string.color01);

					Drawable drawable2 = carIconColorButton.getBackground().mutate();
					if (drawable2 instanceof ShapeDrawable) {
						((ShapeDrawable) drawable2).getPaint().setColor(colorIconCar);
					} else if (drawable2 instanceof GradientDrawable) {
						((GradientDrawable) drawable2).setColor(colorIconCar);
					} else if (drawable2 instanceof ColorDrawable) {
						((ColorDrawable) drawable2).setColor(colorIconCar);
					}
				} else {
					carIconColorButton.setVisibility(View.GONE);
					carIconColor = "";
				}
				break;
		}
	}

	// open color picker
	public void chooseBgColor(View v) {
		// Falls back to color01 when carBgColor is empty or not a colour string, both of which
		// Color.parseColor rejects with IllegalArgumentException.
		int lastColor;
		try {
			lastColor = Color.parseColor(carBgColor);
		} catch (IllegalArgumentException ignored) {
			lastColor = ResourcesCompat.getColor(getResources(), R.color.color01, null);
		}

		int a = Color.alpha(lastColor);
		int r = Color.red(lastColor);
		int g = Color.green(lastColor);
		int b = Color.blue(lastColor);

		// The background picker is opened with alpha as well as red, green and blue, so
		// transparency can be chosen.
		final ColorPicker cp = new ColorPicker(CarPopup.this, a, r, g, b);
		cp.show();

		cp.enableAutoClose(); // Enable auto-dismiss for the dialog
		cp.setCallback(new ColorPickerCallback() {
			@Override
			public void onColorChosen(int color) {

				// These log lines only trace the chosen components and change no state.
				Log.d("Alpha", Integer.toString(Color.alpha(color)));
				Log.d("Red", Integer.toString(Color.red(color)));
				Log.d("Green", Integer.toString(Color.green(color)));
				Log.d("Blue", Integer.toString(Color.blue(color)));
				Log.d("Pure Hex", Integer.toHexString(color));
				Log.d("#Hex no alpha", String.format("#%06X", (0xFFFFFF & color)));
				Log.d("#Hex with alpha", String.format("#%08X", (color)));

				cp.dismiss();

				// The background keeps alpha: 0xFF112233 is formatted as "#FF112233", which parses
				// back to the same int for the button fill.
				carBgColor = String.format("#%08X", (color));

				try {
					int colorButton = Color.parseColor(carBgColor);
					Drawable drawableButton = carBgColorButton.getBackground().mutate();
					if (drawableButton instanceof ShapeDrawable) {
						((ShapeDrawable) drawableButton).getPaint().setColor(colorButton);
					} else if (drawableButton instanceof GradientDrawable) {
						((GradientDrawable) drawableButton).setColor(colorButton);
					} else if (drawableButton instanceof ColorDrawable) {
						((ColorDrawable) drawableButton).setColor(colorButton);
					}
				} catch (IllegalArgumentException ignored) {
				}
			}
		});

	}

	public void chooseIconColor(View v) {
		int lastColor;
		try {
			lastColor = Color.parseColor(carIconColor);
		} catch (IllegalArgumentException ignored) {
			lastColor = ResourcesCompat.getColor(getResources(), R.color.color01, null);
		}

		// No alpha component here: the icon picker is built from red, green and blue only.
		int r = Color.red(lastColor);
		int g = Color.green(lastColor);
		int b = Color.blue(lastColor);

		final ColorPicker cp = new ColorPicker(CarPopup.this, r, g, b);
		cp.show();

		cp.enableAutoClose(); // Enable auto-dismiss for the dialog
		cp.setCallback(new ColorPickerCallback() {
			@Override
			public void onColorChosen(int color) {

				Log.d("Alpha", Integer.toString(Color.alpha(color)));
				Log.d("Red", Integer.toString(Color.red(color)));
				Log.d("Green", Integer.toString(Color.green(color)));
				Log.d("Blue", Integer.toString(Color.blue(color)));
				Log.d("Pure Hex", Integer.toHexString(color));
				Log.d("#Hex no alpha", String.format("#%06X", (0xFFFFFF & color)));
				Log.d("#Hex with alpha", String.format("#%08X", (color)));

				cp.dismiss();

				// The icon colour drops alpha by masking the low 24 bits: 0xFF112233 becomes
				// "#112233", which parseColor reads as fully opaque.
				carIconColor = String.format("#%06X", (0xFFFFFF & color));

				try {
					int colorButton = Color.parseColor(carIconColor);
					Drawable drawableButton = carIconColorButton.getBackground().mutate();
					if (drawableButton instanceof ShapeDrawable) {
						((ShapeDrawable) drawableButton).getPaint().setColor(colorButton);
					} else if (drawableButton instanceof GradientDrawable) {
						((GradientDrawable) drawableButton).setColor(colorButton);
					} else if (drawableButton instanceof ColorDrawable) {
						((ColorDrawable) drawableButton).setColor(colorButton);
					}
				} catch (IllegalArgumentException ignored) {
				}
			}
		});

	}

	public void onHidingClicked(View v) {
		switch (v.getId()) {

			case R.id.switch_button_hide:
				// The switch state becomes "1" for hidden or "0" for visible; add and update store
				// it, and the back check compares it with savedCarHidden.
				if (switchHide.isChecked()) {
					carHidden = "1";
				} else {
					carHidden = "0";
				}
				break;
		}
	}
}
