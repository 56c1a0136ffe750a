/*
 * Stand-in for the tag manager's protobuf runtime: a mutable message, the type of a generated
 * message's internalMutableDefault. Nothing here calls its members.
 */
package com.google.tagmanager.proto;

public interface bg {
}
