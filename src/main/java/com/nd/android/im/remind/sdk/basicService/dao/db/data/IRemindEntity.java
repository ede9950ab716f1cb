/*
 * Read-only view of a stored remind record, implemented by RemindEntity so callers can read its
 * columns without reaching the setters.
 */
package com.nd.android.im.remind.sdk.basicService.dao.db.data;

public interface IRemindEntity {
    public String getRemindID();


    public String getTitle();


    public String getStatus();

    public long getCreateTime();

    public long getUpdateTime() ;

    public String getRawData();

    public String getBizCode();

    public long getRemindTime();

    public long getSender();

    public long getReceiver();
}
