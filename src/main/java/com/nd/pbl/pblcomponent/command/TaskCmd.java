package com.nd.pbl.pblcomponent.command;

import com.nd.pbl.pblcomponent.base.BaseCmd;
import com.nd.pbl.pblcomponent.base.BaseRequest;
import com.nd.pbl.pblcomponent.task.domain.TaskListInfo;
import com.nd.pbl.pblcomponent.task.domain.TaskRewardInfo;
import com.nd.sdp.star.starmodule.dao.StarCallBack;

import java.util.HashMap;

/**
 * Task and reward requests of the growth server.
 */
public class TaskCmd extends BaseCmd {

    /**
     * Marks the current user's rewards as read, which clears the rewards badge.
     */
    public static void clearRewards(StarCallBack<HashMap> callBack) {
        doHttpCommand(new BaseRequest<HashMap>() {
            @Override
            public HashMap execute() throws Exception {
                return getDao().doPost(URLConstant.CLEAR_REWARD, null, URLParam.getGlobalParam(), HashMap.class);
            }
        }, callBack);
    }

    /**
     * The current user's tasks and standing.
     */
    public static void loadTaskListData(StarCallBack<TaskListInfo> callBack) {
        doHttpCommand(new BaseRequest<TaskListInfo>() {
            @Override
            public TaskListInfo execute() throws Exception {
                return getDao().doGet(URLConstant.USER_TASK_LIST, URLParam.getGlobalParam(), TaskListInfo.class);
            }
        }, callBack);
    }

    /**
     * The current user's rewards and standing.
     */
    public static void loadTaskRewardData(StarCallBack<TaskRewardInfo> callBack) {
        doHttpCommand(new BaseRequest<TaskRewardInfo>() {
            @Override
            public TaskRewardInfo execute() throws Exception {
                return getDao().doGet(URLConstant.USER_REWARD_LIST, URLParam.getGlobalParam(), TaskRewardInfo.class);
            }
        }, callBack);
    }
}
