/*
 * Stand-in for the tag manager's protobuf runtime: the extension registry a parse is given
 * (protobuf-java's ExtensionRegistryLite). CacheOption has no extensions, so it holds none.
 */
package com.google.tagmanager.proto;

public final class v {
}
