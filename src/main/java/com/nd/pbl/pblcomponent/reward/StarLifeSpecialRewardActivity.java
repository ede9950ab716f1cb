package com.nd.pbl.pblcomponent.reward;

import android.graphics.Color;
import android.text.TextUtils;

import com.nd.pbl.pblcomponent.R;

/**
 * A special reward (reward type "1"): shown as a common one, under the head colour (hex, without
 * "#") the reward gives.
 */
public class StarLifeSpecialRewardActivity extends StarLifeCommonRewardActivity {

    @Override
    public void loadData() {
        super.loadData();
        if (mInfo != null && !TextUtils.isEmpty(mInfo.getHeadBgColor())) {
            try {
                findViewById(R.id.starapp_life_reward_desc)
                        .setBackgroundColor(Color.parseColor("#" + mInfo.getHeadBgColor()));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }
    }
}
