/*
 * Holds app start-up timing data and writes it out as JSON text by string concatenation. The outer
 * toString emits a "total" block from TotalTimeCost, then a "component_total" array with one entry
 * per ComponentTimeCost, then an "info" block from AppInfo. DetailTimeCost carries name, desc and
 * cost for leaf entries in both the total and the component lists and has no rendering of its own,
 * so its parents format it. AppInfo gathers package, version, device and user details once, when
 * it is constructed.
 */
package com.nd.component.upload;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.commons.util.helper.Tools;
import com.nd.smartcan.commons.util.logger.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 生成结构体
 */
public class StartTimeJsonBean {
    private static final String TAG = StartTimeJsonBean.class.getName();
    private TotalTimeCost mTotalTimeCost;
    private List<ComponentTimeCost> mComponentTimeCostList;
    private AppInfo mAppInfo;
    /**
     * Stored and returned as given; toString does not write it.
     */
    private long mTimeTag;

    public StartTimeJsonBean() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public TotalTimeCost getTotalTimeCost() {
        return mTotalTimeCost;
    }

    public void setTotalTimeCost(TotalTimeCost mTotalTimeCost) {
        this.mTotalTimeCost = mTotalTimeCost;
    }

    public List<ComponentTimeCost> getComponentTimeCostList() {
        return mComponentTimeCostList;
    }

    public void setComponentTimeCostList(List<ComponentTimeCost> mComponentTimeCostList) {
        this.mComponentTimeCostList = mComponentTimeCostList;
    }

    public AppInfo getAppInfo() {
        return mAppInfo;
    }

    public void setAppInfo(AppInfo mAppInfo) {
        this.mAppInfo = mAppInfo;
    }

    public long getTimeTag() {
        return mTimeTag;
    }

    public void setTimeTag(long timeTag) {
        mTimeTag = timeTag;
    }

    @Override
    public String toString() {
        // mTotalTimeCost and mAppInfo must both be set before this is called, because each is
        // dereferenced without a null check. A null or empty component list just produces an empty
        // component_total array.
        String typeString = "{\n" + mTotalTimeCost.toString();
        String childsString = "";
        if (mComponentTimeCostList != null && mComponentTimeCostList.size() > 0) {
            Iterator iterator = mComponentTimeCostList.iterator();
            while (iterator.hasNext()) {
                ComponentTimeCost componentTimeCost = (ComponentTimeCost) iterator.next();
                String fieldValue = componentTimeCost.toString();
                // A comma goes only between entries. For example, components A and B give "A,\n"
                // then "B\n", so the last element has no trailing comma.
                if (iterator.hasNext()) {
                    fieldValue = fieldValue + ",\n";
                } else fieldValue = fieldValue + "\n";
                childsString = childsString + fieldValue;
            }
        }
        // This works because the total block already ends with "},\n". The array closes with
        // "],\n" because the info block follows it.
        typeString = typeString + ("  \"component_total\": [\n" +
                childsString +
                "  ],\n");
        // The info block ends with "  }\n" and no comma, so the brace appended here closes the
        // outer object.
        typeString = typeString + mAppInfo.toString() + "}";
        return typeString;
    }

    /**
     * 统计
     */
    public static class TotalTimeCost {
        private String name;
        private String desc;
        private long cost;
        /**
         * Starts as an empty list, so leaf entries can be added through getSysTimeList() on a new
         * instance. The setter may replace it, even with null, and toString checks for null before
         * iterating.
         */
        private List<DetailTimeCost> sysTimeList = new ArrayList<DetailTimeCost>();

        public TotalTimeCost() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public long getCost() {
            return cost;
        }

        public void setCost(long cost) {
            this.cost = cost;
        }

        public List<DetailTimeCost> getSysTimeList() {
            return sysTimeList;
        }

        public void setSysTimeList(List<DetailTimeCost> sysTimeList) {
            this.sysTimeList = sysTimeList;
        }

        @Override
        public String toString() {
            // cost is written unquoted as a JSON number, while name and desc are quoted. A null
            // name or desc is concatenated as the text null inside the quotes.
            String typeString = "  \"total\": {\n" +
                    "    \"name\": \"" + this.name + "\",\n" +
                    "    \"desc\": \"" + this.desc + "\",\n" +
                    "    \"cost\": " + this.cost + ",\n" +
                    "    \"childs\": [\n";
            String childsString = "";
            if (sysTimeList != null && sysTimeList.size() > 0) {
                Iterator iterator = sysTimeList.iterator();
                while (iterator.hasNext()) {
                    DetailTimeCost sysTimeCost = (DetailTimeCost) iterator.next();
                    // Reads the private fields of DetailTimeCost directly, which Java permits
                    // between classes nested in the same top-level class.
                    String fieldValue = "     {\n" +
                            "       \"name\": \"" + sysTimeCost.name + "\",\n" +
                            "       \"desc\": \"" + sysTimeCost.desc + "\",\n" +
                            "       \"cost\": " + sysTimeCost.cost + "\n" +
                            "     }";
                    if (iterator.hasNext()) {
                        fieldValue = fieldValue + ",\n";
                    } else fieldValue = fieldValue + "\n";
                    childsString = childsString + fieldValue;
                }
            }
            // Ends with "},\n" rather than "}" because StartTimeJsonBean.toString appends the
            // component_total array straight after.
            typeString = typeString + (childsString +
                    "    ]\n" +
                    "  },\n");
            return typeString;
        }
    }

    /**
     * 具体服务耗费时间
     */
    public static class DetailTimeCost {
        private String name;
        private String desc;
        private long cost;

        public DetailTimeCost() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * Sets all three values at once. The no-argument form leaves name and desc null and cost
         * 0.
         */
        public DetailTimeCost(String name, String desc, long cost) {
            this.name = name;
            this.desc = desc;
            this.cost = cost;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDesc() {
            return desc;
        }

        public void setDesc(String desc) {
            this.desc = desc;
        }

        public long getCost() {
            return cost;
        }

        public void setCost(long cost) {
            this.cost = cost;
        }
    }

    /**
     * 具体详细到组件时间耗费
     */
    public static class ComponentTimeCost {
        private String name;
        private long cost;
        /**
         * Starts empty so that addDetailTimeCost works on a new instance. After
         * setComTimeList(null), addDetailTimeCost throws NullPointerException, while toString
         * still renders an empty childs array.
         */
        private List<DetailTimeCost> comTimeList = new ArrayList<DetailTimeCost>();

        public ComponentTimeCost() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public long getCost() {
            return cost;
        }

        public void setCost(long cost) {
            this.cost = cost;
        }

        public List<DetailTimeCost> getComTimeList() {
            return comTimeList;
        }

        public void setComTimeList(List<DetailTimeCost> comTimeList) {
            this.comTimeList = comTimeList;
        }

        public void addDetailTimeCost(DetailTimeCost detailTimeCost) {
            comTimeList.add(detailTimeCost);
        }

        @Override
        public String toString() {
            String typeString = "    {\n" +
                    "      \"name\": \"" + this.name + "\",\n" +
                    "      \"cost\": " + this.cost + ",\n" +
                    "      \"childs\": [\n";
            String childsString = "";
            if (comTimeList != null && comTimeList.size() > 0) {
                Iterator iterator = comTimeList.iterator();
                while (iterator.hasNext()) {
                    DetailTimeCost detailTimeCost = (DetailTimeCost) iterator.next();
                    String fieldValue = "        {\n" +
                            "          \"name\": \"" + detailTimeCost.name + "\",\n" +
                            "          \"desc\": \"" + detailTimeCost.desc + "\",\n" +
                            "          \"cost\": " + detailTimeCost.cost + "\n" +
                            "        }";
                    if (iterator.hasNext()) {
                        fieldValue = fieldValue + ",\n";
                    } else fieldValue = fieldValue + "\n";
                    childsString = childsString + fieldValue;
                }
            }
            // Ends at the closing brace with no comma or newline. The outer toString adds ",\n" or
            // "\n" depending on whether another component follows.
            typeString = typeString + (childsString +
                    "      ]\n" +
                    "    }");
            return typeString;
        }
    }

    /**
     * 主页面启动信息
     */

    public static class AppInfo {

        private String app_id;
        private String package_name;
        private String app_name;
        private String platform;
        private String os_version;
        private String os_model;
        private String app_version;
        private String imei;
        private String uid;
        private String record_time;
        /**
         * toString always writes "extras" as an empty object, and nothing in this class assigns
         * the map.
         */
        private Map<String, String> extras; //额外信息

        /**
         * All values are read once, here, from the application context that AppFactory holds.
         * appStartTime is in epoch milliseconds and is used only to build record_time.
         */
        public AppInfo(long appStartTime) {
            Context context = AppFactory.instance().getApplicationContext();
            // app_id is the fixed text "com.nd.component" whatever the host package is, while
            // package_name comes from the context.
            this.app_id = "com.nd.component";
            this.package_name = context.getPackageName();
            this.app_name = getAppName(context, this.package_name);
            this.platform = "Android";
            this.os_version = android.os.Build.VERSION.RELEASE;
            this.os_model = android.os.Build.MODEL;
            // The version code is only logged. Only the version name is stored, so getVersionName
            // runs twice.
            Logger.i(TAG, "versionCode:" + getVersionCode(context));
            Logger.i(TAG, "versionName:" + getVersionName(context));
            this.app_version = getVersionName(context);
            this.imei = Tools.getPhoneIMEIorESN(context);
            // Appending "" turns the uid into text, whatever its type.
            this.uid = AppFactory.instance().getUid() + "";
            this.record_time = getRecordTime(appStartTime);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public String toString() {
            // Every value, including uid and record_time, is written as a quoted string.
            String info = "  \"info\": {\n" +
                    "    \"app_id\": \"" + this.app_id + "\",\n" +
                    "    \"package_name\": \"" + this.package_name + "\",\n" +
                    "    \"app_name\": \"" + this.app_name + "\",\n" +
                    "    \"platform\": \"" + this.platform + "\",\n" +
                    "    \"os_version\": \"" + this.os_version + "\",\n" +
                    "    \"os_model\": \"" + this.os_model + "\",\n" +
                    "    \"app_version\": \"" + this.app_version + "\",\n" +
                    "    \"imei\": \"" + this.imei + "\",\n" +
                    "    \"uid\": \"" + this.uid + "\",\n" +
                    "    \"record_time\": \"" + this.record_time + "\",\n" +
                    "    \"extras\": {}\n";
            info = info + "  }\n";
            return info;
        }

        /**
         * Loads the label of the given package. If the package is not found, it logs and returns
         * the empty string, so app_name is then written as "".
         */
        private String getAppName(Context context, String packageName) {
            String name = "";
            try {
                PackageManager packageManager = context.getPackageManager();
                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
                name = applicationInfo.loadLabel(packageManager).toString();
            } catch (PackageManager.NameNotFoundException e) {
                Logger.e(TAG, "找不到AppName : " + e.getMessage());
            }
            return name;
        }

        /**
         * Turns the int versionCode into text and returns the empty string if the package lookup
         * fails.
         */
        private String getVersionCode(Context context) {
            String versionCode = "";
            try {
                PackageManager packageManager = context.getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                versionCode = packageInfo.versionCode + "";
            } catch (PackageManager.NameNotFoundException e) {
                Logger.e(TAG, "找不到VersionCode : " + e.getMessage());
            }
            return versionCode;
        }

        /**
         * Copies versionName from PackageInfo as is, and returns the empty string if the package
         * lookup fails.
         */
        private String getVersionName(Context context) {
            String version = "";
            try {
                PackageManager packageManager = context.getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                version = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                Logger.e(TAG, "找不到VersionName : " + e.getMessage());
            }
            return version;
        }

        /**
         * Formats in the default time zone to whole seconds, followed by an offset in the form
         * +0800 and with no milliseconds. A new formatter is made on each call, so no
         * SimpleDateFormat instance is shared between threads.
         */
        private String getRecordTime(long appStartTime) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.CHINA);
            return simpleDateFormat.format(appStartTime);
        }

    }
}
