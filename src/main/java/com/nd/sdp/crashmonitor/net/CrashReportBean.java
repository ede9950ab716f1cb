/*
 * Holds one crash record as a Jackson-mapped JSON object whose keys are the snake_case names in
 * each @JsonProperty. Unknown keys in incoming JSON are skipped instead of failing
 * deserialization. The getters and setters store and return values as given, with no validation or
 * copying. A record is passed into CrashReportReq, which CrashCollectDao posts to the server.
 */
package com.nd.sdp.crashmonitor.net;

import android.support.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.imapp.fix.Hack;

import java.util.List;

@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
public class CrashReportBean {

    /**
     * system_version : String	系统版本
     * app_version : String	应用版本
     * build_version : String	版本编号
     * uid : String	发生崩溃时的uid
     * free_memory : String	可用内存
     * free_disk_space : String	磁盘可用空间
     * arch : String	CPU架构
     * network_type : String	网络环境
     * is_root : int	是否越狱
     * battery : String	崩溃时设备电量
     * run_duration : long	app运行时长
     * stack : String	调用栈信息
     * behavior_path : List<String>	路径和操作类别
     * extra_zip_path : String	路径
     * occur_time	: long	崩溃发生时间
     */

    @JsonProperty("system_version")
    private String system_version;
    @JsonProperty("app_version")
    private String app_version;
    @JsonProperty("build_version")
    private String build_version;
    @JsonProperty("uid")
    private String uid;
    @JsonProperty("free_memory")
    private String free_memory;
    @JsonProperty("free_disk_space")
    private String free_disk_space;
    @JsonProperty("arch")
    private String arch;
    @JsonProperty("network_type")
    private String network_type;
    /**
     * This is an int, not a boolean, so it is written as a JSON number, and it is 0 when never
     * set.
     */
    @JsonProperty("is_root")
    private int is_root;
    @JsonProperty("battery")
    private String battery;
    /**
     * Primitive long, so an unset duration is sent as 0 rather than null, unlike the String
     * fields, which start as null.
     */
    @JsonProperty("run_duration")
    private long run_duration;
    @JsonProperty("stack")
    private String stack;
    @JsonProperty("behavior_path")
    private List<String> behavior_path;
    @JsonProperty("extra_zip_path")
    private String extra_zip_path;
    /**
     * Like run_duration, this defaults to 0 when not set; this class does not fix its unit.
     */
    @JsonProperty("occur_time")
    private long occur_time;

    /**
     * The public no-argument constructor lets Jackson create the bean before it fills in the
     * fields.
     */
    public CrashReportBean() {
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

    public String getFree_memory() {
        return free_memory;
    }

    public void setFree_memory(String free_memory) {
        this.free_memory = free_memory;
    }

    public String getFree_disk_space() {
        return free_disk_space;
    }

    public void setFree_disk_space(String free_disk_space) {
        this.free_disk_space = free_disk_space;
    }

    public String getArch() {
        return arch;
    }

    public void setArch(String arch) {
        this.arch = arch;
    }

    public String getNetwork_type() {
        return network_type;
    }

    public void setNetwork_type(String network_type) {
        this.network_type = network_type;
    }

    public int getIs_root() {
        return is_root;
    }

    public void setIs_root(int is_root) {
        this.is_root = is_root;
    }

    public String getBattery() {
        return battery;
    }

    public void setBattery(String battery) {
        this.battery = battery;
    }

    public long getRun_duration() {
        return run_duration;
    }

    public void setRun_duration(long run_duration) {
        this.run_duration = run_duration;
    }

    public String getStack() {
        return stack;
    }

    public void setStack(String stack) {
        this.stack = stack;
    }

    /**
     * Returns the stored list itself, so changes made by a caller show up in the bean's serialized
     * content.
     */
    public List<String> getBehavior_path() {
        return behavior_path;
    }

    /**
     * Keeps a reference to the given list rather than a copy; passing null leaves the field null.
     */
    public void setBehavior_path(List<String> behavior_path) {
        this.behavior_path = behavior_path;
    }

    public String getExtra_zip_path() {
        return extra_zip_path;
    }

    public void setExtra_zip_path(String extra_zip_path) {
        this.extra_zip_path = extra_zip_path;
    }

    public long getOccur_time() {
        return occur_time;
    }

    public void setOccur_time(long occur_time) {
        this.occur_time = occur_time;
    }
}
