/*
 * Stand-in for the tag manager's protobuf runtime: the base of generated lite messages
 * (protobuf-java's GeneratedMessageLite), with the members CacheOption uses. Unknown fields are
 * skipped and copied by protobuf-java's CodedInputStream.
 */
package com.google.tagmanager.b;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.tagmanager.proto.ac;
import com.google.tagmanager.proto.bg;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public abstract class aa implements bd {
    protected int memoizedHashCode = 0;

    protected aa() {
    }

    protected aa(ac builder) {
    }

    public byte[] toByteArray() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream(getSerializedSize());
            CodedOutputStream output = CodedOutputStream.newInstance(bytes);
            writeTo(output);
            output.flush();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException("Writing to a byte array threw an IOException", e);
        }
    }

    /** Copies the field with this tag to unknownFields; false for an end-group tag. */
    protected boolean parseUnknownField(CodedInputStream input, CodedOutputStream unknownFields, ExtensionRegistryLite extensionRegistry, int tag) throws IOException {
        return input.skipField(tag, unknownFields);
    }

    /** These messages have no extensions. */
    protected void makeExtensionsImmutable() {
    }

    protected Object writeReplace() {
        return this;
    }

    protected abstract bg internalMutableDefault();

    /** The default instance of the mutable message class of this name. */
    protected static bg internalMutableDefault(String name) {
        try {
            return (bg) Class.forName(name).getMethod("getDefaultInstance").invoke(null);
        } catch (Exception e) {
            throw new RuntimeException("Cannot load the mutable class " + name, e);
        }
    }
}
