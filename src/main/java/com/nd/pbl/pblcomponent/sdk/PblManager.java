package com.nd.pbl.pblcomponent.sdk;

import com.nd.pbl.pblcomponent.sdk.dao.GuardDao;
import com.nd.pbl.pblcomponent.sdk.dao.base.URLParam;
import com.nd.pbl.pblcomponent.sdk.domain.SlavesGuardCoinInfo;
import com.nd.pbl.pblcomponent.sdk.domain.SlavesGuardTaskFinishInfo;
import com.nd.smartcan.core.restful.ResourceException;

import java.util.List;

/**
 * 外部访问接口
 *
 */
public final class PblManager {

    private static final PblManager sInstance = new PblManager();

    private PblManager(){

    }

    public static PblManager getInstance() {
        return sInstance;
    }

    /**
     * 升级
     * @param sid 小孩id
     * @param unique_no 防重流水号 可空
     * @return
     * @throws ResourceException
     */
    public String slavesUpgrade(String sid,String unique_no) throws ResourceException {
        return GuardDao.upgrade(sid,unique_no);
    }

    /**
     * 使用守护币建升
     * @param sid 小孩id
     * @param guard_coin 使用守护币数量
     * @param unique_no 防重流水号 可空
     * @return
     * @throws ResourceException
     */
    public String slavesBoostUpgrade(String sid,String guard_coin,String unique_no) throws ResourceException{
        return GuardDao.boostUpgrade(sid,guard_coin,unique_no);
    }

    /**
     * 获取用户守护币数量
     * @return 守护币数量
     * @throws ResourceException
     */
    public String slavesGetGuardCoinInfo() throws ResourceException{
        return slavesGetGuardCoinInfo(URLParam.getUserId());
    }

    public String slavesGetGuardCoinInfo(long uid) throws ResourceException{
        SlavesGuardCoinInfo info = GuardDao.getGuardCoinInfo(uid);
        if (info == null || info.getResult() == null || info.getResult().getGuardCoin() == null) {
            return "";
        }
        return info.getResult().getGuardCoin();
    }

    /**
     * 批量查询小孩守护星
     * @param sids 查询小孩List
     * @return 查询结果
     * @throws ResourceException
     */
    public String slavesGetBatchGuardInfo(List<String> sids) throws ResourceException{
        return GuardDao.getBatchGuardInfo(sids);
    }

    /**
     * 获取「建升」信息
     * @return 建升信息
     * @throws ResourceException
     */
    public String slavesGetGuardBoostRule() throws ResourceException{
        return GuardDao.getGuardBoostRule();
    }

    /**
     * 获取「合升」信息
     * @return 合升信息
     * @throws ResourceException
     */
    public String slavesGetGuardMergeRule() throws ResourceException{
        return  GuardDao.getGuardMergeRule();
    }

    /**
     * 守护星任务是否完成
     * @return true为已完成，false为未完成
     * @throws ResourceException
     */
    public boolean slavesIsGuardTaskFinish() throws ResourceException{
        SlavesGuardTaskFinishInfo info = GuardDao.getGuardTaskIsFinish();
        if (info == null || info.getFinish() == null) {
            return false;
        } else {
            return info.getFinish().booleanValue();
        }
    }

    /**
     * pbl称号接口
     * @param levelType 消息返回类型 1名字 2名字+图标url
     * @return 返回结果
     * @throws ResourceException
     */
    public String levelsTitle(int levelType) throws ResourceException {
        return GuardDao.getLevelsTitle(levelType);
    }

    /**
     * pbl等级查询，自带level_type=3接口
     * @param uid 用户id
     * @param bizid list循环关卡
     * @return 返回结果
     * @throws ResourceException
     */
    public String postQueryOtherLevels(long uid, List<String> bizid) throws ResourceException {
        int level_type = 3;
        return GuardDao.postQueryOtherLevels(uid,level_type,bizid);
    }

    /**
     * pbl等级查询接口
     * @param uid 用户id
     * @param level_type 未使用，始终按level_type=3查询
     * @param bizid list循环关卡
     * @return 返回结果
     * @throws ResourceException
     */
    public String postQueryOtherLevels(long uid, int level_type, List<String> bizid) throws ResourceException {
        return postQueryOtherLevels(uid,bizid);
    }

    /**
     * 批量查询用户等级接口，自带level_type=3
     * @param account
     * @return 返回结果
     * @throws ResourceException
     */
    public String postLevelsBatchDiffQuery(List<?> account) throws ResourceException {
        int level_type = 3;
        return GuardDao.postLevelsBatchDiffQuery(level_type,account);
    }


}
