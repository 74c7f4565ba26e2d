// Stand-in for the ad service the screens call: no ad network is reached. A load fills a placement
// with a placeholder ad (a grey TextView "Ad") after AD_LOAD_DELAY_MS on the main looper. State
// belongs to one Application; a call with an Activity of another Application starts afresh.
package com.lorvono;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AdManager {
    public static final long AD_LOAD_DELAY_MS = 1000;

    public static class Callbacks {
        public interface AdListener {
            void onAdCached();

            void onAdNotCached();

            void onAdFailedToLoad();

            void onAdLoaded();

            void onAdClosed();
        }
    }

    /** The same listener under its other names, so one method takes both kinds. */
    public static class Listeners {
        public interface AdListener extends Callbacks.AdListener {
            void onAdNoCached();

            void onAdFailedLoad();

            void onAdShown();

            @Override
            default void onAdNotCached() {
                onAdNoCached();
            }

            @Override
            default void onAdFailedToLoad() {
                onAdFailedLoad();
            }

            @Override
            default void onAdLoaded() {
                onAdShown();
            }
        }
    }

    /** A full ad on screen, until closeFullAd. */
    private static final class ShownFull {
        final ViewGroup container;
        final View layout;
        final Callbacks.AdListener listener;

        ShownFull(ViewGroup container, View layout, Callbacks.AdListener listener) {
            this.container = container;
            this.layout = layout;
            this.listener = listener;
        }
    }

    private static AdManager instance;

    private Application application;
    private Handler handler;
    /** Bumped when the Application changes, so loads posted for the old one are dropped. */
    private int generation;
    private final Map<String, View> loaded = new HashMap<>();
    private final Set<String> loading = new HashSet<>();
    private final Map<String, List<Callbacks.AdListener>> onLoaded = new HashMap<>();
    private final Map<String, ShownFull> shownFull = new HashMap<>();

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void loadAd(Activity activity, String placement, Callbacks.AdListener l) {
        bind(activity);
        if (loaded.containsKey(placement)) {
            if (l != null) {
                l.onAdCached();
            }
        } else {
            if (l != null) {
                l.onAdNotCached();
            }
            startLoad(activity, placement, null);
        }
    }

    /** Starts the load only; l (may be null) hears onAdLoaded when the ad is ready. */
    public void loadInterstitial(Activity activity, String placement, int layoutId,
                                 Callbacks.AdListener l) {
        bind(activity);
        if (loaded.containsKey(placement)) {
            if (l != null) {
                l.onAdLoaded();
            }
            return;
        }
        startLoad(activity, placement, l);
    }

    public void showBanner(Activity activity, String placement, ViewGroup container,
                           Callbacks.AdListener l) {
        showAd(activity, placement, container, l);
    }

    public void showAd(Activity activity, String placement, ViewGroup container,
                       Callbacks.AdListener l) {
        bind(activity);
        View ad = loaded.get(placement);
        if (ad == null || container == null) {
            if (l != null) {
                l.onAdFailedToLoad();
            }
            return;
        }
        detach(ad);
        container.removeAllViews();
        container.addView(ad, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        if (l != null) {
            l.onAdLoaded();
        }
    }

    public void showFullAd(Activity activity, String placement, ViewGroup container, int layoutId,
                           Callbacks.AdListener l) {
        bind(activity);
        View ad = loaded.get(placement);
        if (ad == null || container == null) {
            if (l != null) {
                l.onAdFailedToLoad();
            }
            return;
        }
        View layout = LayoutInflater.from(activity).inflate(layoutId, container, false);
        detach(ad);
        if (layout instanceof ViewGroup) {
            ((ViewGroup) layout).addView(ad, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        container.addView(layout);
        shownFull.put(placement, new ShownFull(container, layout, l));
        if (l != null) {
            l.onAdLoaded();
        }
    }

    /**
     * What the ad's own close would do: removes the shown full ad, uses the placement's ad up and
     * answers that show's listener with onAdClosed. Nothing happens when no full ad is shown.
     */
    public void closeFullAd(String placement) {
        ShownFull shown = shownFull.remove(placement);
        if (shown == null) {
            return;
        }
        shown.container.removeView(shown.layout);
        View ad = loaded.remove(placement);
        if (ad != null) {
            detach(ad);
        }
        if (shown.listener != null) {
            shown.listener.onAdClosed();
        }
    }

    public boolean isLoaded(String placement) {
        return loaded.containsKey(placement);
    }

    private void bind(Activity activity) {
        Application app = activity != null ? activity.getApplication() : null;
        if (app == null || app == application) {
            return;
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        generation++;
        application = app;
        handler = new Handler(Looper.getMainLooper());
        loaded.clear();
        loading.clear();
        onLoaded.clear();
        shownFull.clear();
    }

    private void startLoad(Activity activity, final String placement, Callbacks.AdListener l) {
        if (l != null) {
            List<Callbacks.AdListener> list = onLoaded.get(placement);
            if (list == null) {
                list = new ArrayList<>();
                onLoaded.put(placement, list);
            }
            list.add(l);
        }
        final Context context = activity != null ? activity.getApplicationContext() : application;
        if (context == null || !loading.add(placement)) {
            return;
        }
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        final int gen = generation;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (gen != generation || !loading.remove(placement)) {
                    return;
                }
                loaded.put(placement, makeAdView(context));
                List<Callbacks.AdListener> list = onLoaded.remove(placement);
                if (list != null) {
                    for (Callbacks.AdListener each : list) {
                        each.onAdLoaded();
                    }
                }
            }
        }, AD_LOAD_DELAY_MS);
    }

    private static View makeAdView(Context context) {
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(0xFF333333);
        view.setBackgroundColor(0xFFDDDDDD);
        view.setMinimumHeight((int) (50 * context.getResources().getDisplayMetrics().density));
        return view;
    }

    private static void detach(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }
}
