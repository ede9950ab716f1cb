package com.nd.sdp.common.ui.gallery.widget.image.subscaleview.decoder;

/**
 * 用于创建特定 ImageDecoder 和 ImageRegionDecoder 的工厂类.
 */
public interface DecoderFactory<T> {
    /**
     * Each call creates a new instance, and reflective construction failures propagate to the
     * caller as checked exceptions.
     */
    T make() throws IllegalAccessException, InstantiationException;
}
