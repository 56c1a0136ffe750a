/*
 * Stand-in for the tag manager's protobuf runtime: the map from wire numbers to an enum's values,
 * protobuf-java's Internal.EnumLiteMap under the name the generated code uses.
 */
package com.google.tagmanager.proto;

import com.google.protobuf.Internal;

public interface ar<T extends Internal.EnumLite> extends Internal.EnumLiteMap<T> {
}
