/*
 * Callback that receives the selected character as a string.
 */
package com.nd.sdp.android.inputmethod.handwriting.control;

public interface CharacterSelectorListener {
    void selectCharacter(String charSelected);
}
