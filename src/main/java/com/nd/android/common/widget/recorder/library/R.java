package com.nd.android.common.widget.recorder.library;

import com.nd.sdp.imapp.fix.Hack;

/**
 * 这里是主要的资源
 */
public final class R {
	public R() {
		if (Boolean.FALSE) {
			System.out.println(Hack.class);
		}
	}

	public static final class drawable {
	    public static final int audio_record_bg_recording_popup = 0x7f02005a;
	    public static final int audio_record_cancel_arrow = 0x7f02005b;
	    public static final int audio_record_default_play = 0x7f02005c;
	    public static final int audio_record_phone_hint = 0x7f02005d;
	    public static final int audio_record_playing_01 = 0x7f02005e;
	    public static final int audio_record_playing_02 = 0x7f02005f;
	    public static final int audio_record_playing_03 = 0x7f020060;
	    public static final int audio_record_volume_1 = 0x7f020061;
	    public static final int audio_record_volume_2 = 0x7f020062;
	    public static final int audio_record_volume_3 = 0x7f020063;
	    public static final int audio_record_volume_4 = 0x7f020064;
	    public static final int audio_record_volume_5 = 0x7f020065;
	    public static final int audio_record_volume_6 = 0x7f020066;
	    public static final int audio_record_volume_7 = 0x7f020067;
	    public static final int audio_record_bg_cancel_text = 0x7f020059;

	    public drawable() {
	        if (Boolean.FALSE) {
	            System.out.println(Hack.class);
	        }
	    }
	}
	
	public static final class string {
	    public static final int app_name = 0x7f08002b;
	    public static final int audio_record_finger_move_to_cancel = 0x7f08008e;
	    public static final int audio_record_finger_release_to_cancell = 0x7f08008f;
        public static final int audio_record_file_not_exist = 0x7f08008c;
        public static final int audio_record_file_null = 0x7f08008d;
        public static final int audio_record_failed = 0x7f080220;
        public static final int audio_record_oper_cancel = 0x7f080090;
        public static final int audio_record_too_long = 0x7f080091;
        public static final int audio_record_too_short = 0x7f080092;

        public string() {
            if (Boolean.FALSE) {
                System.out.println(Hack.class);
            }
        }
    }
	
	public static final class layout {
	    public static final int audio_record_popup = 0x7f040054;

	    public layout() {
	        if (Boolean.FALSE) {
	            System.out.println(Hack.class);
	        }
	    }
	}
	
	public static final class id {
	    public static final int ivCancel = 0x7f0f01be;
	    public static final int llMobileHint = 0x7f0f01bc;
	    public static final int tvMoveFingerHint = 0x7f0f01bf;
	    public static final int tvReleaseHint = 0x7f0f01c0;
	    public static final int tvRemaining = 0x7f0f01bb;
	    public static final int volume_view = 0x7f0f01bd;

	    public id() {
	        if (Boolean.FALSE) {
	            System.out.println(Hack.class);
	        }
	    }
	}
	
	public static final class color {
	    public static final int audio_record_bg_cancel_text = 0x7f0e0007;

	    public color() {
	        if (Boolean.FALSE) {
	            System.out.println(Hack.class);
	        }
	    }
    }
}
