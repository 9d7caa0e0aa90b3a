package com.anythink.expressad.foundation.store.kv;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the ad SDK's key-value store, which can't be had here: one map in memory.
 */
public class KeyValueStore {
    private static final KeyValueStore instance = new KeyValueStore();
    private final ConcurrentHashMap<String, String> values = new ConcurrentHashMap<>();

    public static KeyValueStore getInstance() {
        return instance;
    }

    public void put(String key, String value) {
        values.put(key, value);
    }

    public String get(String key) {
        return values.get(key);
    }
}
