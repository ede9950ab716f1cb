/*
 * Copies a byte range of an open source file into a new temporary file in the app's cache
 * directory, and deletes such copies afterwards. Both copy methods check the range, seek the
 * source to the start, pick a directory through getCacheDir, and stream the range through a
 * 4096-byte buffer. On any problem they return null instead of throwing. They differ only in how
 * the temporary file is named. The upload processor uses the named variant once per chunk attempt
 * and hands each copy back to dealWithAfterUpLoad.
 */
package com.nd.smartcan.content.upload;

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
import java.security.SecureRandom;
import java.util.Locale;

/**
 * 根据写出的文件获得要上传的文件的实现
 */
public class GetFileImpl implements IGetFile, IGetFileWithName{

    private static final String TAG = "GetFileImpl";

    public GetFileImpl() {
        // 保留对 Hack 类的引用，此分支不会执行
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    //删除复制的临时文件，成功返回true
    @Override
    public final boolean dealWithAfterUpLoad(final File copyFile){
        // Returns false, deleting nothing, for a null or already missing file. Otherwise it
        // returns the result of File.delete.
        boolean result = false;
        if (copyFile != null && copyFile.exists()){
            result = copyFile.delete();
        } else {
            Log.i(TAG, "copyFile is null or copyFile not exists");
        }
        return result;
    }

    /**
     * Returns a new temporary file holding bytes from beginCopyPos up to, but not including,
     * endPos. Returns null when the context or source is null, the positions fail the checks, no
     * directory can be made, or an IOException occurs.
     */
    @Override
    public final File getCopyFile(final Context context, final RandomAccessFile sourceFile, final long beginCopyPos, final long endPos){
        File result = null;
        if (context == null || sourceFile == null){
            Log.i(TAG, "context or sourceFile is null");
            return result;
        }

        // Rejects a negative start, a non-positive end and an empty range. The start must also lie
        // inside the file and the end must not pass its length. For a 100-byte file, 0 to 100 is
        // accepted, but 100 to 100 and 50 to 101 are not.
        if (beginCopyPos < 0 || endPos <= 0){
            Log.i(TAG, "beginCopyPos or endPos is less than zero");
            return result;
        }

        if (beginCopyPos == endPos){
            Log.i(TAG, "beginCopyPos equals to endPos");
            return result;
        }

        try {
            //拷贝文件
            long srcLength = sourceFile.length();
            if (beginCopyPos < srcLength && endPos <= srcLength){
                if (beginCopyPos >= 0){
                    sourceFile.seek(beginCopyPos);
                }

                //从beginCopyPos取得一个文件到endPos-beginCopyPos的数据
                String strDestDir = getCacheDir(context);
                if (TextUtils.isEmpty(strDestDir)){
                    Log.i(TAG, "cannot get destdir for dest file");
                    return result;
                }

                File fDestDir = new File(strDestDir);
                if (!fDestDir.exists() && !fDestDir.mkdirs()){
                    return result;
                }

                // The temporary name is dest_file_ followed by the current time in milliseconds.
                // Any file already at that path is deleted first.
                String strDestPath = strDestDir + "dest_file_" + System.currentTimeMillis();
                File fDest = new File(strDestPath);
                if (fDest.exists()){
                    fDest.delete();
                }

                long lTotalToWriteCount = endPos - beginCopyPos;
                int iAlreadyWriteCount = 0;
                int iReadCount;
                int iBufferSize = 4096;
                FileOutputStream fs = new FileOutputStream(strDestPath);

                byte buffer[] = new byte[iBufferSize];
                // Each pass writes the smaller of the bytes read and the bytes still owed, so a
                // 10,000-byte range is written as 4096, 4096 and 1808 bytes. A read of -1 at end
                // of file stops the loop early and leaves a shorter copy.
                while (iAlreadyWriteCount < lTotalToWriteCount){
                    iReadCount = sourceFile.read(buffer);
                    if (iReadCount == -1){
                        break;
                    }

                    //获取最小的要写的数目,原因是，读出来的数目不一定就全部要写
                    int iNextToWriteCount = getNextReadCount(lTotalToWriteCount, iAlreadyWriteCount, iBufferSize);
                    iNextToWriteCount = Math.min(iNextToWriteCount, iReadCount);
                    fs.write(buffer, 0, iNextToWriteCount);

                    iAlreadyWriteCount += iNextToWriteCount;
                }

                fs.flush();
                fs.close();

                result = new File(strDestPath);
            } else {
                Log.i(TAG, "beginCopyPos or endPos larger than source length");
            }
        } catch (IOException ex){
            Log.e(TAG, ex.getMessage());
        }

        return result;
    }

    /**
     * Returns the bytes still owed, capped at the buffer size. For a total of 10,000, it gives
     * 4096 with 0 done and 1808 with 8192 done.
     */
    private int getNextReadCount(final long lTotal, final int iAlready, final int iBufferCount){
        return (int) ((lTotal - iAlready < iBufferCount) ? (lTotal - iAlready) : iBufferCount);
    }

    /**
     * On API 8 and later it returns the app's external cache directory with a trailing separator,
     * or an empty string when there is none. On older versions it builds the
     * Android/data/package/cache path under external storage if that is mounted, else it returns
     * an empty string.
     */
    private String getSDCardCacheDir(final Context ctx) {
        String result;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            if (ctx.getExternalCacheDir() == null) {
                Log.i(TAG, "ctx.getExternalCacheDir() == null");
                return "";
            }
            result = ctx.getExternalCacheDir().getPath();
            return makesureFileSepInTheEnd(result);
        }

        if (!isSdCardExist()) {
            Log.i(TAG, "!isSdCardExist()");
            return "";
        }

        result = String.format(Locale.getDefault(), Environment.getExternalStorageDirectory() + "/Android/data/%s/cache/", ctx.getPackageName());
        return result;
    }

    /**
     * Falls back to the internal cache directory whenever the external choice is empty. Either way
     * the path ends in a separator, so a file name can be appended directly.
     */
    private String getCacheDir(final Context ctx){
        String result = getSDCardCacheDir(ctx);
        if (TextUtils.isEmpty(result)){
            result = ctx.getCacheDir().getPath();
            result = makesureFileSepInTheEnd(result);
        }
        return result;
    }

    /**
     * Check whether the sdcard is ready
     *
     * @return available or not
     */
    private boolean isSdCardExist() {
        // Only the plain mounted state counts; read-only mounts and all other states give false.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        }

        return false;
    }

    /**
     * Appends File.separator unless the path is empty or already ends with it, so /cache becomes
     * /cache/.
     */
    private String makesureFileSepInTheEnd(final String strDir){
        String result = strDir;
        if (!TextUtils.isEmpty(strDir) && !strDir.endsWith(File.separator)){
            result += File.separator;
        }
        return result;
    }

    /**
     * Runs the same checks and copy as getCopyFile, and also returns null when the name is empty.
     */
    @Override
    public File getCopyFileWithName(Context context, String name, RandomAccessFile sourceFile, long beginCopyPos, long endPos) {
        File result = null;
        if (context == null || sourceFile == null){
            Log.i(TAG, "context or sourceFile is null");
            return result;
        }

        if (beginCopyPos < 0 || endPos <= 0){
            Log.i(TAG, "beginCopyPos or endPos is less than zero");
            return result;
        }

        if (beginCopyPos == endPos){
            Log.i(TAG, "beginCopyPos equals to endPos");
            return result;
        }

        if(TextUtils.isEmpty(name)) {
            Log.i(TAG, "name is empty");
            return result;
        }

        try {
            //拷贝文件
            long srcLength = sourceFile.length();
            if (beginCopyPos < srcLength && endPos <= srcLength){
                if (beginCopyPos >= 0){
                    sourceFile.seek(beginCopyPos);
                }

                //从beginCopyPos取得一个文件到endPos-beginCopyPos的数据
                String strDestDir = getCacheDir(context);
                if (TextUtils.isEmpty(strDestDir)){
                    Log.i(TAG, "cannot get destdir for dest file");
                    return result;
                }

                File fDestDir = new File(strDestDir);
                if (!fDestDir.exists() && !fDestDir.mkdirs()){
                    return result;
                }

                final SecureRandom ra = new SecureRandom();

                // The path joins dest_file_, the given name, an underscore, a random number from 0
                // to 9999, and the current milliseconds with nothing between the last two.
                // Repeated copies of one file in the same millisecond therefore usually get
                // different paths.
                String strDestPath = strDestDir + "dest_file_"+ name + "_" +ra.nextInt(10000)+ System.currentTimeMillis();
                Log.i(TAG, "tempname = " + strDestPath);
                File fDest = new File(strDestPath);
                if (fDest.exists()){
                    fDest.delete();
                }

                long lTotalToWriteCount = endPos - beginCopyPos;
                int iAlreadyWriteCount = 0;
                int iReadCount;
                int iBufferSize = 4096;
                FileOutputStream fs = new FileOutputStream(strDestPath);

                byte buffer[] = new byte[iBufferSize];
                while (iAlreadyWriteCount < lTotalToWriteCount){
                    iReadCount = sourceFile.read(buffer);
                    if (iReadCount == -1){
                        break;
                    }

                    //获取最小的要写的数目,原因是，读出来的数目不一定就全部要写
                    int iNextToWriteCount = getNextReadCount(lTotalToWriteCount, iAlreadyWriteCount, iBufferSize);
                    iNextToWriteCount = Math.min(iNextToWriteCount, iReadCount);
                    fs.write(buffer, 0, iNextToWriteCount);

                    iAlreadyWriteCount += iNextToWriteCount;
                }

                // The stream is flushed and closed before the File is returned, so the uploader
                // reads the complete chunk.
                fs.flush();
                fs.close();

                result = new File(strDestPath);
            } else {
                Log.i(TAG, "beginCopyPos or endPos larger than source length");
            }
        } catch (IOException ex){
            Log.e(TAG, ex.getMessage());
        }

        return result;
    }
}
