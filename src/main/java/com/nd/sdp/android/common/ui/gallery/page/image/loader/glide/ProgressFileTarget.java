package com.nd.sdp.android.common.ui.gallery.page.image.loader.glide;

import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;

/**
 * The target of a picture downloaded into Glide's disk cache: the file, at its original size.
 */
public abstract class ProgressFileTarget extends SimpleTarget<File> {
}
