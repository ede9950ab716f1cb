/*
 * Shows a confirm dialog for adding one user, by uid, to a white or black list, and acts as the
 * view for AddBlackWhiteUserPresenter. show builds the MaterialDialog on first use, displays it
 * and asks the presenter for the user's display name, which then replaces the uid in the title and
 * content. Confirm and Later go through the presenter, which shows a progress dialog and, on
 * completion, calls actionSuccess to dismiss this dialog and destroy the presenter. Cancel does
 * both of those steps directly.
 */
package com.nd.android.im.remind.ui.view.dialog.user;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.nd.android.im.remind.R;
import com.nd.android.im.remind.sdk.domainModel.user.IUserList;
import com.nd.android.im.remind.sdk.domainModel.user.WhiteUserList;
import com.nd.sdp.im.common.utils.exception.ExceptionUtils;

public class AddBlackWhiteUserDialog implements IAddBlackWhiteUserPresenter.IView
{
    private Context mContext;
    private long mUid;
    private MaterialDialog mAddDialog;
    private IAddBlackWhiteUserPresenter mPresenter;
    private IUserList mUserList;
    private MaterialDialog mProgressDialog;

    /**
     * Format strings with one placeholder, filled with the uid first and with the display name
     * once it loads.
     */
    private String mTitleResString;
    private String mContentResString;

    public AddBlackWhiteUserDialog(Context context, IUserList pUserList, long uid)
    {
        mContext = context;
        mUid = uid;
        mUserList = pUserList;
        initData();
    }

    private void initData()
    {
        // Any other list, including null, gets the black-list texts.
        if (mUserList instanceof WhiteUserList)
        {
            mTitleResString = mContext.getString(R.string.remind_title_add_white_user);
            mContentResString = mContext.getString(R.string.remind_content_add_white_user);
        } else
        {
            mTitleResString = mContext.getString(R.string.remind_title_add_black_user);
            mContentResString = mContext.getString(R.string.remind_content_add_black_user);
        }
        mPresenter = new AddBlackWhiteUserPresenter(this);
    }

    private void initDialog()
    {
        String title = String.format(mTitleResString, mUid);
        String content = String.format(mContentResString, mUid);
        mAddDialog = new MaterialDialog.Builder(mContext)
                .title(title)
                .content(content)
                .positiveText(R.string.remind_confirm)
                .negativeText(R.string.remind_cancel)
                .neutralText(R.string.remind_later)
                .autoDismiss(false)//进行回调后，不会主动关闭窗口
                .canceledOnTouchOutside(false)//点击窗口外部时，不会取消窗口
                .onPositive(new MaterialDialog.SingleButtonCallback()
                {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
                    {
                        // Because autoDismiss is off, the dialog stays open here; only
                        // actionSuccess closes it, so after a failed request the user can press
                        // again.
                        mPresenter.addUser(mUserList, mUid);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback()
                {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
                    {
                        // Cancel must dismiss the dialog itself because autoDismiss is off, and
                        // then it destroys the presenter.
                        dialog.dismiss();
                        onDestroy();
                    }
                })
                .onNeutral(new MaterialDialog.SingleButtonCallback()
                {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
                    {
                        mPresenter.addLater(mUserList, mUid);
                    }
                })
                .build();
    }

    public void show()
    {
        // Built once and reused by later calls to show.
        if (mAddDialog == null) initDialog();
        mAddDialog.show();
        // Requested after show, because loadUserNameSuccess drops a name that arrives while the
        // dialog is not showing.
        mPresenter.getUserName(mUid);
    }
    @Override
    public void showPending(int strResId)
    {
        // Built on the first call only, so later calls reuse the text from that first strResId.
        if (mProgressDialog == null)
        {
            mProgressDialog = new MaterialDialog.Builder(mContext)
                    .progress(true, 0)
                    .cancelable(false)//是否可以通过后退键取消
                    .progressIndeterminateStyle(false)//不确定状态
                    .content(strResId)
                    .build();
        }
        mProgressDialog.show();
    }

    @Override
    public void dismissPending()
    {
        if (mProgressDialog != null)  mProgressDialog.dismiss();
    }

    @Override
    public void toast(int strResId)
    {
        Toast.makeText(mContext, strResId, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void toast(String message)
    {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void toast(Throwable e, int defaultStrResId)
    {
        // Falls back to the resource string when ExceptionUtils yields no message.
        String errorMsg = ExceptionUtils.getDisplayMessage(mContext, e);
        if (errorMsg != null) toast(errorMsg);
        else toast(defaultStrResId);
    }
    @Override
    public void loadUserNameSuccess(CharSequence name)
    {
        if (mAddDialog != null && mAddDialog.isShowing() && name != null)
        {
            String title = String.format(mTitleResString, name);
            String content = String.format(mContentResString, name);
            mAddDialog.setTitle(title);
            mAddDialog.setContent(content);
        }
    }

    @Override
    public void actionSuccess()
    {
        // The presenter is destroyed even when the dialog is no longer showing.
        if (mAddDialog != null && mAddDialog.isShowing()) mAddDialog.dismiss();
        onDestroy();
    }

    /**
     * Left empty: the presenter already dismisses the progress dialog and shows the error toast,
     * and the confirm dialog stays open.
     */
    @Override
    public void actionFailed()
    {

    }
    public void onDestroy()
    {
        if (mPresenter != null)
        {
            mPresenter.destroy();
        }
    }

}
