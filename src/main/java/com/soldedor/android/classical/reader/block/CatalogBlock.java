/*
 * Drives the reader's side drawer, which has two tabs: a table of contents and a bookmark list,
 * switched by tapping either guide header. bindViews looks up the views and builds the title.
 * setViews then sizes the sliding cursor, fills both lists from the host ReaderActivity and wires
 * the click handlers, so it relies on bindViews having run first and on the host being a
 * ReaderActivity. Tapping an item calls back into the activity to jump to a page and close the
 * drawer. Long-pressing a bookmark opens a delete dialog, and confirming it asks the activity to
 * remove that page's bookmark. The activity can push fresh data later through setCatalogsData,
 * setBookmarksData and setCatalogPos.
 */
package com.soldedor.android.classical.reader.block;

import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.base.uiblock.UIBlock;
import com.soldedor.android.classical.dao.http.entity.BookmarkEntity;
import com.soldedor.android.classical.dao.http.entity.BookmarkListEntity;
import com.soldedor.android.classical.dao.http.entity.CatalogEntity;
import com.soldedor.android.classical.dao.http.entity.CatalogListEntity;
import com.soldedor.android.classical.reader.ReaderActivity;
import com.soldedor.android.classical.reader.adapter.BookmarkListAdapter;
import com.soldedor.android.classical.reader.adapter.CatalogListAdapter;
import com.soldedor.android.classical.reader.utils.ReaderUtils;
import com.soldedor.android.classical.reader.view.BookMarkDeleteDialog;
import com.nd.dictionary.module.ConfigProperty;
import com.nd.dictionary.module.DictionarySource;

import java.util.ArrayList;

public class CatalogBlock extends UIBlock {

    /**
     * The tab indices below also serve as multipliers for the cursor's horizontal position in
     * onPageSelected.
     */
    public static final int TAB_COUNT = 2;
    public static final int CATALOG_TAB_CURRENT_INDEX = 0;
    public static final int BOOKMARK_TAB_CURRENT_INDEX = 1;

    private TextView mTitleTv;
    private TextView mCatalogTv;
    private TextView mBookmarkTv;
    private ImageView mCursorIv;
    private View mCatalogView;
    private View mBookmarkView;
    private LinearLayout mCatalogGuideLl;
    private LinearLayout mBookmarkGuideLl;

    /**
     * Half the width of one tab in pixels, set by initImage; the cursor moves by twice this value
     * per tab.
     */
    private int offset;//平移动画的偏移量
    /**
     * Tab the cursor currently sits on; onPageSelected reads it as the animation's start point
     * before overwriting it.
     */
    private int currIndex = 0;
    public ListView mCatalogLv;
    public ListView mBookmarkLv;
    public CatalogListAdapter mCatalogListAdapter;
    public BookmarkListAdapter mBookmarkListAdapter;
    /**
     * Row last long-pressed in the bookmark list, or -1 before any long press.
     */
    private int mCurBookmarkPosition = -1;
    /**
     * Both backing lists are passed to the adapters, and later updates change these same list
     * objects rather than replacing them.
     */
    private ArrayList<BookmarkEntity> mBookmarkList;
    private ArrayList<CatalogEntity> mCatalogList;
    public ReaderActivity mReaderActivity;

    private String mTitle;

    @Override
    protected void bindViews(View root) {
        // The rest of this block calls into mReaderActivity, so it expects to be hosted by a
        // ReaderActivity.
        if (getActivity() instanceof ReaderActivity) {
            mReaderActivity = (ReaderActivity) getActivity();
        }
        mTitle = DictionarySource.getDictName(ConfigProperty.getDictId());
        mTitleTv = (TextView) root.findViewById(R.id.catalog_title_tv);
        mCatalogTv = (TextView) root.findViewById(R.id.catalog_guide_tv);
        mBookmarkTv = (TextView) root.findViewById(R.id.bookmark_guide_tv);
        mCursorIv = (ImageView) root.findViewById(R.id.cursor_iv);
        mCatalogView = root.findViewById(R.id.catalog_select_view);
        mBookmarkView = root.findViewById(R.id.bookmark_select_view);
        mCatalogGuideLl = (LinearLayout) root.findViewById(R.id.catalog_guide_ll);
        mBookmarkGuideLl = (LinearLayout) root.findViewById(R.id.bookmark_guide_ll);
        mCatalogLv = (ListView) root.findViewById(R.id.dict_catalog_lv);
        mBookmarkLv = (ListView) root.findViewById(R.id.dict_bookmark_lv);
        // For the two dictionary ids checked here, the name is wrapped in 《》 and followed by that
        // dictionary's catalog tab caption; any other dictionary shows the bare name.
        if (DictionarySource.NEW_STUDENT_DICTIONARY.getDictId() == ConfigProperty.getDictId()) {
            String temp = getActivity().getResources().getString(R.string.new_student_catalog_tab_title);
            mTitle = "《" + mTitle + "》" + temp;
        } else if (DictionarySource.NEW_PUPIL_DICTIONARY.getDictId() == ConfigProperty.getDictId()) {
            String temp = getActivity().getResources().getString(R.string.new_pupil_catalog_tab_title);
            mTitle = "《" + mTitle + "》" + temp;
        }

        mTitleTv.setText(mTitle);
    }

    @Override
    protected void setViews() {
        // Must run before any tab switch, because it computes the offset that the cursor animation
        // uses.
        initImage(TAB_COUNT);

        // The catalog list has to be filled before the adapter is built from it.
        initCatalogList();
        mCatalogListAdapter = new CatalogListAdapter(getActivity(), mCatalogList);
        mCatalogLv.setAdapter(mCatalogListAdapter);
        mCatalogLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CatalogEntity catalogEntity = mCatalogList.get(position);
                if (catalogEntity != null) {
                    // An entry with no type is not navigable: the tap is dropped entirely, and the
                    // selection and drawer stay as they are.
                    if (catalogEntity.getType() == null) {
                        return;
                    }
                    int pageNum = catalogEntity.getPage_code();
                    // A negative page code skips navigation, but the row is still highlighted and
                    // the drawer closed, as also happens for a null entry.
                    if (pageNum >= 0 && catalogEntity.getType() != null) {
                        mReaderActivity.goPage(pageNum, true);
                        mReaderActivity.setLetter(catalogEntity.getName());
                    }
                }
                mCatalogListAdapter.setSelectPosition(position);
                mCatalogListAdapter.notifyDataSetChanged();
                mReaderActivity.closeDrawerLayout();
            }
        });

        initBookmarkList();
        mCatalogGuideLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPageSelected(0);
            }
        });
        mBookmarkListAdapter = new BookmarkListAdapter(getActivity(), mBookmarkList);
        mBookmarkLv.setAdapter(mBookmarkListAdapter);
        mBookmarkLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Jumps to the bookmark's page and closes the drawer; unlike a catalog tap, it
                // changes no highlighted row.
                int pageNum = mBookmarkList.get(position).getPage_code();
                mReaderActivity.goPage(pageNum, true);
                mReaderActivity.closeDrawerLayout();
            }
        });
        mBookmarkLv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                mCurBookmarkPosition = position;
                int pageCode = -1;
                // The position is checked against the list size before reading, and the dialog
                // opens only when a page code of 0 or more is found.
                if (mBookmarkList != null && mBookmarkList.size() > mCurBookmarkPosition) {
                    BookmarkEntity entity = mBookmarkList.get(mCurBookmarkPosition);
                    if (entity != null) {
                        pageCode = entity.getPage_code();
                    }
                }
                if (pageCode > -1) {
                    showDeleteBookmarkDialog(pageCode);
                }
                // Returning true consumes the long press, so the ordinary item click does not fire
                // as well.
                return true;
            }
        });
        mBookmarkGuideLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onPageSelected(1);
            }
        });
    }

    @Override
    protected void onDestory() {

    }

    /**
     * The delete listener is attached after show. Confirming passes the page code to the activity
     * and dismisses the dialog; the list shown here changes only once setBookmarksData is called.
     */
    public void showDeleteBookmarkDialog(final int pageCode) {
        final BookMarkDeleteDialog deleteDialog = new BookMarkDeleteDialog();
        deleteDialog.show(mReaderActivity.getSupportFragmentManager(), "");
        deleteDialog.setOnDeleteClickListener(new BookMarkDeleteDialog.OnDeleteClickListener() {
            @Override
            public void onDelete() {
                mReaderActivity.delBookmarksData(pageCode);
                deleteDialog.dismiss();
            }
        });
    }

    /**
     * Lets callers open a given tab; an index other than 0 or 1 only updates currIndex.
     */
    public void setCurrentTab(int position) {
        currIndex = position;
        if (currIndex == CATALOG_TAB_CURRENT_INDEX) {
            mCatalogLv.setVisibility(View.VISIBLE);
            mBookmarkLv.setVisibility(View.GONE);
            onPageSelected(CATALOG_TAB_CURRENT_INDEX);
        } else if (currIndex == BOOKMARK_TAB_CURRENT_INDEX) {
            mCatalogLv.setVisibility(View.GONE);
            mBookmarkLv.setVisibility(View.VISIBLE);
            onPageSelected(BOOKMARK_TAB_CURRENT_INDEX);
        }
    }

    /**
     * Slides the cursor from the current tab to position, recolours the headers and indicator
     * bars, and shows only the matching list. Example: on a 1080 px wide screen offset is 270, so
     * moving from tab 0 to tab 1 animates x from 0 to 540.
     */
    private void onPageSelected(int position) {
        // 每个页卡之间的平移距离
        int one = offset * 2;
        // The start value must be taken before currIndex is overwritten on the next step.
        Animation animation = new TranslateAnimation(one * currIndex, one * position, 0, 0);
        // 将新选中的页卡下标赋予currIndex
        currIndex = position;
        // Fill-after keeps the cursor at its end point; without it, the view would jump back to
        // its start when the animation finishes.
        animation.setFillAfter(true);
        animation.setDuration(200);// 0.2秒
        // mCursorIv设置动画
        mCursorIv.startAnimation(animation);
        switch (position) {
            case 0:
                mCatalogTv.setTextColor(getActivity().getResources().getColor(R.color.dict_common_selected_color));
                mBookmarkTv.setTextColor(getActivity().getResources().getColor(R.color.dict_text_999));
                mCatalogView.setBackgroundResource(R.color.dict_common_selected_color);
                mBookmarkView.setBackgroundResource(R.color.dict_me_item_bg_pressed);
                mCatalogLv.setVisibility(View.VISIBLE);
                mBookmarkLv.setVisibility(View.GONE);
                // Refreshing on show picks up selection changes made while the list was hidden.
                mCatalogListAdapter.notifyDataSetChanged();
                break;
            case 1:
                mCatalogTv.setTextColor(getActivity().getResources().getColor(R.color.dict_text_999));
                mBookmarkTv.setTextColor(getActivity().getResources().getColor(R.color.dict_common_selected_color));
                mCatalogView.setBackgroundResource(R.color.dict_me_item_bg_pressed);
                mBookmarkView.setBackgroundResource(R.color.dict_common_selected_color);
                mCatalogLv.setVisibility(View.GONE);
                mBookmarkLv.setVisibility(View.VISIBLE);
                mBookmarkListAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * 初始化头标
     */
    public void initImage(int count) {
        // Splits the screen width evenly among count tabs and sets offset to half a tab, e.g. 1080
        // px with 2 tabs gives 270. The cursor image is shifted right by that amount through its
        // image matrix so it starts centred under the first tab, and later animations move the
        // view on top of this shift.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;// 获取分辨率宽度
        offset = (screenW / count / 2);// 计算偏移量
        // imageview设置平移，使下划线平移到初始位置（平移一个offset）
        Matrix matrix = new Matrix();
        matrix.postTranslate(offset, 0);
        mCursorIv.setImageMatrix(matrix);// 设置动画初始位置
    }

    /**
     * Appends the activity's current bookmarks. The list is created only on the first call, and a
     * null entity or null items leave it empty.
     */
    private void initBookmarkList() {
        if (mBookmarkList == null) {
            mBookmarkList = new ArrayList<>();
        }
        BookmarkListEntity bookmarkListEntity = mReaderActivity.getBookmarkList();
        if (bookmarkListEntity != null && bookmarkListEntity.getItems() != null) {
            mBookmarkList.addAll(bookmarkListEntity.getItems());
        }
    }

    /**
     * Same pattern for catalog entries, which are converted by ReaderUtils before being added.
     */
    private void initCatalogList() {
        if (mCatalogList == null) {
            mCatalogList = new ArrayList<>();
        }
        CatalogListEntity catalogListEntity = mReaderActivity.getCatalogList();
        if (catalogListEntity != null && catalogListEntity.getItems() != null) {
            mCatalogList.addAll(ReaderUtils.realmListToListObject(catalogListEntity.getItems()));
        }
    }

    /**
     * Appends rather than replaces, then restores the highlighted row from the letter ReaderUtils
     * saved. A null argument changes nothing, and setViews must have run so the list exists.
     */
    public void setCatalogsData(ArrayList<CatalogEntity> catalogsData) {
        if (catalogsData != null) {
            mCatalogList.addAll(catalogsData);
            setCatalogPos(ReaderUtils.getSaveSeekLetter(mReaderActivity));
        }
    }

    /**
     * Replaces the bookmark contents in place and refreshes the list. A null argument keeps the
     * old list, while an empty one clears it.
     */
    public void setBookmarksData(ArrayList<BookmarkEntity> bookmarkEntities) {
        if (bookmarkEntities != null) {
            mBookmarkList.clear();
            mBookmarkList.addAll(bookmarkEntities);
            mBookmarkListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Highlights the first catalog row whose name exactly equals letter. With no match, or a null
     * or empty letter, the previous selection stays and the list is only redrawn. Does nothing
     * before setViews creates the adapter.
     */
    public void setCatalogPos(String letter) {
        if (mCatalogListAdapter != null) {
            if (!TextUtils.isEmpty(letter)) {
                for (int i = 0; i < mCatalogList.size(); i++) {
                    CatalogEntity catalogEntity = mCatalogList.get(i);
                    if (catalogEntity.getName().equals(letter)) {
                        mCatalogListAdapter.setSelectPosition(i);
                        break;
                    }
                }
            }
            mCatalogListAdapter.notifyDataSetChanged();
        }
    }
}
