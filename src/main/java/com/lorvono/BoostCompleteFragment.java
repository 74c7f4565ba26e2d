package com.lorvono;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import mivabex.junkfileclean.fileclear.R;

/**
 * Shows that the boost is done, then moves the flow on to the result through onShowResult.
 */
public class BoostCompleteFragment extends ListenerFragment {
    private static final long SHOW_MS = 1500;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.page_boost_complete, container, false);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isAdded() && boostListener != null) {
                    boostListener.onShowResult();
                }
            }
        }, SHOW_MS);
        return view;
    }
}
