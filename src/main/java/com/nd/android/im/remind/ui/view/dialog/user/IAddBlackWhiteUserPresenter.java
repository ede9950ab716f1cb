/*
 * Contract between the add-to-list dialog and its presenter: the presenter loads a name and runs
 * the add or ask-later request, and the view receives the name and the outcome.
 */
package com.nd.android.im.remind.ui.view.dialog.user;

import com.nd.android.im.remind.sdk.domainModel.user.IUserList;
import com.nd.android.im.remind.ui.view.base.IBasePresenter;

public interface IAddBlackWhiteUserPresenter extends IBasePresenter
{
    void getUserName(long uid);

    void addUser(IUserList pUserList, long uid);

    void addLater(IUserList pUserList, long uid);

    interface IView extends IBaseView
    {

        void loadUserNameSuccess(CharSequence userName);

        void actionSuccess();

        void actionFailed();

    }
}
