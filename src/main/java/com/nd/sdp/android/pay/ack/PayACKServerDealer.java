/*
 * Sends client-side ACK error records to a server endpoint, one POST per call with no retry.
 * initHost must run first to fill the static sHost from the URL template; until then
 * reportToServer only logs a warning and drops the record. AckReportData carries the fields,
 * serialized under their JSON property names, and stamps the client time when it is built. The
 * pay-side and business-side ACK classes build these records and pass them straight to
 * reportToServer.
 */
package com.nd.sdp.android.pay.ack;

import android.text.TextUtils;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.nd.sdp.star.starmodule.dao.StarCommandHelper;
import com.nd.sdp.star.starmodule.dao.StarRequest;
import com.nd.smartcan.commons.util.logger.Logger;

/**
 * DESC：服务端日志上报监控模块
 * 发送监控日志到服务端的模块，请求失败不进行重发处理
 */
public final class PayACKServerDealer {

    private final static String TAG = "PayACKServerDealer";

    /**
     * Full endpoint URL shared by every caller; it stays null until initHost runs.
     */
    private static String sHost;

    public PayACKServerDealer() {
    }

    /**
     * 错误日志内容封装
     */
    static class AckReportData {
        /**
         * 系统名称
         */
        @JsonProperty("sys_name")
        private String mstrSysName = "ANDROID";

        /**
         * 订单编号
         */
        @JsonProperty("order_id")
        private String mstrOrderId;

        /**
         * 订单状态
         */
        @JsonProperty("order_status")
        private String mstrOrderStatus;

        /**
         * 发送方组件编号
         */
        @JsonProperty("component_id")
        private String mstrCmpId;

        /**
         * 接收方组件编号
         */
        @JsonProperty("err_component_id")
        private String mstrErrCmpId;

        /**
         * 错误描述
         */
        @JsonProperty("error_desc")
        private String mstrErrDesc;

        /**
         * 客户端时间戳
         */
        @JsonProperty("client_time_millis")
        private long mlTimeStamp;


        public AckReportData(String strOrderId, String strOrderStatus, String strCmpId,
                             String strErrCmpId, String strErrDesc) {
            this.mstrOrderId = strOrderId;
            this.mstrOrderStatus = strOrderStatus;
            this.mstrCmpId = strCmpId;
            this.mstrErrCmpId = strErrCmpId;
            this.mstrErrDesc = strErrDesc;
            // The time is taken at construction, when the error is detected, not when the request
            // is sent.
            mlTimeStamp = System.currentTimeMillis();
        }
    }

    /**
     * 初始化服务端地址
     *
     * @param strHost 服务端主机地址
     */
    public static void initHost(String strHost) {
        // The host replaces the %s at the start of the path template, so a host ending in a slash
        // gives a doubled slash before v0.1.
        sHost = String.format(PayACKConstants.SERVER_ACK_URL, strHost);
    }

    /**
     * 发送数据到服务端
     * @param reportData ACK摘要信息
     */
    public static void reportToServer(final AckReportData reportData) {
        // An empty host means initHost has not supplied an address, and the record is discarded
        // rather than queued for later.
        if (TextUtils.isEmpty(sHost)) {
            Logger.w(TAG, "Error Log Host is Empty");
        } else {
            // The request runs through StarCommandHelper with a null second argument and a Void
            // result type, so nothing from the response reaches the caller.
            StarCommandHelper.doHttpCommand(new StarRequest<Void>() {
                @Override
                public Void execute() throws Exception {
                    return getDao().doPost(sHost, reportData, null, Void.class);
                }
            }, null);
        }
    }


}
