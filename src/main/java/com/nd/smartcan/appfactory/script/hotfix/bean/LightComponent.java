/*
 * Models one light component as a row of the light_component table and builds it from a component
 * package bean. Constructors and setters keep the row key in step with componentId and type. The
 * storage location is saved as an enum ordinal and turned back into a Location when read. valueOf
 * picks one supported type string from the bean by a fixed priority and maps it to HTML or REACT
 * through getType. It then reads the build time, and for HTML only the host, from that type's
 * extension map, and returns null when no usable type or build time exists.
 */
package com.nd.smartcan.appfactory.script.hotfix.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.Config.dao.ComponentJsonBean;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;

import java.util.List;
import java.util.Map;

/**
 * 组件信息类.
 */
@DatabaseTable(tableName = "light_component")
public class LightComponent {
    /**
     * Returned by getType(String) for any type string it does not recognise, including null.
     */
    public final static int TYPE_NO_LIGHT_APP = -1;
    /**
     * HTML and REACT are the int values stored in the type column; getType maps the string
     * constants below onto them.
     */
    public final static int HTML = 0;
    public final static int REACT = 1;
    /**
     * online-h5, local-h5 and widget all map to HTML; react-android maps to REACT.
     */
    public final static String ONLINE_H5 = "online-h5";
    public final static String LOCAL_H5 = "local-h5";
    public final static String REACT_ANDROID = "react-android";
    public final static String WIDGET = "widget";

    /**
     * Primary key of the form componentId + "+" + type, so componentId "a.b" with type 1 gives
     * "a.b+1"; the five-argument constructor and both setters rebuild it so the key follows those
     * two fields.
     */
    @DatabaseField(id = true)
    private String id;

    @DatabaseField
    private String componentId;

    @DatabaseField
    private int type;

    @DatabaseField
    private long createTime;

    /**
     * Persisted ordinal of Location, so ASSET is 0, DATA is 1 and ONLINE is 2; reordering or
     * inserting enum constants would change how existing rows are read back.
     */
    @DatabaseField
    private int location;

    @DatabaseField
    private String host;

    @DatabaseField
    private boolean dirty;

    /**
     * 组件所在的目录.
     */
    public enum Location {
        /** 组件文件在assets目录下. */
        ASSET,
        /** 组件文件在data目录下. */
        DATA,
        /** 组件文件在线. */
        ONLINE;

        Location() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    /**
     * Not a database field, so it is null on rows loaded by the ORM, and getLocation then falls
     * back to the stored ordinal.
     */
    private LightComponent.Location mLocationEnum;

    /**
     * 空构造函数.
     */
    public LightComponent() {
    }

    /**
     * LightComponent.
     *
     * @param componentId 组件id
     * @param type        组件类型
     * @param createTime  创建时间
     * @param location    位置
     */
    public LightComponent(String componentId, int type, long createTime, Location location) {
        // Delegates with an empty host.
        this(componentId, type, createTime, location, "");
    }

    /**
     * LightComponent.
     *
     * @param componentId 组件id
     * @param type        组件类型
     * @param createTime  创建时间
     * @param location    位置
     * @param host        在线地址
     */
    public LightComponent(String componentId, int type, long createTime, Location location, String host) {
        this.componentId = componentId;
        this.type = type;
        this.createTime = createTime;
        this.mLocationEnum = location;
        // location must not be null here, since ordinal() is called on it.
        this.location = location.ordinal();
        this.host = host;
        this.id = String.format("%s+%d", componentId, type);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getId() {
        return id;
    }

    public String getComponentId() {
        return componentId;
    }

    public void setComponentId(String componentId) {
        this.componentId = componentId;
        // Recomputes the key so the row id matches the new componentId; setType does the same for
        // a new type.
        id = String.format("%s+%d", componentId, type);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
        id = String.format("%s+%d", componentId, type);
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

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }

    /**
     * 获取组件的存放位置.
     *
     * @return 组件位置枚举
     */
    public Location getLocation() {
        if (mLocationEnum == null) {
            // Indexes values() by the stored ordinal; a value outside 0 to 2 would throw
            // ArrayIndexOutOfBoundsException.
            return Location.values()[location];
        } else {
            return mLocationEnum;
        }
    }

    /**
     * 获取组件类型.
     *
     * @param strType 组件支持的类型码
     * @return 组件类型int值. -1表示无法解析的类型
     */
    public static int getType(String strType) {
        // Calls equals on the constant, so a null strType falls through to TYPE_NO_LIGHT_APP
        // without an exception.
        if (ONLINE_H5.equals(strType)
                || LOCAL_H5.equals(strType)
                || WIDGET.equals(strType)) {
            return LightComponent.HTML;
        } else if (REACT_ANDROID.equals(strType)) {
            return LightComponent.REACT;
        } else {
            return TYPE_NO_LIGHT_APP;
        }
    }

    /**
     * 从组件资源包信息中获取组件类.
     *
     * @param componentJsonBean 组件资源包bean
     * @return 轻组件类
     */
    @SuppressWarnings("rawtypes")
    public static LightComponent valueOf(ComponentJsonBean componentJsonBean) {
        String strType = null;
        List<String> strTypeList = componentJsonBean.getType();
        if (strTypeList != null) {
            // 进行优先级处理
            if (strTypeList.contains(LightComponent.ONLINE_H5)) {
                strType = LightComponent.ONLINE_H5;
            }

            if (null == strType && strTypeList.contains(LightComponent.LOCAL_H5)) {
                strType = LightComponent.LOCAL_H5;
            } else if (null == strType && strTypeList.contains(LightComponent.WIDGET)) {
                strType = LightComponent.WIDGET;
            } else if (null == strType && strTypeList.contains(LightComponent.REACT_ANDROID)) {
                strType = LightComponent.REACT_ANDROID;
            }
        }

        // A null type list, or one without any supported type, gives null, so callers must handle
        // a missing component.
        if (null == strType) {
            return null;
        }

        int type = LightComponent.getType(strType);
        String comId = ProtocolUtils.getComId(componentJsonBean.getNamespace(), componentJsonBean.getName());
        Map<String, Map> extendMaps = componentJsonBean.getExtendMaps();
        // Precondition: extendMaps must hold an entry for the chosen type string, and its
        // build_time must be a Long or a numeric String.
        Object build_time = extendMaps.get(strType).get("build_time");
        long update_utc;
        // host 字段，在线包才有
        String host = "";
        if (build_time instanceof Long) {
            update_utc = (long) build_time;
        } else {
            // A non-numeric string such as "abc" makes Long.valueOf throw NumberFormatException,
            // and the bean is rejected with null.
            try {
                update_utc = (long) Long.valueOf((String) extendMaps.get(strType).get("build_time"));
            } catch (NumberFormatException e) {
                return null;
            }
        }

        // Only HTML types read host; REACT components keep the empty string set above.
        if (type == LightComponent.HTML) {
            host = (String) extendMaps.get(strType).get("host");
        }

        // Every HTML type, local-h5 and widget included, is marked ONLINE, and REACT is marked
        // ASSET. For example, type list [react-android] with build_time "1500" gives type 1,
        // createTime 1500, location ASSET and an empty host.
        Location location = type == LightComponent.HTML ? Location.ONLINE : Location.ASSET;
        return new LightComponent(comId, LightComponent.getType(strType), update_utc, location, host);
    }
}
