/*
 * Rejects bad request arguments by throwing an OrgException that wraps an
 * IllegalArgumentException; the thread check instead throws an OrgException carrying only a
 * message. The checks are static and the class cannot be instantiated.
 */
package com.nd.social3.org.internal;

import android.os.Looper;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.social3.org.OrgException;

import java.util.List;
import java.util.Locale;
import java.util.Map;

final class ParamChecker {
    static void checkNodeId(long nodeId) throws OrgException {
        if (nodeId < 0) {
            throw new OrgException(new IllegalArgumentException("illegal node id!!!"));
        }
    }

    static void checkAuthId(long authId) throws OrgException {
        if (authId < 0) {
            throw new OrgException(new IllegalArgumentException("illegal auth id!!!"));
        }
    }

    /**
     * Zero stands for no node and passes; any other value must meet the non-negative node id rule.
     */
    static void checkNodeIdAllowOptional(long optionalNodeId) throws OrgException {
        if (optionalNodeId != 0) {
            checkNodeId(optionalNodeId);
        }
    }

    static void checkUid(long uid) throws OrgException {
        // Unlike node ids, a uid of 0 is rejected, so valid uids start at 1.
        if (uid <= 0) {
            throw new OrgException(new IllegalArgumentException("illegal uid!!!"));
        }
    }

    static void checkUids(List<Long> uids) throws OrgException {
        checkNotEmpty(uids);
        // Lists with more than 50 entries fail, and the message reports the actual size, e.g. 51.
        if (uids.size() > 50) {
            String msg = String.format(Locale.getDefault(), "max size is %d", uids.size());
            throw new OrgException(new IllegalArgumentException(msg));
        }
        for (Long uid : uids) {
            checkUid(uid);
        }
    }

    static void checkNodeIds(List<Long> nodeIds) throws OrgException {
        checkNotEmpty(nodeIds);
        if (nodeIds.size() > 50) {
            String msg = String.format(Locale.getDefault(), "max size is %d", nodeIds.size());
            throw new OrgException(new IllegalArgumentException(msg));
        }
        for (Long nodeId : nodeIds) {
            // Each node id goes through the uid rule, so 0 and negative ids fail here.
            checkUid(nodeId);
        }
    }

    static void checkOffset(int offset) throws OrgException {
        if (offset < 0) {
            throw new OrgException(new IllegalArgumentException("illegal offset!!!"));
        }
    }

    static void checkStableLimit(int offset, int limit) throws OrgException {
        // Accepts only offsets that are whole multiples of limit, e.g. offset 40 with limit 20
        // passes and offset 30 fails; a limit of 0 would throw ArithmeticException, so checkLimit
        // should run first.
        if (offset % limit != 0) {
            throw new OrgException(new IllegalArgumentException("unstable offset!!!"));
        }
    }

    static void checkLimit(int limit) throws OrgException {
        if (limit < 1) {
            throw new OrgException(new IllegalArgumentException("illegal limit!!!"));
        }
    }

    static void checkNotEmpty(List data) throws OrgException {
        if (data == null || data.isEmpty()) {
            throw new OrgException(new IllegalArgumentException("list is empty!!!"));
        }
    }

    static void checkNotEmpty(Map data) throws OrgException {
        if (data == null || data.isEmpty()) {
            throw new OrgException(new IllegalArgumentException("map is empty!!!"));
        }
    }

    static void checkNotEmpty(String value) throws OrgException {
        // Whitespace-only strings count as empty because the value is trimmed before the length
        // test.
        if (value == null || value.trim().length() == 0) {
            throw new OrgException(new IllegalArgumentException("value is empty!!!"));
        }
    }

    static void assertNotMainThread() throws OrgException {
        // Compares the calling thread's looper with the main looper, so any call made from the UI
        // thread fails.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new OrgException("illegal thread!!!");
        }
    }

    private ParamChecker() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
