/*
 * Source-only lint annotation that limits an annotated int to the two dialog animation style
 * constants; it is gone after compilation.
 */
package com.nd.module_popup.widget.dialog.animations;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Dialog动画的样式，只定义范围
 * 
 */
@IntDef({
	NDDialogAnimationStyle.IN_RIGHT_TO_CENTER,
	NDDialogAnimationStyle.IN_DOWN_TO_CENTER
})
@Retention(RetentionPolicy.SOURCE)
public @interface NDDialogAnimationStyleDef {

}
