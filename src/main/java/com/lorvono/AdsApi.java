/*
 * Two enums for ads: audience gender and kinds of ad failure.
 */
package com.lorvono;

@Deprecated
public class AdsApi {
    public enum AdGender {
        UNKNOWN, MALE, FEMALE
    }

    public enum AdError {
        INVALID_REQUEST, NO_FILL, NETWORK_ERROR, INTERNAL_ERROR
    }
}
