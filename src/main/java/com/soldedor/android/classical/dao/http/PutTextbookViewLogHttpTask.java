/*
 * Records that a device viewed a textbook. IDENTIFIER_ID and DEVICE_ID carry the names of the two
 * placeholders in the template.
 */
package com.soldedor.android.classical.dao.http;

import com.nd.smartcan.frame.exception.DaoException;

public class PutTextbookViewLogHttpTask extends DictHttpTask<Boolean> {

    public static final String IDENTIFIER_ID = "identifier_id";
    public static final String DEVICE_ID = "device_id";

    @Override
    protected String getResourceUri() {
        return "${baseurl}/text_book/view_log/identifier/${identifier_id}?device_id=${device_id}";
    }

    public String put() throws DaoException {

        // Sends an empty JSON object as the body. Casting null picks the put overload that takes a
        // Class.
        return put(getResourceUri(), "{}", null, (Class<String>) null);
    }

    
}
