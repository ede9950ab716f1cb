/*
 * Extracts one video frame as a Bitmap for use as a thumbnail. The position is kept in the static
 * mPos and passed to getFrameAtTime after multiplying by 1000. The two-argument overload
 * overwrites mPos, so that position also applies to later one-argument calls. A failed file check
 * yields null, and exceptions are printed rather than thrown.
 */
package com.nd.sdp.star.starmodule.util;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;

public class MyMediaMetadataRetriever extends MediaMetadataRetriever {
    private static int mPos = 1;

    public MyMediaMetadataRetriever() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static Bitmap createVideoThumbnail(String filePath, int nPos){
        mPos = nPos;
        return  createVideoThumbnail(filePath);
    }

    public static Bitmap createVideoThumbnail(String filePath) {
        Bitmap bitmap = null;
        try {
            if(FileUtils.isExists(filePath)){
                MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                Log.d("MediaMetadata",filePath);
                mmr.setDataSource(filePath);
                //抓取指定时间附近的关键帧
                bitmap = mmr.getFrameAtTime(mPos * 1000,MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                mmr.release();
            }else
                Log.d("MyMediaRetriever", "要截帧的视频文件不存在!");

        }catch (Exception e){
            e.printStackTrace();
        }

        return bitmap;
    }
}
