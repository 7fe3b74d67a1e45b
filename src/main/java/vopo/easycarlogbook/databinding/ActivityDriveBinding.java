/*
 * Binds the views of the activity_drive layout to typed fields. inflate builds the view tree and
 * hands its root to bind. bind looks up each required child by id, wraps the included toolbar in
 * its own binding and passes everything to the private constructor. Callers then reach each view
 * through the final fields and the root through getRoot.
 */
package vopo.easycarlogbook.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import vopo.easycarlogbook.R;

public final class ActivityDriveBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button driveBackup;

  @NonNull
  public final CheckBox driveBackupAuto;

  @NonNull
  public final Button driveRestore;

  @NonNull
  public final TextView lastDriveBackupLabel;

  @NonNull
  public final ToolBarWithoutLogoBinding toolBarWithoutLogo;

  @NonNull
  public final TextView tvDispText;

  /**
   * Only bind calls this, after every view was found, so no argument is ever null here.
   */
  private ActivityDriveBinding(@NonNull RelativeLayout rootView, @NonNull Button driveBackup,
      @NonNull CheckBox driveBackupAuto, @NonNull Button driveRestore,
      @NonNull TextView lastDriveBackupLabel, @NonNull ToolBarWithoutLogoBinding toolBarWithoutLogo,
      @NonNull TextView tvDispText) {
    this.rootView = rootView;
    this.driveBackup = driveBackup;
    this.driveBackupAuto = driveBackupAuto;
    this.driveRestore = driveRestore;
    this.lastDriveBackupLabel = lastDriveBackupLabel;
    this.toolBarWithoutLogo = toolBarWithoutLogo;
    this.tvDispText = tvDispText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the layout root gets no layout params from a parent and is not
   * attached anywhere.
   */
  @NonNull
  public static ActivityDriveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDriveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false and calling addView separately keeps root as the layout's own top view.
    // Inflating with attach set to true would return the parent instead, and bind would then
    // search and cast the wrong view. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.activity_drive, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDriveBinding bind(@NonNull View rootView) {
    // Any missing view breaks out of the block so its resource name can be reported.
    int id;
    // Lookups run in a fixed order and the first missing id ends the search. If drive_backup_auto
    // and tvDispText were both absent, only drive_backup_auto would be named.
    missingId: {
      id = R.id.drive_backup;
      Button driveBackup = ViewBindings.findChildViewById(rootView, id);
      if (driveBackup == null) {
        break missingId;
      }

      id = R.id.drive_backup_auto;
      CheckBox driveBackupAuto = ViewBindings.findChildViewById(rootView, id);
      if (driveBackupAuto == null) {
        break missingId;
      }

      id = R.id.drive_restore;
      Button driveRestore = ViewBindings.findChildViewById(rootView, id);
      if (driveRestore == null) {
        break missingId;
      }

      id = R.id.last_drive_backup_label;
      TextView lastDriveBackupLabel = ViewBindings.findChildViewById(rootView, id);
      if (lastDriveBackupLabel == null) {
        break missingId;
      }

      id = R.id.tool_bar_without_logo;
      // The toolbar comes from an included layout, so it is found as a plain View and then wrapped
      // in its own binding before tvDispText is checked.
      View toolBarWithoutLogo = ViewBindings.findChildViewById(rootView, id);
      if (toolBarWithoutLogo == null) {
        break missingId;
      }
      ToolBarWithoutLogoBinding binding_toolBarWithoutLogo = ToolBarWithoutLogoBinding.bind(toolBarWithoutLogo);

      id = R.id.tvDispText;
      TextView tvDispText = ViewBindings.findChildViewById(rootView, id);
      if (tvDispText == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout only here, after every child was found. A root of
      // another type throws ClassCastException rather than the missing-view error.
      return new ActivityDriveBinding((RelativeLayout) rootView, driveBackup, driveBackupAuto,
          driveRestore, lastDriveBackupLabel, binding_toolBarWithoutLogo, tvDispText);
    }
    // getResourceName gives the full package:type/entry form, such as
    // vopo.easycarlogbook:id/drive_restore, so the message names the layout id rather than its int
    // value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
