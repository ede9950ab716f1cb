/*
 * Stores one log event as a row of the dataCollectionTable table through ORMLite and renders it as
 * a JSON-style text record. The setters fill the columns, and the id column is assigned by the
 * database on insert. toString joins the timestamp, trace, event and type into a quoted header and
 * pairs it with the raw extra-info text.
 */
package com.nd.smartcan.content.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.helper.DateUtil;

/**
 * event Bean cansdk层使用的一个对象，用于保存上传log
 */
@DatabaseTable(tableName = "dataCollectionTable")
public final class EventBean {
    /**
     * 保存的id
     */
    @DatabaseField(generatedId = true)
    private Integer saveId;
    /**
     * 日志的traceName
     */
    @DatabaseField
    private String traceName;
    /**
     * 日志名字
     */
    @DatabaseField
    private String eventName;
    /**
     * 日志类型
     */
    @DatabaseField
    private String type;
    /**
     * 保存的额外信息
     */
    @DatabaseField
    private String extendInfo;
    /**
     * 保存时的系统时间戳
     */
    @DatabaseField
    private long currentTimeMillis;
    /**
     * log上传的时候的UserAgent
     */
    @DatabaseField
    private String ua;

    public int getSaveId() {
        // Unboxes the Integer column, so it needs an id set by insert or by setSaveId before it is
        // called.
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

    public void setUa(String ua) {
        this.ua = ua;
    }

    public EventBean() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // The stored millisecond value is formatted with this pattern for the readable date at the
        // front of the header.
        String date = DateUtil.getDateFormatString(currentTimeMillis, "yyyy-MM-dd HH:mm:ss:SSSZ");
        // Values go in as is, with null shown as the text null. For millis 1000, trace a, event b
        // and type c, the header reads the formatted date, then 1000 [a-b] [c], all wrapped in
        // quotes.
        String header = String.format("\"%s %d [%s-%s] [%s]\"", date, currentTimeMillis, traceName, eventName, type);
        // extendInfo is appended without quotes or escaping, so the result is valid JSON only when
        // it already holds JSON text.
        sb.append("{").append("\"log_info\":").append(extendInfo).append(",").append("\"log_header\":")
                .append(header).append("}");
        return sb.toString();
    }

}
