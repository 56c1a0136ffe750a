/*
 * Stand-in for the tag manager's protobuf runtime (its obfuscated name for protobuf-java's
 * WireFormat.JavaType): the Java types, in protobuf-java's order, that y switches over.
 */
package com.google.tagmanager.b;

public enum ci {
    INT, LONG, FLOAT, DOUBLE, BOOLEAN, STRING, BYTE_STRING, ENUM, MESSAGE
}
