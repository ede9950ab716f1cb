package com.nd.module_collections.sdk.extend.faq;

/**
 * Keys and values stored in a favorite's extra data for FAQ items; the string keys must match what
 * readers look up.
 */
public interface FAQExtraDataKeys {
    /**
     * Component Id
     */
    String VALUE_FAQ_COMPONENT_ID = "com.nd.biz.ifaq-app";

    /**
     * Extra-data key whose value is expected to be VALUE_FAQ_COMPONENT_ID for FAQ favorites.
     */
    String KEY_COMPONENT_ID = "componentId";

    /**
     * FAQ 类型 ： 问题 | 答案
     */
    int VALUE_FAQ_QUESTION = 0;
    /**
     * VALUE_FAQ_QUESTION and VALUE_FAQ_ANSWER are the two values stored under KEY_FAQ_TYPE.
     */
    int VALUE_FAQ_ANSWER = 1;

    /**
     * FAQ 类型
     */
    String KEY_FAQ_TYPE = "faq_type";
    /**
     * FAQ 用户昵称
     */
    String KEY_FAQ_NICK_NAME = "faq_nick_name";
    /**
     * FAQ 用户 ID
     */
    String KEY_FAQ_USER_ID = "faq_user_id";
    /**
     * FAQ 答案内容
     */
    String KEY_FAQ_ANSWER_CONTENT = "faq_answer_content";
}
