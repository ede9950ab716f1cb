package com.nd.uc.auth2.gridpasswordview;

/**
 *
 * 密码框接口
 *
 */
interface PasswordView {
    /**
     * 设置密码变化的监听
     * @param listener
     */
    public void setOnPasswordChangedListener(GridPasswordView.OnPasswordChangedListener listener);
    
    /**
     * 设置密码的值
     * @param psw
     */
	public void setPassword(String psw);
	
	/**
	 * 获取当前输入密码的值
	 */
	public String getPassWord();
	
    /**
     * 清除密码
     */
    public void clearPassword();

    /**
     * 切换密码显示
     */
    public void togglePasswordVisibility();

    /**
     * 设置密码可见
     *
     * @param visible
     */
    public void setPasswordVisibility(boolean visible);

    /**
     * 设置密码框样式
     * @param type
     */
    public void setPasswordType(PasswordType type);
}
