/*
 * Shows one offline package as a list row and drives its download. setData fills the title, icon
 * and size, registers the row with DictDownloadService, restores the state saved under the package
 * type and draws it through setStateUI. A tap on the progress circle either sends command 2 to the
 * service for the running task, or, for a logged-in, pay-activated user, runs preDowload and then
 * doDownload. Those two check the local file, network, storage, Wi-Fi and write permission, then
 * mark the row WORKING and send command 1. Service callbacks then update mInfo.state, persist
 * state, progress and version, and redraw the row.
 */
package com.soldedor.android.classical.setting.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.soldedor.android.classical.CloudAtlasConstant;
import com.soldedor.android.classical.DictApp;
import com.soldedor.android.classical.R;
import com.soldedor.android.classical.dao.http.entity.OfflinePackageEntity;
import com.soldedor.android.classical.dao.http.entity.OfflinePackageUrlEntity;
import com.soldedor.android.classical.dao.model.CheckBindInfo;
import com.soldedor.android.classical.pay.PayHelper;
import com.soldedor.android.classical.setting.service.downloadservice.DictDownloadService;
import com.soldedor.android.classical.setting.service.downloadservice.TaskBean;
import com.soldedor.android.classical.utils.CommonUtils;
import com.soldedor.android.classical.utils.DownloadUtil;
import com.soldedor.android.classical.utils.FileUtils;
import com.soldedor.android.classical.utils.NetworkTool;
import com.soldedor.android.classical.utils.PackageUtils;
import com.soldedor.android.classical.utils.SharedPreferencesUtil;
import com.soldedor.android.classical.utils.rxpermissions.RxPermissions;
import com.soldedor.android.classical.view.NetworkNoWifiDialog;
import com.soldedor.android.classical.view.OfflinePackageDownloadHintDialog;
import com.nd.cloudatlas.CloudAtlas;
import com.nd.sdp.android.progress.NDProgressCircleView;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.util.AppContextUtils;
import com.nd.uc.ucsdkadapter.UCManager;

import java.io.File;
import java.util.List;

import rx.functions.Action1;

/**
 * The row's state lives in mInfo.state and is mirrored in preferences: the state under the package
 * type, the progress under type + "_progress", and the installed version under "OFFLINE_VERSION_"
 * + type in the "DownloadService" store. Rows of the same type therefore share what is saved.
 */
public class OfflinePackageItem extends LinearLayout {
    private static final String TAG = "OfflinePackageItem";

    /**
     * Package types compared with info.getType() to choose the icon; base alone also shows the
     * hint icon.
     */
    public final static String PKG_DOWN_TYPE_BASE = "base";
    public final static String PKG_DOWN_TYPE_DICT_PAGEINFO = "dictPageInfo";
    public final static String PKG_DOWN_TYPE_STROKE = "stroke";
    public final static String PKG_DOWN_TYPE_RESOURCE = "resource";

    /**
     * Filled by ButterKnife.bind in initView, so these stay null until the layout has been
     * inflated and bound.
     */
    @BindView(R.id.alertTitle)
    TextView mTvTitle;
    @BindView(R.id.iv_share)
    ImageView mIvHint;
    @BindView(com.nd.smartcan.appfactory.demo.R.id.rl_setting_score)
    TextView mTvSize;

    @BindView(com.nd.smartcan.appfactory.demo.R.id.tv_cache_size)
    TextView mBtnDownload;
    @BindView(com.nd.smartcan.appfactory.demo.R.id.rl_setting_share)
    ImageView mIvRedDot;

    @BindView(R.id.tv_clean_cache)
    NDProgressCircleView progressCircleViewPackage;

    @BindView(com.nd.smartcan.appfactory.demo.R.id.view7)
    ImageView mIvItem;

    @BindView(R.id.iv_score)
    View mViewItemDivide;

    /**
     * Holds state and progress per package type; the installed version is kept in a separate store
     * (see setOfflineDataVersion).
     */
    private SharedPreferencesUtil mSharedPreferencesUtil = new SharedPreferencesUtil(AppContextUtils.getContext());

    private OfflinePackageEntity.OfflinepkgInfo mInfo;

    private OfflinePackageDownloadHintDialog mDialog;

    private OnOfflineItemClickListener mOnOfflineItemClickListener;

    public OfflinePackageItem(Context context) {
        super(context);
        initView(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Must inflate into this view before ButterKnife.bind, because binding looks the views up in
     * the inflated layout.
     */
    private void initView(final Context context) {
        LayoutInflater.from(context).inflate(R.layout.activity_offlinne_package_item, this, true);
        ButterKnife.bind(this);

        mIvHint.setOnClickListener(new OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // The hint dialog is built on the first tap and reused afterwards; its button only
                // dismisses it.
                if (mDialog == null) {
                    mDialog = new OfflinePackageDownloadHintDialog(getContext(), new OnClickListener() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void onClick(View v) {
                            if (mDialog != null && mDialog.isShowing()) {
                                mDialog.dismiss();
                            }
                        }
                    });
                }

                // The title, text and button label are set after show, on every tap.
                mDialog.show();
                mDialog.setCancelable(true);
                mDialog.setTitle(R.string.offline_dialog_prompt);
                mDialog.setContentText(R.string.offline_dialog_content);
                mDialog.setOkButtonText(R.string.about_dialog_confirm);
            }
        });
    }

    /**
     * Must run before any tap, since the click handlers and the listener read mInfo. info must be
     * non-null; a null or empty title is shown as empty text.
     */
    public void setData(OfflinePackageEntity.OfflinepkgInfo info) {
        mInfo = info;

        if (!TextUtils.isEmpty(info.getTitle())) {
            mTvTitle.setText(info.getTitle());
        } else {
            mTvTitle.setText("");
        }

        if (PKG_DOWN_TYPE_BASE.equals(info.getType())) {
            mIvHint.setVisibility(VISIBLE);
            mIvItem.setImageResource(R.drawable.dict_icon_package_basics);
        } else {
            mIvHint.setVisibility(GONE);
        }

        // Icons for the other three types; a type that matches none of the four keeps whatever
        // icon the view already had.
        if (PKG_DOWN_TYPE_DICT_PAGEINFO.equals(info.getType())) {
            mIvItem.setImageResource(R.drawable.dict_icon_package_book);
        }

        if (PKG_DOWN_TYPE_RESOURCE.equals(info.getType())) {
            mIvItem.setImageResource(R.drawable.dict_icon_package_read);
        }

        if (PKG_DOWN_TYPE_STROKE.equals(info.getType())) {
            mIvItem.setImageResource(R.drawable.dict_icon_offline_stroke);
        }

        mTvSize.setText(FileUtils.formatSize(info.getSize()));

        // Each call registers this row's single listener instance with the service; the listener
        // filters events by mInfo's type.
        DictDownloadService.registerListener(mDictDownloadUnzipListener);

        progressCircleViewPackage.setOnClickListener(new OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // Taps that isFastClick judges too quick are ignored entirely, including the bind
                // check below.
                if (!CommonUtils.isFastClick()) {
                    if (mInfo.state == TaskBean.WORKING) {
                        // While WORKING with tasks in the service, the tap goes to the service as
                        // command 2. With a null or empty task map nothing is running, so the row
                        // just flips to PAUSE locally without telling the service.
                        if (DictDownloadService.getTaskMap() != null && !DictDownloadService.getTaskMap().isEmpty()) {
                            DictDownloadService.sendCommandToService(getContext(), 2, mInfo);
                        } else {
                            mInfo.state = TaskBean.PAUSE;
                            setStateUI();
                        }
                    } else {
                        // Any other state starts a download only for a logged-in user whose pay
                        // activate state exists and is true. Otherwise the host is asked to show
                        // the pay layout, if a listener has been set.
                        if (UCManager.getInstance().getCurrentUser() != null && PayHelper.getInstance().getPayActivateState() != null
                                && PayHelper.getInstance().getPayActivateState().getActivateState()) {
                            preDowload();
                        } else {
                            if (mOnOfflineItemClickListener != null) {
                                mOnOfflineItemClickListener.OnShowPayLayout();
                            }
                        }
                    }
                    // Runs after either branch above whenever a user is logged in. Only status
                    // 1001 reaches the host, as a relogin request; 1000, 1002 and any other value
                    // do nothing.
                    if (UCManager.getInstance().getCurrentUser() != null) {
                        PayHelper.getInstance().checkBindInfo(new PayHelper.OnCheckBindInfoListener() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public void onCheckBindSuccess(CheckBindInfo checkBindInfo) {
                                if (checkBindInfo.getStatus() == 1001) {
                                    if (mOnOfflineItemClickListener != null) {
                                        mOnOfflineItemClickListener.OnShowReloginDialog();
                                    }
                                } else if (checkBindInfo.getStatus() == 1000) {
                                } else if (checkBindInfo.getStatus() == 1002) {
                                }
                            }

                            @Override
                            public void onCheckBindFail() {
                                Log.d(TAG,"onCheckBindFail ");
                            }
                        });
                    }
                }
            }
        });

        // Restores the persisted state, with IDLE when none is stored. WORKING with a null or empty
        // task map means no task is running any more, so the row is shown as PAUSE instead.
        mInfo.state = mSharedPreferencesUtil.getInt(mInfo.getType(), TaskBean.IDLE);
        if (mInfo.state == TaskBean.WORKING
                && (DictDownloadService.getTaskMap() == null || DictDownloadService.getTaskMap().isEmpty())) {
            mInfo.state = TaskBean.PAUSE;
        }
        setStateUI();
    }

    /**
     * A row taken off the screen stops hearing the service, as setData registers it again when it
     * is shown; one whose package is still being downloaded hears it to its end, so that end is
     * still recorded, and lets go then.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mInfo.state != TaskBean.WORKING) {
            DictDownloadService.unregisterListener(mDictDownloadUnzipListener);
        }
    }

    /**
     * Takes the server version as the largest version among mInfo's pkgs, or 0 when the list is
     * null or empty; for versions 3, 5 and 4 it is 5. If the file for that exact version already
     * exists, nothing is downloaded: the row becomes IDLE and the stored version becomes 5.
     * Otherwise a missing network or unwritable storage stops with a toast, and off Wi-Fi the
     * download waits for the dialog's confirm button.
     */
    private void preDowload() {

        int serverVersion = 0;
        List<OfflinePackageUrlEntity.PackUrlInfo> pkgs = mInfo.getPkgs();
        if (pkgs != null && !pkgs.isEmpty()) {
            for (OfflinePackageUrlEntity.PackUrlInfo pkg : pkgs) {
                serverVersion = Math.max(pkg.getVersion(), serverVersion);
            }
        }

        if (getOfflineIsExist(mInfo.getType(), serverVersion)){
            mInfo.state = TaskBean.IDLE;
            mSharedPreferencesUtil.putInt(mInfo.getType(), TaskBean.IDLE);
            Log.e("35hwm", "getCutState=" + mSharedPreferencesUtil.getInt(mInfo.getType(), TaskBean.IDLE));
            setOfflineDataVersion(mInfo.getType(), serverVersion);
            Log.e("35hwm", "getCutVer=" + getOffLineDataVersion(mInfo.getType()) + "   serverVersion=" + serverVersion);
            setStateUI();
        }else {
            boolean networdAvailable = DictApp.getInstance().isNetworkAvailable();
            if (!networdAvailable) {
                Toast.makeText(getContext(), R.string.dict_load_no_network_text, Toast.LENGTH_SHORT)
                        .show();
                return;
            }

            if (!PackageUtils.sdcardCanWrite()) {
                Toast.makeText(getContext(), R.string.sd_card_error_tip, Toast.LENGTH_SHORT)
                        .show();
                return;
            }

            boolean isWifi = NetworkTool.isWifi(getContext());
            if (!isWifi) {
                // not wifi
                NetworkNoWifiDialog.Builder builder = new NetworkNoWifiDialog.Builder(getContext());
                builder.setTitle(R.string.offline_dialog_prompt);
                builder.setMessage(R.string.offline_dialog_download_confirm_tip);
                builder.setPositiveButton(R.string.about_dialog_confirm,
                        new DialogInterface.OnClickListener() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                doDownload();
                            }
                        });
                builder.setNegativeButton(R.string.about_dialog_cancel,
                        new DialogInterface.OnClickListener() {
                            {
                                if (Boolean.FALSE) {
                                    System.out.println(Hack.class);
                                }
                            }

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });

                NetworkNoWifiDialog dialog = builder.create();
                // A touch outside the dialog does not close it.
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
            } else {
                doDownload();
            }
        }
    }

    /**
     * Shows or removes the divider; GONE also frees the space it took in the layout.
     */
    public void setItemDivideEnable(boolean isEnable) {
        if (isEnable) {
            mViewItemDivide.setVisibility(VISIBLE);
        } else {
            mViewItemDivide.setVisibility(GONE);
        }
    }

    /**
     * Created once, from the first context passed in, which must be an Activity.
     */
    RxPermissions mRxPermissions;

    private RxPermissions getRxPermission(Context context) {
        if (mRxPermissions == null) {
            mRxPermissions = new RxPermissions((Activity) context);
        }

        return mRxPermissions;
    }

    /**
     * Does nothing unless the context is an Activity, because getRxPermission casts it. The row is
     * set WORKING, sent to the service as command 1 and redrawn only when write-storage permission
     * is granted. A refusal shows a toast, and an error only prints its stack trace.
     */
    private void doDownload() {
        if (getContext() != null && getContext() instanceof Activity) {

            getRxPermission(getContext())
                    .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(new Action1<Boolean>() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void call(Boolean granted) {
                            if (granted) {
                                CloudAtlas.onEvent(CloudAtlasConstant.DICT_DOWNLOAD_OFFLINEPKG_ID);

                                mInfo.state = TaskBean.WORKING;
                                DictDownloadService.sendCommandToService(getContext(), 1, mInfo);
                                setStateUI();
                            } else {
                                // permission denied
                                Toast.makeText(getContext(), R.string.dict_no_permission, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new Action1<Throwable>() {
                        {
                            if (Boolean.FALSE) {
                                System.out.println(Hack.class);
                            }
                        }

                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
        }
    }

    /**
     * Draws the row for mInfo.state; only IDLE, WORKING and PAUSE change any view.
     */
    private void setStateUI() {

        if (mInfo.state == TaskBean.IDLE) {

            // IDLE is split by what is on disk. When DictApp reports no package, the saved
            // progress and version are reset to 0 and the row offers a download. Otherwise the
            // saved version is compared with the server's largest.
            int serverVersion = 0;
            List<OfflinePackageUrlEntity.PackUrlInfo> pkgs = mInfo.getPkgs();
            if (pkgs != null && !pkgs.isEmpty()) {
                for (OfflinePackageUrlEntity.PackUrlInfo pkg : pkgs) {
                    serverVersion = Math.max(pkg.getVersion(), serverVersion);
                }
            }

            int currentVersion = getOffLineDataVersion(mInfo.getType());
            if (!DictApp.getInstance().getOfflineIsExist(mInfo.getType())) {// IDLE
                mSharedPreferencesUtil.putInt(mInfo.getType() + "_progress", 0);
                setOfflineDataVersion(mInfo.getType(), 0);
                mIvRedDot.setVisibility(View.INVISIBLE);
                mTvSize.setVisibility(View.VISIBLE);
                mBtnDownload.setText(R.string.dict_download_now);
                progressCircleViewPackage.reset();
                progressCircleViewPackage.setEnabled(true);

            } else {
                // Equal versions show the row as completed and disable it. A lower version offers
                // an update with the red dot, except a saved version of 0, which counts as never
                // installed and offers a plain download. A saved version above the server's
                // matches neither branch, so the views keep what they already showed.
                if (currentVersion == serverVersion) {

                    mIvRedDot.setVisibility(View.INVISIBLE);
                    mTvSize.setVisibility(View.INVISIBLE);
                    mBtnDownload.setText(R.string.dict_download_completed);
                    mBtnDownload.setTextColor(getResources().getColor(R.color.dict_text_999));
                    mBtnDownload.setEnabled(false);

                    progressCircleViewPackage.compile();
                    progressCircleViewPackage.setEnabled(false);
                } else if (currentVersion < serverVersion) {
                    mTvSize.setVisibility(View.VISIBLE);
                    if (currentVersion == 0) {
                        mBtnDownload.setText(R.string.dict_download_now);
                        mIvRedDot.setVisibility(View.INVISIBLE);
                    } else {
                        mIvRedDot.setVisibility(View.VISIBLE);
                        mBtnDownload.setText(R.string.dict_download_now_update);
                    }

                    mBtnDownload.setEnabled(true);
                    progressCircleViewPackage.reset();
                    progressCircleViewPackage.setEnabled(true);
                }
            }
        } else if (mInfo.state == TaskBean.WORKING) { // 下载中
            // WORKING and PAUSE differ only in the button text. Both redraw the circle from the
            // progress saved under type + "_progress", so it is correct again after the row is
            // rebuilt.
            mIvRedDot.setVisibility(View.INVISIBLE);
            mTvSize.setVisibility(View.VISIBLE);
            mBtnDownload.setText(R.string.dict_being_download);
            mBtnDownload.setEnabled(true);
            int progress = mSharedPreferencesUtil.getInt(mInfo.getType() + "_progress", 0);
            progressCircleViewPackage.resume();
            progressCircleViewPackage.setProgress(progress);
            progressCircleViewPackage.setEnabled(true);

        } else if (mInfo.state == TaskBean.PAUSE) {
            mIvRedDot.setVisibility(View.INVISIBLE);
            mTvSize.setVisibility(View.VISIBLE);
            mBtnDownload.setText(R.string.setting_package_pause);
            mBtnDownload.setEnabled(true);
            int progress = mSharedPreferencesUtil.getInt(mInfo.getType() + "_progress", 0);
            progressCircleViewPackage.resume();
            progressCircleViewPackage.setProgress(progress);
            progressCircleViewPackage.setEnabled(true);
        } else if (mInfo.state == TaskBean.FINISH) {
            int serverVersion = 0;
            List<OfflinePackageUrlEntity.PackUrlInfo> pkgs = mInfo.getPkgs();
            if (pkgs != null && !pkgs.isEmpty()) {
                for (OfflinePackageUrlEntity.PackUrlInfo pkg : pkgs) {
                    serverVersion = Math.max(pkg.getVersion(), serverVersion);
                }
            }
        }
    }

    /**
     * Every registered row hears every event; this keeps only the events for this row's type, and
     * a null or empty type matches nothing.
     */
    private boolean isTargetDownloadType(String type) {
        return !TextUtils.isEmpty(type) && type.equals(mInfo.getType());
    }

    /**
     * One listener per row, so register and unregister calls always refer to the same instance.
     */
    private DictDownloadService.DictDownloadUnzipListener mDictDownloadUnzipListener = new DictDownloadService.DictDownloadUnzipListener() {
        {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        // Unzip progress and unzip check events pass the type filter but change nothing in the
        // row.
        @Override
        public void onUnzipProgress(String type, int progress) {
            if (!isTargetDownloadType(type)) {
                return;
            }

        }
        //UNZIP_CHECK
        @Override
        public void onUnzipCheck(String type) {
            if (!isTargetDownloadType(type)) {
                return;
            }

        }

        @Override
        public void onComplete(String type) {
            if (!isTargetDownloadType(type)) {
                return;
            }
            // A row detached while WORKING stayed registered (see onDetachedFromWindow), and this
            // final event releases it. The state is still updated, so the saved values are correct
            // when the row is shown again.
            if (!isAttachedToWindow()) {
                DictDownloadService.unregisterListener(this);
            }
            // Completion returns to IDLE and saves the server's largest version (0 with no pkgs),
            // so setStateUI then shows the row as completed if DictApp finds the package.
            mInfo.state = TaskBean.IDLE;
            mSharedPreferencesUtil.putInt(mInfo.getType(), TaskBean.IDLE);

            int serverVersion = 0;
            List<OfflinePackageUrlEntity.PackUrlInfo> pkgs = mInfo.getPkgs();
            if (pkgs != null && !pkgs.isEmpty()) {
                for (OfflinePackageUrlEntity.PackUrlInfo pkg : pkgs) {
                    serverVersion = Math.max(pkg.getVersion(), serverVersion);
                }
            }
            setOfflineDataVersion(mInfo.getType(), serverVersion);

            setStateUI();
        }

        @Override
        public void onError(String type) {
            if (!isTargetDownloadType(type)) {
                return;
            }
            if (!isAttachedToWindow()) {
                DictDownloadService.unregisterListener(this);
            }
            // An error also returns to IDLE rather than ERROR, so after the toast the row is drawn
            // from what is on disk and its saved version.
            mInfo.state = TaskBean.IDLE;
            mSharedPreferencesUtil.putInt(mInfo.getType(), TaskBean.IDLE);

            Toast.makeText(getContext(), R.string.download_offline_package_error_tip, Toast.LENGTH_SHORT)
                    .show();
            setStateUI();
        }

        @Override
        public void onCancelDownload(String type) {
            if (!isTargetDownloadType(type)) {
                return;
            }
            if (!isAttachedToWindow()) {
                DictDownloadService.unregisterListener(this);
            }
            // A cancel keeps the saved progress and saves PAUSE, so the circle resumes from that
            // progress.
            mInfo.state = TaskBean.PAUSE;
            mSharedPreferencesUtil.putInt(mInfo.getType(), TaskBean.PAUSE);

            setStateUI();
        }

        @Override
        public void onDownloadProgress(String type, int progress) {
            if (!isTargetDownloadType(type)) {
                return;
            }

            Log.e("35hwm", "onDownloadProgress progress="+progress + "   progressCircleView progress=" + progressCircleViewPackage.getProgress());
            // Each tick saves WORKING and the progress before calling setStateUI, which reads that
            // progress back; the circle is animated to the value first and then set to it.
            mInfo.state = TaskBean.WORKING;
            mSharedPreferencesUtil.putInt(mInfo.getType(), TaskBean.WORKING);
            mSharedPreferencesUtil.putInt(mInfo.getType() + "_progress", progress);
            progressCircleViewPackage.resume();
            progressCircleViewPackage.setProgressAnim(progress);

            setStateUI();
        }
    };

    /**
     * commit writes synchronously, so the version is on disk before this returns. For type base
     * the key is OFFLINE_VERSION_base.
     */
    private void setOfflineDataVersion(String evenName, int count) {
        SharedPreferences mShare = DictApp.getInstance().getSharedPreferences("DownloadService");
        SharedPreferences.Editor editor = mShare.edit();
        editor.putInt("OFFLINE_VERSION_" + evenName,  count);
        editor.commit();
    }

    /**
     * Returns 0 when nothing is stored, the same value setStateUI treats as never installed.
     */
    private int getOffLineDataVersion(String eventName) {
        SharedPreferences mShare = DictApp.getInstance().getSharedPreferences("DownloadService");
        int count = mShare.getInt("OFFLINE_VERSION_" + eventName, 0);
        return count;
    }

    /**
     * Checks the file for this exact version only; a file saved for another version does not
     * count. The path and result are logged, then the file is checked again for the return value.
     */
    public boolean getOfflineIsExist(String type, int serverVersion) {
        String localFilePath = DownloadUtil.getPkgDownloadPath(type, serverVersion);
        Log.e("35hwm", "download localFilePath=" + localFilePath + "   is exists=" + new File(localFilePath).exists());
        return new File(localFilePath).exists();
    }

    public void setOnOfflineItemClickListener(OnOfflineItemClickListener onOfflineItemClickListener) {
        mOnOfflineItemClickListener = onOfflineItemClickListener;
    }

    /**
     * Lets the host handle what the row cannot do itself: a payment that is needed, and a relogin
     * that is needed.
     */
    public interface OnOfflineItemClickListener {
        void OnShowPayLayout();
        void OnShowReloginDialog();
    }
}
