/*
 * Does for fragments what DividerApplyLifeCycle does for activities: once a fragment's view
 * exists, it sizes the toolbar divider inside that view. The height comes from the host activity's
 * Skin, and any exception is swallowed.
 */
package com.nd.sdp.android.common.res.lifecycle;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;

import com.nd.android.skin.Skin;
import com.nd.sdp.android.common.res.CommonBaseCompatActivity;
import com.nd.sdp.android.common.res.CommonBaseFragment;
import com.nd.sdp.android.common.res.common_sl.R;
import com.nd.sdp.android.serviceloader.annotation.Service;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Fragment 分割线皮肤设置
 */
@Service(IFragmentLifeCycle.class)
public class FragmentDividerApplyLifeCycle extends FragmentLifeCycleAdapter {

    public FragmentDividerApplyLifeCycle() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void onViewCreated(CommonBaseFragment fragment, View view, @Nullable Bundle savedInstanceState) {

        try {
            FragmentActivity activity = fragment.getActivity();
            // Only fragments hosted by a CommonBaseCompatActivity are handled; a detached fragment
            // gets null from getActivity and fails this check.
            if (activity instanceof CommonBaseCompatActivity) {
                Skin skinContext = Skin.getSkin(activity);
                if (skinContext != null) {
                    // Searches the fragment's own view, not the activity's, so only a divider
                    // inside the fragment layout is found.
                    View divider = view.findViewById(R.id.toolbar_divider);

                    if (divider != null) {
                        ViewGroup.LayoutParams lp = divider.getLayoutParams();
                        // Unlike the activity version, the height is read from the host activity's
                        // Skin resources rather than from the system skin context.
                        int height = skinContext.getSkinResources().getDimensionPixelSize(R.dimen.common_toolbar_divider_height);
                        if (lp == null) {
                            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                        }
                        lp.height = height;
                    }
                }
            }
        } catch (Exception e) {

        }
    }
}
