package com.nd.smartcan.frame.orm.ormutil;

/**
 * <p>
 * Description:数据库升级结果监听</p>
 */
public interface DatabaseListener {
	/**
	 * <p>
	 * Description:数据库升级成功<br>
	 * </p>
	 *
	 * @param newVersion 新的数据库版本
	 */
	public void onUpgradeSuccess(int newVersion);

	/**
	 * <p>Description:数据库升级失败<br></p>
	 *
	 * @param oldVersion 数据库旧的版本
	 */
	public void onUpgradeFailed(int oldVersion);
}
