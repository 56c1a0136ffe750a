/*
 * Collects CacheOption field values through setters that each return this, so calls chain. build
 * copies the level, the two expiry counts and the presence bits into a new CacheOption, and
 * mergeFrom copies in only what another message has set.
 */
package com.google.analytics.containertag.proto;

import com.google.tagmanager.proto.ac;

/**
 * Builds a CacheOption. Bits 1, 2 and 4 of bitField0_ record, as in CacheOption, which fields are
 * set; a cleared field goes back to NO_CACHE or zero.
 */
public final class CacheOptionBuilder extends ac {
    private int bitField0_;
    private CacheLevel level_ = CacheLevel.NO_CACHE;
    private int expirationSeconds_;
    private int gcacheExpirationSeconds_;

    /**
     * Private, so instances come only from create, which is package-private.
     */
    private CacheOptionBuilder() {
    }

    static CacheOptionBuilder create() {
        return new CacheOptionBuilder();
    }

    @Override
    public CacheOption build() {
        // The fields are copied after construction. The builder stays usable afterwards, and later
        // setter calls on it leave this result unchanged.
        CacheOption result = new CacheOption(this);
        result.level_ = this.level_;
        result.expirationSeconds_ = this.expirationSeconds_;
        result.gcacheExpirationSeconds_ = this.gcacheExpirationSeconds_;
        // Copying the bits lets the result's has* methods report which setters ran. A field set to
        // its default value still counts as set.
        result.bitField0_ = this.bitField0_;
        return result;
    }

    /**
     * Takes each field that other has set, and appends other's unknown fields to this builder's.
     */
    public CacheOptionBuilder mergeFrom(CacheOption other) {
        // Fields unset in other leave this builder alone. For example, if other has only
        // expirationSeconds 60, the level stays as it was, the expiration becomes 60 and bit 2 is
        // set.
        if (other.hasLevel()) {
            setLevel(other.getLevel());
        }
        if (other.hasExpirationSeconds()) {
            setExpirationSeconds(other.getExpirationSeconds());
        }
        if (other.hasGcacheExpirationSeconds()) {
            setGcacheExpirationSeconds(other.getGcacheExpirationSeconds());
        }
        // Unknown fields are appended, not replaced, so both builders' unknown data is kept.
        setUnknownFields(getUnknownFields().concat(other.unknownFields));
        return this;
    }

    public CacheOptionBuilder setLevel(CacheLevel value) {
        // Rejecting null keeps level_ non-null at all times.
        if (value == null) {
            throw new NullPointerException();
        }
        this.bitField0_ |= 1;
        this.level_ = value;
        return this;
    }

    public CacheOptionBuilder clearLevel() {
        // For example, bitField0_ 7 becomes 6, and the level goes back to NO_CACHE.
        this.bitField0_ &= ~1;
        this.level_ = CacheLevel.NO_CACHE;
        return this;
    }

    public CacheOptionBuilder setExpirationSeconds(int value) {
        // Any int is accepted, including zero and negatives; bit 2 marks it as set either way.
        this.bitField0_ |= 2;
        this.expirationSeconds_ = value;
        return this;
    }

    public CacheOptionBuilder clearExpirationSeconds() {
        this.bitField0_ &= ~2;
        this.expirationSeconds_ = 0;
        return this;
    }

    public CacheOptionBuilder setGcacheExpirationSeconds(int value) {
        this.bitField0_ |= 4;
        this.gcacheExpirationSeconds_ = value;
        return this;
    }

    public CacheOptionBuilder clearGcacheExpirationSeconds() {
        this.bitField0_ &= ~4;
        this.gcacheExpirationSeconds_ = 0;
        return this;
    }
}
