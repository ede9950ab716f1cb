/*
 * Contract replacing a target file with a non-clashing file; serializable.
 */
package com.nd.android.sdp.dm.options;

import java.io.File;
import java.io.Serializable;

public interface UniqueFileStrategy extends Serializable {
    File getUniqueFile(File targetFile);
}
