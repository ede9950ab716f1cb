/*
 * Describes a user both as a row in the "user" table and as a JSON object; Jackson binds only
 * fields marked @JsonProperty because getter and setter detection is off, and it ignores unknown
 * keys. Node memberships and is_deleted come only from JSON, since they have no column. Extra
 * attributes live in a map that the nested MapStringPersister stores as one JSON text column and
 * parses back on load. A few setters let callers replace the node items, nick name and update
 * time, and merge ext info, after the bean is built.
 */
package com.nd.social3.org.internal.data;

import android.util.Log;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.FieldType;
import com.j256.ormlite.field.SqlType;
import com.j256.ormlite.field.types.BaseDataType;
import com.j256.ormlite.support.DatabaseResults;
import com.j256.ormlite.table.DatabaseTable;
import com.nd.ent.EntMapUtil;
import com.nd.social3.org.internal.utils.Util;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@DatabaseTable(tableName = "user")
@JsonAutoDetect(getterVisibility= JsonAutoDetect.Visibility.NONE, setterVisibility= JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class DbBeanUserInfo {

    /**
     * user_id is the primary key, so saving a user with an existing id targets that same row.
     */
    @DatabaseField(columnName = "user_id", id = true, index = true)
    @JsonProperty("user_id")
    private long mUid;

    @DatabaseField(columnName = "real_name")
    @JsonProperty("real_name")
    private String mRealName;

    @DatabaseField(columnName = "real_name_py")
    @JsonProperty("real_name_py")
    private String mRealNamePy;

    @DatabaseField(columnName = "real_name_pinyin")
    @JsonProperty("real_name_pinyin")
    private String mRealNamePinyin;

    @DatabaseField(columnName = "nick_name")
    @JsonProperty("nick_name")
    private String mNickName;

    @DatabaseField(columnName = "nick_name_py")
    @JsonProperty("nick_name_py")
    private String mNickNamePy;

    @DatabaseField(columnName = "nick_name_pinyin")
    @JsonProperty("nick_name_pinyin")
    private String mNickNamePinyin;

    @DatabaseField(columnName = "org_user_code")
    @JsonProperty("org_user_code")
    private String mOrgUserCode;

    @DatabaseField(columnName = "country_code")
    @JsonProperty("country_code")
    private String mCountryCode;

    @DatabaseField(columnName = "mobile")
    @JsonProperty("mobile")
    private String mMobile;

    @DatabaseField(columnName = "email")
    @JsonProperty("email")
    private String mEmail;

    @DatabaseField(columnName = "telephone")
    @JsonProperty("telephone")
    private String mTelephone;

    @DatabaseField(columnName = "passport")
    @JsonProperty("passport")
    private String mPassport;

    @DatabaseField(columnName = "id_card")
    @JsonProperty("id_card")
    private String mIdCard;

    @DatabaseField(columnName = "birthday")
    @JsonProperty("birthday")
    private String mBirthday;

    @DatabaseField(columnName = "gender")
    @JsonProperty("gender")
    private int mGender; // 0未知; 1男; 2女

    /**
     * Has no column: it is filled from node_items in JSON with each element read as
     * DbBeanNodeUser, and a row loaded from the table leaves it an empty list.
     */
    @JsonProperty("node_items")
    @JsonDeserialize(contentAs = DbBeanNodeUser.class)
    private List<DbBeanNodeUser> mNodeItems = new ArrayList<>();

    /**
     * JSON-only; a row loaded from the table gives 0.
     */
    @JsonProperty("is_deleted")
    private int mIsDeleted; // 0 false; 1 true

    @DatabaseField(columnName = "is_enable")
    @JsonProperty("is_enable")
    private int mIsEnable; // 0 false; 1 true

    @DatabaseField(columnName = "update_time")
    @JsonProperty("update_time")
    private long mUpdateTime;

    /**
     * persisterClass makes ORMLite hand this map to MapStringPersister, which stores it as JSON
     * text; the initializer keeps it non-null when the JSON omits ext_info.
     */
    @DatabaseField(columnName = "ext_info",
            persisterClass = MapStringPersister.class)
    @JsonProperty("ext_info")
    private Map<String, Object> mExtInfo = new HashMap<>();

    public long getUid() {
        return mUid;
    }

    public String getRealName() {
        return mRealName;
    }

    public String getRealNamePy() {
        return mRealNamePy;
    }

    public String getRealNamePinyin() {
        return mRealNamePinyin;
    }

    public String getNickName() {
        return mNickName;
    }

    public String getNickNamePy() {
        return mNickNamePy;
    }

    public String getNickNamePinyin() {
        return mNickNamePinyin;
    }

    public String getOrgUserCode() {
        return mOrgUserCode;
    }

    public String getCountryCode() {
        return mCountryCode;
    }

    public String getMobile() {
        return mMobile;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getTelephone() {
        return mTelephone;
    }

    public String getPassport() {
        return mPassport;
    }

    public String getIdCard() {
        return mIdCard;
    }

    public String getBirthday() {
        return mBirthday;
    }

    public int getGender() {
        return mGender;
    }

    /**
     * Returns the live list, not a copy, so a caller's changes alter this bean.
     */
    public List<DbBeanNodeUser> getNodeItems() {
        return mNodeItems;
    }

    public int getIsDeleted() {
        return mIsDeleted;
    }

    public int getIsEnable() {
        return mIsEnable;
    }

    public long getUpdateTime() {
        return mUpdateTime;
    }

    /**
     * Hands out the result of EntMapUtil.getUnmodifiableCopyMap instead of the field itself;
     * changes go through updateExtInfo.
     */
    public Map<String, Object> getExtInfo() {
        return EntMapUtil.getUnmodifiableCopyMap(mExtInfo);
    }

    /**
     * Clears, then copies, while holding this bean's monitor, so two concurrent calls cannot
     * interleave their items, and the list object keeps its identity. A null argument throws
     * NullPointerException from addAll after the clear, which leaves the list empty.
     */
    public void setNodeItems(List<DbBeanNodeUser> nodeItems) {
        synchronized (this) {
            mNodeItems.clear();
            mNodeItems.addAll(nodeItems);
        }
    }

    public void setUpdateTime(long updateTime) {
        mUpdateTime = updateTime;
    }

    public void setNickName(String nickName) {
        mNickName = nickName;
    }

    /**
     * Merges rather than replaces: keys in extInfo overwrite the same keys, and other existing
     * keys stay, so {a=1, b=2} merged with {b=3} gives {a=1, b=3}. Null or empty input changes
     * nothing.
     */
    public void updateExtInfo(Map<String, Object> extInfo) {
        if (extInfo != null && !extInfo.isEmpty()) {
            mExtInfo.putAll(extInfo);
        }
    }

    /**
     * Builds JSON-shaped text for logging: scalar values are written as quoted strings, node items
     * use DbBeanNodeUser.toString, and the ext map uses Util.toJsonString.
     */
    @Override
    public String toString() {
        String nodeItemString = Arrays.toString(mNodeItems.toArray(new DbBeanNodeUser[mNodeItems.size()]));

        return "{\"DbBeanUserInfo\":{" +
                        "\"mUid\":\"" + mUid + "\", " +
                        "\"mRealName\":\"" + mRealName + "\", " +
                        "\"mRealNamePy\":\"" + mRealNamePy + "\", " +
                        "\"mRealNamePinyin\":\"" + mRealNamePinyin + "\", " +
                        "\"mNickName\":\"" + mNickName + "\", " +
                        "\"mNickNamePy\":\"" + mNickNamePy + "\", " +
                        "\"mNickNamePinyin\":\"" + mNickNamePinyin + "\", " +
                        "\"mOrgUserCode\":\"" + mOrgUserCode + "\", " +
                        "\"mCountryCode\":\"" + mCountryCode + "\", " +
                        "\"mMobile\":\"" + mMobile + "\", " +
                        "\"mEmail\":\"" + mEmail + "\", " +
                        "\"mTelephone\":\"" + mTelephone + "\", " +
                        "\"mPassport\":\"" + mPassport + "\", " +
                        "\"mIdCard\":\"" + mIdCard + "\", " +
                        "\"mBirthday\":\"" + mBirthday + "\", " +
                        "\"mGender\":\"" + mGender + "\", " +
                        "\"mNodeItems\":" + nodeItemString + ", " +
                        "\"mIsDeleted\":\"" + mIsDeleted + "\", " +
                        "\"mIsEnable\":\"" + mIsEnable + "\", " +
                        "\"mUpdateTime\":\"" + mUpdateTime + "\", " +
                        "\"mExtInfo\":" + Util.toJsonString(mExtInfo) +
                        '}' +
                        '}';
    }

    /**
     * ORMLite persister that stores a Map<String, Object> as a JSON string column. Errors are
     * caught in both directions: reading yields an empty map, and writing falls back to the
     * unconverted object.
     */
    public static final class MapStringPersister extends BaseDataType {

        /**
         * ORMLite gets a persister named in persisterClass through its static getSingleton method,
         * so this shared instance is the one it uses.
         */
        private static final MapStringPersister singleTon = new MapStringPersister();
        private static final String TAG = "MapStringPersister";

        /**
         * SqlType.STRING makes the column text, and DbBeanUserInfo is given as the associated
         * class.
         */
        public MapStringPersister() {
            super(SqlType.STRING, new Class<?>[] {DbBeanUserInfo.class});
        }

        public MapStringPersister(SqlType sqlType, Class<?>[] classes) {
            super(sqlType, classes);
        }

        public static MapStringPersister getSingleton() {
            return singleTon;
        }

        /**
         * Default strings declared for the column are not parsed; any default becomes null.
         */
        @Override
        public Object parseDefaultString(FieldType fieldType, String defaultStr)
                throws SQLException {
            return null;
        }

        @Override
        public Object resultToSqlArg(FieldType fieldType, DatabaseResults results, int columnPos)
                throws SQLException {
            // Reads the column as raw text, which ORMLite then passes to sqlArgToJava.
            return results.getString(columnPos);
        }

        /**
         * Always returns a non-null HashMap: text such as {"k":"v"} gives {k=v}, while a
         * non-string or null sqlArg, a parse failure, or a null or empty parse result gives an
         * empty map. Exceptions are printed, not rethrown.
         */
        @Override
        public Object sqlArgToJava(FieldType fieldType, Object sqlArg, int columnPos)
                throws SQLException {
            Map<String, Object> ext = new HashMap<String, Object>();
            try {
                if (sqlArg instanceof String) {
                    Map<String, Object> map = Util.json2map((String) sqlArg);
                    if (map != null && !map.isEmpty()) {
                        ext.putAll(map);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return ext;
        }

        /**
         * A Map is written as the JSON text from Util.map2jsonStr. If that throws, the message is
         * logged and the original object is passed to the superclass unchanged, as is any value
         * that is not a Map.
         */
        @Override
        public Object javaToSqlArg(FieldType fieldType, Object javaObject)
                throws SQLException {
            if (javaObject instanceof Map) {
                try {
                    String value = Util.map2jsonStr((Map<String, Object>)javaObject);
                    return super.javaToSqlArg(fieldType, value);
                } catch (Exception e) {
                    Log.e(TAG, e.getMessage());
                }
            }
            return super.javaToSqlArg(fieldType, javaObject);
        }

        @Override
        public Object resultStringToJava(FieldType fieldType, String stringValue,
                                         int columnPos) throws SQLException {
            return super.resultStringToJava(fieldType, stringValue, columnPos);
        }
    }
}
