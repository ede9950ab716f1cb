/*
 * Hosts the share flow in a full-width activity with a transparent theme. It takes a share object
 * and two flags from the starting intent, or from saved state when recreated, and hands them with
 * a listener to the share manager, which shows the first menu. The listener swaps fragments into
 * the panel container: the quick panel on share start, the full menu on More, and it hides the
 * container when sharing is done. Bus events from those fragments finish the activity or hide the
 * panel, and an OK result for the Weibo request code is forwarded as an app event before
 * finishing.
 */
package com.nd.android.socialshare.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.WindowManager;

import com.nd.android.commons.bus.EventBus;
import com.nd.android.commons.bus.EventReceiver;
import com.nd.android.socialshare.R;
import com.nd.android.socialshare.ShareObject;
import com.nd.android.socialshare.SocialShareManager;
import com.nd.android.socialshare.config.ShareComponent;
import com.nd.android.socialshare.util.ShareHelper;
import com.nd.commonResource.activity.SocialBaseCompatActivity;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.AppFactory;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;

import java.lang.ref.WeakReference;

/**
 * 分享功能的activity
 * 1 底部滑入按钮面板
 * 2 面板点更多进入完整面板
 * 3 更多面板各点进入回调
 *
 */
public class ShareActivity extends SocialBaseCompatActivity {
	/**
	 * Keys used by start, onSaveInstanceState and getBundle for both the intent extras and the
	 * saved state.
	 */
	private static final String KEY_SHARE_OBJECT = "KEY_SHARE_OBJECT";
	private static final String KEY_SHOW_SOCIAL_SHARE = "KEY_SHOW_SOCIAL_SHARE";
	private static final String KEY_SHOW_CMP_SHARE = "KEY_SHOW_CMP_SHARE";
	/**
	 * Request code matched in onActivityResult; results with any other code are left to the base
	 * class only.
	 */
	private final static int SHARE_WEIBO_REQUEST_CODE = 5668;

	private ShareObject mShareObject;
	/**
	 * Both flags default to true when the intent extra or saved value is missing.
	 */
	private boolean mbShowSocialShare;
	private boolean mbShowCmpShare;

	/**
	 * Holds the activity only weakly, so whoever keeps this callback does not keep a destroyed
	 * activity alive.
	 */
	private WeakShareListener myShareListener;

	public ShareActivity() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public static void start(Context context, ShareObject shareObject, boolean showSocialShare, boolean showCmpShare) {
		Intent intent = new Intent(context, ShareActivity.class);
		intent.putExtra(KEY_SHARE_OBJECT, shareObject);
		intent.putExtra(KEY_SHOW_SOCIAL_SHARE, showSocialShare);
		intent.putExtra(KEY_SHOW_CMP_SHARE, showCmpShare);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Widens the window to the screen width before the content view is set.
		WindowManager.LayoutParams lay = getWindow().getAttributes();
		lay.width = WindowManager.LayoutParams.MATCH_PARENT;	//宽度充满屏幕
		getWindow().setAttributes(lay);

		setContentView(R.layout.share_activity);
		// Intent values are read first and then overridden by getBundle when there is saved state,
		// so a recreated activity keeps what onSaveInstanceState wrote.
		mShareObject = (ShareObject) getIntent().getSerializableExtra(KEY_SHARE_OBJECT);
		mbShowSocialShare = getIntent().getBooleanExtra(KEY_SHOW_SOCIAL_SHARE, true);
		mbShowCmpShare = getIntent().getBooleanExtra(KEY_SHOW_CMP_SHARE, true);
		getBundle(savedInstanceState);
		// The listener must exist before init, which passes it to the share manager.
		myShareListener = new WeakShareListener(this);

		init();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable(KEY_SHARE_OBJECT, mShareObject);
		outState.putBoolean(KEY_SHOW_SOCIAL_SHARE, mbShowSocialShare);
		outState.putBoolean(KEY_SHOW_CMP_SHARE, mbShowCmpShare);
	}

	/**
	 * 获取传递过来的值
	 */
	private void getBundle(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			mShareObject = (ShareObject) savedInstanceState.getSerializable(KEY_SHARE_OBJECT);
			mbShowSocialShare = savedInstanceState.getBoolean(KEY_SHOW_SOCIAL_SHARE, true);
			mbShowCmpShare = savedInstanceState.getBoolean(KEY_SHOW_CMP_SHARE, true);
		}
	}

	private void init() {
		// Runs on every onCreate, including after recreation, so the menu is shown again and the
		// receiver is registered once per instance; onDestroy unregisters it.
		SocialShareManager.getInstance().showShareMenu(this, mShareObject, mbShowSocialShare, mbShowCmpShare, myShareListener);
		EventBus.registerReceiver(mEventReceiver);
	}

	@Override
	protected void initTheme() {
		setTheme(R.style.share_transparent_activity);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Example: code 5668 with RESULT_OK raises event_authorize_callback carrying the request
		// code, result code and data intent; with any other result code nothing is raised, but in
		// both cases the activity closes.
		if(requestCode== SHARE_WEIBO_REQUEST_CODE){
			if (resultCode == Activity.RESULT_OK) {
				MapScriptable<String, Object> mapScriptable = new MapScriptable<>();
				mapScriptable.put("share_request_code", requestCode);
				mapScriptable.put("share_result_code", resultCode);
				mapScriptable.put("share_data", intent);
				AppFactory.instance().triggerEvent(ShareActivity.this, "event_authorize_callback", mapScriptable);
			}
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the registration in init, so a destroyed activity no longer receives bus events.
		EventBus.unregisterReceiver(mEventReceiver);
		ShareHelper.clearInputMethodViews(this);
	}

	/**
	 * Receives bus events posted by the fragments; the payload is cast to MapScriptable, which a
	 * null payload, as they post, passes.
	 */
	private EventReceiver mEventReceiver = new EventReceiver() {
		{
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void onEvent(String s, Object o) {
			handleEvent(s, (MapScriptable<String, Object>) o);
		}

		private void handleEvent(String eventName, MapScriptable<String, Object> scriptable) {
			// The exit event, posted by a tap on a panel's shaded area, closes the activity; the
			// dismiss event, posted after the share dialog opens, only hides the panel.
			if (eventName.equals("EVENTBUS_EXIST")) {
				finish();
			}else if (eventName.equals("EVENTBUS_DISMISS_PANEL")) {
				myShareListener.onShareDone();
			}
		}
	};

	/**
	 * Static nested class so it holds no implicit reference to the activity; each callback does
	 * nothing once the activity has been collected.
	 */
	private static class WeakShareListener implements SocialShareManager.ShareMenuCallback {

		private WeakReference<ShareActivity> activityRef;

		WeakShareListener(ShareActivity shareActivity){
			this.activityRef = new WeakReference<>(shareActivity);
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}

		@Override
		public void onShareStart() {
			ShareActivity activity = activityRef.get();
			if (activity != null) {
				// The container is made visible before the replace so the new fragment shows;
				// onShareDone hides it again.
				activity.findViewById(R.id.panel_layout).setVisibility(View.VISIBLE);
				FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
				transaction.replace(R.id.panel_layout, ShareFragment.getInstance());
				transaction.commit();
			}
		}

		@Override
		public void onMoreClick() {
			ShareActivity activity = activityRef.get();
			if (activity != null) {
				activity.findViewById(R.id.panel_layout).setVisibility(View.VISIBLE);
				FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
				// The full menu gets the component's menu list and the activity's current share
				// object.
				transaction.replace(R.id.panel_layout, MoreFragment.getInstance(
						ShareComponent.getSocialShareMenuList(), activity.mShareObject));
				transaction.commit();
			}
		}


		@Override
		public void onShareDone() {
			ShareActivity activity = activityRef.get();
			if (activity != null) {
				activity.findViewById(R.id.panel_layout).setVisibility(View.GONE);
			}
		}
	}

}
