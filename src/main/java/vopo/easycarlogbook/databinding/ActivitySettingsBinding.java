/*
 * Connects the settings screen's layout to typed Java references, so callers get each control as a
 * field instead of looking it up by id. Callers obtain an instance through inflate, which builds
 * the activity_settings layout and then calls bind, or by calling bind directly on a view that is
 * already built. bind looks up every id under the given root, in a fixed order. It stops at the
 * first id it cannot find and throws an exception that names that id. Only when every lookup
 * succeeds does it pass all the views to the private constructor, so every public field of a
 * returned binding is non-null and stays fixed for its lifetime.
 */
package vopo.easycarlogbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import vopo.easycarlogbook.R;

public final class ActivitySettingsBinding implements ViewBinding {
  /**
   * This is the top view of the layout, kept private and exposed through getRoot. bind casts the
   * view it receives to RelativeLayout only after all child lookups have succeeded.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RadioButton addressCity;

  @NonNull
  public final TextView addressFromGps;

  @NonNull
  public final RadioButton addressPlaceCity;

  @NonNull
  public final TextView addressPlaceGps;

  @NonNull
  public final RadioButton addressPlaceStreet;

  @NonNull
  public final RadioButton addressPlaceWhole;

  @NonNull
  public final RadioButton addressStreet;

  @NonNull
  public final RadioButton addressWhole;

  @NonNull
  public final Button btnSetLanguage;

  @NonNull
  public final CheckBox favoritePlacesCheckbox;

  @NonNull
  public final RadioButton fixedCost;

  /**
   * Although the name suggests a check box, this field and fuelVolumeCheckbox are typed and looked
   * up as TextView, so only the TextView API is available through them.
   */
  @NonNull
  public final TextView fixedPriceCheckbox;

  @NonNull
  public final RadioButton fixedPriceForUnit;

  @NonNull
  public final RadioButton fixedQuantity;

  @NonNull
  public final CheckBox fromToCheckbox;

  @NonNull
  public final TextView fuelVolumeCheckbox;

  @NonNull
  public final CheckBox groupCheckbox;

  @NonNull
  public final CheckBox noteCheckbox;

  @NonNull
  public final CheckBox placesFuelServicesCheckbox;

  /**
   * The RadioGroup fields and the RadioButton fields are found independently by id. The binding
   * does not record which button sits in which group.
   */
  @NonNull
  public final RadioGroup radioAddress;

  @NonNull
  public final LinearLayout radioButtonsLayout;

  @NonNull
  public final RadioGroup radioPlaceAddress;

  @NonNull
  public final RadioGroup radioRefueling;

  @NonNull
  public final RadioGroup radioScale;

  @NonNull
  public final RadioGroup radioStyle;

  /**
   * The scale buttons are ordered by name as text, so scale12 comes before scale4. The constructor
   * parameters and the lookups in bind follow this same order.
   */
  @NonNull
  public final RadioButton scale12;

  @NonNull
  public final RadioButton scale16;

  @NonNull
  public final RadioButton scale20;

  @NonNull
  public final RadioButton scale4;

  @NonNull
  public final RadioButton scale8;

  @NonNull
  public final CheckBox showConsumptionCheckbox;

  @NonNull
  public final CheckBox showUserIdCheckbox;

  @NonNull
  public final RadioButton styleAutomatic;

  @NonNull
  public final RadioButton styleDark;

  @NonNull
  public final RadioButton styleLight;

  @NonNull
  public final CheckBox tachometerCheckbox;

  @NonNull
  public final TextView themeLabel;

  @NonNull
  public final CheckBox timeCheckbox;

  @NonNull
  public final CheckBox timeFromCheckbox;

  /**
   * This field holds a nested binding rather than a View. bind finds the included view by id and
   * wraps it with ToolBarWithoutLogoBinding.bind, so the toolbar's own children are reached
   * through this object.
   */
  @NonNull
  public final ToolBarWithoutLogoBinding toolBarWithoutLogo;

  @NonNull
  public final CheckBox typeCheckbox;

  @NonNull
  public final TextView unitsInfo;

  @NonNull
  public final CheckBox waypointCheckbox;

  /**
   * Many parameters share a type, such as the RadioButton and CheckBox parameters. Passing two of
   * them in the wrong order would still compile but would bind the wrong views to the fields, so
   * the argument list in bind must match this order exactly.
   */
  private ActivitySettingsBinding(@NonNull RelativeLayout rootView, @NonNull RadioButton addressCity,
      @NonNull TextView addressFromGps, @NonNull RadioButton addressPlaceCity,
      @NonNull TextView addressPlaceGps, @NonNull RadioButton addressPlaceStreet,
      @NonNull RadioButton addressPlaceWhole, @NonNull RadioButton addressStreet,
      @NonNull RadioButton addressWhole, @NonNull Button btnSetLanguage,
      @NonNull CheckBox favoritePlacesCheckbox, @NonNull RadioButton fixedCost,
      @NonNull TextView fixedPriceCheckbox, @NonNull RadioButton fixedPriceForUnit,
      @NonNull RadioButton fixedQuantity, @NonNull CheckBox fromToCheckbox,
      @NonNull TextView fuelVolumeCheckbox, @NonNull CheckBox groupCheckbox,
      @NonNull CheckBox noteCheckbox, @NonNull CheckBox placesFuelServicesCheckbox,
      @NonNull RadioGroup radioAddress, @NonNull LinearLayout radioButtonsLayout,
      @NonNull RadioGroup radioPlaceAddress, @NonNull RadioGroup radioRefueling,
      @NonNull RadioGroup radioScale, @NonNull RadioGroup radioStyle, @NonNull RadioButton scale12,
      @NonNull RadioButton scale16, @NonNull RadioButton scale20, @NonNull RadioButton scale4,
      @NonNull RadioButton scale8, @NonNull CheckBox showConsumptionCheckbox,
      @NonNull CheckBox showUserIdCheckbox, @NonNull RadioButton styleAutomatic,
      @NonNull RadioButton styleDark, @NonNull RadioButton styleLight,
      @NonNull CheckBox tachometerCheckbox, @NonNull TextView themeLabel,
      @NonNull CheckBox timeCheckbox, @NonNull CheckBox timeFromCheckbox,
      @NonNull ToolBarWithoutLogoBinding toolBarWithoutLogo, @NonNull CheckBox typeCheckbox,
      @NonNull TextView unitsInfo, @NonNull CheckBox waypointCheckbox) {
    this.rootView = rootView;
    this.addressCity = addressCity;
    this.addressFromGps = addressFromGps;
    this.addressPlaceCity = addressPlaceCity;
    this.addressPlaceGps = addressPlaceGps;
    this.addressPlaceStreet = addressPlaceStreet;
    this.addressPlaceWhole = addressPlaceWhole;
    this.addressStreet = addressStreet;
    this.addressWhole = addressWhole;
    this.btnSetLanguage = btnSetLanguage;
    this.favoritePlacesCheckbox = favoritePlacesCheckbox;
    this.fixedCost = fixedCost;
    this.fixedPriceCheckbox = fixedPriceCheckbox;
    this.fixedPriceForUnit = fixedPriceForUnit;
    this.fixedQuantity = fixedQuantity;
    this.fromToCheckbox = fromToCheckbox;
    this.fuelVolumeCheckbox = fuelVolumeCheckbox;
    this.groupCheckbox = groupCheckbox;
    this.noteCheckbox = noteCheckbox;
    this.placesFuelServicesCheckbox = placesFuelServicesCheckbox;
    this.radioAddress = radioAddress;
    this.radioButtonsLayout = radioButtonsLayout;
    this.radioPlaceAddress = radioPlaceAddress;
    this.radioRefueling = radioRefueling;
    this.radioScale = radioScale;
    this.radioStyle = radioStyle;
    this.scale12 = scale12;
    this.scale16 = scale16;
    this.scale20 = scale20;
    this.scale4 = scale4;
    this.scale8 = scale8;
    this.showConsumptionCheckbox = showConsumptionCheckbox;
    this.showUserIdCheckbox = showUserIdCheckbox;
    this.styleAutomatic = styleAutomatic;
    this.styleDark = styleDark;
    this.styleLight = styleLight;
    this.tachometerCheckbox = tachometerCheckbox;
    this.themeLabel = themeLabel;
    this.timeCheckbox = timeCheckbox;
    this.timeFromCheckbox = timeFromCheckbox;
    this.toolBarWithoutLogo = toolBarWithoutLogo;
    this.typeCheckbox = typeCheckbox;
    this.unitsInfo = unitsInfo;
    this.waypointCheckbox = waypointCheckbox;
  }

  /**
   * Returns the same object that was passed to bind, typed as RelativeLayout rather than the plain
   * View declared by ViewBinding.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form that passes no parent and never attaches. LayoutInflater therefore has no
   * parent from which to build layout parameters for the root.
   */
  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Builds activity_settings and binds it. The parent is used for layout parameters and, when
   * attachToParent is true, also becomes the root's container.
   */
  @NonNull
  public static ActivitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always called with false. With true, LayoutInflater would return the parent
    // rather than the new root, and bind needs the root itself.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    // attachToParent set to true requires a non-null parent, because addView is called on it
    // without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    // This call throws if the built layout lacks any required id, even after the root has been
    // added to the parent.
    return bind(root);
  }

  /**
   * Builds a binding from a view that already exists. It throws a NullPointerException naming the
   * first required id that is absent, checking ids in the order of the lookups below.
   */
  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    // id is declared outside the labeled block so that its last assigned value survives a break
    // and identifies the view that was not found.
    int id;
    // Any break leaves this block and skips the constructor call. The only normal exit is the
    // return at its end.
    missingId: {
      // Each step assigns id before the lookup. For example, if address_city and address_from_gps
      // are found but address_place_city is not, id still holds R.id.address_place_city when the
      // break runs, and the message names that id.
      id = R.id.address_city;
      RadioButton addressCity = ViewBindings.findChildViewById(rootView, id);
      if (addressCity == null) {
        break missingId;
      }

      id = R.id.address_from_gps;
      TextView addressFromGps = ViewBindings.findChildViewById(rootView, id);
      if (addressFromGps == null) {
        break missingId;
      }

      id = R.id.address_place_city;
      RadioButton addressPlaceCity = ViewBindings.findChildViewById(rootView, id);
      if (addressPlaceCity == null) {
        break missingId;
      }

      id = R.id.address_place_gps;
      TextView addressPlaceGps = ViewBindings.findChildViewById(rootView, id);
      if (addressPlaceGps == null) {
        break missingId;
      }

      id = R.id.address_place_street;
      RadioButton addressPlaceStreet = ViewBindings.findChildViewById(rootView, id);
      if (addressPlaceStreet == null) {
        break missingId;
      }

      id = R.id.address_place_whole;
      RadioButton addressPlaceWhole = ViewBindings.findChildViewById(rootView, id);
      if (addressPlaceWhole == null) {
        break missingId;
      }

      id = R.id.address_street;
      RadioButton addressStreet = ViewBindings.findChildViewById(rootView, id);
      if (addressStreet == null) {
        break missingId;
      }

      id = R.id.address_whole;
      RadioButton addressWhole = ViewBindings.findChildViewById(rootView, id);
      if (addressWhole == null) {
        break missingId;
      }

      id = R.id.btn_set_language;
      Button btnSetLanguage = ViewBindings.findChildViewById(rootView, id);
      if (btnSetLanguage == null) {
        break missingId;
      }

      id = R.id.favorite_places_checkbox;
      CheckBox favoritePlacesCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (favoritePlacesCheckbox == null) {
        break missingId;
      }

      id = R.id.fixed_cost;
      RadioButton fixedCost = ViewBindings.findChildViewById(rootView, id);
      if (fixedCost == null) {
        break missingId;
      }

      id = R.id.fixed_price_checkbox;
      TextView fixedPriceCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (fixedPriceCheckbox == null) {
        break missingId;
      }

      id = R.id.fixed_price_for_unit;
      RadioButton fixedPriceForUnit = ViewBindings.findChildViewById(rootView, id);
      if (fixedPriceForUnit == null) {
        break missingId;
      }

      id = R.id.fixed_quantity;
      RadioButton fixedQuantity = ViewBindings.findChildViewById(rootView, id);
      if (fixedQuantity == null) {
        break missingId;
      }

      id = R.id.from_to_checkbox;
      CheckBox fromToCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (fromToCheckbox == null) {
        break missingId;
      }

      id = R.id.fuel_volume_checkbox;
      TextView fuelVolumeCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (fuelVolumeCheckbox == null) {
        break missingId;
      }

      id = R.id.group_checkbox;
      CheckBox groupCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (groupCheckbox == null) {
        break missingId;
      }

      id = R.id.note_checkbox;
      CheckBox noteCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (noteCheckbox == null) {
        break missingId;
      }

      id = R.id.places_fuel_services_checkbox;
      CheckBox placesFuelServicesCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (placesFuelServicesCheckbox == null) {
        break missingId;
      }

      id = R.id.radioAddress;
      RadioGroup radioAddress = ViewBindings.findChildViewById(rootView, id);
      if (radioAddress == null) {
        break missingId;
      }

      id = R.id.radioButtonsLayout;
      LinearLayout radioButtonsLayout = ViewBindings.findChildViewById(rootView, id);
      if (radioButtonsLayout == null) {
        break missingId;
      }

      id = R.id.radioPlaceAddress;
      RadioGroup radioPlaceAddress = ViewBindings.findChildViewById(rootView, id);
      if (radioPlaceAddress == null) {
        break missingId;
      }

      id = R.id.radioRefueling;
      RadioGroup radioRefueling = ViewBindings.findChildViewById(rootView, id);
      if (radioRefueling == null) {
        break missingId;
      }

      id = R.id.radioScale;
      RadioGroup radioScale = ViewBindings.findChildViewById(rootView, id);
      if (radioScale == null) {
        break missingId;
      }

      id = R.id.radioStyle;
      RadioGroup radioStyle = ViewBindings.findChildViewById(rootView, id);
      if (radioStyle == null) {
        break missingId;
      }

      id = R.id.scale_12;
      RadioButton scale12 = ViewBindings.findChildViewById(rootView, id);
      if (scale12 == null) {
        break missingId;
      }

      id = R.id.scale_16;
      RadioButton scale16 = ViewBindings.findChildViewById(rootView, id);
      if (scale16 == null) {
        break missingId;
      }

      id = R.id.scale_20;
      RadioButton scale20 = ViewBindings.findChildViewById(rootView, id);
      if (scale20 == null) {
        break missingId;
      }

      id = R.id.scale_4;
      RadioButton scale4 = ViewBindings.findChildViewById(rootView, id);
      if (scale4 == null) {
        break missingId;
      }

      id = R.id.scale_8;
      RadioButton scale8 = ViewBindings.findChildViewById(rootView, id);
      if (scale8 == null) {
        break missingId;
      }

      id = R.id.show_consumption_checkbox;
      CheckBox showConsumptionCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (showConsumptionCheckbox == null) {
        break missingId;
      }

      id = R.id.show_user_id_checkbox;
      CheckBox showUserIdCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (showUserIdCheckbox == null) {
        break missingId;
      }

      id = R.id.style_automatic;
      RadioButton styleAutomatic = ViewBindings.findChildViewById(rootView, id);
      if (styleAutomatic == null) {
        break missingId;
      }

      id = R.id.style_dark;
      RadioButton styleDark = ViewBindings.findChildViewById(rootView, id);
      if (styleDark == null) {
        break missingId;
      }

      id = R.id.style_light;
      RadioButton styleLight = ViewBindings.findChildViewById(rootView, id);
      if (styleLight == null) {
        break missingId;
      }

      id = R.id.tachometer_checkbox;
      CheckBox tachometerCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (tachometerCheckbox == null) {
        break missingId;
      }

      id = R.id.theme_label;
      TextView themeLabel = ViewBindings.findChildViewById(rootView, id);
      if (themeLabel == null) {
        break missingId;
      }

      id = R.id.time_checkbox;
      CheckBox timeCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (timeCheckbox == null) {
        break missingId;
      }

      id = R.id.time_from_checkbox;
      CheckBox timeFromCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (timeFromCheckbox == null) {
        break missingId;
      }

      id = R.id.tool_bar_without_logo;
      // The toolbar is fetched as a plain View because only the nested binding needs its concrete
      // type.
      View toolBarWithoutLogo = ViewBindings.findChildViewById(rootView, id);
      if (toolBarWithoutLogo == null) {
        break missingId;
      }
      // The nested binding is built as soon as the toolbar is found, so the lookups after it run
      // only once that call returns.
      ToolBarWithoutLogoBinding binding_toolBarWithoutLogo = ToolBarWithoutLogoBinding.bind(toolBarWithoutLogo);

      id = R.id.type_checkbox;
      CheckBox typeCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (typeCheckbox == null) {
        break missingId;
      }

      id = R.id.units_info;
      TextView unitsInfo = ViewBindings.findChildViewById(rootView, id);
      if (unitsInfo == null) {
        break missingId;
      }

      id = R.id.waypoint_checkbox;
      CheckBox waypointCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (waypointCheckbox == null) {
        break missingId;
      }

      // The cast to RelativeLayout happens only here. A root of another type therefore passes
      // every lookup and then fails with ClassCastException, not with the missing-id message.
      return new ActivitySettingsBinding((RelativeLayout) rootView, addressCity, addressFromGps,
          addressPlaceCity, addressPlaceGps, addressPlaceStreet, addressPlaceWhole, addressStreet,
          addressWhole, btnSetLanguage, favoritePlacesCheckbox, fixedCost, fixedPriceCheckbox,
          fixedPriceForUnit, fixedQuantity, fromToCheckbox, fuelVolumeCheckbox, groupCheckbox,
          noteCheckbox, placesFuelServicesCheckbox, radioAddress, radioButtonsLayout,
          radioPlaceAddress, radioRefueling, radioScale, radioStyle, scale12, scale16, scale20,
          scale4, scale8, showConsumptionCheckbox, showUserIdCheckbox, styleAutomatic, styleDark,
          styleLight, tachometerCheckbox, themeLabel, timeCheckbox, timeFromCheckbox,
          binding_toolBarWithoutLogo, typeCheckbox, unitsInfo, waypointCheckbox);
    }
    // getResourceName turns the numeric id into its full resource name, so the message shows a
    // readable name rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is thrown even though nothing was dereferenced. It signals that a
    // required view is absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
