/*
 * Contract for a tapped number: open its action menu, and style its span text.
 */
package com.nd.module_collections.ui.widget.num_click;

import android.text.TextPaint;

public interface IMsgNumClick {
    void doNumClick();

    void setTextStyle(TextPaint ds);
}
