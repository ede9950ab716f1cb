/*
 * Builds a three-part title bar (left, center, right), each part an image beside a text, from an
 * inflated layout. The constructor inflates the layout into this view and caches the nine child
 * views. initAttributes then copies any XML attributes into fields, and initContent applies them,
 * so the fields must be filled before they are applied. By default a click on the left part
 * finishes the hosting Activity. After construction, callers reach children through getView and
 * bindOnClick, or change texts with the setters.
 */
package com.nd.pbl.pblcomponent.base.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.pbl.pblcomponent.R;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.sdp.star.starmodule.util.DisplayUtil;

public class TitleView extends LinearLayout {

    private LinearLayout leftView;
    private ImageView leftImageView;
    private TextView leftTextView;
    private LinearLayout centerView;
    private ImageView centerImageView;
    private TextView centerTextView;
    private LinearLayout rightView;
    private ImageView rightImageView;
    private TextView rightTextView;

    /**
     * Defaults in dp for the paddings and sp for text size; initContent scales the paddings by
     * density and applies the size with the sp unit.
     */
    private static final int DEFAULT_IMAGE_PADDING = 8;
    private static final int DEFAULT_LINEAR_PADDING = 8;
    private static final int DEFAULT_TEXT_SIZE = 18;
    /**
     * A color resource id, not a color value; it is resolved with getResources().getColor each
     * time a part's text color is unset.
     */
    private static final int DEFAULT_TEXT_COLOR = R.color.starapp_life_title_text_color;

    private boolean autoBindBack = true;

    /**
     * -1 marks an unset value, so initContent falls back to the dp default.
     */
    private int imagePaddingVertical = -1;
    private int linearPaddingHorizontal = -1;

    private Drawable drawableLeft = null;
    private CharSequence textLeft = null;
    /**
     * Per-part settings. A null drawable or text leaves the inflated layout's content, a size of
     * -1 uses the 18sp default, and color 0 uses the default color, so an explicit color whose
     * value is 0 cannot be chosen.
     */
    private float textSizeLeft = -1;
    private int textColorLeft = 0;

    private Drawable drawableCenter = null;
    private CharSequence textCenter = null;
    private float textSizeCenter = -1;
    private int textColorCenter = 0;

    private Drawable drawableRight = null;
    private CharSequence textRight = null;
    private float textSizeRight = -1;
    private int textColorRight = 0;

    public TitleView(Context context) {
        this(context, null, 0);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public TitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // attachToRoot is true, so the layout's views become children of this view and the
        // findViewById calls below can find them.
        DisplayUtil.getLayoutInflater(context).inflate(R.layout.starapp_life_title_view, this, true);
        leftView = (LinearLayout) findViewById(R.id.title_view_left);
        leftImageView = (ImageView) findViewById(R.id.title_view_left_image);
        leftTextView = (TextView) findViewById(R.id.title_view_left_text);
        centerView = (LinearLayout) findViewById(R.id.title_view_center);
        centerImageView = (ImageView) findViewById(R.id.title_view_center_image);
        centerTextView = (TextView) findViewById(R.id.title_view_center_text);
        rightView = (LinearLayout) findViewById(R.id.title_view_right);
        rightImageView = (ImageView) findViewById(R.id.title_view_right_image);
        rightTextView = (TextView) findViewById(R.id.title_view_right_text);

        initAttributes(context, attrs);
        initContent(context);
    }

    private void initAttributes(Context context, AttributeSet attributeSet) {
        if (attributeSet != null) {
            // Only attributes present in the XML are visited, via getIndexCount, so the field
            // initializers stay in force for absent ones.
            TypedArray a = context.obtainStyledAttributes(attributeSet, R.styleable.starapp_life_titleBar);
            int n = a.getIndexCount();
            for (int i = 0; i < n; i++) {
                int attr = a.getIndex(i);
                if (attr == R.styleable.starapp_life_titleBar_starapp_life_autoBindBack) {
                    autoBindBack = a.getBoolean(attr, false);
                }

                else if (attr == R.styleable.starapp_life_titleBar_starapp_life_imagePaddingVertical) {
                    // Read as a pixel size already converted by the framework, and applied
                    // unscaled in initContent.
                    imagePaddingVertical = a.getLayoutDimension(attr, -1);
                }
                else if (attr == R.styleable.starapp_life_titleBar_starapp_life_linearPaddingHorizontal) {
                    linearPaddingHorizontal = a.getLayoutDimension(attr, -1);
                }

                else if (attr == R.styleable.starapp_life_titleBar_drawableLeft) {
                    drawableLeft = DisplayUtil.getDrawable(getContext(), a.getResourceId(attr, 0));
                }
                else if (attr == R.styleable.starapp_life_titleBar_textLeft) {
                    textLeft = a.getText(attr);
                }
                else if (attr == R.styleable.starapp_life_titleBar_textSizeLeft) {
                    // getDimension yields pixels, which is why initContent applies it with
                    // COMPLEX_UNIT_PX rather than sp.
                    textSizeLeft = a.getDimension(attr, -1);
                }
                else if (attr == R.styleable.starapp_life_titleBar_textColorLeft) {
                    textColorLeft = a.getColor(attr, 0);
                }

                else if (attr == R.styleable.starapp_life_titleBar_drawableCenter) {
                    drawableCenter = DisplayUtil.getDrawable(getContext(), a.getResourceId(attr, 0));
                }
                else if (attr == R.styleable.starapp_life_titleBar_textCenter) {
                    textCenter = a.getText(attr);
                }
                else if (attr == R.styleable.starapp_life_titleBar_textSizeCenter) {
                    textSizeCenter = a.getDimension(attr, -1);
                }
                else if (attr == R.styleable.starapp_life_titleBar_textColorCenter) {
                    textColorCenter = a.getColor(attr, 0);
                }

                else if (attr == R.styleable.starapp_life_titleBar_drawableRight) {
                    drawableRight = DisplayUtil.getDrawable(getContext(), a.getResourceId(attr, 0));
                }
                else if (attr == R.styleable.starapp_life_titleBar_textRight) {
                    textRight = a.getText(attr);
                }
                else if (attr == R.styleable.starapp_life_titleBar_textSizeRight) {
                    textSizeRight = a.getDimension(attr, -1);
                }
                else if (attr == R.styleable.starapp_life_titleBar_textColorRight) {
                    textColorRight = a.getColor(attr, 0);
                }
            }
            // Returns the TypedArray to the framework once every value has been copied into
            // fields.
            a.recycle();
        }
    }

    private void initContent(Context context) {
        if (autoBindBack) {
            // Bound before any bindOnClick call. A later bindOnClick on the left part's id
            // replaces this back action, because a view holds one click listener.
            leftView.setOnClickListener(new View.OnClickListener() {
                {
                    if (Boolean.FALSE) {
                        System.out.println(Hack.class);
                    }
                }

                @Override
                public void onClick(View v) {
                    // Finishes the Activity resolved from this view's context; when none is found
                    // the click does nothing.
                    Activity a = DisplayUtil.getActivity(getContext());
                    if (a != null) {
                        a.finish();
                    }
                }
            });
        }

        // The same vertical padding goes on all three images, and horizontal padding goes only on
        // the left and right parts, so the center part keeps its layout padding.
        if (imagePaddingVertical != -1) {
            int paddingY = imagePaddingVertical;
            leftImageView.setPadding(0, paddingY, 0, paddingY);
            centerImageView.setPadding(0, paddingY, 0, paddingY);
            rightImageView.setPadding(0, paddingY, 0, paddingY);
        } else {
            float pxPerDp = getResources().getDisplayMetrics().density;
            // Converts dp to pixels by screen density and truncates, e.g. density 2.75 gives 8 *
            // 2.75 = 22 px.
            int paddingY = (int) (DEFAULT_IMAGE_PADDING * pxPerDp);
            leftImageView.setPadding(0, paddingY, 0, paddingY);
            centerImageView.setPadding(0, paddingY, 0, paddingY);
            rightImageView.setPadding(0, paddingY, 0, paddingY);
        }

        if (linearPaddingHorizontal != -1) {
            int paddingX = linearPaddingHorizontal;
            leftView.setPadding(paddingX, 0, paddingX, 0);
            rightView.setPadding(paddingX, 0, paddingX, 0);
        } else {
            float pxPerDp = getResources().getDisplayMetrics().density;
            int paddingX = (int) (DEFAULT_LINEAR_PADDING * pxPerDp);
            leftView.setPadding(paddingX, 0, paddingX, 0);
            rightView.setPadding(paddingX, 0, paddingX, 0);
        }

        if (drawableLeft != null) {
            leftImageView.setImageDrawable(drawableLeft);
        }
        if (textLeft != null) {
            leftTextView.setText(textLeft);
        }
        // Explicit sizes are pixels from getDimension, while the fallback is 18 in sp units, so it
        // still scales with the user's font setting.
        if (textSizeLeft != -1) {
            leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeLeft);
        } else {
            leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE);
        }
        // Any nonzero color, including one with zero alpha, is used as given.
        if (textColorLeft != 0) {
            leftTextView.setTextColor(textColorLeft);
        } else {
            leftTextView.setTextColor(getResources().getColor(DEFAULT_TEXT_COLOR));
        }

        if (drawableCenter != null) {
            centerImageView.setImageDrawable(drawableCenter);
        }
        if (textCenter != null) {
            centerTextView.setText(textCenter);
        }
        if (textSizeCenter != -1) {
            centerTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeCenter);
        } else {
            centerTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE);
        }
        if (textColorCenter != 0) {
            centerTextView.setTextColor(textColorCenter);
        } else {
            centerTextView.setTextColor(getResources().getColor(DEFAULT_TEXT_COLOR));
        }

        if (drawableRight != null) {
            rightImageView.setImageDrawable(drawableRight);
        }
        if (textRight != null) {
            rightTextView.setText(textRight);
        }
        if (textSizeRight != -1) {
            rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizeRight);
        } else {
            rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, DEFAULT_TEXT_SIZE);
        }
        if (textColorRight != 0) {
            rightTextView.setTextColor(textColorRight);
        } else {
            rightTextView.setTextColor(getResources().getColor(DEFAULT_TEXT_COLOR));
        }
    }

    /**
     * Returns the cached child for the nine known ids without a lookup. Any other id falls through
     * to findViewById, which searches this view's tree and yields null when nothing matches.
     */
    public View getView(int resId) {
        return resId == R.id.title_view_left ? leftView :
                resId == R.id.title_view_left_image ? leftImageView :
                        resId == R.id.title_view_left_text ? leftTextView :
                                resId == R.id.title_view_center ? centerView :
                                        resId == R.id.title_view_center_image ? centerImageView :
                                                resId == R.id.title_view_center_text ? centerTextView :
                                                        resId == R.id.title_view_right ? rightView :
                                                                resId == R.id.title_view_right_image ? rightImageView :
                                                                        resId == R.id.title_view_right_text ? rightTextView : findViewById(resId);
    }

    /**
     * Ids that match no view are ignored, so binding an unknown id does nothing.
     */
    public void bindOnClick(int resId, OnClickListener listener) {
        View view = getView(resId);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    /**
     * Writes straight to the text view and overrides any text set from XML.
     */
    public void setLeftText(CharSequence text) {
        leftTextView.setText(text);
    }

    public void setCenterText(CharSequence text) {
        centerTextView.setText(text);
    }

    public void setRightText(CharSequence text) {
        rightTextView.setText(text);
    }

    public void setCenterTextEllipsizeWithEnd() {
        // Goes through getView, so it acts on the cached center text view.
        TextView centerText = (TextView) getView(R.id.title_view_center_text);
        // Replaces the view's layout params with new LinearLayout params at wrap_content both
        // ways, dropping any weight or margins from the inflated layout.
        centerText.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // valueOf("END") resolves to TruncateAt.END. Together with single-line mode, long text
        // ends in an ellipsis instead of wrapping.
        centerText.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
        centerText.setSingleLine(true);
        centerText.setGravity(Gravity.CENTER);
    }
}
