/*
 * Stand-in for the tag manager's protobuf runtime: an output stream that collects bytes into a j
 * (protobuf-java's ByteString.Output), handed on to protobuf-java.
 */
package com.google.tagmanager.proto;

import com.google.protobuf.ByteString;

import java.io.OutputStream;

public final class n extends OutputStream {
    private final ByteString.Output output = ByteString.newOutput();

    n() {
    }

    @Override
    public void write(int b) {
        output.write(b);
    }

    @Override
    public void write(byte[] b, int offset, int length) {
        output.write(b, offset, length);
    }

    public j toByteString() {
        return new j(output.toByteString());
    }
}
