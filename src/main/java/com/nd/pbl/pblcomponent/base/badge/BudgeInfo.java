/*
 * Maps one badge record both to the ORM table and to JSON, and can build that record from a
 * loosely typed map payload. Its primary key combines the user id and the badge id, and both
 * setters recompute it. Because of this, two users with a badge of the same id get separate rows.
 * from stamps the record with the current user and time. The operator field steers what BudgeDb
 * does with the record, but it is not a table column.
 */
package com.nd.pbl.pblcomponent.base.badge;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.nd.pbl.pblcomponent.command.URLParam;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Locale;
import java.util.Map;

@DatabaseTable(tableName = "PblComponentBudgeInfo")
public class BudgeInfo {

    //--------------------------------OrmKey
    @JsonProperty("badge_id")
    @DatabaseField(columnName = "badge_id")
    private String badge_id;

    @JsonProperty("component_name")
    @DatabaseField(columnName = "component_name")
    private String component_name;

    @JsonProperty("badge_type")
    @DatabaseField(columnName = "badge_type")
    private int badge_type = 0;

    @JsonProperty("badge_message")
    @DatabaseField(columnName = "badge_message")
    private int badge_message = 1;

    @JsonProperty("badge_operator")
    private String badge_operator = "insert";


    @DatabaseField(columnName = "user_id")
    @JsonIgnore
    private long user_id;

    /**
     * Primary key in the form user_id, a comma, then badge_id; see createId.
     */
    @DatabaseField(columnName = "id", id = true)
    @JsonIgnore
    private String id;

    @DatabaseField(columnName = "update_time")
    @JsonIgnore
    private long update_time;
    //--------------------------------


    public BudgeInfo() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static BudgeInfo from(Map map) {
        BudgeInfo info = new BudgeInfo();

        if (map.get("component_name") != null) {
            info.setComponent_name(map.get("component_name").toString());
        }
        if (map.get("badge_id") != null) {
            info.setBadge_id(map.get("badge_id").toString());
        }
        if (map.get("badge_type") != null) {
            // Numbers are truncated to int, so 2.7 becomes 2. A string is used only if it is an
            // optionally signed integer; otherwise the default stays. A digit string beyond int
            // range still passes the pattern, and parseInt then throws NumberFormatException.
            if (map.get("badge_type") instanceof Number) {
                info.setBadge_type(((Number) map.get("badge_type")).intValue());
            } else if (map.get("badge_type").toString().matches("[+-]?\\d+")) {
                info.setBadge_type(Integer.parseInt(map.get("badge_type").toString()));
            }
        }
        if (map.get("badge_message") != null) {
            if (map.get("badge_message") instanceof Number) {
                info.setBadge_message(((Number) map.get("badge_message")).intValue());
            } else if (map.get("badge_message").toString().matches("[+-]?\\d+")) {
                info.setBadge_message(Integer.parseInt(map.get("badge_message").toString()));
            }
        }

        if (map.get("badge_operator") != null) {
            // Trimmed and lower-cased with a fixed locale, so " Add " becomes add and matches the
            // switch in BudgeDb.
            String operator = map.get("badge_operator").toString().trim().toLowerCase(Locale.ENGLISH);
            info.setBadge_operator(operator);
        }
        // Runs after setBadge_id, which built the id with user id 0; this call rebuilds the id
        // with the real user.
        info.setUser_id(URLParam.getUserId());
        info.setUpdate_time(System.currentTimeMillis());
        return info;
    }

    public static String createId(long user_id, String badge_id) {
        // User 42 with badge task gives "42,task"; a null badge id gives "42,null" through string
        // concatenation.
        return user_id + "," + badge_id;
    }

    public String getComponent_name() {
        return component_name;
    }

    public void setComponent_name(String component_name) {
        this.component_name = component_name;
    }

    public String getBadge_id() {
        return badge_id;
    }

    public void setBadge_id(String badge_id) {
        this.badge_id = badge_id;
        // Keeps the primary key in step with the badge id; setUser_id does the same for the user
        // part.
        this.id = createId(user_id, badge_id);
    }

    public int getBadge_type() {
        return badge_type;
    }

    public void setBadge_type(int badge_type) {
        this.badge_type = badge_type;
    }

    public int getBadge_message() {
        return badge_message;
    }

    public void setBadge_message(int badge_message) {
        this.badge_message = badge_message;
    }

    public String getBadge_operator() {
        return badge_operator;
    }

    public void setBadge_operator(String badge_operator) {
        this.badge_operator = badge_operator;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
        this.id = createId(user_id, badge_id);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(long update_time) {
        this.update_time = update_time;
    }
}
