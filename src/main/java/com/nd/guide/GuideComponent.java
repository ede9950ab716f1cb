/*
 * Routes two guide pages and two guide events for the app framework. The green-hand page opens
 * GuideActivity unless the welcome was already shown with no qualifying update, or no first guide
 * image is set. The web-view page checks the network, pings an environment-specific host, and then
 * compares a stored next-open time with the clock to choose between the web guide and the finish
 * page. Events store that next-open time in preferences or close the guide, so receiveEvent writes
 * the value that startWebviewGuide later reads.
 */
package com.nd.guide;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.nd.android.smartcan.vorg.VORGManager;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.helper.DateUtil;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResourceUtils;
import com.nd.ui.activity.GuideActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import lib.dependency.nd.com.guide.AppUtils;
import lib.dependency.nd.com.guide.VolunteerPrefs;

import utils.AfWebViewUtils;

/**
 * 导航组件
 */
public class GuideComponent extends ComponentBase {

    /**
     * 开机导航页
     */
    private final String PAGE_GEEN_HAND_GUIDE = "greenhandguide";

    /**
     * Page name that starts the network check, ping and stored-time check in startWebviewGuide.
     */
    private final String PAGE_WEB_VIEW_GUIDE = "webviewGuide";

    private static final String EVENT_NEXT_TIME_GUIDE = "guide.nexttime";

    private static final String EVENT_CLOSE_GUIDE = "guide.close";

    /**
     * Both guide events are registered under this key; receiveEvent filters on it and then uses
     * the event name to tell them apart.
     */
    private static final String GUIDE_LAZY_HANDLER = "guideHandler";

    private static final String TAG = GuideComponent.class.getCanonicalName();

    /**
     * startWebviewGuide replaces ${host} and appends the current milliseconds after "?", so each
     * ping URL is different.
     */
    private static final String PING_URL = "http://${host}/ping.html?";

    /**
     * Preference key for the ISO 8601 time from the guide.nexttime event; the web guide opens
     * again only once this time has passed.
     */
    private static final String NEXT_OPEN_TICK = "next_open_tick";

    /**
     * Read from the "guideUrl" property in onInit; startGuideActivity fills in its placeholders.
     */
    private String mGuideURL;

    @Override
    public void onInit() {
        mGuideURL = this.getProperty("guideUrl");
        // Both events are sent to this component's receiveEvent with GUIDE_LAZY_HANDLER as the
        // event key.
        AppFactory.instance().registerEvent(getContext(), EVENT_NEXT_TIME_GUIDE, getId(), GUIDE_LAZY_HANDLER, true);
        AppFactory.instance().registerEvent(getContext(), EVENT_CLOSE_GUIDE, getId(), GUIDE_LAZY_HANDLER, true);
    }

    @Override
    public void afterInit() {
        super.afterInit();
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void goPage(Context context, PageUri pageuri) {
        String pageName = pageuri.getPageName();
        Log.d("GuideComponent", "goPage pageName:" + pageName);
        if (PAGE_GEEN_HAND_GUIDE.equals(pageName)) {
            // An empty GuideImage1 always goes to the finish page. Otherwise the guide is skipped
            // only when the welcome was shown and isUpdate is false. For example, welcome shown,
            // IsUpdateShowGuide true and a new version gives isUpdate true, so GuideActivity
            // opens.
            if ((AppUtils.isWelcomeShown(context) && !isUpdate(context)) || TextUtils.isEmpty(this.getProperty("GuideImage1"))) {
                startLoginActivity(context);
            } else {
                Intent intent = new Intent(context, GuideActivity.class);
                context.startActivity(intent);
            }
        } else if (PAGE_WEB_VIEW_GUIDE.equals(pageuri.getPageName())) { 
            startWebviewGuide(context);
        }
    }

    /**
     * True only when the IsUpdateShowGuide property is set (it defaults to false) and AppUtils
     * reports a version change.
     */
    private boolean isUpdate(Context ctx) {
        return this.getPropertyBool("IsUpdateShowGuide", false)
                && AppUtils.isVersionUpdated(ctx);
    }

    @Override
    public PageWrapper getPage(Context context, PageUri pageuri) {
        PageWrapper ret = null;

        // Only the green-hand page returns a wrapper; the web-view page starts its flow as a side
        // effect and returns null, as do unknown page names.
        if (PAGE_GEEN_HAND_GUIDE.equals(pageuri.getPageName())) {
            ret = new PageWrapper(GuideActivity.class.getName());
        } else if (PAGE_WEB_VIEW_GUIDE.equals(pageuri.getPageName())) {
            startWebviewGuide(context);
        }

        return ret;
    }

    @Override
    public void goPageForResult(PageUri pageUri, ICallBackListener callBackListener) {
    }

    /**
     * Any environment other than the four listed uses the default host.
     */
    private String getPingHostUrl() {
        String hostUrl;
        ProtocolConstant.ENV_TYPE env = getEnvironment();
        switch (env) {
        case DEV:
            hostUrl = "page.dev.web.example";
            break;
        case TEST:
            hostUrl = "page.debug.web.example";
            break;
        case PRE_FORMAL:
            hostUrl = "page.beta.web.example";
            break;
        case AWS:
            hostUrl = "page.aws.example";
            break;
        default:
            hostUrl = "page.social.web.example";
        }

        return hostUrl;
    }

    private void startWebviewGuide(Context context) {
        // With no network the ping is skipped and the user goes straight to the finish page.
        if (!AppUtils.isNetworkAvailable(context)) {
            startLoginActivity(context);
            return;
        }

        String hostUrl = PING_URL.replace("${host}", getPingHostUrl());
        hostUrl = hostUrl + String.valueOf(AppUtils.currentTimeMillis());
        PingTask task = new PingTask(context, hostUrl, new PingTask.PingListener() {

            @Override
            public void onPingResult(Context context, boolean success) {
                // A failed ping, including a cancelled progress dialog, goes to the finish page.
                if (!success) {
                    startLoginActivity(context);
                    return;
                }

                String nextTime = VolunteerPrefs.getString(AppFactory.instance().getApplicationContext(),
                                                            NEXT_OPEN_TICK, "");
                // No stored time means the next-time event never arrived, so the guide is shown.
                if (TextUtils.isEmpty(nextTime)) {
                    startGuideActivity(context);
                    return;
                }

                Date nextTick = parseISO8601Date(nextTime);
                // An unparseable stored time logs a warning and is treated like no stored time,
                // so the guide is shown.
                if (nextTick == null) {
                    Logger.w(TAG, "nextTime format is error: " + nextTime);
                    startGuideActivity(context);
                    return;
                }

                long cur = AppUtils.currentTimeMillis();
                long next = nextTick.getTime();
                // The guide opens once the stored time has been reached; a stored time one hour
                // ahead sends the user to the finish page.
                if (cur >= next) {
                    startGuideActivity(context);
                } else {
                    startLoginActivity(context);
                }
            }

        });
        task.execute();
    }

    private void startGuideActivity(Context context) {
        // An empty or null guideUrl is passed on unchanged, with no placeholder replacement.
        String url = mGuideURL;

        if (!TextUtils.isEmpty(url)) {
            // The org values and the date are URL-encoded before insertion; the language value
            // goes in as returned.
            url = url.replace("${vorg}", AppUtils.urlEncode(VORGManager.getInstance().getVORGName()));
            url = url.replace("${orgname}", AppUtils.urlEncode(UCManager.getInstance().getOrgName()));
            url = url.replace("${date}",
                              AppUtils.urlEncode(DateUtil.getDateString(DateUtil.STR_DATE)));
            url = url.replace("${language}", ClientResourceUtils.getMafAcceptLanguage());
        }

        AfWebViewUtils.startAfWebView(context, url);
    }

    private void startLoginActivity(Context context) {
        // Falls back to the UC component login page when FinishGuidePage is not set.
        String defaultPageUri = this.getProperty("FinishGuidePage",
                                                 "cmp://com.nd.sdp.uc_component/login");
        AppFactory.instance().goPage(context, defaultPageUri);
    }

    private Date parseISO8601Date(String time) {
        if (TextUtils.isEmpty(time)) {
            return null;
        }

        String timestr = time;
        // A trailing Z becomes "GMT-00:00" so the z pattern letter can parse it as a general time
        // zone.
        if (timestr.endsWith("Z") || timestr.endsWith("z")) {
            timestr = timestr.substring(0, timestr.length() - 1) + "GMT-00:00";
        }

        SimpleDateFormat df = null;
        // A dot selects the pattern with milliseconds; text matching neither pattern is logged and
        // yields null.
        if (timestr.contains(".")) {
            df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSz", Locale.getDefault());
        } else {
            df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssz", Locale.getDefault());
        }

        Date date = null;
        try {
            date = df.parse(timestr);
        } catch (ParseException e) {
            Logger.e(TAG, e.getMessage());
        }

        return date;
    }

    @Override
    protected MapScriptable receiveEvent(SmcContext context, String eventKey, MapScriptable eventInfo) {
        if (TextUtils.isEmpty(eventKey)) {
            return null;
        }

        if (GUIDE_LAZY_HANDLER.equals(eventKey)) {
            String eventName = context.getEventName();
            // The next-time event is ignored when it carries no info; the stored value is whatever
            // "time" holds.
            if (EVENT_NEXT_TIME_GUIDE.equals(eventName) && eventInfo!=null) {
                String nextTime = (String)eventInfo.get("time");
                VolunteerPrefs.putString(AppFactory.instance().getApplicationContext(),
                                          NEXT_OPEN_TICK, nextTime);
            } else if (EVENT_CLOSE_GUIDE.equals(eventName)) {
                startLoginActivity(context.getContext());
            }
        }

        // Always returns null, whichever event arrives.
        return null;
    }

}
