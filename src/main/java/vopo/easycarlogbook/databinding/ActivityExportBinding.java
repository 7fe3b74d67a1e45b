/*
 * Binds the views of the activity_export layout to typed fields. inflate builds the view tree from
 * the layout resource and passes its root to bind. bind looks up every child except contentLayout
 * by id in one fixed order, wraps the included toolbar in its own binding and hands all results to
 * the private constructor. The root must be a CoordinatorLayout and serves as both getRoot and
 * contentLayout. A missing child stops bind with an exception naming its id, so a caller either
 * gets a binding whose fields are all set or no binding at all.
 */
package vopo.easycarlogbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import vopo.easycarlogbook.R;

public final class ActivityExportBinding implements ViewBinding {
  /**
   * Holds the same CoordinatorLayout instance as contentLayout, since bind passes the root for
   * both.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final LinearLayout allLayout;

  @NonNull
  public final TextView between;

  @NonNull
  public final ImageView carImage;

  @NonNull
  public final Spinner carsSpinner;

  @NonNull
  public final CheckBox checkCarType;

  @NonNull
  public final CheckBox checkDateType;

  /**
   * Typed as RadioButton, so the view with id check_export_fuels must be a RadioButton in the
   * layout. The same holds for checkExportServices and checkExportTrips below.
   */
  @NonNull
  public final RadioButton checkExportFuels;

  @NonNull
  public final RadioButton checkExportServices;

  @NonNull
  public final RadioButton checkExportTrips;

  @NonNull
  public final CheckBox checkLocationType;

  @NonNull
  public final CheckBox checkTableHeader;

  @NonNull
  public final CheckBox checkTripType;

  /**
   * Not looked up by id. bind uses the root view itself, so contentLayout and getRoot() always
   * refer to one object.
   */
  @NonNull
  public final CoordinatorLayout contentLayout;

  @NonNull
  public final Button dateButtonFirst;

  @NonNull
  public final Button dateButtonSecond;

  @NonNull
  public final TextView exportAllLabel;

  @NonNull
  public final RadioButton exportAllRadio;

  @NonNull
  public final TextView exportSelectionLabel;

  @NonNull
  public final RadioButton exportSelectionRadio;

  @NonNull
  public final Button exportThisToCsv;

  @NonNull
  public final Button exportThisToExcel;

  @NonNull
  public final Button exportThisToPdf;

  @NonNull
  public final Button exportThisToXml;

  @NonNull
  public final Button exportToCsv;

  @NonNull
  public final Button exportToExcel;

  @NonNull
  public final Button exportToPdf;

  @NonNull
  public final Button exportToXml;

  @NonNull
  public final LinearLayout layoutCarType;

  @NonNull
  public final LinearLayout layoutDateType;

  @NonNull
  public final LinearLayout layoutLocationType;

  @NonNull
  public final LinearLayout layoutTableHeader;

  @NonNull
  public final LinearLayout layoutTripType;

  @NonNull
  public final ImageView locationImage;

  @NonNull
  public final Spinner locationSpinner;

  @NonNull
  public final TextView noteLabel;

  /**
   * The only RelativeLayout field. The other container fields are LinearLayouts or the
   * CoordinatorLayout root, so changing this view's type in the layout needs a matching change
   * here and in bind.
   */
  @NonNull
  public final RelativeLayout noteLayout;

  @NonNull
  public final EditText noteTableHeader;

  /**
   * The four RadioGroups are looked up on their own, like the RadioButtons above. Nothing in this
   * class ties a button to its group; that comes only from the layout tree.
   */
  @NonNull
  public final RadioGroup radioExport;

  @NonNull
  public final RadioGroup radioExportFuels;

  @NonNull
  public final RadioGroup radioExportServices;

  @NonNull
  public final RadioGroup radioExportTrips;

  @NonNull
  public final ImageButton saveNoteButton;

  @NonNull
  public final LinearLayout selectionLayout;

  /**
   * A nested binding rather than a View. It wraps the view found at tool_bar_without_logo, so the
   * toolbar's children are reached through it, not through fields of this class.
   */
  @NonNull
  public final ToolBarWithoutLogoBinding toolBarWithoutLogo;

  @NonNull
  public final ImageView typeImage;

  @NonNull
  public final Spinner typesSpinner;

  /**
   * Arguments are matched by position only, and many share a type: ten Buttons, five CheckBoxes,
   * five RadioButtons and seven LinearLayouts. Swapping two of the same type still compiles but
   * wires the wrong view to the field. The order must stay in step with the call at the end of
   * bind.
   */
  private ActivityExportBinding(@NonNull CoordinatorLayout rootView,
      @NonNull LinearLayout allLayout, @NonNull TextView between, @NonNull ImageView carImage,
      @NonNull Spinner carsSpinner, @NonNull CheckBox checkCarType,
      @NonNull CheckBox checkDateType, @NonNull RadioButton checkExportFuels,
      @NonNull RadioButton checkExportServices, @NonNull RadioButton checkExportTrips,
      @NonNull CheckBox checkLocationType, @NonNull CheckBox checkTableHeader,
      @NonNull CheckBox checkTripType, @NonNull CoordinatorLayout contentLayout,
      @NonNull Button dateButtonFirst, @NonNull Button dateButtonSecond,
      @NonNull TextView exportAllLabel, @NonNull RadioButton exportAllRadio,
      @NonNull TextView exportSelectionLabel, @NonNull RadioButton exportSelectionRadio,
      @NonNull Button exportThisToCsv, @NonNull Button exportThisToExcel,
      @NonNull Button exportThisToPdf, @NonNull Button exportThisToXml, @NonNull Button exportToCsv,
      @NonNull Button exportToExcel, @NonNull Button exportToPdf, @NonNull Button exportToXml,
      @NonNull LinearLayout layoutCarType, @NonNull LinearLayout layoutDateType,
      @NonNull LinearLayout layoutLocationType, @NonNull LinearLayout layoutTableHeader,
      @NonNull LinearLayout layoutTripType, @NonNull ImageView locationImage,
      @NonNull Spinner locationSpinner, @NonNull TextView noteLabel,
      @NonNull RelativeLayout noteLayout, @NonNull EditText noteTableHeader,
      @NonNull RadioGroup radioExport, @NonNull RadioGroup radioExportFuels,
      @NonNull RadioGroup radioExportServices, @NonNull RadioGroup radioExportTrips,
      @NonNull ImageButton saveNoteButton, @NonNull LinearLayout selectionLayout,
      @NonNull ToolBarWithoutLogoBinding toolBarWithoutLogo, @NonNull ImageView typeImage,
      @NonNull Spinner typesSpinner) {
    // Plain assignments. Every check happened in bind, so this class holds no lookup or error
    // logic of its own.
    this.rootView = rootView;
    this.allLayout = allLayout;
    this.between = between;
    this.carImage = carImage;
    this.carsSpinner = carsSpinner;
    this.checkCarType = checkCarType;
    this.checkDateType = checkDateType;
    this.checkExportFuels = checkExportFuels;
    this.checkExportServices = checkExportServices;
    this.checkExportTrips = checkExportTrips;
    this.checkLocationType = checkLocationType;
    this.checkTableHeader = checkTableHeader;
    this.checkTripType = checkTripType;
    this.contentLayout = contentLayout;
    this.dateButtonFirst = dateButtonFirst;
    this.dateButtonSecond = dateButtonSecond;
    this.exportAllLabel = exportAllLabel;
    this.exportAllRadio = exportAllRadio;
    this.exportSelectionLabel = exportSelectionLabel;
    this.exportSelectionRadio = exportSelectionRadio;
    this.exportThisToCsv = exportThisToCsv;
    this.exportThisToExcel = exportThisToExcel;
    this.exportThisToPdf = exportThisToPdf;
    this.exportThisToXml = exportThisToXml;
    this.exportToCsv = exportToCsv;
    this.exportToExcel = exportToExcel;
    this.exportToPdf = exportToPdf;
    this.exportToXml = exportToXml;
    this.layoutCarType = layoutCarType;
    this.layoutDateType = layoutDateType;
    this.layoutLocationType = layoutLocationType;
    this.layoutTableHeader = layoutTableHeader;
    this.layoutTripType = layoutTripType;
    this.locationImage = locationImage;
    this.locationSpinner = locationSpinner;
    this.noteLabel = noteLabel;
    this.noteLayout = noteLayout;
    this.noteTableHeader = noteTableHeader;
    this.radioExport = radioExport;
    this.radioExportFuels = radioExportFuels;
    this.radioExportServices = radioExportServices;
    this.radioExportTrips = radioExportTrips;
    this.saveNoteButton = saveNoteButton;
    this.selectionLayout = selectionLayout;
    this.toolBarWithoutLogo = toolBarWithoutLogo;
    this.typeImage = typeImage;
    this.typesSpinner = typesSpinner;
  }

  /**
   * Returns the CoordinatorLayout that bind received, the same object stored in contentLayout.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the layout root gets no layout params from a parent and is not
   * attached.
   */
  @NonNull
  public static ActivityExportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps root as the layout's own top view. Inflating with attach set to true
    // would return the parent, and bind would then search that and cast it to CoordinatorLayout.
    View root = inflater.inflate(R.layout.activity_export, parent, false);
    // When attachToParent is true, parent must be non-null, since addView is called on it
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any already inflated tree, not only one from inflate. Its root must be a
   * CoordinatorLayout and every required id must exist below it.
   */
  @NonNull
  public static ActivityExportBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its resource name can be reported.
    int id;
    // Lookups run in a fixed order and the first missing id ends the search. If both note_label
    // and types_spinner were absent, only note_label would be reported.
    missingId: {
      // Each local below takes its type from the variable it is assigned to. A view with the right
      // id but a different class fails with ClassCastException at that line rather than with the
      // missing-view error.
      id = R.id.all_layout;
      LinearLayout allLayout = ViewBindings.findChildViewById(rootView, id);
      if (allLayout == null) {
        break missingId;
      }

      id = R.id.between;
      TextView between = ViewBindings.findChildViewById(rootView, id);
      if (between == null) {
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

      // Five CheckBoxes are found here and below. Their ids mix underscores and capitals, such as
      // check_carType, and must match the layout's ids exactly.
      id = R.id.check_carType;
      CheckBox checkCarType = ViewBindings.findChildViewById(rootView, id);
      if (checkCarType == null) {
        break missingId;
      }

      id = R.id.check_dateType;
      CheckBox checkDateType = ViewBindings.findChildViewById(rootView, id);
      if (checkDateType == null) {
        break missingId;
      }

      // These three ids start with check yet are assigned to RadioButton variables. The layout
      // must declare them as RadioButtons for this cast to succeed.
      id = R.id.check_export_fuels;
      RadioButton checkExportFuels = ViewBindings.findChildViewById(rootView, id);
      if (checkExportFuels == null) {
        break missingId;
      }

      id = R.id.check_export_services;
      RadioButton checkExportServices = ViewBindings.findChildViewById(rootView, id);
      if (checkExportServices == null) {
        break missingId;
      }

      id = R.id.check_export_trips;
      RadioButton checkExportTrips = ViewBindings.findChildViewById(rootView, id);
      if (checkExportTrips == null) {
        break missingId;
      }

      id = R.id.check_locationType;
      CheckBox checkLocationType = ViewBindings.findChildViewById(rootView, id);
      if (checkLocationType == null) {
        break missingId;
      }

      id = R.id.check_tableHeader;
      CheckBox checkTableHeader = ViewBindings.findChildViewById(rootView, id);
      if (checkTableHeader == null) {
        break missingId;
      }

      id = R.id.check_tripType;
      CheckBox checkTripType = ViewBindings.findChildViewById(rootView, id);
      if (checkTripType == null) {
        break missingId;
      }

      // The root is cast to CoordinatorLayout partway through the lookups. A root of another type
      // throws ClassCastException here: after the first twelve ids were checked, before
      // date_button_first is.
      CoordinatorLayout contentLayout = (CoordinatorLayout) rootView;

      // From here on every lookup runs only once the root is known to be a CoordinatorLayout.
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

      id = R.id.export_all_label;
      TextView exportAllLabel = ViewBindings.findChildViewById(rootView, id);
      if (exportAllLabel == null) {
        break missingId;
      }

      id = R.id.export_all_radio;
      RadioButton exportAllRadio = ViewBindings.findChildViewById(rootView, id);
      if (exportAllRadio == null) {
        break missingId;
      }

      id = R.id.export_selection_label;
      TextView exportSelectionLabel = ViewBindings.findChildViewById(rootView, id);
      if (exportSelectionLabel == null) {
        break missingId;
      }

      id = R.id.export_selection_radio;
      RadioButton exportSelectionRadio = ViewBindings.findChildViewById(rootView, id);
      if (exportSelectionRadio == null) {
        break missingId;
      }

      // The eight export buttons are found one by one. Swapping two ids among them would still
      // compile and run but wire a button to the wrong field.
      id = R.id.export_this_to_csv;
      Button exportThisToCsv = ViewBindings.findChildViewById(rootView, id);
      if (exportThisToCsv == null) {
        break missingId;
      }

      id = R.id.export_this_to_excel;
      Button exportThisToExcel = ViewBindings.findChildViewById(rootView, id);
      if (exportThisToExcel == null) {
        break missingId;
      }

      id = R.id.export_this_to_pdf;
      Button exportThisToPdf = ViewBindings.findChildViewById(rootView, id);
      if (exportThisToPdf == null) {
        break missingId;
      }

      id = R.id.export_this_to_xml;
      Button exportThisToXml = ViewBindings.findChildViewById(rootView, id);
      if (exportThisToXml == null) {
        break missingId;
      }

      id = R.id.export_to_csv;
      Button exportToCsv = ViewBindings.findChildViewById(rootView, id);
      if (exportToCsv == null) {
        break missingId;
      }

      id = R.id.export_to_excel;
      Button exportToExcel = ViewBindings.findChildViewById(rootView, id);
      if (exportToExcel == null) {
        break missingId;
      }

      id = R.id.export_to_pdf;
      Button exportToPdf = ViewBindings.findChildViewById(rootView, id);
      if (exportToPdf == null) {
        break missingId;
      }

      id = R.id.export_to_xml;
      Button exportToXml = ViewBindings.findChildViewById(rootView, id);
      if (exportToXml == null) {
        break missingId;
      }

      // The five layout_ containers are looked up separately from the CheckBoxes with matching
      // suffixes. Nothing here relates a container to its CheckBox.
      id = R.id.layout_carType;
      LinearLayout layoutCarType = ViewBindings.findChildViewById(rootView, id);
      if (layoutCarType == null) {
        break missingId;
      }

      id = R.id.layout_dateType;
      LinearLayout layoutDateType = ViewBindings.findChildViewById(rootView, id);
      if (layoutDateType == null) {
        break missingId;
      }

      id = R.id.layout_locationType;
      LinearLayout layoutLocationType = ViewBindings.findChildViewById(rootView, id);
      if (layoutLocationType == null) {
        break missingId;
      }

      id = R.id.layout_tableHeader;
      LinearLayout layoutTableHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutTableHeader == null) {
        break missingId;
      }

      id = R.id.layout_tripType;
      LinearLayout layoutTripType = ViewBindings.findChildViewById(rootView, id);
      if (layoutTripType == null) {
        break missingId;
      }

      id = R.id.location_image;
      ImageView locationImage = ViewBindings.findChildViewById(rootView, id);
      if (locationImage == null) {
        break missingId;
      }

      id = R.id.location_spinner;
      Spinner locationSpinner = ViewBindings.findChildViewById(rootView, id);
      if (locationSpinner == null) {
        break missingId;
      }

      id = R.id.note_label;
      TextView noteLabel = ViewBindings.findChildViewById(rootView, id);
      if (noteLabel == null) {
        break missingId;
      }

      // Assigned to a RelativeLayout variable, so the view at note_layout must be a RelativeLayout
      // or a subclass.
      id = R.id.note_layout;
      RelativeLayout noteLayout = ViewBindings.findChildViewById(rootView, id);
      if (noteLayout == null) {
        break missingId;
      }

      id = R.id.note_tableHeader;
      // The EditText is looked up by id like the others. Its text is not read or set during
      // binding.
      EditText noteTableHeader = ViewBindings.findChildViewById(rootView, id);
      if (noteTableHeader == null) {
        break missingId;
      }

      // RadioGroup lookups use ids in camel case, unlike most ids here, and must match the layout
      // as written.
      id = R.id.radioExport;
      RadioGroup radioExport = ViewBindings.findChildViewById(rootView, id);
      if (radioExport == null) {
        break missingId;
      }

      id = R.id.radioExportFuels;
      RadioGroup radioExportFuels = ViewBindings.findChildViewById(rootView, id);
      if (radioExportFuels == null) {
        break missingId;
      }

      id = R.id.radioExportServices;
      RadioGroup radioExportServices = ViewBindings.findChildViewById(rootView, id);
      if (radioExportServices == null) {
        break missingId;
      }

      id = R.id.radioExportTrips;
      RadioGroup radioExportTrips = ViewBindings.findChildViewById(rootView, id);
      if (radioExportTrips == null) {
        break missingId;
      }

      // An ImageButton, not a Button, so it is absent from the Button count in the constructor
      // note.
      id = R.id.save_note_button;
      ImageButton saveNoteButton = ViewBindings.findChildViewById(rootView, id);
      if (saveNoteButton == null) {
        break missingId;
      }

      id = R.id.selection_layout;
      LinearLayout selectionLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectionLayout == null) {
        break missingId;
      }

      // The toolbar comes from an included layout, so it is found as a plain View first.
      id = R.id.tool_bar_without_logo;
      View toolBarWithoutLogo = ViewBindings.findChildViewById(rootView, id);
      if (toolBarWithoutLogo == null) {
        break missingId;
      }
      // Wrapped at once, so any failure in the toolbar's own binding surfaces before type_image
      // and types_spinner are checked.
      ToolBarWithoutLogoBinding binding_toolBarWithoutLogo = ToolBarWithoutLogoBinding.bind(toolBarWithoutLogo);

      id = R.id.type_image;
      ImageView typeImage = ViewBindings.findChildViewById(rootView, id);
      if (typeImage == null) {
        break missingId;
      }

      // The last lookup. Once it succeeds, every required view has been found.
      id = R.id.types_spinner;
      Spinner typesSpinner = ViewBindings.findChildViewById(rootView, id);
      if (typesSpinner == null) {
        break missingId;
      }

      // Arguments follow the constructor's order exactly. The second cast of rootView cannot fail,
      // because the same cast for contentLayout already succeeded.
      return new ActivityExportBinding((CoordinatorLayout) rootView, allLayout, between, carImage,
          carsSpinner, checkCarType, checkDateType, checkExportFuels, checkExportServices,
          checkExportTrips, checkLocationType, checkTableHeader, checkTripType, contentLayout,
          dateButtonFirst, dateButtonSecond, exportAllLabel, exportAllRadio, exportSelectionLabel,
          exportSelectionRadio, exportThisToCsv, exportThisToExcel, exportThisToPdf, exportThisToXml,
          exportToCsv, exportToExcel, exportToPdf, exportToXml, layoutCarType, layoutDateType,
          layoutLocationType, layoutTableHeader, layoutTripType, locationImage, locationSpinner,
          noteLabel, noteLayout, noteTableHeader, radioExport, radioExportFuels, radioExportServices,
          radioExportTrips, saveNoteButton, selectionLayout, binding_toolBarWithoutLogo, typeImage,
          typesSpinner);
    }
    // getResourceName gives the full package:type/entry form, such as
    // vopo.easycarlogbook:id/types_spinner, so the message names the id as written in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception names only the first missing view. Views after it in the lookup order were
    // never checked, so fixing one id can reveal another missing one on the next run.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
