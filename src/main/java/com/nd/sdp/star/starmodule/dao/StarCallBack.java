package com.nd.sdp.star.starmodule.dao;

import com.nd.sdp.star.starmodule.R;
import com.nd.sdp.star.starmodule.exception.StarExceptionParser;
import com.nd.sdp.star.starmodule.util.ToastUtil;

/**
 * 星导回调，在 UI 线程执行
 *
 * @param <T> 参数类型
 */
public abstract class StarCallBack<T> {

    /**
     * 请求成功回调，在此处将 UI 渲染。
     * <p>
     * 即使没有返回内容，也会在请求成功后回调此方法。
     *
     * @param t 返回的数据 model
     */
    public abstract void onSuccess(T t);

    /**
     * 请求失败回调，在此处处理弹窗、消息。
     * <p>
     * 默认会弹出 Toast，此处可以重写达到自定义目的。
     *
     * @param e 错误异常
     */
    public void onFail(Exception e) {
        ToastUtil.show(e, R.string.starapp_common_unknown_request_error);
    }

    /**
     * 解析异常
     *
     * @param e 捕获的异常
     * @return 解析后的异常
     */
    public Exception parseException(Exception e) {
        return StarExceptionParser.getInstance().parse(e);
    }
}
