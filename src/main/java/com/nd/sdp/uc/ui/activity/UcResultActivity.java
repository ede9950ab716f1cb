package com.nd.sdp.uc.ui.activity;

import android.content.Intent;

import com.nd.sdp.uc.PageManager;

/**
 * A UC page that an interceptor opens through PageManager: the result it sets reaches the
 * interceptor's callback when the page closes (RESULT_CANCELED unless it set another).
 */
public class UcResultActivity extends UcBaseActivity {

    private int mResultCode = RESULT_CANCELED;
    private Intent mResultData;

    protected final void setPageResult(int resultCode, Intent data) {
        synchronized (this) {
            mResultCode = resultCode;
            mResultData = data;
        }
        setResult(resultCode, data);
    }

    @Override
    public void finish() {
        int resultCode;
        Intent resultData;
        synchronized (this) {
            resultCode = mResultCode;
            resultData = mResultData;
        }
        PageManager.getInstance().onActivityResult(getClass().getName(), resultCode, resultData);
        super.finish();
    }
}
