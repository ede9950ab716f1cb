/*
 * Implements IDrawStrategy by forwarding each call to one current strategy chosen by a type
 * string. setCurrentType picks that strategy, preferring one registered through addStrategy and
 * otherwise building a built-in dot, num or text strategy, with null or unknown types treated as
 * num. Number, text and real size are held by the chosen strategy, so switching to a built-in type
 * starts from a fresh instance, while a registered type brings back its own instance and whatever
 * state it holds.
 */
package com.nd.sdp.android.common.ui.badge.strategy;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v4.util.ArrayMap;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 使用几个策略类进行拼装
 *
 */
public class StrategyManager implements IDrawStrategy, IDrawStrategyManager {
    /**
     * Registered strategies by type; they are read only when setCurrentType builds the current
     * strategy, so adding or removing one does not change the strategy already in use.
     */
    private final ArrayMap<String, IDrawStrategy> mUserStrategyMap = new ArrayMap<>();
    private String mType;
    private IDrawStrategy mCurrentStrategy;
    private Context mContext;

    public StrategyManager(Context ctx) {
        // Defaults to the num style.
        this(ctx, "num");
    }

    public StrategyManager(Context ctx, String type) {
        mContext = ctx;
        setCurrentType(type);
    }

    private StrategyManager() {
        this(null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void setNumber(int number) {
        mCurrentStrategy.setNumber(number);
    }

    @Override
    public void setText(String text) {
        mCurrentStrategy.setText(text);
    }

    @Override
    public void setCurrentType(String type) {
        if (type == null) {
            type = "num";
        }
        // Setting the same type again keeps the current strategy and its state; a different type
        // fetches or builds a new one.
        if (!type.equals(mType)) {
            mType = type;
            mCurrentStrategy = makeStrategy(mType);
        }

        if (null == mCurrentStrategy) {
            mCurrentStrategy = makeStrategy(mType);
        }
    }

    @Override
    public String getType() {
        return mCurrentStrategy.getType();
    }

    @Override
    public boolean drawOrNot() {
        return mCurrentStrategy.drawOrNot();
    }

    @Override
    public void onDraw(Context context, Canvas canvas, Paint textPaint, Paint bgPaint) {
        mCurrentStrategy.onDraw(context, canvas, textPaint, bgPaint);
    }

    @Override
    public String getRenderText() {
        return mCurrentStrategy.getRenderText();
    }

    @Override
    public RectF getMeasureWH(Paint textPaint) {
        return mCurrentStrategy.getMeasureWH(textPaint);
    }

    @Override
    public void setRealWH(RectF rectF) {
        mCurrentStrategy.setRealWH(rectF);
    }

    @Override
    public RectF getRealWH() {
        return mCurrentStrategy.getRealWH();
    }

    private IDrawStrategy makeStrategy(String type) {
        if (type == null) {
            type = "num";
        }
        // A registered strategy overrides the built-in one of the same name, and the same instance
        // is reused each time that type is selected.
        IDrawStrategy strategy = mUserStrategyMap.get(type);
        if (null == strategy) {
            switch (type) {
                case "dot":
                    strategy = new DotStrategy(mContext);
                    break;
                case "num":
                    strategy = new NumStrategy(mContext);
                    break;
                case "text":
                    strategy = new TextStrategy(mContext);
                    break;
                // Unknown types fall back to a number badge.
                default:
                    strategy = new NumStrategy(mContext);
            }
        }
        return strategy;
    }

    /**
     * 添加自定义的数字渲染、大小的计算、测量的算法(也可替换原有关于数字显示的算法)
     *
     * @param type     策略类型
     * @param strategy IDrawStrategy 的算法
     */
    @Override
    public void addStrategy(String type, IDrawStrategy strategy) {
        // Replaces any earlier strategy for the type; it takes effect only on the next switch to
        // that type.
        mUserStrategyMap.remove(type);
        mUserStrategyMap.put(type, strategy);
    }

    @Override
    public void removeStrategy(String type) {
        mUserStrategyMap.remove(type);
    }
}
