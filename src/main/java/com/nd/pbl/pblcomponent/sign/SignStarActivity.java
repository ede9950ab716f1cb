package com.nd.pbl.pblcomponent.sign;

import android.os.Bundle;

import com.nd.pbl.pblcomponent.R;
import com.nd.pbl.pblcomponent.base.BaseActivity;
import com.nd.pbl.pblcomponent.sign.fragment.SignStarFragment;

/**
 * The native sign-in page (sign, when the component's sign_type is "star" or "fjt"): the gift packs
 * of SignStarFragment.
 */
public class SignStarActivity extends BaseActivity {

    private SignStarFragment mFragment;

    @Override
    protected void onBasicCreate(Bundle savedInstanceState) {
        setContentView(R.layout.starapp_life_sign_activity);
        mFragment = new SignStarFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.starapp_life_sign_content, mFragment).commit();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        loadData();
    }

    @Override
    public void loadData() {
        mFragment.loadData();
    }
}
