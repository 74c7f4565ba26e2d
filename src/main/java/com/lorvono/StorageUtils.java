package com.lorvono;

import android.os.StatFs;

import java.text.DecimalFormat;

public class StorageUtils {
    private static final String[] UNITS = {"B", "KB", "MB", "GB", "TB"};

    /** Bytes of the file system at path. */
    public static long getTotalSize(String path) {
        return new StatFs(path).getTotalBytes();
    }

    /** Bytes of RAM. */
    public static long getTotalMemory() {
        return RamInfo.getInstance().memoryInfo().totalMem;
    }

    /**
     * The size in the largest unit that keeps it at 1 or more, with one decimal; roundUp gives the
     * next whole unit instead (RAM is sold in whole sizes, the system reports a little less).
     */
    public static String formatSize(long size, boolean withUnit, boolean roundUp) {
        double value = size;
        int unit = 0;
        while (value >= 1024 && unit < UNITS.length - 1) {
            value /= 1024;
            unit++;
        }
        String text = roundUp ? String.valueOf((long) Math.ceil(value)) : new DecimalFormat("0.0").format(value);
        return withUnit ? text + UNITS[unit] : text;
    }
}
