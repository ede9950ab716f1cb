package com.soldedor.android.classical.reader.entity;

/**
 * A marked point of a page image, kept by the reader's page view for its test marks.
 */
public class RectPoint {
}
