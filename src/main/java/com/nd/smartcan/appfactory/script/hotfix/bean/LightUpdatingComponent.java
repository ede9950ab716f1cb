package com.nd.smartcan.appfactory.script.hotfix.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A light component whose new version is downloaded and verified and waits to take the place of
 * the old one; fileMd5 is its md5.json ({relative path: md5}).
 */
@DatabaseTable(tableName = "light_updating_component")
public class LightUpdatingComponent {

    @DatabaseField(id = true)
    private String id;

    @DatabaseField
    private String componentId;

    @DatabaseField
    private int type;

    @DatabaseField
    private long createTime;

    @DatabaseField
    private String host;

    @DatabaseField
    private String fileMd5;

    public LightUpdatingComponent() {
    }

    private void updateId() {
        id = String.format("%s+%d", componentId, type);
    }

    public String getId() {
        return id;
    }

    public String getComponentId() {
        return componentId;
    }

    public void setComponentId(String componentId) {
        this.componentId = componentId;
        updateId();
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
        updateId();
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public String getFileMd5() {
        return fileMd5;
    }

    public void setFileMd5(String fileMd5) {
        this.fileMd5 = fileMd5;
    }
}
