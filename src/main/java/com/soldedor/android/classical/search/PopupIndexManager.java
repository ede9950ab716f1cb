/*
 * Shows a drop-down pop-up of index entries under an anchor view and opens the entry the user
 * taps. Each call to initPop clears and refills mDisplayList from IndexJumpHelper's configured
 * index list, builds the window only on the first call, and then shows it below the anchor. The
 * window variant depends on the dictionary id in effect at that first call. The list is refilled
 * in place rather than replaced, so the field keeps pointing at the instance given to the window
 * constructor. The click listener maps rows ll_1 to ll_4 to list positions 0 to 3 and dismisses
 * the window after any click.
 */
package com.soldedor.android.classical.search;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.index.IndexDisplayBean;
import com.soldedor.android.classical.index.IndexJumpHelper;
import com.soldedor.android.classical.view.BasePopWinShare;
import com.soldedor.android.classical.view.SearchFivePopWinShare;
import com.soldedor.android.classical.view.SearchFourPopWinShare;
import com.soldedor.android.classical.view.SearchThreePopWinShare;
import com.soldedor.android.classical.view.SearchTwoPopWinShare;
import com.nd.dictionary.module.ConfigProperty;
import com.nd.dictionary.module.DictionarySource;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果栏
 */
public class PopupIndexManager {

    /**
     * Host activity, used to build the window and to start the chosen entry's screen.
     */
    private Activity mActivity;
    /**
     * Created once and never reassigned. Position 0 serves row ll_1, position 1 serves ll_2, and
     * so on.
     */
    private List<IndexDisplayBean> mDisplayList = new ArrayList<>();
    /**
     * Anchor for showAsDropDown. When it is null the window is still configured but never shown.
     */
    private View mDropView;
    /**
     * Built lazily in initPop and reused, so its layout variant stays fixed after the first call.
     */
    private BasePopWinShare mPopWinShare;

    /**
     * Only stores the references; no window exists until initPop runs.
     */
    public PopupIndexManager(Activity activity, View dropView) {
        this.mActivity = activity;
        this.mDropView = dropView;
    }

    public void initPop() {
        // Clearing before addAll keeps entries from piling up across repeated opens. With three
        // configured entries, a second call still leaves three, not six.
        if (mDisplayList != null && mDisplayList.size() > 0) {
            mDisplayList.clear();
        }

        mDisplayList.addAll(IndexJumpHelper.instance().getIndexListAllByConfig());

        // Window construction and the focus listener happen only once. Later calls only refresh
        // flags and show it again.
        if (mPopWinShare == null) {
            View.OnClickListener OnPopClickListener = new OnPopClickListener();
            // OLYMPICS gets SearchFivePopWinShare. The four ids in the next branch get
            // SearchFourPopWinShare, the two after that get SearchTwoPopWinShare, and any other id
            // falls to SearchThreePopWinShare.
            if (ConfigProperty.getDictId() == DictionarySource.OLYMPICS.getDictId()) {
                mPopWinShare = new SearchFivePopWinShare(mActivity, OnPopClickListener, ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, mDisplayList);
            } else if (ConfigProperty.getDictId() == DictionarySource.WORD_MISTAKE.getDictId()
                    || ConfigProperty.getDictId() == DictionarySource.NEW_STUDENT_DICTIONARY.getDictId()
                    || ConfigProperty.getDictId() == DictionarySource.NEW_PUPIL_DICTIONARY.getDictId()
                    || ConfigProperty.getDictId() == DictionarySource.CLASSICAL_CHINESE.getDictId()) {
                mPopWinShare = new SearchFourPopWinShare(mActivity, OnPopClickListener, ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, mDisplayList);
            } else if (ConfigProperty.getDictId() == DictionarySource.CROSS_MEDIA_WORDS_REASSURE.getDictId()
                    || ConfigProperty.getDictId() == DictionarySource.STUDENT_IDIOMS_DISCRIMINATION.getDictId()) {
                mPopWinShare = new SearchTwoPopWinShare(mActivity, OnPopClickListener, ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, mDisplayList);
            } else {
                mPopWinShare = new SearchThreePopWinShare(mActivity, OnPopClickListener, ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, mDisplayList);
            }
            /**
             * 监听popwindow的失去焦点事件
             */
            mPopWinShare.getContentView().setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (!hasFocus) {
                        mPopWinShare.dismiss();
                    }
                }
            });
        }
        // Set on every call before showing, so the window takes focus and touches outside it are
        // delivered to it for dismissal.
        mPopWinShare.setFocusable(true);
        mPopWinShare.setOutsideTouchable(true);
        if (mDropView != null) {
            // Offset 0 px horizontally and 5 px below the anchor's bottom edge.
            mPopWinShare.showAsDropDown(mDropView, 0, 5);
        }
        // Applies the focus and touch flags to the window that is already showing.
        mPopWinShare.update();
    }

    /**
     * Shared by all rows of whichever window variant was built. It tells rows apart only by view
     * id.
     */
    private class OnPopClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Only row ll_1 passes the clicked view to goActivity; the other rows pass null.
            if (v.getId() == R.id.ll_1) {
                if (mDisplayList != null && mDisplayList.size() > 0) {
                    if (mDisplayList != null && mDisplayList.size() > 0) {
                        IndexJumpHelper.instance().goActivity(mActivity, mDisplayList.get(0), v);
                    }
                }
            } else if (v.getId() == R.id.ll_2) {
                // Each size check matches the index read below, so a shorter list makes a tap a
                // no-op apart from the dismiss. For example, with two entries, ll_3 does nothing.
                if (mDisplayList != null && mDisplayList.size() > 1) {
                    IndexJumpHelper.instance().goActivity(mActivity, mDisplayList.get(1), null);
                }
            } else if (v.getId() == R.id.ll_3) {
                if (mDisplayList != null && mDisplayList.size() > 2) {
                    IndexJumpHelper.instance().goActivity(mActivity, mDisplayList.get(2), null);
                }
            } else if (v.getId() == R.id.ll_4) {
                if (mDisplayList != null && mDisplayList.size() > 3) {
                    IndexJumpHelper.instance().goActivity(mActivity, mDisplayList.get(3), null);
                }
            } else if (v.getId() == R.id.ll_5) {
            }
            // Runs for every click, including ids that match no branch.
            mPopWinShare.dismiss();
        }
    }

}
