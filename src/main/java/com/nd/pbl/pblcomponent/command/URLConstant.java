/*
 * Holds request URL templates as string constants, with ${name} placeholders for hosts, the
 * current user and per-call values. The host and user keys (_url, _personalUrl, _cultureUrl,
 * _taskUrl, _signUrl, _signOutUrl, _guardUrl, _userId) match the keys URLParam.getGlobalParam puts
 * into its parameter map. Any other placeholder (event, uid, fields, month, key, rewardCode and so
 * on) is not among those keys, so the caller must supply it.
 */
package com.nd.pbl.pblcomponent.command;

/**
 * All members are implicitly public static final, so the templates are read as URLConstant.NAME
 * without an instance.
 */
public interface URLConstant {
    //自定义事件
    String PBL_EVENT = "${_url}/v0.9/app/0/c/trigger/event/${event}";
    String REGISTER_CALLBACK = "${_url}/v0.8/0/user/${_userId}/register"; //自定义事件-注册用户回调
    String EDIT_NICKNAME = "${_url}/v0.9/app/0/c/trigger/event/modifyNickName"; //自定义事件-修改名字

    //通用请求
    String EDIT_PERSONAL_DATA = "${_url}/v0.8/0/event/${_field}"; //编辑个人信息接口
    /**
     * uid and fields are caller values here; GUARD_COIN_PROVIDER reuses this path with field fixed
     * to guardCoin and uid taken from ${key}, and SIGN_CHECK fixes field=sign with the global
     * _userId.
     */
    String GET_USER_DATA = "${_url}/v0.9/0/data?uid=${uid}&field=${fields}"; //获取单个用户信息

    String SIGN_FJT_DATA = "${_url}/v0.8/0/clisign?uid=${_userId}&responseCode=signCliffordInfo";
    String SIGN_STAR_DATA = "${_url}/v0.8/0/sign/signGiftPack?uid=${_userId}";
    String SIGN_DATA = "${_url}/v0.8/0/sign?uid=${_userId}&responseCode=signCalendarInfo";
    String SIGN_MONTH_DATA = "${_url}/v0.8/0/sign?uid=${_userId}&responseCode=signCalendar&date=${month}";
    String CLEAR_REWARD = "${_url}/v0.8/0/readUserRewards";
    String RECEIVE_REWARD = "${_url}/v0.8/0/drawReward/levelUp";
    String CARD_DATA = "${_url}/v0.8/0/data/cardv2?uid=${_userId}";      //卡片数据
    String FLOWER_OF_PACKAGE = "${_personalUrl}/v0.1/c/pack/query?uid=${_userId}"; //小红花背包记录
    String MASCOT_DATA = "${_url}/v0.8/0/data/mascot?uid=${_userId}";    //吉祥物
    String USER_REWARD_LIST = "${_url}/v0.8/0/rewards/userReward?uid=${_userId}"; //用户奖励列表
    /**
     * The _V2 task and reward lists use the task host and carry no uid query, unlike the v0.8
     * versions that pass ${_userId}.
     */
    String USER_REWARD_LIST_V2 = "${_taskUrl}/v0.1/userrewards";                       //用户奖励列表
    String USER_TASK_LIST = "${_url}/v0.8/0/usertask?uid=${_userId}";    //用户任务列表
    String USER_TASK_LIST_V2 = "${_taskUrl}/v0.1/tasklist/pbl/tasks";           //用户任务列表
    String OTHERS_PERSONAL_DATA = "${_url}/v0.9/c/data/otherCardInfo?uid=${uid}";        //获取别人的个人信息
    String SIGN_STAR_REWARD = "${_url}/v0.8/0/sign/signGiftPack/drawReward";             //领取签到礼包奖励
    String PERSONAL_DATA = "${_url}/v0.8/0/data/cardInfo?uid=${_userId}";                //获取个人信息
    String PERSONAL_DATA_NEW = "${_url}/v0.9/c/data/cardInfoMutilName";                  //获取自己的个人信息
    String CARD_HEADER_LEVEL_DATA = "${_cultureUrl}/v0.1/levels/actions/other_query";     //获取卡片等级信息
    String GUARD_COIN_PROVIDER = "${_url}/v0.9/0/data?uid=${key}&field=guardCoin";
    String USER_BASIC = "${_url}/v0.8/0/data/userBasic?uid=${_userId}";    //用户基础信息
    String SIGN_CHECK = "${_url}/v0.8/0/data?uid=${_userId}&field=sign";
    /**
     * GET_NAME_DATA and DELETE_USER_NAME hold the identical template; only the constant name tells
     * them apart.
     */
    String GET_NAME_DATA = "${_url}/v0.9/c/name/${name_type}/${language_code}";         //获取用户姓名
    String EDIT_USER_NAME = "${_url}/v0.9/c/name";                //编辑用户姓名
    String DELETE_USER_NAME = "${_url}/v0.9/c/name/${name_type}/${language_code}";
    String GET_USER_NICKNAME = "${_url}/v0.9/c/data/userName?uid=${uid}";    //获取用户昵称;
    String EDIT_REMARK = "${_url}/v0.9/c/remark";
    /**
     * offset and limit come from ${start} and ${pageSize}, so paging values must be supplied per
     * call.
     */
    String GET_SELECT_LANGUAGE_LIST = "${_url}/v0.9/c/template?name_type=${type}&offset=${start}&limit=${pageSize}";
    String GET_SIGN_OUT_STATE = "${_signOutUrl}/v2/remind/0?uid=${_userId}";    //注销审核状态


    /**
     * SIGN_DATA_V2 reads by ${month}, while DO_SIGN_V2 posts to the same path with no query
     * string.
     */
    String SIGN_DATA_V2 = "${_signUrl}/v2.0/api/signs?month=${month}";//获取签到数据
    String DO_SIGN_V2 = "${_signUrl}/v2.0/api/signs";//签到、补签
    String INIT_NEWLY_TASK = "${_taskUrl}/v0.1/usertasks/actions/init"; //初始化新人任务（领取新人任务）v0.1
    String REPORT_TASK_SCHEDULE = "${_taskUrl}/v0.1/usertasks/actions/schedule"; //上报任务完成度 v0.1
    /**
     * ${rewardCode} is put into the path, not the query, so it must be a value usable inside a URL
     * path.
     */
    String RECEIVE_REWARD_V2 = "${_taskUrl}/v0.1/userrewards/${rewardCode}/actions/gain";//领取任务奖励 v0.1

    /**
     * FUNC_DATA_V2 and OTHER_PERSON_FUNCS share a path; the second adds a uid query, and the card
     * pair below follows the same pattern.
     */
    String FUNC_DATA_V2 = "${_personalUrl}/v0.1/c/funcs/query";//查询功能开放规则
    String DYNAMIC_DATA_V2 = "${_personalUrl}/v0.1/c/dynamics/query?uid=${_userId}";//动态信息
    String CARD_HEADER_ERP_DATA = "${_personalUrl}/v0.1/c/erp/query?uid=${_userId}";//卡片头部erp信息
    String OTHER_PERSON_FUNCS = "${_personalUrl}/v0.1/c/funcs/query?uid=${_userId}";//获取他人的功能开放规则
    String CARD_HEADER_DATA_OTHER_V2 = "${_personalUrl}/v0.1/c/cards/query?uid=${_userId}";//获取他人的卡片信息
    String CARD_HEADER_DATA_ME_V2 = "${_personalUrl}/v0.1/c/cards/query";//获取自己的卡片信息

    String CYCLE_DICT_QUERY = "${_taskUrl}/v0.1/dict/cycle/query";//查询周期字典

    String GUARD_INFO_PROVIDER = "${_guardUrl}/v0.1/slaves/batchGetGuardInfo";//守护批量信息查询
    String GUARD_BOOST_RULE_PROVIDER = "${_guardUrl}/v0.1/slaves/upgrade/rule/boostRule";//守护加速规则
    String GUARD_MERGE_RULE_PROVIDER = "${_guardUrl}/v0.1/slaves/upgrade/rule/mergeRule";//守护合并规则
    String GUARD_BOOST_UPGRADE = "${_guardUrl}/v0.1/slaves/boostUpgrade";//守护加速升级
    String GUARD_UPGRADE = "${_guardUrl}/v0.1/slaves/upgrade";//守护升级

}
