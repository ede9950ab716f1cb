/*
 * Decides how the preset light-component data is synchronised after an install, upgrade or
 * rollback, by comparing the version code saved in the "version" preferences with the installed
 * package's version code. getReinstallState is called first to pick the state. prepare on that
 * state then does three things for NEWER and OLDER: it empties the three component tables, imports
 * the components listed in the preset configuration, and saves the current version code. For NONE
 * it does the import and the save. A later launch with the same package therefore finds EQUAL and
 * leaves the database untouched.
 */
package com.nd.smartcan.appfactory.script.hotfix;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.dao.ComponentJsonBean;
import com.nd.smartcan.appfactory.script.hotfix.bean.LightComponent;
import com.nd.smartcan.appfactory.script.hotfix.dao.LightComponentDao;
import com.nd.smartcan.appfactory.script.hotfix.dao.LightComponentVerificationDao;
import com.nd.smartcan.appfactory.script.hotfix.dao.LightUpdatingComponentDao;
import com.nd.smartcan.appfactory.utils.Json2JavaUtil;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * <p>轻应用包升级状态</p>
 */
public enum ReinstallState {
    /**
     * 新版本安装，清空轻应用数据库并用预置包配置重新填充
     */
    NEWER,
    /**
     * 回滚安装，清空轻应用数据库并用预置包配置重新填充
     */
    OLDER,
    /**
     * 版本相同，不做处理
     */
    EQUAL,
    /**
     * 第一次安装，将管理器内预置包配置导入数据库
     */
    NONE;

    ReinstallState() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 首先执行该方法，根据包安装状态同步信息
     *
     * @throws SQLException
     */
    public void prepare(Context context) throws SQLException {

        // OLDER and NEWER have no break, so after clearDb they fall through into the NONE block
        // and get the same import and version write as a first install.
        switch (this) {
            // 预置包配置信息表和轻应用包信息表均清空，并同时用预置包配置信息重新填充数据表，提升加载效率
            case OLDER:
            case NEWER:
                clearDb();

            case NONE: {
                // An empty preset list skips the DAO call, but the version is still written, so
                // the next launch reports EQUAL rather than importing again.
                List<LightComponent> lightComponentList = getAssetLightComponentList(context);
                if (!lightComponentList.isEmpty()) {
                    LightComponentDao.getInstance().addLightComponentList(lightComponentList);
                }
                writeVersionToPreferences(context);
            }
            break;
            // 预置包配置信息表和轻应用包信息表均不变
            case EQUAL:
                break;
        }
    }

    /**
     * 清空数据库
     */
    private void clearDb() {
        // Clears the component table together with the updating and verification tables, so after
        // an upgrade or rollback none of them keeps rows from the previous install.
        LightComponentDao.getInstance().clear();
        LightUpdatingComponentDao.getInstance().clear();
        LightComponentVerificationDao.getInstance().clear();
    }

    /**
     * 获取asset的lightComponent配置
     */
    private List<LightComponent> getAssetLightComponentList(Context context) {

        List<LightComponent> componentList = new ArrayList<>();

        Map<String, ComponentJsonBean> presetBeanMap = Json2JavaUtil
                .presetComponentToBeanMap(AppFactory.instance().getJsonFactory());

        // 转化为LightComponent列表
        Set<Entry<String, ComponentJsonBean>> entrySet = presetBeanMap.entrySet();
        Iterator<Entry<String, ComponentJsonBean>> iterator = entrySet.iterator();

        // Map keys are not used; each preset bean is converted on its own.
        while (iterator.hasNext()) {
            Entry<String, ComponentJsonBean> entry = iterator.next();
            ComponentJsonBean componentJsonBean = entry.getValue();
            // Beans for which LightComponent.valueOf returns null are dropped, so the result can
            // be shorter than the preset map, or empty.
            LightComponent lightComponent = LightComponent.valueOf(componentJsonBean);
            if (null != lightComponent) {
                componentList.add(lightComponent);
            }
        }

        return componentList;
    }

    /**
     * 比较新旧LightComponent列表元素CreateTime和Location属性<br/>
     * -如果新列表的轻应用createTime晚于旧列表轻应用createTime，则将该轻应用在数据库中的条目更新为新列表数据<br/>
     * -如果新列表的轻应用createTime不晚于旧列表轻应用createTime，忽略该轻应用项 <br/>
     * -旧列表的轻应用Location属性是ASSET时，无论createTime如何都更新为新列表数据。<br/>
     *  -如果列表里没有比较的对象则记录新对象,最后将新轻应用列表加入数据库<br/>
     *
     * @param oldList 旧的lightComponent列表
     * @param newList 新的lightComponent列表
     */
    private void compareAndReplace(List<LightComponent> oldList, List<LightComponent> newList) {

        LightComponentDao dbManager = LightComponentDao.getInstance();

        boolean flag = false;
        List<LightComponent> newLightComponents = new ArrayList<LightComponent>();

        for (LightComponent newLc : newList) {

            for (LightComponent oldLc : oldList) {

                // 新旧列表存在相同的lightComponent元素
                if (oldLc.getComponentId().equals(newLc.getComponentId()) && oldLc.getType() == newLc.getType()) {

                    flag = true;
                    // 如果旧的lightComponent的location是ASSET或者旧的createTime早于新的createTime
                    if (oldLc.getLocation() == LightComponent.Location.ASSET || oldLc.getCreateTime() < newLc.getCreateTime()) {
                        dbManager.update(newLc);
                    }
                    break;
                }
            }

            // 数据库不存在该lightComponent
            if (!flag) {
                newLightComponents.add(newLc);
            }

            flag = false;
        }

        // 更新数据库
        try {
            dbManager.insert(newLightComponents, false);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 写入版本号到预设置文件中
     *
     * @param context
     *            上下文
     */
    private void writeVersionToPreferences(Context context) {

        SharedPreferences preferences = context
                .getSharedPreferences("version", Context.MODE_PRIVATE);
        PackageManager manager = context.getPackageManager();

        int curVersion;

        try {
            // If the package lookup fails nothing is stored, so the saved code keeps its previous
            // value, or stays absent, and the next getReinstallState compares against that.
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 16384);
            curVersion = info.versionCode;
            // commit writes synchronously, so the code is stored before prepare returns.
            preferences.edit().putInt("versionCode", curVersion).commit();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取预设轻应用状态
     *
     * @param context
     *            上下文
     * @return 根据保存的版本号与当前版本号比较得到的状态
     */
    public static ReinstallState getReinstallState(Context context) {

        SharedPreferences preferences = context
                .getSharedPreferences("version", Context.MODE_PRIVATE);
        // A missing entry reads as 0, which marks a first install.
        int presentCode = preferences.getInt("versionCode", 0);

        PackageManager manager = context.getPackageManager();

        // Stays 0 if the lookup below fails, in which case any saved positive code compares as
        // greater and yields OLDER.
        int curVersion = 0;

        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 16384);
            curVersion = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // Example: saved 5 and current 7 gives NEWER, saved 7 and current 5 gives OLDER, saved 7
        // and current 7 gives EQUAL, and nothing saved gives NONE whatever the current version.
        return presentCode == 0 ? NONE : presentCode > curVersion ? OLDER : presentCode < curVersion ? NEWER : EQUAL;
    }
}
