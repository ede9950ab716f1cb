/*
 * Fixes the order in which every detail page is put together. onCreate sets the shared layout,
 * chooses the bar, inflates the subclass's layout into the content frame, creates mPresenter, and
 * only then calls initView and initData, so both can reach the views and the presenter.
 * setTopbarContent and initTags fill the shared header. The menu sends the more item to
 * optionMenuMore, and onDestroy detaches the presenter.
 */
package com.nd.module_collections.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.module_collections.sdk.bean.Favorite;
import com.nd.module_collections.ui.presenter.CollectionsDetailPresenter;
import com.nd.module_collections.ui.utils.TagsUtils;
import com.nd.module_collections.ui.utils.img.ImageUtils;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;

/**
 * Base of a favorite's detail page: a tool bar (unless the window has an action bar), a header with the favorite's icon, title, time and tags, the
 * page's own content (setContentViewId) below it, and a "more" menu item that opens the page's
 * actions (optionMenuMore). mPresenter forwards or deletes the favorite.
 */
public abstract class CollectionsBaseDetailActivity extends CommonBaseCompatActivity {

    private static final int MENU_MORE = 1;

    protected CollectionsDetailPresenter mPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collections_activity_base_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tb_collections_detail);
        // AppCompat throws IllegalStateException when setSupportActionBar is called while the
        // window already supplies an action bar, so in that case the tool bar is hidden instead.
        if (getSupportActionBar() == null) {
            setSupportActionBar(toolbar);
        } else {
            toolbar.setVisibility(View.GONE);
        }
        ViewGroup content = (ViewGroup) findViewById(R.id.fl_collections_detail_content);
        // Attached to the frame at once, so the subclass's views can be found with findViewById in
        // initView.
        LayoutInflater.from(this).inflate(setContentViewId(), content, true);
        // Created before initView and initData so that both may already use mPresenter.
        mPresenter = new CollectionsDetailPresenter(this);
        initView();
        initData();
    }

    /**
     * Layout resource inflated into the content frame, below the shared header.
     */
    protected abstract int setContentViewId();

    protected abstract void initView();

    protected abstract void initData();

    /** The page's actions, from the "more" menu item. */
    protected abstract void optionMenuMore();

    protected View findView(int id) {
        return findViewById(id);
    }

    /**
     * Sets the activity title, which shows in whichever bar is active, the tool bar or the
     * window's own.
     */
    protected void setToolBarTitle(String title) {
        setTitle(title);
    }

    /** Shows the favorite's tags under the header, or nothing when it has none. */
    protected void initTags(Favorite favorite, Context context) {
        TextView tags = (TextView) findViewById(R.id.tv_collections_detail_tags);
        // A null favorite or empty tag text hides the line; setText(null) then leaves it empty.
        String text = favorite == null ? null : TagsUtils.getTagsString(favorite);
        tags.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        tags.setText(text);
    }

    protected void setTopbarContent(String icon, String title, String time) {
        ImageView ivIcon = (ImageView) findViewById(R.id.iv_collections_detail_icon);
        // A null or empty icon hides the image view; otherwise the icon is loaded as a circle.
        if (TextUtils.isEmpty(icon)) {
            ivIcon.setVisibility(View.GONE);
        } else {
            ivIcon.setVisibility(View.VISIBLE);
            ImageUtils.displayCircleImage(ivIcon, icon);
        }
        ((TextView) findViewById(R.id.tv_collections_detail_title)).setText(title);
        ((TextView) findViewById(R.id.tv_collections_detail_time)).setText(time);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // SHOW_AS_ACTION_ALWAYS keeps "more" in the bar rather than in the overflow menu.
        menu.add(Menu.NONE, MENU_MORE, Menu.NONE, R.string.collections_more)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == MENU_MORE) {
            optionMenuMore();
            return true;
        }
        // Every other item, such as home, is handled by the superclass.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detached after super.onDestroy. mPresenter is set in onCreate, so it is never null here.
        mPresenter.detach();
    }
}
