/*
 * Shared string keys that name request parameters. Each request class below puts its values into a
 * map under these keys, and every key's text must match a ${...} placeholder in that class's API
 * template, such as inst_id or org_id.
 */
package com.nd.social3.org.internal.common;

public interface Const {
    String KEY_APP_ID = "app_id";
    String KEY_INST_ID = "inst_id";
    String KEY_INST_CODE = "inst_code";
    String KEY_INST_NAME = "inst_name";
    String KEY_DESCENDANT = "descendant";
    String KEY_NODE_ID = "node_id";
    String KEY_USER_ID = "user_id";
    String KEY_ORG_ID = "org_id";
    /**
     * These two values are camelCase, unlike the snake_case keys around them, so any placeholder
     * or map that reads them must use that exact spelling.
     */
    String KEY_VISIBLE_STATUS = "visibleStatus";
    String KEY_QUERY_STATUS = "queryStatus";
    String KEY_WITH_EXT = "with_ext";
    String KEY_WITH_RELATION = "with_relation";
    String KEY_WITH_TAG = "with_tag";
    String KEY_OFFSET = "offset";
    String KEY_LIMIT = "limit";
    String KEY_COUNT = "count";
    String KEY_TYPE = "type";
    String KEY_ITEMS = "items";
    String KEY_TAG_DIMENSION_ID = "tag_dimension_id";
    String KEY_KEYWORD = "keyword";
    String KEY_KEY = "key";
    String KEY_NAME = "name";
}
