/*
 * Holds a protocol buffer message with three optional fields: a CacheLevel enum as field 1 and two
 * int32 second counts as fields 2 and 3. It parses, sizes, writes, compares and hashes that
 * message. The parsing constructor reads tags from a CodedInputStream, sets one presence bit in
 * bitField0_ for each field it finds, and copies anything it does not recognize into
 * unknownFields. getSerializedSize stores its byte count, and writeTo calls it before writing only
 * the fields whose bits are set, followed by the unknown bytes. Builders come from
 * CacheOptionBuilder, and one shared default instance serves as the empty message.
 */
package com.google.analytics.containertag.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.Internal;
import com.google.tagmanager.proto.ac;
import com.google.tagmanager.proto.as;
import com.google.tagmanager.proto.bg;
import com.google.tagmanager.proto.bh;

import java.io.IOException;
import java.io.InputStream;

public final class CacheOption extends com.google.tagmanager.b.aa implements CacheOptionOrBuilder {
    public static final int EXPIRATION_SECONDS_FIELD_NUMBER = 2;
    public static final int GCACHE_EXPIRATION_SECONDS_FIELD_NUMBER = 3;
    public static final int LEVEL_FIELD_NUMBER = 1;
    private static final long serialVersionUID = 0;
    /**
     * Public, static and not final, so every static parseFrom and parseDelimitedFrom below uses
     * whatever object this field holds when it is called.
     */
    public static bh PARSER = new CacheOptionParser();
    /**
     * Stays null until the first call to internalMutableDefault fills it. It is volatile so that a
     * value written by one thread is seen by the others.
     */
    private static volatile bg mutableDefault = null;
    /**
     * Uses the no-init constructor, so its fields stay null and 0 until the static block below
     * runs initFields.
     */
    private static final CacheOption defaultInstance = new CacheOption(true);
    /**
     * Stores the result of isInitialized: -1 means not yet computed, 1 means true, and any other
     * value means false.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * -1 means no size has been computed yet. getSerializedSize fills it on its first call.
     */
    private int memoizedSerializedSize = -1;
    /**
     * Raw encoded bytes of fields the parser did not recognize, including level numbers that have
     * no CacheLevel constant. writeTo writes them back unchanged.
     */
    final ByteString unknownFields;
    /**
     * Presence bits: 1 marks level, 2 marks expirationSeconds and 4 marks gcacheExpirationSeconds.
     */
    int bitField0_;
    CacheLevel level_;
    int expirationSeconds_;
    int gcacheExpirationSeconds_;

    static {
        // Without this step the default instance would report a null level instead of NO_CACHE.
        defaultInstance.initFields();
    }

    CacheOption(ac builder) {
        super(builder);
        this.unknownFields = builder.getUnknownFields();
    }

    CacheOption(CodedInputStream input, ExtensionRegistryLite extensionRegistry) {
        try {
            // Runs first so that fields absent from the input read as NO_CACHE and 0.
            initFields();
            ByteString.Output unknownFields = ByteString.newOutput();
            CodedOutputStream unknownFieldOutput = CodedOutputStream.newInstance(unknownFields);
            boolean done = false;
            while (!done) {
                try {
                    try {
                        int tag;
                        // readTag returns 0 at the end of input. A tag is the field number shifted
                        // left by 3, combined with the wire type, so 8, 16 and 24 are varints for
                        // fields 1, 2 and 3.
                        tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            case 8:
                                int rawValue = input.readEnum();
                                CacheLevel value = CacheLevel.valueOf(rawValue);
                                // valueOf returned null, meaning the number has no constant. The
                                // tag and raw number are re-encoded into the unknown stream so
                                // they still round-trip, and hasLevel stays false.
                                if (value == null) {
                                    unknownFieldOutput.writeRawVarint32(tag);
                                    unknownFieldOutput.writeRawVarint32(rawValue);
                                    break;
                                } else {
                                    bitField0_ |= 1;
                                    this.level_ = value;
                                    break;
                                }
                            case 16:
                                bitField0_ |= 2;
                                this.expirationSeconds_ = input.readInt32();
                                break;
                            case 24:
                                bitField0_ |= 4;
                                this.gcacheExpirationSeconds_ = input.readInt32();
                                break;
                            default:
                                // When parseUnknownField returns false, the loop stops as if the
                                // input had ended.
                                if (!parseUnknownField(input, unknownFieldOutput, extensionRegistry, tag)) {
                                    done = true;
                                    break;
                                }
                                break;
                        }
                    } catch (as e) {
                        throw e.setUnfinishedMessage(this);
                    } catch (IOException e2) {
                        throw new as(e2.getMessage()).setUnfinishedMessage(this);
                    }
                } catch (Throwable th) {
                    try {
                        unknownFieldOutput.flush();
                    } catch (IOException e3) {
                    } finally {
                        this.unknownFields = unknownFields.toByteString();
                    }
                    makeExtensionsImmutable();
                    throw th;
                }
            }
            try {
                unknownFieldOutput.flush();
            } catch (IOException e4) {
            } finally {
                this.unknownFields = unknownFields.toByteString();
            }
            makeExtensionsImmutable();
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    private CacheOption(boolean noInit) {
        // Used only for defaultInstance. It skips initFields, which the static block calls later.
        this.unknownFields = ByteString.EMPTY;
    }

    public static CacheOption getDefaultInstance() {
        return defaultInstance;
    }

    private void initFields() {
        this.level_ = CacheLevel.NO_CACHE;
        this.expirationSeconds_ = 0;
        this.gcacheExpirationSeconds_ = 0;
    }

    public static CacheOptionBuilder newBuilder() {
        return CacheOptionBuilder.create();
    }

    public static CacheOptionBuilder newBuilder(CacheOption prototype) {
        // Copies every field of prototype into a fresh builder.
        return newBuilder().mergeFrom(prototype);
    }

    public static CacheOption parseDelimitedFrom(InputStream input) throws as {
        return (CacheOption) PARSER.parseDelimitedFrom(input);
    }

    public static CacheOption parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws as {
        return (CacheOption) PARSER.parseDelimitedFrom(input, extensionRegistry);
    }

    public static CacheOption parseFrom(ByteString data) throws as {
        return (CacheOption) PARSER.parseFrom(data);
    }

    public static CacheOption parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws as {
        return (CacheOption) PARSER.parseFrom(data, extensionRegistry);
    }

    public static CacheOption parseFrom(CodedInputStream input) throws as {
        return (CacheOption) PARSER.parseFrom(input);
    }

    public static CacheOption parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws as {
        return (CacheOption) PARSER.parseFrom(input, extensionRegistry);
    }

    public static CacheOption parseFrom(InputStream input) throws as {
        return (CacheOption) PARSER.parseFrom(input);
    }

    public static CacheOption parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws as {
        return (CacheOption) PARSER.parseFrom(input, extensionRegistry);
    }

    public static CacheOption parseFrom(byte[] data) throws as {
        return (CacheOption) PARSER.parseFrom(data);
    }

    public static CacheOption parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws as {
        return (CacheOption) PARSER.parseFrom(data, extensionRegistry);
    }

    @Override
    public bh getParserForType() {
        return PARSER;
    }

    public boolean hasLevel() {
        return (this.bitField0_ & 1) == 1;
    }

    public CacheLevel getLevel() {
        // On a parsed message an absent level reads as NO_CACHE, so hasLevel is the only way to
        // tell an absent level from an explicit NO_CACHE.
        return this.level_;
    }

    public boolean hasExpirationSeconds() {
        return (this.bitField0_ & 2) == 2;
    }

    public int getExpirationSeconds() {
        return this.expirationSeconds_;
    }

    public boolean hasGcacheExpirationSeconds() {
        return (this.bitField0_ & 4) == 4;
    }

    public int getGcacheExpirationSeconds() {
        return this.gcacheExpirationSeconds_;
    }

    @Override
    public final boolean isInitialized() {
        boolean initialized = true;
        // The message has no required fields, so the first call stores 1 and every call returns
        // true.
        byte isInitialized = this.memoizedIsInitialized;
        if (isInitialized != -1) {
            if (isInitialized != 1) {
                initialized = false;
            }
            return initialized;
        }
        this.memoizedIsInitialized = 1;
        return true;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws IOException {
        int hasLevel = 1;
        // Called only for its side effect of filling memoizedSerializedSize before any bytes are
        // written.
        getSerializedSize();
        if ((this.bitField0_ & 1) != 1) {
            hasLevel = 0;
        }
        if (hasLevel != 0) {
            // Writes the enum's numeric value, not the constant itself.
            output.writeEnum(LEVEL_FIELD_NUMBER, this.level_.getNumber());
        }
        if ((this.bitField0_ & 2) == 2) {
            output.writeInt32(EXPIRATION_SECONDS_FIELD_NUMBER, this.expirationSeconds_);
        }
        if ((this.bitField0_ & 4) == 4) {
            output.writeInt32(GCACHE_EXPIRATION_SECONDS_FIELD_NUMBER, this.gcacheExpirationSeconds_);
        }
        // The unknown bytes go after the known fields, so data this class cannot read is kept on a
        // round trip.
        output.writeRawBytes(this.unknownFields);
    }

    @Override
    public int getSerializedSize() {
        int size = this.memoizedSerializedSize;
        if (size != -1) {
            return size;
        }
        int fieldsSize = 0;
        if ((this.bitField0_ & 1) == 1) {
            fieldsSize = 0 + CodedOutputStream.computeEnumSize(LEVEL_FIELD_NUMBER, this.level_.getNumber());
        }
        if ((this.bitField0_ & 2) == 2) {
            // Each field costs one tag byte plus a varint. For example, expiration 300 costs 1 + 2
            // = 3 bytes, and a negative int32 takes a 10-byte varint.
            fieldsSize += CodedOutputStream.computeInt32Size(EXPIRATION_SECONDS_FIELD_NUMBER, this.expirationSeconds_);
        }
        if ((this.bitField0_ & 4) == 4) {
            fieldsSize += CodedOutputStream.computeInt32Size(GCACHE_EXPIRATION_SECONDS_FIELD_NUMBER, this.gcacheExpirationSeconds_);
        }
        // The size is computed only once. Later calls return the stored value without looking at
        // the fields again.
        size = this.unknownFields.size() + fieldsSize;
        this.memoizedSerializedSize = size;
        return size;
    }

    @Override
    protected Object writeReplace() {
        return super.writeReplace();
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof CacheOption)) {
            // Any object that is not a CacheOption falls back to the superclass comparison.
            return super.equals(obj);
        }
        CacheOption other = (CacheOption) obj;
        // Presence is compared before values. An unset expiration and an expiration explicitly set
        // to 0 therefore make two messages unequal, even though both getters return 0.
        boolean equal = hasLevel() == other.hasLevel();
        if (hasLevel()) {
            equal = equal && getLevel() == other.getLevel();
        }
        equal = equal && hasExpirationSeconds() == other.hasExpirationSeconds();
        if (hasExpirationSeconds()) {
            equal = equal && getExpirationSeconds() == other.getExpirationSeconds();
        }
        equal = equal && hasGcacheExpirationSeconds() == other.hasGcacheExpirationSeconds();
        if (hasGcacheExpirationSeconds()) {
            // result becomes false if an earlier field already differed or if the gcache values
            // differ.
            if (!equal || getGcacheExpirationSeconds() != other.getGcacheExpirationSeconds()) {
                result = false;
            }
            equal = result;
        }
        return equal;
    }

    @Override
    public int hashCode() {
        // 0 means not yet computed, so a hash that really equals 0 is recomputed on every call.
        int hash = this.memoizedHashCode;
        if (hash != 0) {
            return hash;
        }
        // 779 is 41 * 19. Each set field then mixes in its field number and value. For example,
        // with only expiration 5 set, hash becomes ((hash * 37 + 2) * 53) + 5.
        hash = CacheOption.class.hashCode() + 779;
        if (hasLevel()) {
            hash = (((hash * 37) + LEVEL_FIELD_NUMBER) * 53) + Internal.hashEnum(getLevel());
        }
        if (hasExpirationSeconds()) {
            hash = (((hash * 37) + EXPIRATION_SECONDS_FIELD_NUMBER) * 53) + getExpirationSeconds();
        }
        if (hasGcacheExpirationSeconds()) {
            hash = (((hash * 37) + GCACHE_EXPIRATION_SECONDS_FIELD_NUMBER) * 53) + getGcacheExpirationSeconds();
        }
        // The unknown bytes are mixed in last, after all the known fields.
        hash = (hash * 29) + this.unknownFields.hashCode();
        this.memoizedHashCode = hash;
        return hash;
    }

    @Override
    public CacheOptionBuilder newBuilderForType() {
        return newBuilder();
    }

    @Override
    public CacheOptionBuilder toBuilder() {
        return newBuilder(this);
    }

    @Override
    public CacheOption getDefaultInstanceForType() {
        return defaultInstance;
    }

    @Override
    protected bg internalMutableDefault() {
        if (mutableDefault == null) {
            // The first call builds it from the nested mutable class name, and later calls reuse
            // it. Two threads making the first call together may each build one, and the last
            // write wins.
            mutableDefault = internalMutableDefault("com.google.analytics.containertag.proto.MutableServing$CacheOption");
        }
        return mutableDefault;
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so checked throwables escape without being wrapped
        // or declared.
        throw (T) thrown;
    }
}
