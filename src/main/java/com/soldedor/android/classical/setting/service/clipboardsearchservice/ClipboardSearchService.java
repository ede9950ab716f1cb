/*
 * Runs as an unbound service that watches the system clipboard and offers a lookup for copied
 * Chinese text in a floating window. onCreate registers a clipboard listener. On each change the
 * listener reads the first clip item, keeps only the ideograph ranges and, if anything is left,
 * stores it as the search word. A stored preference then decides between opening the result window
 * at once and showing a small icon that opens it when tapped. Both windows are created on first
 * use, reused for later clips, and need overlay permission on API 23 and up; onDestroy unregisters
 * the listener and destroys them.
 */
package com.soldedor.android.classical.setting.service.clipboardsearchservice;

import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.soldedor.android.classical.utils.SharedPreferencesUtil;
import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.frame.util.AppContextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ClipboardSearchService extends Service {
    public static final String DIC_PASTECOPY_SERVICE_ACTION = "com.soldedor.android.classical.setting.clipboardsearchservice.ClipboardSearchService.Action";
    private static final String TAG = "ClipboardSearchService";

    private ClipboardManager mClipboardManager;
    /**
     * Last filtered clipboard text, shared by both windows and read again when the icon is tapped,
     * so a later copy replaces what a pending icon would look up.
     */
    private String mSearchWord;

    /**
     * Each window is null until first needed, then kept for the life of the service.
     */
    private ISearchFloatView mQueryIconFloatView;
    private ISearchFloatView mQueryResultFloatView;
    private SharedPreferencesUtil mSharedPreferencesUtil;

    public ClipboardSearchService() {
        if (Boolean.FALSE) System.out.println(Hack.class);
    }

    private ClipboardManager.OnPrimaryClipChangedListener mOnPrimaryClipChangedListener = new ClipboardManager.OnPrimaryClipChangedListener() {
        {
            if (Boolean.FALSE) System.out.println(Hack.class);
        }

        @Override
        public void onPrimaryClipChanged() {
            // Both preference keys default to true, so with nothing stored the feature is on and
            // the result window opens directly.
            if (mSharedPreferencesUtil.getBoolean("sp_isEnable_copy_2_query", true)) {
                ClipData clip = mClipboardManager.getPrimaryClip();
                // A missing or empty clip is ignored.
                if (clip == null || clip.getItemCount() == 0) {
                    return;
                }
                ClipData.Item item = clip.getItemAt(0);
                // Only the first item is used, and items with no text are skipped.
                if (item != null && !TextUtils.isEmpty(item.getText())) {
                    String result = item.getText().toString();
                    result = filterChinese(result);
                    Log.d(TAG, "onPrimaryClipChanged: " + result);
                    // Example: copying "abc 学 习 123" leaves "学习", which is searched; copying
                    // "hello" leaves an empty string and nothing is shown.
                    if (!TextUtils.isEmpty(result)) {
                        mSearchWord = result;
                        if (mSharedPreferencesUtil.getBoolean("sp_isEnable_display_result", true)) {
                            showQueryResultWindow();
                        } else {
                            showQueryIcon();
                        }
                    }
                }
            }
        }
    };

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Preferences are set up before the listener is registered because the listener reads them
        // on every change.
        mSharedPreferencesUtil = new SharedPreferencesUtil(AppContextUtils.getContext());
        mClipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        mClipboardManager.addPrimaryClipChangedListener(mOnPrimaryClipChangedListener);
        Log.d(TAG, "onCreate");
    }

    @Override
    public void onDestroy() {
        if (mClipboardManager != null) {
            mClipboardManager.removePrimaryClipChangedListener(mOnPrimaryClipChangedListener);
        }
        // Only windows that were actually created are destroyed, then dropped so none is reused.
        if (mQueryResultFloatView != null) {
            mQueryResultFloatView.destroy();
            mQueryResultFloatView = null;
        }
        if (mQueryIconFloatView != null) {
            mQueryIconFloatView.destroy();
            mQueryIconFloatView = null;
        }
        super.onDestroy();
    }

    /**
     * Returns "" for null or empty input; otherwise every character outside the ranges is deleted,
     * so spaces and punctuation between ideographs disappear too.
     */
    private String filterChinese(String str) {
        if (TextUtils.isEmpty(str))
            return "";

        // Removes every character outside the listed CJK ideograph ranges
        String regEx = "[^\\u4E00-\\u9FA5\\u9FA6-\\u9FCB\\u3400-\\u4DB5\\u2F00-\\u2FD5\\u2E80-\\u2EF3\\uF900-\\uFAD9]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    private void showQueryIcon() {
        // On API 23 and up, without overlay permission the icon is simply not shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(AppContextUtils.getContext())) {
                return;
            }
        }
        // The tap listener is attached once, when the icon is first created.
        if (mQueryIconFloatView == null) {
            mQueryIconFloatView = new SearchIconFloatView(AppContextUtils.getContext());
            mQueryIconFloatView.setQueryIconClickListener(new SearchIconFloatView.QueryIconClickListener() {
                {
                    if (Boolean.FALSE) System.out.println(Hack.class);
                }

                @Override
                public void onClick() {
                    showQueryResultWindow();
                }
            });
        }
        // If the icon is already visible, this only restarts its auto-hide timer.
        mQueryIconFloatView.show(mSearchWord);
    }

    private void showQueryResultWindow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(AppContextUtils.getContext())) {
                return;
            }
        }
        // The result window is built once and then gets each new word through show.
        if (mQueryResultFloatView == null) {
            mQueryResultFloatView = new SearchResultFloatView(AppContextUtils.getContext());
        }
        mQueryResultFloatView.show(mSearchWord);
    }
}
