/*
 * Asks the growth server's user-data endpoint for only the tags field of one user. The answer is
 * turned into a set of strings and handed to the callback through doHttpCommand.
 */
package com.nd.pbl.pblcomponent.command;

import com.nd.pbl.pblcomponent.base.BaseCmd;
import com.nd.pbl.pblcomponent.base.BaseRequest;
import com.nd.sdp.star.starmodule.dao.StarCallBack;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The user's message-channel tags, read from the growth server's user data (field "tags").
 */
public class TagCmd extends BaseCmd {

    /**
     * The uid is sent as given; unlike CardCmd.loadVipIcon, 0 is not replaced by the current user.
     */
    public static void getTags(StarCallBack<Set<String>> callBack, final long uid) {
        doHttpCommand(new BaseRequest<Set<String>>() {
            @Override
            public Set<String> execute() throws Exception {
                Map<String, Object> param = URLParam.getGlobalParam();
                param.put("uid", uid);
                param.put("fields", "tags");
                HashMap data = getDao().doGet(URLConstant.GET_USER_DATA, param, HashMap.class);
                // The set is never null: missing data, a missing field or a value that is not a
                // list all give an empty set.
                Set<String> tags = new HashSet<>();
                Object list = data == null ? null : data.get("tags");
                if (list instanceof List) {
                    for (Object tag : (List) list) {
                        // String.valueOf turns each element into text, so a null element becomes
                        // "null", and equal texts collapse into one entry.
                        tags.add(String.valueOf(tag));
                    }
                }
                return tags;
            }
        }, callBack);
    }
}
