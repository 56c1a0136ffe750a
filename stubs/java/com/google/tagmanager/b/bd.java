/*
 * Stand-in for the tag manager's protobuf runtime: a lite message (protobuf-java's MessageLite),
 * with the members that CacheOption implements. Its bytes are written by protobuf-java's
 * CodedOutputStream.
 */
package com.google.tagmanager.b;

import com.google.protobuf.CodedOutputStream;
import com.google.tagmanager.proto.bf;
import com.google.tagmanager.proto.bh;

import java.io.IOException;

public interface bd extends bf {
    void writeTo(CodedOutputStream output) throws IOException;

    int getSerializedSize();

    bh getParserForType();

    be newBuilderForType();

    be toBuilder();

    byte[] toByteArray();
}
