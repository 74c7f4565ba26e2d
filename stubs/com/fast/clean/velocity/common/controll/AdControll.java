// Stand-in for the maker's ad-control library's AdControll: keeps each placement's limits (shows,
// clicks, interDay). syncOrgCheck, its start-up check, has nothing to check here.
package com.fast.clean.velocity.common.controll;

import java.util.HashMap;
import java.util.Map;

public final class AdControll {
    private static final AdControll SHARED = new AdControll();

    private final Map<String, Limits> limits = new HashMap<>();

    private AdControll() {
    }

    public static AdControll shared() {
        return SHARED;
    }

    public void syncOrgCheck() {
    }

    public synchronized void updateAdCfg(String placement, int shows, int clicks, int interDay) {
        limits.put(placement, new Limits(shows, clicks, interDay));
    }

    /** The placement's limits, or null when none were set. */
    public synchronized Limits getAdCfg(String placement) {
        return limits.get(placement);
    }

    public static final class Limits {
        public final int shows;
        public final int clicks;
        public final int interDay;

        public Limits(int shows, int clicks, int interDay) {
            this.shows = shows;
            this.clicks = clicks;
            this.interDay = interDay;
        }
    }
}
