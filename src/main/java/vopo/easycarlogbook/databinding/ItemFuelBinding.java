/*
 * Binds the item_fuel row layout, exposing twenty-eight child views and the RelativeLayout root
 * through typed fields. Most of the children are text views. There are also two images and three
 * nested containers. Either inflate overload creates the view tree and passes its root to bind,
 * and bind may also be called on a root that already exists. bind looks up every child by resource
 * id in one fixed sequence. Only after all are found does it cast the root and call the private
 * constructor, so a half-filled instance cannot exist.
 */
package vopo.easycarlogbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import vopo.easycarlogbook.R;

public final class ItemFuelBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView actualPriceLabel;

  @NonNull
  public final TextView actualPriceValue;

  @NonNull
  public final TextView averageAfterConsumptionLabel;

  @NonNull
  public final TextView averageConsumptionLabel;

  @NonNull
  public final TextView averageConsumptionSlash;

  @NonNull
  public final TextView averageConsumptionValue;

  @NonNull
  public final TextView averageLabel;

  /**
   * A nested container found by id like the text views, so it is a child of the root rather than
   * the root itself.
   */
  @NonNull
  public final LinearLayout averageLayout;

  @NonNull
  public final TextView averageQuantityLabel;

  /**
   * Also a child lookup: a RelativeLayout inside the RelativeLayout root, distinct from the object
   * getRoot returns.
   */
  @NonNull
  public final RelativeLayout fuelCenterLayout;

  @NonNull
  public final TextView fuelCommaDate;

  @NonNull
  public final TextView fuelDate;

  @NonNull
  public final TextView fuelDay;

  @NonNull
  public final TextView fuelId;

  @NonNull
  public final ImageView fuelImage;

  @NonNull
  public final TextView fuelNote;

  @NonNull
  public final TextView fuelTachometer;

  @NonNull
  public final TextView fuelTime;

  @NonNull
  public final TextView fuelType;

  @NonNull
  public final LinearLayout placeLayout;

  @NonNull
  public final ImageView placeMarker;

  @NonNull
  public final TextView placeText;

  @NonNull
  public final TextView priceForLabel;

  @NonNull
  public final TextView priceLabel;

  @NonNull
  public final TextView priceValue;

  @NonNull
  public final TextView quantityLabel;

  @NonNull
  public final TextView quantityValue;

  @NonNull
  public final TextView slashLabel;

  /**
   * Many neighbouring parameters share the TextView type. Swapping two of them in the call from
   * bind still compiles but wires each field to the wrong view. Keep parameter order, assignments
   * and the final call in bind in step.
   */
  private ItemFuelBinding(@NonNull RelativeLayout rootView, @NonNull TextView actualPriceLabel,
      @NonNull TextView actualPriceValue, @NonNull TextView averageAfterConsumptionLabel,
      @NonNull TextView averageConsumptionLabel, @NonNull TextView averageConsumptionSlash,
      @NonNull TextView averageConsumptionValue, @NonNull TextView averageLabel,
      @NonNull LinearLayout averageLayout, @NonNull TextView averageQuantityLabel,
      @NonNull RelativeLayout fuelCenterLayout, @NonNull TextView fuelCommaDate,
      @NonNull TextView fuelDate, @NonNull TextView fuelDay, @NonNull TextView fuelId,
      @NonNull ImageView fuelImage, @NonNull TextView fuelNote, @NonNull TextView fuelTachometer,
      @NonNull TextView fuelTime, @NonNull TextView fuelType, @NonNull LinearLayout placeLayout,
      @NonNull ImageView placeMarker, @NonNull TextView placeText, @NonNull TextView priceForLabel,
      @NonNull TextView priceLabel, @NonNull TextView priceValue, @NonNull TextView quantityLabel,
      @NonNull TextView quantityValue, @NonNull TextView slashLabel) {
    this.rootView = rootView;
    this.actualPriceLabel = actualPriceLabel;
    this.actualPriceValue = actualPriceValue;
    this.averageAfterConsumptionLabel = averageAfterConsumptionLabel;
    this.averageConsumptionLabel = averageConsumptionLabel;
    this.averageConsumptionSlash = averageConsumptionSlash;
    this.averageConsumptionValue = averageConsumptionValue;
    this.averageLabel = averageLabel;
    this.averageLayout = averageLayout;
    this.averageQuantityLabel = averageQuantityLabel;
    this.fuelCenterLayout = fuelCenterLayout;
    this.fuelCommaDate = fuelCommaDate;
    this.fuelDate = fuelDate;
    this.fuelDay = fuelDay;
    this.fuelId = fuelId;
    this.fuelImage = fuelImage;
    this.fuelNote = fuelNote;
    this.fuelTachometer = fuelTachometer;
    this.fuelTime = fuelTime;
    this.fuelType = fuelType;
    this.placeLayout = placeLayout;
    this.placeMarker = placeMarker;
    this.placeText = placeText;
    this.priceForLabel = priceForLabel;
    this.priceLabel = priceLabel;
    this.priceValue = priceValue;
    this.quantityLabel = quantityLabel;
    this.quantityValue = quantityValue;
    this.slashLabel = slashLabel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the concrete RelativeLayout rather than the plain View that ViewBinding declares, so
    // callers need no cast.
    return rootView;
  }

  @NonNull
  public static ItemFuelBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, no LayoutParams are generated for the root and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFuelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. A parent only supplies LayoutParams, and attaching below
    // with attachToParent set to true requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_fuel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFuelBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in alphabetical order of resource name, not in layout order. If both fuel_note
      // and average_label are missing, the message names average_label, because it comes first.
      id = R.id.actual_price_label;
      TextView actualPriceLabel = ViewBindings.findChildViewById(rootView, id);
      if (actualPriceLabel == null) {
        break missingId;
      }

      id = R.id.actual_price_value;
      TextView actualPriceValue = ViewBindings.findChildViewById(rootView, id);
      if (actualPriceValue == null) {
        break missingId;
      }

      id = R.id.average_after_consumption_label;
      TextView averageAfterConsumptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (averageAfterConsumptionLabel == null) {
        break missingId;
      }

      id = R.id.average_consumption_label;
      TextView averageConsumptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (averageConsumptionLabel == null) {
        break missingId;
      }

      id = R.id.average_consumption_slash;
      TextView averageConsumptionSlash = ViewBindings.findChildViewById(rootView, id);
      if (averageConsumptionSlash == null) {
        break missingId;
      }

      id = R.id.average_consumption_value;
      TextView averageConsumptionValue = ViewBindings.findChildViewById(rootView, id);
      if (averageConsumptionValue == null) {
        break missingId;
      }

      id = R.id.average_label;
      TextView averageLabel = ViewBindings.findChildViewById(rootView, id);
      if (averageLabel == null) {
        break missingId;
      }

      id = R.id.average_layout;
      // A view at this id that exists but is not a LinearLayout makes this assignment throw
      // ClassCastException instead of taking the missing-view path. The same holds for each typed
      // lookup below.
      LinearLayout averageLayout = ViewBindings.findChildViewById(rootView, id);
      if (averageLayout == null) {
        break missingId;
      }

      id = R.id.average_quantity_label;
      TextView averageQuantityLabel = ViewBindings.findChildViewById(rootView, id);
      if (averageQuantityLabel == null) {
        break missingId;
      }

      id = R.id.fuel_center_layout;
      RelativeLayout fuelCenterLayout = ViewBindings.findChildViewById(rootView, id);
      if (fuelCenterLayout == null) {
        break missingId;
      }

      id = R.id.fuel_comma_date;
      TextView fuelCommaDate = ViewBindings.findChildViewById(rootView, id);
      if (fuelCommaDate == null) {
        break missingId;
      }

      id = R.id.fuel_date;
      TextView fuelDate = ViewBindings.findChildViewById(rootView, id);
      if (fuelDate == null) {
        break missingId;
      }

      id = R.id.fuel_day;
      TextView fuelDay = ViewBindings.findChildViewById(rootView, id);
      if (fuelDay == null) {
        break missingId;
      }

      id = R.id.fuel_id;
      // Each check compares against null only. Visibility plays no part, so a view marked gone in
      // the layout is still found, while one left out of the XML makes bind throw.
      TextView fuelId = ViewBindings.findChildViewById(rootView, id);
      if (fuelId == null) {
        break missingId;
      }

      id = R.id.fuel_image;
      ImageView fuelImage = ViewBindings.findChildViewById(rootView, id);
      if (fuelImage == null) {
        break missingId;
      }

      id = R.id.fuel_note;
      TextView fuelNote = ViewBindings.findChildViewById(rootView, id);
      if (fuelNote == null) {
        break missingId;
      }

      id = R.id.fuel_tachometer;
      TextView fuelTachometer = ViewBindings.findChildViewById(rootView, id);
      if (fuelTachometer == null) {
        break missingId;
      }

      id = R.id.fuel_time;
      TextView fuelTime = ViewBindings.findChildViewById(rootView, id);
      if (fuelTime == null) {
        break missingId;
      }

      id = R.id.fuel_type;
      TextView fuelType = ViewBindings.findChildViewById(rootView, id);
      if (fuelType == null) {
        break missingId;
      }

      // The place container, its marker and its text are all required, so a row layout without any
      // one of the three cannot be bound by this class.
      id = R.id.place_layout;
      LinearLayout placeLayout = ViewBindings.findChildViewById(rootView, id);
      if (placeLayout == null) {
        break missingId;
      }

      id = R.id.place_marker;
      ImageView placeMarker = ViewBindings.findChildViewById(rootView, id);
      if (placeMarker == null) {
        break missingId;
      }

      id = R.id.place_text;
      TextView placeText = ViewBindings.findChildViewById(rootView, id);
      if (placeText == null) {
        break missingId;
      }

      id = R.id.price_for_label;
      TextView priceForLabel = ViewBindings.findChildViewById(rootView, id);
      if (priceForLabel == null) {
        break missingId;
      }

      id = R.id.price_label;
      TextView priceLabel = ViewBindings.findChildViewById(rootView, id);
      if (priceLabel == null) {
        break missingId;
      }

      id = R.id.price_value;
      TextView priceValue = ViewBindings.findChildViewById(rootView, id);
      if (priceValue == null) {
        break missingId;
      }

      id = R.id.quantity_label;
      TextView quantityLabel = ViewBindings.findChildViewById(rootView, id);
      if (quantityLabel == null) {
        break missingId;
      }

      id = R.id.quantity_value;
      TextView quantityValue = ViewBindings.findChildViewById(rootView, id);
      if (quantityValue == null) {
        break missingId;
      }

      id = R.id.slash_label;
      // The last of the twenty-eight checks. Reaching the next statement means every child was
      // found.
      TextView slashLabel = ViewBindings.findChildViewById(rootView, id);
      if (slashLabel == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds. A non-RelativeLayout root therefore
      // throws ClassCastException here, never the missing-view error.
      return new ItemFuelBinding((RelativeLayout) rootView, actualPriceLabel, actualPriceValue,
          averageAfterConsumptionLabel, averageConsumptionLabel, averageConsumptionSlash,
          averageConsumptionValue, averageLabel, averageLayout, averageQuantityLabel,
          fuelCenterLayout, fuelCommaDate, fuelDate, fuelDay, fuelId, fuelImage, fuelNote,
          fuelTachometer, fuelTime, fuelType, placeLayout, placeMarker, placeText, priceForLabel,
          priceLabel, priceValue, quantityLabel, quantityValue, slashLabel);
    }
    // Reached only through a break, with id holding the resource that failed. getResourceName
    // expands it to the package:id/name form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
