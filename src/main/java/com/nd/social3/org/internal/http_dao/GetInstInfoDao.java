/*
 * Loads one institution's profile from the organization service, cached through the framework with
 * an expiry of 86400 (24 * 60 * 60). get maps instId to the inst_id placeholder of the template
 * from getDefaultDetailDefine and returns the decoded InstInfo. InstInfo holds ids, names, contact
 * data and two timestamps. The timestamps pass through ServiceTimeSerialize and
 * ServiceTimeDeserialize, so their JSON form is whatever those classes write and read, while in
 * memory they are longs.
 */
package com.nd.social3.org.internal.http_dao;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.dao.CacheDao;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.model.DataSourceDefine;
import com.nd.social3.org.internal.serialize.ServiceTimeDeserialize;
import com.nd.social3.org.internal.serialize.ServiceTimeSerialize;

import java.util.HashMap;
import java.util.Map;

class GetInstInfoDao extends CacheDao<GetInstInfoDao.InstInfo> {

    GetInstInfoDao() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected String getResourceUri() {
        return null;
    }

    @Override
    protected DataSourceDefine getDefaultDetailDefine() {
        return super.getDefaultDetailDefine()
                .withApi("${OrgBaseUrl}/institutions/${inst_id}")
                .withExpire(24 * 60 * 60);
    }

    /**
     * No null check is done here, unlike GetChildrenNodeAmountDao.get, so whatever the framework's
     * get yields, null included, goes straight back to the caller.
     */
    InstInfo get(long instId, boolean forceNet) throws DaoException {
        Map<String, Object> param = new HashMap<>();
        param.put("inst_id", instId);

        return get(getDefaultDetailDataLayer(), param, forceNet);
    }

    @JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE,
            setterVisibility = JsonAutoDetect.Visibility.NONE)
    @JsonIgnoreProperties(ignoreUnknown = true)
    static class InstInfo {
        @JsonProperty("inst_id")
        private long mInstId;

        @JsonProperty("inst_code")
        private String mInstCode;

        @JsonProperty("inst_name")
        private String mInstName;

        @JsonProperty("contact")
        private String mContact;

        @JsonProperty("description")
        private String mDescription;

        @JsonProperty("mobile")
        private String mMobile;

        @JsonProperty("ip")
        private String mIP;

        /**
         * creator_id is kept as a String, unlike the numeric inst_id.
         */
        @JsonProperty("creator_id")
        private String mCreateId;

        /**
         * Both timestamps go through the same custom serializer and deserializer pair. The unit
         * and format of the stored long are set by those classes, not here.
         */
        @JsonProperty("create_time")
        @JsonSerialize(using = ServiceTimeSerialize.class)
        @JsonDeserialize(using = ServiceTimeDeserialize.class)
        private long mCreateTime;

        @JsonProperty("update_time")
        @JsonSerialize(using = ServiceTimeSerialize.class)
        @JsonDeserialize(using = ServiceTimeDeserialize.class)
        private long mUpdateTime;

        public InstInfo() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public long getInstId() {
            return mInstId;
        }

        public String getInstCode() {
            return mInstCode;
        }

        public String getInstName() {
            return mInstName;
        }

        public String getContact() {
            return mContact;
        }

        public String getDescription() {
            return mDescription;
        }

        public String getMobile() {
            return mMobile;
        }

        public String getIP() {
            return mIP;
        }

        public String getCreateId() {
            return mCreateId;
        }

        public long getCreateTime() {
            return mCreateTime;
        }

        public long getUpdateTime() {
            return mUpdateTime;
        }

        /**
         * Builds a JSON-like dump by hand in which each value, the longs included, is wrapped in
         * quotes, and null strings appear as null inside quotes. The timestamps print as raw long
         * values rather than in the service's time format, and it lists the mobile and ip values
         * too.
         */
        @Override
        public String toString()
        {
            return   "{"
                    +"\"InstInfo\":{"
                    +"\"mInstId\":\""+mInstId+"\""
                    +", \"mInstCode\":\""+mInstCode+"\""
                    +", \"mInstName\":\""+mInstName+"\""
                    +", \"mContact\":\""+mContact+"\""
                    +", \"mDescription\":\""+mDescription+"\""
                    +", \"mMobile\":\""+mMobile+"\""
                    +", \"mIP\":\""+mIP+"\""
                    +", \"mCreateId\":\""+mCreateId+"\""
                    +", \"mCreateTime\":\""+mCreateTime+"\""
                    +", \"mUpdateTime\":\""+mUpdateTime+"\""
                    +"}"+"}";
        }
    }
}
