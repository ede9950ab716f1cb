/*
 * A process-wide singleton between SDK code and the app's login implementation. The app installs
 * an IMember through setImplement, and isLogin, memberSeq and getId delegate to it. While no
 * IMember is installed, they fall back to not logged in and "0". It also keeps a lazily created
 * list of LoginListener callbacks, which notifyLogin runs in registration order.
 */
package com.nd.smartcan.datalayer.tools;

import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.datalayer.interfaces.IMember;

import java.util.ArrayList;
import java.util.List;

/**
 * 对用户登录信息应用层的包装类, 以便在应用代码修改时, 不需要同步修改代码, 可以接管SDK和应用之间的部分管理. 
 * 目前应用层的要求: 在应用层提供setImplement方法来支持.
 *
 */
public class MemberWrapper {

    /**
     * 用于用户登录的监听器接口
     */
    public static interface LoginListener {
        public void doAction();
    }

    /**
     * Null until setImplement is called; a later call replaces it, and passing null restores the
     * fallback answers.
     */
    private IMember mImpl;
    private List<LoginListener> mLoginListenerList;
    /**
     * volatile so the double-checked locking in instance() hands other threads a fully constructed
     * object.
     */
    private static volatile MemberWrapper mInstance;

    private MemberWrapper() {
    }

    /**
     * 获取用户登录信息包装类的实例
     * 
     * @return
     */
    public static MemberWrapper instance() {
        // The outer check skips locking once the instance exists; the inner check, made under the
        // class lock, stops two racing threads from each creating one.
        if (mInstance == null) {
            synchronized (MemberWrapper.class) {
                if (mInstance == null) {
                    mInstance = new MemberWrapper();
                }
            }
        }
        return mInstance;
    }

    /**
     * 设置实际提供用户登录的类
     * 
     * @param impl
     */
    public void setImplement(IMember impl) {
        mImpl = impl;
    }

    /**
     * 判断是否处于登录状态
     * 
     * @return
     */
    public boolean isLogin() {
        if (mImpl == null) {
            Logger.i(getClass(), "No member implement found, assume not login");
            return false;
        } else {
            return mImpl.isLogin();
        }
    }

    /**
     * 获得用户memberseq值, 如果找不到用户, 返回 "0"
     * 
     * @return
     */
    public String memberSeq() {
        if (mImpl == null) {
            Logger.i(getClass(), "No member implement found, assume not login");
            return "0";
        } else {
            return mImpl.memberSeq();
        }
    }

    /**
     * 返回当前的用户id
     * @return
     */
    public String getId(){
        if(mImpl == null) {
            return "0";
        }else{
            return mImpl.getId();
        }
    }
    /**
     * 添加用户登录监听器
     * 
     * @param listener
     */
    public void addLoginListener(LoginListener listener) {
        if (listener != null){
            // The lock is taken on the listener itself, so it only serializes calls that pass the
            // same listener object. Adding a listener twice stores it twice, and it is then called
            // twice.
            synchronized (listener) {
                if(mLoginListenerList==null){
                    mLoginListenerList = new ArrayList<LoginListener>();
                }
                mLoginListenerList.add(listener);   
            }
        }
    }

    /**
     * 移除用户登录监听器
     * @param listener
     */
    public void removeLoginListener(LoginListener listener) {
        // List.remove drops only the first occurrence, so a listener added twice needs two
        // removals.
        if (listener != null && mLoginListenerList != null && mLoginListenerList.contains(listener)){
            synchronized (listener) {
                mLoginListenerList.remove(listener);   
            }
        }
    }

    /**
     * 通知所有的已注册监听器, 用户已经登录
     */
    public void notifyLogin(){
        if (mLoginListenerList != null && mLoginListenerList.size() > 0){
            // Iterating a copy lets a listener add or remove listeners during notification. An
            // exception from one listener is logged and the rest still run.
            for (LoginListener l : new ArrayList<LoginListener>(mLoginListenerList)){
                try {
                    l.doAction();
                } catch (Exception ex) {
                   Logger.e(getClass(), "catch Exception :" + ex.getMessage());
                }
            }
        }
    }
}
