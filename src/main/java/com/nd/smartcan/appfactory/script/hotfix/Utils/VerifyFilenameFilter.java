/*
 * Filename filter that accepts a file only when its extension appears in the HTML or React
 * verify-suffix constants of SecurityUtils; the directory argument is ignored.
 */
package com.nd.smartcan.appfactory.script.hotfix.Utils;

import android.text.TextUtils;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.appfactory.script.security.SecurityUtils;

import java.io.File;
import java.io.FilenameFilter;

import org.apache.commons.io.FilenameUtils;

/**
 * <p>只接受扩展名属于HTML或React校验后缀的文件</p>
 */
public class VerifyFilenameFilter implements FilenameFilter {

    public VerifyFilenameFilter() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public boolean accept(File dir, String filename) {

        String extension = FilenameUtils.getExtension(filename);

        // A name with no dot has an empty extension and is rejected before either lookup.
        return !TextUtils.isEmpty(extension) && (SecurityUtils.HTML_VERIFY_FILE_SUFFIX.contains(extension) || SecurityUtils.REACT_VERIFY_FILE_SUFFIX.contains(extension));

    }

}
