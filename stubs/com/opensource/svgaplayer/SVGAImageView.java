// Stand-in for the SVGA player's SVGAImageView: a plain ImageView (no SVGA renderer); the app's
// helper sets a still image and calls startAnimation(), which has nothing to play.
package com.opensource.svgaplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SVGAImageView extends ImageView {
    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAnimation() {
    }
}
