/*
 * Wraps the activity_fuels layout in an object whose public final fields point at its views, so an
 * activity reaches them without its own lookups. Callers either use inflate, which inflates the
 * layout and passes its root to bind, or call bind on a view tree they already hold. bind looks up
 * every required id in a fixed order and throws a NullPointerException at the first one absent, so
 * no object is built after a failed lookup. The toolbar is held as a nested
 * ToolBarWithoutLogoBinding built from the view found under its id.
 */
package vopo.easycarlogbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import vopo.easycarlogbook.R;

public final class ActivityFuelsBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton actionButton;

  /**
   * Not found by id: bind casts the root view itself, so this field and getRoot() return one and
   * the same view.
   */
  @NonNull
  public final CoordinatorLayout contentLayout;

  @NonNull
  public final TextView empty;

  @NonNull
  public final ViewFlipper flipper;

  @NonNull
  public final ImageButton leftButton;

  @NonNull
  public final TextView monthLabel;

  @NonNull
  public final RelativeLayout relLayout;

  @NonNull
  public final ImageButton rightButton;

  @NonNull
  public final Button sumEdittext;

  @NonNull
  public final TextView summary;

  @NonNull
  public final TextView summaryLabel;

  /**
   * A nested binding rather than a view; its root is the child found under tool_bar_without_logo.
   */
  @NonNull
  public final ToolBarWithoutLogoBinding toolBarWithoutLogo;

  private ActivityFuelsBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton actionButton, @NonNull CoordinatorLayout contentLayout,
      @NonNull TextView empty, @NonNull ViewFlipper flipper, @NonNull ImageButton leftButton,
      @NonNull TextView monthLabel, @NonNull RelativeLayout relLayout,
      @NonNull ImageButton rightButton, @NonNull Button sumEdittext, @NonNull TextView summary,
      @NonNull TextView summaryLabel, @NonNull ToolBarWithoutLogoBinding toolBarWithoutLogo) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.contentLayout = contentLayout;
    this.empty = empty;
    this.flipper = flipper;
    this.leftButton = leftButton;
    this.monthLabel = monthLabel;
    this.relLayout = relLayout;
    this.rightButton = rightButton;
    this.sumEdittext = sumEdittext;
    this.summary = summary;
    this.summaryLabel = summaryLabel;
    this.toolBarWithoutLogo = toolBarWithoutLogo;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFuelsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent gives the inflater no container to build layout params from, so the root's
    // layout attributes go unused until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFuelsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attaches during inflation, so a given parent only supplies layout params; attaching is
    // done by hand below, which keeps the inflated layout root, not the parent, as the view handed
    // to bind.
    View root = inflater.inflate(R.layout.activity_fuels, parent, false);
    // attachToParent true needs a non-null parent, since addView is then called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The top view must be a CoordinatorLayout holding every listed id; a root of another type that
   * does hold action_button ends in a ClassCastException at the cast below, not the named-id
   * exception.
   */
  @NonNull
  public static ActivityFuelsBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.action_button;
      FloatingActionButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      CoordinatorLayout contentLayout = (CoordinatorLayout) rootView;

      id = R.id.empty;
      TextView empty = ViewBindings.findChildViewById(rootView, id);
      // Order decides the message: if empty and flipper are both absent, bind stops here at empty
      // and never reports flipper.
      if (empty == null) {
        break missingId;
      }

      id = R.id.flipper;
      ViewFlipper flipper = ViewBindings.findChildViewById(rootView, id);
      if (flipper == null) {
        break missingId;
      }

      id = R.id.left_button;
      ImageButton leftButton = ViewBindings.findChildViewById(rootView, id);
      if (leftButton == null) {
        break missingId;
      }

      id = R.id.month_label;
      TextView monthLabel = ViewBindings.findChildViewById(rootView, id);
      if (monthLabel == null) {
        break missingId;
      }

      id = R.id.rel_layout;
      RelativeLayout relLayout = ViewBindings.findChildViewById(rootView, id);
      if (relLayout == null) {
        break missingId;
      }

      id = R.id.right_button;
      ImageButton rightButton = ViewBindings.findChildViewById(rootView, id);
      if (rightButton == null) {
        break missingId;
      }

      id = R.id.sum_edittext;
      Button sumEdittext = ViewBindings.findChildViewById(rootView, id);
      if (sumEdittext == null) {
        break missingId;
      }

      id = R.id.summary;
      TextView summary = ViewBindings.findChildViewById(rootView, id);
      if (summary == null) {
        break missingId;
      }

      id = R.id.summary_label;
      TextView summaryLabel = ViewBindings.findChildViewById(rootView, id);
      if (summaryLabel == null) {
        break missingId;
      }

      id = R.id.tool_bar_without_logo;
      View toolBarWithoutLogo = ViewBindings.findChildViewById(rootView, id);
      if (toolBarWithoutLogo == null) {
        break missingId;
      }
      // Reached only with a non-null view, so the nested bind always gets one; whatever it throws
      // passes straight out of this method.
      ToolBarWithoutLogoBinding binding_toolBarWithoutLogo = ToolBarWithoutLogoBinding.bind(toolBarWithoutLogo);

      return new ActivityFuelsBinding((CoordinatorLayout) rootView, actionButton, contentLayout,
          empty, flipper, leftButton, monthLabel, relLayout, rightButton, sumEdittext, summary,
          summaryLabel, binding_toolBarWithoutLogo);
    }
    // Only a break reaches here, so id still holds the id that failed; for a tree lacking
    // R.id.summary the message ends with that resource's package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
