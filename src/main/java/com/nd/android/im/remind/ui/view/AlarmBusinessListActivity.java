/*
 * Lists the alarm businesses in a RecyclerView with a presenter and view split. onCreate builds
 * the list and adapter, creates AlarmBusinessListPresenter and asks it to load, and the presenter
 * answers through the IView callbacks. Success fills the adapter, failure empties it. A single
 * progress dialog, made on first use, serves showPending and dismissPending, and onDestroy
 * releases the presenter before closing that dialog.
 */
package com.nd.android.im.remind.ui.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.Toast;

import com.nd.android.im.remind.R;
import com.nd.android.im.remind.sdk.domainModel.IAlarmBusiness;
import com.nd.android.im.remind.ui.view.base.BaseActivity;

import java.util.List;

/**
 * The list of the businesses that raise reminders; each row is the business's own item view.
 */
public class AlarmBusinessListActivity extends BaseActivity implements IAlarmBusinessListPresenter.IView {

    private AlarmBusinessListAdapter mAdapter;
    private IAlarmBusinessListPresenter mPresenter;
    private ProgressDialog mProgressDialog;

    public static void start(Context context) {
        Intent intent = new Intent(context, AlarmBusinessListActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
        // is not an Activity, such as the application.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.alarm_activity_business_list);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        RecyclerView list = (RecyclerView) findViewById(R.id.rv_business);
        list.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new AlarmBusinessListAdapter(this);
        list.setAdapter(mAdapter);
        // The adapter has to exist before the load starts, because the presenter's success and
        // failure callbacks write into mAdapter.
        mPresenter = new AlarmBusinessListPresenter(this);
        mPresenter.getAlarmBusinessListData();
    }

    @Override
    protected void onDestroy() {
        // The presenter is destroyed first so it stops calling back into this closing screen, and
        // then any dialog still up is dismissed so its window does not outlive the activity.
        mPresenter.destroy();
        dismissPending();
        super.onDestroy();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void loadAlarmBusinessListDataFailed() {
        // Passing null empties the list, because setDataList clears before it adds anything.
        mAdapter.setDataList(null);
    }

    @Override
    public void loadAlarmBusinessListDataSuccess(List<IAlarmBusiness> list) {
        mAdapter.setDataList(list);
    }

    @Override
    public void showPending(int strResId) {
        // Made once and reused, and not cancelable, so the user cannot dismiss it while the work
        // is pending.
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setCancelable(false);
        }
        mProgressDialog.setMessage(getString(strResId));
        mProgressDialog.show();
    }

    @Override
    public void dismissPending() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void toast(int strResId) {
        Toast.makeText(this, strResId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void toast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void toast(Throwable e, int defaultStrResId) {
        // The error's own message wins, and a null throwable or one without a message falls back
        // to the given string resource.
        if (e != null && e.getMessage() != null) {
            toast(e.getMessage());
        } else {
            toast(defaultStrResId);
        }
    }
}
