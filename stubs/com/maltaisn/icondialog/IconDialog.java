/*
 * Stand-in for IconDialog of the icon dialog library (com.maltaisn:icondialog 2.x), which no
 * registry serves. Only the members the app calls. There is no icon catalogue: the ids 1 to
 * ICON_COUNT each stand for a placeholder shape (see Icon), grouped into categories of 100
 * consecutive ids (category = id / 100). The dialog shows the ids its filter lets through, each as
 * its shape and number; with search enabled a text field keeps the ids that contain the typed
 * digits. The app always hides the select button, so a tap hands the icon at once to the Callback
 * of the activity.
 */
package com.maltaisn.icondialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class IconDialog extends DialogFragment {

    public static final int ICON_COUNT = 1050;

    public interface Callback {
        void onIconDialogIconsSelected(IconDialog dialog, Icon[] icons);
    }

    private BaseIconFilter iconFilter = new BaseIconFilter();
    private Icon[] selectedIcons = new Icon[0];
    private String title;
    private boolean searchEnabled;
    private final List<Integer> shownIds = new ArrayList<>();

    public void setSearchEnabled(int searchVisibility, Locale searchLanguage) {
        // 0 hides the search field, any other value shows it; ids need no language.
        searchEnabled = searchVisibility != 0;
    }

    public void setShowHeaders(boolean showHeaders, boolean stickyHeaders) {
        // The placeholder catalogue has no category titles to show.
    }

    public void setShowSelectButton(boolean show) {
        // The app always hides it: a tap hands the icon over.
    }

    public void setTitle(int titleVisibility, String title) {
        this.title = title;
    }

    public void setSelectedIcons(Icon[] icons) {
        selectedIcons = icons;
    }

    public BaseIconFilter getIconFilter() {
        return iconFilter;
    }

    public void setIconFilter(BaseIconFilter filter) {
        iconFilter = filter;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Context context = requireContext();
        final IconHelper helper = IconHelper.getInstance(context);
        final int padding = (int) (8 * context.getResources().getDisplayMetrics().density);

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);

        final GridView grid = new GridView(context);
        grid.setNumColumns(GridView.AUTO_FIT);
        grid.setColumnWidth(padding * 7);
        grid.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
        final BaseAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return shownIds.size();
            }

            @Override
            public Icon getItem(int position) {
                return helper.getIcon(shownIds.get(position));
            }

            @Override
            public long getItemId(int position) {
                return shownIds.get(position);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView cell = convertView != null ? (TextView) convertView : new TextView(context);
                cell.setGravity(Gravity.CENTER);
                cell.setPadding(padding, padding, padding, padding);
                cell.setText(String.valueOf(shownIds.get(position)));
                cell.setCompoundDrawablesWithIntrinsicBounds(null, getItem(position).getDrawable(context), null, null);
                cell.setBackgroundColor(grid.isItemChecked(position) ? Color.LTGRAY : Color.TRANSPARENT);
                return cell;
            }
        };
        filterIds("");
        grid.setAdapter(adapter);
        checkSelected(grid);

        if (searchEnabled) {
            EditText search = new EditText(context);
            search.setInputType(InputType.TYPE_CLASS_NUMBER);
            search.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    filterIds(s.toString());
                    grid.clearChoices();
                    adapter.notifyDataSetChanged();
                    checkSelected(grid);
                }
            });
            layout.addView(search);
        }
        layout.addView(grid);

        grid.setOnItemClickListener((parent, view, position, id) -> {
            ((Callback) requireActivity()).onIconDialogIconsSelected(this, new Icon[]{helper.getIcon((int) id)});
            dismiss();
        });

        return new AlertDialog.Builder(context, getTheme()).setTitle(title).setView(layout)
                .setNegativeButton(android.R.string.cancel, null).create();
    }

    private void filterIds(String search) {
        shownIds.clear();
        for (int id = 1; id <= ICON_COUNT; id++) {
            if (iconFilter.isOffered(id, id / 100) && String.valueOf(id).contains(search)) {
                shownIds.add(id);
            }
        }
    }

    private void checkSelected(GridView grid) {
        for (Icon icon : selectedIcons) {
            int position = shownIds.indexOf(icon.getId());
            if (position >= 0) {
                grid.setItemChecked(position, true);
                grid.setSelection(position);
            }
        }
    }
}
