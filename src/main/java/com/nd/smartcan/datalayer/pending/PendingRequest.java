/*
 * Keeps a queue of requests in two tables joined on seq, with one pendingRequest_mstr row for the
 * api, login rule and member, and one pendingRequest_det row for the url, fields, method, key and
 * reference. sendRequest stores a request, tries the whole queue at once when there is a network,
 * and makes sure the retry worker runs. sendPending, which is static and synchronized, reads every
 * queued row and then sends them one by one; a sent request is deleted and the cache of its
 * related api is cleared. The instance methods list, count and delete queued requests, limited to
 * this api, the current member and a key or reference.
 */
package com.nd.smartcan.datalayer.pending;

import android.content.ContentValues;
import android.database.Cursor;

import com.nd.smartcan.commons.util.database.ISQLiteDb;
import com.nd.smartcan.commons.util.language.Json2Std;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.HttpClientInterfaceImpl;
import com.nd.smartcan.core.restful.IHttpClientInterface;
import com.nd.smartcan.datalayer.cache.Api;
import com.nd.smartcan.datalayer.cache.CacheProxyDb;
import com.nd.smartcan.datalayer.db.DbManager;
import com.nd.smartcan.datalayer.interfaces.IActionInterface;
import com.nd.smartcan.datalayer.tools.MemberWrapper;
import com.nd.smartcan.datalayer.tools.SdkEnvironment;
import com.nd.smartcan.datalayer.tools.WorkerThread;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The queue of requests that change data on a server (posts of a RestDao): each request is
 * stored (pendingRequest_mstr / pendingRequest_det) and sent when the network, and a login where
 * needed, allow; the ones left are sent again by a worker thread when the network returns. A sent
 * request clears the cache of the api it affects.
 */
public final class PendingRequest {

    private static final String TAG = "PendingRequest";
    private static final String WORKER_NAME = "vmPendingRequestThread";
    /** Seconds between two rounds of the worker. */
    private static final int RETRY_INTERVAL = 60;
    public static final String DEFAULT_REFERENCE = "";

    private static WorkerThread sWorker;

    private final Api mApi;
    private final String mReference;
    private boolean mNeedLogin;
    private Api mRelateCacheApi;

    private PendingRequest(Api api, String reference) {
        mApi = api;
        // A null reference is stored as the empty string, so queries that bind mReference and
        // deletePendingByReference(null) match the rows it was saved under.
        mReference = reference == null ? DEFAULT_REFERENCE : reference;
    }

    public static PendingRequest initWithApi(Api api, String referenceType) {
        return new PendingRequest(api, referenceType);
    }

    public static PendingRequest initWithApi(Api api) {
        return new PendingRequest(api, null);
    }

    public void setNeedLogin(boolean needLogin) {
        mNeedLogin = needLogin;
    }

    /** The api whose cache is cleared once a request of this queue has been sent. */
    public void setRelateCacheApi(Api api) {
        mRelateCacheApi = api;
    }

    private static ISQLiteDb db() {
        return DbManager.instance().getDb();
    }

    private static String memberId() {
        return MemberWrapper.instance().memberSeq();
    }

    /**
     * Queues the request and sends it at once when it can be sent.
     *
     * @return the key of the request in the queue
     */
    public String sendRequest(IHttpClientInterface request) {
        // The random key is returned to the caller so it can later find or delete this request
        // with getPendingJob and deletePendingByKey.
        String key = UUID.randomUUID().toString();
        ISQLiteDb db = db();
        // Both rows are written in one transaction; if an insert throws before
        // setTransactionSuccessful, endTransaction in the finally rolls both back.
        db.beginTransaction();
        try {
            ContentValues mstr = new ContentValues();
            mstr.put("entity_id", 0);
            mstr.put("api_ns", mApi.ns);
            mstr.put("api_name", mApi.name);
            // Empty strings mean there is no related api; sendPending clears caches only when ns
            // or name is non-empty.
            mstr.put("cp_api_ns", mRelateCacheApi == null ? "" : mRelateCacheApi.ns);
            mstr.put("cp_api_name", mRelateCacheApi == null ? "" : mRelateCacheApi.name);
            mstr.put("needLogin", mNeedLogin ? 1 : 0);
            // Both sendPending, for needLogin jobs, and the instance queries compare against this
            // member id.
            mstr.put("member_id", memberId());
            // The row id of the master row is reused as the det row's seq, and the two tables are
            // joined on it.
            long seq = db.insert("pendingRequest_mstr", null, mstr);
            ContentValues det = new ContentValues();
            det.put("seq", seq);
            det.put("pendingType", 0);
            det.put("key", key);
            det.put("ref", mReference);
            det.put("url", request.getFinalUrl());
            det.put("fields", request.getPostFields());
            det.put("method", request.getMethodString());
            // Every query filters on deleted = 0, but removal is done by deleteSeq deleting the
            // rows outright.
            det.put("deleted", 0);
            db.insert("pendingRequest_det", null, det);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        // sendPending tries the whole queue, not only this request; without a network the request
        // waits for the worker.
        if (SdkEnvironment.isNetworkAvailable()) {
            sendPending();
        } else {
            Logger.i(TAG, "no network: " + request.getFinalUrl() + " waits in the queue");
        }
        worker();
        return key;
    }

    /**
     * Sends every queued request that can be sent now, oldest first.
     *
     * @return how many were sent
     */
    public static synchronized int sendPending() {
        int sent = 0;
        List<Map<String, Object>> jobs = new ArrayList<Map<String, Object>>();
        // seq grows with each insert, so ordering by it sends the oldest requests first.
        Cursor c = db().rawQuery("select d.seq, d.url, d.fields, d.method, m.needLogin, m.member_id, m.cp_api_ns,"
                + " m.cp_api_name from pendingRequest_det d join pendingRequest_mstr m on m.seq = d.seq"
                + " where d.deleted = 0 order by d.seq", null);
        // All jobs are copied into maps and the cursor is closed before any network call, so
        // deleteSeq never changes the tables while they are being iterated.
        try {
            while (c != null && c.moveToNext()) {
                Map<String, Object> job = new HashMap<String, Object>();
                job.put("seq", c.getLong(0));
                job.put("url", c.getString(1));
                job.put("fields", c.getString(2));
                job.put("method", c.getString(3));
                job.put("needLogin", c.getInt(4));
                job.put("member_id", c.getString(5));
                job.put("cp_api_ns", c.getString(6));
                job.put("cp_api_name", c.getString(7));
                jobs.add(job);
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        for (Map<String, Object> job : jobs) {
            // A login job is skipped, and stays queued, unless someone is logged in and is the
            // member who queued it. For example, if member A queues a job and member B is logged
            // in, the job waits until A logs in again.
            boolean needLogin = ((Integer) job.get("needLogin")) == 1;
            if (needLogin && (!MemberWrapper.instance().isLogin()
                    || !String.valueOf(job.get("member_id")).equals(memberId()))) {
                continue;
            }
            HttpClientInterfaceImpl client = new HttpClientInterfaceImpl((String) job.get("url"));
            client.setMethod((String) job.get("method"));
            String fields = (String) job.get("fields");
            // Empty stored fields are sent as no post fields rather than an empty map.
            client.setPostFields(StringUtils.isEmpty(fields) ? null : new Json2Std(fields).getResultMap());
            // A failed send leaves the job in place for the next round and moves on to the next
            // job.
            if (!client.sendRequest()) {
                Logger.w(TAG, "sending " + job.get("url") + " failed, it stays in the queue");
                continue;
            }
            deleteSeq((Long) job.get("seq"));
            String ns = (String) job.get("cp_api_ns");
            String name = (String) job.get("cp_api_name");
            // Only one of ns or name needs to be set for the related api's list and detail caches
            // to be cleared.
            if (!StringUtils.isEmpty(ns) || !StringUtils.isEmpty(name)) {
                Api relate = new Api(ns, name);
                CacheProxyDb.instance().deleteListCache(relate);
                CacheProxyDb.instance().deleteDetailCache(relate);
            }
            sent++;
        }
        return sent;
    }

    /**
     * Removes the det rows with this seq first, then the master row it joins to.
     */
    private static void deleteSeq(long seq) {
        String[] args = {String.valueOf(seq)};
        db().delete("pendingRequest_det", "seq=?", args);
        db().delete("pendingRequest_mstr", "seq=?", args);
    }

    /** The worker that sends the queue again: every minute, and when the network returns. */
    private static synchronized void worker() {
        // Only one worker exists at a time; a new one is made only if there is none or the last
        // one has shut down, and the synchronized method stops two callers from both making one.
        if (sWorker != null && !sWorker.isShutDown()) {
            return;
        }
        sWorker = WorkerThread.workerWithName(WORKER_NAME);
        // Both doAction forms run sendPending, and the worker gets null as the result.
        sWorker.setJobEntry(new IActionInterface() {
            @Override
            public Object doAction() {
                return doAction(null);
            }

            @Override
            public Object doAction(Map<String, Object> args) {
                sendPending();
                return null;
            }
        });
        sWorker.setDefaultParam(new HashMap<String, Object>());
        sWorker.setTimeInterval(RETRY_INTERVAL);
        // With the network flag set, each round depends on a connection being present.
        sWorker.setNeedNetwork(true);
        sWorker.startThread();
    }

    // ---- the queue of this api and reference ----

    private static final String WHERE = " from pendingRequest_det d join pendingRequest_mstr m on m.seq = d.seq"
            + " where d.deleted = 0 and m.api_ns=? and m.api_name=? and m.member_id=?";

    /**
     * The first three values fill the three ? in WHERE, in order, and the extra values fill later
     * ?. For example, args(ref, "20", "40") gives [ns, name, member, ref, "20", "40"].
     */
    private String[] args(String... more) {
        String[] base = {mApi.ns, mApi.name, memberId()};
        String[] all = new String[base.length + more.length];
        System.arraycopy(base, 0, all, 0, base.length);
        System.arraycopy(more, 0, all, base.length, more.length);
        return all;
    }

    /** The posted fields of the queued requests of this reference, a page of them. */
    public List<Map<String, Object>> listPendingJobPage(int page, int pageSize) {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        // page is zero-based: page 2 with pageSize 20 gives offset 40, which is rows 41 to 60 in
        // seq order.
        Cursor c = db().rawQuery("select d.fields" + WHERE + " and d.ref=? order by d.seq limit ? offset ?",
                args(mReference, String.valueOf(pageSize), String.valueOf(page * pageSize)));
        try {
            while (c != null && c.moveToNext()) {
                list.add(fieldsOf(c.getString(0)));
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return list;
    }

    private static Map<String, Object> fieldsOf(String fields) {
        // Empty stored fields give an empty map, never null.
        return StringUtils.isEmpty(fields) ? new HashMap<String, Object>() : new Json2Std(fields).getResultMap();
    }

    public int total() {
        Cursor c = db().rawQuery("select count(*)" + WHERE + " and d.ref=?", args(mReference));
        try {
            // Gives 0 when the cursor is null or has no row.
            return c != null && c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /** The posted fields of the queued request with this key, or null. */
    public Map<String, Object> getPendingJob(String key) {
        Cursor c = db().rawQuery("select d.fields" + WHERE + " and d.key=?", args(key));
        try {
            return c != null && c.moveToFirst() ? fieldsOf(c.getString(0)) : null;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    public void deletePendingByKey(String key) {
        deleteWhere(" and d.key=?", args(key));
    }

    public void deletePendingByReference(String reference) {
        // Null is mapped the same way as in the constructor, so it matches requests queued without
        // a reference.
        deleteWhere(" and d.ref=?", args(reference == null ? DEFAULT_REFERENCE : reference));
    }

    private void deleteWhere(String condition, String[] args) {
        List<Long> seqs = new ArrayList<Long>();
        // The matching seqs are collected and the cursor is closed before any row is deleted; only
        // rows of this api and the current member match.
        Cursor c = db().rawQuery("select d.seq" + WHERE + condition, args);
        try {
            while (c != null && c.moveToNext()) {
                seqs.add(c.getLong(0));
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        for (Long seq : seqs) {
            deleteSeq(seq);
        }
    }
}
