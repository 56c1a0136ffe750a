/*
 * Stand-in for the tag manager's protobuf runtime: the wire-format reader (its name for
 * protobuf-java's CodedInputStream), handed on to protobuf-java's CodedInputStream.
 */
package com.google.tagmanager.proto;

import com.google.protobuf.CodedInputStream;

import java.io.IOException;

public final class o {
    final CodedInputStream input;

    o(CodedInputStream input) {
        this.input = input;
    }

    public int readTag() throws IOException {
        return input.readTag();
    }

    public int readEnum() throws IOException {
        return input.readEnum();
    }

    public int readInt32() throws IOException {
        return input.readInt32();
    }

    /** Copies the field with this tag to output; false for an end-group tag. */
    public boolean skipField(int tag, s output) throws IOException {
        return input.skipField(tag, output.output);
    }
}
