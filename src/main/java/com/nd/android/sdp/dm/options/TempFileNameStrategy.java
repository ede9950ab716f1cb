/*
 * Contract mapping a target path to its temporary file name; serializable.
 */
package com.nd.android.sdp.dm.options;

import java.io.Serializable;

public interface TempFileNameStrategy extends Serializable {
    public String getTempFileName(String targetFile);
}
