/*
 * A single wheel row that inflates a content label and a help label into itself and centres them
 * with side padding. setContent reads the gravity and help flag fields to decide help visibility,
 * content alignment and padding. So setItemGravity and setHaveHelpMsg must be called before
 * setContent, and BaseWheelAdapter does this on every bind. The style setters apply to both
 * labels, while the getters read only the content label.
 */
package com.nd.sdp.android.common.ui.wheel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nd.app.factory.dictionary.wenyanwen.R;
import com.nd.sdp.imapp.fix.Hack;

@SuppressLint("AppCompatCustomView")
public class NdWheelItemView extends LinearLayout implements IWheelItemView {
    /**
     * Stays 0 until setItemGravity is called; it is used only when the help label is off.
     */
    private int gravity;
    private boolean haveHelpMsg;
    private TextView tvContent;
    private TextView tvHelp;

    public NdWheelItemView(Context context) {
        super(context);
        this.init(context);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public NdWheelItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    public NdWheelItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init(context);
    }

    private void init(Context context) {
        // Passing this as the root attaches the layout's children to this view, so view is this
        // row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.ele_com_nd_wheel_item, this);
        this.tvContent = (TextView)view.findViewById(R.id.tv_content);
        this.tvHelp = (TextView)view.findViewById(R.id.tv_help);
        this.setPadding(this.getResources().getDimensionPixelSize(R.dimen.nd_wheel_item_padding), 0, this.getResources().getDimensionPixelSize(R.dimen.nd_wheel_item_padding), 0);
        this.setGravity(Gravity.CENTER);
    }

    public void setContent(String content, String help) {
        this.tvContent.setText(content);
        // In help mode the content and help labels sit side by side, and the stored gravity is
        // ignored.
        if(this.haveHelpMsg) {
            this.tvHelp.setVisibility(VISIBLE);
            // The content sits right of center next to the help text.
            this.tvContent.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            this.tvHelp.setText(help);
            // The right padding on the content label puts a gap between it and the help label.
            this.tvContent.setPadding(0, 0, this.getResources().getDimensionPixelSize(R.dimen.nd_wheel_item_margin), 0);
            // Resets the outer padding, because a reused row may still carry the padding that the
            // no-help branch set last time.
            this.setPadding(this.getResources().getDimensionPixelSize(R.dimen.nd_wheel_item_padding), 0, this.getResources().getDimensionPixelSize(R.dimen.nd_wheel_item_padding), 0);
        } else {
            this.tvHelp.setVisibility(GONE);
            this.tvContent.setGravity(this.gravity);
            // Clears the gap that help mode may have added to this recycled view.
            this.tvContent.setPadding(0, 0, 0, 0);
            // Any other gravity keeps the current padding.
            if(this.gravity == (Gravity.START | Gravity.CENTER_VERTICAL)) {
                // Gravity.START and Gravity.LEFT are different constants, so each has its own
                // branch: START gets padding2 on the left and the normal padding on the right.
                this.setPadding(this.getResources().getDimensionPixelSize(R.dimen.nd_wheel_item_padding2), 0, this.getResources().getDimensionPixelSize(R.dimen.nd_wheel_item_padding), 0);
            } else if(this.gravity == (Gravity.LEFT | Gravity.CENTER_VERTICAL)) {
                // LEFT uses padding3 on both sides.
                this.setPadding(this.getResources().getDimensionPixelSize(R.dimen.nd_wheel_item_padding3), 0, this.getResources().getDimensionPixelSize(R.dimen.nd_wheel_item_padding3), 0);
            }
        }

    }

    public void setContent(String content) {
        // Passes an empty help string; the help label only becomes visible when the help flag is
        // on.
        this.setContent(content, "");
    }

    public void setTextColor(int color) {
        this.tvContent.setTextColor(color);
        this.tvHelp.setTextColor(color);
    }

    public void setTextSize(float size) {
        this.tvContent.setTextSize(size);
        this.tvHelp.setTextSize(size);
    }

    public void setTextSize(int unit, float size) {
        this.tvContent.setTextSize(unit, size);
        this.tvHelp.setTextSize(unit, size);
    }

    public void setFakeBoldText(boolean fakeBoldText) {
        this.tvContent.getPaint().setFakeBoldText(fakeBoldText);
        this.tvHelp.getPaint().setFakeBoldText(fakeBoldText);
    }

    /**
     * Reads the content label only; setTextColor keeps both labels the same.
     */
    public int getCurrentTextColor() {
        return this.tvContent.getCurrentTextColor();
    }

    public String getCurContent() {
        // Trims whitespace, so the result can differ from the text that was passed to setContent.
        return this.tvContent.getText().toString().trim();
    }

    /**
     * Takes effect only on the next setContent call.
     */
    public void setItemGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setHaveHelpMsg(boolean haveHelpMsg) {
        this.haveHelpMsg = haveHelpMsg;
    }
}
