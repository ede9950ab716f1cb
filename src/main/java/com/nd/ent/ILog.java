package com.nd.ent;

/**
 * 日志输出接口，按优先级输出日志
 */
public interface ILog {

    /**
     * Two-part format template; for example String.format(TAG_F, "a", "b") gives "a-b".
     */
    String TAG_F = "%s-%s";

    /**
     * 输出debug日志
     *
     * @param tag 用于区分日志来源的tag
     * @param msg 日志信息
     */
    void d(String tag, String msg);

    /**
     * 输出debug日志
     *
     * @param tag 用于区分日志来源的tag
     * @param tr 异常
     */
    void d(String tag, Throwable tr);

    /**
     * 输出debug日志
     *
     * @param tag 用于区分日志来源的tag
     * @param msg 日志信息
     * @param tr 异常
     */
    void d(String tag, String msg, Throwable tr);

    /**
     * 输出verbose日志
     *
     * @param tag 用于区分日志来源的tag
     * @param msg 日志信息
     */
    void v(String tag, String msg);

    /**
     * 输出verbose日志
     *
     * @param tag 用于区分日志来源的tag
     * @param tr 异常
     */
    void v(String tag, Throwable tr);

    /**
     * 输出verbose日志
     *
     * @param tag 用于区分日志来源的tag
     * @param msg 日志信息
     * @param tr 异常
     */
    void v(String tag, String msg, Throwable tr);

    /**
     * 输出info日志
     *
     * @param tag 用于区分日志来源的tag
     * @param msg 日志信息
     */
    void i(String tag, String msg);

    /**
     * 输出info日志
     *
     * @param tag 用于区分日志来源的tag
     * @param tr 异常
     */
    void i(String tag, Throwable tr);

    /**
     * 输出info日志
     *
     * @param tag 用于区分日志来源的tag
     * @param msg 日志信息
     * @param tr 异常
     */
    void i(String tag, String msg, Throwable tr);

    /**
     * 输出warn日志
     *
     * @param tag 用于区分日志来源的tag
     * @param msg 日志信息
     */
    void w(String tag, String msg);

    /**
     * 输出warn日志
     *
     * @param tag 用于区分日志来源的tag
     * @param tr 异常
     */
    void w(String tag, Throwable tr);

    /**
     * 输出warn日志
     *
     * @param tag 用于区分日志来源的tag
     * @param msg 日志信息
     * @param tr 异常
     */
    void w(String tag, String msg, Throwable tr);

    /**
     * 输出error日志
     *
     * @param tag 用于区分日志来源的tag
     * @param msg 日志信息
     */
    void e(String tag, String msg);

    /**
     * 输出error日志
     *
     * @param tag 用于区分日志来源的tag
     * @param tr 异常
     */
    void e(String tag, Throwable tr);

    /**
     * 输出error日志
     *
     * @param tag 用于区分日志来源的tag
     * @param msg 日志信息
     * @param tr 异常
     */
    void e(String tag, String msg, Throwable tr);

    /**
     * 屏蔽指定tag下的日志输出
     *
     * @param tag 用于区分日志来源的tag
     */
    void suppress(String tag);

}
