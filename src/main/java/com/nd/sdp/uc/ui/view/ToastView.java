/*
 * A Toast whose view is inflated from the component's own layout, with its text written into that
 * layout's TextView. makeText builds one, sets its text and duration, and returns it without
 * showing it.
 */
package com.nd.sdp.uc.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.uc.R;

public class ToastView extends Toast {


    private TextView mTvToast;

    public ToastView(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.uc_component_toast, null);
        mTvToast = (TextView) view.findViewById(R.id.tv_toast);
        setView(view);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * Overridden so the text lands in the inflated TextView; the base Toast.setText expects the
     * platform's default toast view.
     */
    @Override
    public void setText(CharSequence s) {
        mTvToast.setText(s);
    }


    public static ToastView makeText(Context context, String sequence, int duration) {

        ToastView result = new ToastView(context);
        result.setText(sequence);
        result.setDuration(duration);
        return result;
    }
}
