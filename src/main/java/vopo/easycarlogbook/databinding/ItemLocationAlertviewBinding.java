/*
 * Wraps a layout whose only view is a single TextView. Both inflate overloads build
 * R.layout.item_location_alertview and pass the root to bind, which exposes that one view as both
 * getRoot() and text1.
 */
package vopo.easycarlogbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import vopo.easycarlogbook.R;

public final class ItemLocationAlertviewBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView text1;

    private ItemLocationAlertviewBinding(@NonNull TextView rootView,
            @NonNull TextView text1) {
        this.rootView = rootView;
        this.text1 = text1;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemLocationAlertviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemLocationAlertviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach false lets the inflater size the root for that container,
        // while attaching is left to the check below. When attachToParent is true, parent must be
        // non-null.
        View root = inflater.inflate(R.layout.item_location_alertview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemLocationAlertviewBinding bind(@NonNull View rootView) {
        // The @NonNull annotation does not stop a null at run time, so this check fails early with
        // a message naming rootView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // No child lookup is done: the root itself must be a TextView, or this cast throws
        // ClassCastException, and text1 ends up the same object as rootView.
        TextView text1 = (TextView) rootView;

        return new ItemLocationAlertviewBinding((TextView) rootView, text1);
    }
}
