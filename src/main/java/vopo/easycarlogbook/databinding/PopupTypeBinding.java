/*
 * Gives typed access to the views of the popup_type layout, whose root must be a ScrollView. It
 * combines buttons, text inputs, colour ImageButtons, CheckBoxes and an AppCompat switch. Both
 * inflate overloads end in bind, which resolves sixteen child IDs under the root, casts each one,
 * and builds the instance through the private constructor. A missing ID makes bind throw a
 * NullPointerException that names the ID, and a view of the wrong class throws a
 * ClassCastException. Fields are final and set once.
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
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import java.util.function.Function;

import vopo.easycarlogbook.R;

/**
 * A view binding class for the layout file popup_type.xml.
 * This class contains references to views in the layout file.
 */
public final class PopupTypeBinding implements ViewBinding {

    /**
     * Returned unchanged by getRoot. It is the same object bind received, cast to ScrollView.
     */
    private final ScrollView rootView;
    public final ImageView backArrow;
    public final Button btnAdd;
    public final Button btnDelete;
    public final Button btnDeleteWithRecords;
    public final Button btnUpdate;
    public final LinearLayout buttons;
    public final LinearLayout idTypeLayout;
    public final ImageView infoId;
    /**
     * The view at switch_button_hide must be a SwitchCompat or a subclass. A platform Switch there
     * would fail the cast in bind.
     */
    public final SwitchCompat switchButtonHide;
    public final ImageButton typeBgColor;
    public final CheckBox typeBgLabel;
    public final EditText typeId;
    public final EditText typeName;
    public final ImageButton typeTextColor;
    public final CheckBox typeTextLabel;
    public final TextView typeTitle;

    /**
     * Private, with parameters in the same order as the arguments in bind. Four Buttons and two
     * EditTexts sit side by side here, so a reordering would still compile but wire the wrong
     * views.
     */
    private PopupTypeBinding(
            ScrollView rootView,
            ImageView backArrow,
            Button btnAdd,
            Button btnDelete,
            Button btnDeleteWithRecords,
            Button btnUpdate,
            LinearLayout buttons,
            LinearLayout idTypeLayout,
            ImageView infoId,
            SwitchCompat switchButtonHide,
            ImageButton typeBgColor,
            CheckBox typeBgLabel,
            EditText typeId,
            EditText typeName,
            ImageButton typeTextColor,
            CheckBox typeTextLabel,
            TextView typeTitle) {
        this.rootView = rootView;
        this.backArrow = backArrow;
        this.btnAdd = btnAdd;
        this.btnDelete = btnDelete;
        this.btnDeleteWithRecords = btnDeleteWithRecords;
        this.btnUpdate = btnUpdate;
        this.buttons = buttons;
        this.idTypeLayout = idTypeLayout;
        this.infoId = infoId;
        this.switchButtonHide = switchButtonHide;
        this.typeBgColor = typeBgColor;
        this.typeBgLabel = typeBgLabel;
        this.typeId = typeId;
        this.typeName = typeName;
        this.typeTextColor = typeTextColor;
        this.typeTextLabel = typeTextLabel;
        this.typeTitle = typeTitle;
    }

    @Override
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * Inflates the root view and all children without attaching it to a parent.
     * @param inflater The layout inflater.
     * @return The new PopupTypeBinding instance.
     */
    @NonNull
    public static PopupTypeBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and false, the root is returned detached and without parent-derived
        // layout parameters.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the root view and all children, optionally attaching it to a parent.
     * @param inflater The layout inflater.
     * @param parent The parent view to attach to, can be null.
     * @param attachToParent Whether to attach the inflated hierarchy to the parent.
     * @return The new PopupTypeBinding instance.
     */
    @NonNull
    public static PopupTypeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflation never attaches. The parent is used only to build layout parameters for the
        // root. Attachment happens below, so the value returned is always the layout root rather
        // than the parent.
        View root = inflater.inflate(R.layout.popup_type, parent, false);
        if (attachToParent) {
            // Reached only when attachToParent is true. In that case a null parent throws a
            // NullPointerException here, before bind runs.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds the given root view.
     * @param rootView The view to bind.
     * @return The new PopupTypeBinding instance.
     */
    @NonNull
    public static PopupTypeBinding bind(@NonNull View rootView) {
        Function<Integer, View> findChildViewById = (id) -> {
            // Searches only below the given root. A null result means the layout has no view with
            // this ID.
            View view = ViewBindings.findChildViewById(rootView, id);
            if (view == null) {
                // The ID is turned into its resource name only on this failure path, for a
                // readable error message.
                String missingId = rootView.getResources().getResourceName(id);
                throw new NullPointerException("Missing required view with ID: " + missingId);
            }
            return view;
        };

        // Lookups run left to right in argument order, starting with the root cast, so the first
        // absent or mistyped view stops binding and no instance is created.
        return new PopupTypeBinding(
                (ScrollView) rootView,
                (ImageView) findChildViewById.apply(R.id.back_arrow),
                (Button) findChildViewById.apply(R.id.btn_add),
                (Button) findChildViewById.apply(R.id.btn_delete),
                (Button) findChildViewById.apply(R.id.btn_delete_with_records),
                (Button) findChildViewById.apply(R.id.btn_update),
                (LinearLayout) findChildViewById.apply(R.id.buttons),
                (LinearLayout) findChildViewById.apply(R.id.id_type_layout),
                (ImageView) findChildViewById.apply(R.id.info_id),
                (SwitchCompat) findChildViewById.apply(R.id.switch_button_hide),
                (ImageButton) findChildViewById.apply(R.id.type_bg_color),
                (CheckBox) findChildViewById.apply(R.id.type_bg_label),
                (EditText) findChildViewById.apply(R.id.type_id),
                (EditText) findChildViewById.apply(R.id.type_name),
                (ImageButton) findChildViewById.apply(R.id.type_text_color),
                (CheckBox) findChildViewById.apply(R.id.type_text_label),
                (TextView) findChildViewById.apply(R.id.type_title)
                );
    }
}
