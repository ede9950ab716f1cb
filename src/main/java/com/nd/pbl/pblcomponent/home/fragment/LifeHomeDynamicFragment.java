/*
 * Loads the user's news from the server and rebuilds a vertical list of text rows from it, in the
 * order tasks, topic, then statistics. loadData runs from afterCreate and again on each refresh
 * through the base class. Every answer, success or failure, calls finishLoad so the page's refresh
 * ends. A success clears the old rows before adding new ones, so repeated loads do not stack rows.
 */
package com.nd.pbl.pblcomponent.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.pbl.pblcomponent.R;
import com.nd.pbl.pblcomponent.command.CardCmd;
import com.nd.pbl.pblcomponent.command.URLParam;
import com.nd.pbl.pblcomponent.home.domain.DynamicInfo;
import com.nd.sdp.star.starmodule.dao.StarCallBack;

/**
 * The "me" page's news: the user's tasks with their rewards, a topic or statistics, whichever the
 * server sends; a row with a link opens it.
 */
public class LifeHomeDynamicFragment extends LifeRefreshBaseFragment {

    /**
     * Container the rows are added to. It stays null until afterCreate finds it, and loadData
     * checks for that.
     */
    private LinearLayout mList;

    @Override
    protected int getViewLayout() {
        return R.layout.starapp_life_home_dynamic;
    }

    @Override
    protected void afterCreate(View root, Bundle savedInstanceState) {
        mList = findView(R.id.starapp_life_home_dynamic_list);
        loadData();
    }

    @Override
    public void loadData() {
        // A refresh that comes before afterCreate has no list to fill, so it ends the refresh at
        // once rather than leaving the page refreshing.
        if (mList == null) {
            finishLoad();
            return;
        }
        CardCmd.loadDynamicData(weakWrap(new StarCallBack<DynamicInfo>() {
            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                finishLoad();
            }

            @Override
            public void onSuccess(DynamicInfo info) {
                finishLoad();
                // The old rows are removed even when the answer holds no news, so an empty answer
                // leaves an empty list rather than stale rows.
                mList.removeAllViews();
                DynamicInfo.Dynamic dynamic = info == null ? null : info.getDynamic();
                if (dynamic == null) {
                    return;
                }
                if (dynamic.getTasks() != null) {
                    for (DynamicInfo.Task task : dynamic.getTasks()) {
                        // Two spaces separate a task's name from its reward text; for example,
                        // name "Sign in" and reward "+5" give the row "Sign in  +5".
                        addRow(task.getName() + "  " + task.getRewardText(), task.getLink());
                    }
                }
                if (dynamic.getTopic() != null) {
                    // The topic row is given no link, so it does not respond to clicks.
                    addRow(dynamic.getTopic().getText(), null);
                }
                if (dynamic.getStatis() != null) {
                    for (DynamicInfo.Statis statis : dynamic.getStatis()) {
                        // Built the same way as a task row: the title, two spaces, then the
                        // statistic.
                        addRow(statis.getTitle() + "  " + statis.getStat(), statis.getLink());
                    }
                }
            }
        }));
    }

    /**
     * Inflates one row from the shared item layout with the list as parent but not attached, so
     * the layout's own parameters apply, then appends it. Only a non-null link gets a click
     * handler, which opens the link through URLParam.goPage with the row's context.
     */
    private void addRow(CharSequence text, final String link) {
        TextView row = (TextView) LayoutInflater.from(getContext())
                .inflate(R.layout.starapp_life_home_func_item, mList, false);
        row.setText(text);
        if (link != null) {
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    URLParam.goPage(v.getContext(), link);
                }
            });
        }
        mList.addView(row);
    }
}
