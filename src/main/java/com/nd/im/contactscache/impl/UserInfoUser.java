/*
 * Adapts a UserInfo to IUser by passing each getter through to the wrapped object. Nothing is
 * copied when the adapter is built, so each call reads the UserInfo as it is at that moment. The
 * name forms map as follows: "Short" comes from the Py getters, "Full" comes from the Pinyin
 * getters, and the org code comes from getOrgUserCode. The node items are the one exception: they
 * are turned into a new list of adapter items on each call.
 */
package com.nd.im.contactscache.impl;

import com.nd.android.im.orgtree_adapter.INodeItem;
import com.nd.android.im.orgtree_adapter.IUser;
import com.nd.android.im.orgtree_adapter.impl.AdapterNodeItem;
import com.nd.social3.org.NodeItem;
import com.nd.social3.org.UserInfo;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * UserInfo adapter
 */
public class UserInfoUser implements IUser {
    /**
     * The wrapped object, read again on every getter call.
     */
    private UserInfo userInfo;

    /**
     * 根据UserInfo构造IUser
     *
     * @param userInfo 基础类实体
     */
    public UserInfoUser(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public long getUid() {
        return userInfo.getUid();
    }

    @Override
    public String getOrgCode() {
        return userInfo.getOrgUserCode();
    }

    @Override
    public String getNickName() {
        return userInfo.getNickName();
    }

    @Override
    public String getNickNameShort() {
        // The short nickname comes from getNicknamePy, and the full nickname below comes from
        // getNickNamePinyin.
        return userInfo.getNicknamePy();
    }

    @Override
    public String getNickNameFull() {
        return userInfo.getNickNamePinyin();
    }

    @Override
    public String getRealName() {
        return userInfo.getRealName();
    }

    @Override
    public String getRealNameShort() {
        return userInfo.getRealNamePy();
    }

    @Override
    public String getRealNameFull() {
        return userInfo.getRealNamePinyin();
    }

    @Override
    public String getCountryCode() {
        return userInfo.getCountryCode();
    }

    @Override
    public String getMobile() {
        return userInfo.getMobile();
    }

    @Override
    public String getEmail() {
        return userInfo.getEmail();
    }

    @Override
    public String getTelephone() {
        return userInfo.getTelephone();
    }

    @Override
    public String getPassport() {
        return userInfo.getPassport();
    }

    @Override
    public String getIdCard() {
        return userInfo.getIdCard();
    }

    @Override
    public Date getBirthday() {
        return userInfo.getBirthday();
    }

    @Override
    public int getGender() {
        return userInfo.getGender();
    }

    @Override
    public List<INodeItem> getNodeItems() {

        // A new list is built on every call, so changing the result does not touch the wrapped
        // user.
        List<INodeItem> nodeItemList = new ArrayList<>();
        List<? extends NodeItem> orgNodeItemList = userInfo.getNodeItems();
        // Each NodeItem becomes an AdapterNodeItem that carries its node id, node name and object
        // id, in the same order as the source list.
        for (NodeItem nodeItem : orgNodeItemList) {
            // 转换为 INodeItem
            INodeItem iNodeItem = new AdapterNodeItem(nodeItem.getNodeId(), nodeItem.getNodeName(),
                    nodeItem.getObjId());
            nodeItemList.add(iNodeItem);
        }
        return nodeItemList;
    }

    @Override
    public Map<String, Object> getExInfo() {
        return userInfo.getExtInfo();
    }


}
