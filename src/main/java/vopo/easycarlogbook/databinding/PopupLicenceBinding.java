/*
 * Binds the popup_licence layout to typed, non-null references to its children, so callers can
 * reach each view without their own id lookups. The inflate overloads inflate the layout and hand
 * its root to bind. bind can also be called directly on a view inflated elsewhere. It looks up
 * every child by id in a fixed order and, only once all are found, passes them to the private
 * constructor. The result never changes after construction: the root plus one final field per
 * child. If any child is absent, bind throws instead of returning a partial binding.
 */
package vopo.easycarlogbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import vopo.easycarlogbook.R;

public final class PopupLicenceBinding implements ViewBinding {
  /**
   * Held privately and read only through getRoot. bind casts the view it receives to
   * RelativeLayout, so popup_licence has to keep a RelativeLayout at its top.
   */
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Every child field is public, final and non-null once construction finishes, because bind
   * passes only references it has already checked. The fields are never reassigned, so a newly
   * inflated layout needs a new binding.
   */
  @NonNull
  public final ImageView backArrow;

  @NonNull
  public final TextView coinLicense;

  @NonNull
  public final TextView coinLicenseLabel;

  @NonNull
  public final TextView colorPickerLicense;

  @NonNull
  public final TextView colorPickerLicenseLabel;

  @NonNull
  public final TextView csvLabelLicense;

  @NonNull
  public final TextView csvLicense;

  @NonNull
  public final TextView googleLicense;

  @NonNull
  public final TextView googleLicenseLabel;

  @NonNull
  public final TextView graphLicense;

  @NonNull
  public final TextView graphLicenseLabel;

  @NonNull
  public final TextView iconPickerLicense;

  @NonNull
  public final TextView iconPickerLicenseLabel;

  @NonNull
  public final LinearLayout layoutOkLicense;

  @NonNull
  public final ScrollView licenseScrollview;

  @NonNull
  public final TextView licenseTitle;

  @NonNull
  public final LinearLayout licenseTitleLayout;

  @NonNull
  public final TextView monthYearPickerLicense;

  @NonNull
  public final TextView monthYearPickerLicenseLabel;

  @NonNull
  public final TextView myLicense;

  @NonNull
  public final TextView myLicenseLabel;

  @NonNull
  public final TextView myLicenseLabelSecond;

  @NonNull
  public final Button okLicense;

  @NonNull
  public final TextView pdfLabelLicense;

  @NonNull
  public final TextView pdfLicense;

  @NonNull
  public final TextView pickerLicense;

  @NonNull
  public final TextView pickerLicenseLabel;

  @NonNull
  public final TextView splashLicense;

  @NonNull
  public final TextView splashLicenseLabel;

  @NonNull
  public final TextView xmlLabelLicense;

  @NonNull
  public final TextView xmlLicense;

  /**
   * Only bind calls this, and it must pass the arguments in parameter order. Twenty-six of the
   * parameters are TextViews, so two of them swapped in that call still compile and would, for
   * example, leave coinLicense pointing at the coin_license_label view.
   */
  private PopupLicenceBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backArrow,
      @NonNull TextView coinLicense, @NonNull TextView coinLicenseLabel,
      @NonNull TextView colorPickerLicense, @NonNull TextView colorPickerLicenseLabel,
      @NonNull TextView csvLabelLicense, @NonNull TextView csvLicense,
      @NonNull TextView googleLicense, @NonNull TextView googleLicenseLabel,
      @NonNull TextView graphLicense, @NonNull TextView graphLicenseLabel,
      @NonNull TextView iconPickerLicense, @NonNull TextView iconPickerLicenseLabel,
      @NonNull LinearLayout layoutOkLicense, @NonNull ScrollView licenseScrollview,
      @NonNull TextView licenseTitle, @NonNull LinearLayout licenseTitleLayout,
      @NonNull TextView monthYearPickerLicense, @NonNull TextView monthYearPickerLicenseLabel,
      @NonNull TextView myLicense, @NonNull TextView myLicenseLabel,
      @NonNull TextView myLicenseLabelSecond, @NonNull Button okLicense,
      @NonNull TextView pdfLabelLicense, @NonNull TextView pdfLicense,
      @NonNull TextView pickerLicense, @NonNull TextView pickerLicenseLabel,
      @NonNull TextView splashLicense, @NonNull TextView splashLicenseLabel,
      @NonNull TextView xmlLabelLicense, @NonNull TextView xmlLicense) {
    // Plain assignments with no checks; the non-null guarantee rests entirely on bind having
    // rejected every absent view first.
    this.rootView = rootView;
    this.backArrow = backArrow;
    this.coinLicense = coinLicense;
    this.coinLicenseLabel = coinLicenseLabel;
    this.colorPickerLicense = colorPickerLicense;
    this.colorPickerLicenseLabel = colorPickerLicenseLabel;
    this.csvLabelLicense = csvLabelLicense;
    this.csvLicense = csvLicense;
    this.googleLicense = googleLicense;
    this.googleLicenseLabel = googleLicenseLabel;
    this.graphLicense = graphLicense;
    this.graphLicenseLabel = graphLicenseLabel;
    this.iconPickerLicense = iconPickerLicense;
    this.iconPickerLicenseLabel = iconPickerLicenseLabel;
    this.layoutOkLicense = layoutOkLicense;
    this.licenseScrollview = licenseScrollview;
    this.licenseTitle = licenseTitle;
    this.licenseTitleLayout = licenseTitleLayout;
    this.monthYearPickerLicense = monthYearPickerLicense;
    this.monthYearPickerLicenseLabel = monthYearPickerLicenseLabel;
    this.myLicense = myLicense;
    this.myLicenseLabel = myLicenseLabel;
    this.myLicenseLabelSecond = myLicenseLabelSecond;
    this.okLicense = okLicense;
    this.pdfLabelLicense = pdfLabelLicense;
    this.pdfLicense = pdfLicense;
    this.pickerLicense = pickerLicense;
    this.pickerLicenseLabel = pickerLicenseLabel;
    this.splashLicense = splashLicense;
    this.splashLicenseLabel = splashLicenseLabel;
    this.xmlLabelLicense = xmlLabelLicense;
    this.xmlLicense = xmlLicense;
  }

  /**
   * Satisfies ViewBinding with a covariant RelativeLayout return type, so callers need no cast for
   * layout-specific methods; it returns the same root object on every call.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut with no parent. With a null parent the inflater does not turn the root's layout_
   * attributes into layout params, so whoever adds the root to a container later has to supply
   * them.
   */
  @NonNull
  public static PopupLicenceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With a non-null parent, the root gets layout params generated by that parent, whether or not
   * it is attached. The attachToParent flag only decides whether the root is also added to parent.
   */
  @NonNull
  public static PopupLicenceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so the inflater returns the inflated root itself rather
    // than parent. Attaching is done by hand below, which keeps this root as the view that bind
    // receives.
    View root = inflater.inflate(R.layout.popup_licence, parent, false);
    // When attachToParent is true, parent must be non-null; with a null parent the addView call
    // throws a NullPointerException before any binding exists.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional addView, so if a child is missing, the root is already inside
    // parent when bind throws.
    return bind(root);
  }

  /**
   * Accepts any view whose descendants carry every id below, wherever it was inflated.
   * ViewBindings.findChildViewById searches only below rootView, so the root itself is never
   * matched against these ids.
   */
  @NonNull
  public static PopupLicenceBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Lookups run in field order, from back_arrow to xml_license, and stop at the first absent
      // id. Only one missing view is reported: with both coin_license and pdf_license gone, the
      // message names coin_license.
      id = R.id.back_arrow;
      // The result type is inferred from the variable. A view with id back_arrow that is not an
      // ImageView therefore fails here with a ClassCastException rather than coming back as null.
      ImageView backArrow = ViewBindings.findChildViewById(rootView, id);
      if (backArrow == null) {
        break missingId;
      }

      id = R.id.coin_license;
      TextView coinLicense = ViewBindings.findChildViewById(rootView, id);
      if (coinLicense == null) {
        break missingId;
      }

      id = R.id.coin_license_label;
      TextView coinLicenseLabel = ViewBindings.findChildViewById(rootView, id);
      if (coinLicenseLabel == null) {
        break missingId;
      }

      id = R.id.color_picker_license;
      TextView colorPickerLicense = ViewBindings.findChildViewById(rootView, id);
      if (colorPickerLicense == null) {
        break missingId;
      }

      id = R.id.color_picker_license_label;
      TextView colorPickerLicenseLabel = ViewBindings.findChildViewById(rootView, id);
      if (colorPickerLicenseLabel == null) {
        break missingId;
      }

      id = R.id.csv_label_license;
      TextView csvLabelLicense = ViewBindings.findChildViewById(rootView, id);
      if (csvLabelLicense == null) {
        break missingId;
      }

      id = R.id.csv_license;
      TextView csvLicense = ViewBindings.findChildViewById(rootView, id);
      if (csvLicense == null) {
        break missingId;
      }

      id = R.id.google_license;
      TextView googleLicense = ViewBindings.findChildViewById(rootView, id);
      if (googleLicense == null) {
        break missingId;
      }

      id = R.id.google_license_label;
      TextView googleLicenseLabel = ViewBindings.findChildViewById(rootView, id);
      if (googleLicenseLabel == null) {
        break missingId;
      }

      id = R.id.graph_license;
      TextView graphLicense = ViewBindings.findChildViewById(rootView, id);
      if (graphLicense == null) {
        break missingId;
      }

      id = R.id.graph_license_label;
      TextView graphLicenseLabel = ViewBindings.findChildViewById(rootView, id);
      if (graphLicenseLabel == null) {
        break missingId;
      }

      id = R.id.icon_picker_license;
      TextView iconPickerLicense = ViewBindings.findChildViewById(rootView, id);
      if (iconPickerLicense == null) {
        break missingId;
      }

      id = R.id.icon_picker_license_label;
      TextView iconPickerLicenseLabel = ViewBindings.findChildViewById(rootView, id);
      if (iconPickerLicenseLabel == null) {
        break missingId;
      }

      // Container ids such as layout_ok_license and license_scrollview are required just like the
      // text views, so removing or renaming one in the layout breaks binding.
      id = R.id.layout_ok_license;
      LinearLayout layoutOkLicense = ViewBindings.findChildViewById(rootView, id);
      if (layoutOkLicense == null) {
        break missingId;
      }

      id = R.id.license_scrollview;
      ScrollView licenseScrollview = ViewBindings.findChildViewById(rootView, id);
      if (licenseScrollview == null) {
        break missingId;
      }

      id = R.id.license_title;
      TextView licenseTitle = ViewBindings.findChildViewById(rootView, id);
      if (licenseTitle == null) {
        break missingId;
      }

      id = R.id.license_title_layout;
      LinearLayout licenseTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (licenseTitleLayout == null) {
        break missingId;
      }

      id = R.id.month_year_picker_license;
      TextView monthYearPickerLicense = ViewBindings.findChildViewById(rootView, id);
      if (monthYearPickerLicense == null) {
        break missingId;
      }

      id = R.id.month_year_picker_license_label;
      TextView monthYearPickerLicenseLabel = ViewBindings.findChildViewById(rootView, id);
      if (monthYearPickerLicenseLabel == null) {
        break missingId;
      }

      id = R.id.my_license;
      TextView myLicense = ViewBindings.findChildViewById(rootView, id);
      if (myLicense == null) {
        break missingId;
      }

      id = R.id.my_license_label;
      TextView myLicenseLabel = ViewBindings.findChildViewById(rootView, id);
      if (myLicenseLabel == null) {
        break missingId;
      }

      id = R.id.my_license_label_second;
      TextView myLicenseLabelSecond = ViewBindings.findChildViewById(rootView, id);
      if (myLicenseLabelSecond == null) {
        break missingId;
      }

      // ok_license must resolve to a Button. A plain TextView with this id fails the implicit
      // cast, even though Button extends TextView.
      id = R.id.ok_license;
      Button okLicense = ViewBindings.findChildViewById(rootView, id);
      if (okLicense == null) {
        break missingId;
      }

      id = R.id.pdf_label_license;
      TextView pdfLabelLicense = ViewBindings.findChildViewById(rootView, id);
      if (pdfLabelLicense == null) {
        break missingId;
      }

      id = R.id.pdf_license;
      TextView pdfLicense = ViewBindings.findChildViewById(rootView, id);
      if (pdfLicense == null) {
        break missingId;
      }

      id = R.id.picker_license;
      TextView pickerLicense = ViewBindings.findChildViewById(rootView, id);
      if (pickerLicense == null) {
        break missingId;
      }

      id = R.id.picker_license_label;
      TextView pickerLicenseLabel = ViewBindings.findChildViewById(rootView, id);
      if (pickerLicenseLabel == null) {
        break missingId;
      }

      id = R.id.splash_license;
      TextView splashLicense = ViewBindings.findChildViewById(rootView, id);
      if (splashLicense == null) {
        break missingId;
      }

      id = R.id.splash_license_label;
      TextView splashLicenseLabel = ViewBindings.findChildViewById(rootView, id);
      if (splashLicenseLabel == null) {
        break missingId;
      }

      id = R.id.xml_label_license;
      TextView xmlLabelLicense = ViewBindings.findChildViewById(rootView, id);
      if (xmlLabelLicense == null) {
        break missingId;
      }

      // xml_license is the last of the 31 lookups; getting past it means every child was found.
      id = R.id.xml_license;
      TextView xmlLicense = ViewBindings.findChildViewById(rootView, id);
      if (xmlLicense == null) {
        break missingId;
      }

      // The cast to RelativeLayout runs only after every child is found. A root of another type
      // that holds all the ids fails here with a ClassCastException, not with the missing-view
      // message.
      return new PopupLicenceBinding((RelativeLayout) rootView, backArrow, coinLicense,
          coinLicenseLabel, colorPickerLicense, colorPickerLicenseLabel, csvLabelLicense, csvLicense,
          googleLicense, googleLicenseLabel, graphLicense, graphLicenseLabel, iconPickerLicense,
          iconPickerLicenseLabel, layoutOkLicense, licenseScrollview, licenseTitle,
          licenseTitleLayout, monthYearPickerLicense, monthYearPickerLicenseLabel, myLicense,
          myLicenseLabel, myLicenseLabelSecond, okLicense, pdfLabelLicense, pdfLicense,
          pickerLicense, pickerLicenseLabel, splashLicense, splashLicenseLabel, xmlLabelLicense,
          xmlLicense);
    }
    // Reached only through a break, with id still holding the failed lookup. getResourceName turns
    // it into a package:type/entry name, such as one ending in id/license_title, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here makes a layout mismatch surface at bind time, instead of as a null field used
    // later by a caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
