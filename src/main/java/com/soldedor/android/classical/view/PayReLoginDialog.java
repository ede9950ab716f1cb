/*
 * Shows a modal prompt to sign in again for payment, and the back key cannot close it. Showing it
 * also resets the payment activation state and, when an account is signed in, logs that account
 * out on the network executor. The optional listener gets onReLogin from the login button and
 * onDialogCancel from a cancel, and the fragment is dismissed after either one.
 */
package com.soldedor.android.classical.view;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.pay.PayActivateState;
import com.soldedor.android.classical.pay.PayHelper;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.AccountException;
import com.nd.smartcan.commons.util.helper.ExecutorsHelper;

public class PayReLoginDialog extends DialogFragment implements DialogInterface
        .OnKeyListener, DialogInterface.OnCancelListener {

    /**
     * Optional; when null, the button and a cancel still dismiss the dialog but no callback runs.
     */
    private OnReLoginClickListener onReLoginClickListener;
    View mDialogView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The title feature must be requested before the dialog's content is set, which
        // DialogFragment does after this method returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setOnKeyListener(this);
        getDialog().setOnCancelListener(this);
        mDialogView = inflater.inflate(R.layout.dialog_pay_re_login, container, false);
        initView(mDialogView);
        return mDialogView;
    }

    private void initView(View view) {
        view.findViewById(R.id.tv_pay_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, so the dialog still reports showing during the
                // callback.
                if (null != onReLoginClickListener) {
                    onReLoginClickListener.onReLogin();
                }
                dismiss();
            }
        });
    }

    public boolean isShowing() {
        // getDialog() is null before the dialog is created and after it is destroyed, so this
        // returns false then instead of failing.
        return getDialog() != null && getDialog().isShowing();
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // consume the back key so it does not close the dialog
        return keyCode == KeyEvent.KEYCODE_BACK;
    }

    public interface OnReLoginClickListener {
        void onReLogin();

        void onDialogCancel();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Reached only through cancel routes other than the back key, which onKey consumes.
        super.onCancel(dialog);
        if (null != onReLoginClickListener) {
            onReLoginClickListener.onDialogCancel();
        }
        dismiss();
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
        // Without a signed-in account the dialog just shows and nothing is reset.
        if (null != UCManager.getInstance().getCurrentUser()) {
            new AsyncTask<String, Void, Void>() {

                @Override
                protected Void doInBackground(String... params) {
                    try {
                        UCManager.getInstance().logout(getActivity());
                    } catch (AccountException e) {
                        // A failed logout is only printed; the dialog stays up and no callback
                        // fires.
                        e.printStackTrace();
                    }
                    return null;
                }

                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    // onPreExecute runs on the calling thread before the task is queued, so the
                    // state is reset before logout starts.
                    PayHelper.getInstance().setPayActivateState(new PayActivateState());
                }
            }.executeOnExecutor(ExecutorsHelper.instance().getNetworkExecutor());
        }

    }

    public void setOnReLoginClickListener(OnReLoginClickListener onReLoginClickListener) {
        this.onReLoginClickListener = onReLoginClickListener;
    }
}
