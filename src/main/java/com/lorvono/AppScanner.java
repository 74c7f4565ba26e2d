package com.lorvono;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Finds the packages whose folder under FileConfig.rootPath holds files.
 */
public class AppScanner {
    private static AppScanner instance;

    public static synchronized AppScanner getInstance() {
        if (instance == null) {
            instance = new AppScanner();
        }
        return instance;
    }

    /**
     * Leaves out empty folders and apps on the ignore list. Progress goes to the handler as an
     * Integer from 0 to 100.
     */
    public List<JunkItem> scan(Handler handler) {
        Context context = AppContextHolder.get();
        Set<String> ignored = ignoredKeys(context);
        List<JunkItem> items = new ArrayList<>();
        File[] folders = new File(FileConfig.rootPath).listFiles();
        if (folders == null) {
            folders = new File[0];
        }
        for (int i = 0; i < folders.length; i++) {
            String[] content = folders[i].list();
            String packageName = folders[i].getName();
            if (content != null && content.length > 0 && !ignored.contains(packageName)) {
                items.add(new JunkItem(packageName, labelOf(context, packageName)));
            }
            sendProgress(handler, (i + 1) * 100 / folders.length);
        }
        sendProgress(handler, 100);
        return items;
    }

    /** The component keys saved by the ignore screen. */
    static Set<String> ignoredKeys(Context context) {
        SharedPreferences sp = context.getSharedPreferences("white_list", Context.MODE_PRIVATE);
        return new HashSet<>(sp.getStringSet("SELECTED_APP_COMPONENT_SET", new HashSet<String>()));
    }

    /** The installed app's label, else the package name. */
    static String labelOf(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        try {
            return pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }

    static void sendProgress(Handler handler, int progress) {
        handler.sendMessage(Message.obtain(handler, 0, progress));
    }
}
