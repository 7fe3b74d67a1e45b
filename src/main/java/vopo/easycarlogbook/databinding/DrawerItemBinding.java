/*
 * Binds the drawer_item row layout: a divider view, an icon, a label and the root itself. inflate
 * loads the layout and passes its root to bind. bind looks up the three children by id and stops
 * with an exception naming the first one it cannot find.
 */
package vopo.easycarlogbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import vopo.easycarlogbook.R;

public final class DrawerItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed only as View, so any widget placed at this id passes the lookup.
   */
  @NonNull
  public final View drawerItemDivider;

  /**
   * The same object that getRoot returns, kept as a second, named handle on the root.
   */
  @NonNull
  public final LinearLayout drawerItemLayout;

  @NonNull
  public final ImageView rowIcon;

  @NonNull
  public final TextView rowText;

  private DrawerItemBinding(@NonNull LinearLayout rootView, @NonNull View drawerItemDivider,
      @NonNull LinearLayout drawerItemLayout, @NonNull ImageView rowIcon,
      @NonNull TextView rowText) {
    this.rootView = rootView;
    this.drawerItemDivider = drawerItemDivider;
    this.drawerItemLayout = drawerItemLayout;
    this.rowIcon = rowIcon;
    this.rowText = rowText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.drawer_item, parent, false);
    // attachToParent set to true needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerItemBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.drawerItemDivider;
      View drawerItemDivider = ViewBindings.findChildViewById(rootView, id);
      if (drawerItemDivider == null) {
        break missingId;
      }

      // Taken straight from the root instead of from a child lookup, so this step can never report
      // a missing view. A root that is not a LinearLayout throws ClassCastException here, before
      // rowIcon is checked.
      LinearLayout drawerItemLayout = (LinearLayout) rootView;

      id = R.id.rowIcon;
      ImageView rowIcon = ViewBindings.findChildViewById(rootView, id);
      if (rowIcon == null) {
        break missingId;
      }

      id = R.id.rowText;
      TextView rowText = ViewBindings.findChildViewById(rootView, id);
      if (rowText == null) {
        break missingId;
      }

      return new DrawerItemBinding((LinearLayout) rootView, drawerItemDivider, drawerItemLayout,
          rowIcon, rowText);
    }
    // The message carries the full resource name. For example, it ends in id/rowText when the
    // divider and icon were found but the label was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
