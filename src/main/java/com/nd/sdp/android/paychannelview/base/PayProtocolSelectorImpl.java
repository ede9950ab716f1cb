/*
 * Horizontal row with a radio image and a tip text that lists clickable protocol names. A click
 * anywhere on the row flips a checked state that starts as true. Changes go to a single listener.
 * The tip text is built from string resources looked up by name, and each protocol link opens its
 * URL through AppFactory.
 */
package com.nd.sdp.android.paychannelview.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.sdp.android.paychannelview.out.PayProtocolCheckChangeListener;
import com.nd.sdp.android.paychannelview.out.PayProtocolSelector;
import com.nd.sdp.star.starmodule.util.DisplayUtil;
import com.nd.smartcan.appfactory.AppFactory;

import java.util.List;

/**
 * 选项默认选中
 */
public class PayProtocolSelectorImpl extends LinearLayout implements PayProtocolSelector, View.OnClickListener {

    private PayProtocolCheckChangeListener mListener;

    /**
     * Starts checked, and the radio image is set from this flag during initView.
     */
    private boolean isChecked = true;

    private ImageView mRadioButton;
    private TextView mTvProtocolTip;

    /**
     * protocolInfos must be non-null because its size is read while building the tip.
     */
    public PayProtocolSelectorImpl(Context context, final List<PayProtocolInfo> protocolInfos) {
        super(context);
        initView(protocolInfos);
    }

    private void initView(List<PayProtocolInfo> protocolInfos) {
        setOrientation(HORIZONTAL);
        // Padding is 10dp on each side, and the row height is 44dp through both the layout params
        // and the minimum height.
        int padding = DisplayUtil.dip2px(getContext(), 10f);
        setPadding(padding, 0, padding, 0);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dip2px(getContext(), 44f)));
        setMinimumHeight(DisplayUtil.dip2px(getContext(), 44f));
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(getResources().getColor(R.color.color7));

        // Inflates pay_protocol_view directly into this layout, so the findViewById calls below
        // search its children.
        LayoutInflater.from(getContext()).inflate(R.layout.pay_protocol_view, this);
        mRadioButton = (ImageView) findViewById(R.id.pay_protocol_iv_radio);
        mTvProtocolTip = (TextView) findViewById(R.id.pay_protocol_tv);

        mRadioButton.setSelected(isChecked);
        initProtocolTipView(protocolInfos);
        // The whole row is the click target, so tapping anywhere toggles the checked state.
        setOnClickListener(this);
    }

    private void initProtocolTipView(List<PayProtocolInfo> protocolInfos) {
        // The text starts with the left tip, then each protocol name is wrapped by the
        // "payment_protocol_guillemets" format and appended as a link.
        mTvProtocolTip.setText(getString(getContext(), "payment_protocol_left_tip"));
        for (int i = 0; i < protocolInfos.size(); i++) {
            PayProtocolInfo info = protocolInfos.get(i);
            String strProtocol = getString(getContext(), "payment_protocol_guillemets", info.getName());
            SpannableString spannableString = new SpannableString(strProtocol);
            // The span covers the whole formatted name. Clicking it opens that item's URL.
            spannableString.setSpan(new ClickableSpan() {

                @Override
                public void onClick(@NonNull View widget) {
                    AppFactory.instance().goPage(getContext(), info.getUrl());
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    // Links use color14 with no underline.
                    ds.setColor(getResources().getColor(R.color.color14));
                    ds.setUnderlineText(false);
                }
            }, 0, strProtocol.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The connective goes only before the last item, and only when there are two or more.
            // For A, B, C the text reads tip, A, B, connective, C, with nothing added between A
            // and B.
            if (i != 0 && i == protocolInfos.size() - 1) {
                mTvProtocolTip.append(getString(getContext(), "payment_protocol_connective_and"));
            }
            mTvProtocolTip.append(spannableString);
        }
        // Without LinkMovementMethod, the ClickableSpans would not get click events.
        mTvProtocolTip.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void setPayProtocolCheckChangeListener(PayProtocolCheckChangeListener listener) {
        mListener = listener;
        // Setting a listener reports the current state at once, so it starts in sync. Passing null
        // just stops callbacks.
        if (listener != null) {
            listener.onPayProtocolCheckChange(isChecked);
        }
    }

    @Override
    public void setChecked(boolean checked) {
        // Setting the same value does nothing and does not notify the listener.
        if (isChecked != checked) {
            isChecked = checked;
            this.mRadioButton.setSelected(isChecked);
            if (mListener != null) {
                mListener.onPayProtocolCheckChange(isChecked);
            }
        }
    }

    @Override
    public boolean isChecked() {
        return isChecked;
    }

    @Override
    public void toggle() {
        // Going through setChecked updates the image and notifies the listener.
        this.setChecked(!isChecked);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onClick(View v) {
        toggle();
    }

    /**
     * 按名称查找字符串资源，找不到时返回空串
     */
    public String getString(Context context, String id, Object... formatArgs) {
        String packageName = context.getPackageName();
        // getIdentifier finds the string by name in the app package and returns 0 when it is
        // missing. A missing string gives "" instead of throwing. formatArgs fill any
        // placeholders.
        int resId = context.getResources().getIdentifier(id, "string", packageName);
        if (resId != 0) {
            return context.getResources().getString(resId, formatArgs);
        }
        return "";
    }
}
