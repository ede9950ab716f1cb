package com.nd.android.sdp.common.photoviewpager.pojo;

import java.io.Serializable;

/** One page of the viewer: a picture ({@link PicInfo}) or a video ({@link VideoInfo}). */
public interface Info extends Serializable {
}
