/*
 * User tree node carrying an account-client User and a checked flag, both set by the caller.
 */
package com.nd.android.mycontact.tree.node;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.accountclient.core.User;

public class Node_User extends Node
{
    private User mUser;
    /**
     * Defaults to false and changes only through setChecked.
     */
    private boolean isChecked;

    public Node_User()
    {
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    public User getUser()
    {
        return mUser;
    }

    /**
     * Sets the User that getUser returns.
     */
    public void setObjData(User mUser)
    {
        this.mUser = mUser;
    }

    public boolean isChecked()
    {
        return isChecked;
    }

    public void setChecked(boolean isChecked)
    {
        this.isChecked = isChecked;
    }

}
