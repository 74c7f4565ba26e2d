/*
 * Shows the items found by a boost scan and reports which ones to clean. setItems must be called
 * before the view is built; bindViews then shows the item count in three texts, lists the items
 * via JunkItemAdapter, and wires the clean button to boostListener.onStartCleanClick.
 */
package com.lorvono;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import mivabex.junkfileclean.fileclear.APP;
import mivabex.junkfileclean.fileclear.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class BoostResultFragment extends ListenerFragment {
    private static final String TAG=BoostResultFragment.class.getSimpleName();
    /**
     * Read when the view is built and again on each click, so a later setItems changes what a
     * click sends but not what is shown.
     */
    private List<JunkItem> items;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.b1, container, false);
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        TextView titleText = (TextView)view.findViewById(R.id.he);
        TextView countText = (TextView)view.findViewById(R.id.hf);
        View cleanButton = view.findViewById(R.id.hh);
        RecyclerView recyclerView = (RecyclerView)view.findViewById(R.id.hg);
        recyclerView.setLayoutManager(new LinearLayoutManager(APP.getInstance()));


        TextView totalText = (TextView)view.findViewById(R.id.hd);

        // With null items the texts keep their layout defaults and the clean button does nothing.
        if (this.items != null) {
            // The count goes into string dp as a string argument, e.g. five items pass "5".
            titleText.setText(String.format(getResources().getString(R.string.dp), String.valueOf(this.items.size())));
            countText.setText(String.valueOf(this.items.size()));
            totalText.setText(String.valueOf(this.items.size()));
            // From API 23 the fragment's context is used and requireNonNull throws if it is
            // missing; older versions use the application context.
            recyclerView.setAdapter(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? new JunkItemAdapter(Objects.requireNonNull(getContext()), items) : new JunkItemAdapter(APP.getInstance(), items));

            cleanButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //选中的需要清楚的文件
                    Log.d(TAG, "onClick: ");
                    // Selection is read at click time. Results go to boostListener, and an empty
                    // list is still sent if nothing is selected.
                    List<JunkItem> junkItems = new ArrayList<>();
                    for(JunkItem item: items){
                        if(item.isSelected()){
                            junkItems.add(item);
                        }
                    }

                    if(boostListener!=null){
                        boostListener.onStartCleanClick(junkItems);
                    }
                }
            });

        }
    }

    public void setItems(List<JunkItem> items){
        this.items=items;
    }
}
