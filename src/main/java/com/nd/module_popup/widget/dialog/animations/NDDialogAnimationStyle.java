package com.nd.module_popup.widget.dialog.animations;

/**
 * Dialog动画的样式定义
 * 
 */
public interface NDDialogAnimationStyle {

	/**
	 * 右往中心
	 */
	int IN_RIGHT_TO_CENTER = 1;
	/**
	 * 下往中心
	 */
	int IN_DOWN_TO_CENTER = 2;

}
