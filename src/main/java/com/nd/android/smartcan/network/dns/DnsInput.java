/*
 * Cursor over a DNS message byte array: each read checks the remaining length, advances mPos and
 * throws WireParseException rather than reading past the end. readName follows compression
 * pointers on a cursor of its own, then sets mPos just after the name as it appears at the current
 * position.
 */
package com.nd.android.smartcan.network.dns;

import com.nd.android.smartcan.network.exception.WireParseException;

/**
 * Reads a DNS message (RFC 1035): numbers in network order and names, following compression
 * pointers.
 */
public class DnsInput {

    private static final int MAX_POINTERS = 16;

    private final byte[] mData;
    private int mPos;

    public DnsInput(byte[] data) {
        mData = data;
    }

    public int position() {
        return mPos;
    }

    public void skip(int count) throws WireParseException {
        require(count);
        mPos += count;
    }

    public int readU8() throws WireParseException {
        require(1);
        // Masking with 0xff turns Java's signed byte into a value from 0 to 255.
        return mData[mPos++] & 0xff;
    }

    public int readU16() throws WireParseException {
        // Java evaluates the left read first, so the first byte is the high one: 0x01 0x02 gives
        // 258.
        return (readU8() << 8) | readU8();
    }

    public long readU32() throws WireParseException {
        // Widened to long so a value with the top bit set stays positive: 0xFFFF then 0xFFFF gives
        // 4294967295, not -1.
        return ((long) readU16() << 16) | readU16();
    }

    public byte[] readBytes(int count) throws WireParseException {
        require(count);
        byte[] out = new byte[count];
        System.arraycopy(mData, mPos, out, 0, count);
        mPos += count;
        return out;
    }

    /** A domain name as dotted text. */
    public String readName() throws WireParseException {
        StringBuilder name = new StringBuilder();
        int pos = mPos;
        int end = -1;
        // Counts pointer jumps so that a chain of pointers that loops ends in an exception.
        int pointers = 0;
        while (true) {
            if (pos >= mData.length) {
                throw new WireParseException("name runs past the end");
            }
            int len = mData[pos] & 0xff;
            if ((len & 0xc0) == 0xc0) {
                if (pos + 1 >= mData.length || ++pointers > MAX_POINTERS) {
                    throw new WireParseException("bad compression pointer");
                }
                if (end < 0) {
                    // Only the first pointer fixes where the name ends in the message; later jumps
                    // don't move it.
                    end = pos + 2;
                }
                // The low six bits and the next byte form a 14-bit offset: 0xC0 0x0C jumps to
                // offset 12.
                pos = ((len & 0x3f) << 8) | (mData[pos + 1] & 0xff);
                continue;
            }
            pos++;
            if (len == 0) {
                break;
            }
            if (pos + len > mData.length) {
                throw new WireParseException("label runs past the end");
            }
            if (name.length() > 0) {
                name.append('.');
            }
            name.append(new String(mData, pos, len, java.nio.charset.Charset.forName("US-ASCII")));
            pos += len;
        }
        mPos = end < 0 ? pos : end;
        return name.toString();
    }

    private void require(int count) throws WireParseException {
        if (mPos + count > mData.length) {
            throw new WireParseException("message too short");
        }
    }
}
