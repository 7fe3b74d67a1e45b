/*
 * Binds the item_type layout to six typed fields, one of which, typeItemLayout, is the root view
 * itself rather than a child. Instances come from inflate, which passes the new root to bind, or
 * from bind on an existing view. bind looks up the children in field order and throws on the first
 * missing id, naming it. When all lookups succeed, the private constructor stores the views.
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

public final class ItemTypeBinding implements ViewBinding {
  /**
   * Holds the same object as typeItemLayout, because bind reuses the root for that field.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView itemTypeHandle;

  @NonNull
  public final LinearLayout paymentTypeLayout;

  @NonNull
  public final TextView typeId;

  @NonNull
  public final RelativeLayout typeItemLayout;

  @NonNull
  public final TextView typeName;

  @NonNull
  public final LinearLayout wholePaymentTypeLayout;

  private ItemTypeBinding(@NonNull RelativeLayout rootView, @NonNull ImageView itemTypeHandle,
      @NonNull LinearLayout paymentTypeLayout, @NonNull TextView typeId,
      @NonNull RelativeLayout typeItemLayout, @NonNull TextView typeName,
      @NonNull LinearLayout wholePaymentTypeLayout) {
    this.rootView = rootView;
    this.itemTypeHandle = itemTypeHandle;
    this.paymentTypeLayout = paymentTypeLayout;
    this.typeId = typeId;
    this.typeItemLayout = typeItemLayout;
    this.typeName = typeName;
    this.wholePaymentTypeLayout = wholePaymentTypeLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the root layout params from the parent, while
    // inflate still returns the layout root rather than the parent.
    View root = inflater.inflate(R.layout.item_type, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTypeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    // For example, if item_type_handle and payment_type_layout exist but type_id does not, the
    // break leaves id as R.id.type_id, and the throw below reports that name.
    missingId: {
      id = R.id.item_type_handle;
      ImageView itemTypeHandle = ViewBindings.findChildViewById(rootView, id);
      if (itemTypeHandle == null) {
        break missingId;
      }

      id = R.id.payment_type_layout;
      LinearLayout paymentTypeLayout = ViewBindings.findChildViewById(rootView, id);
      if (paymentTypeLayout == null) {
        break missingId;
      }

      id = R.id.type_id;
      TextView typeId = ViewBindings.findChildViewById(rootView, id);
      if (typeId == null) {
        break missingId;
      }

      // No lookup is done for this field, because the root view is the layout whose id matches it.
      // For that reason id is not reassigned and no null check is needed, but a root that is not a
      // RelativeLayout fails here with ClassCastException.
      RelativeLayout typeItemLayout = (RelativeLayout) rootView;

      id = R.id.type_name;
      TextView typeName = ViewBindings.findChildViewById(rootView, id);
      if (typeName == null) {
        break missingId;
      }

      id = R.id.whole_payment_type_layout;
      LinearLayout wholePaymentTypeLayout = ViewBindings.findChildViewById(rootView, id);
      if (wholePaymentTypeLayout == null) {
        break missingId;
      }

      return new ItemTypeBinding((RelativeLayout) rootView, itemTypeHandle, paymentTypeLayout,
          typeId, typeItemLayout, typeName, wholePaymentTypeLayout);
    }
    // Reached only through a break, so id always holds the id of the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
