/*
 * Shows a grid of textbooks from a view log that the presenter fetches, and opens the full
 * textbook list from the view-all link. initData builds the presenter, a network data service and
 * the grid adapter. Each onResume asks the presenter for the view log, and the answer comes back
 * through gotTextbooks or gotFailed. Tapping a book hands its identifier and the data service to
 * putTextbookViewLog.
 */
package com.soldedor.android.classical.learning;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.soldedor.android.classical.base.DictWrapActivity;
import com.soldedor.android.classical.dao.DictServiceFactory;
import com.soldedor.android.classical.dao.http.entity.TextBookInfo;
import com.soldedor.android.classical.learning.adapter.TextbooksAdapter;
import com.soldedor.android.classical.learning.presenter.TextbooksPresenter;
import com.soldedor.android.classical.learning.presenter.TextbooksPresenterImpl;
import com.soldedor.android.classical.utils.ScreenUitls;
import com.soldedor.android.classical.view.GridItemDecoration;
import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.component.IStatusBarInterface;

import java.util.List;

public class DictLearningActivity extends DictWrapActivity implements IStatusBarInterface, TextbooksPresenter.View{


    @BindView(R.id.rv_textbooks)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_view_all)
    TextView mTvViewAll;
    /**
     * Created in initData and null before that, which onResume and onDestroy both check for.
     */
    private TextbooksPresenterImpl mPresenter;

    private TextbooksAdapter mAdapter;

    public DictLearningActivity() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_dict_learning;
    }

    @Override
    protected void onCreateInit(Bundle savedInstanceState) {
        super.onCreateInit(savedInstanceState);
        initData();
    }

    private void initData() {
        mPresenter = new TextbooksPresenterImpl(this);
        // mDataService is inherited. It must be set before any presenter call below, since every
        // call here passes it in.
        mDataService = DictServiceFactory.getFactory().getDataServiceByNet();
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // The column count of 3 has to match the GridLayoutManager span above. The spacing is 20
        // dp converted to pixels for the current screen.
        mRecyclerView.addItemDecoration(new GridItemDecoration(3, ScreenUitls.dp2px(this, 20)));
        mAdapter = new TextbooksAdapter(this);
        mAdapter.setmOnBookItemClickListener(new TextbooksAdapter.OnBookItemClickListener() {
            @Override
            public void onItemClick(String identifier_id) {
                mPresenter.putTextbookViewLog(mDataService,identifier_id);
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The guard covers a resume before initData has run. Once the presenter exists, every
        // return to the front reloads the log, so the grid is refreshed each time.
        if(mPresenter!=null){
            mPresenter.getTextbooksViewLog(mDataService);
        }
    }

    @Override
    public int getStatusBarColor() {
        return getResources().getColor(R.color.dict_common_selected_color);
    }

    @OnClick(R.id.tv_view_all)
    void clickViewAll(){
        Intent intent = new Intent(mContext,DictTextbooksListActivity.class);
        startActivity(intent);

    }

    @Override
    public void gotTextbooks(List<TextBookInfo> textBookInfos) {
        // Replaces the adapter's contents with the list the presenter delivered.
        mAdapter.setData(textBookInfos);
    }

    @Override
    public void gotFailed(Throwable e) {
        // Any load failure is reported only as the no-network message, and the grid keeps whatever
        // it already showed.
        toast(R.string.dict_load_no_network_text);
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void toast(int pStringRes) {
        Toast.makeText(this, pStringRes, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(mPresenter!=null){
            // Lets the presenter release its work when the screen goes away. This is skipped if
            // initData never ran.
            mPresenter.onDestroy();
        }
    }
}
