/*
 * Shows boost-scan progress: onCreateView inflates layout b0, bindViews keeps the progress bar and
 * text and starts boost_scanning.svga, and setProgress overrides ListenerFragment's no-op to write
 * each value to both.
 */
package com.lorvono;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import mivabex.junkfileclean.fileclear.R;

import com.opensource.svgaplayer.SVGAImageView;

public class BoostScanFragment extends ListenerFragment {
    private static String TAG= BoostScanFragment.class.getSimpleName();
    private ProgressBar progressBar;
    private TextView progressText;
    private SVGAImageView svgaView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.b0, container, false);
        bindViews(view);
        return view;
    }

    private void bindViews(View view) {
        svgaView = (SVGAImageView) view.findViewById(R.id.h9);
        progressBar = (ProgressBar) view.findViewById(R.id.hb);
        progressText=(TextView)view.findViewById(R.id.ha);

        SvgaAnimator.play(getActivity(), svgaView, "boost_scanning.svga");
    }

    @Override
    public void setProgress(int progress) {
        Log.d(TAG, "setScanProgress: ");
        // Both views stay null until onCreateView runs, so earlier progress calls are dropped
        // instead of throwing.
        if(progressBar!=null){
            progressBar.setProgress(progress);
        }

        if(progressText!=null){
            // Shown as the bare number, e.g. 42 becomes "42", without max or percent sign.
            progressText.setText(String.valueOf(progress));
        }
    }
}
