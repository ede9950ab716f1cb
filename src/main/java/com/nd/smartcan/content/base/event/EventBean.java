/*
 * ORMLite maps this bean to the CsLogTable table: each DatabaseField becomes a column, and saveId
 * is a key the database generates. EventSaveImpl builds one instance for each collected EventInfo
 * and inserts them as a batch. toString renders a row as a JSON-like line, with a formatted header
 * and extendInfo as the body.
 */
package com.nd.smartcan.content.base.event;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.helper.DateUtil;

/**
 * 事件日志实体BEAN
 */
@DatabaseTable(tableName = "CsLogTable")
public final class EventBean {

    //********************************************************************************
    //****************  ORM Lite 字段域定义 ***********************************************
    //********************************************************************************
    @DatabaseField(generatedId = true)
    private Integer saveId;

    @DatabaseField
    private String  traceName;

    @DatabaseField
    private String  eventName;

    @DatabaseField
    private String  type;

    @DatabaseField
    private String  extendInfo;

    /**
     * Event time in epoch milliseconds; toString prints it both as a formatted date and as the raw
     * number.
     */
    @DatabaseField
    private long currentTimeMillis;

    /**
     * EventSaveImpl.save does not set this column, so rows written there keep it null.
     */
    @DatabaseField
    private String ua;    //客户端信息

    public EventBean() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    //********************************************************************************
    //****************  Getter  ***********************************************
    //********************************************************************************

    public int getSaveId() {
        // saveId is an Integer that stays null until an id is assigned, so calling this on a fresh
        // bean unboxes null and throws NullPointerException.
        return saveId;
    }

    public void setSaveId(int saveId) {
        this.saveId = saveId;
    }

    public String getTraceName() {
        return traceName;
    }

    public void setTraceName(String traceName) {
        this.traceName = traceName;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getExtendInfo() {
        return extendInfo;
    }

    public void setExtendInfo(String extendInfo) {
        this.extendInfo = extendInfo;
    }

    public long getCurrentTimeMillis() {
        return currentTimeMillis;
    }

    public void setCurrentTimeMillis(long currentTimeMillis) {
        this.currentTimeMillis = currentTimeMillis;
    }

    public String getUa() {
        return ua;
    }

    public void  setUa(String ua) {
        this.ua = ua;
    }

    //********************************************************************************
    //**************** toString 打印输出日志内容           ***********************************************
    //********************************************************************************
    @Override
    public String toString() {
        // Builds a quoted header; for example, currentTimeMillis 5, traceName a, eventName b and
        // type c give "<date> 5 [a-b] [c]", and a null field prints as null.
        String logHeader = String.format("\"%s %d [%s-%s] [%s]\"", DateUtil.getDateFormatString(currentTimeMillis,"yyyy-MM-dd HH:mm:ss:SSSZ") ,currentTimeMillis, traceName,eventName,type);
        // extendInfo is spliced in unquoted, so the result is valid JSON only when extendInfo
        // already holds JSON text; a null value gives "log_info":null.
        String strOut = "{\"log_info\":" + extendInfo + ",\"log_header\":" + logHeader + "}";

        return strOut;
    }


}
