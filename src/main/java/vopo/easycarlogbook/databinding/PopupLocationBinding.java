/*
 * Binds the popup_location layout to typed, non-null references to its 24 children: eight
 * EditTexts, five Buttons, a SwitchCompat, and several labels, icons and containers. Either
 * inflate overload inflates the layout and passes its root to bind. bind finds each child by id
 * and builds the binding only when all are present; otherwise it throws, naming the first id it
 * could not find. The root, a ScrollView, is reached through getRoot.
 */
package vopo.easycarlogbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import vopo.easycarlogbook.R;

public final class PopupLocationBinding implements ViewBinding {
  /**
   * bind casts the view it receives to ScrollView, so popup_location has to keep a ScrollView at
   * its top. The field stays private and is read through getRoot.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * Each child field is final and assigned once by the constructor, so re-inflating the layout
   * requires a fresh binding rather than reuse of this one.
   */
  @NonNull
  public final ImageView backArrow;

  @NonNull
  public final Button btnAdd;

  @NonNull
  public final Button btnCleanLocation;

  @NonNull
  public final Button btnDelete;

  @NonNull
  public final Button btnDeleteWithRecords;

  @NonNull
  public final Button btnUpdate;

  @NonNull
  public final LinearLayout buttons;

  @NonNull
  public final TextView distanceLabel;

  @NonNull
  public final EditText distanceSet;

  @NonNull
  public final TextView distanceSlash;

  @NonNull
  public final LinearLayout distanceUnits;

  @NonNull
  public final LinearLayout idLocationLayout;

  @NonNull
  public final ImageView infoId;

  @NonNull
  public final TextView locationTitle;

  @NonNull
  public final EditText locationUserId;

  @NonNull
  public final EditText noteEdittext;

  @NonNull
  public final EditText numberSet;

  @NonNull
  public final EditText priceSet;

  @NonNull
  public final TextView priceSlash;

  @NonNull
  public final LinearLayout priceUnits;

  @NonNull
  public final EditText quantityPriceSet;

  @NonNull
  public final EditText quantitySet;

  @NonNull
  public final EditText subjectEdittext;

  @NonNull
  public final SwitchCompat switchButtonHide;

  /**
   * The argument order must match the call in bind. Several parameters share a type (five Buttons,
   * eight EditTexts), so a swapped pair compiles and quietly binds the wrong widget to a field.
   */
  private PopupLocationBinding(@NonNull ScrollView rootView, @NonNull ImageView backArrow,
      @NonNull Button btnAdd, @NonNull Button btnCleanLocation, @NonNull Button btnDelete,
      @NonNull Button btnDeleteWithRecords, @NonNull Button btnUpdate, @NonNull LinearLayout buttons,
      @NonNull TextView distanceLabel, @NonNull EditText distanceSet,
      @NonNull TextView distanceSlash, @NonNull LinearLayout distanceUnits,
      @NonNull LinearLayout idLocationLayout, @NonNull ImageView infoId,
      @NonNull TextView locationTitle, @NonNull EditText locationUserId,
      @NonNull EditText noteEdittext, @NonNull EditText numberSet, @NonNull EditText priceSet,
      @NonNull TextView priceSlash, @NonNull LinearLayout priceUnits,
      @NonNull EditText quantityPriceSet, @NonNull EditText quantitySet,
      @NonNull EditText subjectEdittext, @NonNull SwitchCompat switchButtonHide) {
    // No checks happen here; each argument is already known to be non-null because bind returns
    // early on the first absent view.
    this.rootView = rootView;
    this.backArrow = backArrow;
    this.btnAdd = btnAdd;
    this.btnCleanLocation = btnCleanLocation;
    this.btnDelete = btnDelete;
    this.btnDeleteWithRecords = btnDeleteWithRecords;
    this.btnUpdate = btnUpdate;
    this.buttons = buttons;
    this.distanceLabel = distanceLabel;
    this.distanceSet = distanceSet;
    this.distanceSlash = distanceSlash;
    this.distanceUnits = distanceUnits;
    this.idLocationLayout = idLocationLayout;
    this.infoId = infoId;
    this.locationTitle = locationTitle;
    this.locationUserId = locationUserId;
    this.noteEdittext = noteEdittext;
    this.numberSet = numberSet;
    this.priceSet = priceSet;
    this.priceSlash = priceSlash;
    this.priceUnits = priceUnits;
    this.quantityPriceSet = quantityPriceSet;
    this.quantitySet = quantitySet;
    this.subjectEdittext = subjectEdittext;
    this.switchButtonHide = switchButtonHide;
  }

  /**
   * Covariant ScrollView return, so callers can use scrolling methods without a cast; the same
   * root is returned every time.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * A null parent means the root's layout_ attributes are not turned into layout params, so a
   * caller that later adds the root to a container has to provide them.
   */
  @NonNull
  public static PopupLocationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopupLocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the call returns the inflated root rather than parent.
    // parent, when given, still shapes the root's layout params.
    View root = inflater.inflate(R.layout.popup_location, parent, false);
    // A true flag with a null parent throws a NullPointerException here, before binding starts.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding follows attachment, so a missing child makes bind throw while the root is already
    // inside parent.
    return bind(root);
  }

  /**
   * Works on any view whose descendants carry all 24 ids. The root itself is never matched,
   * because ViewBindings.findChildViewById looks only below it.
   */
  @NonNull
  public static PopupLocationBinding bind(@NonNull View rootView) {
    // Each missing view breaks out of the block with its id kept for the error message.
    int id;
    missingId: {
      // Ids are checked in field order, from back_arrow to switch_button_hide. If btn_add and
      // note_edittext are both absent, only btn_add is named.
      id = R.id.back_arrow;
      ImageView backArrow = ViewBindings.findChildViewById(rootView, id);
      if (backArrow == null) {
        break missingId;
      }

      id = R.id.btn_add;
      // The inferred Button type turns a non-Button view with id btn_add into a ClassCastException
      // at this assignment, not a null result.
      Button btnAdd = ViewBindings.findChildViewById(rootView, id);
      if (btnAdd == null) {
        break missingId;
      }

      id = R.id.btn_clean_location;
      Button btnCleanLocation = ViewBindings.findChildViewById(rootView, id);
      if (btnCleanLocation == null) {
        break missingId;
      }

      id = R.id.btn_delete;
      Button btnDelete = ViewBindings.findChildViewById(rootView, id);
      if (btnDelete == null) {
        break missingId;
      }

      id = R.id.btn_delete_with_records;
      Button btnDeleteWithRecords = ViewBindings.findChildViewById(rootView, id);
      if (btnDeleteWithRecords == null) {
        break missingId;
      }

      id = R.id.btn_update;
      Button btnUpdate = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdate == null) {
        break missingId;
      }

      id = R.id.buttons;
      LinearLayout buttons = ViewBindings.findChildViewById(rootView, id);
      if (buttons == null) {
        break missingId;
      }

      id = R.id.distance_label;
      TextView distanceLabel = ViewBindings.findChildViewById(rootView, id);
      if (distanceLabel == null) {
        break missingId;
      }

      id = R.id.distance_set;
      EditText distanceSet = ViewBindings.findChildViewById(rootView, id);
      if (distanceSet == null) {
        break missingId;
      }

      id = R.id.distance_slash;
      TextView distanceSlash = ViewBindings.findChildViewById(rootView, id);
      if (distanceSlash == null) {
        break missingId;
      }

      id = R.id.distance_units;
      LinearLayout distanceUnits = ViewBindings.findChildViewById(rootView, id);
      if (distanceUnits == null) {
        break missingId;
      }

      id = R.id.id_location_layout;
      LinearLayout idLocationLayout = ViewBindings.findChildViewById(rootView, id);
      if (idLocationLayout == null) {
        break missingId;
      }

      id = R.id.info_id;
      ImageView infoId = ViewBindings.findChildViewById(rootView, id);
      if (infoId == null) {
        break missingId;
      }

      id = R.id.location_title;
      TextView locationTitle = ViewBindings.findChildViewById(rootView, id);
      if (locationTitle == null) {
        break missingId;
      }

      id = R.id.location_user_id;
      EditText locationUserId = ViewBindings.findChildViewById(rootView, id);
      if (locationUserId == null) {
        break missingId;
      }

      id = R.id.note_edittext;
      EditText noteEdittext = ViewBindings.findChildViewById(rootView, id);
      if (noteEdittext == null) {
        break missingId;
      }

      id = R.id.number_set;
      EditText numberSet = ViewBindings.findChildViewById(rootView, id);
      if (numberSet == null) {
        break missingId;
      }

      id = R.id.price_set;
      EditText priceSet = ViewBindings.findChildViewById(rootView, id);
      if (priceSet == null) {
        break missingId;
      }

      id = R.id.price_slash;
      TextView priceSlash = ViewBindings.findChildViewById(rootView, id);
      if (priceSlash == null) {
        break missingId;
      }

      id = R.id.price_units;
      LinearLayout priceUnits = ViewBindings.findChildViewById(rootView, id);
      if (priceUnits == null) {
        break missingId;
      }

      id = R.id.quantity_price_set;
      EditText quantityPriceSet = ViewBindings.findChildViewById(rootView, id);
      if (quantityPriceSet == null) {
        break missingId;
      }

      id = R.id.quantity_set;
      EditText quantitySet = ViewBindings.findChildViewById(rootView, id);
      if (quantitySet == null) {
        break missingId;
      }

      id = R.id.subject_edittext;
      EditText subjectEdittext = ViewBindings.findChildViewById(rootView, id);
      if (subjectEdittext == null) {
        break missingId;
      }

      id = R.id.switch_button_hide;
      // switch_button_hide must be an androidx SwitchCompat. A platform Switch with this id fails
      // the implicit cast, since it is not a SwitchCompat.
      SwitchCompat switchButtonHide = ViewBindings.findChildViewById(rootView, id);
      if (switchButtonHide == null) {
        break missingId;
      }

      // The ScrollView cast runs only after all 24 children are found. A root of another type with
      // every id present fails here with a ClassCastException instead of the missing-view message.
      return new PopupLocationBinding((ScrollView) rootView, backArrow, btnAdd, btnCleanLocation,
          btnDelete, btnDeleteWithRecords, btnUpdate, buttons, distanceLabel, distanceSet,
          distanceSlash, distanceUnits, idLocationLayout, infoId, locationTitle, locationUserId,
          noteEdittext, numberSet, priceSet, priceSlash, priceUnits, quantityPriceSet, quantitySet,
          subjectEdittext, switchButtonHide);
    }
    // Only a break reaches this point, leaving id set to the lookup that failed; getResourceName
    // renders it as a package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails at bind time with the layout's id name, so a mismatch between layout and binding shows
    // up before any field is used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
