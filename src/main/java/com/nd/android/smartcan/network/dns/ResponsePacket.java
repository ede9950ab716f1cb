/*
 * Parses a DNS reply from DnsInput in wire order: the header, the question entries (skipped), then
 * each answer record. Only A records with 4 bytes of data are kept, as addresses under the given
 * domain name. The expiry time comes from the smallest TTL among those A records.
 */
package com.nd.android.smartcan.network.dns;

import com.nd.android.smartcan.network.exception.WireParseException;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * The answer to a {@link RequestPacket}: its id, the A-record addresses, and when they expire
 * (now plus the smallest TTL).
 */
public class ResponsePacket {

    private final int mReqId;
    private final InetAddress[] mAddresses;
    private final long mExpireTime;

    public ResponsePacket(DnsInput in, String domain) throws WireParseException, UnknownHostException {
        mReqId = in.readU16();
        int flags = in.readU16();
        int questions = in.readU16();
        int answers = in.readU16();
        // The authority and additional counts are read only to move past them; those sections are
        // never parsed.
        in.readU16();
        in.readU16();
        // The top flags bit marks a reply. A query message is rejected only after the whole header
        // has been consumed.
        if ((flags & 0x8000) == 0) {
            throw new WireParseException("not a response");
        }
        for (int i = 0; i < questions; i++) {
            in.readName();
            // Each question name is followed by 2 bytes of type and 2 bytes of class.
            in.skip(4);
        }
        List<InetAddress> addresses = new ArrayList<>();
        long minTtl = Long.MAX_VALUE;
        for (int i = 0; i < answers; i++) {
            in.readName();
            int type = in.readU16();
            // The class is read and ignored.
            in.readU16();
            long ttl = in.readU32();
            int length = in.readU16();
            if (type == DnsConstants.QTYPE_A && length == 4) {
                addresses.add(InetAddress.getByAddress(domain, in.readBytes(4)));
                minTtl = Math.min(minTtl, ttl);
            } else {
                // Any other record, a CNAME for example, has its data skipped by its stated
                // length, which keeps the reader aligned on the next record.
                in.skip(length);
            }
        }
        mAddresses = addresses.toArray(new InetAddress[0]);
        // Example: A records with TTLs of 300 and 60 expire 60000 ms from now. With no A records
        // the expiry is 0.
        mExpireTime = addresses.isEmpty() ? 0L : System.currentTimeMillis() + minTtl * 1000L;
    }

    public int getReqId() {
        return mReqId;
    }

    public InetAddress[] getByAddress() {
        return mAddresses;
    }

    public long getExpireTime() {
        return mExpireTime;
    }
}
