/*
 * Dialog that shows one SignData's description and detail rows, with a single button whose role
 * depends on the status. The host may call setData before or after show: before creation the data
 * is only stored and onCreate applies it once the views exist, and after creation it is applied at
 * once. A click either claims the reward through SignCmd and, on success, toasts the message, asks
 * a BaseActivity host to reload and closes, or it simply closes.
 */
package com.nd.pbl.pblcomponent.sign.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.pbl.pblcomponent.R;
import com.nd.pbl.pblcomponent.base.BaseActivity;
import com.nd.pbl.pblcomponent.base.util.LinearList;
import com.nd.pbl.pblcomponent.command.SignCmd;
import com.nd.pbl.pblcomponent.sign.domain.SignStarInfo;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.dao.StarCallBackWeakFactory;
import com.nd.sdp.star.starmodule.image.GlideImageLoader;
import com.nd.sdp.star.starmodule.util.DisplayUtil;
import com.nd.sdp.star.starmodule.util.ToastUtil;

import java.util.HashMap;

public class SignStarDialog extends Dialog implements View.OnClickListener {

    private StarCallBackWeakFactory factory = new StarCallBackWeakFactory();
    private TextView title;
    private LinearLayout list;
    private TextView button;

    /**
     * Kept as an Activity so a successful claim can check for BaseActivity and trigger its reload.
     */
    private Activity activity;
    private SignStarInfo.SignData data;

    public SignStarDialog(Activity context) {
        super(context, R.style.starapp_life_dialog_style);
        activity = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.starapp_life_sign_star_dialog);

        title = (TextView) findViewById(R.id.title);
        list = (LinearLayout) findViewById(R.id.list);
        button = (TextView) findViewById(R.id.button);
        button.setOnClickListener(this);

        // Applies data stored by an earlier setData call, which skipped init because the views
        // were not built yet.
        setData(data);
    }

    public void setData(SignStarInfo.SignData data) {
        this.data = data;

        // button doubles as the marker that onCreate has run; without this guard init would
        // dereference null views.
        if (button != null) {
            if (data != null) {
                init();
            }
        }
    }

    private void init() {
        title.setText(data.getDesc() == null ? "" : data.getDesc());
        LinearList.init(list, data.getDataDetails(), R.layout.starapp_life_sign_star_dialog_item, ViewHolder.class, null);
        // Status 20012001 is the only one that gets the red receive button; any other status, null
        // included, gets the blue OK button that just closes.
        if ("20012001".equals(data.getStatus())) {
            button.setBackgroundDrawable(DisplayUtil.getDrawable(getContext(), R.drawable.starapp_life_general_button_redbutton_selector));
            button.setText(R.string.starapp_life_sign_star_dialog_button_receive);
        } else {
            button.setBackgroundDrawable(DisplayUtil.getDrawable(getContext(), R.drawable.starapp_life_general_button_bluebutton_selector));
            button.setText(R.string.starapp_life_sign_star_dialog_button_ok);
        }
    }

    @Override
    public void onClick(View v) {
        // Rechecks the status at click time, so the action matches the label init chose.
        if (data != null && "20012001".equals(data.getStatus())) {
            // The claim sends the data's name and date, where the date is the one SignStarFragment
            // copies onto each SignData before opening the dialog. In this branch the dialog
            // closes from onSuccess, not right after the request is sent.
            SignCmd.receiveSignStarReward(factory.weakWrap(new StarCallBack<HashMap>() {
                @Override
                public void onSuccess(HashMap result) {
                    // reward_message is optional: with no map or no message the toast is skipped,
                    // but the reload and dismiss still run.
                    if (result != null && result.get("reward_message") != null) {
                        ToastUtil.show(result.get("reward_message").toString());
                    }
                    if (SignStarDialog.this.activity instanceof BaseActivity) {
                        ((BaseActivity) SignStarDialog.this.activity).loadData();
                    }
                    SignStarDialog.this.dismiss();
                }
            }), data.getName(), data.getDate());
        } else {
            dismiss();
        }
    }

    public static class ViewHolder implements LinearList.ViewHolder<SignStarInfo.SignDataDetail> {

        private ImageView image;
        private TextView text;
        private TextView amount;


        @Override
        public void onCreateView(int index, View view, ViewGroup parent) {
            image = (ImageView) view.findViewById(R.id.image);
            text = (TextView) view.findViewById(R.id.text);
            amount = (TextView) view.findViewById(R.id.amount);
            // The first row hides its divider, so lines appear only between rows.
            if (index == 0) {
                view.findViewById(R.id.line).setVisibility(View.GONE);
            }
        }

        @Override
        public void onDataChange(int index, View view, ViewGroup parent, SignStarInfo.SignDataDetail data) {
            if (data == null || data.getIcon() == null) {
                image.setImageDrawable(null);
            } else {
                // The icon is requested at 26dp converted to pixels for the current screen
                // density.
                GlideImageLoader.with(view.getContext()).loadImage(data.getIcon(), DisplayUtil.dip2px(image.getContext(), 26.0F), image);
            }

            if (data == null || data.getText() == null) {
                text.setText("");
            } else {
                text.setText(data.getText());
            }
            if (data == null || data.getNum() == null) {
                amount.setText("");
            } else {
                amount.setText(data.getNum());
            }
        }
    }

}
