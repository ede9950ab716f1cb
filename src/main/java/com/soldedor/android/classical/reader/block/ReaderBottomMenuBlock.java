/*
 * Runs the reader's bottom menu bar, whose buttons enter a page number, toggle the letter chooser,
 * and step back or forward through navigation history. bindViews registers this block as the click
 * handler for those buttons. setViews subscribes to the ActionHelper singleton so the back and
 * forward icons show whether history remains in each direction. Navigation and the chooser panel
 * are delegated to the host ReaderActivity, and the page-entry popup calls back through goPage and
 * getPageCodeByType. The page type string is shared with that popup and reset to its default
 * whenever the popup closes.
 */
package com.soldedor.android.classical.reader.block;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.base.uiblock.UIBlock;
import com.soldedor.android.classical.reader.ReaderActivity;
import com.soldedor.android.classical.reader.utils.ActionHelper;
import com.soldedor.android.classical.reader.view.ReaderGoPagePopupWindow;
import com.soldedor.android.classical.utils.CommonUtils;
import com.soldedor.android.classical.utils.KeyboardStatusDetector;

/**
 * 描述：底部菜单栏
 */
public class ReaderBottomMenuBlock extends UIBlock implements View.OnClickListener {

    private ReaderActivity mActivity;
    private TextView mTvPage;
    private ImageView mImgPos;
    private ImageView mImgBookmark;
    private ImageView mImgBack;
    private ImageView mImgForward;
    private View mLlBottomMenu;
    private ReaderGoPagePopupWindow mPagePopupWindow;
    private View mRootLayout;
    private KeyboardStatusDetector mKeyboardStatusDetector;
    /**
     * Page type read and written by the page-entry popup; it is reset to this default when the
     * popup is dismissed.
     */
    private String mPageType = "ZDZWFL";
    /**
     * Whether the letter chooser should be open after the next position tap; flipped on each press
     * of that button.
     */
    boolean showChooseLetterView;

    @Override
    protected void bindViews(View root) {
        // mActivity stays null unless the host is a ReaderActivity; the back and forward handlers
        // check for that before navigating.
        if (root != null && getActivity() instanceof ReaderActivity) {
            mActivity = (ReaderActivity) getActivity();
        }
        mRootLayout = root.findViewById(R.id.fl_reader_bottom);
        root.findViewById(R.id.fl_reader_bottom).setOnClickListener(this);
        mLlBottomMenu = root.findViewById(R.id.ll_bottom_menu);
        root.findViewById(R.id.ll_page).setOnClickListener(this);
        root.findViewById(R.id.ll_pos).setOnClickListener(this);
        root.findViewById(R.id.ll_back).setOnClickListener(this);
        mImgBack = (ImageView) root.findViewById(R.id.iv_back);
        mImgForward = (ImageView) root.findViewById(R.id.iv_forward);
        root.findViewById(R.id.ll_forward).setOnClickListener(this);
        mTvPage = (TextView) root.findViewById(R.id.edt_page);
        mImgPos = (ImageView) root.findViewById(R.id.iv_pos);
        mImgBookmark = (ImageView) root.findViewById(R.id.iv_bookmark);
    }

    @Override
    protected void setViews() {
        //前进、后退的状态监听
        ActionHelper.instance().setOnActionChangedListener(new ActionHelper.OnActionChangedListener() {
            @Override
            public void hasNextAction(boolean hasNext) {
                // Each history change reported by ActionHelper updates how the two arrow buttons
                // look.
                setHasNextForBg(hasNext);
            }

            @Override
            public void hasLastAction(boolean hasLast) {
                setHasLastForBg(hasLast);
            }
        });
    }

    public void setBookmarkImg(boolean showLight) {
        // Swaps the icon directly with no animation.
        if (showLight)
            mImgBookmark.setImageResource(R.drawable.dict_icon_add_btn_bookmark);
        else
            mImgBookmark.setImageResource(R.drawable.dict_icon_btn_bookmark_no_click);
    }

    public long setBookmarkImgAnim(boolean showLight) {
        if (showLight) {
            mImgBookmark.setImageResource(R.drawable.dict_icon_add_btn_bookmark_anim);
        } else {
            mImgBookmark.setImageResource(R.drawable.dict_icon_btn_no_bookmark_anim);
        }
        // The cast needs both drawables to be animation resources, otherwise it throws
        // ClassCastException. The method returns a fixed 600 to the caller whichever animation
        // played.
        AnimationDrawable animation = (AnimationDrawable) mImgBookmark.getDrawable();
        animation.start();

        return 600;
    }

    @Override
    protected void onDestory() {

    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        // Every tap first closes the letter chooser, so pressing any other button also dismisses
        // it.
        showChooseLetterView(false);
        if (id == R.id.ll_pos) {//按字索引、按部索引切换
            // The flag flips on each position tap, so repeated taps alternate between opening and
            // closing the chooser.
            showChooseLetterView = !showChooseLetterView;
            showChooseLetterView(showChooseLetterView);
        } else if (id == R.id.ll_page) {//输入页码（弹出键盘）
            showPageFlipView(true);
        } else if (id == R.id.ll_back) {//前一个action
            // Only a non-negative page from the history is navigated to. updateActionState gets 1
            // for a back step and 0 for a forward step, and goPage is told the jump did not come
            // from the catalog.
            int page = ActionHelper.instance().actionLast();
            ActionHelper.instance().updateActionState(1, page);
            if (page >= 0 && mActivity != null && !mActivity.isFinishing())
                mActivity.goPage(page, false);
        } else if (id == R.id.ll_forward) {//下一个action
            int page = ActionHelper.instance().actionNext();
            ActionHelper.instance().updateActionState(0, page);
            if (page >= 0 && mActivity != null && !mActivity.isFinishing())
                mActivity.goPage(page, false);
        }
    }

    public void showPageFlipView(boolean show) {
        // With false, it restores the menu bar if hidden and only then dismisses an open popup.
        // With true, it builds a fresh popup anchored at the bottom of the root layout and raises
        // the keyboard.
        if (!show) {
            if (mLlBottomMenu.getVisibility() != View.VISIBLE) {
                mLlBottomMenu.setVisibility(View.VISIBLE);
                if (mPagePopupWindow != null && mPagePopupWindow.isShowing())
                    mPagePopupWindow.dismiss();
            }
        } else {
            mPagePopupWindow = new ReaderGoPagePopupWindow(mActivity);
            mPagePopupWindow.setBlock(this);
            mPagePopupWindow.showAtLocation(mRootLayout, Gravity.BOTTOM, 0, 0);
            CommonUtils.showSoftInputMethod(mActivity);
            mPagePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Closing the popup resets the page type. After 200 ms it hides the keyboard
                    // from whichever view holds focus; with no focused view, the keyboard is left
                    // alone.
                    mPageType = "ZDZWFL";
                    setCurrentPageType(mPageType);
                    mLlBottomMenu.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            InputMethodManager manager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
                            View focus = mActivity.getCurrentFocus();
                            if (focus != null)
                                manager.hideSoftInputFromWindow(focus.getWindowToken(),
                                        InputMethodManager.HIDE_NOT_ALWAYS);
                        }
                    }, 200);
                }
            });
        }
    }

    public void showChooseLetterView(boolean show) {
        // Tells the activity to load or unload the chooser and swaps the position icon to match.
        if (show) {
            mActivity.loadChooseLetterView(true);
            mImgPos.setImageResource(R.drawable.dict_icon_btn_position_clicked);
        } else {
            mActivity.loadChooseLetterView(false);
            mImgPos.setImageResource(R.drawable.dict_icon_btn_position_no_click);
        }
    }

    public boolean getPageFlipViewVisiable() {
        // Always reports false.
        return false;
    }

    public void setPageNum(String text) {
        mTvPage.setText(text);
    }

    /**
     * Description：后退
     */
    public void setHasLastForBg(boolean hasLastForBg) {
        if (hasLastForBg)
            mImgBack.setBackgroundResource(R.drawable.dict_reader_back_selector);
        else
            mImgBack.setBackgroundResource(R.drawable.dict_icon_btn_back_unclick);
    }

    /**
     * Description：前进
     */
    public void setHasNextForBg(boolean hasNextForBg) {
        if (hasNextForBg)
            mImgForward.setBackgroundResource(R.drawable.dict_reader_forward_selector);
        else
            mImgForward.setBackgroundResource(R.drawable.dict_icon_btn_forward_unclick);
    }

    public String getCurentPageType() {
        return mPageType;
    }

    public void setCurrentPageType(String pageType) {
        mPageType = pageType;
    }

    public int getPageCodeByType(int pageNo, String... type) {
        // These two passthroughs let the page-entry popup reach the activity through this block.
        return mActivity.getPageCodeByType(pageNo, type);
    }

    public void goPage(int pageCode, boolean isFromCatalog) {
        mActivity.goPage(pageCode, isFromCatalog);
    }
}
