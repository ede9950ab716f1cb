/*
 * Defines the on-disk layout of block report packages and the operations on it. Each package is a
 * folder named by its creation time under apm_block, inside the folder returned by
 * FileUtil.getAppCacheFile. It holds block.txt with the serialized report and an extends subfolder
 * with logcat, thread and strategy files. BlockContext writes packages through these methods;
 * DataOperator lists them, reads block.txt, zips extends into extends.zip beside it and builds the
 * upload name. File creation and writing go through FileUtil, and zipping through ZipUtils.
 */
package com.nd.sdp.anrmonitor;

import android.content.Context;

import com.torsavio.smartbaseutils.utils.FileUtil;
import com.torsavio.smartbaseutils.utils.ZipUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * block文件收集与存储管理
 */
public class BlockFileManager {
    private static final String CRASH_FILE_NAME_RSA = "rsa";

    private static final String BLOCK_FILE_NAME = "block";
    private static final String BLOCK_FILE_FORMAT = ".txt";

    private static final String BLOCK_FILE_NAME_EXTENDS_ZIP = "extends.zip";
    private static final String BLOCK_FILE_NAME_LOGCAT = "logcat";
    private static final String BLOCK_FILE_NAME_THREADS = "threads";

    private static final String BLOCK_FOLDER = "apm_block" + File.separator;
    private static final String BLOCK_FOLDER_STRATEGY = "strategy" + File.separator;
    private static final String BLOCK_FOLDER_EXTENDS = "extends" + File.separator;

    /**
     * Uses the current time in milliseconds as the folder name, so two packages made in the same
     * millisecond would share one path; nothing is created on disk here.
     */
    public static File createNewBlockPackage(Context ctx) {
        return new File(getBlockFolder(ctx), "" + System.currentTimeMillis());
    }

    public static File getBlockFolder(Context ctx) {
        return new File(FileUtil.getAppCacheFile(ctx), BLOCK_FOLDER);
    }

    /**
     * 保存block主文件
     *
     * @param ctx
     * @param targetPath
     * @param blockContent
     * @throws IOException
     */
    public static void saveBlockInfo(Context ctx, String targetPath, String blockContent) throws IOException {
        // Given the package path directly, so the main block file sits at the package root, where
        // readBlockContent looks for it.
        File blockFile = FileUtil.createNewFile(ctx, targetPath, BLOCK_FILE_NAME, BLOCK_FILE_FORMAT);
        FileUtil.write2File(blockFile, blockContent);
    }

    /**
     * 创建logcat文件
     *
     * @param ctx
     * @param targetPath
     * @throws IOException
     */
    public static File createLogcatFile(Context ctx, String targetPath) throws IOException {
        // Places the logcat file inside the extends subfolder so that zipExtends includes it in
        // the uploaded zip.
        return FileUtil.createNewFile(ctx, targetPath + File.separator + BLOCK_FOLDER_EXTENDS, BLOCK_FILE_NAME_LOGCAT, BLOCK_FILE_FORMAT);
    }

    /**
     * 创建thread文件
     *
     * @param ctx
     * @param targetPath
     * @throws IOException
     */
    public static File createThreadFile(Context ctx, String targetPath) throws IOException {
        return FileUtil.createNewFile(ctx, targetPath + File.separator + BLOCK_FOLDER_EXTENDS, BLOCK_FILE_NAME_THREADS, BLOCK_FILE_FORMAT);
    }

    /**
     * 保存扩展策略文件
     *
     * @param ctx
     * @param targetPath
     * @param strategyName
     * @param strategyContent
     * @throws IOException
     */
    public static void saveStrategyFile(Context ctx, String targetPath, String strategyName, String strategyContent) throws IOException {
        // Nests strategy files under extends, so they also end up in the zip built by zipExtends.
        String savePath = targetPath + File.separator + BLOCK_FOLDER_EXTENDS + File.separator + BLOCK_FOLDER_STRATEGY;

        File f = FileUtil.createNewFile(ctx, savePath, strategyName, BLOCK_FILE_FORMAT);
        FileUtil.write2File(f, strategyContent);
    }

    /**
     * 获取block包列表
     *
     * @param ctx
     * @return
     */
    public static ArrayList<File> getBlockArray(Context ctx) {
        // Same folder as getBlockFolder; every entry in it, file or folder, is treated as a
        // package.
        File blockFolder = new File(FileUtil.getAppCacheFile(ctx), BLOCK_FOLDER);
        File[] array = blockFolder.listFiles();

        // listFiles returns null when the folder doesn't exist or can't be listed, which becomes
        // an empty list here.
        return array == null ? new ArrayList<File>() : new ArrayList<>(Arrays.asList(array));
    }

    /**
     * 压缩扩展信息
     *
     * @param f
     * @return
     * @throws Exception
     */
    public static String zipExtends(File f) throws Exception {
        // Packs the extends subfolder into extends.zip at the package root and returns that path;
        // the zip lies outside extends, so it is not packed into itself.
        String srcPath = f.getAbsolutePath() + File.separator + BLOCK_FOLDER_EXTENDS;
        String destPath = f.getAbsolutePath() + File.separator + BLOCK_FILE_NAME_EXTENDS_ZIP;
        ZipUtils.zipFiles(srcPath, destPath);
        return destPath;
    }

    /**
     * 读取block内容
     *
     * @return
     */
    public static String readBlockContent(File parentFolder) {
        // The leading separator in the child name still resolves under parentFolder, because File
        // joins the two parts.
        return FileUtil.read2File(new File(parentFolder, File.separator + BLOCK_FILE_NAME + BLOCK_FILE_FORMAT));
    }


    /**
     * 获取压缩包文件
     *
     * @return
     */
    public static File getBlockZip(File parentFolder) {
        return new File(parentFolder, File.separator + BLOCK_FILE_NAME_EXTENDS_ZIP);
    }


    /**
     * 生成压缩包上传时的名字
     *
     * @param extendZipFile
     * @param uid
     * @return
     */
    public static String getBlockZipX(File extendZipFile, String uid) {
        // For a package zip this gives the zip's name, "_", the uid and "_extend.zip"; with uid 42
        // the result is "extends.zip_42_extend.zip".
        return extendZipFile.getName() + "_" + uid + "_extend.zip";
    }
}
