/*
 * Callers call read first, then use getFrameCount, getFrame and getDelay with indices below the
 * count. read checks the header and logical screen, then walks the blocks. A graphic control
 * extension sets disposal, transparency and delay for the next image, and each image is
 * LZW-decoded and painted onto one shared canvas, which is copied into a Bitmap per frame. The
 * canvas, the previous image's disposal and area, and the saved snapshot carry state from one
 * image to the next.
 */
package jp.ad.feed;

import android.graphics.Bitmap;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Decodes a GIF (87a or 89a) into its frames, each drawn over the ones before it as the image's
 * disposal methods say, and their delays in milliseconds. status is 0 once read succeeded.
 */
class GifDecoder {
    static final int STATUS_OK = 0;
    static final int STATUS_FORMAT_ERROR = 1;
    static final int STATUS_OPEN_ERROR = 2;

    /**
     * LZW codes in a GIF are at most 12 bits, so the dictionary holds 4096 entries.
     */
    private static final int MAX_CODES = 4096;

    int status;

    private InputStream in;
    private int width;
    private int height;
    private int[] globalTable;
    private int[] canvas;
    /**
     * A sub-block length is one byte, so 255 bytes at most fit here.
     */
    private final byte[] block = new byte[256];
    /**
     * Parallel lists: delay n belongs to frame n.
     */
    private final List frames = new ArrayList();
    private final List delays = new ArrayList();

    // from the graphic control extension, for the next image
    private int dispose;
    private boolean transparency;
    private int transIndex;
    private int delay;
    // the previous image's disposal and area
    private int lastDispose;
    private int lastX, lastY, lastW, lastH;
    /**
     * A copy of the canvas taken before an image whose disposal is 3 is drawn; it is restored
     * before the next image.
     */
    private int[] saved;

    /**
     * Frames decoded before a failure stay in the list even when the status becomes an error.
     */
    int read(InputStream is) {
        frames.clear();
        delays.clear();
        status = STATUS_OK;
        if (is == null) {
            status = STATUS_OPEN_ERROR;
            return status;
        }
        in = new BufferedInputStream(is);
        try {
            readHeader();
            if (status == STATUS_OK) {
                readContents();
            }
        } catch (IOException e) {
            // readByte throws at an early end of stream, so a file cut off mid-image ends here as
            // a format error.
            status = STATUS_FORMAT_ERROR;
        } catch (RuntimeException e) {
            // Malformed sizes or indices that overrun an array also become a format error instead
            // of escaping.
            status = STATUS_FORMAT_ERROR;
        }
        // A valid header followed directly by the trailer still fails, since it yields no frame.
        if (status == STATUS_OK && frames.isEmpty()) {
            status = STATUS_FORMAT_ERROR;
        }
        return status;
    }

    int getFrameCount() {
        return frames.size();
    }

    Bitmap getFrame(int n) {
        return (Bitmap) frames.get(n);
    }

    int getDelay(int n) {
        return ((Integer) delays.get(n)).intValue();
    }

    private int readByte() throws IOException {
        int b = in.read();
        if (b < 0) {
            throw new IOException("unexpected end of GIF");
        }
        return b;
    }

    /**
     * Little-endian: bytes 0x2C, 0x01 give 0x012C, which is 300.
     */
    private int readShort() throws IOException {
        return readByte() | (readByte() << 8);
    }

    /** Reads one data sub-block into block; 0 is the terminator. */
    private int readBlock() throws IOException {
        int n = readByte();
        for (int i = 0; i < n; i++) {
            block[i] = (byte) readByte();
        }
        return n;
    }

    private void skipBlocks() throws IOException {
        while (readBlock() > 0) {
            // skip
        }
    }

    private int[] readColorTable(int size) throws IOException {
        int[] table = new int[size];
        for (int i = 0; i < size; i++) {
            // Three bytes in red, green, blue order with alpha forced opaque; 0x12, 0x34, 0x56
            // give 0xff123456.
            table[i] = 0xff000000 | (readByte() << 16) | (readByte() << 8) | readByte();
        }
        return table;
    }

    private void readHeader() throws IOException {
        // The || stops at the first wrong byte, and the early return keeps readContents from
        // running.
        if (readByte() != 'G' || readByte() != 'I' || readByte() != 'F') {
            status = STATUS_FORMAT_ERROR;
            return;
        }
        // The three version bytes are read without a check, so both versions pass.
        readByte();
        readByte();
        readByte();
        width = readShort();
        height = readShort();
        // Bit 0x80 flags a global table, and the low three bits n give 2 << n entries: n = 0 gives
        // 2, and n = 7 gives 256.
        int packed = readByte();
        readByte(); // background colour index
        readByte(); // pixel aspect ratio
        if ((packed & 0x80) != 0) {
            globalTable = readColorTable(2 << (packed & 7));
        } else {
            globalTable = null;
        }
        canvas = new int[width * height];
    }

    private void readContents() throws IOException {
        while (status == STATUS_OK) {
            // in.read rather than readByte, so an end of stream arrives here as -1 instead of an
            // exception.
            int code = in.read();
            if (code == 0x2C) {
                readImage();
            } else if (code == 0x21) {
                // Label 0xF9 is a graphic control; every other extension has its sub-blocks
                // skipped.
                if (readByte() == 0xF9) {
                    readGraphicControl();
                } else {
                    skipBlocks();
                }
            } else if (code == 0x3B || (code < 0 && !frames.isEmpty())) {
                return;
            } else {
                status = STATUS_FORMAT_ERROR;
            }
        }
    }

    private void readGraphicControl() throws IOException {
        readByte(); // block size, 4
        int packed = readByte();
        // Bits 2 to 4 are the disposal and bit 0 is the transparency flag; packed 0x09 gives
        // disposal 2 with transparency on.
        dispose = (packed & 0x1c) >> 2;
        transparency = (packed & 1) != 0;
        // The delay is stored in hundredths of a second, so 10 becomes 100 ms.
        delay = readShort() * 10;
        transIndex = readByte();
        readByte(); // terminator
    }

    private void readImage() throws IOException {
        int ix = readShort(), iy = readShort(), iw = readShort(), ih = readShort();
        int packed = readByte();
        boolean interlace = (packed & 0x40) != 0;
        // A local table uses the same flag and size rule as the global one and takes its place for
        // this image only.
        int[] table = (packed & 0x80) != 0 ? readColorTable(2 << (packed & 7)) : globalTable;
        if (table == null) {
            status = STATUS_FORMAT_ERROR;
            return;
        }
        byte[] pixels = decodePixels(iw * ih);

        // the previous image's disposal
        if (lastDispose == 2) {
            fill(lastX, lastY, lastW, lastH);
        } else if (lastDispose == 3 && saved != null) {
            System.arraycopy(saved, 0, canvas, 0, canvas.length);
        }
        // The snapshot is taken before drawing, and only when this image's own disposal is 3.
        saved = dispose == 3 ? (int[]) canvas.clone() : null;

        // Interlaced rows arrive in four passes. With ih = 5, stored rows 0 to 4 land on rows 0,
        // 4, 2, 1 and 3.
        int pass = 1, inc = 8, line = 0;
        for (int i = 0; i < ih; i++) {
            int row = i;
            if (interlace) {
                // A loop, because small images skip empty passes. With ih = 2, after row 0 passes
                // 2 and 3 have no rows and row 1 comes from pass 4.
                while (line >= ih) {
                    pass++;
                    line = pass == 2 ? 4 : pass == 3 ? 2 : 1;
                    inc = pass == 2 ? 8 : pass == 3 ? 4 : 2;
                }
                row = line;
                line += inc;
            }
            int y = iy + row;
            // Rows below the screen are dropped, and the inner loop cuts columns at the screen's
            // width.
            if (y >= height) {
                continue;
            }
            for (int j = 0; j < iw && ix + j < width; j++) {
                int index = pixels[i * iw + j] & 0xff;
                // A transparent pixel leaves the canvas untouched, so the earlier frame shows
                // through.
                if (transparency && index == transIndex) {
                    continue;
                }
                // An index past the end of the table paints 0, fully transparent.
                canvas[y * width + ix + j] = index < table.length ? table[index] : 0;
            }
        }
        frames.add(Bitmap.createBitmap(canvas, width, height, Bitmap.Config.ARGB_8888));
        delays.add(Integer.valueOf(delay));

        // The control values are reset, so an image without its own graphic control extension gets
        // disposal 0, no transparency and delay 0.
        lastDispose = dispose;
        lastX = ix;
        lastY = iy;
        lastW = iw;
        lastH = ih;
        dispose = 0;
        transparency = false;
        delay = 0;
    }

    /**
     * Clipped to the screen; 0 is fully transparent.
     */
    private void fill(int x, int y, int w, int h) {
        for (int r = y; r < y + h && r < height; r++) {
            for (int c = x; c < x + w && c < width; c++) {
                canvas[r * width + c] = 0;
            }
        }
    }

    /** LZW: the image's colour indices, row by row as stored. */
    private byte[] decodePixels(int count) throws IOException {
        // The minimum code size sets the first codes: 2 gives clear 4, end 5, first free code 6,
        // and a 3-bit mask of 7.
        byte[] pixels = new byte[count];
        int minSize = readByte();
        int clear = 1 << minSize;
        int end = clear + 1;
        int available = clear + 2;
        int codeSize = minSize + 1;
        int codeMask = (1 << codeSize) - 1;
        // A code's string is its prefix code's string plus its suffix byte, and codes below clear
        // are single bytes. The stack reverses the chain, which is walked from the last byte.
        short[] prefix = new short[MAX_CODES];
        byte[] suffix = new byte[MAX_CODES];
        byte[] stack = new byte[MAX_CODES + 1];
        for (int code = 0; code < clear; code++) {
            suffix[code] = (byte) code;
        }
        // datum buffers unread bits and bits counts them. left is what remains of the sub-block,
        // bi is the index in block, top is the stack size and pi is the next pixel.
        int old = -1, first = 0, datum = 0, bits = 0, left = 0, bi = 0, top = 0, pi = 0;
        boolean terminated = false;
        while (pi < count) {
            if (top == 0) {
                // Codes are packed low bit first, so each new byte goes above the bits already
                // held.
                if (bits < codeSize) {
                    if (left == 0) {
                        left = readBlock();
                        bi = 0;
                        // A zero-length block ends the data early. Its terminator is consumed, so
                        // skipBlocks is not needed, and unfilled pixels stay 0.
                        if (left == 0) {
                            terminated = true;
                            break;
                        }
                    }
                    datum |= (block[bi++] & 0xff) << bits;
                    bits += 8;
                    left--;
                    continue;
                }
                int code = datum & codeMask;
                datum >>= codeSize;
                bits -= codeSize;
                // The end code, or a code past the next free one, stops decoding with the rest of
                // the pixels left 0.
                if (code == end || code > available) {
                    break;
                }
                if (code == clear) {
                    codeSize = minSize + 1;
                    codeMask = (1 << codeSize) - 1;
                    available = clear + 2;
                    old = -1;
                    continue;
                }
                // The first code after a clear is output as it is and adds no entry.
                if (old == -1) {
                    stack[top++] = suffix[code];
                    old = code;
                    first = code;
                    continue;
                }
                int inCode = code;
                // A code that is not yet defined stands for the previous string plus its own first
                // byte. That byte is pushed first so it comes out last, and the previous code is
                // expanded.
                if (code == available) {
                    stack[top++] = (byte) first;
                    code = old;
                }
                while (code > clear) {
                    stack[top++] = suffix[code];
                    code = prefix[code];
                }
                // The chain's root byte is the string's first byte.
                first = suffix[code] & 0xff;
                stack[top++] = (byte) first;
                // The new entry is the previous string plus this first byte. Once available
                // reaches the next power of two the width grows; for example, reaching 8 moves
                // from 3 to 4 bits, up to 12. When the dictionary is full, no entries are added
                // until a clear.
                if (available < MAX_CODES) {
                    prefix[available] = (short) old;
                    suffix[available] = (byte) first;
                    available++;
                    if ((available & codeMask) == 0 && available < MAX_CODES) {
                        codeSize++;
                        codeMask = (1 << codeSize) - 1;
                    }
                }
                old = inCode;
            }
            // Popping returns the bytes in string order, one pixel each time round the loop.
            pixels[pi++] = stack[--top];
        }
        // After a stop on the pixel count or an end code, the rest of the sub-blocks are skipped,
        // so the stream sits at the next block.
        if (!terminated) {
            skipBlocks();
        }
        return pixels;
    }
}
