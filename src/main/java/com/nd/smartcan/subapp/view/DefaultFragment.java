/*
 * Shows a fragment with one text view that displays a message. The text is first set from the
 * "message" argument when the view is built. After that, changeDefaultMessage can replace it at
 * any time.
 */
package com.nd.smartcan.subapp.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nd.app.factory.dictionary.wenyanwen.R;

public class DefaultFragment extends Fragment{
    private TextView mTvIp;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // The view is inflated with attachToRoot false because the fragment returns it and the
        // container attaches it itself.
        View view = inflater.inflate(R.layout.smartcan_fragment_sub_app, container, false);
        initComponent(view);
        return view;
    }

    /**
     * 动态配置默认页面信息
     *
     * @param message json数据，可自定义
     * @return true代表成功，false代表失败
     */
    public boolean changeDefaultMessage(String message) {
        boolean r = false;
        // Before onCreateView runs, mTvIp is still null, so the call returns false and the text is
        // dropped. A null or empty message also returns false and keeps the current text.
        if (mTvIp != null && !TextUtils.isEmpty(message)) {
            mTvIp.setText(message);
            r = true;
        }
        return r;
    }


    private void initComponent(View view) {
        mTvIp = (TextView) view.findViewById(R.id.tv_ip);
        Bundle bundle = getArguments();
        if (bundle != null) {
            String message = bundle.getString("message");
            // If the argument is missing or empty, the text from the layout stays.
            if (!TextUtils.isEmpty(message)) {
                mTvIp.setText(message);
            }
        }
    }
}
