/*
 * Contract for a recorder component that exposes its View, its RecorderCommand controller, and its
 * two listener setters.
 */
package com.nd.android.social.mediaRecorder.internal;

import android.view.View;

/**
 * 内部公用录制控制器
 * 
 *
 */
public interface BaseRecorder
{
    public View getView();
    
    public RecorderCommand getRecorderCommand();
    public void setMediaRecorderListener(MediaRecordListener pMediaRecordListener);
    public void setRecorderViewChangeListener(RecorderViewChangeListener pRecorderViewChangeListener);
}
