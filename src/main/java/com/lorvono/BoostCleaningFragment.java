/*
 * Shows the boost-cleaning screen: onCreateView inflates layout b3, then bindViews plays
 * boost_cleaning.svga in its SVGA view through SvgaAnimator.
 */
package com.lorvono;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import mivabex.junkfileclean.fileclear.R;

import com.opensource.svgaplayer.SVGAImageView;

public class BoostCleaningFragment extends ListenerFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.b3, container, false);
        bindViews(view);
        return view;
    }

    /**
     * Called from onCreateView, so the animation starts each time the fragment's view is created.
     */
    private void bindViews(View view){
        SVGAImageView svgaView = (SVGAImageView) view.findViewById(R.id.hj);
        SvgaAnimator.play(getActivity(), svgaView, "boost_cleaning.svga");
    }
}
