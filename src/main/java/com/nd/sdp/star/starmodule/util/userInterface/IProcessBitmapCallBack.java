/*
 * Callback given a crop handler and an avatar size for bitmap processing.
 */
package com.nd.sdp.star.starmodule.util.userInterface;

import com.nd.sdp.star.starmodule.util.cropPhoto.CropHandler;

public interface IProcessBitmapCallBack {
    void processBitmap(CropHandler cropHandler, int sizeForAvatar);
}
