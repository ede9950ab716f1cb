/*
 * Mutable holder for one measured group layout: the line count, the total height, and the Y
 * offsets where the avatar and the user-info lines start. LayoutPresenter reads getAvatarY and
 * getUserInfoY when placing views. The values are plain ints with no checks, so they must be set
 * before layout.
 */
package com.nd.sdp.userinfoview.group.internal;

import com.nd.sdp.imapp.fix.Hack;

/**
 *  group 布局行数和其高度信息
 */
public class HeightInfo {
	/**
	 * 行数
	 */
	private int mLineCount;
	/**
	 * 总高度
	 */
	private int mHeight;

	/**
	 * 头像绘制的 Y 坐标
	 */
	private int mAvatarY;
	/**
	 * 个人信息绘制的 Y 坐标
	 */
	private int mUserInfoY;

	public HeightInfo() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	/**
	 * 设置行数和其高度信息
	 * @param height 布局总高度
	 * @param lineCount 行数
	 */
	public void setHeightLineCount(int height, int lineCount) {
		// Sets height and line count together; the Y offsets keep their earlier values, which are
		// 0 on a new object.
		mHeight = height;
		mLineCount = lineCount;
	}

	public int getHeight() {
		return mHeight;
	}

	public void setHeight(int mHeight) {
		this.mHeight = mHeight;
	}

	public int getLineCount() {
		return mLineCount;
	}

	public void setLineCount(int mLineCount) {
		this.mLineCount = mLineCount;
	}

	public int getAvatarY() {
		return mAvatarY;
	}

	public void setAvatarY(int mAvatarY) {
		this.mAvatarY = mAvatarY;
	}

	public int getUserInfoY() {
		return mUserInfoY;
	}

	public void setUserInfoY(int mUserInfoY) {
		this.mUserInfoY = mUserInfoY;
	}
}
