/*
 * Contract for an org-tree service: user and node lookups, paged search, selection screens for
 * nodes and virtual organizations, sync start and stop, and birthday helpers. The string constants
 * are the keys that callers use to pass extras into the selection screens and read their results
 * back, for example SEL_VORG_RESULT_KEY_ORG_ID. OrgTreeAdapterManager.getUcOrgAdapter returns the
 * single implementation. Most lookup methods declare throws Exception, so each caller must handle
 * failure itself.
 */
package com.nd.android.im.orgtree_adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Keep;
import android.support.v4.app.Fragment;

import com.nd.smartcan.appfactory.vm.PageWrapper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Keep
public interface IOrgTreeAdapter {

    String KEY_SELECT_UIDS = "selectedUids";
    String RESULT_ORG_ID = "orgId";
    String RESULT_NODE_ID = "nodeId";
    String RESULT_NODE_NAME = "nodeName";

    /**
     * SEL_VORG_MODE_KEY carries one of the SEL_VORG_MODE_* ints. OrgTreeAdapterConst repeats the
     * values 0 to 3, so if one set changes, the other must change to match.
     */
    String SEL_VORG_MODE_KEY = "SEL_VORG_MODE_KEY";
    String SEL_VORG_TITLE_KEY = "title";
    String SEL_VORG_RESULT_ORG = "organization";

    //新虚拟组织选择结果返回的key
    String SEL_VORG_RESULT_KEY_ORG_NAME = "SEL_VORG_RESULT_KEY_ORG_NAME";
    /**
     * As the startSelVOrg comment shows, the org id under this key is read as a String, not a
     * long.
     */
    String SEL_VORG_RESULT_KEY_ORG_ID = "SEL_VORG_RESULT_KEY_ORG_ID";
    String SEL_VORG_RESULT_KEY_ORG = "SEL_VORG_RESULT_KEY_ORG";


    //虚拟组织选择模式
    int SEL_VORG_MODE_SEL_SINGLE = 0;

    int SEL_VORG_MODE_SEL_VIEW = 1;

    int SEL_VORG_MODE_SEL_FROM_VROOT = 2;

    int SEL_VORG_MODE_SEL_MULTI_SEL = 3;

    public static final int LTR = 0;
    public static final int RTL = 1;


    PageWrapper getOrgTreeActivityWrapper();

    void startOrgTree(Context context, long nodeId);

    /**
     * 获取展示名称（同 IUser.getNickNameFull()，推荐使用 IUser.getNickNameFull()）
     *
     * @param user
     * @return
     */
    String getDisplayName(IUser user);

    /**
     * 获取“@XX”模式的姓名（如@某某）（推荐使用 IUser.getNickNameShort()）
     *
     * @param usr
     * @return
     */
    String getNickNameShort(IUser usr);

    /**
     * 名称优先级为：群昵称-用户呢称-组织人员名称
     *
     * @param imUser
     * @return
     */
    String getNickNameFull(IUser imUser);

    INode getCurOrg() throws Exception;

    /**
     * 获取一个群的所有成员（包括群主）
     *
     * @param orgId
     * @return
     */
    List<IUser> getAllUser(int orgId, int from, boolean bLocationOnly) throws Exception;

    /**
     * 获取某用户信息
     *
     * @return
     */
    IUser getUser(long userId, boolean useCache) throws Exception;

    /**
     * 当前用户
     * @return
     */
    IUser getCurrUser();

    /**
     * 批量获取用户信息
     *
     * @param userIds
     * @return
     */
    List<IUser> getUsers(List<Long> userIds) throws Exception;

    INode getNode(long nodeId) throws Exception;

    /**
     * Both searches are paged; searchNode uses pn and ps, and search uses iPage and iPageSize.
     */
    List<INode> searchNode(String queryStr, int pn, int ps) throws Exception;


    List<IUser> search(String strSearch, int iPage, int iPageSize) throws Exception;

    void resetSearchOrg();

    /**
     * setSearchOrg takes an org id and a name; resetSearchOrg takes no arguments and acts as its
     * counterpart.
     */
    void setSearchOrg(long orgId, String orgName);

    List<INode> getSubNodes(long nodeId) throws Exception;

    /**
     * 获取用户组织信息
     *
     * @param userId
     * @return
     */
    INode getOrganization(long userId) throws Exception;


    public String getOrgName(INode node);

    /**
     * 转化node对象，node在列表openfire传递的时候必须实现Serializable接口，传递前内部使用
     *
     * @param o
     * @return
     */
    public INode getOrgNodeFromSerial(Serializable o);


    int getLayoutDirection();


    //-------------------------------------------新版虚拟组织-------------------------------------------------//

    /**
     * 判断虚拟组织开关是否打开（新版虚拟组织，即DRP的虚拟组织）
     * @return
     */
    boolean isVOrgAvailable();

    long getVOrgId();

    long getFriendPolicyOrgId() throws Exception;

    /*
    * 调用虚拟组织的选择接口
    * 虚拟组织Id：String 从SEL_VORG_RESULT_KEY_ORG_ID中取
    * 虚拟组织名称String：String 从SEL_VORG_TITLE_KEY中取
    * orgMode 参考SEL_VORG_MODE_xxx的定义
    *
    *  //选择的虚拟组织Id
    * 　String vOrgId = data.getStringExtra(IOrgTreeAdapter.SEL_VORG_RESULT_KEY_ORG_ID);
    *  //选择的虚拟组织名称
    *  String title = data.getStringExtra(IOrgTreeAdapter.SEL_VORG_TITLE_KEY);
    * */
    void startSelVOrg(Activity context, int orgMode, String lastVOrgId, int pageId);

    /**
     * Unlike the Activity overload, this one takes no lastVOrgId.
     */
    void startSelVOrg(Fragment fragment, int orgMode, int pageId);
    //-------------------------------------------新版虚拟组织-------------------------------------------------//


    long getServiceTime();

    void startSelectUser(Activity context, int pageId);

    /**
     * Preselected and disabled nodes are passed as string lists, and limitSel caps the selection
     * count; the _VOrg and _VOrgMerge variants below share this exact signature.
     */
    void startSelNodesActivity(Activity context, int pageId, int limitSel, ArrayList<String> selNodes, ArrayList<String> disableNodes, String title);

    void startSelNodesActivity_VOrg(Activity context, int pageId, int limitSel, ArrayList<String> selNodes, ArrayList<String> disableNodes, String title);

    void startSelNodesActivity_VOrgMerge(Activity context, int pageId, int limitSel, ArrayList<String> selNodes, ArrayList<String> disableNodes, String title);

    void startSelOrgNodeActivity(Activity context, int resultCode, long deviceId, String title);

    /**
     * This variant takes node ids as Long values, plus a selOrg string and an int nodeType.
     */
    void startSelOrgNodesActivity(Activity context, int pageId, ArrayList<Long> nodes, String selOrg, String title, int nodeType);

    void setOrgConfigProvider(IOrgCfgProvider cfgProvider);

    /**
     * The reference time comes from the caller here, for example from getServiceTime(); the
     * overload below takes only the user.
     */
    boolean isBirthdayToday(long currentServiceTimeMillis, IUser user);

    boolean isBirthdayToday(IUser user);

    /**
     * Sync is started and stopped through a matching pair of Context calls.
     */
    void startSynOrg(Context context);

    void stopSynOrg(Context context);

    /**
     * 生日String
     *
     * @param user
     * @return
     */
    String getBirthday(IUser user);
}
