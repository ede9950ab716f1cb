/*
 * Builds the shared request parameters and opens component pages for the current user.
 * getGlobalParam caches the service hosts, organisation name and user id in mGlobalParam,
 * rebuilding them only when the user id changes, and builds the client headers once into mHeaders;
 * every call returns a new URLParam that copies both. getOrgName tries several sources in turn and
 * returns "undefined" when none gives a value. goPage turns known cmp links into H5 URLs, fills
 * #key# markers through replace, adds a MAC auth value when the URL contains "auth", and opens the
 * result through AppFactory.
 */
package com.nd.pbl.pblcomponent.command;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.nd.android.smartcan.vorg.VORGManager;
import com.nd.pbl.pblcomponent.base.BaseCmd;
import com.nd.pbl.pblcomponent.base.BaseRequest;
import com.nd.pbl.pblcomponent.base.LifeComponent;
import com.nd.pbl.pblcomponent.base.PblEnv2;
import com.nd.pbl.pblcomponent.sdk.dao.base.PblEnv;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.dao.StarParam;
import com.nd.smartcan.accountclient.CurrentUser;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.commons.util.language.JsonUtils;
import com.nd.smartcan.commons.util.language.StringUtils;
import com.nd.smartcan.core.security.IRequestDelegate;
import com.nd.smartcan.frame.exception.DaoException;
import com.nd.smartcan.frame.util.AppContextUtils;
import com.nd.social3.org.NodeInfo;
import com.nd.social3.org.NodeItem;
import com.nd.social3.org.Org;
import com.nd.social3.org.OrgException;
import com.nd.social3.org.UserInfo;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * put and putAll are called on URLParam instances, so the StarParam base holds the key/value
 * entries a request is built from.
 */
public class URLParam extends StarParam {
    /**
     * Built on the first getGlobalParam call and never rebuilt while the process lives.
     */
    public static Map<String, String> mHeaders;
    /**
     * Starts empty, so the first getGlobalParam call always rebuilds it; afterwards it is swapped
     * for a new map only when the user changes.
     */
    public static Map<String, Object> mGlobalParam = new HashMap<String, Object>();

    //General
    public static final String SERVICE_URL = "_url";
    public static final String PERSONAL_SERVICE_URL = "_personalUrl";
    public static final String LEVEL_SERVICE_URL = "_cultureUrl"; //等级服务域名（用于卡片数据显示）
    public static final String TASK_SERVICE_URL = "_taskUrl";    //v0.1 接口使用域名
    public static final String SIGN_SERVICE_URL = "_signUrl";    //v2.0 签到接口使用域名
    public static final String SIGN_OUT_SERVICE_URL = "_signOutUrl";
    public static final String GUARD_SERVICE_URL = "_guardUrl";

    public static final String ORG_NAME = "_orgName";
    public static final String USER_ID = "_userId";

    public URLParam() {
        super();
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static URLParam getGlobalParam() {

        Long userId = getUserId();
        // getUserId's long is boxed to Long and compared with the stored Long; a user switch
        // triggers a rebuild, but a host change for the same user is not picked up.
        if (!userId.equals(mGlobalParam.get(USER_ID))) {

            Map<String, Object> map = new HashMap<String, Object>();
            map.put(SERVICE_URL, PblEnv.getInstance().getUserHost());
            map.put(GUARD_SERVICE_URL, PblEnv.getInstance().getGuardHost());
            map.put(TASK_SERVICE_URL, PblEnv.getInstance().getTaskHost());
            map.put(SIGN_SERVICE_URL, PblEnv.getInstance().getSignHost());
            map.put(SIGN_OUT_SERVICE_URL, PblEnv2.getInstance().getSignOutHost());
            map.put(LEVEL_SERVICE_URL, PblEnv.getInstance().getLevelHost());
            map.put(PERSONAL_SERVICE_URL, PblEnv.getInstance().getPersonalHost());

            map.put(ORG_NAME, getOrgName());
            // Stored as a boxed Long, so the equals check above matches on the next call for the
            // same user.
            map.put(USER_ID, getUserId());

            // The map is replaced as a whole instead of being mutated in place.
            mGlobalParam = map;
        }

        if (mHeaders == null) {
            Map<String, String> map = new HashMap<String, String>();
            // Without a context AppId and AppVer are left out, and since mHeaders becomes non-null
            // they are not retried later.
            if (AppContextUtils.getContext() != null) {
                String packageName = AppContextUtils.getContext().getPackageName();
                map.put("AppId", packageName);

                try {
                    String versionName = AppContextUtils.getContext().getPackageManager().getPackageInfo(packageName, 0).versionName;
                    map.put("AppVer", versionName);
                } catch (PackageManager.NameNotFoundException e) {
                }
            }
            map.put("SysName", "Android");
            map.put("SysVer", Build.VERSION.RELEASE);

            map.put("ComponentId", "com.nd.pbl.pblcomponent");
            map.put("ComponentVer", "7.3.25.54b0d1c");

            mHeaders = map;
        }

        URLParam map = new URLParam();
        // Headers go under "$headers" as a new HashMap, so changing a returned map does not alter
        // the cached mHeaders.
        map.put("$headers", new HashMap<String, String>(mHeaders));
        map.putAll(mGlobalParam);
        return map;
    }

    /**
     * Fallback order: the org_name component property, then the VORG id, then the ORG node from
     * the organisation tree, then the uc component's v_org and org properties; "undefined" when
     * all fail.
     */
    public static String getOrgName() {
        try {
            String orgName = LifeComponent.instance().getPropertyString(null, "org_name");
            if (orgName != null && orgName.trim().length() > 0) {
                return orgName;
            }

            try {
                // The VORG name only gates this step; the numeric organisation id is returned as
                // text, and only when it is above zero.
                if (!TextUtils.isEmpty(VORGManager.getInstance().getVORGName())) {
                    long id = VORGManager.getInstance().getVOrganizationId();
                    if (id > 0) {
                        return String.valueOf(id);
                    }
                }
            } catch (DaoException e) {
                // A DaoException here is caught locally, so the later sources are still tried.
                e.printStackTrace();
            }

            UserInfo userInfo = Org.getIOrgManager().getUserInfo(0, getUserId());
            orgName = getOrgName(userInfo);
            // getOrgName(UserInfo) returns the literal "undefined" when no ORG node exists, so
            // that value is rejected here too.
            if (orgName != null && orgName.trim().length() > 0 && !"undefined".equals(orgName)) {
                return orgName;
            }

            // 尝试获取uc组件配置中的组织名
            ComponentBase componentBase = AppFactory.instance().getComponent("com.nd.sdp.uc_component");
            if (componentBase != null) {
                orgName = componentBase.getProperty("v_org");
                if (orgName != null && orgName.trim().length() > 0) {
                    return orgName;
                }

                orgName = componentBase.getProperty("org");
                if (orgName != null && orgName.trim().length() > 0) {
                    return orgName;
                }
            }

        } catch (Exception e) {
        }
        return "undefined";
    }

    /**
     * Returns the alias of the ORG node from getOrg, or "undefined" when there is none.
     */
    public static String getOrgName(UserInfo userInfo) {
        NodeInfo node = getOrg(userInfo);
        return node == null ? "undefined" : node.getNodeAlias();
    }

    /**
     * Uses only the first node item of the user; returns that node if its type code is ORG,
     * otherwise the first ORG node among its parent ids in list order, and null when the user or
     * the list is empty, nothing matches or a lookup throws.
     */
    private static NodeInfo getOrg(UserInfo userInfo) {
        NodeInfo ret = null;
        if (userInfo == null) { // do nothing
        } else {
            List<? extends NodeItem> list = userInfo.getNodeItems();
            if (list != null && list.size() > 0) {
                try {
                    final Long topId = list.get(0).getNodeId();
                    NodeInfo topNode = Org.getIOrgManager().getNode(topId);
                    String type = topNode.getTypeCode();
                    if (!StringUtils.equals("ORG", type)) {
                        // 向上查找类型为ORG的父节点，找不到则返回null
                        List<Long> parentNodes = Org.getIOrgManager().getParentNodes(topNode.getNodeId());
                        for (Long nodeId : parentNodes) {
                            NodeInfo nodeInfo = Org.getIOrgManager().getNode(nodeId);
                            type = nodeInfo.getTypeCode();
                            if (StringUtils.equals("ORG", type)) {
                                return nodeInfo;
                            }
                        }
                        return ret;
                    }
                    ret = topNode;
                } catch (OrgException e) {
                    e.printStackTrace();
                } catch (DaoException e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

    /**
     * The value comes from UCManager's current user and feeds both the cache check and the
     * placeholders.
     */
    public static long getUserId() {
        return UCManager.getInstance().getCurrentUserId();
    }

    public static void goPage(final Context context, String fragment) {
        // Null or blank links do nothing: no command runs and no page opens.
        if (fragment == null || fragment.trim().isEmpty()) {
            return;
        } else if ("cmp://com.nd.pbl.pblcomponent/task".equals(fragment)) {
            // The task, reward and sign links are rewritten to H5 pages on the daily host, each
            // with its own hash route; any other link is passed on unchanged.
            fragment = "${_dailyHost}/?_maf_menu_ids=none#/task".replace("${_dailyHost}", PblEnv2.getInstance().getDailyHost());
        } else if ("cmp://com.nd.pbl.pblcomponent/reward".equals(fragment)) {
            fragment = "${_dailyHost}/?_maf_menu_ids=none#/rewards".replace("${_dailyHost}", PblEnv2.getInstance().getDailyHost());
        } else if ("cmp://com.nd.pbl.pblcomponent/sign".equals(fragment)) {
            //链接为签到
            ComponentBase componentBase = LifeComponent.instance();
            // "def" is used when the component or its sign_type property is missing.
            String signType = "def";
            if (componentBase != null) {
                signType = componentBase.getProperty("sign_type", "def");
            }
            // For fjt or star the cmp sign link is kept as is, so the native page is opened.
            if ("fjt".equals(signType) || "star".equals(signType)) {
                //签到跳转原生
            } else {
                //签到跳转H5页面
                fragment = "${_dailyHost}/?_maf_menu_ids=none#/sign".replace("${_dailyHost}", PblEnv2.getInstance().getDailyHost());
            }
        }


        // A final copy is needed because the anonymous request class captures it.
        final String finalUrl = fragment;
        BaseCmd.doCommand(new BaseRequest<String>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public String execute() throws Exception {
                // Both markers are '#', so "#uid#" becomes the user id; unknown keys return the
                // original span with markers, so "#auth#" survives for the auth step below.
                String uri = replace(finalUrl, "#", "#", new ReplaceHolder() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public String getValue(String found, String origin, int start, int end) {
                        // Keys are matched case-insensitively, so "#UserId#" and "#userid#" both
                        // resolve.
                        switch (found.toLowerCase()) {
                            case "user_id":
                            case "userid":
                            case "uid":
                                return URLParam.getUserId() + "";
                            case "access_token":
                            case "accesstoken": {
                                CurrentUser currentUser = UCManager.getInstance().getCurrentUser();
                                if (currentUser != null && currentUser.getMacToken() != null) {
                                    return currentUser.getMacToken().getAccessToken();
                                }
                                // Without a current user or token, break falls through to
                                // returning the marked text unchanged.
                                break;
                            }
                            case "mac_key":
                            case "mackey": {
                                CurrentUser currentUser = UCManager.getInstance().getCurrentUser();
                                if (currentUser != null && currentUser.getMacToken() != null) {
                                    return currentUser.getMacToken().getMacKey();
                                }
                                break;
                            }
                            default:
                                break;
                        }

                        return origin.substring(start, end);
                    }
                });

                // Any "auth" substring triggers the MAC request, not only the #auth# or ${auth}
                // markers.
                if (uri.contains("auth")) {
                    String domain = uri.replaceFirst("\\w+://([^/#\\?]+).*", "$1");
                    String json = UCManager.getInstance().getMACContent(new WebRequestDelegate(0, domain), false);
                    Map m = JsonUtils.json2map(json);
                    // Missing keys in the JSON appear as the text "null"; the header value is
                    // URL-encoded so it can sit inside the query.
                    String auth = URLEncoder.encode(String.format("MAC id=\"%s\",nonce=\"%s\",mac=\"%s\"", m.get("access_token"), m.get("nonce"), m.get("mac")), "UTF-8");
                    uri = uri.replace("#auth#", auth).replace("${auth}", auth);
                }

                return uri;
            }
        }, new StarCallBack<String>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onSuccess(String url) {
                AppFactory.instance().goPage(context, url);
            }

            @Override
            public void onFail(Exception e) {
                e.printStackTrace();
            }
        });
    }

    public interface ReplaceHolder {
        /**
         * Called by replace() for each key found between the start and end markers.
         *
         * @param found  the key between the markers
         * @param raw    the original string
         * @param start  the start index of the marked key, markers included
         * @param end    the end index of the marked key, markers included
         * @return the replacement for the marked key
         */
        String getValue(String found, String raw, int start, int end);
    }

    /**
     * Copies text between markers unchanged and hands each key to replacer. For "a#x#b#y#c" with
     * '#' it appends "a", the value for x, "b", the value for y, then "c". The end marker is
     * searched from just after the start marker, so "##" yields an empty key. A start marker with
     * no end marker is copied literally, and a string with no complete pair comes back unchanged.
     */
    public static String replace(String sourceString, String startMask, String endMask, ReplaceHolder replacer) {
        int n = sourceString.indexOf(startMask, 0);
        if (n != -1) {
            int e = sourceString.indexOf(endMask, startMask.length() + n);
            if (e != -1) {
                StringBuilder sb = new StringBuilder();
                int s = 0;
                do {
                    sb.append(sourceString, s, n);
                    String nameKey = sourceString.substring(n + startMask.length(), e);
                    String nameValue = replacer.getValue(nameKey, sourceString, n, e + endMask.length());
                    sb.append(nameValue);

                    // e + 1 skips one character of the end marker, which is the whole marker for
                    // the single '#' used by goPage.
                    s = e + 1;
                    n = sourceString.indexOf(startMask, s);
                    if (n == -1) {
                        break;
                    }

                    e = sourceString.indexOf(endMask, startMask.length() + n);
                } while (e != -1);
                if (s < sourceString.length()) {
                    sb.append(sourceString, s, sourceString.length());
                }
                sourceString = sb.toString();
            }
        }
        return sourceString;
    }

    /**
     * Minimal request description given to getMACContent: only the method and host vary, and
     * headers set on it are ignored.
     */
    private static class WebRequestDelegate implements IRequestDelegate {
        private int mMethod;
        private String mHost;

        public WebRequestDelegate(int method, String host) {
            this.mHost = host;
            this.mMethod = method;
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public int getMethod() {
            return this.mMethod;
        }

        @Override
        public String getHost() {
            return this.mHost;
        }

        @Override
        public String getURI() {
            // Reports File.separator as the URI, which is "/" on Android.
            return File.separator;
        }

        @Override
        public void setRequestHead(String name, String value) {
        }
    }

    /**
     * Any exception from UCManager is treated as not being a guest.
     */
    public static boolean isGuest() {
        boolean ret = false;
        try {
            ret = UCManager.getInstance().isGuest();
        } catch (Exception e) {
        }
        return ret;
    }
}
