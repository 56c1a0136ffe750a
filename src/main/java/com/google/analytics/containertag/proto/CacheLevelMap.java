/*
 * Looks up the CacheLevel constant for a wire number by delegating to CacheLevel.valueOf.
 */
package com.google.analytics.containertag.proto;

import com.google.protobuf.Internal;

final class CacheLevelMap implements Internal.EnumLiteMap {
    CacheLevelMap() {
    }

    @Override
    public CacheLevel findValueByNumber(int number) {
        return CacheLevel.valueOf(number);
    }
}
