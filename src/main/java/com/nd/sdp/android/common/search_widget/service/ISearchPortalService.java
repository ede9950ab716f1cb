/*
 * Exposes a search portal's code and the codes of the providers it groups.
 */
package com.nd.sdp.android.common.search_widget.service;

import android.support.annotation.Keep;

import java.util.List;

@Keep
public interface ISearchPortalService {
    String getPortalCode();
    List<String> getProvidersCodeList();
}
