/*
 * Stand-in for the tag manager's protobuf runtime: immutable bytes (its name for protobuf-java's
 * ByteString), handed on to protobuf-java's ByteString.
 */
package com.google.tagmanager.proto;

import com.google.protobuf.ByteString;

public final class j {
    public static final j EMPTY = new j(ByteString.EMPTY);

    final ByteString bytes;

    j(ByteString bytes) {
        this.bytes = bytes;
    }

    public static n newOutput() {
        return new n();
    }

    public int size() {
        return bytes.size();
    }

    public j concat(j other) {
        return new j(bytes.concat(other.bytes));
    }

    @Override
    public int hashCode() {
        return bytes.hashCode();
    }
}
