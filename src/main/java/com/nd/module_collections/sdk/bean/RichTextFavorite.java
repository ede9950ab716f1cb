/*
 * Builds a favorite whose content type is RICHTEXT from a rich-text string. The public constructor
 * decodes the input once for each of two arguments. The private constructor stores the decoded
 * string as rich_text, its RichTextMsgWrapper.wrap form as text, and the extra map unchanged.
 */
package com.nd.module_collections.sdk.bean;

import com.nd.module_collections.sdk.util.RichTextMsgWrapper;
import com.nd.module_collections.ui.utils.CommonUtils;
import com.nd.sdp.imapp.fix.Hack;

import java.util.Map;

/**
 * 富文本收藏
 */
public class RichTextFavorite extends Favorite {

    public RichTextFavorite(String rich_text, Map extra_data) {
        this(RichTextMsgWrapper.wrap(CommonUtils.decodeUtf8(rich_text)), CommonUtils.decodeUtf8(rich_text), extra_data);
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    private RichTextFavorite(String text, String rich_text, Map extra_data) {
        super();
        content_type = "RICHTEXT";
        // Creates a Content only if the superclass constructor left it null, so a Content it
        // already set is reused and filled in.
        if (content == null) {
            content = new Content();
        }
        content.text = text;
        content.rich_text = rich_text;
        content.extra_data = extra_data;
    }
}
