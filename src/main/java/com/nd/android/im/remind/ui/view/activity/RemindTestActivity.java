/*
 * Test screen with four buttons: one opens the alarm business list, and three look up a receive
 * alarm by a fixed ID in the RemindManager singleton and show it through the AlarmDialogManager
 * singleton. The centre and bottom buttons wait two seconds on an RxJava timer before the lookup.
 * The top button does the lookup at once, on the thread that subscribes. Each path shows a dialog
 * only for a non-null alarm and casts it to BaseReceiveAlarm.
 */
package com.nd.android.im.remind.ui.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.nd.android.im.remind.R;
import com.nd.android.im.remind.RemindManager;
import com.nd.android.im.remind.sdk.domainModel.alarm.IReceiveAlarm;
import com.nd.android.im.remind.sdk.domainModel.alarm.impl.BaseReceiveAlarm;
import com.nd.android.im.remind.ui.view.AlarmBusinessListActivity;
import com.nd.android.im.remind.ui.view.base.BaseActivity;
import com.nd.android.im.remind.ui.view.dialog.AlarmDialogManager;
import com.nd.sdp.im.common.utils.rx.RxJavaUtils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;

public class RemindTestActivity extends BaseActivity {

    /**
     * Builds an explicit intent for this activity and starts it from the given context.
     */
    public static void start(Context context) {

        Intent intent = new Intent(context, RemindTestActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remind_test);

        // Both steps call findViewById, so they must run after setContentView has inflated the
        // layout.
        initView();

        initEvent();
    }

    private void initView() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // 只有一个activity容器(即主activity)的情况下, 隐藏返回键
        if (getSupportActionBar() != null) {
            // The Up arrow shows when this activity has no parent activity (getParent() is null)
            // and is hidden when it is embedded in one.
            getSupportActionBar().setDisplayHomeAsUpEnabled(getParent() == null);
        }
    }


    private void initEvent() {

        findViewById(R.id.btn_alarm_list).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                startActivity(new Intent(RemindTestActivity.this, AlarmBusinessListActivity.class));
            }
        });

        findViewById(R.id.btn_dialog_center).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The timer emits once after two seconds, and the composed default schedulers
                // decide the thread for the callback; the lookup and the dialog happen only in
                // call.
                Observable.timer(2, TimeUnit.SECONDS)
                        .compose(RxJavaUtils.<Long>applyDefaultSchedulers())
                        .subscribe(new Action1<Long>() {
                            @Override
                            public void call(Long aLong) {
                                // The lookup can return null for an ID the manager does not hold,
                                // so the show is guarded; the cast assumes the implementation
                                // extends BaseReceiveAlarm.
                                IReceiveAlarm alarm = RemindManager.getInstance().getReceiveAlarm("192296679955894272");
                                if (alarm != null) {
                                    AlarmDialogManager.INSTANCE.show(RemindTestActivity.this, (BaseReceiveAlarm) alarm);
                                }
                            }
                        });
            }
        });

        findViewById(R.id.btn_dialog_top).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // No schedulers are applied here, so the lookup, onNext and the dialog all run
                // synchronously during subscribe, on the click thread.
                Observable.create(new Observable.OnSubscribe<IReceiveAlarm>() {
                    @Override
                    public void call(Subscriber<? super IReceiveAlarm> subscriber) {
                        IReceiveAlarm alarm = RemindManager.getInstance()
                                .getReceiveAlarm("192296704362549248");
                        subscriber.onNext(alarm);
                        subscriber.onCompleted();
                    }
                })
                        .subscribe(new Subscriber<IReceiveAlarm>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(IReceiveAlarm iReceiveAlarm) {
                                if (iReceiveAlarm != null) {
                                    AlarmDialogManager.INSTANCE.show(
                                            RemindTestActivity.this, (BaseReceiveAlarm) iReceiveAlarm);
                                }
                            }
                        });
            }
        });

        findViewById(R.id.btn_dialog_bottom).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Same two-second delayed lookup as the centre button, but with a different alarm
                // ID.
                Observable.timer(2, TimeUnit.SECONDS)
                        .compose(RxJavaUtils.<Long>applyDefaultSchedulers())
                        .subscribe(new Action1<Long>() {
                            @Override
                            public void call(Long aLong) {
                                IReceiveAlarm alarm = RemindManager.getInstance()
                                        .getReceiveAlarm("192296693184729088");
                                if (alarm != null) {
                                    AlarmDialogManager.INSTANCE.show(RemindTestActivity.this, (BaseReceiveAlarm) alarm);
                                }
                            }
                        });
            }
        });

    }

}
