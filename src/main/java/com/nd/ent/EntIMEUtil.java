package com.nd.ent;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.nd.sdp.imapp.fix.Hack;

/**
 * The constructor is private and the methods are static, so they are called on the class itself
 * without an instance.
 */
public class EntIMEUtil {
    private EntIMEUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }


    /**
     * 隐藏输入法
     *
     * @param view 当前窗口显示出来的 view
     */
    public static void hideSoftInput(View view) {
        final Context context = view.getContext();
        InputMethodManager imm = getInputMethodManager(context);
        // HIDE_NOT_ALWAYS keeps the keyboard open if the user opened it explicitly.
        imm.hideSoftInputFromWindow(view.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 显示输入法
     *
     * @param view 当前窗口显示出来的 view
     */
    public static void showSoftInput(View view) {
        final Context context = view.getContext();
        InputMethodManager imm = getInputMethodManager(context);
        // The view usually needs focus for the keyboard to show.
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * @return 输入法管理器
     */
    public static InputMethodManager getInputMethodManager(Context context) {
        return (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
