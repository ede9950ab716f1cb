/*
 * Draws a badge (number, text or other style) by handing measuring and drawing to a strategy
 * object that chooses the style by type name, and lets the user drag it off its parent. The outer
 * view holds the colors, paints and IBadge setters, and each setter calls requestLayout and
 * invalidate so that onMeasure and onDraw pick up the change. On a qualifying touch, the inner
 * FullScreenDealer moves the view into the window's root view at full size and tracks the finger
 * in screen coordinates. onDraw then draws a shrinking start ball joined to the moving badge. On
 * release, the badge either plays a hide animation or goes back to its old parent with its saved
 * layout params, and each stage is reported through the drag-state listener.
 */
package com.nd.sdp.android.common.ui.badge;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.hy.android.commons.util.device.ResourceUtils;
import com.nd.sdp.android.common.ui.badge.strategy.IDrawStrategy;
import com.nd.sdp.android.common.ui.badge.strategy.IDrawStrategyManager;
import com.nd.sdp.android.common.ui.badge.strategy.StrategyManager;
import com.nd.sdp.android.common.ui.badge.util.BadgeAnimator;
import com.nd.sdp.android.common.ui.badge.util.MathUtil;
import com.nd.sdp.android.common.ui.util.DisplayUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.ArrayList;
import java.util.List;

public class NdBadge extends View implements IBadge, IDrawStrategyManager {
    /**
     * this field is there to record old parentView for drag origin
     */
    private View mOldParentView;

    /**
     * the decoration view for showing full screen drawings
     * it's handled by {@link NdBadge.FullScreenDealer}
     */
    private ViewGroup mDecorView;

    /**
     * Kept alongside the strategy's own copy so getText can return it; setBadgeData passes text
     * only to the strategy.
     */
    private String mText; // show string.

    /**
     * the drawing strategies for concrete NdBadge display style
     */
    private final IDrawStrategy mDrawStrategy;

    /**
     * the text painter
     */
    private final TextPaint mTextPaint;

    /**
     * the background painter
     */
    private final Paint mBgPaint;

    /**
     * Mutable "constants": the color resources seed them, then styled attributes and the
     * setBgRedColor/setBgGrayColor calls replace them, and mBgColor always mirrors one of the two
     * according to mUseBgGray.
     */
    private int BG_RED;
    private int BG_GRAY;
    private int mBgColor;
    private int mTextColor;
    private float mTextSize;

    private boolean mUseBgGray;
    /**
     * an animator instance which will be activated when drag to disappear
     */
    private BadgeAnimator mAnimator;
    /**
     * store the old LayoutParams for restore after removed from decor view
     */
    private ViewGroup.LayoutParams mOldLayoutParams;

    /**
     * if the badge is draggable
     */
    private boolean mDraggable;

    /**
     * MUST initial it before you use.
     */
    private final float DEFAULT_RADIUS;

    /**
     * the drag distance at which the start ball shrinks to nothing
     */
    private final float DRAG_DISTANCE_MAX;

    /**
     * Midpoint of the start and drag centers, reused every frame as the control point of both
     * quadratic curves in the drag shape.
     */
    private PointF mControlPoint = new PointF();
    /**
     * Filled by drawDragging with four points: indices 0 and 1 from the dragged ball, then 2 and 3
     * from the start ball, because of the order of the two MathUtil calls.
     */
    private List<PointF> mInnertangentPoints;
    /**
     * MUST initial it before you use.
     */
    private Path mDragPath;

    private IBadge.OnDragStateChangedListener mDragStateChangedListener;

    /**
     * the color of background border
     * from {@link #stroke}
     */

    private int mColorBackgroundBorder;

    /**
     * Zero until stroke is called, and drawDragging draws a border only when this is above zero
     * and the border color is not transparent.
     */
    private float mBackgroundBorderWidth;

    private final Paint mBadgeBackgroundBorderPaint;

    private final FullScreenDealer mFullScreenStuff;

    /**
     * Quadrant of the drag center relative to the start center, updated every dragging frame;
     * values 1 and 2 flip the circle direction and the arc's start point in drawDragging, and
     * reset sets it back to 4.
     */
    private int mDragQuadrant;

    public NdBadge(Context context) {
        this(context, null);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public NdBadge(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NdBadge(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Resource defaults are loaded first so the styled attributes read below can fall back to
        // them.
        BG_RED = getContext().getResources().getColor(R.color.com_nd_badge_bg_color_normal);
        BG_GRAY = getContext().getResources().getColor(R.color.com_nd_badge_bg_color_not_disturb);
        mTextColor = getContext().getResources().getColor(R.color.com_nd_badge_text_color);
        mTextSize = getContext().getResources().getDimensionPixelSize(R.dimen.fontsize6);
        mBgColor = BG_RED;

        // Drag geometry in pixels: the start ball begins at a 7dp radius and would reach zero at
        // 44dp of drag distance.
        DEFAULT_RADIUS = ResourceUtils.dpToPx(getContext(), 7f);
        DRAG_DISTANCE_MAX = ResourceUtils.dpToPx(getContext(), 44f);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.NdBadge);

        //get default format
        BG_RED = ta.getColor(0, BG_RED);
        BG_GRAY = ta.getColor(1, BG_GRAY);
        mTextColor = ta.getColor(2, mTextColor);
        mUseBgGray = ta.getBoolean(4, mUseBgGray);
        mText = ta.getString(6);

        // The strategy gets the styleable's type string, read before the array is recycled.
        mDrawStrategy = new StrategyManager(getContext(), ta.getString(5));

        ta.recycle();

        // Recomputed here because the gray flag and both colors may have come from attributes.
        mBgColor = mUseBgGray ? BG_GRAY : BG_RED;

        mBgPaint = new Paint();
        mBgPaint.setAntiAlias(true);
        mBgPaint.setStyle(Paint.Style.FILL);
        mBgPaint.setColor(mBgColor);

        mTextPaint = new TextPaint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextSize(getContext().getResources().getDimensionPixelSize(R.dimen.fontsize6));
        // SRC_IN keeps text pixels only where the background already has pixels; the color setters
        // remove this mode when the background color is fully transparent, where it would leave
        // nothing visible.
        mTextPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        mTextPaint.setTextAlign(Paint.Align.LEFT);

        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        mDragPath = new Path();

        mInnertangentPoints = new ArrayList<>();

        mBadgeBackgroundBorderPaint = new Paint();
        mBadgeBackgroundBorderPaint.setAntiAlias(true);
        mBadgeBackgroundBorderPaint.setStyle(Paint.Style.STROKE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A high Z draws the badge above sibling views on API 21 and up.
            this.setTranslationZ(1000);
        }

        mFullScreenStuff = new FullScreenDealer();
        // The dealer serves as both the touch listener and the drag drawer, so one object holds
        // all drag state.
        this.setOnTouchListener(mFullScreenStuff);
        // Passes the styled-attribute text, or null, to the strategy before the first measure.
        setText(mText);
    }

    /**
     * api for set whether the background is gray
     */
    @Override
    public IBadge setBgGray(boolean useGray) {
        setBgGray(useGray, true);
        return this;
    }

    /**
     * trigger is false only for batch updates from setBadgeData, which issues one layout and
     * redraw at the end; with trigger true, a layout pass is requested even when the gray flag did
     * not change.
     */
    private void setBgGray(boolean useGray, boolean trigger) {
        if (useGray != mUseBgGray) { //if not changed, do nothing
            mUseBgGray = useGray;
            mBgColor = mUseBgGray ? BG_GRAY : BG_RED;
            mBgPaint.setColor(mBgColor);
        }
        if (trigger) {
            requestLayout();
            invalidate();
        }
    }

    @Override
    public boolean isBgGray() {
        return mUseBgGray;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The super call supplies the size from the parent's spec, which is then used as an upper
        // bound on width.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        //if draw nothing , no need to calculate why measure the size.
        if (!mDrawStrategy.drawOrNot()) {
            // Takes no space when the strategy has nothing to show, for example an empty number.
            setMeasuredDimension(0, 0);
            return;
        }

        if (!mFullScreenStuff.isDragging()) {
            // Width is capped by the parent-given width while height always follows the strategy;
            // for example, a 30px spec with a 40px strategy rect gives a width of 30 and a real
            // rect of left to left+30.
            final int realWidth = Math.min(getMeasuredWidth(), (int) mDrawStrategy.getMeasureWH(mTextPaint).width());
            setMeasuredDimension(realWidth, (int) mDrawStrategy.getMeasureWH(mTextPaint).height());
            final RectF realRectF = new RectF(mDrawStrategy.getMeasureWH(mTextPaint));
            realRectF.right = realRectF.left + realWidth;
            mDrawStrategy.setRealWH(realRectF);
        } else {
            // While dragging, the view fills the root view, so the strategy is told there is no
            // clipped size.
            mDrawStrategy.setRealWH(null);
        }
    }

    /**
     * move badge to old parentView
     *
     * @param oldParent badge original parentView
     */
    private void addToOldParent(View oldParent) {
        // A view can have only one parent, so it is detached before being added elsewhere.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        // Puts the layout params saved when the drag started back, so the badge regains its old
        // place.
        if (oldParent instanceof ViewGroup) {
            ((ViewGroup) oldParent).addView(this, mOldLayoutParams);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only the first parent is remembered; later attaches to the root view during a drag leave
        // it unchanged.
        if (mOldParentView == null) {
            mOldParentView = (View) getParent();
        }
        if (mDecorView == null) {
            findViewRoot(mOldParentView);
        }
    }

    private void findViewRoot(View view) {
        if (view != null) {
            // The root view found here is where the badge is moved while dragging.
            mDecorView = (ViewGroup) view.getRootView();
            if (mDecorView == null) {
                findActivityRoot(view);
            }
        }
    }

    private void findActivityRoot(View view) {
        if (view != null) {
            // Climbs parents recursively and takes the top-most view that is a ViewGroup.
            if (view.getParent() != null && view.getParent() instanceof View) {
                //try to find DecorView
                findActivityRoot((View) view.getParent());
            } else if (view instanceof ViewGroup) {
                mDecorView = (ViewGroup) view;
            }
        }
    }

    /**
     * true moves the badge into the root view at full size and saves the current params, false
     * sends it back to the saved parent.
     */
    private void addToDecorView(boolean toDecor) {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (toDecor) {
            mOldLayoutParams = getLayoutParams();
            mDecorView.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            addToOldParent(mOldParentView);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A running hide animation takes over drawing entirely, so the badge itself stays hidden
        // until the animator finishes.
        if (mAnimator != null && mAnimator.isRunning()) { //if mAnimator is running
            mAnimator.draw(canvas);
        } else if (mDrawStrategy.drawOrNot()) {
            // The dealer draws the drag shape and translates the canvas, the strategy then draws
            // the badge at the finger position, and onDrawFinished restores the canvas; the calls
            // must stay in this order so save and restore pair up.
            mFullScreenStuff.onDraw(canvas);
            mDrawStrategy.onDraw(getContext(), canvas, mTextPaint, mBgPaint);
            mFullScreenStuff.onDrawFinished(canvas);
        }
    }

    @Override
    public void reset(boolean resetValue) {
        if (resetValue) {
            // Clearing both number and text lets the strategy report nothing to draw.
            setNumber(0);
            setText(null);
        }

        // Puts the quadrant back to 4 so the next drag draws clockwise until a new quadrant is
        // measured.
        mDragQuadrant = 4;

        // Called after each release inside the parent as well as by users, so the badge always
        // goes back to the saved parent.
        addToDecorView(false);
        requestLayout();
        invalidate();
    }

    @Override
    public IBadge setType(String type) {
        // Only a strategy that is also a manager can switch types; otherwise the call just
        // requests a redraw.
        if (mDrawStrategy instanceof IDrawStrategyManager) {
            ((IDrawStrategyManager) mDrawStrategy).setCurrentType(type);
        }
        requestLayout();
        invalidate();
        return this;
    }

    @Override
    public IBadge setNumber(int badgeNumber) {
        mDrawStrategy.setNumber(badgeNumber);
        requestLayout();
        invalidate();
        return this;
    }

    @Override
    public IBadge setText(String text) {
        mText = text;
        mDrawStrategy.setText(text);
        requestLayout();
        invalidate();
        return this;
    }

    /**
     * 批量设置属性，以免多次requestLayout和invalidate
     *
     * @return IBadge
     */
    @Override
    public IBadge setBadgeData(IBadgeData badgeData) {
        // Type defaults to "num" when the data or its type is null, and the number to 0 and the
        // text to null when the data is null.
        if (mDrawStrategy != null) {
            String typeToSet = "num";
            if (badgeData != null && badgeData.getType() != null) {
                typeToSet = badgeData.getType();
            }
            if (typeToSet != null && mDrawStrategy instanceof IDrawStrategyManager) {
                ((IDrawStrategyManager) mDrawStrategy).setCurrentType(typeToSet);
            }

            int numberToSet = badgeData != null ? badgeData.getNumber() : 0;
            String textToSet = badgeData != null ? badgeData.getText() : null;

            // Types other than "num" and "text" only need to know whether there is anything to
            // show, so any positive number or non-empty text is passed as 1; for example a type
            // with number 5 gets 1, while number 0 with empty text leaves the strategy's earlier
            // value.
            if ("num".equals(typeToSet)) {
                mDrawStrategy.setNumber(numberToSet);
            } else if ("text".equals(typeToSet)) {
                mDrawStrategy.setText(textToSet);
            } else {
                if (numberToSet > 0 || !TextUtils.isEmpty(textToSet)) {
                    mDrawStrategy.setNumber(1);
                }
            }

            // Colors are applied only when both are non-zero, so data that leaves them as 0 keeps
            // the current colors and gray flag.
            if (badgeData != null && badgeData.getBgGrayColor() != 0 && badgeData.getBgRedColor() != 0){
                setBgGray(badgeData.isBgGray(), false);
                setBgGrayColor(badgeData.getBgGrayColor(), false);
                setBgRedColor(badgeData.getBgRedColor(), false);
            }

            requestLayout();
            invalidate();
        }
        return this;
    }

    /**
     * api for get show pointF text.
     *
     * @return show pointF text.
     */
    @Override
    public String getText() {
        return mText;
    }

    /**
     * api for set stroke color and stroke width.
     *
     * @param colorBackgroundBorder the color of stroke.
     * @param backgroundBorderWidth the width of stroke. you can set it by dp or sp value
     * @param dp                    true, using dp, or not.
     */
    @Override
    public IBadge stroke(int colorBackgroundBorder, float backgroundBorderWidth, boolean dp) {
        this.mColorBackgroundBorder = colorBackgroundBorder;
        // With dp true, for example a width of 1 becomes 1dp in pixels.
        mBackgroundBorderWidth = dp ? ResourceUtils.dpToPx(getContext(), backgroundBorderWidth) : backgroundBorderWidth;
        mBadgeBackgroundBorderPaint.setColor(mColorBackgroundBorder);
        mBadgeBackgroundBorderPaint.setStrokeWidth(mBackgroundBorderWidth);
        requestLayout();
        invalidate();
        return this;
    }

    /**
     * api for set the red color of the background
     *
     * @param redBgColor red bg color
     */
    @Override
    public IBadge setBgRedColor(int redBgColor) {
        setBgRedColor(redBgColor, true);
        return this;
    }

    private void setBgRedColor(int redBgColor, boolean trigger) {
        BG_RED = redBgColor;
        mBgColor = mUseBgGray ? BG_GRAY : BG_RED;
        mBgPaint.setColor(mBgColor);

        // A transparent background would make SRC_IN text invisible, so text is drawn with no
        // transfer mode in that case.
        if (mBgColor == Color.TRANSPARENT) {
            mTextPaint.setXfermode(null);
        } else {
            mTextPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        }
        if (trigger) {
            requestLayout();
            invalidate();
        }
    }

    @Override
    public int getBgRedColor() {
        return BG_RED;
    }

    /**
     * api for set the gray color of the background
     *
     * @param grayBgColor gray bg color
     */
    @Override
    public IBadge setBgGrayColor(int grayBgColor) {
        setBgGrayColor(grayBgColor, true);
        return this;
    }

    private void setBgGrayColor(int grayBgColor, boolean trigger) {
        BG_GRAY = grayBgColor;
        mBgColor = mUseBgGray ? BG_GRAY : BG_RED;
        mBgPaint.setColor(mBgColor);

        if (mBgColor == Color.TRANSPARENT) {
            mTextPaint.setXfermode(null);
        } else {
            mTextPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        }
        if (trigger) {
            requestLayout();
            invalidate();
        }
    }

    @Override
    public int getBgGrayColor() {
        return BG_GRAY;
    }

    @Override
    public IBadge setBadgeTextColor(int textColor) {
        mTextColor = textColor;
        mTextPaint.setColor(mTextColor);
        requestLayout();
        invalidate();
        return this;
    }

    @Override
    public int getBadgeTextColor() {
        return mTextColor;
    }

    /**
     * api for set the text size of NdBadge content
     *
     * @param textSize  the size
     * @param unitIsSP  whether the textsize value is in unit sp , convert it to pixel
     * @return IBadge
     */
    @Override
    public IBadge setBadgeTextSize(float textSize, boolean unitIsSP) {
        // When unitIsSP is true the value is converted through dpToPx, and the pixel result is
        // kept as mTextSize.
        mTextSize = unitIsSP ? ResourceUtils.dpToPx(getContext(), textSize) : textSize;
        mTextPaint.setTextSize(mTextSize);
        requestLayout();
        invalidate();
        return this;
    }

    /**
     * @param unitIsSP whether the return value's unit is sp
     * @return NdBadge text size
     */
    @Override
    public float getBadgeTextSize(boolean unitIsSP) {
        // Goes the other way through pxToDp, so values set in sp come back in the same unit.
        return unitIsSP ? DisplayUtils.pxToDp(getContext(), mTextSize) : mTextSize;
    }

    /**
     * is NdBadge draggable
     *
     * @return {@link NdBadge#mDraggable}
     */
    @Override
    public boolean isDraggable() {
        return mDraggable;
    }

    /**
     * api for set if the NdBadge is draggable
     *
     * @param draggable true:NdBadge is draggable, or false
     * @return IBadge
     */
    @Override
    public IBadge setDraggable(boolean draggable) {
        mDraggable = draggable;
        return this;
    }

    /**
     * Drag states are plain ints: 1 drag start, 2 drawing the connecting shape, 3 start ball
     * shrunk past the threshold, 4 released inside the parent, 5 released outside.
     */
    private void updateListener(int state) {
        if (mDragStateChangedListener != null) {
            mDragStateChangedListener.onDragStateChanged(state, this, mOldParentView);
        }
    }

    /**
     * api for set a listener which listen to NdBadge's drag state changes
     *
     * @param listener OnDragStateChangedListener
     * @return IBadge
     */
    @Override
    public IBadge setOnDragStateChangedListener(IBadge.OnDragStateChangedListener listener) {
        mDragStateChangedListener = listener;
        return this;
    }

    @Override
    public void setCurrentType(String type) {
        setType(type);
    }

    @Override
    public void addStrategy(String name, IDrawStrategy strategy) {
        // After adding, if the new strategy's name matches the current type, the type is set again
        // so the new strategy takes effect.
        if (name != null && mDrawStrategy instanceof IDrawStrategyManager) {
            ((IDrawStrategyManager) mDrawStrategy).addStrategy(name, strategy);
            if (name.equals(mDrawStrategy.getType())) {
                setType(name);
            }
        }
    }

    @Override
    public void removeStrategy(String name) {
        if (name != null && mDrawStrategy instanceof IDrawStrategyManager) {
            ((IDrawStrategyManager) mDrawStrategy).removeStrategy(name);
            //when remove the corresponding name, change type to default.
            if (name.equals(mDrawStrategy.getType())) {
                // Falls back to "num" so the badge is not left pointing at a strategy that was
                // removed.
                setType("num");
            }
        }
    }

    /**
     * implement the NdBadge draggable feature
     */
    private class FullScreenDealer implements View.OnTouchListener {
        /**
         * The X, Y offset for the touching point of the badge
         * this field is used for calculate the center of NdBadge when user drags
         * mXToView, mYToView are the relative position to the view
         */
        private float mXToView, mYToView;
        /**
         * The center and start center of badge
         */
        private PointF mDragCenter = new PointF(), mInitDragCenter = new PointF();

        /**
         * Screen position of the badge's top-left corner, used as the canvas translation while
         * dragging.
         */
        private float mDragX, mDragY;

        /**
         * a flag for user dragging or not
         */
        private boolean mDragging;

        /**
         * flag for user drags NdBadge to disappear or not
         */
        private boolean mDragOutOfTargetView;

        /**
         * is in the first loop of draw drag
         */
        private boolean mDrawingDrag;

        /**
         * user has finish the full drag
         */
        private boolean mDrawingDragFinished;

        private FullScreenDealer() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }

        /**
         * Read by onMeasure to skip size clipping while the badge fills the root view.
         */
        public boolean isDragging() {
            return mDragging;
        }

        protected Bitmap createBadgeBitmap() {
            final RectF bgRect = mDrawStrategy.getMeasureWH(mTextPaint);
            // 3dp of padding in each dimension, on top of the strategy rect, gives room at the
            // edges of the snapshot drawing.
            final Bitmap bitmap = Bitmap.createBitmap((int) bgRect.width() + ResourceUtils.dpToPx(getContext(), 3f), (int) bgRect.height() + ResourceUtils.dpToPx(getContext(), 3f), Bitmap.Config.ARGB_8888);
            mDrawStrategy.onDraw(getContext(), new Canvas(bitmap), mTextPaint, mBgPaint);
            return bitmap;
        }

        protected void animateHide() {
            // Only one hide animation runs at a time; a second release during it does not restart
            // it.
            if (mAnimator == null || !mAnimator.isRunning()) {
                // The animator starts from a snapshot at the last drag center and redraws this
                // view while it runs.
                mAnimator = new BadgeAnimator(createBadgeBitmap(), mDragCenter, NdBadge.this);
                mAnimator.start();
            }
        }

        private void onPointerUp() {
            // Decided in onTouch from the release point against the old parent's bounds on screen.
            if (mDragOutOfTargetView) {
                animateHide();
                updateListener(5);
            } else {
                updateListener(4);
                // Released inside the parent, so the badge goes back to it while keeping its
                // number and text.
                reset(false);
            }
        }

        /**
         * a handler for touch down event to save the touch x, y
         * for later use to calculate the center point when user drags
         *
         * @param event MotionEvent
         */
        private void saveWhenDownEvent(final MotionEvent event) {
            mXToView = event.getX();
            mYToView = event.getY();
            //换算出原始的dragCenter
            mDragCenter.x = mInitDragCenter.x = event.getRawX() - mXToView + mDrawStrategy.getMeasureWH(mTextPaint).width() / 2;
            mDragCenter.y = mInitDragCenter.y = event.getRawY() - mYToView + mDrawStrategy.getMeasureWH(mTextPaint).height() / 2;

            // Both the start and the moving center begin at this point, so the first frame has
            // zero distance.
            mDragX = event.getRawX() - mXToView;
            mDragY = event.getRawY() - mYToView;
        }

        /**
         * draw the dragging status
         * as there is a start ball and the ball user is dragging
         *
         * @param canvas           canvas
         * @param startCircleRadius radius
         * @param number2Radius    the radius for the small ball
         */
        private void drawDragging(Canvas canvas, float startCircleRadius, float number2Radius) {
            float yOffset = mDragCenter.y - mInitDragCenter.y;//the ball move in vertical direction
            float xOffset = mDragCenter.x - mInitDragCenter.x;//the ball move in horizontal direction

            mInnertangentPoints.clear();

            // A purely vertical drag has no finite slope, so a normal slope of 0 is used instead
            // of dividing by zero.
            if (xOffset != 0) { //the denominator is zero, can`t divided zero
                double rate = yOffset / xOffset;
                // Slope of the line perpendicular to the drag; for example dx 30 and dy 40 give a
                // rate of 4/3 and a normal of -0.75.
                double normalRate = -1 / rate; //perpendicular normal radio
                //get two small circle`s four inner tan points.
                MathUtil.getInnerTangentPoints(mDragCenter, number2Radius, normalRate, mInnertangentPoints);
                MathUtil.getInnerTangentPoints(mInitDragCenter, startCircleRadius, normalRate, mInnertangentPoints);
            } else {
                //the incline angle is zero
                MathUtil.getInnerTangentPoints(mDragCenter, number2Radius, 0, mInnertangentPoints);
                MathUtil.getInnerTangentPoints(mInitDragCenter, startCircleRadius, 0, mInnertangentPoints);
            }

            //draw the drag shape
            mDragPath.reset();
            // The start ball is added as a full circle, and the winding direction follows the
            // quadrant, so under the paint's default fill rule it joins with the connecting shape
            // in one fill.
            mDragPath.addCircle(mInitDragCenter.x, mInitDragCenter.y, startCircleRadius,
                    (mDragQuadrant == 1) || (mDragQuadrant == 2) ? Path.Direction.CCW : Path.Direction.CW);

            mControlPoint.x = (mInitDragCenter.x + mDragCenter.x) / 2;
            mControlPoint.y = (mInitDragCenter.y + mDragCenter.y) / 2;

            // Closed outline: curve from start-ball point 2 to drag-ball point 0, line to
            // drag-ball point 1, curve back to start-ball point 3, then line to point 2, with both
            // curves bending through the midpoint.
            mDragPath.moveTo(mInnertangentPoints.get(2).x, mInnertangentPoints.get(2).y);
            mDragPath.quadTo(mControlPoint.x, mControlPoint.y, mInnertangentPoints.get(0).x, mInnertangentPoints.get(0).y);
            mDragPath.lineTo(mInnertangentPoints.get(1).x, mInnertangentPoints.get(1).y);
            mDragPath.quadTo(mControlPoint.x, mControlPoint.y, mInnertangentPoints.get(3).x, mInnertangentPoints.get(3).y);
            mDragPath.lineTo(mInnertangentPoints.get(2).x, mInnertangentPoints.get(2).y);
            mDragPath.close();
            canvas.drawPath(mDragPath, mBgPaint);

            // The border reuses the path: the two curves are drawn as separate open pieces, and a
            // half circle on the start ball joins them.
            if (mColorBackgroundBorder != Color.TRANSPARENT && mBackgroundBorderWidth > 0f) {//if stroke!=null
                mDragPath.reset();
                mDragPath.moveTo(mInnertangentPoints.get(2).x, mInnertangentPoints.get(2).y);
                mDragPath.quadTo(mControlPoint.x, mControlPoint.y, mInnertangentPoints.get(0).x, mInnertangentPoints.get(0).y);
                mDragPath.moveTo(mInnertangentPoints.get(1).x, mInnertangentPoints.get(1).y);
                mDragPath.quadTo(mControlPoint.x, mControlPoint.y, mInnertangentPoints.get(3).x, mInnertangentPoints.get(3).y);
                float startAngle; //the start angle of the arc
                float incldEdAngle = 180f; //the included angle of the arc, the value always is 180

                float x, y;

                // The arc starts at the start ball's tangent point 3, or point 2 for quadrants 1
                // and 2, measured from the ball's center with y flipped because screen y grows
                // downward.
                if (mDragQuadrant != 1 && mDragQuadrant != 2) {
                    x = mInnertangentPoints.get(3).x - mInitDragCenter.x;
                    y = mInitDragCenter.y - mInnertangentPoints.get(3).y;
                } else {
                    x = mInnertangentPoints.get(2).x - mInitDragCenter.x;
                    y = mInitDragCenter.y - mInnertangentPoints.get(2).y;
                }

                //the format of final parameter is radian
                startAngle = 360f - (float) MathUtil.radianToAngle(MathUtil.getTanRadian(Math.atan(y / x),
                        (mDragQuadrant - 1) == 0 ? 4 : mDragQuadrant - 1));

                //draw the bg ring
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // The four-float addArc exists only from API 21, so older devices pass a RectF
                    // instead.
                    mDragPath.addArc(mInitDragCenter.x - startCircleRadius, mInitDragCenter.y - startCircleRadius, mInitDragCenter.x + startCircleRadius, mInitDragCenter.y + startCircleRadius, startAngle, incldEdAngle);
                } else {
                    mDragPath.addArc(new RectF(mInitDragCenter.x - startCircleRadius, mInitDragCenter.y - startCircleRadius, mInitDragCenter.x + startCircleRadius, mInitDragCenter.y + startCircleRadius), startAngle, incldEdAngle);
                }

                canvas.drawPath(mDragPath, mBadgeBackgroundBorderPaint);
            }
        }

        /**
         * called in {@link NdBadge#onDraw(Canvas)}
         */
        public void onDraw(Canvas canvas) {
            // Draws the connecting shape and sets up the translation only while a draggable badge
            // is being dragged; otherwise the strategy draws in place.
            if (mDraggable && mDragging && canvas != null) {
                //draw initial bg circle...
                final float number2Radius = mDrawStrategy.getMeasureWH(mTextPaint).height() / 2;
                final float DISTANCE = MathUtil.getPointDistance(mInitDragCenter, mDragCenter);
                // Shrinks linearly with distance: at 22dp of drag the start ball is 3.5dp, and it
                // falls below the 1.5dp threshold past about 34.6dp.
                final float startCircleRadius = DEFAULT_RADIUS * (1 - DISTANCE / DRAG_DISTANCE_MAX);

                mDragQuadrant = MathUtil.getQuadrant(mDragCenter, mInitDragCenter);

                if (startCircleRadius < ResourceUtils.dpToPx(getContext(), 1.5f)) {
                    updateListener(3);
                    // Once the connection has been drawn and then breaks, the finished flag stays
                    // set, so dragging back does not redraw it until the next touch down.
                    if (mDrawingDrag) {
                        mDrawingDragFinished = true;
                    }

                } else {
                    if (!mDrawingDragFinished) {
                        mDrawingDrag = true;
                        updateListener(2);
                        drawDragging(canvas, startCircleRadius, number2Radius);
                    }
                }
                // Moves the canvas to the badge's screen position so the strategy draws it under
                // the finger; onDrawFinished restores the matching save.
                canvas.save();
                canvas.translate(mDragX, mDragY);
            }
        }

        public void onDrawFinished(Canvas canvas) {
            if (mDraggable && mDragging && canvas != null) {
                // Checks the same condition as onDraw so restore is called only when save was.
                canvas.restore();
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_POINTER_DOWN:
                    final float x = event.getX(), y = event.getY();
                    final RectF bgRect = mDrawStrategy.getMeasureWH(mTextPaint);

                    // A drag starts only if the badge is draggable, not of type "dot", touched by
                    // pointer id 0, touched strictly inside the strategy rect, and shows non-empty
                    // text.
                    if (mDraggable && !"dot".equals(mDrawStrategy.getType()) && event.getPointerId(event.getActionIndex()) == 0 &&
                            x > bgRect.left && x < bgRect.right && y > bgRect.top && y < bgRect.bottom && !TextUtils.isEmpty(mDrawStrategy.getRenderText())) {
                        saveWhenDownEvent(event);
                        mDragging = true;
                        mDrawingDrag = false;
                        mDrawingDragFinished = false;
                        updateListener(1);
                        // Moved to the root view last, after the drag state is set, so the first
                        // full-screen measure and draw already see it.
                        addToDecorView(true);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_POINTER_UP:
                    // Only pointer 0 ends the drag, matching the pointer that started it.
                    if (event.getPointerId(event.getActionIndex()) == 0 && mDragging) {
                        mDragging = false;
                        // The final center is recomputed from the release point, since no move
                        // event may have come right before it.
                        mDragCenter.x = event.getRawX() - mXToView + mDrawStrategy.getMeasureWH(mTextPaint).width() / 2;
                        mDragCenter.y = event.getRawY() - mYToView + mDrawStrategy.getMeasureWH(mTextPaint).height() / 2;
                        // With no remembered parent there are no bounds to test, so the release
                        // counts as outside.
                        mDragOutOfTargetView = true;
                        if (mOldParentView != null) {
                            int[] location = new int[2];
                            mOldParentView.getLocationOnScreen(location);
                            // The old parent's bounds in screen coordinates, the same space as the
                            // drag center.
                            final RectF targetViewRectF = new RectF(location[0], location[1], location[0] + mOldParentView.getWidth(), location[1] + mOldParentView.getHeight());
                            mDragOutOfTargetView = !targetViewRectF.contains(mDragCenter.x, mDragCenter.y);
                        }
                        onPointerUp();
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mDragging) {
                        // Same conversion as on touch down, updated for each move, followed by a
                        // redraw.
                        mDragCenter.x = event.getRawX() - mXToView + mDrawStrategy.getMeasureWH(mTextPaint).width() / 2;
                        mDragCenter.y = event.getRawY() - mYToView + mDrawStrategy.getMeasureWH(mTextPaint).height() / 2;

                        mDragX = event.getRawX() - mXToView;
                        mDragY = event.getRawY() - mYToView;

                        invalidate();
                    }
                    break;
            }
            // Touch events are consumed only while dragging, so other touches pass on to views
            // below.
            return mDragging;
        }
    }
}
