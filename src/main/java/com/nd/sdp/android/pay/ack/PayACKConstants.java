package com.nd.sdp.android.pay.ack;

/**
 * DESC：PayACK 机制常量封装
 */
public final class PayACKConstants {

    // 后台服务错误日志地址
    public final static String SERVER_ACK_URL = "%s/v0.1/ack/wallet/clientErrorLog";

    //业务端支付相关的事件标识
    public final static String PAY_EVENT_FLAG = "_ACK";

    //支付相关处理时间延迟ms 超时延迟
    public final static int PAY_ACK_WAIT_TIME_MS = 3000;

    //支付组件再次进行交易结果处理的事件
    public final static String PAYMENT_ACK_EVENT_RECEIVE_PAY = "PAYMENT_ACK_EVENT_RECEIVE_PAY";

    //支付组件业务方通信回调事件
    public final static String PAYMENT_ACK_EVENT_RECEIVE_PAY_RESULT = "payment_ack_event_receive_pay_result";


    //收到支付结果信息，但还没返回处理，支付结果进入待支付状态
    public final static String PAY_RESULT_TO_PAY = "0";
    //收到支付结果信息，支付成功
    public final static String PAY_RESULT_SUCCESS = "1";
    //收到支付结果信息，支付失败
    public final static String PAY_RESULT_FAILED = "2";

}
