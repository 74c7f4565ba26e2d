/*
 * Holds an ad request's birthday, gender, keywords, child flag and location, each set once by the
 * constructor into a final field.
 */
package com.lorvono;

import android.location.Location;

import java.util.Date;
import java.util.Set;

@Deprecated
public class AdRequestConfig {
    private final Date birthday;
    private final AdsApi.AdGender gender;
    private final Set<String> keywords;
    private final boolean forChild;
    private final Location location;

    /**
     * No argument is checked; nulls are kept as given.
     */
    public AdRequestConfig(Date birthday, AdsApi.AdGender gender, Set<String> keywords, boolean forChild, Location location) {
        this.birthday = birthday;
        this.gender = gender;
        this.keywords = keywords;
        this.forChild = forChild;
        this.location = location;
    }
}
