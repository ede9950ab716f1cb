/*
 * Both touch entry points call the ViewPager implementation inside a try block. When that call
 * throws IllegalArgumentException, the stack trace is printed and false is returned, so the event
 * counts as neither consumed nor intercepted.
 */
package com.nd.smartcan.webview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.nd.sdp.imapp.fix.Hack;

/**
 * ViewPager that swallows IllegalArgumentException thrown during touch handling.
 */
public class CustomViewpager extends ViewPager {

    public CustomViewpager(Context context) {
        super(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public CustomViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Starts at false, so a call that throws reports the event as unconsumed.
        boolean value = false;
        try {
            value = super.onTouchEvent(ev);
        } catch (IllegalArgumentException ex){
            ex.printStackTrace();
        }
        return value;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // If the call throws, false is returned and the touch stays with the child views.
        boolean value = false;
        try {
            value = super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException ex){
            ex.printStackTrace();
        }
        return value;
    }

}
