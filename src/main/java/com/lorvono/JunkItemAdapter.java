/*
 * Binds a list of JunkItem to RecyclerView rows whose root view is a CheckBox. Ticking a box
 * writes straight into that item's selected flag, so the caller's list holds the selection and
 * nothing is copied back.
 */
package com.lorvono;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import mivabex.junkfileclean.fileclear.R;

import java.util.List;

/**
 * Rows of the junk and boost result lists: the app's label in a check box bound to its selection.
 */
public class JunkItemAdapter extends RecyclerView.Adapter<JunkItemAdapter.Holder> {
    private final Context context;
    /**
     * The caller's list, kept by reference; the adapter changes only the selected flag of its
     * items.
     */
    private final List<JunkItem> items;

    public JunkItemAdapter(Context context, List<JunkItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The item_junk layout's root view must be a CheckBox, or this cast fails.
        return new Holder((CheckBox) LayoutInflater.from(context).inflate(R.layout.item_junk, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final JunkItem item = items.get(position);
        // Cleared before setChecked: a recycled holder still holds the previous item's listener,
        // which would otherwise copy this row's state into that other item.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setText(item.getLabel());
        holder.checkBox.setChecked(item.isSelected());
        // A fresh listener per bind captures the item now shown, so a tap updates only that item.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.setSelected(isChecked);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final CheckBox checkBox;

        Holder(CheckBox checkBox) {
            super(checkBox);
            this.checkBox = checkBox;
        }
    }
}
