// Stand-in for the maker's ad-control library's AdCfg: the remote ad config Gson fills from JSON
// like {"key":"abc","adCfgs":{"main_banner":{...}},"shows":5,"clicks":2,"interDay":3}.
package com.fast.clean.velocity.common;

import java.util.Map;

public class AdCfg {
    private String key;
    /** Placement name to its JSON object (as Gson reads it). */
    private Map<String, Object> adCfgs;
    private int shows;
    private int clicks;
    private int interDay;

    public String getKey() {
        return key;
    }

    public Map<String, Object> getAdCfgs() {
        return adCfgs;
    }

    public int getShows() {
        return shows;
    }

    public int getClicks() {
        return clicks;
    }

    public int getInterDay() {
        return interDay;
    }
}
