package com.google.analytics.containertag.proto;

import com.google.tagmanager.proto.bh;
import com.google.tagmanager.proto.o;
import com.google.tagmanager.proto.v;

/**
 * CacheOption.PARSER: each message is read by CacheOption's reading constructor.
 */
final class CacheOptionParser extends bh {
    CacheOptionParser() {
    }

    @Override
    public CacheOption parsePartialFrom(o input, v extensionRegistry) {
        return new CacheOption(input, extensionRegistry);
    }
}
