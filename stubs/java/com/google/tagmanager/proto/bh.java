/*
 * Stand-in for the tag manager's protobuf runtime: a message parser (protobuf-java's Parser and
 * AbstractParser). The bytes are read by protobuf-java's CodedInputStream; the message reads its
 * own fields in parsePartialFrom.
 */
package com.google.tagmanager.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.io.InputStream;

public abstract class bh {
    private static final ExtensionRegistryLite EMPTY_REGISTRY = ExtensionRegistryLite.getEmptyRegistry();

    public abstract Object parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws as;

    /** Fails when the message ended on an end-group tag rather than at the end of the bytes. */
    public Object parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws as {
        Object message = parsePartialFrom(input, extensionRegistry);
        try {
            input.checkLastTagWas(0);
        } catch (InvalidProtocolBufferException e) {
            throw new as(e.getMessage());
        }
        return message;
    }

    public Object parseFrom(CodedInputStream input) throws as {
        return parseFrom(input, EMPTY_REGISTRY);
    }

    public Object parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws as {
        return parseFrom(CodedInputStream.newInstance(data), extensionRegistry);
    }

    public Object parseFrom(byte[] data) throws as {
        return parseFrom(data, EMPTY_REGISTRY);
    }

    public Object parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws as {
        return parseFrom(data.newCodedInput(), extensionRegistry);
    }

    public Object parseFrom(ByteString data) throws as {
        return parseFrom(data, EMPTY_REGISTRY);
    }

    public Object parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws as {
        return parseFrom(CodedInputStream.newInstance(input), extensionRegistry);
    }

    public Object parseFrom(InputStream input) throws as {
        return parseFrom(input, EMPTY_REGISTRY);
    }

    /** Reads a varint size, then a message of that many bytes; null at the end of the stream. */
    public Object parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws as {
        byte[] data;
        try {
            int firstByte = input.read();
            if (firstByte == -1) {
                return null;
            }
            int size = CodedInputStream.readRawVarint32(firstByte, input);
            data = input.readNBytes(size);
            if (data.length < size) {
                throw new IOException("The message ended before its size");
            }
        } catch (IOException e) {
            throw new as(e.getMessage());
        }
        return parseFrom(data, extensionRegistry);
    }

    public Object parseDelimitedFrom(InputStream input) throws as {
        return parseDelimitedFrom(input, EMPTY_REGISTRY);
    }
}
