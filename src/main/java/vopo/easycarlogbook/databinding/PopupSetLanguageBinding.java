package vopo.easycarlogbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import java.util.function.Function;

import vopo.easycarlogbook.R;

/**
 * A view binding class for the layout file popup_set_language.xml.
 * This class contains references to views in the layout file.
 */
public final class PopupSetLanguageBinding implements ViewBinding {

    /**
     * bind casts the root view to ScrollView without checking, so a layout with a different root
     * type fails with ClassCastException.
     */
    private final ScrollView rootView;
    public final TextView addRecordTitle;
    public final ImageView backArrow;
    public final Button language01;
    public final Button language02;
    public final Button language03;
    public final Button language04;
    public final Button language05;
    public final Button language06;
    public final Button language07;
    public final Button language08;
    public final Button language09;
    public final Button language10;
    public final Button language11;

    /**
     * The eleven Button parameters are interchangeable to the compiler. Their order must match
     * bind so that each languageNN field receives the view with id languageNN.
     */
    private PopupSetLanguageBinding(
            ScrollView rootView,
            TextView addRecordTitle,
            ImageView backArrow,
            Button language01,
            Button language02,
            Button language03,
            Button language04,
            Button language05,
            Button language06,
            Button language07,
            Button language08,
            Button language09,
            Button language10,
            Button language11) {
        this.rootView = rootView;
        this.addRecordTitle = addRecordTitle;
        this.backArrow = backArrow;
        this.language01 = language01;
        this.language02 = language02;
        this.language03 = language03;
        this.language04 = language04;
        this.language05 = language05;
        this.language06 = language06;
        this.language07 = language07;
        this.language08 = language08;
        this.language09 = language09;
        this.language10 = language10;
        this.language11 = language11;
    }

    @Override
    public ScrollView getRoot() {
        return rootView;
    }

    /**
     * Inflates the root view and all children without attaching it to a parent.
     * @param inflater The layout inflater.
     * @return The new PopupSetLanguageBinding instance.
     */
    @NonNull
    public static PopupSetLanguageBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, no parent layout params are applied to the inflated root.
        return inflate(inflater, null, false);
    }

    /**
     * Inflates the root view and all children, optionally attaching it to a parent.
     * @param inflater The layout inflater.
     * @param parent The parent view to attach to, can be null.
     * @param attachToParent Whether to attach the inflated hierarchy to the parent.
     * @return The new PopupSetLanguageBinding instance.
     */
    @NonNull
    public static PopupSetLanguageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // attachToParent is never passed to the inflater, so root is always the inflated layout
        // and never the parent.
        View root = inflater.inflate(R.layout.popup_set_language, parent, false);
        // A true flag requires a non-null parent. A null parent throws NullPointerException here.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Binds the given root view.
     * @param rootView The view to bind.
     * @return The new PopupSetLanguageBinding instance.
     */
    @NonNull
    public static PopupSetLanguageBinding bind(@NonNull View rootView) {
        // Fails fast with the resource name, rather than leaving a null field that would surface
        // later at first use.
        Function<Integer, View> findChildViewById = (id) -> {
            View view = ViewBindings.findChildViewById(rootView, id);
            if (view == null) {
                String missingId = rootView.getResources().getResourceName(id);
                throw new NullPointerException("Missing required view with ID: " + missingId);
            }
            return view;
        };

        // The first missing id stops construction. A widget class in the layout that differs from
        // the cast throws ClassCastException at that argument.
        return new PopupSetLanguageBinding(
                (ScrollView) rootView,
                (TextView) findChildViewById.apply(R.id.add_record_title),
                (ImageView) findChildViewById.apply(R.id.back_arrow),
                (Button) findChildViewById.apply(R.id.language01),
                (Button) findChildViewById.apply(R.id.language02),
                (Button) findChildViewById.apply(R.id.language03),
                (Button) findChildViewById.apply(R.id.language04),
                (Button) findChildViewById.apply(R.id.language05),
                (Button) findChildViewById.apply(R.id.language06),
                (Button) findChildViewById.apply(R.id.language07),
                (Button) findChildViewById.apply(R.id.language08),
                (Button) findChildViewById.apply(R.id.language09),
                (Button) findChildViewById.apply(R.id.language10),
                (Button) findChildViewById.apply(R.id.language11)
                );
    }
}
