package com.nd.pbl.pblcomponent.levelup;

import android.widget.TextView;

import com.nd.pbl.pblcomponent.R;
import com.nd.pbl.pblcomponent.reward.RewardBaseActivity;

/**
 * Tells the user of a level up (LevelUpComponent starts it) with the rewards it gives.
 */
public class LevelUpActivity extends RewardBaseActivity {

    @Override
    public void loadData() {
        String rewards = getIntent().getStringExtra("KEY_CONTENT_TEXT");
        ((TextView) findViewById(R.id.starapp_life_reward_desc)).setText(rewards == null
                ? getString(R.string.starapp_life_level_up)
                : getString(R.string.starapp_life_level_up) + "\n" + rewards);
    }
}
