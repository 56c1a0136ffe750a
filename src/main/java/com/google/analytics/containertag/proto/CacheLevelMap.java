package com.google.analytics.containertag.proto;

import com.google.tagmanager.proto.ar;

/**
 * Maps wire numbers to CacheLevel; returns null for unknown numbers.
 */
final class CacheLevelMap implements ar {
    CacheLevelMap() {
    }

    @Override
    public CacheLevel findValueByNumber(int number) {
        return CacheLevel.valueOf(number);
    }
}
