package com.nd.component;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nd.android.draggabletip.GooViewListener;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.component.BadgetStatus;
import com.nd.smartcan.appfactory.keying.ProtocolConstant;
import com.nd.smartcan.appfactory.nativejs.util.MapScriptable;
import com.nd.smartcan.appfactory.vm.PageUri;
import com.nd.smartcan.commons.util.helper.Tools;
import com.nd.smartcan.commons.util.logger.Logger;

import java.util.HashMap;
import java.util.Map;

/**
 * 导航栏中更新微标的处理类
 */
public class RedTipWidget {
    private final static String TAG = "RedTipWidget";

    private final static int DEFAULT_ICON_SIZE = 30;
    private final static int DEFAULT_LARGE_RADIUS = 9;
    private final static int DEFAULT_SMALL_RADIUS = 5;
    private final static int DEFAULT_ROUNDED_RECTANGLE_OFFSET = 7;

    /**
     * Moves shorter than this many pixels between down and up count as a tap on the badge.
     */
    private final static int DEFAULT_SHIFT_LIMIT = 10;       // 默认位移小于10px,则认为无移动
    private final static int FLAG_SMALL_CIRCLE = 0;
    private final static int FLAG_LARGE_CIRCLE = 1;
    private final static int FLAG_ROUNDED_RECTANGLE = 2;

    private final static int DEFAULT_TAB_BAR_HEIGHT = 52;        // 默认Tabbar高度52dp

    private final static float FINE_TUNE_ICON_SIZE = 0.5f;

    /**
     * Keeps one drag listener per page so a repeated update resets the existing one instead of
     * building a new one.
     */
    private Map<PageUri, GooViewListener> msgCountGooViewListenerMap = new HashMap<PageUri, GooViewListener>(); // tip为msgCount的情形:key为TabPageUri.value为GooViewListener对象

    /**
     * Written by the touch listener and read on ACTION_UP; it keeps the last move's value until
     * the next move, so a tap with no move reuses the old distance.
     */
    private double mShift;                                   // 位移
    private float mStartX;// 移动起点
    private float mStartY;

    private IRedTipWidgetHost mHost;
    private TextView mTextView;
    private Activity mContext;
    private PageUri mPageUri;
    private View mTabItemView;

    public RedTipWidget(@NonNull IRedTipWidgetHost host, @NonNull TextView textView, @NonNull PageUri pageUri, @NonNull View itemView) {
        mHost = host;
        mTextView = textView;
        mContext = host.getHostContext();
        mPageUri = pageUri;
        mTabItemView = itemView;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    /**
     * Applies a badge change only if it targets this tab: a valid page URI must equal this tab's
     * URI; otherwise the page name must match this tab's page name. A null URI is ignored.
     */
    public void update(PageUri pageUri, String pageName, @NonNull BadgetStatus status){
        // 如果pageuri有有效信息优先使用，没有则使用pageName
        // 该处忽略pageuri无效，但是和pageName一致的情况(这种应该从更底层进行拦截)
        if(pageUri == null){
            Logger.i(TAG,"update: pageuri is null");
            return;
        } else {
            if (pageUri.isValid()) {
                if (!pageUri.equal(mPageUri)) {
                    Logger.i(TAG,"update: pageuri is not wanted");
                    return;
                }
            } else {
                String myPageName = mPageUri.getPageName();
                if (myPageName == null) {
                    Logger.i(TAG,"update: pageName is not supported");
                    return;
                } else if (!myPageName.equals(pageName)) {
                    Logger.i(TAG,"update: pageName is not wanted");
                    return;
                }
            }
        }

        Logger.i(TAG,"收到页面角标处理变化 pageName= "+pageName+" 找到相应的tab");
        String msg = status.getMessage();

        if (ProtocolConstant.TYPE_BADGET.HAVE_MSG.equals(status.getType())) {
            mTextView.setText(msg);
        } else {
            mTextView.setText("");
        }

        // Background is set before the visibility change so the badge is already sized when it
        // appears.
        setTipBackground(status);

        // 是否开启动画效果(开关)
        openAnimationForTipTab(status.isOpenAnimation(), mTextView, pageUri,pageName);

        // An invisible status uses GONE, so the badge takes no layout space.
        int visibility = status.isVisible() ? View.VISIBLE : View.GONE;
        mTextView.setVisibility(visibility);
    }

    /**
     * 动态设置菜单项消息数的背景图
     *
     * @param badgetStatus
     */
    private void setTipBackground(BadgetStatus badgetStatus) {
        if (null == badgetStatus) {
            return;
        }

        int itemWidth = mTabItemView.getWidth();
        String tabmessage = badgetStatus.getMessage();
        float fontSize = Tools.pxToDip(mContext, mTextView.getTextSize());
        int bgColor = mContext.getResources().getColor(R.color.skin_maincomponent_tab_tip_bg);
        int offsetRight = 0;
        int bg_oval_width = 0;
        int bg_oval_height = 0;
        int bg_oval_maginTop = 0;
        int bg_oval_maginRight = 0;

        // Falls back to 52dp when the tab item has not been measured yet.
        int defaultHeight = mTabItemView.getMeasuredHeight() > 0 ? mTabItemView.getMeasuredHeight() : Tools.dipToPx(mContext, DEFAULT_TAB_BAR_HEIGHT);

        //如果IsWork为true表示上报了角标样式，此时角标背景的信息都从上报的样式中取
        if (badgetStatus.IsWork()) {
            bg_oval_width = Tools.dipToPx(mContext, badgetStatus.getBgOvalWidth());
            bg_oval_height = Tools.dipToPx(mContext, badgetStatus.getBgOvalHeight());
            bg_oval_maginTop = Tools.dipToPx(mContext, badgetStatus.getBgMarginTop());
            bg_oval_maginRight = Tools.dipToPx(mContext, badgetStatus.getBgMarginRight());
            bgColor = (badgetStatus.getBgColor());
            fontSize = MainContainerActivityHelper.dealWithFontSize(badgetStatus.getTextSize());

            //防止上报数据超出tabbar高度
            if (bg_oval_height > defaultHeight)
                bg_oval_height = defaultHeight;
        } else {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            fontSize = MainContainerActivityHelper.dealWithFontSize(fontSize);
            paint.setTextSize(Tools.dipToPx(mContext, fontSize));

            //根据字符串的长度动态设置圆角矩形的宽
            if (tabmessage != null && tabmessage.trim().length() > 0) {
                //tab 宽的40%
                offsetRight = (int) (itemWidth * 0.4f);

                // Width is the text width plus 10dp of padding, but never less than 18dp, so a
                // single digit still gets a round badge.
                bg_oval_width = (int) Math.max(paint.measureText(tabmessage.trim()) + Tools.dipToPx(mContext, 10), Tools.dipToPx(mContext, 18));

                bg_oval_height = Tools.dipToPx(mContext, 18);

                //减去背景宽度后剩余的右侧偏移
                offsetRight = offsetRight - bg_oval_width;

                //防止上报数据超出tabbar高度
                if (bg_oval_height > defaultHeight)
                    bg_oval_height = defaultHeight;

                // bg_oval_maginRight is computed but not used by the layout params below.
                if (offsetRight <= 0)
                    bg_oval_maginRight = Tools.dipToPx(mContext, 2);

                //能显示完全
                if (bg_oval_maginTop + bg_oval_height > defaultHeight)
                    bg_oval_maginTop = (defaultHeight - bg_oval_height) / 3;
            } else {
                // An empty message gets a plain 10dp dot.
                bg_oval_width = Tools.dipToPx(mContext, 10);
                bg_oval_height = Tools.dipToPx(mContext, 10);
                offsetRight = (int) (itemWidth * 0.4f - bg_oval_width);

                //防止上报数据超出tabbar高度
                if (bg_oval_height > defaultHeight)
                    bg_oval_height = defaultHeight;

                if (offsetRight <= 0)
                    bg_oval_maginRight = Tools.dipToPx(mContext, 2);

                if (bg_oval_maginTop + bg_oval_height > defaultHeight)
                    bg_oval_maginTop = (defaultHeight - bg_oval_height) / 3;
            }
        }

        mTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);

        // Shape follows the raw message length: empty gives a small dot, one character gives a
        // circle, and longer text gives a rounded rectangle.
        int bgType = FLAG_SMALL_CIRCLE;
        if (tabmessage != null && tabmessage.trim().length() > 0) {
            if (tabmessage.length() > 1) {
                bgType = FLAG_ROUNDED_RECTANGLE;
            } else {
                bgType = FLAG_LARGE_CIRCLE;
            }
        }

        // Bitmap.createBitmap throws if either size is zero or less, which can happen when a
        // reported style gives zero sizes.
        Bitmap bkBitmap = getBgBitmap(bg_oval_width, bg_oval_height, bgColor, bgType);

        if (bkBitmap != null) {
            Drawable bgDrawable = new BitmapDrawable(bkBitmap);
            mTextView.setBackgroundDrawable(bgDrawable);

        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        if (tabmessage != null && tabmessage.trim().length() > 0) {
            // Places the badge just right of the tab centre: 8dp for text and 5dp for a dot.
            params.setMargins(itemWidth / 2 + Tools.dipToPx(mContext, 8), bg_oval_maginTop, 0, 0);
        } else {
            params.setMargins(itemWidth / 2 + Tools.dipToPx(mContext, 5), bg_oval_maginTop, 0, 0);
        }
        params.width = bg_oval_width;
        params.height = bg_oval_height;

        mTextView.setLayoutParams(params);
    }

    /**
     * 开启动画效果 如果是开启动画提供粘性效果,上报数据 否则表示关闭动画,关闭粘性效果
     *
     * @param openAnimation 是否开启动画
     * @param element
     */
    private void openAnimationForTipTab(boolean openAnimation, TextView element, PageUri pageUri, String pageName) {
        if (openAnimation) { // 如果需要消除
            // The lookup uses mPageUri but the put below uses the pageUri argument; the cache only
            // hits when the two are equal.
            GooViewListener gooViewListener = msgCountGooViewListenerMap.get(mPageUri);
            if (gooViewListener == null) { // 在当前情形下还未建立
                final String pageUrl = mPageUri.getPageUrl();
                final String pName = pageName;

                gooViewListener = new GooViewListener(mContext, element, R.color.skin_maincomponent_tab_tip_bg) {
                    {
                        if (Boolean.FALSE) {
                            System.out.println(Hack.class);
                        }
                    }

                    @Override
                    public void onReset(boolean outOfRange) {
                        Logger.d(TAG, "GooViewListener.onReset:" + outOfRange);
                    }

                    @Override
                    public void onDisappear(PointF pointF) {
                        Logger.d(TAG, "GooViewListener.onDisappear:" + pointF);

                        final MapScriptable<String, Object> table = new MapScriptable<String, Object>();
                        table.put("page_name", pName);
                        table.put("page_url", pageUrl);

                        Logger.d(TAG, "page_name =" + pName);
                        Logger.d(TAG, "page_url =" + pageUrl);

                        // Reports the page name and URL to the host so it can clear this badge's
                        // count.
                        mHost.onRedTiptDisappear(table);
                    }

                    @Override
                    public boolean onTouch(View view, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_DOWN:
                                //获取起点坐标
                                mStartX = event.getX();
                                mStartY = event.getY();
                                break;
                            case MotionEvent.ACTION_MOVE:
                                float nowX;
                                float nowY;
                                nowX = event.getX();
                                nowY = event.getY();
                                mShift = Math.sqrt(Math.pow(Math.abs(nowX - mStartX), 2) + Math.pow(Math
                                        .abs(nowY - mStartY), 2));   //计算当前位移
                                break;
                            case MotionEvent.ACTION_UP:
                                Logger.d(TAG, "display = " + mShift);
                                // A short press is passed on as a click on the tab item, so
                                // tapping the badge still switches tabs.
                                if (mShift < DEFAULT_SHIFT_LIMIT) {
                                    Logger.d(TAG,"触摸位移足够小，认为点击了未读消息红点");
                                    mTabItemView.performClick();
                                }
                                break;
                        }
                        // The super call always runs so the drag effect still sees every event.
                        return super.onTouch(view, event);
                    }
                };

                element.setOnTouchListener(gooViewListener);

                msgCountGooViewListenerMap.put(pageUri, gooViewListener);
            } else {
                gooViewListener.reset(false);
            }
            Logger.d(TAG, "element.setOnTouchListener(gooViewListener)");
        } else { // 如果不需要
            if (element != null) {
                Logger.i(TAG, "openAnimationForTipTab: set touchListener to null");
                element.setOnTouchListener(null);
            }
        }
    }

    /**
     * 根据背景颜色和背景类型将背景绘制到Bitmap上
     *
     * @param width
     * @param height
     * @param backgroundColor
     * @return
     */
    private Bitmap getBgBitmap(int width, int height, int backgroundColor, int type) {
        Bitmap tipBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(tipBitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(backgroundColor);

        switch (type) {
            case FLAG_SMALL_CIRCLE:
                canvas.drawCircle(Tools.dipToPx(mContext, DEFAULT_SMALL_RADIUS), Tools.dipToPx(mContext, DEFAULT_SMALL_RADIUS), Tools.dipToPx(mContext, DEFAULT_SMALL_RADIUS), paint);
                break;
            case FLAG_LARGE_CIRCLE:
                canvas.drawCircle(Tools.dipToPx(mContext, DEFAULT_LARGE_RADIUS), Tools.dipToPx(mContext, DEFAULT_LARGE_RADIUS), Tools.dipToPx(mContext, DEFAULT_LARGE_RADIUS), paint);
                break;
            case FLAG_ROUNDED_RECTANGLE:
                canvas.drawRoundRect(new RectF(0, 0, width, height), Tools.dipToPx(mContext, DEFAULT_LARGE_RADIUS), Tools.dipToPx(mContext, DEFAULT_LARGE_RADIUS), paint);
                break;
        }

        return tipBitmap;
    }
}
