/*
 * Binds the tool_bar_without_logo layout, whose root Toolbar is its only bound view. inflate
 * creates the view, adds it to the parent only when asked, and hands it to bind, which wraps the
 * root as it is.
 */
package vopo.easycarlogbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;

import vopo.easycarlogbook.R;

/**
 * The tool_bar_without_logo layout is a single Toolbar, included by the screens under their own
 * id; the root is the only view.
 */
public final class ToolBarWithoutLogoBinding implements ViewBinding {
  @NonNull
  private final Toolbar rootView;

  private ToolBarWithoutLogoBinding(@NonNull Toolbar rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public Toolbar getRoot() {
    return rootView;
  }

  @NonNull
  public static ToolBarWithoutLogoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToolBarWithoutLogoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached and added by hand, so attachToParent set to true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.tool_bar_without_logo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToolBarWithoutLogoBinding bind(@NonNull View rootView) {
    // The explicit check makes a null root fail here with a clear message instead of later.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that isn't a Toolbar fails this cast with ClassCastException.
    return new ToolBarWithoutLogoBinding((Toolbar) rootView);
  }
}
