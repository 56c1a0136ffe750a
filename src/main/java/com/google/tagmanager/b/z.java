package com.google.tagmanager.b;

public interface z extends Comparable {
    ar getEnumType();

    ci getLiteJavaType();

    cd getLiteType();

    int getNumber();

    be internalMergeFrom(be to, bd from);

    bg internalMergeFrom(bg to, bg from);

    boolean isPacked();

    boolean isRepeated();
}
