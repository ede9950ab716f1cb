package com.nd.pbl.pblcomponent.reward;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.nd.pbl.pblcomponent.R;
import com.nd.pbl.pblcomponent.command.URLParam;
import com.nd.pbl.pblcomponent.home.domain.StarLifeDuplicateRewardInfo;

/**
 * Tells of a finished task (DuplicateRewardComponent starts it): its message, and a button that
 * opens the page it links to (the rewards page by default).
 */
public class StarLifeDuplicateRewardActivity extends RewardBaseActivity {

    private StarLifeDuplicateRewardInfo mInfo;

    @Override
    protected void onBasicCreate(Bundle savedInstanceState) {
        super.onBasicCreate(savedInstanceState);
        mInfo = getIntent().getParcelableExtra("KEY_REWARD_INFO");
    }

    @Override
    protected void onOk() {
        if (mInfo != null && !TextUtils.isEmpty(mInfo.getCmpUrl())) {
            URLParam.goPage(this, mInfo.getCmpUrl());
        }
    }

    @Override
    public void loadData() {
        if (mInfo != null) {
            ((TextView) findViewById(R.id.starapp_life_reward_desc)).setText(mInfo.getContent());
        }
    }
}
