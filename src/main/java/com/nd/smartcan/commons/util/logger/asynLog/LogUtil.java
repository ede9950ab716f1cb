/*
 * Builds and reshapes the text of log lines and packs finished log files into zip archives.
 * getFormatLog produces lines of the form "millis##pid-tid/package L/tag: msg". getAfterFormatTime
 * later replaces the leading millis with a formatted date when the line enters a LogBuffer.
 * moveBackupLogs picks a zip name in the target directory that does not exist yet, zips the
 * matching files of the log directory and then deletes the rotated pieces.
 */
package com.nd.smartcan.commons.util.logger.asynLog;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.helper.DateUtil;
import com.nd.smartcan.commons.util.looperThread.AsyCycleConstant;
import com.nd.smartcan.commons.util.system.SDCardUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * log内容格式：时间+进程+包名+级别+Tag+log
 * 即：1510907264503##16297-25195/com.nd.scj V/TAG: it's a log
 */
public final class LogUtil {

    public static final String TAG = "LogUtil";
    public static final String TIME_GAP = "##";
    
    /**
     * These values equal the android.util.Log priorities VERBOSE through ASSERT; T is indexed by
     * these values minus 2.
     */
    public static final int V = 2;
    public static final int D = 3;
    public static final int I = 4;
    public static final int W = 5;
    public static final int E = 6;
    public static final int A = 7;
    

    /**
     * Level letters in priority order, with 'V' at index 0 for priority 2.
     */
    private static final char[] T = {'V', 'D', 'I', 'W', 'E', 'A'};
    private static final String LINE_SEP = System.getProperty("line.separator");
    
    private static final Format FORMAT = new SimpleDateFormat("MM-dd HH:mm:ss.SSS ", Locale.getDefault()); 

    private LogUtil() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
    
    /**
     * 获取格式化后的log
     * @param mPackageName
     * @param logLevel
     * @param tag
     * @param msg
     * @return
     */
    public static String getFormatLog(String mPackageName, int logLevel, String tag, String msg) {
        // logLevel must be between 2 and 7, because T[logLevel - 2] throws
        // ArrayIndexOutOfBoundsException otherwise. Example: WARN (5) reads T[3], which is 'W'.
        // Each line ends with the platform line separator, so concatenated entries stay one per
        // line.
        StringBuilder sb = new StringBuilder();
        // 时间 进程id-线程id/包名 级别/Tag: 信息
        sb.append(System.currentTimeMillis() + TIME_GAP).append(android.os.Process.myPid())
                .append("-").append(android.os.Process.myTid()).append("/")
                .append(mPackageName+ " ").append(T[logLevel - 2]).append("/")
                .append(tag+": ")
                .append(msg)
                .append(LINE_SEP);
        String value = sb.toString();
        sb.delete(0, sb.length());
        return value;
    }
    
    /**
     * 转换时间
     * @param value
     * @return
     */
    public static String getAfterFormatTime(String value) {
        // Only the text before the first "##" is parsed as epoch millis; the "##" and everything
        // after it are kept. For example, "1510907264503##x" becomes the formatted time with its
        // trailing space, one more space, then "##x". A non-numeric prefix or a failed format is
        // logged and the input is returned unchanged. Null is also returned as is.
        try{
            if (value != null) {
                final int lastFlagPostion = value.indexOf(TIME_GAP);
                if (lastFlagPostion >= 0) {
                    String dateString = value.substring(0, lastFlagPostion);
                    long dateMillis = Long.parseLong(dateString);
                    Date date = new Date(dateMillis);
                    String newTime = FORMAT.format(date);
                    value = newTime + " " +value.substring(lastFlagPostion);
                }
            }
        }catch (NumberFormatException e) {
            Log.w("LogBuffer", "\u65e5\u671f\u8f6c\u6362\u5931\u8d25\uff0c\u5f71\u54cd\u65e5\u671f\u683c\u5f0f\u5316" + e.getMessage());
        }catch (IllegalArgumentException e){
            Log.w("LogBuffer", "FORMAT.format \u5931\u8d25\uff0c\u5f71\u54cd\u65e5\u671f\u683c\u5f0f\u5316" + e.getMessage());
        }catch (IndexOutOfBoundsException e){
            Log.w("LogBuffer", "\u53d6\u65e5\u5fd7\u5f02\u5e38\uff0c\u5f71\u54cd\u65e5\u671f\u683c\u5f0f\u5316" + e.getMessage());
        }

        return value;
    }
    
    /**
     * 将当前日志压缩保存到指定目录
     * @param srcDir
     * @param context 
     * @throws IOException
     */
    public static boolean moveBackupLogs(String srcDir, Context context) throws IOException {
       // The zip is named from the current time in the pattern of DateUtil.STR_TIME and placed in
       // srcDir. An IOException from zipping propagates to the caller.
       String zipFileName = getNotExistsFileName(srcDir, DateUtil.getDateFormatString(System.currentTimeMillis(),DateUtil.STR_TIME.toPattern()), 0, ZIP_EXT);
       boolean result = moveBackupLogsToZipFile(zipFileName, context);
       return result;
    }

    private static final int BUFFER = 1024;
    private static final String ZIP_EXT = ".zip";
    private static final String FILE_SEP = System.getProperty("file.separator");
    private static boolean moveBackupLogsToZipFile(String zipFileName, Context context) throws IOException {
        Log.d(TAG, "moveBackupLogsToZipFile start");
        String dirpath = SDCardUtils.getLogDirPath(context);
        File logDir = null;
        // Without a log directory path nothing is zipped and false is returned.
        if(TextUtils.isEmpty(dirpath)){
            return false;
        }
        logDir = new File(dirpath);
        boolean result = false;
        // Matching is by prefix, so every file whose name starts with the default log name is
        // archived.
        File[] files = logDir.listFiles(new FilenameFilter() {
            {
                if (Boolean.FALSE) {
                    System.out.println(Hack.class);
                }
            }
            
            @Override
            public boolean accept(File dir, String filename) {
                return filename.startsWith(AsyCycleConstant.NAME_DEFAULT_LOG_FILE);
            }
        });
        // listFiles returns null when the directory cannot be listed, which leaves result false.
        if (files != null) {
            // 文件压缩zip
            result = zipFile(files, zipFileName);
            // 删除已压缩的分片log
            for (File file : files) {
                String name = file.getName();
                // Deletion is narrower than the zip filter: only names made of the default name
                // followed by a dot, such as the numbered files LogSaveImp writes, are removed. If
                // zipFile throws, the exception leaves before this loop and no file is deleted.
                if (name.startsWith(AsyCycleConstant.NAME_DEFAULT_LOG_FILE + ".")) {
                    //删除
                    Log.d(TAG, "delete File:" + file.getName());
                    file.delete();
                }
            }
        }
        
        Log.d(TAG, "moveBackupLogsToZipFile end");
        return result;
    }

    /**
     * Appends "_1", "_2" and so on recursively until a free name is found. With base.zip and
     * base_1.zip present, it returns base_2.zip.
     */
    private synchronized static String getNotExistsFileName(String dir, String baseName,
            int id, String ext) {
        String fileName = dir + File.separator + baseName;
        if (id >= 1) {
            fileName += "_" + id;
        }
        fileName += ext;
        Log.d(TAG, "getNotExistsFileName, fileName=" + fileName);
        File file = new File(fileName);
        if (file.exists()) {
            fileName = getNotExistsFileName(dir, baseName, id + 1, ext);
        }
        return fileName;
    }

    private static boolean zipFile(File[] files, String fileName) throws IOException {
        Log.d(TAG, "zipFile start");
        // An empty file list or an empty name returns false without creating an archive. Otherwise
        // the method returns true once every file has been copied in, or throws IOException.
        if (files == null || files.length == 0 || TextUtils.isEmpty(fileName)) {
            return false;
        }
        ZipOutputStream zos = new ZipOutputStream(
                new FileOutputStream(fileName));
        byte[] buf = new byte[BUFFER];
        int readLen = 0;
        for (int i = 0; i < files.length; i++) {
            File f = files[i];
            // Entries carry only the file name, so the archive is flat.
            ZipEntry ze = new ZipEntry(f.getName());
            ze.setSize(f.length());
            ze.setTime(f.lastModified());
            zos.putNextEntry(ze);
            InputStream is = new BufferedInputStream(new FileInputStream(f));
            // Copies in chunks of up to BUFFER bytes until read returns -1 at end of file.
            while ((readLen = is.read(buf, 0, BUFFER)) != -1) {
                zos.write(buf, 0, readLen);
            }
            is.close();
            Log.d(TAG, "zipFile fileName=" + f.getName());
            
        }
        zos.close();
        
        Log.d(TAG, "zipFile end");
        
        return true;
    }
    
    public static void main(String[] arg){
        String value = "1510907264503##com.nd.scj";
        getAfterFormatTime(value);
    }

}
