/*
 * Wraps the activity_location layout: a floating action button, an empty-state text, a month
 * label, a RecyclerViewEmptySupport list and a nested toolbar binding, with the CoordinatorLayout
 * root also exposed as contentLayout. inflate hands the inflated root to bind, and bind either
 * finds every required id or throws a NullPointerException naming the first one absent.
 */
package vopo.easycarlogbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import vopo.easycarlogbook.R;
import vopo.easycarlogbook.adapters.RecyclerViewEmptySupport;

public final class ActivityLocationBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton actionButton;

  /**
   * The root itself, cast in bind with no id lookup; the same view getRoot() returns.
   */
  @NonNull
  public final CoordinatorLayout contentLayout;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final TextView monthLabel;

  @NonNull
  public final RecyclerViewEmptySupport recyclerViewLocations;

  /**
   * A nested binding built from the view under tool_bar_without_logo, not the raw view.
   */
  @NonNull
  public final ToolBarWithoutLogoBinding toolBarWithoutLogo;

  private ActivityLocationBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton actionButton, @NonNull CoordinatorLayout contentLayout,
      @NonNull TextView emptyView, @NonNull TextView monthLabel,
      @NonNull RecyclerViewEmptySupport recyclerViewLocations,
      @NonNull ToolBarWithoutLogoBinding toolBarWithoutLogo) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.contentLayout = contentLayout;
    this.emptyView = emptyView;
    this.monthLabel = monthLabel;
    this.recyclerViewLocations = recyclerViewLocations;
    this.toolBarWithoutLogo = toolBarWithoutLogo;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLocationBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach: the root gets no layout params from a container until it is added
    // to one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching is done afterwards, so bind always gets
    // the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.activity_location, parent, false);
    // True with a null parent fails, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLocationBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.action_button;
      FloatingActionButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      // Cast, not searched: a root that is not a CoordinatorLayout fails here with
      // ClassCastException once action_button has been found.
      CoordinatorLayout contentLayout = (CoordinatorLayout) rootView;

      id = R.id.empty_view;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.month_label;
      TextView monthLabel = ViewBindings.findChildViewById(rootView, id);
      if (monthLabel == null) {
        break missingId;
      }

      id = R.id.recycler_view_locations;
      RecyclerViewEmptySupport recyclerViewLocations = ViewBindings.findChildViewById(rootView, id);
      if (recyclerViewLocations == null) {
        break missingId;
      }

      id = R.id.tool_bar_without_logo;
      View toolBarWithoutLogo = ViewBindings.findChildViewById(rootView, id);
      if (toolBarWithoutLogo == null) {
        break missingId;
      }
      // Runs only after the null check passes; anything thrown by the nested bind leaves this
      // method as is.
      ToolBarWithoutLogoBinding binding_toolBarWithoutLogo = ToolBarWithoutLogoBinding.bind(toolBarWithoutLogo);

      return new ActivityLocationBinding((CoordinatorLayout) rootView, actionButton, contentLayout,
          emptyView, monthLabel, recyclerViewLocations, binding_toolBarWithoutLogo);
    }
    // id is the one that failed; a tree without recycler_view_locations, for example, yields a
    // message ending in that resource's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
