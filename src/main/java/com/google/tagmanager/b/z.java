/*
 * Describes a field to the protobuf lite runtime: its number, its wire and Java types, its enum
 * map, whether it repeats or is packed, and its merge rules.
 */
package com.google.tagmanager.b;

import com.google.protobuf.Internal;
import com.google.protobuf.WireFormat.FieldType;
import com.google.protobuf.WireFormat.JavaType;

public interface z extends Comparable {
    Internal.EnumLiteMap getEnumType();

    JavaType getLiteJavaType();

    FieldType getLiteType();

    int getNumber();

    be internalMergeFrom(be to, bd from);

    bg internalMergeFrom(bg to, bg from);

    boolean isPacked();

    boolean isRepeated();
}
