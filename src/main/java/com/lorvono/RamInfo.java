/*
 * A singleton that asks ActivityManager for a fresh MemoryInfo on every call and converts its byte
 * counts to GB of 1024³ bytes.
 */
package com.lorvono;

import android.app.ActivityManager;
import android.content.Context;

/**
 * The device's memory, in GB.
 */
public class RamInfo {
    private static final double GB = 1024.0 * 1024 * 1024;
    private static RamInfo instance;

    public static synchronized RamInfo getInstance() {
        if (instance == null) {
            instance = new RamInfo();
        }
        return instance;
    }

    /**
     * Package-private so StorageUtils can read raw byte counts.
     */
    ActivityManager.MemoryInfo memoryInfo() {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) AppContextHolder.get().getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info;
    }

    public double getTotalRam() {
        // For example, 4294967296 bytes gives 4.0.
        return memoryInfo().totalMem / GB;
    }

    public double getAvailRam() {
        return memoryInfo().availMem / GB;
    }
}
