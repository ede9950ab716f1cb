/*
 * Validates a caller-chosen database file path before use: it must be non-blank, end in .db after
 * trimming, and have a parent directory that already exists.
 */
package com.nd.smartcan.frame.orm.ormutil;

import com.nd.sdp.imapp.fix.Hack;
import com.nd.smartcan.commons.util.logger.Logger;

import java.io.File;

/**
 * <p>Description:数据库帮助类<br></p>
 */
public final class OrmHelper {

    /**
     * <p>Description:数据库帮助类构造方法<br></p>
     */
    private OrmHelper() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    /**
     * <p>
     * Description:检查自定义数据库路径是否合法<br>
     * </p>
     *
     * @param definedDbName 自定义数据库路径，不能为空，必须以.db结尾且父目录存在
     * @return 合法返回true，否则返回false
     */
    public static boolean checkValidity(final String definedDbName) {
        boolean valid = false;
        if (definedDbName == null || definedDbName.trim().length() == 0) {
            Logger.w("OrmHelper", "自定义数据库不能为null或者空串");
        } else if (!definedDbName.trim().endsWith(".db")) {
            Logger.w("OrmHelper", "自定义数据库必须以.db结尾，这边不符合规范");
        } else {
            File dbPathFile = new java.io.File(definedDbName);
            File parentDbFile = dbPathFile.getParentFile();
            // A bare name such as app.db has no parent, so getParentFile returns null and the path
            // is rejected; /data/x/app.db passes only if /data/x is an existing directory.
            if (parentDbFile == null || !parentDbFile.exists() || !parentDbFile.isDirectory()) {
                Logger.w("OrmHelper", "自定义数据库文件父文件是一个null，或者父文件不存在，或者父文件不是一个文件夹");
            } else {
                valid = true;
            }

        }
        return valid;
    }
}
