package com.nd.sdp.userinfoview.sdk;

public final class R {
    public static final class drawable {
        public static final int uivs_default_icon = 0x7f020609;
    }
    public static final class string {
        public static final int uivs_error_after_process_name_empty = 0x7f08065c;
        public static final int uivs_error_callback_can_not_be_null = 0x7f08045c;
        public static final int uivs_error_component_can_not_be_empty = 0x7f08045d;
        public static final int uivs_error_context_can_not_be_null = 0x7f08045e;
        public static final int uivs_error_count_can_not_less_than_one = 0x7f08045f;
        public static final int uivs_error_empty_group_request = 0x7f08065d;
        public static final int uivs_error_empty_list = 0x7f080460;
        public static final int uivs_error_group_view_can_not_be_null = 0x7f080461;
        public static final int uivs_error_illegal_uid = 0x7f080462;
        public static final int uivs_error_inflater_can_not_be_null = 0x7f080463;
        public static final int uivs_error_insert_view_have_a_illegal_parent = 0x7f080464;
        public static final int uivs_error_invalid_color = 0x7f080465;
    }
    public static final class id {
        public static final int uivs_delete_db_user_info = 0x7f0f0047;
        public static final int uivs_lang_changed = 0x7f0f0048;
        public static final int uivs_query = 0x7f0f0049;
        public static final int uivs_query_source_data = 0x7f0f004a;
        public static final int uivs_update = 0x7f0f004b;
    }
}
