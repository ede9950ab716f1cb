/*
 * Lets the user type an activation code, formats it while typing and submits it for checking. On
 * creation the views are bound, the title and introduction are filled, the confirm button starts
 * disabled, the keyboard is raised and two text watchers are attached: one rewrites the text with
 * '-' separators and moves the cursor, the other enables the confirm button once any text is
 * present. Pressing confirm checks for empty text, length and network, then hands the trimmed text
 * to PayHelper. The success callback records a statistics event and closes both this screen and
 * PayActivateActivity. A flag shared between the click handler and the callbacks blocks repeat
 * submissions while a check is pending.
 */
package com.soldedor.android.classical.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldedor.android.classical.CloudAtlasConstant;
import com.soldedor.android.classical.DictApp;
import com.soldedor.android.classical.R;
import com.soldedor.android.classical.base.ActivityStack;
import com.soldedor.android.classical.base.DictWrapActivity;
import com.soldedor.android.classical.utils.CommonUtils;
import com.soldedor.android.classical.utils.StringUtil;
import com.soldedor.android.classical.view.LoadingView;
import com.nd.cloudatlas.CloudAtlas;
import com.nd.dictionary.module.ConfigProperty;
import com.nd.dictionary.module.DictionarySource;

/**
 * Description :  激活码页面
 */

public class ActivateCodeActivity extends DictWrapActivity{
    private static final String TAG = ActivateCodeActivity.class.getName();

    private static final int MIN_ACTIVATE_CODE_LENGTH = 1;
    /**
     * Compared with the displayed text, separators included, so 11 means nine code characters laid
     * out as ABC-DEF-GHI.
     */
    private static final int MAX_ACTIVATE_CODE_LENGTH = 11;

    private RelativeLayout mBackView;
    private TextView mTitleTv;
    private Button mActivateConfirmBtn;
    private TextView mActivateintroduceTv;
    private EditText mActivateCodeOneEt;
    private LoadingView mLoadingView;

    /**
     * Set once a check request has been handed to PayHelper and cleared by either callback; while
     * it is true, confirm clicks return at once.
     */
    private boolean mMultiClick = false;

    /**
     * Starting an activity from a non-Activity context such as the application requires
     * FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ActivateCodeActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }


    @Override
    protected int getLayout() {
        return R.layout.activity_activate_code;
    }

    /**
     * Order matters: initView must bind the fields before initData and addListener use them.
     */
    @Override
    protected void onCreateInit(Bundle savedInstanceState) {
        super.onCreateInit(savedInstanceState);
        initView();
        initData();
        addListener();
    }

    private void initView() {
        mBackView = (RelativeLayout) findViewById(R.id.rl_back);
        mTitleTv = (TextView) findViewById(R.id.tv_title);
        mActivateintroduceTv = (TextView) findViewById(R.id.activate_introduce_tv);
        mActivateConfirmBtn = (Button) findViewById(R.id.activate_confirm_btn);
        mActivateCodeOneEt = (EditText) findViewById(R.id.activate_code_one_et);
        mLoadingView = (LoadingView) findViewById(R.id.loadingview);
    }

    private void initData() {
        mTitleTv.setText(R.string.pay_activate_title);
        initActivateIntroduce();

        //初始化确定按钮为不可点击状态
        mActivateConfirmBtn.setEnabled(false);
        mActivateConfirmBtn.setBackgroundResource(R.color.dict_index_item_divide_left_color);

        // The formatting watcher is attached here, before addListener adds the button-state
        // watcher, so on each edit the formatting watcher is called first.
        openKeybord(mActivateCodeOneEt);
        bankCardNumAddSpace(mActivateCodeOneEt);
    }

    /**
     * The introduction is filled only when the current dictionary id maps to a non-empty name;
     * otherwise the text view keeps whatever the layout gave it.
     */
    private void initActivateIntroduce() {
        int currenDictId = ConfigProperty.getDictId();
        String dictName = DictionarySource.getDictName(currenDictId);
        if (!TextUtils.isEmpty(dictName)) {
            String introduceTemp = String.format(getString(R.string.activate_code_introduce_tip), dictName);
            mActivateintroduceTv.setText(introduceTemp);
        }
    }

    // 输入时在固定位置自动插入'-'分隔符，并修正光标位置
    protected void bankCardNumAddSpace(EditText mEditText) {
        // The state below spans the three callbacks of one edit: beforeTextChanged records the old
        // dash count, onTextChanged copies the new text into buffer and decides whether to
        // reformat, and afterTextChanged rebuilds the text and writes it back.
        mEditText.addTextChangedListener(new TextWatcher() {
            int beforeTextLength = 0;
            int onTextLength = 0;
            // Also guards re-entry: setText inside afterTextChanged calls this watcher again, and
            // because isChanged is still true then, the nested onTextChanged resets it and
            // returns, so the nested afterTextChanged does nothing.
            boolean isChanged = false;
            boolean isDelete = false;//本次操作是否是删除,是为true；否为false
            int location = 0;//记录光标的位置
            private char[] tempChar;//用来保存所有字符的数组
            private StringBuffer buffer = new StringBuffer();
            int konggeNumberB = 0;//改变前'-'的数量

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                beforeTextLength = s.length();
                if (buffer.length() > 0) {
                    buffer.delete(0, buffer.length());// 清空缓存
                }

                konggeNumberB = 0;
                for (int i = 0; i < s.length(); i++) {
                    if (s.charAt(i) == '-') konggeNumberB++;
                }
            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                onTextLength = s.length();
                buffer.append(s.toString());

                // Skips reformatting when the length did not change, when the text has three
                // characters or fewer so no separator is needed yet, or on the nested call
                // described above.
                if (onTextLength == beforeTextLength || onTextLength <= 3 || isChanged) {
                    isChanged = false;
                    return;
                }

                isChanged = true;
                // count is the number of characters inserted, so zero means the edit only removed
                // text.
                if (count == 0) {
                    isDelete = true;
                } else {
                    isDelete = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (isChanged) {
                    // location starts from the cursor as the user's edit left it and is then
                    // shifted for separators added or removed.
                    location = mEditText.getSelectionEnd();
                    // Strips every '-' so separators are rebuilt from scratch; the index advances
                    // only when nothing was removed, so consecutive dashes are all deleted.
                    int index = 0;
                    while (index < buffer.length()) {
                        if (buffer.charAt(index) == '-') {
                            buffer.deleteCharAt(index);
                        } else {
                            index++;
                        }
                    }

                    // Inserts at indexes 3 and 7 of the growing buffer: ABCDEFGHI becomes
                    // ABC-DEFGHI, and the second insert at index 7 gives ABC-DEF-GHI.
                    index = 0;
                    int konggeNumberC = 0;
                    while (index < buffer.length()) {
                        if (index == 3 || index == 7) {
                            buffer.insert(index, '-');
                            konggeNumberC++;
                        }
                        index++;
                    }

                    // When the cursor is not at the end and sits at 4 or 8, right after a
                    // separator slot, an insertion counts one extra separator so the cursor is
                    // pushed past it.
                    if (mEditText.getSelectionEnd() != s.toString().length()) {
                        if (mEditText.getSelectionEnd() == 4 || mEditText.getSelectionEnd() == 8) {
                            if (!isDelete)
                                konggeNumberC++;
                        }

                    }

                    // Example: typing D after ABC with the cursor at the end gives buffer ABC-D,
                    // konggeNumberB 0 and konggeNumberC 1, so location goes from 4 to 5 and the
                    // cursor stays after D.
                    if (konggeNumberC > konggeNumberB) {
                        location++;
                    }

                    // For an edit inside the text that raised the separator count by exactly one,
                    // the increment above is undone, leaving the cursor where the edit put it.
                    if (location < buffer.length() && mEditText.getSelectionEnd() != 4 && mEditText.getSelectionEnd() != 8) {
                        if (konggeNumberB == 1 && konggeNumberC == 2) {
                            location--;
                        }
                        if (konggeNumberB == 2 && konggeNumberC == 3) {
                            location--;
                        }
                        if (konggeNumberB == 3 && konggeNumberC == 4) {
                            location--;
                        }
                    }


                    tempChar = new char[buffer.length()];
                    buffer.getChars(0, buffer.length(), tempChar, 0);
                    String str = buffer.toString();
                    // Clamps location into the new text; a full 11-character text always puts the
                    // cursor at the end.
                    if (location > str.length()) {
                        location = str.length();
                    } else if (location < 0) {
                        location = 0;
                    } else if (str.length() == 11) {
                        location = 11;
                    }

                    // Replacing the text resets the selection, which is why it is set again from
                    // location right after.
                    mEditText.setText(str);
                    Editable etable = mEditText.getText();
                    Selection.setSelection(etable, location);
                    isChanged = false;
                }
            }
        });
    }

    private void addListener() {
        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard();
                finish();
            }
        });

        mActivateConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignored while a previous check is still pending.
                if (mMultiClick)//多次点击
                    return;

                // checkActivateCodeInvalid returns true for any non-empty text, so this toast
                // appears only for an empty field.
                if (!checkActivateCodeInvalid()) {
                    // 无效的激活码
                    showToast(getString(R.string.invalid_activate_code_tip));
                    return;
                }
                // The length includes the dashes, so fewer than nine code characters fails here.
                if (mActivateCodeOneEt.getText().toString().length() < MAX_ACTIVATE_CODE_LENGTH) {
                    // 激活码长度不足
                    showToast(getString(R.string.activate_code_invalid_length_tip));
                    return;
                }

                if (!DictApp.getInstance().isNetworkAvailable()) {
                    //没有网络
                    showToast(getString(R.string.dict_load_no_network_text));
                        return;
                }

                // 校验激活码
                showToast(getString(R.string.activate_code_checking));

                hideKeyboard();

                //激活按钮被点击的状态
                mActivateConfirmBtn.setBackgroundResource(R.color.dict_common_clicked_color);

                // trim removes only surrounding whitespace; the dashes are sent as part of the
                // code.
                String activateCode = mActivateCodeOneEt.getText().toString().trim();
                PayHelper.getInstance().checkActivateCode(activateCode, new PayHelper.OnCheckActivateCodeListener() {

                    @Override
                    public void onCheckActivateCodeSuccess() {
                        mMultiClick = false;
                        //激活成功，统计点
                        CloudAtlas.onEvent(CloudAtlasConstant.DICT_CODE_ACTIVATE_ID);

                        showToast(getString(R.string.activate_code_success_tip));
                        // Closes the purchase screen as well, so after activating the user returns
                        // past both screens.
                        ActivityStack.create().finishActivity(PayActivateActivity.class);
                        finish();
                    }

                    @Override
                    public void onCheckActivateCodeFail() {
                        // Only the flag is reset on failure; nothing is shown here and the button
                        // keeps the pressed background set above.
                        mMultiClick = false;
                    }
                });
                // Set after the request is issued; the callbacks clear it.
                mMultiClick = true;
            }
        });

        mActivateCodeOneEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                String codeTemp = editable.toString();
                setActivateCodeContent(codeTemp);
                // Runs on every edit, including the rewrite done by the formatting watcher, so the
                // button state always follows the final text.
                setActivateBtnBg(MIN_ACTIVATE_CODE_LENGTH);
            }
        });
    }

    /**
     * Enables the confirm button with the pressed colour once the text has at least minLength
     * characters; empty or shorter text disables it with the divider colour.
     */
    private void setActivateBtnBg(int minLength) {
        String codeOne = mActivateCodeOneEt.getText().toString();

        if (codeOne.isEmpty()) {
            mActivateConfirmBtn.setEnabled(false);
            mActivateConfirmBtn.setBackgroundResource(R.color.dict_index_item_divide_left_color);
        } else if (codeOne.length() < minLength) {
            mActivateConfirmBtn.setEnabled(false);
            mActivateConfirmBtn.setBackgroundResource(R.color.dict_index_item_divide_left_color);
        } else {
            mActivateConfirmBtn.setEnabled(true);
            mActivateConfirmBtn.setBackgroundResource(R.color.dict_common_clicked_color);
        }
    }

    private void setActivateCodeContent(String content) {
        if (content.isEmpty() || content.length() == 0) {
            return;
        }
        if (StringUtil.isAlphabetAndNum(content)) {
        } else {//输入非法字符

        }

    }

    /**
     * Returns true when the field holds any text, dashes included, and false when it is empty.
     */
    private boolean checkActivateCodeInvalid() {
        String inputStr = mActivateCodeOneEt.getText().toString();

        if (inputStr.isEmpty()) {
            return false;
        }
        return true;
    }

    /**
     * Hides the keyboard before teardown so it is not left open over the previous screen.
     */
    @Override
    protected void onDestroy() {
        hideKeyboard();
        super.onDestroy();
    }

    /**
     * 如果点击到的不是edittext按钮，则隐藏编辑框
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Activity.onTouchEvent receives only touches no view consumed, so a tap outside the field
        // hides the soft keyboard whenever a view has focus; the result is whether the keyboard
        // was hidden.
        boolean flag;

        if (getCurrentFocus() != null) {
            InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            flag = mInputMethodManager.hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(), 0);
        } else {
            flag = super.onTouchEvent(event);
        }

        return flag;
    }

    // 启动键盘
    private void openKeybord(EditText editText) {
        // Asks for the keyboard twice: directly for editText, then with a forced toggle of the
        // input method.
        InputMethodManager imm = (InputMethodManager) mContext
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    private void hideKeyboard() {
        CommonUtils.hideSoftInputMethod(this, mActivateCodeOneEt);
    }

    public void showLoading() {
        mLoadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        mLoadingView.setVisibility(View.GONE);
    }
}
