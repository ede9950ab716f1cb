/*
 * Tells the user that the account has reached its device limit and offers a next step based on a
 * config fetched from the server. onCreate starts a request for the app's DeviceConfig on the
 * network executor. On the main thread, the response shows either a dialog with the administrator
 * contact or one that leads to a security center web page for unbinding. A failed request just
 * finishes the activity. The result returned by the security center page is stored, and finish
 * hands it to PageManager keyed by this class name.
 */
package com.nd.sdp.uc.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.uc.PageManager;
import com.nd.sdp.uc.model.device.DeviceConfig;
import com.nd.sdp.uc.utils.UcComponentUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.commons.util.helper.ExecutorsHelper;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.uc.auth2.Auth2Manager;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.Subscription;

/**
 * 设备超过限制提示界面
 */

public class UcDeviceUpperLimitedActivity extends AppCompatActivity {

    private static final String TAG = "UcDeviceUpperLimitedActivity";

    //安全中心请求码
    private static final int REQUEST_CODE = 10;

    /**
     * Kept so that onDestroy can unsubscribe if the activity goes away before the config request
     * completes.
     */
    private Subscription mSubscription;

    public UcDeviceUpperLimitedActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        getDeviceConfig();
    }


    private void getDeviceConfig(){
        mSubscription = Observable.fromCallable(new Callable<DeviceConfig>() {
            @Override
            public DeviceConfig call() throws Exception {
                // Auth2Manager's base url is joined directly to the path. bindArgument then fills
                // the ${sdp_app_id} placeholder with Auth2Manager's app id before the request is
                // sent.
                ClientResource clientResource = new ClientResource(
                        Auth2Manager.getInstance().getBaseUrl() + "auth2/device/sdp_app_ids/${sdp_app_id}/config"
                );
                clientResource.bindArgument("sdp_app_id", Auth2Manager.getInstance().getAppId());

                // get blocks on the network executor thread and maps the response body to
                // DeviceConfig. Any exception it throws reaches the error action below.
                return clientResource.get(DeviceConfig.class);
            }
        }).subscribeOn(Schedulers.from(ExecutorsHelper.instance().getNetworkExecutor()))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<DeviceConfig>() {
            @Override
            public void call(DeviceConfig deviceConfig) {
                //如果是管理员解绑，跳转到对话框
                if (deviceConfig.getUnbindType() == 0){

                    // The administrator contact is appended directly after the localized prompt,
                    // with no separator added here.
                    String msg = getResources().getString(R.string.uc_component_device_upper_limited_admin_unbind) + deviceConfig.getAdminContact();

                    Dialog alertDialog = new AlertDialog.Builder(UcDeviceUpperLimitedActivity.this)
                            .setMessage(msg)
                            .setPositiveButton(R.string.uc_component_yes, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Finishes with the default result of 0 and null data, because
                                    // no security center result has been stored.
                                    UcDeviceUpperLimitedActivity.this.finish();
                                }
                            })
                            .setCancelable(false)
                            .create();
                    alertDialog.show();
                }

                //自己解绑，跳转到解绑界面
                else {
                    Dialog alertDialog = new AlertDialog.Builder(UcDeviceUpperLimitedActivity.this)
                            .setMessage(R.string.uc_component_device_upper_limited_self_unbind)
                            .setPositiveButton(R.string.uc_component_go_to_unbind, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // This activity stays open. It closes later in
                                    // onActivityResult, when the security center page returns.
                                    goSecurityCenterPage();
                                }
                            })
                            .setNegativeButton(R.string.uc_component_close, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    UcDeviceUpperLimitedActivity.this.finish();
                                }
                            })
                            .setCancelable(false)
                            .create();
                    alertDialog.show();
                }
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // Any failure, whether in the network call or in parsing, closes the page without
                // a dialog. finish still reports result 0 to PageManager.
                finish();
            }
        });

    }

    /**
     * 跳转到安全中心
     */
    private void goSecurityCenterPage(){

        // The base url comes from the ProtocolUpdateUrl service property and is empty by default.
        // The fixed security center path and query are appended, ending with the captcha app id.
        String url = UcComponentUtils.getServiceProperty("ProtocolUpdateUrl"
            , "");

        url += "/h5/securityCenter.html?_maf_left_button=back&_maf_menu_ids=none"
            + "&_maf_btn_ids=maf.refresh&_maf_android_temp_cache_open=false&app_id=" + UcComponentUtils.getCaptchaAppId();
        // goPageForResult takes the request code and the activity context from this listener, so
        // the page's result comes back to onActivityResult here.
        AppFactory.instance().getIApfPage().goPageForResult(new PageUri(url), new ICallBackListener() {
            @Override
            public int getRequestCode() {
                return REQUEST_CODE;
            }

            @Override
            public Activity getActivityContext() {
                return UcDeviceUpperLimitedActivity.this;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // For analytics, page start and page end events named by the simple class name mark the
        // period when the page is visible. Each is followed by a generic resume or pause event.
        UcComponentUtils.sentDataAnalyticsEvent(UcDeviceUpperLimitedActivity.this, "onPageStart",
                this.getClass().getSimpleName());
        UcComponentUtils.sentDataAnalyticsEvent(UcDeviceUpperLimitedActivity.this, "onresume", null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        UcComponentUtils.sentDataAnalyticsEvent(UcDeviceUpperLimitedActivity.this, "onPageEnd",
                this.getClass().getSimpleName());
        UcComponentUtils.sentDataAnalyticsEvent(UcDeviceUpperLimitedActivity.this, "onpause", null);
    }

    @Override
    protected void onDestroy() {
        // Unsubscribing before super.onDestroy means a late response is not delivered and cannot
        // build a dialog on a destroyed activity.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with any other request code only go through super and leave the activity open.
        if (requestCode == REQUEST_CODE) {
            setPageResult(resultCode, data);
            finish();
        }
    }


    /**
     * This result is handed to PageManager when finish runs. It stays 0 and null unless the
     * security center page returns.
     */
    int mResultCode = 0;
    Intent mResultData = null;

    private final void setPageResult(int resultCode, Intent data) {
        // The code and data are written here and read in finish under the same lock, so finish
        // never pairs a code from one result with data from another.
        synchronized (this) {
            this.mResultCode = resultCode;
            this.mResultData = data;
        }
    }

    @Override
    public void finish() {

        int resultCode = 0;
        Intent resultData = null;

        synchronized (this) {
            resultCode = this.mResultCode;
            resultData = this.mResultData;
        }

        // Every path to finish, including the dialog buttons and the error handler, reports to
        // PageManager under the full class name before closing.
        PageManager.getInstance().onActivityResult(getClass().getName(), resultCode, resultData);
        super.finish();
    }


}
