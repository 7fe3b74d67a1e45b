/*
 * Binds the location row layout: inflate builds R.layout.item_location, optionally attaches it,
 * and hands the root to bind. bind looks up each required child by id and stores typed references
 * to them in final fields. The root must be a RelativeLayout, and it also serves as
 * locationItemLayout. If any child is absent, bind stops at the first one in lookup order and
 * throws a NullPointerException naming it. Callers therefore get either a binding whose fields are
 * all non-null or no binding at all.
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

public final class ItemLocationBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView arrowUp;

    @NonNull
    public final ImageView checked;

    @NonNull
    public final ImageView itemLocationHandle;

    @NonNull
    public final LinearLayout leftIcon;

    @NonNull
    public final TextView locationId;

    /**
     * Same object as the root rather than a separate child, so anything set on it applies to the
     * whole row.
     */
    @NonNull
    public final RelativeLayout locationItemLayout;

    @NonNull
    public final TextView locationName;

    @NonNull
    public final TextView locationNote;

    @NonNull
    public final LinearLayout locationTextLayout;

    @NonNull
    public final LinearLayout locationTextsLayout;

    /**
     * Private: instances come only from bind, which has already rejected any null child before
     * calling here.
     */
    private ItemLocationBinding(@NonNull RelativeLayout rootView, @NonNull ImageView arrowUp,
            @NonNull ImageView checked, @NonNull ImageView itemLocationHandle,
            @NonNull LinearLayout leftIcon, @NonNull TextView locationId,
            @NonNull RelativeLayout locationItemLayout, @NonNull TextView locationName,
            @NonNull TextView locationNote, @NonNull LinearLayout locationTextLayout,
            @NonNull LinearLayout locationTextsLayout) {
        this.rootView = rootView;
        this.arrowUp = arrowUp;
        this.checked = checked;
        this.itemLocationHandle = itemLocationHandle;
        this.leftIcon = leftIcon;
        this.locationId = locationId;
        this.locationItemLayout = locationItemLayout;
        this.locationName = locationName;
        this.locationNote = locationNote;
        this.locationTextLayout = locationTextLayout;
        this.locationTextsLayout = locationTextsLayout;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemLocationBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes from the XML are not turned into layout
        // params until the view is added to a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemLocationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent with attach false still lets the inflater create layout params
        // from parent, while the explicit addView below does the attaching.
        View root = inflater.inflate(R.layout.item_location, parent, false);
        // When attachToParent is true, parent must be non-null, or this call throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemLocationBinding bind(@NonNull View rootView) {
        // The first missing required child breaks out with its id for the error message.
        int id;
        // Each step assigns id before its lookup, so after a break id still holds the view that
        // failed.
        missingId: {
            id = R.id.arrow_up;
            // The result's type comes from the declared variable, so a view of another class under
            // this id fails with ClassCastException rather than returning null.
            ImageView arrowUp = ViewBindings.findChildViewById(rootView, id);
            if (arrowUp == null) {
                break missingId;
            }

            id = R.id.checked;
            ImageView checked = ViewBindings.findChildViewById(rootView, id);
            if (checked == null) {
                break missingId;
            }

            id = R.id.item_location_handle;
            ImageView itemLocationHandle = ViewBindings.findChildViewById(rootView, id);
            if (itemLocationHandle == null) {
                break missingId;
            }

            id = R.id.left_icon;
            LinearLayout leftIcon = ViewBindings.findChildViewById(rootView, id);
            if (leftIcon == null) {
                break missingId;
            }

            id = R.id.location_id;
            TextView locationId = ViewBindings.findChildViewById(rootView, id);
            if (locationId == null) {
                break missingId;
            }

            // Taken from the root by cast instead of a lookup, so no missing-id check is needed; a
            // root that is not a RelativeLayout throws ClassCastException.
            RelativeLayout locationItemLayout = (RelativeLayout) rootView;

            id = R.id.location_name;
            TextView locationName = ViewBindings.findChildViewById(rootView, id);
            if (locationName == null) {
                break missingId;
            }

            id = R.id.location_note;
            TextView locationNote = ViewBindings.findChildViewById(rootView, id);
            if (locationNote == null) {
                break missingId;
            }

            id = R.id.location_text_layout;
            LinearLayout locationTextLayout = ViewBindings.findChildViewById(rootView, id);
            if (locationTextLayout == null) {
                break missingId;
            }

            id = R.id.location_texts_layout;
            LinearLayout locationTextsLayout = ViewBindings.findChildViewById(rootView, id);
            if (locationTextsLayout == null) {
                break missingId;
            }

            // Reached only when all nine lookups returned non-null; the root is cast again because
            // bind accepts a plain View.
            return new ItemLocationBinding((RelativeLayout) rootView, arrowUp, checked,
                    itemLocationHandle, leftIcon, locationId, locationItemLayout, locationName,
                    locationNote, locationTextLayout, locationTextsLayout);
        }
        // Example: if location_note is the first absent view, id still equals R.id.location_note,
        // and getResourceName gives a package:id/location_note style name that is appended to the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
