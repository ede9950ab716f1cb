/*
 * Holds the current language's user agreement as a singleton, fetches agreement updates from a
 * configured service, and builds clickable, colored agreement text. updateAgreement clears the
 * held agreement, checks the login page config, fetches JSON, caches the raw response in
 * preferences, and hands the parsed list to dealAgreementList. That method records the newest
 * update time and opens UcAgreementDialogActivity for a displayable current-language entry newer
 * than the stored time. The getters return the held agreement or rebuild it from the cached
 * response. spanAgreementText appends a hint, then each agreement name with its own link handler.
 */
package com.nd.sdp.uc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;

import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.sdp.uc.model.agreement.Agreement;
import com.nd.sdp.uc.model.agreement.AgreementDetail;
import com.nd.sdp.uc.model.agreement.AgreementResponse;
import com.nd.sdp.uc.ui.activity.UcAgreementDialogActivity;
import com.nd.sdp.uc.ui.view.CustomClickableSpan;
import com.nd.sdp.uc.utils.PreferencesConfig;
import com.nd.sdp.uc.utils.UcComponentUtils;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.commons.util.language.CollectionUtils;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.smartcan.core.restful.ResourceException;

import java.io.IOException;
import java.util.List;

/**
 * 协议单例管理类
 */
public final class AgreementManager {

    /**
     * Agreement for the current language. It is set by dealAgreementList when the dialog is
     * launched, or lazily by the getters from the cached response, and reset to null by clear.
     */
    private Agreement mAgreement;

    private static final String TAG = "AgreementManager";

    /**
     * The holder class is initialized on the first getInstance call, so the instance is created
     * lazily and exactly once through JVM class initialization.
     */
    private static final class SingletonInstance{
        private static AgreementManager INSTANCE = new AgreementManager();
    }

    /**
     * 获取合约单例
     */
    public static AgreementManager getInstance() {
        return SingletonInstance.INSTANCE;
    }

    private AgreementManager() {
    }


    /************************************************************************************************************
     ***                                           更新合约相关
     ************************************************************************************************************/
    /**
     * 更新合约点
     */
    public void updateAgreement(Context context, String componentId) {
        // Set before any early return, so the flag is recorded even when no update is needed or
        // the request fails.
        PreferencesConfig.getInstance(context).setAgreementLastCheckState(true);
        // Drops the held agreement so the getters rebuild it from the cached response unless this
        // call sets a new one.
        getInstance().clear();
        if (!needUpdate()) {
            Logger.i(TAG, "need not update");
            return;
        }

        // An empty result covers both an empty body and a failed request, since
        // requestUpdateAgreement returns the empty string on ResourceException.
        String response = requestUpdateAgreement(componentId);
        if (TextUtils.isEmpty(response)) {
            Logger.i(TAG, "response is empty!");
            return;
        }

        // The raw response is cached before parsing, so the getters can rebuild from it even when
        // this run finds nothing to show.
        PreferencesConfig.getInstance(context).setAgreementResponse(response);

        List<Agreement> agreementList = readAgreementListFromJsonStr(response);
        if (CollectionUtils.isEmpty(agreementList)) {
            Logger.i(TAG, "AgreementList is empty!");
            return;
        }

        dealAgreementList(agreementList, context);
    }

    /**
     * Returns true only when show_user_agreement is false and show_modifiable_user_login_agreement
     * is true. Any other combination gives false, and both properties default to false when
     * missing.
     */
    private boolean needUpdate() {
        IConfigBean component = UcComponentUtils.getLoginPageConfig();
        boolean show_user_agreement = component.getPropertyBool("show_user_agreement", false);
        boolean show_modifiable_user_login_agreement =
                component.getPropertyBool("show_modifiable_user_login_agreement", false);

        return !show_user_agreement && show_modifiable_user_login_agreement;
    }

    private void dealAgreementList(List<Agreement> agreementList, Context context) {
        String current_language = getAppLanguage();
        //获取最后一次更新时间
        long lastUpdateTimeLocal = PreferencesConfig.getInstance(context).getAgreementLastUpdateTime();
        //更新后的合约
        Agreement tempAgreement = null;
        // Tracks the newest update time across all languages, not only the current one.
        long lastUpdateTimeNew = 0;
        for (Agreement agreement : agreementList) {
            long updateTime = agreement.getUpdateTime();
            // Only current-language entries newer than the stored time qualify, and the last such
            // entry in list order wins, not the newest. For example, with stored 100 and zh
            // entries at 150 then 120, the 120 entry is chosen.
            if (current_language.equals(agreement.getLanguage())) {
                if (lastUpdateTimeLocal < updateTime) {
                    tempAgreement = agreement;
                }
            }
            if (lastUpdateTimeNew < updateTime) {
                lastUpdateTimeNew = updateTime;
            }
        }

        // The stored time moves to the maximum over all languages. With stored 100, current
        // language zh, and entries en 200 and zh 150, zh qualifies now and 200 is stored, so a
        // later zh entry at 180 will not qualify.
        if (lastUpdateTimeLocal < lastUpdateTimeNew) {
            PreferencesConfig.getInstance(context).setAgreementLastUpdateTime(lastUpdateTimeNew);
        }
        if (tempAgreement != null) {
            int display = tempAgreement.getDisplay();
            List<AgreementDetail> agreementDetails = tempAgreement.getItems();
            // The dialog opens only when display equals 1 and the agreement has items. Otherwise
            // mAgreement stays null after the earlier clear.
            if (display == 1 && !CollectionUtils.isEmpty(agreementDetails)) {
                mAgreement = tempAgreement;
                //需要更新合约
                Intent intent = new Intent(context, UcAgreementDialogActivity.class);
                // Starting an activity from a non-Activity context requires
                // FLAG_ACTIVITY_NEW_TASK.
                if (!(context instanceof Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
            return;
        }
    }

    /**
     * Builds the URL as the component's ProtocolUpdateUrl, then "/v1.0/agreement/", then the app's
     * appid. For example, base B and appid 7 give B/v1.0/agreement/7; missing values default to
     * the empty string.
     */
    private String requestUpdateAgreement(String componentId) {
        String baseUrl = AppFactory.instance().getConfigManager().getServiceBean(componentId).getProperty("ProtocolUpdateUrl", "");
        String appId = AppFactory.instance().getEnvironment("appid", "");
        StringBuilder urlString = new StringBuilder(baseUrl);
        urlString.append("/v1.0/agreement/").append(appId);
        ClientResource cr = new ClientResource(urlString.toString());
        String response = "";
        try {
            response = cr.get();
        } catch (ResourceException e) {
            Log.w(TAG, e);
        }
        return response;
    }

    /**
     * Returns null when JSON parsing throws or yields no response object; callers test the result
     * with CollectionUtils.isEmpty.
     */
    private List<Agreement> readAgreementListFromJsonStr(String str) {
        List<Agreement> agreements = null;
        try {
            AgreementResponse response = JsonUtils.json2pojo(str, AgreementResponse.class);
            if (response != null) {
                agreements = response.getItems();
            }
        } catch (IOException e) {
            Log.w(TAG, e);
        }
        return agreements;
    }

    /**
     * Picks the first entry whose language equals the app language, ignoring update times and the
     * display flag, and returns null when none matches.
     */
    private Agreement readAgreementFromJsonStrWithCurLanguage(String str) {
        List<Agreement> agreements = readAgreementListFromJsonStr(str);
        if (!CollectionUtils.isEmpty(agreements)) {
            String current_language = getAppLanguage();
            for (Agreement agreement : agreements) {
                if (current_language.equals(agreement.getLanguage())) {
                    return agreement;
                }
            }
        }
        return null;
    }

    /************************************************************************************************************
     ***                                          合约获取接口相关
     ************************************************************************************************************/
    /**
     * 获取合约列表
     */
    public List<AgreementDetail> getAgreementDetailList(Context context) {
        List<AgreementDetail> agreementDetails = null;
        // Locking on the singleton stops two callers from parsing the cached response at the same
        // time; getAgreement uses the same lock.
        synchronized (this) {
            // With no held agreement and no cached response this returns null. A parsed agreement
            // is kept, so later calls skip parsing.
            if (mAgreement == null) {
                //mAgreement不存在，则去读取缓存
                String agreementStr = PreferencesConfig.getInstance(context).getAgreementResponse();
                if (!TextUtils.isEmpty(agreementStr)) {
                    mAgreement = readAgreementFromJsonStrWithCurLanguage(agreementStr);
                    if (mAgreement != null) {
                        agreementDetails = mAgreement.getItems();
                    }
                }
            } else {
                agreementDetails = mAgreement.getItems();
            }
        }
        return agreementDetails;
    }

    /**
     * 获取合约
     */
    public Agreement getAgreement(Context context) {
        // Same lazy fill from the cache as getAgreementDetailList, but returns the agreement
        // itself rather than its items.
        synchronized (this) {
            if (mAgreement == null) {
                //mAgreement不存在，则去读取缓存
                String agreementStr = PreferencesConfig.getInstance(context).getAgreementResponse();
                if (!TextUtils.isEmpty(agreementStr)) {
                    mAgreement = readAgreementFromJsonStrWithCurLanguage(agreementStr);
                }
            }
        }
        return mAgreement;
    }

    /**
     * After this, the next getter call rebuilds the agreement from the cached response.
     */
    public void clear() {
        mAgreement = null;
    }

    /************************************************************************************************************
     ***                                          合约点击事件的处理
     ************************************************************************************************************/

    /**
     * 设置显示颜色和点击事件
     */
    public SpannableStringBuilder spanWithColorAndListener(SpannableStringBuilder builder, int color, String str,
                                                           View.OnClickListener clickListener) {
        // The text is appended first, so the span range is the last str.length() characters. For
        // example, builder "Read " (length 5) plus "terms" gives end 10 and a range of 5 to 10.
        builder.append(str);
        //设置点击颜色
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(color);

        int end = builder.length();
        // With a null listener only the color span is applied.
        if (clickListener != null) {
            //设置点击事件
            builder.setSpan(new CustomClickableSpan(clickListener), end - str.length(), end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Exclusive-exclusive spans do not extend over text appended later, so each piece keeps
        // its own color and click target.
        builder.setSpan(colorSpan, end - str.length(), end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * 拼接合约文本
     *
     * @param context          Android上下文
     * @param builder          目前的文本串
     * @param hint             强调性文本
     * @param c                文本串颜色
     * @param onClickListener  点击事件
     * @param agreementDetails 合约内容及其对应的URL
     * @param agreementColor   合约文本颜色
     */
    public SpannableStringBuilder spanAgreementText(Context context,
                                                    SpannableStringBuilder builder,
                                                    String hint,
                                                    int c,
                                                    View.OnClickListener onClickListener,
                                                    List<AgreementDetail> agreementDetails,
                                                    int agreementColor) {

        spanWithColorAndListener(builder, c, hint, onClickListener);

        // agreementDetails must not be null; an empty list appends only the hint.
        int size = agreementDetails.size();
        Resources resource = context.getResources();
        String symbolPeriod = resource.getString(R.string.uc_component_period);
        String symbolComma = resource.getString(R.string.uc_component_comma);
        for (int i = 0; i < size; i++) {
            final AgreementDetail agreement = agreementDetails.get(i);
            StringBuilder stringBuilder = new StringBuilder(agreement.getAgName());
            // Names are separated by the comma resource, and the last name ends with the period
            // resource. Items A and B give A plus comma, then B plus period, and each span covers
            // its punctuation.
            if (i < size - 1) {
                stringBuilder.append(symbolComma);
            } else {
                stringBuilder.append(symbolPeriod);
            }
            // Each item gets its own listener capturing that item, so a click opens that item's
            // hyperlink through the app's page router using the clicked view's context.
            spanWithColorAndListener(builder, agreementColor, stringBuilder.toString(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppFactory.instance().getIApfPage().goPage(v.getContext(),
                            agreement.getHyperlink());
                }
            });
        }
        return builder;
    }

    /**
     * The returned tag is compared with each agreement's language using exact equals, so any
     * difference in case or region prevents a match.
     */
    private String getAppLanguage() {
        return ClientResourceUtils.getAppMafAcceptLanguage();
    }
}
