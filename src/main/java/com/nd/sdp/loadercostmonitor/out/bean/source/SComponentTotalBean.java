package com.nd.sdp.loadercostmonitor.out.bean.source;

import android.support.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One component's start-up in a cost file and its steps ("childs"): the same fields as the whole
 * start-up's.
 */
@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
public class SComponentTotalBean extends STotalBean {
}
