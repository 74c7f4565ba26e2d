// Stand-in for the Flurry SDK's FlurryConfig (remote config): values come from a local Properties
// file, the system property "flurry.config.file" or else <filesDir>/flurry_config.properties of the
// Context given to FlurryAgent.Builder.build. Callbacks run synchronously on the caller's thread.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public final class FlurryConfig {
    public static final String CONFIG_FILE_PROPERTY = "flurry.config.file";
    public static final String DEFAULT_FILE_NAME = "flurry_config.properties";

    private static final FlurryConfig INSTANCE = new FlurryConfig();

    private final List<FlurryConfigListener> listeners = new ArrayList<>();
    private Properties fetched;
    private Properties active = new Properties();

    private FlurryConfig() {
    }

    public static FlurryConfig getInstance() {
        return INSTANCE;
    }

    public synchronized void registerListener(FlurryConfigListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void fetchConfig() {
        Properties values = readFile();
        List<FlurryConfigListener> copy;
        boolean changed;
        synchronized (this) {
            copy = new ArrayList<>(listeners);
            changed = values != null && !values.equals(fetched);
            if (changed) {
                fetched = values;
            }
        }
        for (FlurryConfigListener l : copy) {
            if (values == null) {
                // isRetrying is always false here: this stub never retries a failed read, where
                // the Flurry SDK can report a retry in progress.
                l.onFetchError(false);
            } else if (changed) {
                l.onFetchSuccess();
            } else {
                l.onFetchNoChange();
            }
        }
    }

    public void activateConfig() {
        List<FlurryConfigListener> copy;
        synchronized (this) {
            if (fetched != null) {
                active = new Properties();
                active.putAll(fetched);
            }
            copy = new ArrayList<>(listeners);
        }
        for (FlurryConfigListener l : copy) {
            // isCache is always false here, while the Flurry SDK passes true when the values it
            // activates came from its cache.
            l.onActivateComplete(false);
        }
    }

    public synchronized String getString(String key, String defaultValue) {
        return active.getProperty(key, defaultValue);
    }

    /** Forgets listeners and values; called by FlurryAgent.Builder.build for a new Context. */
    synchronized void reset() {
        listeners.clear();
        fetched = null;
        active = new Properties();
    }

    private static File configFile() {
        String path = System.getProperty(CONFIG_FILE_PROPERTY);
        if (path != null && path.length() > 0) {
            return new File(path);
        }
        Context context = FlurryAgent.getContext();
        if (context == null || context.getFilesDir() == null) {
            return null;
        }
        return new File(context.getFilesDir(), DEFAULT_FILE_NAME);
    }

    /** The file's values, or null when there is no file or it can't be read. */
    private static Properties readFile() {
        File file = configFile();
        if (file == null || !file.isFile()) {
            return null;
        }
        Properties p = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            p.load(in);
            return p;
        } catch (IOException | IllegalArgumentException e) {
            Log.w(FlurryAgent.TAG, "config file unreadable: " + file, e);
            return null;
        }
    }
}
