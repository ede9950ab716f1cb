/*
 * Queues reward messages and shows them one screen at a time. Each parsed reward aimed at this
 * platform is appended to a list. startRewardActivityIfNecessary starts a screen for the head of
 * the list only when no reward is showing. The "reward_event_next" bus event clears that flag and
 * shows the next reward, so nothing more appears until it arrives. onDestroy undoes the bus
 * registration made in registerEvent.
 */
package com.nd.pbl.pblcomponent.base.component;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.nd.android.commons.bus.EventBus;
import com.nd.pbl.pblcomponent.home.domain.StarLifeRewardInfo;
import com.nd.pbl.pblcomponent.reward.StarLifeCommonRewardActivity;
import com.nd.pbl.pblcomponent.reward.StarLifeSpecialRewardActivity;
import com.nd.sdp.star.starmodule.util.AppVisibleListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.ArrayList;
import java.util.List;

public class RewardComponent extends EventReceiver implements
        com.nd.android.commons.bus.EventReceiver<Integer> {

    /**
     * Stays true from the start of a reward screen until reward_event_next arrives, which prevents
     * stacked screens.
     */
    private boolean mbIsShowingReward = false;

    private List<StarLifeRewardInfo> mlistRewardInfo = new ArrayList<StarLifeRewardInfo>(); // 当前需要显示的奖励消息内容

    @Override
    public void registerEvent(String componentName) {
        registerEvent(componentName, "event_pblcomponent_rewardMsg");
        EventBus.registerReceiver(this, "reward_event_next");
    }

    @Override
    public MapScriptable receiveEvent(Context context, String str,
                                      MapScriptable data) {
        if ("event_pblcomponent_rewardMsg".equals(str)) {
            if (data != null && data.get("content") != null) {
                String content = "" + data.get("content");
                StarLifeRewardInfo info = StarLifeRewardInfo
                        .parseJsonString(content);
                if (info != null
                        && (TextUtils.isEmpty(info.getSysName())
                        || info.getSysName().equals("Android"))) {
                    // A reward that arrives while another is showing waits in the list.
                    mlistRewardInfo.add(info);
                    startRewardActivityIfNecessary();
                }
            }
        } else {
            data = null;
        }
        // A handled event returns the caller's own map, and any other event returns null.
        return data;
    }

    public void onDestroy() {
        EventBus.unregisterReceiver(this);
    }

    @Override
    public void onEvent(String name, Integer data) {
        // The Integer payload is ignored.
        if ("reward_event_next".equals(name)) {
            mbIsShowingReward = false;
            startRewardActivityIfNecessary();
        }
    }

    private void startRewardActivityIfNecessary() {
        if (null != mlistRewardInfo && !mlistRewardInfo.isEmpty()
                && !mbIsShowingReward) {
            if (!AppVisibleListener.getInstance().isAppVisible()) {
                // A hidden app drops the whole backlog rather than keeping it.
                mlistRewardInfo.clear();
            } else {
                mbIsShowingReward = true;

                Intent intent;
                // Rewards are shown first in, first out. If A then B arrive, A opens and sets the
                // flag, and B waits for reward_event_next.
                StarLifeRewardInfo info = mlistRewardInfo.get(0);
                mlistRewardInfo.remove(0);
                Context context = AppContextUtils.getContext();
                // A rewardType of "1" picks the special screen. Any other value, including null,
                // picks the common screen.
                if ("1".equals(info.getRewardType())) {
                    intent = new Intent(context,
                            StarLifeSpecialRewardActivity.class);
                } else {
                    intent = new Intent(context,
                            StarLifeCommonRewardActivity.class);
                }
                intent.putExtra("KEY_REWARD_INFO", info);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }
    }

}
