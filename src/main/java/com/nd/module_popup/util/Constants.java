package com.nd.module_popup.util;

/**
 * The popups' shared constants, which the dialogs, their builders and button configs implement.
 */
public interface Constants {
}
