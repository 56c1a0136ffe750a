/*
 * Keeps no state of its own, and each parsePartialFrom call makes a new CacheOption from the
 * stream and registry, so one instance can serve every read.
 */
package com.google.analytics.containertag.proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.tagmanager.proto.bh;

/**
 * CacheOption.PARSER: each message is read by CacheOption's reading constructor.
 */
final class CacheOptionParser extends bh {
    CacheOptionParser() {
    }

    @Override
    public CacheOption parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
        return new CacheOption(input, extensionRegistry);
    }
}
