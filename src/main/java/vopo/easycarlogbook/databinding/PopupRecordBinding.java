/*
 * Binds the views of the popup_record layout to typed, final fields, so callers can reach each
 * control without doing their own lookups. A caller can inflate the layout through one of the two
 * inflate methods, or pass an already inflated root to bind. Both paths end in bind, which
 * resolves every id in a fixed order and hands the results to the private constructor. An instance
 * is produced only when every lookup succeeds, so each public field is non-null for the life of
 * the binding. If any view is absent, bind throws instead of returning a partial binding, and the
 * error names the first absent id.
 */
package vopo.easycarlogbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import vopo.easycarlogbook.R;

/**
 * Holds one reference per required view of the layout, plus the root. All fields are final, so an
 * instance has no other state and never looks anything up again after construction. The class is
 * final and its constructor private, so the static methods below are the only way to obtain one.
 */
public final class PopupRecordBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot to satisfy the ViewBinding contract. Its type is
   * ScrollView because bind casts the root it receives to that class.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Like every public field below, set exactly once from the constructor argument that bind found
   * under the matching id, here R.id.add_record. The NonNull mark holds because bind returns no
   * instance when any lookup yields null.
   */
  @NonNull
  public final Button addRecord;

  @NonNull
  public final ImageButton addWayPointButton;

  @NonNull
  public final ImageView backArrow;

  /**
   * Resolved from R.id.btn_add, an id separate from the R.id.add_record used for addRecord. Both
   * are held as Button, so the compiler cannot catch a mix-up between them.
   */
  @NonNull
  public final Button btnAdd;

  @NonNull
  public final Button btnDelete;

  @NonNull
  public final Button btnUpdate;

  @NonNull
  public final LinearLayout buttons;

  @NonNull
  public final ImageView carImage;

  @NonNull
  public final Spinner carsSpinner;

  @NonNull
  public final ImageButton clearButton;

  @NonNull
  public final EditText consumptionEdittext;

  @NonNull
  public final TextView consumptionLabel;

  @NonNull
  public final RelativeLayout consumptionLayout;

  /**
   * dateButton, dateFromButton and dateOnlyButton are three Buttons with separate ids. Code that
   * attaches listeners must pick the right field, since the type alone does not tell them apart.
   */
  @NonNull
  public final Button dateButton;

  @NonNull
  public final Button dateFromButton;

  @NonNull
  public final Button dateOnlyButton;

  @NonNull
  public final LinearLayout dateTimeBothLayout;

  @NonNull
  public final LinearLayout dateTimeFromLayout;

  @NonNull
  public final LinearLayout dateTimeLayout;

  @NonNull
  public final LinearLayout dateTimeOnlyLayout;

  @NonNull
  public final LinearLayout dateTimeToLayout;

  @NonNull
  public final EditText distanceEdittext;

  @NonNull
  public final TextView distanceLabel;

  @NonNull
  public final ImageButton favoriteFromButton;

  @NonNull
  public final ImageButton favoriteNoteButton;

  @NonNull
  public final ImageButton favoriteToButton;

  @NonNull
  public final ImageButton favoriteWayPointButton;

  @NonNull
  public final ImageButton favoriteWayPointButtonUnder;

  /**
   * Typed as AutoCompleteTextView rather than plain EditText, so the layout must declare R.id.from
   * with that class or a subclass; otherwise bind fails with ClassCastException instead of a
   * missing-view error.
   */
  @NonNull
  public final AutoCompleteTextView from;

  @NonNull
  public final LinearLayout fromLayout;

  @NonNull
  public final LinearLayout gpsButtonsFrom;

  @NonNull
  public final LinearLayout gpsButtonsTo;

  @NonNull
  public final TextView gpsFrom;

  @NonNull
  public final ImageButton gpsFromButton;

  @NonNull
  public final ImageButton gpsFromCancelButton;

  @NonNull
  public final TextView gpsFromLabel;

  @NonNull
  public final ImageButton gpsFromMapButton;

  @NonNull
  public final ImageButton gpsFromSearchButton;

  @NonNull
  public final LinearLayout gpsLayout;

  @NonNull
  public final LinearLayout gpsLayoutFrom;

  @NonNull
  public final LinearLayout gpsLayoutTo;

  @NonNull
  public final TextView gpsTo;

  @NonNull
  public final ImageButton gpsToButton;

  @NonNull
  public final ImageButton gpsToCancelButton;

  @NonNull
  public final TextView gpsToLabel;

  @NonNull
  public final ImageButton gpsToMapButton;

  @NonNull
  public final ImageButton gpsToSearchButton;

  @NonNull
  public final ImageView locationImage;

  @NonNull
  public final LinearLayout locationsLayout;

  /**
   * Held as a plain EditText. This class never reads or writes its text, so checking what is typed
   * is up to whoever uses the binding.
   */
  @NonNull
  public final EditText mileageFromEdittext;

  @NonNull
  public final EditText mileageToEdittext;

  @NonNull
  public final RelativeLayout noteLayout;

  @NonNull
  public final TextView numberLabel;

  @NonNull
  public final TextView quantLabel;

  @NonNull
  public final TextView recordTitle;

  @NonNull
  public final ImageButton removeButton;

  @NonNull
  public final TextView slashLabel;

  /**
   * One of three Spinners, alongside carsSpinner and spinnerTypes. The binding only holds them, so
   * adapters and selection listeners are set by the caller.
   */
  @NonNull
  public final Spinner spinnerLocations;

  @NonNull
  public final Spinner spinnerTypes;

  @NonNull
  public final AutoCompleteTextView subjectEdittext;

  @NonNull
  public final LinearLayout tachometerLayout;

  @NonNull
  public final Button timeButton;

  @NonNull
  public final Button timeFromButton;

  @NonNull
  public final Button timeOnlyButton;

  @NonNull
  public final AutoCompleteTextView to;

  @NonNull
  public final ImageButton todayButton;

  @NonNull
  public final ImageButton todayFromButton;

  @NonNull
  public final ImageButton todayOnlyButton;

  @NonNull
  public final ImageView typeImage;

  @NonNull
  public final LinearLayout typesLayout;

  /**
   * A LinearLayout resolved like the rest. This class adds no children to it, so at bind time it
   * contains only what the layout declares.
   */
  @NonNull
  public final LinearLayout wayPointItemsLayout;

  @NonNull
  public final AutoCompleteTextView waypointEdittext;

  @NonNull
  public final RelativeLayout waypointLayout;

  /**
   * Private and called only from bind, after all lookups have succeeded. The parameters follow the
   * same order as the fields, and many share a type, so a swapped argument would still compile but
   * bind the wrong view.
   */
  private PopupRecordBinding(@NonNull ScrollView rootView, @NonNull Button addRecord,
      @NonNull ImageButton addWayPointButton, @NonNull ImageView backArrow, @NonNull Button btnAdd,
      @NonNull Button btnDelete, @NonNull Button btnUpdate, @NonNull LinearLayout buttons,
      @NonNull ImageView carImage, @NonNull Spinner carsSpinner, @NonNull ImageButton clearButton,
      @NonNull EditText consumptionEdittext, @NonNull TextView consumptionLabel,
      @NonNull RelativeLayout consumptionLayout, @NonNull Button dateButton,
      @NonNull Button dateFromButton, @NonNull Button dateOnlyButton,
      @NonNull LinearLayout dateTimeBothLayout, @NonNull LinearLayout dateTimeFromLayout,
      @NonNull LinearLayout dateTimeLayout, @NonNull LinearLayout dateTimeOnlyLayout,
      @NonNull LinearLayout dateTimeToLayout, @NonNull EditText distanceEdittext,
      @NonNull TextView distanceLabel, @NonNull ImageButton favoriteFromButton,
      @NonNull ImageButton favoriteNoteButton, @NonNull ImageButton favoriteToButton,
      @NonNull ImageButton favoriteWayPointButton,
      @NonNull ImageButton favoriteWayPointButtonUnder, @NonNull AutoCompleteTextView from,
      @NonNull LinearLayout fromLayout, @NonNull LinearLayout gpsButtonsFrom,
      @NonNull LinearLayout gpsButtonsTo, @NonNull TextView gpsFrom,
      @NonNull ImageButton gpsFromButton, @NonNull ImageButton gpsFromCancelButton,
      @NonNull TextView gpsFromLabel, @NonNull ImageButton gpsFromMapButton,
      @NonNull ImageButton gpsFromSearchButton, @NonNull LinearLayout gpsLayout,
      @NonNull LinearLayout gpsLayoutFrom, @NonNull LinearLayout gpsLayoutTo,
      @NonNull TextView gpsTo, @NonNull ImageButton gpsToButton,
      @NonNull ImageButton gpsToCancelButton, @NonNull TextView gpsToLabel,
      @NonNull ImageButton gpsToMapButton, @NonNull ImageButton gpsToSearchButton,
      @NonNull ImageView locationImage, @NonNull LinearLayout locationsLayout,
      @NonNull EditText mileageFromEdittext, @NonNull EditText mileageToEdittext,
      @NonNull RelativeLayout noteLayout, @NonNull TextView numberLabel,
      @NonNull TextView quantLabel, @NonNull TextView recordTitle,
      @NonNull ImageButton removeButton, @NonNull TextView slashLabel,
      @NonNull Spinner spinnerLocations, @NonNull Spinner spinnerTypes,
      @NonNull AutoCompleteTextView subjectEdittext, @NonNull LinearLayout tachometerLayout,
      @NonNull Button timeButton, @NonNull Button timeFromButton, @NonNull Button timeOnlyButton,
      @NonNull AutoCompleteTextView to, @NonNull ImageButton todayButton,
      @NonNull ImageButton todayFromButton, @NonNull ImageButton todayOnlyButton,
      @NonNull ImageView typeImage, @NonNull LinearLayout typesLayout,
      @NonNull LinearLayout wayPointItemsLayout,
      @NonNull AutoCompleteTextView waypointEdittext, @NonNull RelativeLayout waypointLayout) {
    // Plain stores with no checks. Non-nullness is guaranteed by bind and is not verified again
    // here.
    this.rootView = rootView;
    this.addRecord = addRecord;
    this.addWayPointButton = addWayPointButton;
    this.backArrow = backArrow;
    this.btnAdd = btnAdd;
    this.btnDelete = btnDelete;
    this.btnUpdate = btnUpdate;
    this.buttons = buttons;
    this.carImage = carImage;
    this.carsSpinner = carsSpinner;
    this.clearButton = clearButton;
    this.consumptionEdittext = consumptionEdittext;
    this.consumptionLabel = consumptionLabel;
    this.consumptionLayout = consumptionLayout;
    this.dateButton = dateButton;
    this.dateFromButton = dateFromButton;
    this.dateOnlyButton = dateOnlyButton;
    this.dateTimeBothLayout = dateTimeBothLayout;
    this.dateTimeFromLayout = dateTimeFromLayout;
    this.dateTimeLayout = dateTimeLayout;
    this.dateTimeOnlyLayout = dateTimeOnlyLayout;
    this.dateTimeToLayout = dateTimeToLayout;
    this.distanceEdittext = distanceEdittext;
    this.distanceLabel = distanceLabel;
    this.favoriteFromButton = favoriteFromButton;
    this.favoriteNoteButton = favoriteNoteButton;
    this.favoriteToButton = favoriteToButton;
    this.favoriteWayPointButton = favoriteWayPointButton;
    this.favoriteWayPointButtonUnder = favoriteWayPointButtonUnder;
    this.from = from;
    this.fromLayout = fromLayout;
    this.gpsButtonsFrom = gpsButtonsFrom;
    this.gpsButtonsTo = gpsButtonsTo;
    this.gpsFrom = gpsFrom;
    this.gpsFromButton = gpsFromButton;
    this.gpsFromCancelButton = gpsFromCancelButton;
    this.gpsFromLabel = gpsFromLabel;
    this.gpsFromMapButton = gpsFromMapButton;
    this.gpsFromSearchButton = gpsFromSearchButton;
    this.gpsLayout = gpsLayout;
    this.gpsLayoutFrom = gpsLayoutFrom;
    this.gpsLayoutTo = gpsLayoutTo;
    this.gpsTo = gpsTo;
    this.gpsToButton = gpsToButton;
    this.gpsToCancelButton = gpsToCancelButton;
    this.gpsToLabel = gpsToLabel;
    this.gpsToMapButton = gpsToMapButton;
    this.gpsToSearchButton = gpsToSearchButton;
    this.locationImage = locationImage;
    this.locationsLayout = locationsLayout;
    this.mileageFromEdittext = mileageFromEdittext;
    this.mileageToEdittext = mileageToEdittext;
    this.noteLayout = noteLayout;
    this.numberLabel = numberLabel;
    this.quantLabel = quantLabel;
    this.recordTitle = recordTitle;
    this.removeButton = removeButton;
    this.slashLabel = slashLabel;
    this.spinnerLocations = spinnerLocations;
    this.spinnerTypes = spinnerTypes;
    this.subjectEdittext = subjectEdittext;
    this.tachometerLayout = tachometerLayout;
    this.timeButton = timeButton;
    this.timeFromButton = timeFromButton;
    this.timeOnlyButton = timeOnlyButton;
    this.to = to;
    this.todayButton = todayButton;
    this.todayFromButton = todayFromButton;
    this.todayOnlyButton = todayOnlyButton;
    this.typeImage = typeImage;
    this.typesLayout = typesLayout;
    this.wayPointItemsLayout = wayPointItemsLayout;
    this.waypointEdittext = waypointEdittext;
    this.waypointLayout = waypointLayout;
  }

  /**
   * Returning ScrollView narrows the View return type of ViewBinding.getRoot, so callers get the
   * concrete root type without a cast. The value is the view passed to bind, not one of its
   * children.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Inflates with no container, so no layout parameters come from a parent and nothing is
   * attached.
   */
  @NonNull
  public static PopupRecordBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent paired with attachToParent false keeps the three-argument path away from
    // parent.addView.
    return inflate(inflater, null, false);
  }

  /**
   * Inflates R.layout.popup_record and binds it. Parent may be null only when attachToParent is
   * false, because attaching calls parent.addView.
   */
  @NonNull
  public static PopupRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, even when attachToParent is true. With a non-null
    // parent it still uses it to build layout parameters for the root. Attaching is done
    // explicitly below, so bind receives the inflated root rather than the parent that
    // LayoutInflater returns when it attaches by itself.
    View root = inflater.inflate(R.layout.popup_record, parent, false);
    if (attachToParent) {
      // Runs before bind, so if a required view is absent, the exception is thrown after the root
      // has already joined the parent's hierarchy.
      parent.addView(root);
    }
    // Runs all id lookups on the freshly inflated root.
    return bind(root);
  }

  /**
   * Accepts any view, inflated here or elsewhere, and resolves the required children. It throws
   * rather than returning null, so a returned binding always has every field set.
   */
  @NonNull
  public static PopupRecordBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by its ID.
    int id;
    // The labeled block lets each failed lookup leave with break, skipping the remaining lookups
    // and the constructor and landing on the error code after the block. The only normal exit from
    // the block is the return, so the throw is reached only after a failed lookup.
    missingId: {
      // id is overwritten before every lookup so that, after a break, it names the view that was
      // not found. Lookups follow the alphabetical order of the fields: if both R.id.btn_add and
      // R.id.to are absent, btn_add is the one reported.
      id = R.id.add_record;
      // ViewBindings.findChildViewById searches the views below rootView for the id and returns
      // null when none matches. Its generic result is cast to Button at this assignment, so a view
      // of an unrelated class under this id throws ClassCastException rather than breaking out.
      Button addRecord = ViewBindings.findChildViewById(rootView, id);
      if (addRecord == null) {
        break missingId;
      }

      id = R.id.add_way_point_button;
      ImageButton addWayPointButton = ViewBindings.findChildViewById(rootView, id);
      if (addWayPointButton == null) {
        break missingId;
      }

      id = R.id.back_arrow;
      ImageView backArrow = ViewBindings.findChildViewById(rootView, id);
      if (backArrow == null) {
        break missingId;
      }

      id = R.id.btn_add;
      Button btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.btn_delete;
      Button btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_update;
      Button btnUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdate == null) {
        break missingId;
      }

      // The container itself is required, just like the single widgets. A layout that drops it
      // fails here even if the views it used to hold are still present.
      id = R.id.buttons;
      LinearLayout buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.car_image;
      ImageView carImage = ViewBindings.findChildViewById(rootView, id);
      if (carImage == null) {
        break missingId;
      }

      id = R.id.cars_spinner;
      Spinner carsSpinner = ViewBindings.findChildViewById(rootView, id);
      if (carsSpinner == null) {
        break missingId;
      }

      id = R.id.clear_button;
      ImageButton clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.consumption_edittext;
      EditText consumptionEdittext = ViewBindings.findChildViewById(rootView, id);
      if (consumptionEdittext == null) {
        break missingId;
      }

      id = R.id.consumption_label;
      TextView consumptionLabel = ViewBindings.findChildViewById(rootView, id);
      if (consumptionLabel == null) {
        break missingId;
      }

      id = R.id.consumption_layout;
      RelativeLayout consumptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (consumptionLayout == null) {
        break missingId;
      }

      id = R.id.date_button;
      Button dateButton = ViewBindings.findChildViewById(rootView, id);
      if (dateButton == null) {
        break missingId;
      }

      id = R.id.date_from_button;
      Button dateFromButton = ViewBindings.findChildViewById(rootView, id);
      if (dateFromButton == null) {
        break missingId;
      }

      id = R.id.date_only_button;
      Button dateOnlyButton = ViewBindings.findChildViewById(rootView, id);
      if (dateOnlyButton == null) {
        break missingId;
      }

      id = R.id.date_time_both_layout;
      LinearLayout dateTimeBothLayout = ViewBindings.findChildViewById(rootView, id);
      if (dateTimeBothLayout == null) {
        break missingId;
      }

      id = R.id.date_time_from_layout;
      LinearLayout dateTimeFromLayout = ViewBindings.findChildViewById(rootView, id);
      if (dateTimeFromLayout == null) {
        break missingId;
      }

      id = R.id.date_time_layout;
      LinearLayout dateTimeLayout = ViewBindings.findChildViewById(rootView, id);
      if (dateTimeLayout == null) {
        break missingId;
      }

      id = R.id.date_time_only_layout;
      LinearLayout dateTimeOnlyLayout = ViewBindings.findChildViewById(rootView, id);
      if (dateTimeOnlyLayout == null) {
        break missingId;
      }

      id = R.id.date_time_to_layout;
      LinearLayout dateTimeToLayout = ViewBindings.findChildViewById(rootView, id);
      if (dateTimeToLayout == null) {
        break missingId;
      }

      id = R.id.distance_edittext;
      EditText distanceEdittext = ViewBindings.findChildViewById(rootView, id);
      if (distanceEdittext == null) {
        break missingId;
      }

      id = R.id.distance_label;
      TextView distanceLabel = ViewBindings.findChildViewById(rootView, id);
      if (distanceLabel == null) {
        break missingId;
      }

      id = R.id.favorite_from_button;
      ImageButton favoriteFromButton = ViewBindings.findChildViewById(rootView, id);
      if (favoriteFromButton == null) {
        break missingId;
      }

      id = R.id.favorite_note_button;
      ImageButton favoriteNoteButton = ViewBindings.findChildViewById(rootView, id);
      if (favoriteNoteButton == null) {
        break missingId;
      }

      id = R.id.favorite_to_button;
      ImageButton favoriteToButton = ViewBindings.findChildViewById(rootView, id);
      if (favoriteToButton == null) {
        break missingId;
      }

      id = R.id.favorite_way_point_button;
      ImageButton favoriteWayPointButton = ViewBindings.findChildViewById(rootView, id);
      if (favoriteWayPointButton == null) {
        break missingId;
      }

      // Both favorite way-point buttons are required under separate ids. A layout that keeps only
      // one of them fails at this lookup or the one before.
      id = R.id.favorite_way_point_button_under;
      ImageButton favoriteWayPointButtonUnder = ViewBindings.findChildViewById(rootView, id);
      if (favoriteWayPointButtonUnder == null) {
        break missingId;
      }

      // AutoCompleteTextView extends EditText, not the other way round. A plain EditText declared
      // under R.id.from would pass the null check but fail the cast on this assignment.
      id = R.id.from;
      AutoCompleteTextView from = ViewBindings.findChildViewById(rootView, id);
      if (from == null) {
        break missingId;
      }

      id = R.id.from_layout;
      LinearLayout fromLayout = ViewBindings.findChildViewById(rootView, id);
      if (fromLayout == null) {
        break missingId;
      }

      id = R.id.gps_buttons_from;
      LinearLayout gpsButtonsFrom = ViewBindings.findChildViewById(rootView, id);
      if (gpsButtonsFrom == null) {
        break missingId;
      }

      id = R.id.gps_buttons_to;
      LinearLayout gpsButtonsTo = ViewBindings.findChildViewById(rootView, id);
      if (gpsButtonsTo == null) {
        break missingId;
      }

      id = R.id.gps_from;
      TextView gpsFrom = ViewBindings.findChildViewById(rootView, id);
      if (gpsFrom == null) {
        break missingId;
      }

      id = R.id.gps_from_button;
      ImageButton gpsFromButton = ViewBindings.findChildViewById(rootView, id);
      if (gpsFromButton == null) {
        break missingId;
      }

      id = R.id.gps_from_cancel_button;
      ImageButton gpsFromCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (gpsFromCancelButton == null) {
        break missingId;
      }

      id = R.id.gps_from_label;
      TextView gpsFromLabel = ViewBindings.findChildViewById(rootView, id);
      if (gpsFromLabel == null) {
        break missingId;
      }

      id = R.id.gps_from_map_button;
      ImageButton gpsFromMapButton = ViewBindings.findChildViewById(rootView, id);
      if (gpsFromMapButton == null) {
        break missingId;
      }

      id = R.id.gps_from_search_button;
      ImageButton gpsFromSearchButton = ViewBindings.findChildViewById(rootView, id);
      if (gpsFromSearchButton == null) {
        break missingId;
      }

      // gpsLayout and the two side layouts that follow are resolved in name order, not by nesting.
      // The order of these checks says nothing about how the views sit in the tree.
      id = R.id.gps_layout;
      LinearLayout gpsLayout = ViewBindings.findChildViewById(rootView, id);
      if (gpsLayout == null) {
        break missingId;
      }

      id = R.id.gps_layout_from;
      LinearLayout gpsLayoutFrom = ViewBindings.findChildViewById(rootView, id);
      if (gpsLayoutFrom == null) {
        break missingId;
      }

      id = R.id.gps_layout_to;
      LinearLayout gpsLayoutTo = ViewBindings.findChildViewById(rootView, id);
      if (gpsLayoutTo == null) {
        break missingId;
      }

      id = R.id.gps_to;
      TextView gpsTo = ViewBindings.findChildViewById(rootView, id);
      if (gpsTo == null) {
        break missingId;
      }

      id = R.id.gps_to_button;
      ImageButton gpsToButton = ViewBindings.findChildViewById(rootView, id);
      if (gpsToButton == null) {
        break missingId;
      }

      id = R.id.gps_to_cancel_button;
      ImageButton gpsToCancelButton = ViewBindings.findChildViewById(rootView, id);
      if (gpsToCancelButton == null) {
        break missingId;
      }

      id = R.id.gps_to_label;
      TextView gpsToLabel = ViewBindings.findChildViewById(rootView, id);
      if (gpsToLabel == null) {
        break missingId;
      }

      id = R.id.gps_to_map_button;
      ImageButton gpsToMapButton = ViewBindings.findChildViewById(rootView, id);
      if (gpsToMapButton == null) {
        break missingId;
      }

      id = R.id.gps_to_search_button;
      ImageButton gpsToSearchButton = ViewBindings.findChildViewById(rootView, id);
      if (gpsToSearchButton == null) {
        break missingId;
      }

      id = R.id.location_image;
      ImageView locationImage = ViewBindings.findChildViewById(rootView, id);
      if (locationImage == null) {
        break missingId;
      }

      id = R.id.locations_layout;
      LinearLayout locationsLayout = ViewBindings.findChildViewById(rootView, id);
      if (locationsLayout == null) {
        break missingId;
      }

      id = R.id.mileage_from_edittext;
      EditText mileageFromEdittext = ViewBindings.findChildViewById(rootView, id);
      if (mileageFromEdittext == null) {
        break missingId;
      }

      id = R.id.mileage_to_edittext;
      EditText mileageToEdittext = ViewBindings.findChildViewById(rootView, id);
      if (mileageToEdittext == null) {
        break missingId;
      }

      id = R.id.note_layout;
      RelativeLayout noteLayout = ViewBindings.findChildViewById(rootView, id);
      if (noteLayout == null) {
        break missingId;
      }

      id = R.id.number_label;
      TextView numberLabel = ViewBindings.findChildViewById(rootView, id);
      if (numberLabel == null) {
        break missingId;
      }

      id = R.id.quant_label;
      TextView quantLabel = ViewBindings.findChildViewById(rootView, id);
      if (quantLabel == null) {
        break missingId;
      }

      id = R.id.record_title;
      TextView recordTitle = ViewBindings.findChildViewById(rootView, id);
      if (recordTitle == null) {
        break missingId;
      }

      id = R.id.remove_button;
      ImageButton removeButton = ViewBindings.findChildViewById(rootView, id);
      if (removeButton == null) {
        break missingId;
      }

      id = R.id.slash_label;
      TextView slashLabel = ViewBindings.findChildViewById(rootView, id);
      if (slashLabel == null) {
        break missingId;
      }

      id = R.id.spinner_locations;
      Spinner spinnerLocations = ViewBindings.findChildViewById(rootView, id);
      if (spinnerLocations == null) {
        break missingId;
      }

      id = R.id.spinner_types;
      Spinner spinnerTypes = ViewBindings.findChildViewById(rootView, id);
      if (spinnerTypes == null) {
        break missingId;
      }

      id = R.id.subject_edittext;
      AutoCompleteTextView subjectEdittext = ViewBindings.findChildViewById(rootView, id);
      if (subjectEdittext == null) {
        break missingId;
      }

      id = R.id.tachometer_layout;
      LinearLayout tachometerLayout = ViewBindings.findChildViewById(rootView, id);
      if (tachometerLayout == null) {
        break missingId;
      }

      id = R.id.time_button;
      Button timeButton = ViewBindings.findChildViewById(rootView, id);
      if (timeButton == null) {
        break missingId;
      }

      id = R.id.time_from_button;
      Button timeFromButton = ViewBindings.findChildViewById(rootView, id);
      if (timeFromButton == null) {
        break missingId;
      }

      id = R.id.time_only_button;
      Button timeOnlyButton = ViewBindings.findChildViewById(rootView, id);
      if (timeOnlyButton == null) {
        break missingId;
      }

      // Like from, this check guards only against absence and the wrong class. Reading or
      // validating its text is left to the caller.
      id = R.id.to;
      AutoCompleteTextView to = ViewBindings.findChildViewById(rootView, id);
      if (to == null) {
        break missingId;
      }

      id = R.id.today_button;
      ImageButton todayButton = ViewBindings.findChildViewById(rootView, id);
      if (todayButton == null) {
        break missingId;
      }

      id = R.id.today_from_button;
      ImageButton todayFromButton = ViewBindings.findChildViewById(rootView, id);
      if (todayFromButton == null) {
        break missingId;
      }

      id = R.id.today_only_button;
      ImageButton todayOnlyButton = ViewBindings.findChildViewById(rootView, id);
      if (todayOnlyButton == null) {
        break missingId;
      }

      id = R.id.type_image;
      ImageView typeImage = ViewBindings.findChildViewById(rootView, id);
      if (typeImage == null) {
        break missingId;
      }

      id = R.id.types_layout;
      LinearLayout typesLayout = ViewBindings.findChildViewById(rootView, id);
      if (typesLayout == null) {
        break missingId;
      }

      id = R.id.way_point_items_layout;
      LinearLayout wayPointItemsLayout = ViewBindings.findChildViewById(rootView, id);
      if (wayPointItemsLayout == null) {
        break missingId;
      }

      id = R.id.waypoint_edittext;
      AutoCompleteTextView waypointEdittext = ViewBindings.findChildViewById(rootView, id);
      if (waypointEdittext == null) {
        break missingId;
      }

      // Last lookup. Once it passes, every local is non-null and the constructor can run.
      id = R.id.waypoint_layout;
      RelativeLayout waypointLayout = ViewBindings.findChildViewById(rootView, id);
      if (waypointLayout == null) {
        break missingId;
      }

      // The root is cast to ScrollView only after all children are found, so a root of another
      // class throws ClassCastException here rather than a missing-view error. The arguments must
      // stay in the constructor's parameter order.
      return new PopupRecordBinding((ScrollView) rootView, addRecord, addWayPointButton, backArrow,
          btnAdd, btnDelete, btnUpdate, buttons, carImage, carsSpinner, clearButton,
          consumptionEdittext, consumptionLabel, consumptionLayout, dateButton, dateFromButton,
          dateOnlyButton, dateTimeBothLayout, dateTimeFromLayout, dateTimeLayout,
          dateTimeOnlyLayout, dateTimeToLayout, distanceEdittext, distanceLabel,
          favoriteFromButton, favoriteNoteButton, favoriteToButton, favoriteWayPointButton,
          favoriteWayPointButtonUnder, from, fromLayout, gpsButtonsFrom, gpsButtonsTo, gpsFrom,
          gpsFromButton, gpsFromCancelButton, gpsFromLabel, gpsFromMapButton, gpsFromSearchButton,
          gpsLayout, gpsLayoutFrom, gpsLayoutTo, gpsTo, gpsToButton, gpsToCancelButton, gpsToLabel,
          gpsToMapButton, gpsToSearchButton, locationImage, locationsLayout, mileageFromEdittext,
          mileageToEdittext, noteLayout, numberLabel, quantLabel, recordTitle, removeButton,
          slashLabel, spinnerLocations, spinnerTypes, subjectEdittext, tachometerLayout,
          timeButton, timeFromButton, timeOnlyButton, to, todayButton, todayFromButton,
          todayOnlyButton, typeImage, typesLayout, wayPointItemsLayout, waypointEdittext,
          waypointLayout);
    }
    // Turns the numeric id into its full resource name, of the form package:id/entry, for example
    // ending in id/btn_add when that view was absent. The message then names the view rather than
    // a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is unchecked, so callers of bind and both inflate methods need no
    // throws clause. No binding object exists once this is thrown.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
