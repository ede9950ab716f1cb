/*
 * Combines a horizontally scrolling tab strip with an arrow that opens a TabPopupWindow grid of
 * the same tabs, and keeps the two in step. init must run before addTab or select, since it
 * creates the popup they write to; it clears the strip, adds each tab to both views, then installs
 * the listeners. Selecting a strip tab reports its tag to the caller's listener and marks it in
 * the popup. Picking in the popup selects the strip tab with an equal tag, which runs that same
 * path, then dismisses. The popup title row and divider show while the popup is open and hide on
 * dismiss.
 */
package com.nd.sdp.android.common.ui.tablayout.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.NDCompatTabLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nd.sdp.android.common.res.utils.CommonSkinUtils;
import com.nd.sdp.android.common.ui.tablayout.R;
import com.nd.sdp.android.common.ui.tablayout.dialog.TabPopupWindow;

import java.util.List;

public class NDExtTabLayout <T> extends FrameLayout {
    private Context mContext;
    private NDCompatTabLayout mTabLayout;
    private LinearLayout mLlytTitle;
    private ImageView mIvArrow;
    /**
     * Null until init runs; each init call builds a new one.
     */
    private TabPopupWindow<T> mTabPopupWindow;
    private View mFadingEdge;
    private View mDividerArrow;
    private TextView mTvTitle;

    public NDExtTabLayout(@NonNull Context context) {
        super(context);
        mContext = context;
        initView();
    }

    private void initView() {
        findViews();
        mTabLayout.setOnScrollChangedListener(new NDCompatTabLayout.OnScrollChangedListener() {
            @Override
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                // Compares the right edge of the strip's last child view with the right edge of
                // the visible area. For example, right 1200, width 1080 and scroll 120 give 0, so
                // the fade hides; any other difference shows it.
                View view = mTabLayout.getChildAt(mTabLayout.getChildCount() - 1);
                int diff = (view.getRight() - (mTabLayout.getWidth() + mTabLayout.getScrollX()));
                mFadingEdge.setVisibility(diff != 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    private void findViews() {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.tablayout_layout_nd_tablayout, this,
                true);
        mTabLayout = (NDCompatTabLayout) rootView.findViewById(R.id.tab_layout);
        mTvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        mLlytTitle = (LinearLayout) rootView.findViewById(R.id.llyt_title);
        mIvArrow = (ImageView) rootView.findViewById(R.id.iv_arrow);
        // These two lookups go through this layout, not rootView; inflate with attachToRoot true
        // returns this layout, so both search the same tree.
        mDividerArrow = findViewById(R.id.divider_arrow);
        mFadingEdge = findViewById(R.id.fading_edge);
    }

    public NDExtTabLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }

    public NDExtTabLayout(@NonNull Context context, @Nullable AttributeSet attrs,
                          @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
    }

    public void init(List<T> tabs, final OnTabChangeListener<T> tabChangeListener) {
        // Clearing the strip and building a new popup let init be called again with a fresh list.
        mTabLayout.removeAllTabs();
        mTabPopupWindow = initTabPopupWindow();

        // Each entry goes through addTab, so null entries are skipped and the class check applies.
        for (T tab : tabs) {
            addTab(tab);
        }

        // Installing the listeners after the loop replaces any that an earlier init call bound to
        // a previous popup.
        initTabLayout(tabChangeListener, mTabPopupWindow);
    }

    public void addTab(T tab) {
        if (tab == null) {
            return;
        }

        // Only the first tab's tag is checked, by exact runtime class, so an instance of a
        // subclass of that class is also rejected.
        if (mTabLayout.getTabCount() > 0) {
            NDCompatTabLayout.Tab tabAt = mTabLayout.getTabAt(0);
            if (tabAt != null) {
                Object tag = tabAt.getTag();
                if (tag != null && tag.getClass() != tab.getClass()) {
                    throw new ClassCastException("Please use same class data");
                }
            }
        }

        String content = tab.toString();

        mTabLayout.addTab(mTabLayout.newTab().setText(content).setTag(tab));
        // The value passed to setColomn is the tab count capped at 4: 3 tabs give 3, 6 give 4. The
        // arrow shows only once there are five or more tabs.
        mTabLayout.setColomn(mTabLayout.getTabCount() > 4 ? 4 : mTabLayout.getTabCount());
        mIvArrow.setVisibility(mTabLayout.getTabCount() > 4 ? VISIBLE : GONE);
        // Matches the arrow icon to whether the popup is currently open.
        mIvArrow.setImageDrawable(mTabPopupWindow.isShowing() ? CommonSkinUtils.getDrawable(R.drawable
                .general_top_second_icon_top) : CommonSkinUtils.getDrawable(R.drawable
                .general_top_second_icon_down));
        // Needs mTabPopupWindow from init; calling addTab before init throws a
        // NullPointerException here.
        mTabPopupWindow.addData(tab);
    }

    private void initTabLayout(final OnTabChangeListener<T> tabChangeListener, final TabPopupWindow<T>
            tabPopupWindow) {
        mTabLayout.clearOnTabSelectedListeners();
        mTabLayout.addOnTabSelectedListener(new NDCompatTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(NDCompatTabLayout.Tab tab) {
                if (tabChangeListener != null) {
                    // The cast holds because addTab stores each tab object of type T as its tag.
                    tabChangeListener.onTabChange((T) tab.getTag());
                }
                // Keeps the popup's highlighted cell in step with the strip, whichever side
                // started the change.
                tabPopupWindow.setSelectTab((T) tab.getTag());
            }

            @Override
            public void onTabUnselected(NDCompatTabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(NDCompatTabLayout.Tab tab) {

            }
        });

        // This is the same view as mIvArrow; each init replaces its click listener with one bound
        // to the new popup.
        findViewById(R.id.iv_arrow).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tabPopupWindow.showAsDropDown(mTabLayout);
                mIvArrow.setImageDrawable(CommonSkinUtils.getDrawable(R.drawable
                        .general_top_second_icon_top));
                mLlytTitle.setVisibility(VISIBLE);
                mDividerArrow.setVisibility(VISIBLE);
            }
        });
    }

    @NonNull
    private TabPopupWindow<T> initTabPopupWindow() {
        final TabPopupWindow<T> tabPopupWindow = new TabPopupWindow<T>(mContext);
        tabPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mIvArrow.setImageDrawable(CommonSkinUtils.getDrawable(R.drawable.general_top_second_icon_down));
                mLlytTitle.setVisibility(GONE);
                mDividerArrow.setVisibility(GONE);
            }
        });
        tabPopupWindow.addOnTabChangeListener(new OnTabChangeListener<T>() {
            @Override
            public void onTabChange(T data) {
                for (int i = 0; i < mTabLayout.getTabCount(); i++) {
                    NDCompatTabLayout.Tab tabAt = mTabLayout.getTabAt(i);
                    // A missing tab ends the search at once and skips dismiss, so the popup stays
                    // open.
                    if (tabAt == null) {
                        return;
                    }
                    // Matching uses the chosen item's equals against each tag, so tab types need a
                    // consistent equals.
                    if (data.equals(tabAt.getTag())) {
                        tabAt.select();
                        break;
                    }
                }
                tabPopupWindow.dismiss();
            }
        });
        // A popup that was just built is not showing, so this sets the down icon.
        mIvArrow.setImageDrawable(tabPopupWindow.isShowing() ? CommonSkinUtils.getDrawable(R.drawable
                .general_top_second_icon_top) : CommonSkinUtils.getDrawable(R.drawable
                .general_top_second_icon_down));
        return tabPopupWindow;
    }

    public NDCompatTabLayout getTabLayout() {
        return mTabLayout;
    }

    public void setPopupTitle(String title) {
        mTvTitle.setText(title);
    }

    public void select(int index) {
        // Indexes at or past the tab count are ignored.
        if (mTabLayout.getTabCount() > index) {
            NDCompatTabLayout.Tab tabAt = mTabLayout.getTabAt(index);
            if (tabAt != null) {
                tabAt.select();
                // The popup is updated by the same index because both views received the tabs in
                // the same order.
                mTabPopupWindow.setSelectTab(index);
            }
        }
    }
}
