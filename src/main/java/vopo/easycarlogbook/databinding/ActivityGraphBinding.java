/*
 * Wraps the activity_graph layout in an object whose public final fields expose its buttons,
 * spinners, labels and layouts, plus a nested ToolBarWithoutLogoBinding for the toolbar. Both
 * inflate overloads end in bind, which can also be called on an existing tree. bind resolves each
 * required id in a fixed order, stops at the first id with no matching view and throws a
 * NullPointerException naming it, and otherwise builds the object from the views it found.
 */
package vopo.easycarlogbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import vopo.easycarlogbook.R;

public final class ActivityGraphBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btnExportToImage;

  @NonNull
  public final AppCompatSpinner carsSpinner;

  /**
   * Holds the root view itself: bind casts rootView rather than searching for an id, so catLayout
   * and getRoot() are the same RelativeLayout.
   */
  @NonNull
  public final RelativeLayout catLayout;

  @NonNull
  public final ViewFlipper flipper;

  @NonNull
  public final ImageView imageGroup;

  @NonNull
  public final ImageButton leftCatButton;

  @NonNull
  public final TextView monthLabel;

  @NonNull
  public final ImageButton rightCatButton;

  @NonNull
  public final LinearLayout spinnersLayout;

  @NonNull
  public final Button sumCatEdittext;

  @NonNull
  public final TextView summary;

  @NonNull
  public final TextView summaryLabel;

  @NonNull
  public final RelativeLayout summaryLayout;

  /**
   * Wraps the view found under tool_bar_without_logo in its own binding instead of exposing the
   * raw view.
   */
  @NonNull
  public final ToolBarWithoutLogoBinding toolBarWithoutLogo;

  @NonNull
  public final AppCompatSpinner typesSpinner;

  private ActivityGraphBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageButton btnExportToImage, @NonNull AppCompatSpinner carsSpinner,
      @NonNull RelativeLayout catLayout, @NonNull ViewFlipper flipper,
      @NonNull ImageView imageGroup, @NonNull ImageButton leftCatButton,
      @NonNull TextView monthLabel, @NonNull ImageButton rightCatButton,
      @NonNull LinearLayout spinnersLayout, @NonNull Button sumCatEdittext,
      @NonNull TextView summary, @NonNull TextView summaryLabel,
      @NonNull RelativeLayout summaryLayout, @NonNull ToolBarWithoutLogoBinding toolBarWithoutLogo,
      @NonNull AppCompatSpinner typesSpinner) {
    this.rootView = rootView;
    this.btnExportToImage = btnExportToImage;
    this.carsSpinner = carsSpinner;
    this.catLayout = catLayout;
    this.flipper = flipper;
    this.imageGroup = imageGroup;
    this.leftCatButton = leftCatButton;
    this.monthLabel = monthLabel;
    this.rightCatButton = rightCatButton;
    this.spinnersLayout = spinnersLayout;
    this.sumCatEdittext = sumCatEdittext;
    this.summary = summary;
    this.summaryLabel = summaryLabel;
    this.summaryLayout = summaryLayout;
    this.toolBarWithoutLogo = toolBarWithoutLogo;
    this.typesSpinner = typesSpinner;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGraphBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, so the root's own layout params are not built
    // until it is added to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGraphBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies layout params here; attaching happens separately so
    // the view passed to bind is always the inflated layout root.
    View root = inflater.inflate(R.layout.activity_graph, parent, false);
    // Requires a non-null parent when true; addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Expects a RelativeLayout at the top; a root of another type that holds the first two ids fails
   * with ClassCastException when catLayout is taken, not with the named-id exception.
   */
  @NonNull
  public static ActivityGraphBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.btn_export_to_image;
      ImageButton btnExportToImage = ViewBindings.findChildViewById(rootView, id);
      if (btnExportToImage == null) {
        break missingId;
      }

      id = R.id.cars_spinner;
      AppCompatSpinner carsSpinner = ViewBindings.findChildViewById(rootView, id);
      if (carsSpinner == null) {
        break missingId;
      }

      // No lookup or null check here, so this step never breaks to the exception; it sits between
      // the id checks and only fixes the root's type.
      RelativeLayout catLayout = (RelativeLayout) rootView;

      id = R.id.flipper;
      ViewFlipper flipper = ViewBindings.findChildViewById(rootView, id);
      if (flipper == null) {
        break missingId;
      }

      id = R.id.image_group;
      ImageView imageGroup = ViewBindings.findChildViewById(rootView, id);
      if (imageGroup == null) {
        break missingId;
      }

      id = R.id.left_cat_button;
      ImageButton leftCatButton = ViewBindings.findChildViewById(rootView, id);
      if (leftCatButton == null) {
        break missingId;
      }

      id = R.id.month_label;
      TextView monthLabel = ViewBindings.findChildViewById(rootView, id);
      if (monthLabel == null) {
        break missingId;
      }

      id = R.id.right_cat_button;
      ImageButton rightCatButton = ViewBindings.findChildViewById(rootView, id);
      if (rightCatButton == null) {
        break missingId;
      }

      id = R.id.spinners_layout;
      LinearLayout spinnersLayout = ViewBindings.findChildViewById(rootView, id);
      if (spinnersLayout == null) {
        break missingId;
      }

      id = R.id.sum_cat_edittext;
      Button sumCatEdittext = ViewBindings.findChildViewById(rootView, id);
      if (sumCatEdittext == null) {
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

      id = R.id.summary_layout;
      RelativeLayout summaryLayout = ViewBindings.findChildViewById(rootView, id);
      if (summaryLayout == null) {
        break missingId;
      }

      id = R.id.tool_bar_without_logo;
      View toolBarWithoutLogo = ViewBindings.findChildViewById(rootView, id);
      if (toolBarWithoutLogo == null) {
        break missingId;
      }
      // The toolbar's nested bind runs before typesSpinner is checked, so a tree missing only
      // types_spinner still calls ToolBarWithoutLogoBinding.bind first, and any exception from
      // that call surfaces instead of the missing-id one.
      ToolBarWithoutLogoBinding binding_toolBarWithoutLogo = ToolBarWithoutLogoBinding.bind(toolBarWithoutLogo);

      // Checked last: if both cars_spinner and types_spinner are absent, the message names
      // cars_spinner, because it is looked up second.
      id = R.id.types_spinner;
      AppCompatSpinner typesSpinner = ViewBindings.findChildViewById(rootView, id);
      if (typesSpinner == null) {
        break missingId;
      }

      return new ActivityGraphBinding((RelativeLayout) rootView, btnExportToImage, carsSpinner,
          catLayout, flipper, imageGroup, leftCatButton, monthLabel, rightCatButton, spinnersLayout,
          sumCatEdittext, summary, summaryLabel, summaryLayout, binding_toolBarWithoutLogo,
          typesSpinner);
    }
    // Reachable only through a break, so id holds the id that failed; getResourceName turns it
    // into the package:type/entry form shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
