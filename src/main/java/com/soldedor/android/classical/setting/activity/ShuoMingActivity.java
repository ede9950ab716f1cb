/*
 * Shows an explanatory page whose title and HTML content both arrive as intent extras:
 * "shuoming_title" goes to the toolbar and "shuoming_content" to the HTMLView.
 */
package com.soldedor.android.classical.setting.activity;

import android.os.Bundle;
import android.view.View;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.base.DictWrapActivity;
import com.soldedor.android.classical.view.CommonToolBar;
import com.soldedor.android.classical.view.HTMLView;

public class ShuoMingActivity extends DictWrapActivity implements View.OnClickListener {

    CommonToolBar mToolBar;

    HTMLView mTvContent;


    @Override
    protected int getLayout() {
        return R.layout.activity_shuoming;
    }


    /**
     * Views are looked up after the base class setup has run. A missing extra arrives as null and
     * is passed straight to the toolbar and the HTML view.
     */
    @Override
    protected void onCreateImpl(Bundle savedInstanceState) {
        super.onCreateImpl(savedInstanceState);

        String intentStringExtra = getIntent().getStringExtra("shuoming_content");
        String title = getIntent().getStringExtra("shuoming_title");

        mToolBar = (CommonToolBar) findViewById(R.id.toolbar);
        mToolBar.setTitle(title);

        mTvContent = (HTMLView) findViewById(R.id.tv_content);
        mTvContent.setContentText(intentStringExtra);


    }


}
