/*
 * Decides whether the "me" tab shows a badge dot, and passes individual badge changes on to
 * registered listeners. The function list is held in memory, cached in shared preferences and
 * refreshed from the network, and it supplies the badge ids for that page. changeTabBudgeStatus
 * counts which of those ids are shown in BudgeDb in a background command, and it tells the
 * app-factory listener only when visibility flips. operatorBudge writes a badge change to the
 * database, then refreshes the tab and calls the BudgeChangeListeners whose badge filter matches.
 * A change of page name, listener or function info each triggers a recount.
 */
package com.nd.pbl.pblcomponent.base.badge;

import android.content.Context;
import android.support.annotation.AnyThread;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.WorkerThread;
import android.text.TextUtils;

import com.nd.pbl.pblcomponent.base.LifeComponent;
import com.nd.pbl.pblcomponent.base.util.CommonUtils;
import com.nd.pbl.pblcomponent.command.CardCmd;
import com.nd.pbl.pblcomponent.command.TaskCmd;
import com.nd.pbl.pblcomponent.command.URLParam;
import com.nd.pbl.pblcomponent.home.domain.FunctionInfo;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.dao.StarCommandHelper;
import com.nd.sdp.star.starmodule.dao.StarRequest;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.component.BadgetStatus;
import com.nd.smartcan.appfactory.component.IBadgetChangeListener;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.ResourceException;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class TabBudgeController {

    private static final String TAG = "TabBudgeController";
    private static final String KEY_FUNC_CACHE = "com.nd.pbl.pblcomponent.FUNC_DATA";

    private FunctionInfo functionInfo;
    /**
     * JSON form of functionInfo; setFunctionInfo compares against it to skip unchanged data, and
     * it is the input for the digest.
     */
    private String functionInfoString;
    private String pageName;
    private IBadgetChangeListener listener;
    /**
     * The last visibility sent to the listener, kept so that only flips are sent.
     */
    private boolean tabBudgeShow;
    /**
     * Allows at most one function-list request in flight; both success and failure clear it.
     */
    private AtomicBoolean networkLock = new AtomicBoolean(false);
    private BudgeDb budgeDb;

    private Context context;

    /**
     * 图标改变监听者
     */
    private final Map<BudgeChangeListener, String> mBudgeChangeMap;


    public TabBudgeController(@NonNull Context context) {
        this.context = context.getApplicationContext();
        mBudgeChangeMap = new WeakHashMap<>();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Nullable
    public static TabBudgeController instance() {
        LifeComponent lifeComponent = LifeComponent.instance();
        if (lifeComponent == null) {
            return null;
        }
        return lifeComponent.getBudgeController();
    }

    @AnyThread
    public FunctionInfo getFunctionInfoFromCache() {
        if (functionInfo != null) {
            return functionInfo;
        }

        String dataJson = new SharedPreferencesUtil(context).getString(KEY_FUNC_CACHE);
        // Text that does not start with "{" leaves functionInfo null, and so does a parse error. A
        // parsed cache also gets its digest, the MD5 of the stored JSON.
        if (dataJson != null && dataJson.startsWith("{")) {
            try {
                FunctionInfo functionInfoTemp = ClientResourceUtils.stringToObj(dataJson, FunctionInfo.class);
                if (functionInfoTemp != null) {
                    functionInfo = functionInfoTemp;
                    functionInfoString = dataJson;
                    functionInfo.setDigest(CommonUtils.getMD5(functionInfoString));
                }
            } catch (ResourceException e) {
            }
        }
        return functionInfo;
    }

    @AnyThread
    private synchronized void getFunctionInfoFromNetwork() {
        // A call made while a request is pending does nothing. The pending result still reaches
        // setFunctionInfo, which recounts if the data changed.
        if (networkLock.compareAndSet(false, true)) {
            CardCmd.loadFuncData(new StarCallBack<FunctionInfo>() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onSuccess(FunctionInfo functionInfo) {
                    networkLock.set(false);
                    if (functionInfo != null) {
                        setFunctionInfo(functionInfo);
                    }
                }

                @Override
                public void onFail(Exception e) {
                    networkLock.set(false);
                    super.onFail(e);
                }
            }, UCManager.getInstance().getCurrentUserId(), false);
        }
    }

    @WorkerThread
    private boolean initBudgeDb() {
        // A failed open leaves budgeDb null, so every later call tries again rather than keeping
        // the failure.
        if (budgeDb == null) {
            try {
                budgeDb = new BudgeDb(context);
            } catch (SQLException e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    @AnyThread
    public void setPageName(String pageName) {
        // Null-safe equality, so only a real page change triggers a recount.
        if ((this.pageName == null && pageName == null) || (this.pageName != null && this.pageName.equals(pageName))) {
            return;
        }
        this.pageName = pageName;
        changeTabBudgeStatus();
    }

    @AnyThread
    public void setListener(IBadgetChangeListener listener) {
        // Compared by reference; a new listener gets a recount so it learns the current state.
        if (this.listener != listener) {
            this.listener = listener;
            changeTabBudgeStatus();
        }
    }

    @AnyThread
    public void cancelListener() {
        this.listener = null;
        // Resetting the flag makes the next listener get visibility afresh. If one or more badges
        // are shown, its first recount differs from false and is reported.
        tabBudgeShow = false;
    }

    @AnyThread
    public void setFunctionInfo(FunctionInfo functionInfo) {
        try {
            String functionInfoStringTemp = ClientResourceUtils.turnObjectToJsonParams(functionInfo);
            // The JSON string, not the object, decides whether anything changed. Only then is the
            // data persisted and the tab recounted; the digest is set in either case.
            if (!functionInfoStringTemp.equals(functionInfoString)) {
                new SharedPreferencesUtil(context).putString(KEY_FUNC_CACHE, functionInfoStringTemp);
                this.functionInfo = functionInfo;
                this.functionInfoString = functionInfoStringTemp;
                changeTabBudgeStatus();
            }
            functionInfo.setDigest(CommonUtils.getMD5(functionInfoStringTemp));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @AnyThread
    public void operatorBudge(final Map param) {
        StarCommandHelper.doCommand(new StarRequest<String>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public String execute() throws Exception {
                // If the database cannot open, the result is null, and the callback then neither
                // recounts nor notifies anyone.
                if (!initBudgeDb()) {
                    return null;
                }
                return budgeDb.operator(param);
            }
        }, new StarCallBack<String>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onSuccess(String result) {
                if (result != null) {
                    changeTabBudgeStatus();
                    budgeChangeCallback(result);
                }
            }
        });
    }

    @AnyThread
    private void changeTabBudgeStatus() {
        StarCommandHelper.doCommand(new StarRequest<Long>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public Long execute() throws Exception {
                // Counting needs a signed-in user, a listener and the "me" page. Otherwise null
                // comes back and the callback leaves the badge as it is.
                if (URLParam.getUserId() > 0
                        && listener != null
                        && "me".equals(pageName)) {
                    // Without function info it is loaded from the cache and counted now; new
                    // data from the network triggers another status change through setFunctionInfo.
                    if (functionInfo == null) {
                        getFunctionInfoFromCache();
                        getFunctionInfoFromNetwork();
                    }
                    if (functionInfo != null) {
                        List<String> ids = new ArrayList<>();
                        if (functionInfo.getFuncs() != null) {
                            for (FunctionInfo.Function function : functionInfo.getFuncs()) {
                                if (function != null && !TextUtils.isEmpty(function.getmBadgeId())) {
                                    ids.add(function.getmBadgeId());
                                }
                            }
                        }
                        // Functions without a badge id are skipped. If no ids are left, or the
                        // database cannot open, null comes back and the shown state stays.
                        if (!ids.isEmpty() && initBudgeDb()) {
                            return budgeDb.countRows(ids);
                        }
                    }
                }
                return null;
            }
        }, new StarCallBack<Long>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onSuccess(Long result) {
                // Read once, so a concurrent cancelListener cannot null it between the check and
                // the call. Example: a previous false with a count of 2 sends visible, a later
                // count of 0 sends hidden, and a repeated count sends nothing.
                IBadgetChangeListener currentListener = listener;
                if (result != null && currentListener != null && tabBudgeShow != (result > 0)) {
                    tabBudgeShow = result > 0;
                    BadgetStatus status = new BadgetStatus();
                    status.setIsVisible(tabBudgeShow);
                    status.setMessage(" ");
                    status.setType(ProtocolConstant.TYPE_BADGET.NOT_MSG);
                    currentListener.onChange("me", status);
                }
            }
        });
    }

    /**
     * 注册一个新的监听者，它能监听到某一个徽章的改变.
     *
     * @param budgeChangeListener 监听者
     * @param badge_id            某一个徽章的id，如果是null，表示监听全部
     */
    @AnyThread
    public void registerBudgeChangeListener(BudgeChangeListener budgeChangeListener, String badge_id) {
        synchronized (mBudgeChangeMap) {
            // put replaces any earlier filter, so each listener follows either one badge id or all
            // of them.
            mBudgeChangeMap.put(budgeChangeListener, badge_id == null ? "" : badge_id);
        }
    }

    /**
     * 删除徽章改变的监听
     *
     * @param budgeChangeListener 监听者
     */
    @AnyThread
    public void unregisterBudgeChangeListener(BudgeChangeListener budgeChangeListener) {
        synchronized (mBudgeChangeMap) {
            mBudgeChangeMap.remove(budgeChangeListener);
        }
    }

    @MainThread
    private void budgeChangeCallback(String badge_id) {
        if (badge_id == null || badge_id.equals("")) {
            return;
        }
        synchronized (mBudgeChangeMap) {
            // Iterates over a copy, so a listener that unregisters inside its callback does not
            // disturb the loop. The containsKey check then skips entries already gone, including
            // cleared weak keys.
            List<BudgeChangeListener> budgeChangeListenerList = new ArrayList<>(mBudgeChangeMap.keySet());
            for (BudgeChangeListener budgeChangeListener : budgeChangeListenerList) {
                String id_temp = mBudgeChangeMap.get(budgeChangeListener);
                // A listener registered for "task" is called only for task, while one registered
                // with "" is called for every id.
                if (mBudgeChangeMap.containsKey(budgeChangeListener) && budgeChangeListener != null && ("".equals(id_temp) || badge_id.equals(id_temp))) {
                    budgeChangeListener.onBudgeChange(badge_id);
                }
            }
        }
    }

    @WorkerThread
    public BudgeInfo queryForId(String badge_id) {
        // Returns null when the database cannot be opened, as well as when no row matches for the
        // current user.
        return initBudgeDb() ? budgeDb.queryForId(badge_id) : null;
    }

    @AnyThread
    public void clearRewardsBadge() {
        // Asks the server to clear rewards. The response is ignored, and no local badge row is
        // changed here.
        TaskCmd.clearRewards(new StarCallBack<HashMap>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onSuccess(HashMap hashMap) {

            }
        });
    }
}
