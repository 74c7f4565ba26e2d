/*
 * Opens a named asset, sets its decoded stream on the view as a bitmap, then starts the view's
 * animation. If the asset cannot be read, the error is logged and nothing plays.
 */
package com.lorvono;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.opensource.svgaplayer.SVGAImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads a named .svga asset into the view and plays it.
 */
public class SvgaAnimator {
    public static void play(Activity activity, SVGAImageView view, String assetName) {
        try {
            InputStream in = activity.getAssets().open(assetName);
            view.setImageBitmap(BitmapFactory.decodeStream(in));
            in.close();
            view.startAnimation();
        } catch (IOException e) {
            // Only IOException is caught, logged with the asset name.
            Log.e("SvgaAnimator", "play " + assetName + ": " + e);
        }
    }
}
