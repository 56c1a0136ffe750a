/*
 * Stand-in for the tag manager's protobuf runtime: the exception for bytes that are not a valid
 * message (protobuf-java's InvalidProtocolBufferException), carrying what was read before.
 */
package com.google.tagmanager.proto;

import com.google.tagmanager.b.bd;

import java.io.IOException;

public class as extends IOException {
    private static final long serialVersionUID = 0;
    private bd unfinishedMessage;

    public as(String description) {
        super(description);
    }

    public as setUnfinishedMessage(bd message) {
        this.unfinishedMessage = message;
        return this;
    }
}
