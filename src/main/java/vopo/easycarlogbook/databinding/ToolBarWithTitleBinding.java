/*
 * Binds the tool_bar_with_title layout: a Toolbar root that must contain a TextView with the id
 * toolbar_title. inflate builds the views and passes them to bind, which looks up the title and
 * throws if it is absent, so a returned binding holds both views.
 */
package vopo.easycarlogbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import vopo.easycarlogbook.R;

/**
 * Holds the Toolbar root of tool_bar_with_title and its toolbarTitle text.
 */
public final class ToolBarWithTitleBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  @NonNull
  public final TextView toolbarTitle;

  private ToolBarWithTitleBinding(@NonNull Toolbar rootView, @NonNull TextView toolbarTitle) {
    this.rootView = rootView;
    this.toolbarTitle = toolbarTitle;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolBarWithTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // The toolbar is not attached to any parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolBarWithTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false and added by hand when asked, so parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.tool_bar_with_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolBarWithTitleBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets a failed lookup jump to the shared error path with id still naming
    // the view that was looked for.
    missingId: {
      id = R.id.toolbar_title;
      TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitle == null) {
        break missingId;
      }

      // rootView must itself be a Toolbar, or this cast throws ClassCastException.
      return new ToolBarWithTitleBinding((Toolbar) rootView, toolbarTitle);
    }
    // The message names the missing view by its full resource name, in the package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
