/*
 * Stand-in for the video compressor's output format (the codec settings the hardware transcoder
 * would use); the stand-in Loki copies videos unchanged, so it holds nothing. See README,
 * Stand-ins.
 */
package com.nd.sdp.android.common.ui.mediacompress.video.format;

public class VideoFormatStrategy {
}
