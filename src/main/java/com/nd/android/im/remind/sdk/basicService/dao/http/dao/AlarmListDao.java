/*
 * Fetches paged alarm lists: created lists filtered by business code, and optionally by status,
 * and the received list filtered by an update time. Query strings are built by hand with $offset
 * and $limit parameters. Only the received list URL-encodes its value and parses the body itself
 * through a Jackson mapper that skips unknown fields. The created lists rely on the inherited
 * typed get.
 */
package com.nd.android.im.remind.sdk.basicService.dao.http.dao;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.AlarmBeanList;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 获取alarm列表，包括创建的列表和收到的列表
 */
public class AlarmListDao extends BaseRemindDao<AlarmBeanList> {

    /**
     * Set in the constructor to ignore unknown JSON properties, so extra fields in the server
     * reply do not fail parsing in getReceivedList.
     */
    private ObjectMapper mMapper = new ObjectMapper();

    public AlarmListDao()
    {
        super();
        mMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public AlarmBeanList getCreatedList(String pBizCode,String pStatus,int pOffset, int pLimit) throws DaoException {
            StringBuilder uriBuilder = new StringBuilder(getResourceUri());
            // Values are appended unencoded; biz x, status 1, offset 0 and limit 20 give
            // base/events/created?biz=x&status=1&$offset=0&$limit=20.
            uriBuilder.append("/events/created?biz=").append(pBizCode)
                    .append("&status=").append(pStatus)
                    .append("&$offset=").append(pOffset)
                    .append("&$limit=").append(pLimit);
            return get(uriBuilder.toString(), null, AlarmBeanList.class);
    }

    public AlarmBeanList getCreatedList(String pBizCode,int pOffset, int pLimit) throws DaoException {

            StringBuilder uriBuilder = new StringBuilder(getResourceUri());
            uriBuilder.append("/events/created?biz=").append(pBizCode)
                    .append("&$offset=").append(pOffset)
                    .append("&$limit=").append(pLimit);
            return get(uriBuilder.toString(), null, AlarmBeanList.class);
    }

    public AlarmBeanList getReceivedList(int pOffset, int pLimit,String pUpdateTime) throws DaoException {
            StringBuilder uriBuilder = new StringBuilder(getResourceUri());
            uriBuilder.append("/events/received?")
                    .append("$offset=").append(pOffset)
                    .append("&$limit=").append(pLimit)
                    .append("&update_time=");
            // If UTF-8 were unsupported, the exception is only printed and update_time is sent
            // empty.
            String codeTimestr = "";
            try {
                codeTimestr = URLEncoder.encode(pUpdateTime, "utf-8");
            } catch (UnsupportedEncodingException pE) {
                pE.printStackTrace();
            }
            uriBuilder.append(codeTimestr);
            // The body is fetched as a raw String and parsed here with the lenient mapper rather
            // than by the typed get.
            String resp = get(uriBuilder.toString(), null, String.class);
            try {
                AlarmBeanList list = mMapper.readValue(resp,AlarmBeanList.class);
                return list;
            } catch (IOException pE) {
                // Any parse failure surfaces as DaoException code 1001 carrying the Jackson
                // message.
                throw new DaoException(1001, "unpack msg failed:" + pE.getMessage());
            }
    }
}
