package com.nd.smartcan.commons.util.Protocol;

import com.nd.sdp.imapp.fix.Hack;

/**
 * [不建议继承] 协议通用工具类
 * a@b@event_type 启动
 *
 */
public final class CommonUtils {
    /**
     * 分隔符
     */
    public static final String IDENTIFIER = "@";
    /**
     * 发送Http 时处理的标识符
     */
    public static final String HTTP = "http";
    /**
     * 发送Component 时处理的标识符
     */
    public static final String CMP = "cmp";
    /**
     * 发送React 时处理的标识符
     */
    public static final String REACT = "react";

    public CommonUtils() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取真实处理的事件名称
     * source_one@source_two@event_type
     * 移除协议相关的信息，只剩下处理协议事件的名称, 返回“event_type”值
     *
     * @param eventName 配置的事件名称
     * @return 实际处理事件的名称
     */
    public static String getEventName(String eventName) {
        // Null or blank input is returned unchanged; it is not trimmed.
        if (eventName != null) {
            String event = eventName.trim();
            if (event.length() > 0) {
                // The last '@' is used, so "a@b@refresh" yields "refresh" and any earlier '@'
                // stays part of the protocol.
                int lastStartIndex = event.lastIndexOf(IDENTIFIER);
                if (lastStartIndex >= 0) {
                    //find the last index
                    eventName = event.substring(lastStartIndex + IDENTIFIER.length(),
                            event.length()).trim();
                }
            }
        }

        return eventName;
    }

    /**
     * 获取要发送的目标 协议
     * source_one@source_two@event_type
     * 将“source_one@source_two” 返回
     *
     * @param eventName 事件名称
     * @return 实例协议
     */
    public static String getEventProtocol(String eventName) {
        String sourceTarget = null;
        if (eventName != null) {
            eventName = eventName.trim();
            if (eventName.length() > 0) {
                // Null, blank or no '@' all give null, which isEventSend treats as "send to every
                // protocol".
                int lastStartIndex = eventName.lastIndexOf(IDENTIFIER);
                if (lastStartIndex >= 0) {
                    //find the last index
                    sourceTarget = eventName.substring(0, lastStartIndex).trim();
                }
            }
        }
        return sourceTarget;
    }

    /**
     * 判断是否将事件发送到指定协议去处理，如果针对类型处理判断逻辑 目标类型符合 或者 未声明目标类型，均支持处理
     *
     * @param protocolSource     configProtocol 发送协议
     * @param componentProtocol  component 实例协议
     * @return 是否允许发送true or false
     */
    public static boolean isEventSend(String protocolSource, String componentProtocol) {
        // A blank target protocol never receives events, whatever the source says.
        if (componentProtocol == null || componentProtocol.trim().length() <= 0) {//实例协议为空，不发送
            return false;
        }

        if (protocolSource == null) {//路由协议未配置，不检查路由
            return true;
        }

        if (protocolSource.trim().length() <= 0) {//路由协议未配置，不检查路由
            return true;
        }

        // This is a substring test, so a source of "cmpx" also matches "cmp"; the prefixed "@cmp"
        // forms only match when a protocol other than the first is listed.
        if (protocolSource.contains(componentProtocol.trim())) {//路由协议与实例协议符合
            return true;
        }

        return false;
    }

    /**
     * 是否将事件发送给 React 器件处理
     *
     * @param protocolSource         发送协议
     * @return 是否允许发送true or false
     */
    public static boolean isEventSendReact(String protocolSource) {
        // With the '@' prefix, "react@cmp" does not match because react is first, while
        // "cmp@react" does.
        return isEventSend(protocolSource, IDENTIFIER + REACT);
    }


    /**
     * 是否将事件发送给 Http 器件处理
     *
     * @param protocolSource         发送协议
     * @return 是否允许发送true or false
     */
    public static boolean isEventSendHttp(String protocolSource) {
        return isEventSend(protocolSource, IDENTIFIER + HTTP);
    }


    /**
     * 是否将事件发送给 CMP 器件处理
     *
     * @param protocolSource         发送协议
     * @return 是否允许发送true or false
     */
    public static boolean isEventSendCMP(String protocolSource) {
        return isEventSend(protocolSource, IDENTIFIER + CMP);
    }
}
