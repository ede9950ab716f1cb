/*
 * Contract for a container that can switch to a TabBar option page by entry name or check whether
 * it holds one, and that reports its category and a map of attributes.
 */
package com.nd.smartcan.appfactory.businessInterface;

import com.nd.sdp.imapp.fix.Hack;

import java.util.Map;

public interface IContainInterface {

    /**
     * 跳转到TabBar组件的某个选项页面
     * @param entry
     */
    public void goTabPage(final String entry);

    /**
     * 当前容器是否包含　某个TabBar组件的某个选项页面
     * @param entry
     * @return
     */
    public boolean hasTabPage(final String entry);

    /**
     * 当前容器属性
     */
    enum CATEGORY {
        /**
         * 默认
         */
        DEFAULT;

        /**
         * Runs once per constant when the enum loads; the Boolean.FALSE branch never executes.
         */
        CATEGORY() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    CATEGORY getCategory();

    Map<String, Object> getContainAttributes();
}
