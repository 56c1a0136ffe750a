/*
 * Stand-in for the tag manager's protobuf runtime: the wire-format writer (its name for
 * protobuf-java's CodedOutputStream), handed on to protobuf-java's CodedOutputStream.
 */
package com.google.tagmanager.proto;

import com.google.protobuf.CodedOutputStream;

import java.io.IOException;
import java.io.OutputStream;

public final class s {
    final CodedOutputStream output;

    private s(CodedOutputStream output) {
        this.output = output;
    }

    public static s newInstance(OutputStream output) {
        return new s(CodedOutputStream.newInstance(output));
    }

    public static int computeEnumSize(int fieldNumber, int value) {
        return CodedOutputStream.computeEnumSize(fieldNumber, value);
    }

    public static int computeInt32Size(int fieldNumber, int value) {
        return CodedOutputStream.computeInt32Size(fieldNumber, value);
    }

    public void writeEnum(int fieldNumber, int value) throws IOException {
        output.writeEnum(fieldNumber, value);
    }

    public void writeInt32(int fieldNumber, int value) throws IOException {
        output.writeInt32(fieldNumber, value);
    }

    public void writeRawVarint32(int value) throws IOException {
        output.writeUInt32NoTag(value);
    }

    public void writeRawBytes(j value) throws IOException {
        output.writeRawBytes(value.bytes);
    }

    public void flush() throws IOException {
        output.flush();
    }
}
