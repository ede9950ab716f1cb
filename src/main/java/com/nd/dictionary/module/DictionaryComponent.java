/*
 * Plugs the dictionary into the app-factory host as a component. afterInit registers named event
 * handlers, loads configuration, prepares the cache and offline databases, loads two fonts,
 * records the screen size and may start the clipboard search service. The host then calls back
 * into the public handler methods by the names registered there, and into goPage/getPage to turn
 * page names into screens. Static fields (fonts, screen size, new-version flag) are filled during
 * initialisation and read elsewhere through static access, so they hold defaults until afterInit
 * has run.
 */
package com.nd.dictionary.module;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.soldedor.android.classical.DictApp;
import com.soldedor.android.classical.activity.HomeActivity;
import com.soldedor.android.classical.card.CommonCardJsHelper;
import com.soldedor.android.classical.dao.exterstroge.DictCacheDatabase;
import com.soldedor.android.classical.dao.exterstroge.OfflinePackageDatabase;
import com.soldedor.android.classical.datastore.StoreManager;
import com.soldedor.android.classical.discovery.activity.DiscoveryActivity;
import com.soldedor.android.classical.pay.PayActivateState;
import com.soldedor.android.classical.pay.PayHelper;
import com.soldedor.android.classical.search.SearchWordActivity;
import com.soldedor.android.classical.search.VoiceActivity;
import com.soldedor.android.classical.setting.activity.SettingActivity;
import com.soldedor.android.classical.setting.service.clipboardsearchservice.ClipboardSearchService;
import com.soldedor.android.classical.utils.AudioPlayerHelper;
import com.soldedor.android.classical.utils.CollectionUtil;
import com.soldedor.android.classical.utils.ConcealHelper;
import com.soldedor.android.classical.utils.GuideUtils;
import com.nd.android.commons.bus.EventBus;
import com.nd.android.sdp.dm.DownloadManager;
import com.nd.cloudatlas.CloudAtlas;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.appfactoryContextWrapper.SmcContext;
import com.nd.smartcan.appfactory.component.BadgetStatus;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.component.IBadget;
import com.nd.smartcan.appfactory.component.IBadgetChangeListener;
import com.nd.smartcan.appfactory.component.ICallBackListener;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.appfactory.vm.PageWrapper;
import com.nd.smartcan.commons.util.helper.DateUtil;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.commons.util.system.SharedPreferencesUtil;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.Map;

public class DictionaryComponent extends ComponentBase implements IBadget {

	private static final String TAG = DictionaryComponent.class.getName();
	public static final String PAYMENT_EVENT_PAY_RESULT = "payment_event_pay_result"; // 使用e钱包的回调
	public static final String EVENT_WALLET_PAYMENT_RESULT = "event_wallet_payment_result";

	public static final String CHECK_UPDATE_VERSION = "cmp://com.nd.smartcan.appfactory.demo.main_component/check_have_new_version";//主组件检查升级，消息机制
	public static final String CHECK_UPDATE_VERSION_BOOL_RESULT = "have_new_version"; //主组件检查升级，消息机制

	public static final String ACTION_UPDATE_COLLECTION_STATE = "action_update_collection_state";

	/**
	 * Set by checkNewVersion and read through isHasNewver; shared process-wide, and false until a
	 * version check arrives.
	 */
	private static boolean hasNewver = false;

	public static final String FONT_FZ_KAITI = "font_fz_kt";//方正楷体
	public static final String FONT_FZ_SHUSONG = "font_fz_shu_song";//方正书宋

	//==============获取手机分辨率===========
	public static int mScreenWidth = 0;
	/**
	 * Pixel sizes are captured once in afterInit; both stay 0 before that, and nothing here
	 * updates them later.
	 */
	public static int mScreenHeight = 0;

	//字体类型
	public static Typeface typeFaceFzXkt;
	/**
	 * Loaded from the app assets in afterInit; null until then.
	 */
	public static Typeface typeFaceFzXssk;
	// The ancient-script faces of the learning columns (discovery/adapter/AncientAdapter); this
	// component loads none of them, so those titles keep the default face.
	public static Typeface typeFaceFzXJgw;
	public static Typeface typeFaceFzXJgw2;
	public static Typeface typeFaceFzXXZ;
	public static Typeface typeFaceFzXJw;

	public DictionaryComponent() {
		// Boolean.FALSE unboxes to false, so this block never runs; it only names the Hack class.
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void onInit() {

	}

	@Override
	public void afterInit(){
		super.afterInit();
		final String EVENT_UC_LOGIN_SUCCESS = "uc_component_account_check";
		// Each registration binds an event name to a handler by a method-name string, so renaming
		// a handler below without updating its string here cuts it off from its event.
		AppFactory.instance().registerEvent(getContext(), EVENT_UC_LOGIN_SUCCESS, getId(), "doUcLoginSuccess", true);
		String EVENT_UC_REGISTER_SUCCESS = "uc_register_success";
		AppFactory.instance().registerEvent(getContext(), EVENT_UC_REGISTER_SUCCESS, getId(), "doUcRegisterSuccess", true);

		AppFactory.instance().registerEvent(getContext(), "cishu_collection_catalog_config_event", getId(), "getFontForCollection", true);
		AppFactory.instance().registerEvent(getContext(), "cishu_collection_play_audio", getId(), "collectionPlayAudio", true);

		AppFactory.instance().registerEvent(getContext(), "event_send_open_tab_activity", getId(), "triggerEventBadgetChange", true);//触发UC改变角标事件
		// Unlike the other registrations, this one passes false as the last argument.
		AppFactory.instance().registerEvent(getContext(), PAYMENT_EVENT_PAY_RESULT, getId(), "onEmoneyPay",   false);
		AppFactory.instance().registerEvent(getContext(), CHECK_UPDATE_VERSION, getId(), "checkNewVersion", true);

		//获取配置数据
		IConfigBean iconfigBean = getComponentConfigBean();
		//初始化配置信息
		ConfigProperty.init(iconfigBean);

		initCloudAtlas();

		//初始化缓存数据库
		DictCacheDatabase.getInstance().initialize(getContext());
		//清除缓存
		DictCacheDatabase.getInstance().clearAll();

		// 初始化离线包。
		OfflinePackageDatabase.getInstance().initialize(getContext(), null);

		// 管理存储接口
		StoreManager.getInstance();

		ConcealHelper.init(getContext());

		//字体初始化
		typeFaceFzXkt = Typeface.createFromAsset(getContext().getAssets(), "webapp/assets/fangzhengkaiti.ttf");
		typeFaceFzXssk = Typeface.createFromAsset(getContext().getAssets(), "webapp/assets/fangzhengshusong.ttf");

		//==============获取手机分辨率===========（宽、高）单位像素
		DisplayMetrics mDisplayMetrics = getContext().getResources().getDisplayMetrics();
		mScreenWidth = mDisplayMetrics.widthPixels;
		mScreenHeight = mDisplayMetrics.heightPixels;

		//学生字典、小学生字典，需要启动服务
		if ((ConfigProperty.getDictId() == DictionarySource.NEW_STUDENT_DICTIONARY.getDictId())
				|| ConfigProperty.getDictId() == DictionarySource.NEW_PUPIL_DICTIONARY.getDictId()) {
			//判断是否开启复制到剪贴板查词功能
			if(new SharedPreferencesUtil(getContext()).getBoolean("sp_isEnable_copy_2_query", true)){
				//启动服务
				Intent intent = new Intent(getContext(), ClipboardSearchService.class);
				intent.setAction("com.soldedor.android.classical.setting.clipboardsearchservice.ClipboardSearchService.Action");
				getContext().startService(intent);
			}
		}

	}

	/**
	 * 初始化CloudAtlas
	 */
	private void initCloudAtlas() {
		//注册启动界面
		CloudAtlas.registerLifecycleHelper();

		//注册异常捕获器
		CloudAtlas.addExceptionHandler();

		//如果要设置log日志，此处需要设置为true
		CloudAtlas.setLogEnabled(true);

		//初始化CloudAtlas
		CloudAtlas.init(getContext(), false);
	}

	@Override
	public void onDestroy(){

	}

	/**
	 * emoney的回调执行环节，来源是本组件时就发一条事件出去
	 * @param context
	 * @param par
	 */
	public void onEmoneyPay(Context context , MapScriptable par){
		// Payment results are forwarded only when they name this component as their source; a
		// missing key or another component's id drops the event.
		if( par.containsKey("source_component_id") ) {

			String sourceComponentId = String.valueOf(par.get("source_component_id"));

			if( !this.getId().equals(sourceComponentId) ) {
				return;
			}else{
				if(par != null) {
					EventBus.postEvent(EVENT_WALLET_PAYMENT_RESULT, par);
				}
			}

		}
	}

	public MapScriptable doUcRegisterSuccess(Context context, MapScriptable par) {
		try {
			// The collection-state refresh is posted before the account is read, so it fires even
			// when par is null and the catch below swallows the resulting exception.
			EventBus.postEvent(ACTION_UPDATE_COLLECTION_STATE, Boolean.valueOf(true));
			final String account = (String) par.get("mobile");//account:用户账号
			// Stores the mobile number under the same key that doUcLoginSuccess fills with the
			// account uid, so whichever event came last wins.
			saveLoginData(account);
		} catch (NullPointerException e) {
			Log.d(TAG, "NullPointerException" + e);
		}
		return null;
	}

	private void saveLoginData(String account){
		// Null or empty becomes "", so the key is always overwritten and a previous user name is
		// cleared rather than kept.
		if (TextUtils.isEmpty(account)){
			account = "";
		}
		new SharedPreferencesUtil(AppContextUtils.getContext()).putString("KEY_LOGIN_USER_NAME", account);
	}

	public MapScriptable doUcLoginSuccess(Context context, MapScriptable par) {
		try {
			final String account = (String) par.get("account");//account：登录用户UC账号uid
			// A null par throws inside the try and is only logged; the method returns null in
			// every case.
			saveLoginData(account);
		} catch (NullPointerException e) {
			Log.d(TAG, "NullPointerException" + e);
		}
		return null;
	}


	@Override
	public void goPage(Context context, PageUri pageUri) {
		if (context == null || pageUri == null) {
			return;
		}
		Log.d(TAG, "====================>gopage getPageName:" + pageUri.getPageName());
		Map<String, String> params = pageUri.getParam();
		Intent intent = null;
		// Page names are compared case-insensitively; an empty or unknown name leaves intent null
		// and nothing is started.
		if(!TextUtils.isEmpty(pageUri.getPageName())){

			if("dictionary_detail_page".equalsIgnoreCase(pageUri.getPageName())){
				//跳转到泛查悬浮卡模式
				if (params != null) {
					String word_id = params.get("word_id");
					String word_title = params.get("word_title");
					String word_spell = params.get("word_spell");
					// The detail page opens no activity from here: the work goes to a
					// CommonCardJsHelper built from the word id and spelling, and intent stays
					// null. With null params nothing happens at all.
					CommonCardJsHelper cardJsHelper = new CommonCardJsHelper(context, word_id, word_spell);
				}

			}else if("dictionary_voice_input_page".equalsIgnoreCase(pageUri.getPageName())){
				intent = new Intent(context, SearchWordActivity.class);
				intent.putExtra("voice", "voice");
			}
		}
		if(intent != null){
			// NEW_TASK is needed because the context passed in need not be an Activity, and
			// starting an activity from a non-Activity context requires this flag.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}

	@Override
	public PageWrapper getPage(Context context, PageUri pageUri) {
		PageWrapper wrapper = null;
		// Maps four page names to activity class names; any other name returns null.
		// dictionary_voice_input_page resolves to VoiceActivity here, whereas goPage opens
		// SearchWordActivity with a "voice" extra for the same name.
		if("dictionary_main_page".equalsIgnoreCase(pageUri.getPageName())){
			wrapper = new PageWrapper(HomeActivity.class.getName());
		}else if("dictionary_voice_input_page".equalsIgnoreCase(pageUri.getPageName())){
			wrapper = new PageWrapper(VoiceActivity.class.getName());
		}else if("dictionary_setting_page".equalsIgnoreCase(pageUri.getPageName())){
			wrapper = new PageWrapper(SettingActivity.class.getName());
		}else if("dictionary_discovery_page".equalsIgnoreCase(pageUri.getPageName())){
			wrapper = new PageWrapper(DiscoveryActivity.class.getName());
		}
		return wrapper;
	}

	@Override
	public BadgetStatus queryBadget(String pageName) {
		Log.i(TAG, "queryBadget");
		// Querying the setting page's badge has a side effect: both force-update statuses are
		// reset to the pre-start state. Every path returns null, so no badge is reported.
		if("dictionary_setting_page".equals(pageName)) {
			Log.i(TAG, "FORCE_UPDATE_PRESTART");
			DictApp.getInstance().setForceUpdateStatus("FORCE_UPDATE_BASETYPE", "FORCE_UPDATE_PRESTART");
			DictApp.getInstance().setForceUpdateStatus("FORCE_UPDATE_RESOURCETYPE", "FORCE_UPDATE_PRESTART");
			return null;

		}
		return null;
	}

	/**
	 * 注册角标变化通知
	 */
	@Override
	public void registerBadgetChange(String pageName, IBadgetChangeListener iBadgetChangeListener) {
		Log.i(TAG, "registerBadgetChange");
		// Only logs; the listener is not kept, so no badge change is pushed through it.
		if("dictionary_setting_page".equals(pageName)){
			Log.i(TAG, "测试组件收到 一个角标注册的通知 pageName="+pageName);
		}
	}

	/**
	 * 取消注册角标变化通知
	 */
	@Override
	public void unRegisterBadgetChange(String pageName, IBadgetChangeListener callback) {
		if("dictionary_setting_page".equals(pageName)){
			Log.d(TAG, "测试组件收到 一个取消角标注册的通知 pageName="+pageName);
		}

	}

	@Override
	public void goPageForResult(PageUri page, ICallBackListener callback) {
	}

	@Override
	public void loginEvent(MapScriptable par) {
		super.loginEvent(par);
		// A login with a payload triggers the same collection-state refresh as registration.
		if(par != null){
			EventBus.postEvent(ACTION_UPDATE_COLLECTION_STATE, Boolean.valueOf(true));
		}

	}

	@Override
	public void logOutEvent(MapScriptable par) {
		super.logOutEvent(par);
		// Logging out replaces the payment activation state with a fresh default object, dropping
		// whatever the previous user had activated.
		PayHelper.getInstance().setPayActivateState(new PayActivateState());
	}

	@Override
	protected MapScriptable receiveEvent(SmcContext context, String eventName, MapScriptable par) {
		return super.receiveEvent(context, eventName, par);
	}

	@Override
	public void onSwitchAppAsync(Context context, MapScriptable p1) {
		super.onSwitchAppAsync(context, p1);
	}

	@Override
	public void onNetWorkChange(MapScriptable p1) {
		super.onNetWorkChange(p1);
	}

	@Override
	public void afterInitByAsyn() {
		super.afterInitByAsyn();
		//初始化断点续传下载管理类
		DownloadManager.INSTANCE.init(getContext());
	}

	@Override
	public void beforeInitByAsyn() {
		super.beforeInitByAsyn();
	}

	public MapScriptable checkNewVersion(Context context,MapScriptable par){
		if(par!=null){
			// par must carry a Boolean under have_new_version, because the value is cast and
			// unboxed directly.
			boolean flag=(Boolean) par.get(CHECK_UPDATE_VERSION_BOOL_RESULT);
			Log.e("35hwm", "checkNewVersion flag="+flag);
			Logger.i("checkNewVersiontime", DateUtil.getTime());
			// Only a positive result is broadcast, but the flag is stored either way, so a false
			// result clears an earlier true.
			if(flag){
				Intent intent=new Intent();
				intent.setAction("com.nd.dictionary.ui.broadcast.newversion");
				intent.putExtra("newversion", true);
				getContext().sendBroadcast(intent);
			}
			setHasNewver(flag);
		}
		return null;
	}

	public MapScriptable getFontForCollection(Context context, MapScriptable par) {

		MapScriptable param = null;

		if(par == null){
			Log.e(TAG, "getFontForCollection: par is null");
			return param;
		}

		String source = null;
		// source must be a non-empty String; otherwise null is returned and the caller gets no
		// font configuration. A valid source is passed on to CollectionUtil.getFontForCollection.
		if( par.containsKey("source") && par.get("source") instanceof String ){
			source = (String) par.get("source");
			if(TextUtils.isEmpty(source)){
				Log.d(TAG, "getFontForCollection: source is null");
				return param;
			}
			param = CollectionUtil.getFontForCollection(source);
		}else{
			Log.d(TAG, "getFontForCollection: source is empty or error");
			return param;
		}

		return param;
	}

	public MapScriptable collectionPlayAudio(Context context, MapScriptable par) {
		if (par == null) {
			Log.e(TAG, "collectionPlayAudio: par is empty");
		} else {
			final String mpfPath = (String) par.get("dic_spell_file_path");
			if (TextUtils.isEmpty(mpfPath)) {
				Log.e(TAG, "collectionPlayAudio: dic_spell_file_path is empty");
			} else {
				// Playback is handed to the shared AudioPlayerHelper; every path returns null, and
				// bad input is only logged.
				AudioPlayerHelper.getInstance().playMusic(context, mpfPath);
			}
		}
		return null;
	}

	/**
	 * 触发零站式内容、收藏界面ＵＣ的角标改变事件
	 */
	public MapScriptable triggerEventBadgetChange(Context context, MapScriptable par) {
		// The result of showHomeUcDot is passed straight through, so the badge is turned on or off
		// to match.
		if (GuideUtils.showHomeUcDot()){
			GuideUtils.triggerEventBadgetChange(context, true);
		}else {
			GuideUtils.triggerEventBadgetChange(context, false);
		}

		return null;
	}

	public static boolean isHasNewver() {
		return hasNewver;
	}

	/**
	 * This instance setter writes the static field, so the value is shared by all instances and
	 * read back through the static getter.
	 */
	public void setHasNewver(boolean hasNewver) {
		DictionaryComponent.hasNewver = hasNewver;
	}

	/**
	 * 获取屏幕宽
	 */
	public static int getScreenWidth() {
		// Returns 0 until afterInit has read the display metrics.
		return mScreenWidth;
	}

	/**
	 * 获取屏幕高
	 */
	public static int getScreenHeight() {
		return mScreenHeight;
	}

}
