/*
 * Displays the second appendix format from the intent extras. The title goes to the title view,
 * and the items are flattened into VCommonData rows for AppendixInfoTwoAdapter. Each item holds a
 * list of explains, and every explain becomes its own row carrying the item title, so one item can
 * spread over several rows. onCreateInit calls initData, which reads the Serializable under
 * appendix_info and passes it to buildData. The list gets an adapter only when that data has an
 * items list.
 */
package com.soldedor.android.classical.setting.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.base.DictWrapActivity;
import com.soldedor.android.classical.dao.http.entity.AppendixIllustrationEntity;
import com.soldedor.android.classical.dao.model.VCommonData;
import com.soldedor.android.classical.setting.adapter.AppendixInfoTwoAdapter;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class AppendixInfoTwoActivity extends DictWrapActivity implements View.OnClickListener{
    private static final String TAG = AppendixInfoTwoActivity.class.getName();
    @BindView(R.id.alertTitle)
    TextView mTvTitle;
    @BindView(R.id.topPanel)
    ListView mLvAppendix;

    /**
     * Stays null when the intent has no extras or no appendix_info entry; buildData then adds no
     * rows and sets no adapter.
     */
    private AppendixIllustrationEntity.Appendix appendix;
    private AppendixInfoTwoAdapter mAdapter;
    private List<VCommonData> listData = new ArrayList<>();

    public AppendixInfoTwoActivity() {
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
        super.onCreateInit(savedInstanceState);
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
     *构建数据源,第二种附录
     */
    private void buildData() {
        if (appendix != null && appendix.getItems() != null){
            if (TextUtils.isEmpty(appendix.getTitle())){
                // Falls back to the fixed label 附录2 when the title is empty or missing.
                mTvTitle.setText("附录2");
            }else {
                mTvTitle.setText(appendix.getTitle());
            }

            List<AppendixIllustrationEntity.ItemInfo> list = appendix.getItems();
            //设置头部数据,并作为listData初始化添加的第一个数据
            VCommonData vVCommonData = new VCommonData();
            // Both flags are set to 0 on every row built here, the header included.
            vVCommonData.setUpOrDown(0);
            vVCommonData.setShowBg(0);
            vVCommonData.setTitleExplain("");

            if (!TextUtils.isEmpty(appendix.getSubTitle())){
                vVCommonData.setTitle(appendix.getSubTitle());
            }else {
                vVCommonData.setTitle("");
            }
            // Unlike the first appendix format, the header row here also carries the appendix
            // description.
            if (!TextUtils.isEmpty(appendix.getDesc())){
                vVCommonData.setDescription(appendix.getDesc());
            }else {
                vVCommonData.setDescription("");
            }

            listData.add(vVCommonData);

            for (int i = 0; i < list.size(); i++) {
                AppendixIllustrationEntity.ItemInfo itemInfo = list.get(i);
                // An item with a null explains list is skipped here, so the null checks below
                // never see a null list.
                for (int j = 0; itemInfo.getExplains() != null && j < itemInfo.getExplains().size(); j++) {

                    VCommonData info = new VCommonData();
                    info.setUpOrDown(0);
                    info.setShowBg(0);
                    // Rows are numbered only when an item has more than one explain. An item with
                    // three explains gives rows with index 1, 2 and 3, while an item with a single
                    // explain gives one row with index 0.
                    if (itemInfo.getExplains().size() >1 ){
                        info.setTitleIndex(j+1);
                    }else {
                        info.setTitleIndex(0);
                    }


                    // Every row from the same item repeats the item title, and the explain's own
                    // title and description go into titleExplain and description.
                    if (!TextUtils.isEmpty(itemInfo.getTitle())){
                        info.setTitle(itemInfo.getTitle());
                    }else {
                        info.setTitle("");
                    }
                    // A null entry inside the explains list yields a row with empty explain title
                    // and description instead of a failure.
                    if (itemInfo.getExplains() != null && itemInfo.getExplains().get(j) != null && !TextUtils.isEmpty(itemInfo.getExplains().get(j).getTitle())){
                        info.setTitleExplain(itemInfo.getExplains().get(j).getTitle());
                    }else {
                        info.setTitleExplain("");
                    }

                    if (itemInfo.getExplains() != null && itemInfo.getExplains().get(j) != null && !TextUtils.isEmpty(itemInfo.getExplains().get(j).getDesc())){
                        info.setDescription(itemInfo.getExplains().get(j).getDesc());
                    }else {
                        info.setDescription("");
                    }
                    listData.add(info);
                }

            }
            // The adapter is created only when items exist, so without data this screen never
            // gives the ListView an adapter.
            mAdapter = new AppendixInfoTwoAdapter(this,listData,R.layout.activity_appendix_info_two_item);
            mLvAppendix.setAdapter(mAdapter);
        }
    }
    /**
     * Bound to R.id.rl_back through the generated binding and simply closes the activity.
     */
    @OnClick(R.id.rl_back)
    public void back(){
        finish();
    }
}
