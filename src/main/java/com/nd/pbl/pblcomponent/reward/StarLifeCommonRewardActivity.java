package com.nd.pbl.pblcomponent.reward;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.nd.android.commons.bus.EventBus;
import com.nd.pbl.pblcomponent.R;
import com.nd.pbl.pblcomponent.home.domain.StarLifeRewardInfo;

import java.util.Arrays;

/**
 * Shows a reward the growth server sent (RewardComponent starts it): its description and its
 * items. When it closes, the next reward waiting in RewardComponent is shown.
 */
public class StarLifeCommonRewardActivity extends RewardBaseActivity {

    protected StarLifeRewardInfo mInfo;

    @Override
    protected void onBasicCreate(Bundle savedInstanceState) {
        super.onBasicCreate(savedInstanceState);
        mInfo = getIntent().getParcelableExtra("KEY_REWARD_INFO");
    }

    @Override
    public void loadData() {
        if (mInfo == null) {
            return;
        }
        ((TextView) findViewById(R.id.starapp_life_reward_desc)).setText(mInfo.getRewardDesc());
        ListView items = (ListView) findViewById(R.id.starapp_life_reward_items);
        items.setAdapter(new StarLifeSpecialRewardItemAdapter(this,
                mInfo.getItems() == null ? null : Arrays.asList(mInfo.getItems())));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.postEvent("reward_event_next", 0);
    }
}
