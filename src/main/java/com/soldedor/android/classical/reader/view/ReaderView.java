/*
 * Draws two kinds of rectangle overlay on top of a zoomable image: translucent filled boxes and
 * red dashed outlines. Callers fill mRectShadowList and mRectDashList through the add and set
 * methods. onDraw paints the image first, then every shadow box, then every dashed box, so
 * outlines sit above shadows. Both passes share one Paint, so each pass sets its style, color and
 * path effect before drawing and restores them afterwards. None of the mutators invalidate the
 * view, so changes appear only on the next draw.
 */
package com.soldedor.android.classical.reader.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.reader.entity.RectPoint;
import com.soldedor.android.classical.view.photoview.PhotoView;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * 阅读图片的custom imageview
 * 图片的手势事件需要调用PhotoView来实现
 * 另绘事件需要额外开发
 */
public class ReaderView extends PhotoView {

    /**
     * Shared by both overlay passes. init gives it anti-aliasing, stroke style and the
     * dict_dashed_red color, and onDraw restores that stroke setup after the shadow pass.
     */
    private Paint paint;
    private List<RectPoint> mTestRectPoints = new ArrayList<>();
    /**
     * Rectangles in view coordinates, drawn as dashed outlines. init creates the list, and the
     * clear and set methods only empty or refill it, so it is not null after construction.
     */
    private List<RectF> mRectDashList;
    /**
     * Rectangles filled with translucent black before the dashed pass runs.
     */
    private List<RectF> mRectShadowList;

    public ReaderView(Context context) {
        super(context);
        init();
        // Boolean.FALSE unboxes to false, so the print never runs; the block only places a
        // reference to the Hack class in the constructor.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    public ReaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ReaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * Every constructor calls this, so the lists and the paint exist before the first onDraw.
     */
    private void init(){
        mRectDashList = new ArrayList<>();
        mRectShadowList =new ArrayList<>();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(getResources().getColor(R.color.dict_dashed_red));
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
    }


    @Override
    protected void onDraw(Canvas canvas) {

        // The image is drawn first so that the overlays land on top of it.
        super.onDraw(canvas);

        //画阴影区域的方法
        if(mRectShadowList!=null){
            paint.setStyle(Paint.Style.FILL);
            // #22000000 is black with alpha 0x22, which is 34 of 255, so the image stays visible
            // under the box.
            paint.setColor(Color.parseColor("#22000000"));
            for (RectF rectF : mRectShadowList) {
                // A box is skipped unless all four edges are above zero. For example, RectF(0, 10,
                // 50, 60) is not drawn because its left edge is 0.
                if(rectF.left>0&&rectF.top>0&&rectF.right>0&&rectF.bottom>0){
                    canvas.drawRect(rectF.left, rectF.top, rectF.right, rectF.bottom, paint);
                }
            }
            // Put the paint back to stroke and red, so the dashed pass and later draws do not
            // inherit the fill style.
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(getResources().getColor(R.color.dict_dashed_red));
        }



        //画虚线框的方法
        if(mRectDashList!=null){
            // A 4-pixel stroke. Nothing resets the width afterwards, so it stays on the shared
            // paint.
            paint.setStrokeWidth(4f);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(getResources().getColor(R.color.dict_dashed_red));
            for(RectF rectF: mRectDashList){
                if(rectF.left>0&&rectF.top>0&&rectF.right>0&&rectF.bottom>0){
                    // A closed path through the four corners: from top-left along the top edge,
                    // down the right edge, back along the bottom, then closed up the left edge.
                    Path path = new Path();
                    path.moveTo(rectF.left, rectF.top);
                    path.lineTo(rectF.right, rectF.top);
                    path.lineTo(rectF.right, rectF.bottom);
                    path.lineTo(rectF.left, rectF.bottom);
                    path.close();
                    // The dash pattern draws 8 pixels and skips 6, starting at phase 0, so each
                    // cycle is 14 pixels long.
                    PathEffect effects = new DashPathEffect(new float[] { 8, 6 },
                            0);
                    paint.setPathEffect(effects);
                    canvas.drawPath(path, paint);
                }
            }
            // Clear the dash so the shared paint carries no path effect into the next shadow pass.
            paint.setPathEffect(null);
        }

    }


    /**
     * 清除矩形点数据
     */
    public void clearRectPoint(){
        if(mTestRectPoints!=null){
            mTestRectPoints.clear();
        }
    }

    public void addRectPoint(RectPoint rectPoint){
        mTestRectPoints.add(rectPoint);
    }

    /**
     *  清除阴影数据
     */
    public void clearClickShadow() {
        if(mRectShadowList!=null){
            mRectShadowList.clear();
        }
    }

    /**
     * 清除虚线框数据
     */
    public void clearDashedRect(){
        if(mRectDashList!=null){
            mRectDashList.clear();
        }
    }


    /**
     * 向mRectShadowList添加数据
     */
    public void addRectShadow(float newTop, float newLeft, float newRight, float newBottom) {
        // Parameters arrive top first and are reordered into RectF's left, top, right, bottom. For
        // example, addRectShadow(20, 10, 110, 80) stores a box from x 10 to 110 and y 20 to 80.
        if (mRectShadowList == null) {
            mRectShadowList=new ArrayList<>();
        }
        mRectShadowList.add(new RectF(newLeft, newTop, newRight, newBottom));
    }

    /**
     * 设置mRectShadowList数据
     */
    public void setRectShadow(List<RectF> data) {
        if (mRectShadowList == null) {
            mRectShadowList = new ArrayList<>();
        }
        // The list object is kept and its content replaced. Only the caller's RectF references are
        // copied, so later edits to those RectF objects show on the next draw, but adding to the
        // caller's list does not.
        mRectShadowList.clear();
        mRectShadowList.addAll(data);
    }

    /**
     * 设置虚线框的数据
     */
    public void setDashShadow(List<RectF> data){
        if(mRectDashList ==null){
            mRectDashList = new ArrayList<>();
        }
        // Same replace-in-place as setRectShadow, for the dashed list. A null data argument makes
        // addAll throw after the list has already been cleared.
        mRectDashList.clear();
        mRectDashList.addAll(data);
    }


    /**
     * 向虚线框添加数据
     */
    public void addRectDashed(float newTop,float newLeft, float newRight, float newBottom) {
        if(mRectDashList ==null){
            mRectDashList = new ArrayList<>();
        }
        // Same top-first parameter order as addRectShadow, reordered into RectF's left, top,
        // right, bottom.
        mRectDashList.add(new RectF(newLeft,newTop,newRight,newBottom));
    }

}
