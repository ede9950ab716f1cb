/*
 * Source of one config stream; opening it may throw IOException.
 */
package com.nd.android.sdp.im.common.emotion.library.stragedy.configs;

import java.io.IOException;
import java.io.InputStream;

public interface IConfigFileStragedy {
    InputStream getConfig() throws IOException;
}
