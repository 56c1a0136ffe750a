/*
 * Stand-in for the tag manager's protobuf runtime: what a lite message and its builder share
 * (protobuf-java's MessageLiteOrBuilder).
 */
package com.google.tagmanager.proto;

import com.google.tagmanager.b.bd;

public interface bf {
    bd getDefaultInstanceForType();

    boolean isInitialized();
}
