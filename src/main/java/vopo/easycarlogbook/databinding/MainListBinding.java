/*
 * Binds the main_list layout, whose root is a CoordinatorLayout, to twenty-two typed fields. These
 * cover spinners, date buttons, a drawer with its ListView, a ViewFlipper, summary texts and a
 * floating action button. inflate creates the layout and passes its root to bind, and bind may
 * also be called directly on an existing view. bind finds each child by id in field order and
 * stops at the first missing one, throwing with its resource name. The tool_bar child is not
 * stored as a plain view but bound in turn by ToolBarWithTitleBinding, so toolBar exposes that
 * nested binding.
 */
package vopo.easycarlogbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import vopo.easycarlogbook.R;

public final class MainListBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the same object as contentLayout, because bind reuses the root for
   * that field.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final FloatingActionButton actionButton;

  @NonNull
  public final RelativeLayout allDatesLayout;

  @NonNull
  public final TextView between;

  @NonNull
  public final AppCompatSpinner carsSpinner;

  @NonNull
  public final CoordinatorLayout contentLayout;

  @NonNull
  public final Button dateButtonFirst;

  @NonNull
  public final Button dateButtonSecond;

  @NonNull
  public final LinearLayout datesLayout;

  /**
   * Found as a descendant of the CoordinatorLayout root, so the drawer is nested inside it rather
   * than being the layout root.
   */
  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final TextView empty;

  @NonNull
  public final ViewFlipper flipper;

  @NonNull
  public final ImageButton leftButton;

  @NonNull
  public final ListView navList;

  @NonNull
  public final ImageButton rightButton;

  @NonNull
  public final LinearLayout searchDatesLayout;

  @NonNull
  public final RelativeLayout secondHeaderLayout;

  @NonNull
  public final LinearLayout spinnersLayout;

  @NonNull
  public final Button sumEdittext;

  @NonNull
  public final TextView summary;

  @NonNull
  public final TextView summaryLabel;

  /**
   * Holds a nested binding for the included tool bar, so callers reach its views through toolBar
   * rather than through fields on this class.
   */
  @NonNull
  public final ToolBarWithTitleBinding toolBar;

  @NonNull
  public final AppCompatSpinner typesSpinner;

  /**
   * Private, so instances exist only after bind has checked every view and built the nested tool
   * bar binding.
   */
  private MainListBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FloatingActionButton actionButton, @NonNull RelativeLayout allDatesLayout,
      @NonNull TextView between, @NonNull AppCompatSpinner carsSpinner,
      @NonNull CoordinatorLayout contentLayout, @NonNull Button dateButtonFirst,
      @NonNull Button dateButtonSecond, @NonNull LinearLayout datesLayout,
      @NonNull DrawerLayout drawerLayout, @NonNull TextView empty, @NonNull ViewFlipper flipper,
      @NonNull ImageButton leftButton, @NonNull ListView navList, @NonNull ImageButton rightButton,
      @NonNull LinearLayout searchDatesLayout, @NonNull RelativeLayout secondHeaderLayout,
      @NonNull LinearLayout spinnersLayout, @NonNull Button sumEdittext, @NonNull TextView summary,
      @NonNull TextView summaryLabel, @NonNull ToolBarWithTitleBinding toolBar,
      @NonNull AppCompatSpinner typesSpinner) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.allDatesLayout = allDatesLayout;
    this.between = between;
    this.carsSpinner = carsSpinner;
    this.contentLayout = contentLayout;
    this.dateButtonFirst = dateButtonFirst;
    this.dateButtonSecond = dateButtonSecond;
    this.datesLayout = datesLayout;
    this.drawerLayout = drawerLayout;
    this.empty = empty;
    this.flipper = flipper;
    this.leftButton = leftButton;
    this.navList = navList;
    this.rightButton = rightButton;
    this.searchDatesLayout = searchDatesLayout;
    this.secondHeaderLayout = secondHeaderLayout;
    this.spinnersLayout = spinnersLayout;
    this.sumEdittext = sumEdittext;
    this.summary = summary;
    this.summaryLabel = summaryLabel;
    this.toolBar = toolBar;
    this.typesSpinner = typesSpinner;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MainListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is given with attachToRoot false so the root gets parent-derived layout params.
    // Attachment, if requested, is done below so that bind still receives the CoordinatorLayout
    // root.
    View root = inflater.inflate(R.layout.main_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainListBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that the first missing view can be reported.
    int id;
    // The lookups run in field order, and that order decides which id is reported when several are
    // missing. For example, if both empty and flipper are absent, the break happens at empty with
    // id set to R.id.empty, and flipper is never checked.
    missingId: {
      id = R.id.action_button;
      FloatingActionButton actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.all_dates_layout;
      RelativeLayout allDatesLayout = ViewBindings.findChildViewById(rootView, id);
      if (allDatesLayout == null) {
        break missingId;
      }

      id = R.id.between;
      TextView between = ViewBindings.findChildViewById(rootView, id);
      if (between == null) {
        break missingId;
      }

      id = R.id.cars_spinner;
      AppCompatSpinner carsSpinner = ViewBindings.findChildViewById(rootView, id);
      if (carsSpinner == null) {
        break missingId;
      }

      // The root is taken as contentLayout with no lookup, so id is left at R.id.cars_spinner. A
      // root that is not a CoordinatorLayout fails this cast with ClassCastException.
      CoordinatorLayout contentLayout = (CoordinatorLayout) rootView;

      id = R.id.date_button_first;
      Button dateButtonFirst = ViewBindings.findChildViewById(rootView, id);
      if (dateButtonFirst == null) {
        break missingId;
      }

      id = R.id.date_button_second;
      Button dateButtonSecond = ViewBindings.findChildViewById(rootView, id);
      if (dateButtonSecond == null) {
        break missingId;
      }

      id = R.id.dates_layout;
      LinearLayout datesLayout = ViewBindings.findChildViewById(rootView, id);
      if (datesLayout == null) {
        break missingId;
      }

      id = R.id.drawer_layout;
      DrawerLayout drawerLayout = ViewBindings.findChildViewById(rootView, id);
      if (drawerLayout == null) {
        break missingId;
      }

      id = R.id.empty;
      TextView empty = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.navList;
      ListView navList = ViewBindings.findChildViewById(rootView, id);
      if (navList == null) {
        break missingId;
      }

      id = R.id.right_button;
      ImageButton rightButton = ViewBindings.findChildViewById(rootView, id);
      if (rightButton == null) {
        break missingId;
      }

      id = R.id.search_dates_layout;
      LinearLayout searchDatesLayout = ViewBindings.findChildViewById(rootView, id);
      if (searchDatesLayout == null) {
        break missingId;
      }

      id = R.id.second_header_layout;
      RelativeLayout secondHeaderLayout = ViewBindings.findChildViewById(rootView, id);
      if (secondHeaderLayout == null) {
        break missingId;
      }

      id = R.id.spinners_layout;
      LinearLayout spinnersLayout = ViewBindings.findChildViewById(rootView, id);
      if (spinnersLayout == null) {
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

      id = R.id.tool_bar;
      // Looked up as a plain View because it is the root of an included layout whose own fields
      // are bound separately.
      View toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }
      // Only runs once tool_bar has been found non-null. The resulting binding, not the raw view,
      // is what the constructor stores in toolBar.
      ToolBarWithTitleBinding binding_toolBar = ToolBarWithTitleBinding.bind(toolBar);

      id = R.id.types_spinner;
      AppCompatSpinner typesSpinner = ViewBindings.findChildViewById(rootView, id);
      if (typesSpinner == null) {
        break missingId;
      }

      // The root is cast again for the rootView field. It succeeds whenever the contentLayout cast
      // above did, since both casts act on the same object.
      return new MainListBinding((CoordinatorLayout) rootView, actionButton, allDatesLayout,
          between, carsSpinner, contentLayout, dateButtonFirst, dateButtonSecond, datesLayout,
          drawerLayout, empty, flipper, leftButton, navList, rightButton, searchDatesLayout,
          secondHeaderLayout, spinnersLayout, sumEdittext, summary, summaryLabel, binding_toolBar,
          typesSpinner);
    }
    // Reached only through a break, so id holds the first id whose lookup returned null, and
    // getResourceName turns it into a readable package:id/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
