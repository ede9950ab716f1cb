/*
 * Defines the name, column names and creation SQL of the per-user ordered-group table that
 * EmotionDataBase creates on first open and recreates on upgrade.
 */
package com.nd.android.sdp.im.common.emotion.library.db;

import com.nd.sdp.imapp.fix.Hack;

@SuppressWarnings("ALL")
@Deprecated
public class EmotionTable {
    public static final String TABLE_ORDERED_GROUP = "table_ordered_group";

    public EmotionTable() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Column names for the table; the create statement below builds its column list from these in
     * this order.
     */
    public static final class OrderedGroupColomns {
        public static final String colomns_orderedgroup_id = "groupId";
        public static final String colomns_orderedgroup_uid = "userId";
        public static final String colomns_orderedgroup_path = "groupPath";
        public static final String colomns_orderedgroup_env = "_env";
        public static final String getColomns_orderedgroup_createtime = "_create_time";
        public static final String colomns_orderedgroup_order = "groupOrder";

        public OrderedGroupColomns() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * IF NOT EXISTS lets the statement run against a file that already has the table; groupId,
     * groupPath and _env are text, while userId, _create_time and groupOrder are integers.
     */
    public static final String CREATE_TABLE_ORDEREDGROUP = "CREATE TABLE IF NOT EXISTS "
            + TABLE_ORDERED_GROUP
            + "("
            + OrderedGroupColomns.colomns_orderedgroup_id + " TEXT,"
            + OrderedGroupColomns.colomns_orderedgroup_uid + " INTEGER,"
            + OrderedGroupColomns.colomns_orderedgroup_path + " TEXT,"
            + OrderedGroupColomns.colomns_orderedgroup_env + " TEXT,"
            + OrderedGroupColomns.getColomns_orderedgroup_createtime + " INTEGER,"
            + OrderedGroupColomns.colomns_orderedgroup_order + " INTEGER);";
}
