/*
 * Converts alarm data between the AlarmBean, the AlarmEntity database record and the receive or
 * create alarm domain objects. An entity stores the bean's fields as columns plus the whole bean
 * serialized as JSON in its raw data. Reading an entity back uses only that JSON, then reattaches
 * the entity's local ID and remind delay. In every bean-to-alarm path the status picks the
 * subclass: the Created value gives a running alarm, the Finished value a finished one, and any
 * other value the base class. One lazily built Jackson mapper is shared by all serialization and
 * parsing here.
 */
package com.nd.android.im.remind.sdk.basicService.utils;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.nd.android.im.remind.sdk.basicService.dao.db.data.AlarmEntity;
import com.nd.android.im.remind.sdk.basicService.dao.http.dao.bean.AlarmBean;
import com.nd.android.im.remind.sdk.domainModel.alarm.ICreateAlarm;
import com.nd.android.im.remind.sdk.domainModel.alarm.IReceiveAlarm;
import com.nd.android.im.remind.sdk.domainModel.alarm.impl.BaseCreateAlarm;
import com.nd.android.im.remind.sdk.domainModel.alarm.impl.BaseReceiveAlarm;
import com.nd.android.im.remind.sdk.domainModel.alarm.impl.CreateFinishedAlarm;
import com.nd.android.im.remind.sdk.domainModel.alarm.impl.CreateRunningAlarm;
import com.nd.android.im.remind.sdk.domainModel.alarm.impl.ReceiveFinishedAlarm;
import com.nd.android.im.remind.sdk.domainModel.alarm.impl.ReceiveRunningAlarm;
import com.nd.android.im.remind.sdk.enumConst.AlarmStatus;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据转换器
 */
public class DataConverter {

    /**
     * Holds the mapper that getMapper builds on first use; it stays null until then.
     */
    public static ObjectMapper mMapper = null;

    public DataConverter(){
        if(Boolean.FALSE){
            System.out.println(Hack.class);
        }
    }

    /**
     * 提醒对象 <-> DAO数据对象
     */
    public static BaseReceiveAlarm genAlarmFromEntity(AlarmEntity pEntity){
        BaseReceiveAlarm ret;

        // The bean is rebuilt only from the entity's raw JSON, not from its columns. A null entity
        // or unparsable JSON makes getBeanFromEntity return null, so this method returns null too.
        AlarmBean bean = getBeanFromEntity(pEntity);
        if (bean == null) {
            ret = null;
        } else {
            // This match ignores letter case, unlike genCreateAlarmObjectFromBean and
            // genReceiveAlarmObjectFromBean, which use exact equals. A null status throws
            // NullPointerException here, because it is outside any try block.
            if(bean.getStatus().equalsIgnoreCase(AlarmStatus.Created.getValue())){
                ret = new ReceiveRunningAlarm(bean);
            }else if(bean.getStatus().equalsIgnoreCase(AlarmStatus.Finished.getValue())){
                ret = new ReceiveFinishedAlarm(bean);
            }else{
                ret = new BaseReceiveAlarm(bean);
            }

            // Local ID and remind delay come from the entity's own fields rather than from the
            // JSON, so they are reapplied after the alarm is built.
            ret.setAlarmLocalID(pEntity.getId());
            ret.setRemindDelay(pEntity.getRemindDelay());
        }

        return ret;
    }

    /**
     * 提醒对象 <-> DAO数据对象
     */
    public static AlarmEntity genEntityFromAlarm(BaseReceiveAlarm pAlarm){
        AlarmEntity ret;

        if (pAlarm == null) {
            ret = null;
        } else {
            // The entity is derived from the alarm's bean, and a serialization failure yields
            // null.
            ret = getEntityFromBean(pAlarm.getData());
            if (ret == null) {
                ret = null;
            } else {
                ret.setId(pAlarm.getAlarmLocalID());
                ret.setRemindDelay(pAlarm.getRemindDelay());
            }
        }

        return ret;
    }

    /**
     *  bean -> entity
     */
    public static AlarmEntity getEntityFromBean(AlarmBean pBean) {
        AlarmEntity ret;
        try{
            ret = new AlarmEntity();

            ret.setBizCode(pBean.getBizCode());
            ret.setAlarmID(pBean.getAlarmID());
            ret.setReceiver(pBean.getReceiver());
            ret.setSender(pBean.getSender());
            ret.setTitle(pBean.getTitle());
            ret.setRemindID(pBean.getRemindID());
            ret.setCreateTime(pBean.getCreateTime());
            ret.setUpdateTime(pBean.getUpdateTime());
            ret.setRemindTime(pBean.getRemindTime());
            ret.setStatus(pBean.getStatus());

            // The whole bean is stored as JSON. This is the only part getBeanFromEntity reads
            // back; the columns set above are not read by this class. A null bean throws inside
            // the try, so the method returns null.
            String data = getMapper().writeValueAsString(pBean);
            ret.setRawData(data);
        }catch (Exception pE){
            pE.printStackTrace();
            ret = null;
        }

        return ret;
    }

    /**
     *  entity -> bean
     */
    public static AlarmBean getBeanFromEntity(AlarmEntity pEntity) {
        AlarmBean ret;

        try {
            // Any exception, including one from a null entity or malformed JSON, is printed and
            // turns into a null result.
            ret = getMapper().readValue(pEntity.getRawData(), AlarmBean.class);
        } catch (Exception pE) {
            pE.printStackTrace();
            ret = null;
        }

        return ret;
    }

    private static ObjectMapper getMapper(){
        if(mMapper == null){
            mMapper = new ObjectMapper();
            // Unknown JSON properties are ignored, so stored JSON with fields the bean lacks still
            // parses.
            mMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
        }

        return mMapper;
    }

    /**
     * 提醒对象 <-> DAO数据对象
     */
    public static List<AlarmEntity> genEntityListFromAlarm(List<IReceiveAlarm> pAlarms){
        List<AlarmEntity> ret;

        if(pAlarms == null){
            ret = null;
        }else{
            ret = new ArrayList<>();
            for (IReceiveAlarm alarm : pAlarms) {
                // Every element must be a BaseReceiveAlarm, or the cast throws ClassCastException.
                // The output keeps the input's size and holds null where a conversion failed.
                ret.add(genEntityFromAlarm((BaseReceiveAlarm) alarm));
            }
        }

        return ret;
    }

    /**
     * 提醒对象 <-> DAO数据对象
     */
    public static List<IReceiveAlarm> genAlarmListFromEntity(List<AlarmEntity> pEntities){
        List<IReceiveAlarm> ret;

        if(pEntities == null){
            ret = null;
        }else{
            ret = new ArrayList<>();
            for (AlarmEntity entity : pEntities) {
                // The output has one entry per entity, with null where the raw JSON could not be
                // parsed. An empty input gives an empty list, not null.
                ret.add(genAlarmFromEntity(entity));
            }
        }

        return ret;
    }

    public static List<ICreateAlarm> getCreateAlarmListFromBean(List<AlarmBean> pBeanList) {
        List<ICreateAlarm> ret;

        // Both null and empty input return null, unlike the entity list converters, which return
        // an empty list for empty input.
        if(pBeanList == null || pBeanList.isEmpty()){
            ret = null;
        }else{
            ret = new ArrayList<>();
            for (AlarmBean bean : pBeanList) {
                ICreateAlarm alarm = genCreateAlarmObjectFromBean(bean);
                ret.add(alarm);
            }
        }

        return ret;
    }

    public static ICreateAlarm genCreateAlarmObjectFromBean(AlarmBean pBean) {
        ICreateAlarm ret;
        // Status is compared with case-sensitive equals, and a null status throws
        // NullPointerException.
        if(pBean.getStatus().equals(AlarmStatus.Created.getValue())){
            ret = new CreateRunningAlarm(pBean);
        }else if(pBean.getStatus().equals(AlarmStatus.Finished.getValue())){
            ret = new CreateFinishedAlarm(pBean);
        }else{
            ret = new BaseCreateAlarm(pBean);
        }

        return ret;
    }

    /**
     * 通过bean获取接受到的提醒列表
     */
    public static List<IReceiveAlarm> genRecvAlarmListFromBean(List<AlarmBean> pList){
        List<IReceiveAlarm> ret;

        // Both null and empty input return null rather than an empty list.
        if(pList == null || pList.isEmpty()){
            ret = null;
        }else{
            ret = new ArrayList<>();
            for (AlarmBean bean : pList) {
                IReceiveAlarm alarm = genReceiveAlarmObjectFromBean(bean);
                ret.add(alarm);
            }
        }

        return ret;
    }

    private static IReceiveAlarm genReceiveAlarmObjectFromBean(AlarmBean pBean) {
        IReceiveAlarm ret;
        // This mirrors genCreateAlarmObjectFromBean but builds receive-side types, with the same
        // exact, case-sensitive status match.
        if(pBean.getStatus().equals(AlarmStatus.Created.getValue())){
            ret = new ReceiveRunningAlarm(pBean);
        }else if(pBean.getStatus().equals(AlarmStatus.Finished.getValue())){
            ret = new ReceiveFinishedAlarm(pBean);
        }else{
            ret = new BaseReceiveAlarm(pBean);
        }

        return ret;
    }
}
