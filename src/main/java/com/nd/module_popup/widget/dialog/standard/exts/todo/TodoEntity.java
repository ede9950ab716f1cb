package com.nd.module_popup.widget.dialog.standard.exts.todo;

/** One entry of the to-do dialog: its title, its text and its button's word. */
public class TodoEntity {
    private final String mTitle;
    private final String mText;
    private final String mButtonText;

    public TodoEntity(String title, String text, String buttonText) {
        mTitle = title;
        mText = text;
        mButtonText = buttonText;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getText() {
        return mText;
    }

    public String getButtonText() {
        return mButtonText;
    }
}
