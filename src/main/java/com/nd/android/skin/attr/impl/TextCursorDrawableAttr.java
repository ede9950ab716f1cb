/*
 * Replaces the text cursor drawable of a TextView, and so of an EditText, with the skin's drawable
 * for the "textCursorDrawable" attribute. There is no public setter used here; the editor object
 * inside the TextView is read through reflection and its cursor drawable field is overwritten.
 * Non-drawable references and unresolved drawables change nothing.
 */
package com.nd.android.skin.attr.impl;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import com.nd.android.skin.attr.SkinAttr;
import com.nd.android.skin.loader.SkinContext;
import com.nd.android.skin.util.ReflectionUtils;
import com.nd.sdp.android.serviceloader.annotation.Service;
import com.nd.sdp.imapp.fix.Hack;

import java.lang.reflect.Field;

/**
 * Registered handler for "textCursorDrawable".
 */
@Service(SkinAttr.class)
public class TextCursorDrawableAttr extends SkinAttr {
    {
        if (Boolean.FALSE) {
            System.out.println(Hack.class);
        }
    }

    @Override
    public String getAttrName() {
        return "textCursorDrawable";
    }

    @Override
    public void apply(SkinContext skinContext, View view, String attrValueRefName, String attrValueTypeName) {
        // instanceof also excludes a null view, and only drawable-typed references go on to the
        // lookup.
        if (!(view instanceof TextView) || !"drawable".equals(attrValueTypeName)) {
            return;
        }

        final Drawable cursorDrawable = skinContext.getDrawable(attrValueRefName);
        if(cursorDrawable != null) {
            try {
                // The cursor drawable lives in the TextView's private editor, so it is set by reflection
                Field fieldEdituor = ReflectionUtils.getDeclaredField(view, "mEditor");
                // A null field means the editor field was not found on the view, and the cursor is
                // left unchanged.
                if (fieldEdituor != null) {
                    fieldEdituor.setAccessible(true);
                    Object editor = fieldEdituor.get(view);
                    // The field is given a two-element array with the same skin drawable in both
                    // slots.
                    ReflectionUtils.setFieldValue(editor, "mCursorDrawable", new Drawable[]{cursorDrawable, cursorDrawable});
                }
            } catch (Exception e) {
                // Any reflective failure, for example a field that is missing or inaccessible on a
                // given platform release, is printed and swallowed, and the default cursor
                // remains.
                e.printStackTrace();
            }
        }
    }
}
