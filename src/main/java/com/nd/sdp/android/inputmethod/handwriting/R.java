package com.nd.sdp.android.inputmethod.handwriting;

import com.nd.sdp.imapp.fix.Hack;

public final class R {
    public R() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public static final class attr {
        /**
         * 布局管理器
         */
        public static final int layoutManager = 0x7f0101f9;
        public static final int reverseLayout = 0x7f0101fb;
        public static final int spanCount = 0x7f0101fa;
        public static final int stackFromEnd = 0x7f0101fc;

        public attr() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    public static final class color {
        public static final int edu_hw_bg_canvas = 0x7f0e00f7;
        public static final int edu_hw_bg_character = 0x7f0e00f8;
        public static final int edu_hw_common_textcolor_selector = 0x7f0e0332;
        public static final int edu_hw_line_canvas = 0x7f0e00f9;
        public static final int edu_hw_line_divider = 0x7f0e00fa;
        public static final int edu_hw_text_color_default = 0x7f0e00fb;
        public static final int edu_hw_text_color_enable = 0x7f0e00fc;
        public static final int edu_hw_text_color_pressed = 0x7f0e00fd;

        public color() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    public static final class dimen {
        public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f0a016e;
        public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f0a016f;
        public static final int item_touch_helper_swipe_escape_velocity = 0x7f0a0170;

        public dimen() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    public static final class drawable {
        public static final int edu_hw_btn_delete_disable = 0x7f0202b7;
        public static final int edu_hw_btn_delete_enable = 0x7f0202b8;
        public static final int edu_hw_btn_delete_selector = 0x7f0202b9;
        public static final int edu_hw_btn_pull = 0x7f0202ba;
        public static final int edu_hw_btn_pull_dis_enable = 0x7f0202bb;
        public static final int edu_hw_btn_pull_selector = 0x7f0202bc;
        public static final int edu_hw_btn_retract = 0x7f0202bd;
        public static final int edu_hw_transverse_line = 0x7f0202be;
        public static final int edu_hw_vertical_line = 0x7f0202bf;

        public drawable() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    public static final class id {
        public static final int hw_canvas = 0x7f0f03a0;
        public static final int iv_delete = 0x7f0f021d;
        public static final int iv_pull = 0x7f0f0188;
        public static final int item_touch_helper_previous_elevation = 0x7f0f0017;
        public static final int rv_character_list = 0x7f0f039f;
        public static final int rv_character_list_more = 0x7f0f03a2;
        public static final int tv_character = 0x7f0f039e;
        public static final int tvundo = 0x7f0f03a1;

        public id() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    public static final class layout {
        public static final int edu_hw_item_character = 0x7f040112;
        public static final int edu_hw_view_handwrite = 0x7f040113;

        public layout() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    public static final class string {
        public static final int edu_hw_undo = 0x7f08027b;

        public string() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }

    public static final class styleable {
        /**
         * Attributes that can be used with a RecyclerView.
         * <p/>
         * Includes the following attributes:
         * <table>
         * <colgroup align="left" />
         * <colgroup align="left" />
         * <tr><th>Attribute</th><th>Description</th></tr>
         * <tr><td><code>{@link #RecyclerView_android_orientation android:orientation}</code></td><td></td></tr>
         * <tr><td><code>{@link #RecyclerView_android_descendantFocusability android:descendantFocusability}</code></td><td></td></tr>
         * <tr><td><code>{@link #RecyclerView_layoutManager com.nd.sdp.android.inputmethod.handwriting:layoutManager}</code></td><td></td></tr>
         * <tr><td><code>{@link #RecyclerView_reverseLayout com.nd.sdp.android.inputmethod.handwriting:reverseLayout}</code></td><td></td></tr>
         * <tr><td><code>{@link #RecyclerView_spanCount com.nd.sdp.android.inputmethod.handwriting:spanCount}</code></td><td></td></tr>
         * <tr><td><code>{@link #RecyclerView_stackFromEnd com.nd.sdp.android.inputmethod.handwriting:stackFromEnd}</code></td><td></td></tr>
         * </table>
         *
         * @see #RecyclerView_android_orientation
         * @see #RecyclerView_android_descendantFocusability
         * @see #RecyclerView_layoutManager
         * @see #RecyclerView_reverseLayout
         * @see #RecyclerView_spanCount
         * @see #RecyclerView_stackFromEnd
         */
        public static final int[] RecyclerView = {
                0x010100c4, 0x010100f1, 0x7f0101f9, 0x7f0101fa,
                0x7f0101fb, 0x7f0101fc
        };
        /**
         * <p>This symbol is the offset where the {@link android.R.attr#descendantFocusability}
         * attribute's value can be found in the {@link #RecyclerView} array.
         *
         * @attr name android:descendantFocusability
         */
        public static final int RecyclerView_android_descendantFocusability = 1;
        /**
         * <p>This symbol is the offset where the {@link android.R.attr#orientation}
         * attribute's value can be found in the {@link #RecyclerView} array.
         *
         * @attr name android:orientation
         */
        public static final int RecyclerView_android_orientation = 0;
        /**
         * <p>This symbol is the offset where the {@link com.nd.sdp.android.inputmethod.handwriting.R.attr#layoutManager}
         * attribute's value can be found in the {@link #RecyclerView} array.
         *
         * @attr name com.nd.sdp.android.inputmethod.handwriting:layoutManager
         * @see R.attr#layoutManager
         */
        public static final int RecyclerView_layoutManager = 2;
        /**
         * <p>This symbol is the offset where the {@link com.nd.sdp.android.inputmethod.handwriting.R.attr#reverseLayout}
         * attribute's value can be found in the {@link #RecyclerView} array.
         *
         * @attr name com.nd.sdp.android.inputmethod.handwriting:reverseLayout
         * @see R.attr#reverseLayout
         */
        public static final int RecyclerView_reverseLayout = 4;
        /**
         * <p>This symbol is the offset where the {@link com.nd.sdp.android.inputmethod.handwriting.R.attr#spanCount}
         * attribute's value can be found in the {@link #RecyclerView} array.
         *
         * @attr name com.nd.sdp.android.inputmethod.handwriting:spanCount
         * @see R.attr#spanCount
         */
        public static final int RecyclerView_spanCount = 3;
        /**
         * <p>This symbol is the offset where the {@link com.nd.sdp.android.inputmethod.handwriting.R.attr#stackFromEnd}
         * attribute's value can be found in the {@link #RecyclerView} array.
         *
         * @attr name com.nd.sdp.android.inputmethod.handwriting:stackFromEnd
         * @see R.attr#stackFromEnd
         */
        public static final int RecyclerView_stackFromEnd = 5;

        public styleable() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
}
