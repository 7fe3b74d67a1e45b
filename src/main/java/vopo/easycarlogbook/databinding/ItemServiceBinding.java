/*
 * Binds the item_service layout to typed fields so that callers can reach its thirteen child views
 * without repeated lookups. Callers get an instance from inflate, which inflates the layout and
 * passes the root to bind, or from bind alone on a view that is already inflated. bind looks up
 * each child by id and stops at the first one that is absent, reporting it by resource name. Only
 * when every lookup succeeds does the private constructor store the views, and every field is
 * final after that.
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

public final class ItemServiceBinding implements ViewBinding {
  /**
   * Kept private and returned only through getRoot, which narrows the ViewBinding return type to
   * RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout placeLayout;

  @NonNull
  public final ImageView placeMarker;

  @NonNull
  public final TextView placeText;

  @NonNull
  public final TextView priceLabel;

  @NonNull
  public final TextView priceValue;

  @NonNull
  public final RelativeLayout serviceCenterLayout;

  @NonNull
  public final TextView serviceCommaDate;

  @NonNull
  public final TextView serviceDate;

  @NonNull
  public final TextView serviceDay;

  @NonNull
  public final TextView serviceId;

  @NonNull
  public final ImageView serviceImage;

  @NonNull
  public final TextView serviceNote;

  @NonNull
  public final TextView serviceTachometer;

  /**
   * Private, so the only way to build an instance is through bind, after every lookup has returned
   * a non-null view.
   */
  private ItemServiceBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout placeLayout,
      @NonNull ImageView placeMarker, @NonNull TextView placeText, @NonNull TextView priceLabel,
      @NonNull TextView priceValue, @NonNull RelativeLayout serviceCenterLayout,
      @NonNull TextView serviceCommaDate, @NonNull TextView serviceDate,
      @NonNull TextView serviceDay, @NonNull TextView serviceId, @NonNull ImageView serviceImage,
      @NonNull TextView serviceNote, @NonNull TextView serviceTachometer) {
    this.rootView = rootView;
    this.placeLayout = placeLayout;
    this.placeMarker = placeMarker;
    this.placeText = placeText;
    this.priceLabel = priceLabel;
    this.priceValue = priceValue;
    this.serviceCenterLayout = serviceCenterLayout;
    this.serviceCommaDate = serviceCommaDate;
    this.serviceDate = serviceDate;
    this.serviceDay = serviceDay;
    this.serviceId = serviceId;
    this.serviceImage = serviceImage;
    this.serviceNote = serviceNote;
    this.serviceTachometer = serviceTachometer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached anywhere.
   */
  @NonNull
  public static ItemServiceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemServiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so the inflater can build layout params for the
    // root from the parent's type. Passing true would make inflate return the parent instead of
    // the layout root, and bind would then search the wrong view.
    View root = inflater.inflate(R.layout.item_service, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Both inflate paths end here, so a freshly inflated view passes the same missing-view checks
    // as one handed straight to bind.
    return bind(root);
  }

  @NonNull
  public static ItemServiceBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    // A break leaves the block, skips the return and falls through to the throw, with id still
    // holding the lookup that failed. For example, if place_layout and place_marker are found but
    // place_text is not, id equals R.id.place_text when the break runs, and the message names that
    // resource.
    missingId: {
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

      id = R.id.service_center_layout;
      RelativeLayout serviceCenterLayout = ViewBindings.findChildViewById(rootView, id);
      if (serviceCenterLayout == null) {
        break missingId;
      }

      id = R.id.service_comma_date;
      TextView serviceCommaDate = ViewBindings.findChildViewById(rootView, id);
      if (serviceCommaDate == null) {
        break missingId;
      }

      id = R.id.service_date;
      TextView serviceDate = ViewBindings.findChildViewById(rootView, id);
      if (serviceDate == null) {
        break missingId;
      }

      id = R.id.service_day;
      TextView serviceDay = ViewBindings.findChildViewById(rootView, id);
      if (serviceDay == null) {
        break missingId;
      }

      id = R.id.service_id;
      TextView serviceId = ViewBindings.findChildViewById(rootView, id);
      if (serviceId == null) {
        break missingId;
      }

      id = R.id.service_image;
      ImageView serviceImage = ViewBindings.findChildViewById(rootView, id);
      if (serviceImage == null) {
        break missingId;
      }

      id = R.id.service_note;
      TextView serviceNote = ViewBindings.findChildViewById(rootView, id);
      if (serviceNote == null) {
        break missingId;
      }

      id = R.id.service_tachometer;
      TextView serviceTachometer = ViewBindings.findChildViewById(rootView, id);
      if (serviceTachometer == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout. Any other root type fails here
      // with ClassCastException rather than the missing-view message.
      return new ItemServiceBinding((RelativeLayout) rootView, placeLayout, placeMarker, placeText,
          priceLabel, priceValue, serviceCenterLayout, serviceCommaDate, serviceDate, serviceDay,
          serviceId, serviceImage, serviceNote, serviceTachometer);
    }
    // getResourceName returns a name of the form package:id/entry, so the exception tells the
    // reader which id in the layout is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
