/*
 * Imports downloaded offline data when the offline-download-finished broadcast arrives, through
 * the StoreManager singleton. A data-type extra of "dictPageInfo" imports page info; anything else
 * imports the word index. Intents with any other action are ignored apart from the log line.
 */
package com.soldedor.android.classical.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.soldedor.android.classical.datastore.StoreManager;

/**
 * 广播接收器
 *主要接受下载的广播
 */
public class WordDownFinishBroadcast extends BroadcastReceiver {
    public static final String OFFLINE_DOWNLOAD_WORD_FINISH = "com.soldedor.android.classical.activity.OFFLINE_DOWNLOAD_PROGESS_WORD_FINISH";
    public static final String OFFLINE_DOWNLOAD_DATA_TYPE = "dict.downloadtype";
    private static final String TAG = WordDownFinishBroadcast.class.getName();

    public WordDownFinishBroadcast() {
        Log.d(TAG, "WordDownFinishBroadcast");
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, "WordDownFinishBroadcast  onReceive 111");
        if (OFFLINE_DOWNLOAD_WORD_FINISH.equals(intent.getAction())) {
            String dataType = intent.getStringExtra(OFFLINE_DOWNLOAD_DATA_TYPE);
            // A missing or empty extra, and any value other than "dictPageInfo", falls through to
            // the word index import.
            if(!TextUtils.isEmpty(dataType) && dataType.equals("dictPageInfo")){
                StoreManager.getInstance().importPageInfoData();
            }else{
                initOfflineDaoData();
            }

        }
    }

    /**
     * 初始化离线存储DB
     */
    private void initOfflineDaoData(){
        Log.d(TAG, "WordDownFinishBroadcast  initOfflineDaoData 111");
        StoreManager.getInstance().importWordIndexData(null);
    }
}
