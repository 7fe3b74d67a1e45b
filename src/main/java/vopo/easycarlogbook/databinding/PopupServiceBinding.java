/*
 * Gives typed access to the views of the popup_service layout, whose root must be a ScrollView.
 * Both inflate overloads end in bind, and bind is the only caller of the private constructor. bind
 * looks up thirty child views by resource ID under the root, casts each one to its declared widget
 * class, and passes them all to the constructor. If any listed ID is absent, bind throws a
 * NullPointerException that names the ID. If a view has a different class, the cast throws a
 * ClassCastException. All references are final and are fixed when the binding is created.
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

import java.util.function.Function;

import vopo.easycarlogbook.R;

/**
 * A view binding class for the layout file popup_service.xml.
 * This class contains references to views in the layout file.
 */
public final class PopupServiceBinding implements ViewBinding {

    /**
     * Kept private and exposed only through getRoot. It holds the exact view passed to bind, cast
     * to ScrollView.
     */
    private final ScrollView rootView;
    /**
     * Each public field below is final and non-null once bind returns, because bind throws before
     * construction if any lookup fails. A field keeps pointing at the same view object for the
     * life of the binding.
     */
    public final Button addRecord;
    public final ImageView backArrow;
    public final Button btnAdd;
    public final Button btnDelete;
    public final Button btnUpdate;
    public final LinearLayout buttons;
    public final ImageView carImage;
    public final Spinner carsSpinner;
    public final Button dateButton;
    public final LinearLayout dateLayout;
    public final ImageButton favoriteNoteButton;
    public final LinearLayout gpsButtonsPlace;
    public final LinearLayout gpsLayout;
    public final TextView gpsPlace;
    public final ImageButton gpsPlaceCancelButton;
    public final TextView gpsPlaceLabel;
    public final ImageButton gpsPlaceMapButton;
    public final ImageButton gpsPlaceSearchButton;
    public final EditText mileageEdittext;
    public final TextView mileageLabel;
    public final RelativeLayout noteLayout;
    public final AutoCompleteTextView placeEdittext;
    public final ImageButton placeFavoriteButton;
    public final ImageButton placeGpsButton;
    public final RelativeLayout placeLayout;
    public final EditText priceEdittext;
    public final TextView priceLabel;
    public final AutoCompleteTextView serviceNoteEdittext;
    public final TextView serviceTitle;
    public final ImageButton todayButton;

    /**
     * Private, so instances come only from bind. The parameter order must match the argument order
     * in bind exactly, because several neighbouring parameters share a type (for example, the five
     * ImageButtons) and a swap would still compile.
     */
    private PopupServiceBinding(
            ScrollView rootView,
            Button addRecord,
            ImageView backArrow,
            Button btnAdd,
            Button btnDelete,
            Button btnUpdate,
            LinearLayout buttons,
            ImageView carImage,
            Spinner carsSpinner,
            Button dateButton,
            LinearLayout dateLayout,
            ImageButton favoriteNoteButton,
            LinearLayout gpsButtonsPlace,
            LinearLayout gpsLayout,
            TextView gpsPlace,
            ImageButton gpsPlaceCancelButton,
            TextView gpsPlaceLabel,
            ImageButton gpsPlaceMapButton,
            ImageButton gpsPlaceSearchButton,
            EditText mileageEdittext,
            TextView mileageLabel,
            RelativeLayout noteLayout,
            AutoCompleteTextView placeEdittext,
            ImageButton placeFavoriteButton,
            ImageButton placeGpsButton,
            RelativeLayout placeLayout,
            EditText priceEdittext,
            TextView priceLabel,
            AutoCompleteTextView serviceNoteEdittext,
            TextView serviceTitle,
            ImageButton todayButton) {
        // Plain assignments with no checks. The non-null guarantee comes entirely from the lookups
        // in bind.
        this.rootView = rootView;
        this.addRecord = addRecord;
        this.backArrow = backArrow;
        this.btnAdd = btnAdd;
        this.btnDelete = btnDelete;
        this.btnUpdate = btnUpdate;
        this.buttons = buttons;
        this.carImage = carImage;
        this.carsSpinner = carsSpinner;
        this.dateButton = dateButton;
        this.dateLayout = dateLayout;
        this.favoriteNoteButton = favoriteNoteButton;
        this.gpsButtonsPlace = gpsButtonsPlace;
        this.gpsLayout = gpsLayout;
        this.gpsPlace = gpsPlace;
        this.gpsPlaceCancelButton = gpsPlaceCancelButton;
        this.gpsPlaceLabel = gpsPlaceLabel;
        this.gpsPlaceMapButton = gpsPlaceMapButton;
        this.gpsPlaceSearchButton = gpsPlaceSearchButton;
        this.mileageEdittext = mileageEdittext;
        this.mileageLabel = mileageLabel;
        this.noteLayout = noteLayout;
        this.placeEdittext = placeEdittext;
        this.placeFavoriteButton = placeFavoriteButton;
        this.placeGpsButton = placeGpsButton;
        this.placeLayout = placeLayout;
        this.priceEdittext = priceEdittext;
        this.priceLabel = priceLabel;
        this.serviceNoteEdittext = serviceNoteEdittext;
        this.serviceTitle = serviceTitle;
        this.todayButton = todayButton;
    }

    /**
     * Satisfies ViewBinding with the narrower ScrollView return type, so callers get the root
     * without casting.
     */
    @Override
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * Inflates the root view and all children without attaching it to a parent.
     * @param inflater The layout inflater.
     * @return The new PopupServiceBinding instance.
     */
    @NonNull
    public static PopupServiceBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing a null parent and false means the root gets no layout parameters from a parent
        // and is left detached for the caller to place, for example as popup content.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the root view and all children, optionally attaching it to a parent.
     * @param inflater The layout inflater.
     * @param parent The parent view to attach to, can be null.
     * @param attachToParent Whether to attach the inflated hierarchy to the parent.
     * @return The new PopupServiceBinding instance.
     */
    @NonNull
    public static PopupServiceBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The third argument is always false, even when attachToParent is true. The parent is
        // still passed so the root's layout parameters are generated from it, and attachment is
        // done separately below. This way inflate returns the layout's own root rather than the
        // parent.
        View root = inflater.inflate(R.layout.popup_service, parent, false);
        // With attachToParent true, a null parent makes addView throw a NullPointerException. The
        // root is appended as the last child of the parent.
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding happens after any attachment, so the lookups run on a fully inflated tree
        // whether or not it is attached.
        return bind(root);
    }

    /**
     * Binds the given root view.
     * @param rootView The view to bind.
     * @return The new PopupServiceBinding instance.
     */
    @NonNull
    public static PopupServiceBinding bind(@NonNull View rootView) {
        // Helper to throw exception if a view is null.
        Function<Integer, View> findChildViewById = (id) -> {
            // The search covers the root's descendants. Each call boxes the int ID to Integer and
            // unboxes it again for the lookup.
            View view = ViewBindings.findChildViewById(rootView, id);
            if (view == null) {
                // The resource name is resolved only on failure, so the error names the missing ID
                // instead of showing a bare integer.
                String missingId = rootView.getResources().getResourceName(id);
                throw new NullPointerException("Missing required view with ID: " + missingId);
            }
            return view;
        };

        // Java evaluates the arguments left to right, so the lookups run in this order. The first
        // missing ID aborts binding before any later ID is checked. The root cast is evaluated
        // first, so a non-ScrollView root fails before any child lookup.
        return new PopupServiceBinding(
                (ScrollView) rootView,
                (Button) findChildViewById.apply(R.id.add_record),
                (ImageView) findChildViewById.apply(R.id.back_arrow),
                (Button) findChildViewById.apply(R.id.btn_add),
                (Button) findChildViewById.apply(R.id.btn_delete),
                (Button) findChildViewById.apply(R.id.btn_update),
                (LinearLayout) findChildViewById.apply(R.id.buttons),
                (ImageView) findChildViewById.apply(R.id.car_image),
                (Spinner) findChildViewById.apply(R.id.cars_spinner),
                (Button) findChildViewById.apply(R.id.date_button),
                (LinearLayout) findChildViewById.apply(R.id.date_layout),
                (ImageButton) findChildViewById.apply(R.id.favorite_note_button),
                (LinearLayout) findChildViewById.apply(R.id.gps_buttons_place),
                (LinearLayout) findChildViewById.apply(R.id.gps_layout),
                (TextView) findChildViewById.apply(R.id.gps_place),
                (ImageButton) findChildViewById.apply(R.id.gps_place_cancel_button),
                (TextView) findChildViewById.apply(R.id.gps_place_label),
                (ImageButton) findChildViewById.apply(R.id.gps_place_map_button),
                (ImageButton) findChildViewById.apply(R.id.gps_place_search_button),
                (EditText) findChildViewById.apply(R.id.mileage_edittext),
                (TextView) findChildViewById.apply(R.id.mileage_label),
                (RelativeLayout) findChildViewById.apply(R.id.note_layout),
                (AutoCompleteTextView) findChildViewById.apply(R.id.place_edittext),
                (ImageButton) findChildViewById.apply(R.id.place_favorite_button),
                (ImageButton) findChildViewById.apply(R.id.place_gps_button),
                (RelativeLayout) findChildViewById.apply(R.id.place_layout),
                (EditText) findChildViewById.apply(R.id.price_edittext),
                (TextView) findChildViewById.apply(R.id.price_label),
                (AutoCompleteTextView) findChildViewById.apply(R.id.service_note_edittext),
                (TextView) findChildViewById.apply(R.id.service_title),
                (ImageButton) findChildViewById.apply(R.id.today_button)
                );
    }
}
