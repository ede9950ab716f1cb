package com.nd.sdp.im.common.lunar_utils;

public final class R {
}
