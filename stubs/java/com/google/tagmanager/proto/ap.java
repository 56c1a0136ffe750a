/*
 * Stand-in for the tag manager's protobuf runtime: the helpers generated code calls (protobuf-java's
 * Internal), handed on to protobuf-java.
 */
package com.google.tagmanager.proto;

import com.google.protobuf.Internal;

public final class ap {
    private ap() {
    }

    public static int hashEnum(Internal.EnumLite e) {
        return Internal.hashEnum(e);
    }
}
