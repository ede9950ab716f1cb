package com.soldedor.android.classical.ocr.decode;

/**
 * The recogniser's test view of the cropped frame; the recognition thread only keeps a reference
 * to one.
 */
final class TestImageDialog {
}
