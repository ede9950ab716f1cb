package com.nd.smartcan.subapp.subapp;

import android.text.TextUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.FilenameUtils;

/**
 * 检验文件名的合法性
 */
class VerifyFilenameFilter implements FilenameFilter {

    private static final String REACT_VERIFY_FILE_SUFFIX = "bundle";

    private final static List<String> HTML_VERIFY_FILE_SUFFIX = Arrays
            .asList("html", "js", "css", "htm", "png", "ttf", "json", "svg", "woff");


    /**
     * Tests if a specified file should be included in a file list.
     *
     * @param dir  the directory in which the file was found.
     * @param name the name of the file.
     * @return {@code true} if and only if the name should be
     *         included in the file list; {@code false} otherwise.
     */
    @Override
    public boolean accept(File dir, String name) {
        String ext = FilenameUtils.getExtension(name);
        // A name with no extension, such as "LICENSE", gives an empty string and is rejected.
        return !TextUtils.isEmpty(ext)
                && (HTML_VERIFY_FILE_SUFFIX.contains(ext)
                || REACT_VERIFY_FILE_SUFFIX.equals(ext));
    }

    /**
     * Lists only the web extensions, not the React "bundle" extension.
     */
    public static String getExtension() {
        return HTML_VERIFY_FILE_SUFFIX.toString();
    }
}
