/*
 * Displays one appendix from the intent extras as a list. The appendix title goes into the title
 * view, and the adapter receives a header row followed by one row per detail entry. initData reads
 * the Serializable stored under appendix_info, and buildData turns it into VCommonData rows.
 * buildData writes to the two @BindView fields directly, so they have to be bound before
 * onCreateInit runs.
 */
package com.soldedor.android.classical.setting.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.base.DictWrapActivity;
import com.soldedor.android.classical.dao.http.entity.AppendixIllustrationEntity;
import com.soldedor.android.classical.dao.model.VCommonData;
import com.soldedor.android.classical.setting.adapter.AppendixInfoAdapter;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class AppendixInfoActivity extends DictWrapActivity implements View.OnClickListener {
    private static final String TAG = AppendixInfoActivity.class.getName();
    @BindView(R.id.alertTitle)
    TextView mTvTitle;
    @BindView(R.id.topPanel)
    ListView mLvAppendix;

    private AppendixInfoAdapter mAdapter;
    /**
     * Starts as an empty Appendix, so a launch without extras still has an object. Extras lacking
     * the appendix_info key make getSerializable return null, which buildData treats as no data.
     */
    private AppendixIllustrationEntity.Appendix appendix = new AppendixIllustrationEntity.Appendix();
    private List<VCommonData> listData = new ArrayList<>();

    public AppendixInfoActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_appendix_info;
    }

    @Override
    protected void onCreateInit(Bundle savedInstanceState) {
        initView();
        initData();
    }

    private void initView() {
    }

    private void initData() {
        if (getIntent().getExtras() != null ){
            appendix = (AppendixIllustrationEntity.Appendix) getIntent().getExtras().getSerializable("appendix_info");
        }
        buildData();
    }

    /**
     *构建数据源
     */
    private void buildData() {
        if (appendix != null && appendix.getDetail() != null){
        // An empty or missing title falls back to the fixed label 附录1.
        if (TextUtils.isEmpty(appendix.getTitle())){
            mTvTitle.setText("附录1");
        }else {
            mTvTitle.setText(appendix.getTitle());
        }

        List<AppendixIllustrationEntity.Explains> list = appendix.getDetail();
        //设置头部数据,并作为listData初始化添加的第一个数据
        VCommonData vCommonData = new VCommonData();
        // The header row takes the subtitle as its title and leaves explain and description text
        // empty.
        vCommonData.setUpOrDown(0);
        vCommonData.setTitleExplain("");
        vCommonData.setDescription("");

        // A missing subtitle is stored as an empty string; the loop below does the same for each
        // entry's title and description, so no row holds null text.
        if (!TextUtils.isEmpty(appendix.getSubTitle())){
            vCommonData.setTitle(appendix.getSubTitle());
        }else {
            vCommonData.setTitle("");
        }
        listData.add(vCommonData);

        // Example: a detail list of three entries yields four rows, the header and then one row
        // per entry in list order.
        for (int i = 0; i < list.size(); i++) {
            VCommonData info = new VCommonData();
            info.setUpOrDown(0);
            if (!TextUtils.isEmpty(list.get(i).getTitle())){
            info.setTitle(list.get(i).getTitle());
            }else {
                info.setTitle("");
            }
            if (!TextUtils.isEmpty(list.get(i).getDesc())){
            info.setDescription(list.get(i).getDesc());
            }else {
                info.setDescription("");
            }
            listData.add(info);
        }
        }
        // The adapter is built even when appendix or its detail list is null; listData then stays
        // empty and the list shows no rows.
        mAdapter = new AppendixInfoAdapter(this,listData,R.layout.activity_appendix_info_item);
        mLvAppendix.setAdapter(mAdapter);
    }
}
