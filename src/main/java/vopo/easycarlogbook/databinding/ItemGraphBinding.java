/*
 * Binds the item_graph layout, exposing a MPAndroidChart LineChart together with the text, image
 * and container views around it through typed fields. inflate loads the layout and passes the root
 * to bind, or callers with an existing root call bind directly. bind finds the seven children by
 * id and stops with an exception naming the first missing one. Otherwise it casts the root to
 * LinearLayout and builds the object.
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

import com.github.mikephil.charting.charts.LineChart;

import vopo.easycarlogbook.R;

public final class ItemGraphBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView averageValue;

  /**
   * The only field typed to a library class, so the layout must place a LineChart, or a subclass
   * of it, at this id.
   */
  @NonNull
  public final LineChart chart;

  @NonNull
  public final TextView currencyUnit;

  @NonNull
  public final ImageView image01;

  @NonNull
  public final RelativeLayout nameLayout;

  @NonNull
  public final TextView title01;

  @NonNull
  public final TextView valueSum;

  private ItemGraphBinding(@NonNull LinearLayout rootView, @NonNull TextView averageValue,
      @NonNull LineChart chart, @NonNull TextView currencyUnit, @NonNull ImageView image01,
      @NonNull RelativeLayout nameLayout, @NonNull TextView title01, @NonNull TextView valueSum) {
    this.rootView = rootView;
    this.averageValue = averageValue;
    this.chart = chart;
    this.currencyUnit = currencyUnit;
    this.image01 = image01;
    this.nameLayout = nameLayout;
    this.title01 = title01;
    this.valueSum = valueSum;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGraphBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given LayoutParams from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGraphBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false means the parent only shapes LayoutParams. attachToParent set to true with a null
    // parent fails at addView below.
    View root = inflater.inflate(R.layout.item_graph, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGraphBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.average_value;
      TextView averageValue = ViewBindings.findChildViewById(rootView, id);
      if (averageValue == null) {
        break missingId;
      }

      id = R.id.chart;
      // A view found at this id that is not a LineChart throws ClassCastException on this
      // assignment, rather than the missing-view message.
      LineChart chart = ViewBindings.findChildViewById(rootView, id);
      if (chart == null) {
        break missingId;
      }

      id = R.id.currency_unit;
      TextView currencyUnit = ViewBindings.findChildViewById(rootView, id);
      if (currencyUnit == null) {
        break missingId;
      }

      id = R.id.image01;
      ImageView image01 = ViewBindings.findChildViewById(rootView, id);
      if (image01 == null) {
        break missingId;
      }

      // A RelativeLayout nested inside the LinearLayout root. It is looked up by id, not taken
      // from the root.
      id = R.id.name_layout;
      RelativeLayout nameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nameLayout == null) {
        break missingId;
      }

      id = R.id.title01;
      TextView title01 = ViewBindings.findChildViewById(rootView, id);
      if (title01 == null) {
        break missingId;
      }

      id = R.id.value_sum;
      TextView valueSum = ViewBindings.findChildViewById(rootView, id);
      if (valueSum == null) {
        break missingId;
      }

      // Casting happens only once every child is found. A root of any type other than LinearLayout
      // fails here.
      return new ItemGraphBinding((LinearLayout) rootView, averageValue, chart, currencyUnit,
          image01, nameLayout, title01, valueSum);
    }
    // For a missing value_sum, for example, the message ends in id/value_sum, because
    // getResourceName returns the full package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
