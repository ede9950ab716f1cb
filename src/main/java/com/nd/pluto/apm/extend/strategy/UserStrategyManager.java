/*
 * Loads the UserStrategy implementations found by AnnotationServiceLoader into a cached list and
 * hands callers copies of it.
 */
package com.nd.pluto.apm.extend.strategy;

import com.torsavio.smartbaseutils.utils.ListUtils;
import com.nd.sdp.android.serviceloader.AnnotationServiceLoader;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Description : 策略管理器类
 */
public class UserStrategyManager {

    private List<UserStrategy> userStrategyList;

    public UserStrategyManager() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public  List<UserStrategy> getUserStrategy() {
        checkUserStrategyList();
        // Each call returns a new ArrayList, so callers can modify their copy without touching the
        // cached list.
        List<UserStrategy> targetList = new ArrayList<>(userStrategyList);
        return targetList;
    }

    private void checkUserStrategyList() {
        // The lookup repeats whenever the cached list is empty. That includes the case where an
        // earlier lookup found no implementations, so that case triggers a fresh load on every
        // call.
        if(ListUtils.isEmpty(userStrategyList)) {
            userStrategyList = new ArrayList<>();
            Iterator<UserStrategy> iterator = AnnotationServiceLoader.load(UserStrategy.class).iterator();
            while (iterator.hasNext()) {
                userStrategyList.add(iterator.next());
            }
        }
    }

}
