/*
 * Shows a title-less message about the total number of pages and closes itself two seconds after
 * show. The two-argument constructor builds the text, and onCreateView reads it back from the
 * arguments. The timer subscription started in show is cancelled in onDestroy if it is still
 * pending.
 */
package com.soldedor.android.classical.reader.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.soldedor.android.classical.R;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

@SuppressLint("ValidFragment")
public class OverTotalPageDialog extends DialogFragment {

    public static final int TYPE_ZHENGWEN =1;
    public static final int TYPE_FUWEN =2;
    private Subscription timer;
    private String format;
    private TextView mTv;

    public OverTotalPageDialog() {
    }

    /**
     * The message is built at construction from the application context and kept in the
     * arguments, so a re-creation of the fragment, through the no-argument constructor, shows it
     * again; lint check suppressed for this constructor.
     */
    public OverTotalPageDialog(String pageType, int totalPage) {
        // The codes ZDZW, FL and ZDZWFL all pick the zhengwen string, and any other code, null
        // included, picks the fuwen string. The count is passed in as text, so totalPage 120
        // becomes "120" for the format.
        if ("ZDZW".equals(pageType)||"FL".equals(pageType)||"ZDZWFL".equals(pageType)){
            format = String.format(AppContextUtils.getContext().getString(R.string.dict_tips_zhengwen_total_pages), totalPage + "");
        }else {
            format = String.format(AppContextUtils.getContext().getString(R.string.dict_tips_fuwen_total_pages), totalPage + "");
        }
        Bundle arguments = new Bundle();
        arguments.putString("format", format);
        setArguments(arguments);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.dialog_over_page_num, null);
        mTv = (TextView) inflate.findViewById(R.id.tv_content);
        // Read back from the arguments so that a re-created fragment, whose format field was never
        // set, shows the same text.
        format = getArguments().getString("format");
        mTv.setText(format);
        return inflate;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing keeps a pending dismiss from running after the fragment is destroyed.
        if (timer != null && !timer.isUnsubscribed()) {
            timer.unsubscribe();
        }
    }

    @Override
    public void show(final FragmentManager manager, final String tag) {
        super.show(manager, tag);
        // dismiss automatically after two seconds, on the main thread, also when the screen has
        // saved its state by then
        timer = Observable.timer(2000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                    dismissAllowingStateLoss();
            }
        });
    }

    private final String TAG = OverTotalPageDialog.class.getSimpleName();
}
