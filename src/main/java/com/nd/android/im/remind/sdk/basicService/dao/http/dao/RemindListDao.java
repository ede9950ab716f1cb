/*
 * Covers reminder calls not tied to one ID: creating a reminder by posting a CreateRemindBean to
 * /reminders, and paging the created and received lists by business code. The list queries append
 * biz, $offset and $limit without encoding and parse the reply straight into RemindBeanList
 * through the inherited typed get.
 */
package com.nd.android.im.remind.sdk.basicService.dao.http.dao;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.AlarmBeanList;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.CreateRemindBean;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.RemindBeanList;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.resp.RemindResult;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.exception.DaoException;

/**
 * api中和remind相关的列表接口，包括创建，获取created列表，获取received列表
 */
public class RemindListDao extends BaseRemindDao<AlarmBeanList> {

    /**
     * Set in the constructor to ignore unknown JSON properties.
     */
    private ObjectMapper mMapper = new ObjectMapper();

    public RemindListDao()
    {
        super();
        mMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The bean is posted as the request body, and the reply is mapped to RemindResult.
     */
    public RemindResult create(CreateRemindBean pData) throws DaoException {
            StringBuilder uriBuilder = new StringBuilder(getResourceUri());
            uriBuilder.append("/reminders");
            return post(uriBuilder.toString(),pData,null,RemindResult.class);
    }

    public RemindBeanList getCreated(String pBizCode, int pOffset,int pLimit) throws DaoException {

            StringBuilder uriBuilder = new StringBuilder(getResourceUri());
            // For biz im, offset 20 and limit 10 this gives
            // base/reminders/created?biz=im&$offset=20&$limit=10.
            uriBuilder.append("/reminders/created?biz=").append(pBizCode)
                    .append("&$offset=").append(pOffset)
                    .append("&$limit=").append(pLimit);
            return get(uriBuilder.toString(), null, RemindBeanList.class);
    }

    public RemindBeanList getReceived(String pBizCode, int pOffset, int pLimit) throws DaoException {
            StringBuilder uriBuilder = new StringBuilder(getResourceUri());
            // Same query shape as getCreated, on the received path.
            uriBuilder.append("/reminders/received?biz=")
                    .append(pBizCode)
                    .append("&$offset=")
                    .append(pOffset)
                    .append("&$limit=")
                    .append(pLimit);
            return get (uriBuilder.toString(),null,RemindBeanList.class);
    }

}
