package com.nd.android.smartcan.vorg;

import android.net.Uri;
import android.text.TextUtils;

import com.nd.android.smartcan.vorg.dao.OrgNodeCacheDao;
import com.nd.android.smartcan.vorg.dao.OrganizationCacheDao;
import com.nd.android.smartcan.vorg.dao.UserCacheDao;
import com.nd.android.smartcan.vorg.dao.VORGNewDao;
import com.nd.android.smartcan.vorg.proxy.impl.UCManagerProxyVORGImpl;
import com.nd.smartcan.accountclient.UCEnv;
import com.nd.smartcan.accountclient.UCManager;
import com.nd.smartcan.accountclient.core.OrgNode;
import com.nd.smartcan.accountclient.core.Organization;
import com.nd.smartcan.accountclient.core.User;
import com.nd.smartcan.accountclient.dao.UCDaoFactory;
import com.nd.smartcan.accountclient.utils.UcExceptionReporterHelper;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.ClientResource;
import com.nd.smartcan.core.restful.ResourceException;
import com.nd.smartcan.core.security.BeforeSendHandler;
import com.nd.smartcan.core.security.IRequestDelegate;
import com.nd.smartcan.core.security.SecurityDelegate;
import com.nd.smartcan.frame.dao.GlobalHttpConfig;
import com.nd.smartcan.frame.exception.DaoException;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description VORGManager
 * 
 * 虚拟组织管理类
 *
 */
public final class VORGManager {
    private static final String TAG = "VORGManager";

    /**
     * volatile so the double-checked lock in getInstance never hands another thread a partly built
     * object.
     */
    private static volatile VORGManager mManager;

    /**
     * -1 means not yet resolved; getVOrganizationId treats any negative value as a reason to query
     * the server.
     */
    private long mVOrganizationId = -1;
    private String mVORGName;

    private Object mLockVOrganizationId;

    /**
     * Adds a vorg header carrying the organization name to every request sent through
     * SecurityDelegate, skipped while the name is empty.
     */
    private BeforeSendHandler mBeforeHandler = new BeforeSendHandler() {

        @Override
        public void handle(IRequestDelegate request) throws ResourceException {
            if (!TextUtils.isEmpty(mVORGName)) {
                request.setRequestHead("vorg", mVORGName);
            }
        }
    };

    public VORGManager() {
        mLockVOrganizationId = new Object();
    }

    /**
     * 获取实例，双重校验锁
     * 
     * @return
     */
    public static VORGManager getInstance() {

        if (mManager == null) {
            synchronized (VORGManager.class) {
                if (mManager == null) {
                    mManager = new VORGManager();
                }
            }
        }
        return mManager;
    }

    /**
     * 初始化VORGManager，建议在Application中调用。
     * 调用该方法之前必须调用UCManager的init进行初始化。
     * 
     * @param vOrganizationName
     *            虚拟组织名称
     * @param currentUid
     *            当前用户id
     *
     * @Deprecated 请使用{@link VORGManager#initVORGManager(String)}指定虚拟组织
     */
    @Deprecated
    public void initVORGManager(String vOrganizationName, long currentUid) {
        Logger.i(TAG, "initVORGManager，vorgName=" + vOrganizationName + ",=currentUid" + currentUid);
        initVORGManager(vOrganizationName);
    }

    /**
     * 初始化VORGManager，建议在Application中调用。
     * 调用该方法之前必须调用UCManager的init进行初始化。
     * 
     * <p> 注意:在切换所属组织后需要重新调用此方法切换组织，以获取新组织的配置信息 </p>
     * <p> 如果切换账户怎需要重新对授权信息进行初始化，即调用UCManager的init方法，然后再调用此初始化方法 </p>
     * 
     * @param  vOrganizationName
     *            虚拟组织名称
     */
    public void initVORGManager(String vOrganizationName) {
        Logger.i(TAG, "initVORGManager，vorgName=" + vOrganizationName);
        if (TextUtils.isEmpty(vOrganizationName)) {
            Logger.w(TAG, "initVORGManager，虚拟组织名不可为空");
        }
        // Resets the cached id only when the name really changes, so calling again with the same
        // name keeps the resolved id and skips another lookup.
        if (!TextUtils.equals(vOrganizationName, mVORGName)) {
            mVORGName = vOrganizationName;
            // Forces the next getVOrganizationId call to look the id up for the new name.
            mVOrganizationId = -1;
        }
        // Passes the current id, which is -1 after a name change, so the id stays lazily resolved.
        initVORGManager(mVOrganizationId);
    }

    /**
     * 已@deprecated，请使用{@link VORGManager#initVORGManager(long)}，当前用户id不需要用户传入
     * 初始化VORGManager，建议在Application中调用。
     * 调用该方法之前必须调用UCManager的init进行初始化。
     * 
     * @param  vOrganizationId
     *            虚拟组织id
     * @param  currentUid
     *            当前用户id
     */
    @Deprecated
    public void initVORGManager(long vOrganizationId, long currentUid) {
        Logger.i(TAG, "initVORGManager，vOrganizationId=" + vOrganizationId + ",=currentUid" + currentUid);
        initVORGManager(vOrganizationId);
    }

    /**
     * 初始化VORGManager，建议在Application中调用。
     * 调用该方法之前必须调用UCManager的init进行初始化。
     * 
     * <p> 注意:在切换所属组织后需要重新调用此方法切换组织，以获取新组织的配置信息 </p>
     * <p> 如果切换账户怎需要重新对授权信息进行初始化，即调用UCManager的init方法，然后再调用此初始化方法 </p>
     * 
     * @param  vOrganizationId
     *            虚拟组织id
     */
    public void initVORGManager(long vOrganizationId) {
        Logger.i(TAG, "initVORGManager，vOrganizationId=" + vOrganizationId);
        // Sets the id directly; a non-negative value is used as is and never checked against the
        // server.
        mVOrganizationId = vOrganizationId;
        // The base URL comes from UCManager's environment, which is why UCManager must be
        // initialized before this call.
        setEnv(UCManager.getInstance().getEnv());
        UCDaoFactory.getInstance().setNewDao(new VORGNewDao());
        UCManager.getInstance().setUCManagerProxy(new UCManagerProxyVORGImpl());
        // Runs on every init call, so the same handler may be registered more than once unless
        // SecurityDelegate ignores duplicates.
        SecurityDelegate.getInstance().addBeforeSendHandler(mBeforeHandler);
    }

    /**
     * 设置虚拟组织的基地址
     * <p> 需带上请求版本号 v0.1/ </p>
     * @param baseUrl
     */
    public void setBaseUrl(String baseUrl) {
        // Binds the value used for ${UCVORGBaseUrl} in every request URL; it must end with the
        // version segment, e.g. host + "v0.1/".
        GlobalHttpConfig.bindArgument(VORGConstant.HTTP_CONFIG_KEY_UC_VORG_BASE_URL,
                baseUrl);
    }

    /**
     * 设置环境变量
     * @param env
     * 根据环境变量对应的地址加上请求版本号 v0.1/ 设置基地址
     */
    public void setEnv(UCEnv env) {
        Logger.i(TAG, "setEn=" + env);
        String url = VORGConstant.getUcVORGServerUrl(env) + VORGConstant.UC_VORG_VERSION;
        setBaseUrl(url);
    }

    /**
     * 获取VOrganizationId
     * 
     * @return 虚拟组织Id
     * @throws DaoException
     */
    public long getVOrganizationId() throws DaoException {
        // Double-checked lock so concurrent callers run only one network lookup; a result of -1
        // (not found) is cached as -1 and the lookup repeats on the next call.
        if (mVOrganizationId < 0) {
            // 双重校验锁
            synchronized (mLockVOrganizationId) {
                if (mVOrganizationId < 0) {
                    mVOrganizationId = getVOrganizationId(mVORGName);
                }
            }
        }
        return mVOrganizationId;
    }

    /**
     * 获取VOrganizationId
     * 
     * @return 虚拟组织Id
     * @throws DaoException
     */
    public long getVOrganizationId(String vorgName) throws DaoException {
        Logger.d(TAG, "获取虚拟组织ID，虚拟组织名称：" + vorgName);
        // Stays -1 when the server returns no organization; this is logged but not thrown.
        long vorgID = -1;

        String nodeUrl = "${UCBaseUrl}organizations/actions/query";

        ClientResource cr = new ClientResource(nodeUrl);
        cr.addField("org_name", vorgName);
        try {
            Organization organization = cr.post(Organization.class);
            if (organization != null) {
                vorgID = organization.getOrgId();
            }
            if (vorgID == -1) {
                Logger.e(TAG, "没有找到虚拟组织，请确认配置是否正确。虚拟组织名称："+ vorgName);
            }
        } catch (ResourceException e) {
            UcExceptionReporterHelper.reportException(cr.getTraceId(), e);
            Logger.e(TAG, "获取虚拟组织ID出错，请确认配置是否正确："+ e.getMessage());
            // The cause is wrapped so callers see only DaoException.
            throw new DaoException(e);
        }
        return vorgID;
    }

    /**
     * 获取虚拟组织内子虚拟组织列表
     * @param parentOrgId   父虚拟组织ID
     * @param pageSize
     * @param pageNum
     * @throws DaoException
     */
    public List<Organization> getSubOrganization(long parentOrgId, int pageSize,int pageNum) throws DaoException {
        return new OrganizationCacheDao().getSubOrganizations(parentOrgId, pageSize, pageNum);
    }

    /**
     * 全量搜索组织
     * <p>
     * <b>注意：</b>
     * <p>
     * 1、 此方法不校验网络状态，也不写到缓存，同时也不去缓存中获取
     * <p>
     * 2、无论在缓存库是否存在，都会结果用远程搜索方式
     * <p>
     * 3、返回多条时，请注意根据 id 去重
     * @param pageSize 每页大小
     * @param pageNum 第几页
     * @throws DaoException
     */
    public List<Organization> searchOrganizations(String keyWord, int pageSize, int pageNum) throws DaoException {
        return new OrganizationCacheDao().searchSubOrganizations(keyWord, pageSize, pageNum);
    }

    /**
     * 获取 realm 内指定 uid 的用户
     * 
     * @param uid
     * @param isTrue true 表示强制从网络获取
     *
     */
    public User getUserById(long uid, String realm, boolean isTrue) throws DaoException {
        UserCacheDao dao = new UserCacheDao();
        return dao.get(uid, realm, isTrue);
    }

    /**
     * 默认为缓存获取
     *
     * <p><b>注意：</b> 默认为缓存获取方式</p>
     * @param uid
     * @param realm
     * @return {@link User}
     * @throws DaoException
     */
    public User getUserById(long uid, String realm) throws DaoException {
        return getUserById(uid, realm, false);
    }

    /**
     * 获取子虚拟组织和组织节点
     * <p/>
     * <p>注意： 此方法，以缓存的方式获取</p>
     * <p/>
     * 当 orgId 与 nodeId 都为0L时，用于获取根节点的子集；当 orgId > 0 ; nodeId = 0L 时，用于获取 {@param orgId } 下的一级子集
     *
     * @param pageSize 页大小
     * @param pageNo   当前页
     * @return 返回实体集合
     */
    public List<OrgNode> getSubOrgNodes(long orgId, long nodeId, int pageSize, int pageNo) throws DaoException {
        return new OrgNodeCacheDao().list(orgId, nodeId, pageSize, pageNo);
    }

    /**
     * 获取根节点和子节点的所有用户
     * <p></p>
     * <p>注意： 此方法，以缓存的方式获取</p>
     * <p></p>
     * <p/>
     * 当 orgId 与 nodeId 为0L时，用于获取根节点的用户；当 orgId>0 ; nodeId > 0 时，用于获取 {@param orgId } 下的一级子集
     * <p/>
     * @param pageSize 页大小
     * @param pageNo   当前页
     */
    public List<User> getSubUsers(long orgId, long nodeId, int pageSize, int pageNo) throws DaoException {
        return new UserCacheDao().list(orgId, nodeId, pageSize, pageNo);
    }

    /**
     * 设置当前用户 uid
     * <p><b>注意：</b>已@Deprecated，不接受该方法，<b>改用 {@link UCManager#getCurrentUser()} 获取当前用户 </b></p>
     * @param uid
     * @Deprecated
     */
    @Deprecated
    public void setCurrentUid(long uid) {
        // 不在接受该方法
    }

    /**
     * 获取 uid {@link UCManager#getCurrentUser()}
     * <p>
     * <p></p> 当 uid 为0时，说明当前未登录或者登录失败</p>
     * @return
     */
    public long getCurrentUid() {
        // 0 means nobody is logged in; getCurrentUser is called repeatedly rather than stored.
        long uId = 0;
        if (UCManager.getInstance().getCurrentUser() != null
                && UCManager.getInstance().getCurrentUser().getUser() != null) {
            uId = UCManager.getInstance().getCurrentUser().getUser().getUid();
        }

        return uId;
    }

    public String getVORGName() {
        return mVORGName;
    }

    /**
     * 获取Organization
     * <p>
     * 备注：直接去缓存库拿，无网络；当在缓存库找不到时，再尝试网络搜索，并写缓存库
     * @throws DaoException
     */
    public Organization getOrganization(long organizationId) throws DaoException {
        return new OrganizationCacheDao().get(organizationId);
    }

    /**
     * 验证 accessToken 是否有效 : 根据  accessToken 拿到 macToken verify 是否有效
     * <p></p>
     * <p><b>注意：</b>此方法是一个耗时操作，所以不要放在UI线程中执行。</p>
     * @return true 正常; false 无效或者未登录到虚拟组织, 具体原因请 打印Logger获取
     */
    public boolean validToken() {
        boolean isOK = false;
        if (UCManager.getInstance().getCurrentUser() != null && UCManager.getInstance().getCurrentUser()
                .getMacToken() != null) {
            String accessToken = UCManager.getInstance().getCurrentUser().getMacToken().getAccessToken();
            String nodeUrl = "${UCVORGBaseUrl}virtual_organizations/${v_org_id}/tokens/" + accessToken + "/actions/valid";
            ClientResource cr = new ClientResource(nodeUrl);
            try {
                cr.bindArgument("v_org_id", getVOrganizationId());

                //请求地址，
                String uri = cr.getURI();

                //请求 Host
                Uri ulrUri = Uri.parse(uri);
                String Host = ulrUri.getAuthority();

                //计算 Mac 值的内容
                String path = uri.substring(uri.indexOf(VORGConstant.UC_VORG_VERSION) - 1);

                //加密计算得到 macContent、nonce，用以传递静态验证信息
                String macContentString = SecurityDelegate.getInstance().calculateMACContent(1, Host, path, false);
                JSONObject jsonObject = new JSONObject(macContentString);

                String nonce = jsonObject.getString("nonce");
                String macContent = jsonObject.getString("mac");

                // Values are inserted without JSON escaping, so a quote in the path or host would
                // break the body.
                String field = String.format("{\"mac\":\"%s\",\"nonce\":\"%s\",\"http_method\":\"POST\",\"request_uri\":\"%s\",\"host\":\"%s\"}",
                        macContent, nonce, path, Host);

                // Any non-error status counts as valid; the response body is ignored.
                cr.post(field);
                // 请求未抛出异常，则说明 HTTP 状态码是正常的.
                isOK = true;
            } catch (ResourceException e) {
                UcExceptionReporterHelper.reportException(cr.getTraceId(), e);
                Logger.w(TAG, "validToken:" + e.getMessage());
            } catch (JSONException e) {
                Logger.w(TAG, "validToken:" + e.getMessage());
            } catch (DaoException e) {
                Logger.w(TAG, "validToken:" + e.getMessage());
            }
        }

        return isOK;
    }

    /**
     * 设置是否要在虚拟组织登录
     * @param loginOnVORG 是否要在虚拟组织登录
     */
    public void setLoginOnVORG(boolean loginOnVORG) {
        // Passing null removes this login under the TAG key, so UCManager goes back to its other
        // login.
        UCManager.getInstance().setLogin(TAG, loginOnVORG ? new LoginImpl() : null);
    }

    /**
     *  设置当前节点
     * <p></p>
     * 调用该接口前，必要的先进行调用 {@link UCManager#getCurrentUser()} 获取当前用户
     *
     * @param orgId  若为 orgId 传0,  则表示是将 NodeId 切换为默认节点
     * @param nodeId 若 nodeId 传0,  则表示是将 orgId 切换为默认（第一个）节点
     */
    public User setCurrentNode(long orgId, long nodeId) throws DaoException {
        // A uid of 0 is passed when nobody is logged in.
        return new UserCacheDao().setCurrentNode(getCurrentUid(), orgId, nodeId);
    }

    /**
     * 获取虚组织下的总人数
     * <p>注意：需要注意的 0 是可以返回的</p>
     * 该方法是一个耗时方法，需要异步操作，否则阻塞当前线程
     * @return 总数
     * @throws DaoException 若不为正常情况，则会抛出相应的异常
     */
    public long getUserAmount() throws DaoException {
        // 0, 0 selects the root of the virtual organization, so this counts everyone in it.
        return new OrgNodeCacheDao().getUserAmount(0, 0);
    }

    /**
     * 获取虚拟组织<br>
     * !!!<br>
     * 获取虚拟组织属性必需权限，没有权限会抛出403异常，不具有普遍意义，请量力而行<br>
     * !!!<br>
     * 备注：无本地缓存<br>
     * @return 虚拟组织
     * @throws DaoException
     */
    public Organization getVOrganization() throws DaoException {
        Logger.d(TAG, "获取虚拟组织");
        // Resolves the id first, which may block on a network lookup or throw DaoException; an id
        // of -1 is still placed in the URL.
        String nodeUrl = "${UCVORGBaseUrl}virtual_organizations/" + getVOrganizationId();
        ClientResource cr = new ClientResource(nodeUrl);
        try {
            return cr.get(Organization.class);
        } catch (ResourceException e) {
            UcExceptionReporterHelper.reportException(cr.getTraceId(), e);
            Logger.e(TAG, "获取虚拟组织出错，请确认配置是否正确："+ e.getMessage());
            throw new DaoException(e);
        }
    }
}
