package com.lorvono;

import android.os.Environment;

import java.io.File;

public class FileConfig {
    /**
     * The Android/data/ folder of external storage: one folder per package, whose contents are
     * the junk.
     */
    public static final String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath()
            + File.separator + "Android" + File.separator + "data" + File.separator;
}
