/*
 * Implements the upload file strategy. It checks whether a source file can be uploaded, copies a
 * byte range of it into a new file in the app cache directory, and deletes that copy after upload.
 * Both copy methods run the same checks, seek to beginCopyPos and stream 4096-byte blocks, with
 * getNextReadCount stopping exactly at endPos; they differ only in how the copy is named.
 * getCacheDir prefers the external cache and falls back to the internal cache.
 */
package com.nd.smartcan.content.base.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Locale;
import java.util.Random;

/**
 * 默认的选择文件实现
 */
public class GetFileImpl implements IGetFile {

    private static final String TAG = GetFileImpl.class.getSimpleName();

    public GetFileImpl() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public final boolean isShouldUpLoad(Context context, File sourceFile) {
        if (null == sourceFile) {
            Log.e(TAG, "文件策略检查，发现文件是null");
            return false;
        }
        // File.length() returns 0 for a missing file, so a missing file is also rejected here,
        // before the isFile check.
        if (sourceFile.length() <= 0) {
            Log.e(TAG, "文件策略检查，发现文件是空");
            return false;
        }
        if (!sourceFile.isFile()) {
            Log.e(TAG, "文件策略检查，发现不是一个文件");
            return false;
        }
        if (!sourceFile.canRead()) {
            Log.e(TAG, "文件策略检查，发现文件不可读");
            return false;
        }
        return true;
    }

    @Override
    public final boolean dealWithAfterUpLoad(File copyFile) {
        /** 上传成功之后删除预处理文件 **/
        if (null != copyFile && copyFile.exists()) {
            // Returns the result of delete, so false can mean either that the file was missing or
            // that deletion failed.
            return copyFile.delete();
        } else {
            Log.i(TAG, "copyFile is null or copyFile not exists");
            return false;
        }
    }

    @Override
    public final File getCopyFile(Context context, RandomAccessFile sourceFile, long beginCopyPos, long endPos) {
        if (null == context || null == sourceFile) {
            Log.i(TAG, "context or sourceFile is null");
            return null;
        }
        // beginCopyPos may be 0, but endPos must be at least 1.
        if (beginCopyPos < 0 || endPos <= 0) {
            Log.i(TAG, "beginCopyPos or endPos is less than zero");
            return null;
        }
        // If endPos is below beginCopyPos, these checks pass but totalToWrite becomes negative,
        // the loop never runs, and an empty file is returned.
        if (beginCopyPos == endPos) {
            Log.i(TAG, "beginCopyPos equals to endPos");
            return null;
        }
        try {
            long lFileLength = sourceFile.length();
            // endPos is exclusive and may equal the length, while beginCopyPos must be below it;
            // for a 100-byte file, begin 99 and end 100 copy the last byte.
            if (beginCopyPos >= lFileLength || endPos > lFileLength) {
                Log.i(TAG, "beginCopyPos or endPos larger than source length");
                return null;
            }

            // The file pointer is always moved to beginCopyPos, including 0.
            if (beginCopyPos >= 0) {
                sourceFile.seek(beginCopyPos);
            }
            String strDestDir = getCacheDir(context); // 得到dest文件目录
            if (TextUtils.isEmpty(strDestDir)) {
                Log.i(TAG, "cannot get destdir for dest file");
                return null;
            }
            File fDestDir = new File(strDestDir);
            if (!fDestDir.exists()) {
                if (!fDestDir.mkdirs()) {
                    return null;
                }
            }

            // The name depends only on the millisecond clock, so an existing file at that path is
            // removed first.
            String strDestPath = strDestDir + "dest_file_" + System.currentTimeMillis();
            File fDest = new File(strDestPath);
            if (fDest.exists()) {
                fDest.delete();
            }
            long totalToWrite = endPos - beginCopyPos;
            FileOutputStream fs = new FileOutputStream(strDestPath);
            byte[] buffer = new byte[4096];
            int iReadCount, iWriteCount;
            // Example: begin 1000 and end 9000 give totalToWrite 8000; the first pass writes 4096
            // bytes, and the second is capped at 3904 and ends the loop. Because whole blocks are
            // read, the source pointer ends past endPos, at 9192.
            for (int iReadAlready = 0; iReadAlready < totalToWrite;) {
                iReadCount = sourceFile.read(buffer);
                // At end of file the copy stops short, so the result can be smaller than endPos
                // minus beginCopyPos.
                if (iReadCount == -1) {
                    break;
                }
                iWriteCount = Math.min(getNextReadCount(totalToWrite, iReadAlready, buffer.length), iReadCount);
                fs.write(buffer, 0, iWriteCount);
                iReadAlready += iWriteCount;
            }
            fs.flush();
            fs.close();
            return new File(strDestPath);
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
            return null;
        }
    }


    /**
     * 得到缓存file文件
     *
     * @param context
     * @param sourceFile
     * @param beginCopyPos
     * @param endPos
     * @param name         生成的文件名称
     * @return 复制出来的文件
     */
    @Override
    public File getCopyFileWithName(Context context, String name, RandomAccessFile sourceFile, long beginCopyPos, long endPos) {
        if (null == context || null == sourceFile) {
            Log.i(TAG, "context or sourceFile is null");
            return null;
        }
        if (beginCopyPos < 0 || endPos <= 0) {
            Log.i(TAG, "beginCopyPos or endPos is less than zero");
            return null;
        }
        if (beginCopyPos == endPos) {
            Log.i(TAG, "beginCopyPos equals to endPos");
            return null;
        }

        if (TextUtils.isEmpty(name)) {
            Log.i(TAG, "name is empty");
            return null;
        }

        try {
            long lFileLength = sourceFile.length();
            if (beginCopyPos >= lFileLength || endPos > lFileLength) {
                Log.i(TAG, "beginCopyPos or endPos larger than source length");
                return null;
            }

            if (beginCopyPos >= 0) {
                sourceFile.seek(beginCopyPos);
            }
            String strDestDir = getCacheDir(context); // 得到dest文件目录
            if (TextUtils.isEmpty(strDestDir)) {
                Log.i(TAG, "cannot get destdir for dest file");
                return null;
            }
            File fDestDir = new File(strDestDir);
            if (!fDestDir.exists()) {
                if (!fDestDir.mkdirs()) {
                    return null;
                }
            }
            Random ra = new Random();
            // The random number from 0 to 9999 is joined straight to the timestamp with no
            // separator; for example, name log, random 42 and time 1700 give dest_file_log_421700.
            String strDestPath = strDestDir + "dest_file_" + name + "_" + ra.nextInt(10000) + System.currentTimeMillis();
            Log.i(TAG, "tempname = " + strDestPath);
            File fDest = new File(strDestPath);
            if (fDest.exists()) {
                fDest.delete();
            }
            long totalToWrite = endPos - beginCopyPos;
            FileOutputStream fs = new FileOutputStream(strDestPath);
            byte[] buffer = new byte[4096];
            int iReadCount, iWriteCount;
            for (int iReadAlready = 0; iReadAlready < totalToWrite;) {
                iReadCount = sourceFile.read(buffer);
                if (iReadCount == -1) {
                    break;
                }
                iWriteCount = Math.min(getNextReadCount(totalToWrite, iReadAlready, buffer.length), iReadCount);
                fs.write(buffer, 0, iWriteCount);
                iReadAlready += iWriteCount;
            }
            fs.flush();
            fs.close();
            File fReturn = new File(strDestPath);
            return fReturn;
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
            return null;
        }
    }

    /**
     * Returns the bytes still owed when fewer than a full buffer remain, otherwise the full buffer
     * size; for example, (8000, 4096, 4096) returns 3904.
     */
    private int getNextReadCount(long lTotal, int iAlready, int iBufferCount) {
        if ((lTotal - iAlready) < iBufferCount) {
            return (int) (lTotal - iAlready);
        } else {
            return iBufferCount;
        }
    }

    /**
     * 得到指定sdcard/Android/data/.../cache路径
     */
    private String getSDCardCacheDir(Context ctx) {
        String cacheDir;
        // On API 8 and later the app's external cache directory is used; on older devices the path
        // is built under external storage, but only when storage is mounted. An empty return
        // signals that no external cache is available.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            if (ctx.getExternalCacheDir() == null) {
                Log.i(TAG, "ctx.getExternalCacheDir() == null");
                return "";
            } else {
                cacheDir = makesureFileSepInTheEnd(ctx.getExternalCacheDir().getPath());
            }
        } else {
            if (!isSdCardExist()) {
                Log.i(TAG, "!isSdCardExist()");
                return "";
            } else {
                cacheDir =  String.format(Locale.getDefault(), Environment.getExternalStorageDirectory()
                        + "/Android/data/%s/cache/", ctx.getPackageName());
            }
        }
        return cacheDir;
    }

    /**
     * An empty external path falls back to the internal cache, so the result ends with a separator
     * whenever it is non-empty.
     */
    private  String getCacheDir(Context ctx) {
        String result = "";
        result = getSDCardCacheDir(ctx);
        if (TextUtils.isEmpty(result)) {
            result = makesureFileSepInTheEnd(ctx.getCacheDir().getPath());
        }

        return result;
    }

    private boolean isSdCardExist() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Appends the separator unless the string is empty or already ends with it; for example,
     * /a/cache becomes /a/cache/.
     */
    private String makesureFileSepInTheEnd(String strDir) {
        String result = strDir;
        if (!TextUtils.isEmpty(strDir) && !strDir.endsWith(File.separator)) {
            result += File.separator;
        }
        return result;
    }
}
