package com.nd.sdp.android.paychannelview.out;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;

import com.nd.sdp.android.paychannelview.base.PayChannelSelectorImpl;

/**
 * 支付控件帮助类
 */

public class PayChannelHelper {

    /**
     * 创建选择器
     * <br>支付方式控件为单选
     *
     * @param context Context
     * @return 支付方式控件
     */
    @UiThread
    public static PayChannelSelector createSelector(Context context) {
        // The single-argument form always yields the radio-style selector, so it never returns
        // null.
        return createSelector(context, PayChannelSelector.VIEW_TYPE_RADIO);
    }

    /**
     * 创建选择器<br>
     * 支付方式(支付通道)控件形式创建
     *
     * @param context  Context
     * @param viewType 创建view 形式 VIEW_TYPE_RADIO 单选
     *                 and VIEW_TYPE_POP 弹出PopupWindows 一般多用于支付时选择
     * @return 支付方式控件，viewType 不支持时为 null
     */
    @UiThread
    public static PayChannelSelector createSelector(Context context, int viewType) {
        // Stays null when viewType is neither VIEW_TYPE_RADIO nor VIEW_TYPE_POP, so callers
        // passing any other value must handle a null selector.
        PayChannelSelector payChannelSelector = null;
        switch (viewType) {
            case PayChannelSelector.VIEW_TYPE_RADIO:
            case PayChannelSelector.VIEW_TYPE_POP:
                // Both supported view types share one implementation; only the viewType set on it
                // next tells them apart.
                payChannelSelector = new PayChannelSelectorImpl(context);
                ((PayChannelSelectorImpl) payChannelSelector).setViewType(viewType);
                break;
            default:
                break;
        }
        return payChannelSelector;
    }

    /**
     * 获取字符串资源
     *
     * @param context Context
     * @param id      字符串ID
     * @return 对应ID 字符串资源
     */
    @Nullable
    public static String getString(Context context, String id) {
        // getIdentifier returns 0 when no string resource with this name exists in the app
        // package, which is mapped to a null result below.
        int stringResId = context.getResources().getIdentifier(id, "string", context.getPackageName());
        if (stringResId != 0) {
            return context.getResources().getString(stringResId);
        }
        return null;
    }
}
