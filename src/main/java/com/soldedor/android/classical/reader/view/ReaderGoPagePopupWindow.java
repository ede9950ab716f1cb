/*
 * Shows a page-jump panel for the reader. Two tabs choose the page type, an edit box takes a page
 * number, and the go button asks the ReaderBottomMenuBlock to convert that number and jump to it.
 * setBlock must run first; without a block the go button does nothing and the tabs only change
 * colours. A touch down on the content above the rl_page_flip area closes the popup.
 */
package com.soldedor.android.classical.reader.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.soldedor.android.classical.R;
import com.soldedor.android.classical.reader.block.ReaderBottomMenuBlock;
import com.soldedor.android.classical.utils.CommonUtils;
import com.soldedor.android.classical.utils.InputMethodUtil;

/**
 * 入口点 ： 阅读 设置栏 页码跳转tab
 */
public class ReaderGoPagePopupWindow extends PopupWindow implements View.OnClickListener {


    private Activity context;
    private View mMenuView;
    private TextView mTvFuwen;
    private TextView mTvZhengwen;
    EditText mEdtPageNum;
    private ReaderBottomMenuBlock block;

    /**
     * Defaults to the combined type, so a jump made without tapping either tab uses both the ZDZW
     * and FL codes.
     */
    private String mPageType ="ZDZWFL";


    public ReaderGoPagePopupWindow(final Activity context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.dict_layout_reader_go_page, null);
        mTvFuwen = (TextView) mMenuView.findViewById(R.id.tv_fuwen);
        mTvZhengwen = (TextView) mMenuView.findViewById(R.id.tv_zhengwen);
        mTvFuwen.setOnClickListener(this);
        mTvZhengwen.setOnClickListener(this);
        mMenuView.findViewById(R.id.tv_go_page).setOnClickListener(this);
        mEdtPageNum = (EditText) mMenuView.findViewById(R.id.edt_page_num);
        mEdtPageNum.setFocusable(true);
        mEdtPageNum.setFocusableInTouchMode(true);
        // Focus is requested at construction so the edit box is ready for typing when the popup
        // appears.
        mEdtPageNum.requestFocus();
        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(context.getResources().getDimensionPixelOffset(R.dimen.dict_reader_bottom_menu_height));
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(Integer.MIN_VALUE);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // With resize mode the window shrinks to sit above the soft keyboard instead of being
        // covered by it.
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
         mMenuView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {

                // The top of rl_page_flip is relative to mMenuView, the same coordinates as the
                // event's y. A touch down above it dismisses the popup, and every touch is
                // consumed.
                int height = mMenuView.findViewById(R.id.rl_page_flip).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });

    }
    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.tv_go_page) {
            if (block != null) {
                //隐藏提示
                block.showChooseLetterView(false);
                String pageNum = mEdtPageNum.getText().toString().trim();
                if (!TextUtils.isEmpty(pageNum)) {
                    // Input that does not fit an int shows the prompt instead of jumping.
                    int intPageNum;
                    try {
                        intPageNum = Integer.parseInt(pageNum);
                    } catch (NumberFormatException e) {
                        Toast.makeText(context,"请您输入想要跳转的页数",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The combined type passes both codes to the block, while FW passes its single
                    // code. The result goes to goPage with true after the page flip view is
                    // hidden.
                    int pageCodeByType;
                    if(mPageType=="ZDZWFL"){
                        pageCodeByType = block.getPageCodeByType(intPageNum, "ZDZW", "FL");
                    }else {
                        pageCodeByType = block.getPageCodeByType(intPageNum, mPageType);
                    }
                    block.showPageFlipView(false);
                    block.goPage(pageCodeByType, true);
                    // Both keyboard-hiding calls run before dismiss, while the edit box is still
                    // attached to a window.
                    InputMethodUtil.collapseSoftInputMethod(context, mEdtPageNum.getWindowToken());
                    CommonUtils.hideSoftInputMethod(context, mEdtPageNum);
                    dismiss();
                }else{
                    Toast.makeText(context,"请您输入想要跳转的页数",Toast.LENGTH_SHORT).show();
                }
            }
        } else if (id == R.id.tv_fuwen) {
            // Swaps the two tab colours and tells the block the new type, so the block's page type
            // matches the tab on screen.
            mPageType = "FW";
            mTvZhengwen.setTextColor(context.getResources().getColor(R.color.dict_text_999));
            mTvFuwen.setTextColor(context.getResources().getColor(R.color.dict_common_selected_color));
            if (block != null) {
                block.setCurrentPageType(mPageType);
            }
        } else if (id == R.id.tv_zhengwen) {
            mPageType = "ZDZWFL";
            mTvFuwen.setTextColor(context.getResources().getColor(R.color.dict_text_999));
            mTvZhengwen.setTextColor(context.getResources().getColor(R.color.dict_common_selected_color));
            if (block != null) {
                block.setCurrentPageType(mPageType);
            }

        }
    }

    public void setBlock(ReaderBottomMenuBlock block) {
        this.block = block;
    }
}
