/*
 * Marker interface for CacheOption that adds no members beyond those of bf.
 */
package com.google.analytics.containertag.proto;

import com.google.tagmanager.proto.bf;

public interface CacheOptionOrBuilder extends bf {
}
