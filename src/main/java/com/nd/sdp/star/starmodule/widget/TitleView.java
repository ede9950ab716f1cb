/*
 * Wraps a Toolbar, inflated from a layout, in a LinearLayout title bar whose back arrow, title,
 * subtitle and right-side content come from XML attributes or setters. The constructor inflates
 * the layout and only stores attribute values in fields. On the first attach to an
 * AppCompatActivity, onAttachedToWindow makes the Toolbar the support action bar and then replays
 * every stored field through its setter. Each setter always stores its value but only touches the
 * Toolbar once isAttachedToWindow is true. The text, image and custom-view setters share one
 * lazily created right-side container, and each clears what the previous one put there.
 */
package com.nd.sdp.star.starmodule.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.sdp.star.starmodule.R;
import com.nd.sdp.star.starmodule.util.DisplayUtil;
import com.nd.sdp.star.starmodule.util.ResourceUtil;

/**
 * {@link Toolbar}封装后的通用标题栏，若有特殊需求，可以直接使用{@link Toolbar}进行自定义<br/>
 * <br/>
 * 用法：<br/>
 * 1.直接使用
 * <pre>
 *         {@code <com.nd.sdp.star.starmodule.widget.TitleView
 *             android:id="@+id/titleView"
 *             android:layout_width="match_parent"
 *             android:layout_height="wrap_content"
 *             android:background="@color/colorAccent"
 *             app:starapp_common_title="TitleView"
 *             app:starapp_common_subTitle="subTitle"
 *             app:starapp_common_rightText="保存"
 *             app:starapp_common_displayBack="true" />}
 * </pre>
 *
 * 2.与{@link android.app.ActionBar}配合使用
 * <pre>
 *          {@literal@}Override
 *           protected void onCreate(Bundle savedInstanceState) {
 *               super.onCreate(savedInstanceState);
 *               setContentView(R.layout.activity_title);
 *
 *               TitleView titleView = (TitleView) findViewById(R.id.titleView);
 *               setSupportActionBar(titleView.getToolbar());
 *           {@literal@}}
 *
 *           {@literal@}Override
 *           public boolean onCreateOptionsMenu(Menu menu) {
 *               getMenuInflater().inflate(R.menu.menu_main, menu);
 *               return true;
 *           {@literal@}}
 * </pre>
 */
public class TitleView extends LinearLayout {

    private Toolbar toolbar;
    /**
     * Defaults to true, so the up arrow is shown unless the XML attribute or setDisplayBack turns
     * it off.
     */
    private boolean displayBack = true;
    private CharSequence title;
    private CharSequence subTitle;
    private LinearLayout rightLayout;
    private CharSequence rightText;
    private Drawable rightImage;
    /**
     * Layout resource id for a custom right-side view; 0 means none, matching the check in
     * setRightInclude.
     */
    private int rightInclude;

    /**
     * Set on the first attach and never reset; it gates every setter from touching the Toolbar and
     * stops the support action bar from being installed again on later attaches.
     */
    private boolean isAttachedToWindow;

    /**
     * Instantiates a new Title view.
     *
     * @param context the context
     */
    public TitleView(Context context) {
        this(context, null);
    }

    /**
     * Instantiates a new Title view.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public TitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Instantiates a new Title view.
     *
     * @param context  the context
     * @param attrs    the attrs
     * @param defStyle the def style
     */
    public TitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // In the layout editor, resources are looked up by name through ResourceUtil instead of
        // the generated R constants; both branches name the same toolbar layout and id.
        if (!isInEditMode()) {
            // Inflating with attachToRoot true adds the layout's views as children of this view,
            // so the findViewById on the next line can find the toolbar among them.
            DisplayUtil.getLayoutInflater(context).inflate(R.layout.common_toolbar, this, true);
            toolbar = (Toolbar) findViewById(R.id.toolbar);
        } else {
            DisplayUtil.getLayoutInflater(context).inflate(ResourceUtil.getResource(getContext(), "R.layout.common_toolbar"), this, true);
            toolbar = (Toolbar) findViewById(ResourceUtil.getResource(getContext(), "R.id.toolbar"));
        }
        // Runs after inflation so the toolbar exists, but values are only stored here and applied
        // later in onAttachedToWindow.
        initAttributes(context, attrs);
    }

    /**
     * Walks only the attributes present in XML (getIndexCount/getIndex), so unset ones keep their
     * defaults: displayBack stays true, the others stay null or 0. A null attrs, as from the
     * one-argument constructor, leaves every default in place.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            if (!isInEditMode()) {
                TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.starapp_common_titleView);
                int indexCount = ta.getIndexCount();
                for (int i = 0; i < indexCount; ++i) {
                    int index = ta.getIndex(i);
                    if (index == R.styleable.starapp_common_titleView_starapp_common_displayBack) {
                        // The current field is passed as the fallback, so the default true
                        // survives if the value cannot be read.
                        displayBack = ta.getBoolean(index, displayBack);
                    } else if (index == R.styleable.starapp_common_titleView_starapp_common_title) {
                        title = ta.getString(index);
                    } else if (index == R.styleable.starapp_common_titleView_starapp_common_subTitle) {
                        subTitle = ta.getString(index);
                    } else if (index == R.styleable.starapp_common_titleView_starapp_common_rightText) {
                        rightText = ta.getString(index);
                    } else if (index == R.styleable.starapp_common_titleView_starapp_common_rightImage) {
                        // A missing resource id falls back to 0 before being turned into a
                        // Drawable, which is stored and applied on attach.
                        rightImage = DisplayUtil.getDrawable(getContext(), ta.getResourceId(index, 0));
                    } else if (index == R.styleable.starapp_common_titleView_starapp_common_rightInclude) {
                        rightInclude = ta.getResourceId(index, 0);
                    }
                }
                // The TypedArray goes back to the system pool here and must not be read
                // afterwards.
                ta.recycle();
            } else {
                // Same walk as above, but the styleable array and each attribute index are
                // resolved by name at every comparison.
                TypedArray ta = context.obtainStyledAttributes(attrs, ResourceUtil.getResourceArray(getContext(), "R.styleable.starapp_common_titleView"));
                int indexCount = ta.getIndexCount();
                for (int i = 0; i < indexCount; ++i) {
                    int index = ta.getIndex(i);
                    if (index == ResourceUtil.getResource(getContext(), "R.styleable.starapp_common_titleView_starapp_common_displayBack")) {
                        displayBack = ta.getBoolean(index, displayBack);
                    } else if (index == ResourceUtil.getResource(getContext(), "R.styleable.starapp_common_titleView_starapp_common_title")) {
                        title = ta.getString(index);
                    } else if (index == ResourceUtil.getResource(getContext(), "R.styleable.starapp_common_titleView_starapp_common_subTitle")) {
                        subTitle = ta.getString(index);
                    } else if (index == ResourceUtil.getResource(getContext(), "R.styleable.starapp_common_titleView_starapp_common_rightText")) {
                        rightText = ta.getString(index);
                    } else if (index == ResourceUtil.getResource(getContext(), "R.styleable.starapp_common_titleView_starapp_common_rightImage")) {
                        rightImage = DisplayUtil.getDrawable(getContext(), ta.getResourceId(index, 0));
                    } else if (index == ResourceUtil.getResource(getContext(), "R.styleable.starapp_common_titleView_starapp_common_rightInclude")) {
                        rightInclude = ta.getResourceId(index, 0);
                    }
                }
                ta.recycle();
            }
        }
    }

    /**
     * Creates the right-side container once, at full toolbar height with end gravity, so its
     * content sits at the far end, vertically centred. Later calls do nothing. Callers must run it
     * before touching rightLayout, which stays null until then.
     */
    private void initRightLayout() {
        if (rightLayout == null) {
            rightLayout = new LinearLayout(getContext());
            rightLayout.setOrientation(HORIZONTAL);
            rightLayout.setGravity(Gravity.CENTER_VERTICAL);
            Toolbar.LayoutParams layoutParams = new Toolbar.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.END;
            toolbar.addView(rightLayout, layoutParams);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The support action bar and the navigation click handler are installed only on the first
        // attach, and only when the resolved host is an AppCompatActivity.
        final Activity activity = DisplayUtil.getActivity(getContext());
        if (!isAttachedToWindow && activity instanceof AppCompatActivity) {
            ((AppCompatActivity) activity).setSupportActionBar(toolbar);
            // Tapping the navigation (back) icon finishes the host activity.
            toolbar.setNavigationOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });
        }
        // Must be set before the replay below, because each setter applies its value to the
        // Toolbar only when this flag is true.
        isAttachedToWindow = true;

        // Replays the stored values after setSupportActionBar, so setDisplayBack finds the action
        // bar. Text, image and include each clear the container, so the last non-empty one wins:
        // with both rightText and rightInclude set in XML, only the custom layout remains.
        setDisplayBack(displayBack);
        setTitle(title);
        setSubTitle(subTitle);
        setRightText(rightText);
        setRightImage(rightImage);
        setRightInclude(rightInclude);
    }

    /**
     * 获取toolbar
     *
     * @return the toolbar
     */
    public Toolbar getToolbar() {
        return toolbar;
    }

    /**
     * 是否显示返回
     *
     * @param displayBack the display back
     */
    public void setDisplayBack(boolean displayBack) {
        this.displayBack = displayBack;
        // Before attach only the field is stored, and onAttachedToWindow calls this again to apply
        // it. The up arrow is only controlled when the host is an AppCompatActivity with a support
        // action bar.
        Activity activity = DisplayUtil.getActivity(getContext());
        if (isAttachedToWindow && activity instanceof AppCompatActivity) {
            ActionBar supportActionBar = ((AppCompatActivity) activity).getSupportActionBar();
            if (supportActionBar != null) {
                supportActionBar.setDisplayHomeAsUpEnabled(displayBack);
            }
        }
    }

    /**
     * 设置标题
     *
     * @param title the title
     */
    public void setTitle(CharSequence title) {
        this.title = title;
        // A null title is stored but not pushed, so passing null does not clear a title already
        // shown.
        if (isAttachedToWindow && title != null) {
            toolbar.setTitle(title);
        }
    }

    /**
     * 设置副标题
     *
     * @param subTitle the sub title
     */
    public void setSubTitle(CharSequence subTitle) {
        this.subTitle = subTitle;
        // As with the title, null is stored but leaves any subtitle already shown in place.
        if (isAttachedToWindow && subTitle != null) {
            toolbar.setSubtitle(subTitle);
        }
    }

    /**
     * 设置右侧点击事件
     *
     * @param listener the listener
     */
    public void setRightClickListener(OnClickListener listener) {
        // Works before attach, because the container is created on demand and the toolbar exists
        // from the constructor. The listener sits on the container itself, so clearing its
        // children keeps it.
        initRightLayout();
        rightLayout.setOnClickListener(listener);
    }

    /**
     * 设置右侧文本
     *
     * @param rightText the right text
     */
    public void setRightText(CharSequence rightText) {
        this.rightText = rightText;
        if (isAttachedToWindow && rightText != null) {
            initRightLayout();
            // Clears earlier right-side content first; the cast below requires the inflated
            // layout's first child to be a TextView.
            rightLayout.removeAllViews();
            if (!isInEditMode()) {
                DisplayUtil.getLayoutInflater(getContext()).inflate(R.layout.starapp_common_title_view_right_text, rightLayout, true);
            } else {
                DisplayUtil.getLayoutInflater(getContext()).inflate(ResourceUtil.getResource(getContext(), "R.layout.starapp_common_title_view_right_text"), rightLayout, true);
            }
            ((TextView) rightLayout.getChildAt(0)).setText(rightText);
        }
    }

    /**
     * 设置右侧图片
     *
     * @param rightImage the right image
     */
    public void setRightImage(Drawable rightImage) {
        this.rightImage = rightImage;
        if (isAttachedToWindow && rightImage != null) {
            initRightLayout();
            // Replaces any earlier right-side content; the cast below requires the inflated
            // layout's first child to be an ImageView.
            rightLayout.removeAllViews();
            if (!isInEditMode()) {
                DisplayUtil.getLayoutInflater(getContext()).inflate(R.layout.starapp_common_title_view_right_image, rightLayout, true);
            } else {
                DisplayUtil.getLayoutInflater(getContext()).inflate(ResourceUtil.getResource(getContext(), "R.layout.starapp_common_title_view_right_image"), rightLayout, true);
            }
            ((ImageView) rightLayout.getChildAt(0)).setImageDrawable(rightImage);
        }
    }

    /**
     * 设置右侧自定义视图
     *
     * @param rightInclude the right include
     */
    public void setRightInclude(int rightInclude) {
        this.rightInclude = rightInclude;
        // 0 means no layout. There is no edit-mode branch because the id is a resource supplied by
        // the caller.
        if (isAttachedToWindow && rightInclude != 0) {
            initRightLayout();
            rightLayout.removeAllViews();
            DisplayUtil.getLayoutInflater(getContext()).inflate(rightInclude, rightLayout, true);
        }
    }
}
