package com.nd.module_popup.widget.dialog.toast_modal.exts.social;

/**
 * One award row of SocialAwardDialog: its icon (a Drawable or an image url), name and value.
 */
public class Award {

    private Object icon;
    private String name;
    private String value;

    public Award(Object icon, String name, String value) {
        this.icon = icon;
        this.name = name;
        this.value = value;
    }

    public Object getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
