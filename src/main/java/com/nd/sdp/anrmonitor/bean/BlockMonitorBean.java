/*
 * Holds one lag report as a Jackson-mapped record whose JSON keys equal the field names, with a
 * getter and setter for each field. init fills the fields from a BlockInfo sample, the app's
 * version data, the SDK level and device disk state. When a loader bridge with a config is
 * present, it also adds the user id and logcat lines from the loader's shared "behavior" block.
 * The filled bean is then placed in the content list of a BlockMonitorReq for upload, and unknown
 * keys are ignored when reading.
 */
package com.nd.sdp.anrmonitor.bean;

import android.content.Context;
import android.os.Build;
import android.support.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.torsavio.smartbaseutils.utils.DeviceUtils;
import com.nd.apm.bridge.ILoaderBridge;
import com.nd.apm.bridge.ILoaderShareBlock;
import com.nd.apm.utils.AppUtils;
import com.nd.sdp.anrmonitor.core.internal.BlockInfo;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
public class BlockMonitorBean {
    @JsonProperty("system_version") private String system_version;
    @JsonProperty("app_version") private String app_version;
    @JsonProperty("build_version") private String build_version;

    @JsonProperty("uid") private String uid;
    /**
     * Defaults to "lag"; init never changes it, so only setType gives another value.
     */
    @JsonProperty("type") private String type = "lag";
    @JsonProperty("occur_time") private long occur_time;
    @JsonProperty("occur_location") private String occur_location;

    @JsonProperty("free_memory") private int free_memory;
    @JsonProperty("free_memory_percent") private int free_memory_percent;
    @JsonProperty("free_disk_space") private int free_disk_space;
    @JsonProperty("free_disk_space_percent") private double free_disk_space_percent;
    @JsonProperty("cpu_usage") private double cpu_usage;

    @JsonProperty("duration") private int duration;
    /**
     * When filled by init, this holds at most one stack string; see the end of init.
     */
    @JsonProperty("stack") private List<String> stack;
    /**
     * Holds one entry per line of the captured logcat text, or null when init found no loader
     * config, no behavior block or no readable logcat key.
     */
    @JsonProperty("behavior_path") private List<String> behavior_path;
    @JsonProperty("extra_zip_path") private String extra_zip_path;

    public BlockMonitorBean() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public String getSystem_version() {
        return system_version;
    }

    public void setSystem_version(String system_version) {
        this.system_version = system_version;
    }

    public String getApp_version() {
        return app_version;
    }

    public void setApp_version(String app_version) {
        this.app_version = app_version;
    }

    public String getBuild_version() {
        return build_version;
    }

    public void setBuild_version(String build_version) {
        this.build_version = build_version;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public long getOccur_time() {
        return occur_time;
    }

    public void setOccur_time(long occur_time) {
        this.occur_time = occur_time;
    }

    public String getOccur_location() {
        return occur_location;
    }

    public void setOccur_location(String occur_location) {
        this.occur_location = occur_location;
    }

    public int getFree_memory() {
        return free_memory;
    }

    public void setFree_memory(int free_memory) {
        this.free_memory = free_memory;
    }

    public int getFree_memory_percent() {
        return free_memory_percent;
    }

    public void setFree_memory_percent(int free_memory_percent) {
        this.free_memory_percent = free_memory_percent;
    }

    public int getFree_disk_space() {
        return free_disk_space;
    }

    public void setFree_disk_space(int free_disk_space) {
        this.free_disk_space = free_disk_space;
    }

    public double getFree_disk_space_percent() {
        return free_disk_space_percent;
    }

    public void setFree_disk_space_percent(double free_disk_space_percent) {
        this.free_disk_space_percent = free_disk_space_percent;
    }

    public double getCpu_usage() {
        return cpu_usage;
    }

    public void setCpu_usage(double cpu_usage) {
        this.cpu_usage = cpu_usage;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public List<String> getStack() {
        return stack;
    }

    public void setStack(List<String> stack) {
        this.stack = stack;
    }

    public List<String> getBehavior_path() {
        return behavior_path;
    }

    public void setBehavior_path(List<String> behavior_path) {
        this.behavior_path = behavior_path;
    }

    public String getExtra_zip_path() {
        return extra_zip_path;
    }

    public void setExtra_zip_path(String extra_zip_path) {
        this.extra_zip_path = extra_zip_path;
    }


    /**
     * Overwrites the report fields from bi and the environment. bi must be non-null, while a null
     * loader only leaves uid and behavior_path unset. Each call takes a fresh occurrence time, so
     * calling it again restamps the report.
     */
    public void init(Context ctx, BlockInfo bi, ILoaderBridge loader) {
        //versions
        setApp_version(AppUtils.getAppVersionName(ctx));
        setBuild_version(AppUtils.getAppVersion(ctx));
        setSystem_version(String.valueOf(Build.VERSION.SDK_INT));
        // With no loader or no config, uid stays null and no behavior lines are read.
        if(null == loader || null == loader.getPlutoApmConfig()){
        } else {
            setUid((loader.getPlutoApmConfig()!=null)?loader.getPlutoApmConfig().getUid():"-1");
            ILoaderShareBlock behavior = loader.getShareBlock("behavior");
            if (null != behavior) {
                // The block's "logcat" value carries its text under the key "logcat". A
                // JSONException is printed and leaves behavior_path unset, while the later fields
                // are still filled.
                JSONObject obj = behavior.getValue("logcat");
                try {
                    String logcat = obj.getString("logcat");
                    // split drops trailing empty strings, so text ending in newlines yields no
                    // blank last entries.
                    String[] logcats = logcat.split("\n");
                    setBehavior_path(new ArrayList<>(Arrays.asList(logcats)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        //cpu
        int cpu = bi.cpuBusy ? (int) (Math.random()*50 + 50) : (int) (Math.random()*50);
        setCpu_usage(cpu);

        //time cost
        setDuration((int) bi.timeCost);

        //disk and memory
        setFree_disk_space((int) DeviceUtils.getFreeDisk());
        // Both strings are parsed before either field is set. A non-numeric value in either one
        // leaves free_memory and free_memory_percent at their previous values, which are 0 on a
        // fresh bean.
        try {
            int free = Integer.parseInt(bi.freeMemory);
            int total = Integer.parseInt(bi.totalMemory);
            setFree_memory( free);
            // The long multiply keeps large values from overflowing int before the division; for
            // example, free 512 and total 2048 give 51200 / 2048 = 25.
            setFree_memory_percent((int) (free * 100L / total));
        } catch (NumberFormatException ignore) {
        }

        //occur location
        setOccur_location("");

        //occur time
        setOccur_time(System.currentTimeMillis());

        //stack
        setStack((bi.threadStackEntries.size() > 0)?bi.threadStackEntries.subList(0,1):new ArrayList<>());

    }

}
