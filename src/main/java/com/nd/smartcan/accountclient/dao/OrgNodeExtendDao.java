/*
 * Keeps a per-member SQLite table that maps organisation nodes to their org id and a "#"-separated
 * ancestry path, stored in the increment cache database from UcApiHelper. The schema is described
 * as JSON and handed to DbDict by updateDB. Every method that builds its own selection adds
 * "_member_id=?" with the current MemberWrapper id, so each signed-in member sees only its own
 * rows. Descendant counts rely on path prefixes: a child's path starts with its parent's path plus
 * "#". Cleanup compares rows against the node cache table named by OrgNodeIncrementCacheDao.
 */
package com.nd.smartcan.accountclient.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.model.OrgNodeExtend;
import com.nd.smartcan.accountclient.utils.UcApiHelper;
import com.nd.smartcan.commons.util.database.DbDict;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datalayer.tools.MemberWrapper;

import java.util.ArrayList;
import java.util.List;

public final class OrgNodeExtendDao {
    public static final String TABLE_NAME = "com_nd_smartcan_accountclient_model_orgnode_extend";

    private static final String TAG = "OrgNodeExtendDao";

    /**
     * Schema for the table: node_id and org_id are numbers defaulting to 0, path is a varchar,
     * _member_id defaults to '0', the primary key is the pair (node_id, _member_id), and path is
     * indexed so the prefix LIKE queries can use it.
     */
    private static final String DB_JSON = "[\n" +
            "  {\n" +
            "    \"table_name\": \"com_nd_smartcan_accountclient_model_orgnode_extend\",\n" +
            "    \"version\": 20160718,\n" +
            "    \"columns\": [\n" +
            "      [\n" +
            "        \"node_id\",\n" +
            "        \"number\",\n" +
            "        \"0\"\n" +
            "      ],\n" +
            "      [\n" +
            "        \"org_id\",\n" +
            "        \"number\",\n" +
            "        \"0\"\n" +
            "      ],\n" +
            "      [\n" +
            "        \"path\",\n" +
            "        \"varchar\",\n" +
            "        \"''\"\n" +
            "      ],\n" +
            "      [\n" +
            "        \"_member_id\",\n" +
            "        \"varchar\",\n" +
            "        \"'0'\"\n" +
            "      ],\n" +
            "      [\n" +
            "        \"primary key\",\n" +
            "        \"node_id,_member_id\",\n" +
            "        \"\"\n" +
            "      ]\n" +
            "    ],\n" +
            "    \"index\": [\n" +
            "      {\n" +
            "        \"name\": \"com_nd_smartcan_accountclient_model_orgnode_extend_path\",\n" +
            "        \"version\": 20160718,\n" +
            "        \"columns\": \"path\"\n" +
            "      }\n" +
            "    ]\n" +
            "  }\n" +
            "]\n";

    /**
     * Separator between ancestor ids inside the path column, and the end of each prefix in the
     * LIKE patterns below.
     */
    protected static final String PATH_SPLIT = "#";

    /**
     * Order matters: query reads index 0 and 1 as longs and index 2 as a string.
     */
    private static final String[] COLUMNS = {"node_id",
            "org_id", "path"};

    /**
     * Filled on first use by getOrgNodeCacheTableName and reused afterwards.
     */
    private String mOrgNodeCacheTableName;

    public OrgNodeExtendDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Passes the schema JSON above to DbDict for the increment cache database.
     */
    public void updateDB() {
        DbDict.getInstance(UcApiHelper.getUcIncrementCacheDb()).updateTableDict(DB_JSON);
    }

    /**
     * The selection is used as given, with no member filter added here, so callers must include
     * _member_id themselves; the result is an empty list, never null, when nothing matches or the
     * cursor is null.
     */
    public List<OrgNodeExtend> query(String selection, String[] selectionArgs) {
        List<OrgNodeExtend> ret = new ArrayList<OrgNodeExtend>();
        Cursor cursor = UcApiHelper.getUcIncrementCacheDb().query(TABLE_NAME, COLUMNS, selection, selectionArgs, null, null, null);
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    ret.add(new OrgNodeExtend(cursor.getLong(0), cursor.getLong(1), cursor.getString(2)));
                }
            } finally {
                cursor.close();
            }
        }
        return ret;
    }

    /**
     * Reads the single count(*) row; stays 0 if the cursor is null or has no row.
     */
    public long getCount(String selection, String[] selectionArgs) {
        long ret = 0;
        Cursor cursor = UcApiHelper.getUcIncrementCacheDb().query(TABLE_NAME, new String[] {"count(*)"}, selection, selectionArgs, null, null, null);

        if (cursor != null) {
            try {
                if (cursor.moveToNext()) {
                    ret = cursor.getLong(0);
                }
            } finally {
                cursor.close();
            }
        }

        return ret;
    }

    /**
     * Counts every descendant at any depth, not only direct children: for a stored path "#5#12"
     * the pattern "#5#12#%" matches "#5#12#40" and "#5#12#40#41" but not the node itself; 0 when
     * the node is unknown.
     */
    public long getSubCount(long nodeId) {
        long ret = 0;
        OrgNodeExtend node = queryByNodeId(nodeId);
        if (node != null) {
            ret = getCount("path like ? and _member_id=?", new String[] {node.getPath() + PATH_SPLIT + "%", MemberWrapper.instance().getId()});
        }
        return ret;
    }

    public long getSubCountByOrgId(long orgId) {
        long ret = 0;

        // For orgId 7 the pattern is "#7#%", so it assumes paths begin with "#" plus the org id
        // plus "#".
        ret = getCount("path like ? and _member_id=?", new String[]{PATH_SPLIT + orgId + PATH_SPLIT + "%", MemberWrapper.instance().getId()});

        return ret;
    }

    /**
     * Returns the first match or null; with the (node_id, _member_id) key at most one row can
     * match.
     */
    public OrgNodeExtend queryByNodeId(long nodeId) {
        OrgNodeExtend ret = null;
        List<OrgNodeExtend> nodes = query("node_id = ? and _member_id=?", new String[]{String.valueOf(nodeId), MemberWrapper.instance().getId()});
        if (nodes != null && !nodes.isEmpty()) {
            ret = nodes.get(0);
        }
        return ret;
    }

    public void update(long nodeId, long orgId, String path){
        update(new OrgNodeExtend(nodeId, orgId, path));
    }

    /**
     * Changes only org_id and path of an existing row for the current member; if no such row
     * exists nothing is written.
     */
    public void update(OrgNodeExtend node) {
        ContentValues values = new ContentValues();

        values.put("org_id", node.getOrgId());
        values.put("path", node.getPath());

        UcApiHelper.getUcIncrementCacheDb().update(TABLE_NAME, values, "node_id = ? and _member_id=?",
                new String[] { String.valueOf(node.getNodeId()), MemberWrapper.instance().getId()});
    }

    public void insert(long nodeId, long orgId, String path) {
        insert(new OrgNodeExtend(nodeId, orgId, path));
    }

    /**
     * CONFLICT_REPLACE makes this an upsert on (node_id, _member_id): a second insert for the same
     * node replaces the earlier row.
     */
    public void insert(OrgNodeExtend node) {
        ContentValues values = new ContentValues();

        values.put("node_id", node.getNodeId());
        values.put("org_id", node.getOrgId());
        values.put("path", node.getPath());
        values.put("_member_id", MemberWrapper.instance().getId());

        Logger.d(TAG, "insert " + values.toString());
        UcApiHelper.getUcIncrementCacheDb().insertWithOnConflict(TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Writes all nodes in one transaction; if any insert throws, the exception is logged and
     * setTransactionSuccessful is skipped, so endTransaction rolls back the whole batch.
     */
    public void insert(List<OrgNodeExtend> members) {
        if (members == null || members.isEmpty()) {
            return;
        }

        UcApiHelper.getUcIncrementCacheDb().beginTransaction();
        try {
            Logger.d(TAG, "start insert, size = " + members.size());
            for (OrgNodeExtend node : members) {
                ContentValues values = new ContentValues();

                values.put("node_id", node.getNodeId());
                values.put("org_id", node.getOrgId());
                values.put("path", node.getPath());

                values.put("_member_id", MemberWrapper.instance().getId());

                Logger.d(TAG, "insert " + values.toString());
                UcApiHelper.getUcIncrementCacheDb().insertWithOnConflict(TABLE_NAME, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
            UcApiHelper.getUcIncrementCacheDb().setTransactionSuccessful();
        } catch(Exception e) {
            Logger.w(TAG, e.getMessage() + "");
        } finally {
            UcApiHelper.getUcIncrementCacheDb().endTransaction();
            Logger.d(TAG, "end insert, size = " + members.size());
        }
    }

    public void deleteByOrgId(long orgId) {
        Logger.d(TAG, "delete " + orgId);
        UcApiHelper.getUcIncrementCacheDb().delete(TABLE_NAME, "org_id = ?  and _member_id=?", new String[] { String.valueOf(orgId), MemberWrapper.instance().getId() });
    }

    /**
     * Removes this org's rows whose node_id no longer appears in the node cache table; the table
     * name is concatenated into the SQL, while orgId and member id stay bound parameters.
     */
    public void deleteUnnecessaryByOrgId(long orgId) {
        Logger.d(TAG, "delete " + orgId);
        UcApiHelper.getUcIncrementCacheDb().delete(TABLE_NAME, "org_id = ? and node_id not in (select node_id from " + getOrgNodeCacheTableName() + ") "
                + " and _member_id=?", new String[] { String.valueOf(orgId), MemberWrapper.instance().getId() });
    }

    private String getOrgNodeCacheTableName() {
        // An empty name counts as unset, so the lookup repeats until a non-empty name is returned.
        if (TextUtils.isEmpty(mOrgNodeCacheTableName)) {
            mOrgNodeCacheTableName = new OrgNodeIncrementCacheDao().getCacheTableName();
        }

        return mOrgNodeCacheTableName;
    }

    /**
     * Deletes only the given node's row, not its descendants.
     */
    public void delete(long nodeId) {
        Logger.d(TAG, "delete " + nodeId);
        UcApiHelper.getUcIncrementCacheDb().delete(TABLE_NAME, "node_id = ?  and _member_id=?",
                new String[] { String.valueOf(nodeId), MemberWrapper.instance().getId() });
    }

}
