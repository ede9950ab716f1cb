/*
 * Chooses the main container's layout strategy once, at build time, from a page id, a tab count
 * and a self-defined flag. It then maps that strategy to a layout resource and reports whether
 * cells must be inserted at runtime. Instances come only from Builder, whose build copies the
 * settings and runs init, so a built instance never keeps the unknown strategy. A default builder
 * (page "tab", not self-defined, 0 tabs) gives the compile-time layout.
 */
package com.nd.component;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

public class LayoutScheduler {
    /**
     * Page id for which the generated compile-time layout applies; it is also the Builder's
     * default page id.
     */
    static final String PAGE_ID_EXPECT = "tab";

    /**
     * Strategy codes stored in mStrategy; 0 is only the field's starting value before init runs.
     */
    public static final int STRATEGY_UNKNOW = 0;
    public static final int STRATEGY_COMPILE_TIME_LAYOUT = 1;
    public static final int STRATEGY_PRESET_LAYOUT = 2;
    public static final int STRATEGY_DYNAMIC_CELL = 3;

    private static final String TAG = LayoutScheduler.class.getSimpleName();

    int mStrategy = STRATEGY_UNKNOW;

    String pageId;
    int nTabCount;
    boolean isSelfDefined;

    public int getLayoutRes() {
        int layoutRes = 0;

        // An unknown strategy logs an error and returns 0, which names no layout resource.
        switch (mStrategy) {
            case STRATEGY_COMPILE_TIME_LAYOUT:
                layoutRes = R.layout.maincomponent_activity_main_container_generate;
                break;

            case STRATEGY_PRESET_LAYOUT:
                layoutRes = getPresetLayoutRes();
                break;

            case STRATEGY_DYNAMIC_CELL:
                layoutRes = R.layout.maincomponent_activity_main_container;
                break;

            default:
                Logger.e(TAG, "Invalide layout strategy. mStrategy=" + mStrategy);
                break;
        }

        return layoutRes;
    }

    /**
     * 是否需要动态插入cell
     */
    public boolean dynamicInsertCell() {
        // Only the compile-time and preset layouts count as complete; the dynamic cell strategy
        // and the unknown value both report true.
        boolean isDynamic = true;

        switch (mStrategy) {
            case STRATEGY_COMPILE_TIME_LAYOUT:
                isDynamic = false;
                break;

            case STRATEGY_PRESET_LAYOUT:
                isDynamic = false;
                break;

            default:
                break;
        }

        return isDynamic;
    }

    /**
     * A tab count from 1 to 5 selects the matching preset, so 3 gives preset3. Any other count
     * logs an error and falls back to preset5, although init only picks this strategy for counts 1
     * to 5.
     */
    int getPresetLayoutRes() {
        int layoutRes = R.layout.maincomponent_activity_main_container_preset5;

        switch (nTabCount) {
            case 1:
                layoutRes = R.layout.maincomponent_activity_main_container_preset1;
                break;

            case 2:
                layoutRes = R.layout.maincomponent_activity_main_container_preset2;
                break;

            case 3:
                layoutRes = R.layout.maincomponent_activity_main_container_preset3;
                break;

            case 4:
                layoutRes = R.layout.maincomponent_activity_main_container_preset4;
                break;

            case 5:
                layoutRes = R.layout.maincomponent_activity_main_container_preset5;
                break;

            default:
                Logger.e(TAG, "Invalide tab count. tabCount=" + nTabCount);
                break;
        }

        return layoutRes;
    }

    private LayoutScheduler() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private void init() {
        // pageId must be non-null when isSelfDefined is false, because equals is called on it;
        // when isSelfDefined is true the test short-circuits. The order of checks decides the
        // result: page "tab", not self-defined, with 3 tabs gets the compile-time layout. Page
        // "home" with 3 tabs gets the preset layout. Page "home" with 6 tabs, or self-defined with
        // 0 tabs, gets dynamic cells.
        if(!isSelfDefined && pageId.equals(PAGE_ID_EXPECT)) {
            //未开启自定义，并且是预期的pageId，使用编译期生成的布局
            mStrategy = STRATEGY_COMPILE_TIME_LAYOUT;

        } else if(nTabCount <= 5 && nTabCount > 0) { // 根据数量选择不同的布局
            mStrategy = STRATEGY_PRESET_LAYOUT;
        } else { // 其他情况动态插入cell
            mStrategy = STRATEGY_DYNAMIC_CELL;
        }
    }

    public static class Builder {
        String pageId = PAGE_ID_EXPECT;
        boolean isSelfDefined = false;
        int nTabCount = 0;

        public Builder() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        public Builder pageId(final String pageId) {
            this.pageId = pageId;
            return this;
        }

        public Builder tabCount(final int nTabCount) {
            this.nTabCount = nTabCount;
            return this;
        }

        public Builder isSelfDefinedOpen(final boolean isSelfDefined) {
            this.isSelfDefined = isSelfDefined;
            return this;
        }

        /**
         * Each call to build makes a new scheduler, so later setter calls on the builder do not
         * change schedulers that were already built.
         */
        public LayoutScheduler build() {
            LayoutScheduler layoutScheduler = new LayoutScheduler();
            layoutScheduler.pageId = pageId;
            layoutScheduler.nTabCount = nTabCount;
            layoutScheduler.isSelfDefined = isSelfDefined;
            layoutScheduler.init();
            return layoutScheduler;
        }
    }
}
