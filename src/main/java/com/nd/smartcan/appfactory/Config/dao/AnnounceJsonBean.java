/*
 * ORMLite entity for the announce_json table, with one row per component identified by namespace
 * and name. Each row holds the component's type, host, version, npm and class name, plus an update
 * time and a version status. AnnounceJsonBeanOrmDao queries rows through the column-name constants
 * and updates or inserts these objects. ComponentJsonBean.toAnnounceJsonBean builds them from a
 * component description.
 */
package com.nd.smartcan.appfactory.Config.dao;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.nd.sdp.imapp.fix.Hack;

@DatabaseTable(tableName = "announce_json")
public class AnnounceJsonBean
{

    /**
     * Lifecycle state of a stored row; AnnounceJsonBeanOrmDao.updateVersionStatus copies it from a
     * given bean onto the matching database row.
     */
    public enum VERSION_STATUS
    {
        NORMAL,// "可用",
        UPDATETIME_EXPIRED,// "已过更新时限【未更新】",
        VERSION_EXPIRED,// "版本过期/废弃【已更新=禁用-使用新版本】",
        MANIPULATED;// "正在被操作【例如：下载中】",

        VERSION_STATUS()
        {
            if (Boolean.FALSE)
            {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * Column names used as keys in the DAO's query maps. They must match the field names, which
     * ORMLite uses as column names by default.
     */
    public static final String TYPE = "type";
    public static final String NAMESPACE = "namespace";
    public static final String NAME = "name";
    public static final String VERSIONSTATUS = "version_status";
    /**
     * Assigned by the database on insert. A bean built by a constructor has a null id until it is
     * saved or given a stored row's id.
     */
    @DatabaseField(generatedId = true)
    private Integer id;
    /**
     * Starts as an empty string rather than null. The DAO carries the stored value over when it
     * updates a row.
     */
    @DatabaseField
    private String updatetime = "";
    @DatabaseField
    private String type;
    @DatabaseField
    private String namespace;
    @DatabaseField
    private String name;
    @DatabaseField
    private String host;
    @DatabaseField
    private String version;
    @DatabaseField
    private String npm;
    @DatabaseField
    private String className;
    /**
     * Null on a bean made with the no-argument constructor until it is set or loaded from the
     * table.
     */
    @DatabaseField
    private VERSION_STATUS version_status;

    /**
     * ORMLite needs a no-argument constructor to build the rows it reads; this one leaves every
     * field except updatetime unset.
     */
    public AnnounceJsonBean()
    {
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    /**
     * Each argument constructor marks the new bean NORMAL, and any field it does not take stays
     * null.
     */
    public AnnounceJsonBean(String type, String namespace, String name)
    {
        this.type = type;
        this.namespace = namespace;
        this.name = name;
        version_status = VERSION_STATUS.NORMAL;
    }

    public AnnounceJsonBean(String type, String namespace, String name, String host, String version)
    {
        this.type = type;
        this.namespace = namespace;
        this.name = name;
        this.host = host;
        this.version = version;
        version_status = VERSION_STATUS.NORMAL;
    }


    public AnnounceJsonBean(String type, String namespace, String name, String host, String version, String className)
    {
        this.type = type;
        this.namespace = namespace;
        this.name = name;
        this.host = host;
        this.version = version;
        this.className = className;
        version_status = VERSION_STATUS.NORMAL;
    }

    public Integer getId()
    {
        return id;
    }

    public void setId(Integer id)
    {
        this.id = id;
    }

    public String getType()
    {
        return type;
    }

    public void setType(String type)
    {
        this.type = type;
    }

    public String getNamespace()
    {
        return namespace;
    }

    public void setNamespace(String namespace)
    {
        this.namespace = namespace;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getHost()
    {
        return host;
    }

    public void setHost(String host)
    {
        this.host = host;
    }

    public String getVersion()
    {
        return version;
    }

    public void setVersion(String version)
    {
        this.version = version;
    }

    public String getClassName()
    {
        return className;
    }

    public void setClassName(String className)
    {
        this.className = className;
    }

    public String getUpdatetime()
    {
        return updatetime;
    }

    public void setUpdatetime(String updatetime)
    {
        this.updatetime = updatetime;
    }

    public VERSION_STATUS getVersion_status()
    {
        return version_status;
    }

    public void setVersion_status(VERSION_STATUS version_status)
    {
        this.version_status = version_status;
    }

    public String getNpm()
    {
        return npm;
    }

    public void setNpm(String npm)
    {
        this.npm = npm;
    }

    @Override
    public String toString() {
        return "AnnounceJsonBean{" +
                "id=" + id +
                ", type='" + type + '\'' +
                ", namespace='" + namespace + '\'' +
                ", name='" + name + '\'' +
                ", host='" + host + '\'' +
                ", version='" + version + '\'' +
                ", npm='" + npm + '\'' +
                ", className='" + className + '\'' +
                ", updatetime='" + updatetime + '\'' +
                ", version_status=" + version_status +
                '}';
    }
}
