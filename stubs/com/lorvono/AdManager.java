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

import java.util.HashMap;
import java.util.HashSet;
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
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, View> loaded = new HashMap<>();
    private final Set<String> loading = new HashSet<>();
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
            startLoad(activity, placement);
        }
    }

    /** Only starts the load. */
    public void loadInterstitial(Activity activity, String placement, int layoutId,
                                 Callbacks.AdListener l) {
        bind(activity);
        if (!loaded.containsKey(placement)) {
            startLoad(activity, placement);
        }
    }

    public void showBanner(Activity activity, String placement, ViewGroup container,
                           Callbacks.AdListener l) {
        showAd(activity, placement, container, l);
    }

    public void showAd(Activity activity, String placement, ViewGroup container,
                       Callbacks.AdListener l) {
        show(activity, placement, container, 0, l);
    }

    public void showFullAd(Activity activity, String placement, ViewGroup container, int layoutId,
                           Callbacks.AdListener l) {
        show(activity, placement, container, layoutId, l);
    }

    /**
     * The full ad's own close (a tap on it): removes the shown full ad, uses the placement's ad up
     * and answers that show's listener with onAdClosed.
     */
    private void closeFullAd(String placement) {
        ShownFull shown = shownFull.remove(placement);
        if (shown == null) {
            return;
        }
        shown.container.removeView(shown.layout);
        loaded.remove(placement);
        if (shown.listener != null) {
            shown.listener.onAdClosed();
        }
    }

    /** Puts the loaded ad into the container, inside the inflated layoutId for a full ad. */
    private void show(Activity activity, final String placement, ViewGroup container, int layoutId,
                      Callbacks.AdListener l) {
        bind(activity);
        View ad = loaded.get(placement);
        if (ad == null) {
            if (l != null) {
                l.onAdFailedToLoad();
            }
            return;
        }
        ViewParent parent = ad.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(ad);
        }
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        if (layoutId == 0) {
            container.removeAllViews();
            container.addView(ad, params);
        } else {
            ViewGroup layout = (ViewGroup) LayoutInflater.from(activity).inflate(layoutId, container, false);
            layout.addView(ad, params);
            container.addView(layout);
            shownFull.put(placement, new ShownFull(container, layout, l));
            ad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeFullAd(placement);
                }
            });
        }
        if (l != null) {
            l.onAdLoaded();
        }
    }

    /** A new Application (a new process, or a new test) starts with no ads. */
    private void bind(Activity activity) {
        if (activity.getApplication() != application) {
            application = activity.getApplication();
            handler.removeCallbacksAndMessages(null);
            loaded.clear();
            loading.clear();
            shownFull.clear();
        }
    }

    private void startLoad(final Activity activity, final String placement) {
        if (!loading.add(placement)) {
            return;
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loading.remove(placement);
                loaded.put(placement, makeAdView(activity.getApplicationContext()));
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
}
