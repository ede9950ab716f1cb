package com.nd.android.skin;

import android.support.annotation.StyleRes;

/**
 * Deprecated
 *
 */
@Deprecated
public interface ISkinDelegate {
    /**
     * 设置系统默认主题 id.
     *
     * @param themeId 系统默认主题的资源 id
     */
    void setSysTheme(@StyleRes int themeId);
}
