package com.soldedor.android.classical.reader.view;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.soldedor.android.classical.R;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * Takes its text through a constructor argument and keeps it in its arguments, so a system
 * re-creation of the fragment, through the no-argument constructor, shows it again; the lint check
 * for that constructor is suppressed.
 */
@SuppressLint("ValidFragment")
public class AddBookmarkSucDialog extends DialogFragment {

    private String content;
    private Subscription timer;

    public AddBookmarkSucDialog() {
    }

    @SuppressLint("ValidFragment")
    public AddBookmarkSucDialog(String content) {
        Bundle arguments = new Bundle();
        arguments.putString("content", content);
        setArguments(arguments);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.dialog_add_bookmark_success, null);
        TextView tvContent= (TextView) inflate.findViewById(R.id.tv_content);
        content = getArguments().getString("content");
        // An empty or null content keeps whatever text the layout already shows.
        if(!TextUtils.isEmpty(content)){
            tvContent.setText(content);
        }
        return inflate;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a pending auto-dismiss when the dialog is destroyed early, so the timer does not
        // hold this fragment.
        if (timer != null && !timer.isUnsubscribed()) {
            timer.unsubscribe();
        }
    }

    @Override
    public void show(final FragmentManager manager, final String tag) {
        super.show(manager, tag);
        // dismiss automatically after one second, on the main thread, also when the screen has
        // saved its state by then
        timer = Observable.timer(1000, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                if (isAdded()) {
                    dismissAllowingStateLoss();
                }
            }
        });
    }

    private final String TAG = AddBookmarkSucDialog.class.getSimpleName();
}
