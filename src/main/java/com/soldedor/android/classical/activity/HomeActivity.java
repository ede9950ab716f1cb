/*
 * Hosts the home fragment and starts offline-package maintenance on each creation. onCreateImpl
 * registers the collection-state receiver, places or reuses the home fragment, builds the unzip
 * manager and, for two dictionary sources, shows a notification. It then polls every second for
 * storage write permission; once granted, the poll clears old data, marks the app as started and
 * requests package info, and each package that passes the filter goes to checkZip, which starts
 * extraction unless that package's saved state is 3. The handler stores each reported unzip state
 * in shared preferences, and onDestroy unregisters the receiver and stops the poll.
 */
package com.soldedor.android.classical.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.soldedor.android.classical.DictApp;
import com.soldedor.android.classical.Keys;
import com.soldedor.android.classical.R;
import com.soldedor.android.classical.base.DictActivity;
import com.soldedor.android.classical.dao.CommandCallback;
import com.soldedor.android.classical.dao.DictServiceFactory;
import com.soldedor.android.classical.dao.http.entity.OfflinePackageEntity;
import com.soldedor.android.classical.dao.http.entity.OfflinePackageUrlEntity;
import com.soldedor.android.classical.home.HomeFragment;
import com.soldedor.android.classical.pay.PayHelper;
import com.soldedor.android.classical.utils.CommonUtils;
import com.soldedor.android.classical.utils.DownloadUtil;
import com.soldedor.android.classical.utils.NotificationUtil;
import com.soldedor.android.classical.utils.uzip.UzipManager;
import com.nd.android.commons.bus.EventBus;
import com.nd.android.commons.bus.EventReceiver;
import com.nd.dictionary.module.ConfigProperty;
import com.nd.dictionary.module.DictionarySource;
import com.nd.smartcan.appfactory.component.IStatusBarInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 主页Activity，承载主页fragment
 */
public class HomeActivity extends DictActivity implements IStatusBarInterface {

    /**
     * Runs on each "action_update_collection_state" event from registerEvents and only asks
     * PayHelper to refresh its login record; the event name and payload are ignored.
     */
    private EventReceiver mRefreshReceiver = new EventReceiver() {
        @Override
        public void onEvent(String s, Object o) {
            PayHelper.getInstance().updateLoginRecord();
        }
    };
    /**
     * Created in onCreateImpl before checkOfflinePackage starts, so it exists by the time the poll
     * reaches checkZip.
     */
    UzipManager mUzipManager;
    /**
     * Kept so onDestroy can stop the poll if permission is never granted while the activity lives.
     */
    private Subscription mPermissionSubscription;

    @Override
    protected void onCreateImpl(Bundle savedInstanceState) {
        // unregisterEvents in onDestroy balances this registration.
        registerEvents();
        // 仅在首次创建时初始化主页
        if (null == savedInstanceState) {
            HomeFragment homeFragment = new HomeFragment();
            // Replacing under the tag "homeFragment" lets a recreated activity look the fragment
            // up by that tag instead of adding a second one.
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, homeFragment, "homeFragment").commit();
        } else {
            // 从保存的状态恢复时沿用已有的fragment
            HomeFragment fragment = (HomeFragment) getSupportFragmentManager().
                    findFragmentByTag("homeFragment");
        }
        mUzipManager = new UzipManager();
        // 初始化通知栏
        if (ConfigProperty.getDictId() == DictionarySource.NEW_STUDENT_DICTIONARY.getDictId()
                || ConfigProperty.getDictId() == DictionarySource.NEW_PUPIL_DICTIONARY.getDictId()) {
            // Only for the two listed dictionary sources, compared by dict id.
            initNotification();
        }
        // 检查离线包
        checkOfflinePackage();
    }

    /**
     * 初始化通知栏，根据上次用户的设置状态，来决定开关状态；
     */
    private void initNotification() {
        // The preference defaults to true, so a user who never changed the setting still gets the
        // notification; nothing here hides it when the value is false.
        boolean isShowNotification = mSharedPreferencesUtil.getBoolean("notification_setting_data", true);
        if (isShowNotification) {
            NotificationUtil.showNotification();
        }
    }

    /**
     * The interval emits 0, 1, 2… one second apart, starting after the first second, and is
     * observed on the main thread, so the permission check and everything it triggers run on the
     * UI thread.
     */
    private void checkOfflinePackage() {
        // 检查是否有新的离线包
        DictApp.getInstance().checkHasNewOfflinePackage(this);
        // 每秒检查一次存储权限，获得后删除旧的离线包数据并更新离线包信息
        mPermissionSubscription = Observable.interval(1, TimeUnit.SECONDS).subscribeOn(
                Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Long>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Long aLong) {
                        // While the permission is missing a tick does nothing, and the interval
                        // keeps running until it is granted or onDestroy unsubscribes.
                        if (ContextCompat.checkSelfPermission(HomeActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                                == PackageManager.PERMISSION_GRANTED
                                ) {
                            // After the first start, old data is deleted using what
                            // clearOfflinePackage returns; on the first start null is passed
                            // instead, and setAppStarted below changes what isAppStartFirst
                            // reports on later launches.
                            if (!isAppStartFirst()) {
                                DictApp.getInstance().delOldSdData(DictApp.getInstance().clearOfflinePackage());
                            } else {
                                DictApp.getInstance().delOldSdData(null);
                            }
                            setAppStarted();
                            getUpdatePackageInfo();
                            // Unsubscribing inside onNext stops further ticks, so this block runs
                            // at most once per subscription.
                            this.unsubscribe();
                        }
                    }
                });
    }

    private void getUpdatePackageInfo() {
        // The request is sent with an empty item list; results arrive through the callback, and on
        // failure nothing is done, so no extraction starts.
        List<OfflinePackageEntity.ParamItems> paramItems = new ArrayList<>();
        DictServiceFactory.getFactory().
                getHttpApi(this).postOfflinepkgUpdateInfo(paramItems, new CommandCallback<List<OfflinePackageEntity.OfflinepkgInfo>>() {
                    @Override
                    public void onSuccess(List<OfflinePackageEntity.OfflinepkgInfo> offlinepkgInfos) {
                        // Null lists and entries whose size is 0 or less are dropped before any
                        // zip check.
                        List<OfflinePackageEntity.OfflinepkgInfo> list = filterOffLinePkg(offlinepkgInfos);
                        for (OfflinePackageEntity.OfflinepkgInfo item : list) {
                            checkZip(item);
                        }
                    }

                    @Override
                    public void onFail(Throwable e) {
                    }
                });
    }

    private void checkZip(OfflinePackageEntity.OfflinepkgInfo item) {
        // versionId becomes the highest version among the package's urls, e.g. versions 3, 7, 5
        // give 7; with a null or empty list it stays 0.
        int versionId = 0;
        List<OfflinePackageUrlEntity.PackUrlInfo> packUrlInfo = item.getPkgs();
        if (packUrlInfo != null && !packUrlInfo.isEmpty()) {
            for (OfflinePackageUrlEntity.PackUrlInfo packUrlInfo1 : packUrlInfo) {
                versionId = Math.max(packUrlInfo1.getVersion(), versionId);
            }
        }
        // The download path is built only when this type and version are reported as present
        // locally.
        if (DictApp.getInstance().getOfflineIsExist(item.getType(), versionId)) {
            String localPath = DownloadUtil.getPkgDownloadPath(item.getType(), versionId);
            File fileZip = new File(localPath);
            Log.e("35hwm", "checkZip getState=" + mSharedPreferencesUtil.getInt(item.getType() + Keys.KEY_UNZIP_ID, 0));
            // Extraction is skipped only when the stored state for type + KEY_UNZIP_ID is 3;
            // states 0, 1, 2 and 4 all retry whenever the file exists. The same key string is
            // passed to startUzip.
            if (!(mSharedPreferencesUtil.getInt(item.getType() + Keys.KEY_UNZIP_ID, 0) == 3)) {
                if (fileZip.exists()) {
                    mUzipManager.startUzip(fileZip, "@dic7410~", item.getType() + Keys.KEY_UNZIP_ID, handler, false);
                }
            }
        }
    }

    // 记录各离线包的解压状态
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Codes 1 to 4 store that same number under the message's "TYPE" string: 1 start, 2
            // handling, 3 completed, 4 error; any other code is ignored. checkZip treats 3 as
            // finished.
            switch (msg.what) {
                case 0x01:
                    String typeStart = msg.getData().getString("TYPE");
                    Log.e("35hwm", "unzip START=" + typeStart);
                    mSharedPreferencesUtil.putInt(typeStart, 1);
                    break;
                case 0x02:
                    String typeHandling = msg.getData().getString("TYPE");
                    Log.e("35hwm", "unzip HANDLING=" + typeHandling);
                    mSharedPreferencesUtil.putInt(typeHandling, 2);
                    break;
                case 0x03:
                    String typeComplete = msg.getData().getString("TYPE");
                    Log.e("35hwm", "unzip COMPLETED=" + typeComplete);
                    mSharedPreferencesUtil.putInt(typeComplete, 3);
                    break;
                case 0x04:
                    String typeError = msg.getData().getString("TYPE");
                    Log.e("35hwm", "unzip ERROR=" + typeError);
                    mSharedPreferencesUtil.putInt(typeError, 4);
                    break;
            }
        }
    };

    @Override
    protected int getLayout() {
        return R.layout.activity_home;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 处理无摄像头权限的提示
        String isStatusClicked = mSharedPreferencesUtil.getString(Keys.KEY_NO_CAMERA_PERMISSION_STATUS);
        // A non-empty value triggers the tip; clearing it straight away makes the tip show only
        // once for each time the value is set.
        if (!TextUtils.isEmpty(isStatusClicked)) {
            CommonUtils.collapseStatusBar(this);
            mSharedPreferencesUtil.putString(Keys.KEY_NO_CAMERA_PERMISSION_STATUS, "");
            Toast.makeText(mContext, getString(R.string.dict_camera_open_permission_tip), Toast.LENGTH_LONG).show();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterEvents();
        // Stops the permission poll if it is still running, so no tick reaches a destroyed
        // activity.
        if (mPermissionSubscription != null) {
            mPermissionSubscription.unsubscribe();
        }
    }

    @Override
    public int getStatusBarColor() {
        return getResources().getColor(R.color.dict_tab_activity_status_bar_color);
    }

    public void registerEvents() {
        EventBus.registerReceiver(mRefreshReceiver, "action_update_collection_state");
    }

    public void unregisterEvents() {
        EventBus.unregisterReceiver(mRefreshReceiver);
    }

    /**
     * Always returns a new list: null input gives an empty list, and entries of size 0, 120 and a
     * null entry keep only the 120 one.
     */
    private List<OfflinePackageEntity.OfflinepkgInfo> filterOffLinePkg(List<OfflinePackageEntity.OfflinepkgInfo> list) {
        if (list != null) {
            List<OfflinePackageEntity.OfflinepkgInfo> tempList = new ArrayList<>();
            for (int index = 0; index < list.size(); index++) {
                OfflinePackageEntity.OfflinepkgInfo info = list.get(index);
                if (info != null && info.getSize() > 0 ) {
                    tempList.add(info);
                }
            }
            return tempList;
        }
        return new ArrayList<>();
    }

}
