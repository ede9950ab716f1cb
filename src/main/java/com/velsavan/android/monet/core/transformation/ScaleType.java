package com.velsavan.android.monet.core.transformation;

/**
 * 缩放配置类型   Fit  Center Crop  FitXy
 */
public enum ScaleType {
    /**
     * 适合View的大小，呈现一个中心（居中图片），如果结果图片和原图比例不匹配会四周留白
     */
    FitCenter,
    /**
     * 通过等比剪切图片填满View
     */
    CenterCrop,
    /**
     * 不保持伸缩比，拉伸图片填满View
     */
    FitXY,
}
