/*
 * A source-retained IntDef that limits annotated ints to the two NDToastModalDialogStyle codes;
 * lint checks it and it is gone at runtime.
 */
package com.nd.module_popup.widget.dialog.toast_modal.style;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({NDToastModalDialogStyle.SOCIAL_AWARD_BIG, NDToastModalDialogStyle.SOCIAL_AWARD_SMALL})
@Retention(RetentionPolicy.SOURCE)
public @interface NDToastModalDialogStyleDef {
}
