/*
 * Loads the functions of the user whose page this is, either the current user or another user
 * named by the activity's intent, and shows each one as a clickable row that opens its URL.
 * loadData runs from afterCreate and on each refresh, and every answer ends the refresh through
 * finishLoad. The answer is passed to the badge controller only on the current user's own page.
 * Setting-only mode, set from outside, keeps the list empty whether it is set before or after the
 * data arrives.
 */
package com.nd.pbl.pblcomponent.home.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.pbl.pblcomponent.R;
import com.nd.pbl.pblcomponent.base.badge.TabBudgeController;
import com.nd.pbl.pblcomponent.command.CardCmd;
import com.nd.pbl.pblcomponent.command.URLParam;
import com.nd.pbl.pblcomponent.home.domain.CardProperties;
import com.nd.pbl.pblcomponent.home.domain.FunctionInfo;
import com.nd.sdp.star.starmodule.dao.StarCallBack;

/**
 * The "me" page's functions: one row a function the server opens to the user; a row opens the
 * function's link. The current user's functions also go to the badge controller, which counts the
 * badges they show.
 */
public class LifeHomeFuncFragment extends LifeRefreshBaseFragment {

    private LinearLayout mList;
    /**
     * Read from the hosting activity's intent in afterCreate. It tells whether the page belongs to
     * another user and which id to load.
     */
    private CardProperties mProperties;
    /**
     * When true, setData adds no rows. It is read when each answer arrives, not when the request
     * is sent.
     */
    private boolean mShowSettingOnly;

    @Override
    protected int getViewLayout() {
        return R.layout.starapp_life_home_func;
    }

    @Override
    protected void afterCreate(View root, Bundle savedInstanceState) {
        mList = findView(R.id.starapp_life_home_func_list);
        mProperties = new CardProperties(getActivity().getIntent());
        loadData();
    }

    @Override
    public void loadData() {
        // Before afterCreate has run there are no properties to pick the user, so the refresh is
        // ended without a request.
        if (mProperties == null) {
            finishLoad();
            return;
        }
        CardCmd.loadFuncData(weakWrap(new StarCallBack<FunctionInfo>() {
            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                finishLoad();
            }

            @Override
            public void onSuccess(FunctionInfo info) {
                finishLoad();
                if (info == null) {
                    return;
                }
                // Another user's functions must not drive the current user's badges. The
                // controller may also be absent, and then only the list is filled.
                if (!mProperties.isOtherUser() && TabBudgeController.instance() != null) {
                    TabBudgeController.instance().setFunctionInfo(info);
                }
                setData(info.getFuncs());
            }
        }), mProperties.getOtherUserId(), mProperties.isOtherUser());
    }

    /**
     * Setting-only mode (the user may not use the page's functions) leaves the function rows out.
     */
    public void setShowSettingOnly(boolean showSettingOnly) {
        // Turning the mode on clears rows already shown. Turning it off adds nothing back until
        // the next load calls setData.
        mShowSettingOnly = showSettingOnly;
        if (mList != null && showSettingOnly) {
            mList.removeAllViews();
        }
    }

    private void setData(FunctionInfo.Function[] funcs) {
        // Clearing comes first, so a null array or setting-only mode leaves the list empty instead
        // of showing the previous rows.
        mList.removeAllViews();
        if (funcs == null || mShowSettingOnly) {
            return;
        }
        for (final FunctionInfo.Function func : funcs) {
            // A null entry in the server's array is skipped rather than shown as an empty row.
            if (func == null) {
                continue;
            }
            TextView row = (TextView) LayoutInflater.from(getContext())
                    .inflate(R.layout.starapp_life_home_func_item, mList, false);
            row.setText(func.getFuncTitle());
            // The URL is read from func at click time. The loop variable is final, so each row's
            // handler keeps its own function.
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    URLParam.goPage(v.getContext(), func.getFuncUrl());
                }
            });
            mList.addView(row);
        }
    }
}
