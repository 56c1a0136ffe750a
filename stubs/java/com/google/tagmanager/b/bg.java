/*
 * Stand-in for the tag manager's protobuf runtime: the mutable message that z's field
 * descriptor merges. Nothing here calls its members.
 */
package com.google.tagmanager.b;

public interface bg {
}
