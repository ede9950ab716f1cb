/*
 * Answers the main container's configuration queries from the main component's config bean: the
 * tab list, the new-item count, typed property lookups, the default tab index, tab bar text
 * colours and the tab bar background. The string, int and bool getters return the caller's default
 * when the component or its bean is null, and the index, colour and background methods read their
 * keys through them. Hex colour strings go through MainComponentUtils.getColorFromHex; a parse
 * failure is printed and the fallback kept. Background colour and image id use -1 when nothing is
 * configured.
 */
package com.nd.component.mvc.data;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;

import com.nd.component.MainContainerActivityHelper;
import com.nd.component.R;
import com.nd.component.TabItemInfo;
import com.nd.component.utils.MainComponentTagsUtils;
import com.nd.component.utils.MainComponentUtils;
import com.nd.sdp.android.common.res.utils.CommonSkinUtils;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.Config.Bean.IConfigBean;
import com.nd.smartcan.appfactory.component.ComponentBase;
import com.nd.smartcan.appfactory.utils.ProtocolUtils;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.core.restful.LogHandler;

import java.util.ArrayList;

/**
 * MainActivity 数据结构，为了获取各种配置参数
 */
public class MainActivityRepository implements IDataSource{
    /**
     * Fallback text colours; when neither is overridden, getTextColor takes its colours from the
     * skin instead.
     */
    private static final int DEFAULT_TEXT_PRESS_COLOR = 0xFF38ADFF;
    private static final int DEFAULT_TEXT_NORMAL_COLOR = 0xFF666666;

    public MainActivityRepository() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public ArrayList<ITabInfo> getMainAcTabInfo(Context context, String pageId, String componentId) {
        // A null or empty tab list makes this throw IllegalArgumentException; otherwise the
        // TabItemInfo items are copied into a list typed by the interface.
        ArrayList<TabItemInfo> data = MainContainerActivityHelper.getMainAcTabInfo(context, pageId);
        //没有tab数据时无法初始化页面
        if (data == null || data.size() == 0) {
            throw new IllegalArgumentException(" tab 页面初始化的时候无法识别，请在编辑器检查配置是否正常 pageId" + pageId);
        }
        ArrayList<ITabInfo> allData = new ArrayList<>();
        allData.addAll(data);
        return allData;
    }

    @Override
    public boolean isCustomTabPages() {
        // This source never reports custom tab pages.
        return false;
    }

    @Override
    public int initNewItemData(Activity context, String pageId, boolean isCustomTab) {
        // Delegates the count to MainComponentTagsUtils with the same arguments.
        return MainComponentTagsUtils.getNewTabCount(context, pageId, isCustomTab);

    }

    /**
     * Falls back to defaultVal when the component or its config bean is null; the int and string
     * getters below follow the same pattern.
     */
    @Override
    public boolean getComponentPropertyBool(ComponentBase mainComponent, String key, boolean defaultVal) {
        if (mainComponent != null) {
            IConfigBean iConfigBean = mainComponent.getComponentConfigBean();
            if (iConfigBean != null) {
                return iConfigBean.getPropertyBool(key, defaultVal);
            }
        }
        return defaultVal;
    }


    @Override
    public int getComponentPropertyInt(ComponentBase mainComponent, String key, int defaultVal) {
        if (mainComponent != null) {
            IConfigBean iConfigBean = mainComponent.getComponentConfigBean();
            if (iConfigBean != null) {
                return iConfigBean.getPropertyInt(key, defaultVal);
            }
        }
        return defaultVal;
    }

    @Override
    public String getComponentProperty(ComponentBase mainComponent, String key, String defaultValue) {
        if (mainComponent != null) {
            IConfigBean iConfigBean = mainComponent.getComponentConfigBean();
            if (iConfigBean != null) {
                return iConfigBean.getProperty(key,defaultValue);
            }
        }
        return defaultValue;
    }

    /**
     * With a null component the given default is returned unchecked.
     */
    @Override
    public int getDefaultTabIndex(ComponentBase mainComponent, int maxSize, int defaultTabIndex) {
        int selfTabIndex = defaultTabIndex;
        if (mainComponent != null){
            // 获取打开应用的时候默认显示的tab序号（从0开始）
            selfTabIndex = getComponentPropertyInt(mainComponent, "default_tab_index", defaultTabIndex);
            //从0开始，例如index=2， tab数量是3个的时候， 默认选中第三个
            if (selfTabIndex > maxSize) {
                Logger.d("MainActivityRepository", "配置的值大于最大index：" + selfTabIndex + " maxSize=" + maxSize);
                // Example with maxSize 3: configured 5 with default 1 gives 1; configured 5 with
                // default 4 fails the next check too and gives 0; configured 2 is kept.
                selfTabIndex = defaultTabIndex;
            }
            if (selfTabIndex > maxSize) {
                //配置了不合法的index值
                selfTabIndex = 0;
            }
            Logger.d("MainActivityRepository", "打开应用时默认的TAB位置（从0开始：" + selfTabIndex);
        }
        return selfTabIndex;
    }

    @Override
    public ColorStateList getTextColor(Context context, ComponentBase mainComponent) {
        // Each colour keeps its default unless its property is set and parses.
        int mPressColor = DEFAULT_TEXT_PRESS_COLOR;
        int mNormalColor = DEFAULT_TEXT_NORMAL_COLOR;
        if (mainComponent != null) {
            //底部文字选择状态颜色
            String textNormalColor = getComponentProperty(mainComponent, "tabbar_item_text_color",
                    null);

            LogHandler.i("MainActivityRepository", "textNormalColor = " + textNormalColor);
            if (!TextUtils.isEmpty(textNormalColor)) {
                try {
                    mNormalColor = MainComponentUtils.getColorFromHex(textNormalColor);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            String textPressColor = getComponentProperty(mainComponent,  "tabbar_item_selected_text_color",
                    null);
            LogHandler.i("MainActivityRepository", "textPressColor = " + textPressColor);
            if (!TextUtils.isEmpty(textPressColor)) {
                try {
                    mPressColor = MainComponentUtils.getColorFromHex(textPressColor);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        ColorStateList list;
        // If neither colour changed, including both configured to exactly the defaults, the skin
        // list supplies them: its default colour becomes normal, and its pressed-state colour, or
        // the default when it has none, becomes pressed.
        if (mPressColor == DEFAULT_TEXT_PRESS_COLOR && mNormalColor == DEFAULT_TEXT_NORMAL_COLOR) {
            ColorStateList colorStateList = CommonSkinUtils.getColorStateList(context, R.color.maincom_foot_text_color);
            if (colorStateList == null) {
                // Falls back to this module's own resource when the skin returns none.
                colorStateList = context.getResources().getColorStateList(R.color.maincom_foot_text_color);
            }
            //从皮肤颜色列表中取默认颜色值和按下的颜色值
            int[] statePressed = {android.R.attr.state_pressed};
            int defaultColor = colorStateList.getDefaultColor();
            int pressedColor = colorStateList.getColorForState(statePressed, defaultColor);
            list = MainContainerActivityHelper.createColorStateList(defaultColor, pressedColor);
        } else {
            // Otherwise the configured or default values are used directly, normal first and
            // pressed second.
            list = MainContainerActivityHelper.createColorStateList(mNormalColor, mPressColor);
        }
        return list;
    }

    @Override
    public int getContainerBgColor(Context context, ComponentBase mainComponent) {
        // Returns -1 when the property is unset or fails to parse; a null mainComponent reaches
        // getComponentProperty, which then yields null.
        int mTabBgColor = -1;

        //底部tab背景色设置
        String tabBgColor = getComponentProperty(mainComponent, "tabbar_background_color",
                null);
        Logger.i("MainActivityRepository", "tabBgColor = " + tabBgColor);
        if (!TextUtils.isEmpty(tabBgColor)) {
            try {
                mTabBgColor = MainComponentUtils.getColorFromHex(tabBgColor);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return mTabBgColor;
    }

    @Override
    public int getContainerBgResId(Context context, ComponentBase mainComponent) {
        int id = -1;

        String path = getComponentProperty(mainComponent, "tabbar_background_image_android", null);
        // Null, empty or whitespace-only paths keep -1; any other path is resolved to a drawable
        // id by ProtocolUtils.
        if (path != null && path.trim().length() > 0) {
            id = ProtocolUtils.getDrawableId(context, path);
        }
        return id;
    }

    @Override
    public int getDefaultContainerBgResId() {
        // Fixed drawable from this module, independent of any configuration.
        return R.drawable.com_nd_smartcan_appfactory_main_component_tabbar_background_image_android;
    }
}
