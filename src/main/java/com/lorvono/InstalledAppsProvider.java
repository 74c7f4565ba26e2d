/*
 * Asks the package manager for launcher activities and turns each distinct package, other than
 * this app's, into a JunkItem named by the label of its first launcher activity.
 */
package com.lorvono;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * The launchable installed apps, this app left out.
 */
public class InstalledAppsProvider {
    private static InstalledAppsProvider instance;

    public static synchronized InstalledAppsProvider getInstance() {
        if (instance == null) {
            instance = new InstalledAppsProvider();
        }
        return instance;
    }

    /** A new list with one item per app. */
    public List<JunkItem> getApps() {
        Context context = AppContextHolder.get();
        PackageManager pm = context.getPackageManager();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // An app with several launcher activities comes back once per activity; this set keeps
        // only its first, in query order.
        Set<String> seen = new LinkedHashSet<>();
        List<JunkItem> apps = new ArrayList<>();
        for (ResolveInfo info : pm.queryIntentActivities(launcher, 0)) {
            String pkg = info.activityInfo.packageName;
            // The own-package test runs first, so this app never enters the set; seen.add returns
            // false for a repeat package, which is then skipped.
            if (!pkg.equals(context.getPackageName()) && seen.add(pkg)) {
                // The label is the activity's own, which can differ from the application's label.
                apps.add(new JunkItem(pkg, info.loadLabel(pm).toString()));
            }
        }
        return apps;
    }
}
