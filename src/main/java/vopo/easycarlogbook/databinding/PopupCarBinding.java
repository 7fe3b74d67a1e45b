/*
 * Connects the car popup layout to typed fields, so callers reach each of its child views without
 * looking it up by ID themselves. Callers obtain an instance only through the inflate overloads or
 * bind, and every inflate path ends in bind. bind searches the given root for each required ID in
 * turn and stops at the first one it cannot find, turning that ID into an exception message. Once
 * an instance exists, its fields never change and all hold non-null views from the same hierarchy,
 * whose root getRoot returns.
 */
package vopo.easycarlogbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import vopo.easycarlogbook.R;

public final class PopupCarBinding implements ViewBinding {
  /**
   * The layout root after bind casts it to ScrollView; it is kept private and exposed only through
   * getRoot, as ViewBinding requires.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Each public view field is assigned once in the constructor from a lookup that bind has already
   * checked for null, so the NonNull promise holds for the life of the binding; the fields refer
   * to the live views inside the root, so changing them changes what the popup shows.
   */
  @NonNull
  public final ImageView backArrow;

  @NonNull
  public final Button btnAdd;

  @NonNull
  public final Button btnCleanCar;

  @NonNull
  public final Button btnDelete;

  @NonNull
  public final Button btnDeleteWithRecords;

  @NonNull
  public final Button btnUpdate;

  /**
   * Despite its plural name, this is a single LinearLayout container, not a Button.
   */
  @NonNull
  public final LinearLayout buttons;

  @NonNull
  public final ImageButton carBgColor;

  /**
   * Typed as CheckBox, so besides its text it carries a checked state that callers can read or
   * listen to; carIconLabel below is the same type.
   */
  @NonNull
  public final CheckBox carBgLabel;

  @NonNull
  public final EditText carFuel;

  @NonNull
  public final EditText carFuelVolume;

  @NonNull
  public final ImageButton carIconColor;

  @NonNull
  public final CheckBox carIconLabel;

  /**
   * An EditText, so its value reaches callers as editable text rather than as a number.
   */
  @NonNull
  public final EditText carId;

  @NonNull
  public final EditText carName;

  @NonNull
  public final TextView carTitle;

  @NonNull
  public final ImageButton categoryImage;

  @NonNull
  public final EditText consumptionEdittext;

  @NonNull
  public final TextView consumptionLabel;

  @NonNull
  public final EditText distanceEdittext;

  @NonNull
  public final EditText distanceEdittextInitial;

  @NonNull
  public final TextView distanceLabel;

  @NonNull
  public final TextView distanceLabelInitial;

  /**
   * Like buttons and locationsLayout, this is a LinearLayout container that bind looks up by ID,
   * the same as any other child.
   */
  @NonNull
  public final LinearLayout idLocationLayout;

  @NonNull
  public final ImageView infoConsumption;

  @NonNull
  public final ImageView infoDistance;

  @NonNull
  public final ImageView infoDistanceInitial;

  @NonNull
  public final ImageView infoFuel;

  @NonNull
  public final ImageView infoFuelVolume;

  @NonNull
  public final ImageView infoId;

  @NonNull
  public final ImageView locationImage;

  @NonNull
  public final LinearLayout locationsLayout;

  @NonNull
  public final TextView numberLabel;

  @NonNull
  public final TextView quantLabel;

  @NonNull
  public final TextView quantVolumeLabel;

  @NonNull
  public final TextView slashLabel;

  /**
   * The binding only finds this Spinner; it sets no adapter, so the entries it shows depend
   * entirely on what callers attach.
   */
  @NonNull
  public final Spinner spinnerLocations;

  /**
   * The AppCompat SwitchCompat rather than the platform Switch, so its field type must stay in
   * step with the widget class the layout declares.
   */
  @NonNull
  public final SwitchCompat switchButtonHide;

  /**
   * Private, so only bind creates instances, which means every instance has passed all of bind's
   * null checks; the argument order must match the call at the end of bind exactly, because many
   * parameters share a type and a swap would still compile.
   */
  private PopupCarBinding(@NonNull ScrollView rootView, @NonNull ImageView backArrow,
      @NonNull Button btnAdd, @NonNull Button btnCleanCar, @NonNull Button btnDelete,
      @NonNull Button btnDeleteWithRecords, @NonNull Button btnUpdate,
      @NonNull LinearLayout buttons, @NonNull ImageButton carBgColor, @NonNull CheckBox carBgLabel,
      @NonNull EditText carFuel, @NonNull EditText carFuelVolume, @NonNull ImageButton carIconColor,
      @NonNull CheckBox carIconLabel, @NonNull EditText carId, @NonNull EditText carName,
      @NonNull TextView carTitle, @NonNull ImageButton categoryImage,
      @NonNull EditText consumptionEdittext, @NonNull TextView consumptionLabel,
      @NonNull EditText distanceEdittext, @NonNull EditText distanceEdittextInitial,
      @NonNull TextView distanceLabel, @NonNull TextView distanceLabelInitial,
      @NonNull LinearLayout idLocationLayout, @NonNull ImageView infoConsumption,
      @NonNull ImageView infoDistance, @NonNull ImageView infoDistanceInitial,
      @NonNull ImageView infoFuel, @NonNull ImageView infoFuelVolume, @NonNull ImageView infoId,
      @NonNull ImageView locationImage, @NonNull LinearLayout locationsLayout,
      @NonNull TextView numberLabel, @NonNull TextView quantLabel,
      @NonNull TextView quantVolumeLabel, @NonNull TextView slashLabel,
      @NonNull Spinner spinnerLocations, @NonNull SwitchCompat switchButtonHide) {
    this.rootView = rootView;
    this.backArrow = backArrow;
    this.btnAdd = btnAdd;
    this.btnCleanCar = btnCleanCar;
    this.btnDelete = btnDelete;
    this.btnDeleteWithRecords = btnDeleteWithRecords;
    this.btnUpdate = btnUpdate;
    this.buttons = buttons;
    this.carBgColor = carBgColor;
    this.carBgLabel = carBgLabel;
    this.carFuel = carFuel;
    this.carFuelVolume = carFuelVolume;
    this.carIconColor = carIconColor;
    this.carIconLabel = carIconLabel;
    this.carId = carId;
    this.carName = carName;
    this.carTitle = carTitle;
    this.categoryImage = categoryImage;
    this.consumptionEdittext = consumptionEdittext;
    this.consumptionLabel = consumptionLabel;
    this.distanceEdittext = distanceEdittext;
    this.distanceEdittextInitial = distanceEdittextInitial;
    this.distanceLabel = distanceLabel;
    this.distanceLabelInitial = distanceLabelInitial;
    this.idLocationLayout = idLocationLayout;
    this.infoConsumption = infoConsumption;
    this.infoDistance = infoDistance;
    this.infoDistanceInitial = infoDistanceInitial;
    this.infoFuel = infoFuel;
    this.infoFuelVolume = infoFuelVolume;
    this.infoId = infoId;
    this.locationImage = locationImage;
    this.locationsLayout = locationsLayout;
    this.numberLabel = numberLabel;
    this.quantLabel = quantLabel;
    this.quantVolumeLabel = quantVolumeLabel;
    this.slashLabel = slashLabel;
    this.spinnerLocations = spinnerLocations;
    this.switchButtonHide = switchButtonHide;
  }

  /**
   * Returns the same ScrollView on every call; callers hand this view to whatever displays the
   * popup.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment; with a null parent, LayoutInflater cannot resolve
   * the root element's layout_ attributes, so those are dropped.
   */
  @NonNull
  public static PopupCarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When parent is given, LayoutInflater uses it to build the root's layout params; attachToParent
   * only decides whether the root is also added to it.
   */
  @NonNull
  public static PopupCarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here makes LayoutInflater return the inflated ScrollView itself instead of the
    // parent, which bind needs for its lookups and its cast; attachment is then done by hand just
    // below.
    View root = inflater.inflate(R.layout.popup_car, parent, false);
    // Here parent must be non-null when attachToParent is true, since the call goes straight to
    // parent.addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding after the root is added to the parent does not affect the lookups, which search only
    // below root.
    return bind(root);
  }

  /**
   * Looks up every required child of rootView by ID, then builds the binding from them; it throws
   * instead of returning null when any view is absent.
   */
  @NonNull
  public static PopupCarBinding bind(@NonNull View rootView) {
    // Declared outside the labeled block so that after a break it still holds the ID whose lookup
    // failed, which the error message below needs.
    int id;
    // Each lookup first stores its ID in id and breaks out of this block on null; reaching the
    // return inside the block is the only way to succeed.
    missingId: {
      // The views are checked in this fixed order, so when several are missing, only the first one
      // met is reported.
      id = R.id.back_arrow;
      ImageView backArrow = ViewBindings.findChildViewById(rootView, id);
      if (backArrow == null) {
        break missingId;
      }

      id = R.id.btn_add;
      Button btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.btn_clean_car;
      Button btnCleanCar = ViewBindings.findChildViewById(rootView, id);
      if (btnCleanCar == null) {
        break missingId;
      }

      id = R.id.btn_delete;
      Button btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_delete_with_records;
      Button btnDeleteWithRecords = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteWithRecords == null) {
        break missingId;
      }

      id = R.id.btn_update;
      Button btnUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdate == null) {
        break missingId;
      }

      id = R.id.buttons;
      LinearLayout buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.car_bg_color;
      ImageButton carBgColor = ViewBindings.findChildViewById(rootView, id);
      if (carBgColor == null) {
        break missingId;
      }

      id = R.id.car_bg_label;
      CheckBox carBgLabel = ViewBindings.findChildViewById(rootView, id);
      if (carBgLabel == null) {
        break missingId;
      }

      id = R.id.car_fuel;
      EditText carFuel = ViewBindings.findChildViewById(rootView, id);
      if (carFuel == null) {
        break missingId;
      }

      id = R.id.car_fuel_volume;
      EditText carFuelVolume = ViewBindings.findChildViewById(rootView, id);
      if (carFuelVolume == null) {
        break missingId;
      }

      id = R.id.car_icon_color;
      ImageButton carIconColor = ViewBindings.findChildViewById(rootView, id);
      if (carIconColor == null) {
        break missingId;
      }

      id = R.id.car_icon_label;
      CheckBox carIconLabel = ViewBindings.findChildViewById(rootView, id);
      if (carIconLabel == null) {
        break missingId;
      }

      id = R.id.car_id;
      EditText carId = ViewBindings.findChildViewById(rootView, id);
      if (carId == null) {
        break missingId;
      }

      id = R.id.car_name;
      EditText carName = ViewBindings.findChildViewById(rootView, id);
      if (carName == null) {
        break missingId;
      }

      id = R.id.car_title;
      TextView carTitle = ViewBindings.findChildViewById(rootView, id);
      if (carTitle == null) {
        break missingId;
      }

      id = R.id.category_image;
      ImageButton categoryImage = ViewBindings.findChildViewById(rootView, id);
      if (categoryImage == null) {
        break missingId;
      }

      id = R.id.consumption_edittext;
      EditText consumptionEdittext = ViewBindings.findChildViewById(rootView, id);
      if (consumptionEdittext == null) {
        break missingId;
      }

      id = R.id.consumption_label;
      TextView consumptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (consumptionLabel == null) {
        break missingId;
      }

      id = R.id.distance_edittext;
      EditText distanceEdittext = ViewBindings.findChildViewById(rootView, id);
      if (distanceEdittext == null) {
        break missingId;
      }

      id = R.id.distance_edittext_initial;
      EditText distanceEdittextInitial = ViewBindings.findChildViewById(rootView, id);
      if (distanceEdittextInitial == null) {
        break missingId;
      }

      id = R.id.distance_label;
      TextView distanceLabel = ViewBindings.findChildViewById(rootView, id);
      if (distanceLabel == null) {
        break missingId;
      }

      id = R.id.distance_label_initial;
      TextView distanceLabelInitial = ViewBindings.findChildViewById(rootView, id);
      if (distanceLabelInitial == null) {
        break missingId;
      }

      id = R.id.id_location_layout;
      LinearLayout idLocationLayout = ViewBindings.findChildViewById(rootView, id);
      if (idLocationLayout == null) {
        break missingId;
      }

      id = R.id.info_consumption;
      ImageView infoConsumption = ViewBindings.findChildViewById(rootView, id);
      if (infoConsumption == null) {
        break missingId;
      }

      id = R.id.info_distance;
      ImageView infoDistance = ViewBindings.findChildViewById(rootView, id);
      if (infoDistance == null) {
        break missingId;
      }

      id = R.id.info_distance_initial;
      ImageView infoDistanceInitial = ViewBindings.findChildViewById(rootView, id);
      if (infoDistanceInitial == null) {
        break missingId;
      }

      id = R.id.info_fuel;
      ImageView infoFuel = ViewBindings.findChildViewById(rootView, id);
      if (infoFuel == null) {
        break missingId;
      }

      id = R.id.info_fuel_volume;
      ImageView infoFuelVolume = ViewBindings.findChildViewById(rootView, id);
      if (infoFuelVolume == null) {
        break missingId;
      }

      id = R.id.info_id;
      ImageView infoId = ViewBindings.findChildViewById(rootView, id);
      if (infoId == null) {
        break missingId;
      }

      id = R.id.location_image;
      ImageView locationImage = ViewBindings.findChildViewById(rootView, id);
      if (locationImage == null) {
        break missingId;
      }

      id = R.id.locations_layout;
      LinearLayout locationsLayout = ViewBindings.findChildViewById(rootView, id);
      if (locationsLayout == null) {
        break missingId;
      }

      id = R.id.number_label;
      TextView numberLabel = ViewBindings.findChildViewById(rootView, id);
      if (numberLabel == null) {
        break missingId;
      }

      id = R.id.quant_label;
      TextView quantLabel = ViewBindings.findChildViewById(rootView, id);
      if (quantLabel == null) {
        break missingId;
      }

      id = R.id.quant_volume_label;
      TextView quantVolumeLabel = ViewBindings.findChildViewById(rootView, id);
      if (quantVolumeLabel == null) {
        break missingId;
      }

      id = R.id.slash_label;
      TextView slashLabel = ViewBindings.findChildViewById(rootView, id);
      if (slashLabel == null) {
        break missingId;
      }

      id = R.id.spinner_locations;
      Spinner spinnerLocations = ViewBindings.findChildViewById(rootView, id);
      if (spinnerLocations == null) {
        break missingId;
      }

      id = R.id.switch_button_hide;
      SwitchCompat switchButtonHide = ViewBindings.findChildViewById(rootView, id);
      if (switchButtonHide == null) {
        break missingId;
      }

      // The cast assumes the root is a ScrollView; a root of another type fails here with
      // ClassCastException rather than with the missing-view message.
      return new PopupCarBinding((ScrollView) rootView, backArrow, btnAdd, btnCleanCar, btnDelete,
          btnDeleteWithRecords, btnUpdate, buttons, carBgColor, carBgLabel, carFuel, carFuelVolume,
          carIconColor, carIconLabel, carId, carName, carTitle, categoryImage, consumptionEdittext,
          consumptionLabel, distanceEdittext, distanceEdittextInitial, distanceLabel,
          distanceLabelInitial, idLocationLayout, infoConsumption, infoDistance, infoDistanceInitial,
          infoFuel, infoFuelVolume, infoId, locationImage, locationsLayout, numberLabel, quantLabel,
          quantVolumeLabel, slashLabel, spinnerLocations, switchButtonHide);
    }
    // Reached only after a break; for example, if car_fuel were the first ID not found, id would
    // equal R.id.car_fuel, and getResourceName would give its full package:id/car_fuel style name
    // for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Failing at bind time with the ID's name points straight to the layout entry that is missing,
    // instead of failing later when a null field is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
