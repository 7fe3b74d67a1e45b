/*
 * Ties the views of the drawer_footer layout to typed fields, so callers reach them without
 * repeated lookups. Either inflate overload loads the layout and hands the new root to bind.
 * Callers that already hold an inflated root can call bind directly. bind finds each required
 * child by id and builds the object only after all seven are present and the root casts to
 * RelativeLayout. Otherwise it raises an exception that names the first id it could not find.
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

public final class DrawerFooterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout EHF;

  @NonNull
  public final LinearLayout EHO;

  @NonNull
  public final ImageView rowIconF;

  @NonNull
  public final ImageView rowIconO;

  @NonNull
  public final TextView rowTextF;

  @NonNull
  public final TextView rowTextO;

  @NonNull
  public final TextView tryText;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private DrawerFooterBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout EHF,
      @NonNull LinearLayout EHO, @NonNull ImageView rowIconF, @NonNull ImageView rowIconO,
      @NonNull TextView rowTextF, @NonNull TextView rowTextO, @NonNull TextView tryText) {
    this.rootView = rootView;
    this.EHF = EHF;
    this.EHO = EHO;
    this.rowIconF = rowIconF;
    this.rowIconO = rowIconO;
    this.rowTextF = rowTextF;
    this.rowTextO = rowTextO;
    this.tryText = tryText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerFooterBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent there is no container to build LayoutParams for the root, and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, so the parent only supplies LayoutParams. Attaching
    // is done by hand below, and a true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.drawer_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DrawerFooterBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // Checks run in this fixed order, so when several views are absent only the first in the
      // sequence is reported. For example, if rowIconO and tryText are both gone, the message
      // names rowIconO.
      id = R.id.EHF;
      LinearLayout EHF = ViewBindings.findChildViewById(rootView, id);
      if (EHF == null) {
        break missingId;
      }

      id = R.id.EHO;
      LinearLayout EHO = ViewBindings.findChildViewById(rootView, id);
      if (EHO == null) {
        break missingId;
      }

      id = R.id.rowIconF;
      ImageView rowIconF = ViewBindings.findChildViewById(rootView, id);
      if (rowIconF == null) {
        break missingId;
      }

      id = R.id.rowIconO;
      ImageView rowIconO = ViewBindings.findChildViewById(rootView, id);
      if (rowIconO == null) {
        break missingId;
      }

      id = R.id.rowTextF;
      TextView rowTextF = ViewBindings.findChildViewById(rootView, id);
      if (rowTextF == null) {
        break missingId;
      }

      id = R.id.rowTextO;
      TextView rowTextO = ViewBindings.findChildViewById(rootView, id);
      if (rowTextO == null) {
        break missingId;
      }

      id = R.id.tryText;
      TextView tryText = ViewBindings.findChildViewById(rootView, id);
      if (tryText == null) {
        break missingId;
      }

      // The root is cast only after every child is found. A root that is not a RelativeLayout
      // throws ClassCastException here instead of the missing-view error.
      return new DrawerFooterBinding((RelativeLayout) rootView, EHF, EHO, rowIconF, rowIconO,
          rowTextF, rowTextO, tryText);
    }
    // getResourceName turns the numeric id into a full package:id/name string for the message, and
    // it throws on its own if the id is not a known resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
