/*
 * Builds a DNS query asking for the A records of one domain and keeps it with a random 16-bit id,
 * so a reply can be matched to it by that id. The message is built once, at construction: a
 * 12-byte header, then the name as length-prefixed labels, then the query type and class.
 */
package com.nd.android.smartcan.network.dns;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.Random;

/**
 * A DNS query for the A records of one domain.
 */
public class RequestPacket {

    private static final Random RANDOM = new Random();

    private final int mReqId;
    private final byte[] mQueryData;

    public RequestPacket(String domain) {
        // nextInt(0x10000) gives 0 to 65535, which is exactly the range of the header's 16-bit id
        // field.
        mReqId = RANDOM.nextInt(0x10000);
        mQueryData = encode(mReqId, domain);
    }

    public int getReqId() {
        return mReqId;
    }

    /** The query message, or null when the domain is not a valid name. */
    public byte[] getQueryData() {
        return mQueryData;
    }

    private static byte[] encode(int id, String domain) {
        if (domain == null || domain.isEmpty() || domain.length() > 253) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream(32 + domain.length());
        writeU16(out, id);
        writeU16(out, 0x0100); // standard query, recursion desired
        writeU16(out, 1);      // one question
        writeU16(out, 0);
        writeU16(out, 0);
        writeU16(out, 0);
        // split drops trailing empty strings, so "example.com." encodes the same as "example.com".
        // ".com" or "a..b" yields an empty label, and the method returns null. Example: "a.bc" is
        // written as 1 'a' 2 'b' 'c', followed by the zero byte written after the loop.
        for (String label : domain.split("\\.")) {
            // Characters outside ASCII are not rejected; this charset replaces each of them with
            // '?'.
            byte[] bytes = label.getBytes(Charset.forName("US-ASCII"));
            if (bytes.length == 0 || bytes.length > 63) {
                return null;
            }
            out.write(bytes.length);
            out.write(bytes, 0, bytes.length);
        }
        out.write(0);
        writeU16(out, DnsConstants.QTYPE_A);
        writeU16(out, 1); // class IN
        return out.toByteArray();
    }

    private static void writeU16(ByteArrayOutputStream out, int value) {
        // Writes big-endian, so 0x0100 becomes 0x01 followed by 0x00.
        out.write((value >> 8) & 0xff);
        out.write(value & 0xff);
    }
}
