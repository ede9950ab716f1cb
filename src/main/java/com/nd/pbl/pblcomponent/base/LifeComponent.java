/*
 * Serves as the growth component's entry point for the app framework. onInit builds a fixed chain
 * of event receivers and registers each under this component's id. receiveEvent walks that chain
 * in insertion order. The badge part is both a receiver and the target of every IBadget call. The
 * daily part also re-checks its default setting after async init for a signed-in user and on each
 * login. getPage maps page names to activity classes.
 */
package com.nd.pbl.pblcomponent.base;

import android.content.Context;

import com.nd.pbl.pblcomponent.alert.DailyComponent;
import com.nd.pbl.pblcomponent.base.badge.TabBudgeController;
import com.nd.pbl.pblcomponent.base.component.BadgeComponent;
import com.nd.pbl.pblcomponent.base.component.DuplicateRewardComponent;
import com.nd.pbl.pblcomponent.base.component.EventReceiver;
import com.nd.pbl.pblcomponent.base.component.GuardComponent;
import com.nd.pbl.pblcomponent.base.component.LevelUpComponent;
import com.nd.pbl.pblcomponent.base.component.NicknameComponent;
import com.nd.pbl.pblcomponent.base.component.RewardComponent;
import com.nd.pbl.pblcomponent.base.provider.OtpCrushBtnProvider;
import com.nd.pbl.pblcomponent.base.provider.OtpInblackBtnProvider;
import com.nd.pbl.pblcomponent.base.provider.OtpRelationshipBtnProvider;
import com.nd.pbl.pblcomponent.base.provider.OtpSendMsgBtnProvider;
import com.nd.pbl.pblcomponent.command.URLParam;
import com.nd.pbl.pblcomponent.home.PblMeActivity;
import com.nd.pbl.pblcomponent.setting.SettingAvatarActivity;
import com.nd.pbl.pblcomponent.sign.SignStarActivity;
import com.nd.pbl.pblcomponent.task.PblRewardActivity;
import com.nd.pbl.pblcomponent.task.PblTaskActivity;
import com.nd.sdp.star.starmodule.util.ImageLoaderUtils;
import com.nd.sdp.star.starmodule.util.StarComponent;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.BadgetStatus;
import com.nd.smartcan.appfactory.component.IBadget;
import com.nd.smartcan.appfactory.component.IBadgetChangeListener;
import com.nd.smartcan.appfactory.dataProvider.outInterface.IDataCenter;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * The growth component (com.nd.pbl.pblcomponent): its pages, and the event receivers it registers
 * at init. An event goes to each receiver in turn until one answers it.
 */
public class LifeComponent extends StarComponent implements IBadget {

    /**
     * Set by the constructor and never cleared, so it holds the last LifeComponent constructed.
     */
    private static LifeComponent sInstance;

    /**
     * Filled only in onInit, and its order is the order in which receiveEvent asks. Before onInit
     * runs, the list is empty and every event falls through to the base class.
     */
    private final List<EventReceiver> mReceivers = new ArrayList<>();
    /**
     * Kept as a field because it also backs getBudgeController and the three badge calls, not only
     * event handling.
     */
    private final BadgeComponent mBadgeComponent = new BadgeComponent();
    /**
     * Kept as fields because afterInitByAsyn and loginEvent call them directly, outside the
     * receiver chain.
     */
    private final DailyComponent mDailyComponent = new DailyComponent();
    private final LevelUpComponent mLevelUpComponent = new LevelUpComponent();

    public LifeComponent() {
        sInstance = this;
    }

    /**
     * The component the app factory made, or null before it is made.
     */
    public static LifeComponent instance() {
        return sInstance;
    }

    @Override
    public void onInit() {
        super.onInit();
        // its pages and reward views load their images through the star module's image loader
        ImageLoaderUtils.initImageLoader(getContext());
        // The badge part is initialised before it joins the chain and is registered.
        mBadgeComponent.onInit();
        // Order decides ownership. If NicknameComponent and RewardComponent would both answer an
        // event, only NicknameComponent gets it.
        mReceivers.add(new NicknameComponent());
        mReceivers.add(mBadgeComponent);
        mReceivers.add(mDailyComponent);
        mReceivers.add(mLevelUpComponent);
        mReceivers.add(new GuardComponent());
        mReceivers.add(new DuplicateRewardComponent());
        mReceivers.add(new RewardComponent());
        for (EventReceiver receiver : mReceivers) {
            receiver.registerEvent(getId());
        }
        // Registered after the receivers: these four providers answer key-value lookups through
        // the app factory's data center.
        IDataCenter dataCenter = AppFactory.instance().getDataCenter();
        dataCenter.addKvDataProvider(new OtpSendMsgBtnProvider());
        dataCenter.addKvDataProvider(new OtpRelationshipBtnProvider());
        dataCenter.addKvDataProvider(new OtpCrushBtnProvider());
        dataCenter.addKvDataProvider(new OtpInblackBtnProvider());
    }

    @Override
    public void afterInitByAsyn() {
        super.afterInitByAsyn();
        // Only a signed-in user (id above 0) is checked here. A user who signs in later is covered
        // by loginEvent, which makes no id check.
        if (URLParam.getUserId() > 0) {
            mDailyComponent.checkDefaultSetting(getId());
        }
    }

    @Override
    public void loginEvent(MapScriptable param) {
        super.loginEvent(param);
        // After the daily check, the level-up part gets its login hook.
        mDailyComponent.checkDefaultSetting(getId());
        mLevelUpComponent.onLoginInEvent();
    }

    public TabBudgeController getBudgeController() {
        return mBadgeComponent.getBudgeController();
    }

    /**
     * me: the current user's page ("others" is the page the me component's home page is routed
     * to); task and reward: the task and reward lists; sign: the sign-in gift packs; settingAvatar:
     * the avatar setting.
     */
    @Override
    public PageWrapper getPage(Context context, PageUri pageUri) {
        String name = pageUri.getPageName();
        Class<?> page;
        // Both names open the same activity, each with its own PageUri passed on.
        if ("me".equals(name) || "others".equals(name)) {
            page = PblMeActivity.class;
        } else if ("task".equals(name)) {
            page = PblTaskActivity.class;
        } else if ("reward".equals(name)) {
            page = PblRewardActivity.class;
        } else if ("sign".equals(name)) {
            page = SignStarActivity.class;
        } else if ("settingAvatar".equals(name)) {
            page = SettingAvatarActivity.class;
        } else {
            // An unknown page name gets null, so this component opens nothing for it.
            return null;
        }
        // The wrapper names the activity by its full class name, e.g.
        // com.nd.pbl.pblcomponent.task.PblTaskActivity for "task".
        return new PageWrapper(page.getName(), pageUri);
    }

    @Override
    protected MapScriptable receiveEvent(Context context, String eventName, MapScriptable param) {
        // The first non-null result ends the walk; null means the receiver did not take the event.
        for (EventReceiver receiver : mReceivers) {
            MapScriptable result = receiver.receiveEvent(context, eventName, param);
            if (result != null) {
                return result;
            }
        }
        // When no receiver answers, the base component handles the event.
        return super.receiveEvent(context, eventName, param);
    }

    @Override
    public BadgetStatus queryBadget(String badgetId) {
        // All three IBadget calls forward unchanged to the badge part.
        return mBadgeComponent.queryBadget(badgetId);
    }

    @Override
    public void registerBadgetChange(String badgetId, IBadgetChangeListener badgetChangeListener) {
        mBadgeComponent.registerBadgetChange(badgetId, badgetChangeListener);
    }

    @Override
    public void unRegisterBadgetChange(String badgetId, IBadgetChangeListener badgetChangeListener) {
        mBadgeComponent.unRegisterBadgetChange(badgetId, badgetChangeListener);
    }
}
