/*
 * Describes one release, with separate download URL, size and checksum for the full package and
 * for the patch. Version code and sizes are Strings, and isForceUpdate is the only flag.
 */
package com.nd.android.common.update.interfaces;

import java.io.Serializable;

public interface IVersionInfo extends Serializable{
    public String getId();
    public String getVersionName();
    public String getVersionCode();
    public String getVersionDescribe();
    public String getDownloadUrl();
    public String getPatchDownloadUrl();
    public String getPatchSize();
    public String getPatchChecksum();
    public String getSize();
    public boolean isForceUpdate();
    public String getChecksum();
}
