/*
 * Builds the standard snackbar row from an NDSnackBarMessage. The layout is inflated once in the
 * constructor; setupViewByMessage then applies colors by theme, shows or hides the icon areas and
 * sub-content by style, fills the text and icons, and wires clicks. Clicks on the right-hand area
 * report onItemClose, and clicks elsewhere on the view report onItemForward to the listener given
 * at setup.
 */
package com.nd.module_popup.widget.snackbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.module_popup.R;
import com.nd.module_popup.widget.snackbar.theme.NDSnackBarTheme;

/**
 * 公用提示条,格式为:通过{@link NDSnackbar}属性定义状态,整体分3半区域
 */
public class NDSnackBarView extends FrameLayout implements View.OnClickListener {

    private TextView mTvContent;
    private View mVLeftIcon;
    private View mVRightEvent;
    private ImageView mIVRightIcon;
    private TextView mTvSubContent;
    private NDSnackBarMessage mMessage;
    private NDSnackBarItemClickListener mListener;

    /**
     * @see NDSnackBarManager#handleViewAnimator
     */
    public static NDSnackBarView create(Context context,
                                        NDSnackBarMessage msg,
                                        NDSnackBarItemClickListener listener) {
        NDSnackBarView view = new NDSnackBarView(context);
        // The message id goes into the tag, and the manager reads it back to match a child view to
        // its entry.
        view.setTag(msg.getId());
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        ));

        view.setupViewByMessage(msg, listener);
        return view;
    }

    public NDSnackBarView(Context context) {
        this(context, null);
    }

    public NDSnackBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Inflating with this as the root attaches the layout's views directly, so the lookups
        // below must follow it.
        LayoutInflater.from(getContext()).inflate(R.layout.common_popup_snackbar_view, this);
        mTvContent = (TextView) findViewById(R.id.tv_content);
        mVLeftIcon = findViewById(R.id.v_left_icon);
        mVRightEvent = findViewById(R.id.v_right_event);
        mIVRightIcon = (ImageView) findViewById(R.id.v_right_icon);
        mTvSubContent = (TextView) findViewById(R.id.tv_sub_content);
    }

    /**
     * Order matters: handleStyle sets the default right icon, and a drawable from the message
     * applied afterwards replaces it. Null or empty content becomes an empty string; anything else
     * is parsed as HTML, so tags such as bold render as styling.
     */
    public void setupViewByMessage(NDSnackBarMessage msg, NDSnackBarItemClickListener listener) {
        if (msg == null)
            throw new IllegalArgumentException("NDSnackBarMessage can't be null");
        mMessage = msg;
        mListener = listener;
        // 1.设置主题
        handleTheme(msg);
        // 2.设置样式
        handleStyle(msg);
        // 3.设置显示内容
        CharSequence content = TextUtils.isEmpty(mMessage.getContent()) ? "" : Html.fromHtml(mMessage.getContent());
        mTvContent.setText(content);
        // 4.设置左边的图标
        setViewBackground(mVLeftIcon, mMessage.getLeftIconImage());
        // A null right drawable keeps the icon chosen by style. The left icon is set as a
        // background, so a null left drawable clears it.
        Drawable rightIcon = mMessage.getRightIconImage();
        if (rightIcon != null) {
            mIVRightIcon.setImageDrawable(rightIcon);
        }
        // 5.设置右边事件区域(仅样式1可关闭)
        if (mMessage.getStyle() == 1) {
            // In style 2 the right area is visible but gets no listener of its own here.
            mVRightEvent.setOnClickListener(this);
        }
        this.setOnClickListener(this);
    }

    @SuppressWarnings("deprecation")
    private static void setViewBackground(View v, Drawable d) {
        // setBackground exists from API 16; older devices use the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            v.setBackground(d);
        } else {
            v.setBackgroundDrawable(d);
        }
    }

    @DrawableRes
    private int getRightIconRes(boolean importantTheme, int style) {
        // Style 1 maps to a close icon and style 2 to an arrow, each with an important or default
        // variant. Any other style returns -1, a value handleStyle never passes.
        int res = -1;
        switch (style) {
            case 1:
                res = importantTheme ? R.drawable.common_popup_close_important : R.drawable.common_popup_close_default;
                break;
            case 2:
                res = importantTheme ? R.drawable.common_popup_arrow_important : R.drawable.common_popup_arrow_default;
                break;
            default:
                break;
        }
        return res;

    }

    /**
     * Style 1 shows the left icon and the right close area without sub-content, style 2 shows all
     * three, and any other style keeps only the centered main text.
     */
    private void handleStyle(NDSnackBarMessage msg) {
        int style = msg.getStyle();
        // 主题1为重要主题
        boolean importantTheme = msg.getTheme() == NDSnackBarTheme.IMPORTANT;
        switch (style) {
            case 1:
                mTvSubContent.setVisibility(View.GONE);
                mVLeftIcon.setVisibility(View.VISIBLE);
                mVRightEvent.setVisibility(View.VISIBLE);
                mTvContent.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                mIVRightIcon.setImageResource(getRightIconRes(importantTheme, 1));
                break;
            case 2:
                mVLeftIcon.setVisibility(View.VISIBLE);
                mVRightEvent.setVisibility(View.VISIBLE);
                mTvSubContent.setVisibility(View.VISIBLE);
                mTvContent.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                mIVRightIcon.setImageResource(getRightIconRes(importantTheme, 2));
                break;
            default:
                mTvSubContent.setVisibility(View.GONE);
                mVRightEvent.setVisibility(View.GONE);
                mVLeftIcon.setVisibility(View.GONE);
                mTvContent.setGravity(Gravity.CENTER);
                break;
        }
    }

    private void handleTheme(NDSnackBarMessage msg) {
        // Only NDSnackBarTheme.IMPORTANT gets its own text and background colors; every other
        // value falls to the default pair.
        int theme = msg.getTheme();
        switch (theme) {
            case NDSnackBarTheme.IMPORTANT:
                mTvContent.setTextColor(getResources().getColor(R.color.color19));
                setBackgroundColor(getResources().getColor(R.color.color27));
                break;
            default:
                mTvContent.setTextColor(getResources().getColor(R.color.color3));
                setBackgroundColor(getResources().getColor(R.color.color15));
                break;
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The id check runs first, so a click on the right area reports close rather than forward;
        // a null listener makes clicks do nothing.
        if (id == R.id.v_right_event) {
            if (null != mListener) {
                mListener.onItemClose(mMessage);
            }

        } else if (v == this) {
            if (null != mListener) {
                mListener.onItemForward(mMessage);
            }
        }
    }
}
