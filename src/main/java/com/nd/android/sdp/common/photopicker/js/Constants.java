/*
 * String and integer keys used for the JavaScript photo selector's requests, arguments and
 * results.
 */
package com.nd.android.sdp.common.photopicker.js;

import com.nd.sdp.imapp.fix.Hack;

public class Constants {

    /**
     * request codes
     */
    public static final int REQUEST_JS_PHOTO_SELECTOR = 1;
    public static final int REQUEST_JS_PHOTO_SELECTOR_WITH_CUT = 2;

    /**
     * result codes
     */
    public static final int RESULT_OK = -1;
    /**
     * RESULT_OK and RESULT_CANCELED hold the same values as Android's Activity.RESULT_OK (-1) and
     * RESULT_CANCELED (0).
     */
    public static final int RESULT_CANCELED = 0;

    /**
     * args from javascript
     */
    public static final String SELECT = "select";
    public static final String CUT = "cut";
    public static final String CANCELED = "cancel";
    public static final String OK = "ok";
    public static final String STATE = "state";
    public static final String RESULT = "result";
    public static final String KEY_MODE = "mode";
    public static final String KEY_SCALE = "scale";
    public static final String KEY_MULTI = "multi";
    public static final String KEY_ZOOM = "zoom";
    public static final String KEY_PREVIEW_ZOOM = "previewZoom";
    public static final String KEY_SELECTED_UUID = "selected_uuid";

    public static final String RESULTCODE_ERROR = "UNKNOW_ERROR";


    /**
     * error codes
     */
    public static final String DATA_NULL = "PHOTO_SELECT_FAILED";
    /**
     * Equal in value to DATA_NULL and SELECTED_PHOTO_PATH_NULL, so a receiver cannot tell these
     * three failures apart by value. FILE_NOTFOUND, IOEXCEPTION and JSONEXCEPTION likewise all
     * equal RESULTCODE_ERROR.
     */
    public static final String SELECTED_PHOTO_RESULT_NULL = "PHOTO_SELECT_FAILED";
    public static final String SELECTED_PHOTO_PATH_NULL = "PHOTO_SELECT_FAILED";
    public static final String FILE_NOTFOUND = "UNKNOW_ERROR";
    public static final String IOEXCEPTION = "UNKNOW_ERROR";
    public static final String JSONEXCEPTION = "UNKNOW_ERROR";
    public static final String CUT_IMAGE_FILEPATH_NULL = "PHOTO_CUT_FAILED";

    /**
     * Holds no state; every field is a static constant.
     */
    public Constants() {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }
}
