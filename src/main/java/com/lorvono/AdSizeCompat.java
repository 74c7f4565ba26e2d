package com.lorvono;

import com.google.android.gms.ads.AdSize;

@Deprecated
final public class AdSizeCompat {
    /**
     * Each size here builds a fresh AdSize from its width and height; the type string is not kept.
     */
    public static final AdSizeCompat FLUID_BANNER = new AdSizeCompat(-1, -2, "mb");

    /**
     * The {@link AdSizeCompat} for a standard Mobile banner ad.
     */
    public static final AdSizeCompat BANNER_320X50 = new AdSizeCompat(320, 50, "mb");

    /**
     * The {@link AdSizeCompat} for a Medium Rectangle.
     */
    public static final AdSizeCompat MEDIUM_RECTANGLE = new AdSizeCompat(300, 250, "as");

    /**
     * The {@link AdSizeCompat} for a Full Banner.
     */
    public static final AdSizeCompat FULL_BANNER = new AdSizeCompat(468, 60, "as");

    /**
     * The {@link AdSizeCompat} for a Leaderboard.
     */
    public static final AdSizeCompat LEADERBOARD = new AdSizeCompat(728, 90, "as");

    /**
     * The {@link AdSizeCompat} for a Wide Skyscraper.
     */
    public static final AdSizeCompat WIDE_SKYSCRAPER = new AdSizeCompat(160, 600, "as");

    private final AdSize adSize;

    /**
     * opt_type does not reach the wrapped AdSize, so sizes differing only in type compare equal.
     */
    private AdSizeCompat(final int width, final int height, final String opt_type) {
        this(new AdSize(width, height));
    }

    public AdSizeCompat(AdSize adSize) {
        this.adSize = adSize;
    }

    public final int getHeight() {
        return adSize.getHeight();
    }

    /**
     * Equality, hash and text all come from the wrapped AdSize, so wrappers built separately for
     * one size are equal. Null and other types give false.
     */
    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof AdSizeCompat)) {
            return false;
        } else {
            AdSizeCompat other = (AdSizeCompat) obj;
            return adSize.equals(other.adSize);
        }
    }

    @Override
    public final int hashCode() {
        return adSize.hashCode();
    }

    public final int getWidth() {
        return adSize.getWidth();
    }

    @Override
    public final String toString() {
        return adSize.toString();
    }
}
