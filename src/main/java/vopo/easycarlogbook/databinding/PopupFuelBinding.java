/*
 * Wraps the popup_fuel layout so callers reach its views through typed fields instead of repeated
 * id lookups. A binding comes either from inflate, which builds the view tree from the layout and
 * may add it to a parent, or from bind, which takes a tree that already exists; the inflate path
 * also ends in bind. bind looks up each required id beneath the root, and only when every lookup
 * succeeds does it call the private constructor, which stores the root ScrollView and each child
 * view in final fields. If any id is absent, bind throws instead of returning, so a binding never
 * holds a null view.
 */
package vopo.easycarlogbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import vopo.easycarlogbook.R;

public final class PopupFuelBinding implements ViewBinding {
   /**
    * The top of the tree handed to bind, kept private and exposed only through getRoot so the
    * public fields hold just the child views.
    */
   @NonNull
   private final ScrollView rootView;

   /**
    * Each public field below is assigned once in the constructor and never changes. The NonNull
    * marks hold because bind builds an instance only after all of its lookups have returned a
    * view.
    */
   @NonNull
   public final Button addRecord;

   @NonNull
   public final ImageView backArrow;

   @NonNull
   public final Button btnAdd;

   @NonNull
   public final Button btnDelete;

   @NonNull
   public final Button btnUpdate;

   @NonNull
   public final LinearLayout buttons;

   @NonNull
   public final ImageView carImage;

   /**
    * Typed as Spinner because bind assigns the lookup result to a Spinner local, so the view under
    * this id must be a Spinner or that assignment fails.
    */
   @NonNull
   public final Spinner carsSpinner;

   @NonNull
   public final Button dateButton;

   @NonNull
   public final LinearLayout dateTimeLayout;

   @NonNull
   public final ImageButton favoriteNoteButton;

   @NonNull
   public final AutoCompleteTextView fuelNoteEdittext;

   @NonNull
   public final TextView fuelTitle;

   @NonNull
   public final EditText fuelTypeEdittext;

   @NonNull
   public final CheckBox fullCheckbox;

   @NonNull
   public final LinearLayout gpsButtonsPlace;

   @NonNull
   public final LinearLayout gpsLayout;

   @NonNull
   public final TextView gpsPlace;

   @NonNull
   public final ImageButton gpsPlaceCancelButton;

   @NonNull
   public final TextView gpsPlaceLabel;

   @NonNull
   public final ImageButton gpsPlaceMapButton;

   @NonNull
   public final ImageButton gpsPlaceSearchButton;

   @NonNull
   public final ImageView infoFuelVolume;

   @NonNull
   public final EditText mileageEdittext;

   @NonNull
   public final TextView mileageLabel;

   @NonNull
   public final RelativeLayout noteLayout;

   /**
    * Two fields here are AutoCompleteTextView rather than EditText because their locals in bind
    * are declared with that type. Changing a view's class in the layout means changing the field,
    * the constructor parameter and the local in bind together.
    */
   @NonNull
   public final AutoCompleteTextView placeEdittext;

   @NonNull
   public final ImageButton placeFavoriteButton;

   @NonNull
   public final ImageButton placeGpsButton;

   @NonNull
   public final RelativeLayout placeLayout;

   @NonNull
   public final EditText priceEdittext;

   @NonNull
   public final TextView priceForLabel;

   @NonNull
   public final TextView quantLabel;

   @NonNull
   public final EditText quantityEdittext;

   @NonNull
   public final TextView quantityLabel;

   @NonNull
   public final TextView slashLabel;

   @NonNull
   public final Button timeButton;

   @NonNull
   public final ImageButton todayButton;

   @NonNull
   public final EditText totalPriceEdittext;

   @NonNull
   public final TextView totalPriceLabel;

   @NonNull
   public final RelativeLayout volumeLayout;

   @NonNull
   public final SeekBar volumeSeekBar;

   /**
    * Private so that bind is the only way to create an instance, which keeps every instance tied
    * to a completed set of lookups. The parameter order must match the argument list in bind one
    * for one. Swapping two parameters of the same type, such as two Buttons, would still compile
    * but would store each view under the other's name.
    */
   private PopupFuelBinding(
      @NonNull ScrollView rootView,
      @NonNull Button addRecord,
      @NonNull ImageView backArrow,
      @NonNull Button btnAdd,
      @NonNull Button btnDelete,
      @NonNull Button btnUpdate,
      @NonNull LinearLayout buttons,
      @NonNull ImageView carImage,
      @NonNull Spinner carsSpinner,
      @NonNull Button dateButton,
      @NonNull LinearLayout dateTimeLayout,
      @NonNull ImageButton favoriteNoteButton,
      @NonNull AutoCompleteTextView fuelNoteEdittext,
      @NonNull TextView fuelTitle,
      @NonNull EditText fuelTypeEdittext,
      @NonNull CheckBox fullCheckbox,
      @NonNull LinearLayout gpsButtonsPlace,
      @NonNull LinearLayout gpsLayout,
      @NonNull TextView gpsPlace,
      @NonNull ImageButton gpsPlaceCancelButton,
      @NonNull TextView gpsPlaceLabel,
      @NonNull ImageButton gpsPlaceMapButton,
      @NonNull ImageButton gpsPlaceSearchButton,
      @NonNull ImageView infoFuelVolume,
      @NonNull EditText mileageEdittext,
      @NonNull TextView mileageLabel,
      @NonNull RelativeLayout noteLayout,
      @NonNull AutoCompleteTextView placeEdittext,
      @NonNull ImageButton placeFavoriteButton,
      @NonNull ImageButton placeGpsButton,
      @NonNull RelativeLayout placeLayout,
      @NonNull EditText priceEdittext,
      @NonNull TextView priceForLabel,
      @NonNull TextView quantLabel,
      @NonNull EditText quantityEdittext,
      @NonNull TextView quantityLabel,
      @NonNull TextView slashLabel,
      @NonNull Button timeButton,
      @NonNull ImageButton todayButton,
      @NonNull EditText totalPriceEdittext,
      @NonNull TextView totalPriceLabel,
      @NonNull RelativeLayout volumeLayout,
      @NonNull SeekBar volumeSeekBar) {
    // Plain assignments with no checks. Non-null values are guaranteed by bind, not by this
    // constructor.
    this.rootView = rootView;
    this.addRecord = addRecord;
    this.backArrow = backArrow;
    this.btnAdd = btnAdd;
    this.btnDelete = btnDelete;
    this.btnUpdate = btnUpdate;
    this.buttons = buttons;
    this.carImage = carImage;
    this.carsSpinner = carsSpinner;
    this.dateButton = dateButton;
    this.dateTimeLayout = dateTimeLayout;
    this.favoriteNoteButton = favoriteNoteButton;
    this.fuelNoteEdittext = fuelNoteEdittext;
    this.fuelTitle = fuelTitle;
    this.fuelTypeEdittext = fuelTypeEdittext;
    this.fullCheckbox = fullCheckbox;
    this.gpsButtonsPlace = gpsButtonsPlace;
    this.gpsLayout = gpsLayout;
    this.gpsPlace = gpsPlace;
    this.gpsPlaceCancelButton = gpsPlaceCancelButton;
    this.gpsPlaceLabel = gpsPlaceLabel;
    this.gpsPlaceMapButton = gpsPlaceMapButton;
    this.gpsPlaceSearchButton = gpsPlaceSearchButton;
    this.infoFuelVolume = infoFuelVolume;
    this.mileageEdittext = mileageEdittext;
    this.mileageLabel = mileageLabel;
    this.noteLayout = noteLayout;
    this.placeEdittext = placeEdittext;
    this.placeFavoriteButton = placeFavoriteButton;
    this.placeGpsButton = placeGpsButton;
    this.placeLayout = placeLayout;
    this.priceEdittext = priceEdittext;
    this.priceForLabel = priceForLabel;
    this.quantLabel = quantLabel;
    this.quantityEdittext = quantityEdittext;
    this.quantityLabel = quantityLabel;
    this.slashLabel = slashLabel;
    this.timeButton = timeButton;
    this.todayButton = todayButton;
    this.totalPriceEdittext = totalPriceEdittext;
    this.totalPriceLabel = totalPriceLabel;
    this.volumeLayout = volumeLayout;
    this.volumeSeekBar = volumeSeekBar;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the same ScrollView that bind received, which inflate may already have added to a
    // parent.
    return rootView;
  }

  @NonNull
  public static PopupFuelBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root gets no layout params from a parent.
    // The caller must place getRoot() into a window or container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupFuelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false for attaching, even when the caller asked to attach. Given a parent, the
    // inflater still builds layout params suited to it, and with false it returns the inflated
    // root itself instead of the parent. That root is what bind needs to look up the child views
    // and to cast to ScrollView.
    View root = inflater.inflate(R.layout.popup_fuel, parent, false);
    // Attaching happens here, after inflation, so parent.addView receives the root that already
    // carries the layout params built from the parent.
    if (attachToParent) {
      parent.addView(root);
    }
    // Lookups run on the new tree whether or not it was attached, so a layout missing any required
    // id fails here instead of later, when a field is used.
    return bind(root);
  }

  @NonNull
  public static PopupFuelBinding bind(@NonNull View rootView) {
    // Looks up each required view in turn; the first one missing leaves the block with its id.
    int id;
    // Labelled block: any break jumps past the return to the error code after the block. id always
    // holds the last id tried, so after a break it names the view that was not found. The lookups
    // run in this fixed order, so when several views are missing only the first is reported. For
    // example, if both btn_delete and slash_label are absent, the loop stops at btn_delete and the
    // message names only that id.
    missingId: {
      id = R.id.add_record;
      // findChildViewById searches beneath rootView. The result is assigned straight to the typed
      // local, so a view with this id but of another class fails on that assignment instead of
      // returning null.
      Button addRecord = ViewBindings.findChildViewById(rootView, id);
      if (addRecord == null) {
        break missingId;
      }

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

      id = R.id.btn_delete;
      Button btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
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

      id = R.id.car_image;
      ImageView carImage = ViewBindings.findChildViewById(rootView, id);
      if (carImage == null) {
        break missingId;
      }

      id = R.id.cars_spinner;
      Spinner carsSpinner = ViewBindings.findChildViewById(rootView, id);
      if (carsSpinner == null) {
        break missingId;
      }

      id = R.id.date_button;
      Button dateButton = ViewBindings.findChildViewById(rootView, id);
      if (dateButton == null) {
        break missingId;
      }

      id = R.id.date_time_layout;
      LinearLayout dateTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (dateTimeLayout == null) {
        break missingId;
      }

      id = R.id.favorite_note_button;
      ImageButton favoriteNoteButton = ViewBindings.findChildViewById(rootView, id);
      if (favoriteNoteButton == null) {
        break missingId;
      }

      id = R.id.fuel_note_edittext;
      AutoCompleteTextView fuelNoteEdittext = ViewBindings.findChildViewById(rootView, id);
      if (fuelNoteEdittext == null) {
        break missingId;
      }

      id = R.id.fuel_title;
      TextView fuelTitle = ViewBindings.findChildViewById(rootView, id);
      if (fuelTitle == null) {
        break missingId;
      }

      id = R.id.fuel_type_edittext;
      EditText fuelTypeEdittext = ViewBindings.findChildViewById(rootView, id);
      if (fuelTypeEdittext == null) {
        break missingId;
      }

      id = R.id.full_checkbox;
      // Same pattern as every step: set id first, then look up, then break on null. Dropping the
      // id assignment when adding a new view would make a failure report the previous view's id.
      CheckBox fullCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (fullCheckbox == null) {
        break missingId;
      }

      id = R.id.gps_buttons_place;
      LinearLayout gpsButtonsPlace = ViewBindings.findChildViewById(rootView, id);
      if (gpsButtonsPlace == null) {
        break missingId;
      }

      id = R.id.gps_layout;
      LinearLayout gpsLayout = ViewBindings.findChildViewById(rootView, id);
      if (gpsLayout == null) {
        break missingId;
      }

      id = R.id.gps_place;
      TextView gpsPlace = ViewBindings.findChildViewById(rootView, id);
      if (gpsPlace == null) {
        break missingId;
      }

      id = R.id.gps_place_cancel_button;
      ImageButton gpsPlaceCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (gpsPlaceCancelButton == null) {
        break missingId;
      }

      id = R.id.gps_place_label;
      TextView gpsPlaceLabel = ViewBindings.findChildViewById(rootView, id);
      if (gpsPlaceLabel == null) {
        break missingId;
      }

      id = R.id.gps_place_map_button;
      ImageButton gpsPlaceMapButton = ViewBindings.findChildViewById(rootView, id);
      if (gpsPlaceMapButton == null) {
        break missingId;
      }

      id = R.id.gps_place_search_button;
      ImageButton gpsPlaceSearchButton = ViewBindings.findChildViewById(rootView, id);
      if (gpsPlaceSearchButton == null) {
        break missingId;
      }

      id = R.id.info_fuel_volume;
      ImageView infoFuelVolume = ViewBindings.findChildViewById(rootView, id);
      if (infoFuelVolume == null) {
        break missingId;
      }

      id = R.id.mileage_edittext;
      EditText mileageEdittext = ViewBindings.findChildViewById(rootView, id);
      if (mileageEdittext == null) {
        break missingId;
      }

      id = R.id.mileage_label;
      TextView mileageLabel = ViewBindings.findChildViewById(rootView, id);
      if (mileageLabel == null) {
        break missingId;
      }

      id = R.id.note_layout;
      RelativeLayout noteLayout = ViewBindings.findChildViewById(rootView, id);
      if (noteLayout == null) {
        break missingId;
      }

      id = R.id.place_edittext;
      AutoCompleteTextView placeEdittext = ViewBindings.findChildViewById(rootView, id);
      if (placeEdittext == null) {
        break missingId;
      }

      id = R.id.place_favorite_button;
      ImageButton placeFavoriteButton = ViewBindings.findChildViewById(rootView, id);
      if (placeFavoriteButton == null) {
        break missingId;
      }

      id = R.id.place_gps_button;
      ImageButton placeGpsButton = ViewBindings.findChildViewById(rootView, id);
      if (placeGpsButton == null) {
        break missingId;
      }

      id = R.id.place_layout;
      RelativeLayout placeLayout = ViewBindings.findChildViewById(rootView, id);
      if (placeLayout == null) {
        break missingId;
      }

      id = R.id.price_edittext;
      EditText priceEdittext = ViewBindings.findChildViewById(rootView, id);
      if (priceEdittext == null) {
        break missingId;
      }

      id = R.id.price_for_label;
      TextView priceForLabel = ViewBindings.findChildViewById(rootView, id);
      if (priceForLabel == null) {
        break missingId;
      }

      id = R.id.quant_label;
      TextView quantLabel = ViewBindings.findChildViewById(rootView, id);
      if (quantLabel == null) {
        break missingId;
      }

      id = R.id.quantity_edittext;
      EditText quantityEdittext = ViewBindings.findChildViewById(rootView, id);
      if (quantityEdittext == null) {
        break missingId;
      }

      id = R.id.quantity_label;
      TextView quantityLabel = ViewBindings.findChildViewById(rootView, id);
      if (quantityLabel == null) {
        break missingId;
      }

      id = R.id.slash_label;
      TextView slashLabel = ViewBindings.findChildViewById(rootView, id);
      if (slashLabel == null) {
        break missingId;
      }

      id = R.id.time_button;
      Button timeButton = ViewBindings.findChildViewById(rootView, id);
      if (timeButton == null) {
        break missingId;
      }

      id = R.id.today_button;
      ImageButton todayButton = ViewBindings.findChildViewById(rootView, id);
      if (todayButton == null) {
        break missingId;
      }

      id = R.id.total_price_edittext;
      EditText totalPriceEdittext = ViewBindings.findChildViewById(rootView, id);
      if (totalPriceEdittext == null) {
        break missingId;
      }

      id = R.id.total_price_label;
      TextView totalPriceLabel = ViewBindings.findChildViewById(rootView, id);
      if (totalPriceLabel == null) {
        break missingId;
      }

      id = R.id.volume_layout;
      RelativeLayout volumeLayout = ViewBindings.findChildViewById(rootView, id);
      if (volumeLayout == null) {
        break missingId;
      }

      // Last lookup, so reaching the return below means every view in the chain was found.
      id = R.id.volume_seek_bar;
      SeekBar volumeSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (volumeSeekBar == null) {
        break missingId;
      }

      // The cast requires the root itself to be a ScrollView. Any other root type fails here with
      // a ClassCastException, even though all of the child lookups succeeded.
      return new PopupFuelBinding((ScrollView) rootView, addRecord, backArrow, btnAdd, btnDelete,
          btnUpdate, buttons, carImage, carsSpinner, dateButton, dateTimeLayout, favoriteNoteButton,
          fuelNoteEdittext, fuelTitle, fuelTypeEdittext, fullCheckbox,
          gpsButtonsPlace, gpsLayout, gpsPlace, gpsPlaceCancelButton, gpsPlaceLabel,
          gpsPlaceMapButton, gpsPlaceSearchButton, infoFuelVolume, mileageEdittext, mileageLabel,
          noteLayout, placeEdittext, placeFavoriteButton, placeGpsButton, placeLayout, priceEdittext,
          priceForLabel, quantLabel, quantityEdittext, quantityLabel, slashLabel, timeButton,
          todayButton, totalPriceEdittext, totalPriceLabel, volumeLayout, volumeSeekBar);
    }
    // Reached only through a break. getResourceName turns the numeric id into its full name, in
    // the form package:id/name, so the message shows which entry the layout lacks rather than a
    // bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throws rather than returning null or a partly filled binding, so callers never need to check
    // fields for null. This holds for both inflate overloads, which return whatever bind returns.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
