/*
 * ORMLite entity for the components_json table. Each row describes a component by namespace and
 * name, the list of type strings it supports and a per-type attribute map in extendMaps.
 * toAnnounceJsonBean turns one of those types into an AnnounceJsonBean, copying the attributes
 * that type uses, so the result can be passed to AnnounceJsonBeanOrmDao.
 */
package com.nd.smartcan.appfactory.Config.dao;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;
import java.util.Map;

@DatabaseTable(tableName = "components_json")
public class ComponentJsonBean
{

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

    public static final String TYPE = "type";
    public static final String NAMESPACE = "namespace";
    public static final String NAME = "name";
    public static final String VERSIONSTATUS = "version_status";

    /**
     * Type strings expected both in the type list and as keys of extendMaps. toAnnounceJsonBean
     * reads per-type attributes only for the two H5 types and the two native types.
     */
    public static final String ONLINE_H5 = "online-h5";
    public static final String LOCAL_H5 = "local-h5";
    public static final String NATIVE_ANDROID = "native-android";
    public static final String NATIVE_IOS = "native-ios";
    public static final String REACT_ANDROID = "react-android";
    public static final String REACT_IOS = "react-ios";

    public static final String WIDGET = "library";
    public static final String LIBRARY = "library";

    @DatabaseField(generatedId = true)
    private Integer id;
    @DatabaseField
    private String updatetime = "";
    /**
     * Can hold several type strings at once, for example ["local-h5", "native-android"].
     */
    @DatabaseField
    private List<String> type;
    @DatabaseField
    private String namespace;
    @DatabaseField
    private String name;

    /**
     * Keyed by type string. Each value is that type's attribute map, read with keys such as
     * "host", "version", "npm" and "class".
     */
    @DatabaseField
    private Map<String, Map> extendMaps;
    @DatabaseField
    private VERSION_STATUS version_status;

    /**
     * No-argument constructor for ORMLite. version_status stays null here, while the other
     * constructor sets NORMAL.
     */
    public ComponentJsonBean(){
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public ComponentJsonBean(String namespace, String name, List<String> type, Map<String, Map> extendMaps){
        this.type = type;
        this.namespace = namespace;
        this.name = name;
        this.extendMaps = extendMaps;
        version_status = VERSION_STATUS.NORMAL;
    }

    public Integer getId(){
        return id;
    }

    public void setId(Integer id){
        this.id = id;
    }

    public List<String> getType(){
        return type;
    }

    public void setType(List<String> type){
        this.type = type;
    }

    public String getNamespace(){
        return namespace;
    }

    public void setNamespace(String namespace){
        this.namespace = namespace;
    }

    public String getName(){
        return name;
    }

    public void setName(String name){
        this.name = name;
    }

    public Map<String, Map> getExtendMaps(){
        return extendMaps;
    }

    public void setExtendMaps(Map<String, Map> extendMaps){
        this.extendMaps = extendMaps;
    }

    public String getUpdatetime(){
        return updatetime;
    }

    public void setUpdatetime(String updatetime){
        this.updatetime = updatetime;
    }

    public VERSION_STATUS getVersion_status(){
        return version_status;
    }

    public void setVersion_status(VERSION_STATUS version_status){
        this.version_status = version_status;
    }

    public AnnounceJsonBean toAnnounceJsonBean(String type)
    {
        AnnounceJsonBean announceJsonBean = null;
        // Returns null unless type is non-empty and found in the type list by an exact,
        // case-sensitive match; the branches below compare ignoring case.
        if (!TextUtils.isEmpty(type) && this.type != null && this.type.size() > 0 && this.type.contains(type)){
            announceJsonBean = new AnnounceJsonBean(type, this.namespace, this.name);
            if (this.extendMaps != null && this.extendMaps.size() > 0){
                // Attributes are optional. With no map for the type, the bean keeps only type,
                // namespace, name and status NORMAL, and react types never copy attributes.
                Map<String, String> typeData = extendMaps.get(type);
                if (typeData != null && typeData.size() > 0){
                    // Example: a type list ["local-h5"] with extendMaps {"local-h5": {"host": "h",
                    // "version": "2", "npm": "p"}} gives a bean with host h, version 2 and npm p.
                    if (type.equalsIgnoreCase(ComponentJsonBean.LOCAL_H5)) // 本地包的
                    {
                        announceJsonBean.setHost(typeData.get("host"));
                        announceJsonBean.setVersion(typeData.get("version"));
                        announceJsonBean.setNpm(typeData.get("npm"));
                    }else if (type.equalsIgnoreCase(ComponentJsonBean.ONLINE_H5)) // 在线包的
                    {
                        announceJsonBean.setHost(typeData.get("host"));
                    }else if (type.equalsIgnoreCase(ComponentJsonBean.NATIVE_IOS))
                    {
                        announceJsonBean.setClassName(typeData.get("class"));
                    }else if (type.equalsIgnoreCase(ComponentJsonBean.NATIVE_ANDROID))
                    {
                        announceJsonBean.setClassName(typeData.get("class"));
                    }
                }
            }
        }
        // The new bean has no id and an empty update time. InsertOrUpdate takes both from a
        // matching stored row before updating it.
        return announceJsonBean;
    }
}
