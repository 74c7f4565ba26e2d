package com.lorvono;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

public class ScreenUtil {
    /** The screen's full size in pixels. */
    public static Point getScreenSize(Context context) {
        Point size = new Point();
        ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRealSize(size);
        return size;
    }

    /** A height in pixels less the status bar, the part a screen's content can fill. */
    public static int convertSize(Context context, int size) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? size - context.getResources().getDimensionPixelSize(id) : size;
    }
}
