/*
 * Captures finger strokes on a view, draws them as one smoothed path, and reports progress to a
 * HandWritingCanvasEvent listener. A touch sequence runs startTouch on down, moveTouch on each
 * move and upTouch on up; the up handler also turns the collected points into a Stroke appended to
 * strokes. The pointsOneStroke buffer is shared by these steps and by undo. Undo rebuilds the path
 * by replaying the kept strokes' coordinates through the same touch methods. The listener must be
 * set before a touch ends, a clear or an undo, since those paths call it without a null check.
 */
package com.nd.sdp.android.inputmethod.handwriting.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.nd.sdp.android.inputmethod.handwriting.control.HandWritingCanvasEvent;
import com.nd.sdp.android.inputmethod.handwriting.graphic.Point;
import com.nd.sdp.android.inputmethod.handwriting.graphic.Stroke;
import com.nd.sdp.android.inputmethod.handwriting.utils.Utils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

/**
 * 手写输入画板
 */
public class HWCanvasView extends View {
    /**
     * Minimum movement in pixels, on either axis, before a move adds a point.
     */
    private static final float TOLERANCE = 5;
    Context context;
    // 画笔
    private Paint mPaint;
    /**
     * Holds every stroke drawn so far; onDraw renders only this path.
     */
    private Path mPath;
    private Bitmap mBitmap;// 定义一个内存中的图片，该图片将作为缓冲区
    private Canvas mCanvas;// 缓冲区
    HandWritingCanvasEvent handWriteEvent;
    // 手指起点坐标 -1 表示未设置
    private float startX = -1;
    private float startY = -1;
    /**
     * Last recorded point, used as the curve control point and as the origin for the tolerance
     * check.
     */
    private float mX, mY;
    public int width;
    public int height;
    public ArrayList<Stroke> strokes = new ArrayList<>();

    /**
     * Points of the stroke in progress; it becomes a Stroke on finger up and is then replaced by a
     * fresh list.
     */
    public List<Point> pointsOneStroke = new ArrayList<>();

    public HWCanvasView(Context c, AttributeSet attrs) {
        super(c, attrs);
        context = c;
        mPath = new Path();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);// 抗锯齿
        mPaint.setColor(Color.BLACK);// 颜色
        mPaint.setStyle(Paint.Style.STROKE);// 画笔样式
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);// 拐角样式
        mPaint.setStrokeWidth(Utils.dp2px(context, 4));
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public void setHandWriteMatchingEvent(HandWritingCanvasEvent handWriteMatchingEvent) {
        this.handWriteEvent = handWriteMatchingEvent;
    }

    /**
     * 画布大小发生改变时调用的方法
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new RGB_565 buffer is made on each size change, so earlier buffer contents are not
        // kept.
        mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        mCanvas = new Canvas(mBitmap);
    }

    /**
     * 重写绘制 * @param canvas
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(mPath, mPaint);
    }

    private void startTouch(float x, float y) {
        // 将路径移动到点(x,y)处
        mPath.moveTo(x, y);
        mX = x;
        mY = y;
        // The first point of a stroke is always recorded, whatever the tolerance.
        pointsOneStroke.add(new Point(x, y, -1));
    }

    /** * 手指在屏幕上滑动时调用 * @param x * @param y */
    private void moveTouch(float x, float y) {
        float dx = Math.abs(x - mX);
        float dy = Math.abs(y - mY);
        // 移动距离达到容差时才记录
        if (dx >= TOLERANCE || dy >= TOLERANCE) {
            // 用二次贝塞尔曲线连接到中点，保证绘制的曲线平滑
            mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
            mX = x;
            mY = y;
            pointsOneStroke.add(new Point(x, y, -1));

        }
    }

    public void clearCanvas() {
        mPath.reset();
        pointsOneStroke.clear();
        strokes.clear();
        // Also resets the listener's buttons and candidate list.
        handWriteEvent.canvasClear();
        invalidate();
    }

    public void undo() {

        if (strokes.size() > 0) {
            // Removing the only stroke is handled as a full clear.
            if (strokes.size() == 1) {
                clearCanvas();
            } else {
                mPath.reset();
                strokes.remove(strokes.size() - 1);
                // Replaying does not append to strokes, since only onTouchEvent adds strokes; it
                // only rebuilds mPath and uses pointsOneStroke as scratch space.
                for (int i = 0; i < strokes.size(); i++) {
                    Point[] subStrokes = strokes.get(i).getCoords();
                    for (int j = 0; j < subStrokes.length; j++) {
                        float x = subStrokes[j].x;
                        float y = subStrokes[j].y;
                        if (j == 0) {
                            startTouch(x, y);
                        } else {
                            moveTouch(x, y);
                        }
                    }
                    // Each replayed stroke also asks the listener to match again; the listener
                    // cancels the earlier pending request, so only the last one runs.
                    upTouch();
                    startX = -1;
                    startY = -1;
                    pointsOneStroke.clear();
                    pointsOneStroke = new ArrayList<>();
                    invalidate();
                }

            }
            handWriteEvent.matchCharacter();
        }
    }

    private void upTouch() {
        mPath.lineTo(mX, mY);
        if (handWriteEvent != null) {
            handWriteEvent.matchCharacter();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                moveTouch(x, y);
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                upTouch();
                startX = -1;
                startY = -1;
                // The stroke is stored before the buffer is replaced; toArray copies the points
                // out of the list first.
                strokes.add(convertToStroke(pointsOneStroke));
                pointsOneStroke.clear();
                pointsOneStroke = new ArrayList<>();
                invalidate();
                // Tells the listener a stroke is complete, so delete and undo can be enabled.
                handWriteEvent.handWriting();
                break;
        }
        // Consumes every touch event so the view gets the whole move and up sequence.
        return true;
    }

    private Stroke convertToStroke(List<Point> pointsOneStroke) {
        // Built with a point at (0,0) and then given the collected points.
        Stroke stroke = new Stroke(new Point(0, 0, -1));
        stroke.setPoints(pointsOneStroke.toArray(new Point[pointsOneStroke.size()]));
        stroke.setColor(Color.BLACK);
        return stroke;
    }

    /** * 获取背景图片,它的本质是获取图片在内存中的缓冲区 */
    public Bitmap getBitmapData() {
        if (mBitmap == null)
            return null;
        else
            return mBitmap;
    }

}
