/*
 * Shows the quick share panel: a grid of the configured platforms bound to the share manager's
 * social service entity. A tap on the shaded area posts the exit event, which the host activity
 * answers by finishing. It takes no arguments, so recreation needs no saved state.
 */
package com.nd.android.socialshare.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.android.commons.bus.EventBus;
import com.nd.android.socialshare.R;
import com.nd.android.socialshare.SocialShareManager;
import com.nd.android.socialshare.sdk.bean.SocializeConfig;
import com.nd.android.socialshare.view.LineGridView;
import com.nd.android.socialshare.view.SharePanelAdapter;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 添加一次性调用的跟容器的fragment
 */
public class ShareFragment extends Fragment {

	public ShareFragment() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * Factory with no arguments; all data is read from the global configuration and the share
	 * manager when the view is built.
	 */
	public static ShareFragment getInstance() {
		ShareFragment fragment = new ShareFragment();

		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.share_panel, null);
		initViews(view);
		return view;
	}

	private void initViews(View rootView) {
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
		SharePanelAdapter panelAdapter = new SharePanelAdapter(getActivity());
		// Platforms and entity come from shared singletons each time the view is created; the
		// third argument is passed as null.
		panelAdapter.setData(SocializeConfig.getSocializeConfig().getPlatforms(), SocialShareManager.getInstance().getSocialService().getEntity(), null);
		gridView.setAdapter(panelAdapter);
	}


}
