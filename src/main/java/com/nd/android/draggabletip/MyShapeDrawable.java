/*
 * Draws a draggable copy of a source view: a bitmap snapshot follows the finger while a shrinking
 * anchor circle and a curved bridge join it to its starting point. init reads the source view's
 * window center and size, sets the listener and takes the snapshot. Touch events then move the
 * drag center, and each onDraw rebuilds the bridge from the two centers. On release, a drag that
 * went past the farthest distance reports either a reset or a disappearance, depending on how far
 * it ended from the start; a shorter drag springs back to the anchor and then reports a reset.
 */
package com.nd.android.draggabletip;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.support.v4.view.MotionEventCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import com.nd.sdp.imapp.fix.Hack;

public class MyShapeDrawable extends View {
	final protected static String TAG = "MyShapeDrawable";
	/**
	 * Radius of the moving end of the bridge; init overwrites it with half the source view's
	 * shorter side, replacing any value from setDargCircleRadius.
	 */
	float dragCircleRadius = 0;
	float stickCircleRadius = 0;
	float stickCircleMinRadius = 0;
	private int mFarestDistance = 80;
	private int mResetDistance = 40;
	private int mStickCircleRadiusDip = 10;
	private int mStickCircleMinRadiusDip = 3;
	private View mSourceView;
	private int mColor;
	private PointF mDragCenter;
	private PointF mStickCenter;
	private PointF mInitCenter;
	/**
	 * Field initializers run before the constructor body, so this starts at 0, not at the dip
	 * radius; drawGooView rewrites it from the current distance, and onDraw reuses the last value
	 * for the anchor circle whenever the bridge is skipped.
	 */
	float stickCircleTempRadius = stickCircleRadius;
	float farest = 0;
	private float resetDistance;
	private Paint mPaintRed;
	private Rect rect;
	/**
	 * Set once a move starts beyond farest and cleared only on ACTION_DOWN or an unlisted action,
	 * so the bridge stays hidden for the rest of that gesture.
	 */
	private boolean isOutOfRange = false;
	private boolean isDisappear = false;
	private boolean hasUp;
	private int mStatusBarHeight;
	private ValueAnimator mAnim;
	private OnDisappearListener mListener;
	private Bitmap mDrawingCache;

	public MyShapeDrawable(Context context, View sourceView, int colorRes) {
		super(context);
		mSourceView = sourceView;
		mColor = context.getResources().getColor(colorRes);

		// Bounds for the bridge drawable; they equal the 50 by 50 standard size given to
		// PathShape, so the path is drawn at scale 1 in canvas coordinates.
		rect = new Rect(0, 0, 50, 50);

		stickCircleRadius = Utils.dip2Dimension(mStickCircleRadiusDip, context);
		stickCircleMinRadius = Utils.dip2Dimension(mStickCircleMinRadiusDip, context);

		farest = Utils.dip2Dimension(mFarestDistance, context);
		resetDistance = Utils.dip2Dimension(mResetDistance, getContext());

		mPaintRed = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaintRed.setColor(mColor);

		mSourceView.setDrawingCacheEnabled(true);
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public void setColorRes(int colorRes) {
		mColor = getContext().getResources().getColor(colorRes);
		mPaintRed.setColor(mColor);
	}

	public void setDargCircleRadius(float r) {
		dragCircleRadius = r;
	}

	public void setStickCircleRadius(float r) {
		stickCircleRadius = r;
	}

	public void setFarestDragDistance(int dipDistance) {
		mFarestDistance = dipDistance;
		farest = Utils.dip2Dimension(mFarestDistance, getContext());

	}

	public void setResetDistance(int dipDistance) {
		mResetDistance = dipDistance;
		resetDistance = Utils.dip2Dimension(mResetDistance, getContext());
	}

	public void setStickCircleRadiusDip(int dip) {
		mStickCircleRadiusDip = dip;
		stickCircleRadius = Utils.dip2Dimension(mStickCircleRadiusDip, getContext());
	}

	public void setStickCircleMinRadiusDip(int dip) {
		mStickCircleMinRadiusDip = dip;
		stickCircleMinRadius = Utils.dip2Dimension(mStickCircleMinRadiusDip, getContext());
	}

	/**
	 * All three centers start at one point; this or init must run before any touch or draw,
	 * because both of those paths dereference the centers.
	 */
	public void initCenter(float x, float y) {
		mDragCenter = new PointF(x, y);
		mStickCenter = new PointF(x, y);
		mInitCenter = new PointF(x, y);
		invalidate();
	}

	private void updateDragCenter(float x, float y) {
		mDragCenter.x = x;
		mDragCenter.y = y;
		invalidate();
	}

	private void updateStickCenter(float x, float y) {
		mStickCenter.x = x;
		mStickCenter.y = y;
		invalidate();
	}

	private ShapeDrawable drawGooView() {
		ShapeDrawable shapeDrawable = null;
		Path path = new Path();

		// A vertical line between the centers, including when they coincide, has no finite slope,
		// so no bridge is built and null is returned.
		float xDiff = (mStickCenter.x - mDragCenter.x);
		if (xDiff != 0) {
			Double dragLineK = (double) ((mStickCenter.y - mDragCenter.y) / xDiff);
			float distance = GeometryUtil.getDistanceBetween2Points(mDragCenter, mStickCenter);
			stickCircleTempRadius = getCurrentRadius(distance);
			PointF pointByPercent = GeometryUtil.getPointByPercent(mDragCenter, mStickCenter, 0.618f);

			// Each array supplies two edge points; a null from either one skips the bridge for
			// this frame.
			PointF[] dragPoints = GeometryUtil.getIntersectionPoints(mDragCenter, dragCircleRadius, dragLineK);
			PointF[] stickPoints = GeometryUtil.getIntersectionPoints(mStickCenter, stickCircleTempRadius, dragLineK);
			if (dragPoints != null && stickPoints != null) {

				// Outline: anchor point 0, curve to drag point 0, straight across to drag point 1,
				// curve back to anchor point 1, then close; both curves share one control point.
				path.moveTo(stickPoints[0].x, stickPoints[0].y);
				path.quadTo(pointByPercent.x, pointByPercent.y, dragPoints[0].x, dragPoints[0].y);

				path.lineTo(dragPoints[1].x, dragPoints[1].y);
				path.quadTo(pointByPercent.x, pointByPercent.y, stickPoints[1].x, stickPoints[1].y);

				path.close();

				shapeDrawable = new ShapeDrawable(new PathShape(path, 50, 50));
				shapeDrawable.getPaint().setColor(mColor);
			}
		}
		return shapeDrawable;
	}

	private float getCurrentRadius(float distance) {
		// The fraction grows linearly from 0.2 at distance 0 to 1.0 at farest and stays there
		// beyond it; with farest 160 px and distance 80, it is 0.2 + 0.8 * 0.5 = 0.6.
		float fraction = 0.2f + 0.8f * Math.min(distance, farest) / farest;

		float evaluateValue = GeometryUtil.evaluateValue(fraction, stickCircleRadius, stickCircleMinRadius);
		return evaluateValue;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Touches are dropped while the spring-back animation plays, so a new drag cannot start
		// mid-animation.
		if (isAnimRunning()) {
			return false;
		} else {
			return super.dispatchTouchEvent(event);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = MotionEventCompat.getActionMasked(event);
		switch (action) {
			case MotionEvent.ACTION_DOWN: {
				if (isAnimRunning()) {
					return false;
				}
				hasUp = false;
				isDisappear = false;
				isOutOfRange = false;
				updateDragCenter(event.getRawX(), event.getRawY());
			}
			break;
			case MotionEvent.ACTION_MOVE: {
				PointF p0 = new PointF(mDragCenter.x, mDragCenter.y);
				PointF p1 = new PointF(mStickCenter.x, mStickCenter.y);
				// The test uses the drag center from the previous event, before this move is
				// applied, so the flag trips one event after farest is crossed.
				if (GeometryUtil.getDistanceBetween2Points(p0, p1) > farest) {
					isOutOfRange = true;
					updateDragCenter(event.getRawX(), event.getRawY());
					return false;
				} else {
					updateDragCenter(event.getRawX(), event.getRawY());
				}

			}
			break;
			case MotionEvent.ACTION_UP: {
				handleActionUp();
			}
			break;
			default:
				// Any other action, such as a cancel, clears the flag without moving the drag
				// center.
				isOutOfRange = false;
		}
		return true;
	}

	private boolean isAnimRunning() {
		return mAnim != null && mAnim.isRunning();
	}

	private void disappeared() {
		isDisappear = true;
		invalidate();
		if (mListener != null) {
			mListener.disappear(mDragCenter);
		}
	}

	private void handleActionUp() {

		if (isOutOfRange) {

			float distanceBetween2Points = GeometryUtil.getDistanceBetween2Points(mDragCenter, mInitCenter);
			// Released out of range: near the start it reports a reset with true; farther away it
			// hides everything and reports disappearance at the drag center.
			if (distanceBetween2Points < resetDistance) {
				if (mListener != null) {
					mListener.reset(isOutOfRange);
				}
			} else {
				disappeared();
			}

		} else {
			// Only the animated fraction is read, not the value; the overshoot interpolator
			// carries the fraction past 1 before it settles at 1, and getPointByPercent receives
			// it.
			mAnim = ValueAnimator.ofFloat(1.0f);
			mAnim.setInterpolator(new OvershootInterpolator(2.5f));
			final PointF startPoint = new PointF(mDragCenter.x, mDragCenter.y);
			final PointF endPoint = new PointF(mStickCenter.x, mStickCenter.y);
			mAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				{
					if (Boolean.FALSE) {
						System.out.println(Hack.class);
					}
				}

				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					float animatedFraction = animation.getAnimatedFraction();
					PointF pointF = GeometryUtil.getPointByPercent(startPoint, endPoint, animatedFraction);
					updateDragCenter(pointF.x, pointF.y);
				}
			});
			mAnim.addListener(new AnimatorListenerAdapter() {
				{
					if (Boolean.FALSE) {
						System.out.println(Hack.class);
					}
				}

				@Override
				public void onAnimationEnd(Animator animation) {
					// isOutOfRange is still false here, because touches are blocked while the
					// animation runs.
					if (mListener != null) {
						mListener.reset(isOutOfRange);
					}
				}
			});
			// Releases within 10 px of the anchor finish almost at once; longer ones take 200 ms.
			if (GeometryUtil.getDistanceBetween2Points(startPoint, endPoint) < 10) {

				mAnim.setDuration(10);
			} else {
				mAnim.setDuration(200);
			}

			mAnim.start();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.save();
		// Centers come from raw screen coordinates, so drawing is shifted up by the status bar
		// height.
		canvas.translate(0, -mStatusBarHeight);
		if (!isDisappear) {
			int width = mSourceView.getWidth();
			int height = mSourceView.getHeight();
			// Once out of range, the bridge and anchor circle are no longer drawn and only the
			// snapshot follows the finger.
			if (!isOutOfRange) {
				ShapeDrawable shapeDrawable = drawGooView();
				if (shapeDrawable != null) {
					shapeDrawable.setBounds(rect);
					shapeDrawable.draw(canvas);
				}
				// 绘制不动点
				canvas.drawCircle(mStickCenter.x, mStickCenter.y, stickCircleTempRadius, mPaintRed);
			}
			// 绘制拖拽View
			int left = (int) (mDragCenter.x - width / 2);
			// Centers the snapshot on the drag center using the source view's current size.
			int top = (int) (mDragCenter.y - height / 2);

			if (mDrawingCache != null && !mDrawingCache.isRecycled()) {
				canvas.drawBitmap(mDrawingCache, left, top, null);
			}
		}
		canvas.restore();
	}

	interface OnDisappearListener {
		void disappear(PointF point);

		void reset(boolean isOutOfRange);
	}

	public OnDisappearListener getOnDisappearListener() {
		return mListener;
	}

	public void setOnDisappearListener(OnDisappearListener mListener) {
		this.mListener = mListener;
	}

	public void setStatusBarHeight(int statusBarHeight) {
		mStatusBarHeight = statusBarHeight;
	}

	/**
	 * Destroying the cache first forces a fresh snapshot, so the dragged bitmap matches the source
	 * view's current look.
	 */
	public void updateDrawingCache() {
		if (mSourceView != null) {
			mSourceView.destroyDrawingCache();
			mSourceView.buildDrawingCache();
			mDrawingCache = mSourceView.getDrawingCache();
		}
	}

	public void init(View touchedView, OnDisappearListener listener) {
		setStatusBarHeight(Utils.getStatusBarHeight(touchedView));

		int[] location = new int[2];
		mSourceView.getLocationInWindow(location);
		int left = location[0];
		int top = location[1];
		int width = mSourceView.getWidth();
		int height = mSourceView.getHeight();

		// Uses the source view's center in window coordinates; a view at 100,200 sized 40 by 30
		// gives 120,215, and integer division makes the radius below 15.
		initCenter(left + width / 2, top + height / 2);
		dragCircleRadius = width < height ? width / 2 : height / 2;
		setOnDisappearListener(listener);
		updateDrawingCache();
	}
}
