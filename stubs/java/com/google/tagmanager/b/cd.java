/*
 * Stand-in for the tag manager's protobuf runtime (its obfuscated name for protobuf-java's
 * WireFormat.FieldType): the field types, in protobuf-java's order, that y switches over.
 */
package com.google.tagmanager.b;

public enum cd {
    DOUBLE, FLOAT, INT64, UINT64, INT32, FIXED64, FIXED32, BOOL, STRING, GROUP, MESSAGE, BYTES,
    UINT32, ENUM, SFIXED32, SFIXED64, SINT32, SINT64
}
