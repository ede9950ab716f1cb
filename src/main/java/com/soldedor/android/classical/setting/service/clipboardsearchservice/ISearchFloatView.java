/*
 * Contract shared by the floating windows the clipboard service shows with a word and later
 * destroys.
 */
package com.soldedor.android.classical.setting.service.clipboardsearchservice;

public interface ISearchFloatView {
    void show(String content);

    void setQueryIconClickListener(SearchIconFloatView.QueryIconClickListener queryIconClickListener);

    void destroy();
}
