/*
 * Manages image files in the shared temporary folder of MafFileUtilImp: newJsTempFileManager
 * deletes the whole folder, and getUUid compresses a Bitmap into a newly created file there and
 * returns only its file name. After a clear, getUUid still works because generateFilePath goes
 * through getTempDir, which recreates the folder.
 */
package com.nd.smartcan.commons.utilsimp.language;

import android.graphics.Bitmap;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;
import com.nd.smartcan.commons.utilsimp.helper.IJsTempFileManager;
import com.nd.smartcan.commons.utilsimp.helper.IMafFileUtil;
import com.nd.smartcan.commons.utilsimp.helper.MafFileUtilImp;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

/**
 * <p>
 * js临时文件管理.
 * 1.newJsTempFileManager() 用于清除临时文件目录，
 * 2.getUUid() 用于将bitmap 生成对应的临时文件
 */
public class JsTempFileManagerImp implements IJsTempFileManager {
    private static final String TAG = JsTempFileManagerImp.class.getSimpleName();

    private IMafFileUtil mafFileUtil = new MafFileUtilImp();

    public JsTempFileManagerImp() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public void newJsTempFileManager() {
        // Also removes files made by any other user of getTempDir. A null path, when storage is
        // absent, means there is nothing to delete.
        File temppath = mafFileUtil.getTempDir();
        if (temppath == null) {
            return;
        }
        try {
            // Deletes the folder itself as well as its contents; a failure is only logged.
            FileUtils.deleteDirectory(temppath);
        } catch (IOException e) {
            Logger.w(TAG, "JsTempFileManager delete temp dir fail no case" + e.getMessage());
        }

    }

    @Override
    public String getUUid(Bitmap bitmap, Bitmap.CompressFormat extendedType) {
        if (bitmap == null || extendedType == null) {
            return null;
        }
        // Any format other than JPEG or WEBP, including PNG, gets the "png" extension; the
        // extension only names the file, while the bytes follow extendedType.
        String exted = "png";
        if (Bitmap.CompressFormat.JPEG.equals(extendedType)) {
            exted = "jpeg";
        } else if (Bitmap.CompressFormat.WEBP.equals(extendedType)) {
            exted = "webp";
        }
        File mFile = mafFileUtil.generateFilePath(exted);
        if (mFile == null) {
            return null;
        }
        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(mFile);
            // Quality 100 is the maximum; PNG, being lossless, ignores it.
            bitmap.compress(extendedType, 100, fOut);
            fOut.flush();
        } catch (FileNotFoundException e) {
            Logger.w(TAG, "JsTempFileManager bitmap getUUid1" + e.getMessage());
        } catch (IOException e) {
            Logger.w(TAG, "JsTempFileManager bitmap getUUid2" + e.getMessage());
        } finally {
            IOUtils.closeQuietly(fOut);
        }
        // The name is returned even when a write error was logged above, so the file may be empty;
        // only the name, without the folder path, is returned.
        return mFile.getName();

    }
}
