/*
 * Stand-in for the tag manager's protobuf runtime: the enum number map that z's field
 * descriptor names (protobuf-java's Internal.EnumLiteMap). Nothing here calls its members.
 */
package com.google.tagmanager.b;

public interface ar extends com.google.protobuf.Internal.EnumLiteMap {
}
