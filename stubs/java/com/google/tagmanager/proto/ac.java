/*
 * Stand-in for the tag manager's protobuf runtime: the base of generated lite builders
 * (protobuf-java's GeneratedMessageLite.Builder), keeping the unknown fields a message is built
 * with.
 */
package com.google.tagmanager.proto;

import com.google.protobuf.ByteString;
import com.google.tagmanager.b.be;

public abstract class ac implements be {
    private ByteString unknownFields = ByteString.EMPTY;

    public final ByteString getUnknownFields() {
        return unknownFields;
    }

    protected final void setUnknownFields(ByteString unknownFields) {
        this.unknownFields = unknownFields;
    }
}
