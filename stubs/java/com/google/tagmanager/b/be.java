/*
 * Stand-in for the tag manager's protobuf runtime: a message builder (protobuf-java's
 * MessageLite.Builder), as z's field descriptor and bd name it.
 */
package com.google.tagmanager.b;

public interface be {
    bd build();
}
