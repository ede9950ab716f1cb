/*
 * Converts organization rows between database entity types and their upper-layer user and node
 * types by serialising one to JSON and parsing that JSON as the other. Field names must therefore
 * match on both sides. Each converter returns null for null input. Each converter also returns
 * null when serialisation or parsing throws an IOException: the single-object versions print the
 * stack trace, and the list versions drop the exception silently. The list converters also return
 * null, not an empty list, for an empty input.
 */
package com.nd.social3.org.internal.database;

import android.support.annotation.Nullable;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.social3.org.UserInfo;
import com.nd.social3.org.internal.bean.NodeInfoInternal;
import com.nd.social3.org.internal.bean.UserInfoInternal;
import com.nd.social3.org.internal.data.DbBeanNodeInfo;
import com.nd.social3.org.internal.data.DbBeanUserInfo;
import com.nd.social3.org.internal.utils.Util;

import java.io.IOException;
import java.util.List;

/**
 * <p>描述：</p>
 * Database工具类，实现DB类型向U层类型{@link com.nd.social3.org.UserInfo 用户对象}、
 * {@link com.nd.social3.org.NodeInfo 节点对象}的转换。
 *      这里通过Json序列化将DB类型{@link com.nd.social3.org.internal.data.DbBeanUserInfo}类型转换
 *      为U层{@link com.nd.social3.org.UserInfo}类型，或U层{@link com.nd.social3.org.UserInfo}类型转换为
 *      DB层{@link com.nd.social3.org.internal.data.DbBeanUserInfo}类型，使用前提是二者类成员变量是一模一样的。
 *      也就是说DB数据库表相关字段有变化时，U层的{@link com.nd.social3.org.UserInfo}接口要重写
 */
public class DbUtil {

    private DbUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 将Db层节点实体对象转换为U层节点实体对象
     *
     * @param dbInfo Db层实体的
     * @return U层实体的
     */
    public static NodeInfoInternal toNodeInfo(DbBeanNodeInfo dbInfo) {
        // Stays null on null input or IOException, so callers must check the result.
        NodeInfoInternal info = null;
        if (dbInfo != null) {
            try {
                String json = Util.obj2json(dbInfo);
                // Round trip through JSON: serialise the DB bean, then parse that text as
                // NodeInfoInternal.
                info = Util.json2pojo(json, NodeInfoInternal.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return info;
    }

    /**
     * 将Db层节点实体列表转换为U层节点实体列表
     *
     * @param list Db层实体列表
     * @return U层实体列表
     */
    public static List<NodeInfoInternal> toNodeInfo(List<DbBeanNodeInfo> list) {
        List<NodeInfoInternal> results = null;
        // An empty list takes this branch's else path and yields null, not an empty list.
        if ((list != null) && (!list.isEmpty())) {
            try {
                String json = Util.obj2json(list);
                // The whole list is serialised as one JSON array and parsed back element by
                // element into the target type.
                results = Util.json2List(json, NodeInfoInternal.class);
            } catch (IOException e) {
            }
        }
        return results;
    }

    /**
     * 将Db层人员实体对象转换为U层人员实体对象
     *
     * @param dbInfo Db层实体的
     * @return U层实体的
     */
    @Nullable
    public static UserInfoInternal toUserInfo(@Nullable DbBeanUserInfo dbInfo) {
        // Three toUserInfo overloads take DbBeanUserInfo, UserInfo and List, so a bare null
        // literal needs a cast to pick one.
        UserInfoInternal info = null;
        if (dbInfo != null) {
            try {
                String json = Util.obj2json(dbInfo);
                info = Util.json2pojo(json, UserInfoInternal.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return info;
    }

    /**
     * 将U层人员实体对象转换为Db层人员实体对象
     *
     * @param user U层实体
     * @return Db层实体
     */
    @Nullable
    public static DbBeanUserInfo toUserInfo(@Nullable UserInfo user) {
        // The reverse direction: same name as the DB-to-upper overload, chosen by the argument's
        // static type.
        DbBeanUserInfo info = null;
        if (user != null) {
            try {
                // Serialises through the UserInfo object's own JSON form, so only what it exposes
                // reaches DbBeanUserInfo.
                String json = Util.obj2json(user);
                info = Util.json2pojo(json, DbBeanUserInfo.class);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return info;
    }

    /**
     * 将Db层人员实体列表转换为U层人员实体列表
     *
     * @param list Db层实体列表
     * @return U层实体列表
     */
    public static List<UserInfoInternal> toUserInfo(List<DbBeanUserInfo> list) {
        // Null or empty input, or an IOException, all give null.
        List<UserInfoInternal> results = null;
        if ((list != null) && (!list.isEmpty())) {
            try {
                String json = Util.obj2json(list);
                results = Util.json2List(json, UserInfoInternal.class);
            } catch (IOException e) {
            }
        }
        return results;
    }


}
