package com.nd.sdp.android.module.ucmaincomlan;

import com.nd.sdp.imapp.fix.Hack;

public final class R {
	public R() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

    public static final class string {
        public static final int app_name = 2131230763;
        public static final int app_name_ucmaincomlan = 2131230859;
        public static final int maincomponent_SDCard_unavailable = 2131231011;
        public static final int maincomponent_apk_changed = 2131231012;
        public static final int maincomponent_can_not_move_to_more = 2131231013;
        public static final int maincomponent_cancel = 2131231014;
        public static final int maincomponent_check_update_error_downloading = 2131231015;
        public static final int maincomponent_check_update_error_json = 2131231016;
        public static final int maincomponent_check_update_error_latest_version = 2131231017;
        public static final int maincomponent_check_update_error_network = 2131231018;
        public static final int maincomponent_check_update_error_others = 2131231019;
        public static final int maincomponent_check_update_error_request = 2131231020;
        public static final int maincomponent_click_to_move_tag = 2131231021;
        public static final int maincomponent_common_quit_hint = 2131231022;
        public static final int maincomponent_confirm = 2131231023;
        public static final int maincomponent_download_content = 2131231024;
        public static final int maincomponent_download_content_without_name = 2131231025;
        public static final int maincomponent_download_file_failed = 2131231026;
        public static final int maincomponent_exist_app = 2131231027;
        public static final int maincomponent_file_error = 2131231029;
        public static final int maincomponent_install = 2131231030;
        public static final int maincomponent_last_tag_must_to_keep = 2131231031;
        public static final int maincomponent_log_out_error = 2131231034;
        public static final int maincomponent_login_again = 2131231036;
        public static final int maincomponent_logout_fail_chinese = 2131231037;
        public static final int maincomponent_logout_success_chinese = 2131231038;
        public static final int maincomponent_more = 2131231039;
        public static final int maincomponent_network_unavailable = 2131231040;
        public static final int maincomponent_not_wifi_download_tip = 2131231041;
        public static final int maincomponent_retry = 2131231043;
        public static final int maincomponent_set_tabs = 2131231044;
        public static final int maincomponent_turn_on_download_manager = 2131231045;
        public static final int maincomponent_update = 2131231046;
        public static final int maincomponent_update_now = 2131231047;
        public static final int maincomponent_updating = 2131231048;
        public static final int uc_component_account_not_exist = 2131231086;
        public static final int uc_component_account_restrict = 2131232345;
        public static final int uc_component_apk_not_installed = 2131231087;
        public static final int uc_component_app_name = 2131231088;
        public static final int uc_component_cancel = 2131231090;
        public static final int uc_component_change_avatar = 2131231091;
        public static final int uc_component_check_password = 2131231092;
        public static final int uc_component_choose_from_gallery = 2131231094;
        public static final int uc_component_choose_identity = 2131231095;
        public static final int uc_component_choose_identity_fail = 2131231096;
        public static final int uc_component_choose_organization = 2131231097;
        public static final int uc_component_clip = 2131231098;
        public static final int uc_component_clip_file_save_fail = 2131231099;
        public static final int uc_component_complete_info = 2131231100;
        public static final int uc_component_complete_info_ok = 2131231101;
        public static final int uc_component_confirm_pw = 2131231102;
        public static final int uc_component_confirm_pw_hint = 2131231103;
        public static final int uc_component_copyright = 2131231104;
        public static final int uc_component_empty_nickname = 2131231105;
        public static final int uc_component_find_password = 2131231106;
        public static final int uc_component_find_password_input_mobile_tip = 2131231107;
        public static final int uc_component_finish = 2131231108;
        public static final int uc_component_forget_password = 2131231109;
        public static final int uc_component_get_msg_code = 2131231110;
        public static final int uc_component_get_user_info = 2131231111;
        public static final int uc_component_get_user_info_fail = 2131231112;
        public static final int uc_component_getting_identity = 2131231113;
        public static final int uc_component_input_mobile = 2131231114;
        public static final int uc_component_input_msg_code = 2131231115;
        public static final int uc_component_input_nickname = 2131231116;
        public static final int uc_component_input_password = 2131231117;
        public static final int uc_component_input_password_again = 2131231118;
        public static final int uc_component_invalid_argument = 2131231119;
        public static final int uc_component_logging_out = 2131231120;
        public static final int uc_component_login = 2131231121;
        public static final int uc_component_login_empty_name = 2131231122;
        public static final int uc_component_login_empty_psw = 2131231123;
        public static final int uc_component_login_fail = 2131231124;
        public static final int uc_component_login_fail_chs = 2131231125;
        public static final int uc_component_login_fail_org_no_surport = 2131231126;
        public static final int uc_component_login_hint_account = 2131231127;
        public static final int uc_component_login_hint_psw = 2131231128;
        public static final int uc_component_login_login = 2131231129;
        public static final int uc_component_login_name_title = 2131231130;
        public static final int uc_component_login_psw_title = 2131231131;
        public static final int uc_component_login_success_chs = 2131231132;
        public static final int uc_component_logout = 2131231133;
        public static final int uc_component_logout_fail_chs = 2131231134;
        public static final int uc_component_logout_hint = 2131231135;
        public static final int uc_component_logout_success_chs = 2131231137;
        public static final int uc_component_mobile = 2131231138;
        public static final int uc_component_mobile_has_register = 2131231139;
        public static final int uc_component_mobile_incorrect = 2131231140;
        public static final int uc_component_mod_init_pw = 2131231141;
        public static final int uc_component_mod_init_pw_hint = 2131231142;
        public static final int uc_component_mod_pw = 2131231143;
        public static final int uc_component_mod_pw_fail = 2131231144;
        public static final int uc_component_mod_pw_success = 2131231145;
        public static final int uc_component_mod_user_info = 2131231146;
        public static final int uc_component_mod_user_info_ok = 2131231147;
        public static final int uc_component_network_error = 2131231148;
        public static final int uc_component_network_unavailable = 2131231149;
        public static final int uc_component_new_pw_hint = 2131231150;
        public static final int uc_component_next_step = 2131231151;
        public static final int uc_component_nickname = 2131231152;
        public static final int uc_component_no_account = 2131231153;
        public static final int uc_component_old_pw = 2131231154;
        public static final int uc_component_old_pw_not_correct = 2131231155;
        public static final int uc_component_org_not_exist = 2131231156;
        public static final int uc_component_password_not_correct = 2131231157;
        public static final int uc_component_pw_not_match = 2131231158;
        public static final int uc_component_pw_restrict = 2131232347;
        public static final int uc_component_pw_same = 2131231159;
        public static final int uc_component_reg = 2131231160;
        public static final int uc_component_reg_fail = 2131231161;
        public static final int uc_component_reg_ok = 2131231162;
        public static final int uc_component_register = 2131231163;
        public static final int uc_component_resend_msg_code = 2131231164;
        public static final int uc_component_reset_pw_fail = 2131231165;
        public static final int uc_component_reset_pw_ok = 2131231166;
        public static final int uc_component_sdp_img_description = 2131231167;
        public static final int uc_component_send_msg_fail = 2131231168;
        public static final int uc_component_set_password = 2131231169;
        public static final int uc_component_setting_identity = 2131231170;
        public static final int uc_component_sms_expired = 2131231171;
        public static final int uc_component_sms_invalid = 2131231172;
        public static final int uc_component_sms_send_failure = 2131231173;
        public static final int uc_component_sms_tip = 2131231174;
        public static final int uc_component_sms_type_invalid = 2131231175;
        public static final int uc_component_submit = 2131231176;
        public static final int uc_component_take_from_camera = 2131231177;
        public static final int uc_component_third_login = 2131231178;
        public static final int uc_component_third_login_facebook = 2131231179;
        public static final int uc_component_third_login_qq = 2131231180;
        public static final int uc_component_third_login_twitter = 2131231181;
        public static final int uc_component_third_login_wechat = 2131231182;
        public static final int uc_component_third_login_weibo = 2131231183;
        public static final int uc_component_unknown_error = 2131231184;
        public static final int uc_component_upload_avatar_fail = 2131231185;
        public static final int uc_component_uploading_avatar = 2131231186;
        public static final int uc_component_user_not_exist = 2131231187;
        public static final int uc_component_view_big_avatar = 2131231188;
        public static final int uc_component_yes = 2131231189;
		
		public string() { 
			if (Boolean.FALSE) {
				System.out.println(Hack.class);
			}
		}
    }

}
