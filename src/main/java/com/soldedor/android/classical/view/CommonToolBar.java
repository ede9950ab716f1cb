/*
 * A RelativeLayout toolbar that inflates layout_common_toolbar into itself and wires up a title, a
 * back area and a right-hand collection area made of an icon and a text. Every constructor calls
 * init, which looks up the child views and attaches the click handlers; the setters rely on the
 * fields init fills, so they work only after construction. A click on the right area is forwarded
 * to up to two listeners, the switch-layout listener first and then the right-click listener. The
 * back area finishes the host only when the context is an AppCompatActivity.
 */
package com.soldedor.android.classical.view;

import android.content.Context;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldedor.android.classical.R;
import com.nd.sdp.imapp.fix.Hack;

public class CommonToolBar extends RelativeLayout {

    private LinearLayout mCollectionRightLL;
    private ImageView mCollectionRightIv;
    private TextView mCollectionRightTv;
    private RelativeLayout mRlBack;
    private TextView mTvTitle;
    /**
     * Both listeners may be set at once; each set listener gets every right-area click.
     */
    private OnSwitchCollectionLayoutListener mListener;
    /**
     * Set through setOnRightClickListener or left null.
     */
    private OnRightClickListener mRightListener;

    public CommonToolBar(Context context) {
        super(context);
        init(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public CommonToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CommonToolBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflating with this as the root attaches the layout to the toolbar and returns the toolbar
     * itself, so view.findViewById and findViewById search the same tree. A second call would
     * inflate and attach another copy.
     */
    public void init(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_common_toolbar, this);
        mTvTitle = (TextView) view.findViewById(R.id.tv_title);
        mCollectionRightLL = (LinearLayout) view.findViewById(R.id.ll_collection_right);
        mCollectionRightLL.setOnClickListener(new OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View view) {
                // The order is fixed: the switch-layout listener runs before the right-click
                // listener.
                if (mListener != null) {
                    mListener.OnSwitchLayoutClick();
                }
                if (mRightListener != null) {
                    mRightListener.OnRightLayoutClick();
                }
            }
        });
        mCollectionRightTv = (TextView) view.findViewById(R.id.tv_collection_right);
        mCollectionRightIv = (ImageView) view.findViewById(R.id.iv_collection_right);
        mRlBack = (RelativeLayout) findViewById(R.id.rl_back);
        mRlBack.setOnClickListener(new OnClickListener() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }

            @Override
            public void onClick(View v) {
                // If the context is not an AppCompatActivity (for example, a wrapped context), the
                // back area ignores clicks.
                if (context instanceof AppCompatActivity) {
                    AppCompatActivity activity = (AppCompatActivity) context;
                    activity.finish();
                }
            }
        });
    }

    public void setTitle(String title) {
        mTvTitle.setText(title);
    }

    public void setTitle(@StringRes int resid) {
        mTvTitle.setText(resid);
    }

    public void setCollectionRightTitle(String title) {
        mCollectionRightTv.setText(title);
    }

    public void setCollectionRightIcon(int resId) {
        mCollectionRightIv.setImageResource(resId);
    }

    /**
     * Hiding uses GONE, so the right area also gives up its space in the layout.
     */
    public void isVisibleCollectionRightView(boolean isVisible) {
        if (isVisible) {
            mCollectionRightLL.setVisibility(VISIBLE);
        } else {
            mCollectionRightLL.setVisibility(GONE);
        }
    }

    public void isVisibleLeftBackView(boolean isVisible) {
        // Like the right area, a hidden back area uses GONE and takes no space.
        if (isVisible) {
            mRlBack.setVisibility(VISIBLE);
        } else {
            mRlBack.setVisibility(GONE);
        }
    }

    /**
     * Replaces any earlier switch listener; null stops forwarding to it.
     */
    public void setOnSwitchCollectionLayoutListener(OnSwitchCollectionLayoutListener listener) {
        mListener = listener;
    }

    /**
     * The right-hand icon (the collection screens' switch place) and its click.
     */
    public void setRightIcon(int resId) {
        setCollectionRightIcon(resId);
        isVisibleCollectionRightView(true);
    }

    /**
     * Replaces any earlier right-click listener; it is called after the switch listener.
     */
    public void setOnRightClickListener(OnRightClickListener listener) {
        mRightListener = listener;
    }

    public interface OnRightClickListener {
        void OnRightLayoutClick();
    }

    public interface OnSwitchCollectionLayoutListener {
        void OnSwitchLayoutClick();
    }
}
