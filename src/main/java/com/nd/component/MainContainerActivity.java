/*
 * Hosts the main component's tabs as child activities of one ActivityGroup. onCreate builds a
 * MainPresenterImp, and every lifecycle callback and key event is handed to it. The presenter
 * drives the screen back through IView: onMvpPrepareView sets the layout and finds the content
 * area and foot bar, initTabItem adds one cell per tab, updateTabItem marks the selected cell, and
 * showPage runs a tab's page and puts its window in the content area. onMvpPrepareView has to come
 * first, since mContent and mFootBar stay null until it runs. Badges are drawn through
 * RedTipWidget, cached per page url, and reported back to the presenter when they disappear.
 */
package com.nd.component;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.component.mvc.presenter.MainPresenterImp;
import com.nd.component.mvc.view.IView;
import com.nd.smartcan.appfactory.businessInterface.IContainInterface;
import com.nd.smartcan.appfactory.component.BadgetStatus;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The tab container of the main component: a foot bar with one cell a tab of the page's
 * configuration, and above it the page of the selected tab, run as a child activity. The
 * presenter (MainPresenterImp) holds the tabs and decides what is shown.
 */
public class MainContainerActivity extends ActivityGroup implements IView, IContainInterface, IRedTipWidgetHost {

    private static final String TAG = "MainContainerActivity";

    /**
     * Created in onCreate, before any other callback can reach it.
     */
    private MainPresenterImp mPresenter;
    private ViewGroup mContent;
    private LinearLayout mFootBar;
    /**
     * Set by onMvpPrepareView and null before it, which getPageName and getContainAttributes both
     * allow for.
     */
    private String mPageId;
    /**
     * Cells in the order initTabItem added them, so a tab position is an index into this list for
     * updateTabItem and drawCorner.
     */
    private final List<View> mTabCells = new ArrayList<View>();
    /**
     * One badge widget per tab page url, made on first use and reused on every later badge update.
     */
    private final Map<String, RedTipWidget> mRedTips = new HashMap<String, RedTipWidget>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter = new MainPresenterImp();
        // The view is set before onCreate, so IView calls the presenter makes during its own
        // onCreate already reach this activity.
        mPresenter.setView(this);
        mPresenter.onCreate(this, savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mPresenter.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.onResume(this);
    }

    @Override
    protected void onPause() {
        // Pause, stop and destroy tell the presenter before the framework handles them, the
        // reverse of start and resume.
        mPresenter.onPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        mPresenter.onStop(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mPresenter.onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mPresenter.onSaveInstanceState(this, outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mPresenter.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The presenter sees each key event first, and when it returns true the default dispatch
        // is skipped.
        return mPresenter.dispatchKeyEvent(this, event) || super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return mPresenter.onKeyUp(this, keyCode, event) || super.onKeyUp(keyCode, event);
    }

    // ---- IView ----

    /** Lays the container out for the page's tabs. */
    @Override
    public void onMvpPrepareView(String pageId, int tabCount) {
        mPageId = pageId;
        // The layout is chosen from the page id and tab count, and it has to contain
        // maincomponent_content and maincomponent_foot_bar for the two lookups below.
        int layout = new LayoutScheduler.Builder().pageId(pageId).tabCount(tabCount).build().getLayoutRes();
        setContentView(layout);
        mContent = (ViewGroup) findViewById(R.id.maincomponent_content);
        mFootBar = (LinearLayout) findViewById(R.id.maincomponent_foot_bar);
    }

    @Override
    public void onMvpAdjustView(Map<String, Object> data) {
    }

    @Override
    public void initTabItem(final int position, ColorStateList colorStateList, String tabName, int tabIcon, int tabIconActivate) {
        // Each cell is a FrameLayout holding the tab text, which fills the cell, and a hidden
        // badge in the top end corner; the ids let later calls find both again.
        FrameLayout cell = new FrameLayout(this);
        TextView text = new TextView(this);
        text.setId(R.id.maincomponent_tab_text);
        text.setGravity(Gravity.CENTER);
        text.setText(tabName);
        if (colorStateList != null) {
            text.setTextColor(colorStateList);
        }
        // An icon of 0 leaves the text without a drawable; any other icon sits above the text.
        if (tabIcon != 0) {
            text.setCompoundDrawablesWithIntrinsicBounds(0, tabIcon, 0, 0);
        }
        cell.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView badge = new TextView(this);
        badge.setId(R.id.maincomponent_tab_badge);
        badge.setVisibility(View.GONE);
        cell.addView(badge, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        // The click reports the position given here, so it has to match the cell's index in
        // mTabCells for updateTabItem to mark the right cell.
        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPresenter.tabClicked(position);
            }
        });
        // Width 0 with weight 1 gives every cell an equal share of the bar; with four tabs each
        // takes a quarter.
        mFootBar.addView(cell, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        mTabCells.add(cell);
    }

    /** Marks the cell of the shown tab and gives it its icon. */
    @Override
    public void updateTabItem(int position, boolean notSelected, int icon) {
        // Positions outside the cells are ignored, for example any position before initTabItem has
        // run, when the list is empty.
        if (position < 0 || position >= mTabCells.size()) {
            return;
        }
        View cell = mTabCells.get(position);
        // The flag is inverted: false marks the cell selected, and the selected state picks the
        // pressed colour of a list from createColorStateList.
        cell.setSelected(!notSelected);
        TextView text = (TextView) cell.findViewById(R.id.maincomponent_tab_text);
        text.setSelected(!notSelected);
        // An icon of 0 keeps the drawable the cell already has.
        if (icon != 0) {
            text.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        }
    }

    @Override
    public void setFootContainerVisibility(int visibility) {
        mFootBar.setVisibility(visibility);
    }

    @Override
    public void setFootViewBackgroundColor(int color) {
        mFootBar.setBackgroundColor(color);
    }

    @Override
    public void setFootViewBackgroundResource(@DrawableRes int drawableId) {
        mFootBar.setBackgroundResource(drawableId);
    }

    /** Runs the tab's page as the child activity of the id and shows its window. */
    @Override
    public boolean showPage(Intent intent, String id) {
        // The id names the child within the LocalActivityManager, so starting under an id already
        // in use can hand back that child rather than a new one.
        Window window = getLocalActivityManager().startActivity(id, intent);
        if (window == null) {
            Logger.w(TAG, "cannot show " + id);
            return false;
        }
        View page = window.getDecorView();
        // A view that still has a parent cannot be added to another, so the page's window is
        // detached from any other parent first.
        if (page.getParent() instanceof ViewGroup && page.getParent() != mContent) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
        // Only one page is shown at a time; the view of the previous page is removed, while its
        // child activity stays with the manager.
        mContent.removeAllViews();
        mContent.addView(page, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return true;
    }

    @Override
    public Object onUpdateCurrentPage() {
        // The child of the id that was started last.
        return getLocalActivityManager().getCurrentActivity();
    }

    @Override
    public void onAttachBusinessWindow() {
    }

    @Override
    public void onDetachBusinessWindow() {
    }

    @Override
    public void notifyDecoratePage(boolean needRecover, String data) {
        Logger.d(TAG, "tab " + data + (needRecover ? " shown" : " clicked again"));
    }

    @Override
    public String getPageName() {
        // Before onMvpPrepareView this falls back to the class name, for example
        // "SubMainContainerActivity" in that subclass.
        return mPageId == null ? getClass().getSimpleName() : mPageId;
    }

    @Override
    public void updateStatusBar(int color) {
        // A colour of 0 leaves the status bar as it is, and setStatusBarColor exists only from
        // Lollipop on.
        if (color != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(color);
        }
    }

    /** Shows the badge of the tab of the page. */
    @Override
    public void drawCorner(PageUri pageUri, BadgetStatus badgetStatus, Map<String, Object> data) {
        // The presenter maps the page url to a tab position, and a page that is no tab gives an
        // index outside the cells.
        int index = mPresenter.getTabIndexByUri(pageUri.getPageUrl());
        if (index < 0 || index >= mTabCells.size() || badgetStatus == null) {
            return;
        }
        View cell = mTabCells.get(index);
        // The widget is built on the page's first badge around the cell's badge view, then reused.
        RedTipWidget tip = mRedTips.get(pageUri.getPageUrl());
        if (tip == null) {
            tip = new RedTipWidget(this, (TextView) cell.findViewById(R.id.maincomponent_tab_badge), pageUri, cell);
            mRedTips.put(pageUri.getPageUrl(), tip);
        }
        tip.update(pageUri, pageUri.getPageName(), badgetStatus);
    }

    @Override
    public void hideSoftInputWindow() {
        // Hiding needs the window token of the focused view, so nothing happens when no view has
        // focus.
        View focus = getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null && imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    @Override
    public void onStageResult(int pluginRequestCode, Object data) {
    }

    @Override
    public int getVersion() {
        return 0;
    }

    // ---- IContainInterface ----

    @Override
    public void goTabPage(String entry) {
        mPresenter.goTabPage(entry);
    }

    @Override
    public boolean hasTabPage(String entry) {
        return mPresenter.hasTabPage(entry);
    }

    @Override
    public CATEGORY getCategory() {
        return CATEGORY.DEFAULT;
    }

    @Override
    public Map<String, Object> getContainAttributes() {
        // A new map each call, holding only the page id, which is null before onMvpPrepareView.
        Map<String, Object> attributes = new HashMap<String, Object>();
        attributes.put(MainContainerConstant.KEY_PAGE_ID, mPageId);
        return attributes;
    }

    // ---- IRedTipWidgetHost ----

    @Override
    public Activity getHostContext() {
        return this;
    }

    @Override
    public void onRedTiptDisappear(MapScriptable<String, Object> tabInfo) {
        // A badge the user cleared goes back to the presenter with the tab's information.
        mPresenter.onRedTipDisappear(this, tabInfo);
    }
}
