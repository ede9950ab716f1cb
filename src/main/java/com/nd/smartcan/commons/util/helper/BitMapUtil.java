/*
 * Converts between Bitmaps and Base64 text. Encoding compresses the bitmap to PNG in memory and
 * Base64-encodes the bytes. Decoding reverses this with BitmapFactory. Both methods log any
 * exception and return null.
 */
package com.nd.smartcan.commons.util.helper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class BitMapUtil {
    private static final String TAG = "BitMapUtil";

    public BitMapUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    /**
     * 将Bitmap编码成Base64
     * @param bitmap
     * @return 返回Base64数据， 错误时返回null
     */
    public static String bitmap2Base64(Bitmap bitmap) {
        String sRet = null;
        if(bitmap != null) {
            ByteArrayOutputStream bos = null;
            try {
                bos = new ByteArrayOutputStream();  
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
                byte[] bt = bos.toByteArray();
                // Flag 0 is Base64.DEFAULT, which breaks the output into lines of 76 characters.
                sRet = Base64.encodeToString(bt, 0);
                
            }catch(Exception e){
                Logger.w(TAG, ""+e.getMessage());
            }finally{
                if(bos != null){
                    try{
                        bos.close();
                    }catch(IOException e){
                        Logger.w(TAG, ""+e.getMessage());
                    }
                }
            }
        }
        return sRet;
    }
    
    /**
     * 将Base64解码为图片
     * @param data
     * @return 返回Bitmap数据, 错误时返回null
     */
    public static Bitmap base642Bitmap(String data) {
        Bitmap result = null;
        try{
            // decode accepts the line breaks that DEFAULT encoding adds. Malformed or null input
            // throws, and the catch turns that into a null result.
            byte[] bitmapArray = Base64.decode(data, Base64.DEFAULT);
            // decodeByteArray returns null, rather than throwing, when the bytes are not a
            // supported image.
            result = BitmapFactory.decodeByteArray(bitmapArray, 0, bitmapArray.length);
        }catch(Exception e){
            Logger.w(TAG, ""+e.getMessage());
        }
        return result;
    }
}
