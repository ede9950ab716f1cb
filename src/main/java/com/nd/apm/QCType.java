/*
 * Names the kinds of report log, each carrying a fixed string from getValue() that can differ from
 * its constant name, for example BLOCK gives "lag".
 */
package com.nd.apm;

/**
 * 上报日志的日志类型
 */
public enum QCType {

    /**
     * 无
     */
    NONE("none"),

    /**
     * 崩溃
     */
    CRASH("crash"),

    /**
     * 卡顿
     */
    BLOCK("lag"),

    /**
     * 启动加载
     */
    LOADCOST("boot-time"),

    /**
     * 内存泄露
     */
    MEMORYLEAK("mem-leak"),
    /**
     * 网络
     */
    NETWORK("net");

    private final String value;

    private QCType(String status) {
        this.value = status;
    }

    public String getValue() {
        return value;
    }
}
