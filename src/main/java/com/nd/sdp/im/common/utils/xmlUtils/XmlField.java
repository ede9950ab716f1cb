/*
 * Pairs a reflected field with the XML annotation found on it, plus a consumed flag that XmlParser
 * checks so it can skip the field once the flag is set.
 */
package com.nd.sdp.im.common.utils.xmlUtils;

import android.support.annotation.NonNull;

import com.nd.sdp.imapp.fix.Hack;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;

public class XmlField {
    private Annotation mAnnotation;
    private boolean mIsConsumed = false;
    private final Field mField;

    public XmlField(@NonNull Field field, @NonNull Annotation annotation) {
        mField = field;
        mAnnotation = annotation;
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    public boolean isConsumed() {
        return mIsConsumed;
    }

    public void setIsConsumed(boolean isConsumed) {
        mIsConsumed = isConsumed;
    }

    public Field getField() {
        return mField;
    }

    public Annotation getAnnotation() {
        return mAnnotation;
    }

    /**
     * The copy starts with its consumed flag false, whatever this instance's flag is.
     */
    public XmlField copy() {
        return new XmlField(mField, mAnnotation);
    }
}
