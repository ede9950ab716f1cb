/*
 * Base fragment whose view is inflated from a layout id that the subclass supplies. It falls back
 * to the skin base fragment's own view when the id is NULL_RES_ID or the view is still null.
 * onCreateView is final, so subclasses choose a layout only through onProvideLayoutResId.
 */
package com.nd.smartcan.appfactory.component;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nd.android.skin.Skin;
import com.nd.android.skin.base.BaseFragment;
import com.nd.android.skin.base.SkinActivityImpl;
import com.nd.sdp.imapp.fix.Hack;

public abstract class ApfFragmentBase extends BaseFragment {
    /**
     * Sentinel meaning no layout; it is a non-final instance field, so a subclass can change it.
     */
    protected int NULL_RES_ID = -1;

    public ApfFragmentBase() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Nullable
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        int resId = onProvideLayoutResId();
        if (resId != NULL_RES_ID){
            // Uses the activity's inflater rather than the passed one and does not attach to
            // container, which only supplies layout params.
            view  = getActivity().getLayoutInflater().inflate(resId ,  container , false);
        }

        if (view == null){
            //保证BaseFragment.onCreateView不被调用两次
            view = super.onCreateView(inflater, container, savedInstanceState);
        }
        return view;
    }

    /**
     * 提供布局资源id，返回 NULL_RES_ID 时使用父类创建的视图
     * @return 布局资源id
     */
    public abstract int onProvideLayoutResId();


    @Override
    public Skin getActivitySkin() {
        if (getActivity() instanceof SkinActivityImpl) {
            return ((SkinActivityImpl) getActivity()).getSkin();
        }
        return null;
    }

}
