/*
 * Immutable answer for one permission: its name, whether it is granted, and whether an explanation
 * is advised before asking again.
 */
package com.lorvono;

/**
 * The answer for one run-time permission.
 */
public class PermissionResult {
    public final String name;
    public final boolean granted;
    public final boolean shouldShowRationale;

    public PermissionResult(String name, boolean granted, boolean shouldShowRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRationale = shouldShowRationale;
    }
}
