/*
 * Pairs a React application context with an integer id fixed at construction; getRandomId offers
 * one way to produce such ids.
 */
package com.nd.android.react.wrapper;

import com.facebook.react.bridge.ReactApplicationContext;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Random;

/**
 * 对象持有数据
 */
public class NdReactContext {
    /**
     * react的上下文对象
     */
    private ReactApplicationContext mReactApplicationContext;
    /**
     * po创建id，如果是-1，表示无效id
     */
    private static final int INVALID_ID = -1;
    /**
     * The constructor always overwrites this default with its id argument.
     */
    private int mId = -1;

    public NdReactContext(ReactApplicationContext reactApplicationContext, int id)
    {
        this.mReactApplicationContext = reactApplicationContext;
        this.mId = id;
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    public ReactApplicationContext getReactApplicationContext()
    {
        return mReactApplicationContext;
    }

    /**
     * 得到当前po的id
     */
    public int getId()
    {
        return mId;
    }

    /**
     * 得到一个id
     * @return id
     */
    public static int getRandomId()
    {
        // A fresh Random is made on each call; nextInt() may return any int, negative values
        // included.
        Random randdom = new Random();
        return randdom.nextInt();
    }
}
