package com.velsavan.android.monet.wrapper;

public final class R {
}
