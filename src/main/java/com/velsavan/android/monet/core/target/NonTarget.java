package com.velsavan.android.monet.core.target;

/**
 * Manifest 中填入如下配置
 * <meta-data
 * android:name="com.demo.MonetTargetAdapter"
 * android:value="LoadTargetAdapterManager" />
 */
public class NonTarget {
}
