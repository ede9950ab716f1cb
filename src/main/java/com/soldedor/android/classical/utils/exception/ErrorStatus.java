/*
 * Fixed error kinds, each pairing the code string that DictException looks up with a localized
 * description.
 */
package com.soldedor.android.classical.utils.exception;

import com.soldedor.android.classical.R;
import com.nd.smartcan.frame.util.AppContextUtils;

public enum ErrorStatus {

    /**
     * Descriptions are read from string resources when the enum class first loads, so
     * AppContextUtils must already hold a context by then.
     */
    HTTP_ERROR("http_error", AppContextUtils.getContext().getString(R.string.errorstatus_httperror)),
    SEARCH_RECORD_INSERT_FAIL("search_record_insert_fail", AppContextUtils.getContext().getString(R.string.errorstatus_insertfail)),
    STORAGE_FILE_NOT_FOUND("storage_file_not_found", AppContextUtils.getContext().getString(R.string.errorstatus_notfound));

    public String status;
    public String description;

    ErrorStatus(String status, String description) {
        this.status = status;
        this.description = description;
    }

    /**
     * Scans the codes in order and returns null when nothing matches, including when the argument
     * is null.
     */
    public static ErrorStatus find(String status) {
        for (ErrorStatus errorStatus : ErrorStatus.values()) {
            if (errorStatus.status.equals(status)) {
                return errorStatus;
            }
        }
        return null;
    }
}
