/*
 * Stand-in for the tag manager's protobuf runtime: a lite message (protobuf-java's MessageLite),
 * with the members that CacheOption implements. Its bytes are written through s, which hands on
 * to protobuf-java's CodedOutputStream.
 */
package com.google.tagmanager.b;

import com.google.tagmanager.proto.bf;
import com.google.tagmanager.proto.bh;
import com.google.tagmanager.proto.s;

import java.io.IOException;

public interface bd extends bf {
    void writeTo(s output) throws IOException;

    int getSerializedSize();

    bh getParserForType();

    be newBuilderForType();

    be toBuilder();

    byte[] toByteArray();
}
