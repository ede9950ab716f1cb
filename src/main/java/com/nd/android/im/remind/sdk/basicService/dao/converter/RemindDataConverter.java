/*
 * Converts between the remind network bean and its database entity. getFromBean copies the bean's
 * fields into an entity and also stores the whole bean as JSON raw data. getFromEntity rebuilds
 * the bean from that JSON alone, without reading the entity's other columns. Both share one lazily
 * built Jackson mapper and return null instead of throwing when conversion fails.
 */
package com.nd.android.im.remind.sdk.basicService.dao.converter;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.android.im.remind.sdk.basicService.dao.db.data.RemindEntity;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.RemindBean;
import com.nd.android.im.remind.sdk.domainModel.local.RemindStickType;
import com.nd.sdp.imapp.fix.Hack;

public class RemindDataConverter {

    /**
     * Stays null until getMapper creates it on the first conversion.
     */
    public static ObjectMapper mMapper = null;

    public RemindDataConverter() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private static ObjectMapper getMapper() {
        if (mMapper == null){
            mMapper = new ObjectMapper();
            // Unknown JSON properties are skipped, so raw data holding fields the bean class lacks
            // still reads back.
            mMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        }

        return mMapper;
    }

    public static RemindEntity getFromBean(RemindBean pBean) {
        RemindEntity entity;
        try {
            entity = new RemindEntity();
            entity.setBizCode(pBean.getBizCode());
            entity.setRemindID(pBean.getRemindID());
            entity.setReceiver(pBean.getReceiver());
            entity.setSender(pBean.getSender());
            entity.setTitle(pBean.getTitle());
            entity.setCreateTime(pBean.getCreateTime());
            entity.setUpdateTime(pBean.getUpdateTime());
            entity.setRemindTime(pBean.getRemindTime());
            entity.setStatus(pBean.getStatus());
            //RemindBean => RemindEntity默认本地置顶
            entity.setStickType(RemindStickType.Local.getValue());
            // Serializing the full bean is what lets getFromEntity restore it from raw data only.
            String data = getMapper().writeValueAsString(pBean);
            entity.setRawData(data);
        } catch (Exception pE) {
            pE.printStackTrace();
            entity = null;
        }
        return entity;
    }

    public static RemindBean getFromEntity(RemindEntity pEntity) {
        RemindBean bean;
        try {
            //RawData -> RemindBean
            bean = getMapper().readValue(pEntity.getRawData(), RemindBean.class);
        } catch (Exception pE) {
            pE.printStackTrace();
            bean = null;
        }
        return bean;
    } 

}
