/*
 * Shows a web page inside a support Fragment. The launch Intent stored in the arguments supplies a
 * protocol URL, which is resolved to a loadable URL and loaded through a web container delegate,
 * with custom HTTP headers when any are given. Page callbacks in AppFactoryWebViewCallback and
 * bridge calls through the IH5SubPage methods drive the toolbar, the back button, the menus, the
 * title, the progress bar and the error panel. Menu and navigation-bar changes are posted to
 * MyHandler, which holds the fragment weakly and ignores every message while a WebviewObserver is
 * present. onCreateView creates mDelegate, mToolbar and mHandler, which most other methods need,
 * and onDestroy releases them.
 */
package com.nd.smartcan.appfactory.script.webkit;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.LocaleList;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.IConfigManager;
import com.nd.smartcan.appfactory.Config.dao.AnnounceJsonBean;
import com.nd.smartcan.appfactory.Config.dao.AnnounceJsonBeanOrmDao;
import com.nd.smartcan.appfactory.businessInterface.IContainInterface;
import com.nd.smartcan.appfactory.businessInterface.IExternalWebsiteHandler;
import com.nd.smartcan.appfactory.businessInterface.IMaincomInjectInterface;
import com.nd.smartcan.appfactory.businessInterface.IWebViewMenuItem;
import com.nd.smartcan.appfactory.component.IWebviewBackObserver;
import com.nd.smartcan.appfactory.component.WebviewObserver;
import com.nd.smartcan.appfactory.js.AppFactoryJsInterfaceImp;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.script.common.JsBridgeManager;
import com.nd.smartcan.appfactory.script.common.MenuBean;
import com.nd.smartcan.appfactory.script.hotfix.ILightAppUpdate;
import com.nd.smartcan.appfactory.script.hotfix.Utils.LightUpdateHelper;
import com.nd.smartcan.appfactory.script.hotfix.bean.LightComponent;
import com.nd.smartcan.appfactory.script.webkit.download.HttpDownloadUtil;
import com.nd.smartcan.appfactory.script.webkit.impl.WebContainerFactory;
import com.nd.smartcan.appfactory.script.webkit.protocolParse.ProtocolParser;
import com.nd.smartcan.appfactory.script.webkit.utils.UrlUtils;
import com.nd.smartcan.appfactory.script.webkit.utils.WebViewConst;
import com.nd.smartcan.appfactory.script.webkit.utils.WebViewUtils;
import com.nd.smartcan.appfactory.script.webkit.utils.WebviewGradientUtis;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.frame.js.INativeContext;
import com.nd.smartcan.frame.js.InvokeDelegate;
import com.nd.smartcan.webview.JsEventCenterManager;
import com.nd.smartcan.webview.WebContainerDelegate;
import com.nd.smartcan.webview.WebViewContainer;
import com.nd.smartcan.webview.WebViewUtil;
import com.nd.smartcan.webview.global.CommonAbsActivity;
import com.nd.smartcan.webview.global.CommonConsoleMessage;
import com.nd.smartcan.webview.outerInterface.AbsWebviewExt;
import com.nd.smartcan.webview.outerInterface.IHttpRequestInterceptionBean;
import com.nd.smartcan.webview.outerInterface.ISslError;
import com.nd.smartcan.webview.outerInterface.ISslErrorHandler;
import com.nd.smartcan.webview.outerInterface.IWebView;
import com.nd.smartcan.webview.outerInterface.IWebViewExt;
import com.nd.smartcan.webview.webinterface.AbsActivity;
import com.nd.smartcan.webview.webinterface.IWebviewScrollListener;
import com.nd.smartcan.webview.webinterface.WebviewJsInject;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class H5Fragment extends Fragment implements InvokeDelegate.InvokeHandler, IWebviewScrollListener, ILightAppUpdate, IH5SubPage {
    private static final String TAG = "AppFactory H5Fragment";
    /**
     * Set by loadUrlFromJsSdk; handleExternalWebsite lets a URL through without a warning when its
     * host matches the host the handler returns for this id.
     */
    private String mUuid;
    /**
     * Holds the hardware back event while the page is asked whether it takes the back key;
     * isJsTakeKeyBack uses non-null to tell a hardware back from a toolbar up press, then clears
     * it.
     */
    private KeyEvent mKeyBackEvent;
    /**
     * Argument key under which newInstance stores the launch Intent; every later read of the
     * Intent uses this key.
     */
    private static final String INTENT = "intent";
    // 获取标题栏背景颜色输入KEY
    public static final String BACKGROUND_COLOR = "background_color";
    // 获取标题栏字体颜色输入KEY
    public static final String TEXT_COLOR = "text_color";
    /**
     * JSON key read by setNavigationBarAppearance(JSONObject) for the divider color as an int.
     */
    public static final String DIVIDER_COLOR = "divider_color";
    /**
     * True between enterFullScreen and exitFullScreen; processNativeKeyBack uses it to try leaving
     * full screen before navigating back.
     */
    private boolean fullScreenFlag = false;

    //访问异常提示图相关
    private RelativeLayout mRlVisitException;
    private TextView mTvVisitError;
    private TextView mTvErrorCode;
    private ImageView mIvVsitException;
    private Button mBtnRetry;
    /**
     * Holds the delegate's web view, added in initView and removed in onDestroy; it is hidden
     * while the error panel is shown.
     */
    private RelativeLayout mainContainer;
    /**
     * Content area that WebviewGradientUtis re-lays out when the toolbar is hidden or becomes
     * transparent, so the page can extend under the bar.
     */
    private RelativeLayout mRlContent;
    //更多菜单
    private MenuItem mMoreMenuItem;
    private Toolbar mToolbar;
    private View mDivider;
    /**
     * Set after an external-site redirect; while true, goBack skips web history so back does not
     * return to the blocked page. loadUrlFromJsSdk clears it.
     */
    private boolean isRedirect = false;
    private String mComponentId;  //Web组件或离线应用ID

    /**
     * Overflow submenu items keyed by menu id string; filled by createMenus, trimmed by
     * deleteMenu.
     */
    private Map<String, MenuItem> mPopupMenus;
    /**
     * Toolbar buttons shown with SHOW_AS_ACTION_ALWAYS, keyed by menu id string; hidden while a
     * page loads and shown again when it ends.
     */
    private Map<String, MenuItem> mActionMenus;
    private ArrayList<String> mMafMenuIds; // 上个activity传递过来的maf开头menuId列表。
    /**
     * Ids of menus shown as toolbar buttons, read from the "_maf_btn_ids" extra and extended by
     * horizontal registrations.
     */
    private ArrayList<String> mBtnMenuIds;

    /**
     * Each name is fired as an event on every onActivityResult; a name added twice fires twice.
     */
    private List<String> mActivityResultCallbackList; // activity回调方法列表

    private final int PAGE_NOT_FOUND = 404;
    /**
     * 左上角按钮状态：back、none、close，默认close
     */
    private String leftButtonStatus = "close";

    /**
     * Read from "_maf_down_start_event_name"; when non-empty, downloads are handed to that event
     * instead of the built-in downloader.
     */
    private String maf_down_start_event_name_value = null;


    //添加新功能
    private Map<String, String> mCustomHeaders;     //自定义Http Header
    /**
     * Created in onCreateView on the thread that runs it; every menu and navigation-bar change
     * requested from the page is posted here.
     */
    private MyHandler mHandler;
    /**
     * Set by the "_maf_menu" key of setMenuVisible; while false, neither showMoreMenuItem nor
     * shouldShowMoreMenuItemOrNot makes the more button visible.
     */
    private boolean isMoreMenuItemVisible = true;//menu_more是否显示
    /**
     * Menu passed to the last onCreateOptionsMenu; runtime registrations and unregistrations act
     * on this instance.
     */
    private Menu mMenu = null;
    /**
     * Every map passed to registerMenu is kept so onDestroy can unregister its "key_menu_id" from
     * JsBridgeManager.
     */
    private List<Map<String, String>> regeisterMenuList = new ArrayList<>();
    private static final int IS_NAVIGATION_BAR_VISIBLE = 0; //导航栏是否可见handler_Type
    private static final int IS_MENU_VISIBLE = 1;           //菜单是否可见handler_Type
    private static final int REGISTER_MENU_ITEM_VERTICAL = 2; //竖直方向注册handler_Type
    private static final int REGISTER_MENU_ITEM_HORIZONTAL = 3; //水平方向注册handler_Type
    private static final int UNREGISTER_MENU = 5;  //反注册handler_Type
    private static final int LOAD_URL = 6;  //加载接口Type
    private IWebView.IWebClient mWebViewCallback; //WebView回调
    /**
     * Updated by reload, external redirects, doUpdateVisitedHistory and the refresh menu; compared
     * with the URL being loaded to decide which title to show.
     */
    private String wantLoadUrl; //待加载的链接
    /**
     * Set in onLoadStared to the URL of the load in progress; getCurrentUrl falls back to it when
     * the web view reports no URL.
     */
    private String mCurrentLoadUrl; //刚才加载的链接
    /**
     * Cleared at each load start and when the user chooses to continue past the SSL warning; while
     * true, menus report mSslErrorUrl as the current URL.
     */
    private boolean mIsReceivedSslError = false;//是否收到SSL错误
    /**
     * Invoker codes passed to setWebviewTitle to say whether the call comes from a received page
     * title or from a load start.
     */
    private final int SET_TITLE_ON_RECEIVED_TITLE = 1;
    private final int SET_TITLE_ON_LOAD_START = 2;
    private String mSslErrorUrl;//发生SSL错误的Url
    private String mWantedTitle;//自定义的Title
    /**
     * The only code sendMessageToNative acts on; processMenuEvent puts the same code in the
     * parameters it hands to the page.
     */
    private final String KEY_CODE = "appFactory.menuItemClickEvent";    // sendMessageToNative事件
    private boolean mIsInOtherContainer; //是否处在其他Container

    private String mCurrentTitle;//当前的标题栏
    private boolean mIsShowProgressBar;//是否显示程度条
    private ProgressDialog mProgressDialog;
    /**
     * Looked up by protocol URL without its query in initWebviewObserver; when non-null, most
     * default toolbar, title and menu handling is skipped.
     */
    private WebviewObserver mWebviewObserver;
    /**
     * True only when an observer exists, implements IWebviewBackObserver and reports that this URL
     * uses the default back handling.
     */
    private boolean userDefaultBack(String url) {
        return mWebviewObserver != null && mWebviewObserver instanceof IWebviewBackObserver && ((IWebviewBackObserver) mWebviewObserver).isUserDefaultBack(url);
    }

    private ServiceConnection mConn;
    private String mProtocolUrl; //协议链接

    /**
     * Set in onCreateView and nulled at the end of onDestroy; most methods call it without a null
     * check.
     */
    private WebContainerDelegate mDelegate;
    /**
     * Set by showErrorImage and cleared when a load starts; onLoadSuccess reports failure while it
     * is set, and setWebviewTitle shows the not-available title.
     */
    private boolean mIsError = false;
    private Context mContext;
    /**
     * A value of 0 means unset: setNavigationBarAppearance and setNavMenuColor skip a zero color,
     * so fully transparent black (0) can never be applied.
     */
    private int mNavColorText;  //导航栏文字颜色
    private int mNavColorBackground; //导航栏背景
    private int mNavColorDivider;   //导航栏分隔线颜色

    /**
     * Page-load progress bar, shown only when mIsShowProgressBar is true.
     */
    private ProgressBar mPb;

    /**
     * Asks the page whether it takes the back key; the answer arrives through isJsTakeKeyBack.
     */
    private final String KEY_BACK_JS_CODE = "javascript:Bridge.__isJsTakeKeyBack();";
    /**
     * Set by the loadUrl helpers and the retry button, and cleared in onLoadSuccess.
     */
    private boolean mIsLoading = false;
    /**
     * Cleared on the first onResume.
     */
    private boolean mIsFirst = true;
    /**
     * Reset by enterFullScreen so that only the first back press in full screen runs the
     * exit-full-screen script.
     */
    private boolean mIsFirstBack = true;
    /**
     * Set by initTheme from "_maf_bg_transparent"; onCreateView reads it, so initTheme must run
     * before onCreateView for it to take effect.
     */
    private boolean mIsBgTransparent = false; //webView背景透明标志
    /**
     * From "_maf_navigationbar_is_scroll_gradient"; onLoadSuccess starts the scroll-driven toolbar
     * fade only when this is true.
     */
    private boolean mIsTitleBarGradient = false; //标题栏渐变状态
    /**
     * Dividing point handed to WebviewGradientUtis to compute mGradientDividingHeight; must be
     * above 0 to take effect.
     */
    private float mGradientDividingIndex = 1;   //渐变分界点
    private boolean mScrollListenerAvailable = false;   //滚动监听器生效标记位
    /**
     * Scroll offset in pixels at which the toolbar becomes fully opaque; -1 means not computed,
     * and onLoadStared resets it to -1 for each new page.
     */
    private int mGradientDividingHeight = -1;   //渐变分界点高度

    public H5Fragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Stores the Intent under INTENT; onCreateView, initData and initTheme read it back from the
     * arguments, so the fragment must be created this way or given the same arguments.
     */
    public static H5Fragment newInstance(Intent intent) {
        H5Fragment h5Fragment = new H5Fragment();
        Bundle args = new Bundle();
        args.putParcelable(INTENT, intent);
        h5Fragment.setArguments(args);
        return h5Fragment;
    }

    /**
     * Returns the Intent that newInstance stored.
     */
    public Intent getArgumentsIntent() {
        Intent intent = getArguments().getParcelable(INTENT);
        return intent;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, " =============H5Fragment onCreate ");
        super.onCreate(savedInstanceState);
    }

    /**
     * The order of the init calls below matters: initWebviewObserver needs the URL and toolbar
     * found by initUrl, initView needs the observer to choose the navigation icon, initData needs
     * the action bar set by initView, and initEvent needs the retry button found by initView.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.i(TAG, " =============H5Fragment onCreateView ");
        View currView = inflater.inflate(R.layout.fragment_h5, container, false);
        // Without this call the host never calls onCreateOptionsMenu or onOptionsItemSelected on
        // this fragment.
        setHasOptionsMenu(true);
        getActivity().getWindow().setFormat(PixelFormat.TRANSLUCENT);

        mContext = getActivity();

        // The current locales are saved before the web container is created so they can be put
        // back below if creating it changed them.
        LocaleList localeList = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            localeList = getResources().getConfiguration().getLocales();
        }

        Intent intent = getArguments().getParcelable(INTENT);

        Map<String, Object> map = new HashMap<String, Object>();
        // The cache flag goes to the factory only when the extra is present; otherwise the map
        // stays empty.
        if (intent.getExtras() != null && intent.getExtras().containsKey("_maf_android_temp_cache_open")) {
            map.put("is_need_cache", intent.getBooleanExtra("_maf_android_temp_cache_open", false));
        }

        // The flag must be set before the factory call on the next line, which reads it while
        // creating the web view.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.P){
            //android 9.0以上不支持X5内核，使用原生内核
            WebViewConst.isUseX5 = false;
            Logger.w(TAG,"X5 内核只支持到9.0及以下手机，9.0以上使用原生webview");
        }
        mDelegate = WebContainerFactory.generateWebContainerDelegate(getActivity(), map, true);
        if (!mIsBgTransparent) {
            mDelegate.getWebView().setBackgroundColor(Color.TRANSPARENT);
        }

        // 改变语言配置
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                && !(getResources().getConfiguration().getLocales()).equals(localeList))
        {
            // Runs only on API 24 and above when the locales now differ from the saved list, and
            // restores the saved list through the resource configuration.
            Resources resources = getResources();
            Configuration conf = resources.getConfiguration();
            conf.setLocales(localeList);
            resources.updateConfiguration(conf, resources.getDisplayMetrics());
        }
        //设置delegate 是否处于其他容器
        if(getActivity().getParent() instanceof  IContainInterface){
            // A parent activity implementing IContainInterface means the page sits inside a tab
            // container; initData may set the same state from an extra.
            mDelegate.setActivityInOtherContainer(true);
        }
        // Created before initView and initData, because creating menus appends to this list.
        mActivityResultCallbackList = new ArrayList<String>();

        initInvokeDelegate();

        initWebviewObserver(currView);

        initView(currView);

        initData();

        initEvent();

        // Runs after initData has set the toolbar's visibility, so a hidden toolbar lets the
        // content extend to the top.
        initWebPosition();
        // Created only after the first load has started; MyHandler keeps the fragment through a
        // weak reference.
        mHandler = new MyHandler(this);
        //注册轻应用更新组件
        if (mComponentId != null) {
            // Registration for light-app updates happens only when the protocol URL named a
            // component; onResume and onDestroy check the same field.
            LightUpdateHelper.onCreate(mComponentId,LightComponent.HTML);
        }
        // The scroll listener feeds onScrollChanged, which fades the toolbar once a gradient
        // height is set.
        if (mDelegate.getWebView() != null && mDelegate.getWebView() instanceof AbsWebviewExt) {
            ((AbsWebviewExt) mDelegate.getWebView()).registerWebviewScrollListener(this);
        }
        return currView;
    }

    /**
     * 注册到delegate当中
     */
    private void initInvokeDelegate() {
        // The handler is global, so handleInvoke also receives invokes from other screens and
        // filters them by context; onDestroy removes it.
        InvokeDelegate.getInstance().addInvokeHandler(this);
    }


    /**
     * 获取到InvokeDelegate的onInvoke(Object sender, INativeContext invokeContext)返回
     *
     * @param nativeConetext 返回参数值
     */
    @Override
    public void handleInvoke(INativeContext nativeConetext) {
        Log.i(TAG, " =============h5Fragment handleInvoke ");
        // Answers only invokes whose context equals this fragment's context: it puts the data
        // directory derived from the web view's current URL, the type "h5" and the component id
        // looked up by the host of wantLoadUrl.
        if (nativeConetext.getContext().equals(getContext())) {
            String h5DataPath = this.mDelegate.getWebView().getUrl();
            nativeConetext.putContextObject("data_path", WebViewUtils.getH5DataDir(h5DataPath,mContext));
            nativeConetext.putContextObject("type", "h5");
            IConfigManager configManager = AppFactory.instance().getConfigManager();
            if (configManager != null) {
                String id = configManager.getComIdByHost(wantLoadUrl);
                nativeConetext.putContextObject("component_id", id);
            } else {
                Logger.w(TAG, "发现 AppFactory.instance().getConfigManager() 返回是 null");
            }
        }
    }

    /**
     * 初始化 webviewObserver
     */
    private void initWebviewObserver(View currView) {
        if (initUrl(currView)) {
            String strUrl = mProtocolUrl;
            int i = mProtocolUrl.indexOf("?");
            if (i > 0) {
                strUrl = mProtocolUrl.substring(0, i);
            }
            mWebviewObserver = JsBridgeManager.getInstance().getWebviewObserver(strUrl);
            if (mWebviewObserver != null) {
                if (!userDefaultBack(wantLoadUrl)) {
                    // Set the contentInsetLeft to zero
                    mToolbar.setContentInsetsRelative(0, 0);
                    mToolbar.setContentInsetsAbsolute(0, 0);
                }
                mWebviewObserver.onCreate(getContext(), mToolbar, wantLoadUrl);
            }
        }
    }


    /**
     * 1.初始化控件
     *
     * @param currView
     */
    private boolean initUrl(View currView) {
        mToolbar = (Toolbar) currView.findViewById(R.id.toolbar);
        mDivider = currView.findViewById(R.id.toolbar_divider);
        mRlContent = (RelativeLayout) currView.findViewById(R.id.rl_content);
        Intent intent = getArgumentsIntent();
        if (intent != null) {
            mProtocolUrl = getArgumentsIntent().getStringExtra("wantLoadURL");
            if (TextUtils.isEmpty(mProtocolUrl)) {
                Toast.makeText(getContext(), R.string.appfactory_webview_webpage_not_available, Toast.LENGTH_SHORT).show();
                return false;
            }
            PageUri pageUri = new PageUri(mProtocolUrl);
            mComponentId = pageUri.getPlugin();
            wantLoadUrl = getRealUrl(mProtocolUrl);
        }
        return true;
    }

    /**
     * 获取真实url
     *
     * @param protocolUrl
     * @return
     */
    private String getRealUrl(String protocolUrl) {

        // ProtocolParser turns the protocol URL into a loadable URL, which
        // WebViewUtils.dealWithMoreInfo then post-processes.
        ProtocolParser protocolParser = new ProtocolParser(getContext(), protocolUrl);
        return WebViewUtils.dealWithMoreInfo(protocolParser.getUrl());

    }


    /**
     * The delegate sees the result first; then every registered callback name is fired with
     * "data", "requestCode" and "resultCode".
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mDelegate.onActivityResult(requestCode, resultCode, data);
        Iterator<String> iter = mActivityResultCallbackList.iterator();
        while (iter.hasNext()) {
            String eventName = iter.next();
            MapScriptable param = new MapScriptable();
            param.put("data", data);
            param.put("requestCode", requestCode);
            param.put("resultCode", resultCode);
            AppFactory.instance().triggerEvent(getContext(), eventName, param);
        }
    }

    /**
     * The delegate is paused before the observer hears of the pause, and both before the
     * Fragment's own onPause.
     */
    @Override
    public void onPause() {
        Log.i(TAG, " =============H5Fragment onPause ");
        mDelegate.onActivityPause();
        if (mWebviewObserver != null) {
            mWebviewObserver.onPause(getContext(), mToolbar, wantLoadUrl);
        }
        super.onPause();
    }


    /**
     * On every resume the light-app helper is told again, so an update found while away can be
     * applied.
     */
    @Override
    public void onResume() {
        Log.i(TAG, " =============H5Fragment onResume ");
        //刷新轻应用组件
        if (mComponentId != null) {
            LightUpdateHelper.onResume(this, getActivity(), mComponentId, LightComponent.HTML);
        }

        if (mIsFirst) {

            mIsFirst = false;
        }

        mDelegate.onActivityResume();
        if (mWebviewObserver != null) {
            mWebviewObserver.onResume(getContext(), mToolbar, wantLoadUrl);
        }
        super.onResume();
    }

    /**
     * Everything runs inside one try, so a failure part way is only logged and super.onDestroy
     * still runs. mToolbar is already null when the observer's onDestory is called, and the
     * delegate's view is removed from mainContainer before the delegate is told to destroy.
     */
    @Override
    public void onDestroy() {
        try {
            Logger.i(TAG, "WebViewActivity  onDestroy 被调用--------------------------------");
            JsEventCenterManager.getInstance().unRegisterEventCenter(mDelegate.getJsEventCenter());
            //移除
            InvokeDelegate.getInstance().removeInvokeHandler(this);
            mWebViewCallback = null;
            mRlVisitException = null;
            mBtnRetry = null;
            mPb = null;
            mTvVisitError = null;
            mIvVsitException = null;
            mMoreMenuItem = null;
            mActionMenus = null;
            mPopupMenus = null;
            mToolbar = null;
            mDivider = null;
            mTvErrorCode = null;
            mScrollListenerAvailable = false;
            mGradientDividingHeight = -1;
            if (mDelegate.getWebView() != null && mDelegate.getWebView() instanceof AbsWebviewExt) {
                ((AbsWebviewExt) mDelegate.getWebView()).unRegisterWebviewScrollListener();
            }
            // 反注册在H5界面注册的菜单
            for (Map<String, String> map : regeisterMenuList) {
                JsBridgeManager.getInstance().unRegiesterMenu("WebViewActivity", map.get("key_menu_id"));
            }
            if (mActivityResultCallbackList != null) {
                mActivityResultCallbackList.clear();
            }

            if (mWebviewObserver != null) {
                mWebviewObserver.onDestory(getContext(), mToolbar, wantLoadUrl);
            }
            if (mComponentId != null) {
                LightUpdateHelper.onDestroy(mComponentId, 0);
            }

            IExternalWebsiteHandler iExternalWebsiteHandler = AppFactory.instance().getExternalWebsiteHandler();
            if (iExternalWebsiteHandler != null) {
                iExternalWebsiteHandler.destroy();
            }
            mainContainer.removeView(mDelegate.getView());

            mainContainer = null;
            mDelegate.onActivityDestory();
            mDelegate = null;
            mContext = null;
            mKeyBackEvent = null;

            Logger.i(TAG, "WebViewActivity destroy resource completely.");
        } catch (Exception e) {
            Logger.w(TAG,"onDestroy() 错误，不影响使用" + e.getMessage()) ;
        }
        super.onDestroy();
    }

    /**
     * For back: with the bridge injected, the event is kept and the page is asked, and the key
     * counts as handled until isJsTakeKeyBack answers; without it, native back runs. Returns false
     * for other keys, or when goBack leaves the key to a tab container.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Logger.d(TAG, "onKeyUp：Webview返回键被按下");
            if (mDelegate.getWebView().hasInjectBridge()) {
                //当前页面包含JsBridge.js,可以询问
                Logger.d(TAG, "onKeyUp：当前页面包含JsBridge.js,可以询问");
                mKeyBackEvent = event;
                mDelegate.getWebView().evaluateJavascript(KEY_BACK_JS_CODE, null);
                return true;
            } else {
                //当前页面不包含JsBridge.js,直接处理返回键
                Logger.d(TAG, "onKeyUp：当前页面不包含JsBridge.js,直接处理返回键");
                if (processNativeKeyBack()) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * 动态加入Web监听后，不能传递给js处理，需由框架Native处理
     *
     * @return
     */
    private boolean processNativeKeyBack() {
        // In full screen only the first back press runs the exit script; mIsFirstBack is cleared
        // first, so later presses go to goBack even if the page stays full screen. A null script
        // also falls through to goBack.
        if (fullScreenFlag && mIsFirstBack) {
            mIsFirstBack = false;
            String jsCode = WebviewJsInject.getJsCode(mDelegate.getWebView().getUrl(), WebviewJsInject.EXIT_FULLSCREEN);
            if (jsCode != null) {
                mDelegate.getWebView().evaluateJavascript(jsCode, null);
                return true;
            }
        }
        return goBack();
    }

    /**
     * @return true-继续处理 false-不需要处理
     */
    private boolean goBack() {
        // Returns true after stepping back in history or finishing the activity, and false inside
        // a tab container with nothing to go back to, leaving the key to the host. While
        // isRedirect is true, history is skipped.
        boolean isGoOn = true;
        if (mDelegate != null && mDelegate.getWebView() != null && mDelegate.getWebView().canGoBack() && !isRedirect) {
            mDelegate.getWebView().goBack();
            Logger.w(TAG, "-------------goBack just go back");
        } else {
            Activity activity = getActivity().getParent();
            if (activity != null && activity instanceof IContainInterface) {
                Logger.w(TAG, "-------------goBack detected is in TAB");
                isGoOn = false;
            } else {
                Logger.w(TAG, "-------------goBack finish");
                //销毁Activity
                getActivity().finish();
            }

        }
        return isGoOn;
    }


    /**
     * Alpha grows with the vertical offset up to the dividing height: with a height of 400, t =
     * 100 gives 0.25 and any t of 400 or more gives 1.
     */
    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (mScrollListenerAvailable && mGradientDividingHeight != -1) {
            if (t < mGradientDividingHeight) {
                float alphaValue = (float) t / (float) mGradientDividingHeight;
                setTitleBarAlpha(alphaValue);
            } else {
                setTitleBarAlpha(1);
            }
        }

    }

    // 获取轻应用的待加载url的真实链接
    @Override
    public String getWantLoadLightUrl() {
        // Resolved again on each call, so a protocol URL rewritten by doUpdateVisitedHistory
        // yields the page currently shown.
        return getRealUrl(mProtocolUrl);
    }

    // 获取轻应用当前链接
    @Override
    public String getCurrentLightUrl() {
        return wantLoadUrl;
    }

    // 刷新轻应用
    @Override
    public void reload(String url) {
        // Loads directly on the web view, so unlike the loadUrl helpers it leaves mIsError and
        // mIsLoading unchanged.
        wantLoadUrl = url;
        mDelegate.getWebView().loadUrl(url);
    }

    /**
     * 设置导航栏是否显示
     * @param param : true： 显示； false： 隐藏
     */
    @Override
    public void setNavigationBar(boolean param) {
        // Posted only when a toolbar exists; the change is applied in MyHandler, which does
        // nothing while an observer is present.
        if (mToolbar != null) {
            Message msg = new Message();
            msg.what = IS_NAVIGATION_BAR_VISIBLE;
            msg.obj = param;
            mHandler.sendMessage(msg);
        }

    }

    /**
     * 设置菜单是否可见
     * @param param {"Id":true } Id是需要设置的menuId, true是显示,false是隐藏
     */
    @Override
    public void setMenuVisible(JSONObject param) {
        // The JSON keys are menu ids and the values visibility; the key "_maf_menu" controls the
        // more button itself.
        if (param != null) {
            Message msg = new Message();
            msg.what = IS_MENU_VISIBLE;
            msg.obj = param;
            mHandler.sendMessage(msg);
        }
    }


    /**
     * 获取导航栏菜单是否可见
     * @return 导航栏按钮Id与是否显示一一对应的json串
     */
    @Override
    public String getNavigationBarMenus() {
        // Builds the JSON text by hand and removes the trailing comma when there is at least one
        // entry: one visible action "a" gives "{"a":true," and then "{"a":true}", and with no
        // menus the result is "{}".
        StringBuffer sb = new StringBuffer();
        sb.append("{");
        String menuId = "";
        if (mActionMenus != null && mActionMenus.size() > 0) {
            for (Map.Entry<String, MenuItem> entry : mActionMenus.entrySet()) {
                menuId = entry.getKey();
                MenuItem menuItem = entry.getValue();
                sb.append("\"" + menuId + "\":" + menuItem.isVisible() + ",");
            }
        }

        // popMenu的整体显示隐藏看moreMenu
        if (mPopupMenus != null && mPopupMenus.size() > 0) {
            for (Map.Entry<String, MenuItem> entry : mPopupMenus.entrySet()) {
                menuId = entry.getKey();
                MenuItem menuItem = entry.getValue();
                sb.append("\"" + menuId + "\":" + menuItem.isVisible() + ",");
            }
        }
        // add 更多菜单
        if (mMoreMenuItem != null) {
            sb.append("\"_maf_menu\":" + mMoreMenuItem.isVisible() + ",");
        }
        if (sb.length() > 2) {
            sb.deleteCharAt(sb.length() - 1);
        }
        sb.append("}");
        return sb.toString();
    }


    /**
     * 设置webView setting
     *
     * @param isVerticalScrollBarEnabled true： 显示滚动条， false： 不显示滚动条
     */
    @Override
    public void setWebViewSetting (boolean isVerticalScrollBarEnabled) {
        // Forwards the scroll-bar setting to the delegate's web view.
        IWebView iWebView = mDelegate.getWebView();

        iWebView.setWebViewSetting (isVerticalScrollBarEnabled);
    }

    @Override
    public boolean getWebViewSetting() {
        IWebView iWebView = mDelegate.getWebView();
        return iWebView.getWebViewSetting();
    }

    /**
     * Hides only views that are visible: the toolbar, the divider and the tab bar of a parent
     * implementing IMaincomInjectInterface. fullScreenFlag is set only when an activity is
     * attached.
     */
    @Override
    public void enterFullScreen() {
        mIsFirstBack = true;
        Activity activity = getActivity();
        Logger.i(TAG, "enterFullScreen:======================== 进入全屏 ");
        if (activity != null) {
            fullScreenFlag = true;
            if (mToolbar != null && mToolbar.getVisibility() == View.VISIBLE) {
                WebViewUtil.setViewVisibility(activity, mToolbar, View.GONE);
            }
            if (mDivider != null && mDivider.getVisibility() == View.VISIBLE) {
                WebViewUtil.setViewVisibility(activity, mDivider, View.GONE);
            }

            Activity parent = activity.getParent();
            if (parent != null && parent instanceof IMaincomInjectInterface) {
                View tabBar = ((IMaincomInjectInterface) parent).getTabBar();
                if (tabBar != null && tabBar.getVisibility() == View.VISIBLE) {
                    WebViewUtil.setViewVisibility(activity, tabBar, View.GONE);
                }
            }
        }
    }

    /**
     * Restores only views that are GONE, then clears fullScreenFlag.
     */
    @Override
    public void exitFullScreen() {
        Activity activity = getActivity();
        Logger.i(TAG, "enterFullScreen:======================== 进入全屏 ");
        if (activity != null) {
            if (mToolbar != null && mToolbar.getVisibility() == View.GONE) {
                WebViewUtil.setViewVisibility(activity, mToolbar, View.VISIBLE);
            }
            if (mDivider != null && mDivider.getVisibility() == View.GONE) {
                WebViewUtil.setViewVisibility(activity, mDivider, View.VISIBLE);
            }
            Activity parent = activity.getParent();
            if (parent != null) {
                if (parent instanceof IMaincomInjectInterface) {
                    View tabBar = ((IMaincomInjectInterface) parent).getTabBar();
                    if (tabBar != null && tabBar.getVisibility() == View.GONE) {
                        WebViewUtil.setViewVisibility(activity, tabBar, View.VISIBLE);
                    }
                }
            }
            fullScreenFlag = false;
        }
    }

    @Override
    public boolean isFullScreen() {
        return fullScreenFlag;
    }

    /**
     * Hides the soft keyboard first when a view has focus, then acts on leftButtonStatus: "none"
     * does nothing, an injected bridge asks the page with mKeyBackEvent left null so the answer is
     * treated as an up press, otherwise the button acts at once. Always reports the event as
     * handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        View focused = getActivity().getCurrentFocus();
        if (focused != null) {
            Logger.i(TAG, "focused view is not null, try to close soft-input");
            // 如果点击地方存在正在编辑的软键盘,先关闭软键盘。
            InputMethodManager imm = (InputMethodManager)
                    AppFactory.instance().getIApfApplication().getApplicationContext()
                            .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focused.getWindowToken(), 0);
        } else {
            Logger.i(TAG, "focused view is null, no need to close soft-input");
        }
        if("none".equals(leftButtonStatus))
        {
            Logger.d(TAG, "onSupportNavigateUp(左上角返回键):LEFT_BUTTON_NONE 不作处理");
        }
        else if (mDelegate.getWebView().hasInjectBridge()) {
            //当前页面包含JsBridge.js,可以询问
            Logger.d(TAG, "onSupportNavigateUp(左上角返回键):当前页面包含JsBridge.js,可以询问");
            mDelegate.getWebView().evaluateJavascript(KEY_BACK_JS_CODE, null);

        } else {
            Logger.d(TAG, "onSupportNavigateUp(左上角返回键):当前页面不包含JsBridge.js，原样处理");
            processLeftButtonBackOrClose();
        }
        return true;
    }

    /**
     * Only "back" walks history; "close", a null status or any other value finishes or backgrounds
     * the screen.
     */
    private void processLeftButtonBackOrClose() {
        // 如果是关闭，无论是否有返回，直接关闭
        if ("back".equals(leftButtonStatus)) {
            goBack();
            setLeftButtonVisible();
        } else {
            finishWebviewActivity();
        }
    }

    /**
     * Inside a tab container the task is moved to the back rather than finishing the activity,
     * which would take the whole container down.
     */
    private void finishWebviewActivity() {
        Activity activity = getActivity().getParent();
        if (activity != null && activity instanceof IContainInterface) {
            Logger.i(TAG, "detected is in TAB");
            activity.moveTaskToBack(true);
        } else {
            //销毁Activity
            getActivity().finish();
        }
    }


    // 单个显示menu。也用于批量显示menu。
    private void showMenuItem(MenuItem menuItem, boolean visible) {
        if (menuItem != null) {
            menuItem.setVisible(visible);
        }
    }

    // 显示或隐藏主页需要显示的menu item。注意：下拉menu的控制只能是单个的，不能批量控制。
    private void showMenus(Map<String, MenuItem> menus, boolean visible) {
        if (menus != null && menus.size() > 0) {
            for (Map.Entry<String, MenuItem> entry : menus.entrySet()) {
                MenuItem menuItem = entry.getValue();
                showMenuItem(menuItem, visible);
            }
        }
    }

    // 主要用于控制下拉的显示与隐藏。
    private void showMoreMenuItem() {
        // 注意：下拉menu的父menu要控制显示和隐藏。
        showMenuItem(mMoreMenuItem, isMoreMenuItemVisible);
    }

    // 在处理点击右上角菜单逻辑中使用。进度未加载到100时，不能显示。
    private void showMoreMenuItem(int nLoadProgress) {
        // 进度如果没有到100，右上角的更多的menu应该为不可用，防止网页没有打开进行其他操作
        if (nLoadProgress >= 100) {
            // Below 100 the more button is hidden whatever the page asked; at 100 it follows
            // isMoreMenuItemVisible.
            showMenuItem(mMoreMenuItem, isMoreMenuItemVisible);
        } else {
            showMenuItem(mMoreMenuItem, false);
        }
    }

    //处理外站警示
    private void handleExternalWebsite(String url) {
        // Runs only for URLs the handler says need converting. A URL whose host matches the host
        // approved through mUuid passes; a cached "blacklist" type is redirected, a cached
        // "normal" type passes, and an unknown type is sent for a check in the background.
        final IExternalWebsiteHandler iExternalWebsiteHandler = AppFactory.instance().getExternalWebsiteHandler();
        if (iExternalWebsiteHandler != null && url != null) {
            if (iExternalWebsiteHandler.isNeedConvert(url) == true) {
                //判断是否允许重定向
                if (!TextUtils.isEmpty(mUuid)) {
                    String cachedUrl = iExternalWebsiteHandler.getUrlByUUID(mUuid);
                    String cachedHost = UrlUtils.getUrlHost(cachedUrl);
                    String host = UrlUtils.getUrlHost(url);
                    if (cachedHost != null && cachedHost.equals(host)) {
                        Logger.i(TAG, "警示网页, 同一个host, 用户允许继续加载...");
                        return;//do nothing
                    }
                }
                //判断缓存表是否存在该地址
                String urlType = iExternalWebsiteHandler.getUrlTypeByCache(url);
                if ("blacklist".equals(urlType)) {
                    Logger.w(TAG, "缓存表中该地址为恶意网址, 需要重定向");
                    redirectExternalWebsite(iExternalWebsiteHandler, url, "blacklist");
                } else if ("normal".equals(urlType)) {
                    Logger.d(TAG, "缓存表中该地址为正常的地址");
                } else {
                    redirectExternalWebsite(iExternalWebsiteHandler, url, "not_exists");
                    Logger.d(TAG, "缓存表中该地址未记录, 需要异步从服务端获取");
                }
            }
        }
    }

    //外站跳转逻辑
    private void redirectExternalWebsite(final IExternalWebsiteHandler iExternalWebsiteHandler, final String finalUrl, final String urlType) {
        // The handler's filter runs off the main thread, and an exception there gives null.
        // onPostExecute runs on the main thread and follows only URLs that start with "local": it
        // resolves the URL, stops the current load, sets isRedirect and loads the result.
        AsyncTask<String, Integer, String> asyncTask = new AsyncTask<String, Integer, String>() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            protected void onPreExecute() {
            }

            @Override
            protected String doInBackground(String... params) {
                String filteredUrl = null;
                try {
                    filteredUrl = iExternalWebsiteHandler.filter(finalUrl, urlType);
                } catch (Exception e) {
                    Logger.w(TAG, "外站警示的组件过滤url出现异常, " + e.getMessage());
                }
                return filteredUrl;
            }

            @Override
            protected void onPostExecute(String url) {
                // The mDelegate check covers a fragment destroyed while the filter was running.
                if (mDelegate != null && url != null && url.startsWith("local")) {
                    wantLoadUrl = getRealUrl(url);
                    stopLoading();
                    isRedirect = true;
                    loadUrl(wantLoadUrl);
                }
            }
        };
        asyncTask.execute();

    }


    /**
     * Stops the current load when the delegate and its web view exist.
     */
    private void stopLoading() {
        if (mDelegate != null && mDelegate.getWebView() != null) {
            Logger.i(TAG, "停止loading...");
            mDelegate.getWebView().stopLoading();
        }
    }

    /**
     * Clears the error flag and marks loading before handing the URL to the web view.
     */
    private void loadUrl(String url) {
        mIsError = false;
        mIsLoading = true;
        mDelegate.getWebView().loadUrl(url);
    }

    /**
     * The headers are used only when the web view implements IWebViewExt; otherwise the URL loads
     * without them.
     */
    private void loadUrl(String url, Map<String, String> extraHeaders) {
        if (mDelegate.getWebView() != null && mDelegate.getWebView() instanceof IWebViewExt) {
            mIsError = false;
            mIsLoading = true;
            ((IWebViewExt) mDelegate.getWebView()).loadUrl(url, extraHeaders);
        } else {
            loadUrl(url);
        }
    }

    /**
     * With an observer that does not use the default back, the up button is hidden; in "back" mode
     * it is shown only when the web view has history.
     */
    private void setLeftButtonVisible() {
        ActionBar actionbar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (mWebviewObserver != null && !userDefaultBack(wantLoadUrl) && actionbar != null) {
            actionbar.setDisplayHomeAsUpEnabled(false);
        } else if ("back".equals(leftButtonStatus)) {
            boolean isShown = mDelegate.getWebView().canGoBack();
            setActionBarBackButtonVisible(false, isShown);
        }
    }

    /**
     * Inside a tab container isAdjust forces the up button off and otherwise isShow decides;
     * outside one it is always shown. So setNavigationBarBack's (true, true) hides it in a tab and
     * shows it elsewhere.
     */
    private void setActionBarBackButtonVisible(boolean isAdjust, boolean isShow) {
        Activity activity = getActivity().getParent();
        ActionBar actionbar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionbar != null) {
            if (activity != null && activity instanceof IContainInterface) {
                if (isAdjust) {
                    actionbar.setDisplayHomeAsUpEnabled(false);
                } else {
                    actionbar.setDisplayHomeAsUpEnabled(isShow);
                }
            } else {
                actionbar.setDisplayHomeAsUpEnabled(true);
            }

        }
    }

    /**
     * Both page jumps go to a new AppFactoryJsInterfaceImp each call.
     */
    @Override
    public String goPage(INativeContext iNativeContext, JSONObject obj) {
        return new AppFactoryJsInterfaceImp().goPage(iNativeContext, obj);
    }

    @Override
    public void goPageForResult(INativeContext iNativeContext, JSONObject obj) {
        new  AppFactoryJsInterfaceImp().goPageForResult(iNativeContext,obj);
    }

    /**
     * Reports a successful bridge injection with the component id and protocol URL; the ready
     * callback does nothing.
     */
    @Override
    public void onInjectSuccess() {
        JsBridgeManager.getInstance().onInjectSuccess(AppFactory.instance()
                .getApplicationContext(), mComponentId, 0, mProtocolUrl, new JsBridgeManager.
                OnBridgeReady() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void ready() {
            }
        });
    }

    @Override
    public void setComponentId(String componentId) {
        mComponentId = componentId;
    }

    @Override
    public View getWebViewInstance() {
        return mDelegate.getWebView().getView();
    }

    /**
     * Turns on the scroll listener, makes the bar fully transparent at scroll 0 and lets the page
     * extend under it.
     */
    private void prepareForTitleBarGradient() {
        mScrollListenerAvailable = true;
        setTitleBarAlpha(0);
        WebviewGradientUtis.setGradientWebview(mRlContent);
    }

    /**
     * 若ToolBar和Divider不可见，调用此接口无效果
     */
    private void setTitleBarAlpha(float alpha) {
        // A negative alpha is logged and ignored; onScrollChanged only passes values from 0 to 1.
        if (alpha < 0) {
            Logger.w(TAG, "setTitleBarAlpha: alpha param is un available");
        } else {
            mToolbar.setAlpha(alpha);
            mDivider.setAlpha(alpha);
        }
    }

    /**
     * 设置高度动态渐变，分页面滑动多少比例进行渐变。
     *
     * @param divideIndex : 渐变分界点（根据WebView总体高度计算）
     */
    @Override
    public void setTitleBarGradientDynamic(float divideIndex) {
        // Only a dividing index above 0 is used; the height is computed from the current web view,
        // and a non-positive result leaves the fade off. onLoadStared resets the height, so the
        // setting lasts only for the current page.
        if(divideIndex > 0){
            mGradientDividingHeight = WebviewGradientUtis.calculateGradientDivideHeight(getWebViewInstance(),
                    divideIndex);

            if (mGradientDividingHeight > 0) {
                prepareForTitleBarGradient();
            } else {
                Logger.w(TAG,"setTitleBarGradientDynamic:mGradientDividingHeight 值不合法");
            }
        }else {
            Logger.w(TAG,"setTitleBarGradientDynamic: mGradientDividingIndex should between 0 and 1");
        }
    }


    /**
     * 在动绘制态渐变场景下,对WebView布局进行处理
     */
    private void initWebPosition() {
        // A missing, GONE or INVISIBLE toolbar leaves the top free, so the content is laid out
        // from the top.
        if (mToolbar == null || mToolbar.getVisibility() == View.GONE || mToolbar.getVisibility() == View.INVISIBLE) {
            Logger.w(TAG, "initWebPosition:mToolbar is not exist");
            WebviewGradientUtis.setGradientWebview(mRlContent);
        }
    }


    /**
     * 页面加载成功页面的处理
     */
    private void loadSuccess() {
        // Shows the web container and hides the error panel unless the activity is finishing.
        if (!getActivity().isFinishing()) {
            if (mainContainer != null) {
                mainContainer.setVisibility(View.VISIBLE);
            }
            if (mRlVisitException != null)
                mRlVisitException.setVisibility(View.GONE);
        }
    }

    /**
     * 加载失败
     */
    private void loadFail(int errorcode) {
        // Without a network the no-network image is shown whatever the code; -14 (page not found,
        // per the comment below) gets the 404 image, and any other code gets the generic failure
        // image.
        Logger.w("loadFail", "errorcode=" + errorcode);
        if (!WebViewUtils.isNetworkConnected(getContext())) {
            showErrorImage(R.string.appfactory_webview_network_is_useless, R.drawable.webcomponent_no_network, String.valueOf(errorcode));

        } else if(errorcode == -14){
            //页面未找到时显示异常提示图，按钮改为返回
            showErrorImage(R.string.appfactory_webview_load_page_fail, R.drawable.webcomponent_visit_404, String.valueOf(errorcode));
            // The retry button now reads "return", and initEvent finishes the activity when the
            // label is not the retry text.
            mBtnRetry.setText(R.string.appfactory_webview_return);
        }else {
            showErrorImage(R.string.appfactory_webview_load_page_fail, R.drawable.webcomponent_visit_fail, String.valueOf(errorcode));
        }
    }

    /**
     * Looks up the destination for the id from the external-site handler; an empty id or an
     * unknown id does nothing. The id is stored so handleExternalWebsite will not warn again for
     * the same host, and the load runs on the UI thread with isRedirect cleared.
     */
    @Override
    public void loadUrlFromJsSdk(String uuid) {
        if (TextUtils.isEmpty(uuid)) {
            Logger.w(TAG, "传入的uuid为空.");
            return;
        }
        final IExternalWebsiteHandler iExternalWebsiteHandler = AppFactory.instance().getExternalWebsiteHandler();
        if (iExternalWebsiteHandler != null) {
            final String destinationUrl = iExternalWebsiteHandler.getUrlByUUID(uuid);
            if (destinationUrl != null) {
                mUuid = uuid;
                getActivity().runOnUiThread(new Runnable() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void run() {
                        isRedirect = false;
                        loadUrl(destinationUrl);
                    }
                });
            }
        } else {
            Logger.w(TAG, "该应用没有集成外站警示功能!!");
        }
    }

    /**
     * Receives the page's answer to KEY_BACK_JS_CODE. If the page did not take the key, a pending
     * hardware back runs native back and finishes or backgrounds the screen when that returns
     * false, and an up press runs the left-button action. mKeyBackEvent is cleared in every case.
     */
    @Override
    public void isJsTakeKeyBack(boolean isTaked) {
        if (!isTaked) {
            if (mKeyBackEvent != null) {
                //已经按下按键，给webview处理，但是可能appFactoryEvent没处理
                //原生进行按键返回处理
                if (!processNativeKeyBack()) {
                    finishWebviewActivity();
                }
            } else {
                //处理左上角的返回键
                processLeftButtonBackOrClose();
            }

            //【这里有两种情况：1.按下按键，给webview处理，但是可能appFactoryEvent没处理；2.点击左上角按钮的询问】
        }
        //如果js接管了返回键，这里不做处理。
        mKeyBackEvent = null;
    }

    /**
     * If a focused view's soft keyboard hides, that consumes the back press and nothing else
     * happens; if it stays, or nothing has focus, a synthetic back key goes through onKeyUp.
     */
    @Override
    public void trigerNativeKeyBack() {
        // 如果是在软键盘上点击，先处理软键盘。
        View focused = getActivity().getCurrentFocus();
        if (focused != null) {
            Logger.i(TAG, "focused view is not null, try to close soft-input");
            // 如果点击地方存在正在编辑的软键盘,先关闭软键盘。
            InputMethodManager imm
                    = (InputMethodManager) AppFactory.instance().getIApfApplication().getApplicationContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.hideSoftInputFromWindow(focused.getWindowToken(), 0)) {
                return;
            } else {
                Logger.w(TAG, "imm.hideSoftInputFromWindow fail");
            }
        } else {
            Logger.i(TAG, "focused view is null, no need to close soft-input");
        }

        // An ACTION_UP back event; the flag 512 is KeyEvent.FLAG_TRACKING, as the inline note
        // says.
        KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        int keycodeback = 512;// KeyEvent.FLAG_TRACKING
        KeyEvent keyEvent_ = KeyEvent.changeFlags(keyEvent, keycodeback);
        this.onKeyUp(KeyEvent.KEYCODE_BACK, keyEvent_);

    }

    /**
     * Does nothing once the activity is gone or finishing. mIsError is set so titles and
     * onLoadSuccess treat the page as failed; a resource id of 0 or less leaves that text or image
     * unchanged.
     */
    private void showErrorImage(int tvidres, int ividres, String errorcode) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            mIsError = true;//说明已经错误了

            if (mainContainer != null) {
                mainContainer.setVisibility(View.GONE);
            }

            if (mRlVisitException != null) {
                mRlVisitException.setVisibility(View.VISIBLE);
                mBtnRetry.setVisibility(View.VISIBLE);
            }
            mTvErrorCode.setText(errorcode);
            if (tvidres > 0) {
                mTvVisitError.setText(getString(tvidres));
            }
            if (ividres > 0) {
                mIvVsitException.setImageResource(ividres);
            }
        }
    }

    /**
     * 发现错误处理错误
     */
    private void showSecurityWarningDialog(final String uRL,
                                           final ISslErrorHandler handler, ISslError error) {
        // The dialogs can only be left through this one's "continue" or "return" buttons, since
        // none can be cancelled and the other dialogs lead back here, so the handler ends in
        // proceed or cancel.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.appfactory_webview_security_warning);
        builder.setMessage(R.string.appfactory_webview_warning_content);
        builder.setPositiveButton(R.string.appfactory_webview_continue,
                new DialogInterface.OnClickListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    public void onClick(DialogInterface dialog, int whichButton) {
                        handler.proceed();
                        mIsError = false;
                        mIsReceivedSslError = false;

                    }
                });
        builder.setNegativeButton(R.string.appfactory_webview_return,
                new DialogInterface.OnClickListener() {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    public void onClick(DialogInterface dialog, int whichButton) {
                        handler.cancel();
                        // The code shown is "ssl:" followed by the primary error, or -11 when no
                        // error object was given; the retry button is then hidden.
                        showErrorImage(R.string.appfactory_webview_ssl_error, R.drawable.webcomponent_ssl_error, "ssl:" + (error != null ? error.getPrimaryError() : -11));
                        mBtnRetry.setVisibility(View.GONE);
                    }
                });
        builder.setNeutralButton(R.string.appfactory_webview_view_certification, new DialogInterface.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                showCertificationInfoDialog(uRL, handler, error);
            }
        });
        // Not cancellable, so back or an outside touch cannot leave the SSL handler without a
        // decision.
        builder.setCancelable(false);
        builder.create();
        builder.show();
    }

    /**
     * Shows the certificate text built from the SSL error; "OK" returns to the warning dialog and
     * the neutral button opens the page info dialog.
     */
    private void showCertificationInfoDialog(final String uRL,
                                             final ISslErrorHandler handler, ISslError error) {
        String sslCertification = WebViewUtils.buildSecurityCertificateString(mContext, error);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.appfactory_webview_security_certificate);
        builder.setMessage(sslCertification);
        builder.setPositiveButton(R.string.appfactory_webview_ok, new DialogInterface.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                showSecurityWarningDialog(uRL, handler, error);
            }
        });
        builder.setNeutralButton(R.string.appfactory_webview_view_page_info, new DialogInterface.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                showPageInfoDialog(uRL, handler, error);
            }
        });
        builder.setCancelable(false);
        builder.create();
        builder.show();
    }

    /**
     * Shows the address label and the failing URL; "OK" returns to the certificate dialog.
     */
    private void showPageInfoDialog(final String uRL,
                                    final ISslErrorHandler handler, ISslError error) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle(R.string.appfactory_webview_page_info);
        StringBuilder sslCertification = new StringBuilder();
        sslCertification.append(mContext.getResources().getString(R.string.appfactory_webview_address)).append("\n");
        sslCertification.append(uRL);
        builder.setMessage(sslCertification.toString());
        builder.setPositiveButton(R.string.appfactory_webview_ok, new DialogInterface.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(DialogInterface dialog, int which) {
                showCertificationInfoDialog(uRL, handler, error);
            }
        });
        builder.setCancelable(false);
        builder.create();
        builder.show();
    }

    /**
     * 2.初始化控件
     */
    private void initView(View currView) {
        // Without an observer the skinned back icon is set; in both cases the toolbar becomes the
        // support action bar, which is what the ActionBar calls elsewhere change.
        if (mWebviewObserver == null) {
            Drawable drawable = CommonSkinUtils.getDrawable(getContext(),R.drawable.general_top_icon_back_android);
            mToolbar.setNavigationIcon(drawable);
            ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
        } else
            ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);

        mainContainer = (RelativeLayout) currView.findViewById(R.id.wb_content);

        // The event dispatcher is given to the delegate before its view is added to the layout.
        mDelegate.setDispatcher(AppFactory.instance().getAppFactoryEventManger());
        mainContainer.addView(mDelegate.getView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Registered here and unregistered first thing in onDestroy.
        JsEventCenterManager.getInstance().registerEventeCenter(mDelegate.getJsEventCenter());

        mPb = (ProgressBar) currView.findViewById(R.id.pb);
        mRlVisitException = (RelativeLayout) currView.findViewById(R.id.rl_exception);
        mTvVisitError = (TextView) currView.findViewById(R.id.tv_visit_error);
        mTvErrorCode = (TextView) currView.findViewById(R.id.tv_error_code);
        mBtnRetry = (Button) currView.findViewById(R.id.btn_retry);
        mIvVsitException = (ImageView) currView.findViewById(R.id.iv_visitException);
        // The client is set last, after all the views its callbacks touch have been found.
        mWebViewCallback = new AppFactoryWebViewCallback();
        mDelegate.setWebClient(mWebViewCallback);
    }

    // 解析intent中的参数。
    public void parseIntentParam(Intent intent) {
        // Refreshes the menu id lists, the custom title and the gradient settings from the given
        // Intent; unlike initData it changes no view.
        mMafMenuIds = intent.getStringArrayListExtra("menu_ids");
        // 获取扩展标题栏menu id列表。
        mBtnMenuIds = intent.getStringArrayListExtra("_maf_btn_ids");
        // 获取自定义标题
        mWantedTitle = intent.getStringExtra("webview_title");
        // 获取导航栏文字颜色
        String strNavColorText = intent.getStringExtra("_maf_navigationbar_textcolor");
        // 获取导航栏背景色
        String strNavColorBackground = intent.getStringExtra("_maf_navigationbar_backgroundcolor");

        // add 设置状态栏文字颜色
        String strStatusBarColorText = intent.getStringExtra("_maf_statusbar_textcolor");
        // add 设置是否显示导航栏
        boolean isShowNaviBar = intent.getBooleanExtra("_maf_show_navigationbar", true);

        mIsTitleBarGradient = intent.getBooleanExtra("_maf_navigationbar_is_scroll_gradient", false);
        mGradientDividingIndex = WebviewGradientUtis.getGradientDevidingParam(intent);
    }


    /**
     * Without an observer the default menus are registered once, when "maf.copyUrl" is not yet
     * known. The rest reads the launch extras, sets up the toolbar and cookies, and starts the
     * first load.
     */
    private void initData() {
        if (mWebviewObserver == null) {
            IWebViewMenuItem defaultMenu = JsBridgeManager.getInstance().getExtendMenu("maf.copyUrl");
            if (defaultMenu == null) {
                //注册默认菜单
                WebViewUtils.registerDefaultMenu(getContext());
            }
        }
        Intent intent = getArguments().getParcelable(INTENT);
        if (intent != null) {
            // Headers come from the "_maf_android_http_headers" extra; a null or empty result
            // makes the first load go without headers.
            mCustomHeaders = WebViewActivityHelper.getCustomHeaders(intent.getStringExtra("_maf_android_http_headers"));
            JsBridgeManager.getInstance().getJsBridge();

            // The progress bar is shown unless the extra says false.
            mIsShowProgressBar = intent.getBooleanExtra("_maf_show_progress_bar", true);// true 是否显示进度条，默认显示
            //初始化IS_IN_OTHER_CONTAINER状态
            mIsInOtherContainer = intent.getBooleanExtra("_maf_in_other_container", false);
            if (mIsInOtherContainer && mDelegate != null) {
                mDelegate.setActivityInOtherContainer(true);
                AbsActivity absActivity = mDelegate.getWebContainer().getAbsActivity();
                if (absActivity instanceof CommonAbsActivity) {
                    ((CommonAbsActivity) absActivity).setIsActivityInOtherContainer(true);
                }
            }
            maf_down_start_event_name_value = intent.getStringExtra("_maf_down_start_event_name");
            // 获取左上角按钮状态
            leftButtonStatus = intent.getStringExtra("left_button");
            //如果没有流程管控，设置默认状态
            if (mWebviewObserver == null) {
                // 获取menu item id列表。
                mMafMenuIds = intent.getStringArrayListExtra("menu_ids");
                // 获取扩展标题栏menu id列表。
                mBtnMenuIds = intent.getStringArrayListExtra("_maf_btn_ids");
                // 获取自定义标题
                mWantedTitle = intent.getStringExtra("webview_title");
                // 获取导航栏文字颜色
                String strNavColorText = intent.getStringExtra("_maf_navigationbar_textcolor");
                // 获取导航栏背景色
                String strNavColorBackground = intent.getStringExtra("_maf_navigationbar_backgroundcolor");

                // add 设置状态栏文字颜色
                String strStatusBarColorText = intent.getStringExtra("_maf_statusbar_textcolor");
                // add 设置是否显示导航栏
                boolean isShowNaviBar = intent.getBooleanExtra("_maf_show_navigationbar", true);
                //如果没有导航栏，则需要重新布局
                if(!isShowNaviBar){
                    WebviewGradientUtis.setGradientWebview(mRlContent);
                }

                // The toolbar's visibility follows "_maf_show_navigationbar", which defaults to
                // showing it.
                mToolbar.setVisibility(isShowNaviBar ? View.VISIBLE : View.GONE);
                setNavigationBarBack(leftButtonStatus);

                mIsTitleBarGradient = intent.getBooleanExtra("_maf_navigationbar_is_scroll_gradient", false);
                mGradientDividingIndex = WebviewGradientUtis.getGradientDevidingParam(intent);

                // With no custom title the bar shows an empty title and mCurrentTitle is "" until
                // the page provides one.
                final ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
                if (!TextUtils.isEmpty(mWantedTitle)) {
                    if (actionBar != null) {
                        actionBar.setTitle(mWantedTitle);
                    }
                    mCurrentTitle = mWantedTitle;
                } else {
                    if (actionBar != null) {
                        actionBar.setTitle("");
                    }
                    mCurrentTitle = "";
                }

                // Colors are given as hex without "#"; see getColorforNavigationBar.
                getColorforNavigationBar(strNavColorText, strNavColorBackground, strStatusBarColorText);
            } else {
                //设置导航栏状态
                if (userDefaultBack(wantLoadUrl) == true) {
                    setNavigationBarBack(leftButtonStatus);
                } else {
                    ActionBar actionbar = ((AppCompatActivity) getActivity()).getSupportActionBar();
                    if (actionbar != null) {
                        actionbar.setDisplayHomeAsUpEnabled(false);
                    }
                }
            }
            // 根据页面的配置设置页面是否支持第三方cookie。
            if (mDelegate.getWebView() != null && mDelegate.getWebView() instanceof AbsWebviewExt) {
                // "all" accepts third-party cookies and "never" refuses them; any other value
                // leaves the web view's default.
                String cookiePolicy = intent.getStringExtra("_maf_cookie_policy");

                if (TextUtils.equals("all", cookiePolicy)) {
                    ((AbsWebviewExt) mDelegate.getWebView()).setAcceptThirdPartyCookies(true);
                } else if (TextUtils.equals("never", cookiePolicy)) {
                    ((AbsWebviewExt) mDelegate.getWebView()).setAcceptThirdPartyCookies(false);
                }
            }

            // Nothing is loaded when the URL could not be resolved.
            if (!TextUtils.isEmpty(wantLoadUrl)) {
                //2.加载要打开的链接
                if (mCustomHeaders == null || mCustomHeaders.isEmpty()) {
                    loadUrl(wantLoadUrl);
                } else {
                    loadUrl(wantLoadUrl, mCustomHeaders);
                }
            }
        }
    }

    /**
     * An empty status is treated as "close" here only; the field itself is not changed.
     */
    private void setNavigationBarBack(String leftButtonStatus) {
        if (TextUtils.isEmpty(leftButtonStatus)) {
            leftButtonStatus = "close";
        }
        ActionBar actionbar = ((AppCompatActivity) getActivity()).getSupportActionBar();
        if (actionbar != null) {
            if ("close".equals(leftButtonStatus)) {
                actionbar.setDisplayHomeAsUpEnabled(true);
            }
            if ("none".equals(leftButtonStatus)) {
                actionbar.setDisplayHomeAsUpEnabled(false);
            }
            if ("back".equals(leftButtonStatus)) {
                setActionBarBackButtonVisible(true, true);//如果是返回按钮，底下就要再次调整，所以是默认true
            }
        }

    }

    // 获取自定义导航颜色
    public void getColorforNavigationBar(String textColor, String backgroundColor, String statusbarTextColor) {
        // "#" is prefixed, so "FF0000" becomes "#FF0000"; a value Color.parseColor rejects is
        // logged and the previous color kept.
        String strColor = "#";
        try {
            //导航文字颜色
            if (!TextUtils.isEmpty(textColor))
                mNavColorText = Color.parseColor(strColor + textColor);


        } catch (IllegalArgumentException e) {
            Logger.w(TAG,e.getMessage());
        }

        try {
            //导航栏颜色
            if (!TextUtils.isEmpty(backgroundColor))
                mNavColorBackground = Color.parseColor(strColor + backgroundColor);

        } catch (IllegalArgumentException e) {
            Logger.w(TAG,e.getMessage());
        }

        setNavigationBarAppearance();
    }

    /**
     * 设置导航栏菜单颜色
     *
     */
    private void setNavMenuColor() {
        // Tints every icon in the toolbar menu with the text color; skipped while the text color
        // is 0.
        if (mNavColorText != 0 && mToolbar != null ) {
            Menu menu = mToolbar.getMenu();
            if (menu != null && menu.size() > 0) {
                int size = menu.size();
                for (int i = 0; i < size; i++) {
                    MenuItem item = menu.getItem(i);
                    // 获取menu item当前的drawable
                    Drawable itemDrawable = DrawableCompat.wrap(item.getIcon());
                    if (itemDrawable != null) {
                        DrawableCompat.setTint(itemDrawable,
                                mNavColorText);
                        item.setIcon(itemDrawable);
                    }
                }
            }
        }
    }

    /**
     * optInt gives 0 for a missing key, so any color left out is stored as 0 and not applied, and
     * the view keeps its current color for that part.
     */
    @Override
    public void setNavigationBarAppearance(JSONObject param) {
        mNavColorText = param.optInt(TEXT_COLOR);
        mNavColorBackground = param.optInt(BACKGROUND_COLOR);
        mNavColorDivider = param.optInt(DIVIDER_COLOR);
        setNavigationBarAppearance();
        setNavMenuColor();

    }

    /**
     * The text color also tints the navigation icon; each of the three colors is applied only when
     * non-zero and its view exists.
     */
    private void setNavigationBarAppearance() {
        if (mNavColorText != 0 && mToolbar != null) {
            mToolbar.setTitleTextColor(mNavColorText);
            // 获取当前导航icon的drawable
            if (mToolbar.getNavigationIcon() != null) {
                Drawable navDrawable = DrawableCompat.wrap(mToolbar.getNavigationIcon());
                if (navDrawable != null) {
                    DrawableCompat.setTint(navDrawable, mNavColorText);
                    mToolbar.setNavigationIcon(navDrawable);
                }
            }
        }

        if (mNavColorBackground != 0 && mToolbar != null) {
            mToolbar.setBackgroundColor(mNavColorBackground);
        }

        if (mNavColorDivider != 0 && mDivider != null) {
            mDivider.setBackgroundColor(mNavColorDivider);
        }
    }



    /**
     * 4.处理点击事件
     */

    private void initEvent() {
        /**
         * 点击重试
         */
        mBtnRetry.setOnClickListener(new View.OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // A "retry" label reloads the web view's current URL, with the custom headers only
                // when that URL is the one last started; any other label, such as "return" after a
                // 404, finishes the activity.
                if (!getActivity().isFinishing()) {
                    if (TextUtils.equals(mBtnRetry.getText(), getString(R.string.appfactory_webview_retry))) {
                        if (!TextUtils.isEmpty(mDelegate.getWebView().getUrl())) {
                            mIsError = false;
                            mIsLoading = true;
                            String url = mDelegate.getWebView().getUrl();
                            if (TextUtils.equals(mCurrentLoadUrl, url) && mCustomHeaders != null && !mCustomHeaders.isEmpty()) {
                                loadUrl(url, mCustomHeaders);
                            } else {
                                loadUrl(url);
                            }
                        }
                    } else {
                        getActivity().finish();
                    }
                }
            }
        });

    }


    /**
     * 获取webViewContainer
     *
     * @return
     */
    @Deprecated
    public WebViewContainer getWebViewContainer() {
        // Casts the delegate's container to WebViewContainer.
        return (WebViewContainer) mDelegate.getWebContainer();
    }


    // 删除menu
    // 根据menuId获取menuItem
    // 根据menuItem获取menuItem的唯一编号ID
    // 从标题栏按钮中删除
    // 从webview右上菜单中删除
    private void deleteMenu(Menu menu, String extendMenuId) {
        // Menu item ids are the hashCode of the menu id string, as in createHorBtnMenu and
        // createMenus. The item is removed from the toolbar buttons and from the more submenu;
        // removing the last submenu entry also removes the more button and nulls mMoreMenuItem.
        if (menu == null || extendMenuId == null || extendMenuId.isEmpty()) {
            return;
        }
        //根据传进来的id获取该menuItem，再获取menuItem的唯一id号
        IWebViewMenuItem iMenuItem = JsBridgeManager.getInstance().getExtendMenu(extendMenuId);
        MenuItem item = menu.findItem(R.id.action_menu); // 右上扩展菜单。

        if (iMenuItem != null) {
            String itemId = iMenuItem.getMenuId();
            int menuItemId = itemId.hashCode();

            //1.判断标题栏按钮菜单是否含有该menuItemId,有的话就删除
            if (mActionMenus != null && mActionMenus.containsKey(extendMenuId)) {
                menu.removeItem(menuItemId);
                mActionMenus.remove(extendMenuId);
            }
            //2.在更多菜单当中删除该项目
            if (item != null) {
                SubMenu sub = item.getSubMenu();
                if (sub != null) {
                    sub.removeItem(menuItemId);
                }
                //必须要在这里删除缓存,因为没有删除的话,在onActivityResult会被回调
                if (iMenuItem.getCallbackEventName() != null) {
                    // The callback name is dropped here so onActivityResult stops firing it for a
                    // removed menu.
                    mActivityResultCallbackList.remove(iMenuItem.getCallbackEventName());
                }

                if (mPopupMenus != null && mPopupMenus.size() > 0) {
                    mPopupMenus.remove(extendMenuId);
                    // 如果更多菜单里的所有子项目都被反注册, 此时也将更多菜单移除掉
                    if (mPopupMenus.isEmpty()) {
                        Logger.i(TAG, "更多菜单里的所有子项目都被反注册, 此时也将更多菜单移除掉...");
                        menu.removeItem(item.getItemId());
                        mMoreMenuItem = null;
                    }
                }
            }
        }
        // The id is unregistered from JsBridgeManager even when it was not found among the
        // registered menus.
        JsBridgeManager.getInstance().unRegiesterMenu("WebViewActivity", extendMenuId);

    }

    // 创建显示的扩展点击按钮
    private void createHorBtnMenu(Menu menu) {
        createHorBtnMenu(menu, null);
    }

    /**
     * The loop walks all of mBtnMenuIds, but the map holds only the looked-up ids: with ids [a, b]
     * and a new registration c, the list is [a, b, c] and only c is added.
     */
    private void createHorBtnMenu(Menu menu, ArrayList<String> menuIdList) {
        if (mBtnMenuIds != null && !mBtnMenuIds.isEmpty()) {
            Map<String, IWebViewMenuItem> menuBeanMap = null;
            if (menuIdList == null) {
                menuBeanMap = JsBridgeManager.getInstance().getExtendMenu(mBtnMenuIds);
            } else {
                // 这种情况是动态注册对象
                menuBeanMap = JsBridgeManager.getInstance().getExtendMenu(menuIdList);
            }
            if (menuBeanMap != null && menuBeanMap.size() > 0) {
                //将右侧菜单之外的按扭放入mActionMenus当中
                if (mActionMenus == null) {
                    mActionMenus = new HashMap<>();
                }
                String menuName;

                // 按照menuItem注册的顺序显示，先不支持排序。
                for (String strKey : mBtnMenuIds) {

                    // Ids not registered in JsBridgeManager are skipped, as are beans with an
                    // empty menu id.
                    IWebViewMenuItem menuBean = menuBeanMap.get(strKey);
                    if (menuBean != null) {
                        String itemIdExtend = menuBean.getMenuId();
                        MenuItem menuItem;
                        menuName = getMenuName(menuBean, getContext());
                        if (!TextUtils.isEmpty(itemIdExtend)) {
                            int menuItemId = itemIdExtend.hashCode();

                            menuItem = menu.add(0, menuItemId, 0, menuName);
                            // 样式
                            Drawable itemDrawable = WebViewUtils.getMenuItemSkin(menuBean);
                            // 为menuItem添加属性图标
                            menuItem.setIcon(itemDrawable);
                            menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                            if (menuBean.getCallbackEventName() != null) {
                                mActivityResultCallbackList.add(menuBean.getCallbackEventName());
                            }

                            // 添加到menu菜单列表当中
                            mActionMenus.put(itemIdExtend, menuItem);
                        }
                    }
                }
            }
        }
    }

    // 获取menu名字
    private String getMenuName(IWebViewMenuItem bean, Context context) {
        // A numeric resource id string takes priority; a non-numeric one is logged. Otherwise a
        // MenuBean's own name is used, and anything else gives "".
        if (bean != null) {
            /* 如果有标题资源ID，通过资源ID获取标题。 */
            String menuResId = bean.getMenuNameResourceId();
            int nResId = 0;
            if (menuResId != null && menuResId.trim().length() != 0) {
                try {
                    nResId = Integer.valueOf(menuResId);
                } catch (NumberFormatException e) {
                    Logger.w(TAG,e.getMessage());
                }
            }
            if (nResId > 0) {
                // 获取标题资源。
                return context.getString(nResId);
            } else {
                // 向下兼容，直接获取本地文字。
                if (bean instanceof MenuBean) {
                    return ((MenuBean) bean).getMenuName();
                }
            }
        }
        return "";
    }

    /**
     * 向menu当中添加下拉菜单
     * @param menu
     * @param menuIdList
     */
    private void createMenus(Menu menu, ArrayList<String> menuIdList) {
        // Inflates the more button only when it is missing, so repeated registrations reuse it;
        // each found id becomes a submenu item whose id is the hashCode of the menu id.
        if (menu != null && menuIdList != null && !menuIdList.isEmpty()) {
            Map<String, IWebViewMenuItem> menuBeanMap = JsBridgeManager.getInstance().getExtendMenu(menuIdList);

            if (menuBeanMap != null && menuBeanMap.size() > 0) {

                //添加更多菜单
                if (menu.findItem(R.id.action_menu) == null) {
                    ((AppCompatActivity) getActivity()).getMenuInflater().inflate(R.menu.webcomponent_main, menu);
                }

                MenuItem menuItem = menu.findItem(R.id.action_menu); // 右上扩展菜单。
                Drawable drawable = CommonSkinUtils.getDrawable(getContext(),R.drawable.general_top_icon_more);
                if (drawable != null) {
                    menuItem.setIcon(drawable);
                } else {
                    Logger.w(TAG, "标题栏右上角菜单项动态换肤获取的drawable为空");
                }
                // The more button is kept so its visibility can be changed and it can be removed
                // when its submenu empties.
                mMoreMenuItem = menuItem;

                if (mPopupMenus == null) {
                    mPopupMenus = new HashMap<>();
                }
                SubMenu sub = menuItem.getSubMenu();
                String menuName;
                for (String strKey : menuIdList) {

                    IWebViewMenuItem menuBean = menuBeanMap.get(strKey);
                    if (menuBean != null) {
                        String itemIdNormal = menuBean.getMenuId();
                        MenuItem minMenuItemNormal;
                        menuName = getMenuName(menuBean, getContext());

                        if (!TextUtils.isEmpty(itemIdNormal)) {
                            int menuItemId = itemIdNormal.hashCode();
                            minMenuItemNormal = sub.add(0, menuItemId, 0, menuName);
                            minMenuItemNormal.setIcon(menuBean.getMenuIcon());

                            if (menuBean.getCallbackEventName() != null) {
                                mActivityResultCallbackList.add(menuBean.getCallbackEventName());
                            }

                            mPopupMenus.put(itemIdNormal, minMenuItemNormal);
                        }
                    }
                }
            }
        }
    }

    /**
     * Toolbar buttons are built before the overflow menus. With no "menu_ids" extra the three
     * default menus are used; a single "all" entry is replaced by every registered id.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        if (mWebviewObserver != null) {
            super.onCreateOptionsMenu(menu, inflater);
        }
        // Kept so later registrations and unregistrations change this same menu.
        mMenu = menu;
        //1.创建水平方向菜单
        createHorBtnMenu(menu);
        //2.创建下拉菜单
        if (mMafMenuIds == null) {
            mMafMenuIds = new ArrayList<String>();
            // 如果为空，默认3，并且更多菜单默认显示
            mMafMenuIds.add("maf.copyUrl");
            mMafMenuIds.add("maf.openWithBrowser");
            mMafMenuIds.add("maf.refresh");
            createMenus(menu, mMafMenuIds);
        } else {
            int menuNameCount = mMafMenuIds.size();
            if (1 == menuNameCount) {
                // 如果只有none，则什么也不显示
                if (TextUtils.equals(mMafMenuIds.get(0), "none")) {
                    super.onCreateOptionsMenu(menu, inflater);
                }
                // 如果是all，则展示注册到AppFactory的所有menuItem
                if (TextUtils.equals(mMafMenuIds.get(0), "all")) {
                    mMafMenuIds = JsBridgeManager.getInstance().getAllExtendMenuIds();
                }
            }
            // 根据menuId列表创建menu菜单。
            createMenus(menu, mMafMenuIds);
        }
        setNavMenuColor();

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean registerMenu(Map<String, String> map) {
        boolean result = true;
        if (map != null) {
            String menuId = map.get("key_menu_id");
            // The map is kept before the location is parsed, so onDestroy unregisters it whatever
            // the location was. "in" puts the menu in the overflow and "out" on the toolbar;
            // returns false only for a null map.
            regeisterMenuList.add(map);
            String location = map.get("location");

            Set<String> set = null;
            set = AppFactoryJsInterfaceImp.analyzeLocationArr(location);

            for (String temp : set) {
                switch (temp.trim()) {
                    case "in":
                        triggerHandler(REGISTER_MENU_ITEM_VERTICAL, menuId);
                        break;
                    case "out":
                        triggerHandler(REGISTER_MENU_ITEM_HORIZONTAL, menuId);
                        break;
                    default:
                        Logger.w(TAG, "注册菜单传入的位置信息为空");
                }
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Posts the menu id to mHandler so the menu is changed on the thread that created it.
     */
    private void triggerHandler(int handlerType, String menuId) {
        //发送至主线程进行处理
        Message msg = new Message();
        msg.what = handlerType;
        msg.obj = menuId;
        mHandler.sendMessage(msg);
    }

    /**
     * A blank id is refused with false; otherwise removal is posted to mHandler and true returned.
     */
    @Override
    public boolean unRegisterMenu(String menuId) {
        boolean result;
        if (menuId != null && menuId.trim().length() != 0) {
            Message msg = new Message();
            msg.what = UNREGISTER_MENU;
            msg.obj = menuId;
            mHandler.sendMessage(msg);
            result = true;
        } else {
            result = false;
        }
        return result;
    }

    /**
     * 给native发送消息，H5主动请求的
     *
     * @param code
     * @param param
     */
    @Override
    public void sendMessageToNative(String code, String param) {
        // Messages with any code other than KEY_CODE are ignored without a log.
        if (ProtocolUtils.isEmpty(code) || ProtocolUtils.isEmpty(param)) {
            Logger.w(TAG,"sendMessageToNative：code 或 param 为空！");
        } else {
            if (code.equals(KEY_CODE)) {
                dealWithMenuItemClickEvent(param);
            }
        }

    }

    // 处理menuItem的点击事件（参数为menuItem注册事件）
    private void dealWithMenuItemClickEvent(String param) {
        // Every JSON value is copied as a string: {"key_menu_click_event_name":"e1","x":2} gives a
        // map holding "e1" and "2", and event e1 is fired synchronously with it. A value that
        // cannot be read is stored as null.
        if (ProtocolUtils.isEmpty(param)) {
            Logger.w(TAG,"dealWithMenuItemClickEvent：param 为空！");
            return;
        }
        JSONObject paramJson;
        try {
            paramJson = new JSONObject(param);
        } catch (JSONException e) {
            Logger.e(TAG,"param转JSON 失败: " + e.getMessage());
            return;
        }
        MapScriptable paramMap = new MapScriptable();
        Iterator<String> iter = paramJson.keys();
        while (iter.hasNext()) {
            String key = iter.next();
            String value = null;
            try {
                value = paramJson.getString(key);
            } catch (JSONException e) {
                Logger.e(TAG,"在paramJson中取值失败: " + e.getMessage());
            }
            paramMap.put(key, value);
        }
        String eventName = null;
        try {
            eventName = paramJson.getString("key_menu_click_event_name");
        } catch (JSONException e) {
            Logger.e(TAG,"在paramJson中取eventName失败: " + e.getMessage());
        }
        AppFactory.instance().triggerEventSync(getContext(), eventName, paramMap);

    }

    // Handle 标题栏右上角按钮Item 被点击事件
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Ids from both the overflow and the toolbar lists are searched.
        ArrayList<String> menuIds = new ArrayList<>();
        if (mMafMenuIds != null) {
            menuIds.addAll((mMafMenuIds));
        }
        if (mBtnMenuIds != null) {
            menuIds.addAll((mBtnMenuIds));
        }
        processMenuSelected(item, menuIds);
        // Returns the Fragment default, so the item is not reported as consumed here.
        return super.onOptionsItemSelected(item);
    }

    /**
     * The selected item is matched by comparing its id with the hashCode of each registered menu
     * id.
     */
    private void processMenuSelected(MenuItem item, ArrayList<String> menuIdList) {
        if (item == null || menuIdList == null || menuIdList.isEmpty()) {
            return;
        }

        int nItemId = item.getItemId();

        Map<String, IWebViewMenuItem> mafMenuBeanMap =
                JsBridgeManager.getInstance().getExtendMenu(menuIdList);

        if (mafMenuBeanMap == null || mafMenuBeanMap.size() <= 0) {
            return;
        }

        Iterator<String> itr = mafMenuBeanMap.keySet().iterator();

        // 遍历所有的keys，查找当前选中的menuItem点击事件
        IWebViewMenuItem menuBean;
        String menuId;
        while (itr.hasNext()) {
            String strKey = itr.next();
            menuBean = mafMenuBeanMap.get(strKey);

            menuId = menuBean.getMenuId();

            // 判断当前key 是否点击的menu按钮
            if (menuId.hashCode() == nItemId) {
                processMenuEvent(menuBean);
            }
        }
    }

    /**
     * 处理菜单按钮被点击的事件
     */
    private void processMenuEvent(IWebViewMenuItem bean) {
        // Built-in menus are handled natively; any other menu sends its parameters through the
        // delegate, with the current URL taken from the SSL error when one is pending and the type
        // marked FULL or BASIC.
        if (bean == null)
            return;

        // 默认菜单处理事件。
        if (dealDefaultMenuEvent(bean)) {
            return;
        }

        /** 根据MenuType来判断以何种方式处理事件  */
        WebViewConst.MenuType strMenuIconType = bean.getType();

        //设置需要跳转的参数
        Map<String, String> param = new HashMap<>();
        param.put("key_menu_extend_message", bean.getExtendMsg());
        param.put("key_current_title", mCurrentTitle);
        param.put("key_menu_click_event_name", bean.getClickEventName());
        // 获取当前链接加入键值对集合中
        if (mIsReceivedSslError && mSslErrorUrl != null) {
            param.put("key_current_url", mSslErrorUrl);
        } else {
            param.put("key_current_url", mDelegate.getWebView().getUrl());
        }

        if (WebViewConst.MenuType.FULL.equals(strMenuIconType)) {
            //根据全菜单构建参数
            param.put("key_menu_parameter_type", WebViewConst.MenuType.FULL.toString());
        } else {
            //基础菜单构建参数
            param.put("key_menu_parameter_type", WebViewConst.MenuType.BASIC.toString());
        }
        // KEY_CODE is the code sendMessageToNative acts on.
        param.put("code", KEY_CODE);
        //调用数据层的接口暴露给h5
        mDelegate.getCurrentPageInfo(param);
        Logger.i(TAG, "转到webView-wrapper，构造需要自定义的参数。");
    }

    /**
     * Falls back from the web view's URL, which may be an error page, to the last started load and
     * then to wantLoadUrl.
     */
    private String getCurrentUrl() {
        String currentUrl = mDelegate.getWebView().getUrl();
        // 此时的currentUrl可能是错误页面（如404页面或者ssl错误页面等），
        // 故此处取值要小心，会导致逻辑不对。
        if (currentUrl == null || currentUrl.trim().length() == 0) {
            // 当前页面异常时取保存的当前正在加载的url（的当前页面，即错误页面）
            currentUrl = mCurrentLoadUrl;
        }
        if (currentUrl == null || currentUrl.trim().length() == 0) {
            // 如果当前加载的为空，取总的目标页面（常见于页面错误，且尚未刷新过的错误页面）
            currentUrl = wantLoadUrl;
        }
        return currentUrl;
    }

    // 默认菜单处理事件。
    private boolean dealDefaultMenuEvent(IWebViewMenuItem bean) {
        // Refresh, copy URL, open in browser and set font are handled here and return true; any
        // other event name returns false.
        boolean isDefaultMenu = true;

        String currentUrl = getCurrentUrl();

        // 刷新
        if ("appfactory_webcom_reload_event_name".equals(bean.getClickEventName())
                || "event_refresh".equals(bean.getClickEventName())) {
            // 刷新页面
            if (mIsReceivedSslError) {
                // 如果此时如果出现了错误就刷新错误的那个地址。
                mDelegate.getWebView().loadUrl(mSslErrorUrl);
            } else {
                // 得到当前的地址，有可能是redirect后的地址。
                // 如果不保存mCurrentLoadUrl，只是使用当前mDelegate.getWebView().getUrl()，
                // 那么，如果当前是错误页面，会导致刷新的地址错误
                wantLoadUrl = currentUrl;
                // wantLoadUrl is set to the current URL first, so titles treat the reloaded page
                // as the wanted one.
                mDelegate.getWebView().reload();
            }

        }
        // 复制链接、用浏览器打开
        else if ("event_copyUrl".equals(bean.getClickEventName())
                || "event_openWithBrowser".equals(bean.getClickEventName())
                ) {
            // The copy and open events get the SSL error URL when one is pending, otherwise the
            // current URL.
            MapScriptable<String, String> param = new MapScriptable<String, String>();
            if (mIsReceivedSslError) {
                param.put("key_current_url", mSslErrorUrl);
            } else
                param.put("key_current_url", currentUrl);

            AppFactory.instance().triggerEventSync(getContext(), bean.getClickEventName(), param);
        } else if ("event_setFont".equals(bean.getClickEventName())) {

            Toast.makeText(getContext(), "功能待开发", Toast.LENGTH_SHORT).show();

        } else {
            isDefaultMenu = false;
        }

        return isDefaultMenu;
    }

    /**
     * Returns true only when "_maf_bg_transparent" is set, and records that flag for onCreateView.
     */
    @Override
    public boolean initTheme() {
        boolean isFullScreen = false;
        Intent intent = getArgumentsIntent();
        if (intent == null) {
            return isFullScreen;
        }
        mIsBgTransparent = intent.getBooleanExtra("_maf_bg_transparent", false);
        if (mIsBgTransparent) {
            isFullScreen = true;
        }
        return isFullScreen;
    }

    /**
     * 是否允许使用TBS内核
     *
     * @return 是否允许使用TBS内核
     */
    private boolean isX5Available() {
        return WebViewConst.isUseX5 && !WebViewUtil.isCrushWhenLoadingX5();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Log.i(TAG, " =============H5Fragment onAttach ");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Log.i(TAG, " =============H5Fragment onDetach ");
    }

    /**
     * 为了防止内存泄漏，避免Activity侧漏
     */
    static class MyHandler extends Handler {
        /**
         * Weak so a posted message does not keep a destroyed fragment alive.
         */
        private WeakReference<H5Fragment> mFragment;

        MyHandler(H5Fragment fragment) {
            mFragment = new WeakReference<H5Fragment>(fragment);
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Messages arriving after the fragment has been collected are dropped.
            H5Fragment objH5Fragment = mFragment.get();
            if (objH5Fragment == null) {
                Logger.i(TAG, "[MyHandler.handleMessage] fragment is null, ignore message");
                return;
            }

            // With an observer present, every message is ignored and the observer owns the toolbar
            // and menus.
            if (null != objH5Fragment.mWebviewObserver) {
                return;
            }

            switch (msg.what) {
                case IS_NAVIGATION_BAR_VISIBLE:
                    // Hiding the bar also re-lays out the content so the page covers the freed
                    // area.
                    boolean isVisibe = (Boolean) msg.obj;
                    // 设置标题栏可见性
                    int nVisibility = isVisibe ? View.VISIBLE : View.GONE;
                    if (!isVisibe) {
                        //背景未被覆盖必须重新布局，防止出现contains
                        WebviewGradientUtis.setGradientWebview(objH5Fragment.mRlContent);
                    }

                    if (objH5Fragment.mToolbar != null) {
                        objH5Fragment.mToolbar.setVisibility(nVisibility);
                    }
                    if (objH5Fragment.mDivider != null) {
                        objH5Fragment.mDivider.setVisibility(nVisibility);
                    }
                    break;

                case IS_MENU_VISIBLE:
                    // Each key updates the matching toolbar button and submenu item, then the more
                    // button is recomputed. Key order matters: with {"_maf_menu":true,"x":false}
                    // the more button is first set visible, then recomputed from the children
                    // after "x" is hidden.
                    JSONObject jsonObj = (JSONObject) msg.obj;

                    MenuItem menuItem;

                    Iterator it = jsonObj.keys(); //获得JSON对象当中所有key值

                    while (it.hasNext()) {
                        String key = (String) it.next();
                        boolean value = jsonObj.optBoolean(key);

                        if (objH5Fragment.mActionMenus != null && objH5Fragment.mActionMenus.size() > 0) {
                            menuItem = objH5Fragment.mActionMenus.get(key);
                            if (menuItem != null) {
                                objH5Fragment.showMenuItem(menuItem, value);
                            }
                        }

                        if (objH5Fragment.mPopupMenus != null && objH5Fragment.mPopupMenus.size() > 0) {
                            menuItem = objH5Fragment.mPopupMenus.get(key);
                            if (menuItem != null) {
                                objH5Fragment.showMenuItem(menuItem, value);
                            }
                        }

                        // 控制更多菜单按钮是否显示。如果所有的menu item都不显示时，那么此时更多点击按钮也不显示。
                        shouldShowMoreMenuItemOrNot();

                        // Only a "_maf_menu" key changes the more button and its stored flag
                        // directly.
                        if (objH5Fragment.mMoreMenuItem != null) { // 只判断对象, 因为经常会被反注册
                            if (key != null && key.equals("_maf_menu")) {
                                objH5Fragment.isMoreMenuItemVisible = value;
                                objH5Fragment.mMoreMenuItem.setVisible(value);
                            }
                        }

                    }
                    break;

                case REGISTER_MENU_ITEM_VERTICAL:
                    // Registers the id in the overflow list and adds it to the saved menu, then
                    // recomputes the more button.
                    String strKey = (String) msg.obj;
                    registerMenuType(objH5Fragment, strKey, REGISTER_MENU_ITEM_VERTICAL);
                    shouldShowMoreMenuItemOrNot();
                    break;

                case REGISTER_MENU_ITEM_HORIZONTAL:
                    String strKeyHor = (String) msg.obj;
                    registerMenuType(objH5Fragment, strKeyHor, REGISTER_MENU_ITEM_HORIZONTAL);
                    shouldShowMoreMenuItemOrNot();
                    break;
                case UNREGISTER_MENU:
                    String menuId = (String) msg.obj;

                    // The id is dropped from both id lists before the menu items are removed.
                    if (objH5Fragment.mBtnMenuIds != null && objH5Fragment.mBtnMenuIds.contains(menuId)) {
                        objH5Fragment.mBtnMenuIds.remove(menuId);
                    }
                    if (objH5Fragment.mMafMenuIds != null && objH5Fragment.mMafMenuIds.contains(menuId)) {
                        objH5Fragment.mMafMenuIds.remove(menuId);
                    }

                    objH5Fragment.deleteMenu(objH5Fragment.mMenu, menuId);
                    shouldShowMoreMenuItemOrNot();

                    break;
                case LOAD_URL:
                    String loadUrl = (String) msg.obj;
                    objH5Fragment.loadUrl(loadUrl);
                    break;
                default:
                    break;
            }
        }

        //注册函数
        private void registerMenuType(H5Fragment objH5Fragment, String strKey, int viewType) {
            // An empty id is logged and ignored; otherwise the id is added to its list and only
            // that one item is created in the saved menu.
            ArrayList<String> regiesterMenu = new ArrayList<>();
            regiesterMenu.add(strKey);
            if (!ProtocolUtils.isEmpty(strKey)) {
                if (viewType == REGISTER_MENU_ITEM_HORIZONTAL) {
                    if (objH5Fragment.mBtnMenuIds == null) {
                        objH5Fragment.mBtnMenuIds = new ArrayList<>();
                    }
                    objH5Fragment.mBtnMenuIds.add(strKey);
                    objH5Fragment.createHorBtnMenu(objH5Fragment.mMenu, regiesterMenu);

                } else if (viewType == REGISTER_MENU_ITEM_VERTICAL) {
                    if (objH5Fragment.mMafMenuIds == null) {
                        objH5Fragment.mMafMenuIds = new ArrayList<>();
                    }
                    objH5Fragment.mMafMenuIds.add(strKey);
                    objH5Fragment.createMenus(objH5Fragment.mMenu, regiesterMenu);

                }
            } else {
                Logger.w(TAG,"传入的menuId为空！");
            }
        }

        /**
         * The more button is shown only when at least one submenu child is visible: children a
         * hidden and b visible show it, all hidden hide it. Nothing changes while the more button
         * is switched off or the submenu is empty.
         */
        public void shouldShowMoreMenuItemOrNot() {
            H5Fragment objH5Fragment = mFragment.get();
            if (objH5Fragment.isMoreMenuItemVisible && objH5Fragment.mPopupMenus != null && objH5Fragment.mPopupMenus.size() > 0) {
                boolean isMoreMenuItemVisible = false;
                MenuItem menuItemChild;
                for (Map.Entry<String, MenuItem> entry : objH5Fragment.mPopupMenus.entrySet()) {
                    menuItemChild = entry.getValue();
                    if (menuItemChild.isVisible()) {
                        isMoreMenuItemVisible = true;
                        break;
                    }
                }
                objH5Fragment.mMoreMenuItem.setVisible(isMoreMenuItemVisible);
            }
        }
    }


    /**
     * WebViewActivity对WebView的基类 回调接口
     */

    class AppFactoryWebViewCallback implements IWebView.IWebClient {
        /**
         * Inner class so its callbacks can read and update the fragment's fields directly.
         */
        private static final String CBTAG = "WebViewActivityCB";
        /**
         * Last non-empty URL seen in shouldOverrideUrlLoading; when it differs from wantLoadUrl,
         * the end of a load refreshes the up button.
         */
        private String openUrl = null;
        AppFactoryWebViewCallback() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * Page titles are applied only when no observer is present.
         */
        @Override
        public void onReceivedTitle(String title) {
            Logger.v(CBTAG, "onReceivedTitle");
            if (mWebviewObserver == null) {
                setWebviewTitle(title, SET_TITLE_ON_RECEIVED_TITLE);
            }
        }

        @Override
        public void onReceivedFavicon(Bitmap icon) {
            Logger.v(CBTAG, "onReceivedFavicon");
            if(mWebviewObserver != null){
            }
        }


        /**
         * Records the URL and leaves the decision to WebViewUtils.
         */
        @Override
        public boolean shouldOverrideUrlLoading(String url) {
            Logger.v(CBTAG, "shouldOverrideUrlLoading");
            if (!TextUtils.isEmpty(url)) {
                openUrl = url;
            }
            return WebViewUtils.shouldOverrideUrlLoading(mContext, mDelegate.getWebView(), url);
        }

        /**
         * With a configured event name, the download details are sent to that event asynchronously
         * under five keys; otherwise HttpDownloadUtil downloads the file.
         */
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Logger.v(CBTAG, "onDownloadStart");
            boolean needCallNativeOne = true;
            if (TextUtils.isEmpty(maf_down_start_event_name_value)) {
                needCallNativeOne = false;
            }
            if (needCallNativeOne) {
                MapScriptable<String, Object> param = new MapScriptable<String, Object>();
                param.put("key_down_start_url", url);
                param.put("key_down_start_user_agent", userAgent);
                param.put("key_down_start_content_disposition", contentDisposition);
                param.put("key_down_start_mimetype", mimetype);
                param.put("key_down_start_content_length", contentLength);
                AppFactory.instance().triggerEventAsync(mContext.getApplicationContext(), maf_down_start_event_name_value, param);
            } else {
                // 使用appfactory提供的下载实现
                Logger.w(TAG,"use appfactory download method");
                HttpDownloadUtil.download(mContext.getApplicationContext(), url, contentDisposition, mimetype);
            }
        }

        @Override
        public void onLoadResource(String url) {
        }

        /**
         * Resets per-page state before the new page draws: the gradient height is cleared so the
         * old page's scroll no longer drives the fade, and progress starts at 0.
         */
        @Override
        public void onLoadStared(String newUrl) {

            mCurrentLoadUrl = newUrl;
            // Without this reset, the dividing height of the previous page would be applied to the
            // new one.
            mGradientDividingHeight = -1;

            if (mWebviewObserver == null && (newUrl != null && newUrl.equals(wantLoadUrl))) {//相同的情况下才能更新title
                /***set webview title****/
                setWebviewTitle(null, SET_TITLE_ON_LOAD_START);
            }
            Logger.v(CBTAG, "onDownloadStart");
            //1.开启进度条
            if (mPb != null && mIsShowProgressBar) {
                if (mPb.getVisibility() != View.VISIBLE) {
                    mPb.setVisibility(View.VISIBLE);
                }
                mPb.setProgress(0);
            }
            if (mWebviewObserver == null) {
                // 处理菜单按钮（下拉按钮）
                showMoreMenuItem(0);
                // 处理非默认扩展菜单，非底下
                {
                    showMenus(mActionMenus, false);
                }
            }

            if (mWebviewObserver != null) {
                // The observer hears of a change only when the web view's old URL differs from the
                // new one, ignoring case.
                String oldurl = mDelegate.getWebView().getUrl();
                if (oldurl != null && !oldurl.equalsIgnoreCase(newUrl)) {
                    mWebviewObserver.onUrlChange(getContext(), oldurl, newUrl);
                }
            }

            mIsReceivedSslError = false;

            mIsError = false;
            // Each started load is checked against the external-site rules.
            handleExternalWebsite(newUrl);

        }

        /**
         * Returns false when an error was recorded for this load. Up to API 19 the error flag is
         * cleared here; on newer versions setWebviewTitle clears it.
         */
        @Override
        public boolean onLoadSuccess() {
            boolean isLoadSuccess = true;

            Logger.v(CBTAG, "onLoadSuccess");
            if (openUrl != null && !openUrl.equals(wantLoadUrl)) {
                setLeftButtonVisible();
            }
            //处理没有observer的情况
            if (mWebviewObserver == null) {
                // 处理菜单按钮（下拉按钮）
                showMoreMenuItem();
                // 非默认扩展菜单，非底下
                {
                    showMenus(mActionMenus, true);
                }
            }

            mIsLoading = false;
            // The gradient starts only when the intent asked for it and the index is above 0, and
            // it is computed once the page has loaded.
            if (mIsTitleBarGradient && mGradientDividingIndex > 0) {
                //获取注入完Js的网页前提下获取
                mGradientDividingHeight = WebviewGradientUtis.calculateGradientDivideHeight(getWebViewInstance(), mGradientDividingIndex);

                if (mGradientDividingHeight > 0) {
                    prepareForTitleBarGradient();
                }
            }
            //当前状态栏为不显示时，调整WebView
            initWebPosition();

            if (!mIsError) {
                loadSuccess();
            } else {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                    mIsError = false;
                }
                isLoadSuccess = false;
            }

            return isLoadSuccess;
        }

        /**
         * Menus are shown again so the user can act on the failed page, then the error panel is
         * shown.
         */
        @Override
        public void onLoadFail(String newUrl, int errorCode) {
            Logger.v(CBTAG, "onLoadFail");
            if (openUrl != null && !openUrl.equals(wantLoadUrl)) {
                setLeftButtonVisible();
            }
            //处理没有observer的情况
            if (mWebviewObserver == null) {
                // 处理菜单按钮（下拉按钮）
                showMoreMenuItem();
                // 处理底下和非默认扩展菜单
                {
                    showMenus(mActionMenus, true);
                }
            }

            loadFail(errorCode);
        }

        /**
         * Below 100 the progress bar shows the value and the menus are hidden; at 100 the bar
         * disappears and the menus return. While finishing, only the menus are restored.
         */
        @Override
        public void isDoLoading(int newProgress) {
            if (!getActivity().isFinishing()) {// 如果界面正在销毁。不显示进度条
                if (mPb != null && mIsShowProgressBar) {
                    if (newProgress < 100) {
                        if (mPb.getVisibility() != View.VISIBLE) {
                            mPb.setVisibility(View.VISIBLE);
                        }
                        mPb.setProgress(newProgress);
                    } else {
                        mPb.setVisibility(View.GONE);
                    }
                }
                if (mWebviewObserver == null) {//没有的时候隐藏menu
                    boolean isShow = newProgress < 100 ? false : true;

                    // 处理菜单按钮（下拉按钮）
                    showMoreMenuItem(newProgress);
                    // 处理非默认扩展菜单，非底下
                    {
                        showMenus(mActionMenus, isShow);
                    }
                }
            } else {
                Logger.v(CBTAG, "isFinishing ...");

                if (mWebviewObserver == null) {
                    // 处理菜单按钮（下拉按钮）
                    showMoreMenuItem();
                    // 处理非默认扩展菜单，非底下
                    {
                        showMenus(mActionMenus, true);
                    }
                }

            }
        }

        /**
         * Records the failing URL, then asks the user; when the activity is finishing the request
         * is cancelled instead.
         */
        @Override
        public void onReceivedSslError(String url, final ISslErrorHandler handler, ISslError error) {
            mIsReceivedSslError = true;
            mSslErrorUrl = url;
            if (!getActivity().isFinishing()) {
                showSecurityWarningDialog(url, handler, error);
            } else if (handler != null) {
                handler.cancel();
            }
        }

        @Override
        public void doUpdateVisitedHistory(String url, boolean isReload) {
            if (mProtocolUrl.startsWith("local")) {
                if (mComponentId == null)
                    return;
                String namespace = WebViewUtils.getNameSpaceByComId(mComponentId);
                String name = WebViewUtils.getNameByComId(mComponentId);
                if (namespace == null || name == null)
                    return;

                AnnounceJsonBean announceJsonBean = AnnounceJsonBeanOrmDao.getAnnounceJsonBean(namespace, name);
                if (announceJsonBean == null) {
                    Logger.w(TAG,"数据库中没有该离线组件:" + mComponentId);
                    return;
                }
                String zipStartUrlWithoutAppCloud = "";
                try {
                    if (url.startsWith("http")) {
                        zipStartUrlWithoutAppCloud = url.substring(announceJsonBean.getHost().length());
                    }

                    if (url.startsWith("file")) {
                        // A file URL skips the component id, then as many characters as a current
                        // millisecond count has (e.g. 13) plus one: ".../<id>/<13
                        // digits>/page.html" gives "/page.html".
                        zipStartUrlWithoutAppCloud = url.substring(url.indexOf(mComponentId) + mComponentId.length() + Long.toString(System.currentTimeMillis()).length() + 1);
                    }
                } catch (IndexOutOfBoundsException e) {
                    Logger.w(TAG,"找不到relativePath:" + e.getMessage());
                    return;
                }

                // A path that cannot be cut out makes the method return before this line, leaving
                // the protocol URL unchanged.
                mProtocolUrl = "local://" + mComponentId + zipStartUrlWithoutAppCloud;
                wantLoadUrl = url;
            } else {
                wantLoadUrl = url;
            }

            setLeftButtonVisible();
        }

        /**
         * A null view or URL gives null; other URLs get a bean marked as not intercepted. URLs
         * containing the dynamic intercept key are served from a local file when one is found for
         * the component, else loaded over HTTP.
         */
        @Override
        public IHttpRequestInterceptionBean shouldInterceptRequest(View view, String url) {
            IHttpRequestInterceptionBean requestBean = null;


            if (view == null) {
                return null;
            }
            if (url == null) {
                return null;
            }
            requestBean = new HttpRequestInterceptBeanImp(false, null);
            if (url.contains(File.separator + WebViewConst.INTERCEPT_KEY_DYNAMIC)) {
                IConfigManager mConfigManager = AppFactory.instance().getConfigManager();
                String id = null;
                if (mConfigManager != null) {
                    id = mConfigManager.getComIdByHost(url);
                } else {
                    Logger.w(TAG, "发现 AppFactory.instance().getConfigManager() 返回是 null");
                }
                File file = WebViewUtils.getLocalResource(url,id);

                if (file == null) {
                    // 本地未找到可替换的资源，正常走http资源加载
                    Logger.w(TAG,"shouldInterceptRequest: 本地未找到可替换的资源");
                } else {
                    InputStream inputStream = null;
                    if (file.exists()) {
                        try {
                            inputStream = new FileInputStream(file);
                        } catch (FileNotFoundException e) {
                            Logger.w(TAG,e.getMessage());
                        }
                    }
                    requestBean = new HttpRequestInterceptBeanImp(true, inputStream);
                }
            }

            return requestBean;
        }

        /**
         * Passes the message to WebViewUtils for logging and returns false.
         */
        @Override
        public boolean onConsoleMessage(CommonConsoleMessage consoleMessage) {
            WebViewUtils.showConsoleMessage(consoleMessage);
            return false;
        }

        /**
         * 设置标题，有待优化
         */
        public void setWebviewTitle(String title, int invoker) {
            // After an error the not-available title is shown, and above API 19 the error flag is
            // cleared here. Otherwise the title depends on the invoker.
            ActionBar actionBar = ((AppCompatActivity) getActivity()).getSupportActionBar();
            String tempTitle;
            if (!mIsError) {

                // At load start on API 21 and below the custom title is shown, even when it is
                // null.
                if(invoker == SET_TITLE_ON_LOAD_START&&Build.VERSION.SDK_INT<= Build.VERSION_CODES.LOLLIPOP){
                    tempTitle = mWantedTitle;
                    if (actionBar != null) {
                        actionBar.setTitle(tempTitle);
                    }else{
                        Log.w(TAG,"setWebviewTitle: getSupportActionBar returns null");
                    }
                    mCurrentTitle = tempTitle;
                }

                if (invoker == SET_TITLE_ON_RECEIVED_TITLE) {

                    // The custom title wins only for the wanted URL and only when non-empty; other
                    // pages show their own title.
                    if (mCurrentLoadUrl != null && mCurrentLoadUrl.equals(wantLoadUrl) && !TextUtils.isEmpty(mWantedTitle)) {
                        tempTitle = mWantedTitle;
                        if (actionBar != null) {
                            actionBar.setTitle(tempTitle);
                        }else{
                            Log.w(TAG,"setWebviewTitle: getSupportActionBar returns null");
                        }
                        mCurrentTitle = tempTitle;

                    } else {
                        tempTitle = title;
                        if (actionBar != null) {
                            actionBar.setTitle(tempTitle);
                        }else{
                            Log.w(TAG,"setWebviewTitle: getSupportActionBar returns null");
                        }
                        mCurrentTitle = tempTitle;
                    }
                }
            } else {
                tempTitle = getString(R.string.appfactory_webview_webpage_not_available);

                if (actionBar != null) {
                    actionBar.setTitle(tempTitle);
                }else{
                    Log.w(TAG,"setWebviewTitle: getSupportActionBar returns null");
                }
                mCurrentTitle = tempTitle;
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                    mIsError = false;
                }
            }

        }

    }
}
