package com.nd.pbl.pblcomponent.reward;

import android.os.Bundle;
import android.view.View;

import com.nd.pbl.pblcomponent.R;
import com.nd.pbl.pblcomponent.base.BaseActivity;

/**
 * The screen of the growth messages (rewards, finished tasks, level up): a head text, a list and an
 * OK button that closes it.
 */
public abstract class RewardBaseActivity extends BaseActivity {

    @Override
    protected void onBasicCreate(Bundle savedInstanceState) {
        setContentView(R.layout.starapp_life_reward_activity);
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        findViewById(R.id.starapp_life_reward_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOk();
                finish();
            }
        });
        loadData();
    }

    protected void onOk() {
    }
}
