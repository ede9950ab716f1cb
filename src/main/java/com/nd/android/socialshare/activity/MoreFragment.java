/*
 * Shows the full share menu grid for a share object and, when an item is tapped, shortens the
 * object's target URL before opening the share dialog for that item. The menu list and share
 * object come in through the arguments bundle built by getInstance and are read back in
 * onCreateView. Guests are sent to login instead of sharing. Shortening runs as a command: on
 * success a non-empty result replaces the target URL, and on either outcome the progress dialog is
 * hidden and the share dialog shown. A bus event then asks the host to hide the panel.
 */
package com.nd.android.socialshare.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.android.commons.bus.EventBus;
import com.nd.android.socialshare.R;
import com.nd.android.socialshare.ShareObject;
import com.nd.android.socialshare.command.ContextCommand;
import com.nd.android.socialshare.util.CommandExecutor;
import com.nd.android.socialshare.util.ProgressDialogHelper;
import com.nd.android.socialshare.util.ShareHelper;
import com.nd.android.socialshare.util.ShortUrlUtil;
import com.nd.android.socialshare.view.LineGridView;
import com.nd.android.socialshare.view.ShareDialog;
import com.nd.android.socialshare.view.ShareMenuAdapter;
import com.nd.android.socialshare.view.SocialShareMenu;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.frame.command.CommandCallback;

import java.io.Serializable;
import java.util.List;

/**
 * 更多
 */
public class MoreFragment extends Fragment {

	/**
	 * Bundle keys used by both getInstance and onCreateView; both sides must use the same key for
	 * the values to be found.
	 */
	private static final String KEY_SHARE_OBJECT = "KEY_SHARE_OBJECT";
	private static final String KEY_SHARE_MENU_LIST = "KEY_SHARE_MENU_LIST";

	/**
	 * Read from the arguments in onCreateView; its target URL is overwritten in place with the
	 * shortened URL, so later shares from this fragment use the short link.
	 */
	private ShareObject mShareObject;
	private List<SocialShareMenu> mMenuList;

	/**
	 * Created at the end of initViews, after the menu click listener is attached; the listener
	 * only uses it on a tap, by which time it is set.
	 */
	private ProgressDialogHelper mProgressDialog;

	public MoreFragment() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Puts both values into the arguments so they come back when the system recreates the
	 * fragment; the cast throws ClassCastException at once if the list's concrete class does not
	 * implement Serializable.
	 */
	public static MoreFragment getInstance(List<SocialShareMenu> lstMenu, ShareObject shareObject) {
		MoreFragment fragment = new MoreFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable(KEY_SHARE_OBJECT, shareObject);
		bundle.putSerializable(KEY_SHARE_MENU_LIST, (Serializable) lstMenu);
		fragment.setArguments(bundle);

		return fragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with a null parent, so layout params from the container are not applied to the
		// root.
		View view = inflater.inflate(R.layout.share_social_component_share_dialog, null);
		// Assumes the fragment was built through getInstance; without arguments getArguments
		// returns null and the next line throws.
		Bundle arguments = getArguments();
		mShareObject = (ShareObject) arguments.getSerializable(KEY_SHARE_OBJECT);
		mMenuList = (List<SocialShareMenu>) arguments.getSerializable(KEY_SHARE_MENU_LIST);

		initViews(view);

		return view;
	}

	private void initViews(View rootView) {
		// Tapping the shaded area around the panel posts the exit event, which the host activity
		// answers by finishing.
		rootView.findViewById(R.id.shade_layout).setOnClickListener(new View.OnClickListener() {
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onClick(View v) {
				EventBus.postEvent("EVENTBUS_EXIST", null);
			}
		});
    // 面板（按钮）
  	LineGridView gridView = (LineGridView) rootView.findViewById (R.id.grid_view);
		// Adapter fed with the list from the arguments; its click listener drives the whole share
		// flow below.
		final ShareMenuAdapter menuAdapter = new ShareMenuAdapter(getActivity());
		menuAdapter.setData(mMenuList);
		menuAdapter.setOnMenuClickListener(new ShareMenuAdapter.OnMenuClickListener(){
			{
				if (Boolean.FALSE) {
					System.out.println(Hack.class);
				}
			}

			@Override
			public void onMenuClick(final SocialShareMenu menu) {
							// Guests cannot share: they are sent to the login screen and no dialog
							// opens.
							if(UCManager.getInstance().isGuest()){
								ShareHelper.goLogin(getActivity());
							}else {
										// Shown before the command starts and hidden in both
										// callbacks, but only while the activity is still alive.
										mProgressDialog.showNormalDialog("");
										CommandExecutor.executeCommand(getActivity(), new ContextCommand<String>(getActivity()) {
											{
												if (Boolean.FALSE) {
													System.out.println(Hack.class);
												}
											}

											@Override
											public String doExecute() throws Exception {
												return shortenTargetUrl();
											}

											private String shortenTargetUrl() throws Exception {
												// Runs inside the command; any exception thrown here
												// is passed through CmdException.parse by
												// ContextCommand.execute before it is rethrown.
												return ShortUrlUtil.shortenUrl(mShareObject.getTargetUrl(), mShareObject.getShareBizType());
											}
										}, new CommandCallback<String>(){
											{
												if (Boolean.FALSE) {
													System.out.println(Hack.class);
												}
											}

											@Override
											public void onSuccess(String shortUrl) {
												handleShortUrl(shortUrl);
											}

											private void handleShortUrl(String shortUrl)
											{
												// Skips all UI work if the fragment is detached or
												// the activity is finishing, because the callback
												// can arrive after the user has left.
												if (getActivity() != null && !getActivity().isFinishing()) {
													mProgressDialog.hideNormalDialog();
													// A null or empty result keeps the original target
													// URL, so sharing still goes ahead with the long
													// link.
													if(!TextUtils.isEmpty(shortUrl)) {
														mShareObject.setTargetUrl(shortUrl);
													}
													showShareDlg(menu);
												}
											}

											@Override
											public void onFail(Exception ex) {
												if (getActivity() != null && !getActivity().isFinishing()) {
													mProgressDialog.hideNormalDialog();
													showShareDlg(menu);
												}
											}
										}, true);
							}

			}
		});
		gridView.setAdapter(menuAdapter);
		mProgressDialog = new ProgressDialogHelper(getActivity());
	}

	/**
	 * Opens the share dialog for the chosen item, then posts the dismiss event so the host hides
	 * the panel container holding this fragment.
	 */
	private void showShareDlg( SocialShareMenu menu) {
		ShareDialog dlg = new ShareDialog(getActivity());
		dlg.setData(mShareObject, menu);
		dlg.show();
		EventBus.postEvent("EVENTBUS_DISMISS_PANEL", null);
	}


}
