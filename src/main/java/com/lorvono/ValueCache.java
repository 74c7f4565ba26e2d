/*
 * Wraps a private HashMap from String keys to Integer values.
 */
package com.lorvono;

import java.util.HashMap;
import java.util.Map;

public class ValueCache {
    private Map<String,Integer>cache =new HashMap<>();
}
