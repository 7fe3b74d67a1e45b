/*
 * Binds the record row layout: inflate builds R.layout.item_record, optionally attaches it, and
 * passes the root to bind. bind looks up 37 required children by id and packs them, with the
 * RelativeLayout root, into final typed fields. The lookup order decides which view is reported
 * when several are missing, because bind stops at the first null and throws a NullPointerException
 * carrying that view's resource name. A successful binding therefore has every public field
 * non-null, and each field stays tied to the views of the one inflated row.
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

public final class ItemRecordBinding implements ViewBinding {
    /**
     * Root of the row, returned by getRoot(); bind casts the incoming view to RelativeLayout, so
     * any other root type fails with ClassCastException.
     */
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final TextView actualConsumptionLabel;

    @NonNull
    public final TextView actualConsumptionValue;

    @NonNull
    public final TextView actualPriceLabel;

    @NonNull
    public final LinearLayout actualPriceLayout;

    @NonNull
    public final TextView actualPriceValue;

    @NonNull
    public final TextView afterConsumptionLabel;

    /**
     * arrowFrom, arrowTo, carValue and wayPointPlace are the ImageView children; bind checks them
     * the same way as the text views.
     */
    @NonNull
    public final ImageView arrowFrom;

    @NonNull
    public final ImageView arrowTo;

    @NonNull
    public final ImageView carValue;

    @NonNull
    public final TextView commaDate;

    /**
     * A nested RelativeLayout found by id lookup, not the root; a missing one is reported like any
     * other required view.
     */
    @NonNull
    public final RelativeLayout consumptionItemLayout;

    @NonNull
    public final TextView consumptionLabel;

    @NonNull
    public final TextView consumptionSlash;

    @NonNull
    public final TextView consumptionValue;

    @NonNull
    public final TextView date;

    @NonNull
    public final TextView day;

    @NonNull
    public final TextView difference;

    @NonNull
    public final TextView distanceLabel;

    @NonNull
    public final LinearLayout distanceLayout;

    @NonNull
    public final TextView distanceValue;

    @NonNull
    public final LinearLayout fromLayout;

    @NonNull
    public final TextView group;

    /**
     * Takes its name from the resource entry id; bind holds it in a local named id_ because the
     * int id variable already uses that name.
     */
    @NonNull
    public final TextView id;

    @NonNull
    public final TextView note;

    @NonNull
    public final LinearLayout noteLayout;

    @NonNull
    public final LinearLayout priceLayout;

    @NonNull
    public final TextView quantityLabel;

    @NonNull
    public final RelativeLayout recordCenterLayout;

    @NonNull
    public final TextView time;

    @NonNull
    public final LinearLayout toLayout;

    @NonNull
    public final TextView travelFrom;

    @NonNull
    public final TextView travelTo;

    @NonNull
    public final TextView typeItem;

    @NonNull
    public final LinearLayout typeLayout;

    @NonNull
    public final LinearLayout wayPointLayout;

    @NonNull
    public final ImageView wayPointPlace;

    @NonNull
    public final TextView wayPointText;

    /**
     * Private and called only from bind, with arguments in field order. Adding a view means
     * changing the field, this parameter list, the assignment and the bind call together.
     */
    private ItemRecordBinding(@NonNull RelativeLayout rootView,
            @NonNull TextView actualConsumptionLabel, @NonNull TextView actualConsumptionValue,
            @NonNull TextView actualPriceLabel, @NonNull LinearLayout actualPriceLayout,
            @NonNull TextView actualPriceValue, @NonNull TextView afterConsumptionLabel,
            @NonNull ImageView arrowFrom, @NonNull ImageView arrowTo, @NonNull ImageView carValue,
            @NonNull TextView commaDate, @NonNull RelativeLayout consumptionItemLayout,
            @NonNull TextView consumptionLabel, @NonNull TextView consumptionSlash,
            @NonNull TextView consumptionValue, @NonNull TextView date, @NonNull TextView day,
            @NonNull TextView difference, @NonNull TextView distanceLabel,
            @NonNull LinearLayout distanceLayout, @NonNull TextView distanceValue,
            @NonNull LinearLayout fromLayout, @NonNull TextView group, @NonNull TextView id,
            @NonNull TextView note, @NonNull LinearLayout noteLayout,
            @NonNull LinearLayout priceLayout, @NonNull TextView quantityLabel,
            @NonNull RelativeLayout recordCenterLayout, @NonNull TextView time,
            @NonNull LinearLayout toLayout, @NonNull TextView travelFrom,
            @NonNull TextView travelTo, @NonNull TextView typeItem,
            @NonNull LinearLayout typeLayout, @NonNull LinearLayout wayPointLayout,
            @NonNull ImageView wayPointPlace, @NonNull TextView wayPointText) {
        // Plain assignments only: nothing is looked up or checked here, so construction cannot
        // fail once bind has passed its checks.
        this.rootView = rootView;
        this.actualConsumptionLabel = actualConsumptionLabel;
        this.actualConsumptionValue = actualConsumptionValue;
        this.actualPriceLabel = actualPriceLabel;
        this.actualPriceLayout = actualPriceLayout;
        this.actualPriceValue = actualPriceValue;
        this.afterConsumptionLabel = afterConsumptionLabel;
        this.arrowFrom = arrowFrom;
        this.arrowTo = arrowTo;
        this.carValue = carValue;
        this.commaDate = commaDate;
        this.consumptionItemLayout = consumptionItemLayout;
        this.consumptionLabel = consumptionLabel;
        this.consumptionSlash = consumptionSlash;
        this.consumptionValue = consumptionValue;
        this.date = date;
        this.day = day;
        this.difference = difference;
        this.distanceLabel = distanceLabel;
        this.distanceLayout = distanceLayout;
        this.distanceValue = distanceValue;
        this.fromLayout = fromLayout;
        this.group = group;
        this.id = id;
        this.note = note;
        this.noteLayout = noteLayout;
        this.priceLayout = priceLayout;
        this.quantityLabel = quantityLabel;
        this.recordCenterLayout = recordCenterLayout;
        this.time = time;
        this.toLayout = toLayout;
        this.travelFrom = travelFrom;
        this.travelTo = travelTo;
        this.typeItem = typeItem;
        this.typeLayout = typeLayout;
        this.wayPointLayout = wayPointLayout;
        this.wayPointPlace = wayPointPlace;
        this.wayPointText = wayPointText;
    }

    /**
     * Covariant override of ViewBinding.getRoot, so callers get a RelativeLayout without casting.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemRecordBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root's layout_ attributes from the XML are not applied until the
        // view is added to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemRecordBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach false lets the inflater create layout params from parent,
        // while the attach step stays under the flag below.
        View root = inflater.inflate(R.layout.item_record, parent, false);
        if (attachToParent) {
            // When attachToParent is true, parent must be non-null, or addView throws
            // NullPointerException; when it is false, parent may be null.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Also works on a view inflated elsewhere, as long as that view is a RelativeLayout and
     * contains every required id.
     */
    @NonNull
    public static ItemRecordBinding bind(@NonNull View rootView) {
        // The first missing required child breaks out with its id for the error message.
        int id;
        // Labeled block: every failed lookup breaks out here with id still set, skipping the
        // return so control falls through to the exception below.
        missingId: {
            // id is assigned just before each lookup, so the view reported is the first missing
            // one in this sequence, not in layout order.
            id = R.id.actual_consumption_label;
            // findChildViewById is generic, so the TextView type comes from the declared variable;
            // a view of another class under this id fails with ClassCastException.
            TextView actualConsumptionLabel = ViewBindings.findChildViewById(rootView, id);
            if (actualConsumptionLabel == null) {
                break missingId;
            }

            id = R.id.actual_consumption_value;
            TextView actualConsumptionValue = ViewBindings.findChildViewById(rootView, id);
            if (actualConsumptionValue == null) {
                break missingId;
            }

            id = R.id.actual_price_label;
            TextView actualPriceLabel = ViewBindings.findChildViewById(rootView, id);
            if (actualPriceLabel == null) {
                break missingId;
            }

            id = R.id.actual_price_layout;
            LinearLayout actualPriceLayout = ViewBindings.findChildViewById(rootView, id);
            if (actualPriceLayout == null) {
                break missingId;
            }

            id = R.id.actual_price_value;
            TextView actualPriceValue = ViewBindings.findChildViewById(rootView, id);
            if (actualPriceValue == null) {
                break missingId;
            }

            id = R.id.after_consumption_label;
            TextView afterConsumptionLabel = ViewBindings.findChildViewById(rootView, id);
            if (afterConsumptionLabel == null) {
                break missingId;
            }

            id = R.id.arrow_from;
            ImageView arrowFrom = ViewBindings.findChildViewById(rootView, id);
            if (arrowFrom == null) {
                break missingId;
            }

            id = R.id.arrow_to;
            ImageView arrowTo = ViewBindings.findChildViewById(rootView, id);
            if (arrowTo == null) {
                break missingId;
            }

            id = R.id.car_value;
            ImageView carValue = ViewBindings.findChildViewById(rootView, id);
            if (carValue == null) {
                break missingId;
            }

            id = R.id.comma_date;
            TextView commaDate = ViewBindings.findChildViewById(rootView, id);
            if (commaDate == null) {
                break missingId;
            }

            id = R.id.consumption_item_layout;
            // A RelativeLayout container, yet it is looked up and null-checked exactly like the
            // text views around it.
            RelativeLayout consumptionItemLayout = ViewBindings.findChildViewById(rootView, id);
            if (consumptionItemLayout == null) {
                break missingId;
            }

            id = R.id.consumption_label;
            TextView consumptionLabel = ViewBindings.findChildViewById(rootView, id);
            if (consumptionLabel == null) {
                break missingId;
            }

            id = R.id.consumption_slash;
            TextView consumptionSlash = ViewBindings.findChildViewById(rootView, id);
            if (consumptionSlash == null) {
                break missingId;
            }

            id = R.id.consumption_value;
            TextView consumptionValue = ViewBindings.findChildViewById(rootView, id);
            if (consumptionValue == null) {
                break missingId;
            }

            // Example: if the layout had no date view but all 14 earlier ones, id equals R.id.date
            // when the break runs, so the message names date even if a later view such as time is
            // also absent.
            id = R.id.date;
            TextView date = ViewBindings.findChildViewById(rootView, id);
            if (date == null) {
                break missingId;
            }

            id = R.id.day;
            TextView day = ViewBindings.findChildViewById(rootView, id);
            if (day == null) {
                break missingId;
            }

            id = R.id.difference;
            TextView difference = ViewBindings.findChildViewById(rootView, id);
            if (difference == null) {
                break missingId;
            }

            id = R.id.distance_label;
            TextView distanceLabel = ViewBindings.findChildViewById(rootView, id);
            if (distanceLabel == null) {
                break missingId;
            }

            id = R.id.distance_layout;
            LinearLayout distanceLayout = ViewBindings.findChildViewById(rootView, id);
            if (distanceLayout == null) {
                break missingId;
            }

            id = R.id.distance_value;
            TextView distanceValue = ViewBindings.findChildViewById(rootView, id);
            if (distanceValue == null) {
                break missingId;
            }

            id = R.id.from_layout;
            LinearLayout fromLayout = ViewBindings.findChildViewById(rootView, id);
            if (fromLayout == null) {
                break missingId;
            }

            id = R.id.group;
            TextView group = ViewBindings.findChildViewById(rootView, id);
            if (group == null) {
                break missingId;
            }

            // R.id.id is the resource whose entry name is id; it goes into the int id used for
            // error reporting.
            id = R.id.id;
            // A second local named id is not allowed in this scope, so the found view is held as
            // id_ and passed to the constructor's id parameter.
            TextView id_ = ViewBindings.findChildViewById(rootView, id);
            if (id_ == null) {
                break missingId;
            }

            id = R.id.note;
            TextView note = ViewBindings.findChildViewById(rootView, id);
            if (note == null) {
                break missingId;
            }

            id = R.id.note_layout;
            LinearLayout noteLayout = ViewBindings.findChildViewById(rootView, id);
            if (noteLayout == null) {
                break missingId;
            }

            id = R.id.price_layout;
            LinearLayout priceLayout = ViewBindings.findChildViewById(rootView, id);
            if (priceLayout == null) {
                break missingId;
            }

            id = R.id.quantity_label;
            TextView quantityLabel = ViewBindings.findChildViewById(rootView, id);
            if (quantityLabel == null) {
                break missingId;
            }

            id = R.id.record_center_layout;
            // Second nested RelativeLayout; if the layout changes this view to another ViewGroup
            // type, this assignment throws ClassCastException.
            RelativeLayout recordCenterLayout = ViewBindings.findChildViewById(rootView, id);
            if (recordCenterLayout == null) {
                break missingId;
            }

            id = R.id.time;
            TextView time = ViewBindings.findChildViewById(rootView, id);
            if (time == null) {
                break missingId;
            }

            id = R.id.to_layout;
            LinearLayout toLayout = ViewBindings.findChildViewById(rootView, id);
            if (toLayout == null) {
                break missingId;
            }

            id = R.id.travel_from;
            TextView travelFrom = ViewBindings.findChildViewById(rootView, id);
            if (travelFrom == null) {
                break missingId;
            }

            id = R.id.travel_to;
            TextView travelTo = ViewBindings.findChildViewById(rootView, id);
            if (travelTo == null) {
                break missingId;
            }

            id = R.id.type_item;
            TextView typeItem = ViewBindings.findChildViewById(rootView, id);
            if (typeItem == null) {
                break missingId;
            }

            id = R.id.type_layout;
            LinearLayout typeLayout = ViewBindings.findChildViewById(rootView, id);
            if (typeLayout == null) {
                break missingId;
            }

            id = R.id.way_point_layout;
            LinearLayout wayPointLayout = ViewBindings.findChildViewById(rootView, id);
            if (wayPointLayout == null) {
                break missingId;
            }

            id = R.id.way_point_place;
            ImageView wayPointPlace = ViewBindings.findChildViewById(rootView, id);
            if (wayPointPlace == null) {
                break missingId;
            }

            // Last check: if only this view is absent, all 36 earlier lookups have already run
            // before the exception is thrown.
            id = R.id.way_point_text;
            TextView wayPointText = ViewBindings.findChildViewById(rootView, id);
            if (wayPointText == null) {
                break missingId;
            }

            // Reached only after all 37 lookups returned non-null; rootView is cast again because
            // bind accepts a plain View.
            return new ItemRecordBinding((RelativeLayout) rootView, actualConsumptionLabel,
                    actualConsumptionValue, actualPriceLabel, actualPriceLayout, actualPriceValue,
                    afterConsumptionLabel, arrowFrom, arrowTo, carValue, commaDate,
                    consumptionItemLayout, consumptionLabel, consumptionSlash, consumptionValue,
                    date, day, difference, distanceLabel, distanceLayout, distanceValue, fromLayout,
                    group, id_, note, noteLayout, priceLayout, quantityLabel, recordCenterLayout,
                    time, toLayout, travelFrom, travelTo, typeItem, typeLayout, wayPointLayout,
                    wayPointPlace, wayPointText);
        }
        // getResourceName turns the int into a package:type/entry string; for example, it ends in
        // id/way_point_text when that view was the first one absent.
        String missingId = rootView.getResources().getResourceName(id);
        // A mismatch between the layout and this class surfaces here, at inflate or bind time,
        // before any field can be read.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
