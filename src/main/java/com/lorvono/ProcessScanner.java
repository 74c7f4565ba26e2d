/*
 * Collects the package names of running processes into an ordered set, skipping this app and any
 * ignored key, and reports progress per process. Each package is then turned into a JunkItem
 * labelled through AppScanner.
 */
package com.lorvono;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Lists the packages of the running app processes, one item each.
 */
public class ProcessScanner {
    private static ProcessScanner instance;

    public static synchronized ProcessScanner getInstance() {
        if (instance == null) {
            instance = new ProcessScanner();
        }
        return instance;
    }

    /**
     * Leaves out this app and the apps on the ignore list. Progress goes to the handler as an
     * Integer from 0 to 100.
     */
    public List<JunkItem> scan(Handler handler) {
        Context context = AppContextHolder.get();
        Set<String> ignored = AppScanner.ignoredKeys(context);
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // May return null, which skips the loop and sends only the final progress.
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // Several processes can share a package; the set keeps it once, and insertion order keeps
        // first-seen order.
        Set<String> packages = new LinkedHashSet<>();
        if (processes != null) {
            for (int i = 0; i < processes.size(); i++) {
                ActivityManager.RunningAppProcessInfo process = processes.get(i);
                // A process without a package list falls back to its process name as the package
                // to check.
                String[] pkgList = process.pkgList != null ? process.pkgList : new String[]{process.processName};
                for (String pkg : pkgList) {
                    if (!context.getPackageName().equals(pkg) && !ignored.contains(pkg)) {
                        packages.add(pkg);
                    }
                }
                // Integer division: with 3 processes the handler gets 33, 66, then 100.
                AppScanner.sendProgress(handler, (i + 1) * 100 / processes.size());
            }
        }
        // Sent even when the list is null or empty, so the handler always ends on 100.
        AppScanner.sendProgress(handler, 100);
        List<JunkItem> items = new ArrayList<>();
        for (String pkg : packages) {
            // Labels are looked up after the scan; a package that is not installed keeps its
            // package name as label.
            items.add(new JunkItem(pkg, AppScanner.labelOf(context, pkg)));
        }
        return items;
    }
}
