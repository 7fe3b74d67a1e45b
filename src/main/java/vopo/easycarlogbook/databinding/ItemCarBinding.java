/*
 * Binds the item_car layout, giving typed access to its three text views, two images, an inner
 * LinearLayout and the root. Callers either inflate the layout, which passes the new root to bind,
 * or call bind on a root they already hold. bind looks up the six children by id in a fixed order
 * and treats the root itself as carItemLayout. It throws, naming the first child it cannot find,
 * so an instance is built only when all are present.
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

public final class ItemCarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView carGroup;

  @NonNull
  public final TextView carId;

  @NonNull
  public final ImageView carImage;

  /**
   * Refers to the same RelativeLayout as getRoot, not to a separate child view.
   */
  @NonNull
  public final RelativeLayout carItemLayout;

  @NonNull
  public final TextView carName;

  @NonNull
  public final ImageView itemCarHandle;

  @NonNull
  public final LinearLayout meterNameLayout;

  private ItemCarBinding(@NonNull RelativeLayout rootView, @NonNull TextView carGroup,
      @NonNull TextView carId, @NonNull ImageView carImage,
      @NonNull RelativeLayout carItemLayout, @NonNull TextView carName,
      @NonNull ImageView itemCarHandle, @NonNull LinearLayout meterNameLayout) {
    this.rootView = rootView;
    this.carGroup = carGroup;
    this.carId = carId;
    this.carImage = carImage;
    this.carItemLayout = carItemLayout;
    this.carName = carName;
    this.itemCarHandle = itemCarHandle;
    this.meterNameLayout = meterNameLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCarBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given LayoutParams by a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false lets the parent only shape LayoutParams. Attaching happens below and needs a non-null
    // parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.item_car, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCarBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // Lookups use the underscored resource names while fields use camel case. A failure message
      // reports the resource form, for example ending in id/car_group.
      id = R.id.car_group;
      TextView carGroup = ViewBindings.findChildViewById(rootView, id);
      if (carGroup == null) {
        break missingId;
      }

      id = R.id.car_id;
      TextView carId = ViewBindings.findChildViewById(rootView, id);
      if (carId == null) {
        break missingId;
      }

      id = R.id.car_image;
      ImageView carImage = ViewBindings.findChildViewById(rootView, id);
      if (carImage == null) {
        break missingId;
      }

      // The root is reused here with no lookup, so this step never reports a missing view.
      // However, a root that is not a RelativeLayout throws ClassCastException at this cast before
      // car_name is even checked.
      RelativeLayout carItemLayout = (RelativeLayout) rootView;

      id = R.id.car_name;
      TextView carName = ViewBindings.findChildViewById(rootView, id);
      if (carName == null) {
        break missingId;
      }

      id = R.id.item_car_handle;
      ImageView itemCarHandle = ViewBindings.findChildViewById(rootView, id);
      if (itemCarHandle == null) {
        break missingId;
      }

      id = R.id.meter_name_layout;
      LinearLayout meterNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (meterNameLayout == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView argument, so root and carItemLayout end up
      // as one object.
      return new ItemCarBinding((RelativeLayout) rootView, carGroup, carId, carImage, carItemLayout,
          carName, itemCarHandle, meterNameLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
