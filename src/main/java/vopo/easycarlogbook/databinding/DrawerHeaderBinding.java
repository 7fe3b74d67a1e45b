/*
 * Exposes the single image child of the drawer_header layout, navHead, through a typed field.
 * inflate loads the layout, and bind checks that navHead is present before an instance is created.
 */
package vopo.easycarlogbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import vopo.easycarlogbook.R;

public final class DrawerHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView navHead;

  private DrawerHeaderBinding(@NonNull LinearLayout rootView, @NonNull ImageView navHead) {
    this.rootView = rootView;
    this.navHead = navHead;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Short form that neither uses a parent for LayoutParams nor attaches to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching, so a parent given here only shapes
    // LayoutParams. attachToParent set to true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.drawer_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerHeaderBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.navHead;
      ImageView navHead = ViewBindings.findChildViewById(rootView, id);
      // Only one lookup can fail here, so a thrown message always names navHead.
      if (navHead == null) {
        break missingId;
      }

      // The root must be a LinearLayout. Any other root type fails this cast even though navHead
      // was found.
      return new DrawerHeaderBinding((LinearLayout) rootView, navHead);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
