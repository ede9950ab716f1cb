/*
 * Activity base that wires up a shared header. initComponent looks up the back button, the title
 * and four right-side icon views. initEvent sends their clicks to this activity's onClick, and
 * setActivityTitle fills in the title. Subclasses must call initComponent before initEvent or
 * either title setter, because those read fields that stay null until the lookup runs. Only the
 * back button has built-in behaviour, which is finishing the activity.
 */
package com.nd.commonResource.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nd.commonResource.R;
import com.nd.sdp.imapp.fix.Hack;

/**
 * 公共头部
 */
public class BaseHeaderActivity extends BaseActivity implements View.OnClickListener {
    protected ImageView mIvHeaderBack;//返回
    protected TextView mTvTitle;//标题

    protected ImageView mIvHeaderAdd;//右上角加号按钮
    protected ImageView mIvHeaderBlacklist;//右上角加黑按钮
    protected ImageView mIvHeaderSearch;//右上角搜索按钮
    protected ImageView mIvHeaderSetting;//右上角设置按钮

    public BaseHeaderActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * The content view must already be set and must hold all six header ids, because findViewById
     * returns null for any id it cannot find.
     */
    protected void initComponent() {
        mIvHeaderBack = (ImageView) findViewById(R.id.common_iv_header_back);
        mTvTitle = (TextView) findViewById(R.id.common_tv_header_title);

        mIvHeaderAdd = (ImageView) findViewById(R.id.common_iv_header_add);
        mIvHeaderBlacklist = (ImageView) findViewById(R.id.common_iv_header_blacklist);
        mIvHeaderSearch = (ImageView) findViewById(R.id.common_iv_header_search);
        mIvHeaderSetting = (ImageView) findViewById(R.id.common_iv_header_setting);
    }

    protected void initEvent() {
        // All five views share this activity as their listener, so an override of onClick has to
        // tell them apart by view id.
        mIvHeaderBack.setOnClickListener(this);
        mIvHeaderAdd.setOnClickListener(this);
        mIvHeaderBlacklist.setOnClickListener(this);
        mIvHeaderSearch.setOnClickListener(this);
        mIvHeaderSetting.setOnClickListener(this);
    }

    protected void initComponentValue() {

    }

    /**
     * 设置标题文字
     *
     * @param resid 资源ID
     */
    protected void setActivityTitle(int resid) {
        mTvTitle.setText(resid);
    }

    /**
     * 设置标题文字
     *
     * @param title 标题
     */
    protected void setActivityTitle(String title) {
        mTvTitle.setText(title);
    }

    @Override
    public void onClick(View v) {
        // Any other id falls through with no action, so an override should call super to keep the
        // back button closing the activity.
        if (R.id.common_iv_header_back == v.getId()) {
            finish();
        }
    }

}
