/*
 * Fills the page head with the nickname, main department and signature of the user given by the
 * activity's intent. The text views and properties are set in afterCreate before the first load,
 * and each answer, success or failure, ends the refresh through finishLoad.
 */
package com.nd.pbl.pblcomponent.home.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.nd.pbl.pblcomponent.R;
import com.nd.pbl.pblcomponent.base.uc.UcCmd;
import com.nd.pbl.pblcomponent.base.uc.UcUserInfo;
import com.nd.pbl.pblcomponent.home.domain.CardProperties;
import com.nd.sdp.star.starmodule.dao.StarCallBack;

/**
 * The "me" page's head: the user's name, department and signature.
 */
public class LifeHomeHeadFragment extends LifeRefreshBaseFragment {

    private TextView mTvName;
    private TextView mTvDepart;
    private TextView mTvSignature;
    /**
     * Built from the hosting activity's intent. Its other-user id decides whose profile is
     * fetched.
     */
    private CardProperties mProperties;

    @Override
    protected int getViewLayout() {
        return R.layout.starapp_life_home_head;
    }

    @Override
    protected void afterCreate(View root, Bundle savedInstanceState) {
        mTvName = findView(R.id.starapp_life_home_head_name);
        mTvDepart = findView(R.id.starapp_life_home_head_depart);
        mTvSignature = findView(R.id.starapp_life_home_head_signature);
        mProperties = new CardProperties(getActivity().getIntent());
        loadData();
    }

    @Override
    public void loadData() {
        // A refresh before afterCreate has no user to ask for, so it only ends the refresh.
        if (mProperties == null) {
            finishLoad();
            return;
        }
        UcCmd.getUserById(weakWrap(new StarCallBack<UcUserInfo>() {
            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                finishLoad();
            }

            @Override
            public void onSuccess(UcUserInfo user) {
                finishLoad();
                // A null user leaves the texts from the previous load in place.
                if (user != null) {
                    mTvName.setText(user.getNickName());
                    mTvDepart.setText(user.getMstrDepart());
                    // The signature is not held as a String, so it is turned into text with
                    // toString. A null signature clears the view instead of throwing.
                    mTvSignature.setText(user.getSignature() == null ? null : user.getSignature().toString());
                }
            }
        }), mProperties.getOtherUserId());
    }
}
