/*
 * RecyclerView adapter that turns a list of received alarms into dialog pages. Each item's view
 * type is the hash of its business code; onCreateViewHolder resolves the business from that int
 * through RemindManager, picks a view class by gravity and builds it by reflection. Binding
 * records each holder under its alarm ID so that removeAlarmData can send the view its detach
 * callback before the item leaves the list. The constructor subscribes to AlarmDialogManager's
 * home-event stream: on an event, an adapter whose gravity is not BOTTOM postpones its running
 * alarms, empties itself and hides the dialog. release() undoes this state and ends the
 * subscription.
 */
package com.nd.android.im.remind.ui.view.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.nd.android.im.remind.RemindManager;
import com.nd.android.im.remind.sdk.domainModel.IAlarmBusiness;
import com.nd.android.im.remind.sdk.domainModel.alarm.IRecvRunningAlarm;
import com.nd.android.im.remind.sdk.domainModel.alarm.impl.BaseReceiveAlarm;
import com.nd.android.im.remind.ui.view.dialog.AlarmDialogManager;
import com.nd.android.im.remind.ui.view.widget.alarmDialog.AlarmPagerItemView_Base;
import com.nd.sdp.im.common.utils.ParamUtils;
import com.nd.sdp.im.common.utils.rx.RxJavaUtils;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AlarmDialogPagerAdapter extends RecyclerView.Adapter {

    /**
     * Supplies the class loader and constructor argument for page views and the context for
     * remindMeLater; release() sets it to null.
     */
    private Context mContext;
    /**
     * Ordered page data; addAlarmData puts new alarms at index 0, and getAlarmList hands out this
     * live list.
     */
    private List<BaseReceiveAlarm> mAlarmList = new ArrayList<>();
    /**
     * Chooses the page-view variant in onCreateViewHolder and whether home events are handled.
     */
    private int mGravityType = Gravity.CENTER;
    private Subscription mHomeEventSub;
    /**
     * Alarm ID to the holder last bound for it; entries are added on every bind and removed only
     * by removeAlarmData or release.
     */
    private HashMap<String, RecyclerView.ViewHolder> mHolderMap = new HashMap<>();

    public AlarmDialogPagerAdapter(@NonNull Context pContext, int pGravityType) {
        super();

        mContext = pContext;
        mGravityType = pGravityType;

        // Subscribing here means home events are handled from construction until release().
        initHomeEventSub();
    }

    private void initHomeEventSub() {
        Observable<Void> observable = AlarmDialogManager.INSTANCE.getHomeEventObservable();
        // With no observable, no subscription is made and mHomeEventSub stays null.
        if (observable != null) {
            mHomeEventSub = observable
                    .compose(RxJavaUtils.<Void>applyDefaultSchedulers())
                    .subscribe(new Subscriber<Void>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }


                        @Override
                        public void onNext(Void aVoid) {
                            // Empty adapters and BOTTOM ones, which use the screen-locked views,
                            // ignore home events.
                            if (getItemCount() < 1 || mGravityType == Gravity.BOTTOM) {
                                return;
                            }
                            for (BaseReceiveAlarm alarm : mAlarmList) {
                                // Only alarms that implement IRecvRunningAlarm are postponed, each
                                // by 600 seconds, with the call made on the io scheduler; its
                                // result and any error are ignored.
                                if (alarm != null && alarm instanceof IRecvRunningAlarm) {
                                    // postpone by 600 seconds
                                    ((IRecvRunningAlarm) alarm).
                                            remindMeLater(mContext, 600)
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .subscribe(new Subscriber<Boolean>() {

                                                @Override
                                                public void onCompleted() {

                                                }

                                                @Override
                                                public void onError(Throwable e) {

                                                }

                                                @Override
                                                public void onNext(Boolean pBoolean) {

                                                }
                                            });
                                }

                            }
                            // The list is cleared at once, without waiting for the postpone calls
                            // to finish.
                            mAlarmList.clear();
                            notifyDataSetChanged();
                            AlarmDialogManager.INSTANCE.hide();
                        }
                    });
        }
    }

    /**
     * Replaces the contents by copying the given alarms into the adapter's own list; an empty
     * input leaves the adapter empty.
     */
    public void setAlarmDatas(List<BaseReceiveAlarm> pAlarmList) {
        mAlarmList.clear();
        if (!ParamUtils.isListEmpty(pAlarmList)) {
            mAlarmList.addAll(pAlarmList);
        }

        notifyDataSetChanged();
    }

    /**
     * Inserts at the front without a duplicate check, then refreshes every item.
     */
    public void addAlarmData(BaseReceiveAlarm pAlarmData) {
        mAlarmList.add(0, pAlarmData);
        notifyDataSetChanged();
    }

    /**
     * For a known ID, the stored holder first gets the detach callback so its view can stop work,
     * and its map entry is dropped. The item is then removed from the list. A null argument
     * returns false and triggers no refresh.
     */
    public boolean removeAlarmData(BaseReceiveAlarm pAlarm) {
        boolean result = false;
        if (pAlarm != null) {
            if (!ParamUtils.isMapEmpty(mHolderMap)) {
                RecyclerView.ViewHolder holder = mHolderMap.get(pAlarm.getAlarmID());
                if (holder != null) {
                    onViewDetachedFromWindow(holder);
                    mHolderMap.remove(pAlarm.getAlarmID());
                }
            }
            result = removeAlarmFromList(pAlarm);
            notifyDataSetChanged();
        }

        return result;
    }

    /**
     * Matches IDs ignoring case and removes only the first match, so a duplicate entry stays in
     * the list.
     */
    private boolean removeAlarmFromList(BaseReceiveAlarm pAlarm) {
        boolean result = false;
        if (mAlarmList != null && !mAlarmList.isEmpty()) {
            Iterator<BaseReceiveAlarm> iterator = mAlarmList.iterator();
            while (iterator.hasNext()) {
                BaseReceiveAlarm alarm = iterator.next();
                if (alarm.getAlarmID().equalsIgnoreCase(pAlarm.getAlarmID())) {
                    iterator.remove();
                    result = true;
                    break;
                }
            }

            return result;
        }

        // an empty list counts as success
        return true;
    }

    /**
     * 获取指定提醒数据在此Adapter中的绝对索引
     */
    public int getDataIndex(BaseReceiveAlarm pAlarm) {
        int itemCount = getItemCount();
        if (itemCount > 0) {
            for (int i = 0; i < getItemCount(); i++) {
                BaseReceiveAlarm receiveBean = mAlarmList.get(i);
                if (receiveBean.getAlarmID().equals(pAlarm.getAlarmID())) {
                    return i;
                }
            }
            return -1;
        } else {
            return -1;
        }
    }

    public List<BaseReceiveAlarm> getAlarmList() {
        return mAlarmList;
    }

    @Override
    public int getItemViewType(int pos) {
        // Alarms with the same business code share a view type, so a recycled holder always comes
        // from that business's view class.
        BaseReceiveAlarm alarm = mAlarmList.get(pos);
        return alarm.getBizCode().hashCode();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup pParent, int pBizCode) {
        RemindManager remindManager = RemindManager.getInstance();
        // The view type arrives here as pBizCode, and the business is looked up from that hash.
        IAlarmBusiness alarmBusiness = remindManager.getAlarmBusiness(pBizCode);
        AlarmPagerItemView_Base viewBase;
        // CENTER and any unlisted gravity use the running view, BOTTOM uses the screen-locked view
        // and TOP uses the background view.
        switch (mGravityType) {
            case Gravity.CENTER:
                viewBase = onCreateView(alarmBusiness.getViewProvider().getPagerItemView_Running());
                break;
            case Gravity.BOTTOM:
                viewBase = onCreateView(alarmBusiness.getViewProvider().getPagerItemView_ScreenLocked());
                break;
            case Gravity.TOP:
                viewBase = onCreateView(alarmBusiness.getViewProvider().getPagerItemView_Background());
                break;
            default:
                viewBase = onCreateView(alarmBusiness.getViewProvider().getPagerItemView_Running());
        }
        // A failed reflective build gives null instead of a holder.
        return viewBase == null ? null : new AlarmPagerItemHolder(viewBase);
    }

    /**
     * Loads the class by name through mContext's class loader and calls its public constructor
     * that takes a Context; any exception is logged and null is returned.
     */
    private AlarmPagerItemView_Base onCreateView(Class<? extends AlarmPagerItemView_Base> pClass) {
        AlarmPagerItemView_Base pagerItemView = null;
        try {
            @SuppressWarnings("unchecked")
            Class<AlarmPagerItemView_Base> clazz =
                    (Class<AlarmPagerItemView_Base>) mContext.getClassLoader().loadClass(pClass.getName());
            Constructor<AlarmPagerItemView_Base> constructor = clazz.getConstructor(Context.class);
            constructor.setAccessible(true);
            pagerItemView = constructor.newInstance(mContext);
        } catch (Exception pE) {
            Log.w("AlarmDialogPagerAdapter", "Cannot instantiate class: " + pClass.getName(), pE);
        }
        return pagerItemView;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder pHolder, int pPos) {
        BaseReceiveAlarm receiveAlarm = mAlarmList.get(pPos);
        // Remembers this holder for the alarm so that removeAlarmData can find its view later.
        mHolderMap.put(receiveAlarm.getAlarmID(), pHolder);
        AlarmPagerItemView_Base viewBase = (AlarmPagerItemView_Base) pHolder.itemView;
        // The cast relies on holders coming from onCreateViewHolder; the view gets the total count
        // and its position as well as the alarm.
        viewBase.setData(receiveAlarm, getItemCount(), pPos);
    }

    @Override
    public int getItemCount() {
        return mAlarmList.size();
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder pHolder) {
        // Holders without an AlarmPagerItemView_Base are ignored; the rest have the call forwarded
        // to the view's own _onAttachedToWindow.
        if (pHolder == null || ! (pHolder.itemView instanceof AlarmPagerItemView_Base)) {
            return;
        }

        ((AlarmPagerItemView_Base) pHolder.itemView)._onAttachedToWindow();
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder pHolder) {
        // removeAlarmData also calls this directly, so the view's detach hook can run before
        // RecyclerView detaches it.
        if (pHolder == null || ! (pHolder.itemView instanceof AlarmPagerItemView_Base)) {
            return;
        }

        ((AlarmPagerItemView_Base) pHolder.itemView)._onDetachedFromWindow();
    }

    private static class AlarmPagerItemHolder extends RecyclerView.ViewHolder {

        AlarmPagerItemHolder(View itemView) {
            super(itemView);
        }

    }

    /**
     * Empties the data and the holder map, ends the home-event subscription and drops the context,
     * so nothing needing mContext can run afterwards.
     */
    public void release() {
        if (mAlarmList != null) {
            mAlarmList.clear();
        }
        if (mHolderMap != null) {
            mHolderMap.clear();
        }

        if (RxJavaUtils.isSubscribed(mHomeEventSub)) {
            mHomeEventSub.unsubscribe();
        }

        mContext = null;
    }


}
