/*
 * AppCompatCheckBox subclass that declares TintableCompoundButton and has only a protected
 * constructor passing a null Context.
 */
package com.nd.android.skin.compat;

import android.support.v4.widget.TintableCompoundButton;
import android.support.v7.widget.AppCompatCheckBox;

public class SKinAppCompatCheckBox extends AppCompatCheckBox implements TintableCompoundButton {

protected SKinAppCompatCheckBox() {
		super(null);
	}

}
