/*
 * Holds a one-view binding for R.layout.item_record_alertview, whose root is itself the TextView.
 * The inflate overloads create the view and then go through bind, which checks and casts it and
 * returns a holder where getRoot() and text1 are the same view.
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

public final class ItemRecordAlertviewBinding implements ViewBinding {
    @NonNull
    private final TextView rootView;

    @NonNull
    public final TextView text1;

    private ItemRecordAlertviewBinding(@NonNull TextView rootView, @NonNull TextView text1) {
        this.rootView = rootView;
        this.text1 = text1;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemRecordAlertviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemRecordAlertviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only to size the root; attaching happens on the next lines, and only
        // with a non-null parent.
        View root = inflater.inflate(R.layout.item_record_alertview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemRecordAlertviewBinding bind(@NonNull View rootView) {
        // An explicit runtime check, since the annotation alone allows null through; the exception
        // names the rootView argument.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // The whole layout must be a single TextView; any other root fails this cast with
        // ClassCastException.
        TextView text1 = (TextView) rootView;

        return new ItemRecordAlertviewBinding((TextView) rootView, text1);
    }
}
