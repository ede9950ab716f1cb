/*
 * Callbacks through which a view is told of audio playback state changes.
 */
package com.nd.sdp.im.editwidget.tilePlatter.tileView;

public interface IAudioView {

    void onPlayStart();
    void onPlayStop();
    void onPlayCompleted();
    void onPlayPause();
}
