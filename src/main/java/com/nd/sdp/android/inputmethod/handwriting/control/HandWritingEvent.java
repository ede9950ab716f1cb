/*
 * Callbacks for handwriting input: one receives selected text, one handles delete.
 */
package com.nd.sdp.android.inputmethod.handwriting.control;

public interface HandWritingEvent {

    void characterSelectListener(String text);

    void deleteEvent();
}
