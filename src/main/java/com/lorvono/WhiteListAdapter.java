/*
 * Backs the ignore grid. Each cell shows an app's label with a check mark taken from
 * JunkItem.checked. A tap flips that flag and adds or removes the app's component key in the
 * shared set, which getSelectedSet hands back for saving.
 */
package com.lorvono;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import mivabex.junkfileclean.fileclear.R;

import java.util.List;
import java.util.Set;

/**
 * Cells of the ignore grid: each app's label with a check mark; a tap toggles the app and its key
 * in the set.
 */
public class WhiteListAdapter extends BaseAdapter {
    private final Context context;
    private final List<JunkItem> apps;
    /**
     * The caller's set, used in place, so each toggle shows in it at once.
     */
    private final Set<String> selectedSet;

    public WhiteListAdapter(Context context, List<JunkItem> apps, Set<String> selectedSet) {
        this.context = context;
        this.apps = apps;
        this.selectedSet = selectedSet;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public JunkItem getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as id, so ids follow positions and are not stable if the list
        // changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled cell is reused as it is, and a new one is inflated otherwise; either way the
        // layout's root must be a CheckedTextView.
        final CheckedTextView cell = (CheckedTextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_white_list, parent, false));
        final JunkItem app = apps.get(position);
        cell.setText(app.getLabel());
        cell.setChecked(app.checked);
        // Set anew on each bind, which replaces the listener of the cell's previous app, so a tap
        // acts on the app now shown.
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, tapping an unchecked app sets checked to true and adds its package
                // name as key; a second tap clears it and removes the key.
                app.checked = !app.checked;
                if (app.checked) {
                    selectedSet.add(app.getComponentKey());
                } else {
                    selectedSet.remove(app.getComponentKey());
                }
                cell.setChecked(app.checked);
            }
        });
        return cell;
    }

    /** The keys now checked. */
    public Set<String> getSelectedSet() {
        return selectedSet;
    }
}
