/*
 * Builds a dialog from a fixed layout with a head image, a title, a replaceable content area and a
 * row of buttons generated from NDDialogButtonConfig objects. The constructor inflates the layout
 * and resolves the views, and setters then write straight into those views. Each addButton call
 * appends to mBtnConfigList and regenerates every button, laying them out horizontally for up to
 * three and vertically beyond that. onStart hides the title and content parts whose text is empty,
 * so visibility reflects the text present when the dialog starts. Subclasses can override content
 * inflation, button creation and button layout parameters.
 */
package com.nd.module_popup.widget.dialog.standard;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.module_popup.R;
import com.nd.module_popup.util.Constants;
import com.nd.module_popup.util.image.ImageUtils;
import com.nd.module_popup.widget.dialog.NDAbstractDialog;
import com.nd.module_popup.widget.dialog.button.NDDialogButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 标准样式Dialog
 */
public class NDStandardDialog extends NDAbstractDialog implements Constants {

    private TextView mTitleTextView;
    /**
     * 按钮布局
     */
    private LinearLayout mLayoutButtons;
    /**
     * 头部图片
     */
    private ImageView mHeadImageView;
    /**
     * 内容区域根布局
     */
    private FrameLayout mContentAreaRootView;
    /**
     * 默认显示在 {@link #mContentAreaRootView} 中, 包含 {@link #mRawContentTextView} 的布局
     */
    private ViewGroup mRawContentTextLayer;
    /**
     * 默认显示在 {@link #mContentAreaRootView} 中的内容
     */
    protected TextView mRawContentTextView;

    /**
     * 根布局
     */
    private LinearLayout mRootLayer;

    /**
     * 按钮高度
     */
    private int mBtnHeight = -1;

    /**
     * 按钮配置数据列表
     */
    private List<NDDialogButtonConfig> mBtnConfigList = new ArrayList<NDDialogButtonConfig>();

    private NDStandardDialog() {
        super(null);
    }

    /**
     * 构造
     *
     * @param context
     */
    public NDStandardDialog(Context context) {
        super(context);

        // The layout must be set before setupViews, because every findViewById there resolves
        // against it; in the other order each field would be null.
        setContentView(R.layout.common_popup_dialog_standard);
        // setupViews and the overridable inflateContentAreaView run inside this constructor, so in
        // a subclass they execute before that subclass's own field initializers.
        setupViews();
    }

    @Override
    protected void setupViews() {
        Context ctx = getContext();
        mRootLayer = (LinearLayout) findViewById(R.id.dialog_root_layer);
        mHeadImageView = (ImageView) findViewById(R.id.dialog_head_img);
        mTitleTextView = (TextView) findViewById(R.id.dialog_title);
        mContentAreaRootView = (FrameLayout) findViewById(R.id.dialog_content_area_root_view);
        mLayoutButtons = (LinearLayout) findViewById(R.id.dialog_btn_layout);
        // The row stays hidden until addButton or addButtonInternal makes it visible, so a dialog
        // without buttons shows no empty bar.
        mLayoutButtons.setGravity(Gravity.RIGHT);
        //默认按钮都不显示
        mLayoutButtons.setVisibility(View.GONE);
        //默认横向
        mLayoutButtons.setOrientation(LinearLayout.HORIZONTAL);
        //默认内容区域显示 DialogInnerContentTextView
        inflateContentAreaView(mContentAreaRootView);
    }

    /**
     * 设置内容区域的View
     *
     * @param mContentAreaRootView
     */
    protected void inflateContentAreaView(FrameLayout mContentAreaRootView) {
        Context ctx = getContext();
        // Inflated without a parent and then added, so layout_ attributes on the inflated root are
        // ignored and the FrameLayout supplies default layout parameters.
        mRawContentTextLayer = (ViewGroup) View.inflate(ctx, R.layout.common_popup_dialog_standard_content_text, null);
        mContentAreaRootView.addView(mRawContentTextLayer);
        mRawContentTextView = (TextView) mRawContentTextLayer.findViewById(R.id.dialog_raw_content_text);
    }

    /**
     * 创建按钮,需要调用 {@link #addButtonInternal} 将按钮加入到ui视图中
     *
     * @param btnConfig 按钮数据配置
     * @return in this case, return {@link NDDialogButton}
     */
    protected View createDialogButton(final NDDialogButtonConfig btnConfig) {
        if (btnConfig != null) {
            Context ctx = getContext();
            final NDDialogButton dialogButton = (NDDialogButton) View.inflate(ctx, R.layout.common_popup_dialog_standard_button, null);
            //设置按钮标题
            Object title = btnConfig.getRawTitle();
            // A String title is shown as text and an Integer is treated as a string resource id;
            // any other value, including null, leaves the layout's default text.
            if (title instanceof String) {
                dialogButton.setText(((String) title));
            } else if (title instanceof Integer) {
                dialogButton.setText(((int) title));
            }
            //设置文字颜色
            if (btnConfig.getTextColor() != -1) {
                dialogButton.setTextColor(btnConfig.getTextColor());
            }
            //设置文字大小
            if (btnConfig.getTextSize() > 0) {
                dialogButton.setTextSize(btnConfig.getTextSize());
            }
            //是否可用
            dialogButton.setEnabled(btnConfig.isEnable());
            //设置按钮点击监听器
            dialogButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    btnConfig.onDialogButtonClick(NDStandardDialog.this, dialogButton);
                }
            });
            //只执行一次, 执行后移除监听
            dialogButton.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // -1 means no height was set, so the dimen height from the layout parameters
                    // stays.
                    if (mBtnHeight != -1) {
                        dialogButton.getLayoutParams().height = mBtnHeight;
                    }
                    dialogButton.getViewTreeObserver().removeOnPreDrawListener(this);
                    //取消本次绘制
                    return false;
                }
            });

            return dialogButton;
        }

        return null;
    }

    /**
     * 添加按钮到ui视图中
     *
     * @param config
     * @return 添加的按钮
     */
    protected View addButtonInternal(NDDialogButtonConfig config) {
        // Appends one button without recording its config in mBtnConfigList, so the next addButton
        // call, which rebuilds the row from that list, discards it.
        mLayoutButtons.setVisibility(View.VISIBLE);
        View btn = createDialogButton(config);
        //按横向布局参数加入
        mLayoutButtons.addView(btn, createDialogButtonLpHorizontal());
        return btn;
    }

    private void addButtonHorizontal() {
        mLayoutButtons.setVisibility(View.VISIBLE);
        // Dropping every previous button and regenerating the row from mBtnConfigList keeps
        // exactly one view per config.
        mLayoutButtons.removeAllViews();
        mLayoutButtons.setOrientation(LinearLayout.HORIZONTAL);
        if (mBtnConfigList != null && !mBtnConfigList.isEmpty()) {
            //横向反过来放置
            for (int i = (mBtnConfigList.size() - 1); i >= 0; --i) {
                // Adding in reverse with right gravity puts the first config at the right edge:
                // configs A, B, C are added as C, B, A and read C B A from left to right.
                NDDialogButtonConfig cfg = mBtnConfigList.get(i);
                View btn = createDialogButton(cfg);
                mLayoutButtons.addView(btn, createDialogButtonLpHorizontal());
            }
        }
    }

    private void addButtonVertical() {
        mLayoutButtons.setVisibility(View.VISIBLE);
        mLayoutButtons.removeAllViews();
        mLayoutButtons.setOrientation(LinearLayout.VERTICAL);
        if (mBtnConfigList != null && !mBtnConfigList.isEmpty()) {
            //去除内边距
            mLayoutButtons.setPadding(0, 0, 0, 0);
            // Buttons stack full width in list order with the first config on top; since the list
            // only grows, a dialog never returns to horizontal once it has switched.
            for (NDDialogButtonConfig cfg : mBtnConfigList) {
                View btn = createDialogButton(cfg);
                mLayoutButtons.addView(btn, createDialogButtonLpVertical());
            }
        }
    }

    /**
     * @return 子类可重写
     */
    protected LinearLayout.LayoutParams createDialogButtonLpHorizontal() {
        Context ctx = getContext();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                ctx.getResources().getDimensionPixelSize(R.dimen.common_popup_dialog_btn_width),
                ctx.getResources().getDimensionPixelSize(R.dimen.common_popup_dialog_btn_height));
        lp.gravity = Gravity.RIGHT;
        return lp;
    }

    /**
     * @return 子类可重写
     */
    protected LinearLayout.LayoutParams createDialogButtonLpVertical() {
        Context ctx = getContext();
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                ctx.getResources().getDimensionPixelSize(R.dimen.common_popup_dialog_btn_height));

        return lp;
    }

    /**
     * textView的文字为空时,隐藏textView
     *
     * @param textView
     */
    protected void hideTextViewIfEmpty(TextView textView) {
        if (textView != null) {
            // A view whose text has length 0 becomes GONE, so it takes no space instead of leaving
            // a blank gap.
            textView.setVisibility(textView.getText().length() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Visibility is decided when the dialog starts, so text set any time before show counts,
        // and text changed afterwards is not re-checked until the next start.
        hideTextViewIfEmpty(mTitleTextView);

        if (mContentAreaRootView != null) {
            //默认显示, 这里判断如果只有一个TextView且为空,则隐藏
            boolean textIsEmpty = (mContentAreaRootView.getChildCount() == 1
                    && mContentAreaRootView.getChildAt(0) instanceof DialogInnerContentTextView
                    && ((DialogInnerContentTextView) mContentAreaRootView.getChildAt(0)).getText().length() == 0);
            // The area hides only when it holds exactly one child, that child is a
            // DialogInnerContentTextView, and its text is empty; a replaced content view or two
            // children keep it visible.
            mContentAreaRootView.setVisibility(textIsEmpty ? View.GONE : View.VISIBLE);
        }
        if (mRawContentTextLayer != null) {
            // The default text layer hides when its TextView is missing or its text is empty, so
            // an empty message takes no space inside the area.
            mRawContentTextLayer.setVisibility((mRawContentTextView == null || TextUtils.isEmpty(mRawContentTextView.getText()))
                    ? View.GONE : View.VISIBLE);
        }

    }

    /**
     * 设置背景
     *
     * @param d 背景图片
     */
    @UiThread
    public void setBackground(Drawable d) {
        if (mRootLayer != null) {
            mRootLayer.setBackgroundDrawable(d);
        }
    }

    /**
     * 设置背景
     *
     * @param url
     */
    @UiThread
    public void setBackground(String url) {
        if (mRootLayer != null) {
            ImageUtils.showImage(mRootLayer, url, null);
        }
    }

    public ImageView getHeadImageView() {
        return mHeadImageView;
    }

    @UiThread
    public void setHeadImage(Drawable d) {
        if (mHeadImageView != null) {
            mHeadImageView.setImageDrawable(d);
        }
    }

    @UiThread
    public void setHeadImage(String url) {
        if (mHeadImageView != null) {
            ImageUtils.showImage(mHeadImageView, url);
        }
    }

    @Override
    public void setTitle(@Nullable CharSequence title) {
        // Overrides Dialog.setTitle to write into the layout's own title view instead of the
        // window title; null empties it, and onStart then hides the view.
        if (mTitleTextView != null) {
            mTitleTextView.setText(title);
        }
    }

    public void setTitleSize(int titleSize) {
        if (mTitleTextView != null) {
            mTitleTextView.setTextSize(titleSize);
        }
    }

    public void setTitleColor(int titleColor) {
        if (mTitleTextView != null) {
            mTitleTextView.setTextColor(titleColor);
        }
    }

    /**
     * @return {@link #mTitleTextView}
     */
    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public void setContent(@Nullable CharSequence content) {
        // Writes to the default text view; once setContentAreaView has replaced the area, that
        // view is detached and the text no longer shows.
        if (mRawContentTextView != null) {
            mRawContentTextView.setText(content);
        }
    }

    public void setContentSize(int contentSize) {
        if (mRawContentTextView != null) {
            mRawContentTextView.setTextSize(contentSize);
        }
    }

    public void setContentColor(int contentColor) {
        if (mRawContentTextView != null) {
            mRawContentTextView.setTextColor(contentColor);
        }
    }

    /**
     * 设置内容区域的View
     *
     * @param v
     */
    public void setContentAreaView(View v) {
        if (v != null) {
            // All children are removed, including the default text layer; a null view is ignored
            // and leaves the area unchanged.
            mContentAreaRootView.removeAllViews();
            mContentAreaRootView.addView(v);
        }
    }

    /**
     * 添加一个按钮
     *
     * @param btnConfig
     */
    public void addButton(NDDialogButtonConfig btnConfig) {
        // Every call rebuilds all buttons from the full list: with three configs the row stays
        // horizontal, and adding a fourth switches it to vertical.
        mBtnConfigList.add(btnConfig);
        if (mBtnConfigList.size() > 3) {
            addButtonVertical();
        } else {
            addButtonHorizontal();
        }
    }

    /**
     * 批量添加按钮
     *
     * @param btnConfigs
     */
    public void addButton(List<NDDialogButtonConfig> btnConfigs) {
        // The list must not be null, because addAll throws on null; its elements are copied into
        // mBtnConfigList, so the caller may clear its own list afterwards.
        mBtnConfigList.addAll(btnConfigs);
        if (mBtnConfigList.size() > 3) {
            addButtonVertical();
        } else {
            addButtonHorizontal();
        }
    }

    public void setButtonHeight(int height) {
        // Zero or negative heights are ignored, keeping the previous value or the -1 default.
        if (height > 0) {
            mBtnHeight = height;
        }
    }

}
