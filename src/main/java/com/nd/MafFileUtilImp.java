/*
 * Implements IMafFileUtil by forwarding every call unchanged to the helper class of the same
 * simple name in com.nd.smartcan.commons.utilsimp.helper. Each result, including nulls and false,
 * is returned exactly as the helper gives it. Each instance owns its own helper, created together
 * with the object.
 */
package com.nd;

import android.content.Context;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.utilsimp.helper.IMafFileUtil;

import java.io.File;
import java.io.InputStream;

@Deprecated
public class MafFileUtilImp implements IMafFileUtil {

    /**
     * Created eagerly for each instance and never reassigned in this class, so the forwarding
     * methods can call it without a null check.
     */
    private com.nd.smartcan.commons.utilsimp.helper.MafFileUtilImp mafFileUtilImp = new com.nd.smartcan.commons.utilsimp.helper.MafFileUtilImp();

    public MafFileUtilImp()
    {
        // Boolean.FALSE unboxes to false, so this branch never runs and only names the Hack class.
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * 获取临时文件夹
     */
    @Override
    public File getTempDir() {
        return mafFileUtilImp.getTempDir();
    }

    @Override
    public File getSDPath() {
        return mafFileUtilImp.getSDPath();
    }

    @Override
    public File fileInputNewGenerateFile(InputStream in, String newname) {
        return mafFileUtilImp.fileInputNewGenerateFile(in, newname);
    }

    @Override
    public File fileInputNewGenerateFile(File sourceFile) {
        return mafFileUtilImp.fileInputNewGenerateFile(sourceFile);
    }

    @Override
    public boolean fileChannelCopy(File s, File t) {
        return mafFileUtilImp.fileChannelCopy(s, t);
    }

    @Override
    public File generateFilePath(String extendedType) {
        return mafFileUtilImp.generateFilePath(extendedType);
    }

    @Override
    public String generateUniqueFileName(String extendedType) {
        return mafFileUtilImp.generateUniqueFileName(extendedType);
    }

    @Override
    public String getUniqName(String fileName, String directory) {
        return mafFileUtilImp.getUniqName(fileName, directory);
    }

    @Override
    public String getAbulmString(Context context) {
        return mafFileUtilImp.getAbulmString(context);
    }

    @Override
    public String getCachePhotoPath(String subPath) {
        return mafFileUtilImp.getCachePhotoPath(subPath);
    }
}
