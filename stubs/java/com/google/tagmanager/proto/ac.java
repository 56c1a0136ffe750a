/*
 * Stand-in for the tag manager's protobuf runtime: the base of generated lite builders
 * (protobuf-java's GeneratedMessageLite.Builder), keeping the unknown fields a message is built
 * with.
 */
package com.google.tagmanager.proto;

import com.google.tagmanager.b.be;

public abstract class ac implements be {
    private j unknownFields = j.EMPTY;

    public final j getUnknownFields() {
        return unknownFields;
    }

    protected final void setUnknownFields(j unknownFields) {
        this.unknownFields = unknownFields;
    }
}
