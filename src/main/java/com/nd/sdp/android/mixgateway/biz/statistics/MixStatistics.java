/*
 * Records timing and content for each gateway request into a DBFlow table, with one Record per
 * alias. Each lifecycle call builds an id from a per-instance random prefix plus the alias, gets
 * or creates the Record through an in-memory cache, sets fields and saves it. requestEnd also
 * removes the Record from the cache, so each alias is expected to finish with requestEnd. Nothing
 * enforces the order of the other calls, and any call creates the Record if it is missing.
 */
package com.nd.sdp.android.mixgateway.biz.statistics;

import com.nd.sdp.android.mixgateway.biz.statistics.model.Record;
import com.nd.sdp.android.mixgateway.biz.statistics.model.Record_Table;
import com.nd.sdp.android.mixgateway.exeception.GatewayException;
import com.nd.sdp.android.mixgateway.gateway.RequestX;
import com.nd.sdp.android.mixgateway.gateway.ResponseX;
import com.nd.smartcan.appfactory.AppFactory;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.config.SdpMixGeneratedDatabaseHolder;
import com.raizlabs.android.dbflow.sql.language.Delete;
import com.raizlabs.android.dbflow.sql.language.Select;

import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;
import java.util.UUID;

public class MixStatistics implements IStatistics {

    private static IStatistics sInstance;

    /**
     * A random UUID plus "-", chosen once per instance, so ids left over from an earlier process
     * never match aliases reused in this one.
     */
    private String mRandomKeyPrefix;
    /**
     * Holds the Records in progress, keyed by id; entries leave only through requestEnd.
     */
    private Map<String, Record> mCacheRecord;

    public static IStatistics instance() {
        if (sInstance == null) {
            synchronized (MixStatistics.class) {
                if (sInstance == null) {
                    sInstance = new MixStatistics();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void requestBegin(RequestX request) {
        findRecord(getId(request.getAlias()))
                .setRequestBegin(getTime())
                .save();
    }

    @Override
    public void mixRequestBegin(String mixGroupId, RequestX request) {
        findRecord(getId(request.getAlias()))
                .setMixGroupId(mixGroupId)
                .setUrl(request.getUrl())
                .setMixRequestBegin(getTime())
                .setRequestContent(request.toString())
                .save();
    }

    @Override
    public void mixRequestEnd(String alias, ResponseX response) {
        findRecord(getId(alias))
                .setMixRequestEnd(getTime())
                .setResponseContent(response.toString())
                .save();
    }

    @Override
    public void mixRequestEnd(String alias, GatewayException e) {
        findRecord(getId(alias))
                .setMixRequestEnd(getTime())
                .setResponseContent(e.getCause().getMessage())
                .save();
    }

    @Override
    public void requestEnd(String alias) {
        findRecord(getId(alias))
                .setRequestEnd(getTime())
                .save();
        // Removal takes the same lock that findRecord uses to create entries, so it cannot fall
        // between that method's check and its put.
        synchronized (MixStatistics.class) {
            mCacheRecord.remove(getId(alias));
        }
    }

    @Override
    public boolean export() {
        return DataExportHelper.export();
    }

    private MixStatistics() {
        // DBFlow must be initialized and the generated module registered before the delete below
        // or any Record save.
        FlowManager.init(new FlowConfig.Builder(
                AppFactory.instance().getIApfApplication().getApplicationContext())
                .build());
        FlowManager.initModule(SdpMixGeneratedDatabaseHolder.class);

        // 删除所有未结束的
        new Delete().from(Record.class)
                .where(Record_Table.request_end.eq(0))
                .execute();

        mRandomKeyPrefix = UUID.randomUUID().toString() + "-";
        mCacheRecord = new ConcurrentHashMap<>();
    }

    /**
     * Returns the cached Record for id, else loads it from the table, else creates one with only
     * the id set. The second containsKey check under the lock makes two threads asking for the
     * same new id share one instance.
     */
    private Record findRecord(String id) {
        Record cached = mCacheRecord.get(id);
        if (cached != null) {
            return cached;
        }

        synchronized (MixStatistics.class) {
            if (mCacheRecord.containsKey(id)) {
                return mCacheRecord.get(id);
            }

            // Because of the per-instance prefix, a row can exist here only for an id that was
            // saved in this run and then removed from the cache by requestEnd.
            Record record = new Select().from(Record.class)
                    .where(Record_Table._id.eq(id))
                    .querySingle();
            // A new Record has all timestamps 0, and request_end stays 0 until requestEnd sets it.
            if (record == null) {
                record = new Record().setId(id);
            }

            mCacheRecord.put(id, record);
            return mCacheRecord.get(id);
        }
    }

    private long getTime() {
        return System.currentTimeMillis();
    }

    /**
     * Example: with prefix "<uuid>-" and alias "login", the id is "<uuid>-login".
     */
    private String getId(String alias) {
        return mRandomKeyPrefix + alias;
    }

}
