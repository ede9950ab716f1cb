/*
 * Defines the on-disk layout of crash packages under the app cache:
 * apm_crash/<timestamp>/crash.txt plus an extends/ folder holding logcat.txt, threads.txt and
 * strategy/<name>.txt. The crash handler calls the create and save helpers at crash time. The
 * uploader uses getCrashArray, zipExtends, readCrashContent, getCrashZip and getCrashZipX to list
 * packages, zip each extends folder into extends.zip beside crash.txt, and name the upload.
 */
package com.nd.sdp.crashmonitor;

import android.content.Context;

import com.torsavio.smartbaseutils.utils.FileUtil;
import com.torsavio.smartbaseutils.utils.ZipUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @Description : 管理crash文件的生成或存取吧
 */
public class CrashFileManager {

    /**
     * Folder constants end in a separator so they can be concatenated straight into path strings.
     */
    private static final String CRASH_FOLDER = "apm_crash" + File.separator;
    private static final String CRASH_FOLDER_STRATEGY = "strategy" + File.separator;
    private static final String CRASH_FOLDER_EXTENDS = "extends" + File.separator;
    private static final String CRASH_FILE_NAME_CRASH = "crash";
    private static final String CRASH_FILE_NAME_LOGCAT = "logcat";
    private static final String CRASH_FILE_NAME_THREADS = "threads";
    private static final String CRASH_FILE_NAME_EXTENDS_ZIP = "extends.zip";
    private static final String CRASH_FILE_NAME_RSA = "rsa";
    private static final String CRASH_FILE_FORMAT = ".txt";


    /**
     * @Description : 在app cache下创建一个crash包
     *
     * 目录结构：
     * (pkg)/cache
     * -- apm_crash
     * ---- 163231231
     * ------ crash.txt
     * ------ extends
     * -------- logcat.txt
     * -------- threads.txt
     * @param context
     * @return
     */
    public static File createNewCrashPackage(Context context) {
        // The folder name is the current time in milliseconds. Only a File object is built;
        // nothing is created on disk here.
        File file = new File(getCrashFolder(context), "" + System.currentTimeMillis());
        return file;
    }


    /**
     * @Description : 返回crash 的文件夹 apm_crash/目录
     *
     * 目录结构：
     * (pkg)/cache
     * -- apm_crash
     * ---- 163231231
     * ------ crash.txt
     * ------ extends
     * -------- logcat.txt
     * -------- threads.txt
     * @param context
     * @return
     */
    public static File getCrashFolder(Context context) {
        File cacheFile = FileUtil.getAppCacheFile(context);
        return new File(cacheFile, CRASH_FOLDER);
    }


    /**
     * @Description : 存储crash json内容
     * @param context
     * @param crashFolder
     * @param content
     * @throws IOException
     */
    public static void saveCrashInfo(Context context, String crashFolder, String content) throws IOException {
        File crashFile = FileUtil.createNewFile(context, crashFolder, CRASH_FILE_NAME_CRASH, CRASH_FILE_FORMAT);
        FileUtil.write2File(crashFile, content);
    }

    public static File createLogcatFile(Context context, String crashFolder) throws IOException {
        return FileUtil.createNewFile(context, crashFolder + File.separator + CRASH_FOLDER_EXTENDS, CRASH_FILE_NAME_LOGCAT, CRASH_FILE_FORMAT);
    }

    public static File createThreadFile(Context context, String crashFolder) throws IOException {
        return FileUtil.createNewFile(context, crashFolder + File.separator + CRASH_FOLDER_EXTENDS, CRASH_FILE_NAME_THREADS, CRASH_FILE_FORMAT);
    }

    public static void saveStrategyFile(Context context, String crashFolder,String name , String content) throws IOException {
        String path = crashFolder + File.separator + CRASH_FOLDER_EXTENDS+File.separator+CRASH_FOLDER_STRATEGY;
        File file = FileUtil.createNewFile(context,path,
                name, CRASH_FILE_FORMAT);
        FileUtil.write2File(file,content);
    }

    /**
     * @Description : 返回所有的crash数组
     * @param context
     * @return
     */
    public static ArrayList<File> getCrashArray(Context context) {
        File file = FileUtil.getAppCacheFile(context);
        File crashFolder = new File(file, CRASH_FOLDER);
        // listFiles returns null when the folder is missing or unreadable, and that case becomes
        // an empty list. Each child entry is treated as one crash package.
        File[] files = crashFolder.listFiles();
        if (files == null) {
            return new ArrayList<>();
        }
        // Arrays.asList gives a fixed-size view, so it is copied into an ArrayList the caller can
        // modify.
        List<File> fileList = Arrays.asList(files);
        return new ArrayList<>(fileList);
    }

    public static String zipExtends(File file) throws Exception {
        // Everything under extends/ is zipped into extends.zip at the package root, outside the
        // folder being zipped. The zip path is returned to the caller.
        String filePath = file.getAbsolutePath() + File.separator + CRASH_FOLDER_EXTENDS;
        String zipFilePath = file.getAbsolutePath() + File.separator +CRASH_FILE_NAME_EXTENDS_ZIP;
        ZipUtils.zipFiles(filePath,zipFilePath);
        return zipFilePath;
    }

    public static String readCrashContent(File file){
        // java.io.File folds the leading separator in the child name, so this resolves to
        // <package>/crash.txt.
        return FileUtil.read2File(new File(file,File.separator+ CRASH_FILE_NAME_CRASH +CRASH_FILE_FORMAT));
    }

    public static File getCrashZip(File file){
        return new File(file, File.separator +CRASH_FILE_NAME_EXTENDS_ZIP);
    }

    public static String getCrashZipX(File file,String x){
        // Builds "<name>_<x>_extend.zip". The uploader passes the extends.zip File, so an x of
        // "42" gives "extends.zip_42_extend.zip".
        return file.getName()+"_"+x+"_extend.zip";
    }
}
