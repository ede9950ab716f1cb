/*
 * Fragment base that reaches the host Activity's Skin and makes layout inflation use the host
 * Activity's LayoutInflater instead of one of its own.
 */
package com.nd.android.skin.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;

import com.nd.android.skin.Skin;
import com.nd.sdp.imapp.fix.Hack;

/**
 * Fragment父类 使用之后，Fragment 布局解析时，可以正确解析皮肤标签
 *
 *
 * @deprecated 不建议直接继承使用
 */
@Deprecated
public class BaseFragment extends Fragment {

    public BaseFragment() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * @return 宿主 Activity 的 {@link Skin} 对象
     */
    public Skin getActivitySkin() {
        // Null when the host does not implement SkinActivityImpl or the fragment is not attached,
        // since instanceof is false for null.
        return getActivity() instanceof SkinActivityImpl ? ((SkinActivityImpl) getActivity()).getSkin() : null;
    }

    @Override
    public LayoutInflater getLayoutInflater(Bundle savedInstanceState) {
        super.getLayoutInflater(savedInstanceState);
        // The parent's inflater is computed but discarded.
        return getActivity().getLayoutInflater();
    }
}
