/*
 * Tracks whether the fragment is in front in mFront. onShow and onHide fire on resume and pause
 * only while it is in front. They also fire when hidden state flips on an added fragment.
 * Weak-wrapping of callbacks is handed to a StarCallBackWeakFactory.
 */
package com.nd.sdp.star.starmodule.ui;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.star.starmodule.dao.StarCallBack;
import com.nd.sdp.star.starmodule.dao.StarCallBackWeakFactory;

/**
 * 碎片基类<br/>
 * <li>在显示/隐藏切换时回调{@link #onShow()}/{@link #onHide()}</li>
 */
public abstract class StarFragment extends StarSmartCanFragment implements StarCallBackWeakFactory.WeakWrapper {

    public StarFragment() {
        if (Boolean.FALSE) { // never true; only references Hack
            System.out.println(Hack.class);
        }
    }

    @Override
    public <T> StarCallBack<T> weakWrap(StarCallBack<T> base) {
        return mCallBackFactory.weakWrap(base);
    }

    private StarCallBackWeakFactory mCallBackFactory = new StarCallBackWeakFactory();
    
    @Override
    public void onPause() {
        super.onPause();
        // A hidden fragment already got onHide from onHiddenChanged, so pause does not report it
        // again.
        if (isFront()) {
            onHide();
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        if (isFront()){
            onShow();
        }
    }
    
    /**
     * Starts true, so a fragment that is never hidden gets onShow on every resume.
     */
    protected boolean mFront = true;

    public boolean isFront() {
        return mFront;
    }
    
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // mFront equal to hidden means the state really changes. Example: mFront true and hidden
        // true set mFront to false and call onHide. Changes before the fragment is added are
        // ignored.
        if (mFront == hidden && isAdded()) { // 状态发生转变并且已经加载完成(onCreate)
            mFront = !hidden;
            if (mFront) {
                onShow();
            } else {
                onHide();
            }
        }
    }
    
    public void onHide() {}
    
    public void onShow() {}
}
