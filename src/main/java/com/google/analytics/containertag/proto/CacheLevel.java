package com.google.analytics.containertag.proto;

import com.google.protobuf.Internal;

/**
 * How a value may be cached, written as field 1 of CacheOption. Numbers start at 1; NO_CACHE is
 * the default.
 */
public enum CacheLevel implements Internal.EnumLite {
    NO_CACHE(1),
    PRIVATE(2),
    PUBLIC(3);

    private static final Internal.EnumLiteMap internalValueMap = new CacheLevelMap();
    private final int value;

    private CacheLevel(int value) {
        this.value = value;
    }

    @Override
    public final int getNumber() {
        return this.value;
    }

    /**
     * Returns null for a number with no level, so a reader can keep it as an unknown field.
     */
    public static CacheLevel valueOf(int value) {
        switch (value) {
            case 1:
                return NO_CACHE;
            case 2:
                return PRIVATE;
            case 3:
                return PUBLIC;
            default:
                return null;
        }
    }

    public static Internal.EnumLiteMap internalGetValueMap() {
        return internalValueMap;
    }
}
