/*
 * Shows the tabs as a grid of buttons in a drop-down popup, backed by a TabAdapter that it creates
 * and that receives every data, selection and listener call. The constructor inflates the content,
 * makes the popup full width, focusable and closable by touching outside, then finds the
 * RecyclerView before initComponent installs a three-column grid, the adapter and the spacing.
 * Each public method only forwards to the adapter, so each relies on that constructor order having
 * run.
 */
package com.nd.sdp.android.common.ui.tablayout.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.nd.sdp.android.common.ui.tablayout.R;
import com.nd.sdp.android.common.ui.tablayout.adapter.TabAdapter;
import com.nd.sdp.android.common.ui.util.DisplayUtils;
import com.nd.sdp.android.common.ui.tablayout.common.SpacesItemDecoration;
import com.nd.sdp.android.common.ui.tablayout.view.OnTabChangeListener;

import java.util.List;

import static com.nd.sdp.android.common.ui.tablayout.common.Constant.GRIDCULUMN;

public class TabPopupWindow<T> extends PopupWindow {
    private Context mContext;
    private View rootView;
    private RecyclerView mRecyclerView;
    private TabAdapter<T> mTabAdapter;

    @Override
    public void showAsDropDown(View anchor) {
        // On API 24 and up the height runs from the anchor's visible bottom edge to the bottom of
        // the display, e.g. 1920 pixels high with the anchor ending at 300 gives 1620. On older
        // versions the WRAP_CONTENT height set in the constructor stays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect rect = new Rect();
            anchor.getGlobalVisibleRect(rect);
            int h = anchor.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            setHeight(h);
        }
        super.showAsDropDown(anchor);
    }

    public TabPopupWindow(Context context) {
        super(context);
        mContext = context;
        rootView = View.inflate(mContext, R.layout.tablayout_layout_tab_popup, null);
        setFocusable(true);
        setOutsideTouchable(true);
        setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        setHeight(RelativeLayout.LayoutParams.WRAP_CONTENT);
        setContentView(rootView);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // findComponent must run first, because initComponent dereferences mRecyclerView.
        findComponent();
        initComponent();
    }

    public void setData(List<T> datas) {
        mTabAdapter.setData(datas);
    }

    public void addData(T data) {
        mTabAdapter.addData(data);
    }

    private void initComponent() {
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, GRIDCULUMN));
        mTabAdapter = new TabAdapter<>();
        mRecyclerView.setAdapter(mTabAdapter);
        RecyclerView.ItemDecoration spaceItemDecoration = new SpacesItemDecoration(GRIDCULUMN,
                DisplayUtils.dip2px(mContext, 10.0F));
        mRecyclerView.addItemDecoration(spaceItemDecoration);
    }

    /**
     * Selects by index; the adapter rebinds the old and new rows only when the index differs from
     * the current one.
     */
    public void setSelectTab(int pos) {
        mTabAdapter.setSelectPos(pos);
    }

    private void findComponent() {
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
    }

    public void addOnTabChangeListener(OnTabChangeListener<T> onTabChangeListener) {
        mTabAdapter.addOnTabChangeListener(onTabChangeListener);
    }

    /**
     * Finds the item with equals in the adapter's list; an item not in the list leaves the
     * selection unchanged.
     */
    public void setSelectTab(T tab) {
        mTabAdapter.setSelectTab(tab);
    }
}
