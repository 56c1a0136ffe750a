/*
 * Tests for the protobuf message CacheOption. They check its exact wire bytes, round trips through
 * parse and build, the default and has-state of unset fields, what happens to unknown enum values
 * and fields, rejection of truncated or malformed input, builder clear and merge, and reading
 * several length-delimited messages from one stream. The bytes helper turns ints into a byte
 * array, so expected encodings can include values of 0x80 and above.
 */
package com.google.analytics.containertag.proto;

import static org.junit.Assert.*;

import com.google.tagmanager.proto.as;

import java.io.ByteArrayInputStream;

import org.junit.Test;

public class CacheOptionTest {

    private static byte[] bytes(int... values) {
        byte[] b = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            // The narrowing cast keeps the low 8 bits, so 0xac becomes the byte -84 that the wire
            // format needs.
            b[i] = (byte) values[i];
        }
        return b;
    }

    @Test
    public void builtWrittenAndParsedBackEqualsTheOriginal() throws Exception {
        CacheOption option = CacheOption.newBuilder().setLevel(CacheLevel.PRIVATE)
                .setExpirationSeconds(60).setGcacheExpirationSeconds(300).build();
        byte[] written = option.toByteArray();
        // field 1 enum, 2 and 3 int32 varints: tags 8, 16, 24
        assertArrayEquals(bytes(8, 2, 16, 60, 24, 0xac, 0x02), written);
        CacheOption parsed = CacheOption.parseFrom(written);
        assertEquals(option, parsed);
        // Equal messages must also hash alike, or they would misbehave as map keys.
        assertEquals(option.hashCode(), parsed.hashCode());
        assertEquals(CacheLevel.PRIVATE, parsed.getLevel());
        assertEquals(300, parsed.getGcacheExpirationSeconds());
    }

    @Test
    public void missingFieldsReadAsDefaultsAndUnset() throws Exception {
        CacheOption empty = CacheOption.parseFrom(new byte[0]);
        assertFalse(empty.hasLevel() || empty.hasExpirationSeconds() || empty.hasGcacheExpirationSeconds());
        // An unset level reads as NO_CACHE, the enum's default.
        assertEquals(CacheLevel.NO_CACHE, empty.getLevel());
        assertEquals(0, empty.getExpirationSeconds());
        assertEquals(CacheOption.getDefaultInstance(), empty);
        // Unset fields are not written, so the default message encodes to zero bytes.
        assertEquals(0, empty.toByteArray().length);
        // a field set to its default value is still set, and written
        CacheOption zero = CacheOption.newBuilder().setExpirationSeconds(0).build();
        assertNotEquals(empty, zero);
        // 16 is field 2's tag, followed by the varint 0.
        assertArrayEquals(bytes(16, 0), zero.toByteArray());
    }

    @Test
    public void unknownLevelAndFieldsSurviveARoundTrip() throws Exception {
        // level 7 has no CacheLevel; field 5 is not CacheOption's
        CacheOption parsed = CacheOption.parseFrom(bytes(8, 7, 16, 5, 40, 1));
        // 7 is not a CacheLevel number, so level stays unset and the pair is kept among the
        // unknown fields.
        assertFalse(parsed.hasLevel());
        assertEquals(CacheLevel.NO_CACHE, parsed.getLevel());
        assertEquals(5, parsed.getExpirationSeconds());
        // known fields first, unknown ones after, unchanged
        assertArrayEquals(bytes(16, 5, 8, 7, 40, 1), parsed.toByteArray());
        // toBuilder().build() carries the unknown fields along, so the bytes do not change.
        assertArrayEquals(parsed.toByteArray(), parsed.toBuilder().build().toByteArray());
        // a later value of a field wins
        assertEquals(CacheLevel.PUBLIC, CacheOption.parseFrom(bytes(8, 2, 8, 3)).getLevel());
    }

    @Test
    public void badBytesRaise() {
        // 16 alone is a tag with no value; 16 then 0x80 is a varint whose continuation bit
        // promises a byte that never comes; 12 is field 1 with wire type 4, an end-group marker
        // with no group open. Each must throw the exception type the catch expects.
        for (byte[] bad : new byte[][] { bytes(16), bytes(16, 0x80), bytes(12) }) {
            try {
                CacheOption.parseFrom(bad);
                fail("parsed " + java.util.Arrays.toString(bad));
            } catch (as expected) {
            }
        }
    }

    @Test
    public void builderSetsClearsAndMerges() {
        CacheOption full = CacheOption.newBuilder().setLevel(CacheLevel.PUBLIC)
                .setExpirationSeconds(1).setGcacheExpirationSeconds(2).build();
        CacheOption cleared = full.toBuilder().clearLevel().clearExpirationSeconds()
                .clearGcacheExpirationSeconds().build();
        // With all three fields cleared, the message equals the default instance.
        assertEquals(CacheOption.getDefaultInstance(), cleared);
        assertEquals(CacheLevel.NO_CACHE, cleared.getLevel());
        assertEquals(0, cleared.getGcacheExpirationSeconds());
        // merging takes only the fields the other message has set
        CacheOption merged = CacheOption.newBuilder(full)
                .mergeFrom(CacheOption.newBuilder().setExpirationSeconds(9).build()).build();
        // The merged message has only expirationSeconds set by the second builder, so only that
        // field changes: level PUBLIC and gcache 2 come from full, and expiration 9 comes from the
        // other message.
        assertEquals(CacheLevel.PUBLIC, merged.getLevel());
        assertEquals(9, merged.getExpirationSeconds());
        assertEquals(2, merged.getGcacheExpirationSeconds());
        try {
            // The builder rejects a null enum with NullPointerException instead of treating it as
            // clearing the field.
            CacheOption.newBuilder().setLevel(null);
            fail();
        } catch (NullPointerException expected) {
        }
    }

    @Test
    public void delimitedMessagesReadOneAfterAnother() throws Exception {
        // Each message is preceded by its varint length 2. The first message holds tag 8 with
        // value 3 (level PUBLIC), the second tag 16 with value 4 (expiration 4).
        ByteArrayInputStream in = new ByteArrayInputStream(bytes(2, 8, 3, 2, 16, 4));
        assertEquals(CacheLevel.PUBLIC, CacheOption.parseDelimitedFrom(in).getLevel());
        assertEquals(4, CacheOption.parseDelimitedFrom(in).getExpirationSeconds());
        // When the stream ends between messages, parseDelimitedFrom returns null instead of
        // throwing.
        assertNull(CacheOption.parseDelimitedFrom(in));
    }
}
