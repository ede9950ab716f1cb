/*
 * Describes one stored performance event as an ORMLite row in the table named by TABLE_NAME. The
 * fields hold the event header (trace, event name, type), the JSON payload, the event time, the
 * launch tag in ua, the app version, a begin/end marker in process, and the upload time. toString
 * renders the row as one JSON-style log line.
 */
package com.nd.smartcan.appfactory.defaultfactorybusiness;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.helper.DateUtil;

@DatabaseTable(tableName = ApfEventBean.TABLE_NAME)   //数据库表
public final class ApfEventBean {

    public static final String TABLE_NAME = "ApfDataCollectionTable"; //表名称
    /**
     * Generated by the database on insert, so it stays null on a freshly built bean.
     */
    @DatabaseField(generatedId = true)
    private Integer saveId; //唯一主健
    //日志头信息
    @DatabaseField
    private String traceName;
    @DatabaseField
    private String eventName;
    @DatabaseField
    private String type;
    /**
     * 日志内容
     */
    @DatabaseField
    private String extendInfo; //客户端在该APP中传进来的json字段是作为该字段

    //额外信息
    @DatabaseField
    private long currentTimeMillis; //合理的时间点
    /**
     * Holds the launch tag that PerformanceEventSave builds as "appfactory_per@@" plus its start
     * millis. All rows of one launch share this tag, and cleanup and upload queries work per tag.
     */
    @DatabaseField
    private String ua; //本次启动的标识
    @DatabaseField
    private String versionName;
    //用于标识启动过程的
    @DatabaseField
    private String process;
    /**
     * 上传进行时间
     */
    @DatabaseField
    private String uploadTime;
    /**
     * Stored in process: BEGIN marks a launch's starting row, which PerformanceUtils queries to
     * list launches, and END marks the first startApp event.
     */
    public static final String BEGIN = "begin";
    public static final String END = "end";
    /**
     * An uploadTime of "0", or null, means the launch has not been uploaded; the update and query
     * helpers in PerformanceUtils match exactly these two values.
     */
    public static final String DEFAULT_UPLOAD_TIME = "0";


    /**
     * A default constructor.
     */
    public ApfEventBean() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Call only on a bean that was inserted or read back; unboxing a null saveId throws
     * NullPointerException.
     */
    public int getSaveId() {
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

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getProcess() {
        return process;
    }

    public void setProcess(String process) {
        this.process = process;
    }

    public String getUploadTime() {
        return uploadTime;
    }

    public void setUploadTime(String uploadTime) {
        this.uploadTime = uploadTime;
    }

    @Override
    public String toString() {
        // Example: traceName "t", eventName "e", type "x" gives a header of the formatted date,
        // the raw millis, then [t-e] [x], all wrapped in quotes.
        String logHeader = String.format("\"%s %d [%s-%s] [%s]\""
                , DateUtil.getDateFormatString(currentTimeMillis, "yyyy-MM-dd HH:mm:ss:SSSZ")
                , currentTimeMillis
                , traceName, eventName, type);
        // extendInfo goes in unquoted, so the result is valid JSON only when extendInfo is JSON
        // text; a null extendInfo becomes the literal null.
        return "{\"log_info\":" + extendInfo + ",\"log_header\":" + logHeader + "}";
    }
}
