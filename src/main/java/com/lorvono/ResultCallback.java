/*
 * A one-method callback that hands a single result of type T back to its caller.
 */
package com.lorvono;

public interface ResultCallback<T> {
    void onResult(T result);
}
