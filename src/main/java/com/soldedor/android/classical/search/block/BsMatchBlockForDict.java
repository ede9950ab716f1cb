/*
 * Shows dictionary search results in a ViewPager under a tab strip, in one of two modes: two pages
 * (a word fragment and a Bs fragment) with the tabs visible, or a single Bs page with the tabs
 * hidden. Each setData overload rebuilds the shared mDictWrapFragments list that the inner adapter
 * serves pages from, and only then notifies the adapter. It then routes the result's items to the
 * fragments by their type string. The tab listener records the selected page in mPosition, and
 * getMixItemsBean uses it to return the first entry of the page being shown. bindViews must run
 * before either setData, since both use mTabs, mViewPager and mActivity.
 */
package com.soldedor.android.classical.search.block;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.base.uiblock.UIBlock;
import com.soldedor.android.classical.dao.model.SearchWordResult;
import com.soldedor.android.classical.search.BaseSearchWordActivity;
import com.soldedor.android.classical.search.adapter.RadicalSearchAdapter;
import com.soldedor.android.classical.search.adapter.SearchMatchWordAdapter;
import com.soldedor.android.classical.search.fragment.BsFragmentForDict;
import com.soldedor.android.classical.search.fragment.WordFragmentForDict;
import com.soldedor.android.classical.view.PagerSlidingTabStrip;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class BsMatchBlockForDict extends UIBlock {
    private BaseSearchWordActivity mActivity;
    private PagerSlidingTabStrip mTabs;
    private ViewPager mViewPager;

    private MyPagerAdapter mAdapter;
    private WordFragmentForDict mWordFragmentForDict;
    private BsFragmentForDict mBsFragmentForDict;
    /**
     * Pages served by MyPagerAdapter.getItem, in tab order. Each setData clears and refills this
     * list, so its size must match the adapter's count.
     */
    private ArrayList<Fragment> mDictWrapFragments = new ArrayList<>();
    /**
     * Changes only through the listener set in bindViews, so it holds whatever page that listener
     * last reported.
     */
    private int mPosition;

    public BsMatchBlockForDict() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void bindViews(View rootView) {
        // The rest of this method and both setData overloads use mActivity without a null check,
        // so the host must be a BaseSearchWordActivity.
        if (getActivity() instanceof BaseSearchWordActivity) {
            mActivity = (BaseSearchWordActivity) getActivity();
        }
        mTabs = (PagerSlidingTabStrip) rootView.findViewById(R.id.tabs);
        // Only onPageSelected does anything: it stores the page so getMixItemsBean knows which
        // fragment to read.
        mTabs.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        mViewPager = (ViewPager) rootView.findViewById(R.id.pager);

        // Normal-search screens get an underline tinted with dict_color_d9; other search types
        // keep the strip's default.
        if (mActivity.getType() == BaseSearchWordActivity.TYPE_NORMAL_SEARCH) {
            mTabs.setUnderlineColor(mActivity.getResources().getColor(R.color.dict_color_d9));
        }
    }


    @Override
    protected void setViews() {

    }

    @Override
    protected void onDestory() {

    }

    /**
     * Two-page mode: tabs visible, the word fragment at index 0 and the Bs fragment at index 1.
     * Both fragments are created once and then reused, so later searches feed new data into the
     * same instances.
     */
    public void setData(SearchWordResult result) {
        mTabs.setVisibility(View.VISIBLE);
        if (mWordFragmentForDict == null) {
            mWordFragmentForDict = new WordFragmentForDict();
        }
        if (mBsFragmentForDict == null) {
            mBsFragmentForDict = new BsFragmentForDict();
        }

        if (mDictWrapFragments != null) {
            mDictWrapFragments.clear();
        }
        mDictWrapFragments.add(mWordFragmentForDict);
        mDictWrapFragments.add(mBsFragmentForDict);

        // The first call creates the adapter. Later calls jump back to page 0, turn off single
        // mode and notify. Because getItemPosition returns POSITION_NONE, every page is then
        // rebuilt from the refilled list.
        if (mAdapter == null) {
            mAdapter = new MyPagerAdapter(mActivity.getSupportFragmentManager(), false);
            mViewPager.setAdapter(mAdapter);
        } else {
            mViewPager.setCurrentItem(0);
            mAdapter.setSingleBs(false);
            mAdapter.notifyDataSetChanged();
        }
        // Rebinding the strip after the adapter change makes it redraw its tabs for the current
        // count and titles.
        mTabs.setViewPager(mViewPager);

        List<SearchWordResult.SearchWordItem> lists = new ArrayList<>();

        lists.addAll(result.getData());

        // Each non-null item is routed by an exact, case-sensitive match of its type: "HZ" goes to
        // the word fragment and "BS" to the Bs fragment. Items of any other type are ignored, and
        // several items of one type are passed in one after another.
        for (int i = 0; i < lists.size(); i++) {
            SearchWordResult.SearchWordItem searchWordItem = lists.get(i);
            if (searchWordItem != null) {
                if ("HZ".equals(searchWordItem.getType())) {
                    mWordFragmentForDict.setData(searchWordItem);
                } else if ("BS".equals(searchWordItem.getType())) {
                    mBsFragmentForDict.setData(searchWordItem);
                }
            }
        }
    }

    /**
     * Single-page mode: the tabs are hidden and only the Bs fragment is in the page list. isBs
     * becomes the adapter's single flag. With true, the count is 1, which matches the one-entry
     * page list.
     */
    public void setData(SearchWordResult result, boolean isBs) {
        mTabs.setVisibility(View.GONE);

        if (mBsFragmentForDict == null) {
            mBsFragmentForDict = new BsFragmentForDict();
        }

        if (mDictWrapFragments != null) {
            mDictWrapFragments.clear();
        }
        mDictWrapFragments.add(mBsFragmentForDict);

        if (mAdapter == null) {
            mAdapter = new MyPagerAdapter(mActivity.getSupportFragmentManager(), isBs);
            mViewPager.setAdapter(mAdapter);
        } else {
            mAdapter.setSingleBs(isBs);
            mAdapter.notifyDataSetChanged();
        }

        List<SearchWordResult.SearchWordItem> lists = new ArrayList<>();

        lists.addAll(result.getData());

        for (int i = 0; i < lists.size(); i++) {
            SearchWordResult.SearchWordItem searchWordItem = lists.get(i);
            if (searchWordItem != null) {
                if ("HZ".equals(searchWordItem.getType())) {
                    mWordFragmentForDict.setData(searchWordItem);
                } else if ("BS".equals(searchWordItem.getType())) {
                    mBsFragmentForDict.setData(searchWordItem);
                }
            }
        }
    }

    /**
     * Returns the first row of the word fragment's adapter. It returns null when the fragment or
     * its adapter is missing or the adapter has no rows.
     */
    public SearchWordResult.SearchWordItem.IndicesBean.ItemsBean getWordFirstItem() {
        SearchWordResult.SearchWordItem.IndicesBean.ItemsBean mItem = null;
        if (mWordFragmentForDict != null) {
            SearchMatchWordAdapter adapter = mWordFragmentForDict.getAdapter();
            if (adapter != null && adapter.getCount() > 0) {
                mItem = adapter.getItem(0);
            }
        }
        return mItem;
    }

    /**
     * The Bs adapter is grouped, so this takes child 0 of group 0. It returns null when there is
     * no fragment, no adapter, or group 0 has no children.
     */
    public SearchWordResult.SearchWordItem.IndicesBean.ItemsBean getBsFirstItem() {
        SearchWordResult.SearchWordItem.IndicesBean.ItemsBean mItem = null;
        if (mBsFragmentForDict != null) {
            RadicalSearchAdapter adapter = mBsFragmentForDict.getAdapter();
            if (adapter != null && adapter.getChildrenCount(0) > 0) {
                mItem = adapter.getChild(0, 0);
            }
        }
        return mItem;
    }

    /**
     * Chooses by mPosition: 0 reads the word page, 1 reads the Bs page, and any other value gives
     * null. mPosition counts pages of whichever adapter mode was active when the tab was selected.
     */
    public SearchWordResult.SearchWordItem.IndicesBean.ItemsBean getMixItemsBean() {
        SearchWordResult.SearchWordItem.IndicesBean.ItemsBean mItem = null;
        if (mPosition == 0) {
            mItem = getWordFirstItem();
        } else if (mPosition == 1) {
            mItem = getBsFirstItem();
        }
        return mItem;
    }

    /**
     * 页面消失 清空数据
     */
    public void clear() {
        // Empties both adapters but keeps the fragments, the pager adapter and the page list, so a
        // later setData reuses them.
        if (mWordFragmentForDict != null) {
            SearchMatchWordAdapter adapter = mWordFragmentForDict.getAdapter();
            if (adapter != null) {
                adapter.clear();
            }
        }
        if (mBsFragmentForDict != null) {
            RadicalSearchAdapter adapter = mBsFragmentForDict.getAdapter();
            if (adapter != null) {
                adapter.clear();
            }
        }
    }

    /**
     * getItem indexes the outer mDictWrapFragments list, while the count and titles come from
     * isSingleBs. The flag and the list's size must therefore agree for every position to map to a
     * fragment.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * The titles are read from mActivity when the adapter is constructed, so it can only be
         * built after bindViews has set mActivity.
         */
        private final String[] ALL_TITLES = {mActivity.getString(R.string.dict_search_tab_word), mActivity.getString(R.string.dict_search_tab_bs)};
        private final String[] BS_TITLES = {mActivity.getString(R.string.dict_search_tab_bs)};

        private boolean isSingleBs = false;

        public MyPagerAdapter(FragmentManager fm, boolean isSingleBs) {
            super(fm);
            this.isSingleBs = isSingleBs;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public void setSingleBs(boolean isSingleBs) {
            this.isSingleBs = isSingleBs;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // In two-page mode, position 0 gives the word title and position 1 the Bs title; in
            // single mode only position 0 is valid.
            return isSingleBs ? BS_TITLES[position] : ALL_TITLES[position];
        }

        @Override
        public int getCount() {
            return isSingleBs ? BS_TITLES.length : ALL_TITLES.length;
        }

        @Override
        public Fragment getItem(int position) {
            return mDictWrapFragments.get(position);
        }

        /**
         * 返回POSITION_NONE会每次都调用
         * instantiateItem() 和 destroyItem()
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

}
